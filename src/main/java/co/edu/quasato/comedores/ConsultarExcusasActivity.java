/*
 * Shows the session student's excuses for one academic year and period as a list, opens a detail
 * dialog for a tapped excuse, and deletes it after a confirmation. The list is loaded when a
 * "LANZAR_HILO_EXCUSAS" broadcast reaches the receiver registered in onCreate, which runs a
 * Consultas task with option 4. Confirming a delete runs the task with option 8, and a successful
 * delete chains a new option 4 load. The task fills the shared fields excusas and registroEx off
 * the UI thread, and onPostExecute binds them to the ListView. The item click sets excusaSel
 * before the detail dialog and the delete read it.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ExcusaWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.generales.ConexionWS;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsultarExcusasActivity extends Activity {

	/**
	 * Session student taken from the extras; shown in the header, sent to the web service calls
	 * and passed back to the menu on back.
	 */
	private EstudianteUisWs estudianteSesion;
	/**
	 * Excuse picked by the last list tap; the detail dialog and the option 8 delete both read it,
	 * so it must be set before either runs.
	 */
	private ExcusaWS excusaSel;
	private TipoUsuarioWS tipoUsuario;
	private AnoSemestreAcademicoWS anoSemestre;
	private boolean isIncrito;
	/**
	 * Result of the last option 4 query, in the same order as registroEx; it stays null when the
	 * service returns null.
	 */
	private ArrayList<ExcusaWS> excusas;
	/**
	 * One map per excuse with the keys fecha, servicio and tipo, built in the order of excusas so
	 * a row position also indexes excusas.
	 */
	private ArrayList<HashMap<String, String>> registroEx; 
	private ListAdapter adapter;
	/**
	 * The activity itself, kept so anonymous listeners and the task can build dialogs and read
	 * resources.
	 */
	private Context context;
	private ListView listaExcusas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultar_excusas);
		this.context = this;
		// ExcusasComedoresActivity puts ESTUDIANTE, ANOSEMESTRE, TIPOUSUARIO and IsINSCRITO into
		// the intent that opens this tab.
		Bundle datos = this.getIntent().getExtras();
		estudianteSesion = datos.getParcelable("ESTUDIANTE");
		anoSemestre = datos.getParcelable("ANOSEMESTRE");
		tipoUsuario = datos.getParcelable("TIPOUSUARIO");
		isIncrito = datos.getBoolean("IsINSCRITO");

		TextView code = (TextView) findViewById(R.id.estudiante);
		code.setText(estudianteSesion.getCodigoEstudiante() + " - "
				+ estudianteSesion.getNombreCompleto());
		TextView tipo = (TextView) findViewById(R.id.tipo);
		tipo.setText(tipoUsuario.getNombre());
		
		// ExcusasComedoresActivity sends this action whenever the consult tab is selected. From
		// API 33 on, the receiver is registered as not exported, so only broadcasts from this app
		// reach it.
		IntentFilter filter = new IntentFilter("LANZAR_HILO_EXCUSAS");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(LanzarMiHiloReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(LanzarMiHiloReceiver, filter);
		}

		listaExcusas = (ListView) findViewById(R.id.list);
		listaExcusas.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
				// Row positions match indexes in excusas because the adapter rows come from
				// registroEx, which is built in the same order.
				ConsultarExcusasActivity.this.excusaSel = excusas.get(position);
				popupConfirmar();
			}
		});
	}
	
	/**
	 * Each broadcast starts a fresh Consultas task with option 4, so every switch to this tab
	 * reloads the list.
	 */
	BroadcastReceiver LanzarMiHiloReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new Consultas().execute(4);            
	    }
	};

	@Override
	protected void onDestroy(){
		// Pairs with the registration in onCreate.
		unregisterReceiver(LanzarMiHiloReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed(){
		// Back finishes this screen and starts the menu through MenuComedoresActivity's static
		// instance, handing over the student and the inscription flag.
		finish();
		Intent i = new Intent(this,MenuComedoresActivity.class);
		i.putExtra("ESTUDIANTE",estudianteSesion);
		i.putExtra("IsINSCRITO",isIncrito);
		MenuComedoresActivity.me.startActivity(i);
	}

	/**
	 * Fills the detail dialog from excusaSel. Optional rows appear only when their data exists.
	 * The delete button opens the confirmation dialog and closes this one.
	 */
	private void popupConfirmar(){
		final Dialog popDialog = new Dialog(context);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.activity_detalle_excusa,
				(ViewGroup) findViewById(R.id.layout_dialog1));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView codigo = (TextView) layout.findViewById(R.id.codigo);
		TextView codigoExcusa = (TextView) layout.findViewById(R.id.codigoExcusa);
		TextView servicio = (TextView) layout.findViewById(R.id.servicio);
		TextView fechaEnvio = (TextView) layout.findViewById(R.id.fechaEnvio);
		TextView fecha = (TextView) layout.findViewById(R.id.fechaInicio);
		TextView jutify = (TextView) layout.findViewById(R.id.justificacion);
		Button delete = (Button) layout.findViewById(R.id.btn_eliminar);
		Button regresar = (Button) layout.findViewById(R.id.btn_regresar);
		codigo.setText(estudianteSesion.getCodigoEstudiante() + " - " + estudianteSesion.getNombreCompleto());
		codigoExcusa.setText(excusaSel.getCodigo().toString());		
		servicio.setText(excusaSel.getNombreServicio());
		fechaEnvio.setText(excusaSel.getFechaEnvio());
		fecha.setText(excusaSel.getFechaInicio());
		jutify.setText(excusaSel.getJustificacion());

		// The end date label, value and separator are made visible only when the excuse has an end
		// date.
		if (excusaSel.getFechaFinal() != null) { 
			TextView labelFechaF = (TextView) layout.findViewById(R.id.label_fechaFin);
			labelFechaF.setVisibility(View.VISIBLE);
			TextView fechaFin = (TextView) layout.findViewById(R.id.fechaFin);
			fechaFin.setVisibility(View.VISIBLE);
			fechaFin.setText(excusaSel.getFechaFinal());
			View line = layout.findViewById(R.id.separador);
			line.setVisibility(View.VISIBLE);
		}

		if (excusaSel.getDias() != null){
			TextView labelDia = (TextView) layout.findViewById(R.id.label_dia);
			labelDia.setVisibility(View.VISIBLE);
			TextView dia = (TextView) layout.findViewById(R.id.dia);
			dia.setVisibility(View.VISIBLE);
			// Day codes "2" to "6" become weekday names and any other code is skipped; for
			// example, ["2","4"] gives "Lunes  Miercoles  ".
			String dias = "";
			for(String d : excusaSel.getDias()){
				if (d.equals("2"))
					dias += "Lunes  ";
				else if (d.equals("3"))
					dias += "Martes  ";
				else if (d.equals("4"))
					dias += "Miercoles  ";
				else if (d.equals("5"))
					dias += "Jueves  ";
				else if (d.equals("6"))
					dias += "Viernes  ";
			}
			dia.setText(dias);
			View line = layout.findViewById(R.id.separador1);
			line.setVisibility(View.VISIBLE);
		}
			
		// A non-deletable excuse gets a disabled, restyled button, so its click listener never
		// fires.
		if (!excusaSel.isEliminable()){
			delete.setEnabled(false);
			delete.setBackgroundResource(R.drawable.btn_enable);
			delete.setTextColor(getResources().getColor(R.color.plain));
		}

		delete.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){	
				// The confirmation dialog is shown before this detail dialog is dismissed.
				popupOkCancel(context.getResources().getString(R.string.label_msj_confirmacion_eliminar_excusa));
				popDialog.dismiss();
			}
		});

		regresar.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				popDialog.cancel();
			}
		});
		popDialog.show();
	}

	/**
	 * Two-button dialog; the yes button deletes excusaSel by running Consultas with option 8.
	 */
	private void popupOkCancel(String mensaje){

		final Dialog popDialog = new Dialog(context);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txta = (TextView) layout.findViewById(R.id.txt_msj);
		Button yes = (Button) layout.findViewById(R.id.btn_ok);
		Button no = (Button) layout.findViewById(R.id.btn_cancelar);
		yes.setText(context.getResources().getString(R.string.label_eliminar));
		no.setText(context.getResources().getString(R.string.label_cancelar));
		txta.setText(mensaje);

		yes.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){	
				popDialog.dismiss();
				new Consultas().execute(8);
			}
		});

		no.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				popDialog.cancel();
			}
		});
		popDialog.show();
	}
	
	/**
	 * Returns true only when an active network reports being connected; without it doInBackground
	 * returns 1.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Single-button message dialog, used for the error results of the task.
	 */
	private void popup(String mensaje){
		final Dialog popDialog = new Dialog(context);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_ok,
				(ViewGroup) findViewById(R.id.layout_ok));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txta = (TextView) layout.findViewById(R.id.txt_msj);
		Button yes = (Button) layout.findViewById(R.id.btn_yes);
		txta.setText(mensaje);

		yes.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){	
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}

	/**
	 * Background work for the screen. The Integer passed to execute chooses the action (4 loads, 8
	 * deletes), and the returned Integer tells onPostExecute what to show. The elimino field
	 * carries the delete result from the background thread to onPostExecute.
	 */
	class Consultas extends AsyncTask<Integer, Void, Integer> {
		private ProgressDialog pDialog;
		private boolean elimino;

		/*
		 * onPreExecute se ejecuta antes de hacer algo, ejemplo: se puede mostrar
		 * el progress y aun no se ha hecho nada
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Creamos un Progress Dialog para notificar la obtencion de datos
			pDialog = new ProgressDialog(ConsultarExcusasActivity.this.getParent());
			pDialog.show();
			pDialog.setContentView(R.layout.custom_progressdialog);
			// Not cancelable, so the user cannot interact until onPostExecute dismisses it.
			pDialog.setCancelable(false);
		}

		/*
		 * Opcion 4: consulta las excusas con el metodo invocarExcusas de la clase
		 * ConexionWS. Opcion 8: elimina la excusa seleccionada. Sin red retorna 1.
		 */
		@Override
		protected Integer doInBackground(Integer... vars) {			
			// The return value is the option that ran, except that it becomes 1 when there is no
			// network. An exception returns 2, so onPostExecute shows the connection error
			// message.
			int codigoOpcion = vars[0];
			try {
				if(isNetworkAvailable()){					
					ConexionWS conexion = new ConexionWS();
					if (codigoOpcion == 4){
						excusas = conexion
							.invocarExcusas(anoSemestre.getAno(), anoSemestre.getPeriodo(),
									estudianteSesion.getCodigoEstudiante(), tipoUsuario.getCodigoTipoDocumento(),
									"consultaExcusas");
						// When the service returns null, registroEx keeps its old value, and
						// onPostExecute shows the empty view because excusas is null.
						if (excusas != null) {
							registroEx = new ArrayList<HashMap<String, String>>();
							for (ExcusaWS excusa : excusas) {
								HashMap<String, String> Excu = new HashMap<String, String>();
								Excu.put("fecha", excusa.getFechaEnvioCorta());
								Excu.put("servicio", excusa.getNombreServicio());
								Excu.put("tipo", excusa.getTipoExcusa());
								registroEx.add(Excu);
							}
						}
					}else if (codigoOpcion == 8){
						// For a "Permanente" excuse the day codes are joined with a trailing dash,
						// so ["2","4"] sends "2-4-". Other types send an empty string.
						String dias = "";
						if (excusaSel.getTipoExcusa().equals("Permanente")){
							for(String dia : excusaSel.getDias()){
								dias += dia + "-";
							}
						}
						elimino = conexion.invocarEliminarExcusa(estudianteSesion.getIdentificacion(),
								estudianteSesion.getCodigoEstudiante(), estudianteSesion.getTipoIdentificacion(),
								excusaSel.getCodigo(), dias, "isEliminarExcusa");
					}
				}else{
					codigoOpcion = 1;
				}
			} catch (Exception e) {
				System.out.print(e.getMessage());
				codigoOpcion = 2;
			}
			return codigoOpcion;
		}

		/*
		 * Segun la opcion ejecutada muestra la lista de excusas, recarga la lista
		 * tras eliminar o muestra el mensaje de error correspondiente
		 */
		@Override
		protected void onPostExecute(Integer codigoOpcion) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialog.dismiss();
			if(codigoOpcion == 4){
				final LinearLayout titulos = (LinearLayout) findViewById(R.id.titulos);
				if(excusas != null && excusas.size() > 0){
					// 0 is the value of View.VISIBLE, so the column titles appear only when there
					// are excuses.
					titulos.setVisibility(0);
					// onPostExecute already runs on the UI thread, so runOnUiThread runs this
					// runnable immediately.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Each map key fills the row view with the matching id in
							// list_item_excusa.
							adapter = new SimpleAdapter(context,registroEx, R.layout.list_item_excusa,
									new String[] { "fecha", "servicio", "tipo" },new int[] { 
									R.id.fecha, R.id.servicio, R.id.tipo });			
							listaExcusas.setAdapter(adapter);
						}
					});
				}else{
					// The attached adapter is removed, so the empty view appears, also after the
					// last excuse is deleted.
					adapter = null;
					listaExcusas.setAdapter(adapter);
					listaExcusas.setEmptyView(findViewById(R.id.emptyListView));
				}
			}else if(codigoOpcion == 8){
				if (this.elimino){
					// A successful delete reloads the list with a new task, which shows its own
					// progress dialog.
					new Consultas().execute(4);
				}else{
					popup(context.getResources().getString(R.string.label_msj_fallo_cancelar));
				}
			}else if (codigoOpcion == 1 || codigoOpcion == 2){
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			}
		}		
	}
}
