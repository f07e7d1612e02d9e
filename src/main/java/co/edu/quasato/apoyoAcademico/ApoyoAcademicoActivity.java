/*
 * Shows a student's academic-support module as a two-tab screen built from the launching intent's
 * ESTUDIANTE and PROGRAMAS extras. The first tab embeds RegistroProgramaApoyoActivity and gets
 * both extras. The second tab embeds ConsultarProgramasApoyoActivity and gets only the student.
 * Switching to the second tab sends the LANZAR_HILO_CONSULTA broadcast so a listener can reload.
 * The exit menu item, once confirmed, wipes the MyPrefs preferences, opens LoginActivity and
 * finishes this activity, and because the screen also finishes whenever it stops, it is always
 * rebuilt from its intent.
 */
package co.edu.quasato.apoyoAcademico;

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
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;

public class ApoyoAcademicoActivity extends TabActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apoyo_academico);
		context = this;
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The launching intent must carry extras: getExtras() is dereferenced without a check. A
		// missing PROGRAMAS key gives null, which is forwarded to the first tab as is.
		EstudianteUisWs estudianteSesion = (EstudianteUisWs) extras
				.getParcelable("ESTUDIANTE");

		ArrayList programaMostrar = extras
				.getParcelableArrayList("PROGRAMAS");

		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before any addTab call because the host is looked up with findViewById
		// rather than obtained through getTabHost().
		tabHost.setup();

		// Registrar Programa
		TabHost.TabSpec tab1 = tabHost
				.newTabSpec(context.getResources().getString(
						R.string.label_inscribir_programa));
		tab1.setIndicator(getTabIndicator(tabHost.getContext(),
				R.string.label_inscribir_programa, android.R.drawable.star_on));
		Intent startRegistro = new Intent(this,
				RegistroProgramaApoyoActivity.class);
		startRegistro.putExtra("ESTUDIANTE", estudianteSesion);
		startRegistro.putParcelableArrayListExtra("PROGRAMAS", programaMostrar);
		// An Intent as tab content makes the host start and embed that activity inside the tab.
		tab1.setContent(startRegistro);

		// Consultar programas
		TabHost.TabSpec tab2 = tabHost
				.newTabSpec(context.getResources().getString(
						R.string.label_consultar_programas));
		// The spec's tag is the localized label_consultar_programas text, and onTabChanged
		// compares against the same resource, so both must keep using that one string.
		tab2.setIndicator(getTabIndicator(tabHost.getContext(),
				R.string.label_consultar_programas, android.R.drawable.star_on));
		Intent startConsultarProgramas = new Intent(this,
				ConsultarProgramasApoyoActivity.class);
		startConsultarProgramas.putExtra("ESTUDIANTE", estudianteSesion);
		tab2.setContent(startConsultarProgramas);

		// The first tab added becomes current, so registration is shown first.
		tabHost.addTab(tab1);
		tabHost.addTab(tab2);

		// The listener is registered only after both tabs exist, so the initial selection of the
		// first tab sends no broadcast.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tag) {

				// Al abrir la pestana de consulta se pide recargar los programas
				if (tag.equals(context.getResources().getString(
						R.string.label_consultar_programas))) {
					// The broadcast carries no extras; only receivers registered for exactly this
					// action string get it.
					Intent startConsulta = new Intent("LANZAR_HILO_CONSULTA");
					ApoyoAcademicoActivity.this.sendBroadcast(startConsulta);
				}

			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop means pressing home or opening another activity ends this
		// screen.
		finish();
	}

	/**
	 * Inflates tabs_bg and writes the string resource title into its tabsText view; the result
	 * becomes the tab's indicator.
	 */
	private View getTabIndicator(Context context, int title, int icon) {
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,
				null);

		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(title);
		return view;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.modulos, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Only salir is handled here; other items fall through to the default handling.
		if (id == R.id.salir) {
			popupConfirmar();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void popupConfirmar() {

		final Dialog popDialog = new Dialog(context);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popop_ok_cancel,
				(ViewGroup) findViewById(R.id.layout_ok_cancel));
		// requestWindowFeature has to come before setContentView, or the dialog throws.
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView(layout);

		TextView txtMsj = (TextView) layout.findViewById(R.id.txt_msj);
		Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) layout.findViewById(R.id.btn_cancelar);

		btnOk.setText(context.getResources().getString(R.string.label_aceptar));
		txtMsj.setText(context.getResources().getString(
				R.string.label_msj_confirmacion_cerrar));

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The dialog is dismissed first so its window does not outlive the activity
				// finished below.
				popDialog.dismiss();
				SharedPreferences.Editor editor = getSharedPreferences("MyPrefs",
						MODE_PRIVATE).edit();
				editor.clear();
				// commit() writes synchronously, so the cleared preferences are stored before
				// LoginActivity is started.
				editor.commit();
				Intent intent = new Intent()
						.setClass(ApoyoAcademicoActivity.this, LoginActivity.class);
				startActivity(intent);
				ModulosActivity.fa.finish();
				ApoyoAcademicoActivity.this.finish();
			}

		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				popDialog.cancel();
			}
		});

		popDialog.show();
	}

}
