/*
 * First tab of ExcusasComedoresActivity: registers an excuse for the student's enabled dining
 * services. Without an inscription, or once the semester is over, it only says so. Otherwise the
 * excuse is sporadic (a date range) or permanent (chosen weekdays from a start date); it is checked
 * for overlap per service with isConcurrenciaExcusa and saved with isGuardarExcusa.
 */
package co.edu.quasato.comedores;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.generales.ConexionWS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CrearExcusaActivity extends Activity {
	private Context context;
	private EstudianteUisWs estudianteSesion;
	private AnoSemestreAcademicoWS anoSemestre;
	private TipoUsuarioWS tipoUsuario;
	private boolean isIncrito;
	/**
	 * Set only in the branch of onCreate that builds the form; in the message-only branches these
	 * stay null.
	 */
	private CheckBox desayuno, almuerzo, comida;
	private CheckBox[] dias;
	private RadioButton permanente;
	private Button btnFechaInicio, btnFechaFin;
	private EditText justificacion;
	private TextView msjValidacion;
	/**
	 * Primer dia que admite una excusa (hoy mas las horas minimas) y ultimo dia del semestre.
	 */
	private Calendar fechaMinima, fechaMaxima, fechaInicio, fechaFin;
	/**
	 * Parses and prints dates as day/month/year with no time, so every parsed date falls at
	 * midnight.
	 */
	private final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Dash-terminated code lists built by enviarExcusa and read by the task: breakfast plus dinner
	 * gives 1-3-, Monday plus Wednesday gives 2-4-.
	 */
	private String codServicios, codDias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crear_excusa);
		context = this;
		Bundle datos = getIntent().getExtras();
		estudianteSesion = datos.getParcelable("ESTUDIANTE");
		// IsINSCRIPCION and IsSEMESTRE choose between a message and the form; IsSEMESTRE true is
		// read as the semester being over.
		boolean isInscripcion = datos.getBoolean("IsINSCRIPCION");
		boolean isSemestre = datos.getBoolean("IsSEMESTRE");
		isIncrito = datos.getBoolean("IsINSCRITO");
		((TextView) findViewById(R.id.estudiante)).setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());

		// Los demas extras solo llegan con inscripcion y semestre en curso
		ArrayList<ServiciosComedoresWS> servicios = null;
		if (!isSemestre && isInscripcion) {
			servicios = datos.getParcelableArrayList("SERVICIOSHABILITADOS");
		}
		TextView msjInformativo = (TextView) findViewById(R.id.msjInformativo);
		// Message order: an ended semester wins over a missing inscription, which wins over an
		// empty service list; only when all three pass is the form built.
		if (isSemestre) {
			msjInformativo.setText(context.getResources().getString(R.string.label_msj_semestre_terminado));
		} else if (!isInscripcion) {
			msjInformativo.setText(context.getResources().getString(R.string.label_msj_sin_inscripcion));
		} else if (servicios == null || servicios.size() == 0) {
			msjInformativo.setText(context.getResources().getString(R.string.label_msj_sin_servicios_habilitados));
		} else {
			anoSemestre = datos.getParcelable("ANOSEMESTRE");
			tipoUsuario = datos.getParcelable("TIPOUSUARIO");
			String horaMin = datos.getString("HORAMIN");
			// A missing or blank HORAMIN counts as zero hours of notice.
			int horas = (horaMin == null || horaMin.trim().equals("")) ? 0 : Integer.parseInt(horaMin.trim());
			try {
				fechaMinima = Calendar.getInstance();
				// FECHAHOY arrives as dd/MM/yyyy, so the minimum starts at midnight of that day
				// before the notice days are added.
				fechaMinima.setTime(formato.parse(datos.getString("FECHAHOY")));
				// Las horas minimas de anticipacion se cuentan en dias completos
				fechaMinima.add(Calendar.DAY_OF_MONTH, (horas + 23) / 24);
				fechaMaxima = Calendar.getInstance();
				// The maximum is the semester's end date, also at midnight, so that day itself can
				// still be chosen.
				fechaMaxima.setTime(formato.parse(anoSemestre.getFechaFinDate()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			((TextView) findViewById(R.id.msj_horas)).setText(String.format(
					context.getResources().getString(R.string.label_msj_horas_minimas), String.valueOf(horas)));

			desayuno = (CheckBox) findViewById(R.id.desayuno);
			almuerzo = (CheckBox) findViewById(R.id.almuerzo);
			comida = (CheckBox) findViewById(R.id.comida);
			// A code other than 1, 2 or 3 shows no box.
			for (ServiciosComedoresWS servicio : servicios) {
				if (servicio.getCodigo() == 1) {
					desayuno.setVisibility(View.VISIBLE);
				} else if (servicio.getCodigo() == 2) {
					almuerzo.setVisibility(View.VISIBLE);
				} else if (servicio.getCodigo() == 3) {
					comida.setVisibility(View.VISIBLE);
				}
			}
			// Posicion i = codigo de dia i+2 (2 lunes ... 6 viernes), como en ConsultarExcusasActivity
			dias = new CheckBox[] { (CheckBox) findViewById(R.id.lunes), (CheckBox) findViewById(R.id.martes),
					(CheckBox) findViewById(R.id.miercoles), (CheckBox) findViewById(R.id.jueves),
					(CheckBox) findViewById(R.id.viernes) };
			permanente = (RadioButton) findViewById(R.id.permanente);
			btnFechaInicio = (Button) findViewById(R.id.fechaInicio);
			btnFechaFin = (Button) findViewById(R.id.fechaFin);
			justificacion = (EditText) findViewById(R.id.justificacion);
			msjValidacion = (TextView) findViewById(R.id.msj_validacion);
			// The informative text is hidden only here, where the form replaces it.
			msjInformativo.setVisibility(View.GONE);
			findViewById(R.id.formularioExcusa).setVisibility(View.VISIBLE);
		}
	}

	/*Esporadica pide la fecha final; permanente pide los dias*/
	public void cambiarTipo(View view) {
		// A fechaFin picked before switching to permanent is kept but ignored by validation and by
		// the task.
		findViewById(R.id.layoutFechaFin).setVisibility(permanente.isChecked() ? View.GONE : View.VISIBLE);
		findViewById(R.id.layoutDias).setVisibility(permanente.isChecked() ? View.VISIBLE : View.GONE);
	}

	public void seleccionarFechaInicio(View view) {
		seleccionarFecha(true);
	}

	public void seleccionarFechaFin(View view) {
		seleccionarFecha(false);
	}

	private void seleccionarFecha(final boolean inicio) {
		// The picker opens on the date already chosen for that end or, if none, on the minimum;
		// the end picker does not start from fechaInicio.
		Calendar actual = inicio ? fechaInicio : fechaFin;
		if (actual == null) {
			actual = fechaMinima;
		}
		// Built on getParent(), the host activity of the tab.
		DatePickerDialog dp = new DatePickerDialog(getParent(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				Calendar fecha = Calendar.getInstance();
				// clear() zeroes the time fields, so a picked day equal to fechaMinima or
				// fechaMaxima compares as equal at midnight and the before/after checks in
				// enviarExcusa accept both bounds.
				fecha.clear();
				fecha.set(year, month, dayOfMonth);
				if (inicio) {
					fechaInicio = fecha;
					btnFechaInicio.setText(formato.format(fecha.getTime()));
				} else {
					fechaFin = fecha;
					btnFechaFin.setText(formato.format(fecha.getTime()));
				}
			}
		}, actual.get(Calendar.YEAR), actual.get(Calendar.MONTH), actual.get(Calendar.DAY_OF_MONTH));
		// The picker limits match the checks in enviarExcusa, which still test the dates because a
		// date may not have been picked at all.
		dp.getDatePicker().setMinDate(fechaMinima.getTimeInMillis());
		dp.getDatePicker().setMaxDate(fechaMaxima.getTimeInMillis());
		dp.show();
	}

	/*Valida el formulario y envia la excusa*/
	public void enviarExcusa(View view) {
		// Both code strings are rebuilt from the boxes on every press and kept in fields for the
		// task.
		codServicios = "";
		if (desayuno.isChecked()) codServicios += "1-";
		if (almuerzo.isChecked()) codServicios += "2-";
		if (comida.isChecked()) codServicios += "3-";
		codDias = "";
		for (int i = 0; i < dias.length; i++) {
			// Days are collected even for a sporadic excuse; the task sends them only when
			// permanente is checked.
			if (dias[i].isChecked()) codDias += (i + 2) + "-";
		}
		String error = null;
		// Checks run in order and only the first failure is shown: services, start date, end date
		// when sporadic, days when permanent, then a non-blank justification.
		if (codServicios.equals("")) {
			error = context.getResources().getString(R.string.label_seleccionar_servicio);
		} else if (fechaInicio == null || fechaInicio.before(fechaMinima) || fechaInicio.after(fechaMaxima)) {
			error = context.getResources().getString(R.string.label_msj_fecha_inicio_excusa);
		} else if (!permanente.isChecked() && (fechaFin == null || fechaFin.before(fechaInicio) || fechaFin.after(fechaMaxima))) {
			error = context.getResources().getString(R.string.label_msj_fecha_fin_excusa);
		} else if (permanente.isChecked() && codDias.equals("")) {
			error = context.getResources().getString(R.string.label_msj_dias_excusa);
		} else if (justificacion.getText().toString().trim().equals("")) {
			error = context.getResources().getString(R.string.label_msj_justificacion_excusa);
		}
		if (error != null) {
			msjValidacion.setText(error);
			msjValidacion.setTextColor(context.getResources().getColor(R.color.error_color));
			msjValidacion.setBackgroundResource(R.color.bgr_error);
			msjValidacion.setVisibility(View.VISIBLE);
		} else {
			msjValidacion.setVisibility(View.GONE);
			// 8 is the option the task returns when no overlap is found; the validation message is
			// hidden before it runs.
			new Consultas().execute(8);
		}
	}

	/**
	 * Called after a save: clears the boxes, dates and justification, while the sporadic or
	 * permanent choice and the visible service boxes stay as they were.
	 */
	private void limpiar() {
		desayuno.setChecked(false);
		almuerzo.setChecked(false);
		comida.setChecked(false);
		for (CheckBox dia : dias) {
			dia.setChecked(false);
		}
		fechaInicio = null;
		fechaFin = null;
		btnFechaInicio.setText(context.getResources().getString(R.string.label_seleccione));
		btnFechaFin.setText(context.getResources().getString(R.string.label_seleccione));
		justificacion.setText("");
	}

	/**
	 * Takes the codes split from codServicios; any code other than 1 or 2 gives the dinner label.
	 */
	private String nombreServicio(String codigo) {
		if (codigo.equals("1")) {
			return context.getResources().getString(R.string.label_desayuno);
		} else if (codigo.equals("2")) {
			return context.getResources().getString(R.string.label_almuerzo);
		}
		return context.getResources().getString(R.string.label_comida);
	}

	@Override
	public void onBackPressed() {
		// Same exit as the other tabs: finish, then start the menu through its static me instance
		// with the student and the inscribed flag.
		finish();
		Intent i = new Intent(this, MenuComedoresActivity.class);
		i.putExtra("ESTUDIANTE", estudianteSesion);
		i.putExtra("IsINSCRITO", isIncrito);
		MenuComedoresActivity.me.startActivity(i);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void popup(String mensaje) {
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_ok, (ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView txta = (TextView) layout.findViewById(R.id.txt_msj);
		Button yes = (Button) layout.findViewById(R.id.btn_yes);
		txta.setText(mensaje);
		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}

	/**
	 * Opcion 8: revisa la concurrencia de cada servicio escogido y, si ninguno se cruza, guarda la
	 * excusa. Retorna 3 si hay cruce, 1 sin red y 2 si una llamada falla.
	 */
	class Consultas extends AsyncTask<Integer, Void, Integer> {
		private ProgressDialog pDialog;
		/**
		 * Stays false unless isGuardarExcusa returns true; onPostExecute reads it only when the
		 * code is 8.
		 */
		private boolean guardo;
		/**
		 * The first code whose overlap check returned true, e.g. 3 for dinner, shown by name in
		 * the message.
		 */
		private String servicioCruce;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(getParent());
			pDialog.show();
			pDialog.setContentView(R.layout.custom_progressdialog);
			pDialog.setCancelable(false);
		}

		@Override
		protected Integer doInBackground(Integer... vars) {
			int codigoOpcion = vars[0];
			// fechaInicio, and fechaFin when sporadic, were validated before execute, so they are
			// not null here.
			String inicio = formato.format(fechaInicio.getTime());
			// La permanente va hasta el fin del semestre: se guarda sin fecha final
			String fin = permanente.isChecked() ? "" : formato.format(fechaFin.getTime());
			// A permanent excuse is checked for overlap up to the semester end, e.g. start
			// 03/03/2025 to the last day of the term, while the saved end stays empty.
			String finConcurrencia = permanente.isChecked() ? formato.format(fechaMaxima.getTime()) : fin;
			try {
				if (!isNetworkAvailable()) {
					// Without network nothing is checked or saved.
					return 1;
				}
				ConexionWS conexion = new ConexionWS();
				// split drops the trailing empty piece, so 1-3- gives 1 and 3. The first
				// overlapping service ends the task with 3, so nothing is saved when any chosen
				// service overlaps.
				for (String servicio : codServicios.split("-")) {
					if (conexion.isConcurrenciaExcusa(anoSemestre.getAno(), anoSemestre.getPeriodo(),
							estudianteSesion.getCodigoEstudiante(), tipoUsuario.getCodigoTipoDocumento(),
							Integer.parseInt(servicio), inicio, finConcurrencia, "isConcurrenciaExcusa")) {
						servicioCruce = servicio;
						return 3;
					}
				}
				// One call saves every chosen service: the whole codServicios string is sent,
				// while the days and the type depend on permanente.
				guardo = conexion.isGuardarExcusa(anoSemestre.getAno(), anoSemestre.getPeriodo(),
						estudianteSesion.getCodigoEstudiante(), tipoUsuario.getCodigoTipoDocumento(),
						estudianteSesion.getIdentificacion(), estudianteSesion.getTipoIdentificacion(),
						inicio, fin, justificacion.getText().toString().trim(), codServicios,
						permanente.isChecked() ? codDias : "", permanente.isChecked() ? "Permanente" : "Esporadica",
						"isGuardarExcusa");
			} catch (Exception e) {
				e.printStackTrace();
				return 2;
			}
			// Returns 8 whether the save succeeded or not; guardo tells the two apart.
			return codigoOpcion;
		}

		@Override
		protected void onPostExecute(Integer codigoOpcion) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialog.dismiss();
			if (codigoOpcion == 1 || codigoOpcion == 2) {
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			} else if (codigoOpcion == 3) {
				popup(String.format(context.getResources().getString(R.string.label_msj_excusa_concurrente), nombreServicio(servicioCruce)));
			} else if (guardo) {
				limpiar();
				popup(context.getResources().getString(R.string.label_msj_exito_excusa));
			} else {
				popup(context.getResources().getString(R.string.label_msj_fallo_excusa));
			}
		}
	}
}
