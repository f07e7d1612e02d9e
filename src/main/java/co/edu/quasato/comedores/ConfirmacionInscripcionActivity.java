/*
 * Shows the result of creating or changing a dining inscription inside the TipoInscripcionActivity
 * group: the message, the chosen services, the contact data, the minimum-tuition flag and the
 * requirements not met per service (REQUISITOSD, REQUISITOSA, REQUISITOSC). Everything comes from
 * the launching Intent; accepting or going back returns through the group to the dining menu.
 */
package co.edu.quasato.comedores;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.RequisitoComedoresWS;

import java.util.ArrayList;

public class ConfirmacionInscripcionActivity extends Activity {
	private Context context;
	private LinearLayout requisitos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmacion_inscripcion);
		context = this;
		Bundle b = getIntent().getExtras();
		EstudianteUisWs estudianteSesion = b.getParcelable("ESTUDIANTE");
		AnoSemestreAcademicoWS anoSemestre = b.getParcelable("ANOSEMESTRE");

		((TextView) findViewById(R.id.msj_confirmacion)).setText(b.getString("MENSAJE"));
		((TextView) findViewById(R.id.estudiante)).setText(estudianteSesion.getCodigoEstudiante()+" - "+estudianteSesion.getNombreCompleto());
		((TextView) findViewById(R.id.periodo)).setText(anoSemestre.getPeriodo()+" - "+anoSemestre.getAno());
		((TextView) findViewById(R.id.correo)).setText(b.getString("CORREO"));
		((TextView) findViewById(R.id.telefono)).setText(b.getString("TELEFONO"));
		((TextView) findViewById(R.id.direccion)).setText(b.getString("DIRECCION")+", "+b.getString("BARRIO"));
		((TextView) findViewById(R.id.municipio)).setText(b.getString("MUNICIPIO")+" - "+b.getString("DEPARTAMENTO"));

		// SERVICIOS llega como los codigos escogidos separados por guion, p. ej. "1-2-3"
		String servicios = "";
		for (String codigo : b.getString("SERVICIOS").split("-")) {
			if (codigo.length() > 0) {
				servicios += (servicios.length() > 0 ? ", " : "") + nombreServicio(codigo);
			}
		}
		((TextView) findViewById(R.id.servicios)).setText(servicios);

		if ("S".equals(b.getString("MINIMA"))) {
			findViewById(R.id.matricula_minima).setVisibility(View.VISIBLE);
		}

		// Las listas faltan (null) cuando no se revisaron los requisitos
		requisitos = (LinearLayout) findViewById(R.id.requisitos);
		boolean hayRequisitos = agregarRequisitos("1", b.getParcelableArrayList("REQUISITOSD"));
		hayRequisitos = agregarRequisitos("2", b.getParcelableArrayList("REQUISITOSA")) || hayRequisitos;
		hayRequisitos = agregarRequisitos("3", b.getParcelableArrayList("REQUISITOSC")) || hayRequisitos;
		if (hayRequisitos) {
			findViewById(R.id.requisitosNoCumplidos).setVisibility(View.VISIBLE);
		}
	}

	/*Agrega el nombre del servicio y una fila por requisito no cumplido*/
	private boolean agregarRequisitos(String servicio, ArrayList<RequisitoComedoresWS> lista) {
		if (lista == null || lista.size() == 0) {
			return false;
		}
		TextView titulo = new TextView(context);
		titulo.setText(nombreServicio(servicio));
		titulo.setTextAppearance(context, R.style.etiqueta);
		requisitos.addView(titulo);
		LayoutInflater inflater = LayoutInflater.from(context);
		for (RequisitoComedoresWS re : lista) {
			View fila = inflater.inflate(R.layout.row_requisitos, requisitos, false);
			((TextView) fila.findViewById(R.id.nombre)).setText(re.getNombreCriterio());
			String exigido;
			if (re.getValorMinimo() != null && re.getValorMaximo() != null) {
				exigido = re.getValorMinimo()+" - "+re.getValorMaximo();
			} else if (re.getValorMinimo() != null) {
				exigido = ">= "+re.getValorMinimo();
			} else {
				exigido = "<= "+re.getValorMaximo();
			}
			((TextView) fila.findViewById(R.id.indicativo)).setText(exigido);
			((TextView) fila.findViewById(R.id.estudiante)).setText(re.getValorEstudiante());
			requisitos.addView(fila);
		}
		return true;
	}

	private String nombreServicio(String codigo) {
		if (codigo.equals("1")) {
			return context.getResources().getString(R.string.label_desayuno);
		} else if (codigo.equals("2")) {
			return context.getResources().getString(R.string.label_almuerzo);
		}
		return context.getResources().getString(R.string.label_comida);
	}

	/*Volver al menu de comedores por el grupo*/
	public void aceptar(View view) {
		TipoInscripcionActivity.group.okRegistro();
	}

	@Override
	public void onBackPressed() {
		TipoInscripcionActivity.group.okRegistro();
	}
}
