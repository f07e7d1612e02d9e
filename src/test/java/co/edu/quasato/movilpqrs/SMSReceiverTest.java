/*
 * Feeds SMSReceiver a hand-built SMS_RECEIVED intent and checks the toast it shows.
 */
package co.edu.quasato.movilpqrs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {

	@Test
	public void unSmsQueLlegaSeMuestraEnUnToast() {
		// PDU GSM de entrega: de +31641600986, texto "How are you?"
		String hex = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";
		// Two hex digits per byte, so the length is halved; parseInt with radix 16 is cast to
		// byte, wrapping values above 127.
		byte[] pdu = new byte[hex.length() / 2];
		for (int i = 0; i < pdu.length; i++)
			pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		// pdus holds an Object[] whose elements are raw PDU byte arrays, the shape the platform
		// broadcast uses.
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu});
		new SMSReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
		// Expected text is "SMS de", sender, " :", body and a newline.
		assertEquals("SMS de+31641600986 :How are you?\n", ShadowToast.getTextOfLatestToast());
	}
}
