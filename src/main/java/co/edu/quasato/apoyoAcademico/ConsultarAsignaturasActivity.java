/*
 * Lists the subjects of one program and, when a row is tapped, queries the web service for that
 * subject's groups and opens the group screen. onCreate reads the session student and the selected
 * program from the intent, and the adapter binds the program's subject list. A row click stores
 * the chosen subject in asignaturaSel and starts Consultas. Consultas checks connectivity, calls
 * ConexionWS.invocarGrupos in the background, and on success passes student, program, subject and
 * groups to ConsultarGrupoAsignaturaActivity through
 * RegistroConsultaTutorActivity.group.replaceView. Dialogs and the back key go through the hosting
 * activity, because this screen runs embedded under getParent().
 */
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.GrupoWS;
import co.edu.quasato.clasesWS.ProgramaAsignaturasWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;

public class ConsultarAsignaturasActivity extends Activity {

	private ListView listaAsignaturas;
	/**
	 * Subject from the last row click, null until the first click. It is set on the UI thread
	 * before Consultas starts and read by both doInBackground and onPostExecute.
	 */
	private CodigosUbicacionWS asignaturaSel;
	/**
	 * Program from the PROGRAMA extra; when it is null the list shows the empty view and no row
	 * exists to click.
	 */
	private ProgramaAsignaturasWS programaSel;
	private ProgramasAdapter myAdapter;
	private EstudianteUisWs estudianteSesion;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultar_asignaturas);
		context = this;
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		estudianteSesion = (EstudianteUisWs) extras.getParcelable("ESTUDIANTE");
		programaSel = (ProgramaAsignaturasWS) extras.getParcelable("PROGRAMA");
		
		TextView txtEstudiante = (TextView) findViewById(R.id.estudiante);
		// ESTUDIANTE is required: it is dereferenced here without a check.
		txtEstudiante.setText(estudianteSesion.getCodigoEstudiante() + " - "
				+ estudianteSesion.getNombreCompleto());
		
		TextView txtPrograma=(TextView) findViewById(R.id.nombrePrograma);
		if (programaSel != null) {
			txtPrograma.setText(programaSel.getNombrePrograma());
		}

		listaAsignaturas = (ListView) findViewById(R.id.list);
		if (programaSel != null) {
			myAdapter = new ProgramasAdapter(ConsultarAsignaturasActivity.this,
					programaSel.getAsignaturas());
			listaAsignaturas.setAdapter(myAdapter);
			// Lets views inside rows take focus; getView also makes each row clickable and
			// focusable.
			listaAsignaturas.setItemsCanFocus(true);
		} else {
			// With no adapter the list counts as empty, so the emptyListView set below is the one
			// displayed.
			listaAsignaturas.setAdapter(null);
			View emptyView = findViewById(R.id.emptyListView);
			listaAsignaturas.setEmptyView(emptyView);
		}
	}


	/*
	 * Se crea el objeto de menu con las diferentes opciones que tiene el
	 * usuario.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ayuda, menu);
		return true;
	}

	/*
	 * Realiza la validacion al dar clic en alguno de los items que componen el
	 * menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.salir) {
			popupSalir();
		} else if (id == R.id.ayuda) {
			popupAyuda();
		}
		// Returns true for every item, so nothing reaches the default handling, even items other
		// than salir and ayuda.
		return true;
	}

	/**
	 * Metodo para mostrar el dialogo de confirmacion salir
	 */
	private void popupSalir() {

		// getParent() is the hosting activity; it returns null if this activity is started on its
		// own, so it must run embedded.
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) layout.findViewById(R.id.btn_cancelar);

		btnOk.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(context.getResources().getString(
				R.string.label_msj_confirmacion_cerrar));

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				popDialog.dismiss();
				// Same sign-out sequence as the tab screen: clear MyPrefs synchronously, start
				// LoginActivity, then finish.
				SharedPreferences.Editor editor = getSharedPreferences("MyPrefs",
						MODE_PRIVATE).edit();
				editor.clear();
				editor.commit();
				Intent intent = new Intent().setClass(ConsultarAsignaturasActivity.this,
						LoginActivity.class);
				startActivity(intent);
				ModulosActivity.fa.finish();
				ConsultarAsignaturasActivity.this.finish();

			}
					

		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		popDialog.show();
	}

	private void popupAyuda() {

		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The help layout's only button is btn_yes, and it just closes the dialog.
		View layout = inflater.inflate(R.layout.help,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		
		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnOk = (Button) layout.findViewById(R.id.btn_yes);

		btnOk.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(context.getResources().getString(R.string.label_msj_ayuda_consultar_asignatura_tutor));

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();
			}

		});

		popDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back is handed to RegistroConsultaTutorActivity.group.back(); returning true keeps
			// the default back behaviour from finishing this activity.
			RegistroConsultaTutorActivity.group.back();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning true lets the menu open every time without changes.
		return true;
	}

	/**
	 * Runs the web-service query off the UI thread. The returned integer tells onPostExecute which
	 * path to take: 1 means no network, 2 a failed call and 4 means groups were requested.
	 */
	class Consultas extends AsyncTask<Integer, Void, Integer> {
		private ArrayList<GrupoWS> gruposWS;
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog also hangs on the parent activity and cannot be cancelled, so
			// the user waits for onPostExecute. setContentView follows show() because
			// ProgressDialog builds its own content when first shown.
			pDialog = new ProgressDialog((ConsultarAsignaturasActivity.this).getParent());
			pDialog.show();
			pDialog.setContentView(R.layout.custom_progressdialog);
			pDialog.setCancelable(false);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// The requested option is the default result: with a network and an option other than
			// 4, the same value is returned and onPostExecute only dismisses the progress dialog.
			int opcion = params[0];
			try {
				/*
				 * Se valida si hay conexion a internet antes de consultar el
				 * servicio
				 */
				if (!isNetworkAvailable()) {
					opcion = 1; // sin conexion
				} else {

					ConexionWS con = new ConexionWS();
					// 4 = consultar grupos de la asignatura
					if (opcion == 4) {
						// Example: a row tap runs execute(4); with a connection this call fills
						// gruposWS and 4 is returned, which opens the group screen.
						gruposWS = con.invocarGrupos(
								asignaturaSel.getCodigo(), programaSel.getCodigoPrograma(),
								programaSel.getAno(), programaSel.getPeriodo(),
								12, estudianteSesion.getCodigoEstudiante(), false, "gruposTutor");
					}

				}
			} catch (Exception ex) {
				System.out.print(ex.getMessage());
				// Any exception, from the call or from a null field, becomes code 2; gruposWS then
				// stays null for this task instance.
				opcion = 2;
			}
			return opcion;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialog.dismiss();
			// 4 indica que se hizo la consulta al servicio
			if (result == 4) {
				Intent intent = new Intent(context,ConsultarGrupoAsignaturaActivity.class);
				intent.putExtra("ESTUDIANTE", estudianteSesion);
				intent.putExtra("PROGRAMA", programaSel);
				intent.putExtra("ASIGNATURA", asignaturaSel);
				intent.putParcelableArrayListExtra("GRUPOS", gruposWS);
				// Instead of startActivity, the group screen is handed to the group under the id
				// consultarGrupoAsignaturaActivity, with groups as a parcelable list extra.
				RegistroConsultaTutorActivity.group.replaceView("consultarGrupoAsignaturaActivity", intent);
				
			} else if (result == 1
					|| result == 2) {
				// Codes 1 and 2 show the same connection-failure message, so the user sees no
				// difference between them.
				popup(context.getResources().getString(
						R.string.label_msj_fallo_cox));
			}
		}
	}
	
	/*
	 * Muestra un popup con un texto que se pasa por parametro.
	 */
	private void popup(String arg) {
		// A single-button popup_ok dialog showing arg, also built on the parent activity.
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_ok,
				(ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnOk = (Button) layout.findViewById(R.id.btn_yes);
		txtMsj.setText(arg);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});

		popDialog.show();
	}
	
	/**
	 * Metodo que verifica si el dispositivo cuenta con conexion a internet.
	 * 
	 * @return Si hay conexion a internet.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// No active network gives null, and the null check runs before isConnected() is called.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private class ProgramasAdapter extends BaseAdapter {

		/**
		 * The empty initial list is replaced in the constructor by the caller's list, held by
		 * reference.
		 */
		ArrayList<CodigosUbicacionWS> asigntaturasMostrar=new ArrayList<CodigosUbicacionWS>();
		public LayoutInflater inflater;

		public ProgramasAdapter(Activity a,
				ArrayList<CodigosUbicacionWS> programaMostrar) {
			super();
			// getCount reads this list directly, so a null subject list fails as soon as the
			// ListView asks for its count.
			this.asigntaturasMostrar = programaMostrar;
			inflater = (LayoutInflater) a
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return asigntaturasMostrar.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View vistaEspecifica,
				ViewGroup parent) {

			ViewHolder holder;
			// A view without a holder tag is treated as new, so only tagged views are reused.
			if (vistaEspecifica == null || vistaEspecifica.getTag() == null) {
				holder = new ViewHolder();
				vistaEspecifica = inflater.inflate(
						R.layout.list_item_programas_tutor, null);
				vistaEspecifica.setClickable(true);
				vistaEspecifica.setFocusable(true);
				vistaEspecifica.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The click listener is attached only when the row is first inflated, so
						// it reads the current position from the row's holder.
						asignaturaSel=asigntaturasMostrar.get(((ViewHolder) v.getTag()).position);
						// Each tap creates a new Consultas, because an AsyncTask instance can
						// execute only once.
						new Consultas().execute(4);
					}
				});		
			
				
				holder.programa = (TextView) vistaEspecifica
						.findViewById(R.id.programa);
				// The holder tag serves both view reuse and the click listener's position lookup.
				vistaEspecifica.setTag(holder);

			} else {
				holder = (ViewHolder) vistaEspecifica.getTag();
			}
			// Example: a row inflated for position 0 and recycled for position 7 gets 7 here, so a
			// tap on it selects subject 7.
			holder.position = position;
			holder.programa.setText(asigntaturasMostrar.get(position).getNombre());

			return vistaEspecifica;
		}

		/**
		 * Caches the row's name TextView and the position that row currently shows.
		 */
		public class ViewHolder {
			TextView programa;
			int position;
		}

	}

}
