/*
 * A group activity that hosts the referral screens as embedded activities and keeps a stack of
 * their decor views for back navigation. It exposes itself through the static group field, so
 * embedded screens can call replaceView to push a screen and back to pop one. On start it pushes
 * the referral list for the student passed in. An options menu offers help and a logout that
 * clears saved preferences and returns to login.
 */
package co.edu.quasato.citasMedicas;

import android.app.ActivityGroup;
import android.app.Dialog;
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
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;

public class RegistroRemisionesActivity extends ActivityGroup{

	private Context context;

	private ArrayList<View> history;
	/**
	 * Set in onCreate; embedded activities reach replaceView and back through it, so it points to
	 * the last created instance.
	 */
	public static RegistroRemisionesActivity group;
	private EstudianteUisWs estudianteSesion;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		this.context = this;
		history = new ArrayList<View>();
		group = this;
		// Requires an ESTUDIANTE parcelable extra, which it passes on to the referral list screen.
		estudianteSesion = getIntent().getExtras().getParcelable("ESTUDIANTE");		
		Intent intent = new Intent(this, ConsultarRemisionesActivity.class);
		intent.putExtra("ESTUDIANTE", estudianteSesion);
		replaceView("consultarRemisionesActivity", intent);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ayuda, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.salir) {
			popupSalir();
			return true;
		} else if (id == R.id.ayuda) {
			popupAyuda();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void popupSalir() {

		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflator.inflate(R.layout.popop_ok_cancel, (ViewGroup) findViewById(R.id.layout_ok_cancel));

		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView msjPop = (TextView) layout.findViewById(R.id.txt_msj);
		Button btn_Yes = (Button) layout.findViewById(R.id.btn_ok);
		Button btn_no = (Button) layout.findViewById(R.id.btn_cancelar);
		btn_Yes.setText(context.getResources().getString(R.string.label_aceptar));
		msjPop.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));
		btn_Yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popDialog.dismiss();
				// Logout clears every entry in the MyPrefs file; commit writes it synchronously
				// before login opens.
				SharedPreferences sharedPreferences = 
						getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();  
				editor.clear();
				editor.commit();
				Intent intent = new Intent().setClass(RegistroRemisionesActivity.this,LoginActivity.class);
				startActivity(intent);
				// Also closes the module menu activity, so back from login does not return into
				// the session.
				ModulosActivity.fa.finish();
				finish();
			}
		});
		
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});
		popDialog.show();		
	}
	
	private void popupAyuda(){
		
		final Dialog popDialog = new Dialog(getParent());
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflator.inflate(R.layout.help, (ViewGroup) findViewById(R.id.layout_ok_cancel));
		
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView msjPop = (TextView) layout.findViewById(R.id.txt_msj);
		Button btn_Yes = (Button) layout.findViewById(R.id.btn_yes);
		btn_Yes.setText(context.getResources().getString(R.string.label_aceptar));
		msjPop.setText(context.getResources().getString(R.string.label_msj_ayuda_remisiones));
		
		btn_Yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popDialog.dismiss();
			}
		});

		popDialog.show();
	}

	/**
	 * Starts the embedded activity under the given id, or brings back the running one, and shows
	 * its window's decor view. The view is then pushed onto history for back().
	 */
	public void replaceView(String id, Intent intent) {
	    // Obtiene el Activity embebido y su vista.
	    Window w = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	    View view = w.getDecorView();
	    setContentView(view);
	    // Se añade el view al historial.
	    history.add(view);
	    setContentView(view);
	  }

	/**
	 * With more than one view it drops the top one and shows the one below. With op 1 it also
	 * broadcasts the reload request that ConsultarRemisionesActivity listens for. With a single
	 * view it finishes the group.
	 */
	public void back(int op) {
	    if(history.size() > 1) {
	    history.remove(history.size()-1);
	    setContentView(history.get(history.size()-1));
	    	if(op == 1 ){
	    		Intent intent = new Intent("LANZAR_HILO_DESDE_REMISIONES");
	    		sendBroadcast(intent);
	    	}
	    }
	    else {
	    	finish();
	    }
	  }
	
	@Override
	public void onBackPressed() {
		// Pops an embedded view while one is left underneath; otherwise the default back handling
		// closes the group.
		if(history.size() > 1) {
			group.back(0);
		} else {
			super.onBackPressed();			
		}	    
	}
}
