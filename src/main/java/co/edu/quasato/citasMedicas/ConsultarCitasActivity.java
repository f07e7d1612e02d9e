/*
 * Lists a student's medical appointments, shows one appointment's details and lets the student
 * cancel it, all through one AsyncTask whose integer action selects the web-service call. Loads
 * start when the tab host broadcasts LANZAR_HILO_DESDE_ACTIVITY. Tapping a row stores the chosen
 * appointment in agendaSel and either opens its detail dialog or first fetches the replacement
 * professional. Cancelling runs from the detail dialog to a confirmation dialog, then action 8,
 * then a chained action 4 reload that shows the success message. The fields agendas, citas,
 * agendaSel, cancelo and nombreRemplazo are written on the background thread and read on the UI
 * thread when each task finishes.
 */
package co.edu.quasato.citasMedicas;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AgendaAsistencialWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.Mail;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsultarCitasActivity extends Activity {

	/**
	 * Student passed in by the tab host; its code, name, email and identification feed the list
	 * header, the web-service calls and the cancellation email.
	 */
	private EstudianteUisWs estudianteSesion;
	/**
	 * Appointments from the last action 4 load, in the same order as the rows in citas; a tapped
	 * row's position indexes straight into this list.
	 */
	private ArrayList<AgendaAsistencialWS> agendas;
	private ListAdapter adapter = null;
	/**
	 * One map per appointment, holding the keys the SimpleAdapter binds to row views; rebuilt on
	 * each load that returns a list.
	 */
	private ArrayList<HashMap<String, String>> citas;
	private Context context;
	private ListView listaCitas;
	private ProgressDialog pDialog;
	/**
	 * Cancellation time from the TIEMPOCANCELACION extra, sent unchanged with every appointment
	 * query.
	 */
	private Integer tiempoC;
	/**
	 * Appointment chosen by the last row tap; actions 8 and 9 and the detail dialog all read it,
	 * so it must be set before any of them runs.
	 */
	private AgendaAsistencialWS agendaSel;
	/**
	 * True only after action 8 cancelled the appointment; the chained reload uses it to show the
	 * success message and then clears it.
	 */
	private boolean cancelo;
	private String nombreRemplazo;

	/**
	 * Fires on the tab host's broadcast and starts an appointment load (action 4) each time, so
	 * every switch to this tab queries the service again.
	 */
	BroadcastReceiver LanzarMiHiloReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			new CargarCitas().execute(4);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_consultar_citas);
		context = this;
		Bundle extras = getIntent().getExtras();
		this.estudianteSesion = extras.getParcelable("ESTUDIANTE");
		// getInt yields 0 when the extra is missing, and that 0 is then sent as the cancellation
		// time.
		tiempoC = extras.getInt("TIEMPOCANCELACION");

		TextView estudiante = (TextView) findViewById(R.id.estudiante);
		estudiante.setText(estudianteSesion.getCodigoEstudiante() + " - "
				+ estudianteSesion.getNombreCompleto());

		// Registration happens here and is undone in onDestroy, so the receiver lives as long as
		// this activity.
		IntentFilter filter = new IntentFilter("LANZAR_HILO_DESDE_ACTIVITY");
		// From API 33 the not-exported flag keeps broadcasts from other apps from reaching the
		// receiver; older versions take the two-argument form.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(LanzarMiHiloReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(LanzarMiHiloReceiver, filter);
		}

		listaCitas = (ListView) findViewById(R.id.list);

		listaCitas.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapView, View view,
					int position, long id) {
				// Rows exist only after a load has filled agendas, so the position here always
				// refers to that loaded list.
				agendaSel = agendas.get(position);
				// se verifica si la cita a cancelar tiene un medico remplazo
				if (agendaSel.isRemplazada())
					new CargarCitas().execute(9);
				else
					popupConfirmar();
			}
		});

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(LanzarMiHiloReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
	 * Asks before logging out; on accept it clears the stored MyPrefs preferences, opens the login
	 * screen and finishes this activity.
	 */
	private void popupSalir() {
		final Dialog popDialog = new Dialog(context);
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popop_ok_cancel,
						(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView msj = (TextView) layout.findViewById(R.id.txt_msj);
		Button ok = (Button) layout.findViewById(R.id.btn_ok);
		Button cancel = (Button) layout.findViewById(R.id.btn_cancelar);

		ok.setText(context.getResources().getString(R.string.label_aceptar));

		msj.setText(context.getResources().getString(
				R.string.label_msj_confirmacion_cerrar));

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
				// Cerrar Sesion
				SharedPreferences.Editor editor = getSharedPreferences(
						"MyPrefs", MODE_PRIVATE).edit();
				editor.clear();
				// commit writes synchronously, so the cleared session is stored before the login
				// screen starts.
				editor.commit();

				Intent intent = new Intent().setClass(
						ConsultarCitasActivity.this, LoginActivity.class);
				startActivity(intent);

				ModulosActivity.fa.finish();
				finish();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});
		popDialog.show();
	}

	private void popupAyuda() {
		final Dialog popDialog = new Dialog(context);
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.help,
						(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView msj = (TextView) layout.findViewById(R.id.txt_msj);
		Button ok = (Button) layout.findViewById(R.id.btn_yes);

		ok.setText(context.getResources().getString(R.string.label_aceptar));

		msj.setText(context.getResources().getString(
				R.string.label_msj_ayuda_citas));

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}

	/**
	 * Fills the detail dialog from agendaSel and the student; its cancel button leads to the
	 * confirmation dialog and from there to action 8.
	 */
	private void popupConfirmar() {

		final Dialog popDialog = new Dialog(context);
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_detalle_consulta,
						(ViewGroup) findViewById(R.id.layout_dialog1));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView codigo = (TextView) layout.findViewById(R.id.codigo);
		TextView modalidad = (TextView) layout.findViewById(R.id.txtModalidad);
		TextView especialidad = (TextView) layout.findViewById(R.id.especialidad);
		TextView profesional = (TextView) layout.findViewById(R.id.profesional);
		
		TextView fecha = (TextView) layout.findViewById(R.id.fecha);
		TextView hora = (TextView) layout.findViewById(R.id.hora);
		TextView estado = (TextView) layout.findViewById(R.id.estado);
		TextView consultorio = (TextView) layout.findViewById(R.id.consultorio);
		TextView ubicacion = (TextView) layout.findViewById(R.id.ubicacion);

		Button cancelar = (Button) layout.findViewById(R.id.btn_cancelar_cita);
		Button regresar = (Button) layout.findViewById(R.id.btn_regresar);

		// nombreRemplazo is set only by action 9. That action runs only for replaced appointments,
		// and it stays null when that lookup failed.
		if (agendaSel.isRemplazada() && nombreRemplazo != null && !nombreRemplazo.equals("")) {

			// The replacement label, value and separator get full-width, content-height layout
			// params only in this branch; otherwise they keep the params from the layout file.
			LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			TextView rp_label = (TextView) layout.findViewById(R.id.remplazo_label);
			rp_label.setLayoutParams(params);
			
			TextView remplazo = (TextView) layout.findViewById(R.id.remplazo);
			remplazo.setText(nombreRemplazo);
			remplazo.setLayoutParams(params);
			
			View sepAux = layout.findViewById(R.id.separador_remp);
			sepAux.setLayoutParams(params);
			sepAux.setMinimumHeight(1);
		}

		codigo.setText(Integer.toString(estudianteSesion.getCodigoEstudiante())
				+ " - " + estudianteSesion.getNombreCompleto());
		// Modality code P shows PRESENCIAL and any other code shows REMOTO.
		modalidad
				.setText(agendaSel.getModalidad().equals("P") ? "PRESENCIAL"
						: "REMOTO");
		
		
		especialidad.setText(agendaSel.getEspecialidad());
		profesional.setText(agendaSel.getProfesional());
		fecha.setText(agendaSel.getFecha());
		hora.setText(agendaSel.getHora());
		estado.setText(agendaSel.getEstado());
		consultorio.setText(agendaSel.getConsultorio() + "-"
				+ agendaSel.getNombreCon());
		ubicacion.setText(agendaSel.getUbicacion());

		// Appointments the service marks as not cancellable get a disabled, restyled cancel
		// button, so the confirmation path cannot start for them.
		if (!agendaSel.isCancelar()) {
			cancelar.setEnabled(false);
			cancelar.setBackgroundResource(R.drawable.btn_enable);
			cancelar.setTextColor(getResources().getColor(R.color.plain));
		}

		cancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation dialog opens before this one is dismissed; only its accept
				// button starts the cancellation.
				popupOkCancel(context.getResources().getString(
						R.string.label_msj_confirmacion_cancelar));
				popDialog.dismiss();
			}
		});

		regresar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		popDialog.show();
	}

	/**
	 * Reports a connection only when an active network exists and is connected; a null network
	 * info counts as offline.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		boolean isAvailable = false;
		if (networkInfo != null && networkInfo.isConnected()) {
			isAvailable = true;
		}
		return isAvailable;
	}

	/**
	 * Message dialog with one button that only closes it; used to report the outcome of loads and
	 * cancellations.
	 */
	private void popup(String msj) {
		final Dialog popDialog = new Dialog(context);
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_ok,
						(ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView msj1 = (TextView) layout.findViewById(R.id.txt_msj);
		Button ok = (Button) layout.findViewById(R.id.btn_yes);

		msj1.setText(msj);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});

		popDialog.show();
	}

	/**
	 * Confirmation dialog whose accept button starts action 8 on agendaSel; its cancel button just
	 * closes it and nothing is sent.
	 */
	private void popupOkCancel(String msj) {
		final Dialog popDialog = new Dialog(context);
		View layout = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popop_ok_cancel,
						(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txt_msj = (TextView) layout.findViewById(R.id.txt_msj);
		Button ok = (Button) layout.findViewById(R.id.btn_ok);
		Button cancel = (Button) layout.findViewById(R.id.btn_cancelar);

		ok.setText(context.getResources().getString(R.string.label_aceptar));

		txt_msj.setText(msj);

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
				new CargarCitas()
				.execute(8);
			}
		});

		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		popDialog.show();
	}

	// acciones: 4 consultar citas, 9 consultar profesional de remplazo,
	// 8 cancelar cita; 1 indica fallo de conexion
	class CargarCitas extends AsyncTask<Integer, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each run makes a new progress dialog and stores it in the shared pDialog field,
			// which onPostExecute dismisses.
			pDialog = new ProgressDialog(context);
			// show comes before setContentView so the dialog's own setup has run before the custom
			// progress layout replaces its content.
			pDialog.show();
			pDialog.setContentView(R.layout.custom_progressdialog);
			// Not cancellable, so the user cannot act on the screen until the task ends.
			pDialog.setCancelable(false);
		}

		protected Integer doInBackground(Integer... params) {
			// The returned value is the action code itself, or 1 (fallo_cox) when there is no
			// network or an error occurs; onPostExecute switches on it.
			int accion = 0;
			int fallo_cox = 1;
			try {
				accion = params[0];
				// Without a network no service call is made and the task reports 1, which shows
				// the connection-failure message.
				if (!isNetworkAvailable())
					accion = fallo_cox;
				else {
					ConexionWS conexionWS = new ConexionWS();
					if (accion == 4) {
						agendas = conexionWS.invocarCitasEstudiante(
								estudianteSesion.getCodigoEstudiante(),
								tiempoC, "citasMedicasEsudiante");
						// A null result leaves citas as it was; onPostExecute then takes the empty
						// branch because it checks agendas, not citas.
						if (agendas != null) {

							citas = new ArrayList<HashMap<String, String>>();

							for (AgendaAsistencialWS agenda : agendas) {
								HashMap<String, String> map = new HashMap<String, String>();
								// Every row gets id 0; nothing in this class reads that key, and
								// rows are matched to agendas by position.
								map.put("id", Integer.toString(0));
								map.put("hora", agenda.getHora());
								// Only cancelled appointments show their status: CANCELADA is
								// copied, and any other status becomes an empty string.
								map.put("estado",
										agenda.getEstado().equals("CANCELADA") ? agenda
												.getEstado() : "");

								map.put("especialidad", agenda.getEspecialidad());
								map.put("fecha", agenda.getFecha());
								citas.add(map);
							}
						}
					} else if (accion == 9) {
						// The returned name is kept for popupConfirmar; unless this call throws,
						// action 9 ends by opening that dialog.
						nombreRemplazo = conexionWS.invocarProfesionalRemplazo(
								agendaSel.getFecha(), agendaSel.getHora(),
								agendaSel.getDocumentoProf(),
								"consultarProfesionalRemplazo");

					} else if (accion == 8) {

						// Reset first so that a throw inside the call leaves it false and the
						// catch reports a connection failure.
						cancelo = false;
						// The referral status is updated to 2 when this cancellation succeeded
						// and the appointment has a consecutive number.
						cancelo = conexionWS.invocarCancelarCita(
								agendaSel.getHora(), agendaSel.getFecha(),
								agendaSel.getTipoDocProf(),
								agendaSel.getDocumentoProf(),
								agendaSel.getCodEspec(),
								"cancelarCita");
						if (cancelo && agendaSel.getConsecutivo() != null) {
							conexionWS.invocarModificarEstadoRemision(
									agendaSel.getCodEspec(), // especialidad
									estudianteSesion.getCodigoEstudiante(),
									agendaSel.getConsecutivo(), 2, // estado
																	// cancelada
									estudianteSesion.getIdentificacion(),
									estudianteSesion.getTipoIdentificacion(),
									"modificarRemision");
						}

						if (cancelo) {

							// For the email, code R means REMOTO and any other code means
							// PRESENCIAL.
							String modalidad = agendaSel.getModalidad().equals(
									"R") ? "REMOTO" : "PRESENCIAL";

							Mail mail = new Mail(
									"notificaciones@citas.example",
									"CHANGE_ME");

							// The notice goes only to the email on the student record.
							mail.set_to(new String[] { estudianteSesion
									.getEmail() });
							mail.set_from("notificaciones@citas.example");
							mail.set_subject("Sistema de Recordatorios Citas Médico Asistenciales");
							String request_msje = "";

							// The body is an HTML page with a greeting, a two-column table of the
							// cancelled appointment's specialty, professional, date, time,
							// modality, office and location, and a closing signature.
							request_msje += " <html><body>";

							request_msje += "<div><p>Apreciado/a  "
									+ estudianteSesion.getNombreCompleto()
									+ " <br></p>";

							request_msje += "Ha <strong>CANCELADO</strong> la siguiente cita: <br><br>";

							// info de la cita para que el estudiante recuerde

							// detalle
							request_msje += "<table style='margin-left:20px;'><tbody><tr>";
							request_msje += "<td><span style='margin-left:20px;'>Especialidad: </span></td>";
							request_msje += "<td><span style='font-size:14px;font-style:italic;'> "
									+ agendaSel.getEspecialidad() + "</span></td>";
							request_msje += "</tr><tr>";
							// Profesional
							request_msje += "<td><span style='margin-left:20px;'>Profesional: </span></td>";
							request_msje += "<td><span style='font-size:14px;font-style:italic;'> "
									+ agendaSel.getProfesional() + "</span></td>";
							request_msje += "</tr><tr>";
							// fecha
							request_msje += "<td><span style='margin-left:20px;'> Fecha:</span></td>";
							request_msje += "<td><span style='font-size:14px;font-style:italic;'> "
									+ agendaSel.getFecha() + "</span></td>";
							request_msje += "</tr><tr>";
							// hora
							request_msje += "<td><span style='margin-left:20px;'>Hora: </span></td>";
							request_msje += "<td><span style='font-size:14px;font-style:italic;'> "
									+ agendaSel.getHora() + "</span></td>";
							request_msje += "</tr><tr>";
							// modalidad
							request_msje += "<td><span style='margin-left:20px;'>Modalidad de consulta: </span></td>";
							request_msje += "<td><span style='font-size:14px;font-style:italic;'> "
									+ modalidad + "</span></td>";
							request_msje += "</tr><tr>";
							// consultorio
							request_msje += "<td><span style='margin-left:20px;'>Consultorio: </span></td>";
							request_msje += "<td><span style='font-size:14px;font-style:italic;'>"
									+ agendaSel.getConsultorio()+"-"+agendaSel.getNombreCon()
									+ "</span></td>";
							request_msje += "</tr><tr>";
							// ubicacion
							request_msje += "<td><span style='margin-left:20px;'>Ubicacion: </span></td>";
							request_msje += "<td><span style='font-size:14px;font-style:italic;'>"
									+ agendaSel.getUbicacion() + "</span></td>";

							request_msje += "</td></tr></tbody></table><br>";

							request_msje += "<p>&nbsp;</p>";
							request_msje += "<br>"
									+ "<p>Cordialmente,</p>"
									+ "<br>"
									+ "<p>CENTRO ACADEMICO EJEMPLO<br> OFICINA DE SALUD </p></div>";

							request_msje += " </body></html>";

							mail.setBody(request_msje); // cuerpo del mensaje
							// Sending runs on this background thread after the cancellation
							// succeeded; if it throws, the catch keeps action 8 so the list still
							// reloads.
							mail.send();
						}

					}
				}
			} catch (Exception e) {
				// Any failure is printed and reported as a connection failure, except an error
				// after a successful cancellation, which still goes on to reload the list.
				System.out.print(e.getMessage());
				if (!(accion == 8 && cancelo))
					accion = fallo_cox;
			}
			return accion;
		}

		@Override
		protected void onPostExecute(Integer codigo) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			// Dismissed first so every outcome below, including a chained task with its own
			// dialog, starts without the old spinner.
			pDialog.dismiss();
			if (codigo == 4) {
				// Both a null and an empty result go to the empty-view branch.
				if (agendas != null && agendas.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The four keys bind to the row views in order: hora to R.id.hora,
							// estado to R.id.estado, especialidad to R.id.nombre and fecha to
							// R.id.desc1.
							adapter = new SimpleAdapter(context, citas,
									R.layout.list_item_citas, new String[] {
											"hora", "estado", "especialidad",
											"fecha" }, new int[] { R.id.hora,
											R.id.estado, R.id.nombre,
											R.id.desc1 });
							listaCitas.setAdapter(adapter);
						}
					});
				} else {
					// An empty result clears the adapter from an earlier load and attaches the
					// empty view.
					listaCitas.setAdapter(null);
					listaCitas.setEmptyView(findViewById(R.id.emptyListView));
				}

				// Set only when this load was chained from a successful action 8, so a plain tab
				// refresh shows no message.
				if (cancelo) {
					popup(context.getResources().getString(
							R.string.label_msj_exito_cancelar));
				}
				// Cleared so the success message appears once per cancellation.
				cancelo = false;
			} 
			else if (codigo == 9) {
				// muestra el detalle con el profesional de remplazo
				popupConfirmar();
			} else if (codigo == 8) {
				// After a successful cancellation the success popup is not shown here; it waits
				// for the chained action 4 load to finish.
				if (cancelo) {
					// Como ya se elimino de la bd cargo nuevamente las citas 
					new CargarCitas()
					.execute(4);
				} else {
					// Reached when the service reported the cancellation as not done without
					// throwing.
					popup(context.getResources().getString(
							R.string.label_msj_fallo_cancelar));
				}

			} else if (codigo == 1 || codigo == 2) {
				// Code 1 comes from a missing network or any exception in doInBackground; for
				// action 9 it means the detail dialog is not shown.
				popup(context.getResources().getString(
						R.string.label_msj_fallo_cox));
			}
		}
	}
}
