/*
 * Shows a student's enrolled tutoring groups and lets them see a group's schedule and tutor or
 * withdraw from it, with every web-service call run by the inner Consultas task under an operation
 * code. A broadcast starts operation 4, which fills grupos and binds it to the list through
 * ProgramasAdapter. Tapping a row stores matriculaSel and opens the detail dialog, and tapping its
 * action icon runs operation 8 to load reason types before the withdrawal form opens. In the form,
 * choosing a type runs operation 14 to load its reasons, and confirming runs operation 15, which
 * on success reloads the list with operation 4. The UI writes the selected enrolment, reason
 * lists, selected codes and observation field into activity fields, and the background task reads
 * them, so matriculaSel must be set before operations 8 and 15, and codTipoMotSel before operation
 * 14.
 */
package co.edu.quasato.apoyoAcademico;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.HorarioWS;
import co.edu.quasato.clasesWS.MatriculaTutoriaWS;
import co.edu.quasato.clasesWS.TutorWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Clase para la consulta las distintas opciones para un beneficiario, estas son: Consultar
 * programas y retiro de programa.
 */
public class ConsultarProgramasApoyoActivity extends Activity implements
		AdapterView.OnItemSelectedListener {

	/**
	 * This activity, kept for resource lookups and for the dialogs that are not attached to the
	 * parent activity.
	 */
	private Context context;
	/**
	 * Code of the chosen reason type, or null while the placeholder is selected; operation 14 uses
	 * it as its query key and operation 15 sends it.
	 */
	private Integer codTipoMotSel = null;
	/**
	 * Code of the chosen reason, or null while the placeholder is selected; operation 15 sends it.
	 */
	private Integer codMotSel = null;
	/**
	 * These three flags are true while the schedule, extra-slot and tutor groups of the detail
	 * dialog are collapsed; its back button shows only when all three are true.
	 */
	private boolean itemHorario;
	private boolean itemFranja;
	private boolean itemTutor;
	/**
	 * Adapter over grupos, rebuilt each time operation 4 returns a non-empty result.
	 */
	private ProgramasAdapter myadapter;
	/**
	 * Written on the background thread by operation 4 and read on the UI thread in onPostExecute;
	 * it may be null when the service returns nothing.
	 */
	private ArrayList<MatriculaTutoriaWS> grupos;
	private ListView listaGrupos;
	/**
	 * Enrolment the user last tapped; the detail dialog, the withdrawal form, the confirmation
	 * text and operations 8 and 15 all read it.
	 */
	private MatriculaTutoriaWS matriculaSel;
	private EstudianteUisWs estudianteSesion;
	/**
	 * Index 0 always holds the placeholder built by iniListaTiposMotivo, and service results
	 * follow it; this stays null until operation 8 runs for an enrolment that allows online
	 * withdrawal.
	 */
	private ArrayList<CodigosUbicacionWS> listaTiposMot;
	/**
	 * Same layout as listaTiposMot: the placeholder first, then the reasons of the selected type.
	 */
	private ArrayList<CodigosUbicacionWS> listaMotivos;
	/**
	 * Views of the withdrawal form; popupCancelar reassigns them each time it builds the form, and
	 * operation 15 reads observacion after the form is dismissed.
	 */
	private TextView observacion;
	private Spinner sp_tipoMotivo;
	private Spinner sp_motivo;
	private ArrayAdapter<CodigosUbicacionWS> adapterTM;
	private ArrayAdapter<CodigosUbicacionWS> adapterM;
	/**
	 * Description of the chosen reason; it is hidden unless a real reason is selected.
	 */
	private TextView descripcion;
	private TextView label_descripcion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads the session student from the "ESTUDIANTE" parcelable extra, so the launching
		// intent must carry extras. No query starts here; the list stays empty until a
		// LANZAR_HILO_CONSULTA broadcast reaches LanzarMiHiloReceiver.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultar_programas_apoyo);
		context = this;

		// getExtras() is dereferenced directly, so the activity cannot start without extras.
		estudianteSesion = getIntent().getExtras().getParcelable("ESTUDIANTE");
		TextView estudiante = (TextView) findViewById(R.id.estudiante);
		estudiante.setText(estudianteSesion.getCodigoEstudiante() + " - "
				+ estudianteSesion.getNombreCompleto());
		IntentFilter filter = new IntentFilter("LANZAR_HILO_CONSULTA");
		// On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
		// from other apps do not reach it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(LanzarMiHiloReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(LanzarMiHiloReceiver, filter);
		}
		listaGrupos = (ListView) findViewById(R.id.list);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the shared help menu, which has the exit and help items handled below.
		getMenuInflater().inflate(R.menu.ayuda, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Returns true for every item, including ids it does not handle, so the event is always
		// consumed here.
		if (id == R.id.salir) {
			popupSalir();
		} else if (id == R.id.ayuda) {
			popupAyuda();
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Always true, so the menu is shown unchanged each time.
		return true;
	}

	/**
	 * Cuadro de dialogo que se muestra cuando se hace clic sobre el botón
	 * salir, para poder salir de la aplicación.
	 */
	private void popupSalir() {
		// Builds the dialog on the activity returned by getParent(), so this screen is expected to
		// run embedded inside another activity.
		final Dialog popDialog = new Dialog(ConsultarProgramasApoyoActivity.this.getParent());
		LayoutInflater inflaterp = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflaterp.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView textMensaje = (TextView) layout.findViewById(R.id.txt_msj);
		Button botonAceptar = (Button) layout.findViewById(R.id.btn_ok);
		Button botonCancelar1 = (Button) layout
				.findViewById(R.id.btn_cancelar);
		botonAceptar.setText(context.getResources().getString(
				R.string.label_aceptar));
		textMensaje.setText(context.getResources().getString(
				R.string.label_msj_confirmacion_cerrar));
		botonAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On accept, the dialog is dismissed, all session keys in "MyPrefs" are cleared
				// and committed synchronously, the login screen is started, and then the modules
				// activity and this one are finished.
				popDialog.dismiss();
				// Borra las preferencias guardadas de la sesión
				SharedPreferences settings = getSharedPreferences("MyPrefs",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.clear();
				editor.commit();

				Intent inicioActivity = new Intent().setClass(
						ConsultarProgramasApoyoActivity.this,
						LoginActivity.class);
				startActivity(inicioActivity);
				// The modules screen is reached through its static fa field so that it closes
				// together with this screen.
				ModulosActivity.fa.finish(); 
				ConsultarProgramasApoyoActivity.this.finish();
			}
		});
		botonCancelar1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});
		popDialog.show();
	}
	
	/**
	 * Método que se utiliza para msotrar la adyuda con respecto al uso de la
	 * sección que se esta visualizando.
	 */
	private void popupAyuda() {
		// Help dialog with a single accept button that only dismisses it; its text is the help
		// message for this screen.
		final Dialog popDialog = new Dialog(ConsultarProgramasApoyoActivity.this.getParent());
		LayoutInflater inflaterp = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflaterp.inflate(R.layout.help,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView textMensaje = (TextView) layout.findViewById(R.id.txt_msj);
		Button botonAceptar = (Button) layout.findViewById(R.id.btn_yes);
		botonAceptar.setText(context.getResources().getString(
				R.string.label_aceptar));
		textMensaje
				.setText(context
						.getResources()
						.getString(R.string.label_msj_ayuda_consultar_programas_beneficiario));
		botonAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}

	/**
	 * Cuadro de dialogo que se muestra cuando se hace clic sobre un programa,
	 * donde se visualiza la información del programa seleccionado, por ejemplo:
	 * horarios, tutor asignado.
	 */
	@SuppressLint("InflateParams")
	private void popupConfirmar() {

		// All three groups start collapsed when the detail dialog opens, so the flags are reset to
		// true and the back button starts visible.
		itemHorario = true;
		itemFranja = true;
		itemTutor = true;
		// Unlike the other dialogs, this one is built on this activity itself rather than on the
		// parent.
		final Dialog popDialog = new Dialog(ConsultarProgramasApoyoActivity.this);
		LayoutInflater inflaterp = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflaterp.inflate(R.layout.activity_main, null);
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView nombreG = (TextView) layout.findViewById(R.id.nombreG);
		TextView asignatura = (TextView) layout.findViewById(R.id.asignatura);
		TextView cupo = (TextView) layout.findViewById(R.id.cupo);
		TextView asignados = (TextView) layout.findViewById(R.id.asignados);
		cupo.setText(matriculaSel.getGrupo().getCupo());
		asignados.setText(matriculaSel.getGrupo().getCupoOcupado());
		nombreG.setText(matriculaSel.getGrupo().getCodigoG().toString());
		asignatura.setText(matriculaSel.getNombreAsignatura());
		Button btn_regresar = (Button) layout.findViewById(R.id.btn_regresar);
		btn_regresar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				popDialog.cancel();
			}
		});

		// "Horario Semanal" is always present and "Franja Adicional" is added only when the group
		// has extra slots. These literal titles are also compared in
		// ExpandableListAdapter.getGroupView, so renaming one means changing both places.
		List<String> grupos_info = new ArrayList<String>();
		List<String> tutor = new ArrayList<String>();

		grupos_info.add("Horario Semanal");
		if (matriculaSel.getGrupo().getAdicionales().size() > 0)
			grupos_info.add("Franja Adicional");
		tutor.add("Detalle del Tutor");

		// LinkedHashMap keeps entries in the order the titles were added. For example, two weekly
		// slots and one extra slot give {Horario Semanal=[h1,h2], Franja Adicional=[a1]}.
		Map<String, List<HorarioWS>> coleccion_grupos = new LinkedHashMap<String, List<HorarioWS>>();
		Map<String, List<TutorWS>> tutor_grupo = new LinkedHashMap<String, List<TutorWS>>();

		// The tutor section always has a single child: the tutor of the selected enrolment.
		List<TutorWS> tutor_datos = new ArrayList<TutorWS>();
		tutor_datos.add(matriculaSel.getTutor());
		tutor_grupo.put(tutor.get(0), tutor_datos);

		// Fills one slot list per title, taking weekly slots for "Horario Semanal" and extra slots
		// for the other title.
		for (String coleccion : grupos_info) {
			List<HorarioWS> horario_grupo = new ArrayList<HorarioWS>();
			if (coleccion.equals("Horario Semanal")) {
				for (HorarioWS horario : matriculaSel.getGrupo().getHorarios())
					horario_grupo.add(horario);
			} else {
				if (matriculaSel.getGrupo().getAdicionales().size() > 0) {
					for (HorarioWS horario : matriculaSel.getGrupo()
							.getAdicionales())
						horario_grupo.add(horario);
				}
			}
			coleccion_grupos.put(coleccion, horario_grupo);
		}
		ExpandableListView MiListaGrupo = (ExpandableListView) layout
				.findViewById(R.id.lista_horarios);
		ExpandableListView tutor_info = (ExpandableListView) layout
				.findViewById(R.id.tutor);

		// Both adapters get the same back button and update the same activity flags, so either
		// list can hide the button.
		ExpandableListAdapter MiAdaptador = new ExpandableListAdapter(
				ConsultarProgramasApoyoActivity.this, grupos_info,
				coleccion_grupos, btn_regresar);
		ExpandableListAdapterTutor MiAdaptadorTutor = new ExpandableListAdapterTutor(
				ConsultarProgramasApoyoActivity.this, tutor, tutor_grupo,
				btn_regresar);

		MiListaGrupo.setAdapter(MiAdaptador);
		tutor_info.setAdapter(MiAdaptadorTutor);
		popDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Balances the registration made in onCreate.
		unregisterReceiver(LanzarMiHiloReceiver);
		super.onDestroy();
	}

	BroadcastReceiver LanzarMiHiloReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Each broadcast starts a new operation-4 task, which reloads the enrolled groups; the
			// intent contents are not read.
			Consultas obj_asyntask = new Consultas();
			obj_asyntask.execute(4);
		}
	};

	/**
	 * Método que comprueba si hay conexión a internet.
	 * 
	 * @return boolean
	 */
	private boolean isNetworkAvailable() {
		// getActiveNetworkInfo returns null when there is no default network, and this check keeps
		// that case from being dereferenced.
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Cuadro de dialogo que sirve para desplegar todos los mensajes de la
	 * aplicación, de manera global.
	 * 
	 * @param texto mensaje a mostrar
	 */
	private void popup(String texto) {
		// Dialog with one accept button showing the given text; like the exit dialog, it is
		// attached to the parent activity.
		final Dialog popDialog = new Dialog(ConsultarProgramasApoyoActivity.this.getParent());
		LayoutInflater inflaterp = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflaterp.inflate(R.layout.popup_ok,
				(ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView textMensaje = (TextView) layout.findViewById(R.id.txt_msj);
		Button botonAceptar = (Button) layout.findViewById(R.id.btn_yes);
		textMensaje.setText(texto);
		botonAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}

	/**
	 * Cuadro de dialogo que confirma la cancelación de un grupo.
	 */
	private void popupConfirmarCancelar() {
		// The text is built by formatting label_msj_confirmar_cancelar_grupo with the group
		// object, the subject and the program of matriculaSel, in that order. Accepting starts
		// operation 15, the actual withdrawal.
		final Dialog popDialog = new Dialog(context);
		LayoutInflater inflaterp = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflaterp.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView textMensaje = (TextView) layout.findViewById(R.id.txt_msj);
		Button botonAceptar = (Button) layout.findViewById(R.id.btn_ok);
		Button botonCancelar2 = (Button) layout
				.findViewById(R.id.btn_cancelar);
		botonAceptar.setText(context.getResources().getString(
				R.string.label_aceptar));
		textMensaje
				.setText(String
						.format(context
								.getResources()
								.getString(
										R.string.label_msj_confirmar_cancelar_grupo),
								matriculaSel.getGrupo(),
								matriculaSel.getNombreAsignatura(),
								matriculaSel.getNombrePrograma()));
		botonAceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
				Consultas obj_asyntask = new Consultas();
				obj_asyntask.execute(15);
			}
		});
		botonCancelar2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});
		popDialog.show();
	}

	/**
	 * Cuadro de dialogo para confirma la cancelación del grupo seleccionado,
	 * este permite elegir el motivo de cancelación y que el estudiante deje
	 * alguna observación para tutora.
	 */
	private void popupCancelar() {
		// The spinners get adapters only when listaTiposMot is non-null, which holds once
		// operation 8 has run for an enrolment that allows online withdrawal. This activity
		// listens to both spinners.
		final Dialog popDialog = new Dialog(ConsultarProgramasApoyoActivity.this.getParent());

		LayoutInflater inflaterp = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflaterp.inflate(
				R.layout.cancelacion_tutora_beneficiario, null);
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView programa = (TextView) layout.findViewById(R.id.programa);
		TextView asignatura = (TextView) layout.findViewById(R.id.asignatura);
		TextView grupo = (TextView) layout.findViewById(R.id.grupo);
		TextView tutor = (TextView) layout.findViewById(R.id.tutor);
		label_descripcion = (TextView) layout
				.findViewById(R.id.label_descripcion);
		descripcion = (TextView) layout.findViewById(R.id.descripcion);
		observacion = (TextView) layout.findViewById(R.id.observacion);
		Button btn = (Button) layout.findViewById(R.id.btn_guardar);
		Button btn_cancelar = (Button) layout.findViewById(R.id.btn_cancelar);
		programa.setText(matriculaSel.getNombrePrograma());
		asignatura.setText(matriculaSel.getNombreAsignatura());
		grupo.setText(matriculaSel.getGrupo().getNombre());
		tutor.setText(matriculaSel.getTutor().getNombreCompleto());
		sp_tipoMotivo = (Spinner) layout.findViewById(R.id.sp_tipoMotivo);
		sp_motivo = (Spinner) layout.findViewById(R.id.sp_motivo);
		if (listaTiposMot != null) {
			adapterTM = new ArrayAdapter<CodigosUbicacionWS>(this,
					android.R.layout.simple_spinner_item, listaTiposMot);
			adapterTM
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_tipoMotivo.setAdapter(adapterTM);
			sp_tipoMotivo.setOnItemSelectedListener(this);
			adapterM = new ArrayAdapter<CodigosUbicacionWS>(this,
					android.R.layout.simple_spinner_item, listaMotivos);
			adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_motivo.setAdapter(adapterM);
			sp_motivo.setOnItemSelectedListener(this);
		}

		btn_cancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				popDialog.cancel();
			}
		});
		// validarMotivo returns false only when the form is complete, so only then is the
		// confirmation dialog opened and the form dismissed; otherwise the tap does nothing.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!validarMotivo()) {
					popupConfirmarCancelar();
					popDialog.dismiss();
				}
			}
		});
		// The content view is set after every view has been bound and every listener attached.
		popDialog.setContentView(layout);
		popDialog.show();
	}

	/**
	 * Método parta validar que el estudiante elija de forma correcta los
	 * motivos de cancelación del grupo seleccionado.
	 * 
	 * @return boolean
	 */
	private boolean validarMotivo() {
		// Returns true when the type spinner or the reason spinner shows the label_seleccione
		// text, which is the placeholder's name, or when the observation is empty; false means all
		// three are filled.
		boolean val = true;
		if (sp_tipoMotivo
				.getSelectedItem()
				.toString()
				.equals(context.getResources().getString(R.string.label_seleccione))
				|| sp_motivo
						.getSelectedItem()
						.toString()
						.equals(context.getResources().getString(
								R.string.label_seleccione))
				|| observacion.getText().toString().equals(""))
			val = true;
		else
			val = false;
		return val;
	}

	/**
	 * Método que inicializa la lista de posibles tipos de motivos por los
	 * cuales se puede cancelar el grupo.
	 */
	private void iniListaTiposMotivo() {
		// Builds a fresh list whose only entry is a placeholder with code -1 and the
		// label_seleccione text. Because it is recreated on each call from operation 8, earlier
		// results never pile up.
		listaTiposMot = new ArrayList<CodigosUbicacionWS>();
		CodigosUbicacionWS aux = new CodigosUbicacionWS();
		aux.setCodigo(-1);
		aux.setNombre(context.getResources().getString(R.string.label_seleccione));
		listaTiposMot.add(0, aux);
	}

	/**
	 * Método que inicializa la lista de posible motivos por los cuales se puede
	 * cancelar el grupo.
	 */
	private void iniListaMotivos() {
		// Recreates the reason list with only the code -1 placeholder. Operation 14 and the
		// placeholder branch of onItemSelected call it, so reasons of a previous type are dropped.
		listaMotivos = new ArrayList<CodigosUbicacionWS>();
		CodigosUbicacionWS aux = new CodigosUbicacionWS();
		aux.setCodigo(-1);
		aux.setNombre(context.getResources().getString(R.string.label_seleccione));
		listaMotivos.add(0, aux);
	}

	/**
	 * Método que se utiliza para que se actualice el combo de motivos.
	 */
	private void actualizarMotivos() {
		// A new adapter is needed because iniListaMotivos replaces the listaMotivos object, and an
		// old adapter would keep showing the old list.
		adapterM = new ArrayAdapter<CodigosUbicacionWS>(this,
				android.R.layout.simple_spinner_item, listaMotivos);
		adapterM
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_motivo.setAdapter(adapterM);
		sp_motivo.setOnItemSelectedListener(this);
	}

	/**
	 * Método para indicar que opción se selecciono del selector de motivos.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		CodigosUbicacionWS codMotWS;
		// The event is handled by spinner id, and selected items are checked against the
		// placeholder text.
		switch (parent.getId()) {
		case R.id.sp_tipoMotivo:
			if (!sp_tipoMotivo
					.getSelectedItem()
					.toString()
					.equals(context.getResources().getString(R.string.label_seleccione))) {
				// A real type stores its code and runs operation 14 to load its reasons. The
				// placeholder clears the code and resets the reason spinner to the placeholder
				// alone.
				codTipoMotSel = ((CodigosUbicacionWS) parent
						.getItemAtPosition(position)).getCodigo();
				Consultas objetoasyntask = new Consultas();
				objetoasyntask.execute(14);
			} else {
				codTipoMotSel = null;
				iniListaMotivos();
				actualizarMotivos();
			}
			// In both cases the reason description is hidden, because it belonged to the earlier
			// reason.
			label_descripcion.setVisibility(View.GONE);
			descripcion.setVisibility(View.GONE);
			break;
		case R.id.sp_motivo:
			if (!sp_motivo
					.getSelectedItem()
					.toString()
					.equals(context.getResources().getString(R.string.label_seleccione))) {
				// A real reason stores its code and shows its description below the spinner.
				codMotWS = ((CodigosUbicacionWS) parent
						.getItemAtPosition(position));
				codMotSel = codMotWS.getCodigo();
				label_descripcion.setVisibility(View.VISIBLE);
				descripcion.setVisibility(View.VISIBLE);
				descripcion.setText(codMotWS.getDescripcion());
			} else {
				codMotSel = null;
				label_descripcion.setVisibility(View.GONE);
				descripcion.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * No action is needed, because validarMotivo checks the current selection when the user saves.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Clase para enlazar los grupos y los horarios que tiene el grupo
	 */
	private class ExpandableListAdapter extends BaseExpandableListAdapter {
		/**
		 * Ordered group titles; each title must be a key in gruposHorarios, because a missing key
		 * makes get return null and the calls below would then dereference null.
		 */
		private List<String> titulos;
		private Map<String, List<HorarioWS>> gruposHorarios;
		private Activity context;
		private Button btn_regresar;

		public ExpandableListAdapter(Activity context, List<String> titulos,
				Map<String, List<HorarioWS>> gruposHorarios, Button btn_regresar) {
			this.context = context;
			this.gruposHorarios = gruposHorarios;
			this.titulos = titulos;
			this.btn_regresar = btn_regresar;
		}

		/**
		 * Resolves the title at groupPosition to its slot list and returns the slot at
		 * childPosicition.
		 */
		public Object getChild(int groupPosition, int childPosicition) {
			return gruposHorarios.get(titulos.get(groupPosition)).get(
					childPosicition);
		}

		/**
		 * Ids are the positions themselves, which stay stable because the lists do not change
		 * while the dialog is open.
		 */
		public long getChildId(int groupPosition, int childPosicition) {
			return childPosicition;
		}

		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			HorarioWS horario = (HorarioWS) getChild(groupPosition,
					childPosition);
			// A recycled view is reused as is; only a missing view is inflated from child_item.
			LayoutInflater inflater = context.getLayoutInflater();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.child_item, null);
			}

			TextView dia = (TextView) convertView.findViewById(R.id.dia);
			TextView hora = (TextView) convertView.findViewById(R.id.hora);
			TextView salon = (TextView) convertView.findViewById(R.id.salon);
			TextView duracion = (TextView) convertView
					.findViewById(R.id.duracion);
			dia.setText(horario.getDia());
			hora.setText(horario.getHora());
			salon.setText(horario.getSalon());
			// Duration gets an " h" suffix; for example, 2 is shown as "2 h".
			duracion.setText(horario.getDuracion() + " h");
			return convertView;
		}

		/**
		 * Number of slots listed under the title at this position.
		 */
		public int getChildrenCount(int groupPosition) {
			return gruposHorarios.get(titulos.get(groupPosition)).size();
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
			// Apart from drawing the bold title, this records the group's expanded state in the
			// activity flags. For example, expanding "Horario Semanal" sets itemHorario to false
			// and the back button becomes GONE; collapsing it redraws with isExpanded false and
			// shows the button again if the other groups are also collapsed.
			String TituloGrupo = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater inf = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inf.inflate(R.layout.group_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.titulo);
			tv.setTypeface(null, Typeface.BOLD);
			tv.setText(TituloGrupo);
			if (TituloGrupo.equals("Horario Semanal")) {
				if (isExpanded) {
					itemHorario = false;
				} else {
					itemHorario = true;
				}
			} else {
				if (TituloGrupo.equals("Franja Adicional")) {
					if (isExpanded) {
						itemFranja = false;
					} else {
						itemFranja = true;
					}
				}
			}
			// Here the hidden button uses GONE, while the tutor adapter uses INVISIBLE.
			if (itemHorario && itemFranja && itemTutor) {
				btn_regresar.setVisibility(View.VISIBLE);
			} else {
				btn_regresar.setVisibility(View.GONE);
			}
			return convertView;
		}

		/**
		 * True, because the ids are positions in lists that do not change.
		 */
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * 
	 * Clase para enlazar el tutor al grupo seleccionado.
	 * 
	 */
	private class ExpandableListAdapterTutor extends BaseExpandableListAdapter {
		/**
		 * Same structure as the schedule adapter, with the single "Detalle del Tutor" title mapped
		 * to a one-tutor list.
		 */
		private List<String> titulos;
		private Map<String, List<TutorWS>> tutores;
		private Activity context;
		private Button btn_regresar;

		public ExpandableListAdapterTutor(Activity context,
				List<String> titulos, Map<String, List<TutorWS>> tutores,
				Button btn_regresar) {
			this.context = context;
			this.tutores = tutores;
			this.titulos = titulos;
			this.btn_regresar = btn_regresar;
		}

		/**
		 * Resolves the title at groupPosition to its tutor list and returns the entry at
		 * childPosicition.
		 */
		public Object getChild(int groupPosition, int childPosicition) {
			return tutores.get(titulos.get(groupPosition)).get(childPosicition);
		}

		public long getChildId(int groupPosition, int childPosicition) {
			return childPosicition;
		}

		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// Fills the child_tutor row with the tutor's document, name, program and email.
			TutorWS tutor = (TutorWS) getChild(groupPosition, childPosition);
			LayoutInflater inflater = context.getLayoutInflater();

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.child_tutor, null);
			}

			TextView documento = (TextView) convertView
					.findViewById(R.id.documento);
			TextView nombre = (TextView) convertView.findViewById(R.id.nombre);
			TextView programa = (TextView) convertView
					.findViewById(R.id.programa);
			TextView correo = (TextView) convertView.findViewById(R.id.correo);
			// The document is turned into text with toString before it is shown.
			documento.setText(tutor.getDocumento().toString());
			nombre.setText(tutor.getNombreCompleto());
			programa.setText(tutor.getPrograma());
			correo.setText(tutor.getCorreo());
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return tutores.get(titulos.get(groupPosition)).size();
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
			// The only group here is the tutor's, so itemTutor simply follows its expanded state.
			String TituloGrupo = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater inf = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inf.inflate(R.layout.group_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.titulo);
			tv.setTypeface(null, Typeface.BOLD);
			tv.setText(TituloGrupo);
			if (isExpanded) {
				itemTutor = false;
			} else {
				itemTutor = true;
			}
			// A hidden button stays INVISIBLE here, so it keeps its space in the layout.
			if (itemHorario && itemFranja && itemTutor) {
				btn_regresar.setVisibility(View.VISIBLE);
			} else {
				btn_regresar.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Clase que enlaza los datos de los programas matriculados al list item.
	 */
	private class ProgramasAdapter extends BaseAdapter {
		/**
		 * The constructor replaces this list with the one it is given, and operation 4 passes
		 * grupos itself.
		 */
		ArrayList<MatriculaTutoriaWS> progrmasMostrar = new ArrayList<MatriculaTutoriaWS>();
		/**
		 * Inflater taken from the activity passed to the constructor.
		 */
		public LayoutInflater inflater = null;

		public ProgramasAdapter(Activity activity,
				ArrayList<MatriculaTutoriaWS> progrmas) {
			this.progrmasMostrar = progrmas;
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return progrmasMostrar.size();
		}

		public Object getItem(int position) {
			// Returns null; rows read progrmasMostrar directly by the position captured in
			// getView.
			return null;
		}

		public long getItemId(int position) {
			return 0L;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			// A recycled view is reused only when it carries a ViewHolder tag; otherwise a new row
			// is inflated and tagged.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.list_item_consulta_programas, null);
				// Row and icon clicks are handled by listeners on the views rather than through
				// the ListView.
				convertView.setClickable(true);
				convertView.setFocusable(true);
				holder.programa = (TextView) convertView
						.findViewById(R.id.programa);
				holder.asignatura = (TextView) convertView
						.findViewById(R.id.asignatura);
				holder.btn = (ImageView) convertView.findViewById(R.id.accion);
				convertView.setTag(holder);
			}

			holder.programa.setText(progrmasMostrar.get(position)
					.getNombrePrograma());
			holder.asignatura.setText(progrmasMostrar.get(position)
					.getNombreAsignatura());
			// These listeners are set on every bind, so the row and its action icon always use the
			// position of the row it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Row tap: records the enrolment and opens its detail dialog.
					matriculaSel = progrmasMostrar.get(position);
					popupConfirmar();
				}
			});
			holder.btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Icon tap: records the enrolment and starts operation 8, which ends in the
					// withdrawal form or in a not-allowed message.
					matriculaSel = progrmasMostrar.get(position);
					Consultas objetoasyntask = new Consultas();
					objetoasyntask.execute(8);
				}
			});
			return convertView;
		}

		/**
		 * Caches the row's views so a recycled row needs no new findViewById lookups.
		 */
		public class ViewHolder {
			TextView programa;
			TextView asignatura;
			ImageView btn;
		}
	}

	/**
	 * Clase asyncrona para interactuar con los métodos de conexionWS.
	 * Operaciones: 4 consultar grupos, 8 obtener tipos de motivo,
	 * 14 consultar motivos, 15 cancelar grupo; 1 indica sin conexión y 2 error del servicio.
	 */
	class Consultas extends AsyncTask<Integer, Void, Integer> {

		/**
		 * Shown in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the back
		 * key cannot close it while the call runs.
		 */
		private ProgressDialog pDialog;
		/**
		 * Set by the operation-15 result. onPostExecute copies it into the operation-4 task it
		 * starts next, so that task shows the success message after reloading.
		 */
		private boolean cancelar = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.show();
			pDialog.setContentView(R.layout.custom_progressdialog);
			pDialog.setCancelable(false);
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			// The returned op chooses the branch in onPostExecute. For example, execute(14) while
			// offline returns 1, the failure popup shows and the lists are left as they were.
			int op = arg0[0];
			try {
				if (!isNetworkAvailable()) {
					op = 1;
				} else {
					ConexionWS conexionWS = new ConexionWS();
					if (op == 4) {
						// Replaces grupos with the groups the service returns for the student's
						// code and campus; the result may be null.
						grupos = conexionWS.invocarGruposEst(
								estudianteSesion.getCodigoEstudiante(),
								estudianteSesion.getCodigoSede(),
								"gruposInscritosEstudiante");
					} else if (op == 8) {

						// Reason lists are loaded only when the enrolment allows online
						// withdrawal; otherwise nothing is fetched and onPostExecute shows the
						// not-allowed message.
						if (matriculaSel.getRetiroLinea()) {
							iniListaTiposMotivo();
							// Service types are appended after the placeholder, and a null result
							// leaves only the placeholder.
							ArrayList<CodigosUbicacionWS> aux = conexionWS
									.invocarTiposMotivo("consultaTiposMotivo");
							if (aux != null) {
								listaTiposMot.addAll(aux);
							}
							// Also resets the reasons, so the reason spinner opens with only the
							// placeholder.
							iniListaMotivos();
						}
					} else if (op == 14) {
						// Loads the reasons of codTipoMotSel, which onItemSelected set just before
						// starting this task.
						iniListaMotivos();
						ArrayList<CodigosUbicacionWS> aux = conexionWS
								.invocarMotivos(codTipoMotSel,
										"consultaMotivosTipo");
						if (aux != null) {
							listaMotivos.addAll(aux);
						}
					} else if (op == 15) {
						// Sends the enrolment's year, period, subject and group, the two selected
						// codes, the observation text and the student's identity. The observation
						// view is read here on the background thread.
						cancelar = conexionWS.invocarCancelarGrupo(
								matriculaSel.getAno(), matriculaSel.getPeriodo(),
								matriculaSel.getCodAsignatura(), matriculaSel
										.getGrupo().getCodigoG(), codTipoMotSel,
								codMotSel, estudianteSesion
										.getCodigoEstudiante(), observacion
										.getText().toString(),
								estudianteSesion.getIdentificacion(),
								estudianteSesion.getTipoIdentificacion(),
								"cancelarGrupoBeneficiario");
					}
				}
			} catch (Exception obj_ex) {
				// Any exception is printed and op becomes 2, so onPostExecute shows the
				// connection-failure message instead of reading partially filled shared fields.
				System.out.print(obj_ex.getMessage());
				op = 2;
			}
			return op;
		}

		@Override
		protected void onPostExecute(Integer op) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			// The progress dialog is dismissed before any result dialog is shown.
			pDialog.dismiss();
			if (op == 4) {
				// A null or empty result clears the adapter and shows the empty view instead.
				if (grupos != null && grupos.size() > 0) {
					myadapter = new ProgramasAdapter(
							ConsultarProgramasApoyoActivity.this, grupos);
					listaGrupos.setAdapter(myadapter);
					listaGrupos.setItemsCanFocus(true);
				} else {
					listaGrupos.setAdapter(null);
					listaGrupos.setEmptyView(findViewById(R.id.emptyListView));
				}
				// cancelar is true only on the task started after a successful withdrawal, so the
				// success message appears once the list has been reloaded.
				if (cancelar) {
					popup(context
							.getResources()
							.getString(
									R.string.label_msj_exito_cancelar_grupo));
				}
			} else if (op == 8) {
				// getRetiroLinea is checked again to choose between opening the withdrawal form
				// and showing the not-allowed message.
				if (matriculaSel.getRetiroLinea()) {
					popupCancelar();
				} else {
					popup(context.getResources().getString(
							R.string.label_msj_no_retiro_beneficiario));
				}
			} else if (op == 14) {
				actualizarMotivos();
				// A size of 1 or less means only the placeholder remains, for example when the
				// service returned null or an empty list, so the user is told the chosen type has
				// no reasons.
				if (listaMotivos.size() <= 1) {
					popup(context.getResources().getString(
							R.string.label_msj_no_motivos));
				}
			} else if (op == 15) {
				if (cancelar) {
					// A successful cancellation reloads the enrolled groups with operation 4 so
					// the cancelled group leaves the list and the success popup shows.
					Consultas objetoasyntask = new Consultas();
					objetoasyntask.cancelar = cancelar;
					objetoasyntask.execute(4);
				} else {
					popup(context
							.getResources()
							.getString(
									R.string.label_msj_fallo_cancelar_grupo));
				}
			} else if (op == 1 || op == 2) {
				// Both the offline code 1 and the exception code 2 show the same
				// connection-failure message.
				popup(context.getResources().getString(
						R.string.label_msj_fallo_cox));
			}
		}
	}
}
