/*
 * Tests the movilpqrs menu under Robolectric: the splash leads to MenuActivity, which enables one
 * button per module the server lists as active for app 2. A version check sends a version with no
 * current window, or one older than the current, to MensajesActivity, and the normativity screen
 * renders its text as HTML.
 */
package co.edu.quasato.movilpqrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends PruebaPqrs {

	@Test
	public void elInicioLlegaAlMenuConLosModulosQueListaElServidor() throws Exception {
		// Disabling module 3 of app 2 before launch shows as a disabled Consultar button while the
		// other two stay enabled.
		servidor.conexion().createStatement().execute(
				"UPDATE moduloAplicativo SET activo = FALSE WHERE idAplicativo = 2 AND codigoModulo = 3");
		iniciar(SplashScreenActivity.class, new Intent());
		Activity menu = siguiente();
		assertTrue(menu instanceof MenuActivity);
		assertTrue(menu.findViewById(R.id.btnNormatividad).isEnabled());
		assertTrue(menu.findViewById(R.id.btnRegistro).isEnabled());
		assertFalse(menu.findViewById(R.id.btnConsultar).isEnabled());
	}

	@Test
	public void atrasEnElInicioNoAbreElMenu() throws Exception {
		assertNull(atrasEnElInicio(SplashScreenActivity.class));
	}

	@Test
	public void unaVersionVencidaUOtraVaAMensajes() throws Exception {
		// Ending version 6's window in the past leaves no current version, so the menu finishes
		// with label_no_version_vigente.
		servidor.conexion().createStatement().execute(
				"UPDATE versionAplicativo SET fechaFin = TIMESTAMP '2020-01-01 00:00:00' WHERE idAplicativo = 2 AND versionV = 6");
		MenuActivity m = menu();
		assertTrue(m.isFinishing());
		Activity mensajes = siguiente();
		assertTrue(mensajes instanceof MensajesActivity);
		assertEquals(m.getString(R.string.label_no_version_vigente), texto(mensajes, R.id.mensaje));

		// Version 7 with an open end becomes current, so version 6 is told to update, giving
		// label_actualizar_version plus " V7.".
		servidor.conexion().createStatement().execute(
				"INSERT INTO versionAplicativo VALUES (2, 7, TIMESTAMP '2024-01-01 00:00:00', NULL)");
		menu();
		assertEquals(m.getString(R.string.label_actualizar_version) + " V7.", texto(siguiente(), R.id.mensaje));
	}

	@Test
	public void laNormatividadSeMuestraComoHtml() throws Exception {
		menu().normatividad(null);
		esperar();
		Activity n = siguiente();
		assertTrue(n instanceof NormatividadActivity);
		assertTrue(texto(n, R.id.mensaje).contains("15 dias habiles"));
		// No <b> left means the markup was rendered, not shown as raw text.
		assertFalse(texto(n, R.id.mensaje).contains("<b>"));
	}
}
