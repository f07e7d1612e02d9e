/*
 * Shows the text passed in the MENSAJE extra on a single screen and closes that screen when salir
 * is invoked.
 */
package co.edu.quasato.movilpqrs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MensajesActivity extends Activity {
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensajes);
        context = this;
        Bundle b = getIntent().getExtras();
        String mj = b.getString("MENSAJE");
        TextView mensaje = (TextView) findViewById(R.id.mensaje);
        mensaje.setText(mj);
    }

    /**
     * Takes a View so it can serve as a layout click handler; finishing removes this screen.
     */
    public void salir(View v) {
        finish();
    }
}
