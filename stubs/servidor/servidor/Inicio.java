package servidor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.edu.quasato.Prueba;

/**
 * The start: `mvn test -Dtest=Inicio` (add -Dapp=pqrs for the second app). Starts the stand-in
 * server, points the app at it, launches the app's MAIN/LAUNCHER activity from the manifest under
 * Robolectric (the host), lets the splash run and prints the texts of the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio extends Prueba {

	@Test
	@SuppressWarnings("unchecked")
	public void iniciar() throws Exception {
		String paquete = "pqrs".equals(System.getProperty("app")) ? ".movilpqrs." : ".generales.";
		Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(lanzador, 0)) {
			if (!info.activityInfo.name.contains(paquete))
				continue;
			iniciar((Class<Activity>) Class.forName(info.activityInfo.name), new Intent(lanzador));
			Activity pantalla = siguiente();
			System.out.println("== " + pantalla.getClass().getSimpleName() + " (servidor en " + servidor.url() + ")");
			System.out.println(textos(pantalla));
		}
	}
}
