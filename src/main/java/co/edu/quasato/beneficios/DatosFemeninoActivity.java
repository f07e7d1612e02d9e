/*
 * Collects and saves a student's personal, family-home, landlord and other-income details, then
 * enrolls the student in the benefit passed in the starting intent. onCreate reads the student,
 * year, period, benefit code, priority and optional prior data from the extras. Prior data
 * switches the save from insert ("I") to update ("U") and pre-fills the form. The municipality is
 * chosen in a dialog with cascading country, department and municipality spinners. Each level is
 * loaded by a background Consultas task, whose integer code tells onPostExecute which spinner to
 * refresh. Saving runs validarDatos and asks for confirmation; a Consultas save then writes the
 * data, registers the enrollment and emails a notice, and the result is reported to
 * RegistroBeneficioActivity.group.
 */
package co.edu.quasato.beneficios;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.DatosIncritoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.Mail;
import co.edu.quasato.generales.ConexionWS;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the listener for every spinner it hosts, including those in the location dialog;
 * onItemSelected tells them apart by view id.
 */
public class DatosFemeninoActivity extends Activity implements AdapterView.OnItemSelectedListener{
	private EditText correo, celular, domicilio, telefonoDA, celularNF, telefonoNF, direccionNF, municipio, valorOtrosI, 
	nombreA, celularA, descripcion;
	/**
	 * validacion holds the last validarDatos result and gates the save in Consultas; operacionD
	 * and operacionI record whether the data write and the enrollment call succeeded.
	 */
	private boolean validacion, operacionD, operacionI;
	private Spinner sp_estados, sp_pais, sp_departamento, sp_municipio;
	private ProgressDialog pDialogo;
	private RadioGroup madre;
	/**
	 * idPaisSel and idDepSel feed the department and municipality queries, and idMunSel is the
	 * municipality id sent on save. ano, periodo, prioridad and codigoB come unchanged from the
	 * intent extras and go only to the enrollment call.
	 */
	private Integer idPaisSel, idDepSel, ano, periodo, prioridad, codigoB, idMunSel;
	private Context context;
	/**
	 * Each list starts with a placeholder entry of code -1 named with label_seleccione; the
	 * spinners compare the selected text against that label to tell a real choice from none.
	 */
	private ArrayList<CodigosUbicacionWS> paises, departamentos, municipios;
	private ArrayAdapter<CodigosUbicacionWS> adapterP, adapterD, adapterM;
	private EstudianteUisWs estudianteSesion;
	private TextView label_est, msjValidacion;
	/**
	 * msj is the code of the first failed check, tipo is "U" or "I" and picks update or insert on
	 * save, nombreMun is the name of the municipality last picked, and nombreBef is the benefit
	 * name used in the email.
	 */
	private String msj, tipo, nombreMun, nombreBef;
	private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datos_femenino);
		context=this;
		// The extras must be present, and the student is dereferenced below, so ESTUDIANTE is
		// required; getInt gives 0 for any missing integer key.
		Bundle bundle = getIntent().getExtras();
		DatosIncritoWS objDatos = bundle.getParcelable("DATOS");
		estudianteSesion = bundle.getParcelable("ESTUDIANTE");
		ano = bundle.getInt("ANO");
		periodo = bundle.getInt("PERIODO");
		codigoB = bundle.getInt("CODIGOBENF");
		prioridad = bundle.getInt("PRIORIDAD");
		nombreBef = bundle.getString("NOMBREBENF");
		label_est = (TextView) findViewById(R.id.estudiante);
		correo = (EditText) findViewById(R.id.correo);
		sp_estados = (Spinner) findViewById(R.id.sp_estado);
		madre = (RadioGroup) findViewById(R.id.madre);
		celular = (EditText) findViewById(R.id.celular);
		domicilio = (EditText) findViewById(R.id.domicilio);
		telefonoDA = (EditText) findViewById(R.id.telefonoDA);
		celularNF = (EditText) findViewById(R.id.celularNF);
		telefonoNF = (EditText) findViewById(R.id.telefonoNF);
		direccionNF = (EditText) findViewById(R.id.direccionNF);
		municipio = (EditText) findViewById(R.id.municipio);
		nombreA = (EditText) findViewById(R.id.nombreA);
		celularA = (EditText) findViewById(R.id.celularA);
		descripcion = (EditText) findViewById(R.id.desOtrosIn);
		valorOtrosI = (EditText) findViewById(R.id.valorOtrosIn);
		msjValidacion = (TextView) findViewById(R.id.msj_validacion);
		label_est.setText(estudianteSesion.getCodigoEstudiante() + " - " + estudianteSesion.getNombreCompleto());
		
		//ADAPTER PARA EL SPINNER DE ESTADO CIVIL
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.estadosCiviles, 
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_estados.setAdapter(adapter);
		sp_estados.setOnItemSelectedListener(this);
		// Prior data from the DATOS extra means the student already has a record, so the save is
		// sent as an update.
		if(objDatos!=null){
			tipo="U";//Actualizar
			llenarDatos(objDatos);
		}else{//Ingresar
			tipo="I";//Ingresar
		}
		msjValidacion.setGravity(Gravity.CENTER);
		msjValidacion.setPadding(5, 5, 5, 5); 
	}

	/**
	 * Copies a stored record into the form. Numeric fields are shown via toString, so those
	 * getters must return non-null objects.
	 */
	private void llenarDatos(DatosIncritoWS objetoDatosInscrito) {
		correo.setText(objetoDatosInscrito.getCorreo());
		// If the stored marital status is not in the array, pos equals the array length, which is
		// past the last item; the selection is then left as it is.
		int pos = posicionEstado(objetoDatosInscrito.getEstadoCivil());
		if(pos < sp_estados.getCount()){
			sp_estados.setSelection(pos);
		}
		// rdbOne stands for isCabezaFamilia true and rdbTwo for false; the save maps the checked
		// button back the same way.
		if(objetoDatosInscrito.isCabezaFamilia()){
			madre.check(R.id.rdbOne);
		}else{
			madre.check(R.id.rdbTwo);
		}
		celular.setText(objetoDatosInscrito.getCelular());
		domicilio.setText(objetoDatosInscrito.getDomicilioActual());
		telefonoDA.setText(objetoDatosInscrito.getTelefonoDomicilio().toString());
		celularNF.setText(objetoDatosInscrito.getCelularNuceloFam());
		telefonoNF.setText(objetoDatosInscrito.getTelefonoNucleoFam().toString());
		direccionNF.setText(objetoDatosInscrito.getDomicilioNucleoFam());
		municipio.setText(objetoDatosInscrito.getNombreCiudad());
		nombreA.setText(objetoDatosInscrito.getNombreArendador());
		celularA.setText(objetoDatosInscrito.getCelularArrendador());
		descripcion.setText(objetoDatosInscrito.getConceptoOtroIngreso());
		valorOtrosI.setText(objetoDatosInscrito.getValorOtrosIngresos().toString());
		// Keeping the stored municipality id lets an update be saved without reopening the
		// location dialog.
		idMunSel=objetoDatosInscrito.getCiudadNucleoFam();
	}
	
	/**
	 * Clicked from the layout; starts the country load (code 4), whose result opens
	 * popupConfirmar. The try only covers starting the task, not its background work.
	 */
	public void buscarMunicipio(View view){
		try {
			new Consultas().execute(4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void popupConfirmar(){
		// The dialog is built on getParent(), the hosting activity, as are the other popups and
		// the progress dialog.
		final Dialog popDialog = new Dialog(getParent());
		// Snapshot of the chosen municipality: picking in the spinners overwrites idMunSel at
		// once, so cancelling restores this value while accepting keeps the new one.
		final Integer idMunAnterior = idMunSel;
		popDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				idMunSel = idMunAnterior;
			}
		});
		LayoutInflater li = LayoutInflater.from(getParent());
		final View layout = li.inflate(R.layout.busqueda_municipio, null);
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		Button btn_yes = (Button) layout.findViewById(R.id.btn_ok);
		Button btn_cancelar = (Button) layout.findViewById(R.id.btn_cancelar);
		btn_yes.setText(context.getResources().getString(R.string.label_aceptar));
		sp_pais = (Spinner) layout.findViewById(R.id.sp_pais);
		sp_departamento = (Spinner) layout.findViewById(R.id.sp_departamento);
		sp_municipio = (Spinner) layout.findViewById(R.id.sp_municipio);
		adapterP= new ArrayAdapter<CodigosUbicacionWS>(DatosFemeninoActivity.this, android.R.layout.simple_spinner_item, paises);
		adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_pais.setAdapter(adapterP);
		sp_pais.setOnItemSelectedListener(this);
		// Preselects the entry named COLOMBIA; when the spinner reports this selection,
		// onItemSelected loads that country's departments without a user tap.
		int pais = posicion(paises);
		sp_pais.setSelection(pais);
		adapterD= new ArrayAdapter<CodigosUbicacionWS>(DatosFemeninoActivity.this, android.R.layout.simple_spinner_item, departamentos);
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_departamento.setAdapter(adapterD);
		sp_departamento.setOnItemSelectedListener(this);
		adapterM= new ArrayAdapter<CodigosUbicacionWS>(DatosFemeninoActivity.this, android.R.layout.simple_spinner_item, municipios);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_municipio.setAdapter(adapterM);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accept only closes when all three spinners hold a real entry; otherwise the
				// dialog stays open and the text field is unchanged. The text shown is nombreMun,
				// set by the municipality spinner.
				if(!sp_pais.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))
						&& !sp_departamento.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))
						&& !sp_municipio.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
					municipio.setText(nombreMun);
					popDialog.dismiss();		
				}
			}
		});
		btn_cancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// cancel() rather than dismiss() runs the cancel listener, which restores the
				// earlier idMunSel.
				popDialog.cancel();
			}
		});
		popDialog.show();
	}

	/**
	 * Each iniLista method creates a new list holding only the placeholder, so an adapter built on
	 * the old list keeps showing it until actualizarDepartamentos or actualizarMunicipios builds a
	 * new adapter.
	 */
	private void iniListaPaises() {
		paises = new ArrayList<CodigosUbicacionWS>();
		CodigosUbicacionWS pais= new CodigosUbicacionWS();
		pais.setCodigo(-1);
		pais.setNombre(context.getResources().getString(R.string.label_seleccione));
		paises.add(0, pais);
	}
	
	private void iniListaDepartamentos() {
		departamentos= new ArrayList<CodigosUbicacionWS>();
		CodigosUbicacionWS departamento = new CodigosUbicacionWS();
		departamento.setCodigo(-1);
		departamento.setNombre(context.getResources().getString(R.string.label_seleccione));
		departamentos.add(0, departamento);
	}
	
	private void iniListaMunicipios() {
		municipios= new ArrayList<CodigosUbicacionWS>();
		CodigosUbicacionWS municipio= new CodigosUbicacionWS();
		municipio.setCodigo(-1);
		municipio.setNombre(context.getResources().getString(R.string.label_seleccione));
		municipios.add(0, municipio);
	}
	
	/**
	 * A new adapter is needed because iniListaDepartamentos or the department load replaced the
	 * list object the old adapter held.
	 */
	private void actualizarDepartamentos() {
		adapterD= new ArrayAdapter<CodigosUbicacionWS>(DatosFemeninoActivity.this, android.R.layout.simple_spinner_item, departamentos);
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_departamento.setAdapter(adapterD);
		sp_departamento.setOnItemSelectedListener(this);
	}
	
	private void actualizarMunicipios() {
		adapterM= new ArrayAdapter<CodigosUbicacionWS>(DatosFemeninoActivity.this, android.R.layout.simple_spinner_item, municipios);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_municipio.setAdapter(adapterM);
		sp_municipio.setOnItemSelectedListener(this);
	}
	
	/**
	 * Returns false when there is no active network or it is not connected; Consultas then reports
	 * code 1 without calling the service.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Cascade step: a real country queues the department load (10), a real department queues the
	 * municipality load (11), and a real municipality stores its id and name. Choosing the
	 * placeholder clears the level below locally, with no network call.
	 */
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		switch(parent.getId()) {
			case R.id.sp_pais:
				// The test relies on the selected item's text equalling label_seleccione for the
				// placeholder entry.
				if(!sp_pais.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))) { 
					CodigosUbicacionWS pais = (CodigosUbicacionWS) parent.getItemAtPosition(position);
					idPaisSel = pais.getCodigo();
					new Consultas().execute(10);
				}else{
					iniListaDepartamentos();
					actualizarDepartamentos();
				}
			    break;
		  
		    case R.id.sp_departamento:
		    	if(!sp_departamento.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
					CodigosUbicacionWS departamento = (CodigosUbicacionWS) parent.getItemAtPosition(position);
					idDepSel = departamento.getCodigo();
					new Consultas().execute(11);
				}else{		  
					iniListaMunicipios();
					actualizarMunicipios();
				}
			    break;
		    
		    case R.id.sp_municipio:
		    	// Choosing the municipality placeholder leaves idMunSel and nombreMun as they
		    	// were.
		    	if(!sp_municipio.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))) { 
					CodigosUbicacionWS municipio = (CodigosUbicacionWS) parent.getItemAtPosition(position);
					idMunSel = municipio.getCodigo();
					nombreMun = municipio.getNombre();
				}
				break;
			default:
				break;
		}
	}
	
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/**
	 * Returns the index of the first entry named COLOMBIA; with the placeholder at 0 and a service
	 * list ARGENTINA, BRASIL, COLOMBIA, the result is 3. If no entry matches, the result equals
	 * the list size.
	 */
	private Integer posicion(ArrayList<CodigosUbicacionWS> lista) {
		int i=0;
		for (CodigosUbicacionWS codigosWS : lista) {
			if(codigosWS.getNombre().equals("COLOMBIA")) {
				return i;
			}else{
				i++;
			}
		}
		return i;
	}
	
	/**
	 * Linear search in the estadosCiviles array; a null or unknown estado returns the array
	 * length, which llenarDatos treats as no match.
	 */
	private Integer posicionEstado(String estado) {
		int i=0;
		String [] estadosCiviles = getResources().getStringArray(R.array.estadosCiviles);
		for (String estadosC : estadosCiviles) {
			if(estadosC.equals(estado)) {
				return i;
			}else{
				i++;
			}
		}
		return i;
	}
	
	/**
	 * Called from the save button. On success the confirmation popup leads to the save task; on
	 * failure the msj code chosen by validarDatos picks the matching message resource.
	 */
	public void guardarInscrito(View view){
		validacion = validarDatos();
		if (validacion) {
			popupOkCancel(context.getResources().getString(R.string.label_msj_confirmacion_guardar));
		}else{
			msjValidacion.setTextColor(context.getResources().getColor(R.color.error_color));
			msjValidacion.setBackgroundResource(R.color.bgr_error);
			if (msj.equals("CO")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_CO)));
			}else if(msj.equals("COE")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_COE)));
			}else if (msj.equals("ES")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_ES)));
			}else if (msj.equals("M")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_M)));
			}else if (msj.equals("CE")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_CE)));
			}else if (msj.equals("DO")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_DO)));
			}else if (msj.equals("T")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_T)));
			}else if (msj.equals("CN")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_CN)));
			}else if (msj.equals("TN")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_TN)));
			}else if (msj.equals("DN")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_DN)));
			}else if (msj.equals("MU")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_MU)));
			}else if (msj.equals("NA")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_NA)));
			}else if (msj.equals("CA")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_CA)));
			}else if (msj.equals("DE")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_DE)));
			}else if (msj.equals("VO")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_VO)));
			}
			// A TextView is not focusable by default, so it is made focusable in touch mode before
			// focus moves back to the student label at the top of the form.
			label_est.setFocusableInTouchMode(true);
			label_est.setFocusable(true);
			label_est.requestFocus();
		}
	}
	
	/**
	 * Leaves without saving; okRegistro gets "N" here, against "S" after a successful save.
	 */
	public void cancelar(View view){
		RegistroBeneficioActivity.group.okRegistro("N");
	}
	
	/**
	 * Back is passed to the group's back() and consumed by returning true, so the default finish
	 * of this activity does not run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			RegistroBeneficioActivity.group.back();
			return true;//Deshabilitar tecla volver
		}
		return super.onKeyDown(keyCode, event);
	}
	  
	/**
	 * Compiles the pattern on every call; matches() requires the whole string to fit, so leading
	 * or trailing spaces fail.
	 */
	private static boolean validateEmail(String email) {
		Pattern pattern = Pattern.compile(PATTERN_EMAIL);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so only one message shows; an
	 * empty email and an empty phone yield only "CO". Numeric fields are checked only for
	 * emptiness, not for holding digits.
	 */
	private boolean validarDatos(){
		boolean valida=false;
		int seleccion= madre.getCheckedRadioButtonId();
		if(correo.getText().toString().equals("")){
			msj="CO";//Validación campo obligatorio
		}else if(!validateEmail(correo.getText().toString())){
			msj="COE";//Validación de estructura de correo
		}else if(sp_estados.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
			msj="ES";//Validación Estado Civil
		}else if(seleccion==-1){
			msj="M";//Validación Cabeza de familia
		}else if(celular.getText().toString().equals("")){
			msj="CE";//Validación Celular
		}else if(domicilio.getText().toString().equals("")){
			msj="DO";//Validación direccion de domicilio
		}else if(telefonoDA.getText().toString().equals("")){
			msj="T";//Validación telefono de domicilio
		}else if(celularNF.getText().toString().equals("")){
			msj="CN";//Validación celular nucleo familiar
		}else if(telefonoNF.getText().toString().equals("")){
			msj="TN";//Validación teléfono nucleo familiar
		}else if(direccionNF.getText().toString().equals("")){
			msj="DN";//Validación direccion nucleo familiar
		}else if(municipio.getText().toString().equals("")){
			msj="MU";//Validación municipio nucleo familiar
		}else if(nombreA.getText().toString().equals("")){
			msj="NA";//Validación nombre del arendador
		}else if(celularA.getText().toString().equals("")){
			msj="CA";//Validación celular arendador
		}else if(descripcion.getText().toString().equals("")){
			msj="DE";//Validación descripcion de otro ingreso
		}else if(valorOtrosI.getText().toString().equals("")){
			msj="VO";//validación valor de otro ingreso
		}else {
			valida=true;
		}
		return valida;
	}
	
	/**
	 * Shows a single-button message dialog on the host activity; Consultas uses it for connection
	 * failures.
	 */
	private void popup(String mensaje){
		Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_ok,(ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btn_yes = (Button) layout.findViewById(R.id.btn_yes);
		txtMsj.setText(mensaje);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}
	
	/**
	 * Confirmation step before saving: OK dismisses the dialog and starts the save task (code 8),
	 * while cancel only closes it and leaves the form as is.
	 */
	private void popupOkCancel(String mensaje){
		// Uses the parent as the dialog context, like popup().
		Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel, (ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
		Button btn_cancelar = (Button) layout.findViewById(R.id.btn_cancelar);
		btn_ok.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(mensaje);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();
				new Consultas().execute(8);
			}
		});
		btn_cancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popDialog.cancel();
			}
		});
		popDialog.show();
	}
	
	/**
	 * One task per request; the integer parameter picks the operation: 4 countries, 10
	 * departments, 11 municipalities, 8 save. The same integer is returned so onPostExecute can
	 * dispatch. Code 1 replaces it when there is no network, and 2 when the country list fails.
	 */
	private class Consultas extends AsyncTask<Integer, Void, Integer>{
		/**
		 * The progress dialog is not cancelable, so the user waits for onPostExecute to dismiss
		 * it; each task replaces the pDialogo field.
		 */
		protected void onPreExecute() {
			pDialogo= new ProgressDialog(getParent());
		      pDialogo.show();
		      pDialogo.setContentView(R.layout.custom_progressdialog);
		      pDialogo.setCancelable(false);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// codigo starts as the requested operation and changes only to 1 or 2 on failure, so
			// onPostExecute can branch on it.
			Integer codigo = params[0].intValue(); 
			ConexionWS service = new ConexionWS();
			try {
				if(!isNetworkAvailable()) {
					codigo = 1;
				}else{
					// On a non-empty country list the department and municipality lists are also
					// reset to their placeholders, so the dialog opens with no stale lower levels.
					// An empty or null list leaves paises as it was.
					if(codigo==4) {
						ArrayList<CodigosUbicacionWS> listaPaises =  service.invocarPaises("consultarPaises");
						if(listaPaises != null && listaPaises.size() > 0){
							iniListaPaises();
							paises.addAll(listaPaises);
							iniListaDepartamentos();
							iniListaMunicipios();
						}
					} else if(codigo==10) {
						// The list is reset before the call, so on an exception or a null reply
						// the spinner shows only the placeholder.
						iniListaDepartamentos();
						ArrayList<CodigosUbicacionWS> listaDepartamentos =  service.invocarDepartamentosYMunicipios(idPaisSel, "consultarDepartamentos");
						if(listaDepartamentos != null){
							departamentos.addAll(listaDepartamentos);
						}
					} else if(codigo==11) {
						// Same reset-before-query pattern as the department load, using idDepSel.
						iniListaMunicipios();
						ArrayList<CodigosUbicacionWS> listaMunicipios =  service.invocarDepartamentosYMunicipios(idDepSel, "consultarMunicipios");
						if(listaMunicipios != null){
							municipios.addAll(listaMunicipios);
						}
					}else if(codigo==8){
						// validacion, set by guardarInscrito before the confirmation popup, must
						// still be true for anything to be sent.
						if(validacion){
							operacionD = false;
							operacionI = false;
							// rdbOne maps to true; any other checked id maps to false.
							boolean cabezadefamilia = (madre.getCheckedRadioButtonId()==R.id.rdbOne)?true:false;
							// Integer.parseInt throws on non-numeric or over-range phone or income
							// text. The catch below handles this, and the result stays 8 with
							// operacionD false, so the save is reported as failed.
							operacionD = service.actualizarOIngresarDatos(correo.getText().toString(), cabezadefamilia,
									domicilio.getText().toString(), sp_estados.getSelectedItem().toString(), 
									celular.getText().toString(), Integer.parseInt(telefonoDA.getText().toString()), 
									direccionNF.getText().toString(), idMunSel, 
									Integer.parseInt(telefonoNF.getText().toString()), celularNF.getText().toString(),
									Integer.parseInt(valorOtrosI.getText().toString()), descripcion.getText().toString(),
									nombreA.getText().toString(), celularA.getText().toString(),
									estudianteSesion.getTipoIdentificacion(), estudianteSesion.getIdentificacion(),
									estudianteSesion.getCodigoEstudiante(), tipo,
									"guardarInfo");
							// The enrollment runs only after the data write succeeds; if the
							// enrollment fails, operacionI stays false and no email goes out,
							// though the data write has already happened.
							if(operacionD){
								operacionI = service.ingresarInscrito(ano, periodo, codigoB, 
										estudianteSesion.getCodigoEstudiante(), prioridad,
										estudianteSesion.getCodigoPrograma(), estudianteSesion.getCodigoSede(),
										estudianteSesion.getIdentificacion(), estudianteSesion.getTipoIdentificacion(), "guardarInscrito");
								if(operacionI){
									Mail mail = new Mail("notificaciones@correo.example", "MAIL_PASSWORD_PLACEHOLDER");
								    // The email typed in the form is stored on the session student
								    // before sending, so it becomes the first recipient.
								    estudianteSesion.setEmail(correo.getText().toString());
									// The institutional address is added as a second recipient
									// only when it is non-null.
									String[] recipients = (estudianteSesion.getEmailInstitucional()!=null)?
											new String[]{estudianteSesion.getEmail(), estudianteSesion.getEmailInstitucional()}
										    :new String[]{estudianteSesion.getEmail()};
									mail.set_to(recipients);
									mail.set_from("notificaciones@correo.example");
									mail.set_subject("Beneficios Bienestar Estudiantil");
									// The body is HTML; accented characters are written as numeric
									// character entities.
									String cuerpo = "";
									cuerpo += " <html><body>";
									cuerpo += "<div><p>Estimado(a) " + estudianteSesion.getNombreCompleto() + ",</p>";
									cuerpo += "<p>Buen d&#161;a, usted ha realizado la inscripci&#243;n al beneficio " + nombreBef + "</p>";
									cuerpo += "<p> Cordialmente, Bienestar Estudiantil. </p></div>";
									cuerpo += " </body></html>";
									mail.setBody(cuerpo);
									mail.send();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception ends the task early. Only the country load turns it into code 2;
				// for 10 and 11 the code is kept, and onPostExecute shows whatever the reset lists
				// hold.
				System.out.print(e.getMessage());
				if(codigo == 4){
					codigo = 2;
				}
			}
			return codigo;
		}
		
		protected void onPostExecute(Integer resultado) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialogo.dismiss();
			// 1 means no network; 2 means the country list could not be loaded. Both are shown as a
			// connection failure.
			if(resultado ==1 || resultado==2){//Error
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));	
			} else if(resultado==4){
				// When paises is null, no country list has been loaded, so the dialog is not
				// opened and no message is shown.
				if(paises!=null)
				popupConfirmar();
			} else if(resultado==10){//Cargue de departamentos
				// Rebinding the spinner shows the list filled in doInBackground.
				actualizarDepartamentos();
			} else if(resultado==11){//Cargue de municipios
				actualizarMunicipios();
			}else if (resultado == 8) {
				if(validacion){
					// These flags are reset at the start of each save, so a failed save is reported
					// as failed.
					if(operacionD && operacionI){
						// Success hands control back to the group with "S"; on failure the user
						// stays on the form and sees an error message.
						RegistroBeneficioActivity.group.okRegistro("S");
					}else{//La informacion no se pudo guardar
						msjValidacion.setTextColor(context.getResources().getColor(R.color.error_color));
						msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_fallido_beneficio)));
						msjValidacion.setBackgroundResource(R.color.bgr_error);
					}
				}
			}
		}
	 }
}
