/*
 * Requirement certificates of the dining module (from MenuComedoresActivity, code 900). Outside
 * the inscription dates it only shows the notice. Otherwise it lists, per active service, the
 * equivalence criteria that take a file, with the file the student already uploaded for each;
 * touching one picks a file (ACTION_GET_CONTENT) and uploads it with guardarArchivosEquivalencia.
 */
package co.edu.quasato.comedores;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.ArchivoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ExcepcionCriterioWS;
import co.edu.quasato.clasesWS.RequisitoComedoresWS;
import co.edu.quasato.clasesWS.RequisitoEquivalenteEstudianteWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.generales.ConexionWS;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the student, period and user type taken from the launching Intent, and rebuilds three
 * parallel lists on each Consultas run. posicionSel and archivoSel carry the user's choice from
 * the list click, through the file picker and the confirmation dialog, to the upload.
 */
public class CertificadoRequisitosActivity extends Activity {
	private Context context;
	private EstudianteUisWs estudianteSesion;
	private AnoSemestreAcademicoWS anoSemestre;
	private TipoUsuarioWS tipoUsuario;
	/**
	 * Only passed back to the menu on return, so the menu keeps the inscription state it had.
	 */
	private boolean isIncrito;
	private ListView listaCriterios;
	/**
	 * Criterios equivalentes con archivo; nombresPrincipales y registro van en el mismo orden.
	 */
	private ArrayList<ExcepcionCriterioWS> criterios;
	/**
	 * Name of the main requirement each criterion belongs to. The upload sends it along with the
	 * criterion.
	 */
	private ArrayList<String> nombresPrincipales;
	/**
	 * Rows for the SimpleAdapter, keyed nombre, indicativo and estudiante.
	 */
	private ArrayList<HashMap<String, String>> registro;
	/**
	 * Index into criterios, set on list click. It stays valid because list rows map one-to-one
	 * onto criterios entries.
	 */
	private int posicionSel;
	/**
	 * File read in onActivityResult and kept until the OK button of the confirmation dialog starts
	 * the upload.
	 */
	private ArchivoWS archivoSel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certificado_requisitos);
		context = this;
		Bundle b = getIntent().getExtras();
		// Precondition: the launcher supplies these extras. A missing bundle or ESTUDIANTE throws
		// NullPointerException here or at the header line.
		estudianteSesion = b.getParcelable("ESTUDIANTE");
		anoSemestre = b.getParcelable("ANOSEMESTRE");
		tipoUsuario = b.getParcelable("TIPOUSUARIO");
		isIncrito = b.getBoolean("IsINSCRITO");
		((TextView) findViewById(R.id.estudiante)).setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());

		// IsFECHA false means the inscription window is not open. IsANTESPERIODO then picks one of
		// two messages, each filled with period, year, and the window's start and end dates.
		if (!b.getBoolean("IsFECHA")) {
			// Mismo aviso que la inscripcion: los certificados se cargan en sus fechas
			int mensaje = b.getBoolean("IsANTESPERIODO") ? R.string.label_msj_fecha_posterior : R.string.label_msj_fecha_anterior;
			((TextView) findViewById(R.id.msjInformativo)).setText(String.format(context.getResources().getString(mensaje),
					anoSemestre.getPeriodo()+" - "+anoSemestre.getAno(),
					anoSemestre.getFechaInicioInscripciones(),
					anoSemestre.getFechaFinInscripciones()));
			findViewById(R.id.fechaNoValida).setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.tipo)).setText(tipoUsuario.getNombre());
			// listaCriterios is set only in this branch, and Consultas sets its adapter, so
			// Consultas runs only from here.
			listaCriterios = (ListView) findViewById(R.id.list);
			listaCriterios.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View container, int position, long id) {
					// Saved before launching the picker, because onActivityResult receives only
					// the result Intent, not the tapped row.
					posicionSel = position;
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					// Picker limited to openable PDF content, so openInputStream can read the
					// chosen Uri.
					intent.setType("application/pdf");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					// Request code 101 is the value onActivityResult checks before accepting a
					// result.
					startActivityForResult(Intent.createChooser(intent,
							context.getResources().getString(R.string.label_seleccionar_archivo)), 101);
				}
			});
			findViewById(R.id.fechaValida).setVisibility(View.VISIBLE);
			// Code 4 only loads the list; code 8 is used for the upload after confirmation.
			new Consultas().execute(4);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// A cancelled pick or another request code is ignored silently, leaving archivoSel
		// unchanged.
		if (requestCode != 101 || resultCode != RESULT_OK || result == null || result.getData() == null) {
			return;
		}
		Uri uri = result.getData();
		try {
			InputStream is = getContentResolver().openInputStream(uri);
			// The whole file is read into memory in 1024-byte chunks. read returns -1 at the end,
			// which stops the loop.
			ByteArrayOutputStream os = new ByteArrayOutputStream(1024);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) >= 0) {
				os.write(buffer, 0, len);
			}
			is.close();
			byte[] datos = os.toByteArray();
			// The limit is 1000000 bytes and is checked after reading. For example, a 1500000-byte
			// PDF is read in full, then rejected with the too-large notice, and archivoSel is not
			// replaced.
			if (datos.length > 1000000) {
				popup(context.getResources().getString(R.string.label_msj_archivo_grande));
				return;
			}
			// El nombre lo da el proveedor del contenido; si no lo da, el ultimo segmento del Uri
			String nombre = uri.getLastPathSegment();
			// DISPLAY_NAME is used only if the first row exists and has that column; otherwise the
			// last path segment stays as the name.
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
					nombre = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				}
				cursor.close();
			}
			// The mime type comes from the resolver, and the size is the byte count just read.
			archivoSel = new ArchivoWS(nombre, getContentResolver().getType(uri), null, datos.length, datos);
			// The upload does not start here; only the OK button of this dialog runs Consultas
			// with code 8.
			popupOkCancel(String.format(context.getResources().getString(R.string.label_msj_confirmar_archivo),
					nombre, criterios.get(posicionSel).getNombreCriterioEquivalente()));
		} catch (Exception e) {
			e.printStackTrace();
			popup(context.getResources().getString(R.string.label_msj_fallo_archivo));
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through regresar, so the menu is relaunched with the student and the
		// inscription flag.
		regresar(null);
	}

	/*Volver al menu de comedores*/
	public void regresar(View view) {
		// Finishes first, then starts the menu through the static MenuComedoresActivity.me, so
		// that instance must still be set.
		finish();
		Intent intent = new Intent(this, MenuComedoresActivity.class);
		intent.putExtra("ESTUDIANTE", estudianteSesion);
		intent.putExtra("IsINSCRITO", isIncrito);
		MenuComedoresActivity.me.startActivity(intent);
	}

	/**
	 * Checks only that an active network reports itself connected, not that the service answers.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private void popup(String mensaje) {
		final Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popup_ok, (ViewGroup) findViewById(R.id.layout_ok));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnYes = (Button) layout.findViewById(R.id.btn_yes);
		txtMsj.setText(mensaje);
		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				popDialog.dismiss();
			}
		});
		popDialog.show();
	}

	/**
	 * OK dismisses the dialog and starts the upload with code 8; Cancel only closes it.
	 */
	private void popupOkCancel(String mensaje) {
		final Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel, (ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);
		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
		Button btnCancelar = (Button) layout.findViewById(R.id.btn_cancelar);
		btnOk.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(mensaje);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				popDialog.dismiss();
				new Consultas().execute(8);
			}
		});
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				popDialog.cancel();
			}
		});
		popDialog.show();
	}

	/**
	 * Opcion 4: carga los criterios con archivo y lo ya subido. Opcion 8: sube archivoSel para el
	 * criterio escogido y vuelve a cargar. Sin red retorna 1 y si una llamada falla retorna 2.
	 */
	private class Consultas extends AsyncTask<Integer, Void, Integer> {
		private ProgressDialog pDialogo;
		/**
		 * Service reply to the upload; only the exact text OK counts as success.
		 */
		private String respuesta;

		@Override
		protected void onPreExecute() {
			// Not cancelable, so it blocks input until onPostExecute dismisses it.
			pDialogo = new ProgressDialog(context);
			pDialogo.show();
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// The code doubles as the success result, so onPostExecute receives 4 or 8. Codes 1
			// and 2 are the failure results and cannot serve as operation codes.
			int codigo = params[0];
			if (!isNetworkAvailable()) {
				return 1;
			}
			try {
				ConexionWS conexion = new ConexionWS();
				// For code 8, the record is built from the criterion at posicionSel together with
				// the current period and student.
				if (codigo == 8) {
					ExcepcionCriterioWS criterio = criterios.get(posicionSel);
					RequisitoEquivalenteEstudianteWS requisito = new RequisitoEquivalenteEstudianteWS();
					requisito.setAno(anoSemestre.getAno());
					requisito.setSemestre(anoSemestre.getPeriodo());
					requisito.setCodigoEstudiante(estudianteSesion.getCodigoEstudiante());
					requisito.setCriterioPrincipal(criterio.getCriterioPrincipal());
					requisito.setServicioPrincipal(criterio.getServicio());
					requisito.setTipoUsuarioPrincipal(criterio.getTipoUsuario());
					requisito.setCriterioEquivalente(criterio.getCriterioEquivalente());
					requisito.setDocumento(archivoSel.getDatos());
					requisito.setNombreArchivo(archivoSel.getNombreArchivo());
					requisito.setNombreCriteroEquivalente(criterio.getNombreCriterioEquivalente());
					// nombresPrincipales shares indices with criterios, so the same position gives
					// the matching main requirement name.
					requisito.setNombreCriteroprincipal(nombresPrincipales.get(posicionSel));
					List<RequisitoEquivalenteEstudianteWS> lista = new ArrayList<RequisitoEquivalenteEstudianteWS>();
					lista.add(requisito);
					// Sent as a one-element list; the reply is stored and judged in onPostExecute.
					respuesta = conexion.guardarArchivosEquivalencia(lista, "guardarArchivosEquivalencia");
				}
				// Reload runs even when the upload reply is not OK, so the row shows whatever file
				// the service now holds.
				cargarCriterios(conexion);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, from the upload or the reload, maps to 2, and onPostExecute then
				// skips rebinding the list.
				return 2;
			}
			return codigo;
		}

		/*Por servicio: requisitos, sus criterios equivalentes con archivo y lo subido*/
		private void cargarCriterios(ConexionWS conexion) throws Exception {
			// Lists are replaced rather than cleared, so every run rebuilds them fully. They are
			// written here on the background thread and read in onPostExecute on the UI thread.
			criterios = new ArrayList<ExcepcionCriterioWS>();
			nombresPrincipales = new ArrayList<String>();
			registro = new ArrayList<HashMap<String, String>>();
			ArrayList<ServiciosComedoresWS> servicios = conexion.invocarServicios("consultaServiciosActivos", 0);
			// With no active services the three lists stay empty, and the empty view is shown.
			if (servicios == null) {
				return;
			}
			for (ServiciosComedoresWS servicio : servicios) {
				List<RequisitoComedoresWS> requisitos = conexion.invocarRequesitosServicio(tipoUsuario.getCodigo(),
						servicio.getCodigo(), "consultarRequisitos");
				if (requisitos == null) {
					// A service whose requirement lookup returns null adds no rows.
					continue;
				}
				// Files this student already uploaded for this period and service. null is treated
				// as none.
				ArrayList<RequisitoEquivalenteEstudianteWS> subidos = conexion.invocarReqEquiEst(estudianteSesion.getCodigoEstudiante(),
						anoSemestre.getAno(), anoSemestre.getPeriodo(), servicio.getCodigo(), "getRequisitosEquivalentesEstudiante");
				for (RequisitoComedoresWS re : requisitos) {
					ArrayList<ExcepcionCriterioWS> excepciones = conexion.invocarExcepCritArchivo(servicio.getCodigo(),
							re.getCodigoCriterio(), tipoUsuario.getCodigo(), "getExcepcionesCriterioArchivo");
					if (excepciones == null) {
						continue;
					}
					for (ExcepcionCriterioWS ex : excepciones) {
						// Defaults to the no-file label. When several uploads match the same pair,
						// the last one in the list wins.
						String archivo = context.getResources().getString(R.string.label_sin_archivo);
						if (subidos != null) {
							for (RequisitoEquivalenteEstudianteWS su : subidos) {
								// A match needs both the main and the equivalent criterion codes.
								// intValue unboxes, so a null code in either record throws and
								// turns the whole run into result 2.
								if (su.getCriterioPrincipal().intValue() == ex.getCriterioPrincipal().intValue()
										&& su.getCriterioEquivalente().intValue() == ex.getCriterioEquivalente().intValue()) {
									archivo = su.getNombreArchivo();
								}
							}
						}
						HashMap<String, String> fila = new HashMap<String, String>();
						fila.put("nombre", ex.getNombreCriterioEquivalente());
						// Service name and main requirement joined by a colon; a service A with
						// requirement B shows "A: B".
						fila.put("indicativo", servicio.getNombre()+": "+re.getNombreCriterio());
						fila.put("estudiante", archivo);
						// The three adds happen together, so index i of registro, criterios and
						// nombresPrincipales always describes the same entry.
						criterios.add(ex);
						nombresPrincipales.add(re.getNombreCriterio());
						registro.add(fila);
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			pDialogo.dismiss();
			// Both failure codes share the connection message, and the list view keeps its
			// previous adapter.
			if (result == 1 || result == 2) {
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
				return;
			}
			listaCriterios.setAdapter(new SimpleAdapter(context, registro, R.layout.row_requisitos,
					new String[] { "nombre", "indicativo", "estudiante" },
					new int[] { R.id.nombre, R.id.indicativo, R.id.estudiante }));
			// Shown when registro ends up with no rows.
			listaCriterios.setEmptyView(findViewById(R.id.emptyListView));
			if (result == 8) {
				// A notice appears only for code 8; code 4 loads without a message.
				if ("OK".equals(respuesta)) {
					popup(context.getResources().getString(R.string.label_msj_exito_archivo));
				} else {
					popup(context.getResources().getString(R.string.label_msj_fallo_archivo));
				}
			}
		}
	}
}
