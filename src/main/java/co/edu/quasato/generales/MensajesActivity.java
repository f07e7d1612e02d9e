/*
 * Shows a full-screen message passed in the "MENSAJE" extra; LoginActivity sends its version,
 * configuration and generic errors here. salir just closes the screen. popupConfirmar builds an
 * accept/cancel dialog whose accept button erases the saved login before finishing.
 */
package co.edu.quasato.generales;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.edu.quasato.R;

public class MensajesActivity extends AppCompatActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensajes);
        this.context = this;
        // Assumes the launching intent carries extras with "MENSAJE", as LoginActivity's intent
        // does.
        String mensaje = getIntent().getExtras().getString("MENSAJE");
        TextView txtmensaje = (TextView) findViewById(R.id.mensaje);
        txtmensaje.setText(mensaje);
    }


    /**
     * Metodo que muestra un popup cuando el usuario va a salir de la aplicacion
     */
    private void popupConfirmar() {
        final Dialog pop_ok_cancel = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View vPopup = inflater.inflate(R.layout.popop_ok_cancel, (ViewGroup) findViewById(R.id.layout_ok_cancel));
        pop_ok_cancel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pop_ok_cancel.setContentView(vPopup);

        TextView txt = (TextView) vPopup.findViewById(R.id.txt_msj);
        Button btnok = (Button) vPopup.findViewById(R.id.btn_ok);
        Button btncan = (Button) vPopup.findViewById(R.id.btn_cancelar);
        btnok.setText(context.getResources().getString(R.string.label_aceptar));

        txt.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_ok_cancel.dismiss();
                // Same file as LoginActivity.MyPREFERENCES. Clearing it removes both login keys,
                // so the next start shows the splash and then the login form again.
                SharedPreferences settings = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });

        btncan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog and leaves the saved login in place.
                pop_ok_cancel.cancel();
            }
        });

        pop_ok_cancel.show();
    }


    /**
     * Cierra la actividad.
     */
    public void salir(View v) {
        // Only finishes; preferences are untouched, so a saved session survives.
        finish();
    }
}
