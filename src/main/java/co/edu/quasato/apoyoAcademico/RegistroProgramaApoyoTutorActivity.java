package co.edu.quasato.apoyoAcademico;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ProgramaApoyoWS;

import java.util.ArrayList;

public class RegistroProgramaApoyoTutorActivity extends ActivityGroup {

		/**
		 * Static handle that child screens such as DatosTutorActivity use to navigate; it refers
		 * to the newest instance.
		 */
		public static RegistroProgramaApoyoTutorActivity group;
		private ArrayList<View> history;
		private EstudianteUisWs estudianteSesion;
		private ArrayList<ProgramaApoyoWS> programas;

		/**
		 * Se carga la vista incialmente y se inicializa vacio el historial de las vistas.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			history = new ArrayList<View>();
			
			group = this;
			
			Bundle bundle=getIntent().getExtras();
			estudianteSesion=bundle.getParcelable("ESTUDIANTE"); 
			programas=bundle.getParcelableArrayList("PROGRAMAS");
			
			
			Intent intent = new Intent(this, InscribirProgramaApoyoTutorActivity.class);
			intent.putExtra("ESTUDIANTE", estudianteSesion);
			intent.putExtra("PROGRAMAS", programas);

			// The id matches the one the non-tutor group uses, but the two groups have separate
			// local activity managers.
			replaceView("inscribirProgramaApoyoActivity", intent);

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
			// The view is pushed before it is shown, so back() always finds the current view at
			// the top.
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
				setContentView(history.get(history.size() - 1));
			} else {
				finish();
			}
		}
		
		/**
		 * Keeps only the first screen (index 0) and shows it again; unlike okBack in the query
		 * group, it sends no reload broadcast.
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
			 if(history.size() >1) {
				 	group.back();
			 } else {
				 super.onBackPressed();
		 }
		}
}
