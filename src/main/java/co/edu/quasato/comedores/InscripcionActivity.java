/*
 * Shows the dining-hall inscription screen as two tabs and lets the user log out from its menu.
 * onCreate reads the values MenuComedoresActivity gathered from the web service out of the
 * launching Intent. It forwards all of them to the inscription tab (TipoInscripcionActivity) and a
 * few to the service-consultation tab (ConsultarComedoresActivity). Selecting the consultation tab
 * sends a broadcast. The logout path clears the stored preferences, opens LoginActivity and
 * finishes this screen together with the menu and modules screens kept in static fields.
 */
package co.edu.quasato.comedores;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.PeriodoComedoresWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;

public class InscripcionActivity extends TabActivity {
	private Context context;
	/**
	 * Read from the extras and passed on unchanged to both tabs; this screen never changes it.
	 */
	private boolean isIncrito;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inscripcion);
		context=this;
		// Every extra below is expected; getExtras returns null when the Intent carries none, and
		// the first bundle call would then throw.
		Bundle bundle=getIntent().getExtras();
		PeriodoComedoresWS periodo=(PeriodoComedoresWS) bundle.getParcelable("PERIODO");
		isIncrito=bundle.getBoolean("IsINSCRITO");
		boolean isInscripcion=bundle.getBoolean("IsINSCRIPCION");
		boolean isFecha=bundle.getBoolean("IsFECHA");
		boolean isAntesPeriodo=bundle.getBoolean("IsANTESPERIODO");
		String msjSancion=bundle.getString("MSJSANCION");
		EstudianteUisWs estudiante=(EstudianteUisWs) bundle.getParcelable("ESTUDIANTE");
		AnoSemestreAcademicoWS anoSemestre=(AnoSemestreAcademicoWS) bundle.getParcelable("ANOSEMESTRE");
		TipoUsuarioWS tipoUsuario=(TipoUsuarioWS) bundle.getParcelable("TIPOUSUARIO");
		ArrayList<ServiciosComedoresWS> servicios=bundle.getParcelableArrayList("SERVICIOS");
		ArrayList<ServiciosComedoresWS> serviciosSancionados=bundle.getParcelableArrayList("SERVICIOSANCIONADOS");
		ArrayList<CodigosUbicacionWS> departamentos=bundle.getParcelableArrayList("DEPARTAMENTOS");
		ArrayList<CodigosUbicacionWS> nemotecnicas=bundle.getParcelableArrayList("NEMOTECNICAS");
		ArrayList<CodigosUbicacionWS> coordenadas=bundle.getParcelableArrayList("COORDENADAS");
		ArrayList<CodigosUbicacionWS> sufijos=bundle.getParcelableArrayList("SUFIJOS");
		
		//Instance and create the TabHost
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab call when the TabHost is found by id; it binds the tab
		// widget and content frame.
		tabHost.setup();
		TabHost.TabSpec spec;
		Intent intent;
		String msjTituloTab;
		int tabTextView;
		
		//Tab modificar-crear incripcion
		if(isInscripcion){
			tabTextView=R.string.label_modificar_inscripcion;
			msjTituloTab=context.getResources().getString(R.string.label_modificar_inscripcion);
		}
		else{
			tabTextView=R.string.label_crear_inscripcion;
			msjTituloTab=context.getResources().getString(R.string.label_crear_inscripcion);
		}
		spec=tabHost.newTabSpec(msjTituloTab);
		spec.setIndicator(getTabIndicator(tabHost.getContext(), tabTextView, android.R.drawable.star_on));
		// The inscription tab receives every value this screen got, under the same keys, so both
		// screens must keep the key names in step.
		intent=new Intent(this, TipoInscripcionActivity.class);
		intent.putExtra("PERIODO", periodo);
		intent.putExtra("IsINSCRIPCION", isInscripcion);
		intent.putExtra("IsFECHA", isFecha);
		intent.putExtra("IsANTESPERIODO", isAntesPeriodo);
		intent.putExtra("ESTUDIANTE", estudiante);
		intent.putExtra("ANOSEMESTRE", anoSemestre);
		intent.putExtra("TIPOUSUARIO", tipoUsuario);
		intent.putExtra("MSJSANCION", msjSancion);
		intent.putExtra("IsINSCRITO", isIncrito);
		intent.putParcelableArrayListExtra("SERVICIOS", servicios);
		intent.putParcelableArrayListExtra("SERVICIOSANCIONADOS", serviciosSancionados);
		intent.putParcelableArrayListExtra("DEPARTAMENTOS", departamentos);
		intent.putParcelableArrayListExtra("NEMOTECNICAS", nemotecnicas);
		intent.putParcelableArrayListExtra("COORDENADAS", coordenadas);
		intent.putParcelableArrayListExtra("SUFIJOS", sufijos);
		spec.setContent(intent);
		
		//Tab consultar servicios
		msjTituloTab=context.getResources().getString(R.string.label_consultar_servicios);
		TabHost.TabSpec specConsulta=tabHost.newTabSpec(msjTituloTab);
		specConsulta.setIndicator(getTabIndicator(tabHost.getContext(), R.string.label_consultar_servicios, android.R.drawable.star_on));
		// The consultation tab gets only the student, year-semester, user type and enrolled flag.
		intent=new Intent(this, ConsultarComedoresActivity.class);
		intent.putExtra("ESTUDIANTE", estudiante);
		intent.putExtra("ANOSEMESTRE", anoSemestre);
		intent.putExtra("TIPOUSUARIO", tipoUsuario);
		intent.putExtra("IsINSCRITO", isIncrito);
		specConsulta.setContent(intent);
		
		//Add TabSpec to TabHost
		tabHost.addTab(spec);
		tabHost.addTab(specConsulta);
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
		    public void onTabChanged(String tabId)
		    {
		        // The tab id is the localized label text, so this comparison relies on the same
		        // string resource used to build specConsulta; renaming one without the other stops
		        // the broadcast.
		        if(tabId.equals(context.getResources().getString(R.string.label_consultar_servicios)))
		        {
		            Intent action=new Intent("LANZAR_HILO_COMEDORES");
					sendBroadcast(action);
		        }
		        
		    }          
		});
	}//FIN ONCREATE
	
	/**
	 * Inflates tabs_bg with no parent and sets its tabsText from the given string resource id,
	 * giving a custom tab header.
	 */
	private View getTabIndicator(Context context, int title, int icon) {
	    View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
	    TextView tv = (TextView) view.findViewById(R.id.tabsText);
	    tv.setText(title);
	    return view;
	}
	
		@Override
		protected void onStop() {
			super.onStop();
			finish();
		}
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater menuInfla=getMenuInflater();
			menuInfla.inflate(R.menu.modulos, menu);
			return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		
			// Only the salir item is handled here, by asking for confirmation; any other item goes
			// to the default handling.
			if(item.getItemId()==R.id.salir){
				popupConfirmar();
				return true;
			}
			
			return super.onOptionsItemSelected(item);
		}
		
		/**
		 * Builds a title-less dialog from popop_ok_cancel. Accept logs out; cancel only closes the
		 * dialog.
		 */
		private void popupConfirmar() {
			final Dialog popDialog = new Dialog(context);
			LayoutInflater layoutInflater 
	          = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = layoutInflater.inflate(R.layout.popop_ok_cancel,
			               (ViewGroup)findViewById(R.id.layout_ok_cancel));
			
			popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			popDialog.setContentView(layout);
		
		    TextView txtMsj=(TextView)layout.findViewById(R.id.txt_msj);
		    Button btnOk=(Button)layout.findViewById(R.id.btn_ok);
		    Button btnCancelar=(Button)layout.findViewById(R.id.btn_cancelar);
		    
		    btnOk.setText(context.getResources().getString(R.string.label_aceptar));
		    txtMsj.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));
		    
		    btnOk.setOnClickListener(new View.OnClickListener() {
			     public void onClick(View view) {
			    	 popDialog.dismiss();
			    	 SharedPreferences settings;
			 	    SharedPreferences.Editor editor;
			 	   // clear removes every key in MyPrefs, and commit writes the change
			 	   // synchronously before LoginActivity starts.
			 	   settings = InscripcionActivity.this.getSharedPreferences("MyPrefs", MODE_PRIVATE);
			 	   editor = settings.edit();
			 	   editor.clear();
			 	   editor.commit();
			 	  Intent i = new Intent().setClass(InscripcionActivity.this, LoginActivity.class);
			 	  startActivity(i);
			 	  
			 	  // Closes the menu and modules screens through their static references, so going
			 	  // back from login does not reach them. Both fields must already hold created
			 	  // activities, or this throws.
			 	  MenuComedoresActivity.me.finish();
			   	  ModulosActivity.fa.finish();
			   	  finish();
			 	 
			     }
			});
		    btnCancelar.setOnClickListener(new View.OnClickListener() {
			     public void onClick(View view) {
			    	 popDialog.cancel();
			     }
			});
		    popDialog.show();
		  
		}
	
}
