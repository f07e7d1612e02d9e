/*
 * Hosts two tabs, each running its own activity: one for enrolling in a benefit, given the student
 * and the benefit list from this screen's extras, and one for consulting benefits, given only the
 * student. Switching to the consultation tab sends a LANZAR_HILO broadcast so its listing is
 * refreshed. The screen finishes whenever it stops.
 */
package co.edu.quasato.beneficios;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.EstudianteUisWs;

import java.util.ArrayList;

public class BeneficiosActivity extends TabActivity {
	private Context context;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beneficios);
        
        context = this;
        
        Bundle extras = getIntent().getExtras();		
		EstudianteUisWs estudianteSesion = extras.getParcelable("ESTUDIANTE");
		ArrayList array = extras.getParcelableArrayList("BENEFICIOS");
  
        final TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost obtained through findViewById must be set up before any tab is added.
        tabHost.setup();
  
        // Tab tags are localized label strings; the change listener below recognizes the
        // consultation tab by comparing against the same string.
        TabSpec tab1 = tabHost.newTabSpec( context.getResources().getString(R.string.label_inscribir_beneficio) );  
        tab1.setIndicator(getTabIndicator(tabHost.getContext(), R.string.label_inscribir_beneficio, android.R.drawable.star_on));	      
        Intent intent_1 = new Intent(this, RegistroBeneficioActivity.class);
        intent_1.putExtra("ESTUDIANTE", estudianteSesion );
        intent_1.putParcelableArrayListExtra("BENEFICIOS", array);
        tab1.setContent(intent_1);
        
        TabSpec tab2 = tabHost.newTabSpec( context.getResources().getString(R.string.label_consultar_beneficios) );  
        tab2.setIndicator( getTabIndicator(tabHost.getContext(), R.string.label_consultar_beneficios, android.R.drawable.star_on) );
        Intent intent_2 = new Intent(this, ConsultarBeneficioActivity.class);
        intent_2.putExtra("ESTUDIANTE", estudianteSesion );
        tab2.setContent(intent_2);
        
        // The first tab added becomes the current one, so enrolment is shown on open.
        tabHost.addTab(tab1);
        tabHost.addTab(tab2);
        
        // Attached after the tabs are added, so the initial tab selection during setup sends no
        // broadcast.
        tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if( tabId.equals( context.getResources().getString(R.string.label_consultar_beneficios) ) ){
                	Intent i = new Intent("LANZAR_HILO");
            		sendBroadcast(i); // Se invoca al metodo para que se actualice el listado
                }   
            }
        });
    }
	
	@Override
    protected void onStop () {
	    super.onStop();  // Always call the superclass method first
	    finish();
    }
	
	/**
	 * Builds a tab header by inflating tabs_bg with no parent and setting its text from the given
	 * string resource id.
	 */
	private View getTabIndicator(final Context context, final int title, final int icon) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		     
		TextView tv = (TextView)view.findViewById(R.id.tabsText);
		tv.setText(title);
		   
		return view;
    }
}
