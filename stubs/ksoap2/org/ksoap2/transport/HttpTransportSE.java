// Stand-in for the ksoap2 SOAP client, written for this project: posts an envelope over HTTP and
// reads the reply into it.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Sends envelope.bodyOut and sets envelope.bodyIn; a SOAP Fault throws SoapFault, any other HTTP error IOException. */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapSerializationEnvelope sobre = (SoapSerializationEnvelope) envelope;
		byte[] peticion = sobre.escribir().getBytes("UTF-8");
		HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
		try {
			// ksoap2's own default timeout
			conexion.setConnectTimeout(20000);
			conexion.setReadTimeout(20000);
			conexion.setRequestMethod("POST");
			conexion.setDoOutput(true);
			conexion.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conexion.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conexion.setFixedLengthStreamingMode(peticion.length);
			OutputStream salida = conexion.getOutputStream();
			salida.write(peticion);
			salida.close();
			int estado = conexion.getResponseCode();
			InputStream entrada = estado >= 400 ? conexion.getErrorStream() : conexion.getInputStream();
			if (entrada != null && (estado == 200 || estado == 500)) {
				try {
					sobre.leer(entrada);
				} finally {
					entrada.close();
				}
			}
			if (estado != 200) throw new IOException("HTTP request failed, HTTP status: " + estado);
		} finally {
			conexion.disconnect();
		}
	}
}
