/*
 * Walks a tutor through joining an academic support program under Robolectric. It covers which
 * open programs are listed and their requirements, whether a tutor meets them, the tutor data
 * form, and proposing a new group with its time slots until it is stored. abrirTutor fixes the
 * server clock, fetches the student from the server and opens the tutor screen through
 * ModulosActivity's role dialog. Later steps are found through the static group of
 * RegistroProgramaApoyoTutorActivity. The last test checks the stored group in the grupoTutoria
 * and horarioGrupo tables and in the mails the test server collected.
 */
package co.edu.quasato.apoyoAcademico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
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

/** Apoyo academico, tutor: programas abiertos, requisitos, datos del tutor y proponer un grupo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SombraTabHost.class, SombraTabHost.SombraTabSpec.class})
public class TutorInscripcionTest extends Prueba {

	/** Del boton Apoyo de ModulosActivity, rol tutor, a la pestana de tutor. */
	private ApoyoAcademicoTutorActivity abrirTutor(int codigo) throws Exception {
		// The same fixed clock on each call keeps open programs and periods stable whichever tutor
		// is opened.
		servidor.fijarReloj(LocalDateTime.of(2025, 2, 10, 9, 0));
		EstudianteUisWs est = new ConexionWS().invocarDatoEstudiante(codigo, "consularEstudianteUis");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ModulosActivity.class).putExtra("ESTUDIANTE", est);
		ModulosActivity m = iniciar(ModulosActivity.class, i);
		// The null view raises the role dialog; its tutor button in the newest dialog starts the
		// tutor screen that siguiente() returns.
		m.validarEstudianteApoyo(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_tutor).performClick();
		esperar();
		return (ApoyoAcademicoTutorActivity) siguiente();
	}

	// Reads the message text of the newest dialog; it is static since it needs no test state.
	static String mensaje() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msj)).getText().toString();
	}

	/** La pantalla que muestra el grupo. */
	private Activity actual() {
		return RegistroProgramaApoyoTutorActivity.group.getLocalActivityManager().getCurrentActivity();
	}

	private void tocarPrograma(int pos, boolean requisitos) {
		ListView lista = actual().findViewById(R.id.list);
		// The row is built fresh by the adapter; requisitos chooses between its accion child (the
		// requirements dialog) and the whole row (the next step of the group).
		View fila = lista.getAdapter().getView(pos, null, lista);
		(requisitos ? fila.findViewById(R.id.accion) : fila).performClick();
		// Waiting lets the screen change or dialog started by the click appear before it is read.
		esperar();
	}

	@Test
	public void programasAbiertosYRequisitos() throws Exception {
		Activity tab = abrirTutor(2150101);
		String t = textos(tab);
		assertTrue(t, t.contains("TUTORIAS DE CIENCIAS BASICAS") && t.contains("MONITORIAS DE IDIOMAS"));
		// Only the program names are checked, so the two absent ones must not appear anywhere in
		// the screen text.
		assertTrue(t, !t.contains("TUTORIAS CERRADAS") && !t.contains("TUTORIAS SEDE DOS"));
		tocarPrograma(0, true);
		// The requirements open in the newest dialog, in a ListView whose items are maps keyed by
		// nombre and indicativo.
		ListView req = ShadowDialog.getLatestDialog().findViewById(R.id.requisitos);
		Map<?, ?> fila = (Map<?, ?>) req.getAdapter().getItem(0);
		assertEquals("PROMEDIO PONDERADO ACUMULADO", fila.get("nombre"));
		assertEquals("Mínimo : 3.5", fila.get("indicativo"));
		// The first program lists exactly two requirements.
		assertEquals(2, req.getAdapter().getCount());
	}

	@Test
	public void elegibilidadDelTutor() throws Exception {
		// Tutor 2150102 is stopped at the requirements screen, which shows the requirement name
		// and the tutor's own value 3.10.
		abrirTutor(2150102);
		tocarPrograma(0, false);
		assertTrue(actual() instanceof RequisitosTutorActivity);
		String t = textos(actual());
		assertTrue(t, t.contains("PROMEDIO PONDERADO ACUMULADO") && t.contains("3.10"));

		// Tutor 2150101 passes and reaches the data form instead.
		abrirTutor(2150101);
		tocarPrograma(0, false);
		Activity datos = actual();
		assertTrue(datos instanceof DatosTutorActivity);
		// Ya es tutor del programa: el beneficio y el motivo vienen fijos
		assertEquals("APOYAR A LOS COMPANEROS", ((TextView) datos.findViewById(R.id.motivo)).getText().toString());
		assertEquals("NORMAL", ((TextView) datos.findViewById(R.id.condicionalidad)).getText().toString());
		((TextView) datos.findViewById(R.id.direccion)).setText("");
		// With the address emptied, btn_siguiente must stay on the form and put label_msj_DI in
		// its validation text.
		datos.findViewById(R.id.btn_siguiente).performClick();
		esperar();
		assertEquals(datos.getString(R.string.label_msj_DI),
				((TextView) datos.findViewById(R.id.msj_validacion)).getText().toString());
	}

	/** Llena la franja del dialogo de horario y la guarda. */
	private void franja(View hijo, int dia, int hora, int duracion) {
		((Spinner) hijo.findViewById(R.id.sp_dia)).setSelection(dia);
		((Spinner) hijo.findViewById(R.id.sp_hora)).setSelection(hora);
		((Spinner) hijo.findViewById(R.id.sp_horad)).setSelection(duracion);
		((Spinner) hijo.findViewById(R.id.sp_salon)).setSelection(1);
		// The child row view built by the adapter is filled spinner by spinner (day, hour,
		// duration, room 1) and saved through its own button.
		hijo.findViewById(R.id.btn_guardar).performClick();
		esperar();
	}

	@Test
	public void proponerGrupo() throws Exception {
		abrirTutor(2150101);
		tocarPrograma(0, false);
		// btn_siguiente on the data form leads to the group request screen.
		actual().findViewById(R.id.btn_siguiente).performClick();
		esperar();
		SolicitarProgramaTutorActivity sol = (SolicitarProgramaTutorActivity) actual();
		Spinner asig = sol.findViewById(R.id.sp_asignatura);
		assertEquals(4, asig.getCount()); // seleccione, CALCULO I, FISICA I, ETICA
		asig.setSelection(1); // ya tiene un grupo de CALCULO I
		esperar();
		// Picking CALCULO I, where the tutor already has a group, sets label_msj_MAS in the
		// validation text.
		assertEquals(sol.getString(R.string.label_msj_MAS), ((TextView) sol.findViewById(R.id.msj_validacion)).getText().toString());
		asig.setSelection(3); // ETICA no tiene tutoria
		esperar();
		assertEquals(sol.getString(R.string.label_msj_no_asignatura), ((TextView) sol.findViewById(R.id.msj_validacion)).getText().toString());
		asig.setSelection(2);
		esperar();
		// A null view is enough to open the schedule dialog, whose expandable list has the input
		// row at group 0, child 0.
		sol.horarioGrupo(null);
		esperar();
		Dialog horario = ShadowDialog.getLatestDialog();
		ExpandableListView lista = horario.findViewById(R.id.tutor);
		ExpandableListAdapter ad = lista.getExpandableListAdapter();
		// The input row is built by the adapter, not read from the list, so franja works on that
		// view's own widgets.
		View hijo = ad.getChildView(0, 0, true, null, lista);
		franja(hijo, 2, 3, 2); // martes 9:00, cruza con su grupo de martes 8 a 10
		assertEquals(sol.getString(R.string.label_msj_IN), mensaje());
		franja(hijo, 1, 4, 2); // lunes 10:00, 2 h
		assertEquals(sol.getString(R.string.label_msj_horario_ok), mensaje());
		franja(hijo, 5, 14, 1); // viernes 20:00, 1 h
		// Group 1 now holds the Monday and Friday slots; the rejected Tuesday one was not added.
		assertEquals(2, ad.getChildrenCount(1));
		// Editar la del viernes a 6 h pasa de las 24: se rechaza y la franja sigue ahi
		lista.expandGroup(1);
		// Flat position 3 counts group headers and visible children, so it depends on which groups
		// are expanded.
		lista.performItemClick(null, 3, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_editar).performClick();
		// The edit reloads the input row, so the child view is built again before filling it.
		hijo = ad.getChildView(0, 0, true, null, lista);
		franja(hijo, 5, 14, 6);
		// 20:00 plus 6 hours ends at 26, past 24, so the edit is refused with label_msj_HOR.
		assertEquals(sol.getString(R.string.label_msj_HOR), mensaje());
		// The count staying at 2 shows the refused edit neither removed nor added a slot.
		assertEquals(2, ad.getChildrenCount(1));
		// Cancelar la edicion: dia y hora se pueden elegir otra vez para una franja nueva
		lista.findViewById(R.id.btn_cancelar).performClick(); // en la fila que la lista muestra
		assertTrue(lista.findViewById(R.id.sp_dia).isEnabled());
		assertTrue(lista.findViewById(R.id.sp_hora).isEnabled());

		// The confirmation dialog's OK button sends the request, and the wait lets the server
		// store it.
		sol.confirmar(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		esperar();
		// Joins the new group of subject 2002 with its slots; ordering by day text puts LU before
		// VI.
		ResultSet rs = servidor.conexion().createStatement().executeQuery(
				"SELECT g.estado, h.indicativoDia, h.horaInicio, h.duracion FROM grupoTutoria g JOIN horarioGrupo h"
				+ " ON h.anno = g.anno AND h.periodo = g.periodo AND h.codigoAsignatura = g.codigoAsignatura"
				+ " AND h.codigoGrupo = g.codigoGrupo WHERE g.documento = 2150101 AND g.codigoAsignatura = 2002"
				+ " ORDER BY h.indicativoDia");
		assertTrue(rs.next());
		assertEquals("LU 10.0 2.0", rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		// estado is checked only on the first row; it must be false for the newly proposed group.
		assertTrue(!rs.getBoolean(1));
		assertTrue(rs.next());
		// Friday keeps its 1-hour duration, so the refused 6-hour edit never reached the server.
		assertEquals("VI 20.0 1.0", rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		// The server must have sent at least one mail, and the first one must carry the new-tutor
		// subject.
		assertTrue(servidor.correos().length > 0);
		assertEquals("Inscripción Nuevo Tutor, Favor revisar para Activar", servidor.correos()[0].getSubject());
	}
}
