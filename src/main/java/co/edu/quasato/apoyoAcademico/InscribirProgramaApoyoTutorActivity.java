/*
 * Shows the support programs passed in the launching intent and checks whether the session student
 * can sign up for one as a tutor. A tap on a row stores the chosen program in progSel and starts
 * ConsultasPrograma with code 8, the full eligibility check. A tap on a row's action icon starts
 * it with code 4, which only loads the program's requirements. The background task calls
 * ConexionWS and leaves its results in shared activity fields (requisitosTutor,
 * requisitosNoCumplidos, promedio, nivel, condicionalidad, datosEst, beneficios), which
 * onPostExecute then reads to show a popup or to swap in the next screen through
 * RegistroProgramaApoyoTutorActivity.group. So progSel has to be set before each task starts.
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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.BeneficioWS;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.DatosIncritoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ProgramaApoyoWS;
import co.edu.quasato.clasesWS.RequisitoExigidoWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InscribirProgramaApoyoTutorActivity extends Activity{

	private EstudianteUisWs estudianteSesion;
	/**
	 * The same list object the adapter shows, so a row position indexes both.
	 */
	private ArrayList<ProgramaApoyoWS> programas;
	private ArrayList<HashMap<String, String>> title;
	private ListView listProgramas;
	private ListView titulo;
	private ListAdapter adapter_title;
	private ProgramasAdapter myadapter;
	private Context context;
	/**
	 * Requirements the student fails. It is recreated for each code 8 run and filled by
	 * consultarInformacionRequisito; an empty list means the student may continue to
	 * DatosTutorActivity.
	 */
	private ArrayList<RequisitoExigidoWS> requisitosNoCumplidos;
	/**
	 * Requirements loaded by a code 4 run. It is null when the service returns none, so
	 * popupRequisitos is only reached with a non-empty list.
	 */
	private List<RequisitoExigidoWS> requisitosTutor;
	/**
	 * Academic record from consultarDatosAcademicoEst. Entries 1, 2 and 3 are read as the values
	 * behind promedio, nivel and condicionalidad.
	 */
	private List<Object> datos;
	private String promedio;
	private String nivel;
	private String condicionalidad;
	private DatosIncritoWS datosEst;
	private ArrayList<BeneficioWS> beneficios;
	/**
	 * Program picked by the last tap. The task, the popups and the next screen's intent all read
	 * it.
	 */
	private ProgramaApoyoWS progSel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inscribir_programa_apoyo_tutor);

		HashMap<String, String> map;

		context = this;

		// Despliego los datos del estudiante
		Bundle extras = getIntent().getExtras();
		// Both extras are required: a missing bundle or student fails here with a null
		// dereference.
		estudianteSesion = extras.getParcelable("ESTUDIANTE");
		programas = extras.getParcelableArrayList("PROGRAMAS");
		((TextView)findViewById(R.id.estudiante)).setText(estudianteSesion.getCodigoEstudiante() + " - " + estudianteSesion.getNombreCompleto());

		listProgramas = (ListView) findViewById(R.id.list);
		titulo = (ListView) findViewById(R.id.listView1);

		// A one-row list holding the column labels, shown in its own ListView above the program
		// list as a header.
		title = new ArrayList<HashMap<String,String>>();
		map = new HashMap<String, String>();
		map.put("programa", String.format(getResources().getString(R.string.label_programa)));
		map.put("fecha", String.format(getResources().getString(R.string.label_fecha_fin_inscripcion)));
		title.add(map);

		adapter_title = new SimpleAdapter(this, title, R.layout.list_item_programas_title,
				new String[]{"programa", "fecha"},
				new int[]{R.id.nombre, R.id.fecha});
		titulo.setAdapter(adapter_title);

		myadapter = new ProgramasAdapter(this, programas);
		listProgramas.setAdapter(myadapter);
		listProgramas.setItemsCanFocus(true);

		// With no programs the empty view replaces the list. The header is made visible only when
		// there is at least one row.
		if (programas.size() ==0) {

			listProgramas.setEmptyView(findViewById(R.id.emptyListView));
		}
		else{

			titulo.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ayuda, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// Every item returns true, so the menu event is consumed even for ids not handled here.
		if (id == R.id.salir) {
			popupSalir();	

		} else if (id == R.id.ayuda) {
			popupAyuda();
		}
		return true;
	}

	/**
	 * Logout confirmation. OK wipes the stored session, opens the login screen and closes both the
	 * modules screen and this one. Like the other dialogs here, it is built on the parent activity
	 * that hosts this screen.
	 */
	private void popupSalir(){
		final Dialog popDialog;
		LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflaterAndroid.inflate(R.layout.popop_ok_cancel, (ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog = new Dialog(this.getParent());
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(popupView);
		TextView txtMsj = (TextView) popupView.findViewById(R.id.txt_msj);
		final Button btnOk = (Button) popupView.findViewById(R.id.btn_ok);
		Button btnCancel= (Button) popupView.findViewById(R.id.btn_cancelar);
		btnOk.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popDialog.dismiss();

				SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// clear() drops every key in "MyPrefs", and commit() writes synchronously, so the
				// login screen starts with no saved values.
				editor.clear();
				editor.commit();

				Intent intent2 = new Intent().setClass(InscribirProgramaApoyoTutorActivity.this, LoginActivity.class); 
				startActivity(intent2);

				// Closes the modules screen through its static reference before finishing this
				// activity.
				ModulosActivity.fa.finish();
				finish();

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popDialog.cancel();
			}
		});

		popDialog.show();
	}

	/**
	 * One-button help dialog with this screen's help text.
	 */
	private void popupAyuda(){
		final Dialog popDialog;
		LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflaterAndroid.inflate(R.layout.help, (ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog = new Dialog(this.getParent());
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(popupView);
		TextView txtMsj = (TextView) popupView.findViewById(R.id.txt_msj);
		final Button btnOk = (Button) popupView.findViewById(R.id.btn_yes);
		btnOk.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(context.getResources().getString(R.string.label_msj_ayuda_programas_tutor));

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popDialog.dismiss();

			}
		});
		popDialog.show();
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu){
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back goes to the hosting group's previous view. Returning true keeps the default
		// handling from finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			RegistroProgramaApoyoTutorActivity.group.back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}  

	/**
	 * True only when there is an active network that reports itself connected. doInBackground
	 * checks it before any service call.
	 */
	private boolean isNetworkAvailable() 
	{
		ConnectivityManager connectivityManager 
		= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Row adapter. getItem and getItemId return placeholders, so click handlers read the program
	 * list directly instead of going through the adapter.
	 */
	private class ProgramasAdapter extends BaseAdapter {
		public Activity context;
		public LayoutInflater inflater;
		/**
		 * The initial list is replaced in the constructor by the caller's list, which is shared
		 * with the activity.
		 */
		ArrayList<ProgramaApoyoWS> progrmasMostrar=new ArrayList<ProgramaApoyoWS>();

		public ProgramasAdapter(Activity context, ArrayList<ProgramaApoyoWS> data) {
			super();
			this.context = context;
			this.progrmasMostrar = data;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return progrmasMostrar.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A recycled view is reused only if it carries a holder. Otherwise a new row is
			// inflated and gets its listener once.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item_programas, null);

				convertView.setClickable(true);
				convertView.setFocusable(true);
				convertView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						// This listener is attached only when the row is first inflated, so it
						// reads the current position from the row's holder.
						progSel = programas.get(((ViewHolder) v.getTag()).position);

						// A row tap leads either to the unmet-requirements screen or to the data
						// entry screen.
						new ConsultasPrograma().execute(8);

					}

				});

				holder.nombre = (TextView) convertView.findViewById(R.id.nombre);
				holder.fecha = (TextView) convertView.findViewById(R.id.fecha);
				holder.btn = (ImageView) convertView.findViewById(R.id.accion);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Refreshed on every bind because the row listener, set only once, reads the position
			// from here.
			holder.position = position;
			holder.nombre.setText(progrmasMostrar.get(position).getNombre());
			holder.fecha.setText(progrmasMostrar.get(position).getFechaFinInscripcionTutor());
			// The icon listener is replaced on each bind and captures this bind's final position,
			// so it needs no holder lookup.
			holder.btn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					progSel = progrmasMostrar.get(position);

					new ConsultasPrograma().execute(4);

				}

			});

			return convertView;
		}

		public class ViewHolder {

			TextView nombre;
			TextView fecha;
			ImageView btn;
			int position;
		}
	}

	/**
	 * Single-button dialog that shows the given message.
	 */
	private void popup(String mensaje){
		final Dialog popDialog;
		LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflaterAndroid.inflate(R.layout.popup_ok, (ViewGroup) findViewById(R.id.layout_ok));
		popDialog = new Dialog(this.getParent());
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(popupView);
		TextView txtMsj = (TextView) popupView.findViewById(R.id.txt_msj);
		
		final Button btnOk = (Button) popupView.findViewById(R.id.btn_yes);
		
		txtMsj.setText(mensaje);

		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popDialog.dismiss();


			}
		});	
		popDialog.show();

	}

	/**
	 * Lists requisitosTutor, one row per requirement: its name, plus the indicator and required
	 * value joined as e.g. "Mínimo : 3.5". The title is formatted with progSel's name.
	 */
	private void popupRequisitos(){

		final Dialog popDialog;
		ArrayList<HashMap<String, String>> itemRequisito;
		HashMap<String, String> mapRequisito;

		itemRequisito = new ArrayList<HashMap<String,String>>();
		
		LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflaterAndroid.inflate(R.layout.requisitos_beneficiario, null);
		popDialog = new Dialog(this.getParent());
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView txtTitulo = (TextView) popupView.findViewById(R.id.titulo);
		txtTitulo.setText(String.format(context.getResources().getString(R.string.label_msj_requisito_tutor), progSel.getNombre()));
		ListView list = (ListView) popupView.findViewById(R.id.requisitos);
		Button btn = (Button) popupView.findViewById(R.id.btn_regresar);

		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popDialog.cancel();
			}
		});

		for (RequisitoExigidoWS r : requisitosTutor) {

			mapRequisito = new HashMap<String, String>();
			mapRequisito.put("nombre", r.getNombreRequisito());
			mapRequisito.put("indicativo", r.getIndicativo() + " : " + r.getValor());
			itemRequisito.add(mapRequisito);
		}

		list.setAdapter(new SimpleAdapter(context, itemRequisito, R.layout.list_item_requisitos,
				new String[]{"nombre", "indicativo"},
				new int[]{R.id.nombre, R.id.indicativo}));

		popDialog.setContentView(popupView);
		popDialog.show();


	}

	/**
	 * Loads the academic record into datos before the requirement checks, because
	 * consultarInformacionRequisito reads it. It then checks each requirement of progSel. Only if
	 * none fails does it prepare promedio, nivel, condicionalidad, datosEst and beneficios for the
	 * next screen. requisitosNoCumplidos must already exist. Service exceptions propagate, and
	 * doInBackground turns them into code 2.
	 */
	private void validarPrograma(ConexionWS cox) throws Exception{

			datos = cox.invocarDatosAcademicoEst(estudianteSesion.getCodigoEstudiante(), estudianteSesion.getCodigoPrograma(),
					"consultarDatosAcademicoEst");

			List<RequisitoExigidoWS> requisitos = 
					cox.invocarRequesitosBenf(progSel.getCodigoProg(), "consultaRequisitosTutor");

			if (requisitos != null ){

				for (RequisitoExigidoWS req : requisitos) {

					consultarInformacionRequisito(req, cox);	

				}

			}

			if (requisitosNoCumplidos.size() == 0){

				// A non-null record is read at indices 1 to 3, so it needs at least four entries.
				if (datos != null){

					promedio = datos.get(1) != null ? datos.get(1).toString() : null;
					nivel = datos.get(2) != null ? datos.get(2).toString() : null;
					condicionalidad = datos.get(3) != null ? datos.get(3).toString() : null;

					// A missing average becomes "0" and a missing level becomes "1".
					if (promedio == null) {
						
						promedio = String.valueOf(0);
					}

					if (nivel == null) {
						
						nivel =  String.valueOf(1);
					}

					//Consultar la condicionalidad cuando no viene en los datos academicos
					if (condicionalidad == null){

						// Conditionality is asked for separately only when the academic record
						// does not carry it.
						condicionalidad = cox.invocarCondEst(estudianteSesion.getCodigoEstudiante(), estudianteSesion.getCodigoPrograma(),
								"condicionalidadEst");	

					}
				}

				datosEst = cox.invocarDatosEst(estudianteSesion.getCodigoEstudiante(), "datosEstudiante");

				// Rebuilt on each eligible run. Entry 0 is a placeholder with code -1 and the
				// "select" label, and the program's benefits follow it.
				beneficios = new ArrayList<BeneficioWS>();

				BeneficioWS benefSel = new BeneficioWS();
				benefSel.setCodigoBenf(-1);
				benefSel.setNombreBenf(context.getResources().getString(R.string.label_seleccione));
				beneficios.add(0, benefSel);

				//Consultar los beneficios que ofrece el programa
				ArrayList<BeneficioWS> beneficiosTutor = cox.invocarBeneficiosTutor(progSel.getCodigoProg(), "beneficiosPrograma");

				if (beneficiosTutor != null) {

					beneficios.addAll(beneficiosTutor);

				}
			}

	}

	/**
	 * Works out the student's value for one requirement and records it on req, then adds req to
	 * requisitosNoCumplidos when it fails. "Mínimo" fails when the student's value is below the
	 * required one, "Máximo" when it is above, and any other indicator when the two differ. The
	 * first three checks form one else-if chain. The program-code, grades and beneficiary checks
	 * are separate ifs tested after it.
	 */
	private void consultarInformacionRequisito(RequisitoExigidoWS req, ConexionWS cox) throws Exception{

		if (req.getNombreTabla().equals("GnrDatoPeriodoEstudiante") 
				&& req.getNombreAtributo().equals("promedioPonderadoAcumulado")){

			NumberFormat df = new DecimalFormat("#0.00");

			if (datos != null && datos.size() > 0)
			{
				// Both sides are rounded to three significant digits before comparing. For
				// example, a required "3.456" becomes 3.46 and a student's "3.4549" becomes 3.45,
				// so a minimum fails. compareTo ignores scale, so 3.5 and 3.50 count as equal.
				MathContext mc = new MathContext(3);
				req.setValorEstudiante(datos.get(1) != null ? datos.get(1).toString() : String.valueOf(0));
				BigDecimal reqValor = new BigDecimal(req.getValor()).round(mc);
				BigDecimal reqValorEst = new BigDecimal(req.getValorEstudiante()).round(mc);

				if (req.getIndicativo().equals("Mínimo")){

					if (reqValorEst.compareTo(reqValor) < 0){

						// Failing values are reformatted with two decimals for display, e.g. "3.2"
						// becomes "3.20", using the default locale's decimal separator.
						req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
						req.setValorEstudiante(String.valueOf(df.format(Double.parseDouble(req.getValorEstudiante()))));
						requisitosNoCumplidos.add(req);

					}
				}
				else if (req.getIndicativo().equals("Máximo")){

					if (reqValorEst.compareTo(reqValor) > 0){

						req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
						req.setValorEstudiante(String.valueOf(df.format(Double.parseDouble(req.getValorEstudiante()))));
						requisitosNoCumplidos.add(req);

					}
				}
				else{

					if (reqValorEst.compareTo(reqValor) != 0){

						req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
						req.setValorEstudiante(String.valueOf(df.format(Double.parseDouble(req.getValorEstudiante()))));
						requisitosNoCumplidos.add(req);

					}

				}
			}
			else{

				// Without academic data the requirement counts as failed, with a student value of
				// 0.
				req.setValorEstudiante(String.valueOf(0));
				req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
				requisitosNoCumplidos.add(req);

			}
		}
		else if (req.getNombreAtributo().equals("nivel")){

			// Level is compared exactly, without rounding. Failing values are shown with no
			// decimals, e.g. "5.0" becomes "5".
			NumberFormat df = new DecimalFormat("#0");
			if (datos != null && datos.size() > 0)
			{
				Object nivel = datos.get(2);

				if (nivel!= null){

					req.setValorEstudiante(nivel.toString());
					BigDecimal reqValor = new BigDecimal(req.getValor());
					BigDecimal reqValorEst = new BigDecimal(req.getValorEstudiante());

					if (req.getIndicativo().equals("Mínimo")){

						if (reqValorEst.compareTo(reqValor) < 0){

							req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
							req.setValorEstudiante(String.valueOf(df.format(Double.parseDouble(req.getValorEstudiante()))));
							requisitosNoCumplidos.add(req);

						}
					}
					else if (req.getIndicativo().equals("Máximo")){

						if (reqValorEst.compareTo(reqValor) > 0){

							req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
							req.setValorEstudiante(String.valueOf(df.format(Double.parseDouble(req.getValorEstudiante()))));
							requisitosNoCumplidos.add(req);

						}
					}
					else{

						if (reqValorEst.compareTo(reqValor) != 0){

							req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
							req.setValorEstudiante(String.valueOf(df.format(Double.parseDouble(req.getValorEstudiante()))));
							requisitosNoCumplidos.add(req);

						}

					}
				}
				else{

					req.setValorEstudiante(String.valueOf(0));
					req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
					requisitosNoCumplidos.add(req);

				}
			}
			else{

				// Here the required value keeps its original text.
				req.setValorEstudiante(String.valueOf(0));
				requisitosNoCumplidos.add(req);

			}
		}
		else if (req.getNombreTabla().equals("GnrVinculacionAuxiliatura")){

			// Compares the student's number of assistantships. Failures keep the raw values, and a
			// null count fails with 0.
			Integer can = cox.invocarCantidadEst(estudianteSesion.getCodigoEstudiante(), "cantidadAuxiliaturasEst");

			if (can!= null){

				req.setValorEstudiante(can.toString());
				BigDecimal reqValor = new BigDecimal(req.getValor());
				BigDecimal reqValorEst = new BigDecimal(req.getValorEstudiante());

				if (req.getIndicativo().equals("Mínimo")){

					if (reqValorEst.compareTo(reqValor) < 0){
						requisitosNoCumplidos.add(req);

					}
				}
				else if (req.getIndicativo().equals("Máximo")){

					if (reqValorEst.compareTo(reqValor) > 0){

						requisitosNoCumplidos.add(req);

					}
				}
				else{

					if (reqValorEst.compareTo(reqValor) != 0){

						requisitosNoCumplidos.add(req);

					}

				}
			}
			else{

				req.setValorEstudiante(String.valueOf(0));
				requisitosNoCumplidos.add(req);

			}
		}

		// The student's program code is compared as a number. A failing exact-match check
		// reformats only the required value.
		if (req.getNombreTabla().equals("GnrDatoPeriodoEstudiante") && req.getNombreAtributo().equals("codigo_programa")){

			NumberFormat df = new DecimalFormat("#0");

			req.setValorEstudiante(estudianteSesion.getCodigoPrograma().toString());
			BigDecimal reqValor = new BigDecimal(req.getValor());
			BigDecimal reqValorEst = new BigDecimal(req.getValorEstudiante());

			if (req.getIndicativo().equals("Mínimo")){

				if (reqValorEst.compareTo(reqValor) < 0){

					req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
					req.setValorEstudiante(String.valueOf(df.format(Double.parseDouble(req.getValorEstudiante()))));
					requisitosNoCumplidos.add(req);

				}
			}
			else if (req.getIndicativo().equals("Máximo")){

				if (reqValorEst.compareTo(reqValor) > 0){

					req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
					req.setValorEstudiante(String.valueOf(df.format(Double.parseDouble(req.getValorEstudiante()))));
					requisitosNoCumplidos.add(req);
				}
			}
			else{

				if (reqValorEst.compareTo(reqValor) != 0){

					req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
					requisitosNoCumplidos.add(req);
				}
			}
		}

		if (req.getNombreTabla().equals("NotasPeriodoEstudiante")){

			// The required value is parsed as an integer and passed to the grades service. A true
			// reply marks the requirement failed, with "0.0" shown for the student. A null reply
			// would throw on unboxing, which doInBackground reports as code 2.
			Boolean valor = cox.invocarNotasAsignatura(estudianteSesion.getCodigoEstudiante(), Integer.parseInt(req.getValor()), "notasPeriodoEstudiante");

			if (valor){

				req.setValorEstudiante("0.0");
				requisitosNoCumplidos.add(req);

			}
		}

		if (req.getNombreTabla().equals("beneficiarios")){

			NumberFormat df = new DecimalFormat("#0");
			// Asks about the program's current year and period. A null reply leaves the
			// requirement out of the failed list.
			Integer can = cox.invocarIsBeneficiario(estudianteSesion.getCodigoEstudiante(), 
					progSel.getAnoActual(), progSel.getPeriodoActual(), "isBeneficiarioBU");

			if (can != null){

				req.setValorEstudiante(can.toString());
				BigDecimal reqValor = new BigDecimal(req.getValor());
				BigDecimal reqValorEst = new BigDecimal(req.getValorEstudiante());

				if (req.getIndicativo().equals("Mínimo")){

					if (reqValorEst.compareTo(reqValor) < 0){

						req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
						req.setValorEstudiante(String.valueOf(df.format(Double.parseDouble(req.getValorEstudiante()))));
						requisitosNoCumplidos.add(req);

					}
				}
				else if (req.getIndicativo().equals("Máximo")){

					if (reqValorEst.compareTo(reqValor) > 0){

						req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
						req.setValorEstudiante(String.valueOf(df.format(Double.parseDouble(req.getValorEstudiante()))));
						requisitosNoCumplidos.add(req);

					}
				}
				else{

					if (reqValorEst.compareTo(reqValor) != 0){

						req.setValor(String.valueOf(df.format(Double.parseDouble(req.getValor()))));
						requisitosNoCumplidos.add(req);

					}
				}
			}
		}
	}

	/**
	 * Runs one service operation off the UI thread. The Integer parameter is the operation code,
	 * and the result is that code or its replacement (1 or 2), which onPostExecute dispatches on.
	 */
	class ConsultasPrograma extends AsyncTask<Integer, Void, Integer> {
		private ProgressDialog pDialog;

		/**
		 * First location returned for an eligible tutor program. Because it belongs to this task
		 * instance, each run starts with none.
		 */
		private CodigosUbicacionWS beneficioTutor;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// show() comes before setContentView because ProgressDialog builds its own layout when
			// first shown, which would replace a view set earlier.
			pDialog = new ProgressDialog(InscribirProgramaApoyoTutorActivity.this.getParent());
			pDialog.show();
			pDialog.setContentView(R.layout.custom_progressdialog);
			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pDialog.setCancelable(false);

		}
		@Override
		protected Integer doInBackground(Integer... params) {

			// The code sent in decides the work: 4 loads the requirement list for the popup, 8
			// runs the full eligibility check. Both are overwritten with 1 when there is no
			// network and with 2 on any exception, so onPostExecute shows the connection failure
			// message instead.
			Integer opcion =  params[0];
			try {

				if (!isNetworkAvailable()) 
					opcion = 1;
				else
				{

					ConexionWS cox = new ConexionWS();

					if( opcion == 4) {

						//Consultar requisitos.
						List<RequisitoExigidoWS> requisitos = cox.invocarRequesitosBenf(progSel.getCodigoProg(), "consultaRequisitosTutor");

						// An empty reply is stored as null, so onPostExecute shows the "no
						// requirements" message instead of an empty list.
						if(requisitos != null && requisitos.size()>0)
						{
							requisitosTutor = requisitos;

						}else{

							requisitosTutor = null;

						}



					}
					else if(opcion == 8){

						// A fresh list before validarPrograma, which only appends to it.
						requisitosNoCumplidos = new ArrayList<RequisitoExigidoWS>();
						validarPrograma(cox);

						// The tutor benefit is fetched only for an eligible tutor program. An
						// empty reply would throw on get(0) and end as code 2.
						if (requisitosNoCumplidos.size() == 0 && progSel.isTutor()){

							ArrayList<CodigosUbicacionWS> ubicaciones = 
									cox.invocarAsignaturas(progSel.getAnoActual(), progSel.getPeriodoActual(), progSel.getCodigoProg(),
											estudianteSesion.getCodigoEstudiante(), "datosBeneficioTutor");

							if(ubicaciones != null){

								beneficioTutor = ubicaciones.get(0);
							}

						}
					}
				}

			}catch (Exception e) {

				// The exception message goes to standard output and the code becomes 2.
				System.out.print(e.getMessage());
				opcion = 2;

			}


			return opcion;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialog.dismiss();

			// Code 4 shows the requirement list or a "no requirements" message for progSel.
			if (result == 4){

				if (requisitosTutor != null && requisitosTutor.size() > 0){

					popupRequisitos();					
				}
				else{

					popup(String.format(context.getResources().getString(R.string.label_msj_no_requisito_tutor), progSel.getNombre()));

				}

			}
			else if (result == 8) {

				// Any failed requirement sends the student to the requirements screen with the
				// list. Otherwise the data entry screen gets every value that validarPrograma
				// gathered.
				if (requisitosNoCumplidos.size() > 0){

					Intent intent = new Intent(context, RequisitosTutorActivity.class);
					intent.putExtra("NOMBREPROGRAMA", progSel.getNombre());
					intent.putParcelableArrayListExtra("REQUISITOS", requisitosNoCumplidos);
					intent.putExtra("ESTUDIANTE", estudianteSesion);
					// Swaps the content of the hosting group under this id instead of starting a
					// separate activity.
					RegistroProgramaApoyoTutorActivity.group.replaceView("requisitosTutorActivity", intent);

				}
				else if (requisitosNoCumplidos.size() == 0) {

					Intent intent2 = new Intent(context, DatosTutorActivity.class);
					intent2.putExtra("ESTUDIANTE", estudianteSesion);
					intent2.putExtra("PROGRAMA", progSel);
					intent2.putExtra("PROMEDIO", promedio);
					intent2.putExtra("NIVEL", nivel);
					intent2.putExtra("CONDICIONALIDAD", condicionalidad);
					intent2.putExtra("DATOSEST", datosEst);
					intent2.putExtra("BENEFICIOS",beneficios);
					
					//Si el programa es de tutor se envia el beneficio del tutor
					if (progSel.isTutor()){
						
						// The extra is left out when no location came back, so the receiving
						// screen has to handle its absence.
						if (beneficioTutor != null) {
							intent2.putExtra("BENEFICIOTUTOR",beneficioTutor);
						}
					}
					
					RegistroProgramaApoyoTutorActivity.group.replaceView("datosTutorActivity", intent2);

				}

			}

			else if (result == 1 || result == 2) {

				// No network (1) and a failed call (2) share the same connection failure message.
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));

			}
		}
	}
}
