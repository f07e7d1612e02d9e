package co.edu.quasato.apoyoAcademico;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ProgramaApoyoWS;

import java.util.ArrayList;

/**
 * Clase que aplica en la matricula de cada estudiante, un sistema de
 * navegación usando un grupo de vistas o "grupo de actividades", permitiendo
 * un desplazamiento efectivo, por lo tanto, permite que desde el módulo
 * principal se cuente con opciones para registrarse y consultar programas en
 * tutorias o cursos dirigidos.
 */
public class RegistroProgramaApoyoActivity extends ActivityGroup{
	
	/**
	 * Static handle that child screens use to navigate; it is replaced each time onCreate runs.
	 */
	public static RegistroProgramaApoyoActivity group;
	/**
	 * Views in navigation order; the last entry is the one on screen.
	 */
	private ArrayList<View> history;
	private Context context;
	private EstudianteUisWs estudianteSesion;
	private ArrayList<ProgramaApoyoWS> programas;
	
	/**
	 * Se carga la vista incialmente y se inicializa vacio el historial de las vistas.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  context=this;
		  history = new ArrayList<View>();
		  
		  group = this;
		// Se recuperan los datos recibidos.
		  Bundle bundle=getIntent().getExtras();
		  estudianteSesion=bundle.getParcelable("ESTUDIANTE"); 
		  programas=bundle.getParcelableArrayList("PROGRAMAS");
		  
		// Se crean intent para cargar las vistas necesarias y dirigir a la primera pantalla.	  
		Intent intent=new Intent(this,InscribirProgramaApoyoActivity.class);
		intent.putExtra("ESTUDIANTE", estudianteSesion);
	    intent.putExtra("PROGRAMAS", programas);	
		replaceView("inscribirProgramaApoyoActivity", intent);
		
	}
	
	/**
	 * Modifica la vista presentada en el grupo de actividades por el nuevo solicitado
	 * con las carracteristicas advertidas por el usuario.
	 * @param id identificador unico de la nueva vista
	 * @param intent objeto que almacena la informacion enviada por parametro entre las vistas
	 */
	public void replaceView(String id, Intent intent) {
		// Se genera el tipo de vista y se hace visible en el grupo de vistas 
		Window window = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = window.getDecorView();
		setContentView(view);
		history.add(view);
		setContentView(view);		

		}

	/**
	 * Realiza la accion retornar a la vista inmediatamente anterior en el flujo de pantallas
	 * presentes en el grupo de vistas.
	 */
	public void back() {
		if(history.size() > 1) {
			history.remove(history.size()-1);
			// Going back shows the stored earlier view; it keeps its state and is not recreated.
			setContentView(history.get(history.size()-1));
		}
		else {
			finish();
		} 
	}
	
	
	/**
	 * After a successful registration every view except the first is discarded and the first is
	 * shown again; an empty history is left unchanged.
	 */
	public void okRegistro(){
		if(history.size()>0){
			for(int i= history.size()-1;i>0;i--){
				history.remove(i);
			}
			setContentView(history.get(0));
		}
	}
	
	
	@Override
	public void onBackPressed() {
	 // With only one view left, the default back behaviour closes the group.
	 if(history.size() >1) {
		 	group.back();
	 } else {
		 super.onBackPressed();
	 }
	}
	
}
