/*
 * Checks what login refuses under Robolectric: bad form input and server rejections, each shown as
 * text in login_notice while the screen stays open, and app versions outside their window, which
 * finish LoginActivity and open MensajesActivity with the reason. Each case is a data row; the
 * form rows share one LoginActivity, while each version row starts a fresh one after moving the
 * server clock.
 */
package co.edu.quasato.generales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.time.LocalDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.edu.quasato.Prueba;
import co.edu.quasato.R;

/** Lo que el ingreso rechaza: datos del formulario y versiones no vigentes. */
@RunWith(RobolectricTestRunner.class)
public class RechazosTest extends Prueba {

	@Test
	public void elFormularioRechazaYNoGuardaSesion() {
		Context c = RuntimeEnvironment.getApplication();
		// Each row is code, password and expected string resource. Blank fields give
		// validar_campos, validar_usuario or validar_contrasena; a wrong password and an unknown
		// code both give fallo_logeo, and 2150004 and 2150005 are accounts refused as another
		// campus and as inactive.
		Object[][] casos = {
				{"", "", R.string.label_msj_validar_campos},
				{"", "clave1", R.string.label_msj_validar_usuario},
				{"2150001", "", R.string.label_msj_validar_contrasena},
				{"2150001", "mala", R.string.label_msj_fallo_logeo},
				{"9999999", "clave1", R.string.label_msj_fallo_logeo},
				{"2150004", "clave4", R.string.label_msj_sede_diferente},
				{"2150005", "clave5", R.string.label_msj_codigo_inactivo},
		};
		LoginActivity login = iniciar(LoginActivity.class, null);
		for (Object[] caso : casos) {
			IngresoTest.ingresar(login, (String) caso[0], (String) caso[1]);
			// Waiting after every row lets server answers land before the notice is read.
			esperar();
			String aviso = ((TextView) login.findViewById(R.id.login_notice)).getText().toString();
			// The code/password message names the failing row.
			assertEquals(caso[0] + "/" + caso[1], c.getString((Integer) caso[2]), aviso);
		}
		// After all rows nothing was started and no nameKey saved, so no refused case may leave a
		// session behind.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(IngresoTest.preferencias().contains("nameKey"));
	}

	@Test
	public void unaVersionNoVigenteLlevaAlMensaje() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		Object[][] casos = {
				// La 15 ya vencio (fin 2019-12-31) y la 16 aun no empieza
				{LocalDateTime.of(2020, 1, 10, 8, 0), c.getString(R.string.label_no_version_vigente)},
				// La 15 vigente pero no es la 16: pide actualizar a la V15
				{LocalDateTime.of(2019, 6, 1, 8, 0), c.getString(R.string.label_actualizar_version) + " V15."},
		};
		for (Object[] caso : casos) {
			// fijarReloj moves the server clock, so the version window is judged at the row's
			// time.
			servidor.fijarReloj((LocalDateTime) caso[0]);
			Activity login = iniciar(LoginActivity.class, null);
			// LoginActivity finishes itself during creation when its version is not current.
			assertTrue(login.isFinishing());
			Activity mensajes = siguiente();
			assertTrue(mensajes instanceof MensajesActivity);
			// In the second row the expected text is label_actualizar_version plus " V15.", the
			// version the server treats as current.
			assertEquals(caso[1], ((TextView) mensajes.findViewById(R.id.mensaje)).getText().toString());
		}
	}
}
