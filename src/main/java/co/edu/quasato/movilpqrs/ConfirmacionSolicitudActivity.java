/*
 * Shows the outcome of a submitted request from the extras the caller supplied: the applicant
 * parcelable, request number, type, reason, reason id, free text and whether the email was sent.
 * The ENVIO flag picks between a success message and an email-failure message, and the rest of the
 * extras fill the receipt fields. The volver button and the back key both close this screen and
 * open MenuActivity, so back leads to the menu rather than to the previous form.
 */
package co.edu.quasato.movilpqrs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import co.edu.quasato.clasesWS.EstudianteUisWs;

public class ConfirmacionSolicitudActivity extends Activity {

	private Context context;
	private EstudianteUisWs solicitante;
	private Integer idSolicitud;
	private String tipo;
	private String motivo;
	private int idMotivo;
	private String otro;
	private boolean envio;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmacion_solicitud);
		context=this;
		Bundle bundle = getIntent().getExtras();
		solicitante = bundle.getParcelable("SOLICITANTE");
		// getInt yields 0 when the key is absent, and autoboxing to Integer keeps the toString
		// call below from hitting null.
		idSolicitud = bundle.getInt("IDSOLICITUD");
		tipo = bundle.getString("TIPO");
		motivo = bundle.getString("MOTIVO");
		idMotivo = bundle.getInt("IDMOTIVO");
		otro = bundle.getString("OTRO");
		// A missing ENVIO reads as false, which shows the email-failure text even though a request
		// number is still displayed.
		envio = bundle.getBoolean("ENVIO");
		TextView mensaje = (TextView)findViewById(R.id.msj_validacion);
		if(envio)
			mensaje.setText(context.getResources().getString(R.string.label_msj_exito));
		else
			mensaje.setText(context.getResources().getString(R.string.label_msj_fallo_email));
		TextView txtRadicado = (TextView)findViewById(R.id.numero);
		TextView txtIdentificacion = (TextView)findViewById(R.id.numeroI);
		TextView txtNombre = (TextView)findViewById(R.id.nombre);
		TextView txtEmail = (TextView)findViewById(R.id.email);
		TextView txtTipo = (TextView)findViewById(R.id.tipo);
		TextView txtMotivo = (TextView)findViewById(R.id.motivo);
		txtRadicado.setText(idSolicitud.toString());
		txtIdentificacion.setText(solicitante.getIdentificacion());
		// Applicant type 5 leaves the name field as the layout defines it; otherwise surnames come
		// first, then given names, each followed by a space.
		if(solicitante.getTipoSolicitante()!=5)
			txtNombre.setText(solicitante.getPrimerApellido()+" "+solicitante.getSegundoApellido()+" "+solicitante.getPrimerNombre()+" "+solicitante.getSegundoNombre()+" ");
		txtEmail.setText(solicitante.getEmail());
		txtTipo.setText(tipo);
		// Motivo 9: se añade la descripción escrita en "otro"
		if(idMotivo==9)
			motivo=motivo+" - "+otro;
		txtMotivo.setText(motivo);
	}

	public void volver(View v){	
		// Finishing before opening the menu removes this screen from the back stack.
		finish();
		startActivity(new Intent(context, MenuActivity.class));
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Consuming BACK and returning true stops the default handling from going back to the
        // previous activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    		startActivity(new Intent(context, MenuActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
