/*
 * Lists the support programs passed in by the caller and lets the student either view a program's
 * requisites or start enrolling in it. Tapping a row's icon runs ConsultasPrograma with code 4,
 * which fetches the program's requisites for a dialog. Tapping the row itself runs it with code 8,
 * which loads the student's academic data, checks each requisite through
 * consultarInformacionRequisito and collects the failures. Both paths store the chosen program in
 * progSel first, and the background step passes its results to the UI step through activity
 * fields. Navigation goes through RegistroProgramaApoyoActivity.group: a failed check opens the
 * unmet-requisites screen, and a full pass opens the beneficiary data screen with the gathered
 * values.
 */
package co.edu.quasato.apoyoAcademico;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.DatosIncritoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ProgramaApoyoWS;
import co.edu.quasato.clasesWS.RequisitoExigidoWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs as a child of an activity group: every dialog is built on getParent(), and back and forward
 * navigation go through RegistroProgramaApoyoActivity.group.
 */
public class InscribirProgramaApoyoActivity extends Activity{
	/**
	 * Programs received in the PROGRAMAS extra; the adapter is built on this same list, so a list
	 * position indexes it directly.
	 */
	private ArrayList<ProgramaApoyoWS> programas;
	/**
	 * titulo shows a single header row above listProgramas and is made visible only when at least
	 * one program exists.
	 */
	private ListView titulo,listProgramas;
	private ArrayList<HashMap<String, String>> title;
	private ListAdapter  adapter_title;
	private Context context;
	private EstudianteUisWs estudianteSesion;
	/**
	 * Program chosen by the last tap; it is set before each ConsultasPrograma run and read by both
	 * the background and the UI steps.
	 */
	private ProgramaApoyoWS progSel;
	private ProgramasAdapter myadapter;
	/**
	 * Requisites fetched for display by a code 4 run; left null when the service returns none, so
	 * onPostExecute shows the no-requisite message instead.
	 */
	private List<RequisitoExigidoWS> requisitosBenf;
	/**
	 * Requisites the student fails; recreated empty at the start of each code 8 run, so results
	 * for an earlier program never carry over.
	 */
	private ArrayList<RequisitoExigidoWS> requisitosNoCumplidos;
	private DatosIncritoWS datosEst;
	/**
	 * Values handed to the beneficiary data screen, filled by validarPrograma only when every
	 * requisite passes.
	 */
	private String promedio,nivel,condicionalidad;
	/**
	 * Academic data row from the service: index 1 feeds promedio, index 2 nivel and index 3
	 * condicionalidad.
	 */
	private List<Object> datos;
	/**
	 * Requires the ESTUDIANTE and PROGRAMAS extras, since the student is dereferenced at once to
	 * fill the header text and the program list's size is read below.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inscribir_programa_apoyo);     
        context=this;
        Bundle bundle = getIntent().getExtras();
        estudianteSesion = (EstudianteUisWs) bundle.getParcelable("ESTUDIANTE");
        programas=bundle.getParcelableArrayList("PROGRAMAS");
        TextView est=(TextView) findViewById(R.id.estudiante);
        est.setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());
        listProgramas=(ListView) findViewById(R.id.list);
        titulo=(ListView) findViewById( R.id.listView1);
        ProgramasAdapter adapter;
		
        // The header is a one-row SimpleAdapter list whose two cells take the program and
        // closing-date labels, so it lines up with the program rows below it.
        title= new ArrayList<HashMap<String, String>>();
        HashMap<String, String> info = new HashMap<String, String>();
		info.put("programa", String.format(getResources().getString(R.string.label_programa)));
		info.put("fecha", String.format(getResources().getString(R.string.label_fecha_fin_inscripcion)));		
		title.add(info);
		adapter_title= new SimpleAdapter(this,title, R.layout.list_item_programas_title,
	            new String[] { "programa","fecha"}, new int[] { R.id.nombre,R.id.fecha});
		titulo.setAdapter(adapter_title);
		adapter =  new ProgramasAdapter(this,programas);
		listProgramas.setAdapter(adapter);
		listProgramas.setItemsCanFocus(true);
		myadapter=adapter;
		// With no programs the list shows emptyListView and the header is left as the layout
		// declares it; otherwise the header is made visible.
		if(programas.size()==0){
			listProgramas.setEmptyView(findViewById(R.id.emptyListView));
		}else{
			titulo.setVisibility(View.VISIBLE);
		}
	}
	
	  @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.ayuda, menu);
	        return true;
	    }

	  //Metodo encargado de escuchar por las acciones del control que se esta usando
	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Always returns true, so the selection counts as handled even when the item is
	        // neither salir nor ayuda.
	        int id = item.getItemId();
	        if (id == R.id.salir) {
	            popupSalir();
	        }else if (id == R.id.ayuda) {
	        	popupAyuda();
	        }
	        return true;
	    }
	  //Metodo encargado de mostrar un mensaje cuando se va a salir de la aplicacion
	  //cuando se da en aceptar se cierra la sesion y se vuelve al login, si se da en cancelar no pasa nada
	  private void popupSalir(){        
	        // The dialog uses the parent activity as its context because this activity runs inside
	        // a group hosted by that parent.
	        Dialog popDialog= new Dialog(this.getParent());	      
			LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			final View vista=layoutInflater.inflate(R.layout.popop_ok_cancel, (ViewGroup) findViewById(R.id.layout_ok_cancel));	        
			popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        popDialog.setContentView(vista);       
	        TextView txtMsj = (TextView)vista.findViewById(R.id.txt_msj);
			
	        final Button btnOk = (Button)vista.findViewById(R.id.btn_ok);
			Button btnCancelar= (Button)vista.findViewById(R.id.btn_cancelar);
			btnOk.setText(context.getResources().getString(R.string.label_aceptar));
			txtMsj.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));
			
			btnOk.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					popDialog.dismiss();				
					//logout
					SharedPreferences settings = getSharedPreferences("MyPrefs", 0);
					SharedPreferences.Editor editor = settings.edit();
					// Clearing the whole preferences file and committing it synchronously ends the
					// stored session before the login screen opens.
					editor.clear();
					editor.commit();
					
					//switch login
			    	Intent intent = new Intent().setClass(InscribirProgramaApoyoActivity.this,LoginActivity.class);
					startActivity(intent);
					// ModulosActivity.fa is a static handle to that activity; finishing it along
					// with this one keeps the user from coming back to the modules screen after
					// logout.
					ModulosActivity.fa.finish();
					InscribirProgramaApoyoActivity.this.finish();					
				}
			});
		
			btnCancelar.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Cancel only closes the dialog; the stored session is left untouched.
					popDialog.cancel();
				}
			});	        
	    popDialog.show(); 
	  }
	  //Metodo encargado de mostrar el mensaje de ayuda de la pantalla
	  private void popupAyuda(){        
	        Dialog popDialog= new Dialog(this.getParent());	      
			LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			final View vista=layoutInflater.inflate(R.layout.help, (ViewGroup) findViewById(R.id.layout_ok_cancel));	        
			popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        popDialog.setContentView(vista);       
	        TextView txtMsj = (TextView)vista.findViewById(R.id.txt_msj);
			
	        Button btnYes= (Button)vista.findViewById(R.id.btn_yes);
			btnYes.setText(context.getResources().getString(R.string.label_aceptar));
			// Only the help text and the button label are set here; everything else comes from the
			// help layout.
			txtMsj.setText(context.getResources().getString(R.string.label_msj_ayuda_programas_beneficiario));
			
			btnYes.setOnClickListener(new OnClickListener() {             	
				@Override
				public void onClick(View v) {
					popDialog.dismiss();		
					
				}
			});	        
			
	    popDialog.show(); 
	  }
	  //Metodo encargado de escuchar por los eventos del boton key
	  //Al darle el boton atras se regresa a la vista anterior del grupo
	  public boolean onKeyDown(int keyCode, KeyEvent event){
	        // Back is consumed and handed to the group, which shows its previous child view; any
	        // other key keeps the default handling.
	        if (keyCode == KeyEvent.KEYCODE_BACK){
	        	RegistroProgramaApoyoActivity.group.back();
	            return true;
	        }
	        return super.onKeyDown(keyCode, event);
	    }
	  //Metodo encargado de mostrar un pop-up con información genérica
	  private void popup(String text){        
	        Dialog popDialog= new Dialog(this.getParent());	      
			LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			// Shared one-button message dialog, used for the no-requisite message and for the
			// connection-failure message.
			final View vista=layoutInflater.inflate(R.layout.popup_ok, (ViewGroup) findViewById(R.id.layout_ok));	        
			popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popDialog.setContentView(vista);       
		    TextView txtMsj = (TextView)vista.findViewById(R.id.txt_msj);
			
		    final Button btnYes= (Button)vista.findViewById(R.id.btn_yes);
			txtMsj.setText(text);
			
			btnYes.setOnClickListener(new OnClickListener() {             	
				@Override
				public void onClick(View v) {
					popDialog.dismiss();		
					
				}
			});	        		
	      popDialog.show(); 
	  }
	//Metodo encargado de mostrar un pop-up con información genérica
	  //de los requisitos de los proximos programas a los que se puede inscribir
	  @SuppressWarnings("deprecation")
	  private void popupRequisitos(){        
	        // Final because the Regresar listener closes this dialog from inside an anonymous
	        // class.
	        final Dialog popDialog= new Dialog(this.getParent());	      
			LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, since the view becomes the dialog's content only after
			// its list has been filled.
			View vista=layoutInflater.inflate(R.layout.requisitos_beneficiario, null);
			SimpleAdapter adapter_info;
			ArrayList<HashMap<String, String>> info;
			popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
			TextView titulo=(TextView)vista.findViewById(R.id.titulo);
			// The title formats the requisite label with the selected program's name, so progSel
			// must already be set.
			titulo.setText(String.format(context.getResources().getString(R.string.label_msj_requisito),progSel.getNombre()));
			ListView list=(ListView) vista.findViewById(R.id.requisitos);
	        Button btnRegresar=(Button)vista.findViewById(R.id.btn_regresar);
	        btnRegresar.setOnClickListener(
	                new OnClickListener() {
	                    public void onClick(View v) {
	                    	popDialog.cancel();
	                    }
	                });
	         info= new ArrayList<HashMap<String, String>>();
		        HashMap<String, String> conf;
		        // Reached only after onPostExecute has checked that requisitosBenf is non-null and
		        // non-empty; each row shows the name plus indicative and value, e.g. an indicative
		        // Mínimo with value 3.0 shows as "Mínimo : 3.0".
		        for(RequisitoExigidoWS data:requisitosBenf){
		        	conf = new HashMap<String, String>();
		        	conf.put("nombre", data.getNombreRequisito());
		        	conf.put("indicativo",data.getIndicativo()+" : "+data.getValor());
		        	
		        	info.add(conf);
		        }
				adapter_info= new SimpleAdapter(context,info, R.layout.list_item_requisitos,
			            new String[] { "nombre","indicativo"}, new int[] { R.id.nombre,R.id.indicativo});
				list.setAdapter(adapter_info);
				 
				 popDialog.setContentView(vista);
				 popDialog.show();			 
	  }
	
	//Metodo encargado de preguntar si el dispositivo tiene conexion a internet
	  private boolean isNetworkAvailable() {
	        ConnectivityManager connectivityManager 
	              = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	        // Returns false when there is no active network or it is not connected; doInBackground
	        // then skips every service call and reports code 1.
	        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	    }
	 
	/**
	 * The request code passes through unchanged as the result: 4 fetches requisites for display
	 * and 8 validates enrollment, while 1 replaces it when offline and 2 when any call throws.
	 */
	class ConsultasPrograma extends AsyncTask<Integer, Void, Integer> {
		private ProgressDialog pDialog; 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Like the other dialogs, it is built on the parent activity's context.
			pDialog = new ProgressDialog(InscribirProgramaApoyoActivity.this.getParent());
			pDialog.show();
			// Set after show() so the custom layout replaces the content the progress dialog
			// builds when it is first shown.
			pDialog.setContentView(R.layout.custom_progressdialog);
			// Not cancelable, so the list cannot be tapped again until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			// The requested code is the default result; it is overwritten only on the offline and
			// exception paths.
			int response=params[0];			
			try {	
				if (!isNetworkAvailable()) {
					response=1;
				}else{
					ConexionWS connection=new ConexionWS();
					if(response==4){
						List<RequisitoExigidoWS> requisitos=connection.invocarRequesitosBenf(progSel.getCodigoProg(),"consultaRequisitosBenf");
						// An empty reply and a null reply both end as null here.
						if(requisitos!=null && requisitos.size()>0){
								requisitosBenf=requisitos;
						}else{
								requisitosBenf=null;
						}
					}else if(response==8){
						// A fresh list for each run; validarPrograma and
						// consultarInformacionRequisito append to it from this background thread.
						requisitosNoCumplidos=new ArrayList<>();
						validarPrograma(connection);
					}
				}	
			}catch (Exception e) {
				// Any exception, including a requisite value that fails to parse as a number,
				// becomes code 2 and shows the same message as being offline.
				System.out.print(e.getMessage());
				response=2;
			}		
			return response;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialog.dismiss();
			// Code 4 shows the requisites dialog, or a message naming the program when it has no
			// requisites.
			if(result==4){			
				if(requisitosBenf!=null && requisitosBenf.size()>0){
					popupRequisitos();
				}else{
					popup(String.format(context.getResources().getString(R.string.label_msj_no_requisito),progSel.getNombre()));				
				}
			}else if(result==8){
				
				// Any failed requisite sends the student to the unmet-requisites list; otherwise
				// the values collected by validarPrograma go to the beneficiary data screen.
				if(requisitosNoCumplidos.size()>0){
					Intent intent = new Intent(context,RequisitosBeneficiariosActivity.class);
					intent.putExtra( "NOMBREPROGRAMA",progSel.getNombre());
					intent.putParcelableArrayListExtra("REQUISITOS",requisitosNoCumplidos);
					intent.putExtra( "ESTUDIANTE", estudianteSesion);
					RegistroProgramaApoyoActivity.group.replaceView("requisitosBeneficiariosActivity", intent);
				}else if(requisitosNoCumplidos.size()==0){
					
					Intent intent = new Intent(context,DatosBeneficiarioActivity.class);
					intent.putExtra( "ESTUDIANTE",estudianteSesion);
					intent.putExtra( "PROGRAMA",progSel);
					intent.putExtra( "PROMEDIO",promedio);
					intent.putExtra( "NIVEL",nivel);
					intent.putExtra( "CONDICIONALIDAD",condicionalidad);
					intent.putExtra( "DATOSEST",datosEst);
					
					RegistroProgramaApoyoActivity.group.replaceView("datosBeneficiarioActivity", intent);
				}
			}else if(result==1 || result==2){
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));				   			
			}

		}
		
	}
	/**
	 * Draws one row per program, with a row click that starts validation and an icon click that
	 * shows the program's requisites.
	 */
	private class ProgramasAdapter extends BaseAdapter{
		public Activity context;
		public LayoutInflater inflater;
		/**
		 * Replaced in the constructor by the list passed in, which is the activity's programas
		 * list.
		 */
		ArrayList<ProgramaApoyoWS> progrmasMostrar= new ArrayList<ProgramaApoyoWS>();
		@Override
		public int getCount() {	
			return progrmasMostrar.size();
		}
		/**
		 * Caches a row's child views in its tag so that recycled rows skip findViewById.
		 */
		public class ViewHolder {
			TextView nombre;
			TextView fecha;
			ImageView btn;
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {		
			return 0;
		}

		public ProgramasAdapter(Activity context,ArrayList<ProgramaApoyoWS> progrmasMostrar) {
			this.context =context;
			this.progrmasMostrar =  progrmasMostrar;
			this.inflater=  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view is reused only when it carries a holder tag; otherwise a new row is
			// inflated and tagged.
			if (v != null && v.getTag() != null) {
				holder = (ViewHolder) v.getTag();
			} else {
				holder = new ViewHolder();
				v=inflater.inflate(R.layout.list_item_programas, null); 
				// Clickable and focusable so the row itself takes clicks alongside the icon inside
				// it, in line with setItemsCanFocus in onCreate.
				v.setClickable(true);			
				v.setFocusable(true);
				
				holder.nombre=(TextView) v.findViewById(R.id.nombre);
				holder.fecha=(TextView) v.findViewById(R.id.fecha);
				holder.btn=(ImageView) v.findViewById(R.id.accion);			    
				
				v.setTag(holder);
			}
					
			holder.nombre.setText(progrmasMostrar.get(position).getNombre());
			holder.fecha.setText(progrmasMostrar.get(position).getFechaFinInscripcion());
			// The row listener is set on every call, so a recycled row opens the program it shows.
			v.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// programas and progrmasMostrar are the same list here, so both listeners pick
					// the same program for a given position.
					progSel=programas.get(position);					
					// Code 8 validates the requisites and then moves on to enrollment or to the
					// unmet-requisites list.
					new ConsultasPrograma().execute(8);
				}
				});
			holder.btn.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					progSel=progrmasMostrar.get(position);
					// Code 4 only looks up and shows the requisites.
					new ConsultasPrograma().execute(4);
				}
			});
			return v;
		}
		
	}
		
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// Returning true lets the menu be shown each time it is opened.
		return true;
	}
	
	//Valida los requisitos del programa seleccionado y, si se cumplen todos, prepara los datos del estudiante para la inscripcion
	private void validarPrograma(ConexionWS connection) throws Exception{
		// Datos is loaded before any requisite is checked because consultarInformacionRequisito
		// reads indexes 1 and 2 of it. Any exception thrown here or below stops the loop, and
		// doInBackground reports it as a connection failure.
		datos=connection.invocarDatosAcademicoEst(estudianteSesion.getCodigoEstudiante(),estudianteSesion.getCodigoPrograma(), "consultarDatosAcademicoEst");
		// Fetched afresh on every validation, independent of requisitosBenf.
		List<RequisitoExigidoWS> requisitos=connection.invocarRequesitosBenf(progSel.getCodigoProg(),"consultaRequisitosBenf");
		// A null reply checks nothing, so the student passes with no unmet requisites.
		if(requisitos!=null){
			for(RequisitoExigidoWS data:requisitos){
				consultarInformacionRequisito(data,connection);
			}
		}
		// Enrollment values are gathered only when nothing failed, since only that case opens the
		// beneficiary data screen.
		if(requisitosNoCumplidos.size()==0){
			if(datos!=null){
				// Reads indexes 1 to 3, so datos must hold at least four entries here; a missing
				// average becomes "0", a missing level "1", and a missing conditionality is asked
				// of a separate service.
				promedio=datos.get(1)!=null?datos.get(1).toString():null;
				nivel=datos.get(2)!=null?datos.get(2).toString():null;
				condicionalidad=datos.get(3)!=null?datos.get(3).toString():null;
				if(promedio==null){
					promedio=String.valueOf(0);
				}
				if(nivel==null){
					nivel=String.valueOf(1);
				}
				if(condicionalidad==null){
					condicionalidad=connection.invocarCondEst(estudianteSesion.getCodigoEstudiante(),estudianteSesion.getCodigoPrograma(), "condicionalidadEst");
				}
			}
			// The service record is used when present, with only its academic program forced to
			// the session's program; e.g. a record with program 20 for a session in program 25 is
			// sent as 25.
			DatosIncritoWS est=connection.invocarDatosEst(estudianteSesion.getCodigoEstudiante(),"datosEstudiante");		
			if(est!=null){
				datosEst=est;
				if(est.getProgramaAcad().intValue()!=estudianteSesion.getCodigoPrograma().intValue()){
					datosEst.setProgramaAcad(estudianteSesion.getCodigoPrograma());
				}
			}else{
				// Without a service record, a new one is filled from four fields of the session
				// student.
				datosEst=new DatosIncritoWS();
				datosEst.setDomicilioActual(estudianteSesion.getDireccionReside());
				datosEst.setDomicilioNucleoFam(estudianteSesion.getBarrioReside());
				datosEst.setCelular(estudianteSesion.getTelefono());
				datosEst.setCorreo(estudianteSesion.getEmail());
			}
				
			
		}
	}
	
	//Compara el valor del estudiante con el exigido por el requisito y lo agrega a los no cumplidos si no lo satisface
	private void consultarInformacionRequisito(RequisitoExigidoWS requisito,ConexionWS  connection) throws Exception{
		// The first chain handles the average, any attribute named nivel, and the
		// GnrVinculacionAuxiliatura count; the blocks after it are separate ifs keyed on table
		// name. In every comparison Mínimo fails when the student's value is below the required
		// one, Máximo when it is above, and any other indicative when the two differ.
		if(requisito.getNombreTabla().equals("GnrDatoPeriodoEstudiante") && requisito.getNombreAtributo().equals("promedioPonderadoAcumulado")){
			NumberFormat formatter = new DecimalFormat("#0.00");
			if(datos!=null && datos.size()>0){
				// Both sides are rounded to three significant digits before comparing; e.g. a
				// required 3.456 becomes 3.46 and a student 3.454 becomes 3.45, which fails a
				// Mínimo, and both are then shown from the unrounded strings as "3.46" and "3.45".
				MathContext mc = new MathContext(3);
				// A null average is compared as 0.
				requisito.setValorEstudiante(datos.get(1) != null ? datos.get(1).toString() : String.valueOf(0));
				BigDecimal valorIndicado = new BigDecimal(requisito.getValor()).round(mc);
				BigDecimal valorEstudiante = new BigDecimal(requisito.getValorEstudiante()).round(mc);			
				if(requisito.getIndicativo().equals("Mínimo")){
							if(valorEstudiante.compareTo(valorIndicado)<0){
								requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
								requisito.setValorEstudiante(formatter.format(Double.parseDouble(requisito.getValorEstudiante())));
										requisitosNoCumplidos.add(requisito);
							}		
						}else if(requisito.getIndicativo().equals("Máximo")){
							if(valorEstudiante.compareTo(valorIndicado)>0){
								requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
								requisito.setValorEstudiante(formatter.format(Double.parseDouble(requisito.getValorEstudiante())));
								requisitosNoCumplidos.add(requisito);
							}		
						}else{
							if(valorEstudiante.compareTo(valorIndicado)!=0){					
								requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
								requisito.setValorEstudiante(formatter.format(Double.parseDouble(requisito.getValorEstudiante())));
								requisitosNoCumplidos.add(requisito);
							}	
						}				
			}else{
				// With no academic data the average requisite always fails, shown with a student
				// value of 0.
				requisito.setValorEstudiante("0");
				requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
				requisitosNoCumplidos.add(requisito);
			}
			
		}else if(requisito.getNombreAtributo().equals("nivel")){
			
			NumberFormat formatter = new DecimalFormat("#0");
			if(datos!=null && datos.size()>0){
				// The level is index 2 of datos and is compared exactly, without rounding.
				Object dat=datos.get(2);
				if(dat!=null){
					requisito.setValorEstudiante(dat.toString());
					BigDecimal valorIndicado = new BigDecimal(requisito.getValor());
					BigDecimal valorEstudiante = new BigDecimal(requisito.getValorEstudiante());
					if(requisito.getIndicativo().equals("Mínimo")){
								if(valorEstudiante.compareTo(valorIndicado)<0){
									requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
									requisito.setValorEstudiante(formatter.format(Double.parseDouble(requisito.getValorEstudiante())));
											requisitosNoCumplidos.add(requisito);
								}		
							}else if(requisito.getIndicativo().equals("Máximo")){
								if(valorEstudiante.compareTo(valorIndicado)>0){
									requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
									requisito.setValorEstudiante(formatter.format(Double.parseDouble(requisito.getValorEstudiante())));
									requisitosNoCumplidos.add(requisito);
								}		
							}else{
								if(valorEstudiante.compareTo(valorIndicado)!=0){					
									requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
									requisito.setValorEstudiante(formatter.format(Double.parseDouble(requisito.getValorEstudiante())));
									requisitosNoCumplidos.add(requisito);
								}	
							}	
				}else{
					// A null level fails the requisite and is shown as 0.
					requisito.setValorEstudiante("0");
					requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
					requisitosNoCumplidos.add(requisito);
				}
					
								
			}else{
				// On this path the required value keeps its original string, without the
				// whole-number formatting used on the other failure paths.
				requisito.setValorEstudiante("0");
				requisitosNoCumplidos.add(requisito);
			}
		}else if(requisito.getNombreTabla().equals("GnrVinculacionAuxiliatura")){
			// The count comes from a separate service; a null reply fails the requisite with a
			// student value of 0, and failures here keep the raw value strings.
			Integer aux=connection.invocarCantidadEst(estudianteSesion.getCodigoEstudiante(),"cantidadAuxiliaturasEst");
			if(aux!=null){
				requisito.setValorEstudiante(aux.toString());
										BigDecimal valorIndicado = new BigDecimal(requisito.getValor());
										BigDecimal valorEstudiante = new BigDecimal(requisito.getValorEstudiante());
										if(requisito.getIndicativo().equals("Mínimo")){
											if(valorEstudiante.compareTo(valorIndicado)<0){
													requisitosNoCumplidos.add(requisito);
											}		
										}else if(requisito.getIndicativo().equals("Máximo")){
											if(valorEstudiante.compareTo(valorIndicado)>0){
												requisitosNoCumplidos.add(requisito);
											}		
										}else{
											if(valorEstudiante.compareTo(valorIndicado)!=0){						
												requisitosNoCumplidos.add(requisito);
											}	
										}
				
			}else{
				requisito.setValorEstudiante("0");
				requisitosNoCumplidos.add(requisito);
			}
			
		}	
		// Compares the session's program code with the required one as numbers, shown without
		// decimals; a failure of an exact match formats only the required value.
		if(requisito.getNombreTabla().equals("GnrDatoPeriodoEstudiante") && requisito.getNombreAtributo().equals("codigo_programa")){
			NumberFormat formatter = new DecimalFormat("#0");						
			requisito.setValorEstudiante(estudianteSesion.getCodigoPrograma().toString());
									BigDecimal valorIndicado = new BigDecimal(requisito.getValor());
									BigDecimal valorEstudiante = new BigDecimal(requisito.getValorEstudiante());
									if(requisito.getIndicativo().equals("Mínimo")){
												if(valorEstudiante.compareTo(valorIndicado)<0){
													requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
													requisito.setValorEstudiante(formatter.format(Double.parseDouble(requisito.getValorEstudiante())));												
													requisitosNoCumplidos.add(requisito);
												}		
											}else if(requisito.getIndicativo().equals("Máximo")){
												if(valorEstudiante.compareTo(valorIndicado)>0){
													requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
													requisito.setValorEstudiante(formatter.format(Double.parseDouble(requisito.getValorEstudiante())));													
													requisitosNoCumplidos.add(requisito);
												}		
											}else{
												if(valorEstudiante.compareTo(valorIndicado)!=0){
													requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
													requisitosNoCumplidos.add(requisito);
												}	
											}				
		}
		if(requisito.getNombreTabla().equals("NotasPeriodoEstudiante")){
			

			// The required value must parse as an integer and is passed to the service; a true
			// reply fails the requisite with a student value of 0.0, and a false one adds nothing.
			boolean validacion=connection.invocarNotasAsignatura(estudianteSesion.getCodigoEstudiante(),Integer.parseInt(requisito.getValor()),"notasPeriodoEstudiante");
			if(validacion){
				requisito.setValorEstudiante("0.0");
				requisitosNoCumplidos.add(requisito);
			}
			
		}
		
		if(requisito.getNombreTabla().equals("beneficiarios")){
			NumberFormat formatter = new DecimalFormat("#0");
			// Uses the selected program's current year and period; a null reply adds nothing, so
			// the requisite counts as met.
			Integer benef=connection.invocarIsBeneficiario(estudianteSesion.getCodigoEstudiante(),progSel.getAnoActual(),progSel.getPeriodoActual(),"isBeneficiarioBU");
			if(benef!=null){
				requisito.setValorEstudiante(benef.toString());
											BigDecimal valorIndicado = new BigDecimal(requisito.getValor());
											BigDecimal valorEstudiante = new BigDecimal(requisito.getValorEstudiante());
											if(requisito.getIndicativo().equals("Mínimo")){
												if(valorEstudiante.compareTo(valorIndicado)<0){
													requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
													requisito.setValorEstudiante(formatter.format(Double.parseDouble(requisito.getValorEstudiante())));	
													requisitosNoCumplidos.add(requisito);
												}		
											}else if(requisito.getIndicativo().equals("Máximo")){
												if(valorEstudiante.compareTo(valorIndicado)>0){
													requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
													requisito.setValorEstudiante(formatter.format(Double.parseDouble(requisito.getValorEstudiante())));
													requisitosNoCumplidos.add(requisito);
												}		
											}else{
												if(valorEstudiante.compareTo(valorIndicado)!=0){
													requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
													requisitosNoCumplidos.add(requisito);
												}	
											}
				
			}

			
		}
	}
}
