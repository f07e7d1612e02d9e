package co.edu.quasato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import servidor.Servidor;

/**
 * Base of the tests: a fresh stand-in server per test, the apps pointed at it, and AsyncTasks run
 * on threads that the test can wait for before it idles the main looper.
 */
public abstract class Prueba {

	protected Servidor servidor;
	private final AtomicInteger pendientes = new AtomicInteger();
	private ExecutorService hilos;

	@Before
	public void iniciarServidor() throws Exception {
		servidor = Servidor.iniciar();
		servidor.apuntar();
		hilos = Executors.newCachedThreadPool();
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Padres());
		ShadowPausedAsyncTask.overrideExecutor(tarea -> {
			pendientes.incrementAndGet();
			hilos.execute(() -> {
				try {
					tarea.run();
				} finally {
					pendientes.decrementAndGet();
				}
			});
		});
	}

	/** A tab's or group's child gets its real parent in its shadow (Robolectric leaves it null). */
	private static class Padres implements Application.ActivityLifecycleCallbacks {
		public void onActivityPreCreated(Activity a, Bundle b) {
			Activity padre = ReflectionHelpers.getField(a, "mParent");
			if (padre != null)
				shadowOf(a).setParent(padre);
		}
		public void onActivityCreated(Activity a, Bundle b) {}
		public void onActivityStarted(Activity a) {}
		public void onActivityResumed(Activity a) {}
		public void onActivityPaused(Activity a) {}
		public void onActivityStopped(Activity a) {}
		public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		public void onActivityDestroyed(Activity a) {}
	}

	@After
	public void detenerServidor() {
		hilos.shutdownNow();
		servidor.detener();
	}

	/** Waits for the background work, then idles the main looper, until nothing is left. */
	protected void esperar() {
		do {
			long limite = System.currentTimeMillis() + 20000;
			while (pendientes.get() > 0 && System.currentTimeMillis() < limite)
				dormir(10);
			shadowOf(Looper.getMainLooper()).idle();
		} while (pendientes.get() > 0);
	}

	protected <T extends Activity> T iniciar(Class<T> clase, Intent intent) {
		T actividad = Robolectric.buildActivity(clase, intent).setup().get();
		esperar();
		return actividad;
	}

	/** The intent of the next activity started, waiting for it (a splash starts it from a timer). */
	protected Intent siguienteIntent() {
		Application app = RuntimeEnvironment.getApplication();
		long limite = System.currentTimeMillis() + 10000;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < limite) {
			esperar();
			dormir(50);
		}
		return intent;
	}

	/** Starts the next activity started, as Android would. */
	@SuppressWarnings("unchecked")
	protected Activity siguiente() throws ClassNotFoundException {
		Intent intent = siguienteIntent();
		return iniciar((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** Back on a splash before its delay; after the delay, the intent it still started, if any. */
	protected Intent atrasEnElInicio(Class<? extends Activity> inicio) {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(inicio).setup();
		c.get().onBackPressed();
		c.pause().stop().destroy();
		dormir(3500);
		esperar();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The texts the screen shows, one per line. */
	public static String textos(Activity actividad) {
		return textos(actividad.getWindow().getDecorView());
	}

	/** The texts a view and the views in it show, one per line. */
	public static String textos(View vista) {
		StringBuilder sb = new StringBuilder();
		textos(vista, sb);
		return sb.toString();
	}

	private static void textos(View vista, StringBuilder sb) {
		if (vista.getVisibility() != View.VISIBLE)
			return;
		if (vista instanceof TextView && ((TextView) vista).getText().length() > 0)
			sb.append(((TextView) vista).getText()).append('\n');
		if (vista instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++)
				textos(((ViewGroup) vista).getChildAt(i), sb);
	}

	private static void dormir(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
