/*
 * Hosts the benefit-registration screens as child activities inside one window, keeping their
 * decor views in a history list. onCreate reads the student and the benefit list and shows
 * InscribirBeneficioActivity as the first view. Children reach the group through the static group
 * field: replaceView pushes a screen, back pops one, and okRegistro returns to the first screen
 * and broadcasts "LANZAR_MSJ" with a message. The back key pops within the group until only the
 * first view remains.
 */
package co.edu.quasato.beneficios;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.BeneficioWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;

public class RegistroBeneficioActivity extends ActivityGroup {

	private ArrayList<BeneficioWS> beneficios;
	private EstudianteUisWs estudianteSesion;
	/**
	 * Views in the order they were shown. The last entry is the one on screen.
	 */
	private ArrayList<View> history;
	/**
	 * Assigned in onCreate. Children rely on it, so they work only after the group has been
	 * created.
	 */
	public static RegistroBeneficioActivity group;

	// Sobreescribe el onCreate de la activity
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.history = new ArrayList<View>();
		group = this;
		Bundle b = this.getIntent().getExtras();
		this.estudianteSesion = b.getParcelable("ESTUDIANTE");
		// The launching intent must carry "ESTUDIANTE" and "BENEFICIOS". Both are passed on
		// unchanged to the first child.
		this.beneficios = b.getParcelableArrayList("BENEFICIOS");

		Intent intent = new Intent(this, InscribirBeneficioActivity.class);
		intent.putExtra("BENEFICIOS", beneficios);
		intent.putExtra("ESTUDIANTE", estudianteSesion);
		replaceView("registroBeneficioActivity", intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.modulos, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Pop up de Salir
		if (id == R.id.salir) {
			popupSalir();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void popupSalir() {

		final Dialog popDialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		final TextView text = (TextView) layout.findViewById(R.id.txt_msj);
		Button aceptar = (Button) layout.findViewById(R.id.btn_ok);
		Button cancelar = (Button) layout.findViewById(R.id.btn_cancelar);

		aceptar.setText(getResources().getString(R.string.label_aceptar));
		text.setText(getResources().getString(
				R.string.label_msj_confirmacion_cerrar));

		aceptar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popDialog.dismiss();

				// Termina la sesion en las activitys
				SharedPreferences settings = getSharedPreferences("MyPrefs",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.clear();
				editor.commit();
				// Fin sesion

				Intent intent = new Intent().setClass(
						RegistroBeneficioActivity.this, LoginActivity.class);
				startActivity(intent);
				ModulosActivity.fa.finish();
				finish();
			}
		});

		cancelar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		popDialog.show();
	}

	public void replaceView(String id, Intent newIntent) {
		// Starts the child under the given id and takes its window's decor view. Each call pushes
		// a new history entry, even when an id is reused.
		View view = getLocalActivityManager()
				.startActivity(id,
						newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		this.setContentView(view);
		this.history.add(view);
		setContentView(view);
	}

	public void back() {
		// For example, with history [inscribir, requisitos], back shows inscribir. With a single
		// entry, the whole group finishes.
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			setContentView(history.get(history.size() - 1));
		} else {
			finish();
		}
	}

	/**
	 * For example, with three views it trims to the first, broadcasts the message and shows that
	 * view. With an empty history it does nothing and sends no broadcast.
	 */
	public void okRegistro(String mensaje) {
		if (history.size() > 0) {
			// The loop removes entries from the end until only the first view is left.
			while (history.size() > 1) {
				history.remove(history.size() - 1);
			}

			Intent intent = new Intent("LANZAR_MSJ");
			intent.putExtra("MOSTRAR", mensaje);
			sendBroadcast(intent);

			setContentView(history.get(0));
		}
	}

	@Override
	public void onBackPressed() {
		// The back key pops child screens first and leaves the group only from its first view.
		if (history.size() > 1) {
			group.back();
		} else {
			super.onBackPressed();
		}
	}
}
