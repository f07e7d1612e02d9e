/*
 * Drives the login flow under Robolectric: a launch through SplashScreenActivity, the
 * LoginActivity form, ModulosActivity after a good login, and logout from its menu. The helpers
 * chain: formulario starts LoginActivity, ingresar fills code and password and clicks, esperar
 * lets the server call finish, and siguiente takes the next started activity. A remembered session
 * lives in the MyPrefs shared preferences under nameKey and passwordKey, which the tests read to
 * check that login stores it and logout removes it. The enabled module buttons follow the modules
 * the server lists as active.
 */
package co.edu.quasato.generales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import co.edu.quasato.Prueba;
import co.edu.quasato.R;
import co.edu.quasato.clasesWS.EstudianteUisWs;

/** Inicio, ingreso, sesion recordada y salida del app quasato contra el servidor suplente. */
@RunWith(RobolectricTestRunner.class)
public class IngresoTest extends Prueba {

	static SharedPreferences preferencias() {
		// Mode 0 is MODE_PRIVATE. The file name and keys must be the ones LoginActivity uses, or
		// the contains checks would read a different, empty file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0);
	}

	/** LoginActivity sin sesion guardada: la verificacion de version muestra el formulario. */
	LoginActivity formulario() {
		// A null intent with no stored session makes the version check end on the form; if it
		// routed elsewhere, e.g. to MensajesActivity, the assert fails here with "sin formulario".
		LoginActivity login = iniciar(LoginActivity.class, null);
		assertNotNull("sin formulario", login.findViewById(R.id.btnLogin));
		return login;
	}

	/**
	 * Static so RechazosTest can reuse it on its own LoginActivity. performClick runs the button
	 * listener at once, but the server answer still needs esperar before it shows.
	 */
	static void ingresar(Activity login, String codigo, String clave) {
		((EditText) login.findViewById(R.id.codigo)).setText(codigo);
		((EditText) login.findViewById(R.id.contrasena)).setText(clave);
		login.findViewById(R.id.btnLogin).performClick();
	}

	ModulosActivity modulos(String codigo, String clave) throws Exception {
		ingresar(formulario(), codigo, clave);
		esperar();
		// The cast fails when the login is refused and something other than ModulosActivity was
		// started.
		return (ModulosActivity) siguiente();
	}

	static boolean[] botones(Activity a) {
		// Order is citas, beneficios, comedores, apoyo, and the expected arrays follow it: {false,
		// false, true, false} means only comedores is enabled.
		return new boolean[]{a.findViewById(R.id.btnCitas).isEnabled(), a.findViewById(R.id.btnBeneficios).isEnabled(),
				a.findViewById(R.id.btnComedores).isEnabled(), a.findViewById(R.id.btnApoyo).isEnabled()};
	}

	@Test
	public void elInicioLlevaAlFormulario() throws Exception {
		// With no saved session the splash hands off to LoginActivity, whose text includes
		// Ingresar.
		iniciar(SplashScreenActivity.class, null);
		Activity login = siguiente();
		assertTrue(login instanceof LoginActivity);
		assertNotNull(login.findViewById(R.id.codigo));
		assertTrue(textos(login).contains("Ingresar"));
	}

	@Test
	public void atrasEnElInicioNoAbreElFormulario() throws Exception {
		assertNull(atrasEnElInicio(SplashScreenActivity.class));
	}

	@Test
	public void elEstudianteIngresaYLaSesionQuedaRecordada() throws Exception {
		ModulosActivity modulos = modulos("2150002", "clave2");
		assertTrue(textos(modulos), textos(modulos).contains("2150002 - ROJAS DIAZ CARLOS ANDRES"));
		assertTrue(java.util.Arrays.equals(new boolean[]{true, true, true, true}, botones(modulos)));
		// Sin correo institucional en sus datos: lo trae getEmailInstitucional
		EstudianteUisWs est = modulos.getIntent().getParcelableExtra("ESTUDIANTE");
		assertEquals("carlos.rojas@quasato.edu.co", est.getEmailInstitucional());
		// Login stores the code under nameKey; the second launch below depends on it.
		assertEquals("2150002", preferencias().getString("nameKey", null));

		// El siguiente inicio salta el formulario
		iniciar(SplashScreenActivity.class, null);
		// The second launch still passes through LoginActivity, which finds the stored session and
		// starts ModulosActivity itself, so siguiente is called twice.
		assertTrue(siguiente() instanceof LoginActivity);
		Activity otra = siguiente();
		assertTrue(otra instanceof ModulosActivity);
		assertTrue(textos(otra).contains("2150002 - ROJAS DIAZ CARLOS ANDRES"));
	}

	@Test
	public void soloLosModulosQueListaElServidor() throws Exception {
		// Runs before login, so the module list the server returns has every module but 500
		// inactive; 500 is the comedores button, third in botones.
		servidor.conexion().createStatement().executeUpdate(
				"UPDATE moduloAplicativo SET activo = FALSE WHERE codigoModulo <> 500");
		ModulosActivity modulos = modulos("2150003", "clave3");
		assertTrue(textos(modulos).contains("2150003 - MARTINEZ SUAREZ LUISA"));
		assertTrue(java.util.Arrays.equals(new boolean[]{false, false, true, false}, botones(modulos)));
	}

	@Test
	public void salirConfirmadoBorraLaSesion() throws Exception {
		ModulosActivity modulos = modulos("2150001", "clave1");
		assertTrue(preferencias().contains("nameKey"));
		// Logout needs the menu item and then the OK button of the confirmation dialog; both keys
		// are removed, ModulosActivity finishes and a fresh LoginActivity shows the form.
		shadowOf(modulos).clickMenuItem(R.id.salir);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertFalse(preferencias().contains("nameKey"));
		assertFalse(preferencias().contains("passwordKey"));
		assertTrue(modulos.isFinishing());
		Activity login = siguiente();
		assertTrue(login instanceof LoginActivity);
		assertNotNull(login.findViewById(R.id.btnLogin));
	}
}
