/*
 * Lets a person choose a kind of requester, fill in that kind's fields, and have the requester
 * looked up through web services before moving on to the next screen. onCreate takes three lists
 * from the launching intent and binds them to the spinners. onItemSelected stores the chosen type
 * and document codes in fields and shows the matching input panel. aceptarUsuario checks the
 * visible panel's inputs and starts ConsultasWS with the type code. The task's background step
 * fills shared fields (codigoActivo, mayorEdad, solicitante, usuario1, cantidadAnonimo, tipos),
 * and onPostExecute reads them to show an error, show a popup, or open DatosSolicitanteActivity or
 * SolicitudActivity. The type codes 1 to 5 must mean the same thing in all three methods.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.edu.quasato.clasesWS.CodigosWS;
import co.edu.quasato.clasesWS.ConexionWS;
import co.edu.quasato.clasesWS.ConstantesVista;
import co.edu.quasato.clasesWS.EstudianteUisWs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * One listener serves all three spinners; onItemSelected tells them apart by view id.
 */
public class RegistroActivity extends Activity implements AdapterView.OnItemSelectedListener{
	
	/**
	 * Each input belongs to one panel: codigo and contrasena to type 1, usuario and password to
	 * type 2, documento to type 3, codigoC and documentoC to type 4, and correoAnonimo to type 5.
	 */
	private EditText usuario,password,documento,codigo,contrasena,codigoC,documentoC,correoAnonimo;
	/**
	 * The spinner-driven ids are null while their spinner shows the placeholder. cantidadAnonimo
	 * is set only by the type 5 branch of the background task.
	 */
	private Integer idDocumento,idTipoSolicitante,idDocumentoC,cantidadAnonimo;
	/**
	 * onItemSelected shows one of these panels and hides the other four for types 1 to 5;
	 * limpiarTodo hides all of them.
	 */
	private LinearLayout estudiante,ciudadano,funcionario,capruis,anonimo;
	private Context context;
	private Spinner sp_documentos,sp_usuario,sp_documentoC;
	/**
	 * paises is never read here except to pass it on to DatosSolicitanteActivity.
	 */
	private ArrayList<CodigosWS> tiposSoliciante,paises,documentos;
	/**
	 * usuario1 holds the record returned by the login or Capruis lookup. solicitante holds the
	 * requester record from getSolicitante, or one built locally. Both are written on the
	 * background thread and read in onPostExecute.
	 */
	private EstudianteUisWs solicitante,usuario1;
	private TextView mensaje;
	private ArrayAdapter<CodigosWS> adapterU,adapterD;
	/**
	 * What codigoActivo means depends on the type: for types 1 and 2 it is the login result, and
	 * for type 3 it is the personalPlanta check, where true blocks the request. mayorEdad is used
	 * only by type 4.
	 */
	private boolean codigoActivo,mayorEdad;
	/**
	 * A static handle to the live instance, so it can be reached without a reference to it; it is
	 * set in onCreate and cleared in onDestroy.
	 */
	public static RegistroActivity re;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registro);
		
		context=this;
		re=this;
		
		// The launching intent must carry the SOLICITANTES, PAISES and DOCUMENTOS lists; the
		// adapters below are built directly on them.
		Bundle bundle = getIntent().getExtras();
		
		tiposSoliciante = bundle.getParcelableArrayList("SOLICITANTES");
		paises = bundle.getParcelableArrayList("PAISES");
		documentos = bundle.getParcelableArrayList("DOCUMENTOS");
		
		mensaje = (TextView)findViewById(R.id.msj_validacion);
		sp_usuario = (Spinner)findViewById(R.id.sp_usuario);
		sp_documentos = (Spinner)findViewById(R.id.sp_documento);
		sp_documentoC = (Spinner)findViewById(R.id.sp_documentoC);
		estudiante = (LinearLayout)findViewById(R.id.estudiante);
		funcionario = (LinearLayout)findViewById(R.id.funcionario);
		ciudadano = (LinearLayout)findViewById(R.id.ciudadano);
		capruis = (LinearLayout)findViewById(R.id.capruis);
		anonimo = (LinearLayout)findViewById(R.id.anonimo);
		
		codigo = (EditText)findViewById(R.id.codigo);
		contrasena = (EditText)findViewById(R.id.contrasena);
		usuario = (EditText)findViewById(R.id.usuario);
		password = (EditText)findViewById(R.id.password);
		documento = (EditText)findViewById(R.id.documento);
		codigoC = (EditText)findViewById(R.id.codigoC);
		documentoC = (EditText)findViewById(R.id.documentoC);
		correoAnonimo = (EditText)findViewById(R.id.correoAnonimo);
		
		// Each ArrayAdapter labels its rows with CodigosWS.toString(). onItemSelected and
		// aceptarUsuario detect the placeholder by comparing that text with label_seleccione.
		adapterU = new ArrayAdapter<CodigosWS>(this,android.R.layout.simple_spinner_item,tiposSoliciante);
		adapterU.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_usuario.setAdapter(adapterU);
		// A spinner also reports its initial selection after layout, so onItemSelected runs once
		// for each spinner before any user action and sets the starting field values.
		sp_usuario.setOnItemSelectedListener(this);
		
		adapterD = new ArrayAdapter<CodigosWS>(this,android.R.layout.simple_spinner_item,documentos);
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_documentos.setAdapter(adapterD);
		sp_documentos.setOnItemSelectedListener(this);
		
		// Both document spinners share adapterD, but each spinner keeps its own selected position,
		// so idDocumento and idDocumentoC stay independent.
		sp_documentoC.setAdapter(adapterD);
		sp_documentoC.setOnItemSelectedListener(this);
		
	}
	
	@Override
	protected void onDestroy() {
		// The field is cleared only while it still points at this instance. When the activity is
		// recreated, the new instance's onCreate can run before the old onDestroy, and clearing it
		// unconditionally would drop the new reference.
		if(re == this)
			re = null;
		super.onDestroy();
	}
	
	private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    private static boolean validateEmail(String email) {
        return Pattern.compile(PATTERN_EMAIL).matcher(email).matches();
    }
	
	/**
	 * The task's parameter is the requester type code. It returns that code on success, 0 when
	 * there is no network and 1000 on any exception. As an inner class it writes the activity's
	 * fields directly.
	 */
	private class ConsultasWS extends AsyncTask<Integer, Void, Integer>
	{
		private ProgressDialog pDialogo;
		private ArrayList<CodigosWS> tipos;
		
	    protected void onPreExecute()
	    {
	    	// The layout is set after show(), because showing the dialog installs its own layout,
	    	// which would replace one set earlier.
	    	pDialogo = new ProgressDialog(context);
	    	pDialogo.show();
	    	pDialogo.setContentView(R.layout.custom_progressdialog);
	    	// Not cancelable, so the user cannot dismiss the spinner and act on the screen while
	    	// the lookup is still running.
	    	pDialogo.setCancelable(false);
	    }
	    protected Integer doInBackground(Integer... arg)
	    {
	    	// 0 = sin conexion, 1000 = error en la consulta
	    	int resultado = 0;
	    	int tipo_usuario = ((Integer)arg[0]).intValue();
	    	ConexionWS conexion = new ConexionWS();
	        try
	        {
	            // Without a connected network no service is called and resultado stays 0, so
	            // onPostExecute shows the connection popup.
	            if (isNetworkAvailable())
	            {
	            	if(tipo_usuario == 1)
	            	{
	            		//invocación servicio logueo
	            		codigoActivo = conexion.invocarLogin(codigo.getText().toString(), contrasena.getText().toString(),"SERVICE_KEY_PLACEHOLDER", "isConectadoEstudianteWeb");
						// solicitante is reset before the lookups, so a requester left over from
						// an earlier attempt is not forwarded. parseInt throws on a non-numeric
						// code, and the catch below turns that into result 1000.
						if(codigoActivo)
						{
							solicitante = null;
							usuario1 = conexion.invocarDatoEstudiante(Integer.parseInt(codigo.getText().toString()),"consularEstudianteUis");
							if(usuario1 != null)
								solicitante = conexion.invocarDatoSolicitante(usuario1.getIdentificacion(),1,"getSolicitante");
						}
	            	}
	            	else if(tipo_usuario == 2)
	            	{
	            		//invocación servicio logueo
						codigoActivo = conexion.invocarLoginFuncionario(usuario.getText().toString(), password.getText().toString(),"validarUsuario");
						// This mirrors type 1, but the funcionario record is found by user name
						// and the requester is looked up with type 2.
						if(codigoActivo)
						{
							solicitante = null;
							usuario1 = conexion.invocarDatoFuncionario(usuario.getText().toString(), "getUsuario");
							if(usuario1 != null)
								solicitante = conexion.invocarDatoSolicitante(usuario1.getIdentificacion(),2,"getSolicitante");
						}
	            	}
	            	else if(tipo_usuario == 3)
	            	{
	            		codigoActivo = conexion.invocarValidarPersonalPlanta(documento.getText().toString(), "personalPlanta");
						// The existing requester is looked up only when the document is not
						// personal de planta; when codigoActivo is true, onPostExecute shows an
						// error instead.
						if(!codigoActivo)
						{
							solicitante = conexion.invocarDatoSolicitante(documento.getText().toString(),3,"getSolicitante");
						}
	            	}
	            	else if(tipo_usuario == 4)
	            	{
	            		//invocación servicio codigo capruis
						mayorEdad = false;
						// Both flags are reset first. The requester lookup runs only for a Capruis
						// user who is an adult, and the code is upper-cased before it is sent.
						solicitante = null;
						usuario1 = conexion.invocarDatoCapruis(codigoC.getText().toString().toUpperCase(),idDocumentoC,documentoC.getText().toString(), "getUsuarioCapruis");
						if(usuario1!=null)
						{
							// edad throws for a birth date in an unexpected format, which ends up
							// as result 1000.
							mayorEdad = edad(usuario1.getFechaNac());
						
							if(mayorEdad)
							{
								solicitante = conexion.invocarDatoSolicitante(usuario1.getIdentificacion(),4,"getSolicitante");
							}
						}
	            	}
	            	else if(tipo_usuario == 5)
	            	{
	            		// The count is used in onPostExecute to number the anonymous
	            		// identification. tipos starts with a placeholder whose code is -1, and
	            		// the service's list is appended when it is not null.
	            		cantidadAnonimo = conexion.cantidadTipoSolicitante(5, "getCantidadTipoSolicitante");
	            		
	            		tipos = new ArrayList<CodigosWS>();
	    				CodigosWS seleccione = new CodigosWS();
	    				seleccione.setCodigo(-1);
	    				seleccione.setNombre(context.getResources().getString(R.string.label_seleccione));
	    				tipos.add(0, seleccione);
	    				
	    				ArrayList<CodigosWS> list = conexion.invocarTiposSolicitud("consultarTiposSolicitud");
	    				
	    				if(list != null)
	    				{
	    					tipos.addAll(list);
	    				}
	            	}
	            	// This is reached only when no call threw, so a successful run returns the
	            	// type code, which onPostExecute uses to pick its branch.
	            	resultado = tipo_usuario;
	            }
	        }
	        catch (Exception e)
	        {
	        	resultado = 1000;
	        	e.printStackTrace();
	        }
	        return resultado;
	    }
	    protected void onPostExecute(Integer result)
	    {
	    	// The progress dialog is dismissed before any branch, so it closes on errors too.
	    	pDialogo.dismiss();
	    	if ((result.intValue() == 0) || (result.intValue() == 1000))
	    	{
	    		popup(context.getResources().getString(R.string.label_msj_fallo_cox));
	    	}
	        else if (result.intValue() == 1 || result.intValue() == 2)
	        {
	        	// For types 1 and 2 a failed login shows a message. After a successful login an
	        	// existing requester is forwarded first; otherwise the login record usuario1 is
	        	// forwarded so the next screen starts from that data.
	        	if((codigoActivo == false) )
	        	{
	        		mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
		        	mensaje.setBackgroundResource(R.color.bgr_error);
		        	mensaje.setText(context.getResources().getString(R.string.label_msj_fallo_logeo));
	        	}
	        	else if((codigoActivo == true) && (solicitante!=null))
	        	{
	        		 Intent cambiar = new Intent(context, DatosSolicitanteActivity.class);
	        		 // The type stamped on the record comes from the type spinner's current
	        		 // selection, not from the service.
	        		 solicitante.setTipoSolicitante(idTipoSolicitante);
	        		 cambiar.putExtra("PAISES", paises);
	        		 cambiar.putExtra("SOLICITANTE", solicitante);
	        		 startActivity(cambiar);
	        	}
	        	else if((codigoActivo == true) && (usuario1 != null))
	        	{
	        		Intent cambiar = new Intent(context, DatosSolicitanteActivity.class);
	        		usuario1.setTipoSolicitante(idTipoSolicitante);
	        		cambiar.putExtra("PAISES", paises);
	        		cambiar.putExtra("SOLICITANTE", usuario1);
	        		startActivity(cambiar);
	        	}
	        }
	        else if(result.intValue() == 3)
	        {
	        	// For type 3, a non-staff document forwards the existing requester if there is
	        	// one; otherwise a new record is built from the typed document.
	        	if((codigoActivo == false) && (solicitante!=null))
	        	{
	        		 Intent cambiar = new Intent(context, DatosSolicitanteActivity.class);
	        		 solicitante.setTipoSolicitante(idTipoSolicitante);
	        		 cambiar.putExtra("PAISES", paises);
	        		 cambiar.putExtra("SOLICITANTE", solicitante);
	        		 startActivity(cambiar);
	        	}
	        	else if((codigoActivo == false) && (solicitante==null))
	        	{
	        		Intent cambiar = new Intent(context, DatosSolicitanteActivity.class);
	        		solicitante = new EstudianteUisWs();
		        	solicitante.setIdentificacion(documento.getText().toString());
		        	// idDocumento is not null here, because aceptarUsuario refused to start type 3
		        	// while the document spinner showed the placeholder, and onItemSelected set
		        	// idDocumento when a real type was chosen.
		        	solicitante.setTipoDoc(idDocumento.toString());
		        	solicitante.setTipoSolicitante(idTipoSolicitante);
		        	cambiar.putExtra("PAISES", paises);
		        	cambiar.putExtra("SOLICITANTE", solicitante);
		        	startActivity(cambiar);
	        	}
	        	else if(codigoActivo == true)
	        	{
	        		mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
		        	mensaje.setBackgroundResource(R.color.bgr_error);
		        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_ciudadano));
	        	}
	        }
	        else if(result.intValue() == 4)
	        {
	        	// The checks go in this order: an adult with an existing requester, then an adult
	        	// with only the Capruis record, then a minor, then an unknown Capruis user.
	        	if((mayorEdad == true) && (solicitante!=null ))
	        	{
	        		Intent cambiar = new Intent(context, DatosSolicitanteActivity.class);
	        		solicitante.setTipoSolicitante(idTipoSolicitante);
	        		cambiar.putExtra("PAISES", paises);
	        		cambiar.putExtra("SOLICITANTE", solicitante);
	        		startActivity(cambiar);
	        	}
	        	else if((mayorEdad == true) && (usuario1 != null))
	        	{
	        		Intent cambiar = new Intent(context, DatosSolicitanteActivity.class);
	        		usuario1.setTipoSolicitante(idTipoSolicitante);
	        		cambiar.putExtra("PAISES", paises);
	        		cambiar.putExtra("SOLICITANTE", usuario1);
	        		startActivity(cambiar);
	        	}
	        	else if((usuario1!= null) && (mayorEdad == false))
	        	{
	        		mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
		        	mensaje.setBackgroundResource(R.color.bgr_error);
		        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_edad));
	        	}
	        	else if(usuario1 == null)
	        	{
	        		mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
		        	mensaje.setBackgroundResource(R.color.bgr_error);
		        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_capruis));
	        	}
	        	else if(solicitante==null)
	        	{
	        		mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
		        	mensaje.setBackgroundResource(R.color.bgr_error);
		        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_usuario_capruis));
	        	}
	        }
	        else if(result.intValue() == 5)
	        {
	        	// The anonymous identification is DOCUMENTO_ANONIMO alone when the count is 0, and
	        	// otherwise has the count appended. For example, a count of 7 gives
	        	// DOCUMENTO_ANONIMO followed by "7". Fields that do not apply are filled with
	        	// NO_APLICA, and only the email comes from the form.
	        	solicitante = new EstudianteUisWs();
	        	String ident = ConstantesVista.DOCUMENTO_ANONIMO;
	        	if(cantidadAnonimo.intValue() == 0)
				{
	        		solicitante.setIdentificacion(ident);
				}
				else
				{
					String identConNumero = ident.concat(cantidadAnonimo.toString());
		        	solicitante.setIdentificacion(identConNumero);
				}
	        	solicitante.setTipoDoc("S");
	        	solicitante.setTipoSolicitante(5);
	        	solicitante.setPrimerNombre("NO_APLICA");
	        	solicitante.setSegundoNombre("NO_APLICA");
	        	solicitante.setPrimerApellido("NO_APLICA");
	        	solicitante.setSegundoApellido("NO_APLICA");
	        	solicitante.setFijo("NO_APLICA");
	        	solicitante.setCelular("NO_APLICA");
	        	solicitante.setDireccion("NO_APLICA");
	        	solicitante.setNombrePais("NO_APLICA");
	        	solicitante.setNombreDepartamento("NO_APLICA");
	        	solicitante.setNombreMunicipio("NO_APLICA");
	        	solicitante.setBarrio("NO_APLICA");
	        	solicitante.setEmail(correoAnonimo.getText().toString());
	        	
	        	// The anonymous path skips the data screen and goes straight to SolicitudActivity
	        	// with the solicitation types that were loaded.
	        	Intent cambiar = new Intent(context, SolicitudActivity.class);
	        	cambiar.putExtra("SOLICITANTE", solicitante);
	        	cambiar.putExtra("TIPOS", tipos);
	        	startActivity(cambiar);
	        }
	    }
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		switch (arg0.getId()) 
		{
			case R.id.sp_usuario:
				// Changing the requester type clears the message and every input, so values typed
				// for another type are never sent.
				mensaje.setText("");
				mensaje.setBackgroundResource(getResources().getColor(android.R.color.transparent));
				//limpiar valores
				limpiarDatos();
				
				// The placeholder is recognised by its display text, so the placeholder item must
				// render exactly as label_seleccione.
				String usuario = sp_usuario.getSelectedItem().toString();
	            if(!usuario.equals(context.getResources().getString(R.string.label_seleccione)))
	            {
	            	idTipoSolicitante = ((CodigosWS) arg0.getItemAtPosition(arg2)).getCodigo();
	            	if(idTipoSolicitante == 1)
	            	{
	            		estudiante.setVisibility(View.VISIBLE);
	            		funcionario.setVisibility(View.GONE);
	            		ciudadano.setVisibility(View.GONE);
	            		capruis.setVisibility(View.GONE);
	            		anonimo.setVisibility(View.GONE);
	            	}
	            	else if(idTipoSolicitante == 2)
	            	{
	            		estudiante.setVisibility(View.GONE);
	            		funcionario.setVisibility(View.VISIBLE);
	            		ciudadano.setVisibility(View.GONE);
	            		capruis.setVisibility(View.GONE);
	            		anonimo.setVisibility(View.GONE);
	            	}
	            	else if(idTipoSolicitante == 3)
	            	{
	            		estudiante.setVisibility(View.GONE);
	            		funcionario.setVisibility(View.GONE);
	            		ciudadano.setVisibility(View.VISIBLE);
	            		capruis.setVisibility(View.GONE);
	            		anonimo.setVisibility(View.GONE);
	            	}
	            	else if(idTipoSolicitante == 4)
	            	{
	            		estudiante.setVisibility(View.GONE);
	            		funcionario.setVisibility(View.GONE);
	            		ciudadano.setVisibility(View.GONE);
	            		capruis.setVisibility(View.VISIBLE);
	            		anonimo.setVisibility(View.GONE);
	            	}
	            	else if(idTipoSolicitante == 5)
	            	{
	            		estudiante.setVisibility(View.GONE);
	            		funcionario.setVisibility(View.GONE);
	            		ciudadano.setVisibility(View.GONE);
	            		capruis.setVisibility(View.GONE);
	            		anonimo.setVisibility(View.VISIBLE);
	            	}
	            }
	            else
	            {
	            	estudiante.setVisibility(View.GONE);
	            	funcionario.setVisibility(View.GONE);
	            	ciudadano.setVisibility(View.GONE);
	            	capruis.setVisibility(View.GONE);
	            	anonimo.setVisibility(View.GONE);
	            	// idTipoSolicitante is null while the placeholder is selected; aceptarUsuario
	            	// then does not go on.
	            	idTipoSolicitante = null;
	            }
				break;
			case R.id.sp_documento:
				// Only the type 3 document spinner writes idDocumento; sp_documentoC writes
				// idDocumentoC in the case below.
				String documento = sp_documentos.getSelectedItem().toString();
	            if(!documento.equals(context.getResources().getString(R.string.label_seleccione)))
	            {
	            	idDocumento = ((CodigosWS) arg0.getItemAtPosition(arg2)).getCodigo();
	            }
	            else
	            {
	            	idDocumento = null;
	            }
				break;
			case R.id.sp_documentoC:
				String documentoCap = sp_documentoC.getSelectedItem().toString();
	            if(!documentoCap.equals(context.getResources().getString(R.string.label_seleccione)))
	            {
	            	idDocumentoC = ((CodigosWS) arg0.getItemAtPosition(arg2)).getCodigo();
	            }
				else
	            {
	            	idDocumentoC = null;
	            }
				break;
		default:
			break;
		}
	}
	public void aceptarUsuario(View v)
	{
		// funciona becomes 1 only when every check for the chosen type passes, and only then is
		// the task started.
		int funciona = 0;
		
		mensaje.setText("");
		mensaje.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		
		if(idTipoSolicitante == null)
			return;
		if(idTipoSolicitante == 1)
		{
			// When both fields are empty one combined message is shown; otherwise the message
			// names the single missing field. The checks test for empty text only, so a value of
			// spaces passes.
			if(codigo.getText().toString().equals("") && contrasena.getText().toString().equals("") )
        	{
        		mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_est));
	        	funciona = 0;
        	}
			else if(codigo.getText().toString().equals(""))
        	{
	        	mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_codigo));
	        	funciona = 0;
        	}
        	else if(contrasena.getText().toString().equals(""))
        	{
        		mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_contrasena));
	        	funciona = 0;
        	}
        	else
        		funciona = 1;
			
			if(funciona != 0)
				 new  ConsultasWS().execute(1);
		}
		else if(idTipoSolicitante == 2)
		{
			if(usuario.getText().toString().equals("") && password.getText().toString().equals("") )
            {
            	mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_usuario));
	        	funciona = 0;
            }
			else if(usuario.getText().toString().equals(""))
            {
            	mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_usu));
	        	funciona = 0;
            }
            else if(password.getText().toString().equals(""))
            {
            	mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_pass));
	        	funciona = 0;
            }
            else
            	funciona = 1;
			
			if(funciona != 0)
				 new  ConsultasWS().execute(2);
		}
		else if(idTipoSolicitante == 3)
		{
			// The document type is checked by the spinner's text rather than by idDocumento, but
			// both reflect the same selection.
			if(sp_documentos.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione)) && documento.getText().toString().equals("") )
			{
				mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_ciudadanoO));
	        	funciona = 0;
			}
			else if(sp_documentos.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione)))
            {
            	mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_tipoDoc));
	        	funciona = 0;
            }
            else if(documento.getText().toString().equals(""))
            {
            	mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_identificacion));
	        	funciona = 0;
            }
            else
            	funciona = 1;
			
			if(funciona != 0)
				 new  ConsultasWS().execute(3);
		}
		else if(idTipoSolicitante == 4)
		{
			// Type 4 checks only the document type and number; the Capruis code field codigoC is
			// sent without being checked here.
			if(sp_documentoC.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione)) && documentoC.getText().toString().equals("") )
			{
				mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_ciudadanoO));
	        	funciona = 0;
			}
			else if(sp_documentoC.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione)))
            {
            	mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_tipoDoc));
	        	funciona = 0;
            }
            else if(documentoC.getText().toString().equals(""))
            {
            	mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_validar_identificacion));
	        	funciona = 0;
            }
            else
            	funciona = 1;
			if(funciona != 0)
				 new  ConsultasWS().execute(4);
			
		}
		else if(idTipoSolicitante == 5)
		{
			// An empty email and a badly formatted email get different messages; the format test
			// uses PATTERN_EMAIL.
			if(correoAnonimo.getText().toString().equals("") )
            {
            	mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
	        	mensaje.setBackgroundResource(R.color.bgr_error);
	        	mensaje.setText(context.getResources().getString(R.string.label_msj_correo));
	        	funciona = 0;
            }
            else if(validateEmail(correoAnonimo.getText().toString()))
            {
            	funciona = 1;
            }
            else
            {
            	mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
            	mensaje.setBackgroundResource(R.color.bgr_error);
            	mensaje.setText(context.getResources().getString(R.string.label_msj_formato_correo));
            	funciona = 0;
            }
			
			if(funciona != 0)
				 new  ConsultasWS().execute(5);
		}
		
		
	}
	/**
	 * setSelection(0) puts the document spinners back on their first row. A change of position
	 * makes the listener run again, which updates idDocumento and idDocumentoC to match.
	 */
	private void limpiarDatos()
	{
		codigo.setText("");
		contrasena.setText("");
		usuario.setText("");
		password.setText("");
		documento.setText("");
		sp_documentos.setSelection(0);
		sp_documentoC.setSelection(0);
		documentoC.setText("");
		codigoC.setText("");
		correoAnonimo.setText("");
	}
	/**
	 * Unlike limpiarDatos, this also resets the type spinner. It sets idTipoSolicitante to null
	 * directly, so aceptarUsuario stops at once even before the listener reacts to the new
	 * selection.
	 */
	public void limpiarTodo()
	{
		estudiante.setVisibility(View.GONE);
		funcionario.setVisibility(View.GONE);
		ciudadano.setVisibility(View.GONE);
		capruis.setVisibility(View.GONE);
		anonimo.setVisibility(View.GONE);
		limpiarDatos();
		sp_usuario.setSelection(0);
		idTipoSolicitante = null;
	}
	/**
	 * A title-less dialog with one button that dismisses it; onPostExecute uses it for the
	 * no-network and failed-query results.
	 */
	private void popup(String text)
	{
		final Dialog popDialog;
		
		popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		View layouts= inflater.inflate(R.layout.popup_ok,(ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layouts);
		
		TextView txt_msj = (TextView)layouts.findViewById(R.id.txt_msj);
		Button btn_yes = (Button)layouts.findViewById(R.id.btn_yes);
		
		txt_msj.setText(text);
		
		btn_yes.setOnClickListener(new View.OnClickListener() 
		{   
		    public void onClick(View v) {
		   // Close dialog
		    	popDialog.dismiss();
		    }
		});
		popDialog.show();
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	/**
	 * Returns true only when there is an active network and it is connected. It is called from
	 * doInBackground on the worker thread.
	 */
	private boolean isNetworkAvailable()
	{
		ConnectivityManager conectividad = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo infoNetwork = conectividad.getActiveNetworkInfo();
		if ((infoNetwork != null) && (infoNetwork.isConnected())) {
			return true;
		}
		return false;
	}
	/**
	 * Takes the service's "yyyy-MM-dd'T'HH:mm:ss" birth date, reformats it and today's date as
	 * dd/MM/yyyy, and compares year, then month, then day. For example, for someone born
	 * 2006-09-15, on 14/09/2024 the year difference of 18 drops to 17 because the month difference
	 * is 0 and the day difference is -1, so it returns false. On 15/09/2024 it returns true. An
	 * empty date returns false.
	 */
	private boolean edad(String fecha) throws Exception
	{
		if(!fecha.equals(""))
		{
			Date date_actual = new Date();
			SimpleDateFormat formato_date = new SimpleDateFormat("dd/MM/yyyy");
			SimpleDateFormat formato_date_ws = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			
			String fecha_actual = formato_date.format(date_actual);
			Date dat_nac = formato_date_ws.parse(fecha);
			fecha = formato_date.format(dat_nac);
			
			String fecha_nac[] = fecha.split("/");
			String fecha_act[] = fecha_actual.split("/");
			
			// ed starts as the difference in years and is lowered by one when the birthday has not
			// yet come this year, checked by month first and then by day within the same month.
			int ed = Integer.parseInt(fecha_act[2]) - Integer.parseInt(fecha_nac[2]);
            int m = Integer.parseInt(fecha_act[1]) - Integer.parseInt(fecha_nac[1]);
            if (m < 0)
                ed--;
            else if (m == 0 && (Integer.parseInt(fecha_act[0]) - Integer.parseInt(fecha_nac[0]) < 0))
                ed--;
            
            if(ed >= 18 )
            	return true;
            else
            	return false;
		}
		return false;
		
	}
	
}
