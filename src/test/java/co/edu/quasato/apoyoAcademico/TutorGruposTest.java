/*
 * Drives the tutor's consultation screens under Robolectric against the test server, with the
 * server clock fixed at 10 February 2025. The screens covered are the program list, the subjects,
 * group 2 of CALCULO I, its weekly and additional time slots, and its beneficiaries. Each test
 * reaches a screen through the same taps a user makes, starting from ModulosActivity with student
 * 2150101. It then checks both the UI and the horarioGrupo and sesionAdicional tables, read
 * straight from the server's connection. The helpers find the current screen through the static
 * group of RegistroConsultaTutorActivity, and the field d keeps one schedule dialog in use across
 * a rejected save.
 */
package co.edu.quasato.apoyoAcademico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.Locale;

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
import co.edu.quasato.clasesWS.HorarioWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.ModulosActivity;

/** Apoyo academico, tutor: mis programas, asignaturas y grupos; horario del grupo; beneficiarios. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SombraTabHost.class, SombraTabHost.SombraTabSpec.class})
public class TutorGruposTest extends Prueba {

	/** Pestana de consulta del tutor 2150101 (la lista de sus programas). */
	private Activity abrirConsulta() throws Exception {
		// Fixing the clock before any request makes every date-dependent answer from the server
		// the same on each run.
		servidor.fijarReloj(LocalDateTime.of(2025, 2, 10, 9, 0));
		// The student comes from the server's own query and is handed to ModulosActivity as the
		// ESTUDIANTE extra.
		EstudianteUisWs est = new ConexionWS().invocarDatoEstudiante(2150101, "consularEstudianteUis");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ModulosActivity.class).putExtra("ESTUDIANTE", est);
		ModulosActivity m = iniciar(ModulosActivity.class, i);
		// With a null view this raises a dialog holding btn_tutor; clicking it in the newest
		// dialog starts the tutor screens, which siguiente() then returns.
		m.validarEstudianteApoyo(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_tutor).performClick();
		// Tab 1 is switched to and waited on, so the group below has loaded the program list
		// before it is read.
		esperar();
		((TabHost) siguiente().findViewById(android.R.id.tabhost)).setCurrentTab(1);
		esperar();
		// Returns the group's current child rather than the tab activity, so callers get the
		// program list itself.
		return actual();
	}

	private Activity actual() {
		// The group is read from a static field, so the current screen is found without keeping a
		// reference to the tab.
		return RegistroConsultaTutorActivity.group.getLocalActivityManager().getCurrentActivity();
	}

	private void tocar(int pos) {
		ListView lista = actual().findViewById(R.id.list);
		// The row is built by the adapter with no recycled view and clicked directly, not through
		// ListView.performItemClick, so only a click listener on the row view itself reacts.
		lista.getAdapter().getView(pos, null, lista).performClick();
		// Waiting lets any request or screen change started by the click finish before the next
		// step looks at actual().
		esperar();
	}

	/** Hasta el grupo 2 de CALCULO I. */
	private ConsultarGrupoActivity abrirGrupo() throws Exception {
		abrirConsulta();
		// Each tap takes row 0: first the program, then the subject, then the group.
		tocar(0);
		tocar(0);
		tocar(0);
		return (ConsultarGrupoActivity) actual();
	}

	private String ultimo() {
		// After a save or delete the newest dialog is the result message, whose txt_msj text the
		// tests compare with string resources.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msj)).getText().toString();
	}

	private String filas(String sql) throws Exception {
		// Joins the first three columns of each row with spaces and ends the row with ';', in the
		// query's order, so "MA 8.0 2.0;" is one row; the ORDER BY therefore fixes the expected
		// string.
		ResultSet rs = servidor.conexion().createStatement().executeQuery(sql);
		StringBuilder sb = new StringBuilder();
		while (rs.next())
			sb.append(rs.getString(1)).append(' ').append(rs.getString(2)).append(' ').append(rs.getString(3)).append(';');
		return sb.toString();
	}

	private String semanal() throws Exception {
		// Sorted by start hour rather than day, so a Monday 10:00 slot lands after Tuesday 8:00
		// and before Thursday 14:00.
		return filas("SELECT indicativoDia, horaInicio, duracion FROM horarioGrupo WHERE anno = 2025 AND codigoAsignatura = 2001"
				+ " AND codigoGrupo = 2 ORDER BY horaInicio");
	}

	private String adicionales() throws Exception {
		// The date is cut to day/month, so 12 March reads "12/03"; rows come by date.
		return filas("SELECT FORMATDATETIME(fecha, 'dd/MM'), horaInicio, duracion FROM sesionAdicional WHERE anno = 2025"
				+ " AND codigoAsignatura = 2001 AND codigoGrupo = 2 ORDER BY fecha");
	}

	/** Toca la franja del grupo (0 semanal, 1 adicional) cuyo dia empieza por dia y luego el boton del dialogo. */
	private void opcion(ConsultarGrupoActivity g, int grupo, String dia, int boton) {
		ExpandableListView lista = g.findViewById(R.id.ExerciseELV);
		lista.expandGroup(grupo);
		int i = 0;
		// Children are scanned until the first whose day text starts with dia; "Jueves" or "12"
		// each pick out one slot here.
		while (!((HorarioWS) lista.getExpandableListAdapter().getChild(grupo, i)).getDia().startsWith(dia))
			i++;
		// The position is flat, counting group headers and expanded children, and it holds only
		// while earlier groups are collapsed: group 0, child 0 gives 1 (header at 0), and group 1,
		// child 0 gives 2 (two headers first).
		lista.performItemClick(null, grupo + 1 + i, 0);
		ShadowDialog.getLatestDialog().findViewById(boton).performClick();
		esperar();
	}

	// The schedule dialog being filled; it survives between guardar calls so a second attempt can
	// reuse it.
	private Dialog d;

	/** Llena el dialogo de horario abierto (dia o fecha, hora, duracion) y lo guarda. */
	private void guardar(int dia, String fecha, int hora, int duracion) {
		// Only a dialog with a save button replaces d; after a rejection the newest dialog is the
		// message, so the earlier schedule dialog is filled again.
		if (ShadowDialog.getLatestDialog().findViewById(R.id.btn_guardar) != null)
			d = ShadowDialog.getLatestDialog(); // si no, sigue abierto el anterior (tras un rechazo)
		// A date wins over a day; day 0 with no date leaves the day spinner as it is, which
		// editing relies on.
		if (fecha != null)
			((TextView) d.findViewById(R.id.texto_fechaI)).setText(fecha);
		else if (dia > 0)
			((Spinner) d.findViewById(R.id.sp_dia)).setSelection(dia);
		// Hour -1 keeps the slot's hour; index 4 stores 10.0 and index 6 stores 12.0, so index n
		// is hour n + 6.
		if (hora >= 0)
			((Spinner) d.findViewById(R.id.sp_hora)).setSelection(hora);
		((Spinner) d.findViewById(R.id.sp_horad)).setSelection(duracion);
		((Spinner) d.findViewById(R.id.sp_salon)).setSelection(1);
		// Duration index n is n hours (3 stores 3.0), and the room is always index 1, before
		// saving.
		d.findViewById(R.id.btn_guardar).performClick();
		esperar();
	}

	@Test
	public void misProgramasAsignaturasYGruposYVolver() throws Exception {
		Activity programas = abrirConsulta();
		assertTrue(textos(programas), textos(programas).contains("TUTORIAS DE CIENCIAS BASICAS"));
		tocar(0);
		assertTrue(actual() instanceof ConsultarAsignaturasActivity);
		assertTrue(textos(actual()), textos(actual()).contains("CALCULO I"));
		tocar(0);
		assertTrue(actual() instanceof ConsultarGrupoAsignaturaActivity);
		tocar(0);
		ConsultarGrupoActivity g = (ConsultarGrupoActivity) actual();
		assertEquals("2", ((TextView) g.findViewById(R.id.nombreGrupo)).getText().toString());
		// The group screen must show group 2 and an occupancy of 1 as the server gives them.
		assertEquals("1", ((TextView) g.findViewById(R.id.ocupados)).getText().toString());
		// Three back presses undo the three taps: the group, the group list and the subject list.
		RegistroConsultaTutorActivity.group.onBackPressed();
		RegistroConsultaTutorActivity.group.onBackPressed();
		RegistroConsultaTutorActivity.group.onBackPressed();
		// De vuelta en la lista de programas, viva: se puede entrar otra vez
		assertFalse(programas.isDestroyed());
		// The program list must be alive and also be the window the group shows again as its
		// content.
		assertSame(programas.getWindow().getDecorView(),
				((ViewGroup) RegistroConsultaTutorActivity.group.findViewById(android.R.id.content)).getChildAt(0));
		ListView lista = programas.findViewById(R.id.list);
		// Tapping the first program again proves the restored list still responds.
		lista.getAdapter().getView(0, null, lista).performClick();
		esperar();
		assertTrue(actual() instanceof ConsultarAsignaturasActivity);
	}

	@Test
	public void franjaSemanalAgregarEditarEliminar() throws Exception {
		ConsultarGrupoActivity g = abrirGrupo();
		// A null view is enough to open the schedule dialog that guardar fills next.
		g.agregarHorario(null);
		esperar();
		guardar(1, null, 4, 2); // lunes 10:00, 2 h
		assertEquals(g.getString(R.string.label_msj_exito_beneficio), ultimo());
		// The new Monday row sits between Tuesday and Thursday because rows sort by start hour.
		assertEquals("MA 8.0 2.0;LU 10.0 2.0;JU 14.0 2.0;SA 20.0 1.0;", semanal());
		// Editar JU 14:00 a 3 h
		opcion(g, 0, "Jueves", R.id.btn_editar);
		// Day 0 and hour -1 keep Thursday 14:00; only the duration index 3 changes.
		guardar(0, null, -1, 3);
		assertEquals(g.getString(R.string.label_msj_exito_edicion), ultimo());
		assertEquals("MA 8.0 2.0;LU 10.0 2.0;JU 14.0 3.0;SA 20.0 1.0;", semanal());
		// Eliminar SA 20:00
		opcion(g, 0, "Sabado", R.id.btn_eliminar);
		// The second click on btn_eliminar hits that id in the newer dialog opened by the first
		// one.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_eliminar).performClick();
		esperar();
		assertEquals(g.getString(R.string.label_msj_exito_eliminar_insc), ultimo());
		assertEquals("MA 8.0 2.0;LU 10.0 2.0;JU 14.0 3.0;", semanal());
	}

	@Test
	public void franjaAdicionalAgregarEditarEliminar() throws Exception {
		ConsultarGrupoActivity g = abrirGrupo();
		// Parsing and reformatting gives the date as day, Spanish abbreviated month and year.
		String fecha = new SimpleDateFormat("dd/MMM/yyyy", new Locale("ES")).format(
				new SimpleDateFormat("yyyy-MM-dd").parse("2025-03-25"));
		g.agregarFranja(null);
		esperar();
		guardar(0, fecha, 3, 1); // 25 de marzo (martes) 9:00 cruza con MA 8 a 10
		// The overlap is rejected with label_msj_IN and nothing is stored, so d stays the open
		// schedule dialog.
		assertEquals(g.getString(R.string.label_msj_IN), ultimo());
		// The newest dialog is now the message, so guardar reuses d and only moves the hour from
		// index 3 (9:00) to index 6 (12:00).
		guardar(0, fecha, 6, 1); // 12:00, 1 h
		assertEquals(g.getString(R.string.label_msj_exito_beneficio), ultimo());
		assertEquals("12/03 9.0 2.0;20/03 16.0 1.0;25/03 12.0 1.0;", adicionales());
		// Editar la del 12 de marzo a 3 h
		opcion(g, 1, "12", R.id.btn_editar);
		guardar(0, null, -1, 3);
		assertEquals(g.getString(R.string.label_msj_exito_edicion), ultimo());
		assertEquals("12/03 9.0 3.0;20/03 16.0 1.0;25/03 12.0 1.0;", adicionales());
		// La del 20 de marzo tiene un asistente: no se borra
		opcion(g, 1, "20", R.id.btn_eliminar);
		// Confirming the delete in the newer dialog, which carries the same button id.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_eliminar).performClick();
		esperar();
		assertEquals(g.getString(R.string.label_msj_no_eliminar_franja), ultimo());
		// Unchanged rows show the refusal left the table as it was.
		assertEquals("12/03 9.0 3.0;20/03 16.0 1.0;25/03 12.0 1.0;", adicionales());
		opcion(g, 1, "12", R.id.btn_eliminar);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_eliminar).performClick();
		esperar();
		assertEquals(g.getString(R.string.label_msj_exito_eliminar_insc), ultimo());
		assertEquals("20/03 16.0 1.0;25/03 12.0 1.0;", adicionales());
	}

	@Test
	public void beneficiariosActivosYRetirados() throws Exception {
		ConsultarGrupoActivity g = abrirGrupo();
		// The beneficiaries dialog holds an expandable list with one group per state.
		g.verBeneficiarios(null);
		esperar();
		ExpandableListView lista = ShadowDialog.getLatestDialog().findViewById(R.id.ExerciseELV);
		ExpandableListAdapter ad = lista.getExpandableListAdapter();
		assertEquals("Beneficiarios Actuales", ad.getGroup(0));
		assertEquals("Beneficiarios Retirados", ad.getGroup(1));
		// Each group holds exactly one student, whose code is checked below.
		assertEquals(1, ad.getChildrenCount(0));
		assertEquals(1, ad.getChildrenCount(1));
		assertEquals("2150002", ((EstudianteWS) ad.getChild(0, 0)).getCodigo());
		assertEquals("2150003", ((EstudianteWS) ad.getChild(1, 0)).getCodigo());
	}
}
