package co.edu.quasato.comedores;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.InscripcionComedoresWS;
import co.edu.quasato.clasesWS.Mail;
import co.edu.quasato.clasesWS.PeriodoComedoresWS;
import co.edu.quasato.clasesWS.RequisitoComedoresWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.generales.ConexionWS;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One listener serves every spinner, both on the screen and in the address dialog; onItemSelected
 * tells them apart by view id.
 */
public class ModificarInscripcionActivity extends Activity implements AdapterView.OnItemSelectedListener {

	private EstudianteUisWs estudianteSesion;
	private Context context;
	private Spinner sp_departamento, sp_municipio, sp_sufijo1, sp_sufijo2,
			sp_coordenada1, sp_coordenada2, sp_nemotecnico;
	private TextView numero, cruce, distancia, complemento, correo, telefono,
			direccion, barrio, msjSancion, msjValidacion;
	private CheckBox desayuno, almuerzo, comida;
	/**
	 * Adapter positions of the last real choice in the five address-dialog spinners. 0 is both the
	 * placeholder position and the int default, so it means nothing chosen yet; modalDireccion
	 * restores only non-zero values when it rebuilds the dialog.
	 */
	private int nemSel, sufSel1, sufSel2, cooSel1, cooSel2;
	/**
	 * Lookup lists received from the intent, each with the placeholder inserted at index 0 in
	 * onCreate; municipios is replaced by a new list whenever the department changes.
	 */
	private ArrayList<CodigosUbicacionWS> departamentos, municipios,
			nemotecnicas, sufijos, coordenadas;
	/**
	 * Requirements the student fails for service codes 1, 2 and 3 respectively. revizarRequisitos
	 * fills them during operation 8, and they are passed to the confirmation screen.
	 */
	private ArrayList<RequisitoComedoresWS> requisitosNoCumplidosD,
			requisitosNoCumplidosA, requisitosNoCumplidosC;
	private ArrayAdapter<CodigosUbicacionWS> adapterD, adapterM, adapterSuf1,
			adapterSuf2, adapterCoor1, adapterCoor2, adapterNemo;
	/**
	 * serviciosEscogidos holds the checked service codes joined by dashes, such as "1-2-" or
	 * "1-2-3"; serviciosEsc holds the previously requested codes in the same form, such as "1-3-".
	 * direccionResidencia is the address that will be submitted: it starts as the stored one and
	 * the address dialog rebuilds it.
	 */
	private String numeroSel, cruceSel, distanciaSel, complementoSel,
			serviciosEscogidos, msj, direccionResidencia, serviciosMsj,
			msjServSancionado, nombreDep, nombreMun, serviciosEsc;
	/**
	 * Codes of the chosen department and municipality; null means the placeholder is selected,
	 * which both validation handlers reject.
	 */
	private Integer idDepSel, idMunSel;
	/**
	 * Probe objects carrying only a code, used to locate the stored department and municipality in
	 * their adapters; municipioRes also serves as a one-shot flag in onItemSelected.
	 */
	private CodigosUbicacionWS departamentoRes, municipioRes;
	private InscripcionComedoresWS inscripcion;
	/**
	 * True selects the full layout with service checkboxes and the modificar path; false selects
	 * the data-only layout and modificar1.
	 */
	private boolean isFecha;
	private PeriodoComedoresWS periodo;
	/**
	 * servicios are the offered services and serviciosSancionados those the student may not
	 * select; both are read only when isFecha is true. serviciosSolicitados are the services this
	 * registration already requests.
	 */
	private ArrayList<ServiciosComedoresWS> servicios, serviciosSolicitados,
			serviciosSancionados;
	private TipoUsuarioWS tipoUsuario;
	private AnoSemestreAcademicoWS anoSemestre;
	private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modificar_inscripcion);
		context = this;
		// The launcher must supply every extra read here: the placeholder is inserted into the
		// lists and the objects are dereferenced directly.
		Bundle bundle = getIntent().getExtras();
		periodo = bundle.getParcelable("PERIODO");
		estudianteSesion = bundle.getParcelable("ESTUDIANTE");
		isFecha = bundle.getBoolean("IsFECHA");
		serviciosSolicitados = bundle
				.getParcelableArrayList("SERVICIOSSOLICITADOS");
		// Only the data-only branch reads this flag, to pick the wording of the informative text.
		boolean isAntesPeriodo = bundle.getBoolean("IsANTESPERIODO");
		anoSemestre = bundle.getParcelable("ANOSEMESTRE");
		tipoUsuario = bundle.getParcelable("TIPOUSUARIO");
		inscripcion = bundle.getParcelable("INSCRIPCION");
		msjServSancionado = bundle.getString("MSJSANCION");
		// getInt yields 0 when the key is missing, so the department probe would then hold code 0.
		Integer idDep = bundle.getInt("DEPARTAMENTORES");
		departamentos = bundle.getParcelableArrayList("DEPARTAMENTOS");
		municipios = bundle.getParcelableArrayList("MUNICIPIOS");
		nemotecnicas = bundle.getParcelableArrayList("NEMOTECNICAS");
		coordenadas = bundle.getParcelableArrayList("COORDENADAS");
		sufijos = bundle.getParcelableArrayList("SUFIJOS");

		// The probes are found with adapter.getPosition, which matches through
		// CodigosUbicacionWS.equals, so locating the stored values depends on how that class
		// compares objects.
		departamentoRes = new CodigosUbicacionWS();
		departamentoRes.setCodigo(idDep);
		municipioRes = new CodigosUbicacionWS();
		municipioRes.setCodigo(inscripcion.getIdMunRes());
		// A single placeholder object with code -1 and the "select" label is shared by all five
		// lists. Later checks recognise it by comparing the selected item's text with the same
		// label string.
		CodigosUbicacionWS seleccionar = new CodigosUbicacionWS();
		seleccionar.setCodigo(-1);
		seleccionar.setNombre(context.getResources().getString(
				R.string.label_seleccione));
		departamentos.add(0, seleccionar);
		municipios.add(0, seleccionar);
		nemotecnicas.add(0, seleccionar);
		sufijos.add(0, seleccionar);
		coordenadas.add(0, seleccionar);

		// Data-only layout: ids ending in 1, no service checkboxes, and an informative text built
		// from the academic period and the registration window.
		if (!isFecha) {
			((TextView) (findViewById(R.id.estudiante))).setText(estudianteSesion.getCodigoEstudiante() + " - " +estudianteSesion.getNombreCompleto());
			TextView txtInformativo = (TextView) findViewById(R.id.msjInformativo);
			String mensaje = "";
			// Chooses between two message templates; both receive "period - year" plus the opening
			// and closing dates of registrations.
			if (isAntesPeriodo)
				mensaje = String.format(context.getResources().getString(
						R.string.label_msj_fecha_posterior),
						anoSemestre.getPeriodo() + " - " + anoSemestre.getAno(),
						anoSemestre.getFechaInicioInscripciones(),
						anoSemestre.getFechaFinInscripciones());
			else
				mensaje = String.format(context.getResources().getString(
						R.string.label_msj_fecha_anterior),
						anoSemestre.getPeriodo() + " - " + anoSemestre.getAno(),
						anoSemestre.getFechaInicioInscripciones(),
						anoSemestre.getFechaFinInscripciones());

			txtInformativo.setText(mensaje);
			msjValidacion = (TextView) findViewById(R.id.msj_validacion1);
			((TextView) (findViewById(R.id.tipo1))).setText(tipoUsuario
					.getNombre());
			TextView correoI = (TextView) findViewById(R.id.correoI1);
			// When no institutional address exists a fixed notice is shown instead, and the mails
			// later go only to the typed address.
			if (estudianteSesion.getEmailInstitucional() != null)
				correoI.setText(estudianteSesion.getEmailInstitucional());
			else
				correoI.setText("NO ESTA REGISTRADO");
			correo = (TextView) findViewById(R.id.correoE1);
			correo.setText(inscripcion.getCorreo());
			telefono = (TextView) findViewById(R.id.telefonoC1);
			telefono.setText(inscripcion.getTelefono());
			direccion = (TextView) findViewById(R.id.direccionR1);
			direccion.setText(inscripcion.getDireccionRes());
			// Seeds the submitted address with the stored one, so saving without opening the
			// address dialog keeps it.
			direccionResidencia = inscripcion.getDireccionRes();
			barrio = (TextView) findViewById(R.id.barrioR1);
			barrio.setText(inscripcion.getBarrio());

			sp_departamento = (Spinner) findViewById(R.id.sp_departamento1);
			adapterD = new ArrayAdapter<CodigosUbicacionWS>(this,
					android.R.layout.simple_spinner_item, departamentos);
			adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_departamento.setAdapter(adapterD);
			// Here the listener is attached before the selection, and in the other branch after
			// it. Either way the spinner reports its first selection after layout, and
			// onItemSelected handles that through the municipioRes flag.
			sp_departamento.setOnItemSelectedListener(this);
			int posDepartamento = adapterD.getPosition(departamentoRes);
			sp_departamento.setSelection(posDepartamento);
			// The department code from the extras, not a spinner callback, becomes the initial
			// choice, so validation can pass before any callback arrives.
			idDepSel = idDep;
			sp_municipio = (Spinner) findViewById(R.id.sp_municipio1);
			adapterM = new ArrayAdapter<CodigosUbicacionWS>(this,
					android.R.layout.simple_spinner_item, municipios);
			adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_municipio.setAdapter(adapterM);
			sp_municipio.setOnItemSelectedListener(this);
			int posMunicipio = adapterM.getPosition(municipioRes);
			// The stored municipality must be in MUNICIPIOS: otherwise getPosition returns -1 and
			// getItem(-1) throws. Its name is kept for the notification mail in case the user
			// never touches this spinner.
			nombreMun = adapterM.getItem(posMunicipio).getNombre();
			sp_municipio.setSelection(posMunicipio);
			idMunSel = inscripcion.getIdMunRes();

			((LinearLayout) (findViewById(R.id.fechaNoValida)))
					.setVisibility(View.VISIBLE);
		} else {
			// Full layout: the validation message view is centred and padded, and the offered and
			// sanctioned service lists are read only on this path.
			msjValidacion = (TextView) findViewById(R.id.msj_validacion);
			msjValidacion.setGravity(Gravity.CENTER);
			msjValidacion.setPadding(5, 5, 5, 5);
			servicios = bundle.getParcelableArrayList("SERVICIOS");
			serviciosSancionados = bundle.getParcelableArrayList("SERVICIOSANCIONADOS");
			((TextView) (findViewById(R.id.estudiante1))).setText(estudianteSesion.getCodigoEstudiante() + " - " + estudianteSesion.getNombreCompleto());
			((TextView) (findViewById(R.id.tipo))).setText(tipoUsuario.getNombre());
			TextView correoI = (TextView) findViewById(R.id.correoI);
			if (estudianteSesion.getEmailInstitucional() != null)
				correoI.setText(estudianteSesion.getEmailInstitucional());
			else
				correoI.setText("NO ESTA REGISTRADO");
			correo = (TextView) findViewById(R.id.correoE);
			correo.setText(inscripcion.getCorreo());
			telefono = (TextView) findViewById(R.id.telefonoC);
			telefono.setText(inscripcion.getTelefono());
			direccion = (TextView) findViewById(R.id.direccionR);
			direccion.setText(inscripcion.getDireccionRes());
			direccionResidencia = inscripcion.getDireccionRes();
			barrio = (TextView) findViewById(R.id.barrioR);
			barrio.setText(inscripcion.getBarrio());
			
			sp_departamento = (Spinner) findViewById(R.id.sp_departamento);
			adapterD = new ArrayAdapter<CodigosUbicacionWS>(this,
					android.R.layout.simple_spinner_item, departamentos);
			adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_departamento.setAdapter(adapterD);
			int posDepartamento = adapterD.getPosition(departamentoRes);
			sp_departamento.setSelection(posDepartamento);
			sp_departamento.setOnItemSelectedListener(this);
			idDepSel = idDep;
			sp_municipio = (Spinner) findViewById(R.id.sp_municipio);
			adapterM = new ArrayAdapter<CodigosUbicacionWS>(this,
					android.R.layout.simple_spinner_item, municipios);
			adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_municipio.setAdapter(adapterM);
			int posMunicipio = adapterM.getPosition(municipioRes);
			sp_municipio.setSelection(posMunicipio);
			sp_municipio.setOnItemSelectedListener(this);
			idMunSel = inscripcion.getIdMunRes();
			nombreMun = adapterM.getItem(posMunicipio).getNombre();

			// Only offered services get their checkbox looked up and shown. Codes other than 1, 2
			// and 3 are ignored, and the fields for checkboxes not looked up stay null.
			for (ServiciosComedoresWS i : servicios) {
				if (i.getCodigo() == 1) {
					desayuno = (CheckBox) findViewById(R.id.desayuno);
					desayuno.setVisibility(View.VISIBLE);
				} else if (i.getCodigo() == 2) {
					almuerzo = (CheckBox) findViewById(R.id.almuerzo);
					almuerzo.setVisibility(View.VISIBLE);
				} else if (i.getCodigo() == 3) {
					comida = (CheckBox) findViewById(R.id.comida);
					comida.setVisibility(View.VISIBLE);
				}
			}

			// A sanctioned service's checkbox is disabled only when the same code is also offered;
			// the sanction message arrives preformatted in the extras.
			if (serviciosSancionados != null && serviciosSancionados.size() > 0) {
				msjSancion = (TextView) findViewById(R.id.msj_sancion);
				msjSancion.setVisibility(View.VISIBLE);
				msjSancion.setText(msjServSancionado);
				for (ServiciosComedoresWS i : serviciosSancionados) {
					for (ServiciosComedoresWS j : servicios) {
						if (i.getCodigo().intValue() == j.getCodigo().intValue() && j.getCodigo() == 1)
							desayuno.setEnabled(false);
						else if (i.getCodigo().intValue() == j.getCodigo().intValue() && j.getCodigo() == 2)
							almuerzo.setEnabled(false);
						else if (i.getCodigo().intValue() == j.getCodigo().intValue() && j.getCodigo() == 3)
							comida.setEnabled(false);
					}
				}
			}

			// Pre-ticks the services the registration already has, so submitting without changes
			// reproduces serviciosSolicitados.
			for (ServiciosComedoresWS i : serviciosSolicitados) {
				if (i.getCodigo() == 1)
					desayuno.setChecked(true);
				else if (i.getCodigo() == 2)
					almuerzo.setChecked(true);
				else if (i.getCodigo() == 3)
					comida.setChecked(true);
			}

			((LinearLayout) (findViewById(R.id.fechaValida)))
					.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Ids from both layouts share a case, because only one layout's spinners are wired in a
		// given run.
		switch (parent.getId()) {
		case R.id.sp_departamento:
		case R.id.sp_departamento1:
			// Choosing the placeholder clears the department and cuts the municipality spinner
			// down to its own placeholder, so the user must pick again.
			if ((sp_departamento.getSelectedItem().toString())
					.equals(context.getResources().getString(
							R.string.label_seleccione))) {
				idDepSel = null;
				iniListaMunicipios();
				actualizarMunicipios();
			} else {
				CodigosUbicacionWS departamento = (CodigosUbicacionWS) parent
						.getItemAtPosition(position);
				idDepSel = departamento.getCodigo();
				nombreDep = departamento.getNombre();
				// municipioRes is non-null only at the first department callback after onCreate.
				// Skipping the reload then keeps the preloaded list and the stored municipality,
				// and nulling the flag makes every later department choice start operation 11 to
				// fetch that department's municipalities.
				if (municipioRes == null)
					new consultas().execute(11);
				municipioRes = null;
			}
			break;
		case R.id.sp_municipio:
		case R.id.sp_municipio1:
			// Same placeholder test as for departments; a real choice records both code and name,
			// and the name feeds the notification mails and the confirmation screen.
			if ((sp_municipio.getSelectedItem().toString())
					.equals(context.getResources().getString(
							R.string.label_seleccione))) {
				idMunSel = null;
			} else {
				CodigosUbicacionWS municipio = (CodigosUbicacionWS) parent
						.getItemAtPosition(position);
				idMunSel = municipio.getCodigo();
				nombreMun = municipio.getNombre();
			}
			break;

		// Positions are stored only for real choices; picking the placeholder leaves the earlier
		// position in place, and modalDireccion would restore it the next time.
		case R.id.sp_sufijo1:
			if (!(sp_sufijo1.getSelectedItem().toString())
					.equals(context.getResources().getString(
							R.string.label_seleccione)))
				sufSel1 = position;
			break;

		case R.id.sp_coordenada1:
			if (!(sp_coordenada1.getSelectedItem().toString())
					.equals(context.getResources().getString(
							R.string.label_seleccione)))
				cooSel1 = position;
			break;

		case R.id.sp_sufijo2:
			if (!(sp_sufijo2.getSelectedItem().toString())
					.equals(context.getResources().getString(
							R.string.label_seleccione)))
				sufSel2 = position;
			break;

		case R.id.sp_coordenada2:
			if (!(sp_coordenada2.getSelectedItem().toString())
					.equals(context.getResources().getString(
							R.string.label_seleccione)))
				cooSel2 = position;
			break;

		case R.id.sp_nemotecnico:
			if (!(sp_nemotecnico.getSelectedItem().toString())
					.equals(context.getResources().getString(
							R.string.label_seleccione)))
				nemSel = position;
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not finish this activity itself; it hands control to the hosting group's
		// okRegistro, as regresar and the message popup do.
		TipoInscripcionActivity.group.okRegistro();
	}

	/**
	 * Background worker for all service calls. Its Integer parameter is the operation code: 11
	 * municipalities, 8 change services, 4 change personal data only, 14 delete. doInBackground
	 * returns that code, or 1 when there is no network and 2 when an exception escapes, and
	 * onPostExecute branches on it.
	 */
	private class consultas extends AsyncTask<Integer, Void, Integer> {
		private ProgressDialog pDialogo;
		/**
		 * Server reply for operations 4, 8 and 14. It starts as "OK", so operation 11 and network
		 * failures skip the error-message block in onPostExecute.
		 */
		String modificar = "OK";
		/**
		 * Set only by operation 8 and forwarded to the confirmation screen as "S" or "N".
		 */
		boolean isMinima = false;

		@Override
		protected void onPreExecute() {
			// Built on the parent activity, like the other dialogs here, and made non-cancelable
			// so the user waits for the request; the custom layout is set after show.
			pDialogo = new ProgressDialog(
					ModificarInscripcionActivity.this.getParent());
			pDialogo.show();
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			int ope = arg0[0];
			try {
				if (isNetworkAvailable()) {
					ConexionWS con = new ConexionWS();
					if (ope == 11) {
						// actualiza los municipios del departamento
						// seleccionado
						iniListaMunicipios();
						ArrayList<CodigosUbicacionWS> municipiosR = con
								.invocarDepartamentosYMunicipios(idDepSel,
										"consultarMunicipios");
						if (municipiosR != null)
							municipios.addAll(municipiosR);
					} else if (ope == 8) {
						// modificar los servicios de la inscripcion
						String eliminar = serviciosEliminar();
						String nuevos = serviciosNuevos();
						String conservados = serviciosConservados();
						modificar = con.modificarInscripcion(inscripcion.getAno(),
								inscripcion.getPeriodo(),
								inscripcion.getCodTipoDoc(),
								inscripcion.getDocumento(),
								estudianteSesion.getCodigoPrograma(),
								tipoUsuario.getCodigo(),
								estudianteSesion.getIdentificacion(),
								estudianteSesion.getTipoIdentificacion(),
								correo.getText().toString(),
								telefono.getText().toString(),
								idMunSel, direccionResidencia, barrio.getText().toString(),
								eliminar, nuevos, conservados, "modificarInscripcion");

						// Everything after a successful update runs in its own try. A failure in
						// the requirement checks, the minimum-fee lookup or the mailing is only
						// printed, and the task still reports success.
						if (modificar.equals("OK")) {
							try{
							// Fills the three requisitosNoCumplidos lists that onPostExecute hands
							// to the confirmation screen.
							revizarRequisitos(con);
							isMinima = con.isMatriculaMinima(
									estudianteSesion.getCodigoEstudiante(),
									anoSemestre.getAno(),
									anoSemestre.getPeriodo(),
									"pagoMatriculaMinima");
							String fechaResultados = con.invocarParametroComedores
									("fechaResultados","parametroComedores");
							
							Calendar calendar = Calendar.getInstance();
							// Date and time of the change, formatted with the device's default
							// locale, including the month abbreviation.
							SimpleDateFormat sdfMsj = new SimpleDateFormat("dd/MMM/yyyy");
							SimpleDateFormat sdfMsj2 = new SimpleDateFormat("HH:mm:ss");
							String texto = "";
							// Turns the chosen codes into a label list: "1-2-" splits into "1" and
							// "2" and gives " - Desayuno - Almuerzo". Validation guarantees at
							// least one code, and every piece starts with a digit, so parseInt
							// gets no empty string.
							for (String i : serviciosEscogidos.split("-")) {
								if (Integer.parseInt(i) == 1)
									texto += " - Desayuno";
								else if (Integer.parseInt(i) == 2)
									texto += " - Almuerzo";
								else if (Integer.parseInt(i) == 3)
									texto += " - Comida";
							}
							Mail m = new Mail("sistema.comedores@comedores.example","<MAIL_PASSWORD>");
							// The session object takes the newly typed address first, so the
							// notice goes to that address and, when one exists, to the
							// institutional address.
							estudianteSesion.setEmail(correo.getText().toString());
							if (estudianteSesion.getEmailInstitucional() != null)
								m.set_to(new String[] {estudianteSesion.getEmail(),estudianteSesion.getEmailInstitucional() });
							else
								m.set_to(new String[] {estudianteSesion.getEmail()});
							m.set_from("sistema.comedores@comedores.example");
							m.set_subject("AVISO SOBRE SU INSCRIPCION EN EL SISTEMA DE COMEDORES");
							String mensaje = "";
							mensaje += " <html><body>";
							mensaje += "<div><p>Estimado(a) "+ estudianteSesion.getNombreCompleto() + ",</p><p>";
							mensaje += "<p>Usted ha cambiado los servicios solicitidos de su inscripci&#243;n para el Servicio de Comedores de Bienestar Estudiantil de la Entidad Modelo, ";
							mensaje += "para el periodo acad&#233;mico "+ anoSemestre.getPeriodo() + " del a&#241;o "+ anoSemestre.getAno() + ",";
							mensaje += " el <span style='font-size:13pt'>"+ sdfMsj.format(calendar.getTime()) + ", hora: "+
									       sdfMsj2.format(calendar.getTime()) + "</span>.</p>";
							mensaje += "<p>El correo registrado es:"+ correo.getText().toString() 
									+ " <br>El telefono de contacto registrado es:"+ telefono.getText().toString()
									+ " <br>";                           
							mensaje += "El municipio de residencia registrado es:"
									+ nombreMun+ " <br>La direcci&#243;n de residencia es: " + direccionResidencia;
							mensaje += "<br>El barrio de residencia registrado es: " + barrio.getText().toString() + "</p>";
							mensaje += "<br><p>El estado actual de su solicitud es el siguiente:</p>";
							mensaje += "<ul class='x_dr-list x_rich-datalist' id=x_j_id15'><li id='x_j_id15:0' class='x_dr-list-item x_rich-list-item'>"
									+ texto + "</li></ul><br>";
							mensaje += "<p>Las fechas de inscripci&#243;n van del <span style='font-size:13pt'>"
									+ anoSemestre.getFechaInicioInscripciones()
									+ "</span> al <span style='font-size:13pt'>"
									+ anoSemestre.getFechaFinInscripciones()
									+ "</span> </p><br>";
							mensaje += "<p>Recuerde que los resultados del proceso de adjudicaci&#243;n se publicar&#225;n el <span  style='font-size:13pt'>"
									+ fechaResultados + "</span> ";
							mensaje += " en el sistema, entrando al men&#250 'Resultados adjudicaci&#243;n'. </p>";
							mensaje += "<p></p><p><i>Para tener un mejor entendimiento del servicio, no olvide leer el reglamento interno de comedores entrando al sistema, en el men&#250 'inscripciones -&gt; reglamento'</i> </p>";
							mensaje += "<p>Cualquier inquietud comunicarse con Bienestar Estudiantil al correo coordinacion@comedores.example </p>"
									+ "<p>Atentamente,</p>";
							mensaje += "<p>Coordinaci&#243n servicios de alimentaci&#243n de Bienestar Estudiantil</p></div></div></div>";
							mensaje +=  " </body></html>";
							m.setBody(mensaje);
							m.send();
							} catch (Exception e) {
								System.out.print(e.getMessage());
							}
						}
					} else if (ope == 4) {
						// modificar solo los datos personales de la inscripcion
						modificar = con.modificarSoloInscripcion(inscripcion.getAno(),
								inscripcion.getPeriodo(),
								inscripcion.getCodTipoDoc(),
								inscripcion.getDocumento(),
								estudianteSesion.getCodigoPrograma(),
								tipoUsuario.getCodigo(),
								estudianteSesion.getIdentificacion(),
								estudianteSesion.getTipoIdentificacion(),
								correo.getText().toString(),
								telefono.getText().toString(),
								idMunSel, direccionResidencia, barrio.getText().toString(), "modificarSoloInscripcion");

						// After the student's notice, the coordination address is told about the
						// change only when the student has enabled services and at least one
						// adjudication has run. The previous values come from the latest audit
						// record, and the municipality name is looked up by code.
						if (modificar.equals("OK")) {
							try{
							Calendar calendar = Calendar.getInstance();
							SimpleDateFormat sdfMsj = new SimpleDateFormat("dd/MMM/yyyy");
							SimpleDateFormat sdfMsj2 = new SimpleDateFormat("HH:mm:ss");
							Mail m = new Mail("sistema.comedores@comedores.example","<MAIL_PASSWORD>");
							estudianteSesion.setEmail(correo.getText().toString());
							if (estudianteSesion.getEmailInstitucional() != null)
								m.set_to(new String[] {	estudianteSesion.getEmail(),estudianteSesion.getEmailInstitucional() });
							else
								m.set_to(new String[] {	estudianteSesion.getEmail() });
							m.set_from("sistema.comedores@comedores.example");
							m.set_subject("AVISO SOBRE SU INSCRIPCION EN EL SISTEMA DE COMEDORES");
							String mensaje = "";
							mensaje += " <html><body>";
							mensaje += "<div><p>Estimado(a) "+ estudianteSesion.getNombreCompleto() + ",</p><p>";
							mensaje += "Usted ha cambiado el correo electr&#243nico y/o telefono de contacto y/o municipio de residencia y/o direcci&#243n de residencia y/o barrio de residencia de su inscripci&#243n para el Servicio de Comedores de Bienestar Estudiantil de la Entidad Modelo, ";
							mensaje += "para el periodo acad&#233;mico "+ anoSemestre.getPeriodo() + " del a&#241;o "+ anoSemestre.getAno() + ",";
							mensaje += " el <span style='font-size:13pt'>"+ sdfMsj.format(calendar.getTime()) + ", hora: "+
									       sdfMsj2.format(calendar.getTime()) + "</span>.</p>";
							mensaje += "<p>El correo registrado es:"+ correo.getText().toString() + 
									" <br>El telefono de contacto registrado es:"+ telefono.getText().toString() + 
									" <br>";                           
							mensaje += "El municipio de residencia registrado es:"+ nombreMun + 
									" <br>La direcci&#243n de residencia registrada es: " + direccionResidencia;
							mensaje += "<br>El barrio de residencia registrado es: " + barrio.getText().toString() + "</p>";
							mensaje += "<p></p><p><i>Para tener un mejor entendimiento del servicio, no olvide leer el reglamento interno de comedores entrando al sistema, en el men&#250 'inscripciones -&gt; reglamento'</i> </p>";
							mensaje += "<p>Cualquier inquietud comunicarse con Bienestar Estudiantil al correo coordinacion@comedores.example </p>"
									+ "<p>Atentamente,</p>";
							mensaje += "<p>Coordinaci&#243n servicios de alimentaci&#243n de Bienestar Estudiantil</p></div></div></div>";
							mensaje +=  " </body></html>";
							m.setBody(mensaje);
							m.send();

							List<ServiciosComedoresWS> serviciosAdj = con.invocarServiciosSolicitados(
									anoSemestre.getAno(),
									anoSemestre.getPeriodo(),
									estudianteSesion.getCodigoEstudiante(),
									tipoUsuario.getCodigoTipoDocumento(),"consultaServiciosHabilitados");

							Integer cantidadAdjudicacion = con.cantAdjudicacionesRealizadas(
									anoSemestre.getAno(),
									anoSemestre.getPeriodo(),
									"getAdjudicacionesRealizadas");
							
							// Both conditions must hold: a non-empty service list and a positive
							// adjudication count. A null from either call skips the coordination
							// notice.
							if (serviciosAdj != null && serviciosAdj.size() > 0 && cantidadAdjudicacion != null && cantidadAdjudicacion > 0) {
								InscripcionComedoresWS auditoria = con.invocarAuditoriaInscripcion(anoSemestre.getAno(),anoSemestre.getPeriodo(),
										estudianteSesion.getCodigoEstudiante(), "getUltimaInscripcion");
								// The audit record is dereferenced directly; if it is null, the
								// exception lands in the surrounding catch and only the
								// coordination notice is lost.
								String municipioAnterior = con.invocarNombreMunicipio(auditoria.getIdMunRes(), "nombreMunicipio");
								String texto = "";
								// Services are listed from serviciosSolicitados because this
								// operation leaves them unchanged.
								for (ServiciosComedoresWS i : serviciosSolicitados) {
									if (i.getCodigo() == 1)
										texto += " - Desayuno";
									else if (i.getCodigo() == 2)
										texto += " - Almuerzo";
									else if (i.getCodigo() == 3)
										texto += " - Comida";
								}
								Mail m1 = new Mail("sistema.comedores@comedores.example",
										"<MAIL_PASSWORD>");
								m1.set_to(new String[]{"coordinacion@comedores.example"});
								m1.set_from("sistema.comedores@comedores.example");
								m1.set_subject("AVISO SOBRE MODIFICACION DATOS PERSONALES ESTUDIANTE");
								String mensaje1 = "";
								mensaje1 += " <html><body>";
								mensaje1 += "<div><p>El estudiante " + estudianteSesion.getNombreCompleto() + "con codigo  " + 
											estudianteSesion.getCodigoEstudiante() +" ha cambiado los datos personales de su inscripci&#243n para el Servicio de Comedores de Bienestar Estudiantil de la Entidad Modelo, ";
								mensaje1 += "para el periodo acad&#233;mico "+ anoSemestre.getPeriodo() + " del a&#241;o "+ anoSemestre.getAno() + ",";
								mensaje1 += " el <span style='font-size:13pt'>"+ sdfMsj.format(calendar.getTime()) + ", hora: "+
										       sdfMsj2.format(calendar.getTime()) + "</span>.</p>";
								mensaje1 += "<p>Los datos anteriores a la modificaci&#243n en el sistema son:</p>";
								mensaje1 += "<p>Correo registrado :"+ auditoria.getCorreo() + 
										" <br>Telefono de contacto registrad:"+ auditoria.getTelefono() + 
										" <br>";                           
								mensaje1 += "Municipio de residencia registrado:"+ municipioAnterior + 
										" <br>Direcci&#243n de residencia registrada: " + auditoria.getDireccionRes();
								mensaje1 += "<br>Barrio de residencia registrado : " + auditoria.getBarrio() + "</p>";
								mensaje1 += "<p>Los nuevos datos en el sistema son:</p>";
								mensaje1 += "<p>Correo registrado:"+ correo.getText().toString() + 
										"<br>" + "Telefono de contacto registrado:"+ telefono.getText().toString() + "<br>";                           
								mensaje1 += "Municipio de residencia registrado:"+ nombreMun + "<br>";
								mensaje1 += "Direcci&#243n de residencia: " + direccionResidencia;
								mensaje1 += "<br>Barrio de residencia registrado:"+ barrio.getText().toString() + "</p>";
								mensaje1 += "<br><p>El estado actual de su solicitud es el siguiente:</p>";
								mensaje1 += "<ul class='x_dr-list x_rich-datalist' id='x_j_id31'><li id='x_j_id31:0' class='x_dr-list-item x_rich-list-item'>"
										+ texto + "</li></ul>";
								mensaje1 += "<br><p>Atentamente,</p><p>Coordinaci&#243n servicios de alimentaci&#243n de Bienestar Estudiantil</p></div>";
								mensaje1 +=  " </body></html>";
								m1.setBody(mensaje1);
								m1.send();
							}
							} catch (Exception e) {
								System.out.print(e.getMessage());
							}
						}
					} else if (ope == 14) {
						// eliminar inscripcion
						serviciosEsc = "";
						for (ServiciosComedoresWS ss : serviciosSolicitados)
							serviciosEsc += ss.getCodigo() + "-";
						modificar = con.eliminarInscripcion(inscripcion.getAno(),
								inscripcion.getPeriodo(),
								inscripcion.getCodTipoDoc(),
								inscripcion.getDocumento(),
								estudianteSesion.getCodigoPrograma(),
								tipoUsuario.getCodigo(),
								estudianteSesion.getIdentificacion(),
								estudianteSesion.getTipoIdentificacion(),
								correo.getText().toString(),
								telefono.getText().toString(),
								idMunSel, direccionResidencia, barrio.getText().toString(), serviciosEsc,
								"eliminarInscripcion");
						if (modificar.equals("OK")) {
							try{
							Calendar calendar = Calendar.getInstance();
							SimpleDateFormat sdfMsj = new SimpleDateFormat("dd/MMM/yyyy");
							SimpleDateFormat sdfMsj2 = new SimpleDateFormat("HH:mm:ss");
							Mail m = new Mail("sistema.comedores@comedores.example","<MAIL_PASSWORD>");
							estudianteSesion.setEmail(correo.getText().toString());
							if (estudianteSesion.getEmailInstitucional() != null)
								m.set_to(new String[] {	estudianteSesion.getEmail(),estudianteSesion.getEmailInstitucional() });
							else
								m.set_to(new String[] {	estudianteSesion.getEmail() });
							m.set_from("sistema.comedores@comedores.example");
							m.set_subject("AVISO SOBRE SU INSCRIPCION EN EL SISTEMA DE COMEDORES");
							String mensaje = "";
							mensaje += " <html><body>";
							mensaje += "<div><p>Estimado(a) "+ estudianteSesion.getNombreCompleto() + ",</p><p>";
							mensaje += "Usted ha eliminado su inscripci&#243;n para el Servicio de Comedores de Bienestar Estudiantil de la Entidad Modelo, ";
							mensaje += "para el periodo acad&#233;mico "+ anoSemestre.getPeriodo() + " del a&#241;o "+ anoSemestre.getAno() + ",";
							mensaje += " el <span style='font-size:13pt'>"+ sdfMsj.format(calendar.getTime()) + ", hora: "+
									       sdfMsj2.format(calendar.getTime()) + "</span>.</p>";
							mensaje += "<p>Usted no podr&#225; participar en la adjudicaci&#243;n, proceso en el que se escogen los beneficiarios del sistema.</p>";
							mensaje += "<p><i>Para tener un mejor entendimiento del servicio, no olvide leer el reglamento interno de comedores entrando al sistema, en el men&#250 'inscripciones -&gt; reglamento'</i></p>";
							mensaje += "<p>Atentamente,</p><p>Coordinaci&#243n servicios de alimentaci&#243n de Bienestar Estudiantil</p></div>";
							mensaje += " </body></html>";
							m.setBody(mensaje);
							m.send();
							} catch (Exception e) {
								System.out.print(e.getMessage());
							}
						}
					}
				} else {
					ope = 1; // NO HAY CONEXION DE RED
				}
			} catch (Exception e) {
				System.out.print(e.getMessage());
				// Any exception, including a failed service call, becomes code 2, and modificar
				// keeps whatever value it last held.
				ope = 2;
			}
			return ope;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialogo.dismiss();
			// Codes 1 and 2 share the connection-failure popup, whose button leaves through
			// okRegistro.
			if (result == 1 || result == 2)
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			else if (result == 11)
				actualizarMunicipios();
			else if (result == 4) {
				// Operation 4: modificar1 hid msjValidacion before submitting, so the data-only
				// layout must show it again. The failure text gets its red colours from the block
				// at the end.
				if (modificar.equals("OK")) {
					msjValidacion.setTextColor(context.getResources().getColor(
							R.color.success_color));
					msjValidacion.setText(String.format(context.getResources()
							.getString(R.string.label_msj_modificar_correo)));
					msjValidacion.setBackgroundResource(R.color.bgr_exito);
					if (!isFecha)
						msjValidacion.setVisibility(View.VISIBLE);
				} else {
					msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_fallido_beneficio)));
					if (!isFecha)
						msjValidacion.setVisibility(View.VISIBLE);
				}
			} else if (result == 8) {
				if (modificar.equals("OK")) {
					// Operation 8 success replaces this view in the host group with the
					// confirmation screen. It carries the chosen codes, the fee flag, the new
					// contact data and the unmet requirements.
					Intent i = new Intent(context, ConfirmacionInscripcionActivity.class);
					i.putExtra("ESTUDIANTE", estudianteSesion);
					i.putExtra("SERVICIOS", serviciosEscogidos);
					i.putExtra("MENSAJE",
							context.getResources().getString(
									R.string.label_msj_exito_modificar));
					i.putExtra("MINIMA", isMinima ? "S" : "N");
					i.putExtra("ANOSEMESTRE", anoSemestre);
					i.putExtra("CORREO", correo.getText().toString());
					i.putExtra("TELEFONO", telefono.getText().toString());
					i.putExtra("DEPARTAMENTO", nombreDep);
					i.putExtra("MUNICIPIO", nombreMun);
					i.putExtra("DIRECCION", direccionResidencia);
					i.putExtra("BARRIO", barrio.getText().toString());
					i.putParcelableArrayListExtra("REQUISITOSD", requisitosNoCumplidosD);
					i.putParcelableArrayListExtra("REQUISITOSA", requisitosNoCumplidosA);
					i.putParcelableArrayListExtra("REQUISITOSC", requisitosNoCumplidosC);
					TipoInscripcionActivity.group.replaceView("confirmacionInscripcionActivity", i);
				} else
					msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_fallido_modificar)));
			} else if (result == 14) {
				// Deletion success uses the popup, whose button hands control back through
				// okRegistro.
				if (modificar.equals("OK"))
					popup(context.getResources().getString(R.string.label_msj_exito_eliminar_insc));
				else
					msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_fallido_eliminar)));
			}

			// Shared by operations 4, 8 and 14: known server error codes override the text set
			// above, unknown replies keep it, and any non-OK reply turns the message red.
			if (!modificar.equals("OK")) {
				if (modificar.equals("errorModificarEntidadEliminada"))
					msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_resgistro_eliminado)));
				else if (modificar.equals("errorNonUniqueObjectException"))
					msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_resgistro_modificar)));
				else if (modificar.equals("(pk__inscripciones)_v"))
					msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_resgistro_crear)));
				else if (modificar.equals("(pk__inscripciones)_r"))
					msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_resgistro_eliminar)));
				else if (modificar.equals("(pk__servicios_solicitados)_r"))
					msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_servicio_eliminar)));
				msjValidacion.setTextColor(context.getResources().getColor(R.color.error_color));
				msjValidacion.setBackgroundResource(R.color.bgr_error);
			}
		}
	}

	/**
	 * Replaces the list object rather than clearing it, so the spinner keeps showing the old
	 * adapter until actualizarMunicipios binds the new list.
	 */
	private void iniListaMunicipios() {
		municipios = new ArrayList<CodigosUbicacionWS>();
		CodigosUbicacionWS t = new CodigosUbicacionWS();
		t.setCodigo(-1);
		t.setNombre(context.getResources().getString(R.string.label_seleccione));
		municipios.add(0, t);
	}

	/**
	 * A new adapter is needed because iniListaMunicipios swapped out the list reference the old
	 * adapter holds.
	 */
	private void actualizarMunicipios() {
		adapterM = new ArrayAdapter<CodigosUbicacionWS>(this,
				android.R.layout.simple_spinner_item, municipios);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_municipio.setAdapter(adapterM);
	}

	/**
	 * The pattern is compiled again on each call; both callers test for an empty address before
	 * calling.
	 */
	private static boolean validateEmail(String email) {
		Pattern pattern = Pattern.compile(PATTERN_EMAIL);
		return pattern.matcher(email).matches();
	}

	/**
	 * Builds the residence address from parts in a dialog. Text and spinner values are mirrored in
	 * the *Sel fields, so reopening the dialog restores what was typed or picked. Accept joins the
	 * filled parts into direccionResidencia and shows it; Close discards the dialog without
	 * touching the stored address.
	 */
	public void modalDireccion(View view) {
		try {
			final Dialog popDialog = new Dialog(getParent());

			final View putDepositt_global_Layout = LayoutInflater.from(
					getParent())
					.inflate(R.layout.direccion_residencia, null, false);
			popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popDialog.setContentView(putDepositt_global_Layout);

			final Button aceptarD = (Button) putDepositt_global_Layout
					.findViewById(R.id.btn_aceptar);
			final Button cerrarD = (Button) putDepositt_global_Layout
					.findViewById(R.id.btn_cerrar);

			numero = (TextView) putDepositt_global_Layout
					.findViewById(R.id.numero);
			numero.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// onTextChanged ignores empty text, but afterTextChanged then copies the
					// current text anyway, so clearing the field stores "".
					if (s.length() != 0) {
						numeroSel = s.toString();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					numeroSel = numero.getText().toString();
				}
			});
			// Restores the last value after the watcher is attached, so the watcher runs again
			// with that value; on the first open numeroSel is null and the field shows empty.
			numero.setText(numeroSel);
			
			cruce = (TextView) putDepositt_global_Layout
					.findViewById(R.id.cruce);
			cruce.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.length() != 0) {
						cruceSel = s.toString();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					cruceSel = cruce.getText().toString();
				}
			});
			cruce.setText(cruceSel);

			
			distancia = (TextView) putDepositt_global_Layout
					.findViewById(R.id.distancia);
			distancia.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.length() != 0) {
						distanciaSel = s.toString();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					distanciaSel = distancia.getText().toString();
				}
			});
			distancia.setText(distanciaSel);

			complemento = (TextView) putDepositt_global_Layout
					.findViewById(R.id.complemento);
			complemento.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.length() != 0) {
						complementoSel = s.toString();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					complementoSel = complemento.getText().toString();
				}
			});
			complemento.setText(complementoSel);

			
			sp_nemotecnico = (Spinner) putDepositt_global_Layout
					.findViewById(R.id.sp_nemotecnico);
			// Listeners are attached before setAdapter, so the first-layout callbacks reach
			// onItemSelected, which ignores placeholder selections.
			sp_nemotecnico
					.setOnItemSelectedListener(ModificarInscripcionActivity.this);
			adapterNemo = new ArrayAdapter<CodigosUbicacionWS>(
					ModificarInscripcionActivity.this,
					android.R.layout.simple_spinner_item, nemotecnicas);
			adapterNemo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_nemotecnico.setAdapter(adapterNemo);
			// 0 is the placeholder and is already selected by default, so only earlier real
			// choices are restored.
			if (nemSel != 0)
				sp_nemotecnico.setSelection(nemSel);

			sp_sufijo1 = (Spinner) putDepositt_global_Layout
					.findViewById(R.id.sp_sufijo1);
			sp_sufijo1.setOnItemSelectedListener(ModificarInscripcionActivity.this);
			adapterSuf1 = new ArrayAdapter<CodigosUbicacionWS>(
					ModificarInscripcionActivity.this,
					android.R.layout.simple_spinner_item, sufijos);
			adapterSuf1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_sufijo1.setAdapter(adapterSuf1);
			if (sufSel1 != 0)
				sp_sufijo1.setSelection(sufSel1);

			sp_coordenada1 = (Spinner) putDepositt_global_Layout
					.findViewById(R.id.sp_coordenada1);
			sp_coordenada1
					.setOnItemSelectedListener(ModificarInscripcionActivity.this);
			adapterCoor1 = new ArrayAdapter<CodigosUbicacionWS>(this,
					android.R.layout.simple_spinner_item, coordenadas);
			adapterCoor1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_coordenada1.setAdapter(adapterCoor1);
			if (cooSel1 != 0)
				sp_coordenada1.setSelection(cooSel1);

			sp_sufijo2 = (Spinner) putDepositt_global_Layout
					.findViewById(R.id.sp_sufijo2);
			sp_sufijo2.setOnItemSelectedListener(ModificarInscripcionActivity.this);
			adapterSuf2 = new ArrayAdapter<CodigosUbicacionWS>(
					ModificarInscripcionActivity.this,
					android.R.layout.simple_spinner_item, sufijos);
			adapterSuf2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_sufijo2.setAdapter(adapterSuf2);
			if (sufSel2 != 0)
				sp_sufijo2.setSelection(sufSel2);

			sp_coordenada2 = (Spinner) putDepositt_global_Layout
					.findViewById(R.id.sp_coordenada2);
			sp_coordenada2
					.setOnItemSelectedListener(ModificarInscripcionActivity.this);
			adapterCoor2 = new ArrayAdapter<CodigosUbicacionWS>(this,
					android.R.layout.simple_spinner_item, coordenadas);
			adapterCoor2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_coordenada2.setAdapter(adapterCoor2);
			if (cooSel2 != 0)
				sp_coordenada2.setSelection(cooSel2);
			
			aceptarD.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rebuilt from scratch on each Accept, in a fixed order with fixed separators.
					// Example: nomenclature "CALLE", number "45", cross "12", distance "30" and
					// nothing else picked gives "CALLE 45 # 12 - 30"; a complement "b" would add
					// "; B".
					direccionResidencia = "";

					if (!(sp_nemotecnico.getSelectedItem().toString())
							.equals(context.getResources().getString(
									R.string.label_seleccione)))
						direccionResidencia += sp_nemotecnico.getSelectedItem()
								.toString().trim()
								+ " ";

					// The test that matters is the emptiness one: blank parts add neither text nor
					// separator, and spinner parts are skipped while they still show the
					// placeholder label.
					if (numero.getText().toString() != null
							&& !numero.getText().toString().equals(""))
						direccionResidencia += numero.getText().toString()
								.trim()
								+ " ";

					if (!(sp_sufijo1.getSelectedItem().toString())
							.equals(context.getResources().getString(
									R.string.label_seleccione)))
						direccionResidencia += sp_sufijo1.getSelectedItem()
								.toString().trim()
								+ " ";

					if (!(sp_coordenada1.getSelectedItem().toString())
							.equals(context.getResources().getString(
									R.string.label_seleccione)))
						direccionResidencia += sp_coordenada1
								.getSelectedItem().toString().trim()
								+ " ";

					if (cruce.getText().toString() != null
							&& !cruce.getText().toString().equals(""))
						direccionResidencia += "# "
								+ cruce.getText().toString().trim() + " ";

					if (!(sp_sufijo2.getSelectedItem().toString())
							.equals(context.getResources().getString(
									R.string.label_seleccione)))
						direccionResidencia += sp_sufijo2.getSelectedItem()
								.toString().trim()
								+ " ";

					if (!(sp_coordenada2.getSelectedItem().toString())
							.equals(context.getResources().getString(
									R.string.label_seleccione)))
						direccionResidencia += sp_coordenada2
								.getSelectedItem().toString().trim()
								+ " ";
					
					if (distancia.getText().toString() != null
							&& !distancia.getText().toString().equals(""))
						direccionResidencia += "- "
								+ distancia.getText().toString().trim();

					if (complemento.getText().toString() != null
							&& !complemento.getText().toString().equals(""))
						direccionResidencia += "; "
								+ complemento.getText().toString()
										.toUpperCase().trim();
					
					// Only the shown text and the submission field change; the validation handlers
					// later compare this value with the stored registration to detect edits.
					direccion.setText(direccionResidencia);
					popDialog.dismiss();
				}
			});

			cerrarD.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popDialog.cancel();
				}
			});

			popDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message popup whose only button returns through okRegistro; it is used for a successful
	 * deletion and for connection failures.
	 */
	private void popup(String textoMensaje) {
		// crea el mensaje popup
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater testInflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popUpLayout = testInflator.inflate(R.layout.popup_ok,
				(ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(popUpLayout);

		TextView txtMensaje = (TextView) popUpLayout.findViewById(R.id.txt_msj);
		Button btn_yes = (Button) popUpLayout.findViewById(R.id.btn_yes);
		txtMensaje.setText(textoMensaje);
		txtMensaje.setTextColor(context.getResources().getColor(R.color.success_color));

		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TipoInscripcionActivity.group.okRegistro();
				popDialog.dismiss();
			}
		});

		popDialog.show();
	}

	/**
	 * Confirmation popup: accion 1 starts operation 8 (change services) and any other value starts
	 * operation 14 (delete). Cancel just closes it.
	 */
	private void popupOkCancel(String textoMensaje, final int accion) {
		// crea el mensaje popup
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater testInflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View popUpLayout = testInflator.inflate(
				R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(popUpLayout);

		TextView txtMensaje = (TextView) popUpLayout.findViewById(R.id.txt_msj);
		final Button btn_yes = (Button) popUpLayout.findViewById(R.id.btn_ok);
		final Button btn_no = (Button) popUpLayout
				.findViewById(R.id.btn_cancelar);

		btn_yes.setText(context.getResources().getString(R.string.label_confirmar));
		txtMensaje.setText(textoMensaje);

		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
				if (accion == 1)
					new consultas().execute(8);
				else
					new consultas().execute(14);
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		popDialog.show();
	}

	/**
	 * As a side effect, rebuilds the field serviciosEsc from the requested services; the parameter
	 * of the same name holds the chosen codes. Both lists are then compared element by element, in
	 * order. Example: requested 1 and 3 give "1-3-", which splits into "1","3" and equals chosen
	 * "1-3"; requests listed as 3 then 1 would not match.
	 */
	private boolean sonIguales(ArrayList<ServiciosComedoresWS> serviciosSol,
			String serviciosEsc) {
		this.serviciosEsc = "";
		for (ServiciosComedoresWS i : serviciosSol)
			this.serviciosEsc += i.getCodigo() + "-";
		List<String> array1 = Arrays.asList(this.serviciosEsc.split("-"));
		List<String> array2 = Arrays.asList(serviciosEsc.split("-"));
		return Arrays.equals(array1.toArray(), array2.toArray());
	}

	/**
	 * True as soon as any requested service has an adjudication flag other than "N"; an empty
	 * request list gives false.
	 */
	private boolean serviciosAdjudicados() {
		for (ServiciosComedoresWS i : serviciosSolicitados)
			if (!i.getServicioAdjudicado().equals("N"))
				return true;
		return false;
	}

	/**
	 * Save handler of the data-only layout. It validates the fields in a fixed order and shows
	 * only the first failure, then sends operation 4 unless nothing differs from the stored
	 * registration.
	 */
	public void modificar1(View view) {
		msjValidacion.setVisibility(View.GONE);

		boolean isValido = true;

		if (correo.getText().toString().equals("")) {
			msj = context.getResources().getString(R.string.label_msj_CO);
			isValido = false;
		} else if (!validateEmail(correo.getText().toString())) {
			msj = context.getResources().getString(R.string.label_msj_COE);
			isValido = false;
		} else if (telefono.getText().toString().equals("")) {
			msj = context.getResources().getString(R.string.label_msj_TEL);
			isValido = false;
		} else if (idDepSel == null) {
			msj = context.getResources().getString(R.string.label_msj_DEP);
			isValido = false;
		} else if (idMunSel == null) {
			msj = context.getResources().getString(R.string.label_msj_MUN);
			isValido = false;
		} else if (direccionResidencia == null
				|| direccionResidencia.equals("")) {
			msj = context.getResources().getString(R.string.label_msj_DIR);
			isValido = false;
		} else if (barrio.getText().toString().equals("")) {
			msj = context.getResources().getString(R.string.label_msj_BAR);
			isValido = false;
		}

		if (isValido) {
			// Text fields compare ignoring case, so a change in letter case alone counts as no
			// change; the municipality compares by code.
			if (correo.getText().toString()
					.equalsIgnoreCase(inscripcion.getCorreo())
					&& telefono
							.getText()
							.toString()
							.equalsIgnoreCase(inscripcion.getTelefono())
					&& idMunSel.equals(inscripcion.getIdMunRes())
					&& direccionResidencia
							.equalsIgnoreCase(inscripcion.getDireccionRes())
					&& barrio.getText().toString()
							.equalsIgnoreCase(inscripcion.getBarrio())) {

				msjValidacion.setTextColor(context.getResources().getColor(
						R.color.error_color));
				msjValidacion.setBackgroundResource(R.color.bgr_error);
				msjValidacion
						.setText(String.format(context.getResources().getString(
								R.string.label_msj_modificar)));
				msjValidacion.setVisibility(View.VISIBLE);
			} else
				new consultas().execute(4);
		} else {
			msjValidacion.setTextColor(context.getResources().getColor(
					R.color.error_color));
			msjValidacion.setBackgroundResource(R.color.bgr_error);
			msjValidacion.setText(msj);
			msjValidacion.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Save handler of the full layout. Validation stops at the first failing field and records a
	 * short code in msj, which the last block turns into a message. Services are checked only when
	 * every field passes, and at least one must be ticked.
	 */
	public void modificar(View view) {
		boolean isValido = true;
		// Reset on each attempt so codes from an earlier tap do not carry over.
		serviciosEscogidos = "";

		if (correo.getText().toString().equals("")) {
			msj = "CO";
			isValido = false;
		} else if (!validateEmail(correo.getText().toString())) {
			msj = "COE";
			isValido = false;
		} else if (telefono.getText().toString().equals("")) {
			msj = "TEL";
			isValido = false;
		} else if (idDepSel == null) {
			msj = "DEP";
			isValido = false;
		} else if (idMunSel == null) {
			msj = "MUN";
			isValido = false;
		} else if (direccionResidencia == null
				|| direccionResidencia.equals("")) {
			msj = "DIR";
			isValido = false;
		} else if (barrio.getText().toString().equals("")) {
			msj = "BAR";
			isValido = false;
		} else {
			boolean sel = false;
			// Codes follow the order of servicios. A code other than 1 or 2 is read from the
			// dinner checkbox and appended without a trailing dash; trailing dashes do not matter
			// later, because split drops trailing empty strings.
			for (ServiciosComedoresWS i : servicios) {
				if (i.getCodigo() == 1) {
					if (desayuno.isChecked()) {
						serviciosEscogidos += i.getCodigo().toString() + "-";
						sel = true;
					}
				} else if (i.getCodigo() == 2) {
					if (almuerzo.isChecked()) {
						serviciosEscogidos += i.getCodigo().toString() + "-";
						sel = true;
					}
				} else {
					if (comida.isChecked()) {
						serviciosEscogidos += i.getCodigo().toString();
						sel = true;
					}
				}
			}
			if (!sel) {
				msj = "SE";
				isValido = false;
			}
		}

		if (isValido) {
			// Same services: the registration is either unchanged or changed only in personal
			// data, which is sent as operation 4. Different services: the change is refused when
			// an adjudicated service would be dropped, and otherwise confirmed and sent as
			// operation 8.
			if (sonIguales(serviciosSolicitados, serviciosEscogidos)) {

				if (correo.getText().toString()
						.equalsIgnoreCase(inscripcion.getCorreo())
						&& telefono
								.getText()
								.toString()
								.equalsIgnoreCase(inscripcion.getTelefono())
						&& idMunSel.equals(inscripcion.getIdMunRes())
						&& direccionResidencia
								.equalsIgnoreCase(inscripcion.getDireccionRes())
						&& barrio.getText().toString()
								.equalsIgnoreCase(inscripcion.getBarrio())) {
					msjValidacion.setTextColor(context.getResources().getColor(
							R.color.error_color));
					msjValidacion.setBackgroundResource(R.color.bgr_error);
					msjValidacion
							.setText(String.format(context.getResources()
									.getString(R.string.label_msj_modificar)));
				} else
					new consultas().execute(4);
			} else {
				// validarAdjudicacion also fills serviciosMsj with the service names used in the
				// refusal text.
				if (!validarAdjudicacion()) {
					popupOkCancel(context.getResources().getString(
							R.string.label_msj_confirmacion_modificar), 1);
				} else {
					msjValidacion.setTextColor(context.getResources().getColor(
							R.color.error_color));
					msjValidacion
							.setText(String.format(context.getResources()
									.getString(R.string.label_msj_NO_modificar_inscripcion), serviciosMsj));
					msjValidacion.setBackgroundResource(R.color.bgr_error);
				}
			}
		} else {
			msjValidacion.setTextColor(context.getResources().getColor(
					R.color.error_color));
			msjValidacion.setBackgroundResource(R.color.bgr_error);
			// Maps the validation code to its message; whenever isValido is false, msj holds one
			// of these codes.
			if (msj.equals("CO"))
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_CO)));
			else if (msj.equals("COE"))
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_COE)));
			else if (msj.equals("TEL"))
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_TEL)));
			else if (msj.equals("DEP"))
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_DEP)));
			else if (msj.equals("MUN"))
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_MUN)));
			else if (msj.equals("DIR"))
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_DIR)));
			else if (msj.equals("BAR"))
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_BAR)));
			else if (msj.equals("SE"))
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_seleccionar_servicio)));
		}
	}

	public void eliminar(View view) {
		// Deletion is refused when any requested service is already adjudicated; otherwise it
		// needs confirmation before operation 14 runs.
		if (serviciosAdjudicados()) {
			msjValidacion.setTextColor(context.getResources().getColor(
					R.color.error_color));
			msjValidacion.setBackgroundResource(R.color.bgr_error);
			msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_eliminar)));
		} else
			popupOkCancel(context.getResources().getString(R.string.label_msj_confirmacion_eliminar), 2);
	}

	public void regresar(View view) {
		TipoInscripcionActivity.group.okRegistro();
	}

	/**
	 * Called on the worker thread from doInBackground. No active network, or a disconnected one,
	 * yields false, which becomes result code 1.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo accesoRed = con.getActiveNetworkInfo();
		return accesoRed != null && accesoRed.isConnected();
	}

	/**
	 * Lists requested services that would be dropped although their adjudication flag is not "N".
	 * Example: requested 1 (flag "S") and 2 (flag "N"), chosen "2-". Code 1 is dropped and
	 * adjudicated, so serviciosMsj becomes "Desayuno" and the method returns true; two such
	 * services are joined as "Desayuno, Comida".
	 */
	private boolean validarAdjudicacion() {
		serviciosMsj = "";
		ArrayList<String> servicios = new ArrayList<String>();
		List<String> ser = Arrays.asList(serviciosEscogidos.split("-"));

		for (ServiciosComedoresWS i : serviciosSolicitados) {
			if (!ser.contains(i.getCodigo().toString())
					&& !i.getServicioAdjudicado().equals("N")) {
				if (i.getCodigo() == 1)
					servicios.add("Desayuno");
				else if (i.getCodigo() == 2)
					servicios.add("Almuerzo");
				else
					servicios.add("Comida");
			}
		}

		// The last name gets no trailing comma, because index equals the list size only at the
		// final element.
		if (servicios.size() > 0) {
			int index = 1;
			for (String i : servicios) {
				if (index == servicios.size())
					serviciosMsj += i;
				else
					serviciosMsj += i + ", ";
				index++;
			}
			return true;
		}
		return false;
	}

	/**
	 * Requested services absent from the chosen codes and not yet adjudicated, each followed by a
	 * dash.
	 */
	private String serviciosEliminar() {
		List<String> array1 = Arrays.asList(serviciosEscogidos.split("-"));
		String resultado = "";
		for (ServiciosComedoresWS i : serviciosSolicitados) {
			if (!array1.contains(i.getCodigo().toString())
					&& i.getServicioAdjudicado().equals("N"))
				resultado += i.getCodigo()+"-";
		}
		return resultado;
	}

	/**
	 * Chosen codes missing from serviciosEsc, the requested codes that sonIguales stored; this
	 * method must run after sonIguales for the same choice.
	 */
	private String serviciosNuevos() {
		List<String> array1 = Arrays.asList(serviciosEscogidos.split("-"));
		List<String> array2 = Arrays.asList(serviciosEsc.split("-"));
		String resultado = "";
		for (String i : array1) {
			if (!array2.contains(i))
				resultado += i+"-";
		}
		return resultado;
	}

	/**
	 * Requested services that are still chosen, in request order, each followed by a dash.
	 */
	private String serviciosConservados() {
		List<String> array1 = Arrays.asList(serviciosEscogidos.split("-"));
		String resultado = "";
		for (ServiciosComedoresWS i : serviciosSolicitados) {
			if (array1.contains(i.getCodigo().toString()))
				resultado += i.getCodigo()+"-";
		}
		return resultado;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * For every chosen service, fetches its requirements for this user type and evaluates each
	 * against the student's value. An unmet requirement is recorded only if no criterion exception
	 * is met and the student has no personal exemption for that criterion and service. Results go
	 * into the list matching service code 1, 2 or 3.
	 */
	private void revizarRequisitos(ConexionWS con) throws Exception {

		DecimalFormat formatter = new DecimalFormat("$#,###");
		// New lists are created on each run, so a repeated operation 8 does not keep earlier
		// failures.
		requisitosNoCumplidosD = new ArrayList<RequisitoComedoresWS>();
		requisitosNoCumplidosA = new ArrayList<RequisitoComedoresWS>();
		requisitosNoCumplidosC = new ArrayList<RequisitoComedoresWS>();
		Object valorEstudiante;

		for (String j : serviciosEscogidos.split("-")) {
			// para cada servicio seleccionado
			List<RequisitoComedoresWS> requisitos = con
					.invocarRequesitosServicio(tipoUsuario.getCodigo(),
							Integer.parseInt(j), "consultarRequisitos");
			if (requisitos != null && requisitos.size() > 0) {
				// para cada requisito del servicio
				List<RequisitoComedoresWS> requisitos_exceptuados = null;
				for (RequisitoComedoresWS i : requisitos) {
					valorEstudiante = gerValorCritrio(i, con);
					// A missing value is replaced by a default for its type (0, "" or false), so
					// the comparison and the later toString have something to work on.
					if (valorEstudiante == null
							&& i.getTipoDatoRetornado().equals("numerico"))
						valorEstudiante = new Double(0);
					else if (valorEstudiante == null
							&& i.getTipoDatoRetornado().equals("alfabetico"))
						valorEstudiante = new String("");
					else if (valorEstudiante == null
							&& i.getTipoDatoRetornado().equals("booleano"))
						valorEstudiante = new Boolean(false);

					// por cada requisito verificar si el solicitante del
					// servicio cumple
					if (!isCumpleRequisito(i, con, valorEstudiante)) {
						// no cumple el requisito, se revisa si esta exceptuado
						List<RequisitoComedoresWS> requisitosExcepciones = con
								.invocarExcepcionesCriterio(
										tipoUsuario.getCodigo(),
										Integer.parseInt(j),
										i.getCodigoCriterio(),
										"consultarExcepciones");

						boolean isExceptuado = false;
						if (requisitosExcepciones != null) {
							// Once one exception criterion is met, isExceptuado stays true for the
							// rest; an exception whose value comes back null is not evaluated.
							for (RequisitoComedoresWS k : requisitosExcepciones) {
								Object valorEstudianteE = gerValorCritrio(k, con);
								if (isExceptuado
										|| (valorEstudianteE != null && isCumpleRequisito(k, con,
												valorEstudianteE))) {
									isExceptuado = true;
								} else {
									isExceptuado = false;
								}
							}
						}

						if (!isExceptuado) {
							// The two money criteria are shown formatted: 1250000 becomes
							// "$1,250,000", with the grouping separator of the default locale.
							if (i.getNombreCriterio().equals("Valor base matricula") || i.getNombreCriterio().equals("Valor auxiliaturas periodo"))
								valorEstudiante = formatter.format(Double.parseDouble(valorEstudiante.toString()));
							
							if (requisitos_exceptuados == null) {
								requisitos_exceptuados = con
										.invocarRequisitosExcepciones(
												anoSemestre.getAno(),
												anoSemestre.getPeriodo(),
												estudianteSesion
														.getCodigoEstudiante(),
												tipoUsuario
														.getCodigoTipoDocumento(),
												"consultarRequisitosExceptuados");
							}

							boolean isExceptuadoTotal = false;
							if (requisitos_exceptuados != null) {
								for (RequisitoComedoresWS k : requisitos_exceptuados) {
									if (k.getCodigoCriterio() == i
											.getCodigoCriterio()
											&& k.getCodigoServicio() == i
													.getCodigoServicio()) {
										isExceptuadoTotal = true;
										break;
									}
								}
							}

							if (!isExceptuadoTotal) {
								// The student's value is stored on the requirement object so the
								// confirmation screen can show it beside the bound.
								i.setValorEstudiante(valorEstudiante.toString());
								if (j.equals("1")) 
									requisitosNoCumplidosD.add(i);
								else if (j.equals("2")) 
									requisitosNoCumplidosA.add(i);
								else if (j.equals("3")) 
									requisitosNoCumplidosC.add(i);
							}
						}
					}
				}
			}
		}
		// fin de la revision de requisitos
	}

	/**
	 * Gets the student's value for one criterion by running the criterion's stored query through
	 * the generic query service. getParametrosJpqlCriterio supplies the parameter names, which are
	 * paired with session values in two dash-joined strings: documento and anoActual give
	 * "documento-anoActual-" and "<student code>-<year>-". Names not listed below are left out of
	 * both strings. A database name outside the four known ones, or a null reply, gives null.
	 */
	private Object gerValorCritrio(RequisitoComedoresWS criterio,
			ConexionWS con) throws Exception {

		List<String> parametros = getParametrosJpqlCriterio(criterio);
		// Whitespace runs collapse to one space, the same normalisation getParametrosJpqlCriterio
		// applies, so the query sent matches the one the names were taken from.
		String consulta = criterio.getTextoConsulta().replaceAll("[\\s]+"," ");
		String parametrosR = "", valoresr = "";

		for (String p : parametros) {
			
			if (p.equals("documento")) {
				parametrosR += p + "-";
				valoresr += estudianteSesion.getCodigoEstudiante() + "-";
			} else if (p.equals("codigoTipoDocumento")) {
				parametrosR += p + "-";
				valoresr += tipoUsuario.getCodigoTipoDocumento() + "-";
			} else if (p.equals("anoActual") || p.equals("anoActualS")) {
				parametrosR += p + "-";
				valoresr += anoSemestre.getAno() + "-";
			} else if (p.equals("semestreActual") || p.equals("semestreActualS")) {
				parametrosR += p + "-";
				valoresr += anoSemestre.getPeriodo() + "-";
			} else if (p.equals("servicioRequisito")) {
				parametrosR += p + "-";
				valoresr += criterio.getCodigoServicio() + "-";
			} else if (p.equals("criterioP")) {
				parametrosR += p + "-";
				valoresr += criterio.getCodigoCriterio() + "-";
			} else if (p.equals("servicioP")) {
				parametrosR += p + "-";
				valoresr += criterio.getCodigoServicio() + "-";
			} else if (p.equals("criterioE")) {
				parametrosR += p + "-";
				valoresr += criterio.getCodigoCriterio() + "-";
			}
		}
		
		String valor = null;
		if (criterio.getNombreBaseDatos().equals("comedores_nueva")) 
			valor = con.invocarConsultaGenerica(consulta, parametrosR, valoresr, "comedores_nueva", "consultasGenericas");
		else if (criterio.getNombreBaseDatos().equals("academic")) 
			valor = con.invocarConsultaGenerica(consulta, parametrosR, valoresr, "academic", "consultasGenericas");
		else if (criterio.getNombreBaseDatos().equals("recursos_humanos")) 
			valor = con.invocarConsultaGenerica(consulta, parametrosR, valoresr,"recursos_humanos", "consultasGenericas");
		else if (criterio.getNombreBaseDatos().equals("financiero")) 
			valor = con.invocarConsultaGenerica(consulta, parametrosR, valoresr, "financiero", "consultasGenericas");
		
		Object resultado = null;
		// The reply is converted according to the declared type; an unknown type also yields null.
		if (valor != null) {
			if (criterio.getTipoDatoRetornado().equals("numerico"))
				resultado = Double.parseDouble(valor);
			else if (criterio.getTipoDatoRetornado().equals("alfabetico"))
				resultado = valor;
			else if (criterio.getTipoDatoRetornado().equals("booleano"))
				resultado = Boolean.parseBoolean(valor);
		}
		return resultado;
	}

	/**
	 * Decides whether a value meets a criterion's bounds; a criterion with neither bound counts as
	 * not met. The placeholders :salarioMinimo, :salarioMinimoAcademico and :matriculaMinima are
	 * replaced by parameters fetched from the service. The criterion object itself then receives
	 * the formatted amount for display.
	 */
	private boolean isCumpleRequisito(RequisitoComedoresWS criterio,
			ConexionWS con, Object valorEstudiante) throws Exception {

		// Money format for the resolved bounds; the grouping separator follows the default locale.
		DecimalFormat formatter = new DecimalFormat("$#,###");
		if (criterio.getValorMinimo() != null|| criterio.getValorMaximo() != null) {
			Object valorMinimo = criterio.getValorMinimo();
			Object valorMaximo = criterio.getValorMaximo();

			if (criterio.getValorMinimo() != null) {
				if (criterio.getValorMinimo().equals(":salarioMinimo")) {
					valorMinimo = Double.parseDouble(con.invocarParametroComedores("salarioMinimo", "parametroComedores"));
					criterio.setValorMinimo(formatter.format(Double.parseDouble(valorMinimo.toString())));
				} else if (criterio.getValorMinimo().equals(":salarioMinimoAcademico")){
					valorMinimo = Double.parseDouble(con.invocarParametroComedores("salarioMinimoAcademico", "parametroComedores"));
					criterio.setValorMinimo(formatter.format(Double.parseDouble(valorMinimo.toString())));
				} else if (criterio.getValorMinimo().equals(":matriculaMinima")) {
					valorMinimo = Double.parseDouble(con.invocarParametroComedores("matriculaMinima", "parametroComedores"));
					criterio.setValorMinimo(formatter.format(Double.parseDouble(valorMinimo.toString())));
				}
			}

			if (criterio.getValorMaximo() != null) {
				if (criterio.getValorMaximo().equals(":salarioMinimo")) {
					valorMaximo = Double.parseDouble(con.invocarParametroComedores("salarioMinimo", "parametroComedores"));
					criterio.setValorMaximo(formatter.format(Double.parseDouble(valorMaximo.toString())));
				} else if (criterio.getValorMaximo().equals(":salarioMinimoAcademico")){
					valorMaximo = Double.parseDouble(con.invocarParametroComedores("salarioMinimoAcademico", "parametroComedores"));
					criterio.setValorMaximo(formatter.format(Double.parseDouble(valorMaximo.toString())));
				} else if (criterio.getValorMaximo().equals(":matriculaMinima")) {
					valorMaximo = Double.parseDouble(con.invocarParametroComedores("matriculaMinima", "parametroComedores"));
					criterio.setValorMaximo(formatter.format(Double.parseDouble(valorMaximo.toString())));
				}
			}

			// Numeric bounds are inclusive. A minimum of 1000 and a maximum of 5000 accept 1000
			// and 5000 but not 5001; when only one bound is set, only that side is checked.
			if (criterio.getTipoDatoRetornado().equals("numerico")) {
				double valorEstudianteD = (Double) valorEstudiante;
				
				if (valorMinimo != null && valorMaximo == null) {
					if (!(valorEstudianteD >= Double.parseDouble(valorMinimo.toString())))
						return false;
				} else if (valorMinimo == null && valorMaximo != null) {
					if (!(valorEstudianteD <= Double.parseDouble(valorMaximo.toString())))
						return false;
				} else {
					double minimo = Double.parseDouble(valorMinimo.toString());
					double maximo = Double.parseDouble(valorMaximo.toString());
					if (!(valorEstudianteD <= maximo && valorEstudianteD >= minimo))
						return false;
				}
			} else if (criterio.getTipoDatoRetornado().equals("booleano")) {
				// A boolean criterion is met only when both the student's value and the minimum
				// parse as true.
				if (!((Boolean) valorEstudiante && Boolean.parseBoolean(String.valueOf(valorMinimo))))
					return false;
			} else if (!criterio.getTipoDatoRetornado().equals("alfabetico")
					|| !valorEstudiante.toString().toUpperCase().equals(valorMinimo.toString().toUpperCase()))
				return false;
			// Reaching this line means the value passed: an alphabetic value must equal the
			// minimum, ignoring case, and any other declared type was rejected just above.
			return true;
		}
		return false;
	}

	/**
	 * Extracts the named parameters of a query. After splitting on ":", each piece yields its text
	 * up to the first space. Example: "where a = :documento and b = :anoActual" splits into "where
	 * a = ", "documento and b = " and "anoActual", giving documento and anoActual; the first piece
	 * is skipped because it comes before any colon.
	 */
	private List<String> getParametrosJpqlCriterio(
			RequisitoComedoresWS criterioRequisito) {

		List<String> parametros = new ArrayList<String>();
		String consulta = criterioRequisito.getTextoConsulta().replaceAll("[\\s]+"," ");
		String[] tokensVal = consulta.split(":");

		for (int i = 1; i < tokensVal.length; i++) {
			// Blank pieces, such as the one after a trailing colon, add no parameter.
			if (tokensVal[i].trim().length() > 0) {
				int inicio = tokensVal[i].indexOf(" ");
				if (inicio >= 0)
					parametros.add(tokensVal[i].substring(0, inicio));
				else
					parametros.add(tokensVal[i]);
			}
		}
		return parametros;
	}
}
