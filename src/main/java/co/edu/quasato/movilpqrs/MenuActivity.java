/*
 * Runs a start-up check against the web service when the menu is created: it confirms the
 * application, its latest version and the version date, then enables the menu buttons for the
 * modules the service reports as active. Each button starts a fresh background query, and the
 * result opens the matching screen. The background task returns a message taken from string
 * resources. onPostExecute picks the next step by comparing that text against the same resources,
 * so the returned string works as the result code. The task's fields are filled on the worker
 * thread in doInBackground and read on the UI thread in onPostExecute.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.edu.quasato.clasesWS.CodigosWS;
import co.edu.quasato.clasesWS.ConexionWS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class MenuActivity extends Activity {

	private Context context;
	/**
	 * Static handle to the live menu, set in onCreate; onDestroy clears it only while it still
	 * points at this instance, so an older instance being destroyed cannot wipe a newer one's
	 * reference.
	 */
	public static MenuActivity me;
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		context = this;
		me = this;
		
		// Code 200 selects the start-up check branch; the buttons keep their layout state until
		// that check returns label_ok.
		new ConsultasWS().execute(200);
	}
	
	@Override
	protected void onDestroy() {
		if(me == this)
			me = null;
		super.onDestroy();
	}
	
	/**
	 * Each button handler passes a query code (1, 2 or 3) that selects a branch in doInBackground
	 * and, through the returned string, the activity that opens.
	 */
	public void normatividad(View v) {
		new ConsultasWS().execute(1);
	}
	
	public void registro(View v) {
		new ConsultasWS().execute(2);
	}
	
	public void consulta(View v) {
		new ConsultasWS().execute(3);
	}
	
	/**
	 * Muestra un mensaje informativo al Usuario.
	 */
	private void popup(String msj){
    	
    	final Dialog popDialog = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(context.LAYOUT_INFLATER_SERVICE);   
        // Inflates the popup_ok layout; its only button dismisses the dialog.
        View layout       = layoutInflater.inflate(R.layout.popup_ok, (ViewGroup)findViewById(R.id.layout_ok));
        
        popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popDialog.setContentView(layout);
        
        TextView msj_txt = (TextView) layout.findViewById(R.id.txt_msj);
        Button yes = (Button) layout.findViewById(R.id.btn_yes);
        
        msj_txt.setText(msj);

        yes.setOnClickListener(new OnClickListener() {
             public void onClick(View v) {
            	popDialog.dismiss();
            }
        });
   
        popDialog.show();
        
    }
	
	/**
	 * Returns false when there is no active network (getActiveNetworkInfo gives null) or when that
	 * network is not connected.
	 */
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
	
	/**
	 * An AsyncTask runs only once, so every request creates a new instance; the results it holds
	 * belong to that single request.
	 */
	private class ConsultasWS extends AsyncTask<Integer, Void, String>{
		
		private CodigosWS aplicativo, version, parametro;
		
		private ArrayList<CodigosWS> modulosActivos, solicitantes, paises, documentos;
		
		//datos de interfaz
		private ProgressDialog pDialogo;
		
		/**
		 * Kept so onPostExecute can rebuild the exact "update version" text and compare it with
		 * the result; it stays 0 on every other path.
		 */
		int noVersion = 0;
		
		@Override
		protected void onPreExecute() {
			pDialogo = new ProgressDialog(context);
			pDialogo.show();
			// The custom layout is set after show() and replaces the default progress view; the
			// dialog cannot be cancelled, so the user waits for the result.
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);
		}
		
		@Override
		protected String doInBackground(Integer... param) {
			
			int tipoConsulta = param[0];
			String msjError = "";
			
			ConexionWS conex = new ConexionWS();
			
			try {
			
				// Offline is checked before any service call; that result only shows a popup and
				// leaves the menu open.
				if(!isNetworkAvailable())
					msjError = context.getResources().getString(R.string.label_error_conexion);
				else {
					// Lookup chain: system "PQRS", then application "MOVILPQRS" under that
					// system's code, then the latest version under the application's code. A null
					// at either of the first two steps ends with label_administrador.
					if(tipoConsulta == 200) {
						CodigosWS sist = conex.invocarSistema("PQRS", "getSistema");
						
						if(sist != null) {
							aplicativo = conex.invocarAplicativo(sist.getCodigo().toString(), "MOVILPQRS", "getAplicativo");
							if(aplicativo != null) {
								version = conex.invocarVersion(aplicativo.getCodigo().toString(), "ultimaVersion");
								
								// The version name holds a date in d/MM/yyyy, compared with the
								// server date from fechaActual. after() is strict, so a version
								// dated the same day as the server is still accepted, while a
								// server date one day later gives label_no_version_vigente.
								if(version != null && version.getNombre() != null){
									
									SimpleDateFormat dateformat = new SimpleDateFormat("d/MM/yyyy");
									
			                		String fecha = conex.fechaActual("horaServidor");
			                		 
			                		// A name or server date that does not parse throws
			                		// ParseException, which the catch below turns into
			                		// label_administrador.
			                		Date dFechaVersion = dateformat.parse(version.getNombre());
			                		Date dFechaHoraServidor = dateformat.parse(fecha);
									
			                		if(dFechaHoraServidor.after(dFechaVersion))
			                			msjError = context.getResources().getString(R.string.label_no_version_vigente);
			                		else{
			                			// Only version code 6 continues, loading the active
			                			// modules for that application and version. Any other code
			                			// gives the update message with " V" and the code
			                			// appended; for example, code 7 gives "...V7.".
			                			if(version != null && 6 == version.getCodigo()) {
			                				msjError = context.getResources().getString(R.string.label_ok);
			                				modulosActivos = conex.invocarModulosActivos(aplicativo.getCodigo().toString(), version.getCodigo().toString(), "getModulosActivos");
			                			}
			                			else{
			                				noVersion = version.getCodigo();
			                				msjError = context.getResources().getString(R.string.label_actualizar_version)+ " V"+ noVersion +".";
			                			}
			                		}			                		
			                		
								}else {
									// A version without a date skips the date check, but the same
									// code test still applies.
									if(version == null){
										msjError = context.getResources().getString(R.string.label_administrador);
									}
									else{
										if(version != null && 6 == version.getCodigo()) {
			                				msjError = context.getResources().getString(R.string.label_ok);
			                				modulosActivos = conex.invocarModulosActivos(aplicativo.getCodigo().toString(), version.getCodigo().toString(), "getModulosActivos");
			                			}
			                			else{
			                				noVersion = version.getCodigo();
			                				msjError = context.getResources().getString(R.string.label_actualizar_version)+ " V"+ noVersion +".";
			                			}										
									}
								}								
							}
							else
								msjError = context.getResources().getString(R.string.label_administrador);
						}
						else
							msjError = context.getResources().getString(R.string.label_administrador);			
					}
					else if(tipoConsulta == 1) {
						// Fetches parameter 3; label_normatividad then opens NormatividadActivity
						// with this object.
						parametro = conex.invocarParametro(3, "getParametros");
						msjError = context.getResources().getString(R.string.label_normatividad);
					}
					else if(tipoConsulta == 2) {
						
						// Each list starts with a placeholder of code -1 and the "select" label,
						// and the service results are appended after it. A null result leaves only
						// the placeholder.
						solicitantes = new ArrayList<CodigosWS>();
						CodigosWS seleccion = new CodigosWS();
						seleccion.setCodigo(-1);
						seleccion.setNombre(context.getResources().getString(R.string.label_seleccione));
						solicitantes.add(0, seleccion);
						
						ArrayList<CodigosWS> solicitantesTmp = conex.invocarSolicitantes("consultarSolicitantes");
						if(solicitantesTmp != null)
							solicitantes.addAll(solicitantesTmp);
						
						documentos = new ArrayList<CodigosWS>();
						CodigosWS seleccionDocumento = new CodigosWS();
						seleccionDocumento.setCodigo(-1);
						seleccionDocumento.setNombre(context.getResources().getString(R.string.label_seleccione));
						documentos.add(0, seleccion);
						
						ArrayList<CodigosWS> documentosTmp = conex.invocarTiposDocumento("tiposDocumento");
						if(documentosTmp != null)
							documentos.addAll(documentosTmp);
						
						// The country list is passed on exactly as the service returns it, with no
						// placeholder.
						paises = conex.invocarPaises("consultarPaises");
						
						msjError = context.getResources().getString(R.string.label_registro);
						
					}
					else if(tipoConsulta == 3) {
						msjError = context.getResources().getString(R.string.label_consulta);                              
					}
						
				}
				
			}
			catch(Exception e) {
				// Any exception from the calls or from date parsing ends in the administrator
				// message, which sends the user to the message screen and closes the menu.
				msjError = context.getResources().getString(R.string.label_administrador);
			}
			
			return msjError;
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// The progress dialog is closed first, so every branch below runs without it.
			pDialogo.dismiss();
			
			if(result.equals(context.getResources().getString(R.string.label_error_conexion))){
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			}
			else if(result.equals(context.getResources().getString(R.string.label_no_version_vigente))
					|| result.equals(context.getResources().getString(R.string.label_actualizar_version)+ " V"+ noVersion+".")
					|| result.equals(context.getResources().getString(R.string.label_administrador))) {
				Intent i = new Intent(context, MensajesActivity.class);
				i.putExtra("MENSAJE", result);
				startActivity(i);
				// Finishing the menu after a failed check means Back does not return to an
				// unusable menu.
				MenuActivity.this.finish();
			}
			else if(result.equals(context.getResources().getString(R.string.label_ok))){
				
				// Only buttons whose module name appears in the service list are enabled and
				// restyled; the rest keep their layout state.
				Button normatividad = (Button)findViewById(R.id.btnNormatividad);
				Button registro = (Button)findViewById(R.id.btnRegistro);
				Button consulta = (Button)findViewById(R.id.btnConsultar);
				
				if(modulosActivos != null) {
					for (Iterator<CodigosWS> iterator = modulosActivos.iterator(); iterator.hasNext();) {
						CodigosWS modulo = (CodigosWS) iterator.next();
						
						// Names are compared exactly and case-sensitively; any unrecognised module
						// name is ignored.
						if(modulo.getNombre().equals("NORMATIVIDAD")){
							normatividad.setEnabled(true);
							normatividad.setBackgroundResource(R.drawable.btn_modulo);
							normatividad.setTextColor(getResources().getColor(R.color.action_bar_color));
						}
						else if(modulo.getNombre().equals("REGISTRO SOLICITUD")){
							registro.setEnabled(true);
							registro.setBackgroundResource(R.drawable.btn_modulo);
							registro.setTextColor(getResources().getColor(R.color.action_bar_color));
						}
						else if(modulo.getNombre().equals("CONSULTAR SOLICITUD")){
							consulta.setEnabled(true);
							consulta.setBackgroundResource(R.drawable.btn_modulo);
							consulta.setTextColor(getResources().getColor(R.color.action_bar_color));
						}
					}
				}
			}
			else if(result.equals(context.getResources().getString(R.string.label_normatividad))){
				Intent i = new Intent(context, NormatividadActivity.class);
				i.putExtra("TEXTO", parametro);
				startActivity(i);
			}
			else if(result.equals(context.getResources().getString(R.string.label_registro))){
				Intent i = new Intent(context, RegistroActivity.class);
				// All three lists travel as Parcelable extras under these keys.
				i.putParcelableArrayListExtra("SOLICITANTES", solicitantes);
				i.putParcelableArrayListExtra("PAISES", paises);
				i.putParcelableArrayListExtra("DOCUMENTOS", documentos);
				startActivity(i);
			}
			else if(result.equals(context.getResources().getString(R.string.label_consulta))){
				Intent i = new Intent(context, ConsultarActivity.class);
				startActivity(i);
			}
			
		}
	}
}
