package co.edu.quasato.movilpqrs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.edu.quasato.clasesWS.ArchivoWS;
import co.edu.quasato.clasesWS.CodigosWS;
import co.edu.quasato.clasesWS.ConexionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

public class SolicitudActivity extends Activity implements AdapterView.OnItemSelectedListener{

	private TextView mensaje,nombre,titulo_archivos;
	private EditText otro,descripcion,descripcionArchivo;
	private Button btn_cancelar,btn_agregar,btn_subir;
	private Spinner sp_tipo,sp_motivo;
	private Context	context;
	private EstudianteUisWs  solicitante;
	private TextView solicitud;
	private ArrayList<CodigosWS> tiposSolicitud,motivos;
	private int idtipoSol,idmotSol,longitud;
	private ArrayAdapter<CodigosWS>  adapterT,adapterM;
	private String nombreTipo,nombreMotivo,tipoArchivo;
	private ArrayList<ArchivoWS> archivos;
	private ArchivoWS archivoSel;
	private byte[] datos;
	public static SolicitudActivity so;
	private String imagepath = null;
	private ListView soportes;
	private ArchivosAdapter myadapter;
	private final String PATH_DOCUMENT = "document";
	private final String DOCUMENT_URIS =  "com.android.providers.media.documents " +
			"com.android.externalstorage.documents " +"com.android.providers.downloads.documents " + "com.android.providers.media.documents";

	@Override
	protected void onDestroy() {
		if(so == this)
			so = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solicitud);
		context=this;
		so=this;
		Bundle args= getIntent().getExtras();
		solicitante = args.getParcelable("SOLICITANTE");
		tiposSolicitud=args.getParcelableArrayList("TIPOS");
		solicitud=(TextView)findViewById(R.id.registro);
		mensaje=(TextView)findViewById(R.id.msj_validacion);
		sp_tipo=(Spinner)findViewById(R.id.sp_tipo);
		sp_motivo=(Spinner)findViewById(R.id.sp_motivo);
		descripcion=(EditText)findViewById(R.id.descripcion);
		otro=(EditText)findViewById(R.id.otro);
		btn_cancelar = (Button)findViewById(R.id.btn_cancelar);

		adapterT = new ArrayAdapter<CodigosWS>(this, android.R.layout.simple_spinner_item, tiposSolicitud);
		adapterT.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_tipo.setAdapter(adapterT);
		sp_tipo.setOnItemSelectedListener(this);  // detecta el elemento seleccionado

		iniListaMotivos();  // primer elemento de la lista (seleccione)
		adapterM = new ArrayAdapter<CodigosWS>(this, android.R.layout.simple_spinner_item, motivos);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_motivo.setAdapter(adapterM);
		archivos = new ArrayList<ArchivoWS>();// para lista de archivos del solicitante

	}// create


	private void iniListaMotivos() {
		motivos = new ArrayList<CodigosWS>();
		CodigosWS cod = new CodigosWS();
		// Code -1 marks the select placeholder, which is always at index 0.
		cod.setCodigo(-1);
		cod.setNombre(context.getResources().getString(R.string.label_seleccione));
		motivos.add(0,cod);
	}// ini lista motivos

	//actualizar motivos
	private void actualizarMotivos() {// actualiza spinner des pues de consultar motivos o subtipos de solicitud
		adapterM = new ArrayAdapter<CodigosWS>(this, android.R.layout.simple_spinner_item, motivos);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_motivo.setAdapter(adapterM);		
		// The listener is attached only here, not in onCreate, so reason selections are not
		// handled until the first reason list is loaded.
		sp_motivo.setAdapter(adapterM);
		sp_motivo.setOnItemSelectedListener(this);  // detecta el elemento seleccionado	
	}// actualizarMotivos

	//limpiar mensajes
	private void limpiarMsj(){		
		mensaje.setText("");
		// getColor returns a colour value, not a resource id, and it is passed to
		// setBackgroundResource here.
		mensaje.setBackgroundResource(getResources().getColor(android.R.color.transparent));
	}// limpiar mensajes


	public void onItemSelected(AdapterView<?> adapter, View parent, int pos, long id) {	
		switch(adapter.getId()){
		case R.id.sp_motivo :	
			// The placeholder entry is recognised by its display text, so label_seleccione must
			// not match the name of any real reason or type.
			if(!sp_motivo.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				CodigosWS item=(CodigosWS)adapter.getItemAtPosition(pos);				
				idmotSol= item.getCodigo();
				nombreMotivo=item.getNombre();
				// Reason code 9 means "other" and reveals the free-text field; guardar requires
				// that field only for this code.
				if(item.getCodigo()==9){ // otro motivo
					otro.setVisibility(View.VISIBLE);
				}else{
					otro.setVisibility(View.GONE);
					otro.setText("");
				}

			}// motivo
			break;

		case R.id.sp_tipo :			
			// Choosing a real type starts an asynchronous reason lookup; the placeholder instead
			// resets the reason spinner to just the select entry.
			if(!sp_tipo.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){	// consultar motivos				
				CodigosWS item=(CodigosWS)adapter.getItemAtPosition(pos);								
				idtipoSol=item.getCodigo();
				nombreTipo=item.getNombre();
				new ConsultasWS().execute(5);// consultar motivos del tipo seleccionado

				limpiarMsj();
			}else{ //cargar motivos en null	
				iniListaMotivos();
				actualizarMotivos(); // asignar lista actulizada de motivos null al spinner
			}
			break;

		}// switch


	}

	
	public void onNothingSelected(AdapterView<?> parentView) {
		
	}

	// popup generico para error
	private void popup(String mensaje){

		final Dialog popDialog=new Dialog(context);	
		LayoutInflater inflater= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout= inflater.inflate(R.layout.popup_ok, (ViewGroup)findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView txt= (TextView)layout.findViewById(R.id.txt_msj);
		Button btn_Ok=(Button)layout.findViewById(R.id.btn_yes);
		txt.setText(mensaje);
		btn_Ok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}// popup

	//metodo para habilitar boton cancelar en popup
	private void habilitarBtnCancelar(){
		btn_cancelar.setBackgroundResource(R.drawable.btn_modulo);// cambiar fondo
		btn_cancelar.setTextColor(getResources().getColor(R.color.action_bar_color));// texto color
		btn_cancelar.setEnabled(true);
	}//habilitar btn

	//metodo para deshabilitar boton cancelar en popup
	private void deshabilitarBtnCancelar(){
		btn_cancelar.setBackgroundResource(R.drawable.btn_enable);// cambiar fondo
		btn_cancelar.setTextColor(getResources().getColor(R.color.plain));// texto color
		btn_cancelar.setEnabled(false);
	}//deshabilitar btn	

	//metodo para habilitar boton subir en popup
	private void habilitarBtnSubir(){
		btn_subir.setBackgroundResource(R.drawable.btn_modulo);// cambiar fondo
		btn_subir.setTextColor(getResources().getColor(R.color.action_bar_color));// texto color
		btn_subir.setEnabled(true);
	}//habilitar btn

	//metodo para deshabilitar boton subir en popup
	private void deshabilitarBtnSubir(){
		btn_subir.setBackgroundResource(R.drawable.btn_enable);// cambiar fondo
		btn_subir.setTextColor(getResources().getColor(R.color.plain));// texto color
		btn_subir.setEnabled(false);
	}//deshabilitar btn


	//metodo para habilitar boton agregar en popup
	private void habilitarBtnAgregar(){
		btn_agregar.setBackgroundResource(R.drawable.btn_modulo);// cambiar fondo
		btn_agregar.setTextColor(getResources().getColor(R.color.action_bar_color));// texto color
		btn_agregar.setEnabled(true);
	}//habilitar btn

	//metodo para deshabilitar boton agregar en popup
	private void deshabilitarBtnAgregar(){
		btn_agregar.setBackgroundResource(R.drawable.btn_enable);// cambiar fondo
		btn_agregar.setTextColor(getResources().getColor(R.color.plain));// texto color
		btn_agregar.setEnabled(false);
	}//deshabilitar btn

	private void limpiarVariablesArchivo(){
		nombre.setText("");
		descripcionArchivo.setText("");
		tipoArchivo="";
		longitud=0;
		datos=null;
	}
	// popup para adjuntar archivos
	public void archivos(View v){	
		popupArchivos();
	}

	//	popup adjuntar archivos
	
	private void popupArchivos(){

		final Dialog popDialog=new Dialog(context);	
		LayoutInflater inflater= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout= inflater.inflate(R.layout.cargar_archivos, null);
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);		
		/** dialog widgets... */
		btn_cancelar=(Button)layout.findViewById(R.id.btn_cancelar);
		soportes=(ListView)layout.findViewById(R.id.soportes);
		nombre=(TextView)layout.findViewById(R.id.nombre_archivo);
		descripcionArchivo=(EditText)layout.findViewById(R.id.descripcion_archivo);
		titulo_archivos=(TextView)layout.findViewById(R.id.titulo_archivos);
		Button btn_Ok=(Button)layout.findViewById(R.id.btn_cerrar);
		btn_agregar=(Button)layout.findViewById(R.id.btn_agregar);
		btn_subir=(Button)layout.findViewById(R.id.btn_subir);
		// deshabilitar botones		
		deshabilitarBtnCancelar();
		deshabilitarBtnSubir();
		// Only one file is allowed: with a file already listed, the add button starts disabled.
		if(archivos!=null && archivos.size()>0){// ya hay un archivo
			titulo_archivos.setVisibility(View.VISIBLE);//mostrar el titulo del archivo
			deshabilitarBtnAgregar(); 
		}
		btn_Ok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}// cerrar el popup
		});

		// acciones botones:
		btn_agregar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // llamar a otra actividad para agregar el archivo

				// The picker opens only while the list is empty, and request code 101 is the one
				// onActivityResult checks for.
				if(archivos.size() == 0){

					//open browser documents:url
					Intent intent = new Intent("android.intent.action.GET_CONTENT");
					intent.setType("application/pdf");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					startActivityForResult(Intent.createChooser(intent, "Seleccione un archivo pdf"), 101);// abrir actividad de carga de archivos 

				}// agregar un archivo
			}
		});

		

		btn_cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // descartar el archivo seleccionado
				limpiarVariablesArchivo();
				habilitarBtnAgregar();
				deshabilitarBtnSubir();
				deshabilitarBtnCancelar();
			}
		});// accion cancelar

		btn_subir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // subir el archivo
				// Adding the file runs in the async task although it makes no network call; it
				// still fails with the connection popup when there is no network.
				new ConsultasWS().execute(3); //agregar archivo		

			}
		});
		myadapter=new ArchivosAdapter(this, archivos);// inicializar adapter myadapter global

		soportes.setAdapter(myadapter);
		soportes.setItemsCanFocus(true);

		/** set the views... */
		popDialog.show();	
	}// adjuntar archivos


//******************************activity result********************************************************//
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		Uri filePathUri;
		int temp = resultCode;

		switch (temp) {
		
		case RESULT_OK: // cuando se escogio algún archivo
			if (requestCode == 101 && resultCode == RESULT_OK && result != null) {
					//get the Uri of the selected file 
				try{
					filePathUri = result.getData();
					// The Uri path is used only for the file name; the content is read through the
					// content resolver, which also serves content Uris from a document provider.
					String path= filePathUri.getPath();
					imagepath = path;
					String NOMBRE,EXT,MIME;
					File file=new File(path); // obtener el archivo
					NOMBRE=file.getName();
					// The name is cut at its last dot and that piece is handed to
					// getFileExtensionFromUrl; a name with no dot gives no extension, and the type is
					// then taken from the content resolver.
					EXT = MimeTypeMap.getFileExtensionFromUrl(NOMBRE.substring(Math.max(NOMBRE.lastIndexOf("."),0)));
					MIME=MimeTypeMap.getSingleton().getMimeTypeFromExtension(EXT);
					if(MIME==null) MIME=getContentResolver().getType(filePathUri);
					tipoArchivo = MIME;
					InputStream is=getContentResolver().openInputStream(filePathUri);
					ByteArrayOutputStream os=new ByteArrayOutputStream();
					try{
						byte[] buffer=new byte[1024];
						int len;
						// se deja de leer al pasar el máximo; basta para rechazarlo abajo
						while(os.size()<=1000000 && (len=is.read(buffer))>=0){
							os.write(buffer,0,len);
						}
					}finally{
						is.close();
					}
					byte[] contenido=os.toByteArray();
					longitud = contenido.length;
					
					// Files over 1,000,000 bytes are refused with a popup; the size is the number
					// of bytes read.
					if(longitud > 1000000){
						popup(this.context.getResources().getString(R.string.label_msj_max_long));
					}else{
						// The name shown is cut from imagepath, the picked file's path.
						nombre.setText(imagepath.substring(imagepath.lastIndexOf('/')+1,imagepath.length()));// devolver el nombre del archivo cargado: 
						// leer los datos del archivo en bytes
						datos=contenido; // datos leidos del uri
						deshabilitarBtnAgregar();  // habilitar botones para cancelar y subir
						habilitarBtnSubir();
						habilitarBtnCancelar();
					}
				}catch(Exception e){
					e.printStackTrace();// error no se obtuvo el uri
					popup(this.context.getResources().getString(R.string.label_msj_fallo_archivo));
				}// leer el archivo			
			}

			break;
		} 
	}// on activity result
	

	private static byte[] streamToBytes(InputStream is) {
		
		ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
		byte[] buffer = new byte[1024];
		int len;
		try {
			
			// Reads until read returns -1; an IOException ends the loop and returns whatever bytes
			// were already copied.
			while ((len = is.read(buffer)) >= 0) {
				os.write(buffer, 0, len);
			}
		} catch (java.io.IOException e) {
			// Error
		}
		return os.toByteArray();
	}



	// public void cancelar
	public void cancelar(View v){// cancelar todo
		// Clears the registration data and closes the earlier screens along with this one;
		// an anonymous requester skipped the data screen.
		if(DatosSolicitanteActivity.da != null) DatosSolicitanteActivity.da.finish();
		if(RegistroActivity.re != null) RegistroActivity.re.limpiarTodo();// eliminar todos los elementos de registro
		this.finish();
	}// metodo cancelar

	//metodo para guardar la pqrsf
	public void guardar(View v) {
		boolean valido=false;

		mensaje.setText("");
		mensaje.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		// tipo de solicitud
		if(sp_tipo.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
			valido=false;
			mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
			mensaje.setBackgroundResource(R.color.bgr_error);// color de los mensajes de error
			mensaje.setText(context.getResources().getString(R.string.label_msj_tipo_solicitud));
		}else if(sp_motivo.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
			valido=false;
			mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
			mensaje.setBackgroundResource(R.color.bgr_error);// color de los mensajes de error
			mensaje.setText(context.getResources().getString(R.string.label_msj_motivo_solicitud));
		}else if(idmotSol==9 && otro.getText().toString().equals("")){// otro motivo
			valido=false;
			mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
			mensaje.setBackgroundResource(R.color.bgr_error);// color de los mensajes de error
			mensaje.setText(context.getResources().getString(R.string.label_msj_motivo_otro));
		}else if(descripcion.getText().toString().equals("")){
			valido=false;
			mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
			mensaje.setBackgroundResource(R.color.bgr_error);// color de los mensajes de error
			mensaje.setText(context.getResources().getString(R.string.label_msj_descripcion));

		}else{valido=true;}// validación datos

		

		if(valido){
			new ConsultasWS().execute(10); // guardar solicitud pqrsf
		}else{
			// On failure the focus moves to the header view so the error message near the top can
			// be seen.
			solicitud.setFocusableInTouchMode(true);
			solicitud.setFocusable(true);
			solicitud.requestFocus();	
		}
	}// guardar 

	//verificar la conectividad a internet
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager= (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}//isnetworkavailable

	//private class consultar motivos de solicitud, agregar archivo y guardar solicitud:
	private class ConsultasWS extends AsyncTask<Integer,Void,Integer> {
		private ProgressDialog pDialogo;// ventana mientras carga
		private Integer idSolicitud;
		private boolean envio;
		private ArchivoWS nuevo;

		@Override
		protected void onPreExecute()	{		
			pDialogo = new ProgressDialog(context);
			pDialogo.show();		
			pDialogo.setContentView(R.layout.custom_progressdialog);	
			pDialogo.setCancelable(false);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int num=params[0];
			int resultado=0;
			ConexionWS cws= new ConexionWS();
			try{						
				if(isNetworkAvailable()){// verificar conexion

					// consultar los motivos de solicitud, de acuerdo a el tipo seleccionado:
					if(num==5){// consultar motivos/subtipos ws
						// The reasons list is rebuilt from scratch here, only holding the select
						// placeholder, so repeated type changes never pile up entries; this runs
						// off the UI thread while the spinner adapter may still hold the old list.
						iniListaMotivos();					
						ArrayList<CodigosWS> consultado=cws.invocarMotivosSolicitud(idtipoSol,"consultarMotivosSolicitud");// consumir ws motivos de solicitud
						if(consultado!=null){
							// ws consultar los tipos de motivos que corresponden a un determinado solicitante 
							ArrayList<CodigosWS> consultards=cws.invocarMotivosSolicitudSolicitante(solicitante.getTipoSolicitante(),"consultarMotivosSolicitudSolicitante");
							for(CodigosWS m: consultado){								
								// "T" reasons apply to every requester of this type; "P" reasons
								// are kept only when their code also appears in the requester-type
								// list. Any other description value drops the reason.
								if(m.getDescripcion().equals("T")){//motivos para el tipo se solicitud
									motivos.add(m);
								}else if(m.getDescripcion().equals("P")){//motivos privado para el tipo de solicitante
									if(consultards!=null){
										for(CodigosWS m2: consultards){//cada motivo del tipo de solicitante, agregar si tiene que ser mostrado en la lista.
											if(m.getCodigo().equals(m2.getCodigo())){ // agregar el motivo, concuerdan
												motivos.add(m);											
											}
										}// ciclo for lista tipos de solicitante
									}// if
								}// operacion de verificación para agregar los motivos

							}// for para consultados						
						}// agregar tipos de solicitud										
					}else if(num==3){// agregar el archivo a la lista
						ArchivoWS obj=new ArchivoWS();// obtener los valores de los campos del archivo				
						obj.setNombreArchivo(nombre.getText().toString());// obtener el nombre del archivo
						obj.setDescripcionA(descripcionArchivo.getText().toString());
						obj.setExtension(tipoArchivo);	// tipo mime de archivo					
						obj.setLargo(longitud);
						obj.setDatos(datos);						
						nuevo=obj; // se agrega en onPostExecute

					}else if (num==10){
						// The save call sends archivos.get(0), or an empty placeholder with
						// length 0 when nothing was attached; only the first file is ever
						// sent.
						ArchivoWS vacio=null;
						if(archivos.size()==0){
							ArchivoWS obj=new ArchivoWS();// archivo vacio				
							obj.setLargo(0);
							vacio=obj; // no se agrega a la lista
						}// verificacion de archivos vacios, para subir al WS

						// The order of these arguments
						// must match guardarSolicitud's parameter list exactly.
						idSolicitud=cws.guardarSolicitud(solicitante.getIdentificacion(), solicitante.getTipoDoc(), solicitante.getTipoSolicitante(), solicitante.getPrimerNombre(), solicitante.getSegundoNombre(), solicitante.getPrimerApellido(), solicitante.getSegundoApellido(), solicitante.getCelular(), solicitante.getFijo(),
								solicitante.getDireccion(), solicitante.getNombrePais(), solicitante.getNombreDepartamento(), solicitante.getNombreMunicipio(), solicitante.getBarrio(), solicitante.getEmail(), idtipoSol, idmotSol, descripcion.getText().toString(), otro.getText().toString(), vacio!=null ? vacio : archivos.get(0),"guardarSolicitudPQRS");

						
						if(idSolicitud!=null){// se registro la solicitud
							// enviar correo						
							envio=cws.enviarEmail(solicitante.getEmail(), idSolicitud.toString(), solicitante.getTipoSolicitante(), solicitante.getPrimerNombre(), solicitante.getSegundoNombre(), solicitante.getPrimerApellido(), solicitante.getSegundoApellido(),solicitante.getIdentificacion(), descripcion.getText().toString(), "getEnviarEmail");
							// Requester type 5 gets no SMS; every other type gets one when a
							// mobile number is present.
							if(solicitante.getTipoSolicitante()!=5){
								// enviar sms
								SmsManager smsManager = SmsManager.getDefault();
								String telefono=solicitante.getCelular();
								if(telefono!=null && !telefono.equals("")){
									// sms
									smsManager.sendTextMessage(telefono, null, "EJEMPLO- PQRS\nN\u00famero de Radicado Solicitud:"+ idSolicitud.toString(), null, null);
								}
							}// enviar sms a solicitante
						}

					}// guardar solicitud 

					// conectividad
					resultado=num;
				}// if verificar conexion i-t
			}catch(Exception e){
				e.printStackTrace();
				resultado=1000;
			}

			return resultado;
		}// do

		@Override
		protected void onPostExecute(Integer resultado){
			pDialogo.dismiss();
			// verificar el resultado de los ws, lode consultas y recuperar datos necesarios o controlar el layout de la interfaz
			if(resultado==0 || resultado==1000){//ws error resultado=0
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));	
			}else{
				if(resultado==5){
					actualizarMotivos();
				}else if(resultado==3){
					archivos.add(nuevo); // agregar el objeto
					myadapter.notifyDataSetChanged();// notificar al adapter que cambie su información		

					soportes.invalidateViews(); // si ya se realizo un cambio volver a refrescarlo...
					soportes.refreshDrawableState(); 

					// size()>=0 is always true, so after an upload the title is shown and the add
					// button disabled whenever the list exists.
					if(archivos!=null && archivos.size()>=0){// agregar el archivo					
						titulo_archivos.setVisibility(View.VISIBLE);//mostrar el titulo del archivo						
						deshabilitarBtnAgregar(); 
					}

					deshabilitarBtnCancelar();
					deshabilitarBtnSubir();	
					limpiarVariablesArchivo();// limpiar campos del archivo
				}else if(resultado==10){			
					// A null id means the service did not register the request; the email and SMS
					// steps were skipped in that case.
					if(idSolicitud!=null){// se pudo registrar en la BD
						Intent nextScreen = new Intent(context, ConfirmacionSolicitudActivity.class);
						nextScreen.putExtra("SOLICITANTE", solicitante);
						nextScreen.putExtra("IDSOLICITUD", idSolicitud);
						nextScreen.putExtra("TIPO", nombreTipo);
						nextScreen.putExtra("MOTIVO", nombreMotivo);
						nextScreen.putExtra("IDMOTIVO", idmotSol);
						nextScreen.putExtra("OTRO", otro.getText().toString());
						nextScreen.putExtra("ENVIO", envio);
						startActivity(nextScreen);
						// The earlier screens close too; an anonymous requester skipped the data screen.
						if(MenuActivity.me != null) MenuActivity.me.finish();
						if(RegistroActivity.re != null) RegistroActivity.re.finish();
						if(DatosSolicitanteActivity.da != null) DatosSolicitanteActivity.da.finish();
						SolicitudActivity.this.finish();
					}else{// no se registro
						mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
						mensaje.setBackgroundResource(R.color.bgr_error);// color de los mensajes de error
						mensaje.setText(context.getResources().getString(R.string.label_msj_fallo_registro));
					}
				}

			}// resultado diferente de fallo en consulta
		}// onpost

	}// async task, consulta motivos y guardar archivo, guardar solicitud en WS


	// sobrecarga del adapter para los archivos que ha enviado el usuario
	private class ArchivosAdapter extends BaseAdapter  
	{
		public LayoutInflater inflater; 
		ArrayList<ArchivoWS> archivosMostrar=new ArrayList<ArchivoWS>();// lista de archivos a mostrar 

		public ArchivosAdapter(Activity localContext,ArrayList<ArchivoWS> archivos) 
		{
			super();		
			// The adapter keeps the same list object as the activity, so additions and removals in
			// archivos show up after notifyDataSetChanged.
			archivosMostrar=archivos;// optener datos del parametro de la clase donde va ser adaptado			
			inflater = (LayoutInflater)localContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount()
		{
			return archivosMostrar.size();	
		}

		/**
		 * getItem and getItemId return placeholder values; rows are read straight from
		 * archivosMostrar by position.
		 */
		public Object getItem(int arg0) {		
			return null;
		}

		public long getItemId(int arg0) {		
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent)
		{	
			final ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item_archivos, null);
				holder.nombre = (TextView)convertView.findViewById(R.id.nombreArchivo);			
				holder.descripcion = (TextView)convertView.findViewById(R.id.descripcionArchivo);
				holder.btn = (ImageView)convertView.findViewById(R.id.eliminar);
				convertView.setTag(holder);
				convertView.setClickable(true);
				convertView.setFocusable(true);
			}// view holder
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// acceder a los elementos del item
			holder.nombre.setText(archivosMostrar.get(position).getNombreArchivo());// nombre del archivo
			holder.descripcion.setText(archivosMostrar.get(position).getDescripcionA());// descripcion del archivo

			// The listener is replaced on each bind, so a recycled row always removes the file at
			// its current position.
			holder.btn.setOnClickListener(new View.OnClickListener() {				

				public void onClick(View v) 
				{
					archivoSel=archivosMostrar.get(position); 
					// eliminar el archivo seleccionado
					archivos.remove(archivoSel);
					myadapter.notifyDataSetChanged();// notificar al adapter que cambie su información		

					soportes.invalidateViews(); // si ya se realizo un cambio volver a refrescarlo...
					soportes.refreshDrawableState();

					if(archivos!=null && archivos.size()==0){// ya no hay archivos					
						titulo_archivos.setVisibility(View.GONE);//ocultar el titulo del archivo						
						habilitarBtnAgregar();
					}

				}// onclick
			});// click item lista 	
			return convertView;
		}

		public class ViewHolder{			
			TextView nombre,descripcion;
			ImageView btn;
		}// class holder

	}// adapter para pqrsf


}// fin solicitud activity
