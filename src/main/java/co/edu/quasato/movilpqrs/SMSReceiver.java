/*
 * Receives an SMS broadcast and shows one long toast listing the sender and body of each message
 * in it. The "pdus" extra holds one raw PDU byte array per message, and each is decoded with
 * SmsMessage.createFromPdu.
 */
package co.edu.quasato.movilpqrs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

public class SMSReceiver extends BroadcastReceiver {
 
	@Override
	public void onReceive(Context context, Intent intent) {
		
	    Bundle bundle = intent.getExtras();
	 
	    if (bundle != null) {    	
	    	//obten todos los mensajes con formato PDU que fueron recibidos 
	        Object[] pdus = (Object[]) bundle.get("pdus");
	        int cantMensajes = pdus.length;
	        SmsMessage mensajes[] = new SmsMessage[cantMensajes];
	 
	        //Procesa cada mensaje recibido...
	        String str = "";
	        // Each PDU adds one line of the form "SMS de" + sender + " :" + body, so a broadcast
	        // carrying two PDUs shows two lines in the same toast.
	        for (int i = 0; i < cantMensajes; i++) {
	            mensajes[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
	            str += "SMS de";
	            str += mensajes[i].getOriginatingAddress();
	            str += " :";                        
	            str += mensajes[i].getMessageBody().toString();
	            str += "\n"; 
	        }
	        
	        //show 
	        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	    }
	    
	}
	
}
