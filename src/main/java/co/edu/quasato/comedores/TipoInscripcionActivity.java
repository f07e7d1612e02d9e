/*
 * Hosts the enrollment screens as child activities inside its own window and keeps a stack of
 * their views for back navigation within the group. onCreate copies the period, student, flags,
 * service lists and location lookup lists from the Intent extras. When "IsINSCRIPCION" is false it
 * embeds CrearInscripcionActivity at once. Otherwise it runs the consultas task to fetch the
 * current enrollment, its residence department, that department's municipalities and the requested
 * services, then embeds ModificarInscripcionActivity with all of it. The public static group field
 * holds the newest instance, and okRegistro returns to the dining menu.
 */
package co.edu.quasato.comedores;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.InscripcionComedoresWS;
import co.edu.quasato.clasesWS.PeriodoComedoresWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.generales.ConexionWS;

import java.util.ArrayList;

public class TipoInscripcionActivity extends ActivityGroup {
	private Context context;
	/**
	 * Decor views of embedded children, oldest first; back() drops the last one and shows the one
	 * beneath it.
	 */
	private ArrayList<View> history;
	private PeriodoComedoresWS periodo;
	private ArrayList<ServiciosComedoresWS> servicios;
	private ArrayList<ServiciosComedoresWS> serviciosancionados;
	boolean isAntesPeriodo;
	private AnoSemestreAcademicoWS anoSemestre;
	private EstudianteUisWs estudianteSesion;
	private TipoUsuarioWS tipoUsuario;
	boolean isFecha;
	String msjSancionado;
	boolean isIncrito;
	/**
	 * Lookup lists passed on unchanged to whichever child gets embedded.
	 */
	private ArrayList<CodigosUbicacionWS> departamentos;
	private ArrayList<CodigosUbicacionWS> nemotecnicas;
	private ArrayList<CodigosUbicacionWS> sufijos;
	private ArrayList<CodigosUbicacionWS> coordenadas;
	public static TipoInscripcionActivity group;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		history = new ArrayList<View>();
		group = this;
		Bundle extras = getIntent().getExtras();
		periodo = extras.getParcelable("PERIODO");
		boolean isInscripcion = extras.getBoolean("IsINSCRIPCION");
		isFecha = extras.getBoolean("IsFECHA");
		isAntesPeriodo = extras.getBoolean("IsANTESPERIODO");
		estudianteSesion = extras.getParcelable("ESTUDIANTE");
		anoSemestre = extras.getParcelable("ANOSEMESTRE");
		tipoUsuario = extras.getParcelable("TIPOUSUARIO");
		msjSancionado = extras.getString("MSJSANCION");
		isIncrito = extras.getBoolean("IsINSCRITO");
		servicios = extras.getParcelableArrayList("SERVICIOS");
		serviciosancionados = extras.getParcelableArrayList("SERVICIOSANCIONADOS");
		/* cargar tablas Basicas*/
		departamentos = extras.getParcelableArrayList("DEPARTAMENTOS");
		nemotecnicas = extras.getParcelableArrayList("NEMOTECNICAS");
		sufijos =  extras.getParcelableArrayList("SUFIJOS");
		coordenadas = extras.getParcelableArrayList("COORDENADAS");
		// A missing "IsINSCRIPCION" extra reads as false, so it also leads to the creation screen.
		if (!isInscripcion) {
			Intent intent = new Intent(this, CrearInscripcionActivity.class);
			intent.putExtra("PERIODO", periodo);
			intent.putExtra("IsANTESPERIODO", isAntesPeriodo);
			intent.putExtra("TIPOUSUARIO", tipoUsuario);
			intent.putExtra("MSJSANCION", msjSancionado);
			intent.putExtra("ANOSEMESTRE", anoSemestre);
			intent.putExtra("IsFECHA", isFecha);
			intent.putExtra("ESTUDIANTE", estudianteSesion);
			intent.putParcelableArrayListExtra("SERVICIOS", servicios);
			intent.putParcelableArrayListExtra("SERVICIOSANCIONADOS", serviciosancionados);
			intent.putParcelableArrayListExtra("DEPARTAMENTOS", departamentos);
			intent.putParcelableArrayListExtra("NEMOTECNICAS", nemotecnicas);
			intent.putParcelableArrayListExtra("COORDENADAS", coordenadas);
			intent.putParcelableArrayListExtra("SUFIJOS", sufijos);
			replaceView("tipoInscripcionActivity", intent);
		} else {
			// 8 is the request code that consultas treats as "load the current enrollment"; on
			// success it comes back unchanged to onPostExecute.
			new consultas().execute(8);
		}

	}
	/*Cambiar de vista en el gruping de activitys*/
	public void replaceView(String id, Intent intent) {
		// Both children are started under the same id, so starting one replaces whatever ran under
		// that id, and its window's decor view becomes this group's content.
		Window w1 = getLocalActivityManager().startActivity(id,intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View v1 = w1.getDecorView();
		setContentView(v1);
		// Each shown view is pushed so back() can restore the previous one.
		history.add(v1);
		setContentView(v1);
	}
	
	/*Atras cambia de vista en el historial del grupo*/
	public void back() {
		// With two views, the second is dropped and the first is shown again; with one or none,
		// the group itself finishes.
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			View v = history.get(history.size() - 1);
			setContentView(v);
		} else {
			finish();
		}
	}
	/*Ir al menu de programa de comedores*/
	public void okRegistro() {
		// For a stack of two views the loop removes at i=0 and i=1 and stops at i=2, leaving the
		// list empty so the menu is started below.
		if (history.size() > 0) {
			for (int i = 0; i <= history.size(); i++) {
				history.remove(history.size() - 1);
			}
		}
		if (history.size() == 0) {
			// Carries the student and the current enrollment flag, which setIncrito may have
			// changed, so the menu can rebuild its state.
			Intent intent = new Intent(TipoInscripcionActivity.this,MenuComedoresActivity.class);
			intent.putExtra("ESTUDIANTE", estudianteSesion);
			intent.putExtra("IsINSCRITO", isIncrito);
			MenuComedoresActivity.me.startActivity(intent);

		}
	}
	/*Para volver a la pantalla anterior*/
	@Override
	public void onBackPressed() {
		// The back key leaves the enrollment flow through okRegistro rather than stepping through
		// back().
		okRegistro();
	}
	/*Verificar conexion de red*/
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// Having no active network, or one that is not connected, both count as unavailable.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	};
	/*Popup de informacion*/
	private void popup(String mensaje) {
		Dialog popDialog = new Dialog(context);;
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE );
		final View vi = li.inflate(R.layout.popup_ok, (ViewGroup)findViewById( R.id.layout_ok ));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView((View)vi);
		TextView txtMensaje = (TextView) vi.findViewById(R.id.txt_msj);
		Button botonok = (Button) vi.findViewById(R.id.btn_yes);
		txtMensaje.setText(mensaje);
		botonok.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();	    
			}
		} );
		popDialog.show();
	}
	/*Tarea asincrona para realizar consultas al servicio web*/
	private class consultas extends   AsyncTask<Integer, Integer, Integer> {
		private Integer departamentoRes;
		private InscripcionComedoresWS inscripcion;
		private ArrayList<CodigosUbicacionWS> municipios;
		private ArrayList<ServiciosComedoresWS> serviciosSolicitados; 
		private ProgressDialog pDialogo;
		@Override
		protected void onPreExecute() {
			// Built on the parent activity rather than on the group, and made non-cancelable so it
			// stays until onPostExecute dismisses it.
			pDialogo = new ProgressDialog(TipoInscripcionActivity.this.getParent());
			pDialogo.show();
			pDialogo.setContentView(R.layout.custom_progressdialog);
			pDialogo.setCancelable(false);
		}	
		/*Realizar la consultas*/
		protected Integer doInBackground(Integer... params) { 
			ConexionWS conexion= new ConexionWS();
			 // Result codes: the request code is returned on success, 1 when there is no network
			 // and 2 when any call throws.
			 int resultado = params[0].intValue();
			 try  {
				if(!isNetworkAvailable()){
					resultado=1;
				}else { 
					if (resultado==8) {
						// The current enrollment is looked up by academic year, semester, student
						// code and document type; a null answer skips every later call and leaves
						// those fields null.
						inscripcion = conexion.invocarInscripcion(anoSemestre.getAno(), anoSemestre.getPeriodo(), estudianteSesion.getCodigoEstudiante(), tipoUsuario.getCodigoTipoDocumento(),"inscripcionActual");
						if (inscripcion!=null) {
							// The department comes from the enrollment's residence municipality
							// id, and only a department that is found triggers the municipality
							// list query.
							departamentoRes = conexion.invocarCodDepartamento(inscripcion.getIdMunRes(), "codigoDepartamento");
							if (departamentoRes!=null) {
								municipios = conexion.invocarDepartamentosYMunicipios(departamentoRes, "consultarMunicipios");
							}
						}
						if (inscripcion!=null) {
							// Requested services are fetched with the enrollment's own year,
							// period, document and type rather than the session values.
							serviciosSolicitados= conexion.invocarServiciosSolicitados(inscripcion.getAno(), inscripcion.getPeriodo(), inscripcion.getDocumento(), inscripcion.getCodTipoDoc(), "serviciosInscripcion");
						}
					}
				}	
			} catch (Exception  exception){
				exception.printStackTrace();
				resultado=2;
			}
			 return resultado ;
		}	
		/*Detener progress dialog y abrir la modificacion de la inscripcion*/
		@Override
		protected void onPostExecute(Integer resultado) { 
			// The module finished on stop while the task ran: its window is gone
			if (isFinishing()) return;
			pDialogo.dismiss();
			// Both failure codes show the same connection-failure popup and leave the current view
			// in place.
			if (resultado.equals(1) || resultado.equals(2)) {
				popup(context.getResources().getString(R.string.label_msj_fallo_cox));
			} else {
				if (resultado==8) {
					Intent intent = new Intent(context, ModificarInscripcionActivity.class);
					intent.putExtra("PERIODO", periodo);
					intent.putParcelableArrayListExtra("SERVICIOSSOLICITADOS", serviciosSolicitados);
					intent.putExtra("IsANTESPERIODO", isAntesPeriodo);
					intent.putExtra("MSJSANCION", msjSancionado);
					intent.putExtra("ANOSEMESTRE", anoSemestre);
					intent.putExtra("IsFECHA", isFecha);
					intent.putExtra("ESTUDIANTE", estudianteSesion);
					intent.putExtra("TIPOUSUARIO", tipoUsuario);
					intent.putExtra("INSCRIPCION", inscripcion);
					intent.putExtra("DEPARTAMENTORES", departamentoRes);
					intent.putParcelableArrayListExtra("DEPARTAMENTOS", departamentos);
					intent.putParcelableArrayListExtra("MUNICIPIOS", municipios);
					intent.putParcelableArrayListExtra("NEMOTECNICAS", nemotecnicas);
					intent.putParcelableArrayListExtra("COORDENADAS", coordenadas);
					intent.putParcelableArrayListExtra("SUFIJOS", sufijos);
					// Offered and sanctioned services are forwarded only when "IsFECHA" is true;
					// otherwise the modification screen receives neither list.
					if (isFecha) {
						intent.putParcelableArrayListExtra("SERVICIOS", servicios);
						intent.putParcelableArrayListExtra("SERVICIOSANCIONADOS", serviciosancionados);
					}
					replaceView("tipoInscripcionActivity", intent);
				}
			}
		}
	}
	/**
	 * @return the isIncrito
	 */
	public boolean isIncrito() {
		return isIncrito;
	}
	/**
	 * @param isIncrito the isIncrito to set
	 */
	public void setIncrito(boolean isIncrito) {
		// The value set here is what okRegistro forwards to the menu as "IsINSCRITO".
		this.isIncrito = isIncrito;
	}
	
	
}
