// Stand-in for the ksoap2 SOAP client, written for this project: writes the request as SOAP 1.1
// and reads the reply into SoapObject / SoapPrimitive (wire format: README.md).
package org.ksoap2.serialization;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Set by MarshalBase64.register: byte[] values go as base64 text. */
	boolean conBase64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** Types are neither sent nor read here, so the mapping changes nothing on the wire. */
	public void addMapping(String namespace, String name, Class<?> clazz) {
	}

	/** null when the reply has no element, the element when one, a Vector of them when several. */
	public Object getResponse() {
		SoapObject cuerpo = (SoapObject) bodyIn;
		if (cuerpo.getPropertyCount() == 0) return null;
		if (cuerpo.getPropertyCount() == 1) return cuerpo.getProperty(0);
		Vector<Object> todos = new Vector<Object>();
		for (PropertyInfo info : cuerpo.propiedades) todos.add(info.value);
		return todos;
	}

	/** The request document for bodyOut. */
	public String escribir() {
		SoapObject peticion = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder();
		xml.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
				.append(" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\"")
				.append(" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		xml.append("<n0:").append(peticion.name).append(" xmlns:n0=\"").append(escapar(peticion.namespace)).append("\">");
		escribirHijos(xml, peticion);
		xml.append("</n0:").append(peticion.name).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	private void escribirHijos(StringBuilder xml, Object objeto) {
		if (objeto instanceof SoapObject) {
			for (PropertyInfo info : ((SoapObject) objeto).propiedades) escribirElemento(xml, info.name, info.value);
		} else {
			KvmSerializable kvm = (KvmSerializable) objeto;
			for (int i = 0; i < kvm.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				kvm.getPropertyInfo(i, new Hashtable<Object, Object>(), info);
				escribirElemento(xml, info.name, kvm.getProperty(i));
			}
		}
	}

	private void escribirElemento(StringBuilder xml, String nombre, Object valor) {
		if (valor == null) {
			xml.append('<').append(nombre).append(" i:nil=\"true\" />");
			return;
		}
		xml.append('<').append(nombre).append('>');
		if (valor instanceof SoapObject || valor instanceof KvmSerializable) {
			escribirHijos(xml, valor);
		} else if (valor instanceof byte[]) {
			// like ksoap2, a byte[] can only be sent once MarshalBase64 is registered
			if (!conBase64) throw new RuntimeException("Cannot serialize: " + valor);
			xml.append(Base64.encodeToString((byte[]) valor, Base64.NO_WRAP));
		} else {
			xml.append(escapar(valor.toString()));
		}
		xml.append("</").append(nombre).append('>');
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads a reply: bodyIn gets the body's element; a Fault throws SoapFault with its faultstring. */
	public void leer(InputStream entrada) throws IOException {
		Element cuerpo;
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			cuerpo = (Element) fabrica.newDocumentBuilder().parse(entrada).getElementsByTagNameNS(ENV, "Body").item(0);
		} catch (Exception e) {
			throw new IOException("respuesta SOAP ilegible: " + e.getMessage(), e);
		}
		if (cuerpo == null) throw new IOException("respuesta sin SOAP Body");
		Element respuesta = hijo(cuerpo, null);
		if (respuesta != null && "Fault".equals(respuesta.getLocalName())) {
			throw new SoapFault(texto(hijo(respuesta, "faultcode")), texto(hijo(respuesta, "faultstring")));
		}
		bodyIn = respuesta == null ? new SoapObject(null, "anyType") : leerElemento(respuesta);
	}

	/** Children -> SoapObject, text only -> SoapPrimitive, empty -> SoapObject "anyType" with no properties. */
	private Object leerElemento(Element elemento) {
		if (hijo(elemento, null) == null) {
			String texto = elemento.getTextContent();
			if (texto.length() > 0) return new SoapPrimitive(texto);
			return new SoapObject(elemento.getNamespaceURI(), "anyType");
		}
		SoapObject objeto = new SoapObject(elemento.getNamespaceURI(), elemento.getLocalName());
		for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) objeto.addProperty(n.getLocalName(), leerElemento((Element) n));
		}
		return objeto;
	}

	/** The first child element (with that local name, when nombre is not null). */
	private static Element hijo(Element padre, String nombre) {
		for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (nombre == null || nombre.equals(n.getLocalName()))) return (Element) n;
		}
		return null;
	}

	private static String texto(Element elemento) {
		return elemento == null ? null : elemento.getTextContent();
	}
}
