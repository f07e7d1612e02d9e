// Stand-in for the ksoap2 SOAP client, written for this project: lets an envelope send byte[]
// values as base64 text.
package org.ksoap2.serialization;

public class MarshalBase64 {

	public static final Class<?> BYTE_ARRAY_CLASS = byte[].class;

	public void register(SoapSerializationEnvelope envelope) {
		envelope.conBase64 = true;
	}
}
