// Stand-in for the ksoap2 SOAP client, written for this project: a reply element holding only text.
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String texto;

	public SoapPrimitive(String texto) {
		this.texto = texto;
	}

	/** The element's text. */
	@Override
	public String toString() {
		return texto;
	}
}
