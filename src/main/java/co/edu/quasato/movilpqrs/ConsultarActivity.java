/*
 * Lets a requester look up their requests by receipt number and identity document. buscar requires
 * both fields to be non-empty and shows an error banner for the first empty one. It then runs
 * ConsultasWS, which validates the pair with the web service in the background and fetches the
 * requester's list. On the UI thread, the task either opens SolicitudesActivity with that list or
 * shows a connection-failure popup. The background step reads the EditText fields directly, so it
 * depends on the views still holding the values entered when buscar ran.
 */
package co.edu.quasato.movilpqrs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.edu.quasato.clasesWS.ConexionWS;
import co.edu.quasato.clasesWS.SolicitudWS;

import java.util.ArrayList;

public class ConsultarActivity extends Activity {

	/**
	 * The operation code is passed to the task and returned as its result on success; a result of
	 * 0 means no network and FALLO_ENVIO means an exception.
	 */
	private static final int CONSULTAR_SOLICITUDES = 10;
	private static final int FALLO_ENVIO = 1000;

	private Context context;
	private EditText radicado;
	private EditText documento;
	private TextView mensaje;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultar);
		context=this;
		mensaje = (TextView)findViewById(R.id.msj_validacion);
		radicado = (EditText)findViewById(R.id.radicado);
		documento = (EditText)findViewById(R.id.documento);
	}

	public void cancelar(View v){
		mensaje.setText("");
		mensaje.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		radicado.setText("");
		documento.setText("");
	}

	public void buscar(View v){
		mensaje.setText("");
		mensaje.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		boolean validar = true;
		// Only one message is shown, so the receipt number is checked before the document and only
		// the first missing field is reported.
		if(radicado.getText().toString().equals("")){
			validar = false;
			mensaje.setBackgroundResource(R.color.bgr_error);
			mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
			mensaje.setText(context.getResources().getString(R.string.label_msj_radicado));
		}else if(documento.getText().toString().equals("")){
			validar = false;
			mensaje.setBackgroundResource(R.color.bgr_error);
			mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
			mensaje.setText(context.getResources().getString(R.string.label_msj_validar_identificacion));
		}
		if(validar)
			new ConsultasWS().execute(CONSULTAR_SOLICITUDES);
	}


	/**
	 * The solicitudes field carries the fetched list from doInBackground on the worker thread to
	 * onPostExecute on the UI thread.
	 */
	private class ConsultasWS extends AsyncTask<Integer, Void, Integer> {

		private ProgressDialog pDialogo;
		private ArrayList<SolicitudWS> solicitudes;

		protected void onPreExecute() {
			pDialogo= new ProgressDialog(context);
			pDialogo.show();
			pDialogo.setContentView(R.layout.custom_progressdialog);
			// A non-cancelable spinner keeps the user from dismissing it mid-call; only
			// onPostExecute closes it.
			pDialogo.setCancelable(false);
		}


		@Override
		protected Integer doInBackground(Integer... params) {
			// The result stays 0 when no network is active, and onPostExecute reports that as a
			// connection failure.
			int exito = 0;
			int tipo = params[0];
			ConexionWS cnx = new ConexionWS();
			try{
				if(isNetworkAvailable()){
					if(tipo==CONSULTAR_SOLICITUDES){
						// The list is fetched only when the receipt number and document validate;
						// otherwise solicitudes stays null yet exito still becomes CONSULTAR_SOLICITUDES,
						// so the list screen opens with a null extra.
						if(cnx.validarSolicitud(documento.getText().toString(),radicado.getText().toString(),"consultarSolicitudesSolicitante")){
							solicitudes = cnx.invocarSolicitudes(documento.getText().toString(), "", "consultarSolicitudesSolicitante");
						}
					}
					exito=tipo;
				}

			}catch(Exception e){
				// Any exception thrown by the web service calls is mapped to the same failure
				// popup as having no network.
				exito=FALLO_ENVIO;
				e.printStackTrace();
			}
			return exito;
		}

		protected void onPostExecute(Integer exito){
			pDialogo.dismiss();
			// For example, with airplane mode on isNetworkAvailable returns false, exito stays 0,
			// and the popup appears; any other unknown code only dismisses the spinner.
			if(exito==0 || exito == FALLO_ENVIO){
				popup(context.getResources().getString(R.string.label_msj_fallo_cox)); 
			}
			else if(exito==CONSULTAR_SOLICITUDES){
				Intent i = new Intent(context, SolicitudesActivity.class);
				// The ArrayList is passed through the Serializable overload of putExtra.
				i.putExtra("SOLICITUDES", solicitudes);
				startActivity(i);
			}

		}
	}
	
	/**
	 * Builds a title-less dialog from the popup_ok layout that shows the given text, with an OK
	 * button that only dismisses it.
	 */
	private void popup(String mensaje){
		final Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
		View popup = inflater.inflate (R.layout.popup_ok, (ViewGroup)findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(popup);
		TextView txtMensaje = (TextView)popup.findViewById(R.id.txt_msj);
		Button btnYes = (Button)popup.findViewById(R.id.btn_yes);
		txtMensaje.setText(mensaje);
		
		btnYes.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    // Requires both an active network and a connected state; getActiveNetworkInfo returns null
	    // when no network is active.
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
