package co.edu.quasato.comedores;


import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;

import java.sql.ResultSet;
import java.sql.Statement;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import co.edu.quasato.Prueba;
import co.edu.quasato.SombraTabHost;
import co.edu.quasato.generales.ConexionWS;

/** Base de las pruebas de comedores: abre el menu, lee pestanas, grupos, dialogos y datos. */
@Config(shadows = {SombraTabHost.class, SombraTabHost.SombraTabSpec.class})
public abstract class PruebaComedores extends Prueba {

	/** Abre el menu como lo abre ModulosActivity y pulsa la opcion; devuelve la pantalla que abre */
	Activity abrir(int codigo, int opcion) throws Exception {
		Intent i = new Intent().putExtra("ESTUDIANTE", new ConexionWS().invocarDatoEstudiante(codigo, "consularEstudianteUis"))
				.putExtra("IsINSCRITO", false);
		MenuComedoresActivity menu = iniciar(MenuComedoresActivity.class, i);
		if (opcion == 600) menu.validarProgramacion(null);
		else if (opcion == 700) menu.validarInscripcion(null);
		else if (opcion == 800) menu.validarExcusas(null);
		else menu.validarRequisitos(null);
		esperar();
		return siguiente();
	}

	/** La actividad que muestra la pestana o el grupo */
	static Activity hija(Activity a) {
		Activity h = a instanceof TabActivity ? ((TabActivity) a).getLocalActivityManager().getCurrentActivity()
				: ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity();
		return h instanceof ActivityGroup || h instanceof TabActivity ? hija(h) : h;
	}

	String dato(String sql) throws Exception {
		try (Statement st = servidor.conexion().createStatement(); ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static String dialogo() {
		return textos(ShadowDialog.getLatestDialog());
	}

	static String textos(Dialog d) {
		return textos(d.getWindow().getDecorView());
	}
}
