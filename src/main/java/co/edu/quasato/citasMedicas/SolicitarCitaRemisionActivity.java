/*
 * Runs the screen where a student books the appointment for a referral, picking a specialty, then
 * a professional, a date and an hour in four chained spinners. With VALIDACION 4 it builds the
 * form; with VALIDACION 3 it only shows the allowed request hours. Each spinner choice stores its
 * key in a field and starts a Consultas task with an operation code, which queries ConexionWS in
 * the background and refills the next list in onPostExecute. Booking must run in order: code 9
 * checks the quota rules and loads the agenda, the confirmation dialog then starts code 8, which
 * assigns the slot, updates the referral state and emails the student. Back navigation goes
 * through RegistroRemisionesActivity.group.
 */
package co.edu.quasato.citasMedicas;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SolicitarCitaRemisionActivity  extends Activity  implements AdapterView.OnItemSelectedListener{
	private Context context;
	private RadioGroup modalidad;
	private ParametrosWS pws;
	private EstudianteUisWs estudianteSesion;
	private Spinner sp_especialidad;
	private Spinner sp_profesional;
	private Spinner sp_fecha;
	private Spinner sp_hora;
	private ArrayList<EspecialidadWS>  especialidades;
	private ArrayList<String> fechas;
	private ArrayList<String> horas;
	private ArrayList<ProfesionalWS> profesionales;
	private AgendaAsistencialWS agendaSeleccionada; 
	private ArrayAdapter<EspecialidadWS> adapterE;
	private ArrayAdapter<ProfesionalWS> adapterP;
	private ArrayAdapter<String> adapterF;
	private ArrayAdapter<String> adapterH;
	/**
	 * Code of the specialty picked in sp_especialidad, used by the professional, date, hour,
	 * agenda and assignment queries.
	 */
	private Integer especialidadSel;
	private String documentoProf;
	private Integer tipoDocProf;
	/**
	 * Date text as listed by the web service, parsed elsewhere with the pattern d/MMM/yyyy to
	 * compute week bounds and to compare with today.
	 */
	private String fechaSelecionada;
	private String horaSeleccionada;
	/**
	 * Result of the assignment call in operation 8, read in onPostExecute to choose between
	 * success and retry.
	 */
	private boolean modifico;
	private LinearLayout unBoton;
	private LinearLayout dosBoton;
	/**
	 * Per-day limit read from the specialty-site lookup, shown in message D.
	 */
	private int citasDia;
	/**
	 * Per-period limit from the same lookup, shown in message B.
	 */
	private int citasPerido;
	private TextView msjDeuda;
	private TextView msjHorario;
	/**
	 * Percentage rule loaded during validation, kept so messages E and F can show its name.
	 */
	private PorcentajeWS porcentaje;
	/**
	 * Screen mode from the intent: 4 builds the booking form, 3 shows the out-of-hours notice,
	 * other values leave both layouts as the XML sets them.
	 */
	private int validacion=0;
	private boolean valido;
	/**
	 * Letter of the first quota rule that failed (A to H), chosen in validacionSolicitud and
	 * turned into text in onPostExecute.
	 */
	private String msjValidacion="";
	private boolean isDeuda;
	private boolean isPago;
	private EspecialidadWS especialidadCita;
	/**
	 * Referral sequence number, sent with the assignment and with the referral state update.
	 */
	private Integer consecutivo;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solicitar_cita_remision);
		context=this;
		TextView estudiante=(TextView)findViewById(R.id.estudiante);
		Bundle bundle = getIntent().getExtras();
		// Every later branch depends on this value, so it is read before any view is set up.
		validacion=bundle.getInt("VALIDACION");
		pws=bundle.getParcelable("PARAMETRO");
		estudianteSesion=bundle.getParcelable("ESTUDIANTE");
		estudiante.setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());
		if(validacion==4){
			especialidades=new ArrayList<EspecialidadWS>();
			isPago=bundle.getBoolean("IS_PAGO");
			isDeuda=bundle.getBoolean("IS_DEUDA");
			especialidadCita=bundle.getParcelable("ESPECIALIDAD");
			ArrayList<EspecialidadWS>  especialidadesEqui=bundle.getParcelableArrayList("ESPECIALIDADESEQUI");
			consecutivo=bundle.getInt("CONSECUTIVO");
			// The referral's own specialty goes first, so it is the initially selected item,
			// followed by any equivalent specialties passed in.
			especialidades.add(especialidadCita);
			if(especialidadesEqui!=null && especialidadesEqui.size()>0){especialidades.addAll(especialidadesEqui); }
			LinearLayout layoutSolicitar=(LinearLayout) findViewById(R.id.layoutSolicitar);
			layoutSolicitar.setVisibility(View.VISIBLE);
			unBoton=(LinearLayout)findViewById(R.id.unoBoton);
			dosBoton=(LinearLayout)findViewById(R.id.dosBoton);
			unBoton.setVisibility(View.VISIBLE);
			msjDeuda=(TextView)findViewById(R.id.msj_deuda);
			msjHorario=(TextView)findViewById(R.id.msj_horario);
			modalidad=(RadioGroup)findViewById(R.id.modalidad);	
			sp_especialidad=(Spinner)findViewById(R.id.sp_especialidad);
			sp_profesional=(Spinner)findViewById(R.id.sp_profesional);
			sp_fecha=(Spinner)findViewById(R.id.sp_fecha);
			sp_hora=(Spinner)findViewById(R.id.sp_hora);
			
			msjHorario.setGravity(Gravity.CENTER);
			msjHorario.setPadding(5,0,5,0);
		
			msjDeuda.setGravity(Gravity.CENTER);
			msjDeuda.setPadding(5,0,5,0);
			mensajesInfo();
			// Debt notice is set only when flagged; otherwise the banner keeps the layout's text
			// until limpiarMsj clears it.
			if(isDeuda){
				msjDeuda.setTextColor(context.getResources().getColor(R.color.error_color));
				msjDeuda.setText(String.format(context.getResources().getString(R.string.label_msj_si_deuda)));
				
			}
			// Checked before the listener is attached below, so the default presential choice does
			// not trigger cancelar.
			modalidad.check(R.id.rdbPre);
			
		    adapterE = new ArrayAdapter<EspecialidadWS>(this, android.R.layout.simple_spinner_item,especialidades);
			adapterE.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_especialidad.setAdapter(adapterE);
			sp_especialidad.setOnItemSelectedListener(this);
			
			// Professional, date and hour lists start with only the "select" placeholder until
			// their queries fill them.
			iniListaProfesionales();
			adapterP = new ArrayAdapter<ProfesionalWS>(this, android.R.layout.simple_spinner_item,profesionales);
			adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_profesional.setAdapter(adapterP);
			sp_profesional.setOnItemSelectedListener(this);
			
			iniListaFechas();
			adapterF = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,fechas);
			adapterF.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// No selection listener is set on sp_fecha or sp_hora here; actualizarFechas and
			// actulizarHoras attach it when the lists are rebuilt.
			sp_fecha.setAdapter(adapterF);
			
			iniListaHoras();
			adapterH = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,horas);
			adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_hora.setAdapter(adapterH);
			
			// Availability queries depend on the chosen modality, so switching it resets the
			// professional to the placeholder and empties dates and hours.
			modalidad.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton rb = (RadioButton)group.findViewById(checkedId);
					// checkedId is -1 when the group is cleared, which must not trigger a reset.
					if(null != rb && checkedId > -1){
						cancelar();
					}
				}
			});
			
		}
		
		else  if(validacion==3){
			// Both patterns use the 12-hour hh field; the second appends the AM/PM marker, so a
			// stored "08:00" is shown as "08:00" plus the locale's AM marker.
			DateFormat formatoHora = new SimpleDateFormat ("hh:mm");
			DateFormat formatoAP = new SimpleDateFormat ("hh:mm a");
			LinearLayout layoutHorario=(LinearLayout) findViewById(R.id.layoutHorario);
			layoutHorario.setVisibility(View.VISIBLE);
			msjHorario=(TextView)findViewById(R.id.msj_horario1);
			msjHorario.setGravity(Gravity.CENTER);
			msjHorario.setPadding(5,0,5,0);
			msjHorario.setTextColor(context.getResources().getColor(R.color.error_color));
			msjHorario.setBackgroundResource(R.color.bgr_error);
			try{
				// A parse failure is only printed, leaving the banner with its error colours but
				// no text.
				Date horaInicio=formatoHora.parse(pws.getHoraInicioSolicitudWeb());
				Date horaFin=formatoHora.parse(pws.getHoraFinSolicitudWeb());
				String horaIni=formatoAP.format(horaInicio);
				String horaFinal=formatoAP.format(horaFin);
				msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_fuera_horario),horaIni,horaFinal));
				
			}catch(Exception e ){e.printStackTrace();}
			
		}
	}
	
	private void popup(String msj){
		// The dialog is built on getParent(), the hosting activity's context, since this activity
		// runs inside a parent group.
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View vista = inflater.inflate(R.layout.popup_ok, (ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vista);
		final TextView mensaje = (TextView) vista.findViewById(R.id.txt_msj);
		final Button  aceptar = (Button) vista.findViewById(R.id.btn_yes);
		mensaje.setText(msj);
		aceptar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});	
		popDialog.show();
	}

	
	/**
	 * Sets the top banner to success colours when the student is flagged as paid, otherwise to
	 * error colours with the "no" message.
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
	 * Replaces the list object with one holding only a placeholder whose document is "-1";
	 * onItemSelected recognises the placeholder by comparing the item's text with
	 * label_seleccione.
	 */
	private void iniListaProfesionales(){
		profesionales = new ArrayList<ProfesionalWS>();
		ProfesionalWS p= new ProfesionalWS();
		p.setDocumento("-1");
		p.setNombre(context.getResources().getString(R.string.label_seleccione));
		profesionales.add(0,p);
	}
	/**
	 * Creates a new list, so an adapter built on the old list no longer sees it until
	 * actualizarFechas wraps the new one.
	 */
	private void iniListaFechas(){
		fechas = new ArrayList<String>();
		fechas.add(context.getResources().getString(R.string.label_seleccione));
	}
	
	private void iniListaHoras(){
		horas = new ArrayList<String>();
		horas.add(context.getResources().getString(R.string.label_seleccione));
	}
	
	/**
	 * A new adapter is needed because iniListaFechas swaps the list object instead of clearing it;
	 * the listener is attached here so later date picks are handled.
	 */
	private void actualizarFechas(){
		 adapterF = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,fechas);
		 adapterF.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 sp_fecha.setAdapter(adapterF);
		 sp_fecha.setOnItemSelectedListener(this);
	}
	/**
	 * Same rebuild for hours; selecting an hour is what reveals the request/cancel buttons.
	 */
	private void actulizarHoras(){
		 adapterH = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,horas);
		 adapterH.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 sp_hora.setAdapter(adapterH);
		 sp_hora.setOnItemSelectedListener(this);
	}
	private void actualizarProfesionales(){
		adapterP =new ArrayAdapter<ProfesionalWS>(this, android.R.layout.simple_spinner_item,profesionales);
		adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_profesional.setAdapter(adapterP);
		sp_profesional.setOnItemSelectedListener(this);
	}
	
	/**
	 * Called after each real selection so a previous validation message does not stay under new
	 * choices.
	 */
	private void limpiarMsj(){
		msjHorario.setText("");
		msjHorario.setBackgroundResource(getResources().getColor(android.R.color.transparent));
		msjDeuda.setText("");
		msjDeuda.setBackgroundResource(getResources().getColor(android.R.color.transparent));
	}
	
	/**
	 * Only starts validation (code 9); the appointment is booked only after the confirmation
	 * dialog accepts.
	 */
	public void solicitarCita(View v){
		
		new Consultas().execute(9);
	
	}
	
	public void cancelarCita(View v){
		cancelar();
	}
	/**
	 * Returns to the referrals list with argument 0; a successful booking instead calls back(1).
	 */
	public void regresar(View v){
		RegistroRemisionesActivity.group.back(0);
	}
	
	
	/**
	 * Selecting position 0 puts the professional back on the placeholder; dates and hours are
	 * reset to placeholders and the single-button bar is shown again.
	 */
	private void cancelar(){
		sp_profesional.setSelection(0);
		iniListaFechas();
		actualizarFechas();
		iniListaHoras();
		actulizarHoras();
		 unBoton.setVisibility(View.VISIBLE);
		 dosBoton.setVisibility(View.GONE);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			RegistroRemisionesActivity.group.back(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 

	
	
	@Override
	public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
		switch(av.getId()){
		  case R.id.sp_especialidad:
			if(!sp_especialidad.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
					EspecialidadWS e=(EspecialidadWS)av.getItemAtPosition(pos);
					especialidadSel=e.getCodigo();
					// Code 5 fetches professionals for this specialty; results reach the spinner
					// in onPostExecute.
					new Consultas().execute(5);
					limpiarMsj();
			}else{
				 iniListaProfesionales();
				 actualizarFechas();
			}
		   break;
		   
		   case R.id.sp_profesional:
			if(!sp_profesional.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				ProfesionalWS p=(ProfesionalWS)av.getItemAtPosition(pos);
					documentoProf=p.getDocumento();
					tipoDocProf=p.getTipoDocumento();
					// Code 6 computes the open-day window and fetches dates for this professional.
					new Consultas().execute(6);
					limpiarMsj();
					
			}else{
				iniListaFechas();
				actualizarFechas();
				
			}
		   break;
		   
		   case R.id.sp_fecha:
			   DateFormat format = new SimpleDateFormat ("d/MMM/yyyy"); 
			if(!sp_fecha.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
					try{
						fechaSelecionada=(String)av.getItemAtPosition(pos);
					}catch(Exception e){e.printStackTrace();}
					// Code 7 fetches free hours for the stored date and professional.
					new Consultas().execute(7);
					  limpiarMsj();
			}else{
				iniListaHoras();
				actulizarHoras();
			}
			
				break;
		   
		   case R.id.sp_hora:
				// A real hour swaps the single-button bar for the two-button bar that holds the
				// request action.
				if(!sp_hora.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))){
				horaSeleccionada=(String)av.getItemAtPosition(pos);
				 unBoton.setVisibility(View.GONE);
				 dosBoton.setVisibility(View.VISIBLE);
				 limpiarMsj();
			}else{
				 unBoton.setVisibility(View.VISIBLE);
				 dosBoton.setVisibility(View.GONE);
			}
		   break;
	   }
		
	}
	
	 /**
	  * Background worker keyed by an operation code: 5 professionals, 6 dates, 7 hours, 9
	  * validation plus agenda, 8 assignment plus notification. doInBackground returns the same
	  * code, or 1 when offline, and onPostExecute branches on it to refresh spinners or show
	  * dialogs.
	  */
	 private class Consultas extends AsyncTask<Integer, Void, Integer>
		{
		 private ProgressDialog pDialogo ;
		 protected void onPreExecute()
		 {
			 // Modal progress on the parent window; it is not cancelable, so the user waits for
			 // each query.
			 pDialogo = new ProgressDialog(getParent());
			 pDialogo.show();
			 pDialogo.setContentView(R.layout.custom_progressdialog);
			 pDialogo.setCancelable(false);
		 }
		@Override
		protected Integer doInBackground(Integer... params) 
				{
					 // Starts as the requested operation and becomes 1 when there is no network,
					 // which onPostExecute reports as a connection failure.
					 int con= params[0];
						try {
							if(!isNetworkAvailable()){con=1;}
							else{
							ConexionWS cws = new ConexionWS();
							// "R" when the remote radio is checked, otherwise "P"; every query
							// passes it.
							String modalidadSt =modalidad.getCheckedRadioButtonId()==R.id.rdbRem?"R":"P";
							
							if(con==5){
								// The list is rebuilt here and handed to a new adapter in
								// onPostExecute; a null result leaves only the placeholder, which
								// triggers the "no professionals" popup.
								iniListaProfesionales();
								ArrayList<ProfesionalWS> p= cws.invocarProfesionales(modalidadSt,especialidadSel,estudianteSesion.getCodigoSede(),estudianteSesion.getGenero(), "consultarProfesionales");
								if(p!=null)profesionales.addAll(p);
							
							}
							else if(con==6){
								 iniListaFechas();
								 // An empty window (no open days or an error while computing it)
								 // skips the query, leaving only the placeholder so the "no dates"
								 // popup appears.
								 String inicioFin=consultarFechasApertura(); 
								 if(!inicioFin.equals(""))fechas.addAll(cws.invocarFechasDisponibles(modalidadSt,especialidadSel,documentoProf,estudianteSesion.getCodigoSede(),inicioFin, "consultarFechasDisponibles"));
								
							}
							else  if(con==7){
								iniListaHoras();
								horas.addAll(cws.invocarHorasDisponibles(modalidadSt, especialidadSel, fechaSelecionada, documentoProf,estudianteSesion.getCodigoSede(), "consultarHorasDisponibles"));
								
							}
							else  if(con==9){
								// The agenda is fetched only after every quota rule passes;
								// otherwise agendaSeleccionada stays null.
								valido=true; agendaSeleccionada=null;
								valido=validacionSolicitud();
								if(valido){ agendaSeleccionada=cws.invocarAgenda(modalidadSt, especialidadSel, documentoProf, fechaSelecionada, horaSeleccionada, "consultarAgenda");}
							}
							else if(con==8){
							
								
								// Assigns the chosen hour, date and professional to the student
								// for this referral; the boolean decides the rest of this branch.
								modifico=cws.invocarModificarCita(horaSeleccionada, fechaSelecionada, tipoDocProf, documentoProf, especialidadSel, estudianteSesion.getCodigoEstudiante(), estudianteSesion.getCodigoPrograma(), estudianteSesion.getTipoIdentificacion(), estudianteSesion.getIdentificacion(),consecutivo, "asignarCita"); 
								if(modifico){
									// After a successful assignment the referral state is updated
									// with value 3.
									cws.invocarModificarEstadoRemision(especialidadCita.getCodigo(), estudianteSesion.getCodigoEstudiante(), consecutivo, 3, estudianteSesion.getIdentificacion(), estudianteSesion.getTipoIdentificacion(), "modificarRemision"); 
									
									// Label used in the email, matching the radio choice.
									String modalidadS = modalidadSt.equals("R")?"REMOTO":"PRESENCIAL"; 
									 // Builds an HTML email from agendaSeleccionada, loaded
									 // earlier by code 9, and sends it to the student's address.
									 Mail m = new Mail("notificaciones@citas.example", "MAIL_PASSWORD_PLACEHOLDER"); 
									 String [] toArr = {estudianteSesion.getEmail()}; 
									 m.set_to(toArr); 
									 m.set_from("notificaciones@citas.example"); 
									 m.set_subject("Sistema de Recordatorios Citas Médico Asistenciales"); 
									 String body = ""; 
									 body += " <html><body>"; 
									 body +="<div>";
									 body += "<p>Apreciado/a  "+ estudianteSesion.getNombreCompleto()+" <br></p>";
									 body += "Ha <strong>SOLICITADO</strong> la siguiente cita: <br>\t<br>"; 
									 body += "<table style='margin-left:20px;'><tbody><tr><td><span style='margin-left:20px;'> Especialidad: </span></td>"; 									 body += "<td><span style='font-size:14px;font-style:italic;'>"+ agendaSeleccionada.getEspecialidad() + "</span></td>" + "</tr>"; 
									 body += "<tr><td><span style='margin-left:20px;'>Profesional: </span></td>"; 
									 body += "<td><span style='font-size:14px;font-style:italic;'> "+ agendaSeleccionada.getProfesional() + "</span></td>" + "</tr>";									 
									 body +=  "<tr><td><span style='margin-left:20px;'> Fecha:</span></td>"; 
									 body +=  "<td><span style='font-size:14px;font-style:italic;'> "+  agendaSeleccionada.getFecha()+ "</span></td>" + "</tr>";
									 body +=  "<tr><td><span style='margin-left:20px;'>Hora: </span></td>"; 
									 body +=  "<td><span style='font-size:14px;font-style:italic;'> "+  agendaSeleccionada.getHora() + "</span></td>" + "</tr>";
									 body +=  "<tr><td><span style='margin-left:20px;'>Modalidad de consulta: </span></td>"; 
									 body +=  "<td><span style='font-size:14px;font-style:italic;'> "+  modalidadS + "</span></td>" + "</tr>";
									 body +=  "<tr><td><span style='margin-left:20px;'>Consultorio: </span></td>"; 
									 body +=  "<td><span style='font-size:14px;font-style:italic;'>"+  agendaSeleccionada.getConsultorio() +"-"+agendaSeleccionada.getNombreCon()+ "</span></td>" + "</tr>";
									 body +=  "<tr><td><span style='margin-left:20px;'>Ubicacion: </span></td>"; 
									 // Only remote appointments add the location row and the
									 // tutorial block.
									 if(modalidadSt.equals("R")){
										 body +=  "<td><span style='font-size:14px;font-style:italic;'>"+  agendaSeleccionada.getUbicacion() + "</span></td>" + "</tr>";
										 body +="<tr><td><span style='margin-left:20px;'>Tutorial: </span></td>";
										 body +="<td><div style='color:#2E2E2E;font-size:14px;text-indent:20px;'><a href='https://www.youtube.com/watch?v=bz8QaPzjJWk' target='_blank' rel='noopener noreferrer' data-auth='NotApplicable' style='color:blue;font-size:14px;font-weight:bold;' id='LPlnk148019'> https://www.youtube.com/watch?v=bz8QaPzjJWk "; 
										 body +="</a><div id='LPBorder_GTaHR0cHM6Ly93d3cueW91dHViZS5jb20vd2F0Y2g:dj1iejhRYVB6akpXaw..' class='LPBorder376853' contenteditable='false' style='width: 100%; margin-top: 16px; margin-bottom: 16px; position: relative; max-width: 800px; min-width: 424px;'><table id='LPContainer376853' role='presentation' style='padding: 12px; width: 100%; border-width: 1px; border-style: solid; border-color: rgb(200, 200, 200); border-radius: 2px;'><tr valign='top' style='border-spacing: 0px;'><td><div id='LPImageContainer376853' style='position: relative; margin-right: 12px; height: 180px; overflow: hidden; width: 240px;'><a target='_blank' id='LPImageAnchor376853' href='https://www.youtube.com/watch?v=bz8QaPzjJWk'><img id='LPThumbnailImageId376853' alt='' src='https://i.ytimg.com/vi/bz8QaPzjJWk/hqdefault.jpg' height='180' style='display: block;' width='240'></a></div></td><td style='width: 100%;'><div id='LPTitle376853' style='font-size: 21px; font-weight: 300; margin-right: 8px; font-family: wf_segoe-ui_light, &quot;Segoe UI Light&quot;, &quot;Segoe WP Light&quot;, &quot;Segoe UI&quot;, &quot;Segoe WP&quot;, Tahoma, Arial, sans-serif; margin-bottom: 12px;'><a target='_blank' id='LPUrlAnchor376853' href='https://www.youtube.com/watch?v=bz8QaPzjJWk' style='text-decoration: none; color: var(--themePrimary);'>Asistir a una cita - YouTube</a></div><div id='LPDescription376853' style='font-size: 14px; max-height: 100px; color: rgb(102, 102, 102); font-family: wf_segoe-ui_normal, &quot;Segoe UI&quot;, &quot;Segoe WP&quot;, Tahoma, Arial, sans-serif; margin-bottom: 12px; margin-right: 8px; overflow: hidden;'>This feature is not available right now. Please try again later.</div><div id='LPMetadata376853' style='font-size: 14px; font-weight: 400; color: rgb(166, 166, 166); font-family: wf_segoe-ui_normal, &quot;Segoe UI&quot;, &quot;Segoe WP&quot;, Tahoma, Arial, sans-serif;'>www.youtube.com</div></td></tr></table></div></div>";
										 body +="</td></tr>"; 
									 }
									 body +="</tbody></table><br>"; 
									 body +="<p>Estimado(a) estudiante.</p>"; 
									 body +="<p><br>Por favor recuerde que si no puede asistir a su cita, tiene hasta <font color='red'><u><strong>2 horas antes de la hora programada para cancelarla</strong></u></font>,de lo contrario el sistema le generar&#225 una multa por inasistencia.</p>"; 
									 body +="<p><br>Acceda a nuestra app m&#243vil descarg&#225ndola de la siguiente direcci&#243n:</p>"; 
									 body +="<p><span>https://portal.example/movil/apps.html</span></p>"; 
									 body +="<p>&nbsp;</p><p>Esta aplicaci&#243n permite acceder a los servicios de :</p>"; 
									 body +="<p><font color='#C706E5'>1. Solicitud y cancelaci&#243n de las citas de los servicios integrales de salud de Bienestar Estudiantil (Medicina,odontolog&#237a,psicolog&#237a,trabajo social,PYP,psiquiatria,nutrici&#243n etc.)</font></p>"; 
									 body +="<p><font color='#C706E5'>2. Servicio de Comedores (Inscripci&#243n,Excusas,programaci&#243n del servicio)</font></p>"; 
									 body +="<p><font color='#C706E5'>3. Beneficios universitarios (Residencias universitaria, Apoyo de sostenimiento Femenino)</font></p>"; 
									 body +="<p><font color='#C706E5'>4.Sistema de Apoyo a la Excelencia acad&#233mica(SEA) por medio del cual se pueden postular como Tutores o beneficiarios a los programas asociados (PAMRA,ASAE,MIDAS,FPC,etc.)</font></p>"; 
									 body +="<p>&nbsp;</p>"; 
									 body +="<br><br><p>Cordialmente,</p><br><p>INSTITUCION EJEMPLO<br> DIVISION BIENESTAR ESTUDIANTIL </p></div>"; 
									 body +=" </body></html>"; 
									 m.setBody(body); 
									 m.send();
									
								}
							}
							
							
							}
						} 
						catch (Exception e){
							// Any failure, network errors included, is only printed and the
							// original code is still returned, so onPostExecute runs with whatever
							// the lists and flags hold; for code 8 modifico keeps its previous
							// value.
							System.out.print(e.getMessage());
						}	
						return con;
				}
		 protected void onPostExecute(Integer resul) 
		 { 
			 // The module finished on stop while the task ran: its window is gone
			 if (isFinishing()) return;
			 // Progress is closed before any popup so both are not shown at once.
			 pDialogo.dismiss();
			
			// Codes 1 and 2 both mean the service could not be reached.
			if(resul==1  || resul==2){
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			}else {
				if(resul==5){
					 actualizarProfesionales();
					 // A size of 1 or less means only the placeholder is present.
					 if(profesionales.size()<=1){
						popup(context.getResources().getString(R.string.label_msj_no_profesionales));
					 }
				}
				else if(resul==6){
					actualizarFechas();
					
					
					if(fechas.size()<=1){
						popup(context.getResources().getString(R.string.label_msj_no_fechas));
					}
				}else if(resul==7){
					actulizarHoras();
					if(horas.size()<=1){
						popup(context.getResources().getString(R.string.label_msj_no_horas));
					}
				}else if(resul==9){
					// A valid request with an agenda opens the confirmation; a valid one whose
					// agenda came back null is reported as a connection failure.
					if(valido){
							if(agendaSeleccionada!=null){popupConfirmar();}else{popup(context.getResources().getString(R.string.label_msj_fallo_cox));}
					}else{
						    // For a rejection, computes the week of the selected date to fill
						    // messages A and B.
						    DateFormat format = new SimpleDateFormat ("d/MMM/yyyy");  
						    Calendar dia=Calendar.getInstance(); Calendar primerDia =Calendar.getInstance(); Calendar ultimoDia=Calendar.getInstance();
						   try{
							   ultimoDia.setTime(format.parse(fechaSelecionada));
							   dia.setTime(format.parse(fechaSelecionada));
							   primerDia.setTime(format.parse(fechaSelecionada));
							  
							   // Adds MONDAY minus the weekday: for a Thursday (5) that is 2-5 =
							   // -3 days, giving that week's Monday; the next line adds 7-5 = +2,
							   // giving Saturday. A Sunday (1) moves +1 and +6, to the following
							   // Monday and Saturday.
							   dia.add(Calendar.DATE,Calendar.MONDAY-ultimoDia.get(Calendar.DAY_OF_WEEK));
							   primerDia.add(Calendar.DATE,Calendar.SATURDAY-ultimoDia.get(Calendar.DAY_OF_WEEK));
							   
						    	msjHorario.setBackgroundResource(R.color.bgr_error);
								msjHorario.setTextColor(context.getResources().getColor(R.color.error_color));
								// Each letter fills its own string: A total per period, B
								// specialty and period limit, C total per day, D specialty, day
								// limit and date, E percentage name and web limit, F percentage
								// name, G date and hour, H takes no arguments.
								if(msjValidacion.equals("A")){
									msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_A),pws.getTotalCitasPerido().toString(),format.format(dia.getTime()),format.format(primerDia.getTime())));
								}else if(msjValidacion.equals("B")){
									msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_B),especialidadCita.getNombre(),Integer.toString(citasPerido),format.format(dia.getTime()),format.format(primerDia.getTime())));
								}else if(msjValidacion.equals("C")){
									msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_C),pws.getTotalCitasDia().toString()));
								}else if(msjValidacion.equals("D")){
								 msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_D),especialidadCita.getNombre(),Integer.toString(citasDia),fechaSelecionada));
							    }else if(msjValidacion.equals("E")){
							    	 msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_E),porcentaje.getNombre(),pws.getCitasWebDia().toString()));
							    }else if(msjValidacion.equals("F")){
							    	 msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_F),porcentaje.getNombre()));
							    }else if(msjValidacion.equals("G")){
									 msjHorario.setText(String.format(context.getResources().getString(R.string.label_msj_G),fechaSelecionada,horaSeleccionada));
							    }else if(msjValidacion.equals("H")){
									 msjHorario.setText(context.getResources().getString(R.string.label_msj_H));
							    }
						   
						   }catch (ParseException e) {e.printStackTrace();}
						
					}
				}else if(resul==8){
						// On success the group goes back with 1 and the success popup is shown; on
						// failure the hours are queried again so the list matches current
						// availability.
						if(modifico){
							RegistroRemisionesActivity.group.back(1);
							popup(context.getResources().getString(R.string.msj_exito_reserva));
							
						}else{
							new Consultas().execute(7);
							msjHorario.setTextColor(context.getResources().getColor(R.color.error_color));
					  		msjHorario.setText(String.format(context.getResources().getString(R.string.msj_fallido_reserva)));
					  		msjHorario.setBackgroundResource(R.color.bgr_error);
						}
				}
			
			}
 
		 }
		 }
	 
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean isNetworkAvailable() {
			ConnectivityManager connectivityManager 
			  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Builds a dash-joined list of the next getDiasAperturaCitasWeb open days, skipping holidays,
	 * Sundays, and Saturdays unless the flag allows them. With 3 days, starting on a Friday,
	 * Saturdays excluded and no holidays, it yields Friday-Monday-Tuesday in d/MMM/yyyy form. Zero
	 * days or any exception returns an empty string.
	 */
	private String consultarFechasApertura(){
		ConexionWS cws = new ConexionWS();
		int aperturas=pws.getDiasAperturaCitasWeb();
		Calendar c1 = Calendar.getInstance();
		DateFormat format = new SimpleDateFormat ("d/MMM/yyyy");
		String inicioFin = "";
		int i=0;
			try {
			// When today is excluded, the date moves forward before the first check.
			if(!pws.getIncluyeFechaActual()) c1.add(Calendar.DATE, 1); 
			while(aperturas>i){
				// One holiday lookup is made per calendar day examined, including days that are
				// later skipped as weekends.
				if(!cws.invocarFestivo(format.format(c1.getTime()), "validarFestivo")){ 
					boolean sabado=c1.get(Calendar.DAY_OF_WEEK )==Calendar.SATURDAY && pws.getIncluirSabado();
				    // Weekdays pass this test; Saturdays only through the flag above.
				    boolean domingo =c1.get(Calendar.DAY_OF_WEEK )!=Calendar.SUNDAY && c1.get(Calendar.DAY_OF_WEEK )!=Calendar.SATURDAY;
					if(sabado || domingo ){
						// The last counted day gets no trailing dash, so the string never ends
						// with a separator.
						if(aperturas-1==i){inicioFin+=format.format(c1.getTime());}else{inicioFin+=format.format(c1.getTime())+"-";}
						i++;
				    }
			    }
				// The calendar advances whether or not the day counted, and only counted days
				// raise i, so the loop stops after exactly that many open days.
				c1.add(Calendar.DATE, 1);
			  }
			}catch (Exception ex){
				inicioFin="";
				System.out.print(ex.getMessage());
			}	
				
	  return inicioFin;
		
	}
	
	/**
	 * Runs on the background thread for code 9 and applies the quota rules in a fixed order; the
	 * first rule that fails sets msjValidacion and returns false. Checks use the referral's
	 * specialty (especialidadCita), not the spinner choice.
	 */
	private boolean validacionSolicitud() throws Exception
  {
   boolean  validado=false;
   DateFormat format = new SimpleDateFormat ("d/MMM/yyy");
   
	   
	//  ##########################  Validar por especialidad  ###########################3
   
   ConexionWS cws = new ConexionWS();
   // Expected to hold four values: per-day limit, per-period limit and two agenda values passed on
   // to the overlap check.
   List<Integer> lista = cws.invocarEspecialidadSede(especialidadCita.getCodigo(),estudianteSesion.getCodigoSede(), "consultarEspecilialidadSede");
	if(lista!=null){
		 citasDia=lista.get(0);
		 citasPerido=lista.get(1);
		 int agendAsisPre=lista.get(2);
		 int agendAsisRem=lista.get(3);
		
		 
	 // Verificar el número de citas agendadas en la semana
			 Integer agendaSemanalPre = cws.invocarAgendaSemanalEst(fechaSelecionada, estudianteSesion.getCodigoEstudiante(), estudianteSesion.getCodigoSede(), especialidadCita.getCodigo(), 1, "validarAgendaSemanalEstudiante");
			 if(agendaSemanalPre!=null){
				 // Rule A: the count for type 1 against the global per-period total; with a limit
				 // of 2 and 2 already booked, the request is rejected.
				 if(agendaSemanalPre>=pws.getTotalCitasPerido()){
					msjValidacion="A";
				    return false;
				 }
			 }
			 
				 Integer agendaSemanalRem = cws.invocarAgendaSemanalEst(fechaSelecionada, estudianteSesion.getCodigoEstudiante(), estudianteSesion.getCodigoSede(), especialidadCita.getCodigo(), 2, "validarAgendaSemanalEstudiante");
				 if(agendaSemanalRem!=null){
					 // Rule B compares the type 2 weekly count with the site's own per-period
					 // limit.
					 if(agendaSemanalRem>=citasPerido){
					 msjValidacion="B";
					 return false;
					 }
				 }
		 // Verificar que el número de agendamientos por día sean menores a la máxima cantidad
				 Integer agendamientoPrePresen = cws.invocarAgendaDiaOEspecialidadOTipo(fechaSelecionada, estudianteSesion.getCodigoSede(), estudianteSesion.getCodigoEstudiante(), especialidadCita.getCodigo(), 1, 1, "validarAgendaDiaOEspecialidadOTipo");
						if(agendamientoPrePresen!=null){
							// Rule C rejects once the daily total is reached.
							if(agendamientoPrePresen>=pws.getTotalCitasDia()){
								msjValidacion="C";
								return false;
							}
						}

						Integer agendamientoPreRem = cws.invocarAgendaDiaOEspecialidadOTipo(fechaSelecionada, estudianteSesion.getCodigoSede(), estudianteSesion.getCodigoEstudiante(), especialidadCita.getCodigo(), 2, 1, "validarAgendaDiaOEspecialidadOTipo");
								if(agendamientoPreRem!=null){
									// Rule D compares the type 2 daily count with the site's
									// per-day limit.
									if(agendamientoPreRem>=citasDia){
										msjValidacion="D";
								  		return false;
								  	}
								  }
		 //  ##########################  Validar especialidad por sede  ###########################3
		 
		//Porcentaje por especialidad
		 PorcentajeWS  porcentaje=cws.invocarPorcentaje(especialidadCita.getCodigo(), estudianteSesion.getCodigoSede(), 1, "consultarPorcentaje");
					 // Stored on the field so onPostExecute can name the percentage in messages E
					 // and F.
					 this.porcentaje=porcentaje;
		 		// A missing or zero percentage rejects with H (the else below).
		 		if(porcentaje!=null && porcentaje.getPorcentaje()!=0){
		 			int porcentajeAgenda=porcentaje.getPorcentaje();
				     int entero=1;
				      //  validar agendamientos web del dia
				     Date actual=new Date();     
				    // The web rules run whenever the parsed selected date differs from today's date.
				    if(format.parse(fechaSelecionada).compareTo(format.parse(format.format(actual)))!=0){
					       Integer agendamientoWeb= cws.invocarAgendaDiaOEspecialidadOTipo(fechaSelecionada, estudianteSesion.getCodigoSede(), estudianteSesion.getCodigoEstudiante(),especialidadCita.getCodigo(), 3, 1, "validarAgendaDiaOEspecialidadOTipo");
						       
						       if(agendamientoWeb!=null){	
						    	   // Rule E: the type 3 count for the day against the configured
						    	   // web-per-day total.
						    	   if(agendamientoWeb>=pws.getCitasWebDia()){
									  msjValidacion="E";
								      return false;
							     }
						       }
							
						   // validar la cantidad de citas de la especialidad en la fecha
					       Integer especialidadFecha = cws.invocarCantidadCitasEspecialidad(fechaSelecionada,estudianteSesion.getCodigoSede(),especialidadCita.getCodigo(),1, 1,	"cantidadCitasEspecialidad");
						   
						   Integer especialidadFechaPre = cws.invocarCantidadCitasEspecialidad(fechaSelecionada,estudianteSesion.getCodigoSede(),especialidadCita.getCodigo(), 2, 1, "cantidadCitasEspecialidad");
							  
						   if(especialidadFecha!=null  ){ 
						    if(porcentaje!=null && especialidadFechaPre!=null ){ 
								// Rule F uses integer division: with 30 percent of 10
								// appointments, 30*10/100 = 3 plus 1 gives 4, so 4 or more in the
								// second count rejects; 25 percent of 7 gives 1+1 = 2.
								if((porcentajeAgenda*especialidadFecha)/100+entero<=especialidadFechaPre){
									msjValidacion="F";
								    return false;
								}
							}
						   }
					}
		
			// validar concurrencia de cita en horario                       
			   validado=cws.invocarConcurrenciaCitas(fechaSelecionada, horaSeleccionada, estudianteSesion.getCodigoEstudiante(), documentoProf, estudianteSesion.getCodigoSede(), agendAsisPre, agendAsisRem, "consultarCitasConcurrencia");
			     if(!validado){
			    	 msjValidacion="G";
			    		 return validado;
			    }
			  }else{
				  // A missing or zero web percentage rejects with message H.
				  msjValidacion="H";
			  }		 	 
	}else{
		// A null specialty-site lookup rejects with H, and validado stays false.
		msjValidacion="H";
	}
 return validado;
 
  }
	
	/**
	 * Shows the loaded agenda for confirmation; it is only opened when agendaSeleccionada is not
	 * null. Accepting starts code 8, while cancelling only closes the dialog and keeps the
	 * selections.
	 */
	private void popupConfirmar(){
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		View vista = inflater.inflate(R.layout.validacion_solicitar, (ViewGroup) findViewById(R.id.layout_dialog));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(vista);
		final TextView mMod = (TextView) vista.findViewById(R.id.txtModalidad);
		final TextView mEspecialidad = (TextView) vista.findViewById(R.id.txtEspecialidad);
		final TextView mProfesional = (TextView) vista.findViewById(R.id.txtProfesional);
		final TextView mFecha = (TextView) vista.findViewById(R.id.txtFecha);
		final TextView mHora = (TextView) vista.findViewById(R.id.txtHora);
		final TextView mConsultorio = (TextView) vista.findViewById(R.id.txtConsultorio);
		final TextView mUbicacion = (TextView) vista.findViewById(R.id.txtUbicacion);
		final Button  aceptar = (Button) vista.findViewById(R.id.btn_confirmar);
		final Button  cancelar = (Button) vista.findViewById(R.id.btn_cancelar);
		// Modality "P" shows PRESENCIAL; any other value shows REMOTO.
		mMod.setText(agendaSeleccionada.getModalidad().equals("P")?"PRESENCIAL":"REMOTO");
		mEspecialidad.setText(agendaSeleccionada.getEspecialidad());
		mProfesional.setText(agendaSeleccionada.getProfesional());
		mFecha.setText(agendaSeleccionada.getFecha());
		mHora.setText(agendaSeleccionada.getHora());
		mConsultorio.setText(agendaSeleccionada.getConsultorio()+"-"+agendaSeleccionada.getNombreCon());
		mUbicacion.setText(agendaSeleccionada.getUbicacion());
	
		aceptar.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popDialog.dismiss();
						// The dialog is closed before the assignment starts, so the progress
						// dialog of code 8 replaces it.
						new Consultas().execute(8);
					
					}
				});	
		
		cancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});	
		
		popDialog.show();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> av) { }

}
