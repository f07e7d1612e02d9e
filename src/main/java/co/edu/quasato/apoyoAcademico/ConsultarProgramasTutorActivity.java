/*
 * Lists the academic programs of the student passed in the launching Intent and opens the subjects
 * screen for a tapped program. onCreate fills the header and registers a receiver for the
 * LANZAR_HILO_PROGRAMAS broadcast. Each broadcast starts Consultas with code 4, which fetches the
 * programs on a worker thread and then binds them to ProgramasAdapter or shows the empty view.
 * Tapping a row stores the program in programaSel and starts Consultas with code 8, whose result
 * replaces the current view in RegistroConsultaTutorActivity.group with
 * ConsultarAsignaturasActivity. Failure codes show a popup, the menu offers logout and help
 * dialogs, and Back is handed to the same group.
 */
package co.edu.quasato.apoyoAcademico;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ProgramaAsignaturasWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;

public class ConsultarProgramasTutorActivity extends Activity {

	/**
	 * Student from the ESTUDIANTE extra. Its campus code and student code are the arguments of the
	 * programs query, and it is forwarded to the subjects screen.
	 */
	private EstudianteUisWs estudianteSesion;
	private Context context;
	private ListView listaProgramas;
	/**
	 * Program from the last tapped row; it is set on the UI thread before Consultas runs with code
	 * 8 and read in onPostExecute.
	 */
	private ProgramaAsignaturasWS programaSel;
	private ProgramasAdapter myAdapter;
	/**
	 * Programs from the last code 4 run whose call did not throw; written in doInBackground and
	 * read in onPostExecute after the task ends.
	 */
	private ArrayList<ProgramaAsignaturasWS> programas;
	
	/**
	 * onCreate sets no adapter, so the list is filled only after this broadcast arrives. Every
	 * delivery starts a new Consultas, so two broadcasts give two requests and two progress
	 * dialogs.
	 */
	BroadcastReceiver LanzarMiHiloReceiver = new BroadcastReceiver(){
        public void onReceive(Context context, Intent intent) {
        	Consultas c = new Consultas();
	        c.execute(4);
        }
    };
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultar_programas_tutor);
		context = this;
		
		// getExtras() must carry ESTUDIANTE; it is dereferenced right away for the header text.
		Bundle extras = getIntent().getExtras();
		estudianteSesion = extras.getParcelable("ESTUDIANTE");
		
		TextView estudiante = (TextView) findViewById(R.id.estudiante);
		estudiante.setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());
		
		IntentFilter filter = new IntentFilter("LANZAR_HILO_PROGRAMAS");
		// From API 33, a receiver registered in code takes an export flag, and
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Older versions use only the
		// two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(LanzarMiHiloReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(LanzarMiHiloReceiver, filter);
		}
		
		listaProgramas = (ListView) findViewById(R.id.list);
		
		

		
		
	}
	
	@Override
	protected void onDestroy() {
	    // Pairs with the registration in onCreate; without it the receiver would outlive the
	    // activity and be reported as leaked.
	    unregisterReceiver(LanzarMiHiloReceiver);
	    super.onDestroy();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.ayuda, menu);
	    return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    return true;
	}

	/* Handles item selections */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Returns true for every item, so unmatched ids never reach the default handling.
	    switch (item.getItemId()) {
	    case R.id.salir:
	    	this.popupSalir();
	    	break;
	    case R.id.ayuda:
	    	this.popupAyuda();
	    	break;
	    }
	    return true;
	}

	
	private void popupSalir (){
		
		final Dialog popDialog;
		LayoutInflater inflater ; 
		View layout ; 
		TextView txtMsj;  
		Button btnAceptar; 
		Button btnCancelar;
		
		// Built on the hosting activity from getParent(), like every dialog in this class.
		popDialog = new Dialog(this.getParent());
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.popop_ok_cancel, (ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		btnAceptar = (Button) layout.findViewById(R.id.btn_ok);
		btnCancelar = (Button) layout.findViewById(R.id.btn_cancelar);
		btnAceptar.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));
		
		btnAceptar.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				// Logout order: close the dialog, clear every key in MyPrefs with a synchronous
				// commit, start the login screen, then finish ModulosActivity.fa and this activity
				// so Back cannot return to them.
				popDialog.dismiss();
				
				SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		    	Editor ed = preferences.edit();
		    	ed.clear();  
		    	ed.commit();
		    	
				Intent intent = new Intent().setClass(ConsultarProgramasTutorActivity.this, LoginActivity.class);
				startActivity(intent);
				
				ModulosActivity.fa.finish(); 
				ConsultarProgramasTutorActivity.this.finish();
			}
		});
		
		btnCancelar.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				popDialog.cancel();
			}
		});
		
		
		popDialog.show();
	}
	
	private void popupAyuda(){
		
		final Dialog popDialog;
		LayoutInflater inflater ; 
		View layout ; 
		TextView txtMsj;  
		Button btnClose; 
		
		popDialog = new Dialog(this.getParent());
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.help, (ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		btnClose = (Button) layout.findViewById(R.id.btn_yes);
		btnClose.setText(context.getResources().getString(R.string.label_aceptar));
		// The single button, btn_yes, only dismisses the dialog; the text is the programs-tutor
		// help string.
		txtMsj.setText(context.getResources().getString(R.string.label_msj_ayuda_consultar_programas_tutor));
		
		btnClose.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		
		popDialog.show();
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed and handed to the hosting group's back(); returning true keeps the
		// default handling from finishing this activity.
		switch (keyCode) {
		    case KeyEvent.KEYCODE_BACK:
		    	RegistroConsultaTutorActivity.group.back();
		        return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * One-button message dialog used by onPostExecute for failure codes 1 and 2.
	 */
	private void popup(String msj){
		
		final Dialog popDialog;
		LayoutInflater inflater ; 
		View layout ; 
		TextView txtMsj;  
		Button btnAceptar; 
		
		popDialog = new Dialog(this.getParent());
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		layout = inflater.inflate(R.layout.popup_ok, (ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		btnAceptar = (Button) layout.findViewById(R.id.btn_yes);
		txtMsj.setText(msj);
		
		btnAceptar.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		
		popDialog.show();
	}
	
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    // A null value means there is no default network; the result is true only when a network
	    // exists and is connected. It runs on the worker thread from doInBackground.
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Background query: code 4 loads the programs and code 8 only opens the subjects screen for
	 * programaSel; with no network either becomes 1, and 4 becomes 2 if the call throws.
	 */
	class Consultas extends AsyncTask<Integer, Void, Integer>{

		
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, unless the activity is finishing
		 * by then.
		 */
		private ProgressDialog pDialog;
		
		/*Antes de comenzar en el hilo, creamos la barra de progreso.*/
		@Override
		protected void onPreExecute(){
	        super.onPreExecute();
	        // setContentView has to follow show(): ProgressDialog installs its own layout on first
	        // show and would overwrite the custom one. Being non-cancelable, the dialog cannot be
	        // closed while the request runs.
	        pDialog = new ProgressDialog(ConsultarProgramasTutorActivity.this.getParent());
	        pDialog.show();
	        pDialog.setContentView(R.layout.custom_progressdialog);
	        pDialog.setCancelable(false);
	    }
		
		/**
		 * action: tipo de consulta que va a realizar.<br>
		 * 1: sin conexion a internet.
		 * 2: Manejo error
		 * 4:  invocar programas tutor
		 * 8:  ir asignaturasTutor
		 * @param action
		 */
		@Override
		protected Integer doInBackground(Integer... action){
			// Code 8 has no case in the switch, so with a network it is returned as 8 and no call
			// is made.
			Integer operacion = action[0];
	        try{	            
	            //VERIFICAMOS QUE EXISTE CONEXION A INTERNET, Y NOS DIRIGIMOS A LA OPERACION RESPECTIVA.
            	if (!isNetworkAvailable()){
                	operacion = 1;
                }
            	//EN OTRO CASO REALIZAMOS LA LLAMADA AL WS.
        		else{
        			ConexionWS conexionWS = new ConexionWS();
        			
        			switch(operacion)	{
        			
        				case 4: // invocarProgramasTutor.

        					// Writes programas on the worker thread; onPostExecute reads it on the
        					// UI thread afterwards. If the call throws, the code becomes 2 and the
        					// previous value of programas is kept.
        					programas = conexionWS.invocarProgramasTutor(estudianteSesion.getCodigoSede(),estudianteSesion.getCodigoEstudiante(),"programasGruposTutor");
        					
        				break;
        			   
        			}
        		}   
	        }catch (Exception e) {
	            // print writes the message with no newline; any thrown call ends as code 2.
	            System.out.print(e.getMessage());
	            operacion = 2;
	        }
	        return operacion;
		}
		
		/*Una vez finalizado doInBackground, podemos comprobar la respuesta y mostrar
		 * un dialogo al usuario.
		 *  It is executed in UI thread, so can change UI*/
	    @Override
	    protected void onPostExecute(Integer result){
	    	// The module finished on stop while the task ran: its window is gone
	    	if (isFinishing()) return;
	    	pDialog.dismiss();
	    	//SI SE REALIZO LA OPERACION CORRECTAMENTE Y EXISTE CONEXION A INC. A DONDE SE DEBE REDIRECCIONAR.
	    	if(result == 4){
	    		 
	    		 // Binding needs a non-null, non-empty list. For example, a service result of zero
	    		 // programs takes the else branch and shows emptyListView. Each successful load
	    		 // builds a new adapter rather than updating the old one.
	    		 if(programas!=null && programas.size()>0 ){ // hay programas
	    			 
	    			 
	    			 myAdapter = new ProgramasAdapter(ConsultarProgramasTutorActivity.this,programas); 
	    			 listaProgramas.setAdapter(myAdapter);
	    			 listaProgramas.setItemsCanFocus(true);
	    			 
	    		 }
	    		 //no hay programas
	    		 else{
	    			
	    			 listaProgramas.setAdapter(null);
	    			 listaProgramas.setEmptyView(findViewById(R.id.emptyListView));
	    			 
	    		 }

	    	}
	    	else if(result == 8){ // ir asignaturasTutor
	    		
	    		
		    	
    			 	// Only ESTUDIANTE and PROGRAMA are passed; PROGRAMA is the program from the
    			 	// last tap.
    			 	Intent i = new Intent(context,ConsultarAsignaturasActivity.class);	    	     
    	    	    i.putExtra("ESTUDIANTE", estudianteSesion);
	     	    	i.putExtra("PROGRAMA", programaSel);
	     	    	
	     	    	// Shown in the group under its own key, so the program list stays for back.
	     	    	RegistroConsultaTutorActivity.group.replaceView("consultarAsignaturasActivity",i); 
    			
	    	}
	    	//EN OTRO CASO MOSTRAMOS DIALOGO CON MENSAJE.
	    	else{
	    		 
	    		 //si no hay conexion a internet
	    		if(result==1){
	    			// Both failure codes show the same connection failure string.
	    			ConsultarProgramasTutorActivity.this.popup(ConsultarProgramasTutorActivity.this.context.getResources().getString(R.string.label_msj_fallo_cox));
	    		}
	    		//si ocurre un error en la conexion
	    		else if(result==2){
	    			ConsultarProgramasTutorActivity.this.popup(ConsultarProgramasTutorActivity.this.context.getResources().getString(R.string.label_msj_fallo_cox));
	    		}
	    	}
    	 }
	
	}
	
	
//*******************************************************************************************************
//ADAPTER******************************************************************************************************************
	private class ProgramasAdapter extends BaseAdapter {
		
		/**
		 * Replaced in the constructor by the caller's list, which is shared, not copied.
		 */
		ArrayList<ProgramaAsignaturasWS> progrmasMostrar = new ArrayList<ProgramaAsignaturasWS>();
		public  LayoutInflater inflater;
		
		public ProgramasAdapter(Activity a, ArrayList<ProgramaAsignaturasWS> _nrcs) {
			this.progrmasMostrar = _nrcs;
        	this.inflater = (LayoutInflater)  a.getSystemService(LAYOUT_INFLATER_SERVICE);
        	
		}

		@Override
		public int getCount() {
			return progrmasMostrar.size();
		}

		/**
		 * getItem and getItemId return null and 0 for every row; selection goes through the
		 * listener set in getView.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;
			
			// A row is inflated only when no view is recycled or the recycled one lacks a holder.
			// It is inflated with no parent and made clickable and focusable so its own listener
			// gets taps.
			if(v==null || v.getTag()==null ){
				holder = new ViewHolder();
		        v = inflater.inflate(R.layout.list_item_programas_tutor, null);
		        v.setClickable(true);
		        v.setFocusable(true);
		        
		        holder.programa = (TextView) v.findViewById(R.id.programa);
		        
		       
				v.setTag(holder);
			}
			else {
				holder=(ViewHolder)v.getTag();
			}
			
			// el listener se asigna en cada llamada para que use la posicion actual de la vista reciclada
			v.setOnClickListener(new OnClickListener() {
		        public void onClick(View view) {
		        	
		        
		        	// Every row is selectable; there is no active check here. Example: tapping
		        	// position 1 stores progrmasMostrar.get(1) in programaSel and runs Consultas
		        	// with code 8, which opens the subjects screen when online.
		        	programaSel = progrmasMostrar.get(position);
		        	
		        	Consultas c = new Consultas();
			        c.execute(8);
			         
			    }
	        });
			
			holder.programa.setText(progrmasMostrar.get(position).getNombrePrograma());
			

			return v;
		}
		
		/**
		 * Caches the program TextView in the row tag, so findViewById runs once per inflated row.
		 */
		public class ViewHolder{
			
			TextView programa;
		}

	}
}
