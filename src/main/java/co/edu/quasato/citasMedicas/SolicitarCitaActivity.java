/*
 * Lets a logged-in student book a medical appointment through four cascading spinners: specialty,
 * then professional, then date, then hour. Each list is filled by a web-service query that runs in
 * the consultasSpinner background task. Picking a real item in one spinner starts the task with an
 * action code that rebuilds the next list, and onPostExecute rebinds a fresh adapter to it.
 * Picking an hour reveals the request and cancel buttons. A request runs a chain of quota checks,
 * fetches the agenda slot and shows it for confirmation; confirming books it and emails the
 * student, so action 9, then confirmation, then action 8 must happen in that order.
 */
package co.edu.quasato.citasMedicas;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AgendaAsistencialWS;
import co.edu.quasato.clasesWS.EspecialidadWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.Mail;
import co.edu.quasato.clasesWS.ParametrosWS;
import co.edu.quasato.clasesWS.PorcentajeWS;
import co.edu.quasato.clasesWS.ProfesionalWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements OnItemSelectedListener itself, so one onItemSelected switch on the spinner id serves
 * all four spinners. The specialty spinner gets the listener in onCreate; the other three get it
 * only when their actualizar method rebinds an adapter.
 */
@SuppressWarnings("unchecked")
public class SolicitarCitaActivity extends Activity implements OnItemSelectedListener{

	/**
	 * Set from the IS_PAGO extra; mensajesInfo uses it to choose the success or the error banner.
	 */
	private boolean isPago;
	/**
	 * Set from IS_DEUDA; when true, onCreate shows the debt banner.
	 */
	private boolean isDeuda;
	private Context context;
	private Spinner sp_especialidad;
	private Spinner sp_profesional;
	private RadioGroup radioModalidad;
	private EstudianteUisWs estudianteSesion;
	/**
	 * Results written by doInBackground for actions 8 and 9 and read back in onPostExecute.
	 */
	private boolean modifico,valido;
	/**
	 * Parameters from the starting intent: opening days, web request hours, the Saturday and
	 * same-day flags, and the per-period and per-day totals that validacionSolicitud checks.
	 */
	private ParametrosWS pws;
	/**
	 * Last percentage record fetched in validacionSolicitud; its name fills messages E and F.
	 */
	private PorcentajeWS porcentaje;
	private Integer tipoDocProf;
	/**
	 * validacion selects the layout in onCreate. citasDia and citasPerido are read from
	 * consultarEspecilialidadSede and reused in messages D and B.
	 */
	private int validacion = 0,citasDia,citasPerido;
	private Spinner sp_fecha, sp_hora;
	/**
	 * Code of the chosen specialty, set before action 5 and sent with every later query.
	 */
	private int idEspSeleccionada;
	private ArrayList<EspecialidadWS> especialidades;
	/**
	 * Backing lists for the spinners. Each holds the seleccione label as item 0, and its iniLista
	 * method replaces the list with a new object instead of clearing it.
	 */
	private ArrayList<String> fechas;
	private ArrayList<String> horas;
	private ArrayList<ProfesionalWS> profesionales;
	private ArrayAdapter<EspecialidadWS> adapterE;
	private ArrayAdapter<String> adapterF;
	private ArrayAdapter<String> adapterH;
	private ArrayAdapter<ProfesionalWS> adapterP;
	/**
	 * msjValidacion holds the one-letter code, A to H, of the check that failed in
	 * validacionSolicitud; onPostExecute maps it to a message.
	 */
	private String documentoProf, msjValidacion = "";
	private String fechaSelecionada, horaSeleccionada;
	/**
	 * Slot returned by consultarAgenda for action 9; popupConfirmar displays it and the action 8
	 * email reuses it.
	 */
	private AgendaAsistencialWS agendaSeleccionada;
	/**
	 * One progress dialog per running task, opened in onPreExecute and dismissed in onPostExecute.
	 */
	private ProgressDialog pDialogo;
	private TextView msjDeuda,msjHorario;
	private Button btn_solicitar,btn_cancelar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solicitar_cita);
		context = this;
		Bundle extras = getIntent().getExtras();
		// VALIDACION decides the screen: 4 fills the booking form, 3 hides the inputs and shows
		// the allowed request hours, and any other value leaves the layout as inflated.
		validacion = extras.getInt("VALIDACION");
		pws = extras.getParcelable("PARAMETRO");
		TextView txtEstudiante = (TextView) findViewById(R.id.estudiante);
		TextView txtEspecialidad = (TextView) findViewById(R.id.txt_especialidad);
		TextView txtProfesional = (TextView) findViewById(R.id.txt_profesional);
		TextView txtFecha = (TextView) findViewById(R.id.txt_fecha);
		TextView txtHora = (TextView) findViewById(R.id.txt_hora);
		msjDeuda = (TextView) findViewById(R.id.msj_deuda);
		msjHorario = (TextView) findViewById(R.id.msj_horario);
		btn_solicitar = (Button) findViewById(R.id.btn_solicitar);
		btn_cancelar = (Button) findViewById(R.id.btn_cancelar);
		radioModalidad = (RadioGroup)findViewById(R.id.modalidad);
		sp_especialidad = (Spinner) findViewById(R.id.sp_especialidad);
		sp_profesional = (Spinner) findViewById(R.id.sp_profesional);
		sp_fecha = (Spinner) findViewById(R.id.sp_fecha);
		sp_hora = (Spinner) findViewById(R.id.sp_hora);	
		msjHorario.setGravity(Gravity.CENTER);
		msjHorario.setPadding(5, 0, 5, 0);
		if(validacion == 4){
			radioModalidad.check(R.id.rdbPre);
			isPago = extras.getBoolean("IS_PAGO");
			isDeuda = extras.getBoolean("IS_DEUDA");
			// Runs after isPago is read, because mensajesInfo picks its banner from it.
			mensajesInfo();
			if(isDeuda){
				msjDeuda.setGravity(Gravity.CENTER);
				msjDeuda.setPadding(5, 0, 5, 0);
				msjDeuda.setTextColor(context.getResources().getColor(R.color.error_color));
				msjDeuda.setText(String.format(context.getResources().getString(R.string.label_msj_si_deuda)));
				msjDeuda.setBackgroundResource(R.color.bgr_error);
				msjDeuda.setVisibility(View.VISIBLE);
			}
			estudianteSesion = extras.getParcelable("ESTUDIANTE");
			especialidades = extras.getParcelableArrayList("ESPECILIDADES");
			txtEstudiante.setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());
			//ESPECIALIDADES
			adapterE = new ArrayAdapter<EspecialidadWS>(this,android.R.layout.simple_spinner_item,especialidades);
			adapterE.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_especialidad.setAdapter(adapterE);
			sp_especialidad.setOnItemSelectedListener(this);
			// Each downstream list starts as only its prompt item, so nothing past the specialty
			// can be chosen when the form opens.
			iniListaProfesionales();
			adapterP = new ArrayAdapter<ProfesionalWS>(this,android.R.layout.simple_spinner_item,profesionales);
			adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_profesional.setAdapter(adapterP);
			
			iniListaFechas();
			adapterF = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,fechas);
			adapterF.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_fecha.setAdapter(adapterF);
			
			iniListaHoras();
			adapterH = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,horas);
			adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_hora.setAdapter(adapterH);
			// One entry or fewer triggers the no-specialties popup, the same threshold the
			// prompt-led lists use in onPostExecute.
			if(especialidades.size() <= 1){
				popup(context.getResources().getString(R.string.label_msj_no_especialidades));
			}
		}else{
			if(validacion == 3){
				// Start and end hours arrive as hh:mm text and are shown again with an AM/PM
				// marker, so 07:00 becomes 07:00 AM. A parse failure is swallowed and leaves the
				// banner text unset.
				SimpleDateFormat sdfEntrada = new SimpleDateFormat("hh:mm");
				SimpleDateFormat sdfSalida = new SimpleDateFormat("hh:mm a");
				sp_especialidad.setVisibility(View.INVISIBLE);
				sp_profesional.setVisibility(View.INVISIBLE);
				sp_fecha.setVisibility(View.INVISIBLE);
				sp_hora.setVisibility(View.INVISIBLE);
				txtEspecialidad.setVisibility(View.INVISIBLE);
				txtProfesional.setVisibility(View.INVISIBLE);
				txtFecha.setVisibility(View.INVISIBLE);
				txtHora.setVisibility(View.INVISIBLE);
				msjHorario.setTextColor(context.getResources().getColor(R.color.error_color));
				msjHorario.setBackgroundResource(R.color.bgr_error);
				try {
					Date inicio = sdfEntrada.parse(pws.getHoraInicioSolicitudWeb());
					Date fin = sdfEntrada.parse(pws.getHoraFinSolicitudWeb());
					String ini = sdfSalida.format(inicio);
					String fn = sdfSalida.format(fin);
					msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_fuera_horario),ini,fn));
				} catch (Exception e) {
				}
			
			}	
		}
		// Professionals, dates and hours all depend on the modality that doInBackground reads from
		// this group, so any change resets the whole cascade through cancelar. The null and -1
		// guard skips a cleared group.
		radioModalidad.setOnCheckedChangeListener(new OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				if(rb != null && checkedId > -1){
					cancelar();
				}
			}
		});
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ayuda, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.salir) {
			popupSalir();
			return true;
		}
		if (id == R.id.ayuda) {
			popupAyuda();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Asks before logging out. On confirm it clears the MyPrefs preferences, starts LoginActivity,
	 * then calls finish on ModulosActivity.fa and on this activity.
	 */
	private void popupSalir(){
		final Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

		View vistaDialogo = inflater.inflate(R.layout.popop_ok_cancel,(ViewGroup)findViewById(R.id.layout_ok_cancel));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vistaDialogo);

		TextView txtMsj = (TextView)vistaDialogo.findViewById(R.id.txt_msj);   
		Button btnOk = (Button)vistaDialogo.findViewById(R.id.btn_ok);	
		Button btnCancelar = (Button)vistaDialogo.findViewById(R.id.btn_cancelar);


		btnOk.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar)); 

		btnOk.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View vista) {
				popDialog.dismiss();
				// Clear preferences file
				SharedPreferences preferences = getSharedPreferences("MyPrefs",0);
				Editor editor = preferences.edit();
				editor.clear();
				// commit writes synchronously, so the cleared preferences are stored before the
				// login screen is started.
				editor.commit();
				Intent b = new Intent().setClass(SolicitarCitaActivity.this,LoginActivity.class);
				startActivity(b);
				ModulosActivity.fa.finish();
				SolicitarCitaActivity.this.finish();
			}
		});	
		btnCancelar.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View vista) {
				popDialog.cancel();
			}
		});
		popDialog.show();
	}
	/**
	 * Shows this screen's help text in a single-button dialog.
	 */
	private void popupAyuda(){
		final Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View vistaDialogo = inflater.inflate(R.layout.help,(ViewGroup)findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vistaDialogo);

		TextView txtMsj = (TextView)vistaDialogo.findViewById(R.id.txt_msj);   
		Button btn_yes = (Button)vistaDialogo.findViewById(R.id.btn_yes);	
		
		btn_yes.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(context.getResources().getString(R.string.label_msj_ayuda_solicitar)); 

		btn_yes.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View vista) {
				popDialog.dismiss();
			}
		});		
		popDialog.show();
	}

	/**
	 * Styles msjHorario as success or error according to isPago; limpiarMsj and later request
	 * results overwrite it.
	 */
	private void mensajesInfo(){
		if(isPago){
			msjHorario.setTextColor(context.getResources().getColor(R.color.success_color));
			msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_si_salud)));
			msjHorario.setBackgroundResource(R.color.bgr_exito);
		}else{
			msjHorario.setTextColor(context.getResources().getColor(R.color.error_color));
			msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_no_salud)));
			msjHorario.setBackgroundResource(R.color.bgr_error);
		}
	}
	/**
	 * Empties both banners and hides the debt banner. It runs whenever a new selection starts a
	 * query or an hour is picked.
	 */
	private void limpiarMsj(){
		msjHorario.setText("");
		msjHorario.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		msjDeuda.setVisibility(View.GONE);
		msjDeuda.setText("");
		msjDeuda.setBackgroundResource(getResources().getColor(android.R.color.transparent));
	}
	/**
	 * Swaps in a new professional list holding only a prompt entry, with documento -1 and the
	 * seleccione label as its name. onItemSelected spots the prompt by comparing
	 * getSelectedItem().toString() with that label.
	 */
	private void iniListaProfesionales(){
		profesionales = new ArrayList<ProfesionalWS>();
		ProfesionalWS p = new ProfesionalWS();
		p.setDocumento("-1");
		p.setNombre(context.getResources().getString(R.string.label_seleccione));
		profesionales.add(0,p);
	}
	/**
	 * A new adapter is needed because iniListaProfesionales swaps in a new list object, which the
	 * old adapter still references. Rebinding also attaches this activity as the spinner's
	 * listener.
	 */
	private void actualizarProfesionales(){
		adapterP = new ArrayAdapter<ProfesionalWS>(this,android.R.layout.simple_spinner_item,profesionales);
		adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_profesional.setAdapter(adapterP);
		sp_profesional.setOnItemSelectedListener(this);
	}
	
	/**
	 * Prompt-only reset for dates; the label at index 0 is what onItemSelected tests for.
	 */
	private void iniListaFechas(){
		fechas = new ArrayList<String>();
		fechas.add(context.getResources().getString(R.string.label_seleccione));
	}
	/**
	 * Prompt-only reset for hours, matching iniListaFechas.
	 */
	private void iniListaHoras(){
		horas = new ArrayList<String>();
		horas.add(context.getResources().getString(R.string.label_seleccione));
	}
	
	/**
	 * Rebinds the date spinner to the current fechas list and attaches the listener, mirroring
	 * actualizarProfesionales.
	 */
	private void actualizarFechas(){
		adapterF = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,fechas);
		adapterF.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_fecha.setAdapter(adapterF);
		sp_fecha.setAdapter(adapterF);
		sp_fecha.setOnItemSelectedListener(this);
	}
	/**
	 * Rebinds the hour spinner to the current horas list and attaches the listener.
	 */
	private void actulizarHoras(){ 
		adapterH = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,horas);
		adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_hora.setAdapter(adapterH);
		sp_hora.setAdapter(adapterH);
		sp_hora.setOnItemSelectedListener(this);
	}
	
	/**
	 * Returns false when there is no active network or it is not connected. doInBackground then
	 * returns 1, and onPostExecute shows the connection failure popup without touching any list.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	/**
	 * Every case follows one rule. A real item stores its key, starts the task for the next list,
	 * hides the buttons and clears the banners. The prompt item resets the next list down to its
	 * prompt.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.sp_especialidad:
			if(!sp_especialidad.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				// Action 5 loads professionals for this specialty, the student's sede and gender,
				// and the checked modality.
				idEspSeleccionada = ((EspecialidadWS) parent.getItemAtPosition(position)).getCodigo();
				consultasSpinner task = new consultasSpinner();
				task.execute(5);
				visibilidadBtn();
				limpiarMsj();
			}else{
				iniListaProfesionales();
				actualizarProfesionales();
			}
			break;
		case R.id.sp_profesional:
			if(!sp_profesional.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				ProfesionalWS p = (ProfesionalWS)parent.getItemAtPosition(position);
				// documentoProf is sent with the date, hour, agenda and booking calls; tipoDocProf
				// is used only when booking.
				documentoProf = p.getDocumento();
				tipoDocProf = p.getTipoDocumento();
				consultasSpinner task = new consultasSpinner();
				task.execute(6);
				visibilidadBtn();
				limpiarMsj();
			}else{
				iniListaFechas();
				actualizarFechas();
			}
			break;
		case R.id.sp_fecha:
			if(!sp_fecha.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				try{
					// validacionSolicitud and onPostExecute later parse this text with the
					// d/MMM/yyyy pattern, so it must be in that form.
					fechaSelecionada = (String) parent.getItemAtPosition(position);
				}catch (Exception e) {
					e.printStackTrace();
				}
				consultasSpinner task = new consultasSpinner();
				task.execute(7);
				visibilidadBtn();
				limpiarMsj();
			}else{
				iniListaHoras();
				actulizarHoras();
			}
			break;
		case R.id.sp_hora:
			if(!sp_hora.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				// The hour is the last step, so no task runs here; this is the only place the
				// request and cancel buttons are shown.
				horaSeleccionada = (String) parent.getItemAtPosition(position);
				btn_solicitar.setVisibility(View.VISIBLE);
				btn_cancelar.setVisibility(View.VISIBLE);
				limpiarMsj();
			}else{
				visibilidadBtn();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Any change above the hour level calls this, so a request cannot be sent with an hour left
	 * over from an earlier selection.
	 */
	private void visibilidadBtn(){
		btn_solicitar.setVisibility(View.INVISIBLE);
		btn_cancelar.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Builds the date range for consultarFechasApertura's caller, action 6, walking the calendar
	 * from today until getDiasAperturaCitasWeb days are accepted and asking the holiday service
	 * about each day. Example: 3 days, same day included, Saturdays excluded, starting on a
	 * Friday. It accepts Friday, skips Saturday and Sunday, and accepts Monday and Tuesday, giving
	 * three dates joined by dashes. A service error ends the loop and returns the partial string;
	 * zero days returns an empty string.
	 */
	private String consultarFechasApertura() {
		ConexionWS conWS = new ConexionWS();
		int dias = pws.getDiasAperturaCitasWeb();
		Calendar a = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("d/MMM/yyyy");
		String rango = "";
		int i = 0;
		try {
			// Builds a "-" separated list of working days (no holidays, Saturdays only if enabled)
			// When the current date is excluded, the calendar starts one day later.
			if (!pws.getIncluyeFechaActual()) {
				a.add(Calendar.DATE, +1);
			}
			while (dias > i) {

				if (!conWS.invocarFestivo(sdf.format(a.getTime()), "validarFestivo")) {
					// A day counts when it is not a holiday and is either a weekday or a Saturday
					// with getIncluirSabado set; Sundays never count.
					if ((a.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
							&& pws.getIncluirSabado()== true)
							|| (a.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY
							&& a.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY)) {
						// Only the last accepted date is written without a trailing dash.
						if (dias - 1 == i) {
							rango = rango + sdf.format(a.getTime());
						} else {
							rango = rango + sdf.format(a.getTime()) + "-";
						}

						// i counts accepted days only, so skipped days do not shorten the range.
						i++;
					}
				}

				a.add(Calendar.DATE, 1);
			}
		} catch (Exception e) {
			System.out.print(e.getMessage());
		}

		return rango;

	}
	
	/**
	 * Layout button handler; action 9 validates and fetches the slot, and only onPostExecute opens
	 * the confirmation.
	 */
	public void solicitarCita(View view){
		consultasSpinner task = new consultasSpinner();
		task.execute(9);
	}
	
	/**
	 * Layout button handler that resets the form and clears both banners.
	 */
	public void cancelarCita(View view){
		cancelar();
		limpiarMsj();
	}
	
	/**
	 * Returns the form to its opening state: the specialty prompt, each downstream list reduced to
	 * its prompt and rebound, and the buttons hidden. It also runs on a modality change and after
	 * a successful booking.
	 */
	private void cancelar(){
		sp_especialidad.setSelection(0);
		iniListaProfesionales();
		actualizarProfesionales();
		iniListaProfesionales();
		actualizarProfesionales();
		iniListaFechas();
		actualizarFechas();
		iniListaHoras();
		actulizarHoras();
		visibilidadBtn();
	}
	
	/**
	 * Requires agendaSeleccionada from action 9. Modality P shows as PRESENCIAL and any other
	 * value as REMOTO. Only the confirm button starts action 8, so cancelling the dialog books
	 * nothing.
	 */
	private void popupConfirmar() {
		final Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vistaDialogo = inflater.inflate(R.layout.validacion_solicitar, (ViewGroup) findViewById(R.id.layout_dialog));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vistaDialogo);

		TextView txtModalidad = (TextView) vistaDialogo.findViewById(R.id.txtModalidad);
		TextView txtEspecialidad = (TextView) vistaDialogo.findViewById(R.id.txtEspecialidad);
		TextView txtProfesional = (TextView) vistaDialogo.findViewById(R.id.txtProfesional);
		TextView txtFecha = (TextView) vistaDialogo.findViewById(R.id.txtFecha);
		TextView txtHora = (TextView) vistaDialogo.findViewById(R.id.txtHora);
		TextView txtConsultorio = (TextView) vistaDialogo.findViewById(R.id.txtConsultorio);
		TextView txtUbicacion = (TextView) vistaDialogo.findViewById(R.id.txtUbicacion);
		Button btnConfirmar = (Button) vistaDialogo.findViewById(R.id.btn_confirmar);
		Button btnCancelar = (Button) vistaDialogo.findViewById(R.id.btn_cancelar);
		
		txtModalidad.setText((agendaSeleccionada.getModalidad().equals("P")?"PRESENCIAL":"REMOTO"));
		txtEspecialidad.setText(agendaSeleccionada.getEspecialidad());
		txtProfesional.setText(agendaSeleccionada.getProfesional());
		txtFecha.setText(agendaSeleccionada.getFecha());
		txtHora.setText(agendaSeleccionada.getHora());
		txtConsultorio.setText(agendaSeleccionada.getConsultorio()+"-"+agendaSeleccionada.getNombreCon());
		txtUbicacion.setText(agendaSeleccionada.getUbicacion());

		btnConfirmar.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View vista) {
				popDialog.dismiss();
				consultasSpinner task = new consultasSpinner();
			 	task.execute(8);
			}
		});
		btnCancelar.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View vista) {
				popDialog.cancel();
			}
		});
		popDialog.show();
	}
	
	/**
	 * Runs on the background thread and stops at the first limit reached, recording its code in
	 * msjValidacion. The order is weekly total (A), weekly per specialty (B), daily total (C) and
	 * daily per specialty (D). Next come the share checks for dates other than now (E, F, or H
	 * when no percentage), and finally slot concurrency (G). A null count skips its check; a null
	 * listResp returns false without setting a code.
	 */
	private boolean validacionSolicitud() throws Exception{
		SimpleDateFormat sdf = new SimpleDateFormat("d/MMM/yyyy");
		ConexionWS conWS = new ConexionWS();
		int concurrencia, concurrenciaEsp;
		msjValidacion = "";
		// Entries 0 to 3 give citasDia, citasPerido and the two concurrency values used in the
		// final check. A reply with fewer than four entries throws out of this method.
		List<Integer> listResp = conWS.invocarEspecialidadSede(idEspSeleccionada,estudianteSesion.getCodigoSede(),"consultarEspecilialidadSede");
		Integer citasGlobal = 0, citasEspecialidad = 0;
		if(listResp != null){			
			citasDia= listResp.get(0);
			citasPerido = listResp.get(1);
		    concurrencia = listResp.get(2);
		    concurrenciaEsp = listResp.get(3);
			//VALIDAR AGENDA SEMANAL GLOBAL ESTUDIANTE
			citasGlobal = conWS.invocarAgendaSemanalEst(fechaSelecionada,estudianteSesion.getCodigoEstudiante(),estudianteSesion.getCodigoSede(),idEspSeleccionada,1,"validarAgendaSemanalEstudiante");
    		if(citasGlobal != null){
    			// Reaching the limit already fails; with a limit of 3 and 3 counted, the result is
    			// A.
    			if(citasGlobal >= pws.getTotalCitasPerido()){
    				msjValidacion = "A";
    				return false;
    			}
    		}
    		//VALIDAR AGENDA SEMANAL ESTUDIANTE
    		citasEspecialidad = conWS.invocarAgendaSemanalEst(fechaSelecionada,estudianteSesion.getCodigoEstudiante(),estudianteSesion.getCodigoSede(),idEspSeleccionada,2,"validarAgendaSemanalEstudiante");
    		if(citasEspecialidad != null){
    			if(citasEspecialidad >= citasPerido){
    				msjValidacion = "B";
    				return false;
    			}	
    		}
		    //VALIDAR AGENDA DIARIA ESTUDIANTE
		    citasGlobal = conWS.invocarAgendaDiaOEspecialidadOTipo(fechaSelecionada,estudianteSesion.getCodigoSede(),estudianteSesion.getCodigoEstudiante(),idEspSeleccionada,1,1,"validarAgendaDiaOEspecialidadOTipo");
    		if(citasGlobal != null){
    			// Like the other checks, this daily total check fails on reaching getTotalCitasDia.
    			if(citasGlobal >= pws.getTotalCitasDia()){
    				msjValidacion = "C";
    				return false;
    			}
    		}
    		citasEspecialidad = conWS.invocarAgendaDiaOEspecialidadOTipo(fechaSelecionada,estudianteSesion.getCodigoSede(),estudianteSesion.getCodigoEstudiante(),idEspSeleccionada,2,1,"validarAgendaDiaOEspecialidadOTipo");
    		if(citasEspecialidad != null){
    			if(citasEspecialidad >= citasDia){
    				msjValidacion = "D";
    				return false;
    			}	
    		}
    		
    		// The share checks run whenever the parsed selected date differs from today's date.
    		if(sdf.parse(fechaSelecionada).compareTo(sdf.parse(sdf.format(new Date()))) != 0){
    			porcentaje = conWS.invocarPorcentaje(idEspSeleccionada,estudianteSesion.getCodigoSede(),1,"consultarPorcentaje");
    			// A missing or zero percentage rejects with H instead of skipping the share
    			// checks.
    			if(porcentaje != null && porcentaje.getPorcentaje() != 0){
    				citasEspecialidad = conWS.invocarAgendaDiaOEspecialidadOTipo(fechaSelecionada,estudianteSesion.getCodigoSede(),estudianteSesion.getCodigoEstudiante(),idEspSeleccionada,3,1,"validarAgendaDiaOEspecialidadOTipo");
    				if(citasEspecialidad != null){
    					if(citasEspecialidad >= pws.getCitasWebDia()){
    						msjValidacion = "E";
    						return false;
    					}	
    				}
    				citasGlobal = conWS.invocarCantidadCitasEspecialidad(fechaSelecionada,estudianteSesion.getCodigoSede(),idEspSeleccionada,1,1,"cantidadCitasEspecialidad");
    				citasEspecialidad = conWS.invocarCantidadCitasEspecialidad(fechaSelecionada,estudianteSesion.getCodigoSede(),idEspSeleccionada,2,1,"cantidadCitasEspecialidad");
    				if(citasGlobal != null && porcentaje != null && citasEspecialidad != null){
    					// Uses integer arithmetic. With a first count of 40 and a 25 percent
    					// share, 40*25/100 is 10, plus 1 gives 11, so F is returned once the
    					// second count reaches 11.
    					if(((citasGlobal*porcentaje.getPorcentaje())/100)+1  <= citasEspecialidad){
    						msjValidacion = "F";
    						return false;
    					}
    				}
    			}else{
    				msjValidacion = "H";
    				return false;
    			}
    		}
    		
    		//VALIDAR EXISTENCIA DE CITAS CONCURRENTES
    		boolean valido = conWS.invocarConcurrenciaCitas(fechaSelecionada,horaSeleccionada,estudianteSesion.getCodigoEstudiante(),documentoProf, estudianteSesion.getCodigoSede(), concurrencia, concurrenciaEsp, "consultarCitasConcurrencia");
    		if(!valido){
    			msjValidacion = "G";
    			return valido;
    		}
    		return true;
		}
		return false; 
	}
	
	/**
	 * One-button message dialog used for empty-list and connection-failure notices.
	 */
	private void popup(String msj){
		final Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View vistaDialogo = inflater.inflate(R.layout.popup_ok,(ViewGroup)findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vistaDialogo);
		TextView txtMsj = (TextView)vistaDialogo.findViewById(R.id.txt_msj);   
		Button btn_yes = (Button)vistaDialogo.findViewById(R.id.btn_yes);	
		txtMsj.setText(msj); 

		btn_yes.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View vista) {
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}
	
	/**
	 * Action codes passed to execute: 5 professionals, 6 dates, 7 hours, 9 validate and fetch the
	 * slot, 8 book and email. doInBackground fills the shared lists or flags and returns the same
	 * code, so onPostExecute knows which result to show. An exception is printed and the code is
	 * still returned, leaving lists with whatever was added before the failure.
	 */
	private class consultasSpinner extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected void onPreExecute() {
			// The dialog is made non-cancelable, so the user waits for each query to finish.
			pDialogo = new ProgressDialog(context);
			pDialogo.show();
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);
		}
		@Override
		protected Integer doInBackground(Integer... codigo) {
			int accion = codigo[0];
			try {
				if (!isNetworkAvailable()) {
					return 1;
				} else {
					ConexionWS conWS = new ConexionWS();
					 // Modality is R when the remote button is checked, and P otherwise, including
					 // when nothing is checked.
					 String modalidad;
					 if(radioModalidad.getCheckedRadioButtonId() == R.id.rdbRem)
						 modalidad = "R";
					 else
						 modalidad = "P";
					 if(accion == 5){
						 // The list is reset before the call, so a null reply leaves only the
						 // prompt and onPostExecute reports that there are no professionals.
						 iniListaProfesionales();
						 ArrayList<ProfesionalWS> listaProf = conWS.invocarProfesionales(modalidad,idEspSeleccionada,estudianteSesion.getCodigoSede(),estudianteSesion.getGenero(),"consultarProfesionales");
						 if(listaProf != null){
						     profesionales.addAll(listaProf);	 
						 }
					 }else if(accion == 6){
						 iniListaFechas();
						 String rangoFechas = consultarFechasApertura();
						 // An empty range skips the service call and leaves only the prompt.
						 if(!rangoFechas.equals("")){
							 ArrayList<String> listaFechas = conWS.invocarFechasDisponibles(modalidad,idEspSeleccionada,documentoProf,estudianteSesion.getCodigoSede(),rangoFechas,"consultarFechasDisponibles");
							 // A null reply makes addAll throw; the outer catch then leaves fechas
							 // with only the prompt, which onPostExecute reports as no dates.
							 fechas.addAll(listaFechas);
						 }
					 }else if(accion == 7){
						 iniListaHoras();
					     ArrayList<String> listaHoras = conWS.invocarHorasDisponibles(modalidad,idEspSeleccionada,fechaSelecionada,documentoProf,estudianteSesion.getCodigoSede(),"consultarHorasDisponibles");
					     // A null reply ends the same way: only the prompt remains and the
					     // no-hours popup follows.
					     horas.addAll(listaHoras);
					 }else if(accion == 9){
						// agendaSeleccionada is fetched only when every check passes; otherwise it
						// stays null, and onPostExecute shows the failure message instead.
						valido = false;
						agendaSeleccionada = null;
						valido = validacionSolicitud();
						if(valido){
							agendaSeleccionada = conWS.invocarAgenda(modalidad, idEspSeleccionada, documentoProf, fechaSelecionada, horaSeleccionada,"consultarAgenda");
						}
					}else if(accion == 8){
						// Books the slot with the selections stored by the earlier steps, together
						// with the student's program and identification data.
						modifico = false;
						modifico = conWS.invocarModificarCita(horaSeleccionada, fechaSelecionada, tipoDocProf, documentoProf, idEspSeleccionada, estudianteSesion.getCodigoEstudiante(), estudianteSesion.getCodigoPrograma(), estudianteSesion.getTipoIdentificacion(), estudianteSesion.getIdentificacion(),0,"asignarCita");
						// The email reuses agendaSeleccionada from action 9, so it describes the
						// slot shown in the confirmation dialog.
						if(modifico){
							String moda = (modalidad.equals("R")?"REMOTO":"PRESENCIAL");
							Mail m = new Mail("notificaciones@correo.example", "YOUR_MAIL_PASSWORD");
							String[] toArr = {estudianteSesion.getEmail()};
							m.set_to(toArr);
							m.set_from("notificaciones@correo.example");
							m.set_subject("Sistema de Recordatorios Citas M\u00e9dico Asistenciales");
							String body = "";
							body += " <html><body>";
							body += "<div>"+"<p>Apreciado/a "+" "+estudianteSesion.getNombreCompleto()+" <br></p>";
							body += "Ha <strong>SOLICITADO</strong> la siguiente cita: <br>\t<br>";
							body += "<table style='margin-left:20px;'><tbody><tr><td><span style='margin-left:20px;'> Especialidad: </span></td>";
							body += "<td><span style='font-size:14px;font-style:italic;'>"+agendaSeleccionada.getEspecialidad()+"</span></td>";
							body += "</tr><tr><td><span style='margin-left:20px;'>Profesional: </span></td>";
							body += "<td><span style='font-size:14px;font-style:italic;'> "+agendaSeleccionada.getProfesional()+"</span></td>";
							body += "</tr><tr><td><span style='margin-left:20px;'> Fecha:</span></td>";
							body += "<td><span style='font-size:14px;font-style:italic;'> "+agendaSeleccionada.getFecha()+"</span></td>";
							body += "</tr><tr><td><span style='margin-left:20px;'>Hora: </span></td>";
							body += "<td><span style='font-size:14px;font-style:italic;'> "+agendaSeleccionada.getHora()+"</span></td>";
							body += "</tr><tr><td><span style='margin-left:20px;'>Modalidad de consulta: </span></td>";
							body += "<td><span style='font-size:14px;font-style:italic;'> "+moda+"</span></td>";
							body += "</tr><tr><td><span style='margin-left:20px;'>Consultorio: </span></td>";
							body += "<td><span style='font-size:14px;font-style:italic;'>"+agendaSeleccionada.getConsultorio()+"-"+agendaSeleccionada.getNombreCon()+"</span></td>";
							body += "</tr><tr><td><span style='margin-left:20px;'>Ubicacion: </span></td>";
							body += "<td><span style='font-size:14px;font-style:italic;'>"+agendaSeleccionada.getUbicacion()+"</span></td>";
							// Remote appointments get an extra tutorial row in the table.
							if(modalidad.equals("R")){
								body += "</tr><tr><td><span style='margin-left:20px;'>Tutorial: </span></td>";
								body += "<td><div style='color:#2E2E2E;font-size:14px;text-indent:20px;'><a href='https://www.youtube.com/watch?v=bz8QaPzjJWk' target='_blank' rel='noopener noreferrer' data-auth='NotApplicable' style='color:blue;font-size:14px;font-weight:bold;' id='LPlnk148019'>"+" "+"https://www.youtube.com/watch?v=bz8QaPzjJWk"+" ";
								body += "</a><div id='LPBorder_GTaHR0cHM6Ly93d3cueW91dHViZS5jb20vd2F0Y2g:dj1iejhRYVB6akpXaw..' class='LPBorder376853' contenteditable='false' style='width: 100%; margin-top: 16px; margin-bottom: 16px; position: relative; max-width: 800px; min-width: 424px;'><table id='LPContainer376853' role='presentation' style='padding: 12px; width: 100%; border-width: 1px; border-style: solid; border-color: rgb(200, 200, 200); border-radius: 2px;'><tr valign='top' style='border-spacing: 0px;'><td><div id='LPImageContainer376853' style='position: relative; margin-right: 12px; height: 180px; overflow: hidden; width: 240px;'><a target='_blank' id='LPImageAnchor376853' href='https://www.youtube.com/watch?v=bz8QaPzjJWk'><img id='LPThumbnailImageId376853' alt='' src='https://i.ytimg.com/vi/bz8QaPzjJWk/hqdefault.jpg' height='180' style='display: block;' width='240'></a></div></td><td style='width: 100%;'><div id='LPTitle376853' style='font-size: 21px; font-weight: 300; margin-right: 8px; font-family: wf_segoe-ui_light, &quot;Segoe UI Light&quot;, &quot;Segoe WP Light&quot;, &quot;Segoe UI&quot;, &quot;Segoe WP&quot;, Tahoma, Arial, sans-serif; margin-bottom: 12px;'><a target='_blank' id='LPUrlAnchor376853' href='https://www.youtube.com/watch?v=bz8QaPzjJWk' style='text-decoration: none; color: var(--themePrimary);'>"+"Asistir a una cita - YouTube"+"</a></div><div id='LPDescription376853' style='font-size: 14px; max-height: 100px; color: rgb(102, 102, 102); font-family: wf_segoe-ui_normal, &quot;Segoe UI&quot;, &quot;Segoe WP&quot;, Tahoma, Arial, sans-serif; margin-bottom: 12px; margin-right: 8px; overflow: hidden;'>This feature is not available right now. Please try again later.</div><div id='LPMetadata376853' style='font-size: 14px; font-weight: 400; color: rgb(166, 166, 166); font-family: wf_segoe-ui_normal, &quot;Segoe UI&quot;, &quot;Segoe WP&quot;, Tahoma, Arial, sans-serif;'>www.youtube.com</div></td></tr></table></div></div>";
								body += "</td></tr>";
							}
							body += "</tbody></table><br>";
							
							body += "<p>Estimado(a) estudiante.</p>";
							body += "<p><br>Por favor recuerde que si no puede asistir a su cita, tiene hasta <font color='red'><u><strong>2 horas antes de la hora programada para cancelarla</strong></u></font>,de lo contrario el sistema le generar&#225 una multa por inasistencia.</p>";
							body += "<p><br>Acceda a nuestra app m&#243vil descarg&#225ndola de la siguiente direcci&#243n:</p>";
							body += "<p><span>https://www.portal.example/apps/movil.html</span></p>";
							body += "<p>&nbsp;</p><p>Esta aplicaci&#243n permite acceder a los servicios de :</p>";
							body += "<p><font color='#C706E5'>1. Solicitud y cancelaci&#243n de las citas de los servicios integrales de salud de Bienestar Estudiantil (Medicina,odontolog&#237a,psicolog&#237a,trabajo social,PYP,psiquiatria,nutrici&#243n etc.)</font></p>";
							body += "<p><font color='#C706E5'>2. Servicio de Comedores (Inscripci&#243n,Excusas,programaci&#243n del servicio)</font></p>";
							body += "<p><font color='#C706E5'>3. Beneficios universitarios (Residencias universitaria, Apoyo de sostenimiento Femenino)</font></p>";
							body += "<p><font color='#C706E5'>4.Sistema de Apoyo a la Excelencia acad&#233mica(SEA) por medio del cual se pueden postular como Tutores o beneficiarios a los programas asociados (PAMRA,ASAE,MIDAS,FPC,etc.)</font></p>";
							body += "<p>&nbsp;</p><br><br><p>Cordialmente,</p><br><p>INSTITUCION EJEMPLO<br> DIVISION BIENESTAR ESTUDIANTIL </p></div>";
							body += " </body></html>";
							m.setBody(body);
							// If sending throws, the outer catch runs after modifico is already
							// true, so the screen still reports a successful booking.
							m.send();
						}
					}
				}
			} catch (Exception e) {
				System.out.print(e.getMessage());
			}
			return accion;
		}
		@Override
		protected void onPostExecute(Integer accion) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialogo.dismiss();
			 // Both codes show the connection failure popup and leave the lists unchanged.
			 if(accion == 1 || accion == 2){
				 popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			 }			
			 else if(accion == 5){
				 // Rebinding after the list swap is what makes the new entries visible; a size of
				 // one means only the prompt came back.
				 actualizarProfesionales();
				 if(profesionales.size() <= 1){
					 popup(context.getResources().getString(R.string.label_msj_no_profesionales));
				 }
			 }else if(accion == 6){
				 actualizarFechas();
				 if(fechas.size() <= 1){
					 popup(context.getResources().getString(R.string.label_msj_no_fechas));
				 }
			 }else if(accion == 7){
				 actulizarHoras();
				 if(horas.size() <= 1){
					 popup(context.getResources().getString(R.string.label_msj_no_horas));
				 }
			 }else if(accion == 9){
				 if(valido){
					 // A null slot after validation passed is reported as a connection failure.
					 if(agendaSeleccionada != null){
						 popupConfirmar();
					 }else{
						 popup(context.getResources().getString(R.string.label_msj_fallo_cox));
					 }
						 
				 }else{
					 // The week bounds in messages A and B come from the selected date. Calendar
					 // numbers Sunday as 1, so a Wednesday (4) moves back 2 days to Monday and
					 // forward 3 days to Saturday.
					 SimpleDateFormat sdf = new SimpleDateFormat("d/MMM/yyyy");
					 Calendar inicioSemana = Calendar.getInstance();
					 Calendar finSemana = Calendar.getInstance();	
					 Calendar fechaCal = Calendar.getInstance();
						try {
							fechaCal.setTime(sdf.parse(fechaSelecionada));
							inicioSemana.setTime(sdf.parse(fechaSelecionada));
							finSemana.setTime(sdf.parse(fechaSelecionada));
							inicioSemana.add(Calendar.DAY_OF_MONTH, (2-fechaCal.get(Calendar.DAY_OF_WEEK)));//RESTAR SI NECESARIO
							finSemana.add(Calendar.DAY_OF_MONTH, (7-fechaCal.get(Calendar.DAY_OF_WEEK)));//AÑADIR SI NECESARIO
						 	msjHorario.setBackgroundResource(R.color.bgr_error);
						 	msjHorario.setTextColor(context.getResources().getColor(R.color.error_color));
							// Each code from validacionSolicitud picks its message and fills it
							// with the limit, the specialty shown in the spinner, or the selected
							// date and hour.
							if(msjValidacion.equals("A")){								
								msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_A),pws.getTotalCitasPerido().toString(),sdf.format(inicioSemana.getTime()),sdf.format(finSemana.getTime())));
							}else if(msjValidacion.equals("B")){
								msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_B),sp_especialidad.getSelectedItem(),Integer.toString(citasPerido),sdf.format(inicioSemana.getTime()),sdf.format(finSemana.getTime())));
							}else if(msjValidacion.equals("C")){
								msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_C),pws.getTotalCitasDia().toString()));
							}else if(msjValidacion.equals("D")){
								msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_D),sp_especialidad.getSelectedItem(),Integer.toString(citasDia),fechaSelecionada));
							}else if(msjValidacion.equals("E")){
								msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_E),porcentaje.getNombre(),pws.getCitasWebDia().toString()));
							}else if(msjValidacion.equals("F")){
								msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_F),porcentaje.getNombre()));
							}else if(msjValidacion.equals("G")){
								msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_G),fechaSelecionada,horaSeleccionada));
							}else if(msjValidacion.equals("H")){
								msjHorario.setText(context.getResources().getString(R.string.label_msj_H));
							}else{
								popup(context.getResources().getString(R.string.label_msj_fallo_cox));
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
			 }else if(accion == 8){
				 // After a booking the form is reset and rdbPre is checked again. check fires the
				 // group listener, and so reruns cancelar, only when the checked button actually
				 // changes.
				 if(modifico){
					 msjHorario.setTextColor(context.getResources().getColor(R.color.success_color));
					 msjHorario.setText(String.format(context.getResources().getString(R.string.msj_exito_reserva)));
					 msjHorario.setBackgroundResource(R.color.bgr_exito);
					 cancelar();			 
					 radioModalidad.check(R.id.rdbPre);
				 }else{
					 // On failure, action 7 reloads the hours so the list reflects the service's
					 // current availability, and the failure banner is shown.
					 consultasSpinner task = new consultasSpinner();
					 task.execute(7);

					 msjHorario.setTextColor(context.getResources().getColor(R.color.error_color));
					 msjHorario.setText(String.format(context.getResources().getString(R.string.msj_fallido_reserva)));
					 msjHorario.setBackgroundResource(R.color.bgr_error);
				 }
			}
		}
	}
}
