package co.edu.quasato.movilpqrs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import co.edu.quasato.Prueba;

/** Steps shared by the movilpqrs tests: the menu, spinners by text, list rows, dialogs. */
public abstract class PruebaPqrs extends Prueba {

	/** The menu, after its version check. */
	protected MenuActivity menu() {
		return iniciar(MenuActivity.class, new Intent());
	}

	/** The registration screen as the menu opens it, with the requester type chosen. */
	protected RegistroActivity registro(String tipo) throws Exception {
		menu().registro(null);
		esperar();
		RegistroActivity r = (RegistroActivity) siguiente();
		elegir(r, R.id.sp_usuario, tipo);
		return r;
	}

	/** Chooses the spinner item whose text is {@code texto}. */
	protected void elegir(Object lugar, int id, String texto) {
		Spinner sp = lugar instanceof Activity ? ((Activity) lugar).findViewById(id) : ((Dialog) lugar).findViewById(id);
		for (int i = 0; i < sp.getAdapter().getCount(); i++)
			if (texto.equals(String.valueOf(sp.getAdapter().getItem(i)))) {
				sp.setSelection(i);
				esperar();
				return;
			}
		throw new AssertionError("sin " + texto + " en el spinner");
	}

	protected static void escribir(Activity a, int id, String texto) {
		((TextView) a.findViewById(id)).setText(texto);
	}

	protected static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Row {@code pos} of a list as its adapter draws it. */
	protected static View fila(AdapterView<?> lista, int pos) {
		return lista.getAdapter().getView(pos, null, lista);
	}

	protected static ListView lista(Dialog d, int id) {
		return (ListView) d.findViewById(id);
	}

	protected static Dialog dialogo() {
		return ShadowDialog.getLatestDialog();
	}

	/** The texts of a popup_ok dialog. */
	protected static String popup() {
		return ((TextView) dialogo().findViewById(R.id.txt_msj)).getText().toString();
	}
}
