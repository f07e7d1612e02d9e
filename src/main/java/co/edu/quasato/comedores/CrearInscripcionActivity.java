/*
 * Shows the meal-service enrollment screen for the student passed in the launching intent, in one
 * of two modes chosen by an extra: a read-only notice when the enrollment window is not open, or a
 * form. The form collects email, phone, department and municipality, a residence address assembled
 * in a dialog, neighbourhood and the meal services to request. Spinner, text-watcher and button
 * handlers write fields such as idDepSel, idMunSel, direccionResidencia and serviciosEscogidos;
 * the inner AsyncTask later reads them off the UI thread. inscribir must validate and fill
 * serviciosEscogidos before the save task runs. After a successful save the task checks each
 * requested service's requirements, sends a notification mail, and onPostExecute hands everything
 * to the confirmation screen through the shared TipoInscripcionActivity.group.
 */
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
import co.edu.quasato.clasesWS.Mail;
import co.edu.quasato.clasesWS.PeriodoComedoresWS;
import co.edu.quasato.clasesWS.RequisitoComedoresWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.generales.ConexionWS;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the OnItemSelectedListener for all seven spinners (two on the form, five in the address
 * dialog) and tells them apart by view id in onItemSelected. Dialogs and progress windows are
 * created on getParent(), so the activity is expected to run with a parent activity.
 */
public class CrearInscripcionActivity extends Activity implements AdapterView.OnItemSelectedListener {
	private EstudianteUisWs estudianteSesion;
	private Context context;
	/**
	 * Location catalogs taken from the intent extras; onCreate inserts a placeholder at index 0 of
	 * each, so spinner position 0 always means nothing chosen.
	 */
	private ArrayList<CodigosUbicacionWS> departamentos;
	/**
	 * Rebuilt by iniListaMunicipios with only the placeholder, then filled by task 11 for the
	 * chosen department.
	 */
	private ArrayList<CodigosUbicacionWS> municipios;
	private ArrayList<CodigosUbicacionWS> sufijos;
	private ArrayList<CodigosUbicacionWS> nemotecnicas;
	private ArrayList<CodigosUbicacionWS> coordenadas;
	/**
	 * Services offered in this period; their codes 1, 2 and 3 decide which of the desayuno,
	 * almuerzo and comida checkboxes are shown and read.
	 */
	private ArrayList<ServiciosComedoresWS> servicios;
	/**
	 * Services the student is sanctioned for; matching checkboxes are disabled in onCreate.
	 */
	private ArrayList<ServiciosComedoresWS> serviciosancionados;
	private ArrayAdapter<CodigosUbicacionWS> adapterD, adapterNemo, adapterSuf1, adapterSuf2, adapterCoor1, adapterCoor2;
	private ArrayAdapter<CodigosUbicacionWS> adapterM;
	private Spinner sp_departamento,sp_municipio,sp_sufijo1,sp_sufijo2,sp_nemotecnico,sp_coordenada1,sp_coordenada2;
	private CheckBox desayuno, almuerzo,comida;
	private TextView correo,telefono,direccion,barrio,msjValidacion,msjSancion;
	/**
	 * msj holds a short validation code (CO, COE, TEL, DEP, MUN, DIR, BAR, SE) set by inscribir.
	 * serviciosEscogidos holds the chosen service codes joined by '-', and nombresServicios the
	 * matching names in the same form.
	 */
	private String direccionResidencia,msj,msjServSancionado, nombresServicios,serviciosEscogidos, nombreDep, nombreMun;
	/**
	 * Null means the placeholder is selected; inscribir rejects the form while either one is null.
	 */
	private Integer idDepSel, idMunSel;
	/**
	 * Spinner positions remembered across openings of the address dialog; 0 is the placeholder and
	 * is never restored.
	 */
	private int sufSel1,sufSel2,nemSel,cooSel1, cooSel2;
	private PeriodoComedoresWS periodo;
	private AnoSemestreAcademicoWS anoSemestre;
	private TextView numero,cruce,complemento,distancia;
	/**
	 * Last text of the dialog's text fields, kept by their TextWatchers so that reopening the
	 * dialog refills them.
	 */
	private String numeroSel,cruceSel,complementoSel,distanciaSel;
	private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	private TipoUsuarioWS tipoUsuario;
	/**
	 * Unmet requirements for service codes 1, 2 and 3 (D, A, C); filled by revizarRequisitos and
	 * passed to the confirmation screen.
	 */
	private ArrayList<RequisitoComedoresWS> requisitosNoCumplidosD,requisitosNoCumplidosA, requisitosNoCumplidosC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the state the caller put into the intent, then builds either the notice or the
		// form.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crear_inscripcion);

		context = this;
		Intent iin = getIntent();
		Bundle b = iin.getExtras();

		// Every extra is read without a null check. The four catalog lists are changed in place
		// below, so those extras must be present in both modes.
		periodo = b.getParcelable("PERIODO");
		msjServSancionado = b.getString("MSJSANCION");
		estudianteSesion = b.getParcelable("ESTUDIANTE");
		boolean isFecha = b.getBoolean("IsFECHA");
		boolean isAntesPeriodo = b.getBoolean("IsANTESPERIODO");
		anoSemestre = b.getParcelable("ANOSEMESTRE");
		servicios = b.getParcelableArrayList("SERVICIOS");
		serviciosancionados = b.getParcelableArrayList("SERVICIOSANCIONADOS");

		departamentos = b.getParcelableArrayList("DEPARTAMENTOS");
		nemotecnicas = b.getParcelableArrayList("NEMOTECNICAS");
		coordenadas = b.getParcelableArrayList("COORDENADAS");
		sufijos = b.getParcelableArrayList("SUFIJOS");

		// One placeholder object with code -1 and the localized "select" label is inserted at the
		// head of all four lists. Elsewhere the code detects it by comparing the selected item's
		// text with that same label, not by its code.
		CodigosUbicacionWS dato = new CodigosUbicacionWS();
		dato.setCodigo(-1);
		dato.setNombre(context.getResources().getString(R.string.label_seleccione));
		departamentos.add(0, dato);
		nemotecnicas.add(0, dato);
		sufijos.add(0, dato);
		coordenadas.add(0, dato);

		// Notice mode: only the student line and the window message are set. The form's views and
		// fields stay unassigned, so form handlers must not be reached in this mode.
		if(!isFecha){
			TextView est = (TextView) findViewById(R.id.estudiante);
			est.setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());

			TextView msj = (TextView) findViewById(R.id.msjInformativo);
			// The two string resources receive the same arguments in the same order (period -
			// year, start date, end date); only the wording differs.
			if(isAntesPeriodo){
				msj.setText(String.format(context.getResources().getString(R.string.label_msj_fecha_posterior),
						anoSemestre.getPeriodo()+" - "+anoSemestre.getAno(),
						anoSemestre.getFechaInicioInscripciones(),
						anoSemestre.getFechaFinInscripciones()));
			} else{
				msj.setText(String.format(context.getResources().getString(R.string.label_msj_fecha_anterior),
						anoSemestre.getPeriodo()+" - "+anoSemestre.getAno(), 
						anoSemestre.getFechaInicioInscripciones(),
						anoSemestre.getFechaFinInscripciones()));
			}

			LinearLayout layout = (LinearLayout) findViewById(R.id.fechaNoValida);
			layout.setVisibility(View.VISIBLE);
		} else {
			// Form mode: wires the views, spinners and checkboxes, then makes the form layout
			// visible.
			msjValidacion = (TextView) findViewById(R.id.msj_validacion);
			msjValidacion.setGravity(Gravity.CENTER);
			msjValidacion.setPadding(5, 5, 5, 5);

			tipoUsuario =  b.getParcelable("TIPOUSUARIO");

			// An informational popup is shown each time the form opens.
			popup(context.getResources().getString(R.string.label_msj_informacion_importante));

			TextView tipoU = (TextView) findViewById(R.id.tipo);
			tipoU.setText(tipoUsuario.getNombre());

			TextView corr = (TextView) findViewById(R.id.correoI);
			// The institutional email is optional; a fixed text is shown when it is missing. The
			// same null test later decides whether it becomes a second mail recipient.
			if(estudianteSesion.getEmailInstitucional()!=null)
				corr.setText(estudianteSesion.getEmailInstitucional());
			else
				corr.setText("NO ESTA REGISTRADO");

			correo = (TextView) findViewById(R.id.correoE);
			telefono = (TextView) findViewById(R.id.telefonoC);	
			direccion =  (TextView) findViewById(R.id.direccionR);
			barrio =  (TextView) findViewById(R.id.barrioR);

			sp_departamento = (Spinner) findViewById(R.id.sp_departamento);
			sp_municipio = (Spinner) findViewById(R.id.sp_municipio);
			
			adapterD = new ArrayAdapter<CodigosUbicacionWS>(this, android.R.layout.simple_spinner_item, departamentos);
			adapterD.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			sp_departamento.setAdapter(adapterD);
			sp_departamento.setOnItemSelectedListener(this);
			// The municipality list must exist before its adapter is built, so it starts as just
			// the placeholder until a department is picked.
			iniListaMunicipios();
			adapterM = new ArrayAdapter<CodigosUbicacionWS>(this, android.R.layout.simple_spinner_item, municipios);
			adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_municipio.setAdapter(adapterM);
			sp_municipio.setOnItemSelectedListener(this);

			// A checkbox reference is looked up and shown only for a service present in servicios.
			// Any checkbox whose service is absent stays null and hidden.
			for(ServiciosComedoresWS servicio: servicios){
				if(servicio.getCodigo()==1){
					desayuno =  (CheckBox) findViewById(R.id.desayuno);
					desayuno.setVisibility(View.VISIBLE);
				} else if(servicio.getCodigo()==2){
					almuerzo =  (CheckBox) findViewById(R.id.almuerzo);
					almuerzo.setVisibility(View.VISIBLE);
				} else if(servicio.getCodigo()==3){
					comida = (CheckBox) findViewById(R.id.comida);
					comida.setVisibility(View.VISIBLE);
				}
			}

			// The sanction text comes from the MSJSANCION extra and is shown only when at least
			// one sanctioned service arrived.
			if(serviciosancionados!=null && serviciosancionados.size()>0){
				msjSancion =  (TextView) findViewById(R.id.msj_sancion);
				msjSancion.setVisibility(View.VISIBLE);
				msjSancion.setText(msjServSancionado);

				for(ServiciosComedoresWS se: this.serviciosancionados){
					for(ServiciosComedoresWS servicio: servicios){
						// Codes are compared with intValue() because getCodigo returns an object.
						// A sanctioned code is acted on only when it also appears in servicios,
						// which is exactly when that checkbox reference was assigned above.
						if(se.getCodigo().intValue()==servicio.getCodigo().intValue() && servicio.getCodigo()==1){
							desayuno.setEnabled(false);
						} else if(se.getCodigo().intValue()==servicio.getCodigo().intValue() && servicio.getCodigo()==2){
							almuerzo.setEnabled(false);
						} else if(se.getCodigo().intValue()==servicio.getCodigo().intValue() && servicio.getCodigo()==3){
							comida.setEnabled(false);
						}
					}
				}
			}

			TextView est1 = (TextView) findViewById(R.id.estudiante1);
			est1.setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());

			LinearLayout layout1 = (LinearLayout) findViewById(R.id.fechaValida);
			layout1.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> a, View v, int position,
			long id) {
		// Each branch first tests whether the selected text equals the placeholder label, and only
		// a real choice updates state.
		switch(a.getId()){
		case R.id.sp_departamento:
			if(!sp_departamento.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				// Picking a department stores its id and name, then starts task 11, which reloads
				// municipalities in the background; onPostExecute swaps the adapter.
				CodigosUbicacionWS dato =  (CodigosUbicacionWS) a.getItemAtPosition(position);
				idDepSel = dato.getCodigo();	
				nombreDep = dato.getNombre();			
				(new consultas()).execute(11);
			} else {
				// Going back to the placeholder clears the department, so inscribir reports DEP,
				// and shows a municipality list that holds only the placeholder.
				idDepSel = null;
				iniListaMunicipios();
				actualizarMunicipios();
			}
			break;
		case R.id.sp_municipio:
			// The municipality name is kept for the confirmation screen; its id is what the save
			// call sends.
			if(!sp_municipio.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				CodigosUbicacionWS dato =  (CodigosUbicacionWS) a.getItemAtPosition(position);
				idMunSel = dato.getCodigo();
				nombreMun = dato.getNombre();
			}
			else {
				idMunSel = null;
			}
			break;
		// The five address spinners only record their position here; the text of each choice is
		// read when the dialog's accept button is pressed.
		case R.id.sp_nemotecnico:
			if(!sp_nemotecnico.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				nemSel = position;
			}
			break;
		case R.id.sp_sufijo1:
			if(!sp_sufijo1.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				sufSel1 = position;
			}
			break;
		case R.id.sp_sufijo2:
			if(!sp_sufijo2.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				sufSel2 = position;
			}
			break;
		case R.id.sp_coordenada1:
			if(!sp_coordenada1.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				cooSel1 = position;
			}
			break;
		case R.id.sp_coordenada2:
			if(!sp_coordenada2.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				cooSel2 = position;
			}
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {}

	private void iniListaMunicipios(){
		// Creates a new list instead of clearing the old one, so an adapter still bound to the
		// previous list is unaffected until actualizarMunicipios binds the new one.
		municipios = new ArrayList<CodigosUbicacionWS>();
		CodigosUbicacionWS dato = new CodigosUbicacionWS();
		dato.setCodigo(-1);
		dato.setNombre(context.getResources().getString(R.string.label_seleccione));
		municipios.add(0, dato);
	}

	private void actualizarMunicipios(){
		// Binds a new adapter to the current list, which also resets the municipality selection to
		// position 0.
		adapterM = new ArrayAdapter<CodigosUbicacionWS>(this, android.R.layout.simple_spinner_item, municipios);
		adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_municipio.setAdapter(adapterM);
	}

	/**
	 * Click handler for the address field. Each call inflates a new dialog and rebinds the shared
	 * view fields and the five address spinners to its views; earlier input is restored from the
	 * *Sel fields.
	 */
	public void modalDireccion1(View view) {
		try {

			// The dialog is built on the parent activity, the same as popup and the progress
			// dialog.
			final Dialog popDialog = new Dialog(getParent());
			final View layout = LayoutInflater.from(getParent()).inflate(R.layout.direccion_residencia, null);
			popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popDialog.setContentView(layout);

			final Button aceptar= (Button) layout.findViewById(R.id.btn_aceptar);
			final Button cerrar = (Button) layout.findViewById(R.id.btn_cerrar);

			numero = (TextView) layout.findViewById(R.id.numero);
			// Both callbacks store the text; afterTextChanged also stores an empty string, so
			// deleting all text clears numeroSel rather than keeping the previous value.
			numero.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(s.length()!=0){
						numeroSel = s.toString();
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					numeroSel = numero.getText().toString();
				}
			});
			// Set after the watcher is attached, so the restored text passes through it and
			// numeroSel stays equal to what is shown.
			numero.setText(numeroSel);

			cruce = (TextView) layout.findViewById(R.id.cruce);
			cruce.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(s.length()!=0){
						cruceSel = s.toString();
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					cruceSel = cruce.getText().toString();
				}
			});
			cruce.setText(cruceSel);

			distancia = (TextView) layout.findViewById(R.id.distancia);
			distancia.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(s.length()!=0){
						distanciaSel = s.toString();
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					distanciaSel = distancia.getText().toString();
				}
			});
			distancia.setText(distanciaSel);

			complemento = (TextView) layout.findViewById(R.id.complemento);
			complemento.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if(s.length()!=0){
						complementoSel = s.toString();
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
					complementoSel = complemento.getText().toString();
				}
			});
			complemento.setText(complementoSel);


			// Each address spinner gets a new adapter over the shared catalog list, and a saved
			// position is reapplied only when it is not 0, the placeholder.
			sp_nemotecnico = (Spinner) layout.findViewById(R.id.sp_nemotecnico);
			sp_nemotecnico.setOnItemSelectedListener(this);
			adapterNemo = new ArrayAdapter<CodigosUbicacionWS>(this, android.R.layout.simple_spinner_item, nemotecnicas);
			adapterNemo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_nemotecnico.setAdapter(adapterNemo);
			if(nemSel!=0){
				sp_nemotecnico.setSelection(nemSel);
			}


			sp_sufijo1 = (Spinner) layout.findViewById(R.id.sp_sufijo1);
			sp_sufijo1.setOnItemSelectedListener(this);
			adapterSuf1 = new ArrayAdapter<CodigosUbicacionWS>(this, android.R.layout.simple_spinner_item, sufijos);
			adapterSuf1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_sufijo1.setAdapter(adapterSuf1);
			if(sufSel1!=0){
				sp_sufijo1.setSelection(sufSel1);
			}

			sp_coordenada1 = (Spinner) layout.findViewById(R.id.sp_coordenada1);
			sp_coordenada1.setOnItemSelectedListener(this);
			adapterCoor1 = new ArrayAdapter<CodigosUbicacionWS>(this, android.R.layout.simple_spinner_item, coordenadas);
			adapterCoor1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
			sp_coordenada1.setAdapter(adapterCoor1);
			if(cooSel1!=0){
				sp_coordenada1.setSelection(cooSel1);
			}

			sp_sufijo2 = (Spinner) layout.findViewById(R.id.sp_sufijo2);
			sp_sufijo2.setOnItemSelectedListener(this);
			// sp_sufijo2 gets its own adapter over the same sufijos list used by sp_sufijo1; the
			// coordinate spinners share coordenadas the same way.
			adapterSuf2 = new ArrayAdapter<CodigosUbicacionWS>(this, android.R.layout.simple_spinner_item, sufijos);
			adapterSuf2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
			sp_sufijo2.setAdapter(adapterSuf2);
			if(sufSel2!=0){
				sp_sufijo2.setSelection(sufSel2);
			}

			sp_coordenada2 = (Spinner) layout.findViewById(R.id.sp_coordenada2);
			sp_coordenada2.setOnItemSelectedListener(this);
			adapterCoor2 = new ArrayAdapter<CodigosUbicacionWS>(this, android.R.layout.simple_spinner_item, coordenadas);
			adapterCoor2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
			sp_coordenada2.setAdapter(adapterCoor2);
			if(cooSel2!=0){
				sp_coordenada2.setSelection(cooSel2);
			}

			// Arma la dirección a partir de los campos diligenciados en el diálogo
			aceptar.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// Rebuilt from scratch on every accept, in a fixed order: nemotecnico, numero,
					// sufijo1, coordenada1, '# ' cruce, sufijo2, coordenada2, '- ' distancia, '; '
					// complemento in upper case. For example Calle, 10, cruce 5, distancia 20 and
					// complemento apto 2 with no suffixes or coordinates give "Calle 10 # 5 - 20;
					// APTO 2". If every part is empty the result is "", and inscribir then reports
					// DIR.
					direccionResidencia = "";
					if(!sp_nemotecnico.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
						direccionResidencia+=sp_nemotecnico.getSelectedItem().toString().trim()+" ";
					}
					if(numero.getText().toString()!=null && !numero.getText().toString().equals("")){
						direccionResidencia+=numero.getText().toString().trim()+" ";
					}

					if(!sp_sufijo1.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
						direccionResidencia+=sp_sufijo1.getSelectedItem().toString().trim()+" ";
					}

					if(!sp_coordenada1.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
						direccionResidencia+=sp_coordenada1.getSelectedItem().toString().trim()+" ";
					}

					if(cruce.getText().toString()!=null && !cruce.getText().toString().equals("")){
						direccionResidencia+="# "+ cruce.getText().toString().trim()+" ";
					}

					if(!sp_sufijo2.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
						direccionResidencia+=sp_sufijo2.getSelectedItem().toString().trim()+" ";
					}

					if(!sp_coordenada2.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
						direccionResidencia+=sp_coordenada2.getSelectedItem().toString().trim()+" ";
					}

					if(distancia.getText().toString()!=null && !distancia.getText().toString().equals("")){
						direccionResidencia+="- "+ distancia.getText().toString().trim();
					}

					if(complemento.getText().toString()!=null && !complemento.getText().toString().equals("")){
						direccionResidencia+="; "+ complemento.getText().toString().toUpperCase().trim();
					}
					// The text view only displays the address; inscribir and the save task read
					// the direccionResidencia field.
					direccion.setText(direccionResidencia);
					popDialog.dismiss();
				}
			});

			cerrar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Closing leaves direccionResidencia unchanged, but text typed in the dialog
					// is already stored in the *Sel fields and comes back on the next opening.
					popDialog.cancel();
				}
			});

			popDialog.show();
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Single-button message dialog with red text, used for the opening notice and for connection
	 * failures.
	 */
	private void popup(String msg){
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.popup_ok, (ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button ok = (Button) layout.findViewById(R.id.btn_yes);
		txtMsj.setText(msg);
		txtMsj.setTextColor(context.getResources().getColor(R.color.error_color));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});

		popDialog.show();
	}

	public void inscribir(View view) {
		// Checks run in a fixed order and stop at the first failure, so only one message shows at
		// a time. With correo and telefono both empty, msj becomes CO and the phone is not
		// checked.
		boolean valido=true;
		serviciosEscogidos = "";
		nombresServicios="";
		// Field texts are compared with "" only, so a value made of spaces passes these checks.
		if(correo.getText().toString().equals("")){
			valido=false;
			msj = "CO";
		} else if(!validateEmail(correo.getText().toString())){
			valido=false;
			msj = "COE";
		} else if(telefono.getText().toString().equals("")){
			valido=false;
			msj = "TEL";
		} else if(idDepSel==null){
			valido=false;
			msj = "DEP";
		} else if(idMunSel==null){
			valido=false;
			msj = "MUN";
		} else if(direccionResidencia==null || direccionResidencia.equals("")){
			valido=false;
			msj = "DIR";
		} else if(barrio.getText().toString().equals("")){
			valido=false;
			msj = "BAR";
		} else{
			// valido is reset here and turns true only when at least one offered service is
			// ticked; if none is ticked, msj becomes SE.
			valido=false;
			// Codes 1 and 2 append a trailing '-'. Any other offered code reads the comida
			// checkbox and appends no '-'. Desayuno and comida give "1-3"; almuerzo alone gives
			// "2-", which split("-") later reduces to ["2"] because trailing empty strings are
			// dropped.
			for(ServiciosComedoresWS servicio: servicios){
				if(servicio.getCodigo()==1){
					if(desayuno.isChecked()){
						valido=true;
						serviciosEscogidos +=servicio.getCodigo().toString()+"-";
						nombresServicios+=servicio.getNombre()+"-";
					}
				} else if(servicio.getCodigo()==2){
					if(almuerzo.isChecked()){
						valido=true;
						serviciosEscogidos +=servicio.getCodigo().toString()+"-";
						nombresServicios+=servicio.getNombre()+"-";
					}
				} else {
					if(comida.isChecked()){
						valido=true;
						serviciosEscogidos +=servicio.getCodigo().toString();
						nombresServicios+=servicio.getNombre();
					}
				}
			}
			if(!valido){
				msj = "SE";
			}
		}
		if(!valido){
			// The error style and message are set on the shared msjValidacion view, which also
			// shows save errors from the task.
			msjValidacion.setTextColor(context.getResources().getColor(R.color.error_color));
			msjValidacion.setBackgroundResource(R.color.bgr_error);
			if(msj.equals("CO")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_CO)));
			} else if(msj.equals("COE")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_COE)));
			} else if(msj.equals("TEL")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_TEL)));
			} else if(msj.equals("DEP")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_DEP)));
			} else if(msj.equals("MUN")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_MUN)));
			} else if(msj.equals("DIR")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_DIR)));
			} else if(msj.equals("BAR")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_BAR)));
			}  else if(msj.equals("SE")){
				msjValidacion.setText(String.format(context.getResources().getString(R.string.label_seleccionar_servicio)));
			}
		} else {
			// A passing form goes through a confirmation dialog that names the chosen services;
			// the save starts only when that dialog is confirmed.
			popupOkCancel(String.format(context.getResources().getString(R.string.label_msj_confirmacion_comedores, nombres())));
		}
	}

	private String nombres(){
		// Turns the dash-joined names into a comma list. "Desayuno-Almuerzo-" splits into two
		// items and yields "Desayuno, Almuerzo". It is only called once at least one service was
		// chosen.
		String[] nombres = this.nombresServicios.split("-");
		String nombre = "";
		for(int i=0;i<nombres.length;i++){
			if(i==nombres.length-1){
				nombre +=nombres[i];
			} else {
				nombre +=nombres[i] +", ";
			}
		}
		return nombre;
	}

	/**
	 * Confirm dismisses the dialog and starts task 8, which saves the enrollment; cancel only
	 * closes it, leaving the form as it was.
	 */
	private void popupOkCancel(String msg){
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.popop_ok_cancel, (ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button ok = (Button) layout.findViewById(R.id.btn_ok);
		Button cancelar = (Button) layout.findViewById(R.id.btn_cancelar);
		ok.setText(context.getResources().getString(R.string.label_confirmar));

		txtMsj.setText(msg);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
				(new consultas()).execute(8);
			}
		});

		cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		popDialog.show();
	}

	private static boolean validateEmail(String email) {
		// The pattern is compiled on every call, and matches() demands that the whole string fits
		// PATTERN_EMAIL.
		Pattern pattern = Pattern.compile(PATTERN_EMAIL);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public void regresar(View view) {
		// Going back is handled entirely by the shared group object; no local state is saved or
		// cleared.
		TipoInscripcionActivity.group.okRegistro();
	}

	private boolean isNetworkAvailable() {
		// True only when an active network exists and reports itself connected; the task uses a
		// false result to skip all web-service calls and return 1.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo(); 
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Runs on the background thread after a successful save. For each chosen service it fetches
	 * the requirements for the user type, evaluates each with gerValorCritrio and
	 * isCumpleRequisito, and keeps an unmet one only if no criterion exception passes and the
	 * student has no matching exemption. Kept requirements get the student's value for display.
	 * The three lists are recreated on every call.
	 */
	private void revizarRequisitos(ConexionWS con)throws Exception {
		DecimalFormat myFormatter = new DecimalFormat("$#,###");
		requisitosNoCumplidosD = new ArrayList<RequisitoComedoresWS>();
		requisitosNoCumplidosA = new ArrayList<RequisitoComedoresWS>();
		requisitosNoCumplidosC = new ArrayList<RequisitoComedoresWS>();

		// serviciosEscogidos such as "1-3" gives the codes 1 and 3; each is parsed and also
		// decides which list a failed requirement joins.
		String[] serv = serviciosEscogidos.split("-");

		for(String servicioR: serv){
			List<RequisitoComedoresWS> requisitos = con.invocarRequesitosServicio(tipoUsuario.getCodigo(), 
					Integer.parseInt(servicioR), "consultarRequisitos");
			if(requisitos!=null && requisitos.size()>0){
				// The student's exemption list is fetched at most once per service, only when the
				// first requirement remains unmet; null marks it as not yet fetched.
				List<RequisitoComedoresWS> excepcionesR = null;
				for(RequisitoComedoresWS re: requisitos){
					Object valor = gerValorCritrio(re, con);

					// A missing answer is replaced by a neutral value of the declared type (0.0,
					// "", false), so the comparison below still runs and usually reports the
					// requirement as unmet.
					if(valor==null && re.getTipoDatoRetornado().equals("numerico")){
						valor = new Double(0.0);	
					} else if(valor==null && re.getTipoDatoRetornado().equals("alfabetico")){
						valor="";	
					} else if(valor==null && re.getTipoDatoRetornado().equals("booleano")){
						valor=new Boolean(false);	
					}

					if(!isCumpleRequisito(re,con, valor)){

						boolean isExcep = false;
						List<RequisitoComedoresWS> excepciones = con.invocarExcepcionesCriterio(tipoUsuario.getCodigo(), 
								Integer.parseInt(servicioR),re.getCodigoCriterio(), "consultarExcepciones");

						// Basta con cumplir una excepción para no tener en cuenta el requisito
						if(excepciones!=null){
							// Once isExcep is true, the || short-circuits, so later exceptions are
							// not evaluated and the flag cannot go back to false.
							for(RequisitoComedoresWS ex:excepciones){
								Object valorE = gerValorCritrio(ex, con);
								if(isExcep || (valorE!=null && isCumpleRequisito(ex,con, valorE))){
									isExcep = true;
								} else{
									isExcep = false;
								}
							}
						} 

						if(!isExcep){
							
							// The two money criteria get their value reformatted for display; for
							// example 1234567.0 becomes "$1,234,567" in a locale that groups with
							// commas.
							if(re.getNombreCriterio().equals("Valor base matrícula") ||
								re.getNombreCriterio().equals("Valor auxiliaturas periodo")){
								valor = myFormatter.format(Double.parseDouble(valor.toString()));
							}

							if(excepcionesR==null)
								excepcionesR = con.invocarRequisitosExcepciones(anoSemestre.getAno(), anoSemestre.getPeriodo(),
										estudianteSesion.getCodigoEstudiante(),
										tipoUsuario.getCodigoTipoDocumento(), "consultarRequisitosExceptuados");

							// An exemption counts only when both the criterion code and the
							// service code match the failed requirement.
							if(excepcionesR!=null){
								for(RequisitoComedoresWS exR: excepcionesR){
									if(exR.getCodigoCriterio() == re.getCodigoCriterio() &&
											exR.getCodigoServicio()==re.getCodigoServicio()){
										isExcep = true;
										break;
									}
								}
								if(!isExcep){
									re.setValorEstudiante(valor.toString());
									if(servicioR.equals("1")){
										requisitosNoCumplidosD.add(re);
									} else if(servicioR.equals("2")){
										requisitosNoCumplidosA.add(re);
									} else if(servicioR.equals("3")){
										requisitosNoCumplidosC.add(re);
									}
								}
							} else {
								// When the exemption service returns null, the failed requirement
								// is recorded straight away.
								re.setValorEstudiante(valor.toString());
								if(servicioR.equals("1")){
									requisitosNoCumplidosD.add(re);
								} else if(servicioR.equals("2")){
									requisitosNoCumplidosA.add(re);
								} else if(servicioR.equals("3")){
									requisitosNoCumplidosC.add(re);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds and runs the query that yields the student's value for one criterion. Named
	 * parameters in the query text are matched to session values, and names and values are sent as
	 * two parallel dash-joined strings. For a query using :documento and :anoActual, variable is
	 * "documento-anoActual-" and valor is the student code and the year, each followed by '-'.
	 */
	private Object gerValorCritrio(RequisitoComedoresWS re, ConexionWS con)throws Exception{
		List<String> parametros = getParametrosJpqlCriterio(re);
		// Whitespace is collapsed the same way as in getParametrosJpqlCriterio, so the text sent
		// matches the text the names were taken from.
		String textoConsulta = re.getTextoConsulta().replaceAll("[\\s]+", " ");

		String variable  = "";
		String valor = "";
		// Names not listed here are skipped and do not appear in variable or valor.
		for(String p:parametros){
			if(p.equals("documento")){
				variable +=p+"-";
				valor +=estudianteSesion.getCodigoEstudiante()+"-";
			} else if(p.equals("codigoTipoDocumento")){
				variable +=p+"-";
				valor +=tipoUsuario.getCodigoTipoDocumento()+"-";
			} else if(p.equals("anoActual") || p.equals("anoActualS")){
				variable +=p+"-";
				valor +=anoSemestre.getAno()+"-";
			} else if(p.equals("semestreActual") || p.equals("semestreActualS")){
				variable +=p+"-";
				valor +=anoSemestre.getPeriodo()+"-";
			} else if(p.equals("servicioRequisito")){
				variable +=p+"-";
				valor +=re.getCodigoServicio()+"-";
			} else if(p.equals("criterioP")){
				variable +=p+"-";
				valor +=re.getCodigoCriterio()+"-";
			} else if(p.equals("servicioP")){
				variable +=p+"-";
				valor +=re.getCodigoServicio()+"-";
			} else if(p.equals("criterioE")){
				variable +=p+"-";
				valor +=re.getCodigoCriterio()+"-";
			}
		}

		String respuesta = null;
		Object valorDevuelto = null;

		// Only these four database names are queried; any other name leaves respuesta null and the
		// method returns null.
		if(re.getNombreBaseDatos().equals("comedores_nueva")){
			respuesta = con.invocarConsultaGenerica(textoConsulta, variable, valor,"comedores_nueva", "consultasGenericas");
		} else if(re.getNombreBaseDatos().equals("academic")){
			respuesta = con.invocarConsultaGenerica(textoConsulta, variable, valor,"academic", "consultasGenericas");
		} else if(re.getNombreBaseDatos().equals("recursos_humanos")){
			respuesta = con.invocarConsultaGenerica(textoConsulta, variable, valor,"recursos_humanos", "consultasGenericas");
		} else if(re.getNombreBaseDatos().equals("financiero")){
			respuesta = con.invocarConsultaGenerica(textoConsulta, variable, valor,"financiero", "consultasGenericas");
		}

		if(respuesta!=null){
			if(re.getTipoDatoRetornado().equals("numerico")){
				// A non-numeric answer throws NumberFormatException. It propagates through
				// revizarRequisitos to the task's inner catch, which skips the remaining post-save
				// steps while guardar stays OK.
				valorDevuelto = Double.parseDouble(respuesta);
			} else if(re.getTipoDatoRetornado().equals("alfabetico")){
				valorDevuelto = respuesta;
			} else if(re.getTipoDatoRetornado().equals("booleano")){
				// parseBoolean yields true only for the text "true", ignoring case; anything else
				// becomes false.
				valorDevuelto = Boolean.parseBoolean(respuesta);
			}
		}

		return valorDevuelto;
	}

	/**
	 * A requirement with neither bound is never met. Bounds written as :salarioMinimo,
	 * :salarioMinimoAcademico or :matriculaMinima are replaced by values from the parameter
	 * service for the comparison. The requirement object's bound is then overwritten with the
	 * formatted amount, so the confirmation screen shows a figure instead of the token.
	 */
	private boolean isCumpleRequisito(RequisitoComedoresWS re, ConexionWS con, Object valor)throws Exception{
		DecimalFormat myFormatter = new DecimalFormat("$#,###");

		if(re.getValorMinimo()!=null || re.getValorMaximo()!=null){
			Object valorMinimo = re.getValorMinimo();
			Object valorMaximo = re.getValorMaximo();

			if(re.getValorMinimo()!=null){
				if(re.getValorMinimo().equals(":salarioMinimo")){
					valorMinimo = Double.parseDouble(con.invocarParametroComedores("salarioMinimo", "parametroComedores"));
					re.setValorMinimo(myFormatter.format(Double.parseDouble(valorMinimo.toString())));

				} else if(re.getValorMinimo().equals(":salarioMinimoAcademico")){
					valorMinimo = Double.parseDouble(con.invocarParametroComedores("salarioMinimoAcademico", "parametroComedores"));
					re.setValorMinimo(myFormatter.format(Double.parseDouble(valorMinimo.toString())));

				} else if(re.getValorMinimo().equals(":matriculaMinima")){
					valorMinimo = Double.parseDouble(con.invocarParametroComedores("matriculaMinima", "parametroComedores"));
					re.setValorMinimo(myFormatter.format(Double.parseDouble(valorMinimo.toString())));
				}
			}

			if(re.getValorMaximo()!=null){
				if(re.getValorMaximo().equals(":salarioMinimo")){
					valorMaximo = Double.parseDouble(con.invocarParametroComedores("salarioMinimo", "parametroComedores"));
					re.setValorMaximo(myFormatter.format(Double.parseDouble(valorMaximo.toString())));
				} else if(re.getValorMaximo().equals(":salarioMinimoAcademico")){
					valorMaximo = Double.parseDouble(con.invocarParametroComedores("salarioMinimoAcademico", "parametroComedores"));
					re.setValorMaximo(myFormatter.format(Double.parseDouble(valorMaximo.toString())));
				} else if(re.getValorMaximo().equals(":matriculaMinima")){
					valorMaximo = Double.parseDouble(con.invocarParametroComedores("matriculaMinima", "parametroComedores"));
					re.setValorMaximo(myFormatter.format(Double.parseDouble(valorMaximo.toString())));
				}
			}

			// valor must be a Double here; both gerValorCritrio and the default in
			// revizarRequisitos supply one. With a minimum of 2.0, no maximum and v 1.5, the
			// result is false; when both bounds are set, v must lie within them, ends included.
			if(re.getTipoDatoRetornado().equals("numerico")){
				double min, v, max;
				v = (Double) valor;
				if(valorMinimo!=null && valorMaximo==null){
					min = Double.parseDouble(valorMinimo.toString());
					return v>= min;
				}else if(valorMinimo==null && valorMaximo!=null){
					max = Double.parseDouble(valorMaximo.toString());
					return v<=max;
				} else {
					min = Double.parseDouble(valorMinimo.toString());
					max = Double.parseDouble(valorMaximo.toString());
					return v<=max && v>= min;
				}
			} else if(re.getTipoDatoRetornado().equals("alfabetico")){
				// Text criteria compare case-insensitively with the minimum only; the maximum is
				// not used.
				return valor.toString().toUpperCase().equals(valorMinimo.toString().toUpperCase());

			} else if(re.getTipoDatoRetornado().equals("booleano")){
				// Passes only when the student's value and the minimum both read true; a null
				// minimum becomes the text "null" and therefore false.
				boolean b, bmin;
				b = (Boolean) valor;
				bmin = Boolean.parseBoolean(String.valueOf(valorMinimo));
				return (b && bmin);
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Splits the whitespace-collapsed query on ':' and takes each piece after the first up to its
	 * first space. "where a = :doc and b = :ano" gives [doc, ano]. A name must be followed by a
	 * space or end the text, or the trailing characters stay in the name.
	 */
	private List<String> getParametrosJpqlCriterio(RequisitoComedoresWS re){
		List<String> parametros = new ArrayList<String>();
		String consulta = re.getTextoConsulta().replaceAll("[\\s]+", " ");
		String[] pr = consulta.split(":");

		for(int i=1;i<pr.length;i++){
			if(pr[i].trim().length()>0){
				int e = pr[i].indexOf(" ");
				if(e>=0){
					parametros.add(pr[i].substring(0, e));
				} else{
					parametros.add(pr[i]);
				}
			}
		}
		return parametros;
	}

	/**
	 * Background worker for both web-service actions, selected by the integer argument: 11 reloads
	 * municipalities and 8 saves the enrollment. The result is that id, or 1 with no network, or 2
	 * after an exception; onPostExecute acts on it on the UI thread.
	 */
	private class consultas extends AsyncTask<Integer, Void, Integer> { 
		private ProgressDialog pDialogo;
		/**
		 * Stays "OK" for task 11; for task 8 it holds the save service's reply, which is either OK
		 * or an error code shown by onPostExecute.
		 */
		String guardar = "OK";
		boolean isMinima = false;
		@Override
		protected void onPreExecute() { 
			// The progress dialog is not cancelable, so the user cannot use the form while a call
			// runs.
			pDialogo = new ProgressDialog(getParent());
			pDialogo.show(); 
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);
		}

		@Override
		protected Integer doInBackground(Integer... param) {
			int id = param[0];
			try{
				// Without a network no call is made; result 1 makes onPostExecute show the
				// connection-failure popup.
				if(!isNetworkAvailable()){
					id = 1;
				} else {
					ConexionWS con = new ConexionWS();

					if(id==11){
						// The list is rebuilt with only the placeholder first, so results from an
						// earlier department are not kept.
						iniListaMunicipios();
						ArrayList<CodigosUbicacionWS> municipiosD = con.invocarDepartamentosYMunicipios(idDepSel, "consultarMunicipios");
						if(municipiosD!=null){
							municipios.addAll(municipiosD);
						}
					} else if(id==8){
						// Sends the form values along with the student and period data; idMunSel,
						// direccionResidencia and serviciosEscogidos must already have been set by
						// the form and inscribir.
						guardar = con.guardarInscripcion(anoSemestre.getAno(), anoSemestre.getPeriodo(), tipoUsuario.getCodigoTipoDocumento(),
								estudianteSesion.getCodigoEstudiante(), estudianteSesion.getCodigoPrograma(), tipoUsuario.getCodigo(),
								estudianteSesion.getIdentificacion(), estudianteSesion.getTipoIdentificacion(), correo.getText().toString(), 
								telefono.getText().toString(), idMunSel, direccionResidencia, barrio.getText().toString(), estudianteSesion.getPrimerNombre(),
								estudianteSesion.getSegundoNombre(), estudianteSesion.getPrimerApellido(),  estudianteSesion.getSegundoApellido(),
								serviciosEscogidos, "guardarInscripcion");
						// The later steps run only after a successful save. Their own try keeps
						// any failure there from changing id or guardar, so the screen still moves
						// to confirmation.
						if(guardar.equals("OK")){
							try{
							revizarRequisitos(con);
							isMinima = con.isMatriculaMinima(estudianteSesion.getCodigoEstudiante(), 
									anoSemestre.getAno(), anoSemestre.getPeriodo(), "pagoMatriculaMinima");

							String fechaResultados = con.invocarParametroComedores("fechaResultados", "parametroComedores");
							
							Calendar cal = Calendar.getInstance();
							// The month is abbreviated using the device's default locale.
							SimpleDateFormat fecha = new SimpleDateFormat("dd/MMM/yyyy");
							SimpleDateFormat segundos = new SimpleDateFormat("HH:mm:ss");
							String servicios  = "";
							// "1-3" becomes " - Desayuno - Comida" for the mail body.
							String[] extras = serviciosEscogidos.split("-");

							for(String sr: extras){
								int servic = Integer.parseInt(sr);
								if(servic==1){
									servicios +=" - Desayuno";
								} else if(servic==2){
									servicios +=" - Almuerzo";
								} else if(servic==3){
									servicios +=" - Comida";
								}
							}

							Mail m = new Mail("notificaciones@servicio.example",  "<MAIL_PASSWORD>");
							
							// The email typed in the form is stored on the student object, so the
							// student passed to the confirmation screen carries it. The mail goes
							// to it and, when present, to the institutional address too.
							estudianteSesion.setEmail(correo.getText().toString());
							String[] toArr = null;
							if(estudianteSesion.getEmailInstitucional()!=null){
								toArr = new String[] {estudianteSesion.getEmail(), estudianteSesion.getEmailInstitucional()};
							} else{
								toArr = new String[] {estudianteSesion.getEmail()};
							}
							m.set_to(toArr);
							m.set_from("notificaciones@servicio.example");
							m.set_subject("AVISO SOBRE SU INSCRIPCION EN EL SISTEMA DE COMEDORES");
							String bod = "";
							
							bod+= "";
							// The body is HTML; accented letters are written as numeric character
							// entities.
							bod+=" <html><body>";
							bod+="<div><p>Estimado(a) "+estudianteSesion.getNombreCompleto()+",</p><p>";
							bod+="Usted ha realizado una inscripci&#243;n para el Servicio de Comedores de Bienestar Estudiantil de la Institución Modelo, ";
							bod+="para el periodo acad&#233;mico "+anoSemestre.getPeriodo()+" del a&#241;o "+anoSemestre.getAno()+",";
							bod+=" el <span style='font-size:13pt'>"+fecha.format(cal.getTime())+", hora: "+segundos.format(cal.getTime())+"</span>.";
							
							bod+="</p><p>Ha solicitado los siguientes servicios:</p><ul class='x_dr-list x_rich-datalist' id=x_j_id15'><li id='x_j_id15:0' class='x_dr-list-item x_rich-list-item'>";
							bod+=servicios+"</li></ul><br>";
							bod+="<p>Las fechas de inscripci&#243;n van del <span style='font-size:13pt'>"+anoSemestre.getFechaInicioInscripciones()+"</span> ";
							bod+="al <span style='font-size:13pt'>"+anoSemestre.getFechaFinInscripciones()+"</span>";
							bod+=" </p><br>";
							bod+="<p>Recuerde que los resultados del proceso de adjudicaci&#243;n se publicar&#225;n el <span  style='font-size:13pt'>"+fechaResultados+"</span> ";
							bod+=" en el sistema, entrando al men&#250 'Resultados adjudicaci&#243;n'. </p>";
							bod+="<br/><p><i>Para tener un mejor entendimiento del servicio, no olvide leer el reglamento interno de comedores entrando al sistema, en el  men&#250 'inscripciones -&gt; reglamento'</i> </p>";
							bod+="<p>Cualquier inquietud comunicarse con Bienestar Estudiantil al correo soporte@servicio.example </p>";
							bod+="<p>Atentamente,</p>";
							bod+="<p>Coordinaci&#243;n servicios de alimentaci&#243;n de Bienestar Estudiantil</p>";
							bod+="</div>";
							bod+= " </body></html>";
							m.setBody(bod);
							m.send();
							} catch (Exception e) {
								System.out.print(e.getMessage());
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure outside the inner try, including the save call itself, becomes
				// result 2 and the connection-failure popup.
				System.out.print(e.getMessage());
				id = 2;
			}
			return id;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialogo.dismiss();
			// Results 1 and 2 share the same failure message.
			if(result==1 || result==2){
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			} else if(result==11){
				actualizarMunicipios();
			} else if(result==8){
				if(guardar.equals("OK")){
					// Marks the shared group as enrolled before replacing this screen with the
					// confirmation view.
					TipoInscripcionActivity.group.setIncrito(true);
					Intent i = new Intent(context, ConfirmacionInscripcionActivity.class);
					i.putExtra("ESTUDIANTE", estudianteSesion);
					i.putExtra("PERIODO", periodo);
					i.putExtra("ANOSEMESTRE", anoSemestre);
					// SERVICIOS is the raw dash-joined code string, not the service names.
					i.putExtra("SERVICIOS", serviciosEscogidos);
					i.putExtra("MENSAJE", context.getResources().getString(R.string.label_msj_exito_beneficio));
					// MINIMA is passed as "S" or "N" text rather than a boolean.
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
					// The confirmation screen replaces this one inside the group, under the given
					// tag.
					TipoInscripcionActivity.group.replaceView("confirmacionInscripcionActivity", i);
					
				} else{
					// Known error codes from the save service map to specific messages; any other
					// reply shows the generic failure text.
					if(guardar.equals("errorModificarEntidadEliminada")){
						msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_resgistro_eliminado)));
					} else if(guardar.equals("errorNonUniqueObjectException")){
						msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_resgistro_modificar)));
					} else if(guardar.equals("(pk__inscripciones)_v")){
						msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_resgistro_crear)));
					} else if(guardar.equals("(pk__inscripciones)_r")){
						msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_resgistro_eliminar)));
					} else if(guardar.equals("(pk__servicios_solicitados)_r")){
						msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_servicio_eliminar)));
					} else{
						msjValidacion.setText(String.format(context.getResources().getString(R.string.label_msj_fallido_beneficio)));
					}

					msjValidacion.setTextColor(context.getResources().getColor(R.color.error_color));
					msjValidacion.setBackgroundResource(R.color.bgr_error);
				}
			}
		}
	}
}
