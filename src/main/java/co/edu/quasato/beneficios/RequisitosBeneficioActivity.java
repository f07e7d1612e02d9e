/*
 * Shows the requirements a student does not meet for one benefit, using data from extras passed in
 * by a screen of the registration group. onCreate reads the requirements, the benefit, the student
 * and the form data, picks one of two bottom bars, and showActivity turns each requirement into a
 * row of a SimpleAdapter. datosEstudiante pushes a female or male data form into
 * RegistroBeneficioActivity.group, carrying these values along. Both regresar and the back key pop
 * the group's history instead of finishing this activity.
 */
package co.edu.quasato.beneficios;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.BeneficioWS;
import co.edu.quasato.clasesWS.DatosIncritoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.RequisitoExigidoWS;

import java.util.ArrayList;
import java.util.HashMap;

public class RequisitosBeneficioActivity extends Activity {

	private EstudianteUisWs estudianteSesion;
	private Context context;
	private Integer ano;
	private Integer periodo;
	private BeneficioWS beneficio;
	private String genero;
	private DatosIncritoWS datos;
	private Integer prioridad;

	private ListView list;
	private ListAdapter adapter;
	private HashMap<String, String> row;
	private ArrayList<HashMap<String, String>> mylist;
	private ArrayList<RequisitoExigidoWS> requisitosNocumplidos;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_requisitos_beneficio);

		context = this;
		Bundle b = this.getIntent().getExtras();
		requisitosNocumplidos = b
				.getParcelableArrayList("REQUISITOS");
		genero = b.getString("SEXO");
		datos = b.getParcelable("DATOS");
		estudianteSesion = b.getParcelable("ESTUDIANTE");
		// Bundle.getInt returns 0 when the key is absent, so a missing year or period becomes 0.
		ano = b.getInt("ANO");
		periodo = b.getInt("PERIODO");
		beneficio = b.getParcelable("BENEFICIO");
		// PRIORIDAD arrives as a string. Integer.parseInt throws NumberFormatException if it is
		// missing or not numeric.
		prioridad = Integer.parseInt(b.getString("PRIORIDAD"));

		list = (ListView) findViewById(R.id.listView2);
		TextView estudiante = (TextView) findViewById(R.id.estudiante);
		TextView beneficioRead = (TextView) findViewById(R.id.titulo);
		TextView requisitosAprobados = (TextView) findViewById(R.id.titulo1);

		estudiante.setText(estudianteSesion.getCodigoEstudiante() + " - "
				+ estudianteSesion.getNombreCompleto());
		beneficioRead.setText(beneficio.getNombreBenf());
		requisitosAprobados.setText(String.format(getResources().getString(
				R.string.label_requisitos_NO_aprobados)));

		LinearLayout bottom = null;

		// Benefits without the isRequisitoLinea flag show the next/register bar. Flagged ones show
		// only the return bar.
		if (!beneficio.isRequisitoLinea()) {
			bottom = (LinearLayout) findViewById(R.id.bottom_control_sig_reg);
		} else {
			bottom = (LinearLayout) findViewById(R.id.bottom_control_regregar);
		}
		bottom.setVisibility(View.VISIBLE);
		showActivity();
	}

	private void showActivity() {
		mylist = new ArrayList<HashMap<String, String>>();
		// Each requirement becomes a map whose keys match the adapter's from array. For example,
		// indicativo "A" and valor 3 give "A:3".
		for (RequisitoExigidoWS requisitoAprobados : requisitosNocumplidos) {
			row = new HashMap<String, String>();
			row.put("nombre", requisitoAprobados.getNombreRequisito());

			row.put("indicativo", requisitoAprobados.getIndicativo() + ":"
					+ requisitoAprobados.getValor().toString());

			row.put("estudiante", requisitoAprobados.getValorEstudiante()
					.toString());
			mylist.add(row);
		}

		// Any exception while building or setting the adapter is ignored, which leaves the list
		// empty.
		try {
			adapter = new SimpleAdapter(this, mylist, R.layout.row_requisitos,
					new String[] { "nombre", "indicativo", "estudiante" },
					new int[] { R.id.nombre, R.id.indicativo, R.id.estudiante });
			list.setAdapter(adapter);
		} catch (Exception e) {

		}

	}

	public void datosEstudiante(View v) {
		Intent intent = null;
		String vista = "";
		// Only exactly "F" opens the female form. Any other value, including lowercase "f", opens
		// the male one.
		if (genero.equals("F")) {
			intent = new Intent(context, DatosFemeninoActivity.class);
			vista = "datosFemeninoActivity";
		} else {
			intent = new Intent(context, DatosMasculinoActivity.class);
			vista = "datosMasculinoActivity";
		}
		intent.putExtra("DATOS", datos);
		intent.putExtra("ESTUDIANTE", estudianteSesion);
		intent.putExtra("ANO", ano);
		intent.putExtra("PERIODO", periodo);
		intent.putExtra("CODIGOBENF", beneficio.getCodigoBenf());
		intent.putExtra("NOMBREBENF", beneficio.getNombreBenf());
		intent.putExtra("PRIORIDAD", prioridad);
		// The view id differs by gender, so each form gets its own child id in the group.
		RegistroBeneficioActivity.group.replaceView(vista, intent);
	}

	public void regresar(View v) {
		RegistroBeneficioActivity.group.back();
	}

	/**
	 * The back key pops the group's history instead of finishing this child. Other keys go to the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			RegistroBeneficioActivity.group.back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
