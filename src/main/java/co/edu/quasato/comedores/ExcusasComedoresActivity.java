/*
 * Hosts two tabs, one to create an excuse (CrearExcusaActivity) and one to consult excuses
 * (ConsultarExcusasActivity), each started with extras copied from this activity's own intent.
 * Selecting the consult tab sends the LANZAR_HILO_EXCUSAS broadcast that makes the consult screen
 * load its list. The options menu offers a logout that clears saved preferences, opens the login
 * screen and finishes the menu and module activities through their static references. onStop
 * finishes this activity, so leaving it closes it.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;

public class ExcusasComedoresActivity extends TabActivity {

	private EstudianteUisWs estudianteSesion;
	private Context context;
	private boolean isIncrito;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_excusas_comedores);
		context = this;
		Intent intent;

		Bundle datos = this.getIntent().getExtras();
		// The extras come from the activity that opens this one and are only passed on to the two
		// tabs.
		estudianteSesion = datos.getParcelable("ESTUDIANTE");
		boolean isInscripcion = datos.getBoolean("IsINSCRIPCION");
		boolean isSemestre = datos.getBoolean("IsSEMESTRE");
		AnoSemestreAcademicoWS anoSemestre = datos.getParcelable("ANOSEMESTRE");
		TipoUsuarioWS tipoUsuario = datos.getParcelable("TIPOUSUARIO");
		String horaMin = datos.getString("HORAMIN");
		String fechaHoy = datos.getString("FECHAHOY");
		isIncrito = datos.getBoolean("IsINSCRITO");
		ArrayList serviciosWS = 
					datos.getParcelableArrayList("SERVICIOSHABILITADOS");

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		// The tab tag is the localized label, and the tab change listener compares against the
		// same string to spot the consult tab.
		TabHost.TabSpec spec = tabHost.newTabSpec(context.getResources().getString(R.string.label_crear_excusa));
		spec.setIndicator(getTabIndicator(tabHost.getContext(),
				R.string.label_crear_excusa, android.R.drawable.star_on));
		intent = new Intent(this, CrearExcusaActivity.class);
		intent.putExtra("ESTUDIANTE", estudianteSesion);
		intent.putExtra("IsINSCRIPCION", isInscripcion);
		intent.putExtra("IsINSCRITO", isIncrito);
		intent.putExtra("IsSEMESTRE", isSemestre);
		// The scheduling data and enabled services go to the create tab only when the inscription
		// flag is set and the semester flag is not.
		if (!isSemestre && isInscripcion) {
			intent.putExtra("HORAMIN", horaMin);
			intent.putExtra("FECHAHOY", fechaHoy);
			intent.putExtra("ANOSEMESTRE", anoSemestre);
			intent.putExtra("TIPOUSUARIO", tipoUsuario);
			intent.putParcelableArrayListExtra("SERVICIOSHABILITADOS",serviciosWS);
		}
		spec.setContent(intent);

		TabHost.TabSpec spec1 = tabHost.newTabSpec(context.getResources().getString(R.string.label_consultar_excusas));
		spec1.setIndicator(getTabIndicator(tabHost.getContext(),
				R.string.label_consultar_excusas, android.R.drawable.star_on));
		// The consult tab gets exactly the four extras ConsultarExcusasActivity reads in onCreate.
		intent = new Intent(this, ConsultarExcusasActivity.class);
		intent.putExtra("ESTUDIANTE",estudianteSesion);
		intent.putExtra("ANOSEMESTRE",anoSemestre);
		intent.putExtra("TIPOUSUARIO",tipoUsuario);
		intent.putExtra("IsINSCRITO",isIncrito);
		spec1.setContent(intent);

		tabHost.addTab(spec);
		tabHost.addTab(spec1);
		
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
			public void onTabChanged(String tabId){
				// Only switching to the consult tab broadcasts; switching to the create tab does
				// nothing here.
				if (tabId.equals(context.getResources().getString(R.string.label_consultar_excusas))){
					Intent intent = new Intent("LANZAR_HILO_EXCUSAS");
		            sendBroadcast(intent);		            
				}          
		    }
        });	
	}

	@Override
	protected void onStop(){
		super.onStop();
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.modulos, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		int id = item.getItemId();
		if (id == R.id.salir){
			popupConfirmar();
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Logout confirmation; accepting runs the logout, and cancelling only closes the dialog.
	 */
	private void popupConfirmar(){
		final Dialog popDialog = new Dialog(context);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel,(ViewGroup) findViewById(R.id.layout_ok_cancel));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txta = (TextView) layout.findViewById(R.id.txt_msj);
		Button yes = (Button) layout.findViewById(R.id.btn_ok);
		Button no = (Button) layout.findViewById(R.id.btn_cancelar);
		yes.setText(context.getResources().getString(R.string.label_aceptar));
		txta.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));

		yes.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				popDialog.dismiss();
				// All keys in MyPrefs are cleared and committed before the login screen starts.
				// The menu, the module activity and this activity are then finished.
				SharedPreferences.Editor editor = getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
				editor.clear();
				editor.commit();
				Intent intent = new Intent().setClass(ExcusasComedoresActivity.this, LoginActivity.class);
				startActivity(intent);
				MenuComedoresActivity.me.finish();
				ModulosActivity.fa.finish();
				finish();
			}
		});
		no.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				popDialog.cancel();
			}
		});
		popDialog.show();
	}

	/**
	 * Inflates the tabs_bg layout and sets its text from the given string resource id.
	 */
	private View getTabIndicator(Context context, int title, int icon) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(title);
		return view;
	}	
}
