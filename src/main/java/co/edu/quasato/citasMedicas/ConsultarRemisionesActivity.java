/*
 * Shows a student's medical referrals in a list, opens a detail dialog for the tapped one, and can
 * start the appointment-request screen for it. Network work runs in the Consultas task. Op 4 fills
 * the shared remisiones field. Op 8 validates the student and fills pws, the payment and debt
 * flags and the equivalent specialties. onPostExecute reads those fields back on the UI thread.
 * The list is queried only when the LANZAR_HILO_DESDE_REMISIONES broadcast arrives, and a tap sets
 * remiSel before popupDetalle and op 8 read it. The activity runs embedded in
 * RegistroRemisionesActivity, so dialogs are built on getParent() and navigation goes through its
 * static group.
 */
package co.edu.quasato.citasMedicas;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.EspecialidadWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ParametrosWS;
import co.edu.quasato.clasesWS.RemisionWS;
import co.edu.quasato.generales.ConexionWS;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConsultarRemisionesActivity extends Activity {

	private Context context;
	private ArrayList<RemisionWS> remisiones;
	private EstudianteUisWs estudianteSesion;
	private ListView listaRemisiones;
	private RemisionesAdapter myadapter;
	/**
	 * True while the "Informacion Atención Origen" group of the detail dialog is collapsed; the
	 * dialog buttons show only while this and itemRemision are both true.
	 */
	private boolean itemAtencion;
	private boolean itemRemision;
	/**
	 * Referral whose row was last tapped; popupDetalle and the op 8 task both read it, so it must
	 * be set before either runs.
	 */
	private RemisionWS remiSel;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultar_remisiones);
		context = this;
		// Requires an ESTUDIANTE parcelable extra; RegistroRemisionesActivity supplies it when it
		// starts this screen.
		estudianteSesion = getIntent().getExtras().getParcelable("ESTUDIANTE");
		TextView estudiante = (TextView) findViewById(R.id.estudiante);
		estudiante.setText(estudianteSesion.getCodigoEstudiante() + " - "
				+ estudianteSesion.getNombreCompleto());
		IntentFilter filter = new IntentFilter("LANZAR_HILO_DESDE_REMISIONES");
		// The flag that keeps the receiver internal to the app exists from API 33; older releases
		// only have the two-argument call.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(LanzarMiHiloReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(LanzarMiHiloReceiver, filter);
		}
		listaRemisiones = (ListView) findViewById(R.id.list);

	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so a destroyed instance no longer answers the
		// reload broadcast.
		unregisterReceiver(LanzarMiHiloReceiver);
		super.onDestroy();
	}
	
	BroadcastReceiver LanzarMiHiloReceiver = new BroadcastReceiver() {

		// Sent by RegistroRemisionesActivity.back(1) when the user returns to this screen; each
		// broadcast reloads the list through op 4.
		@Override
		public void onReceive(Context context, Intent intent) {
			new Consultas().execute(4);
		}
	};

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// False both when there is no active network and when one exists but is not connected.
		return networkInfo != null && networkInfo.isConnected();
	}
	
	private void popup(String msj){		
		// The dialog is built on the hosting group activity, because this activity only lends its
		// views to that group's window.
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflator.inflate(R.layout.popup_ok, (ViewGroup) findViewById(R.id.layout_ok));
		
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView msjPop = (TextView) layout.findViewById(R.id.txt_msj);
		Button btn_Yes = (Button) layout.findViewById(R.id.btn_yes);
		msjPop.setText(msj);
		btn_Yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
				}
		});
		popDialog.show();
	}
	
	private void popupDetalle() {
		// Both groups start collapsed, so the flags start true and the buttons are visible when
		// the dialog opens.
		itemAtencion = true;
		itemRemision = true;
		final Button btn_regresar;
		final Button btn_solicitar;
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflator.inflate(R.layout.detalle_remision, null);
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		popDialog.setContentView(layout);
		LinearLayout linearLayout;
		// Referrals that allow a request get the two-button bar, and the others get a bar with
		// only the back button.
		if(remiSel.isSolicitarCita()){
			
			linearLayout = (LinearLayout) layout.findViewById(R.id.bottom_regresar_solicitar);
			btn_regresar = (Button) layout.findViewById(R.id.btn_regresar1);
			btn_regresar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popDialog.cancel();

				}
			});
			
			btn_solicitar = (Button) layout.findViewById(R.id.btn_solicitar);
			btn_solicitar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closes the dialog first, then runs op 8 for remiSel; the progress dialog
					// covers the wait.
					popDialog.cancel();
					new Consultas().execute(8);
				}
			});
			linearLayout.setVisibility(LinearLayout.VISIBLE);
		}else{
			// Null tells ExpandableListAdapter that this bar has no request button to show or
			// hide.
			btn_solicitar = null;
			linearLayout = (LinearLayout) layout.findViewById(R.id.bottom_regresar);
			btn_regresar = (Button) layout.findViewById(R.id.btn_regresar);
			btn_regresar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popDialog.cancel();

				}
			});
			linearLayout.setVisibility(LinearLayout.VISIBLE);
		}
		

		ArrayList<String> contenidoInformacion = new ArrayList<String>();
		contenidoInformacion.add("Informacion Atención Origen");
		contenidoInformacion.add("Informacion Remision");

		// Both titles map to the same one-item list holding remiSel. getChildView chooses which
		// half of the referral to show by the group title, so these strings must match the
		// literals checked there.
		Map<String, List<RemisionWS>> contenidoExpendibleListView = new LinkedHashMap<String, List<RemisionWS>>();

		List<RemisionWS> informacion = new ArrayList<RemisionWS>();
		informacion.add(remiSel);
		contenidoExpendibleListView.put("Informacion Atención Origen", informacion);
		contenidoExpendibleListView.put("Informacion Remision", informacion);

		
		ExpandableListView historial = (ExpandableListView) layout.findViewById(R.id.lista_remision);

		ExpandableListAdapter adaptadorListaExpandible = new ExpandableListAdapter(this, contenidoInformacion,
				contenidoExpendibleListView, btn_regresar, btn_solicitar);
		historial.setAdapter(adaptadorListaExpandible);
		

		popDialog.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back(0) returns to the previous view without sending the reload broadcast.
		if (keyCode == event.KEYCODE_BACK) {
			RegistroRemisionesActivity.group.back(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Operation codes: 4 loads the referrals, 8 validates the student before requesting an
	 * appointment, 1 means there is no network and 2 a failed call. The returned op drives
	 * onPostExecute.
	 */
	class Consultas extends AsyncTask<Integer, Void, Integer> {

		private ProgressDialog pDialog;
		private boolean isDeuda;
		private boolean isPagoSalud;
		int validacionOK = 0;
		private ParametrosWS pws;
		private ArrayList<EspecialidadWS> especialidadesEq;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// show() runs before setContentView so that the custom layout replaces the default one
			// the progress dialog builds when shown; it cannot be cancelled until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(getParent());
			pDialog.show();
			pDialog.setContentView(R.layout.custom_progressdialog);
			pDialog.setCancelable(false);
			
		}

		@Override
		protected Integer doInBackground(Integer... args) {
			// The returned value is the requested op. The exceptions are no network, where it
			// becomes 1, and a failed call, where it becomes 2; onPostExecute then shows the
			// connection-failure popup.
			Integer op = args[0];
			try {
				if (!isNetworkAvailable()) {
					op = 1;
					return op;
				}
				ConexionWS connection = new ConexionWS();
				// The result is stored in the activity field rather than returned, and
				// onPostExecute reads it after this thread finishes.
				if (op == 4) {
					remisiones = connection.invocarRemisionesEst(
							estudianteSesion.getCodigoEstudiante(),
							estudianteSesion.getCodigoSede(),"remisionesEsudiante");
					
				} else if(op == 8){					
					// validarEstudiante returns 4 when the student may request an appointment, 3
					// when outside the request hours, 2 when no parameters came back, and 0 on an
					// exception.
					validacionOK=validarEstudiante();
					if(validacionOK==4){
						try {
							especialidadesEq = new ArrayList<EspecialidadWS>();
							ArrayList<EspecialidadWS> especialidadesEq2 = connection
									.invocarEspEquivalentes(remiSel.getCodEspecialidadRemision(),"consultarEspEquivalentes");
							// A null reply leaves the list empty instead of null, so the extra
							// sent to the next screen is always a list.
							if (especialidadesEq2 != null) {
								especialidadesEq.addAll(especialidadesEq2);
							}							
						} catch (Exception e) {
							// op stays 8, so onPostExecute takes its op 8 branch and shows the
							// connection-failure popup because validacionOK is 2.
							validacionOK=2;
							e.printStackTrace();
						}
				}		
				}
			} catch (Exception exc) {
				op = 2;
				System.out.print(exc.getMessage());
			}

			return op;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialog.dismiss();
			if (result == 4) {
				if (remisiones != null && remisiones.size() > 0) {
					myadapter = new RemisionesAdapter(
							ConsultarRemisionesActivity.this, remisiones);
					listaRemisiones.setAdapter(myadapter);
				} else {
					// Clearing the adapter removes rows left from an earlier load before the empty
					// view is shown.
					listaRemisiones.setAdapter(null);
					listaRemisiones.setEmptyView(findViewById(R.id.emptyListView));
				}
			}else if (result == 8) {	
				Context context = ConsultarRemisionesActivity.this.context;
				Intent intent = new Intent(context, SolicitarCitaRemisionActivity.class);
				intent.putExtra("VALIDACION", validacionOK);
				intent.putExtra("ESTUDIANTE", estudianteSesion);
				intent.putExtra("PARAMETRO", pws);
				// Example: pws comes back, the hours check passes, and validarEstudiante returns
				// 4. The intent then carries the referral's specialty, its consecutive number, the
				// payment and debt flags and the equivalent specialties, and the group swaps to
				// the request screen.
				if(validacionOK == 4){	

					EspecialidadWS espRemision=new EspecialidadWS();
					espRemision.setCodigo(remiSel.getCodEspecialidadRemision());
					espRemision.setNombre(remiSel.getEspecialidadRemision());
					intent.putExtra("IS_PAGO", isPagoSalud);
					intent.putExtra("IS_DEUDA", isDeuda);
					intent.putExtra("ESPECIALIDAD", espRemision);
					intent.putParcelableArrayListExtra("ESPECIALIDADESEQUI", especialidadesEq);	
					intent.putExtra("CONSECUTIVO", remiSel.getConsecutivo());				
					RegistroRemisionesActivity.group.replaceView("solicitarCitaRemisionActivity", intent);
					}else if (validacionOK == 3){
						RegistroRemisionesActivity.group.replaceView("solicitarCitaRemisionActivity", intent);								
					}else if (validacionOK == 0 || validacionOK == 1 || validacionOK == 2) {
						popup(context.getResources().getString(R.string.label_msj_fallo_cox));
					}						 							
				}else if (result == 1 || result == 2) {
						popup(context.getResources().getString(R.string.label_msj_fallo_cox));
				}	
		}
		
		/**
		 * pws, isPagoSalud and isDeuda are written here as fields of the task, and onPostExecute
		 * reads them later. The payment and debt results do not change the returned code; they are
		 * only passed on.
		 */
		private Integer validarEstudiante(){
			int validacion=0;
			ConexionWS connection = new ConexionWS();
			try {
				pws = connection.invocarParametro(estudianteSesion.getCodigoSede(),"consultarParametro");
				if (pws != null) {
					boolean fechaVal = connection.invocarIsHorario(pws.getHoraInicioSolicitudWeb(), pws.getHoraFinSolicitudWeb(), "validarHorario");
					// invocarIsHorario gets the start and end request hours from the parameters.
					if(!fechaVal){
						return 3;
					}else {
						isPagoSalud = connection.invocarPagoSalud(
								estudianteSesion.getCodigoEstudiante(),
								pws.getAnoPregrado(),
								pws.getSemestrePregrado(),
								pws.getAnoPostgrado(),
								pws.getSemestrePostgrado(),"validarPagoDerechoSalud");
						isDeuda = connection.invocarDeudas(
								estudianteSesion.getCodigoEstudiante(),
								pws.getFondoMulta(),"validarDeudas");				
						return 4;
					}
				}else{
						return 2;
				}												
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Reached only when a call threw, so the result is 0, which onPostExecute treats like
			// a connection failure.
			return validacion;
		}
	}

	private class RemisionesAdapter extends BaseAdapter {

		public LayoutInflater inflater;
		ArrayList<RemisionWS> remisionesMostrar = new ArrayList<RemisionWS>();

		public RemisionesAdapter(Activity activity,
				ArrayList<RemisionWS> remisiones) {
			// Keeps the list it is given instead of a copy, so the adapter shows the same objects
			// as the remisiones field.
			this.remisionesMostrar = remisiones;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return remisionesMostrar.size();
		}

		@Override
		public Object getItem(int pos) {
			return remisionesMostrar.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view without a tag has no holder yet, so it is inflated again as if new.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item_remiciones,
						parent, false);
				final View finalRow = convertView;
				// The listener is attached once, when the row is inflated, and recycled rows keep
				// it.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position is looked up at click time instead of being captured, so a
						// recycled row resolves to the referral it shows now.
						Integer position = listaRemisiones
								.getPositionForView(finalRow);
						remiSel = remisionesMostrar.get(position);
						popupDetalle();
					}
				});
				holder.especialidad = (TextView) convertView
						.findViewById(R.id.especialidad);
				holder.citas = (TextView) convertView.findViewById(R.id.citas);
				holder.fecha = (TextView) convertView.findViewById(R.id.fecha);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.especialidad.setText(remisionesMostrar.get(position)
					.getEspecialidadRemision());
			// Example: 2 requested out of 3 allowed appointments gives "Solicitadas 2 de 3".
			holder.citas.setText("Solicitadas "
					+ remisionesMostrar.get(position)
							.getCantidadCitasSolicitadas().toString() + " de "
					+ remisionesMostrar.get(position).getCantidadCitas()
							.toString());
			if (remisionesMostrar.get(position).getCantidadCitasSolicitadas() == remisionesMostrar
					.get(position).getCantidadCitas()) {
				holder.citas.setTextColor(getResources().getColor(
						R.color.error_color));
			} else {
				holder.citas.setTextColor(getResources().getColor(
						R.color.grea_text));
			}
			holder.fecha.setText(remisionesMostrar.get(position)
					.getFechaFinVigencia());

			return convertView;
		}

		public class ViewHolder {
			TextView especialidad;
			TextView citas;
			TextView fecha;
			
		}

	}
	
	/**
	 * Backs the two-group list inside the detail dialog and shows or hides the dialog buttons by
	 * whether the groups are expanded.
	 */
	private class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Activity context;
		private Button btn_regresar;
		private Button btn_solicitar;
		private Map<String, List<RemisionWS>> remisiones;
		private List<String> titulos;

		public ExpandableListAdapter(Activity context, List<String> titulos,
				Map<String, List<RemisionWS>> remisiones, Button btn_regresar, Button btn_solicitar) {
			this.context = context;
			this.remisiones = remisiones;
			this.titulos = titulos;
			this.btn_regresar = btn_regresar;
			this.btn_solicitar = btn_solicitar;
		}

		public Object getChild(int groupPosition, int childPosicition) {
			return remisiones.get(titulos.get(groupPosition)).get(
					childPosicition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			RemisionWS remision = (RemisionWS) getChild(groupPosition,
					childPosition);
			String titulo = (String) getGroup(groupPosition);
			LayoutInflater inflater = context.getLayoutInflater();

			// One child layout holds both sections. The branch below hides one of them, so a
			// recycled view shows the right section for its group.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.child_remision, null);
			}

			LinearLayout dAtencion = (LinearLayout) convertView.findViewById(R.id.datoOrigen);
			LinearLayout dRemision = (LinearLayout) convertView.findViewById(R.id.datoRemision);

			if (titulo.equals("Informacion Atención Origen")) {
				dAtencion.setVisibility(dAtencion.VISIBLE);
				dRemision.setVisibility(dRemision.GONE);

				TextView fecha = (TextView) convertView
						.findViewById(R.id.fecha);
				fecha.setText(remision.getFechaAtencion());
				TextView especialidad = (TextView) convertView
						.findViewById(R.id.especialidad);
				especialidad.setText(remision.getEspecialidadAtencion());
				TextView profesional = (TextView) convertView
						.findViewById(R.id.profesional);
				profesional.setText(remision.getProfesionalAtencion());

			} else {
				dAtencion.setVisibility(dAtencion.GONE);
				dRemision.setVisibility(dRemision.VISIBLE);

				TextView especialidad = (TextView) convertView
						.findViewById(R.id.especialidadR);
				especialidad.setText(remision.getEspecialidadRemision());
				TextView profesional = (TextView) convertView
						.findViewById(R.id.profesionalR);
				profesional.setText(remision.getProfesionalRemision());
				TextView estado = (TextView) convertView
						.findViewById(R.id.estado);
				estado.setText(remision.getEstado());
				TextView fechaFV = (TextView) convertView
						.findViewById(R.id.fechaFV);
				fechaFV.setText(remision.getFechaFinVigencia());
				TextView motivo = (TextView) convertView
						.findViewById(R.id.motivo);
				motivo.setText(remision.getMotivo());

			}

			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return remisiones.get(titulos.get(groupPosition)).size();
		}

		public Object getGroup(int groupPosition) {
			return titulos.get(groupPosition);
		}

		public int getGroupCount() {
			return titulos.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			String titulo = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.group_item, null);
			}

			TextView item = (TextView) convertView.findViewById(R.id.titulo);
			item.setTypeface(null, Typeface.BOLD);
			item.setText(titulo);

			// getGroupView is called again when a group expands or collapses, so each call records
			// that group's state in the activity fields.
			if (titulo.equals("Informacion Atención Origen")) {
				if (isExpanded) {
					itemAtencion = false;
				} else {
					itemAtencion = true;
				}
			} else if (titulo.equals("Informacion Remision")) {
				if (isExpanded) {
					itemRemision = false;
				} else {
					itemRemision = true;
				}
			}
			// The buttons show only while both groups are collapsed; btn_solicitar is null for
			// referrals that cannot be requested.
			if (itemAtencion && itemRemision) {
				btn_regresar.setVisibility(btn_regresar.VISIBLE);
				if(btn_solicitar != null){
					btn_solicitar.setVisibility(btn_solicitar.VISIBLE);
				}
				
			} else {
				btn_regresar.setVisibility(btn_regresar.INVISIBLE);
				if(btn_solicitar != null){
					btn_solicitar.setVisibility(btn_solicitar.INVISIBLE);
				}
				
			}

			return convertView;

		}

		/**
		 * The ids are the positions, and they stay stable because the titles and the child list
		 * are fixed while the dialog is open.
		 */
		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
