/*
 * Second tab of InscripcionActivity: shows the student's inscription for the current term and the
 * services it requests. Like ConsultarExcusasActivity it loads only when the
 * "LANZAR_HILO_COMEDORES" broadcast arrives, which the host sends when this tab is selected.
 */
package co.edu.quasato.comedores;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.InscripcionComedoresWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.generales.ConexionWS;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsultarComedoresActivity extends Activity {
	private Context context;
	private EstudianteUisWs estudianteSesion;
	private AnoSemestreAcademicoWS anoSemestre;
	private TipoUsuarioWS tipoUsuario;
	/**
	 * Read from the IsINSCRITO extra and only handed back to MenuComedoresActivity when leaving
	 * with back.
	 */
	private boolean isIncrito;
	private ListView listaServicios;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultar_comedores);
		context = this;
		Bundle datos = getIntent().getExtras();
		// The extras are read without checks: the bundle and the ESTUDIANTE, ANOSEMESTRE and
		// TIPOUSUARIO parcelables must be present, since their getters are called right below or
		// later in the task.
		estudianteSesion = datos.getParcelable("ESTUDIANTE");
		anoSemestre = datos.getParcelable("ANOSEMESTRE");
		tipoUsuario = datos.getParcelable("TIPOUSUARIO");
		isIncrito = datos.getBoolean("IsINSCRITO");

		((TextView) findViewById(R.id.estudiante)).setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());
		((TextView) findViewById(R.id.tipo)).setText(tipoUsuario.getNombre());
		// Gets an adapter only after a query returns an inscription; until then the list has none.
		listaServicios = (ListView) findViewById(R.id.list);

		// Un receptor de difusiones propias se declara no exportado donde la API lo permite (33+)
		IntentFilter filter = new IntentFilter("LANZAR_HILO_COMEDORES");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(LanzarMiHiloReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(LanzarMiHiloReceiver, filter);
		}
	}

	/**
	 * Each broadcast starts a new Consultas task with option code 4, so every selection of the tab
	 * reloads the inscription and rewrites the same views.
	 */
	BroadcastReceiver LanzarMiHiloReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new Consultas().execute(4);
		}
	};

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so after destruction no broadcast can start a
		// task for this activity.
		unregisterReceiver(LanzarMiHiloReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Finishes this tab and starts the menu through the static me instance of
		// MenuComedoresActivity, passing back only the student and the inscribed flag.
		finish();
		Intent i = new Intent(this, MenuComedoresActivity.class);
		i.putExtra("ESTUDIANTE", estudianteSesion);
		i.putExtra("IsINSCRITO", isIncrito);
		MenuComedoresActivity.me.startActivity(i);
	}

	/**
	 * True only when there is an active network that reports itself connected; with no active
	 * network the info is null and this returns false. It does not test whether the web service
	 * answers.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void popup(String mensaje) {
		// The dialog is built on getParent(), the host activity of the tab, and shows popup_ok,
		// whose single button only dismisses it.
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
	 * Maps a service code to its label: 1 breakfast, 2 lunch, and every other code, 3 included,
	 * the dinner label. Comparing the Integer with an int unboxes it, so a null code throws.
	 */
	private String nombreServicio(Integer codigo) {
		if (codigo == 1) {
			return context.getResources().getString(R.string.label_desayuno);
		} else if (codigo == 2) {
			return context.getResources().getString(R.string.label_almuerzo);
		}
		return context.getResources().getString(R.string.label_comida);
	}

	/**
	 * Opcion 4: consulta la inscripcion actual, el nombre de su municipio y sus servicios
	 * solicitados. Sin red retorna 1 y si una consulta falla retorna 2.
	 */
	class Consultas extends AsyncTask<Integer, Void, Integer> {
		private ProgressDialog pDialog;
		private InscripcionComedoresWS inscripcion;
		private String municipio;
		private ArrayList<ServiciosComedoresWS> servicios;

		@Override
		protected void onPreExecute() {
			// Non-cancelable progress dialog on the host activity; the custom layout is set after
			// show(), once the dialog has built its own content, so the custom layout is the one
			// that stays.
			pDialog = new ProgressDialog(getParent());
			pDialog.show();
			pDialog.setContentView(R.layout.custom_progressdialog);
			pDialog.setCancelable(false);
		}

		@Override
		protected Integer doInBackground(Integer... vars) {
			// Starts as the option given to execute, 4, and is returned unchanged on success; 1
			// means no network and 2 any exception from the calls.
			int codigoOpcion = vars[0];
			try {
				if (isNetworkAvailable()) {
					ConexionWS conexion = new ConexionWS();
					inscripcion = conexion.invocarInscripcion(anoSemestre.getAno(), anoSemestre.getPeriodo(),
							estudianteSesion.getCodigoEstudiante(), tipoUsuario.getCodigoTipoDocumento(), "inscripcionActual");
					// A null inscription means none for this term: municipio and servicios are not
					// fetched and stay null, and onPostExecute shows the empty view.
					if (inscripcion != null) {
						municipio = conexion.invocarNombreMunicipio(inscripcion.getIdMunRes(), "nombreMunicipio");
						// Services are asked for with the inscription's own year, period, document
						// and document type, not with the session values used for the first call.
						servicios = conexion.invocarServiciosSolicitados(inscripcion.getAno(), inscripcion.getPeriodo(),
								inscripcion.getDocumento(), inscripcion.getCodTipoDoc(), "serviciosInscripcion");
					}
				} else {
					codigoOpcion = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				codigoOpcion = 2;
			}
			return codigoOpcion;
		}

		@Override
		protected void onPostExecute(Integer codigoOpcion) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialog.dismiss();
			// Codes 1 and 2 both give the connection failure message and leave every view as it
			// was.
			if (codigoOpcion == 1 || codigoOpcion == 2) {
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			} else if (inscripcion == null) {
				findViewById(R.id.datosInscripcion).setVisibility(View.GONE);
				findViewById(R.id.emptyListView).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.emptyListView).setVisibility(View.GONE);
				((TextView) findViewById(R.id.periodo)).setText(inscripcion.getPeriodo()+" - "+inscripcion.getAno());
				((TextView) findViewById(R.id.correo)).setText(inscripcion.getCorreo());
				((TextView) findViewById(R.id.telefono)).setText(inscripcion.getTelefono());
				((TextView) findViewById(R.id.direccion)).setText(inscripcion.getDireccionRes()+", "+inscripcion.getBarrio());
				((TextView) findViewById(R.id.municipio)).setText(municipio);
				// With servicios null the list still gets an adapter, with zero rows.
				ArrayList<HashMap<String, String>> registro = new ArrayList<HashMap<String, String>>();
				if (servicios != null) {
					for (ServiciosComedoresWS servicio : servicios) {
						HashMap<String, String> fila = new HashMap<String, String>();
						fila.put("fecha", servicio.getFecha());
						// The numeric service code becomes its label here, e.g. 2 shows the lunch
						// text.
						fila.put("servicio", nombreServicio(servicio.getCodigo()));
						fila.put("hora", servicio.getHora());
						registro.add(fila);
					}
				}
				// Las filas reutilizan list_item_excusa: fecha, servicio y en la tercera columna la hora
				listaServicios.setAdapter(new SimpleAdapter(context, registro, R.layout.list_item_excusa,
						new String[] { "fecha", "servicio", "hora" }, new int[] { R.id.fecha, R.id.servicio, R.id.tipo }));
				// The data block is made visible only after every field and the list have been
				// filled.
				findViewById(R.id.datosInscripcion).setVisibility(View.VISIBLE);
			}
		}
	}
}
