/*
 * Shows the session student's benefit enrolments and lets them cancel one, with every web-service
 * call run in a CargarBeneficios task. onCreate only fills in the header and registers a receiver,
 * so the list first loads when a "LANZAR_HILO" broadcast arrives and starts a code-4 task. That
 * task fetches the year and period parameters, then the enrolled list, and onPostExecute binds it
 * through BeneficiosAdapter. A row's button stores its item in inscritoSel and asks for
 * confirmation. Accepting runs a code-8 task, which on success chains a fresh code-4 reload. The
 * fields beneficios, inscritoSel and cancelo carry data between the UI thread and the task's
 * background step.
 */
package co.edu.quasato.beneficios;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.InscritoWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;

/**
 * Lists the benefits the session student is enrolled in and lets them cancel one. Action codes
 * shared with CargarBeneficios: 4 reloads the list, 8 cancels the row in inscritoSel, 1 means no
 * network and 2 a failed call.
 */
public class ConsultarBeneficioActivity extends Activity {

	/**
	 * Holds this activity so that the inner classes and the task can build dialogs and read string
	 * resources.
	 */
	private Context context;
	private EstudianteUisWs estudianteSesion;
	private ListView listaBeneficios;
	/**
	 * Written on the worker thread by a successful code-4 call and read in onPostExecute. An
	 * exception or a code-8 run leaves the previous list in place.
	 */
	private ArrayList<InscritoWS> beneficios;
	private BeneficiosAdapter myadapter;
	/**
	 * Set by a row's cancel button before the confirmation dialog opens. The code-8 task reads it,
	 * so it has to be set before that task starts.
	 */
	private InscritoWS inscritoSel;

	/**
	 * Starts one of the only two code-4 loads. The other is the reload chained after a successful
	 * cancel.
	 */
	BroadcastReceiver LanzarMiHiloReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			Integer accion = 4;
			// A new task is built for each broadcast, because an AsyncTask instance can be
			// executed only once.
			new CargarBeneficios().execute(new Integer[] { accion });
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultar_beneficio);

		context = this;
		// The launching intent must carry the student as a parcelable under "ESTUDIANTE". Both the
		// header and every web-service call read it.
		Bundle bundle = getIntent().getExtras();
		estudianteSesion = bundle.getParcelable("ESTUDIANTE");
		TextView estudiante = (TextView) findViewById(R.id.estudiante);
		estudiante.setText(estudianteSesion.getCodigoEstudiante() + " - "
				+ estudianteSesion.getNombreCompleto());

		IntentFilter filter = new IntentFilter("LANZAR_HILO");
		// From API 33 the flag overload is used. RECEIVER_NOT_EXPORTED means broadcasts from other
		// apps cannot reach this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(LanzarMiHiloReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(LanzarMiHiloReceiver, filter);
		}
		// No load starts here. The list stays unset until a LANZAR_HILO broadcast arrives.
		listaBeneficios = (ListView) findViewById(R.id.list);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ayuda, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only salir and ayuda are handled here. Any other item falls through to the superclass.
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
	 * Asks the user to confirm logout. Accepting ends the session and returns to login, and
	 * cancelling only closes the dialog.
	 */
	private void popupSalir() {

		final Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		final TextView text = (TextView) layout.findViewById(R.id.txt_msj);
		Button aceptar = (Button) layout.findViewById(R.id.btn_ok);
		Button cancelar = (Button) layout.findViewById(R.id.btn_cancelar);
		aceptar.setText(context.getResources().getString(R.string.label_aceptar));
		text.setText(context.getResources().getString(
				R.string.label_msj_confirmacion_cerrar));

		aceptar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();

				// Termina la sesion en las activitys
				SharedPreferences settings = getSharedPreferences("MyPrefs",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// clear removes every key in "MyPrefs", and commit writes the change synchronously
				// before login starts.
				editor.clear();
				editor.commit();
				// Fin sesion

				Intent intent = new Intent().setClass(
						ConsultarBeneficioActivity.this, LoginActivity.class);
				startActivity(intent);
				// Finishes the modules screen through its static reference as well as this
				// activity, so login is left on top.
				ModulosActivity.fa.finish();
				finish();
			}

		});

		cancelar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popDialog.cancel();
			}

		});

		popDialog.show();
	}

	/**
	 * One-button help dialog showing the benefits help text.
	 */
	private void popupAyuda() {

		Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.help,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView text = (TextView) layout.findViewById(R.id.txt_msj);
		Button yes = (Button) layout.findViewById(R.id.btn_yes);

		yes.setText(context.getResources().getString(R.string.label_aceptar));
		text.setText(context.getResources().getString(
				R.string.label_msj_ayuda_beneficios));

		yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}

	/**
	 * One-button message dialog. The task uses it to report the outcome of each action.
	 */
	private void popup(String mensaje) {

		Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_ok,
				(ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView text = (TextView) layout.findViewById(R.id.txt_msj);
		Button yes = (Button) layout.findViewById(R.id.btn_yes);

		text.setText(mensaje);

		yes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(LanzarMiHiloReceiver);
		super.onDestroy();
	}

	// Verifica si el dispositivo cuenta con cobertura de red
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, so the null check
		// must come before isConnected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Runs one action off the UI thread. The result it returns is the action code, rewritten to 1
	 * when there is no network and to 2 when a call fails, and onPostExecute branches on that code.
	 */
	class CargarBeneficios extends AsyncTask<Integer, Void, Integer> {

		/**
		 * Created for each task in onPreExecute and dismissed in onPostExecute. It is not
		 * cancelable, so the user cannot close it while a call is running.
		 */
		private ProgressDialog pDialog;
		/**
		 * Result of the cancel call. It is also copied into the reload task so that the reload can
		 * show the success popup.
		 */
		private boolean cancelo = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.show();
			// show is called first, so this custom layout replaces the one ProgressDialog builds
			// when it is shown.
			pDialog.setContentView(R.layout.custom_progressdialog);
			pDialog.setCancelable(false);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Only codes 4 and 8 make a data call. Any other code comes back unchanged unless
			// there is no network or an exception is thrown.
			int accion = params[0];
			try {
				if (!isNetworkAvailable()) {
					accion = 1;
				} else {
					ConexionWS ws = new ConexionWS();
					// Both parameters are fetched for every action before branching. An exception
					// from any ConexionWS call is caught below and turns the code into 2.
					Integer anio = ws.invocarValorParametro("Anio",
							"valorParameto");
					Integer periodo = ws.invocarValorParametro("Periodo",
							"valorParameto");
					if (accion == 4) {
						// If either parameter is missing, the failure message is shown instead
						// of the old list.
						if (anio != null && periodo != null) {
							beneficios = ws.invocarBeneficiosInscritos(anio,
									periodo,
									estudianteSesion.getCodigoEstudiante(),
									"consultarInscritos");
						} else {
							accion = 2;
						}
					} else if (accion == 8) {
						// Sends the selected row's benefit code and priority together with the
						// student's identifiers. The code stays 8, and onPostExecute decides the
						// outcome from cancelo.
						cancelo = ws.invocarCancelarInscripcion(anio, periodo,
								inscritoSel.getCodigoBenf(),
								inscritoSel.getPrioridad(),
								estudianteSesion.getCodigoEstudiante(),
								estudianteSesion.getCodigoPrograma(),
								estudianteSesion.getCodigoSede(),
								estudianteSesion.getTipoIdentificacion(),
								"cancelarInscripcion");
					}

				}
			} catch (Exception e) {
				System.out.print(e.getMessage());
				// For example, if invocarBeneficiosInscritos throws, the task returns 2 and
				// onPostExecute shows the connection-failure message.
				accion = 2;
			}
			return accion;
		}

		@Override
		protected void onPostExecute(Integer accion) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialog.dismiss();
			// After a successful cancel, the code-8 task starts a new task with code 4 and hands
			// it cancelo, so the success popup shows once the list is reloaded.
			if (accion == 4) {
				// With a null or empty result the adapter is cleared and emptyListView is shown.
				// For example, zero enrolments leads to the empty view.
				if ((beneficios != null) && (beneficios.size() > 0)) {
					myadapter = new BeneficiosAdapter(
							ConsultarBeneficioActivity.this, beneficios);
					listaBeneficios.setAdapter(myadapter);
					// Lets focusable children of the rows, such as the cancel icon, take focus and
					// clicks inside the list.
					listaBeneficios.setItemsCanFocus(true);
				} else {
					listaBeneficios.setAdapter(null);
					listaBeneficios.setEmptyView(findViewById(R.id.emptyListView));

				}
				if (cancelo) {
					popup(context.getResources().getString(R.string.label_msj_exito_eliminar));
				}
			} else if (accion == 8) {
				// A failed cancel shows the failure message without reloading the list.
				if (cancelo) {
					accion = 4;
					CargarBeneficios recarga = new CargarBeneficios();
					// Set before execute, so the reload's onPostExecute shows the success popup
					// exactly once.
					recarga.cancelo = cancelo;
					recarga.execute(new Integer[] { accion });
				} else {
					popup(context.getResources().getString(R.string.label_msj_fallo_eliminar));
				}
			} else if (accion == 1 || accion == 2) {
				// A missing network and a failed call show the same connection-failure message.
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			}
		}
	}

	/**
	 * Binds InscritoWS items to list_item_beneficios rows, each row showing a name, a priority and
	 * an optional cancel icon.
	 */
	private class BeneficiosAdapter extends BaseAdapter {

		ArrayList<InscritoWS> beneficiosMostrar = new ArrayList<InscritoWS>();
		public LayoutInflater inflater;

		public BeneficiosAdapter(Activity activity,
				ArrayList<InscritoWS> beneficios) {
			// Keeps the list passed in itself, not a copy. Each load builds a new adapter rather
			// than updating this one.
			this.beneficiosMostrar = beneficios;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return beneficiosMostrar.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows read their data straight from beneficiosMostrar, so getItem and getItemId
			// return placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class ViewHolder {
			TextView nombre;
			TextView prioridad;
			ImageView btn;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			// A recycled row is reused only if it already carries a ViewHolder tag. Otherwise a
			// new row is inflated.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item_beneficios,
						null);
				convertView.setClickable(true);
				convertView.setFocusable(true);
				holder.nombre = (TextView) convertView.findViewById(R.id.nombre);
				holder.prioridad = (TextView) convertView
						.findViewById(R.id.prioridad);
				holder.btn = (ImageView) convertView.findViewById(R.id.accion);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nombre.setText(beneficiosMostrar.get(position)
					.getNombreBenf());
			holder.prioridad.setText("Prioridad:"
					+ beneficiosMostrar.get(position).getPrioridad()
							.toString());

			// The button is shown or hidden on every bind, so a recycled row matches its current
			// item.
			if (beneficiosMostrar.get(position).isCancelable()) {
				holder.btn.setVisibility(View.VISIBLE);
			} else {
				holder.btn.setVisibility(View.GONE);
			}
			// The listener is replaced on every bind and captures the final position. A click
			// therefore always selects the item currently shown in that row.
			holder.btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					inscritoSel = beneficiosMostrar.get(position);
					popupConfirmar(context.getResources().getString(
							R.string.label_msj_confirmacion_eliminar));
				}
			});

			return convertView;
		}
	}

	/**
	 * Confirmation dialog for cancelling inscritoSel. Accepting closes it and starts a code-8
	 * task, and cancelling changes nothing.
	 */
	private void popupConfirmar(String mensaje) {

		final Dialog popDialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_dialog1));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		final TextView text = (TextView) layout.findViewById(R.id.txt_msj);
		Button aceptar = (Button) layout.findViewById(R.id.btn_ok);
		Button cancelar = (Button) layout.findViewById(R.id.btn_cancelar);

		text.setText(mensaje);
		aceptar.setText(context.getResources().getString(
				R.string.label_eliminar_inscrito));
		aceptar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				popDialog.dismiss();
				Integer accion = 8;
				new CargarBeneficios().execute(new Integer[] { accion });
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

	/**
	 * Same flow as popupConfirmar, but with the generic accept label. Accepting also starts a
	 * code-8 task on inscritoSel.
	 */
	public void popupOkCancel(String mensaje) {

		final Dialog popDialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		final TextView text = (TextView) layout.findViewById(R.id.txt_msj);
		Button aceptar = (Button) layout.findViewById(R.id.btn_ok);
		Button cancelar = (Button) layout.findViewById(R.id.btn_cancelar);

		aceptar.setText(context.getResources().getString(R.string.label_aceptar));
		text.setText(mensaje);

		aceptar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();
				Integer accion = 8;
				new CargarBeneficios().execute(new Integer[] { accion });
			}

		});

		cancelar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popDialog.cancel();
			}

		});

		popDialog.show();
	}
}
