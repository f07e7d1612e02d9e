/*
 * Shows a student's dining-service schedule for a period, or a no-period notice, using only data
 * passed in the launching Intent. onCreate reads the extras and fills one of two blocks. The
 * "conPeriodo" block gets the period dates, the day count and a two-column table of services built
 * at runtime. The "sinPeriodo" block gets a notice built from the academic year and semester. The
 * back button and the on-screen back action both go through regresarMenu, while the options menu
 * leads to a logout confirmation that clears stored preferences.
 */
package co.edu.quasato.comedores;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.PeriodoComedoresWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;

public class ProgramacionComedoresActivity extends Activity {
	private Context context; 
	/**
	 * Student from the "ESTUDIANTE" extra; its code and full name head whichever block is shown,
	 * and it is handed back to the menu on return.
	 */
	private EstudianteUisWs estudianteSesion;
	/**
	 * Enrollment flag from "IsINSCRITO"; nothing here displays it, and regresarMenu forwards it
	 * unchanged.
	 */
	boolean isIncrito;	
	/*Variables para la tabla*/
	private TableLayout tabla;
	private TableLayout cabecera;
	/**
	 * One params object shared by every row, header included.
	 */
	private TableRow.LayoutParams layoutFila;
	/*Anchos de la columnas*/
	private TableRow.LayoutParams layoutId;
	private TableRow.LayoutParams layoutTexto;
	/**
	 * Filled only when a period exists, so it stays null otherwise and agregarFilasTabla must not
	 * run in that case.
	 */
	private ArrayList<ServiciosComedoresWS> servicios;
	Resources rs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_programacion_comedores);
		context =this;
		Bundle extras = getIntent().getExtras();
		// A null "PERIODO" extra is what selects the no-period branch; the extras bundle itself is
		// assumed present.
		PeriodoComedoresWS periodo = extras.getParcelable("PERIODO");
		estudianteSesion = extras.getParcelable("ESTUDIANTE");
		isIncrito = extras.getBoolean("IsINSCRITO");
		if (periodo != null) {
			servicios = extras.getParcelableArrayList("SERVICIOS");
			((TextView) findViewById(R.id.estudiante1)).setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());
			((TextView) findViewById(R.id.consecutivo)).setText(String.format(context.getResources().getString(R.string.label_programacion_periodo_consecutivo),periodo.getConsecutivo().toString(),periodo.getAno().toString()));
			/*Obtener los textview para mostrar la informacion del periodo*/
			TextView txtInicioPago = (TextView) findViewById(R.id.inicioPago);
			TextView txtFinPago = (TextView) findViewById(R.id.finPago);
			TextView txtInicioPeriodo = (TextView) findViewById(R.id.inicioPeriodo);
			TextView txtFinPeriodo = (TextView) findViewById(R.id.finPeriodo);
			TextView txtDias = (TextView) findViewById(R.id.dias);
			/*Colocar los datos en sus respectivos textview*/
			txtInicioPago.setText(periodo.getFechaInicioPago());
			txtFinPago.setText(periodo.getFechaFinPago());
			txtInicioPeriodo.setText(periodo.getFechaInicio());
			txtFinPeriodo.setText(periodo.getFechaFin());
			// The day count goes through a resource format, so the surrounding wording lives in
			// resources.
			txtDias.setText(String.format(context.getResources().getString(R.string.label_numero_dias),periodo.getNumeroDias().toString()));
			((TextView) findViewById(R.id.informacion)).setText(context.getResources().getString(R.string.label_informacion_comedores));
			/*Creacion dinamica de la tabla para mostrar los servicios*/
			rs = getResources();
			tabla = (TableLayout)	findViewById(R.id.tabla);
			// Header and data rows live in two separate tables, so they line up only because both
			// use the same column params.
			cabecera = (TableLayout) findViewById(R.id.cabecera);
			layoutFila = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Fixed column widths in pixels: 100 for the service name and 200 for the value,
			// reused by header and data rows alike.
			layoutId = new TableRow.LayoutParams(100, LayoutParams.WRAP_CONTENT);
			layoutTexto = new TableRow.LayoutParams(200, LayoutParams.WRAP_CONTENT);
			// Must run after rs, tabla, cabecera and the params are assigned, since both builders
			// read those fields.
			agregarCabecera();
			agregarFilasTabla();			
			((LinearLayout) findViewById(R.id.conPeriodo)).setVisibility(LinearLayout.VISIBLE);
		} else {
			// Read only in this branch; its semester and year are inserted into the notice text in
			// that order.
			AnoSemestreAcademicoWS anoSemestre = extras.getParcelable("ANOSEMESTRE"); 
			((TextView) findViewById(R.id.estudiante)).setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());
			
			TextView txtInfo = (TextView) findViewById(R.id.info);
			TextView txtContacto = (TextView) findViewById(R.id.contacto);
			txtInfo.setText(String.format(context.getResources().getString(R.string.label_info_no_periodo),anoSemestre.getPeriodo(),anoSemestre.getAno()));
			txtContacto.setText(context.getResources().getString(R.string.label_info_contacto));
			
			
			((LinearLayout) findViewById(R.id.sinPeriodo)).setVisibility(LinearLayout.VISIBLE);
		}
	}
	/*Agregar cabecera de la tabla de servicios*/
	public void agregarCabecera() {
		// Builds the single header row from the service and value labels in resources, both styled
		// as etiqueta.
		TableRow tableRowLab = new TableRow(ProgramacionComedoresActivity.this);
		tableRowLab.setLayoutParams(layoutFila);
		TextView servicio = new TextView(ProgramacionComedoresActivity.this);
		TextView valor = new TextView(ProgramacionComedoresActivity.this);
		servicio.setText(rs.getString(R.string.label_servicio));
		servicio.setLayoutParams(layoutId);
		valor.setGravity(Gravity.CENTER_HORIZONTAL);
		servicio.setTextAppearance(ProgramacionComedoresActivity.this,R.style.etiqueta);
		valor.setText(rs.getString(R.string.label_valor));
		valor.setLayoutParams(layoutTexto);
		valor.setGravity(Gravity.CENTER_HORIZONTAL);
		valor.setTextAppearance(ProgramacionComedoresActivity.this,R.style.etiqueta);
		tableRowLab.addView(servicio);
		tableRowLab.addView(valor);
		cabecera.addView(tableRowLab);
	}
	
	/*Metodo para agregar las filas a la tabla de servicios*/
	public void agregarFilasTabla() {
		// One row per service in list order, with the name in the first column and the ration
		// value in the second; an empty list leaves only the header.
		for (ServiciosComedoresWS servicio : servicios) {
			TableRow tableRowLab = new TableRow(this);
			tableRowLab.setLayoutParams(layoutFila);
			TextView servicioTxt = new TextView(ProgramacionComedoresActivity.this);
			TextView valorTxt = new TextView(ProgramacionComedoresActivity.this);
			servicioTxt.setText(servicio.getNombre());
			servicioTxt.setLayoutParams(layoutId);
			valorTxt.setGravity(Gravity.CENTER_HORIZONTAL);
			valorTxt.setText(servicio.getRacion());
			valorTxt.setLayoutParams(layoutTexto);
			valorTxt.setGravity(Gravity.CENTER_HORIZONTAL);
			tableRowLab.addView(servicioTxt);
			tableRowLab.addView(valorTxt);
			tabla.addView(tableRowLab);
		}
	}
	@Override
	public void onBackPressed() {
		// The back key always reopens the menu with the current student instead of just returning
		// to the screen below.
		regresarMenu();
	}
	/*Volver al menu de comedores*/
	public void regresar(View v){
		regresarMenu();
	}
	private void regresarMenu(){
		// This screen finishes first, then a fresh menu gets the student and the enrollment flag
		// so it can rebuild its state.
		finish();
		Intent intent = new Intent(ProgramacionComedoresActivity.this, MenuComedoresActivity.class);
		intent.putExtra("ESTUDIANTE", estudianteSesion);
		intent.putExtra("IsINSCRITO", isIncrito);
		MenuComedoresActivity.me.startActivity(intent);
	}
	/*Menu salir aplicacion*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.modulos, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.salir:
			// Logout asks for confirmation instead of acting at once; any other item falls through
			// to the default handling.
			popupConfirmarSalir();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	 
	/*Mostrar popup de confirmar cerrar sesion*/
	private void popupConfirmarSalir() {
		Dialog popDialog = new Dialog(context);;
		LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE );
		final View vi = li.inflate(R.layout.popop_ok_cancel, (ViewGroup)findViewById( R.id.layout_ok_cancel ));
		popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		popDialog.setContentView((View)vi);
		TextView txtMensaje = (TextView) vi.findViewById(R.id.txt_msj);
		Button botonok = (Button) vi.findViewById(R.id.btn_ok);
		Button botonCancelar = (Button)vi.findViewById(R.id.btn_cancelar);
		botonok.setText(context.getResources().getString(R.string.label_aceptar));
		txtMensaje.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));
		botonok.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popDialog.dismiss();
				// Accepting removes every entry in the "MyPrefs" store with a synchronous commit,
				// so the clearing is written before the login screen starts.
				SharedPreferences.Editor editor = getSharedPreferences ("MyPrefs", Context.MODE_PRIVATE).edit();
				editor.clear();
				editor.commit();	    
				Intent intent = new Intent().setClass(ProgramacionComedoresActivity.this, LoginActivity.class);
				startActivity(intent);
				MenuComedoresActivity.me.finish();
				ModulosActivity.fa.finish();
				// This activity finishes last, after the login screen has been started.
				ProgramacionComedoresActivity.this.finish();
			}
		} );
		botonCancelar.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog; preferences and the open screens stay as they
				// were.
				popDialog.cancel();
			}
		} );
		popDialog.show();
	}
	
}
