/*
 * Shows the groups of one subject for the student, program and subject passed in the launching
 * Intent, and lets a tap on an active group open that group's screen. onCreate reads the four
 * extras, fills the header texts and binds the group list to ProgramasAdapter. Each row's click
 * listener stores the tapped group in grupoSel and starts Consultas with code 4. Consultas checks
 * the network and fetches the server date on a worker thread, then on the UI thread either
 * replaces the current view in RegistroConsultaTutorActivity.group with ConsultarGrupoActivity,
 * passing student, program, subject, group and date, or shows a failure popup. The options menu
 * offers logout and help dialogs, and Back is handed to the same group.
 */
package co.edu.quasato.apoyoAcademico;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.GrupoWS;
import co.edu.quasato.clasesWS.ProgramaAsignaturasWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;

public class ConsultarGrupoAsignaturaActivity extends Activity{
	
	
	/**
	 * Student, program and subject come from Parcelable extras; all three are dereferenced in
	 * onCreate for the header and are later forwarded unchanged in the navigation Intent.
	 */
	private EstudianteUisWs estudianteSesion;
	private ProgramaAsignaturasWS programaSel;
	private CodigosUbicacionWS asignaturaSel; 
	/**
	 * Group from the last tap on an active row; it is set on the UI thread before Consultas starts
	 * and read in onPostExecute to build the next screen's extras.
	 */
	private GrupoWS grupoSel; 
	/**
	 * Groups from the GRUPOS extra; the adapter reads this same list through getCount, so it must
	 * be non-null whenever a program is present.
	 */
	private ArrayList<GrupoWS> grupos;
	private Context context;
	private ListView listaGrupos;
	private ProgramasAdapter myAdapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grupo_asignatura);
		context = this;
		
		// getExtras() must be non-null and carry ESTUDIANTE, PROGRAMA, ASIGNATURA and GRUPOS; the
		// first three are dereferenced for the header texts below with no null check.
		Bundle extras = getIntent().getExtras();
		estudianteSesion = extras.getParcelable("ESTUDIANTE");
		programaSel = extras.getParcelable("PROGRAMA");
		asignaturaSel = extras.getParcelable("ASIGNATURA");
		grupos = extras.getParcelableArrayList("GRUPOS");
		
		TextView estudiante = (TextView) findViewById(R.id.estudiante);
		// Header is the code, a space, a dash, a space and the full name; for example code 2151234
		// gives "2151234 - " followed by the name.
		estudiante.setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());
		
		TextView nombrePrograma = (TextView) findViewById(R.id.nombrePrograma);
		nombrePrograma.setText(programaSel.getNombrePrograma());
		
		TextView nombreAsignatura = (TextView) findViewById(R.id.nombreAsignatura);
		nombreAsignatura.setText(asignaturaSel.getNombre());
		
		listaGrupos = (ListView) findViewById(R.id.list);
		
		// The list is bound only when a program was passed; otherwise it gets no adapter and shows
		// emptyListView. setItemsCanFocus(true) lets the focusable rows built in getView take
		// focus.
		if( programaSel != null ){
			myAdapter = new ProgramasAdapter(this,grupos);
			listaGrupos.setAdapter(myAdapter);
			listaGrupos.setItemsCanFocus(true);
		}
		else{
			listaGrupos.setAdapter(null);
			listaGrupos.setEmptyView(findViewById(R.id.emptyListView));
		}

		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed and passed to the hosting group's back(). Returning true stops the
		// default handling, which would finish this activity.
		switch (keyCode) {
		    case KeyEvent.KEYCODE_BACK:
		    	RegistroConsultaTutorActivity.group.back();
		        return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // The ayuda menu resource supplies the salir and ayuda items handled in
	    // onOptionsItemSelected.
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
	    // Returns true for every item, including ids not matched here, so no selection reaches the
	    // default handling.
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
		
		// Built on getParent(), the hosting activity, so the dialog uses that activity's window;
		// the help, message and progress dialogs here follow the same rule.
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
				// Logout order: the dialog is dismissed first so it is not left on a finishing
				// window, then every key in MyPrefs is removed with a synchronous commit before
				// the login screen starts.
				popDialog.dismiss();
				SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		    	Editor ed = preferences.edit();
		    	ed.clear();  
		    	ed.commit();

				Intent intent = new Intent().setClass(ConsultarGrupoAsignaturaActivity.this, LoginActivity.class);
				startActivity(intent);
				
				// Finishes the activity held in ModulosActivity.fa and then this one, so Back from
				// the login screen does not return to the modules.
				ModulosActivity.fa.finish(); 
				ConsultarGrupoAsignaturaActivity.this.finish();
			}
		});
		
		btnCancelar.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// cancel() only closes the dialog; the stored preferences and the session stay as
				// they were.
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
		// The single button, btn_yes, only dismisses the dialog; the text is the subject-group
		// help string.
		txtMsj.setText(context.getResources().getString(R.string.label_msj_ayuda_consultar_grupo_tutor));
		
		btnClose.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		
		popDialog.show();
	}

	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo() returns null when there is no default network, so the null test
	    // comes first. The result is true only for an existing, connected network. It is called
	    // from doInBackground, on the worker thread.
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Shows msj in a one-button dialog; onPostExecute uses it for failure codes 1 and 2.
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
	
	/**
	 * Started only as new Consultas().execute(4) from a group row. Example: with no network,
	 * doInBackground returns 1 and onPostExecute shows the connection failure text. With a network
	 * and a call that does not throw, it returns 4 and navigates.
	 */
	class Consultas extends AsyncTask<Integer, Void, Integer>{

		
		private ProgressDialog pDialog;
		/**
		 * Server date from the last code 4 run, sent as the FECHA extra; it stays null if the call
		 * threw.
		 */
		private String hoy;
		
		/*Antes de comenzar en el hilo, creamos la barra de progreso.*/
		@Override
		protected void onPreExecute(){
	        super.onPreExecute();
	        // show() must come before setContentView because ProgressDialog installs its own
	        // layout when first shown, which would replace one set earlier. setCancelable(false)
	        // keeps Back from closing it while the request runs.
	        pDialog = new ProgressDialog(ConsultarGrupoAsignaturaActivity.this.getParent());
	        pDialog.show();
	        pDialog.setContentView(R.layout.custom_progressdialog);
	        pDialog.setCancelable(false);
	    }
		
		/**
		 * action: tipo de consulta que va a realizar.<br>
		 * 1: sin conexion a internet.
		 * 2: Manejo error
		 * 4:  consultar la fecha del servidor e ir al grupo
		 * 
		 * @param action
		 */
		@Override
		protected Integer doInBackground(Integer... action){
			// A requested code that has no case below is returned unchanged, so the switch only
			// chooses which call is made.
			Integer operacion = action[0];
	        try{	            
	            //VERIFICAMOS QUE EXISTE CONEXION A INTERNET, Y NOS DIRIGIMOS A LA OPERACION RESPECTIVA.
            	if (!isNetworkAvailable()){
                	operacion = 1;
                }
            	//EN OTRO CASO REALIZAMOS LA LLAMADA AL WS.
        		else{
        			switch(operacion)	{
        			case 4: // fecha actual del servidor.
        				// Writes hoy on the worker thread; onPostExecute reads it on the UI thread
        				// after the task has finished. If the call throws, the exception is
        				// printed and the code becomes 2, so the error message is shown.
        				hoy = new ConexionWS().fechaActual("horaServidor");
        				
        				
        			   			
        				break;
        			}
        		}      
	        }catch (Exception e) {
	            // print writes the message with no newline; the code is then forced to 2, whatever
	            // was requested.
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
	    		 
	    		 // The extras reuse the keys this activity read, plus GRUPO from the tapped row
	    		 // and FECHA from hoy. replaceView swaps the group's current view for the one
	    		 // under consultarGrupoActivity.
	    		 Intent i = new Intent(context,ConsultarGrupoActivity.class);	    	     
    	    	    i.putExtra("ESTUDIANTE", estudianteSesion);
    	    	    i.putExtra("PROGRAMA", programaSel);
    	    	    i.putExtra("ASIGNATURA", asignaturaSel);
    	    	    i.putExtra("GRUPO", grupoSel);
    	    	    i.putExtra("FECHA", hoy);
    	    	    
    	    	    
        	     	RegistroConsultaTutorActivity.group.replaceView("consultarGrupoActivity",i); 
	    	}
	    	//EN OTRO CASO MOSTRAMOS DIALOGO CON MENSAJE.
	    	else{
	    		 
	    		 //si no hay conexion a internet
	    		if(result==1){
	    			// Codes 1 and 2 show the same connection failure string, so having no network
	    			// and a call that throws look the same to the user.
	    			ConsultarGrupoAsignaturaActivity.this.popup(ConsultarGrupoAsignaturaActivity.this.context.getResources().getString(R.string.label_msj_fallo_cox));
	    		}
	    		//si ocurre un error en la conexion
	    		else if(result==2){
	    			ConsultarGrupoAsignaturaActivity.this.popup(ConsultarGrupoAsignaturaActivity.this.context.getResources().getString(R.string.label_msj_fallo_cox));
	    		}
	    	}
    	 }
	
	}
	

	
	
	private class ProgramasAdapter extends BaseAdapter {
		
		/**
		 * The empty initial list is replaced in the constructor by the caller's list, which is
		 * shared, not copied.
		 */
		ArrayList<GrupoWS> gruposMostrar = new ArrayList<GrupoWS>();
		public  LayoutInflater inflater;
		
		public ProgramasAdapter(Activity a, ArrayList<GrupoWS> _grupos) {
			this.gruposMostrar = _grupos;
        	this.inflater = (LayoutInflater)  a.getSystemService(LAYOUT_INFLATER_SERVICE);
        	
		}

		@Override
		public int getCount() {
			return gruposMostrar.size();
		}

		/**
		 * getItem returns null and getItemId returns 0 for every position; rows are acted on
		 * through the listener set in getView instead.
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
			
			// A row is inflated only when there is nothing to recycle or the recycled view has no
			// holder; otherwise the cached TextViews are reused.
			if(v==null || v.getTag()==null ){
				holder = new ViewHolder();
		        // Inflated with no parent, so the row layout's root layout parameters are not
		        // applied. Making the row clickable and focusable lets its own listener receive
		        // taps.
		        v = inflater.inflate(R.layout.list_item_grupo_tutor, null);
		        v.setClickable(true);
		        v.setFocusable(true);
		        
		        holder.grupo = (TextView) v.findViewById(R.id.grupo);
		        holder.estado= (TextView) v.findViewById(R.id.estado);
		       
				v.setTag(holder);
			}
			else {
				holder=(ViewHolder)v.getTag();
			}
			
			// el listener se asigna en cada llamada para que use la posicion actual de la vista reciclada
			v.setOnClickListener(new OnClickListener() {
		        public void onClick(View view) {
		        	// Only active groups start a query, so tapping an INACTIVO row does nothing.
		        	// Example: tapping position 2 of an active group stores grupos.get(2) in
		        	// grupoSel and runs Consultas with code 4.
		        	if(gruposMostrar.get(position).isEstado()){
		        		
		        		grupoSel = gruposMostrar.get(position);
		        	
		        		Consultas c = new Consultas();
				        c.execute(4);
			         }
			    }
	        });
			
			holder.grupo.setText(gruposMostrar.get(position).getNombre());
			// The estado text is INACTIVO for inactive groups and cleared for active ones, since
			// rows are recycled.
			if(!gruposMostrar.get(position).isEstado()){
				holder.estado.setText("INACTIVO");
			}
			else{
				holder.estado.setText("");
			}

			return v;
		}
		
		/**
		 * Kept in the row tag so findViewById runs once per inflated row instead of on every
		 * getView call.
		 */
		public class ViewHolder{
			
			TextView grupo;
			TextView estado;
		}

	}
}
