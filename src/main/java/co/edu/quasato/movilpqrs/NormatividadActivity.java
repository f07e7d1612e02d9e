/*
 * Shows the regulation text that MenuActivity passes as a CodigosWS under "TEXTO", rendering its
 * name as HTML. The screen closes through regresar or whenever it stops.
 */
package co.edu.quasato.movilpqrs;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import co.edu.quasato.clasesWS.CodigosWS;

public class NormatividadActivity extends Activity {

	//datos
	private CodigosWS texto;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_normatividad);
		
		//datos
		texto = getIntent().getExtras().getParcelable("TEXTO");
		
		//interfaz
		TextView tv = (TextView) findViewById(R.id.mensaje);
		// With no object, the TextView keeps its layout text.
		if(texto != null) {
			tv.setText(Html.fromHtml(texto.getNombre()));
		}
	}
	
	public void regresar(View v) {
		finish();
	}
	
	@Override
	protected void onStop() {
	  super.onStop();
	  // Finishing in onStop means that leaving this screen ends it.
	  finish();
	}

}
