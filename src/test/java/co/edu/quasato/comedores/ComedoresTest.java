/*
 * Tests the dining module's menu and registration screens under Robolectric, using the
 * PruebaComedores helpers. abrir opens a screen for a student code, hija returns the child
 * activity currently shown by a group or tab activity, dato returns the first SQL value as a
 * string, and dialogo gives dialog text that is searched with contains. The screen handlers, such
 * as inscribir, modificar and eliminar, are called directly with a null view. Their confirmation
 * dialog is then accepted through btn_ok before esperar runs and results are read from the screen,
 * the database and the captured emails.
 */
package co.edu.quasato.comedores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import co.edu.quasato.R;

/** Comedores: menu, programacion, inscripcion (crear, consultar, modificar, eliminar). */
@RunWith(RobolectricTestRunner.class)
public class ComedoresTest extends PruebaComedores {

	@Test
	public void programacion() throws Exception {
		Activity p = abrir(2150001, 600);
		String t = textos(p);
		// The price is accepted with either a dot or a comma as the thousands separator, since the
		// formatting depends on the locale.
		assertTrue(t, t.contains("Almuerzo") && t.contains("$ 240.000") || t.contains("$ 240,000"));
		// Inicio mientras consulta: el menu termina en onStop y la consulta ya no abre pantalla
		ActivityController<MenuComedoresActivity> menu = Robolectric.buildActivity(MenuComedoresActivity.class, p.getIntent()).setup();
		menu.get().validarProgramacion(null);
		// The activity is taken through pause, stop and destroy before esperar lets the pending
		// check finish. The test then expects that no activity was started once the menu had
		// stopped.
		menu.pause().stop().destroy();
		esperar();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Llena el formulario de inscripcion: contacto, departamento, municipio y direccion */
	void llenar(CrearInscripcionActivity c) {
		((TextView) c.findViewById(R.id.correoE)).setText("ana@correo.com");
		((TextView) c.findViewById(R.id.telefonoC)).setText("3005550000");
		((TextView) c.findViewById(R.id.barrioR)).setText("CENTRO");
		((Spinner) c.findViewById(R.id.sp_departamento)).setSelection(2);
		esperar();
		((Spinner) c.findViewById(R.id.sp_municipio)).setSelection(1);
		esperar();
		// The address dialog values, choice 1 with 45, 27 and 10, come out as "CALLE 45 # 27 - 10"
		// on the confirmation screen.
		c.modalDireccion1(null);
		Dialog d = ShadowDialog.getLatestDialog();
		((Spinner) d.findViewById(R.id.sp_nemotecnico)).setSelection(1);
		((TextView) d.findViewById(R.id.numero)).setText("45");
		((TextView) d.findViewById(R.id.cruce)).setText("27");
		((TextView) d.findViewById(R.id.distancia)).setText("10");
		esperar();
		d.findViewById(R.id.btn_aceptar).performClick();
	}

	@Test
	public void crearInscripcion() throws Exception {
		CrearInscripcionActivity c = (CrearInscripcionActivity) hija(abrir(2150001, 700));
		llenar(c);
		((CheckBox) c.findViewById(R.id.almuerzo)).setChecked(true);
		// inscribir asks for confirmation, and once btn_ok is accepted the group shows
		// ConfirmacionInscripcionActivity.
		c.inscribir(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		esperar();
		Activity conf = hija(TipoInscripcionActivity.group);
		String t = textos(conf);
		assertTrue(t, conf instanceof ConfirmacionInscripcionActivity && t.contains("CALLE 45 # 27 - 10")
				&& t.contains("BUCARAMANGA - SANTANDER"));
		// Matricula de 3 millones sobre el tope de 2: requisito no cumplido; el promedio si se cumple
		assertTrue(t, t.contains("Valor base matrícula") && t.contains("<= 2000000") && !t.contains("Promedio"));
		// Only the lunch box was checked, so service 2 is the only row saved.
		assertEquals("2", dato("SELECT LISTAGG(servicio, ',') FROM servicioSolicitado WHERE documento = 2150001"));
		assertEquals("1068001", dato("SELECT idMunicipioRes FROM inscripcionComedor WHERE documento = 2150001"));
		assertEquals("ana@correo.com", servidor.correos()[0].getAllRecipients()[0].toString());
	}

	@Test
	public void inscripcionRechazadaOFallida() throws Exception {
		CrearInscripcionActivity c = (CrearInscripcionActivity) hija(abrir(2150001, 700));
		TextView msj = c.findViewById(R.id.msj_validacion);
		// Each call shows only the first failing check, in this order: contact, then phone, then
		// selected service.
		c.inscribir(null);
		assertEquals(c.getString(R.string.label_msj_CO), msj.getText().toString());
		llenar(c);
		((TextView) c.findViewById(R.id.telefonoC)).setText("");
		c.inscribir(null);
		assertEquals(c.getString(R.string.label_msj_TEL), msj.getText().toString());
		((TextView) c.findViewById(R.id.telefonoC)).setText("3005550000");
		c.inscribir(null);
		assertEquals(c.getString(R.string.label_seleccionar_servicio), msj.getText().toString());
		// Si el servidor falla al guardar, la app no muestra exito
		servidor.conexion().createStatement().execute("DROP TABLE servicioSolicitado");
		((CheckBox) c.findViewById(R.id.desayuno)).setChecked(true);
		c.inscribir(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		esperar();
		assertTrue(hija(TipoInscripcionActivity.group) instanceof CrearInscripcionActivity);
		assertTrue(dialogo().contains(c.getString(R.string.label_msj_fallo_cox)));
	}

	@Test
	public void consultarServicios() throws Exception {
		// Student 2150002 is already registered. Tab 1 lists the two services with their
		// municipality and email.
		TabActivity insc = (TabActivity) abrir(2150002, 700);
		((TabHost) insc.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		esperar();
		Activity c = hija(insc);
		String t = textos(c);
		android.widget.Adapter l = ((android.widget.ListView) c.findViewById(R.id.list)).getAdapter();
		assertTrue(t, c instanceof ConsultarComedoresActivity && l.getCount() == 2 && l.getItem(0).toString().contains("Desayuno")
				&& l.getItem(1).toString().contains("Almuerzo") && t.contains("BUCARAMANGA")
				&& t.contains("carlos.rojas@correo.com"));
	}

	@Test
	public void modificarServicios() throws Exception {
		// Un requisito booleano del desayuno que el estudiante cumple
		servidor.conexion().createStatement().execute("INSERT INTO criterioComedor VALUES (4, 'Matrícula vigente', 'academic', "
				+ "'SELECT promedio > 0 FROM promedioEstudiante WHERE codigoEstudiante = :documento', 'booleano')");
		servidor.conexion().createStatement().execute("INSERT INTO requisitoComedor VALUES (1, 1, 4, 'true', NULL, 1)");
		ModificarInscripcionActivity m = (ModificarInscripcionActivity) hija(abrir(2150003, 700));
		assertTrue(((CheckBox) m.findViewById(R.id.almuerzo)).isChecked());
		((CheckBox) m.findViewById(R.id.desayuno)).setChecked(true);
		m.modificar(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		esperar();
		String t = textos(hija(TipoInscripcionActivity.group));
		assertTrue(t, t.contains("Desayuno, Almuerzo") && !t.contains("Matrícula vigente"));
		// LISTAGG is ordered so the services always come out as "1,2".
		assertEquals("1,2", dato("SELECT LISTAGG(servicio, ',') WITHIN GROUP (ORDER BY servicio) FROM servicioSolicitado WHERE documento = 2150003"));
		assertEquals(1, servidor.correos().length);
	}

	@Test
	public void modificarSoloContacto() throws Exception {
		ModificarInscripcionActivity m = (ModificarInscripcionActivity) hija(abrir(2150003, 700));
		((TextView) m.findViewById(R.id.telefonoC)).setText("3119998877");
		m.modificar(null);
		esperar();
		assertTrue(textos(m).contains(m.getString(R.string.label_msj_modificar_correo)));
		assertEquals("3119998877", dato("SELECT telefono FROM inscripcionComedor WHERE documento = 2150003"));
		// The previous phone is kept in inscripcionAuditoria, and the new one replaces it in
		// inscripcionComedor.
		assertEquals("3001110003", dato("SELECT telefono FROM inscripcionAuditoria WHERE documento = 2150003"));
		assertEquals("luisa.martinez@correo.com", servidor.correos()[0].getAllRecipients()[0].toString());
	}

	@Test
	public void eliminarInscripcion() throws Exception {
		ModificarInscripcionActivity m = (ModificarInscripcionActivity) hija(abrir(2150003, 700));
		// Deleting is confirmed through btn_ok; the registration row is removed and one email is
		// sent.
		m.eliminar(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		esperar();
		assertTrue(dialogo().contains(m.getString(R.string.label_msj_exito_eliminar_insc)));
		assertEquals("0", dato("SELECT COUNT(*) FROM inscripcionComedor WHERE documento = 2150003"));
		assertEquals(1, servidor.correos().length);
	}

	/** Fuera de la ventana, cambiar el departamento carga sus municipios (seleccion como en un equipo) */
	@Test
	public void fueraDeVentanaElDepartamentoCargaSusMunicipios() throws Exception {
		// Real spinner selection makes setSelection fire the listener as it would on a device. The
		// property is cleared in finally so other tests keep the default.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		try {
			// Twenty days ahead, the date is outside the registration window, as the test name
			// says.
			servidor.fijarReloj(LocalDateTime.now().plusDays(20));
			ModificarInscripcionActivity m = (ModificarInscripcionActivity) hija(abrir(2150003, 700));
			// The main looper is advanced by 100 ms each time so callbacks posted by the selection
			// can run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Spinner d = m.findViewById(R.id.sp_departamento1), mu = m.findViewById(R.id.sp_municipio1);
			assertEquals("SANTANDER", d.getSelectedItem().toString());
			d.setSelection(1);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			esperar();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// After department 1 is chosen, the municipality list is reloaded and ends with
			// BOGOTA.
			assertEquals("BOGOTA", mu.getItemAtPosition(mu.getCount() - 1).toString());
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}
}
