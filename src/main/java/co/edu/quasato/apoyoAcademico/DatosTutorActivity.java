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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.BeneficioWS;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.DatosIncritoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.GrupoWS;
import co.edu.quasato.clasesWS.ProgramaApoyoWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Form screen shown inside RegistroProgramaApoyoTutorActivity's activity group; it collects
 * contact data and a benefit, then loads subjects and tutoring groups before moving to
 * SolicitarProgramaTutorActivity.
 */
public class DatosTutorActivity extends Activity implements AdapterView.OnItemSelectedListener {
	private EstudianteUisWs estudianteSesion;
	private ProgramaApoyoWS programa;
	
	// objetos ws
	private DatosIncritoWS datosEst;
	/**
	 * Optional contact data passed in as "DATOSEST"; when null the address, neighbourhood, phone
	 * and email fields start empty.
	 */
	private DatosIncritoWS datos;
	private BeneficioWS benefSel;
	// Layout
	private TextView estudiante;
	private ArrayAdapter<BeneficioWS> adapterB;

	private TextView direccion;
	private TextView barrio;

	private TextView telefono;

	private TextView correo;
	private TextView motivo;

	private Spinner sp_beneficio;
	private TextView msj_validacion;
	private String msj;
	/**
	 * Set only when the program is a tutor program; it holds the benefit chosen earlier and fixes
	 * the spinner and reason fields.
	 */
	private CodigosUbicacionWS beneficioAntes;
	private ArrayList<BeneficioWS> beneficios;
	private Context context;
	private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	

	/**
	 * Se cargan los multiples elementos graficos de la vista, para posterior
	 * mostrar la informacion del estudiante y del programa seleccionado
	 * en la vista.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datos_tutor);
		context = this;
		// This object only carries the average, level and conditionality strings for display; they
		// are stored in unrelated fields (ConceptoOtroIngreso, EstadoCivil, Celular).
		datosEst = new DatosIncritoWS();

		Bundle bundle = getIntent().getExtras();
		estudianteSesion = bundle.getParcelable("ESTUDIANTE");
		programa = bundle.getParcelable("PROGRAMA");
		datosEst.setConceptoOtroIngreso(bundle.getString("PROMEDIO"));
		datosEst.setEstadoCivil(bundle.getString("NIVEL"));
		datosEst.setCelular(bundle.getString("CONDICIONALIDAD"));
		
		datos = bundle.getParcelable("DATOSEST");
		// Used directly as the adapter's backing list, so it must not be null.
		beneficios = bundle.getParcelableArrayList("BENEFICIOS");
		// Reading beneficioAntes later (line 141) depends on this same check, so both must stay in
		// step.
		if (programa.isTutor())
			beneficioAntes = bundle.getParcelable("BENEFICIOTUTOR");
		estudiante = (TextView) findViewById(R.id.estudiante);
		TextView titulo = (TextView) findViewById(R.id.titulo);
		msj_validacion = (TextView) findViewById(R.id.msj_validacion);
		
		TextView ano =(TextView)findViewById(R.id.ano);
		TextView periodo =(TextView)findViewById(R.id.periodo);
		TextView codigo =(TextView)findViewById(R.id.codigo);
		
		TextView promedio =(TextView)findViewById(R.id.promedio);
		TextView nivel =(TextView)findViewById(R.id.nivel);
        TextView condicionalidad =(TextView)findViewById(R.id.condicionalidad);
        TextView programa1 =(TextView)findViewById(R.id.programa);
		
        direccion = (TextView)findViewById(R.id.direccion);
    	barrio = (TextView)findViewById(R.id.barrio);
    	telefono = (TextView)findViewById(R.id.telefonoC);
    	correo = (TextView)findViewById(R.id.correoE);
		
		sp_beneficio = (Spinner) findViewById(R.id.sp_beneficio);
		motivo = (TextView) findViewById(R.id.motivo);
		Button btn_siguiente = (Button) findViewById(R.id.btn_siguiente);
		estudiante.setText(estudianteSesion.getNombreCompleto());
		titulo.setText(String.format(context.getResources().getString(R.string.label_titulo_tutor),programa.getNombre()));
		ano.setText(programa.getAnoActual().toString());
		periodo.setText((programa.getPeriodoActual().toString()));
		codigo.setText(estudianteSesion.getCodigoEstudiante().toString());
		promedio.setText(datosEst.getConceptoOtroIngreso());
		nivel.setText(datosEst.getEstadoCivil());
		condicionalidad.setText(datosEst.getCelular());
		programa1.setText(estudianteSesion.getNombrePrograma());
		
		if(datos!=null){
		// Each field of datos is dereferenced, so a non-null datos must have all four values set.
		direccion.setText(datos.getDomicilioActual().toString());
    	barrio.setText(datos.getDomicilioNucleoFam().toString());
    	telefono.setText(datos.getCelular().toString());
    	correo.setText(datos.getCorreo().toString());
		}
		
		adapterB = new ArrayAdapter<BeneficioWS>(this,
				android.R.layout.simple_spinner_item, beneficios);
		adapterB.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_beneficio.setAdapter(adapterB);
		sp_beneficio.setOnItemSelectedListener(this);

		if (programa.isTutor()) {
			// If no code matches, posicionBeneficio returns the list size, which is past the last
			// item.
			sp_beneficio.setSelection(posicionBeneficio(beneficioAntes
					.getCodigo()));
			motivo.setText(beneficioAntes.getNombre());
			sp_beneficio.setEnabled(false);
			motivo.setEnabled(false);
		}
		btn_siguiente.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 4 is the only option doInBackground acts on: validate the form, then query
				// subjects and groups.
				new Consultas().execute(4);
			}
		});
		msj_validacion.setGravity(Gravity.CENTER);
		msj_validacion.setPadding(5, 5, 5, 5);
	}

	/**
	 * Se define el layout del menu de opciones que debe cargarse.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.modulos, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing before inflating stops the menu items from being added again each time the menu
		// is prepared.
		menu.clear();
		onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Implementacion del menu de opciones, donde hay una opcion para salir de
	 * la aplicacion.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.salir:
			popupSalir();
			break;
		}
		return true;
	}

	/**
	 * Despliega un mensaje preguntando la confirmacion para abandonar la
	 * aplicacion, y tomando la decision oportuna segun la respuesta del
	 * usuario.
	 * 
	 */
	private void popupSalir() {
		// se diseña el popup, estableciendo el mensaje de
		// informacion y los posibles botones de acción.
		final Dialog popDialog = new Dialog(getParent());
		// The dialog uses getParent() because this activity runs inside an activity group and its
		// own window cannot host dialogs.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
		Button btnCancelar = (Button) layout.findViewById(R.id.btn_cancelar);

		btnOk.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(context.getResources().getString(
				R.string.label_msj_confirmacion_cerrar));
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();
				// Logging out wipes the stored preferences before returning to the login screen.
				SharedPreferences settings = getSharedPreferences("MyPrefs", 0);
				SharedPreferences.Editor edit = settings.edit();
				edit.clear();
				edit.commit();
				Intent intent = new Intent().setClass(DatosTutorActivity.this,
						LoginActivity.class);
				startActivity(intent);
				// Also closes the modules screen so that back does not return into the session.
				ModulosActivity.fa.finish();
				finish();
			}
		});

		btnCancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popDialog.cancel();
			}
		});
		// se muestra el popup
		popDialog.show();
	}

	/**
	 * Calcula la posicion en el spinner del beneficio con el codigo dado.
	 * 
	 * @param codigo
	 *            identificador unico del tipo de beneficio.
	 * @return posicion especifica en la interfaz, o el tamaño de la lista si
	 *         no se encuentra.
	 */
	private Integer posicionBeneficio(Integer codigo) {
		Integer position = 0;
		for (BeneficioWS beneficio : beneficios) {
			// == on Integer compares references, so this is reliable only for values in the boxed
			// cache, -128 to 127; outside it, matching codes may be missed.
			if (beneficio.getCodigoBenf() == codigo) {
				break;
			}
			position++;
		}
		return position;
	}

	/**
	 * Controla el funcionamiento de la aplicación al realizar la acción ir atrás 
	 * por la entrada de teclado para posteriormente establecer un comportamiento 
	 * de regreso.
	 * @param keyCode Entero que permite validar el tipo de tecla presionada.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is sent to the group so it shows the previous view in its history instead of
			// closing the whole group.
			RegistroProgramaApoyoTutorActivity.group.back();
			handled = true;
		}
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Controla el funcionamiento de la aplicación al realizar la acción ir
	 * atrás al presionar en la vista el botón cancelar.
	 * 
	 * @param view
	 *            objeto que simula el botón que se presiono en la vista para
	 *            posteriormente establecer el comportamiento de regreso.
	 */
	public void cancelar(View view) {
		RegistroProgramaApoyoTutorActivity.group.back();
	}

	/**
	 * Obtiene el beneficio seleccionado del spinner, o null si la opcion
	 * seleccionada es la de seleccionar.
	 * 
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId() == R.id.sp_beneficio) {
			// The "select" placeholder is recognised by its label text, so the benefit list may
			// carry an entry whose toString equals label_seleccione.
			if (!sp_beneficio.getSelectedItem().toString()
					.equals(context.getResources().getString(R.string.label_seleccione))) {
				benefSel = (BeneficioWS) parent.getItemAtPosition(position);
			} else {
				benefSel = null;
			}
		}
	}

	/**
	 * Despliega el mensaje recibido por parametro informando de la falla en la
	 * operacion.
	 * 
	 * @param mensaje
	 *            orden a desplegar al usuario
	 */
	private void popup(String mensaje) {
		// se diseña el popup, estableciendo el mensaje de
		// informacion y los posibles botones de acción.
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_ok,
				(ViewGroup) findViewById(R.id.layout_ok));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnYes = (Button) layout.findViewById(R.id.btn_yes);
		txtMsj.setText(mensaje);

		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		// Se muestra el mensaje
		popDialog.show();
	}

	/**
	 * Verifica que exista una conexion a internet.
	 * 
	 * @return Retorna el estado de la conexion a internet
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null) {
			if (activeNetwork.isConnected())
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Valida el correo ingresado por el usuario.
	 * 
	 * @param email
	 *            String que contiene el correo ingresado por el usuario.
	 * @return valor verdadero en caso de el correo ingresado esta correctamente
	 *         escrito y falso en caso contrario.
	 */
	private static boolean validateEmail(String email) {
		Pattern pattern = Pattern.compile(PATTERN_EMAIL);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Se validan los datos del formulario por diligenciar del estudiante; en
	 * caso de que falte un dato o sea incorrecto se guarda en msj el codigo
	 * del campo correspondiente.
	 * 
	 * @return valor verdadero si el formulario esta completo y falso en caso
	 *         contrario.
	 */
	private boolean validarDatos() {
		// Fields are checked in order and only the first failure is stored in msj; onPostExecute
		// maps each code to its message.
		if (direccion.getText().toString().equals(""))
			msj = "DI";
		else if (barrio.getText().toString().equals(""))
			msj = "BA";
		else if (telefono.getText().toString().equals(""))
			msj = "TE";
		else if (correo.getText().toString().equals(""))
			msj = "CO";
		else if (!validateEmail(correo.getText().toString()))
			msj = "COE";
		else if (benefSel == null)
			msj = "BE";
		else if (motivo.getText().toString().equals(""))
			msj = "MO";
		else {
			return true;
		}
		return false;
	}

	/**
	 * Tarea asincrona (AsyncTask) que consulta a los servicios web establecidos
	 * en el sistema las asignaturas y los grupos de tutoria del programa, para
	 * continuar con la solicitud del programa. Dado el uso de AsyncTask, se debe tener en
	 * cuenta que cualquier operacion que tenga como objetivo interaccionar con
	 * el UI debe esta en los metodos onPreExecute, onPostExecute u
	 * onProgressUpdate; mientras tareas como el acceso a servicios web y otras
	 * tareas de larga duracion se realizan en Background (doInBackground).
	 */
	private class Consultas extends AsyncTask<Integer, Void, Integer> {
		private ArrayList<CodigosUbicacionWS> asignaturas;
		private ArrayList<GrupoWS> gruposTutoria;
		private ProgressDialog pDialogo;
		private boolean validacion;

		/*
		 * indicadores: 1, 2 --> Fallo de conexion, por lo tanto se mostrará
		 * un mensaje en un dialogo emergente. 4 --> Se validaron los datos del
		 * estudiante y se consulto la informacion necesaria para solicitar el
		 * programa seleccionado.
		 */

		protected void onPreExecute() {
			// As in popupSalir, the group parent is the owner of the dialog window.
			pDialogo = new ProgressDialog(getParent());
			pDialogo.show();// muestra dialogo de cargando
			// setContentView is called after show() so that the custom layout replaces the default
			// progress view.
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);
		}

		/*
		 * opc --> Opcion enviada que identificará el proceso a realizar en
		 * Servidor
		 */
		@Override
		protected Integer doInBackground(Integer... opc) {
			Integer res;
			// The result starts as the requested option and becomes 1 when there is no
			// network and 2 when a web-service call fails.
			res = opc[0];
			ConexionWS conexionWs = new ConexionWS();
			try {
				if (!isNetworkAvailable()) {
					res = 1; // sin conexion
				} else {
					if (res == 4) { // solicitud del programa
						// Validation reads TextViews off the UI thread; msj and validacion are
						// read later in onPostExecute.
						validacion = validarDatos();
						if (validacion) {
							asignaturas = new ArrayList<CodigosUbicacionWS>();
							// Agrega al inicio de la lista la opcion
							// seleccionar con su respectivo codigo.
							CodigosUbicacionWS seleccionar = new CodigosUbicacionWS();
							// Code -1 marks the placeholder at index 0, so the next screen always
							// gets at least this entry.
							seleccionar.setCodigo(-1); // significa que esta sin
														// seleccionar.
							seleccionar.setNombre(context.getResources().getString(R.string.label_seleccione));
							asignaturas.add(0, seleccionar);
							// seccion para asignaturas.
							ArrayList<CodigosUbicacionWS> prueba = conexionWs
									.invocarAsignaturasTutor(
											estudianteSesion
													.getCodigoEstudiante(),
											programa.getNotaMin(),
											"asignaturasTutor");
							// A null result leaves just the placeholder and does not stop the
							// flow.
							if (prueba!= null) {
								asignaturas.addAll(prueba);
							}
							gruposTutoria = conexionWs
									.invocarGruposPrograma(
											programa.getCodigoProg(),
											programa.getAnoActual(),
											programa.getPeriodoActual(),
											estudianteSesion
													.getCodigoEstudiante(),
											"gruposProgramaTutor");
						}
					}
				}
			} catch (Exception e) {
				// Problemas al conectarse, proceso interrumpido
				System.out.print(e.getMessage());
				res = 2;
			}
			return res;
		}

		/*
		 * opc --> Opcion enviada que identificará el proceso a realizar en
		 * Servidor
		 */
		@Override
		protected void onPostExecute(Integer opc) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialogo.dismiss();
			if (opc == 1 || opc == 2) {
				popup(context.getResources().getString(
						R.string.label_msj_fallo_cox));
			} else if (opc == 4) {
				if (validacion) {
					Intent intent = new Intent(context,SolicitarProgramaTutorActivity.class);
					intent.putExtra("ESTUDIANTE", estudianteSesion);
					intent.putExtra("PROGRAMA", programa);
					intent.putParcelableArrayListExtra("ASIGNATURAS",asignaturas);
					intent.putExtra("DIRECCION",direccion.getText().toString());
					intent.putExtra("BARRIO",barrio.getText().toString());
					intent.putExtra("TELEFONO",telefono.getText().toString());
					intent.putExtra("CORREO",correo.getText().toString());
					intent.putExtra("BENEFICIO",benefSel);
					intent.putExtra("MOTIVO",motivo.getText().toString());
					intent.putExtra("GRUPOS", gruposTutoria);
					// The next screen replaces this one in the group, and this view stays in its
					// history for back.
					RegistroProgramaApoyoTutorActivity.group.replaceView("solicitarProgramaTutorActivity", intent);
					msj_validacion.setText("");
					msj_validacion.setBackgroundResource(getResources().getColor(android.R.color.transparent));
				} else {
					msj_validacion.setTextColor(context.getResources().getColor(R.color.error_color));
					msj_validacion.setBackgroundResource(R.color.bgr_error);
					if (msj.equals("DI")) {
						msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_DI)));
					} else if (msj.equals("BA")) {
						msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_BA)));
					} else if (msj.equals("TE")) {
						msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_TE)));
					} else if (msj.equals("CO")) {
						msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_CO)));
					} else if (msj.equals("COE")) {
						msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_COE)));
					} else if (msj.equals("BE")) {
						msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_BE)));
					} else if (msj.equals("MO")) {
						msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_MO)));
					}
					// Se lleva el foco al nombre del estudiante.
					estudiante.setFocusableInTouchMode(true);
					estudiante.setFocusable(true);
					estudiante.requestFocus();
				}
			}
		}
	}

}
