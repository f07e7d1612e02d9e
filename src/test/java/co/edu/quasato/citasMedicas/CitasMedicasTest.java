/*
 * Runs the medical appointments module end to end under Robolectric. Each test first calls abrir
 * with a student code and a server clock hour. It then switches tabs of the CitasMedicasActivity
 * TabHost with pestana and works on spinners, lists and dialogs through elegir, items, dialogo and
 * mostrado. Results are checked on screen and also on the server's side: valor reads SQL results
 * from servidor's database, and servidor.correos() holds the sent emails. esperar() is called
 * after every action that triggers work, before anything is read back.
 */
package co.edu.quasato.citasMedicas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import co.edu.quasato.Prueba;
import co.edu.quasato.SombraTabHost;
import co.edu.quasato.R;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.ModulosActivity;

/**
 * The SombraTabHost shadows replace TabHost and its tab specs for every test in this class, and
 * every test reaches the module through that TabHost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SombraTabHost.class, SombraTabHost.SombraTabSpec.class})
public class CitasMedicasTest extends Prueba {

	/** Entra al modulo desde ModulosActivity con el reloj del servidor en esa hora de hoy. */
	private CitasMedicasActivity abrir(int codigo, int hora) throws Exception {
		// The clock is fixed before any activity starts, so the schedule check sees this hour. For
		// example, hora 20 gives the out-of-hours message in abrirModulo, while hora 10 leaves the
		// form usable.
		servidor.fijarReloj(LocalDate.now().atTime(hora, 0));
		// ModulosActivity gets a module list that holds only "CITAS MEDICAS", so btnCitas is the
		// button clicked below.
		CodigosUbicacionWS citas = new CodigosUbicacionWS();
		citas.setNombre("CITAS MEDICAS");
		// The student record is fetched by code through ConexionWS and passed as the "ESTUDIANTE"
		// extra, with the operation name used exactly as written.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ModulosActivity.class)
				.putExtra("ESTUDIANTE", new ConexionWS().invocarDatoEstudiante(codigo, "consularEstudianteUis"))
				.putParcelableArrayListExtra("MODULOS", new ArrayList<>(Arrays.asList(citas)));
		// The click must be followed by esperar before siguiente() can return the activity that
		// was started, which is then cast to CitasMedicasActivity.
		iniciar(ModulosActivity.class, i).findViewById(R.id.btnCitas).performClick();
		esperar();
		return (CitasMedicasActivity) siguiente();
	}

	// Tab indexes map to activities: 0 is SolicitarCitaActivity, 1 is ConsultarCitasActivity and 2
	// is RegistroRemisionesActivity, and callers cast to match.
	private Activity pestana(CitasMedicasActivity c, int n) {
		TabHost tabs = c.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(n);
		esperar();
		// The child activity is looked up in the LocalActivityManager by the tag of the tab that
		// is now current.
		return c.getLocalActivityManager().getActivity(tabs.getCurrentTabTag());
	}

	// Joins every entry, including a "Seleccione" placeholder when there is one, each followed by
	// '|'. That is why expected strings end in '|', and an empty spinner gives "".
	private static String items(Spinner s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.getCount(); i++)
			sb.append(s.getItemAtPosition(i)).append('|');
		return sb.toString();
	}

	/** Elige en el spinner el elemento con ese texto (o el primero real si es null). */
	private String elegir(Activity a, int id, String texto) {
		Spinner s = a.findViewById(id);
		// Position 1 is the default, the first entry after a placeholder at 0. It is used when
		// texto is null or matches nothing; when several entries match, the last one wins.
		int pos = 1;
		for (int i = 0; i < s.getCount(); i++)
			if (String.valueOf(s.getItemAtPosition(i)).equals(texto))
				pos = i;
		s.setSelection(pos);
		esperar();
		// The chosen text is returned so tests can reuse the picked date and hour in later SQL and
		// selections.
		return String.valueOf(s.getItemAtPosition(pos));
	}

	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private Dialog dialogo() {
		// Only the newest dialog is returned, so each call has to follow the action that opened
		// the wanted dialog.
		return ShadowDialog.getLatestDialog();
	}

	/** Algun dialogo mostrado tiene ese texto. */
	private static boolean mostrado(String texto) {
		// Checks every dialog shown so far, not only the latest, so a match is found whichever
		// dialog opened last.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (textos(d.getWindow().getDecorView()).contains(texto))
				return true;
		return false;
	}

	// Returns the first column of the first row as a string, for example "1" for a COUNT, or null
	// when the query returns no rows.
	private String valor(String sql) throws Exception {
		try (ResultSet rs = servidor.conexion().createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void abrirModulo() throws Exception {
		// At 10:00, student 2150001 sees all four specialties and the health-payment message.
		SolicitarCitaActivity s = (SolicitarCitaActivity) pestana(abrir(2150001, 10), 0);
		assertEquals("Seleccione|MEDICINA GENERAL|ODONTOLOGIA|PSICOLOGIA|HIGIENE ORAL|",
				items(s.findViewById(R.id.sp_especialidad)));
		assertTrue(textos(s).contains(s.getString(R.string.label_msj_si_salud)));

		// Sin pago de salud (sin PSICOLOGIA), con deuda (sin ODONTOLOGIA), suspendido en HIGIENE ORAL
		s = (SolicitarCitaActivity) pestana(abrir(2150002, 10), 0);
		assertEquals("Seleccione|MEDICINA GENERAL|", items(s.findViewById(R.id.sp_especialidad)));
		assertTrue(textos(s).contains(s.getString(R.string.label_msj_no_salud)));
		assertTrue(textos(s).contains(s.getString(R.string.label_msj_si_deuda)));

		// At 20:00 the schedule message replaces the form and the specialty spinner is hidden.
		s = (SolicitarCitaActivity) pestana(abrir(2150001, 20), 0);
		assertEquals("Las citas por la web solo se pueden solicitar entre las 07:00 AM y las 06:00 PM.",
				texto(s.getWindow().getDecorView(), R.id.msj_horario));
		assertEquals(View.INVISIBLE, s.findViewById(R.id.sp_especialidad).getVisibility());
	}

	@Test
	public void solicitarCita() throws Exception {
		SolicitarCitaActivity s = (SolicitarCitaActivity) pestana(abrir(2150001, 10), 0);
		elegir(s, R.id.sp_especialidad, "MEDICINA GENERAL");
		// The professional spinner is filled only after a specialty has been chosen.
		assertEquals("Seleccione|GARCIA LOPEZ JUAN CARLOS|RUIZ PARRA MARTA|", items(s.findViewById(R.id.sp_profesional)));
		elegir(s, R.id.sp_profesional, "GARCIA LOPEZ JUAN CARLOS");
		// The date and hour are kept so the query below can find the booked slot.
		String fecha = elegir(s, R.id.sp_fecha, null);
		String hora = elegir(s, R.id.sp_hora, null);
		s.findViewById(R.id.btn_solicitar).performClick();
		esperar();
		// The confirm dialog shows the booking summary before anything is saved.
		View confirmar = dialogo().findViewById(R.id.btn_confirmar);
		assertEquals("GARCIA LOPEZ JUAN CARLOS", texto(confirmar.getRootView(), R.id.txtProfesional));
		assertEquals("101-MEDICINA 1", texto(confirmar.getRootView(), R.id.txtConsultorio));
		confirmar.performClick();
		esperar();
		assertEquals(s.getString(R.string.msj_exito_reserva), texto(s.getWindow().getDecorView(), R.id.msj_horario));
		// FORMATDATETIME with pattern d/MMM/yyyy HH:mm and locale 'en' rebuilds the same "fecha
		// hora" text the spinners showed, so the booked row can be matched by its start time.
		assertEquals("1", valor("SELECT COUNT(*) FROM citaMedica WHERE codigoEstudiante = 2150001 AND estado = 1"
				+ " AND documento = '91000001' AND FORMATDATETIME(inicio, 'd/MMM/yyyy HH:mm', 'en') = '" + fecha + " " + hora + "'"));
		// Exactly one email is sent, to the student's address, and it names the professional.
		assertEquals(1, servidor.correos().length);
		assertEquals("ana.perez@correo.com", servidor.correos()[0].getAllRecipients()[0].toString());
		assertTrue(servidor.correos()[0].getContent().toString().contains("GARCIA LOPEZ JUAN CARLOS"));

		// Otra de MEDICINA GENERAL el mismo dia: cupo diario de la especialidad (1) lleno
		elegir(s, R.id.sp_especialidad, "MEDICINA GENERAL");
		elegir(s, R.id.sp_profesional, "RUIZ PARRA MARTA");
		elegir(s, R.id.sp_fecha, fecha);
		elegir(s, R.id.sp_hora, null);
		s.findViewById(R.id.btn_solicitar).performClick();
		esperar();
		// The daily cap for the specialty blocks a second booking on the same date, and the
		// message shows the cap (1) and the date.
		assertEquals("Ya tiene el máximo de citas de MEDICINA GENERAL (1) permitidas para el " + fecha + ".",
				texto(s.getWindow().getDecorView(), R.id.msj_horario));
		// The count for that date is still 1, so the rejected request saved nothing.
		assertEquals("1", valor("SELECT COUNT(*) FROM citaMedica WHERE codigoEstudiante = 2150001 AND estado = 1"
				+ " AND FORMATDATETIME(inicio, 'd/MMM/yyyy', 'en') = '" + fecha + "'"));
	}

	@Test
	public void consultarYCancelarCita() throws Exception {
		ConsultarCitasActivity l = (ConsultarCitasActivity) pestana(abrir(2150001, 10), 1);
		ListView lista = l.findViewById(R.id.list);
		Adapter a = lista.getAdapter();
		// Each adapter item's toString holds "especialidad=…". The regex pulls out that value to
		// check the order of the three items, and the third one is already cancelled.
		assertEquals(3, a.getCount());
		assertEquals("PSICOLOGIA|ODONTOLOGIA|MEDICINA GENERAL", a.getItem(0).toString().replaceAll(".*especialidad=([A-Z ]+).*", "$1")
				+ "|" + a.getItem(1).toString().replaceAll(".*especialidad=([A-Z ]+).*", "$1")
				+ "|" + a.getItem(2).toString().replaceAll(".*especialidad=([A-Z ]+).*", "$1"));
		assertTrue(a.getItem(2).toString().contains("estado=CANCELADA"));

		// La de ODONTOLOGIA la atiende un reemplazo
		lista.performItemClick(null, 1, 1);
		esperar();
		View detalle = dialogo().findViewById(R.id.remplazo).getRootView();
		assertEquals("TORRES VEGA ANDRES FELIPE", texto(detalle, R.id.remplazo));
		assertEquals("DIAZ MORA PEDRO", texto(detalle, R.id.profesional));
		dialogo().dismiss();

		// Cancelar la de PSICOLOGIA (de la remision 102)
		String turno = "SELECT inicio FROM citaMedica WHERE codigoEstudiante = 2150001 AND documento = '63000004'";
		// The start time is read before cancelling, so the later query can check that same slot.
		String inicio = valor(turno);
		lista.performItemClick(null, 0, 0);
		esperar();
		dialogo().findViewById(R.id.btn_cancelar_cita).performClick();
		// The second dialog's btn_ok confirms the cancellation that btn_cancelar_cita asked for.
		dialogo().findViewById(R.id.btn_ok).performClick();
		esperar();
		assertTrue(mostrado(l.getString(R.string.label_msj_exito_cancelar)));
		// No row with a state other than 2 remains for that slot, and remission 102 is set to
		// state 2.
		assertEquals("0", valor("SELECT COUNT(*) FROM citaMedica WHERE documento = '63000004' AND estado <> 2"
				+ " AND inicio = TIMESTAMP '" + inicio + "'"));
		assertEquals("2", valor("SELECT estado FROM remision WHERE consecutivoAtencion = 102"));
		assertTrue(lista.getAdapter().getItem(0).toString().contains("estado=CANCELADA"));
		assertEquals(1, servidor.correos().length);
		assertTrue(servidor.correos()[0].getContent().toString().contains("CANCELADO"));

		// Pasadas ya sus citas (un mes despues), vuelve a la pestana: la lista queda vacia
		servidor.fijarReloj(LocalDate.now().plusMonths(1).atTime(10, 0));
		// The consult activity's parent is the tab host activity, so getParent() reaches it.
		CitasMedicasActivity c = (CitasMedicasActivity) l.getParent();
		pestana(c, 0);
		pestana(c, 1);
		assertEquals(View.VISIBLE, l.findViewById(R.id.emptyListView).getVisibility());
		assertEquals("", textos(lista));
	}

	private ConsultarRemisionesActivity remisiones(CitasMedicasActivity c) {
		// The remissions tab is itself an activity group, so the list screen is found in its own
		// manager under "consultarRemisionesActivity".
		RegistroRemisionesActivity g = (RegistroRemisionesActivity) pestana(c, 2);
		return (ConsultarRemisionesActivity) g.getLocalActivityManager().getActivity("consultarRemisionesActivity");
	}

	/** Abre el detalle de la remision de esa especialidad. */
	private Dialog detalle(ConsultarRemisionesActivity r, String especialidad) {
		ListView lista = r.findViewById(R.id.list);
		// Only rows that currently have child views are searched. Adding "\n" to the prefix stops
		// one specialty name from matching a longer one that starts the same way.
		for (int i = 0; i < lista.getChildCount(); i++)
			if (textos(lista.getChildAt(i)).startsWith(especialidad + "\n"))
				lista.getChildAt(i).performClick();
		esperar();
		return dialogo();
	}

	@Test
	public void consultarRemisiones() throws Exception {
		ConsultarRemisionesActivity r = remisiones(abrir(2150001, 10));
		String lista = textos(r.findViewById(R.id.list));
		// Each row's text starts with "specialty\nSolicitadas n de m\n", and the assertion prints
		// the whole list text when it fails.
		assertTrue(lista, lista.startsWith("ODONTOLOGIA\nSolicitadas 0 de 1\n"));
		assertTrue(lista, lista.contains("PSICOLOGIA\nSolicitadas 1 de 1\n"));
		assertEquals(4, ((ListView) r.findViewById(R.id.list)).getAdapter().getCount());

		Dialog d = detalle(r, "NUTRICION");
		android.widget.ExpandableListView grupos = d.findViewById(R.id.lista_remision);
		// Group 1 is expanded before the dialog text is read, so its children are part of that
		// text.
		grupos.expandGroup(1);
		esperar();
		String texto = textos(d.getWindow().getDecorView());
		assertTrue(texto, texto.contains("PENDIENTE") && texto.contains("CONTROL DE PESO") && texto.contains("GARCIA LOPEZ JUAN CARLOS"));
		// La atencion de origen con su hora
		texto = textos(grupos.getExpandableListAdapter().getChildView(0, 0, true, null, grupos));
		assertTrue(texto, texto.contains(" 09:00 AM"));
		// The pending NUTRICION remission offers the request button, while the expired MEDICINA
		// GENERAL one shows only the back button.
		assertEquals(View.VISIBLE, d.findViewById(R.id.bottom_regresar_solicitar).getVisibility());

		// Vencida: sin boton de solicitar
		d.dismiss();
		d = detalle(r, "MEDICINA GENERAL");
		assertEquals(View.VISIBLE, d.findViewById(R.id.bottom_regresar).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.bottom_regresar_solicitar).getVisibility());
	}

	@Test
	public void solicitarCitaDeRemision() throws Exception {
		ConsultarRemisionesActivity r = remisiones(abrir(2150001, 10));
		detalle(r, "NUTRICION").findViewById(R.id.btn_solicitar).performClick();
		esperar();
		// The request screen is started inside the static RegistroRemisionesActivity.group and
		// found there under "solicitarCitaRemisionActivity".
		SolicitarCitaRemisionActivity s = (SolicitarCitaRemisionActivity) RegistroRemisionesActivity.group
				.getLocalActivityManager().getActivity("solicitarCitaRemisionActivity");
		// This spinner has no placeholder, so NUTRICION is its first entry.
		assertEquals("NUTRICION|MEDICINA GENERAL|", items(s.findViewById(R.id.sp_especialidad)));
		elegir(s, R.id.sp_especialidad, "NUTRICION");
		elegir(s, R.id.sp_profesional, "CAMPOS LEON DIANA");
		// Cinco dias de apertura desde hoy, sin sabados ni el festivo, todos con turnos
		assertEquals(6, ((Spinner) s.findViewById(R.id.sp_fecha)).getCount());
		elegir(s, R.id.sp_fecha, null);
		elegir(s, R.id.sp_hora, null);
		((ViewGroup) s.findViewById(R.id.dosBoton)).getChildAt(0).performClick();
		esperar();
		View confirmar = dialogo().findViewById(R.id.btn_confirmar);
		assertEquals("NUTRICION", texto(confirmar.getRootView(), R.id.txtEspecialidad));
		confirmar.performClick();
		esperar();
		assertTrue(mostrado(s.getString(R.string.msj_exito_reserva)));
		// Booking from remission 101 sets that remission to state 3 and creates one active
		// appointment linked to it.
		assertEquals("3", valor("SELECT estado FROM remision WHERE consecutivoAtencion = 101"));
		assertEquals("1", valor("SELECT COUNT(*) FROM citaMedica WHERE consecutivoAtencion = 101 AND estado = 1"
				+ " AND documento = '63000006'"));
		assertEquals(1, servidor.correos().length);
	}
}
