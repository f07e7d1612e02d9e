// Stand-in for the ksoap2 SOAP client, written for this project: the envelope of one SOAP 1.1 call.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	/** What the reply's body held (a SoapObject), set by HttpTransportSE.call. */
	public Object bodyIn;
	/** What the request's body holds. */
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
