/*
 * Shows a two-tab screen built from the launching intent's ESTUDIANTE and PROGRAMAS extras. The
 * first tab embeds RegistroProgramaApoyoTutorActivity with both extras. The second tab embeds
 * RegistroConsultaTutorActivity with only the student. Opening the second tab sends the
 * LANZAR_HILO_PROGRAMAS broadcast, and the screen finishes itself whenever it stops.
 */
package co.edu.quasato.apoyoAcademico;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.EstudianteUisWs;

import java.util.ArrayList;

public class ApoyoAcademicoTutorActivity extends TabActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apoyo_academico_tutor);
		context = this;
		Intent intent=getIntent();
		Bundle extras=intent.getExtras();
		// Extras are required here too, since getExtras() is dereferenced without a null check.
		EstudianteUisWs estudianteSesion=(EstudianteUisWs) extras.getParcelable("ESTUDIANTE");
		ArrayList programaMostrar=extras.getParcelableArrayList("PROGRAMAS");
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() is needed before addTab because the host comes from findViewById.
		tabHost.setup();


	
		// Registrar Programa
		TabHost.TabSpec tab1 = tabHost.newTabSpec(context.getResources().getString(R.string.label_inscribir_programa));
		tab1.setIndicator(getTabIndicator(tabHost.getContext(),
				R.string.label_inscribir_programa, android.R.drawable.star_on));
		Intent startRegistro = new Intent(this, RegistroProgramaApoyoTutorActivity.class);
		startRegistro.putExtra("ESTUDIANTE", estudianteSesion);
		startRegistro.putParcelableArrayListExtra("PROGRAMAS", programaMostrar);
		tab1.setContent(startRegistro);
		

		// Consultar programas
		TabHost.TabSpec tab2 = tabHost.newTabSpec(context.getResources().getString(R.string.label_consultar_programas));
		tab2.setIndicator(getTabIndicator(tabHost.getContext(),
				R.string.label_consultar_programas, android.R.drawable.star_on));
		// RegistroConsultaTutorActivity owns the static group that ConsultarAsignaturasActivity
		// uses for back navigation and for showing the group screen.
		Intent startConsultarProgramas = new Intent(this, RegistroConsultaTutorActivity.class);
		startConsultarProgramas.putExtra("ESTUDIANTE", estudianteSesion);
		tab2.setContent(startConsultarProgramas);


		tabHost.addTab(tab1);
		tabHost.addTab(tab2);

		
		// Set after both addTab calls, so selecting the first tab at start sends nothing.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

	        @Override
	        public void onTabChanged(String tag) {
	        	
	        	// Al abrir la pestana de consulta se pide recargar los programas
	        	if (tag.equals(context.getResources().getString(R.string.label_consultar_programas))) {
	        		// Receivers must listen for LANZAR_HILO_PROGRAMAS; the student tab screen
	        		// sends LANZAR_HILO_CONSULTA instead.
	        		Intent startConsulta = new Intent("LANZAR_HILO_PROGRAMAS");
					ApoyoAcademicoTutorActivity.this.sendBroadcast(startConsulta);
				}

	        }
	    });



	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Any stop finishes the screen, so reopening it rebuilds it from a fresh intent.
		finish();
	}

	/**
	 * Returns a tabs_bg view with the title resource in tabsText, used as each tab's indicator.
	 */
	private View getTabIndicator(Context context, int title, int icon) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,
				null);

		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(title);
		return view;
	}

}
