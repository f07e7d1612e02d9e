/*
 * Tests dining excuses (creating, overlap checks, listing, deleting) and requirement certificates
 * under Robolectric. The field actual holds the TabActivity that a test opened. fecha and enviar
 * reach CrearExcusaActivity through hija(actual), so actual must be assigned before they are
 * called. enviar checks a service box, picks a start date and an optional end date as day offsets
 * from today through the DatePickerDialog, types the justification and submits. Results are then
 * checked through dialogo, textos and SQL read with dato.
 */
package co.edu.quasato.comedores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.edu.quasato.R;

/** Comedores: excusas (crear, cruce, listar, eliminar) y certificados de requisitos. */
@RunWith(RobolectricTestRunner.class)
public class ExcusasComedoresTest extends PruebaComedores {

	/** Escoge en el selector de fecha el dia de hoy mas dias */
	void fecha(boolean inicio, int dias) {
		// Depends on actual having been set by the running test.
		CrearExcusaActivity c = (CrearExcusaActivity) hija(actual);
		if (inicio) c.seleccionarFechaInicio(null); else c.seleccionarFechaFin(null);
		Calendar f = Calendar.getInstance();
		// Calendar carries the offset over month and year ends, so day 28 plus 10 lands in the
		// next month.
		f.add(Calendar.DAY_OF_MONTH, dias);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(f.get(Calendar.YEAR), f.get(Calendar.MONTH), f.get(Calendar.DAY_OF_MONTH));
		// updateDate only changes the picker; pressing the positive button is what hands the date
		// to the activity.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		esperar();
	}

	/**
	 * JUnit creates a new instance for each test, so every test assigns this field before using
	 * the helpers.
	 */
	TabActivity actual;

	void enviar(int servicio, int desde, int hasta, String texto) {
		CrearExcusaActivity c = (CrearExcusaActivity) hija(actual);
		((CheckBox) c.findViewById(servicio)).setChecked(true);
		fecha(true, desde);
		// hasta 0 leaves the end date unset, which the permanent excuse needs (fechaFin IS NULL).
		if (hasta > 0) fecha(false, hasta);
		((EditText) c.findViewById(R.id.justificacion)).setText(texto);
		c.enviarExcusa(null);
		esperar();
	}

	@Test
	public void crearExcusas() throws Exception {
		actual = (TabActivity) abrir(2150002, 800);
		CrearExcusaActivity c = (CrearExcusaActivity) hija(actual);
		// Days 10 to 12 are saved with fechaFin equal to today plus 12.
		enviar(R.id.desayuno, 10, 12, "Salida academica");
		assertTrue(dialogo() + textos(c), dialogo().contains(c.getString(R.string.label_msj_exito_excusa)));
		assertEquals("1", dato("SELECT COUNT(*) FROM excusaComedor WHERE justificacion = 'Salida academica' AND servicio = 1"
				+ " AND fechaFin = DATEADD('DAY', 12, CURRENT_DATE)"));
		// Se cruza con la esporadica de desayuno que ya estaba (dias 3 a 5)
		enviar(R.id.desayuno, 4, 6, "Otra");
		assertTrue(dialogo(), dialogo().contains("Desayuno"));
		assertEquals("0", dato("SELECT COUNT(*) FROM excusaComedor WHERE justificacion = 'Otra'"));
		// Permanente: lunes y miercoles desde el dia 20
		((RadioButton) c.findViewById(R.id.permanente)).performClick();
		((CheckBox) c.findViewById(R.id.lunes)).setChecked(true);
		((CheckBox) c.findViewById(R.id.miercoles)).setChecked(true);
		((CheckBox) c.findViewById(R.id.desayuno)).setChecked(false);
		enviar(R.id.desayuno, 20, 0, "Monitoria");
		assertTrue(dialogo() + textos(c), dialogo().contains(c.getString(R.string.label_msj_exito_excusa)));
		// Monday and Wednesday are stored as days 2 and 4.
		assertEquals("2,4", dato("SELECT LISTAGG(d.dia, ',') WITHIN GROUP (ORDER BY d.dia) FROM excusaDia d"
				+ " JOIN excusaComedor e ON e.codigo = d.codigoExcusa WHERE e.justificacion = 'Monitoria' AND e.fechaFin IS NULL"));
	}

	@Test
	public void listarYEliminarExcusas() throws Exception {
		actual = (TabActivity) abrir(2150002, 800);
		((TabHost) actual.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		esperar();
		Activity l = hija(actual);
		String t = textos(l);
		// La fecha corta es la de envio (hace 1 y 2 dias), no la de inicio
		SimpleDateFormat corta = new SimpleDateFormat("d/MMM/yyyy", new Locale("ES"));
		Calendar envio = Calendar.getInstance();
		envio.add(Calendar.DAY_OF_MONTH, -2);
		assertTrue(t, t.contains(corta.format(envio.getTime())) && t.contains("Permanente") && t.contains("Esporadica"));
		ListView lista = l.findViewById(R.id.list);
		// Item 1 is the sporadic "Practica de campo" excuse. Once it is deleted, no sporadic
		// excuse is listed.
		shadowOf(lista).performItemClick(1);
		Dialog detalle = ShadowDialog.getLatestDialog();
		assertTrue(textos(detalle).contains("Practica de campo"));
		detalle.findViewById(R.id.btn_eliminar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		esperar();
		assertEquals("0", dato("SELECT COUNT(*) FROM excusaComedor WHERE justificacion = 'Practica de campo'"));
		assertFalse(textos(l).contains("Esporadica"));
		// Se elimina la ultima que queda: la lista queda sin filas
		shadowOf(lista).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_eliminar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		esperar();
		assertEquals("0", dato("SELECT COUNT(*) FROM excusaComedor"));
		t = textos(l);
		assertTrue(t, t.contains("No hay registros para mostrar.") && !t.contains("Permanente"));
	}

	@Test
	public void certificados() throws Exception {
		Activity c = abrir(2150002, 900);
		String t = textos(c);
		assertTrue(t, t.contains("ingresos_carlos.pdf") && t.contains("Almuerzo: Valor base matrícula"));
		// A small PDF is written to a temp file and returned as the picker's result. Its name must
		// then appear in the list once btn_ok confirms the upload.
		File f = File.createTempFile("ingresos", ".pdf");
		Files.write(f.toPath(), "%PDF-1.4 almuerzo".getBytes());
		shadowOf((ListView) c.findViewById(R.id.list)).performItemClick(1);
		// Clicking item 1 starts a picker activity, and receiveResult hands back a Uri for the
		// temp file.
		shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		esperar();
		assertTrue(dialogo().contains(c.getString(R.string.label_msj_exito_archivo)));
		assertTrue(textos(c).contains(f.getName()));
		assertEquals("Valor base matrícula", dato("SELECT nombreCriterioPrincipal FROM requisitoEquivalente WHERE servicioPrincipal = 2"));
		assertEquals("JVBERi0xLjQgYWxtdWVyem8=", dato("SELECT documento FROM requisitoEquivalente WHERE servicioPrincipal = 2"));
	}

	@Test
	public void certificadosFueraDeFechas() throws Exception {
		// Twenty days ahead, the screen shows fechaNoValida and lists no uploaded certificate.
		servidor.fijarReloj(java.time.LocalDateTime.now().plusDays(20));
		Activity c = abrir(2150002, 900);
		assertEquals(android.view.View.VISIBLE, c.findViewById(R.id.fechaNoValida).getVisibility());
		assertFalse(textos(c).contains("ingresos_carlos.pdf"));
	}
}
