package co.edu.quasato.apoyoAcademico;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.GrupoWS;
import co.edu.quasato.clasesWS.HorarioWS;
import co.edu.quasato.clasesWS.ProgramaApoyoWS;
import co.edu.quasato.clasesWS.TutorWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SolicitarProgramaApoyoActivity extends Activity implements OnItemSelectedListener{
	
	private Context context;
	
	//Estudiante.
	private EstudianteUisWs estudianteSesion;
	
	//ProgramaApoyo
	private ProgramaApoyoWS programa;
	
	//Asignaturas Disponibles
	private ArrayList<CodigosUbicacionWS> asignaturas;
	private ArrayAdapter<CodigosUbicacionWS> adapterA;
	private Spinner sp_asignaturas;
	private Integer idAsigSeleccionada;

	//Tutores 
	private ArrayList<TutorWS> tutores;
	private ArrayAdapter<TutorWS> adapterT;
	private Spinner sp_tutores;
	private TutorWS tutorSeleccionado;

	//Grupos 
	private ArrayList<GrupoWS> grupos;
	private ArrayAdapter<GrupoWS> adapterG;
	private Spinner sp_grupos;
	private GrupoWS grupoSeleccionado;
	
	//Info Adicional
	private String direccion;
	private String barrio;
	private String telefono;
	private String correo;
	
	//Msn de validacion
	private String msj;
	private TextView msjValidacion;
	private boolean itemFranja;
	private boolean itemHorario;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solicitar_programa_apoyo);
		context = this;

		//Recibo los datos enviados en el intent
		Bundle extras= this.getIntent().getExtras();
		// All these extras are read without null checks, so the starting Intent must always supply
		// them; a missing student or subject list makes the calls below throw.
		estudianteSesion=extras.getParcelable("ESTUDIANTE");
		programa=extras.getParcelable("PROGRAMA");
		asignaturas=extras.getParcelableArrayList("ASIGNATURAS");
		direccion=extras.getString("DIRECCION");
		barrio=extras.getString("BARRIO");
		telefono=extras.getString("TELEFONO");
		correo=extras.getString("CORREO");
		
		//Asocio las vistas
		TextView txtEstudiante=(TextView)findViewById(R.id.estudiante);
		msjValidacion = (TextView)findViewById(R.id.msj_validacion);
		sp_asignaturas=(Spinner)findViewById(R.id.sp_asignatura);
		sp_tutores=(Spinner)findViewById(R.id.sp_tutor);
		sp_grupos=(Spinner)findViewById(R.id.sp_grupo);
		
		//Agrego los datos al Estudiante
		txtEstudiante.setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());
		
		//Creo el spiner de Asignaturas 
		adapterA = new ArrayAdapter<CodigosUbicacionWS>(this, android.R.layout.simple_spinner_item, asignaturas);   
		adapterA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_asignaturas.setAdapter(adapterA);
    	// Only the subject spinner gets the listener here; tutor and group spinners get it in
    	// actualizarTutores and actualizarGrupos, so selection events for them start only after
    	// their lists are reloaded.
    	sp_asignaturas.setOnItemSelectedListener(this);

	 	//Creo el spiner de Tutores
	 	iniListaTutores();
		adapterT = new ArrayAdapter<TutorWS>(this, android.R.layout.simple_spinner_item, tutores);   
		adapterT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_tutores.setAdapter(adapterT);

	 	//Creo el spiner de Grupos 
		iniListaGrupos();
		adapterG = new ArrayAdapter<GrupoWS>(this, android.R.layout.simple_spinner_item, grupos);   
		adapterG.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_grupos.setAdapter(adapterG);

		// A size of 1 or less means the list holds at most the placeholder option, so there is
		// nothing to choose.
		if(asignaturas.size()<=1){
			popup(context.getResources().getString(R.string.label_msj_no_asignaturas));
		}

		msjValidacion.setGravity(Gravity.CENTER);
		msjValidacion.setPadding(5, 5, 5, 5);
	}
	
	@Override
	   public boolean onCreateOptionsMenu(Menu menu) {
		//obtenemos el MenuInflater
	      MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.ayuda, menu);
       return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing and re-inflating on every prepare keeps the menu from accumulating duplicate
        // items.
        menu.clear();
        onCreateOptionsMenu(menu);
       return true;
   }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Evento del clic en el elemento seleccionado
		int id = item.getItemId();

		if (id == R.id.salir) {
			popupSalir();
		} else if (id == R.id.ayuda) {
			popupAyuda();
		}
		return true;
	}
	 
    private void popupSalir() {
		// Dialogs use getParent() as their context, so this activity must run hosted inside a
		// parent activity; without one the dialog cannot be built.
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel,(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
		Button btnCancelar = (Button) layout.findViewById(R.id.btn_cancelar);

		btnOk.setText(context.getResources().getString(R.string.label_aceptar));

		txtMsj.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
				//Obtengo las preferencias del menu
				SharedPreferences preferencias = getSharedPreferences("MyPrefs",Context.MODE_PRIVATE); // El 0 es para que solo se pueda acceder a este dato desde esta aplicacion.
				SharedPreferences.Editor editor = preferencias.edit();
				// Borro los preferencias del menu obtenidos anteriormente.
				editor.clear();
				editor.commit();
				//Peticion para ir a la siguiente activity
				Intent b = new Intent().setClass(SolicitarProgramaApoyoActivity.this, LoginActivity.class);
				startActivity(b);
				// ModulosActivity.fa must still reference a live activity, otherwise this call
				// throws before this screen finishes.
				ModulosActivity.fa.finish();
				finish();
			}
		});

		btnCancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		popDialog.show();

	}//fin popupSalir
	
	private void popupAyuda() {
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.help, (ViewGroup) findViewById(R.id.layout_ok_cancel));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnYes = (Button) layout.findViewById(R.id.btn_yes);

		btnYes.setText(context.getResources().getString(R.string.label_aceptar));

		txtMsj.setText(context.getResources().getString(R.string.label_msj_ayuda_solicitar_beneficiario));

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});

		popDialog.show();
	}//fin popupAyuda
	
	//Activo si ya selcciono todos los campos obligatorios.
	public void confirmar(View v){
		
	 	boolean status;
	 	
	 	// Checks go in form order, so only the first missing field is reported.
	 	if(idAsigSeleccionada==null){
			msj="AS";
			status=false;
	 	}else if(tutorSeleccionado==null){
			msj="TU";
			status=false;
	 	}else if(grupoSeleccionado==null){
			msj="GR";
			status=false;
	 	}else{
			status=true;
	 	}
	 	
		//Aplico las condiciones para confirmar el programa de apoyo
		if(status){
			popupOkCancel(context.getResources().getString(R.string.label_msj_confirmacion_programa));
		}else{
			msjValidacion.setTextColor(context.getResources().getColor(R.color.error_color));
			msjValidacion.setBackgroundResource(R.color.bgr_error);
			// msj is always set in one of the branches above when status is false, so equals never
			// sees null here.
			if(msj.equals("AS")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_AS)));
			}else if(msj.equals("TU")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_TU)));
			}else if(msj.equals("GR")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_GR)));
			}
		}
		
	}
	
	public void regresar(View v){
		RegistroProgramaApoyoActivity.group.back();
	}
	
	public void cancelar(View v){
		RegistroProgramaApoyoActivity.group.okRegistro();
	}
	
	public void popupOkCancel(final String mensaje) {
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel,(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
		Button btnCancelar = (Button) layout.findViewById(R.id.btn_cancelar);

		btnOk.setText(context.getResources().getString(R.string.label_confirmar));

		txtMsj.setText(mensaje);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
	 			// 8 selects the enrolment branch of consultas.
	 			new consultas().execute(8);
			}
		});

		btnCancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		popDialog.show();
	}//fin popupOkCancel

	// Controlo el us de los botones fisicos de atras.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				RegistroProgramaApoyoActivity.group.back();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}//fin onKeyDown
	
	//Inicialso la lista de tutres con la opcion seleccione
	private void iniListaTutores(){
	    tutores = new ArrayList<TutorWS>();
		TutorWS tutor=new TutorWS();
		// The placeholder uses -1 as its document; selection handlers recognise it by its display
		// text, not by this value.
		tutor.setDocumento(-1);
		tutor.setNombreCompleto(context.getResources().getString(R.string.label_seleccione));
		tutores.add(0, tutor);
	}//fin iniListaTutores
	
	//Actualiza tutores
	private void actualizarTutores(){
		 adapterT = new ArrayAdapter<TutorWS>(this, android.R.layout.simple_spinner_item, tutores);   
		 adapterT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 sp_tutores.setAdapter(adapterT );
		 sp_tutores.setOnItemSelectedListener(this);
    }//fin actualizarTutores
	
	//Inicialso la lista de grupos con la opcion seleccione
	private void iniListaGrupos(){
	    grupos = new ArrayList<GrupoWS>();
		GrupoWS grupo=new GrupoWS();
		// The placeholder group uses -1 as its code and is recognised by its display text.
		grupo.setCodigoG(-1);
		grupo.setNombre(context.getResources().getString(R.string.label_seleccione));
		grupos.add(0, grupo);
	}//fin iniListaGrupos
	
	// Actualiza los grupos segun el tutor seleccionado
	private void actualizarGrupos () {
		adapterG = new ArrayAdapter<GrupoWS>(this,android.R.layout.simple_spinner_item, grupos);
    	adapterG.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	sp_grupos.setAdapter(adapterG);
		sp_grupos.setOnItemSelectedListener(this);
    }//fin actualizarGrupos
	
	// Ventana emergente de Ok
	public void popup(final String mensaje) {

		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_ok,
				(ViewGroup) findViewById(R.id.layout_ok));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnYes = (Button) layout.findViewById(R.id.btn_yes);

		txtMsj.setText(mensaje);

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});

		popDialog.show();

	}//fin popup
	
	// ......................................................................................................
	// Popups de Tutor y Grupo Seleccionados
	// ......................................................................................................
	
	// Botn datos tutor
	private void popupTutor(){
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the dialog supplies the layout parameters.
		View layout = inflater.inflate(R.layout.detalle_tutor,null);
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		TextView txt_documento = (TextView)layout.findViewById(R.id.documento);
		TextView txt_nombre = (TextView)layout.findViewById(R.id.nombre);
		TextView txt_programa = (TextView)layout.findViewById(R.id.programa);
		TextView txt_correo = (TextView)layout.findViewById(R.id.correo);
		Button btn_regresar = (Button) layout.findViewById(R.id.btn_regresar);
		
		btn_regresar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		// Every field of the tutor is dereferenced, so a tutor from the service with a null
		// program or email throws here.
		txt_documento.setText(tutorSeleccionado.getDocumento().toString());
		txt_nombre.setText(tutorSeleccionado.getNombreCompleto().toString());
		txt_programa.setText(tutorSeleccionado.getPrograma().toString());
		txt_correo.setText(tutorSeleccionado.getCorreo().toString());
		
		popDialog.setContentView(layout);
		popDialog.show();

	}// fin popupTutor
	
	// Boton datos grupo
	private void popupGrupo(){
		// Both flags start true so the back button is visible until a section is expanded.
		itemHorario=true;
		itemFranja=true;
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.detalle_grupo_horario,null);
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		
		TextView txt_cupo = (TextView)layout.findViewById(R.id.cupo);
		TextView txt_asignados = (TextView)layout.findViewById(R.id.asignados);
		txt_cupo.setText(grupoSeleccionado.getCupo().toString());
		txt_asignados.setText(grupoSeleccionado.getCupoOcupado().toString());
		
		Button btn_regresar = (Button) layout.findViewById(R.id.btn_regresar);
		btn_regresar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});
		
		List<String> titulos = new ArrayList<String>();
		titulos.add("Horario Semanal");
		// The extra section is only shown when the group has additional time slots.
		if(grupoSeleccionado.getAdicionales().size()>0){
			titulos.add("Franja Adicional");
		}
		
		
		 Map<String, List<HorarioWS>> gruposHorarios = new LinkedHashMap<String, List<HorarioWS>>();
		
		 for (String grupo : titulos) {
			 List<HorarioWS> horarios = new ArrayList<HorarioWS>();
			if(grupo.equals("Horario Semanal")){
				//Horarios
				for(HorarioWS g:grupoSeleccionado.getHorarios()){
					horarios.add(g);
				}
			}else{
				if(grupoSeleccionado.getAdicionales().size()>0){
					//Adicionales
					for(HorarioWS g:grupoSeleccionado.getAdicionales()){
						horarios.add(g);
					}
				}
			}
			gruposHorarios.put(grupo, horarios);
		}
		
		final ExpandableListView expListView = (ExpandableListView) layout.findViewById(R.id.lista_horarios);
		ExpandableListAdapter adapter= new ExpandableListAdapter(SolicitarProgramaApoyoActivity.this, titulos, gruposHorarios,btn_regresar);
		
		// Solo se mantiene expandido un grupo a la vez
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			// Starts at -1 so the first expansion collapses nothing valid; collapseGroup with -1
			// simply does nothing.
			int previousItem = -1;
			@Override
			public void onGroupExpand(int groupPosition) {
				if(groupPosition != previousItem){
		             expListView.collapseGroup(previousItem);
		        }
		         previousItem = groupPosition;
			}
		});
		 
		expListView.setAdapter(adapter);
		popDialog.show();
	}// fin popupGrupos
	
	public void datosTuror(View v){
		if(tutorSeleccionado!=null){
			popupTutor();
		}
	}
	
	public void datosGrupo(View v){
		if(grupoSeleccionado!=null){
			popupGrupo();
		}
	}
	
	// ......................................................................................................
	// Detecto cuando un item es seleccionado o cambiado de Spinner y los cambios que se hacen
	// ......................................................................................................

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		 
		 switch(parent.getId()){
	 		case R.id.sp_asignatura:
	 			//Manejo el item sellecionado deL spiner de las asignaturas
        		if(!sp_asignaturas.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
	        		CodigosUbicacionWS c =(CodigosUbicacionWS)parent.getItemAtPosition(pos);
	        		idAsigSeleccionada=c.getCodigo();
	        		
	        		//Como la asignatura cambio debo actualizar la lista de tutores
	    			new consultas().execute(12);
	        	}else{
	        		// Clearing the subject resets tutors, but the group list and grupoSeleccionado
	        		// are left unchanged.
	        		idAsigSeleccionada=null;
	    		 	//Como la asignatura cambio debo actualizar la lista de tutores y grupos
	    		 	iniListaTutores();
	    			actualizarTutores();
	        	}
	 		break;
	 		
	 		case R.id.sp_tutor:
	 			//Manejo el item sellecionado del Spinner de los tutores
        		if(!sp_tutores.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
	        		tutorSeleccionado =(TutorWS)parent.getItemAtPosition(pos);
	    			// 13 loads the groups of the chosen tutor; the group spinner is reset only
	    			// when that task finishes.
	    			new consultas().execute(13);
	        	}else{
	        		tutorSeleccionado=null;
	        		
	        		//Como el tutor cambio debo actualizar la lista de grupos
					iniListaGrupos();
					actualizarGrupos();
	        	}
	 		break;
	 		
	 		case R.id.sp_grupo:
	 			//Manejo el item sellecionado del Spinner de los grupos
        		if(!sp_grupos.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
        			grupoSeleccionado =(GrupoWS)parent.getItemAtPosition(pos);
        			//Elimino cualquier msj de validacion de los grupos.
        			if(msjValidacion.getText().toString().equals(context.getResources().getString(R.string.label_msj_GR))){
        				msjValidacion.setText("");
        				// setBackgroundResource receives a colour value, not a resource id.
        				msjValidacion.setBackgroundResource(getResources().getColor(android.R.color.transparent));
        			}
	        	}else{
	        		grupoSeleccionado=null;
	        	}
	 		break;
		}
	}//fin onItemSelected

	@Override
	public void onNothingSelected(AdapterView<?> av) {
	}//fin onNothingSelected
	
	// Metodo para revisar la conexion a internet
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }//fin isNetworkAvailable
    
    // ......................................................................................................
	// Consultas de WS
	// ......................................................................................................

    /**Clase interna para crear las consultas web service en segundo plano y no bloquee la interfaz grafica.
	 * Esta subdividida en varios casos selccionados por el parametro recibido. 
	 * */
	private class consultas extends AsyncTask<Integer,Void,Integer>{

		private ProgressDialog pDialogo;
		private Integer cantEst;
		private Integer cantGrupAsigEst;
		private boolean validacion;
		private boolean operacionI;
		
		@Override
		protected Integer doInBackground(Integer... params) {
				// The returned code selects the onPostExecute branch; it is overwritten with 1
				// when there is no network or on any exception, so onPostExecute shows the
				// failure message instead of that branch.
				int caso = params[0];
			try{
				
				if(isNetworkAvailable()) {

					ConexionWS ws= new ConexionWS();

					if(caso==12){
						// The first count passes 0 as the subject code, which counts all of the
						// student's enrolments in the program; the second passes the selected
						// subject to count enrolments for that subject only.
						cantEst = ws.cantidadEstPrograma(estudianteSesion.getCodigoEstudiante(),programa.getAnoActual(),programa.getPeriodoActual(),0,programa.getCodigoProg() ,"cantidadMatriculasEst");
						cantGrupAsigEst = ws.cantidadEstPrograma(estudianteSesion.getCodigoEstudiante(),programa.getAnoActual(),programa.getPeriodoActual(),idAsigSeleccionada,programa.getCodigoProg() ,"cantidadMatriculasEst");
					
						if(programa.getMaximoGruposBeneficiarios()!=null && cantEst!=null && programa.getGruposAsigBeneficiario()!=null && cantGrupAsigEst!=null ){
							//Validacion: Necesaria para salvar beneficiario.
							if(cantEst<programa.getMaximoGruposBeneficiarios() && cantGrupAsigEst<programa.getGruposAsigBeneficiario() ){
								//Inicializo los tutores
								iniListaTutores();
								//Si entra a este ws retorna una lista de tutres, sino retorna null.
								ArrayList<TutorWS> t = ws.invocarTutores(idAsigSeleccionada,programa.getCodigoProg() ,programa.getAnoActual(), programa.getPeriodoActual(),"tutoresGrupos");
								//Si la lista es correcta agrego los tutores a la lista.
								if(t!=null){
									tutores.addAll(t);
								}
							}
						}
					}else if(caso==13){
						//Invoco los grupos: Necesari para salvar beneficiario
						//Inicialzo los grupos
						iniListaGrupos();
						//Si entra a este ws retorna una lista de grupos, sino retorna null.
						ArrayList<GrupoWS> g = ws.invocarGrupos(idAsigSeleccionada,programa.getCodigoProg() ,programa.getAnoActual(), programa.getPeriodoActual(),tutorSeleccionado.getTipoDocumento(),tutorSeleccionado.getDocumento(),true, "gruposTutor");
						//Si la lista es correcta agrego los grupos a la lista.
						if(g!=null){
							grupos.addAll(g);
						}
					}else if(caso==8){
						//Aplico las condiciones para confirmar el programa de apoyo.
						// Validacion se salva beneficiario.
						validacion=validarDatos(ws);
						if (validacion){
							operacionI=ws.ingresarMatricula(programa.getAnoActual(), programa.getPeriodoActual(),idAsigSeleccionada,grupoSeleccionado.getCodigoG(),estudianteSesion.getCodigoEstudiante(),estudianteSesion.getCodigoEstudiante().toString(),direccion,barrio,telefono,correo,estudianteSesion.getCodigoPrograma(),"guardarMatricula");
						}
							
					}
				}else {
					caso=1;
				}
			}catch(Exception e){ System.out.print(e.getMessage()); if(caso==12){ idAsigSeleccionada=null; } caso=1;}
			return caso;
		}//fin doInBackground
		
		@Override
		protected void onPreExecute() {
			// Antes de esperar la respuesta podria mostrar un popoup de informacion
			//en este caso se muesta un progress bar con el mensaje de cargando
			pDialogo = new  ProgressDialog(getParent());
		    pDialogo.show();
		    pDialogo.setContentView(R.layout.custom_progressdialog);
		    pDialogo.setCancelable(false);
		}//fin onPreExecute
		
		@Override
		protected void onPostExecute(Integer id){
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			//Cierro el pogres que creo en el onpre
			pDialogo.dismiss();
			// Code 2 is never produced in doInBackground; only 1 (no network or a failed query)
			// reaches this message.
			if(id==1 || id==2){
				popup(context.getResources().getString(R.string.label_msj_fallo_cox)); 
			}else if(id==12){
				// Same null guard as in doInBackground; if any value is missing nothing is shown
				// and the tutor spinner is not refreshed.
				if(programa.getMaximoGruposBeneficiarios()!=null && cantEst!=null && programa.getGruposAsigBeneficiario()!=null && cantGrupAsigEst!=null ){
					// With a limit reached no tutor or group of the previous subject stays chosen
					if(cantGrupAsigEst>=programa.getGruposAsigBeneficiario() || cantEst>=programa.getMaximoGruposBeneficiarios()){
						tutorSeleccionado=null;
						grupoSeleccionado=null;
						iniListaTutores();
						actualizarTutores();
						iniListaGrupos();
						actualizarGrupos();
					}
					// The per-subject limit is checked before the overall limit, so when both are
					// reached only the per-subject message appears.
					if(cantGrupAsigEst>=programa.getGruposAsigBeneficiario()){
						msjValidacion.setTextColor(context.getResources().getColor(R.color.error_color));
						msjValidacion.setBackgroundResource(R.color.bgr_error);
						msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_MAS)));
					}else
					if(cantEst>=programa.getMaximoGruposBeneficiarios()){
						msjValidacion.setTextColor(context.getResources().getColor(R.color.error_color));
						msjValidacion.setBackgroundResource(R.color.bgr_error);
						msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_MA)));
					}else{
						actualizarTutores();
						// A size of 1 means only the placeholder entry is present, so no tutor was
						// returned.
						if(tutores.size()<=1){
							popup(context.getResources().getString(R.string.label_msj_no_tutores));
						}
					}
				}
 			}else if(id==13){
 				//Actualizo el spinner de grupo
 				actualizarGrupos();		
 				
 				// As with tutors, size 1 means only the placeholder entry.
 				if(grupos.size()<=1){
					popup(context.getResources().getString(R.string.label_msj_no_grupos));
				}
 			}else if(id==8){
 			
 				if(validacion){
 					if(operacionI){
 						popup(context.getResources().getString(R.string.label_msj_exito_beneficio));
 						RegistroProgramaApoyoActivity.group.okRegistro();
 					}else{
 						msjValidacion.setTextColor(context.getResources().getColor(R.color.error_color));
	 					msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_fallido_beneficio)));
						msjValidacion.setBackgroundResource(R.color.bgr_error);
 					}
 				}else{
 					msjValidacion.setTextColor(context.getResources().getColor(R.color.error_color));
 					msjValidacion.setBackgroundResource(R.color.bgr_error);
 					//este msj de error me depende de la validacionF hecha anteriormenteF
 					if(msj.equals("CU")){
 						msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_CU)));
 					}
 				}
 			}
		}//fin onPostExecute
		
	}//fin asynctask consultas
	
	// permite validar los datos necesrios en esta actividaD
	private boolean validarDatos(ConexionWS ws) throws Exception{
		boolean  status = false;
		//Verifico si aun tine cupos el grupo seleccionado
		Integer cantAs=Integer.parseInt(grupoSeleccionado.getCupoOcupado());
		Integer cupo= Integer.parseInt(grupoSeleccionado.getCupo());
	
		// A group counts as full when used seats reach or pass the quota.
		if(cantAs>=cupo){
			msj="CU";
			status = false;
		}else{
			status = true;
		}
		return status;
	}//fin validarDatos

	// --------------------------------
	// CLASE PRIVADA ADAPTER de horario
	// --------------------------------
	
		private class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Activity context;
		private Map<String, List<HorarioWS>> gruposHorarios;//collections
		/**
		 * The back button is passed in so group headers can show or hide it depending on expansion
		 * state.
		 */
		Button btn_regresar;
		private List<String> titulos;
		
		public ExpandableListAdapter(Activity context, List<String> titulos, Map<String, List<HorarioWS>> gruposHorarios, Button btn_regresar) {
			this.context = context;
			this.gruposHorarios = gruposHorarios;
			this.titulos = titulos;
			this.btn_regresar = btn_regresar;
		}

		// Obtione el ítem específico del grupo seleccionado
		@Override
		public Object getChild(int groupPosition, int childPosition) {

			// Each header title is the key into the map, so titles and map keys must match
			// exactly.
			return gruposHorarios.get(titulos.get(groupPosition)).get(
					childPosition);
		}
		
		// Obtiene el id del ítem
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		// Obtiene datos del ítem específico de cada grupo
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View view, ViewGroup parent) {
			HorarioWS infoShareResult = (HorarioWS) getChild(groupPosition, childPosition);

			LayoutInflater inflater = context.getLayoutInflater();
			if (view == null) {
				// Rows are recycled; the view is only inflated when none is supplied, so every
				// field must be set on each call.
				view = inflater.inflate(R.layout.child_item, null);
			}
			TextView txtDia = (TextView) view.findViewById(R.id.dia);
			txtDia.setText(infoShareResult.getDia());
			
			TextView txtHora = (TextView) view.findViewById(R.id.hora);
			txtHora.setText(infoShareResult.getHora());
			
			TextView txtSalon = (TextView) view.findViewById(R.id.salon);
			txtSalon.setText(infoShareResult.getSalon());
			TextView txtDuracion = (TextView) view.findViewById(R.id.duracion);
			
			txtDuracion.setText(infoShareResult.getDuracion()+" h");
			return view;
		}

		// Obtiene ítem en un grupo específico
		@Override
		public int getChildrenCount(int groupPosition) {
			return gruposHorarios.get(titulos.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return titulos.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return titulos.size();
		}

		// Obtiene el id del grupo
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		// Obtiene información del grupo
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View view, ViewGroup parent) {
			String grupoTitulo = (String) getGroup(groupPosition);
			if (view == null) {
				LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inf.inflate(R.layout.group_item, null);
			}
			
			TextView txtTitulo = (TextView) view.findViewById(R.id.titulo);
			txtTitulo.setTypeface(null, Typeface.BOLD);
			txtTitulo.setText(grupoTitulo);
			
			// Header titles are compared against the same fixed strings used when building the
			// sections, so both must be changed together.
			if(grupoTitulo.equals("Horario Semanal")){
				if(isExpanded==true)
					itemHorario=false;
				else
					itemHorario=true;
			}else if (grupoTitulo.equals("Franja Adicional")){
				if(isExpanded==true)
					itemFranja=false;
				else
					itemFranja=true;
			}
			
			// El boton regresar solo se muestra con todos los grupos contraidos
			if(itemHorario && itemFranja){
				btn_regresar.setVisibility(View.VISIBLE);
			}else{
				btn_regresar.setVisibility(View.GONE);
			}
			
			return view;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which stay stable because the lists do not change while the
			// dialog is open.
			return true;
		}

		// Permite que todos los childs sean seleccionables
		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}// fin ExpandableListAdapter.
}
