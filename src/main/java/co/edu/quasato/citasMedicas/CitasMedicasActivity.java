/*
 * Hosts the medical-appointment module as three tabs: requesting an appointment, consulting booked
 * appointments and consulting referrals. Each tab is backed by its own activity, launched with an
 * intent built from this activity's extras. The student and parameter objects received here go to
 * the tabs, and payment and specialty data go along only when the validation code is 4. Switching
 * to the consulting or referral tab sends an app broadcast that those activities listen for to
 * reload their data.
 */
package co.edu.quasato.citasMedicas;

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
import co.edu.quasato.clasesWS.ParametrosWS;

import java.util.ArrayList;

public class CitasMedicasActivity extends TabActivity {

	private int validacion=0;
	private Context context;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citas_medicas);

		context = this;
		
		Bundle extras = getIntent().getExtras();	    
		// getInt returns 0 when the key is absent, so a caller that omits VALIDACION gets the
		// plain request tab without the payment and specialty data.
		validacion = extras.getInt("VALIDACION"); 
		EstudianteUisWs estudiante = extras.getParcelable("ESTUDIANTE");
		ParametrosWS parametro=extras.getParcelable("PARAMETRO");

		
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        // Each tab's tag is its localized label, and the change listener below compares incoming
        // tags against the same strings, so label and tag must stay identical.
        TabSpec tabSpec = tabHost.newTabSpec(context.getResources().getString(R.string.label_solcitar_Cita));
        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), R.string.label_solcitar_Cita, android.R.drawable.star_on));
        Intent i = new Intent(this, SolicitarCitaActivity.class);
        i.putExtra("VALIDACION", validacion);       
        i.putExtra("ESTUDIANTE", estudiante);
        i.putExtra("PARAMETRO", parametro);
        
        // Only validation code 4 copies IS_PAGO, IS_DEUDA and the specialty list; with code 3, for
        // example, SolicitarCitaActivity receives just the validation code, student and
        // parameters.
        if(validacion==4)
        {
        	boolean isPago = extras.getBoolean("IS_PAGO");
    		boolean isDeuda = extras.getBoolean("IS_DEUDA");       
    		ArrayList especialidadEstudiante = extras.getParcelableArrayList("ESPECILIDADES");       
            i.putExtra("IS_PAGO", isPago);       
            i.putExtra("IS_DEUDA", isDeuda);
            i.putParcelableArrayListExtra("ESPECILIDADES", especialidadEstudiante);
        }
        
        
        
        tabSpec.setContent(i);

         TabSpec tabSpec2 = tabHost.newTabSpec(context.getResources().getString(R.string.label_consultar_Citas));
         tabSpec2.setIndicator(getTabIndicator(tabHost.getContext(), R.string.label_consultar_Citas, android.R.drawable.star_on));
         Intent i2 = new Intent(this, ConsultarCitasActivity.class);
         i2.putExtra("ESTUDIANTE", estudiante);
         // parametro must be present in the extras, because its cancellation time is read here and
         // handed to the consulting tab.
         i2.putExtra("TIEMPOCANCELACION", parametro.getTiempoCancelacion());
         
         tabSpec2.setContent(i2);
         
         
         TabSpec tabSpec3 = tabHost.newTabSpec(context.getResources().getString(R.string.label_consultar_remisiones));
         tabSpec3.setIndicator(getTabIndicator(tabHost.getContext(), R.string.label_consultar_remisiones, android.R.drawable.star_on));
         Intent i3 = new Intent(this, RegistroRemisionesActivity.class);
         i3.putExtra("ESTUDIANTE", estudiante);
         tabSpec3.setContent(i3);
 
         tabHost.addTab(tabSpec);
         tabHost.addTab(tabSpec2); 
         tabHost.addTab(tabSpec3);
         
         
         tabHost.setOnTabChangedListener(new OnTabChangeListener() 
         {

			@Override
			public void onTabChanged(String arg0) {

				if (arg0.equals(context.getResources().getString(R.string.label_consultar_Citas))) 
				{
					// The consulting and referral activities reload on these broadcasts; selecting
					// the request tab sends none.
					Intent intent=new Intent("LANZAR_HILO_DESDE_ACTIVITY");
				    sendBroadcast(intent);
				}
			  	else if(arg0.equals(context.getResources().getString(R.string.label_consultar_remisiones)))
				{
					Intent intent=new Intent("LANZAR_HILO_DESDE_REMISIONES");
				    sendBroadcast(intent);	
				}
					
			}
		});

	}


     @Override
     protected void onStop() {
             super.onStop();
             // The module finishes whenever it stops, so once it is no longer visible the tabs and
             // their child activities are torn down instead of being kept for a return.
             finish();
     }

     private View getTabIndicator(Context context, int title, int icon) {
             View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
             TextView tv = (TextView) view.findViewById(R.id.tabsText);
             tv.setText(title);
             return view;
     }

        
}
