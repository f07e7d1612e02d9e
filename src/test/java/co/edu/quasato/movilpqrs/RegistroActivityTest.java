/*
 * Walks the movilpqrs request flow under Robolectric from the registration screen through
 * requester data, the request form, attachments and confirmation, then checks the rows, mail and
 * SMS the server side produced. Each requester type has its own identification rules, tried one
 * after another on the same RegistroActivity by switching its type spinner. aceptar clicks accept
 * and returns the next activity only when one was started, so null means the screen stayed with a
 * validation message. elegirArchivo answers the file picker's result request with a chosen Uri,
 * used both with a file Uri and a content Uri.
 */
package co.edu.quasato.movilpqrs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import co.edu.quasato.clasesWS.EstudianteUisWs;

@RunWith(RobolectricTestRunner.class)
public class RegistroActivityTest extends PruebaPqrs {

	/**
	 * Fails with the SQL as message when no row matches, and returns the cursor already on the
	 * first row.
	 */
	private ResultSet consulta(String sql) throws Exception {
		ResultSet rs = servidor.conexion().createStatement().executeQuery(sql);
		assertTrue(sql, rs.next());
		return rs;
	}

	private Activity aceptar(RegistroActivity r) throws Exception {
		r.aceptarUsuario(null);
		esperar();
		// peekNextStartedActivity looks without consuming, so siguiente can still take it; null
		// means accept was refused.
		Intent i = shadowOf(r.getApplication()).peekNextStartedActivity();
		return i == null ? null : siguiente();
	}

	/** Opens the attachments dialog and returns {@code uri} from the file picker. */
	private Dialog elegirArchivo(SolicitudActivity s, Uri uri) {
		s.archivos(null);
		Dialog archivos = dialogo();
		archivos.findViewById(R.id.btn_agregar).performClick();
		// The picker never runs: the pending request is answered with RESULT_OK and the Uri as
		// data, as onActivityResult would receive it.
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
		return archivos;
	}

	@Test
	public void unEstudianteRegistraSuSolicitudConUnPdf() throws Exception {
		RegistroActivity r = registro("ESTUDIANTE");
		escribir(r, R.id.codigo, "2150001");
		escribir(r, R.id.contrasena, "clave1");
		// A student passes with code and password, and the next screen is filled with the data the
		// server holds for 2150001.
		DatosSolicitanteActivity d = (DatosSolicitanteActivity) aceptar(r);
		assertEquals("PEREZ GOMEZ ANA MARIA", texto(d, R.id.nombre));
		assertEquals("3001110001", texto(d, R.id.celular));
		// el municipio por la busqueda pais / departamento / municipio
		d.buscarMunicipio(null);
		Dialog busqueda = dialogo();
		esperar();
		elegir(busqueda, R.id.sp_departamento, "SANTANDER");
		elegir(busqueda, R.id.sp_municipio, "FLORIDABLANCA");
		busqueda.findViewById(R.id.btn_ok).performClick();
		assertEquals("FLORIDABLANCA", texto(d, R.id.municipio));
		d.siguiente(null);
		esperar();
		SolicitudActivity s = (SolicitudActivity) siguiente();
		// sin tipo no se guarda
		s.guardar(null);
		assertEquals(s.getString(R.string.label_msj_tipo_solicitud), texto(s, R.id.msj_validacion));
		elegir(s, R.id.sp_tipo, "PETICION");
		elegir(s, R.id.sp_motivo, "CERTIFICADOS ACADEMICOS");
		escribir(s, R.id.descripcion, "Necesito el certificado de notas");
		// el adjunto: el selector de archivos devuelve un pdf
		File pdf = new File(Files.createTempDirectory("pqrs").toFile(), "notas.pdf");
		byte[] bytes = "%PDF-1.4 notas".getBytes();
		Files.write(pdf.toPath(), bytes);
		// Registers the pdf mapping so the type lookup yields application/pdf, the value checked
		// in the extension column.
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
		Dialog archivos = elegirArchivo(s, Uri.fromFile(pdf));
		escribirEn(archivos, R.id.descripcion_archivo, "Recibo");
		archivos.findViewById(R.id.btn_subir).performClick();
		esperar();
		// One row in soportes means the upload was accepted before the dialog closes.
		assertEquals(1, ((ListView) archivos.findViewById(R.id.soportes)).getAdapter().getCount());
		archivos.findViewById(R.id.btn_cerrar).performClick();
		s.guardar(null);
		esperar();
		Activity c = siguiente();
		assertTrue(c instanceof ConfirmacionSolicitudActivity);
		// 200 is the number the server gives this new request; the queries below use it.
		assertEquals("200", texto(c, R.id.numero));
		assertEquals(c.getString(R.string.label_msj_exito), texto(c, R.id.msj_validacion));
		assertTrue(s.isFinishing() && r.isFinishing() && d.isFinishing());

		// Joins on idSolicitante and tipoSolicitante together, the pair that identifies a
		// requester.
		ResultSet rs = consulta("SELECT * FROM solicitudPqrs s JOIN solicitante p ON p.idSolicitante = s.idSolicitante"
				+ " AND p.tipoSolicitante = s.tipoSolicitante WHERE s.idSolicitud = 200");
		assertEquals("1098000001", rs.getString("idSolicitante"));
		assertEquals(2, rs.getInt("idMotivoSolicitud"));
		assertEquals("CALLE 10 # 20-30", rs.getString("direccionCorrespondencia"));
		assertEquals("FLORIDABLANCA", rs.getString("municipioCorrespondencia"));
		assertEquals("SANTANDER", rs.getString("departamento"));
		rs = consulta("SELECT * FROM archivoSolicitud WHERE idSolicitud = 200 AND origen = 'S'");
		assertEquals("notas.pdf", rs.getString("nombreArchivo"));
		assertEquals("application/pdf", rs.getString("extension"));
		// The file is kept Base64-encoded in datos; decoding must give back exactly the bytes
		// written.
		assertArrayEquals(bytes, Base64.getDecoder().decode(rs.getString("datos")));

		// One mail, to the requester's address, with the number in its subject.
		assertEquals(1, servidor.correos().length);
		assertEquals("ana.perez@correo.com", servidor.correos()[0].getAllRecipients()[0].toString());
		assertTrue(servidor.correos()[0].getSubject().contains("200"));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("3001110001", sms.getDestinationAddress());
		// The SMS goes to the phone from the requester data, with the radicado number after the
		// fixed text.
		assertEquals("EJEMPLO- PQRS\nN\u00famero de Radicado Solicitud:200", sms.getText());
	}

	@Test
	public void unAnonimoPasaDirectoALaSolicitudYLaGuarda() throws Exception {
		// da is static, so it keeps a value from an earlier test unless reset.
		DatosSolicitanteActivity.da = null; // como al abrir la app: no hubo pantalla de datos
		RegistroActivity r = registro("ANONIMO");
		r.aceptarUsuario(null);
		// An empty email is refused first, then one without a domain suffix.
		assertEquals(r.getString(R.string.label_msj_correo), texto(r, R.id.msj_validacion));
		escribir(r, R.id.correoAnonimo, "alguien@correo");
		r.aceptarUsuario(null);
		assertEquals(r.getString(R.string.label_msj_formato_correo), texto(r, R.id.msj_validacion));
		escribir(r, R.id.correoAnonimo, "alguien@correo.com");
		// Cancelar vuelve al registro vacio; sin tipo de solicitante, aceptar no sigue
		((SolicitudActivity) aceptar(r)).cancelar(null);
		// Cancel reset the type spinner, so accept with no type starts nothing.
		assertEquals(null, aceptar(r));
		elegir(r, R.id.sp_usuario, "ANONIMO");
		escribir(r, R.id.correoAnonimo, "alguien@correo.com");
		SolicitudActivity s = (SolicitudActivity) aceptar(r);
		elegir(s, R.id.sp_tipo, "SUGERENCIA");
		elegir(s, R.id.sp_motivo, "SERVICIOS");
		escribir(s, R.id.descripcion, "Mas bancas en el parque");
		// el selector de documentos devuelve un content Uri, no la ruta de un archivo
		Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fbancas.pdf");
		byte[] bytes = "%PDF-1.4 bancas".getBytes();
		// The content resolver serves this stream for the Uri, so the upload works with no file on
		// disk and the stored name must come from the Uri.
		shadowOf(s.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
		Dialog archivos = elegirArchivo(s, uri);
		// No description is typed here, so an upload is accepted without one.
		archivos.findViewById(R.id.btn_subir).performClick();
		esperar();
		archivos.findViewById(R.id.btn_cerrar).performClick();
		s.guardar(null);
		esperar();
		Activity c = siguiente();
		// Anonymous requests get an ANONIMO-prefixed id shown in numeroI instead of numero;
		// ANONIMO2 is the next in the server data.
		assertEquals("ANONIMO2", texto(c, R.id.numeroI));
		assertEquals("alguien@correo.com", consulta("SELECT correoElectronico FROM solicitante WHERE idSolicitante = 'ANONIMO2'").getString(1));
		ResultSet rs = consulta("SELECT a.* FROM archivoSolicitud a JOIN solicitudPqrs p ON p.idSolicitud = a.idSolicitud WHERE p.idSolicitante = 'ANONIMO2'");
		assertEquals("bancas.pdf", rs.getString("nombreArchivo"));
		assertArrayEquals(bytes, Base64.getDecoder().decode(rs.getString("datos")));
		assertEquals(1, servidor.correos().length);
		// No SMS: the anonymous requester gave no phone.
		assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void funcionarioCiudadanoYCapruisSeIdentificanSegunSusReglas() throws Exception {
		// funcionario: por su usuario; trae el tipo de documento de su persona
		RegistroActivity r = registro("FUNCIONARIO");
		escribir(r, R.id.usuario, "jperez");
		escribir(r, R.id.password, "otra");
		// A wrong password starts nothing and shows fallo_logeo.
		assertEquals(null, aceptar(r));
		assertEquals(r.getString(R.string.label_msj_fallo_logeo), texto(r, R.id.msj_validacion));
		escribir(r, R.id.password, "clave9");
		Activity d = aceptar(r);
		// trim allows for spaces around the joined name parts.
		assertEquals("PEREZ LEON JAVIER", texto(d, R.id.nombre).trim());
		EstudianteUisWs f = d.getIntent().getParcelableExtra("SOLICITANTE");
		assertEquals("91000001", f.getIdentificacion());
		assertEquals("1", f.getTipoDoc());
		assertEquals("BUCARAMANGA", texto(d, R.id.municipio));
		((DatosSolicitanteActivity) d).siguiente(null);
		esperar();
		SolicitudActivity sf = (SolicitudActivity) siguiente();
		elegir(sf, R.id.sp_tipo, "PETICION");
		// A funcionario also gets CERTIFICADOS LABORALES, missing from the ciudadano list below;
		// label_seleccione stands in the first place.
		assertEquals("[Seleccione, INFORMACION GENERAL, CERTIFICADOS ACADEMICOS, OTRO, CERTIFICADOS LABORALES]"
				.replace("Seleccione", sf.getString(R.string.label_seleccione)), motivos(sf));

		// ciudadano: rechazado si es de planta; si ya pidio antes, trae sus datos y los puede cambiar
		elegir(r, R.id.sp_usuario, "CIUDADANO");
		// The registration screen stays open under the later ones, so the test switches its type
		// spinner and reuses it.
		elegir(r, R.id.sp_documento, "CEDULA DE CIUDADANIA");
		escribir(r, R.id.documento, "91000001");
		// 91000001 is the funcionario's own id, refused for a ciudadano with validar_ciudadano.
		assertEquals(null, aceptar(r));
		assertEquals(r.getString(R.string.label_msj_validar_ciudadano), texto(r, R.id.msj_validacion));
		escribir(r, R.id.documento, "52000111");
		DatosSolicitanteActivity c = (DatosSolicitanteActivity) aceptar(r);
		assertEquals("MARTA", texto(c, R.id.pNombre));
		escribir(c, R.id.pNombre, "");
		c.siguiente(null);
		// An empty first name blocks siguiente; a six-digit phone is refused next, the ten-digit
		// one passes.
		assertEquals(c.getString(R.string.label_msj_pNombre), texto(c, R.id.msj_validacion));
		escribir(c, R.id.pNombre, "MARTHA");
		escribir(c, R.id.celular, "320444");
		c.siguiente(null);
		assertEquals(c.getString(R.string.label_msj_celular), texto(c, R.id.msj_validacion));
		escribir(c, R.id.celular, "3204440111");
		c.siguiente(null);
		esperar();
		SolicitudActivity s = (SolicitudActivity) siguiente();
		// The edited name reaches SolicitudActivity in the SOLICITANTE extra, so edits replace the
		// stored data.
		assertEquals("MARTHA", ((EstudianteUisWs) s.getIntent().getParcelableExtra("SOLICITANTE")).getPrimerNombre());
		// los motivos P solo para los tipos de solicitante que los ven
		elegir(s, R.id.sp_tipo, "PETICION");
		assertEquals("[Seleccione, INFORMACION GENERAL, OTRO]".replace("Seleccione", s.getString(R.string.label_seleccione)),
				motivos(s));

		// CAPRUIS: menor de edad rechazado; mayor pasa a sus datos
		elegir(r, R.id.sp_usuario, "USUARIO CAPRUIS");
		escribir(r, R.id.codigoC, "cap002");
		elegir(r, R.id.sp_documentoC, "TARJETA DE IDENTIDAD");
		escribir(r, R.id.documentoC, "1005000002");
		// This CAPRUIS user with a tarjeta de identidad is refused with validar_edad; the adult
		// with a cedula passes.
		assertEquals(null, aceptar(r));
		assertEquals(r.getString(R.string.label_msj_validar_edad), texto(r, R.id.msj_validacion));
		escribir(r, R.id.codigoC, "CAP001");
		elegir(r, R.id.sp_documentoC, "CEDULA DE CIUDADANIA");
		escribir(r, R.id.documentoC, "63000001");
		Activity a = aceptar(r);
		assertEquals("DIAZ MORA ROSA ELENA", texto(a, R.id.nombre));

		// estudiante: campos vacios
		elegir(r, R.id.sp_usuario, "ESTUDIANTE");
		r.aceptarUsuario(null);
		// A student with empty code and password gets validar_est.
		assertEquals(r.getString(R.string.label_msj_validar_est), texto(r, R.id.msj_validacion));
	}

	/**
	 * Collects the adapter items in order as strings; List.toString gives the [a, b] form the
	 * expected strings use.
	 */
	private static String motivos(SolicitudActivity s) {
		android.widget.Spinner sp = s.findViewById(R.id.sp_motivo);
		java.util.List<String> l = new java.util.ArrayList<>();
		for (int i = 0; i < sp.getAdapter().getCount(); i++)
			l.add(String.valueOf(sp.getAdapter().getItem(i)));
		return l.toString();
	}

	private static void escribirEn(Dialog d, int id, String texto) {
		((android.widget.TextView) d.findViewById(id)).setText(texto);
	}
}
