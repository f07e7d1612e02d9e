/*
 * Tests the movilpqrs lookup under Robolectric: from the menu a document and a request number open
 * SolicitudesActivity with that requester's requests. A row opens a detail dialog with the answer
 * and downloadable files, and a satisfaction survey can be answered once and then viewed with the
 * choices made. Results are checked both on screen and in the server tables read through servidor.
 */
package co.edu.quasato.movilpqrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SolicitudesActivityTest extends PruebaPqrs {

	/** Looks up a requester's requests from the menu with a document and a request number. */
	private SolicitudesActivity buscar(String documento, String radicado) throws Exception {
		menu().consulta(null);
		esperar();
		ConsultarActivity c = (ConsultarActivity) siguiente();
		escribir(c, R.id.documento, documento);
		c.buscar(null);
		// A search without radicado must be refused with label_msj_radicado before the real
		// search.
		assertEquals(c.getString(R.string.label_msj_radicado), texto(c, R.id.msj_validacion));
		escribir(c, R.id.radicado, radicado);
		c.buscar(null);
		esperar();
		return (SolicitudesActivity) siguiente();
	}

	/** Opens the detail of row {@code pos}: the detail dialog. */
	private Dialog detalle(SolicitudesActivity s, int pos) {
		// fila builds the row through the adapter's getView, so clicking its detalle view runs the
		// adapter's listener as on a drawn list.
		fila((ListView) s.findViewById(R.id.listaSolicitudes), pos).findViewById(R.id.detalle).performClick();
		esperar();
		return dialogo();
	}

	private static String textoDe(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void laConsultaListaLasSolicitudesDelDocumento() throws Exception {
		SolicitudesActivity s = buscar("1098000002", "103");
		ListView lista = s.findViewById(R.id.listaSolicitudes);
		// 103 belongs to document 1098000002, and all three of its requests are listed, not only
		// 103.
		assertEquals(3, lista.getAdapter().getCount());
		assertEquals("101", ((TextView) fila(lista, 0).findViewById(R.id.radicado)).getText().toString());
		assertEquals("RADICADA", ((TextView) fila(lista, 2).findViewById(R.id.estado)).getText().toString());

		// un numero que no es de ese documento no trae nada
		s = buscar("1098000002", "104");
		// A radicado not tied to the document leaves the adapter unset and shows the empty view.
		assertEquals(null, ((ListView) s.findViewById(R.id.listaSolicitudes)).getAdapter());
		assertEquals(View.VISIBLE, s.findViewById(R.id.emptyListView).getVisibility());
	}

	@Test
	public void elDetalleMuestraLaRespuestaYDescargaSuArchivo() throws Exception {
		SolicitudesActivity s = buscar("1098000002", "101");
		Dialog d = detalle(s, 0);
		assertEquals("101", textoDe(d, R.id.radicado));
		assertEquals("ROJAS DIAZ CARLOS ANDRES", textoDe(d, R.id.nombre));
		assertEquals("CERTIFICADOS ACADEMICOS", textoDe(d, R.id.motivo));
		assertEquals("RESPONDIDA", textoDe(d, R.id.estado));
		assertEquals("Su certificado esta disponible en el archivo adjunto.", textoDe(d, R.id.respuestaControl));
		// Only a fragment of the formatted date is compared.
		assertTrue(textoDe(d, R.id.fecha).contains("08 de 2024/03:30:00"));

		// The public Download directory is resolved first; making its parent the storage root puts
		// a path built as root plus Download in the same folder.
		File descargas = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// como en el telefono: la carpeta Download del almacenamiento externo es la de descargas
		ShadowEnvironment.setExternalStorageDirectory(descargas.getParentFile().toPath());
		ListView archivos = (ListView) d.findViewById(R.id.listaArchivos);
		View fila = fila(archivos, 0);
		assertEquals("certificado_101.pdf", ((TextView) fila.findViewById(R.id.nombre)).getText().toString());
		// The click writes the file and shows the toast; its bytes must equal the attachment the
		// server holds for request 101.
		fila.findViewById(R.id.archivo).performClick();
		assertEquals("Descarga Completa en carpeta Download", ShadowToast.getTextOfLatestToast());
		assertArrayEquals("%PDF-1.4\ncertificado\n".getBytes(),
				Files.readAllBytes(new File(descargas, "certificado_101.pdf").toPath()));
	}

	@Test
	public void laEncuestaDeUnaSolicitudRespondidaSeContestaYLuegoSeVe() throws Exception {
		SolicitudesActivity s = buscar("1098000002", "101");
		Dialog d = detalle(s, 0);
		assertEquals(s.getString(R.string.label_realizar_encuesta), textoDe(d, R.id.titulo_encuesta));
		d.findViewById(R.id.icono).performClick();
		esperar();
		Dialog e = dialogo();
		ListView preguntas = (ListView) e.findViewById(R.id.lista);
		// The survey for request 101 has two criteria.
		assertEquals(2, preguntas.getAdapter().getCount());
		View p1 = fila(preguntas, 0);
		assertEquals("Oportunidad de la respuesta", ((TextView) p1.findViewById(R.id.pregunta)).getText().toString());
		((RadioGroup) p1.findViewById(R.id.r_respuestas)).check(11);
		// sin contestar todo no se guarda
		e.findViewById(R.id.btn_guardar).performClick();
		// With only the first question answered, save is refused with label_msj_encuesta.
		assertEquals(s.getString(R.string.label_msj_encuesta), textoDe(e, R.id.mensaje));
		((RadioGroup) fila(preguntas, 1).findViewById(R.id.r_respuestas)).check(22);
		((TextView) e.findViewById(R.id.observaciones)).setText("Tardo un poco");
		// check takes a RadioButton id; the stored pairs 1:11 and 2:22 show the checked ids are
		// saved as valorSeleccionado.
		e.findViewById(R.id.btn_guardar).performClick();
		esperar();
		assertEquals(s.getString(R.string.label_msj_ok_encuesta), popup());
		// LISTAGG joins criterion:value pairs ordered by criterion, so all answers compare as one
		// string.
		ResultSet rs = servidor.conexion().createStatement().executeQuery(
				"SELECT e.estado, e.observaciones, LISTAGG(r.idCriterio || ':' || r.valorSeleccionado, ',')"
				+ " WITHIN GROUP (ORDER BY r.idCriterio) FROM encuestaPqrs e JOIN respuestaEncuesta r"
				+ " ON r.idEncuesta = e.idEncuesta WHERE e.idSolicitud = 101 GROUP BY e.estado, e.observaciones");
		assertTrue(rs.next());
		assertEquals(false, rs.getBoolean(1));
		assertEquals("Tardo un poco", rs.getString(2));
		assertEquals("1:11,2:22", rs.getString(3));

		// ya contestada, se ve con lo elegido
		d = detalle(s, 0);
		assertEquals(s.getString(R.string.label_ver_encuesta), textoDe(d, R.id.titulo_encuesta));
		d.findViewById(R.id.icono).performClick();
		esperar();
		Dialog v = dialogo();
		ListView vistas = (ListView) v.findViewById(R.id.listaPreguntas);
		// The saved values 11 and 22 come back as their option labels, one per row.
		assertEquals("BUENO - Dentro del plazo", ((TextView) fila(vistas, 0).findViewById(R.id.respuesta)).getText().toString());
		assertEquals("MALO - No se entiende", ((TextView) fila(vistas, 1).findViewById(R.id.respuesta)).getText().toString());
		assertEquals("Tardo un poco", textoDe(v, R.id.observaciones));
	}
}
