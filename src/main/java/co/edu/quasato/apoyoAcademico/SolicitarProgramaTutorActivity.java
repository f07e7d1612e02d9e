/*
 * Lets a student who is signing up as a tutor pick a subject, build a weekly schedule of tutoring
 * slots and submit the group with its contact details. onCreate reads everything from the intent
 * extras. Picking a subject runs the background task with code 8, which checks for an equivalent
 * subject and the group limits. horarioGrupo runs code 4 to load rooms and then opens the schedule
 * dialog, whose adapter adds, edits and checks slots in two lists kept in step. confirmar checks
 * the form and, after the user confirms, runs code 9 to save and send the notification mail. Every
 * dialog is built on getParent(), and navigation goes through
 * RegistroProgramaApoyoTutorActivity.group, so this screen expects to be embedded in a parent
 * activity.
 */
package co.edu.quasato.apoyoAcademico;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.BeneficioWS;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.GrupoWS;
import co.edu.quasato.clasesWS.HorarioWS;
import co.edu.quasato.clasesWS.Mail;
import co.edu.quasato.clasesWS.ProgramaApoyoWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own OnItemSelectedListener, and the only spinner it registers on is the
 * subject spinner.
 */
public class SolicitarProgramaTutorActivity extends Activity implements

		OnItemSelectedListener {

	// Objeto Cotexto
	private Context context;
	// Programa en el que se inscribió
	private ProgramaApoyoWS programa;

	/**
	 * Wraps the subject list from the extras for sp_asignaturas; the spinner shows each item's
	 * toString().
	 */
	private ArrayAdapter<CodigosUbicacionWS> adapterA;

	// Objetos de la vista
	private Spinner sp_asignaturas;

	// Asignatura seleccionada
	private CodigosUbicacionWS idAsigSeleccionada;

	// Estudiante en sesión
	private EstudianteUisWs estudianteSesion;

	/**
	 * Inline message area. Besides showing errors, its current text is read by horarioGrupo to
	 * decide whether the schedule may open.
	 */
	private TextView msjValidacion;

	// Beneficio
	private BeneficioWS beneficio;
	/**
	 * These contact and motive values are not shown or changed here; they are passed unchanged to
	 * guardarGrupoTutoria when the group is saved.
	 */
	private String direccion;
	private String barrio;
	private String telefono;
	private String correo;
	private String motivo;

	/**
	 * Subjects offered to the tutor. A list of one or fewer entries is treated as having no real
	 * subject, because the spinner's "select" entry is matched by its label_seleccione text.
	 */
	private ArrayList<CodigosUbicacionWS> asignaturas;
	/**
	 * Rebuilt on every code 4 run: a "select" entry with code -1 at index 0, followed by the rooms
	 * returned by the web service.
	 */
	private ArrayList<CodigosUbicacionWS> salones;
	/**
	 * The tutor's existing groups. validarHorario adds their schedules to the overlap check.
	 */
	private ArrayList<GrupoWS> gruposTutoria;

	// /////////Horario

	// Control Admin Horario
	private boolean editar;

	// Horario tutor
	private ExpandableListView expListView;

	// Adapter el listview dinamico
	private ExpandableListAdapter expListAdapter;

	// Horario Seleccionado
	private HorarioWS horarioSel;
	/**
	 * Numeric twin of horarioSel, taken from listaHorarioGuardar at the same child index. The two
	 * are always removed and restored together.
	 */
	private HorarioWS horarioSelGuardar;

	/**
	 * Bottom bar of the schedule dialog. getGroupView shows it only while both groups are
	 * collapsed.
	 */
	private LinearLayout boton;

	/**
	 * Heading of the add/edit form, switched between the add and edit labels as the form changes
	 * mode.
	 */
	private TextView titulo;

	private TextView nota;
	/**
	 * Slots in the form sent to the server: day key, decimal hour, decimal duration and room code.
	 * It stays index-aligned with listaHorario, which holds the display text, because entries are
	 * added and removed in pairs.
	 */
	private List<HorarioWS> listaHorarioGuardar = new ArrayList<HorarioWS>();
	// Lista del horario
	private List<HorarioWS> listaHorario = new ArrayList<HorarioWS>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent must carry at least ESTUDIANTE and ASIGNATURAS. Both are used directly below,
		// and a missing extra fails right here.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solicitar_programa_tutor);

		context = this;
		// Fields read here are used later by the adapter, the validation and the save call.
		// Changing a key breaks the screen that starts this one.
		Bundle bundle = getIntent().getExtras();

		// Capturar informacion de la pagina anterior
		estudianteSesion = bundle.getParcelable("ESTUDIANTE");
		programa = bundle.getParcelable("PROGRAMA");
		beneficio = bundle.getParcelable("BENEFICIO");
		asignaturas = bundle.getParcelableArrayList("ASIGNATURAS");
		direccion = bundle.getString("DIRECCION");
		barrio = bundle.getString("BARRIO");
		telefono = bundle.getString("TELEFONO");
		correo = bundle.getString("CORREO");
		motivo = bundle.getString("MOTIVO");
		gruposTutoria = bundle.getParcelableArrayList("GRUPOS");

		// TextView
		TextView l_estudiante = (TextView) findViewById(R.id.estudiante);

		nota = (TextView) findViewById(R.id.nota);

		msjValidacion = (TextView) findViewById(R.id.msj_validacion);

		// Spinner

		sp_asignaturas = (Spinner) findViewById(R.id.sp_asignatura);

		// Header line showing the student's code and full name.
		l_estudiante.setText(estudianteSesion.getCodigoEstudiante() + " - "
				+ estudianteSesion.getNombreCompleto());

		// /////////////////////////Asignaturas pa'la vista

		adapterA = new ArrayAdapter<CodigosUbicacionWS>(
				SolicitarProgramaTutorActivity.this,
				android.R.layout.simple_spinner_item, asignaturas);
		// Uses the platform's standard dropdown row layout for the opened list.
		adapterA.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_asignaturas.setAdapter(adapterA);
		sp_asignaturas.setOnItemSelectedListener(this);

		// With only the placeholder (or nothing) there is no subject to choose, so the user is
		// told at once. The screen still stays open.
		if (asignaturas.size() <= 1) {
			String msj = context.getResources().getString(
					R.string.label_msj_no_asignaturas);
			popup(msj);
		}

	
		// Styling for the message area. Its text and colours are set later by confirmar and
		// onPostExecute.
		msjValidacion.setGravity(Gravity.CENTER);
		msjValidacion.setPadding(5, 5, 5, 5);
	}

	/**
	 * Inflates the help menu resource, which holds the exit and help items handled in
	 * onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.ayuda, menu);
		return true;
	}

	/**
	 * Clears the menu before inflating it again each time it is shown, so its items are never
	 * added twice.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.clear();
		onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The exit and help items each open their own dialog. Every item returns true, so the
		// event is always treated as handled here.
		switch (item.getItemId()) {

		case R.id.salir:
			popupSalir();
			break;
		case R.id.ayuda:
			popupAyuda();
			break;

		}
		return true;
	}

	/**
	 * Logout confirmation. On OK it clears the stored preferences, opens LoginActivity and
	 * finishes both the modules screen and this one.
	 */
	private void popupSalir() {

		final Dialog popDialog;
		final View popupView;
		LayoutInflater inflater;

		// The dialog is attached to the parent activity's window, which holds the window token
		// while this activity is embedded.
		popDialog = new Dialog(getParent());
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		popDialog.setContentView(popupView);

		TextView txtMensaje;
		Button btn_ok, btn_cancelar;

		txtMensaje = (TextView) popupView.findViewById(R.id.txt_msj);
		btn_ok = (Button) popupView.findViewById(R.id.btn_ok);
		btn_cancelar = (Button) popupView.findViewById(R.id.btn_cancelar);

		btn_ok.setText(context.getResources().getString(R.string.label_aceptar));
		txtMensaje.setText(context.getResources().getString(
				R.string.label_msj_confirmacion_cerrar));

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();

				// Clear the values
				SharedPreferences settings = getSharedPreferences("MyPrefs",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// clear() wipes every key in MyPrefs, not only session values. commit() writes the
				// change synchronously before login starts.
				editor.clear();
				editor.commit();

				Intent i;

				i = new Intent().setClass(SolicitarProgramaTutorActivity.this,
						LoginActivity.class);
				startActivity(i);
				// Finishes the modules screen through its static reference, so going back from
				// login does not return into the logged-out modules.
				ModulosActivity.fa.finish();
				finish();
			}
		});

		btn_cancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				popDialog.cancel();

			}
		});

		popDialog.show();

	}

	/**
	 * Help dialog with a single accept button and this screen's help text.
	 */
	private void popupAyuda() {

		final Dialog popDialog;
		final View popupView;
		LayoutInflater inflater;

		popDialog = new Dialog(getParent());
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.help,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		popDialog.setContentView(popupView);

		TextView txtMensaje;
		Button btn_yes;

		txtMensaje = (TextView) popupView.findViewById(R.id.txt_msj);
		btn_yes = (Button) popupView.findViewById(R.id.btn_yes);

		btn_yes.setText(context.getResources().getString(R.string.label_aceptar));
		txtMensaje.setText(context.getResources().getString(
				R.string.label_msj_ayuda_solicitar_tutor));

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();

			}
		});

		popDialog.show();

	}

	/**
	 * Generic one-button message dialog, used for every popup notice on this screen and inside the
	 * adapter.
	 */
	public void popup(String msj) {

		final Dialog popDialog;
		final View popupView;
		LayoutInflater inflater;

		popDialog = new Dialog(getParent());
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.popup_ok,
				(ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		popDialog.setContentView(popupView);

		TextView txtMensaje;
		Button btn_yes;

		txtMensaje = (TextView) popupView.findViewById(R.id.txt_msj);
		btn_yes = (Button) popupView.findViewById(R.id.btn_yes);

		txtMensaje.setText(msj);

		btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();

			}
		});

		popDialog.show();

	}

	/**
	 * Back navigation is delegated to the hosting group activity.
	 */
	public void regresar(View v) {
		RegistroProgramaApoyoTutorActivity.group.back();
	}

	/**
	 * Checks in a fixed order: a subject must be chosen (code AS), then at least one slot must
	 * exist (code HO). Only when both pass does it ask for confirmation. Failures are shown inline
	 * in msjValidacion.
	 */
	public void confirmar(View v) {
		String msj = "";
		boolean val = false;

		// The subject counts as unchosen while the selected item's text equals the
		// label_seleccione placeholder.
		if (sp_asignaturas.getSelectedItem().toString()
				.equals(context.getResources().getString(R.string.label_seleccione))) {
			msj = "AS";
		} else if (listaHorario.isEmpty()) {
			msj = "HO";
		} else if (listaHorario.size() == 0) {
			msj = "HO";
		} else {
			val = true;
		}
		if (val == true) {
			popupConfirmar(context.getResources().getString(
					R.string.label_msj_confirmacion_grupo));
		} else {
			// Error styling is set before the text, so whichever message follows shows in error
			// colours.
			msjValidacion
					.setTextColor(context.getResources().getColor(R.color.error_color));
			msjValidacion.setBackgroundResource(R.color.bgr_error);

			if (msj.equals("AS")) {
				msjValidacion.setText(String.format(context.getResources().getString(
						R.string.label_msj_AS)));
			} else if (msj.equals("HO")) {
				msjValidacion.setText(String.format(context.getResources().getString(
						R.string.label_msj_HO)));
			}

		}

	}

	/**
	 * Ends the registration flow through the group activity without saving anything.
	 */
	public void cancelar(View v) {
		RegistroProgramaApoyoTutorActivity.group.okRegistro();
	}

	/**
	 * The hardware Back key is consumed and handed to the group's back(), so the platform never
	 * finishes this embedded activity directly.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			RegistroProgramaApoyoTutorActivity.group.back();
			return (true);
		}
		return (super.onKeyDown(keyCode, event));
	}

	/**
	 * Opens the schedule only after a subject has been accepted, which means code 8 left
	 * idAsigSeleccionada non-null. The message area must also be empty or show the
	 * missing-schedule message, so any other error, such as a group limit, keeps the dialog
	 * closed.
	 */
	public void horarioGrupo(View v) {
		// Horario
		if (idAsigSeleccionada != null) {
			if (msjValidacion
					.getText()
					.toString()
					.equals(context.getResources()
							.getString(R.string.label_msj_HO))
					|| msjValidacion.getText().toString().equals("")) {
				// Code 4 loads the rooms first. onPostExecute then opens popupHorario, so the room
				// spinner has data.
				new Consultas().execute(4);
			}
		}
	}

	// Listener Spinner's
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {

		// Dispatches on the spinner's id. Only the subject spinner is handled.
		switch (parent.getId()) {

		case R.id.sp_asignatura:

			// Each new choice wipes the previous validation message. This also resets the gate
			// that horarioGrupo checks.
			msjValidacion.setText("");
			msjValidacion.setBackgroundResource(getResources().getColor(
					android.R.color.transparent));

			if (!sp_asignaturas.getSelectedItem().toString()
					.equals(context.getResources().getString(R.string.label_seleccione))) {

				// Tentative choice: the code 8 result may clear it or replace it with the
				// equivalent subject returned by the server.
				idAsigSeleccionada = (CodigosUbicacionWS) parent
						.getItemAtPosition(pos);
				nota.setText(idAsigSeleccionada.getDescripcion());

				// Slots built for the previous subject are dropped from both lists, so the two
				// lists stay aligned.
				if (listaHorario.size() > 0) {
					listaHorario.removeAll(listaHorario);
					listaHorarioGuardar.removeAll(listaHorarioGuardar);
				}

				// Runs the equivalence and group-limit checks in the background.
				new Consultas().execute(8);

			} else {
				// Choosing the placeholder clears the subject, which also blocks horarioGrupo.
				idAsigSeleccionada = null;

			}
			break;
		}

	}

	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * Final confirmation before saving. Cancel just closes it, and nothing is sent.
	 */
	public void popupConfirmar(String msj) {

		final Dialog popDialog;
		final View popupView;
		LayoutInflater inflater;

		popDialog = new Dialog(getParent());
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		popDialog.setContentView(popupView);

		TextView txtMensaje;
		Button btn_ok, btn_cancelar;

		txtMensaje = (TextView) popupView.findViewById(R.id.txt_msj);
		btn_ok = (Button) popupView.findViewById(R.id.btn_ok);
		btn_cancelar = (Button) popupView.findViewById(R.id.btn_cancelar);

		btn_ok.setText(context.getResources().getString(R.string.label_confirmar));
		txtMensaje.setText(msj);

		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before code 9 starts; the save runs with
				// listaHorarioGuardar as it stands at this moment.
				popDialog.dismiss();

				// se llama al webservice para guardar
				new Consultas().execute(9);
			}
		});

		btn_cancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				popDialog.cancel();

			}
		});

		popDialog.show();

	}

	// ////////////////////////////MENU Horario

	// Horario del tutor/////////////////////////////////////

	private void popupHorario() {

		// Maps each group title to its children. The adapter looks children up by these title
		// strings.
		HashMap<String, List<HorarioWS>> listDataChild;

		// preparing list data
		List<String> listDataHeaderHorario = new ArrayList<String>();

		// These exact titles are also compared as text in getChildView and getGroupView, so a
		// title must be changed in all three places together.
		listDataHeaderHorario.add("Registrar Horario");
		listDataHeaderHorario.add("Horario Semanal");

		listDataChild = new HashMap<String, List<HorarioWS>>();

		// Adding child data
		List<HorarioWS> horarioData = new ArrayList<HorarioWS>();

		// One empty placeholder child gives the first group exactly one row, which the adapter
		// draws as the add/edit form.
		horarioData.add(new HorarioWS());

		// The second group is mapped to listaHorario itself, not a copy, so slots added or removed
		// later show up once the adapter is notified.
		listDataChild.put(listDataHeaderHorario.get(0), horarioData); // Header,
																		// Child
		listDataChild.put(listDataHeaderHorario.get(1), listaHorario);

		final Dialog popDialog;
		final View popupView;
		LayoutInflater inflater;
		popDialog = new Dialog(getParent());

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a root, so the dialog's content view supplies the layout parameters.
		popupView = inflater.inflate(R.layout.popup_horario_tutor, null);

		// Ocultar titulo
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(popupView);
		boton = (LinearLayout) popupView.findViewById(R.id.bottom_control_bar);
		Button btn_regresar = (Button) popupView.findViewById(R.id.btn_regresar);

		// //////////////////Listview Horario

		btn_regresar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		expListView = (ExpandableListView) popupView.findViewById(R.id.tutor);

		expListAdapter = new ExpandableListAdapter(this, listDataHeaderHorario,
				listDataChild);

		// setting list adapter
		expListView.setAdapter(expListAdapter);

		// Listview Group expanded listener
		expListView.setOnGroupExpandListener(new OnGroupExpandListener() {

			// Keeps only one group open at a time. On the first expansion previousItem is still
			// -1, so the collapse call gets -1.
			int previousItem = -1;

			@Override
			public void onGroupExpand(int groupPosition) {
				if (groupPosition != previousItem)
					expListView.collapseGroup(previousItem);
				previousItem = groupPosition;
			}
		});

		// Listview on child click listener
		expListView.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// The child position is also used as an index into listaHorarioGuardar, which only
				// works because that list is index-aligned with listaHorario.
				horarioSel = (HorarioWS) expListAdapter.getChild(groupPosition,
						childPosition);
				horarioSelGuardar = listaHorarioGuardar
						.get((int) expListAdapter.getChildId(groupPosition,
								childPosition));

				// Lets the user choose to edit or delete the selected slot.
				popupAdminHorario();

				return true;
			}
		});

		popDialog.show();
	}

	/**
	 * Shows the selected slot's details. Deleting it removes the display entry and its numeric
	 * twin, then refreshes the list.
	 */
	public void popupEliminar() {

		final Dialog popDialog;
		final View popupView;
		LayoutInflater inflater;

		popDialog = new Dialog(getParent());
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.eliminar_horario_tutor,
				(ViewGroup) findViewById(R.id.layout_dialog1));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(popupView);

		TextView txt_asignatura, txt_dia, txt_hora, txt_duracion, txt_salon;

		txt_asignatura = (TextView) popupView.findViewById(R.id.asignatura);
		txt_dia = (TextView) popupView.findViewById(R.id.dia);
		txt_hora = (TextView) popupView.findViewById(R.id.hora);
		txt_duracion = (TextView) popupView.findViewById(R.id.duracion);
		txt_salon = (TextView) popupView.findViewById(R.id.salon);

		txt_asignatura.setText(idAsigSeleccionada.getNombre());
		txt_dia.setText(horarioSel.getDia());
		txt_hora.setText(horarioSel.getHora());
		txt_duracion.setText(horarioSel.getDuracion() + " h");
		txt_salon.setText(horarioSel.getSalon());

		Button btn_eliminar, btn_cancelar;
		btn_eliminar = (Button) popupView.findViewById(R.id.btn_eliminar);

		btn_cancelar = (Button) popupView.findViewById(R.id.btn_cancelar);

		btn_eliminar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both entries are removed by object, keeping the two lists aligned;
				// notifyDataSetChanged then redraws the "Horario Semanal" group.
				listaHorario.remove(horarioSel);
				listaHorarioGuardar.remove(horarioSelGuardar);
				expListAdapter.notifyDataSetChanged();
				popDialog.dismiss();
			}
		});

		btn_cancelar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				popDialog.cancel();

			}
		});

		popDialog.show();

	}

	/**
	 * Edit or delete menu for the slot picked in popupHorario. Both actions work on horarioSel and
	 * horarioSelGuardar.
	 */
	public void popupAdminHorario() {
		final Dialog popDialog;
		final View popupView;
		LayoutInflater inflater;

		popDialog = new Dialog(getParent());
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.admin_horario,
				(ViewGroup) findViewById(R.id.layout_admin));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		popDialog.setContentView(popupView);

		Button btn_editar, btn_eliminar;

		btn_editar = (Button) popupView.findViewById(R.id.btn_editar);
		btn_eliminar = (Button) popupView.findViewById(R.id.btn_eliminar);

		Button btn_regresar = (Button) popupView.findViewById(R.id.btn_regresar);

		btn_regresar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();

			}
		});

		btn_editar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit mode: the slot list closes and the form group opens. With editar set, the
				// form is drawn pre-filled from horarioSel.
				expListView.collapseGroup(1);
				expListView.expandGroup(0);
				popDialog.dismiss();
				editar = true;
			}
		});

		btn_eliminar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
				popupEliminar();
			}
		});

		popDialog.show();

	}

	/**
	 * Inner adapter for the schedule dialog. The first group draws the add/edit form and the
	 * second draws one row per listaHorario entry. The form's spinners are kept in fields, so
	 * validarHorario and limpiarDatos act on the most recently drawn form.
	 */
	public class ExpandableListAdapter extends BaseExpandableListAdapter {

		private Context context1;
		private List<String> listDataHeader; // header titles
		// child data in format of header title, child title
		private HashMap<String, List<HorarioWS>> listDataChild;

		// Views
		private TextView label_programa;
		private TextView label_asignatura;
		private TextView label_cupo;
		private Spinner dia;
		private Spinner hora;
		private Spinner minuto;
		private Spinner horad;
		private Spinner minutod;
		private Spinner salon;

		/**
		 * Collapsed state of each group (true means collapsed). getGroupView uses both to show or
		 * hide the bottom bar.
		 */
		private boolean itemAgregar;
		private boolean itemHorario;

		/**
		 * Error code left by validarHorario (DIAH, DU, SA, HO or IN). The save handler reads it to
		 * pick the popup text.
		 */
		private String msj;

		/**
		 * Keeps the header list and child map by reference, so changes made to them from outside
		 * are seen on the next redraw.
		 */
		public ExpandableListAdapter(Context context,
				List<String> listDataHeader,
				HashMap<String, List<HorarioWS>> listChildData) {
			this.context1 = context;
			this.listDataHeader = listDataHeader;
			this.listDataChild = listChildData;
		}

		/**
		 * Looks up the group's title first, then takes the child list stored under that title.
		 */
		@Override
		public Object getChild(int groupPosition, int childPosititon) {
			return this.listDataChild.get(
					this.listDataHeader.get(groupPosition)).get(childPosititon);
		}

		/**
		 * The id is simply the position, which onChildClick uses as a list index.
		 */
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Ignores convertView and always inflates a new row, because the two groups use different
		 * row layouts and a recycled view could belong to the wrong one.
		 */
		@Override
		public View getChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			final String group = (String) getGroup(groupPosition);
			final HorarioWS child = (HorarioWS) getChild(groupPosition,
					childPosition);

			TextView txt_dia, txt_hora, txt_duracion, txt_salon;
			Button btn1, btn2;

			LayoutInflater inflater = (LayoutInflater) this.context1
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Agregar Horario
			if (group.equals("Registrar Horario")) {

				// Form row: it shows the program, subject and group capacity, and sets up the day,
				// start-time, duration and room spinners.
				convertView = inflater.inflate(R.layout.child_agregar_horario,
						null);

				titulo = (TextView) convertView.findViewById(R.id.titulo);

				label_programa = (TextView) convertView
						.findViewById(R.id.programa);
				label_programa.setText(programa.getNombre());

				label_asignatura = (TextView) convertView
						.findViewById(R.id.asignatura);
				label_asignatura.setText(idAsigSeleccionada.getNombre());

				label_cupo = (TextView) convertView.findViewById(R.id.capacidad);
				// Capacity comes straight from the program and cannot be edited here.
				label_cupo.setText(programa.getCupoGrupo().toString());

				dia = (Spinner) convertView.findViewById(R.id.sp_dia);
				hora = (Spinner) convertView.findViewById(R.id.sp_hora);
				minuto = (Spinner) convertView.findViewById(R.id.sp_minutos);

				horad = (Spinner) convertView.findViewById(R.id.sp_horad);
				minutod = (Spinner) convertView.findViewById(R.id.sp_minutosd);
				salon = (Spinner) convertView.findViewById(R.id.sp_salon);

				// Rooms come from salones, which code 4 fills before this dialog opens; index 0 is
				// the "select" entry.
				ArrayAdapter<CodigosUbicacionWS> adapterS = new ArrayAdapter<CodigosUbicacionWS>(
						this.context1, android.R.layout.simple_spinner_item, salones);
				adapterS.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				salon.setAdapter(adapterS);

				btn1 = (Button) convertView.findViewById(R.id.btn_guardar);
				btn2 = (Button) convertView.findViewById(R.id.btn_cancelar);

				// Pre-fills the form from the slot being edited. Its display hour and duration are
				// "H:MM" strings split on ':'. For a display hour "14:30", "14" is looked up in
				// horas_keys and "30" in minutos_values. Day and start time are then locked, so
				// only duration and room can change.
				if (editar) {
					titulo.setText(context.getResources()
							.getString(R.string.label_editar_horario));
					String hor = horarioSel.getHora();
					String[] hora = hor.split(":");
					String dur = horarioSel.getDuracion();
					String[] dura = dur.split(":");
					dia.setSelection(posicion(horarioSel.getDia(), 1));
					this.hora.setSelection(posicion(hora[0], 2));
					minuto.setSelection(posicion(hora[1], 3));

					horad.setSelection(posicion(dura[0], 4));
					minutod.setSelection(posicion(dura[1], 3));
					// The slot stores the room's display name, so the room is matched by name, not
					// by code.
					salon.setSelection(posicionSalon(horarioSel.getSalon()));
					dia.setEnabled(false);
					this.hora.setEnabled(false);
					minuto.setEnabled(false);

				} else {
					titulo.setText(context.getResources().getString(
							R.string.label_agregar_horario));
				}

				// Cancel resets the form and leaves edit mode without touching the saved slots.
				btn2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						limpiarDatos();
						editar = false;
						titulo.setText(context.getResources().getString(
								R.string.label_agregar_horario));
					}

				});

				// Builds the numeric slot from the key arrays at each spinner's position. If the
				// hour and minute keys parse to 14 and 0.5, the stored hour is
				// Double.toString(14.5), which gives "14.5". Duration is built the same way from
				// the duration and minute keys.
				btn1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						HorarioWS horarioGuardar = new HorarioWS();

						// Obtener dia seleccionado
						horarioGuardar.setDia(getResources().getStringArray(
								R.array.dias_keys)[dia.getSelectedItemPosition()]);

						double horaDouble = Double.parseDouble(getResources()
								.getStringArray(R.array.horas_keys)[hora
								.getSelectedItemPosition()])
								+ Double.parseDouble(getResources()
										.getStringArray(R.array.minutos_keys)[minuto
										.getSelectedItemPosition()]);

						// Stored as a decimal string. validarHorario and horariosConcatenado both
						// work on this form.
						horarioGuardar.setHora(Double.toString(horaDouble));

						double duracionDouble = Double
								.parseDouble(getResources().getStringArray(
										R.array.duracion_keys)[horad
										.getSelectedItemPosition()])
								+ Double.parseDouble(getResources()
										.getStringArray(R.array.minutos_keys)[minutod
										.getSelectedItemPosition()]);

						horarioGuardar.setDuracion(Double
								.toString(duracionDouble));

						// The server copy keeps the room code; the display copy below keeps its
						// name.
						horarioGuardar.setSalon(((CodigosUbicacionWS) salon
								.getSelectedItem()).getCodigo().toString());

						// Only a valid slot is saved. A second HorarioWS is then built with the
						// spinner texts for display.
						if (validarHorario(horarioGuardar)) {

							HorarioWS horario = new HorarioWS();

							horario.setDia(dia.getSelectedItem().toString());

							horario.setHora(hora.getSelectedItem().toString()
									+ ":"
									+ minuto.getSelectedItem().toString());

							horario.setDuracion(horad.getSelectedItem()
									.toString()
									+ ":"
									+ minutod.getSelectedItem().toString());

							horario.setSalon(salon.getSelectedItem().toString());

							// The pair is appended at the end. In edit mode validarHorario has
							// already removed the old pair, so an edited slot moves to the end of
							// both lists.
							listaHorario.add(horario);
							listaHorarioGuardar.add(horarioGuardar);
							// Puts the same list back under its title. This changes nothing
							// because the map already holds that reference.
							listDataChild.put("Horario Semanal", listaHorario);

							// Resets the form after a successful save. The two branches then
							// differ only in the message and in leaving edit mode.
							limpiarDatos();
							if (!editar) {
								popup(context.getResources().getString(
										R.string.label_msj_horario_ok));

							} else {
								editar = false;
								titulo.setText(context.getResources()
										.getString(
												R.string.label_agregar_horario));

								popup(context
										.getResources()
										.getString(
												R.string.label_msj_horario_editar_ok));

							}

						} else if (msj.equals("HO")) {
							// Each failure code maps to its own string resource. "HO" here means
							// the slot runs past midnight, not the missing-schedule case handled
							// in confirmar.
							popup(context.getResources().getString(
									R.string.label_msj_HOR));
						} else if (msj.equals("DIAH")) {
							popup(context.getResources().getString(
									R.string.label_msj_DIAH));
						} else if (msj.equals("DU")) {
							popup(context.getResources().getString(
									R.string.label_msj_DU));
						} else if (msj.equals("SA")) {
							popup(context.getResources().getString(
									R.string.label_msj_SA));
						} else if (msj.equals("IN")) {
							popup(context.getResources().getString(
									R.string.label_msj_IN));
						}
					}

				});

				// Normal
			} else {
				convertView = inflater.inflate(R.layout.child_item, null);
				txt_dia = (TextView) convertView.findViewById(R.id.dia);
				txt_hora = (TextView) convertView.findViewById(R.id.hora);
				txt_salon = (TextView) convertView.findViewById(R.id.salon);
				txt_duracion = (TextView) convertView.findViewById(R.id.duracion);

				txt_dia.setText(child.getDia());
				txt_hora.setText(child.getHora());
				txt_salon.setText(child.getSalon());
				txt_duracion.setText(child.getDuracion() + " h");

			}
			return convertView;
		}

		/**
		 * Runs the cheap form checks first and stops at the first failure. Only then does it check
		 * the end time and overlaps. In edit mode the old pair is taken out beforehand, so the
		 * slot is not compared with itself, and it is put back on either failure.
		 */
		private boolean validarHorario(HorarioWS horario) {

			boolean valido = true;

			// Day still set to the placeholder text gives code DIAH.
			if (dia.getSelectedItem()
					.toString()
					.equals(context
							.getResources().getString(R.string.label_seleccione))) {
				msj = "DIAH";
				valido = false;
			} else if (horad.getSelectedItem().toString().equals("0")
					&& minutod.getSelectedItem().toString().equals("00")) {
				// A duration of "0" hours and "00" minutes counts as empty and gives code DU.
				msj = "DU";
				valido = false;
			} else if (salon
					.getSelectedItem()
					.toString()
					.equals(context
							.getResources().getString(R.string.label_seleccione))) {
				msj = "SA";
				valido = false;
			} else {

				// Done only after the form checks pass, so a DIAH, DU or SA failure never changes
				// the lists.
				if (editar) {
					listaHorario.remove(horarioSel);
					listaHorarioGuardar.remove(horarioSelGuardar);
				}

				// The end time is start plus duration in decimal hours. For example 22.0 + 3.0 =
				// 25.0 exceeds 24, giving code HO.
				double horaFin = Double.parseDouble(horario.getHora())
						+ Double.parseDouble(horario.getDuracion());

				if (horaFin > 24) {
					msj = "HO";
					valido = false;
					// Restaurar el horario en edición, como en el conflicto
					if (editar) {
						listaHorario.add(horarioSel);
						listaHorarioGuardar.add(horarioSelGuardar);
					}
				} else {

					boolean valHorario = true;
					// Overlaps are checked against this tutor's pending slots plus every slot of
					// their existing groups.
					List<HorarioWS> listaFinal = new ArrayList<HorarioWS>();
					listaFinal.addAll(listaHorarioGuardar);
					if (gruposTutoria != null && !gruposTutoria.isEmpty()) {
						for (GrupoWS grupoActual : gruposTutoria) {
							listaFinal.addAll(grupoActual.getHorarios());
						}
					}

					// Without concurrency control on the program, overlapping slots are accepted.
					if (programa.isControlConcurrencia()) {

						for (HorarioWS hor : listaFinal) {
							// Only slots on the same day, matched ignoring case, can clash.
							if (horario.getDia().equalsIgnoreCase(hor.getDia())) {

								double horaFinAux = Double.parseDouble(hor
										.getHora())
										+ Double.parseDouble(hor
												.getDuracion());

								// Two ranges don't clash if the new one starts earlier and ends by
								// the other's start, or starts at or after the other's end.
								// Against 14.0 to 16.0: 12.0 with 2.0 hours (ends 14.0) passes,
								// 16.0 passes, and 15.0 is rejected.
								if (Double.parseDouble(horario.getHora()) < Double
										.parseDouble(hor.getHora())
										&& horaFin <= Double.parseDouble(hor
												.getHora())) {
									continue;
								} else if (Double.parseDouble(horario.getHora()) >= horaFinAux) {
									continue;
								} else {
									valHorario = false;
									break;
								}

							}

						}

						// The first clash stops the loop and returns code IN straight away, after
						// putting the edited slot back.
						if (valHorario == false) {
							// Restaurar el horario en edición cuando hay conflicto

							if (editar) {
								listaHorario.add(horarioSel);
								listaHorarioGuardar.add(horarioSelGuardar);
							}
							msj = "IN";
							return false;
						}
					}
				}
			}
			return valido;
		}

		/**
		 * Unlocks the fields locked for editing and puts every spinner back on its first entry.
		 */
		private void limpiarDatos() {
			dia.setEnabled(true);
			hora.setEnabled(true);
			minuto.setEnabled(true);
			dia.setSelection(0);
			hora.setSelection(0);
			minuto.setSelection(0);

			horad.setSelection(0);
			minutod.setSelection(0);
			salon.setSelection(0);

		}

		/**
		 * Returns the index of chid in the array chosen by op: 1 for days, 2 for hour keys, 3 for
		 * minute values and 4 for duration keys. When nothing matches, p ends equal to the array's
		 * length.
		 */
		private Integer posicion(String chid, int op) {
			String[] array = null;
			Integer p = 0;
			if (op == 1) {
				array = getResources().getStringArray(R.array.dias_values);
			} else if (op == 2) {
				array = getResources().getStringArray(R.array.horas_keys);
			} else if (op == 3) {
				array = getResources().getStringArray(R.array.minutos_values);
			} else if (op == 4) {
				array = getResources().getStringArray(R.array.duracion_keys);
			}

			for (String datot : array) {
				if (datot.equals(chid)) {
					return p;
				}
				p++;
			}

			return p;
		}

		/**
		 * Finds the room by display name in salones. When nothing matches, the result equals the
		 * list size.
		 */
		private Integer posicionSalon(String chid) {
			Integer p = 0;
			for (CodigosUbicacionWS datot : salones) {
				if (datot.getNombre().equals(chid)) {
					return p;
				}
				p++;
			}

			return p;
		}

		/**
		 * The form group always has one child. The schedule group has as many children as
		 * listaHorario.
		 */
		@Override
		public int getChildrenCount(int groupPosition) {
			return this.listDataChild.get(
					this.listDataHeader.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return this.listDataHeader.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return this.listDataHeader.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Unlike child rows, group rows reuse convertView because every group uses the same
		 * layout. Each call updates only its own group's flag, so the bottom bar depends on the
		 * last state drawn for the other group. Both flags start false, so the bar stays hidden
		 * until both groups have been drawn collapsed.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			String headerTitle = (String) getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater infalInflater = (LayoutInflater) this.context1
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = infalInflater.inflate(R.layout.group_item, null);
			}

			TextView lblListHeader = (TextView) convertView
					.findViewById(R.id.titulo);
			lblListHeader.setTypeface(null, Typeface.BOLD);
			lblListHeader.setText(headerTitle);

			if (headerTitle.equals("Registrar Horario")) {
				if (isExpanded) {
					itemAgregar = false;
				} else {
					itemAgregar = true;
				}

			} else if (headerTitle.equals("Horario Semanal")) {
				if (isExpanded) {
					itemHorario = false;
				} else {
					itemHorario = true;
				}

			}
			if (itemHorario && itemAgregar) {
				boton.setVisibility(View.VISIBLE);
			} else {
				boton.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Ids are positions, which shift when slots are removed, so they are reported as unstable.
		 */
		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Background calls keyed by an operation code: 8 checks the subject, 4 loads rooms and 9 saves
	 * the group. The code is returned to onPostExecute, except that it becomes 1 when offline and
	 * 2 when the subject check throws. Its fields carry results from the background thread to the
	 * UI thread.
	 */
	private class Consultas extends AsyncTask<Integer, Void, Integer> {

		private CodigosUbicacionWS asignatura;
		private Integer cantGrupAsig;
		private Integer cantGrupos;
		private boolean isGuardo;
		private ProgressDialog pDialogo;

		/**
		 * Blocks the screen with a progress dialog. The custom layout is set after show(), once
		 * the dialog has built its own content, and it cannot be cancelled until the result
		 * arrives.
		 */
		@Override
		protected void onPreExecute() {
			// display a progressdialog
			pDialogo = new ProgressDialog(SolicitarProgramaTutorActivity.this.getParent());

			pDialogo.show();
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);

		}

		protected Integer doInBackground(Integer... op) {
			// Only the first argument is used; every call site passes exactly one code.
			int operacion = op[0];

			try {
				// With no connection nothing is called; code 1 makes onPostExecute show the
				// connection-failure message.
				if (!isNetworkAvailable()) {
					// Mensaje sin conexion
					operacion = 1;
				} else {
					ConexionWS conexionWS = new ConexionWS();

					if (operacion == 8) {

						// Asks for the equivalent subject. A code of 0 means none exists, and both
						// group counts are then skipped and stay null.
						asignatura = conexionWS.invocarEquivalenciaAsignatura(
								idAsigSeleccionada.getCodigo(),
								"asignaturaEquivalente");

						if (asignatura != null) {
							if (asignatura.getCodigo() != 0) {

								// Counts this tutor's groups for the chosen subject in the current
								// year and period; 1163 counts all their groups by passing subject
								// 0.
								cantGrupAsig = conexionWS.invocarCantAsigGrupTutor(
										estudianteSesion.getCodigoEstudiante(),
										programa.getAnoActual(),
										programa.getPeriodoActual(),
										programa.getCodigoProg(),
										idAsigSeleccionada.getCodigo(),
										"cantGruposAsigTutor");

								cantGrupos = conexionWS.invocarCantAsigGrupTutor(
										estudianteSesion.getCodigoEstudiante(),
										programa.getAnoActual(),
										programa.getPeriodoActual(),
										programa.getCodigoProg(), 0,
										"cantGruposAsigTutor");

							}
						}
					} else if (operacion == 4) {

						// llenar spinner de salones (combo necesario para lo
						// sgte)
						salones = new ArrayList<CodigosUbicacionWS>();
						// The placeholder room is added first so that index 0 of the room spinner
						// is always "select", matching the SA check in validarHorario.
						CodigosUbicacionWS sel = new CodigosUbicacionWS();
						sel.setCodigo(-1);
						sel.setNombre(context.getResources().getString(
								R.string.label_seleccione));
						salones.add(0, sel);

						ArrayList<CodigosUbicacionWS> Rsalones = conexionWS
								.invocarSalonesPrograma(
										programa.getCodigoProg(),
										"salonesPrograma");
						// A null answer leaves only the placeholder, so every save then fails with
						// code SA.
						if (Rsalones != null)
							salones.addAll(Rsalones);

					} else if (operacion == 9) {

						// Guardar Grupo
						String horarios = horariosConcatenado(listaHorarioGuardar);

						// Sends the whole registration in one call: program and period, student,
						// benefit, motive, subject (which may be the equivalent set by code 8),
						// capacity, concatenated slots and contact data.
						isGuardo = conexionWS.guardarGrupoTutoria(
								programa.isTutor(), programa.getAnoActual(),
								programa.getPeriodoActual(),
								estudianteSesion.getCodigoEstudiante(),
								beneficio.getCodigoBenf(), motivo,
								idAsigSeleccionada.getCodigo(),
								programa.getCodigoProg(),
								programa.getCupoGrupo(), horarios, direccion,
								barrio, telefono, correo,
								estudianteSesion.getCodigoPrograma(),
								"guardarGrupoTutoriaPrograma");

						if (isGuardo) {

                            // Only after a successful save, a notification mail is sent using the
                            // program's own mail account fields. If sending throws, the catch
                            // keeps the result at 9, isGuardo stays true, and the user still sees
                            // success.
                            Mail m = new Mail(programa.getCorreoElectronico(), programa.getContrasena());

                            // Recipients are two fixed notification addresses plus the program's
                            // own address.
                            String[] toArr = {
                                    "notificaciones.tutores@correo.example",
                                    "pruebas.notificaciones@correo.example",
                                    programa.getCorreoElectronico()};
                            m.set_to(toArr);
                            m.set_from(programa.getCorreoElectronico());
                            m.set_subject("Inscripción Nuevo Tutor, Favor revisar para Activar");
                            String contenido = "";
                            // HTML body with the student's document type, document number and full
                            // name; accented letters are written as numeric entities.
                            contenido += " <html><body>";
                            contenido += " <center><img src='https://www.institucion.example/imagenes/logosimbolo.gif'></center>";
                            contenido += "<p><b><center><p>Institución Educativa Ejemplar</p></center></b></p>";
                            contenido += "<p><b><center><p> Programas de Apoyo Acad&#233;mico</b></center></p> <p>";
                            contenido += "Se ha inscrito un nuevo tutor en el programa y esta en espera de su activaci&#243;n..</p> <p>";
                            contenido+="El tutor tiene como tipo de vinculacion: "+"Estudiante";
                            contenido += ", su tipo de documento es: "+estudianteSesion.getTipoIdentificacion();
                            contenido += " , su documento es: "+estudianteSesion.getIdentificacion()+" y su nombre es: ";
                            contenido += estudianteSesion.getNombreCompleto()+"..</p> <p>";
                            contenido += "  En el m&#243;dulo Activar Tutor podr&#160; realizar esta operaci&#243;n.</p> <p>";
                            contenido += "Cordial Saludo.    </p> <br/><br/><p>";
                            contenido += "</body></html>";
                            m.setBody(contenido);
                            m.send();

						}

					}
				}
			} catch (Exception e) {
				// Errors are only printed. Only a failed subject check is turned into code 2 and
				// clears the selection; codes 4 and 9 keep their value and continue normally.
				System.out.print(e.getMessage());
				if (operacion == 8) {
					idAsigSeleccionada = null;
					operacion = 2;
				}
			}
			return operacion;
		}

		protected void onPostExecute(Integer result) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			// Closes the progress dialog before any result dialog opens.
			pDialogo.dismiss();
			// No connection (1) and a failed subject check (2) show the same connection-failure
			// message.
			if (result == 1 || result == 2) {
				String msj = context.getResources().getString(R.string.label_msj_fallo_cox);
				popup(msj);

			} else if (result == 8) {
				// Checked in order: no equivalent subject, then the per-subject group limit, then
				// the overall group limit. Null counts skip their check. For example, with a
				// per-subject limit of 1 and cantGrupAsig 1, the MAS message shows and the subject
				// is cleared.
				if (asignatura != null) {
					if (asignatura.getCodigo() == 0) {
						msjValidacion.setTextColor(context.getResources().getColor(
								R.color.error_color));
						msjValidacion.setText(String.format(context.getResources()
								.getString(R.string.label_msj_no_asignatura)));
						msjValidacion.setBackgroundResource(R.color.bgr_error);
						idAsigSeleccionada = null;
					} else if (cantGrupAsig != null
							&& cantGrupAsig >= programa.getGruposAsigTutor()) {

						msjValidacion.setTextColor(context.getResources().getColor(
								R.color.error_color));
						msjValidacion.setText(String.format(context.getResources()
								.getString(R.string.label_msj_MAS)));
						msjValidacion.setBackgroundResource(R.color.bgr_error);
						idAsigSeleccionada = null;
					} else if (cantGrupos != null
							&& cantGrupos >= programa.getMaximoGruposTutor()) {

						msjValidacion.setTextColor(context.getResources().getColor(
								R.color.error_color));
						msjValidacion.setText(String.format(context.getResources()
								.getString(R.string.label_msj_MA)));
						msjValidacion.setBackgroundResource(R.color.bgr_error);
						idAsigSeleccionada = null;
					} else {
						// The equivalent subject returned by the server replaces the spinner's
						// item, so the saved group uses its code.
						idAsigSeleccionada = asignatura;
					}
				}

			} else if (result == 4) {

				// Icono "Horario" seleccionado
				popupHorario();

			} else if (result == 9) {

				// On success the group activity ends the registration flow. On failure the user
				// stays here with an inline error and can try again.
				if (isGuardo) {
					popup(context.getResources().getString(
							R.string.label_msj_exito_beneficio));
					RegistroProgramaApoyoTutorActivity.group.okRegistro();
				} else {
					msjValidacion.setTextColor(context.getResources().getColor(
							R.color.error_color));
					msjValidacion.setText(String.format(context.getResources()
							.getString(R.string.label_msj_fallido_beneficio)));

					msjValidacion.setBackgroundResource(R.color.bgr_error);
				}
			}
		}
	}

	/**
	 * Treats the device as online only when an active network exists and reports itself connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null
		// otherwise check if we are connected
		if (ni != null && ni.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Builds "dia;hora;duracion;salon-" for each slot, with a trailing dash after every slot. For
	 * example, a slot with day key D, hour 14.5, duration 2.0 and room 101 gives
	 * "D;14.5;2.0;101-". An empty list gives "".
	 */
	private String horariosConcatenado(List<HorarioWS> lista) {
		String info = "";
		for (HorarioWS horario : lista) {

			info = info + horario.getDia() + ";" + horario.getHora() + ";"
					+ horario.getDuracion() + ";" + horario.getSalon() + "-";

		}

		return info;

	}

}
