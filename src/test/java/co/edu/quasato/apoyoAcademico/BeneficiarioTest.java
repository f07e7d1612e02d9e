/*
 * Robolectric tests of the academic-support beneficiary flow, run against the server started by
 * Prueba with its clock fixed at 2025-02-10 09:00. Each test enters through ModulosActivity's
 * support handler and the beneficiary button of its dialog, then works the tab and group screens
 * by clicking views, choosing spinner items and pressing dialog buttons. After each action esperar
 * lets the web-service tasks finish before anything is checked. Assertions read visible texts,
 * dialog messages and list adapters, and the effect of writes is checked directly in the server's
 * matriculaTutoria table through matricula.
 */
package co.edu.quasato.apoyoAcademico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.sql.ResultSet;
import java.time.LocalDateTime;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import co.edu.quasato.Prueba;
import co.edu.quasato.SombraTabHost;
import co.edu.quasato.R;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.ModulosActivity;

/** Apoyo academico, beneficiario: programas, requisitos, inscribirse en un grupo, consultarlo y retirarse. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SombraTabHost.class, SombraTabHost.SombraTabSpec.class})
public class BeneficiarioTest extends Prueba {

	// Set by abrir; consulta switches the tab host inside it.
	private ApoyoAcademicoActivity tabs;

	/** Del boton Apoyo de ModulosActivity, rol beneficiario, a las pestanas del beneficiario. */
	private ApoyoAcademicoActivity abrir(int codigo) throws Exception {
		servidor.fijarReloj(LocalDateTime.of(2025, 2, 10, 9, 0));
		// The student is fetched with the same web-service call the app uses, so the extra carries
		// what the server holds for that code.
		EstudianteUisWs est = new ConexionWS().invocarDatoEstudiante(codigo, "consularEstudianteUis");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ModulosActivity.class).putExtra("ESTUDIANTE", est);
		ModulosActivity m = iniciar(ModulosActivity.class, i);
		// The handler is called directly with a null view; the dialog it opens holds the role
		// buttons.
		m.validarEstudianteApoyo(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_beneficiario).performClick();
		esperar();
		// siguiente waits for the intent the dialog button started and starts that activity, here
		// the beneficiary tabs.
		tabs = (ApoyoAcademicoActivity) siguiente();
		return tabs;
	}

	/** La pantalla del grupo de registro. */
	private Activity actual() {
		// Reads the current child through the group's static field, so it is whichever screen the
		// latest navigation left in front.
		return RegistroProgramaApoyoActivity.group.getLocalActivityManager().getCurrentActivity();
	}

	private static String mensaje() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msj)).getText().toString();
	}

	private static String validacion(Activity a) {
		return ((TextView) a.findViewById(R.id.msj_validacion)).getText().toString();
	}

	/** Toca la fila pos (o su icono); reciclada = la vista de la fila 0 reusada para pos. */
	private void tocarPrograma(int pos, boolean requisitos, boolean reciclada) {
		ListView lista = actual().findViewById(R.id.list);
		// With reciclada the view built for row 0 is passed as the convert view for pos, which
		// checks that the adapter rebinds the row's click to the program pos shows.
		View fila = lista.getAdapter().getView(pos, reciclada ? lista.getAdapter().getView(0, null, lista) : null, lista);
		(requisitos ? fila.findViewById(R.id.accion) : fila).performClick();
		esperar();
	}

	private void elegir(Spinner s, int pos) {
		s.setSelection(pos);
		esperar();
	}

	/** Programa 31 superado: datos de contacto, asignaturas y la pantalla de solicitud. */
	private SolicitarProgramaApoyoActivity solicitar() throws Exception {
		abrir(2150001);
		// Row 0 is program 31, whose requirements this student meets, so the next screen is the
		// contact data one.
		tocarPrograma(0, false, false);
		actual().findViewById(R.id.btn_siguiente).performClick();
		esperar();
		return (SolicitarProgramaApoyoActivity) actual();
	}

	private ConsultarProgramasApoyoActivity consulta() {
		((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		esperar();
		// The tab's child is looked up by its tag, the label of the consult tab.
		return (ConsultarProgramasApoyoActivity) tabs.getLocalActivityManager().getActivity(tabs.getString(R.string.label_consultar_programas));
	}

	private ResultSet matricula(int asignatura, int grupo, int codigo) throws Exception {
		ResultSet rs = servidor.conexion().createStatement().executeQuery("SELECT retirado, codMotivo FROM matriculaTutoria"
				+ " WHERE anno = 2025 AND periodo = 1 AND codigoAsignatura = " + asignatura + " AND codigoGrupo = " + grupo
				+ " AND codigoEstudiante = " + codigo);
		// Null when there is no enrollment row; otherwise the set is positioned on it, column 1
		// being retirado and column 2 codMotivo.
		return rs.next() ? rs : null;
	}

	@Test
	public void programasAbiertosYRequisitos() throws Exception {
		String t = textos(abrir(2150001));
		// Both open programs appear, and neither TUTORIAS CERRADAS nor TUTORIAS SEDE DOS does.
		assertTrue(t, t.contains("TUTORIAS DE CIENCIAS BASICAS") && t.contains("MONITORIAS DE IDIOMAS"));
		assertFalse(t, t.contains("TUTORIAS CERRADAS") || t.contains("TUTORIAS SEDE DOS"));
		tocarPrograma(0, true, false);
		ListView req = ShadowDialog.getLatestDialog().findViewById(R.id.requisitos);
		// The requirements dialog of row 0 lists four rows; the first pairs the requirement name
		// with its limit.
		assertEquals(4, req.getAdapter().getCount());
		Map<?, ?> fila = (Map<?, ?>) req.getAdapter().getItem(0);
		assertEquals("PROMEDIO PONDERADO ACUMULADO", fila.get("nombre"));
		assertEquals("Máximo : 4.5", fila.get("indicativo"));
	}

	@Test
	public void elegibilidad() throws Exception {
		// Sin beneficio de bienestar en el periodo: requisito incumplido
		abrir(2150002);
		// Student 2150002 fails the bienestar requirement, so the requirements screen opens
		// instead of the data one.
		tocarPrograma(0, false, false);
		assertTrue(actual() instanceof RequisitosBeneficiariosActivity);
		String t = textos(actual());
		assertTrue(t, t.contains("BENEFICIARIO DE BIENESTAR"));
		// Una fila reciclada abre el programa que muestra (el 32 no pide requisitos)
		abrir(2150002);
		tocarPrograma(1, false, true);
		assertTrue(actual() instanceof DatosBeneficiarioActivity);
		assertTrue(textos(actual()).contains("MONITORIAS DE IDIOMAS"));

		abrir(2150001);
		tocarPrograma(0, false, false);
		Activity datos = actual();
		assertTrue(datos instanceof DatosBeneficiarioActivity);
		assertEquals("CALLE 10 # 20-30", ((TextView) datos.findViewById(R.id.direccion)).getText().toString());
		assertEquals("NORMAL", ((TextView) datos.findViewById(R.id.condicionalidad)).getText().toString());
		((TextView) datos.findViewById(R.id.direccion)).setText("");
		// With the address blank, next stays on the same screen and shows the DI validation.
		datos.findViewById(R.id.btn_siguiente).performClick();
		esperar();
		assertEquals(datos.getString(R.string.label_msj_DI), validacion(datos));
		assertTrue(actual() == datos);
	}

	@Test
	public void inscribirseEnUnGrupo() throws Exception {
		SolicitarProgramaApoyoActivity sol = solicitar();
		Spinner asig = sol.findViewById(R.id.sp_asignatura), tutor = sol.findViewById(R.id.sp_tutor),
				grupo = sol.findViewById(R.id.sp_grupo);
		assertEquals(3, asig.getCount()); // seleccione, CALCULO I, FISICA I
		// Position 2 is FISICA I; position 0 is the prompt.
		elegir(asig, 2);
		assertEquals("SOFIA RUEDA PARRA", tutor.getItemAtPosition(1).toString().trim());
		elegir(tutor, 1);
		assertEquals(3, grupo.getCount());
		elegir(grupo, 2); // grupo 2: lleno
		// confirmar opens a confirmation dialog; its ok button sends the request.
		sol.confirmar(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		esperar();
		assertEquals(sol.getString(R.string.label_msj_CU), validacion(sol));
		// A full group leaves no enrollment row.
		assertNull(matricula(2002, 2, 2150001));

		// CALCULO I ya tiene grupo: limite, y no queda elegido el tutor ni el grupo de FISICA I
		elegir(asig, 1);
		// Choosing CALCULO I, where the student already has a group, shows the MAS limit message
		// at once.
		assertEquals(sol.getString(R.string.label_msj_MAS), validacion(sol));
		sol.confirmar(null);
		// Confirming then fails on the tutor check, since changing the subject cleared tutor and
		// group.
		assertEquals(sol.getString(R.string.label_msj_TU), validacion(sol));

		elegir(asig, 2);
		elegir(tutor, 1);
		elegir(grupo, 1);
		sol.confirmar(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		esperar();
		assertEquals(sol.getString(R.string.label_msj_exito_beneficio), mensaje());
		assertFalse(matricula(2002, 1, 2150001).getBoolean(1));
	}

	@Test
	public void misGruposDetalleYRetiro() throws Exception {
		servidor.conexion().createStatement().execute("INSERT INTO matriculaTutoria (anno, periodo, codigoAsignatura,"
				+ " codigoGrupo, codigoEstudiante, identificacion, fechaMatricula) VALUES (2025, 1, 2003, 1, 2150001, '1',"
				+ " TIMESTAMP '2025-01-25 10:00:00')");
		abrir(2150001);
		ConsultarProgramasApoyoActivity con = consulta();
		ListView lista = con.findViewById(R.id.list);
		assertEquals(2, lista.getAdapter().getCount());
		// Fila reciclada: el detalle es el del grupo que muestra (INGLES I, sin franja adicional)
		View fila = lista.getAdapter().getView(1, lista.getAdapter().getView(0, null, lista), lista);
		// Clicking the recycled view must open the detail of row 1's group, INGLES I.
		fila.performClick();
		Dialog detalle = ShadowDialog.getLatestDialog();
		assertEquals("INGLES I", ((TextView) detalle.findViewById(R.id.asignatura)).getText().toString());
		fila = lista.getAdapter().getView(0, null, lista);
		fila.performClick();
		detalle = ShadowDialog.getLatestDialog();
		assertEquals("CALCULO I", ((TextView) detalle.findViewById(R.id.asignatura)).getText().toString());
		assertEquals("3", ((TextView) detalle.findViewById(R.id.cupo)).getText().toString());
		assertEquals("1", ((TextView) detalle.findViewById(R.id.asignados)).getText().toString());

		// El programa de INGLES I no permite retiro en linea
		lista.getAdapter().getView(1, null, lista).findViewById(R.id.accion).performClick();
		esperar();
		assertEquals(con.getString(R.string.label_msj_no_retiro_beneficiario), mensaje());

		lista.getAdapter().getView(0, null, lista).findViewById(R.id.accion).performClick();
		esperar();
		Dialog retiro = ShadowDialog.getLatestDialog();
		// elegir waits after each choice, so whatever loads for the motive type is in place before
		// the motive is picked.
		elegir(retiro.findViewById(R.id.sp_tipoMotivo), 1);
		elegir(retiro.findViewById(R.id.sp_motivo), 2);
		((TextView) retiro.findViewById(R.id.observacion)).setText("Ya entendi");
		// Saving asks for confirmation; its ok button performs the withdrawal.
		retiro.findViewById(R.id.btn_guardar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		esperar();
		ResultSet rs = matricula(2001, 1, 2150001);
		// The row is kept and marked withdrawn, with motive code 2.
		assertTrue(rs.getBoolean(1));
		assertEquals(2, rs.getInt(2));
		// The list is reloaded without the withdrawn group.
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals(con.getString(R.string.label_msj_exito_cancelar_grupo), mensaje());
	}
}
