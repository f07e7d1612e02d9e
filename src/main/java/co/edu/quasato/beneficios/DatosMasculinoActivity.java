/*
 * Collects a student's contact, family, landlord and other-income data and registers the student
 * for a benefit. When a "DATOS" extra is present, the form is prefilled and saved in update mode
 * ("U"); otherwise it is saved in insert mode ("I"). A pop-up chooses the family municipality
 * through a country, department and municipality cascade. Each level is loaded by the Consultas
 * task (codes 4, 10 and 11), which fills shared lists off the UI thread that onPostExecute then
 * binds to spinners. Submitting validates the form, asks for confirmation and runs code 8: it
 * saves the data, then registers the student, then sends an email. The outcome goes to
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
 * A single OnItemSelectedListener serves the civil-status spinner and the three location spinners;
 * onItemSelected tells them apart by view id.
 */
public class DatosMasculinoActivity extends Activity implements
		OnItemSelectedListener {
	private Context context;
	/**
	 * Each location list holds a placeholder at index 0 with code -1 and the label_seleccione
	 * text, followed by the service results. paises stays null until the first successful country
	 * load.
	 */
	private ArrayList<CodigosUbicacionWS> paises;
	private ArrayList<CodigosUbicacionWS> departamentos;
	private ArrayList<CodigosUbicacionWS> municipios;
	private ArrayAdapter<CodigosUbicacionWS> adapterP;
	private ArrayAdapter<CodigosUbicacionWS> adapterD;
	private ArrayAdapter<CodigosUbicacionWS> adapterM;
	private EditText correo;
	private EditText celular;
	private EditText domicilio;
	private EditText telefonoDA;
	private EditText celularNF;
	private EditText telefonoNF;
	private EditText direccionNF;
	private EditText municipio;
	private EditText nombreA;
	private EditText celularA;
	private EditText descripcion;
	private EditText valorOtrosI;
	private Spinner sp_estados;
	private Spinner sp_pais;
	private Spinner sp_departamento;
	private Spinner sp_municipio;
	private EstudianteUisWs estudianteSesion;
	private TextView msjValidacion;
	private TextView label_est;
	/**
	 * These are set on the UI thread from spinner picks and read by the background task to build
	 * the next query. idMunSel is sent as the family city when saving.
	 */
	private Integer idPaisSel;
	private Integer idDepSel;
	private Integer idMunSel;
	private Integer ano;
	private Integer periodo;
	private Integer codigoB;
	private Integer prioridad;
	private String nombreBef;
	private ProgressDialog pDialogo;
	/**
	 * Holds the code of the first field that failed in validarDatos; guardarInscrito maps it to a
	 * message.
	 */
	private String msj;
	private String nombreMun;
	/**
	 * These are written by the background task during code 8 and read in onPostExecute. Both must
	 * be true for the registration to be reported as done.
	 */
	private boolean operacionD;
	private boolean operacionI;
	/**
	 * Holds the result of the last validarDatos call. Code 8 does nothing unless it is true.
	 */
	private boolean validacion;
	/**
	 * Sent to the save service as the insert-or-update flag.
	 */
	private String tipo;
	private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datos_masculino);
		context = this;
		// getExtras must be non-null here. A missing int extra reads as 0.
		Bundle extras = getIntent().getExtras();
		DatosIncritoWS di = extras.getParcelable("DATOS");
		this.estudianteSesion = extras.getParcelable("ESTUDIANTE");
		this.ano = extras.getInt("ANO");
		this.periodo = extras.getInt("PERIODO");
		this.codigoB = extras.getInt("CODIGOBENF");
		this.nombreBef = extras.getString("NOMBREBENF");
		this.prioridad = extras.getInt("PRIORIDAD");

		label_est = (TextView) findViewById(R.id.estudiante);
		correo = (EditText) findViewById(R.id.correo);
		sp_estados = (Spinner) findViewById(R.id.sp_estado);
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

		// The "ESTUDIANTE" extra is required; the label is built from it without a null check.
		label_est.setText(estudianteSesion.getCodigoEstudiante() + " - "
				+ estudianteSesion.getNombreCompleto());

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.estadosCiviles,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_estados.setAdapter(adapter);
		sp_estados.setOnItemSelectedListener(this);

		// A non-null "DATOS" extra means the student already has stored data, so the save runs as
		// an update.
		if (di != null) {
			tipo = "U";
			llenarDatos(di);
		} else {
			tipo = "I";

		}

		msjValidacion.setGravity(Gravity.CENTER);
		msjValidacion.setPadding(5, 5, 5, 5);

	}

	/**
	 * Metodo que se encarga de llenar los campos cuando el inscrito ya tiene
	 * ingresado los datos
	 * 
	 * @param di
	 */
	private void llenarDatos(DatosIncritoWS di) {

		// telefonoDomicilio, telefonoNucleoFam and valorOtrosIngresos are read with toString, so
		// those getters must not return null.
		correo.setText(di.getCorreo());
		int posE = posicionEstado(di.getEstadoCivil());
		// posicionEstado returns the array length when the stored status is absent. Example: a
		// 5-item array with no match gives posE = 5, 5 < 5 is false, and the spinner keeps its
		// default choice.
		if (posE < sp_estados.getCount()) {
			sp_estados.setSelection(posE);
		}
		celular.setText(di.getCelular());
		domicilio.setText(di.getDomicilioActual());
		telefonoDA.setText(di.getTelefonoDomicilio().toString());
		celularNF.setText(di.getCelularNuceloFam());
		telefonoNF.setText(di.getTelefonoNucleoFam().toString());
		direccionNF.setText(di.getDomicilioNucleoFam());
		municipio.setText(di.getNombreCiudad());
		nombreA.setText(di.getNombreArendador());
		celularA.setText(di.getCelularArrendador());
		descripcion.setText(di.getConceptoOtroIngreso());
		valorOtrosI.setText(di.getValorOtrosIngresos().toString());
		// Preloading idMunSel lets a save that never opens the chooser still send the stored
		// family city.
		idMunSel = di.getCiudadNucleoFam();
	}

	/**
	 * Layout click handler. Code 4 loads countries and resets the department and municipality
	 * lists; onPostExecute then opens popupConfirmar.
	 */
	public void buscarMunicipio(View view) {
		try {
			Consultas c = new Consultas();
			c.execute(4);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Spinner picks change idMunSel right away through onItemSelected, so the value taken before
	 * the dialog opens is restored on cancel. The municipio text changes only on OK.
	 */
	private void popupConfirmar() {
		final Dialog popDialog = new Dialog(getParent());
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

		Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
		Button btnCancelar = (Button) layout.findViewById(R.id.btn_cancelar);
		btnOk.setText(context.getResources().getString(R.string.label_aceptar));

		// These spinner fields are reassigned each time the pop-up opens. onItemSelected and the
		// actualizar methods always work on the latest ones.
		sp_pais = (Spinner) layout.findViewById(R.id.sp_pais);
		sp_departamento = (Spinner) layout.findViewById(R.id.sp_departamento);
		sp_municipio = (Spinner) layout.findViewById(R.id.sp_municipio);

		// LLENARSPINNER PAIS
		adapterP = new ArrayAdapter<CodigosUbicacionWS>(this,
				android.R.layout.simple_spinner_item, paises);
		adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_pais.setAdapter(adapterP);
		sp_pais.setOnItemSelectedListener(this);
		// posicion preselects COLOMBIA, or returns the list size when it is absent. Selecting a
		// real country goes through onItemSelected, which starts code 10 to load its departments.
		int pos = posicion(paises);
		sp_pais.setSelection(pos);

		// LLENAR SPINNER DEPARTAMENTO
		adapterD = new ArrayAdapter<CodigosUbicacionWS>(this,
				android.R.layout.simple_spinner_item, departamentos);
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_departamento.setAdapter(adapterD);
		sp_departamento.setOnItemSelectedListener(this);

		// LLENAR SPINNER MUNICIPIO
		adapterM = new ArrayAdapter<CodigosUbicacionWS>(this,
				android.R.layout.simple_spinner_item, municipios);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// No listener is set on the municipality spinner here. actualizarMunicipios sets it after
		// code 11 refreshes the list, so municipality picks register only after a department has
		// loaded.
		sp_municipio.setAdapter(adapterM);

		// btn SI
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// OK closes the dialog only when none of the three spinners shows the placeholder
				// text. Otherwise the dialog stays open with no message.
				if (!sp_pais
						.getSelectedItem()
						.toString()
						.equals(context.getResources().getString(
								R.string.label_seleccione))
						&& !sp_departamento
								.getSelectedItem()
								.toString()
								.equals(context.getResources().getString(
										R.string.label_seleccione))
						&& !sp_municipio
								.getSelectedItem()
								.toString()
								.equals(context.getResources().getString(
										R.string.label_seleccione))) {

					// nombreMun was set by the last municipality pick in onItemSelected.
					municipio.setText(nombreMun);
					popDialog.dismiss();

				}

			}
		});

		// BTN NO
		btnCancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		popDialog.show();

	}

	/**
	 * A new list object is created rather than clearing the old one. Adapters built on the old
	 * list keep showing it until the matching actualizar method builds a new adapter.
	 */
	private void iniListaPaises() {
		paises = new ArrayList<CodigosUbicacionWS>();
		CodigosUbicacionWS cuwsP = new CodigosUbicacionWS();
		cuwsP.setCodigo(-1);
		cuwsP.setNombre(context.getResources().getString(
				R.string.label_seleccione));
		paises.add(0, cuwsP);

	}

	private void iniListaDepartamentos() {
		departamentos = new ArrayList<CodigosUbicacionWS>();
		CodigosUbicacionWS cuwsP = new CodigosUbicacionWS();
		cuwsP.setCodigo(-1);
		cuwsP.setNombre(context.getResources().getString(
				R.string.label_seleccione));
		departamentos.add(0, cuwsP);

	}

	private void iniListaMunicipios() {
		municipios = new ArrayList<CodigosUbicacionWS>();
		CodigosUbicacionWS cuwsP = new CodigosUbicacionWS();
		cuwsP.setCodigo(-1);
		cuwsP.setNombre(context.getResources().getString(
				R.string.label_seleccione));
		municipios.add(0, cuwsP);

	}

	/**
	 * A new adapter is needed because iniListaDepartamentos replaces the list object. The listener
	 * is registered again so department picks keep starting code 11.
	 */
	private void actualizarDepartamentos() {
		adapterD = new ArrayAdapter<CodigosUbicacionWS>(this,
				android.R.layout.simple_spinner_item, departamentos);
		adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_departamento.setAdapter(adapterD);
		sp_departamento.setOnItemSelectedListener(this);
	}

	private void actualizarMunicipios() {
		adapterM = new ArrayAdapter<CodigosUbicacionWS>(this,
				android.R.layout.simple_spinner_item, municipios);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_municipio.setAdapter(adapterM);
		sp_municipio.setOnItemSelectedListener(this);
	}

	/**
	 * Called from the background task. Returns true only when there is an active network that
	 * reports itself connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager conectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = conectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Picks on sp_estados match no case, so nothing happens for them.
		switch (adapterView.getId()) {
		case R.id.sp_pais:
			// Choices are compared by displayed text against the placeholder label, not by code
			// -1. A real country starts code 10; the placeholder resets departments locally with
			// no network call.
			if (!sp_pais
					.getSelectedItem()
					.toString()
					.equals(context.getResources().getString(
							R.string.label_seleccione))) {

				CodigosUbicacionWS cuws = (CodigosUbicacionWS) adapterView
						.getItemAtPosition(position);
				idPaisSel = cuws.getCodigo();
				Consultas c = new Consultas();
				c.execute(10);

			} else {
				iniListaDepartamentos();
				actualizarDepartamentos();
			}
			break;
		// Same pattern one level down: a real department starts code 11, and the placeholder
		// empties the municipality list back to its placeholder.
		case R.id.sp_departamento:
			if (!sp_departamento
					.getSelectedItem()
					.toString()
					.equals(context.getResources().getString(
							R.string.label_seleccione))) {

				CodigosUbicacionWS cuws = (CodigosUbicacionWS) adapterView
						.getItemAtPosition(position);
				idDepSel = cuws.getCodigo();
				Consultas consulta = new Consultas();
				consulta.execute(11);

			} else {
				iniListaMunicipios();
				actualizarMunicipios();
			}
			break;
		case R.id.sp_municipio:

			if (!sp_municipio
					.getSelectedItem()
					.toString()
					.equals(context.getResources().getString(
							R.string.label_seleccione))) {

				CodigosUbicacionWS cuws = (CodigosUbicacionWS) adapterView
						.getItemAtPosition(position);
				// Both code and name are kept. The name reaches the municipio field only when the
				// pop-up's OK passes its check.
				this.idMunSel = cuws.getCodigo();
				this.nombreMun = cuws.getNombre();

			}
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Clase que hereda de AsyncTask la cual permite realizar consultas al
	 * servicio web de una forma asincrona sin congelar la pantalla del
	 * dispositivo
	 * 
	 * @category Internal class
	 */
	private class Consultas extends AsyncTask<Integer, Void, Integer> {
		/**
		 * Muestra el dialogo de progreso antes de iniciar la consulta
		 * 
		 */
		@Override
		protected void onPreExecute() {
			// The dialog is built on the parent activity and cannot be cancelled, which blocks
			// input until onPostExecute dismisses it through this shared field.
			pDialogo = new ProgressDialog(getParent());
			pDialogo.show();
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);

		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// pos is both the operation code and the result. On success it comes back unchanged;
			// it becomes 1 when offline and 2 when a country load throws.
			int pos = params[0];
			ConexionWS cWS = new ConexionWS();
			try {
				// Offline means no query runs, and onPostExecute shows the connection-failure
				// pop-up.
				if (!isNetworkAvailable()) {

					pos = 1;

				} else {
					if (pos == 4) {
						ArrayList<CodigosUbicacionWS> arrayPaises = cWS
								.invocarPaises("consultarPaises");
						// Countries are replaced only on a non-empty response. Example: an empty
						// first response leaves paises null, so onPostExecute shows no pop-up.
						if (arrayPaises != null && arrayPaises.size() > 0) {
							iniListaPaises();
							paises.addAll(arrayPaises);
							iniListaDepartamentos();
							iniListaMunicipios();
						}
					}

					else if (pos == 10) {
						// The list is reset before the query, so a null response leaves only the
						// placeholder and onPostExecute binds that.
						iniListaDepartamentos();

						ArrayList<CodigosUbicacionWS> arrayDepar = cWS
								.invocarDepartamentosYMunicipios(idPaisSel,
										"consultarDepartamentos");
						if (arrayDepar != null) {
							departamentos.addAll(arrayDepar);
						}

					}

					else if (pos == 11) {
						iniListaMunicipios();
						ArrayList<CodigosUbicacionWS> arrayMun = cWS
								.invocarDepartamentosYMunicipios(idDepSel,
										"consultarMunicipios");
						if (arrayMun != null) {
							municipios.addAll(arrayMun);

						}
					} else if (pos == 8) {
						// Rechecked here because the flag comes from the last validation, which
						// ran before the confirmation dialog.
						if (validacion) {
							operacionD = false;
							operacionI = false;

							// The personal data is saved first. The registration is attempted only
							// if this call returns true. tipo tells the service to update ("U") or
							// insert ("I"). new Boolean(null) yields false. A phone or amount
							// field that does not parse as an int throws NumberFormatException,
							// which the catch below handles, and the save is reported as failed.
							operacionD = cWS.actualizarOIngresarDatos(
									correo.getText().toString(), new Boolean(
											null), domicilio.getText()
											.toString(), sp_estados
											.getSelectedItem().toString(),
									celular.getText().toString(),

									Integer.parseInt(telefonoDA.getText()
											.toString()),
									direccionNF.getText().toString(),
									idMunSel,

									Integer.parseInt(telefonoNF.getText()
											.toString()),
									celularNF.getText().toString(),

									Integer.parseInt(valorOtrosI.getText()
											.toString()),
									descripcion.getText().toString(), nombreA
											.getText().toString(), celularA
											.getText().toString(),
									estudianteSesion.getTipoIdentificacion(),
									estudianteSesion.getIdentificacion(),
									estudianteSesion.getCodigoEstudiante(),
									tipo, "guardarInfo");
							// Registration is tried only after the personal data is saved.
							if (operacionD) {

								operacionI = cWS.ingresarInscrito(ano, periodo,
										codigoB,
										estudianteSesion.getCodigoEstudiante(),
										prioridad,
										estudianteSesion.getCodigoPrograma(),
										estudianteSesion.getCodigoSede(),
										estudianteSesion.getIdentificacion(),
										estudianteSesion
												.getTipoIdentificacion(),
										"guardarInscrito");

								// The email is sent only after registration succeeds.
								if (operacionI) {

									Mail m = new Mail("notificaciones@correo.example",
											"PASSWORD_PLACEHOLDER");

									// The typed address is stored on the session student object so
									// it becomes the first recipient.
									estudianteSesion.setEmail(correo.getText().toString());
									// The institutional address is added as a second recipient
									// when it is present.
									if (estudianteSesion
											.getEmailInstitucional() != null) {
										String[] toArr = { estudianteSesion
												.getEmail(),
												estudianteSesion
														.getEmailInstitucional() };
										m.set_to(toArr);
									} else {
										String[] toArr = { estudianteSesion
												.getEmail() };
										m.set_to(toArr);
									}
									m.set_from("notificaciones@correo.example");
									m.set_subject("Beneficios Bienestar Estudiantil");
									// The HTML body writes accented characters as numeric entities
									// and includes the benefit name.
									String body = "";
									body += ""+" <html>";
									body+="<body>";
									body += "<div><p>Estimado(a) "
											+ estudianteSesion
													.getNombreCompleto()
											+ ",</p>";
									body += "<p>";
									body += "Buen d&#161;a, usted ha realizado la inscripci&#243;n al beneficio "+ nombreBef
											+ "</p>";
									body += "<p> Cordialmente, Bienestar Estudiantil. </p></div>";
									body+=" </body>";
									body+="</html>";
									m.setBody(body);

									// If sending throws, the catch below leaves pos at 8 and both
									// flags true, so onPostExecute still reports success.
									m.send();

								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Only code 4 is turned into a failure result. For 10 or 11 the result keeps its
				// code, so whatever was added before the error is bound. For 8 the flags keep
				// their values, and a false one shows the failure message.
				System.out.print(e.getMessage());
				if (pos == 4) {
					pos = 2;
				}
			}
			return pos;

		}

		@Override
		protected void onPostExecute(Integer result) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			// ocultamos el dialogo de progreso
			pDialogo.dismiss();

			// Codes 1 (offline) and 2 (country load error) share the same connection-failure
			// message.
			if (result == 1 || result == 2) {
				popup(context.getResources().getString(
						R.string.label_msj_fallo_cox));
			}

			else if (result == 4) {
				// paises is still null when no country load has ever returned data.
				if (paises != null) {
					popupConfirmar();
				}

			}

			else if (result == 10) {
				actualizarDepartamentos();

			} else if (result == 11) {
				actualizarMunicipios();

			} else if (result == 8) {
				if (validacion) {
					// Success tells the hosting group "S". Any false flag leaves the user on the
					// form with the error message.
					if (operacionD && operacionI) {
						RegistroBeneficioActivity.group.okRegistro("S");

					} else {
						msjValidacion.setTextColor(context.getResources()
								.getColor(R.color.error_color));
						msjValidacion
								.setText(String
										.format(context
												.getResources()
												.getString(
														R.string.label_msj_fallido_beneficio)));
						msjValidacion.setBackgroundResource(R.color.bgr_error);

					}

				}

			}

		}

	}

	/**
	 * Metodo que retorna la posicion de COLOMBIA en la lista de paises
	 * 
	 * @param pais
	 *            Lista de paises
	 * @return Posicion de COLOMBIA, o el tamano de la lista si no se encuentra
	 */
	private Integer posicion(ArrayList<CodigosUbicacionWS> pais) {
		// Linear search that returns the index of the first entry named exactly "COLOMBIA", or the
		// list size. Example: [placeholder, ARGENTINA, COLOMBIA] returns 2.
		int pos = 0;
		for (CodigosUbicacionWS cuws : pais) {

			if (cuws.getNombre().equals("COLOMBIA")) {
				break;
			} else {
				pos = pos + 1;
			}

		}
		return pos;

	}

	/**
	 * Metodo que retorna la posicion del estado civil dentro del arreglo de
	 * estados civiles
	 * 
	 * @param estado
	 *            Estado civil a buscar
	 * @return Integer posicion
	 */
	private Integer posicionEstado(String estado) {
		// Searches the same array resource that feeds sp_estados, so the index matches spinner
		// positions. A null estado matches nothing and gives the array length.
		String[] esCiv = this.getResources().getStringArray(
				R.array.estadosCiviles);
		int pos = 0;
		for (String estadoC : esCiv) {
			if (estadoC.equals(estado)) {
				break;
			} else {
				pos = pos + 1;
			}

		}
		return pos;

	}

	/**
	 * Layout click handler. It validates first; on success the confirmation dialog's OK starts
	 * code 8. On failure it shows the message for the msj code set by validarDatos.
	 */
	public void guardarInscrito(View view) {
		validacion = validarDatos();
		if (validacion) {
			popupOkCancel("Esta seguro que desea realizar la inscripci\u00f3n?");
		} else {
			msjValidacion.setBackgroundResource(R.color.bgr_error);
			msjValidacion.setTextColor(context.getResources().getColor(
					R.color.error_color));
			// validarDatos sets msj in every failing branch, so it is non-null here.
			if (msj.equals("CO")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_CO)));
			} else if (msj.equals("COE")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_COE)));
			} else if (msj.equals("ES")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_ES)));
			} else if (msj.equals("CE")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_CE)));
			} else if (msj.equals("DO")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_DO)));
			} else if (msj.equals("T")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_T)));
			} else if (msj.equals("CN")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_CN)));
			} else if (msj.equals("TN")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_TN)));
			} else if (msj.equals("DN")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_DN)));
			} else if (msj.equals("MU")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_MU)));
			} else if (msj.equals("NA")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_NA)));
			} else if (msj.equals("CA")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_CA)));
			} else if (msj.equals("DE")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_DE)));
			} else if (msj.equals("VO")) {
				msjValidacion.setText(String.format(context.getResources()
						.getString(R.string.label_msj_VO)));
			}
			// Focus is enabled in touch mode first, because requestFocus has no effect on a view
			// that is not focusable in touch mode.
			label_est.setFocusableInTouchMode(true);
			label_est.setFocusable(true);
			label_est.requestFocus();

		}
	}

	/**
	 * Layout click handler that reports "N" to the hosting group without saving anything.
	 */
	public void cancelar(View view) {
		RegistroBeneficioActivity.group.okRegistro("N");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. The event is consumed and navigation is left to the hosting
		// group.
		if (keyCode == 4) {
			RegistroBeneficioActivity.group.back();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The pattern is compiled on each call. matches requires the whole address to fit it.
	 */
	private static boolean validateEmail(String email) {
		Pattern pattern;
		Matcher matcher;
		pattern = Pattern.compile(PATTERN_EMAIL);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Fields are checked in a fixed order, and the first failure sets msj and stops. Only
	 * emptiness is checked, so spaces count as filled and digit-only fields are not parsed here.
	 * Example: a valid email with the civil status left on the placeholder gives "ES".
	 */
	private boolean validarDatos() {
		boolean valida;
		if (correo.getText().toString().equals("")) {
			msj = "CO";
			valida = false;
		} else if (!validateEmail(correo.getText().toString())) {
			msj = "COE";
			valida = false;
		} else if (sp_estados
				.getSelectedItem()
				.toString()
				.equals(context.getResources().getString(
						R.string.label_seleccione))) {
			msj = "ES";
			valida = false;
		} else if (celular.getText().toString().equals("")) {
			msj = "CE";
			valida = false;
		} else if (domicilio.getText().toString().equals("")) {
			msj = "DO";
			valida = false;
		} else if (telefonoDA.getText().toString().equals("")) {
			msj = "T";
			valida = false;
		} else if (celularNF.getText().toString().equals("")) {
			msj = "CN";
			valida = false;
		} else if (telefonoNF.getText().toString().equals("")) {
			msj = "TN";
			valida = false;
		} else if (direccionNF.getText().toString().equals("")) {
			msj = "DN";
			valida = false;
		} else if (municipio.getText().toString().equals("")) {
			msj = "MU";
			valida = false;
		} else if (nombreA.getText().toString().equals("")) {
			msj = "NA";
			valida = false;
		} else if (celularA.getText().toString().equals("")) {
			msj = "CA";
			valida = false;
		} else if (descripcion.getText().toString().equals("")) {
			msj = "DE";
			valida = false;
		} else if (valorOtrosI.getText().toString().equals("")) {
			msj = "VO";
			valida = false;
		} else {
			valida = true;
		}

		return valida;

	}

	/**
	 * Metodo que se encarga de desplegar una ventana emergente en que se
	 * informa que la operacion no fue realizada satifactoriamente
	 * 
	 * @param msj
	 *            Mensaje a desplegar en la ventana emergente
	 */
	private void popup(String msj) {
		// Confirmation-less notice built on the parent activity; its single button only dismisses
		// it.
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater li = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = li.inflate(R.layout.popup_ok,
				(ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnYes = (Button) layout.findViewById(R.id.btn_yes);

		txtMsj.setText(msj);

		// btn SI
		btnYes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});

		popDialog.show();

	}

	/**
	 * Metodo que se encarga de desplegar una ventana emergente para que el
	 * usuario confirme si desea realizar la inscripcion al beneficio
	 * 
	 * @param msj
	 *            Mensaje a desplegar en la ventana emergente
	 */
	private void popupOkCancel(String msj) {
		// The OK button dismisses the dialog and starts code 8. Cancel only closes it, so nothing
		// is saved.
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater li = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = li.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
		Button btnCancelar = (Button) layout.findViewById(R.id.btn_cancelar);

		btnOk.setText(context.getResources().getString(R.string.label_aceptar));

		txtMsj.setText(msj);

		// btn SI
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
				// A new task is created for each run, since an AsyncTask instance can execute only
				// once.
				Consultas consultas = new Consultas();
				consultas.execute(8);

			}
		});

		// BTN NO
		btnCancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}

		});

		popDialog.show();

	}

}
