package co.edu.quasato.apoyoAcademico;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import co.edu.quasato.clasesWS.EstudianteUisWs;

import java.util.ArrayList;

/**
 * Clase que aplica en la consulta un sistema de navegación usando un grupo de
 * vistas o "grupo de actividades", permitiendo un desplazamiento efectivo, por
 * lo tanto, permite que desde el módulo principal se cuente con opciones para
 * registrarse y consultar programas en tutorias.
 */

public class RegistroConsultaTutorActivity extends ActivityGroup {

	/**
	 * Static reference so child activities can call replaceView, back and okBack; it points to the
	 * instance created most recently.
	 */
	public static RegistroConsultaTutorActivity group;
	/**
	 * Stack of decor views; the last one is on screen and index 0 is the group's first screen.
	 */
	private ArrayList<View> history;
	private EstudianteUisWs estudianteSesion;

	/**
	 * Se carga la vista incialmente y se inicializa vacio el historial de las vistas.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		history = new ArrayList<View>();

		group = this;
		estudianteSesion = getIntent().getExtras().getParcelable("ESTUDIANTE");

		Intent intent = new Intent(this, ConsultarProgramasTutorActivity.class);
		intent.putExtra("ESTUDIANTE", estudianteSesion);

		replaceView("consultarProgramasTutorActivity", intent);

	}

	/**
	 * Modifica la vista presentada en el grupo de actividades por el nuevo
	 * solicitado con las carracteristicas advertidas por el usuario.
	 * 
	 * @param id
	 *            identificador unico de la nueva vista
	 * @param intent
	 *            objeto que almacena la informacion enviada por parametro entre
	 *            las vistas
	 */
	public void replaceView(String id, Intent intent) {

		// Se genera el tipo de vista y se hace visible en el grupo de vistas 
		Window window = getLocalActivityManager().startActivity(id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = window.getDecorView();
		setContentView(view);
		history.add(view);
		setContentView(view);
	}

	/**
	 * Realiza la accion retornar a la vista inmediatamente anterior en el flujo 
	 * de pantallas presentes en el grupo de vistas.
	 */
	public void back() {
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			// The previous view is shown again without restarting its activity.
			setContentView(history.get(history.size() - 1));
		} else {
			finish();
		}

	}
	
	/**
	 * Goes back to the first screen, asks for a program reload through the "LANZAR_HILO_PROGRAMAS"
	 * broadcast and keeps only history[0]; it does nothing when the history is empty.
	 */
	public void okBack(){
		if(history.size()>0){
			for(int i= history.size()-1;i>0;i--){
				history.remove(i);
			}
			sendBroadcast(new Intent("LANZAR_HILO_PROGRAMAS"));
			setContentView(history.get(0));
		}
	}
	
	@Override
	public void onBackPressed() {
		if (history.size() > 1) {
				group.back();
		}else{
			super.onBackPressed();
		}
	}
}
