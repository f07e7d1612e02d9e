/*
 * Shows the dining-hall menu for the logged-in student and opens the chosen sub-screen after
 * querying the web service in the background. Each menu button handler starts a new consultas task
 * with a code: 600 programming, 700 inscription, 800 excuses, 900 requirements. The task always
 * fetches the shared data first, then the data for that code. It returns the code, or 1 when there
 * is no network and 2 when any call throws. onPostExecute turns the result into an error popup or
 * an Intent packed with the fetched values. The static me field lets InscripcionActivity finish
 * this screen on logout.
 */
package co.edu.quasato.comedores;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.ConstantesVista;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.PeriodoComedoresWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;

public class MenuComedoresActivity extends Activity {
	private Context context;
	private EstudianteUisWs estudianteSesion;
	private boolean isInscrito;
	/**
	 * Set in onCreate to the newest instance so another screen can finish it; it is never cleared
	 * here.
	 */
	public static MenuComedoresActivity me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_comedores);
		me=this;
		context=this;
		Bundle bundle = getIntent().getExtras(); 
		// The student is required: the next lines dereference it, and a launch without extras
		// fails at getExtras.
		estudianteSesion=bundle.getParcelable("ESTUDIANTE");
		isInscrito=bundle.getBoolean("IsINSCRITO");
	
		TextView txtEstudiante=(TextView)findViewById(R.id.estudiante);
		txtEstudiante.setText(estudianteSesion.getCodigoEstudiante()+ " - " +estudianteSesion.getNombreCompleto().toString());
	}
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater menuInfla=getMenuInflater();
		menuInfla.inflate(R.menu.modulos, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	
		if(item.getItemId()==R.id.salir){
			popupConfirmar();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Same logout flow as in InscripcionActivity: MyPrefs is emptied, LoginActivity is started,
	 * and the modules screen and this one are finished.
	 */
	private void popupConfirmar() {
		final Dialog popDialog = new Dialog(context);
		LayoutInflater layoutInflater 
          = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popop_ok_cancel,
		               (ViewGroup)findViewById(R.id.layout_ok_cancel));
		
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
	
	    TextView txtMsj=(TextView)layout.findViewById(R.id.txt_msj);
	    Button btnOk=(Button)layout.findViewById(R.id.btn_ok);
	    Button btnCancelar=(Button)layout.findViewById(R.id.btn_cancelar);
	    
	    btnOk.setText(context.getResources().getString(R.string.label_aceptar));
	    txtMsj.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));
	    
	    btnOk.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View view) {
		    	 popDialog.dismiss();
		    	 SharedPreferences settings;
		 	    SharedPreferences.Editor editor;
		 	   settings = context.getSharedPreferences("MyPrefs", MODE_PRIVATE);
		 	   editor = settings.edit();
		 	   editor.clear();
		 	   editor.commit();
		 	  Intent i = new Intent().setClass(context, LoginActivity.class);
		 	  startActivity(i);
		 	  
		   	  ModulosActivity.fa.finish();
		   	  finish();
		 	 
		     }
		});
	    btnCancelar.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View view) {
		    	 popDialog.cancel();
		     }
		});
	    popDialog.show();
	  
	}
	
	/**
	 * Single-button message dialog built from popup_ok; the button only dismisses it.
	 */
	private void popup(String mensaje) {
		final Dialog popDialog = new Dialog(context);
		LayoutInflater layoutInflater 
          = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.popup_ok,
		               (ViewGroup)findViewById(R.id.layout_ok));
		
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
	
	    TextView txtMsj=(TextView)layout.findViewById(R.id.txt_msj);
	    Button btnYes=(Button)layout.findViewById(R.id.btn_yes);
	    txtMsj.setText(mensaje);
	    
	    btnYes.setOnClickListener(new View.OnClickListener() {
		     public void onClick(View view) {
		    	 popDialog.dismiss();
		     }
		});
	    popDialog.show();
	  
	}
	
	/**
	 * getActiveNetworkInfo returns null when no network is active, which counts as unavailable, as
	 * does a network that is present but not connected.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * The public (View) signature is the one an android:onClick layout attribute requires. The
	 * checks on estudianteSesion here and below guard every web-service call that reads the
	 * student.
	 */
	public void validarProgramacion(View view){
		if (estudianteSesion!=null) {
			new consultas().execute(ConstantesVista.MENU_PROGRAMACION);
		} else {
			popup("Fallo la validación");
		}	
	}
	
	public void validarInscripcion(View view){
		if (estudianteSesion!=null) {
			new consultas().execute(ConstantesVista.MENU_INSCRIPCION);
		} else {
			popup("Fallo la validación");
		}	
	}
	
	public void validarExcusas(View view){
		if (estudianteSesion!=null) {
			new consultas().execute(ConstantesVista.MENU_EXCUSAS);
		} else {
			popup("Fallo la validación");
		}	
	}
	
	public void validarRequisitos(View view){
		if (estudianteSesion!=null) {
			new consultas().execute(ConstantesVista.MENU_REQUISITOS);
		} else {
			popup("Fallo la validación");
		}	
	}
	
	/**
	 * A fresh instance is made per click, so every field starts as null or false. Fields a code
	 * does not fill keep those defaults in the Intent; for example, code 600 leaves isFecha false.
	 */
	private class consultas extends AsyncTask<Integer, Integer, Integer> {
		private ProgressDialog pDialogo;
		private TipoUsuarioWS tipoUsuario;
		private AnoSemestreAcademicoWS anoSemestre;
		private String msjServicioSancionado;
		//datos Programar
		private ArrayList<ServiciosComedoresWS> servicios;
		private PeriodoComedoresWS periodo;
		//Inscripcion
		private boolean isInscripcion;
		private boolean isFecha;
		private ArrayList<CodigosUbicacionWS> departamentos;
		private ArrayList<CodigosUbicacionWS> nemotecnicas;
		private ArrayList<CodigosUbicacionWS> sufijos;
		private ArrayList<CodigosUbicacionWS> coordenadas;
		private ArrayList<ServiciosComedoresWS> serviciosSancionados;
		private boolean isAntesPeriodo;
		//excusas comedores
		private boolean isSemestre;
		private String fechaHoy;
		private String horasMin;
		private ArrayList<ServiciosComedoresWS> serviciosHabilitados; 
		
		/**
		 * The dialog is shown before setContentView so the custom layout replaces the one
		 * ProgressDialog installs when first shown. Making it non-cancelable keeps the user
		 * waiting until onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			pDialogo = new ProgressDialog(context);
			pDialogo.show();
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			ConexionWS consultaWS=new ConexionWS();
			Integer codigo=params[0];
			// Code 1 short-circuits all queries when offline, and onPostExecute maps it to the
			// connection-failure message.
			if(!isNetworkAvailable()){
				return 1;
			}
			try {
				// The order matters: tipoUsuario needs anoSemestre's year and period, and the
				// sanctioned-services query needs tipoUsuario's document type. A null from an
				// earlier call throws, is caught below and becomes code 2.
				anoSemestre=consultaWS.invocarAnoSemestre("consultarAnoSemestre");
				tipoUsuario=consultaWS.invocarTipoUsuario(estudianteSesion.getCodigoEstudiante(), estudianteSesion.getCodigoPrograma(), estudianteSesion.getCodigoSede(), anoSemestre.getAno(), anoSemestre.getPeriodo(), "tipoUsuarioEst");
				periodo=consultaWS.invocarPeriodoComedores("consultarPerido");
				// Without a period the active services are still queried, passing 0 in place of
				// periodo.getNumeroDias().
				if(periodo!=null){
					servicios=consultaWS.invocarServicios("consultaServiciosActivos", periodo.getNumeroDias());
				}else{
					servicios=consultaWS.invocarServicios("consultaServiciosActivos", 0);
					
				}
				//consulta de servicios bloqueados por sancion
				serviciosSancionados=consultaWS.invocarServiciosBloqueados(estudianteSesion.getCodigoEstudiante(), tipoUsuario.getCodigoTipoDocumento(), anoSemestre.getAno(), anoSemestre.getPeriodo(), "consultaServiciosBloqueados");
				// The sanction message is fetched only when at least one service is blocked;
				// otherwise msjServicioSancionado stays null.
				if(serviciosSancionados!=null && serviciosSancionados.size()>0){
					msjServicioSancionado=consultaWS.invocarParametroComedores("mensajeInscripcion", "parametroComedores");
				}
				
				// Programming needs nothing beyond the shared data, so code 600 returns right
				// away.
				if (codigo==ConstantesVista.MENU_PROGRAMACION) {
					return codigo;
				}else if  (codigo==ConstantesVista.MENU_INSCRIPCION) {
					isInscripcion=consultaWS.isInscripcion(12, estudianteSesion.getCodigoEstudiante(), 
							anoSemestre.getAno(), anoSemestre.getPeriodo(), "isInscripcion");
					isFecha=consultaWS.isFechaInscripcion(anoSemestre.getFechaInicioInscripciones(), anoSemestre.getFechaFinInscripciones(), "validarFechas");
					departamentos=consultaWS.invocarDepartamentosYMunicipios(1, "consultarDepartamentos");//consulta los departamentos
					nemotecnicas=consultaWS.invocarNemotecnicos("getNemotecnicos");
					sufijos=consultaWS.invocarSufijos("getSufijos");
					coordenadas=consultaWS.invocarCoordenadas("getCoordenadas");
					
					// The before-period check runs only when the date validation fails, so
					// isAntesPeriodo is false whenever isFecha is true.
					if (!isFecha) {
						isAntesPeriodo=consultaWS.isFechaInscripcion(anoSemestre.getFechaInicioInscripciones(), "fechaActual", "validarFechaAntesPeriodo");
					}
				} else if (codigo==ConstantesVista.MENU_EXCUSAS) {
					//los servicios habilitados solo se consultan si hay inscripcion y el semestre no ha terminado
					isInscripcion=consultaWS.isInscripcion(12, estudianteSesion.getCodigoEstudiante(), 
							anoSemestre.getAno(), anoSemestre.getPeriodo(), "isInscripcion");
					isSemestre=consultaWS.isSemestreTerminado("isSemestreTerminado");
					
					// Hours, server date and enabled services are fetched only when the semester
					// is not finished and an inscription exists. In any other combination they
					// stay null.
					if (!isSemestre && isInscripcion) {
						horasMin=consultaWS.invocarParametroComedores("horasMinimas", "parametroComedores");
						fechaHoy=consultaWS.fechaActual("horaServidor");
						serviciosHabilitados=consultaWS.invocarServiciosSolicitados(anoSemestre.getAno(), anoSemestre.getPeriodo(), 
								estudianteSesion.getCodigoEstudiante(), tipoUsuario.getCodigoTipoDocumento(), 
								"consultaServiciosHabilitados");
					}
				} else if (codigo==ConstantesVista.MENU_REQUISITOS) {
					// Requirements uses the same date logic as code 700 without the inscription
					// and location lookups.
					isFecha=consultaWS.isFechaInscripcion(anoSemestre.getFechaInicioInscripciones(), anoSemestre.getFechaFinInscripciones(), "validarFechas");
					if (!isFecha) {
						isAntesPeriodo=consultaWS.isFechaInscripcion(anoSemestre.getFechaInicioInscripciones(), "fechaActual", "validarFechaAntesPeriodo");
					}
				}
				
			} catch (Exception e) {
				// Any exception from any query ends the whole task as code 2; values fetched
				// before the failure are discarded with the task.
				e.printStackTrace();
				return 2;
			}
			return codigo;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// onStop finished the screen while the task ran: its dialog is gone and nothing opens
			if (isFinishing()) return;
			pDialogo.dismiss();
			//1: sin conexion, 2: fallo la consulta
			if(result.equals(1) || result.equals(2)){
				// Both failure codes show the same connection-failure message and start no screen.
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
				return;
			}
			if(result==ConstantesVista.MENU_PROGRAMACION){
				Intent i = new Intent(context, ProgramacionComedoresActivity.class);
				i.putExtra("PERIODO", periodo);
				i.putExtra("IsINSCRITO", isInscrito);
				i.putExtra("ESTUDIANTE", estudianteSesion);
				// With no period, the programming screen receives the year-semester instead of the
				// services list, so exactly one of ANOSEMESTRE or SERVICIOS is present.
				if(periodo==null){
					i.putExtra("ANOSEMESTRE", anoSemestre);
				}else{
					i.putParcelableArrayListExtra("SERVICIOS", servicios);
				}
				startActivity(i);
			} else if (result==ConstantesVista.MENU_INSCRIPCION) {
				if(result.equals(1) || result.equals(2)){
					popup(context.getResources().getString(R.string.label_msj_fallo_cox));
				} else {
					// These keys must match the ones InscripcionActivity reads from its extras.
					Intent i = new Intent(context, InscripcionActivity.class);
					i.putExtra("PERIODO", periodo);
					i.putExtra("IsINSCRIPCION", isInscripcion);
					i.putExtra("IsFECHA", isFecha);
					i.putExtra("IsANTESPERIODO", isAntesPeriodo);
					i.putExtra("ESTUDIANTE", estudianteSesion);
					i.putExtra("ANOSEMESTRE", anoSemestre);
					i.putExtra("TIPOUSUARIO", tipoUsuario);
					i.putExtra("MSJSANCION", msjServicioSancionado);
					i.putExtra("IsINSCRITO", isInscrito);
					i.putParcelableArrayListExtra("SERVICIOS", servicios);
					i.putParcelableArrayListExtra("SERVICIOSANCIONADOS", serviciosSancionados);
					i.putParcelableArrayListExtra("DEPARTAMENTOS", departamentos);
					i.putParcelableArrayListExtra("NEMOTECNICAS", nemotecnicas);
					i.putParcelableArrayListExtra("COORDENADAS", coordenadas);
					i.putParcelableArrayListExtra("SUFIJOS", sufijos);
					startActivity(i);
				}
			} else if(result==ConstantesVista.MENU_EXCUSAS) {
				if(result.equals(1) || result.equals(2)){
					popup(context.getResources().getString(R.string.label_msj_fallo_cox));
				} else {
					Intent i = new Intent(context, ExcusasComedoresActivity.class);
					i.putExtra("ESTUDIANTE", estudianteSesion);
					i.putExtra("IsINSCRIPCION", isInscripcion);
					i.putExtra("IsSEMESTRE", isSemestre);
					i.putExtra("ANOSEMESTRE", anoSemestre);
					i.putExtra("TIPOUSUARIO", tipoUsuario);
					i.putExtra("IsINSCRITO", isInscrito);
					// This mirrors the condition in doInBackground, so the three extras are sent
					// only when they were fetched. For example, isSemestre=false with
					// isInscripcion=true adds HORAMIN, FECHAHOY and SERVICIOSHABILITADOS; any
					// other combination omits them.
					if(!isSemestre && isInscripcion){
						i.putExtra("HORAMIN", horasMin);
						i.putExtra("FECHAHOY", fechaHoy);
						i.putParcelableArrayListExtra("SERVICIOSHABILITADOS", serviciosHabilitados);
					}
					startActivity(i);
				}
				
			}else if(result==ConstantesVista.MENU_REQUISITOS) {
				if(result.equals(1) || result.equals(2)){
					popup(context.getResources().getString(R.string.label_msj_fallo_cox));
				} else {
					// The requirements screen gets the date flags computed under code 900 together
					// with the shared identity data.
					Intent i = new Intent(context, CertificadoRequisitosActivity.class);
					i.putExtra("ESTUDIANTE", estudianteSesion);
					i.putExtra("ANOSEMESTRE", anoSemestre);
					i.putExtra("TIPOUSUARIO", tipoUsuario);
					i.putExtra("IsFECHA", isFecha);
					i.putExtra("IsANTESPERIODO", isAntesPeriodo);
					i.putExtra("IsINSCRITO", isInscrito);
					startActivity(i);
				}
			}
		}
	}
}
