/*
 * Exercises the benefits module under Robolectric against the test server. It covers which
 * benefits a student may pick, the requirement check, filling and saving the enrollment form, and
 * listing and cancelling enrollments. The clock is fixed before each test. abrir enters the module
 * from ModulosActivity with a single BENEFICIOS module and opens a tab through pestana, which
 * starts the tab's activity by hand. Steps are then found through the static group of
 * RegistroBeneficioActivity, widgets are reached by id or by their visible text, and results are
 * checked in the UI, in the datoInscrito and inscritoBeneficio tables and in the collected mails.
 */
package co.edu.quasato.beneficios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jakarta.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import co.edu.quasato.Prueba;
import co.edu.quasato.R;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.ModulosActivity;

/** Beneficios: abrir el modulo, comprobar, inscribirse, consultar y cancelar, contra el servidor de prueba. */
@RunWith(RobolectricTestRunner.class)
public class BeneficiosTest extends Prueba {

	/**
	 * Runs before every test, so each one sees the same date inside the enrollment window.
	 */
	@Before
	public void reloj() {
		// Periodo 2025-1: inscripciones abiertas del 20 de enero al 28 de febrero
		servidor.fijarReloj(LocalDateTime.of(2025, 2, 3, 10, 0));
	}

	@Test
	public void abrirListaSoloLosBeneficiosPermitidos() throws Exception {
		// The spinner's items in order, with Seleccione first, are what the server allows student
		// 2150002.
		abrir(2150002);
		assertEquals("[Seleccione, APOYO ALIMENTARIO, AUXILIO DE SOSTENIMIENTO, MONITORIA DEPORTIVA, "
				+ "PRESTAMO DE COMPUTADOR]", items(inscribir().findViewById(R.id.sp_beneficio)).toString());
		// Ana: solo mujeres si; el 204 ya lo tuvo (se renueva con el 203)
		abrir(2150001);
		assertEquals("[Seleccione, APOYO ALIMENTARIO, BECA MADRE CABEZA DE FAMILIA, RENOVACION AUXILIO DE SOSTENIMIENTO, "
				+ "MONITORIA DEPORTIVA, PRESTAMO DE COMPUTADOR]", items(inscribir().findViewById(R.id.sp_beneficio)).toString());
	}

	@Test
	public void comprobarUnBeneficio() throws Exception {
		// Student 2150003 fails one requirement, so Siguiente goes to the requirements screen,
		// whose entry shows the minimum 3.50 and the student's 3.10.
		abrir(2150003);
		pedir("APOYO ALIMENTARIO", "1");
		Activity req = actual();
		assertTrue(req instanceof RequisitosBeneficioActivity);
		assertEquals("[Promedio ponderado acumulado Mínimo:3.50 3.10]", requisitos(req));
		// Carlos matricula pocos creditos pero ya tiene notas: cumple y sigue a sus datos guardados
		abrir(2150002);
		pedir("AUXILIO DE SOSTENIMIENTO", "1");
		Activity datos = actual();
		assertTrue(datos instanceof DatosMasculinoActivity);
		assertEquals("carlos.rojas@correo.com", texto(datos, R.id.correo));
		assertEquals("SAN GIL", texto(datos, R.id.municipio));
		// For student 2150001 the same step leads to DatosFemeninoActivity.
		abrir(2150001);
		pedir("BECA MADRE CABEZA DE FAMILIA", "1");
		assertTrue(actual() instanceof DatosFemeninoActivity);
	}

	@Test
	public void inscribirse() throws Exception {
		abrir(2150001);
		pedir("BECA MADRE CABEZA DE FAMILIA", "1");
		Activity f = actual();
		// Saving with the mail empty stops at the first check and shows its message in
		// msj_validacion.
		clic(f, "Guardar");
		assertEquals("Ingrese el correo electrónico.", texto(f, R.id.msj_validacion));

		escribir(f, R.id.correo, "ana.maria@correo.com");
		((Spinner) f.findViewById(R.id.sp_estado)).setSelection(1);
		((RadioGroup) f.findViewById(R.id.madre)).check(R.id.rdbOne);
		// Spinner index 1 is stored as "Soltero(a)" and rdbOne as cabezaFamilia TRUE, as the table
		// check below shows.
		escribir(f, R.id.celular, "3001110001");
		escribir(f, R.id.domicilio, "CALLE 10 # 20-30");
		escribir(f, R.id.telefonoDA, "6341001");
		escribir(f, R.id.celularNF, "3112220001");
		escribir(f, R.id.telefonoNF, "7241001");
		escribir(f, R.id.direccionNF, "CALLE 1 # 2-3");
		escribir(f, R.id.nombreA, "JUAN GOMEZ");
		escribir(f, R.id.celularA, "3153330001");
		escribir(f, R.id.desOtrosIn, "MESADA");
		escribir(f, R.id.valorOtrosIn, "200000");
		// Buscar opens the location dialog, found by its country spinner, which starts on
		// COLOMBIA.
		clic(f, "Buscar");
		Dialog d = dialogo(R.id.sp_pais);
		assertEquals("COLOMBIA", ((Spinner) d.findViewById(R.id.sp_pais)).getSelectedItem().toString());
		elegir(d.findViewById(R.id.sp_departamento), "SANTANDER");
		elegir(d.findViewById(R.id.sp_municipio), "BUCARAMANGA");
		// OK closes the dialog and copies the chosen town into the form's municipio field.
		d.findViewById(R.id.btn_ok).performClick();
		assertEquals("BUCARAMANGA", texto(f, R.id.municipio));
		// The save asks for confirmation in a dialog that has both cancel and OK; OK sends the
		// data.
		clic(f, "Guardar");
		dialogo(R.id.btn_cancelar).findViewById(R.id.btn_ok).performClick();
		esperar();

		// The stored form row: mail, head-of-family flag, marital status, phone, family's town
		// code and other income.
		assertEquals("ana.maria@correo.com,TRUE,Soltero(a),6341001,68001,200000;",
				consulta("SELECT correo, cabezaFamilia, estadoCivil, telefono, municipioNF, valorOtrosIngresos "
						+ "FROM datoInscrito WHERE codigoEstudiante = 2150001"));
		// Benefit 202 is stored with priority 1, program 11 and campus 1 for the current period.
		assertEquals("1,11,1;", consulta("SELECT prioridad, programa, sede FROM inscritoBeneficio "
				+ "WHERE codigoBenf = 202 AND ano = 2025 AND periodo = 1 AND codigoEstudiante = 2150001"));
		MimeMessage[] correos = servidor.correos();
		// Exactly two mails go out; the first goes to the student's new address and one more
		// recipient.
		assertEquals(2, correos.length);
		assertEquals("ana.maria@correo.com, ana.perez@quasato.edu.co", correos[0].getHeader("To", ", "));
		assertEquals("Beneficios Bienestar Estudiantil", correos[0].getSubject());
		assertTrue(correos[0].getContent().toString().contains("BECA MADRE CABEZA DE FAMILIA"));
		// The form screen itself, reached by its id even though the group has moved on, shows the
		// success message.
		assertEquals("La inscripción se realizó con éxito.", texto(inscribir(), R.id.msj_validacion));
	}

	@Test
	public void consultarYCancelarUnaInscripcion() throws Exception {
		// Tab 1 is the consultation list.
		ConsultarBeneficioActivity c = (ConsultarBeneficioActivity) pestana(abrir(2150001), 1);
		ListView lista = c.findViewById(R.id.list);
		assertEquals(2, lista.getAdapter().getCount());
		View fila = lista.getAdapter().getView(0, null, lista);
		assertEquals("APOYO ALIMENTARIO", texto(fila, R.id.nombre));
		// Each row shows the benefit name and its priority as "Prioridad:n".
		assertEquals("Prioridad:2", texto(fila, R.id.prioridad));
		// Sin fechas de inscripcion abiertas ya no se cancela
		assertEquals(View.GONE, lista.getAdapter().getView(1, null, lista).findViewById(R.id.accion).getVisibility());
		// Tambien en la fila reciclada de una que si se cancela
		View reciclada = lista.getAdapter().getView(1, lista.getAdapter().getView(0, null, lista), lista);
		// The adapter is given row 0's view to reuse; the hidden button must stay hidden, so a
		// recycled view keeps no state from its previous row.
		assertEquals(View.GONE, reciclada.findViewById(R.id.accion).getVisibility());

		fila.findViewById(R.id.accion).performClick();
		// Cancelling asks for confirmation; OK in that dialog deletes the enrollment.
		dialogo(R.id.btn_cancelar).findViewById(R.id.btn_ok).performClick();
		esperar();

		// Only benefit 206 is left for the student in the table.
		assertEquals("206;", consulta("SELECT codigoBenf FROM inscritoBeneficio WHERE codigoEstudiante = 2150001"));
		// The list shrinks to one row without reopening the tab, so the adapter was refreshed.
		assertEquals(1, lista.getAdapter().getCount());
		assertEquals("PRESTAMO DE COMPUTADOR", texto(lista.getAdapter().getView(0, null, lista), R.id.nombre));
		// The result message is in the newest dialog that carries btn_yes.
		assertEquals("La inscripción fue eliminada.", ((TextView) dialogo(R.id.btn_yes).findViewById(R.id.txt_msj)).getText().toString());
	}

	@Test
	public void rechazosAlComprobar() throws Exception {
		abrir(2150001);
		InscribirBeneficioActivity ins = inscribir();
		// Each pedir reuses the same form; the messages show the checks run in this order: empty
		// choice, empty priority, closed period, no dates, already enrolled, repeated priority.
		pedir("Seleccione", "1");
		assertEquals("Seleccione un beneficio.", texto(ins, R.id.msj_validacion));
		pedir("APOYO ALIMENTARIO", "");
		assertEquals("Ingrese la prioridad.", texto(ins, R.id.msj_validacion));
		pedir("MONITORIA DEPORTIVA", "1");
		assertEquals("La inscripción al beneficio MONITORIA DEPORTIVA está fuera del periodo de inscripciones.",
				texto(ins, R.id.msj_validacion));
		pedir("PRESTAMO DE COMPUTADOR", "1");
		assertEquals("No hay fechas de inscripción vigentes.", texto(ins, R.id.msj_validacion));
		pedir("APOYO ALIMENTARIO", "1");
		assertEquals("Ya está inscrito en este beneficio.", texto(ins, R.id.msj_validacion));
		pedir("BECA MADRE CABEZA DE FAMILIA", "2");
		assertEquals("Ya tiene un beneficio inscrito con esa prioridad.", texto(ins, R.id.msj_validacion));
		// No rejection moved the group off the form.
		assertTrue(actual() == ins);
	}

	@Test
	public void cadaRequisitoIncumplidoSeMuestra() throws Exception {
		abrir(2150003);
		pedir("AUXILIO DE SOSTENIMIENTO", "1");
		String r = requisitos(actual());
		// The "Máximo:" entries are matched without values, so only the name and limit type are
		// pinned for those.
		for (String s : new String[] {"Creditos aprobados Mínimo:30 18", "Semestres cursados Mínimo:2 1",
				"Creditos matriculados Mínimo:12 10", "Valor base de matricula Máximo:", "Sin sanciones Máximo:0 1",
				"Pagos por auxiliaturas Máximo:", "Procedencia Mínimo:Fuera de Area Metropolitana Bucaramanga"})
			assertTrue(r, r.contains(s));
		// requisitos joins entries with ", ", so seven parts means seven unmet requirements, as
		// long as no entry text contains ", " itself.
		assertEquals(r, 7, r.split(", ").length);
	}

	@Test
	public void unSoloBeneficioCompatibleNoCortaLaRevision() throws Exception {
		// Jorge tiene el 204 (compatible con el 201) y una deuda
		abrir(2150004);
		// Student 2150004 already has a compatible benefit and a debt; the check must go on to
		// list the debt rather than stop.
		pedir("APOYO ALIMENTARIO", "1");
		Activity req = actual();
		assertTrue(req.getClass().getName(), req instanceof RequisitosBeneficioActivity);
		assertEquals("[Paz y salvo financiero Máximo:0 1]", requisitos(req));
	}

	/** Entra al modulo desde ModulosActivity, como la app, con el estudiante que da el servidor. */
	private BeneficiosActivity abrir(int codigo) throws Exception {
		// The student is fetched from the server's own query, as the app gets it.
		EstudianteUisWs estudiante = new ConexionWS().invocarDatoEstudiante(codigo, "consularEstudianteUis");
		ArrayList<CodigosUbicacionWS> modulos = new ArrayList<>();
		CodigosUbicacionWS modulo = new CodigosUbicacionWS();
		// A single module with code 200 named BENEFICIOS is passed as the MODULOS extra.
		modulo.setCodigo(200);
		modulo.setNombre("BENEFICIOS");
		modulos.add(modulo);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ModulosActivity.class);
		i.putExtra("ESTUDIANTE", estudiante);
		i.putParcelableArrayListExtra("MODULOS", modulos);
		// The button click starts BeneficiosActivity, which siguiente() returns after the wait.
		iniciar(ModulosActivity.class, i).findViewById(R.id.btnBeneficios).performClick();
		esperar();
		BeneficiosActivity b = (BeneficiosActivity) siguiente();
		// Tab 0 is the enrollment form, opened here so pedir and inscribir find it.
		pestana(b, 0);
		return b;
	}

	/**
	 * Muestra la pestana n como lo hace TabHost: arranca su intent en el LocalActivityManager de la
	 * TabActivity (la sombra de TabHost de Robolectric no lo hace) y luego avisa el cambio.
	 */
	private Activity pestana(BeneficiosActivity b, int n) {
		TabHost t = b.findViewById(android.R.id.tabhost);
		// Tab 0 maps to the enroll tag; any other n maps to the consult tag.
		String tag = b.getString(n == 0 ? R.string.label_inscribir_beneficio : R.string.label_consultar_beneficios);
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(((ShadowTabHost) Shadow.extract(t)).getSpecByTag(tag));
		// The activity is started under the same tag, so getActivity(tag) below returns it.
		b.getLocalActivityManager().startActivity(tag, spec.getContentAsIntent());
		t.setCurrentTab(n);
		esperar();
		return b.getLocalActivityManager().getActivity(tag);
	}

	private static InscribirBeneficioActivity inscribir() {
		// Looks the form up by its id in the group rather than as the current step, so it is still
		// found after the group moves to another screen.
		return (InscribirBeneficioActivity) RegistroBeneficioActivity.group.getLocalActivityManager().getActivity("registroBeneficioActivity");
	}

	/** El paso que el grupo de registro muestra. */
	private static Activity actual() {
		return RegistroBeneficioActivity.group.getLocalActivityManager().getCurrentActivity();
	}

	/** Elige el beneficio, escribe la prioridad y pulsa Siguiente. */
	private void pedir(String beneficio, String prioridad) {
		// Works on the form even when another step is showing.
		InscribirBeneficioActivity ins = inscribir();
		elegir(ins.findViewById(R.id.sp_beneficio), beneficio);
		escribir(ins, R.id.prioridad, prioridad);
		clic(ins, "Siguiente");
		esperar();
	}

	private void elegir(Spinner sp, String item) {
		List<String> l = items(sp);
		// Fails with the available items listed when the item is missing, instead of selecting a
		// wrong index.
		assertTrue(item + " en " + l, l.contains(item));
		sp.setSelection(l.indexOf(item));
		// Waiting lets the selection listener finish before the next field is set.
		esperar();
	}

	private static List<String> items(Spinner sp) {
		List<String> l = new ArrayList<>();
		// Items become text with String.valueOf, so a null item reads "null".
		for (int i = 0; i < sp.getAdapter().getCount(); i++)
			l.add(String.valueOf(sp.getAdapter().getItem(i)));
		return l;
	}

	/** Filas de la lista de requisitos no cumplidos: nombre indicativo:valor valorEstudiante. */
	@SuppressWarnings("unchecked")
	private static String requisitos(Activity req) {
		// The requirements screen lists unmet ones in listView2, each item a map keyed by nombre,
		// indicativo and estudiante.
		Adapter a = ((ListView) req.findViewById(R.id.listView2)).getAdapter();
		List<String> l = new ArrayList<>();
		for (int i = 0; i < a.getCount(); i++) {
			Map<String, String> f = (Map<String, String>) a.getItem(i);
			l.add(f.get("nombre") + " " + f.get("indicativo") + " " + f.get("estudiante"));
		}
		// List.toString wraps and separates the entries, as in "[Promedio ponderado acumulado
		// Mínimo:3.50 3.10]".
		return l.toString();
	}

	private static void escribir(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String texto(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Pulsa el boton de la pantalla con ese texto. */
	private void clic(Activity a, String texto) {
		// Looks for the text in the whole window, so only the first view with exactly that text is
		// clicked.
		View b = buscar(a.getWindow().getDecorView(), texto);
		// A missing button fails the test here rather than with a null pointer.
		assertTrue("sin boton " + texto, b != null);
		b.performClick();
		esperar();
	}

	private static View buscar(View v, String texto) {
		// Buttons are TextViews, so a match on text equality finds them; any other view is
		// skipped.
		if (v instanceof TextView && texto.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Depth-first in child order: the first match found is returned and the search
				// stops.
				View b = buscar(((ViewGroup) v).getChildAt(i), texto);
				if (b != null)
					return b;
			}
		return null;
	}

	/** El ultimo dialogo abierto que tiene esa vista. */
	private static Dialog dialogo(int id) {
		// Walks the shown dialogs from the newest back, skipping any already closed, and returns
		// the first that contains the id.
		List<Dialog> l = ShadowDialog.getShownDialogs();
		for (int i = l.size() - 1; i >= 0; i--)
			if (l.get(i).isShowing() && l.get(i).findViewById(id) != null)
				return l.get(i);
		// No showing dialog with that view fails the test.
		throw new AssertionError("sin dialogo");
	}

	private String consulta(String sql) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Both statement and result set are closed even if the query fails.
		try (Statement st = servidor.conexion().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					sb.append(i > 1 ? "," : "").append(rs.getString(i));
				sb.append(';');
			}
		}
		return sb.toString();
	}
}
