/*
 * Lists the requests passed to the activity and, for a selected one, opens a detail dialog with
 * its answer, attached response files and a satisfaction survey. Tapping the detail icon in a row
 * stores that request in solSel and runs ConsultasWS with code 1, whose onPostExecute opens
 * popupDetalles. The survey icon in that dialog runs code 10 (prepare and answer) or 200 (view the
 * answered survey), and saving runs code 3. The activity fields carry state between these steps:
 * solSel, idEncuesta, aCriterios, datosEncuesta, encuestaMostrar, obsevaciones and the collapsible
 * views that popupDetalles assigns for the toggle handlers.
 */
package co.edu.quasato.movilpqrs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import co.edu.quasato.clasesWS.ArchivoWS;
import co.edu.quasato.clasesWS.ConexionWS;
import co.edu.quasato.clasesWS.EncuestaWS;
import co.edu.quasato.clasesWS.SolicitudWS;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SolicitudesActivity extends Activity {
	/**
	 * Requests received in the intent extra "SOLICITUDES"; when null the list shows its empty view
	 * instead of rows.
	 */
	private ArrayList<SolicitudWS> solicitudes;
	/**
	 * Survey criteria loaded by task code 10; popupEncuesta lists them and its save button checks
	 * that every one has a selection.
	 */
	private ArrayList<EncuestaWS> aCriterios;
	private Context context;
	private SolicitudAdapter myAdapter;
	private TextView c_contenido,c_respuesta,c_adjuntos,vacioR;
	private LinearLayout contenido,respuesta,adjuntos,llenaRespuesta;
	/**
	 * Request chosen from the list; it is set before task 1 runs, and every later dialog and task
	 * code reads it.
	 */
	private SolicitudWS solSel;
	/**
	 * Answered survey loaded by task code 200 and shown by popupVerEncuesta.
	 */
	private List<EncuestaWS> datosEncuesta;
	/**
	 * Files fetched by task code 1; null when that task skipped the call or got nothing.
	 */
	private List<ArchivoWS> archivosRespuesta;
	/**
	 * Observations field of the most recent survey dialog, read by task code 3 when the survey is
	 * saved.
	 */
	private EditText obsevaciones;
	/**
	 * List behind whichever survey adapter was built last: both survey adapters overwrite it in
	 * their constructors, and task code 3 builds its answer string from it.
	 */
	public List<EncuestaWS> encuestaMostrar;
	/**
	 * Survey id from prepararEncuesta; 0 means no survey was prepared. Code 3 saves under this id
	 * and copies it to solSel on success.
	 */
	private Integer idEncuesta;
	private ListView lista;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solicitudes);
		
		context=this;		
		//Captura de la lista de solicitudes recibida
		solicitudes = getIntent().getExtras().getParcelableArrayList("SOLICITUDES");
		
		TextView titulo = (TextView)findViewById(R.id.titulo);
		LinearLayout titulos=(LinearLayout) findViewById(R.id.titulos);
		lista = (ListView)findViewById(R.id.listaSolicitudes);
		
		// Rows are made non-clickable and items can take focus, so taps go to the detail icon
		// inside each row, not to the row.
		if(solicitudes != null){
			myAdapter= new SolicitudAdapter(this, solicitudes);
			lista.setClickable(false);
			lista.setFocusable(false);
	    	lista.setAdapter(myAdapter);
	    	lista.setItemsCanFocus(true);
	    	
	    	titulo.setVisibility(View.VISIBLE);
	    	titulos.setVisibility(View.VISIBLE);
	    	
	    }else{
	    	lista.setAdapter(null);
	    	lista.setEmptyView(findViewById(R.id.emptyListView));
	    }
	}
	
	public List<EncuestaWS> getEncuestaMostrar() {
		return encuestaMostrar;
	}

	public void setEncuestaMostrar(List<EncuestaWS> opEncuesta) {
		this.encuestaMostrar = opEncuesta;
	}
	
	//Popup Ventana Detalles
	public void popupDetalles(){
		// Builds the detail dialog for solSel, so solSel must be set first; it is called only from
		// the task after code 1 has finished.
		final Dialog popDialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View vista=inflater.inflate(R.layout.detalles_solicitud, null);		 
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vista);
		ListView listaArchivos = (ListView)vista.findViewById(R.id.listaArchivos);
		LinearLayout encuestaLayout=(LinearLayout) vista.findViewById(R.id.encuesta);
		TextView tituloEncuesta = (TextView)vista.findViewById(R.id.titulo_encuesta);
	
		ImageView icono = (ImageView)vista.findViewById(R.id.icono);
		
		// The file list uses an adapter only when solSel has at least one response file; otherwise
		// the "vacio" view is shown.
		if(solSel.getArchivosRespuesta() != null && solSel.getArchivosRespuesta().size()>0){
			listaArchivos.setAdapter(new ArchivosAdapter(this, solSel.getArchivosRespuesta()));
		    listaArchivos.setItemsCanFocus(true);
		}else{
			listaArchivos.setAdapter(null);
		    listaArchivos.setEmptyView(vista.findViewById(R.id.vacio));
		}
	
		// Kept in fields because datosGenerales, respuesta and adjuntos toggle them later, so
		// those handlers always act on the detail dialog opened most recently.
		c_contenido = (TextView)vista.findViewById(R.id.c_contenido);
		c_respuesta = (TextView)vista.findViewById(R.id.c_respuesta);
		c_adjuntos = (TextView)vista.findViewById(R.id.c_adjuntos);
		contenido = (LinearLayout)vista.findViewById(R.id.contenido);
		respuesta = (LinearLayout)vista.findViewById(R.id.respuesta);
		adjuntos = (LinearLayout)vista.findViewById(R.id.adjuntos);
		vacioR = (TextView)vista.findViewById(R.id.vacioRespuesta);
		llenaRespuesta = (LinearLayout)vista.findViewById(R.id.llenaRespuesta);
		
		// Every section starts collapsed; further down, exactly one of llenaRespuesta or vacioR is
		// made visible.
		contenido.setVisibility(View.GONE);
		respuesta.setVisibility(View.GONE);
		adjuntos.setVisibility(View.GONE);
		vacioR.setVisibility(View.GONE);
		llenaRespuesta.setVisibility(View.GONE);
		
		
		TextView radicado =(TextView)vista.findViewById(R.id.radicado);
		TextView identificacion =(TextView)vista.findViewById(R.id.identificacion);
		TextView nombre =(TextView)vista.findViewById(R.id.nombre);
		TextView email =(TextView)vista.findViewById(R.id.email);
		TextView tipo =(TextView)vista.findViewById(R.id.tipo);
		TextView motivo =(TextView)vista.findViewById(R.id.motivo);
		TextView descripcion =(TextView)vista.findViewById(R.id.descripcion);
		TextView estado =(TextView)vista.findViewById(R.id.estado);
		TextView desEstado =(TextView)vista.findViewById(R.id.des_estado);
		Button btnYes = (Button)vista.findViewById(R.id.btn_yes);
		TextView fecha = (TextView)vista.findViewById(R.id.fecha);
		final Dialog popDialog_f = popDialog;
		TextView respuestaControl = (TextView)vista.findViewById(R.id.respuestaControl);
		
		radicado.setText(solSel.getRadicado());
		identificacion.setText(solSel.getIdSolicitante());
		nombre.setText(solSel.getNombre());
		email.setText(solSel.getEmail());
		tipo.setText(solSel.getTipoSol());
		motivo.setText(solSel.getMotivoSol());
		descripcion.setText(Html.fromHtml(solSel.getDescripcion()));
		estado.setText(solSel.getEstadoSol());
		desEstado.setText(solSel.getDesEstado());
		
		// An answer counts only if it is non-null and not empty. The date shown is the answer date
		// and time joined with "/".
		if(solSel.getRespuesta() != null && !solSel.getRespuesta().equals("")){
			fecha.setText(solSel.getFechaRespuesta()+"/"+solSel.getHoraRespuesta());
			respuestaControl.setText(Html.fromHtml(solSel.getRespuesta()));
			llenaRespuesta.setVisibility(View.VISIBLE);
		}else{
			vacioR.setVisibility(View.VISIBLE);
		}
		
		// The survey block appears only when idEstado is 4. Encuesta "NO" or null invites the user
		// to take the survey, shown in the error color. Encuesta "SI" offers to view it. For
		// example, encuesta "SI" with state 3 matches neither branch, so the block keeps its
		// inflated visibility.
		if((solSel.getEncuesta() != null && solSel.getEncuesta().equals("NO") && solSel.getIdEstado() == 4) || 
				(solSel.getEncuesta() == null && solSel.getIdEstado() == 4)){
			
			encuestaLayout.setVisibility(View.VISIBLE);
			tituloEncuesta.setText(context.getResources().getString(R.string.label_realizar_encuesta));
			tituloEncuesta.setTextColor(context.getResources().getColor(R.color.error_color));
			icono.setImageResource(R.drawable.encuesta_style);
			
		}else if(solSel.getEncuesta() != null && solSel.getEncuesta().equals("SI") && solSel.getIdEstado() == 4){
			encuestaLayout.setVisibility(View.VISIBLE);
			tituloEncuesta.setText(context.getResources().getString(R.string.label_ver_encuesta));
			icono.setImageResource(R.drawable.ver_encuesta_style);
		}
		
		// Dismisses the details before starting the task. Encuesta "SI" loads the saved answers
		// (code 200); any other value prepares a new survey (code 10).
		icono.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				popDialog_f.dismiss();
				if(solSel.getEncuesta() != null && solSel.getEncuesta().equals("SI")){
					//Ver encuesta ya realizada
					new ConsultasWS().execute(200);
				}else{
					new ConsultasWS().execute(10);
				}
				
			}
		});
		
		btnYes.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				popDialog_f.dismiss();
			}
		});

		// Code that reads the detail dialog's fields must run after this point.
		popDialog.show();
		
	}
	
	//Animacion de despliegue
	public static void slide_down(Context ctx, View v)
	{
	    // Restarts the slide_down animation on the view; a null animation or a null view is
	    // silently skipped.
	    Animation a = AnimationUtils.loadAnimation(ctx, R.anim.slide_down);
	    if(a != null){
	        a.reset();
	        if(v != null){
	            v.clearAnimation();
	            v.startAnimation(a);
	        }
	    }
	}
	
	//--- Accion Despliege/Colapse
	public void datosGenerales(View v){
		// isShown() is true only when the section and all its ancestors are visible. A visible
		// section collapses and its header shows the expand icon; otherwise it opens with the
		// slide animation and the collapse icon.
		if(contenido.isShown()){
			c_contenido.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expandir, 0, 0, 0);
			contenido.setVisibility(View.GONE);
		}else{
			c_contenido.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapsar, 0, 0, 0);
			contenido.setVisibility(View.VISIBLE);		
			slide_down(this, contenido);
		}
	}
	
	public void respuesta(View v){
		// Same expand and collapse toggle as datosGenerales, applied to the answer section.
		if(respuesta.isShown()){
			c_respuesta.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expandir, 0, 0, 0);
			respuesta.setVisibility(View.GONE);
		}else{
			c_respuesta.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapsar, 0, 0, 0);
			respuesta.setVisibility(View.VISIBLE);		
			slide_down(this, respuesta);
		}
	}
	
	public void adjuntos(View v){
		// Same toggle applied to the attachments section.
		if(adjuntos.isShown()){
			c_adjuntos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expandir, 0, 0, 0);
			adjuntos.setVisibility(View.GONE);
		}else{
			c_adjuntos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapsar, 0, 0, 0);
			adjuntos.setVisibility(View.VISIBLE);		
			slide_down(this, adjuntos);
		}
	}	
	
	//Popup generico para mensajes
	private void popup(String msj){
		
		// One-button message dialog used for connection errors and survey save results. The OK
		// button only dismisses it.
		final Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View vista=inflater.inflate(R.layout.popup_ok,(ViewGroup)findViewById(R.id.layout_ok));		 
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vista);
		TextView txtMsj = (TextView) vista.findViewById(R.id.txt_msj);
		Button btnYes = (Button)vista.findViewById(R.id.btn_yes);
		txtMsj.setText(msj);
		
		btnYes.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				popDialog.dismiss();
			}
		});
		
		popDialog.show();
	}
	
	//Popup de Encuesta
	public void popupEncuesta(){
		
		// Survey form built from aCriterios. Creating RadioGroupAdapter also points
		// encuestaMostrar at aCriterios, so the selections made here are the ones task code 3
		// sends.
		final Dialog popDialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View vista=inflater.inflate(R.layout.encuesta, null);		 
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vista);
		ListView lista = (ListView) vista.findViewById(R.id.lista);
		Button btnRegresar = (Button)vista.findViewById(R.id.btn_regresar);
		Button btnGuardar = (Button)vista.findViewById(R.id.btn_guardar);
		obsevaciones= (EditText)vista.findViewById(R.id.observaciones);
		
		final TextView mensaje = (TextView)vista.findViewById(R.id.mensaje);
		
		if(aCriterios != null && aCriterios.size() > 0){
	    	lista.setAdapter(new RadioGroupAdapter(this,R.layout.list_item_encuesta,aCriterios));
	    	
	    }else{
	    	lista.setAdapter(null);
	    	lista.setEmptyView(vista.findViewById(R.id.emptyListView));
	    }
		
		// Going back discards the dialog without saving; selections already written into the
		// criteria objects stay in place.
		btnRegresar.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				popDialog.dismiss();
			}
		});
		
		btnGuardar.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				// Stops at the first criterion without a selection. In that case the dialog stays
				// open and shows the error message instead of saving.
				boolean respondioTodo = true;
				
				for(EncuestaWS item:aCriterios){
					if(item.getSeleccion() == null){
						respondioTodo = false;
						break;
					}
				}
				
				if(respondioTodo){
					// Starts saving before the dismiss; the task still reads obsevaciones, which
					// keeps a reference to this dialog's field.
					new ConsultasWS().execute(3);
					popDialog.dismiss();
				}else{
					mensaje.setVisibility(View.VISIBLE);
			    	mensaje.setBackgroundResource(R.color.bgr_error);
			    	mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
			    	mensaje.setText(context.getResources().getString(R.string.label_msj_encuesta));
				} 
				
			}
		});
		
		popDialog.show();
	}
	
	//Popup Ver Encuesta
	public void popupVerEncuesta(){
		
		// Read-only view of the answered survey. onPostExecute calls it only when datosEncuesta is
		// non-null and non-empty, so the get(0) below has an element.
		final Dialog popDialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View vista=inflater.inflate(R.layout.ver_encuesta, null);		 
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vista);
		ListView lista = (ListView) vista.findViewById(R.id.listaPreguntas);
		Button btnRegresar = (Button)vista.findViewById(R.id.btn_regresar);
		LinearLayout observacionLayout=(LinearLayout) vista.findViewById(R.id.observacion);
		
		// The observations are taken from the first entry only and rendered as HTML; the section
		// stays hidden when they are null.
		if(datosEncuesta.get(0).getObservaciones() != null){
			observacionLayout.setVisibility(View.VISIBLE);
			TextView observaciones =(TextView) vista.findViewById(R.id.observaciones);
			observaciones.setText(Html.fromHtml(datosEncuesta.get(0).getObservaciones()));
		}
		
		if(datosEncuesta != null && datosEncuesta.size() > 0){
			lista.setAdapter(new VerEncuestaAdapter(this,datosEncuesta));
			lista.setItemsCanFocus(true);
		}else{
			lista.setAdapter(null);
		    lista.setEmptyView(vista.findViewById(R.id.emptyListView));
		}
		
		btnRegresar.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				popDialog.dismiss();
			}
		});
		
		popDialog.show();
	}
	
	//---- Hilo para Consultar Web Service
	private class ConsultasWS extends AsyncTask<Integer, Void, Integer>{
		private ProgressDialog pDialogo;
		private boolean guardo;
		@Override
		protected void onPreExecute() {
			// The custom layout is set after show() so it replaces the dialog's default content.
			// The dialog cannot be cancelled, so it stays until onPostExecute.
			pDialogo = new ProgressDialog(context);
			pDialogo.show();
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);
		}
		@Override
		protected Integer doInBackground(Integer... tipoMetodoInvocar) {
			// Only the first argument is used.
			int opcion = tipoMetodoInvocar[0];		
			ConexionWS conexion = new ConexionWS();
			// Stays 0 when there is no network, which onPostExecute reports as a connection
			// failure.
			int resultado = 0;
			try{
				
			if(isNetworkAvailable()){
				
				if(opcion == 10){
					// The radicado is parsed as an int. A non-numeric value throws
					// NumberFormatException, which the catch turns into 1000.
					idEncuesta = conexion.inicializarEncuesta(Integer.parseInt(solSel.getRadicado()),"prepararEncuesta");
						// When the id is 0, criteria are not loaded, aCriterios keeps its earlier
						// value and onPostExecute opens nothing.
						if(idEncuesta != 0){	
							aCriterios = conexion.invocarCriteriosAplicacion(idEncuesta, "consultarAplicacionCriterios");
						}
				}else if(opcion == 200){
					datosEncuesta=conexion.datosEncuesta(Integer.parseInt(solSel.getRadicado()), "getEncuesta");
				}else if (opcion == 3){
					
					String respuesta="";
					if(getEncuestaMostrar() != null){
						for(EncuestaWS item: getEncuestaMostrar()){							
							// Each criterion adds "idCriterio;seleccion-". For example, criterion
							// 7 answered 2 and criterion 8 answered 5 give "7;2-8;5-", including
							// the trailing dash.
							respuesta+=item.getIdCriterio()+";"+item.getSeleccion()+"-";
						}
					}
					guardo=conexion.guardarEncuesta(idEncuesta, obsevaciones.getText().toString(), respuesta, "guardarEncuesta");
					
				}else if(opcion == 1){
					// Fetches files only when solSel has none cached. A request already opened
					// once keeps its files, and archivosRespuesta stays null.
					archivosRespuesta = null;
					if(solSel.getArchivosRespuesta() == null || solSel.getArchivosRespuesta().size() ==0){
						archivosRespuesta = conexion.getArchivosRespuesta(Integer.parseInt(solSel.getRadicado()),"archivosRespuestaSolicitud");
					}
				}
				// Reached only with network; the code itself becomes the result that onPostExecute
				// dispatches on.
				resultado = opcion;
			}
			
			}catch(Exception e){
				// Any exception, including parse errors, is reported the same way as a missing
				// connection.
				resultado = 1000;
				e.printStackTrace();
			}			
			return resultado;
		}
		
		@Override
		protected void onPostExecute(Integer respuesta){	
			// The progress dialog is dismissed first, then the result chooses the next dialog.
			pDialogo.dismiss();
			// 0 means no network and 1000 means an exception; both show the same connection
			// failure message.
			if(respuesta == 0 || respuesta == 1000){
				//Fallo por conexion
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			}else if(respuesta == 10){
				//Realizar encuesta
				if(idEncuesta != 0){
					popupEncuesta();
				}	
			}else if(respuesta == 200){
				//Ver Encuesta
				if(datosEncuesta != null && datosEncuesta.size() > 0){
					popupVerEncuesta();
				}	
			}else if(respuesta == 3){
				//Enviar encuesta
				if(guardo){
					// Marking solSel "SI" with its survey id makes the next detail dialog offer
					// "view survey" instead of "take survey".
					solSel.setEncuesta("SI");
					solSel.setIdEncuesta(idEncuesta);
					popup(context.getResources().getString(R.string.label_msj_ok_encuesta));
				}else{
					popup(context.getResources().getString(R.string.label_msj_no_encuesta));
				}
			}else if(respuesta == 1){
				// Cached on solSel so that reopening the same request skips the files call in code
				// 1.
				if(archivosRespuesta != null && archivosRespuesta.size() >0){
					solSel.setArchivosRespuesta(archivosRespuesta);
				}
				// Opened even when no files were found; popupDetalles then shows the empty files
				// view.
				popupDetalles();
			}
		}
	}
	
	//ArrayAdapter para encuesta
	private class RadioGroupAdapter extends ArrayAdapter<EncuestaWS>
	{
		/**
		 * Layout inflated for each survey question row.
		 */
		int layoutResourceId; 
		Context con;
	
		public RadioGroupAdapter(Context con, int layoutResourceId,ArrayList<EncuestaWS> opEncuesta) {
			super(con, layoutResourceId, opEncuesta);
			this.layoutResourceId = layoutResourceId;
			this.con = con;
			// Points encuestaMostrar at this list so getView and task code 3 read the same
			// objects.
			setEncuestaMostrar(opEncuesta);
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated on every call and convertView is ignored, so the radio buttons
			// are rebuilt each time.
			View view = ((Activity)context).getLayoutInflater().inflate(layoutResourceId, parent, false);
			RadioHolder holder = new RadioHolder();
			
			holder.txtTitle = (TextView)view.findViewById(R.id.pregunta);
			holder.group = (RadioGroup)view.findViewById(R.id.r_respuestas);
			
			int tamano = getEncuestaMostrar().get(position).getRespuestas().size();
			// One radio button per answer option of the criterion. For example, options with codes
			// 1, 2 and 3 give three buttons with those ids.
			RadioButton[] one_button = new RadioButton[tamano];
			
			for(int i=0; i < tamano;i++){
				one_button[i] = new RadioButton(con);
				// The button id is the option's codigo, so the checkedId received below is that
				// code and ends up in the saved answer string.
				one_button[i].setId(getEncuestaMostrar().get(position).getRespuestas().get(i).getCodigo());
				one_button[i].setText(getEncuestaMostrar().get(position).getRespuestas().get(i).getNombre());
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
		                RadioGroup.LayoutParams.WRAP_CONTENT, 
		                RadioGroup.LayoutParams.WRAP_CONTENT);		    
				params.setMargins(0, 0, 0, 5);
				holder.group.addView(one_button[i], params);		
			}			
			
			view.setTag(holder);

			holder.txtTitle.setText(getEncuestaMostrar().get(position).getNombreCriterio());
			holder.group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					
					// Stores the chosen code on the criterion at this position; the save button's
					// check for unanswered criteria reads this value.
					getEncuestaMostrar().get(position).setSeleccion(checkedId);
					
				}
			});			
			return view;
		}

		class RadioHolder
		{
			TextView txtTitle;
			RadioGroup group;
		}
	}
	
	//Fin ArrayAdapter para encuesta
	
	//Listado de archivos vinculados a las respuestas
	private class ArchivosAdapter extends BaseAdapter {

		/**
		 * Lists response files; each row's icon saves that file's bytes to the Download folder on
		 * external storage.
		 */
		public LayoutInflater inflater;
		List<ArchivoWS> archivosMostrar = new ArrayList<ArchivoWS>();
		
		public ArchivosAdapter(Activity context, List<ArchivoWS> archivos) {
			this.archivosMostrar = archivos;
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return archivosMostrar.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			
			// A recycled row is reused only if it carries a holder; otherwise a new row is
			// inflated and tagged.
			if(convertView == null || convertView.getTag()==null){
				holder = new ViewHolder();	
				convertView = inflater.inflate(R.layout.list_item_archivo, null);
				holder.nombre = (TextView)convertView.findViewById(R.id.nombre);
				holder.archivo = (ImageView)convertView.findViewById(R.id.archivo);
				convertView.setTag(holder);
			}else{
				holder =(ViewHolder) convertView.getTag();
			}		
			
			
			holder.nombre.setText(archivosMostrar.get(position).getNombreArchivo());
			// A new click listener is set every time, so a recycled row saves the file at its
			// current position.
			holder.archivo.setOnClickListener(new OnClickListener(){
				public void onClick(View v){
					
					try{
						File carpeta = new File(Environment.getExternalStorageDirectory().getPath()+"/Download");
						File destino = new File(carpeta, archivosMostrar.get(position).getNombreArchivo());
						// A file name that resolves outside the Download folder, such as one
						// containing "..", is rejected with FileNotFoundException and reported
						// like any other failed download.
						if(!destino.getCanonicalPath().startsWith(carpeta.getCanonicalPath()+File.separator)){
							throw new FileNotFoundException(destino.getPath());
						}
						// The stream is closed in finally even when the write fails; the
						// IOException then reaches the catch below and shows the failure toast.
						OutputStream out = new FileOutputStream(destino);
						try{
						out.write(archivosMostrar.get(position).getDatos());

						   out.flush();
						}finally{
						   out.close();
						}
						   // The success toast is shown only after the write, flush and close all
						   // finish.
						   Toast.makeText(getApplicationContext(), "Descarga Completa en carpeta Download", Toast.LENGTH_LONG).show();
					   }catch (FileNotFoundException e)   {
						   Toast.makeText(getApplicationContext(), "Fallo la descarga en la ruta:"+Environment.getExternalStorageDirectory().getPath()+"/Download", Toast.LENGTH_LONG).show();
						   e.printStackTrace();
					   }catch (IOException e){
					       Toast.makeText(getApplicationContext(), "Fallo la descarga en la ruta:"+Environment.getExternalStorageDirectory().getPath()+"/Download", Toast.LENGTH_LONG).show();
						   e.printStackTrace();
					   }

				}
			});

			return convertView;
		}

		public class ViewHolder {
			TextView nombre;			
			ImageView archivo;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}
	
	
	//Listado de verEncuesta
	private class VerEncuestaAdapter extends BaseAdapter {

		public LayoutInflater inflater;	
		
		Context con;
		
		/**
		 * Replaces encuestaMostrar with the answered survey; getCount and getView read that field.
		 */
		public VerEncuestaAdapter(Activity context, List<EncuestaWS> opEncuesta) {	
			con = context;
			setEncuestaMostrar(opEncuesta);
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return getEncuestaMostrar().size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Same holder reuse as the files adapter: only tagged rows are recycled.
			if(convertView == null || convertView.getTag()==null){
				holder = new ViewHolder();	
				convertView = inflater.inflate(R.layout.list_item_ver_encuesta, null);
				holder.pregunta = (TextView)convertView.findViewById(R.id.pregunta);				
				holder.respuesta  = (TextView)convertView.findViewById(R.id.respuesta);
				convertView.setTag(holder);
			}else{
				holder =(ViewHolder) convertView.getTag();
			}		
			
			holder.pregunta.setText(encuestaMostrar.get(position).getNombreCriterio());
			// Shows the description of the chosen answer, not its code.
			holder.respuesta.setText(encuestaMostrar.get(position).getDesSeleccion());
			
			return convertView;
		}

		public class ViewHolder {
			TextView pregunta;
			TextView respuesta;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}
	
	//Listado de solicitudes
	private class SolicitudAdapter extends BaseAdapter {

		public LayoutInflater inflater;
		
		ArrayList<SolicitudWS> solicitudMostrar = new ArrayList<SolicitudWS>();
		
		/**
		 * Uses the activity's request list directly, so changes made to its SolicitudWS objects,
		 * such as cached files or the survey flag, apply to the same objects.
		 */
		public SolicitudAdapter(Activity context, ArrayList<SolicitudWS> solicitudes) {
			this.solicitudMostrar = solicitudes;
			inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return solicitudMostrar.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if(convertView == null || convertView.getTag()==null){
				holder = new ViewHolder();	
				convertView = inflater.inflate(R.layout.list_item_solicitudes, null);
				holder.radicado = (TextView)convertView.findViewById(R.id.radicado);
				holder.estado = (TextView)convertView.findViewById(R.id.estado);
				holder.detalle = (ImageView)convertView.findViewById(R.id.detalle);
				// Rows cannot take clicks or focus, which lets the detail icon receive the tap.
				convertView.setClickable(false);
				convertView.setFocusable(false);
				convertView.setTag(holder);
			}else{
				holder =(ViewHolder) convertView.getTag();
			}		
			
			holder.radicado.setText(solicitudMostrar.get(position).getRadicado());
			holder.estado.setText(solicitudMostrar.get(position).getEstadoSol());
			holder.detalle.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					// The selection must be set before the task starts, because both code 1 and
					// popupDetalles read solSel.
					solSel = solicitudMostrar.get(position);
					new ConsultasWS().execute(1);
				}
			});

			return convertView;
		}

		public class ViewHolder {
			TextView radicado;
			TextView estado;
			ImageView detalle;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}
		@Override
		public long getItemId(int arg0) {
			return 0;
		}
	}
	//Fin Listado Solicitudes
	
	//--------- Funciones para Verificar Disponibilidad de Red
	private boolean isNetworkAvailable() {
	    // Online only if there is an active network and it reports connected; otherwise
	    // ConsultasWS makes no call and returns 0.
	    ConnectivityManager connectivityManager = 
	          (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
}
