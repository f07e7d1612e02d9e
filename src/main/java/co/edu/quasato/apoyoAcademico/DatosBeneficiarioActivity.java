/*
 * Shows a student's data for a support-program application and collects their address,
 * neighborhood, phone and email before moving on to the subject request. onCreate fills the screen
 * from Intent extras and wires the next button to the Consultas task. That task checks the
 * network, runs validarDatos and, when the form passes, fetches the program's subjects. Its
 * onPostExecute then either hands everything to SolicitarProgramaApoyoActivity through
 * RegistroProgramaApoyoActivity.group or shows the failing field's message. Dialogs and the
 * progress dialog are built on getParent(), and back navigation goes through the same group, so
 * this activity runs inside a parent activity.
 */
package co.edu.quasato.apoyoAcademico;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.DatosIncritoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ProgramaApoyoWS;
import co.edu.quasato.generales.ConexionWS;
import co.edu.quasato.generales.LoginActivity;
import co.edu.quasato.generales.ModulosActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DatosBeneficiarioActivity extends Activity {

    private TextView estudiante;
    private TextView direccion;
    private TextView barrio;
    private TextView telefono;
    private TextView correo;
    private TextView msj_validacion;
    private Context context;
    /**
     * Code of the first failing check set by validarDatos ("DI", "BA", "TE", "CO" or "COE");
     * onPostExecute reads it only when validation failed, so it is never read before being set.
     */
    private String msj;
    private ProgramaApoyoWS programa;
    private EstudianteUisWs estudianteSesion;
    /**
     * Previously entered contact data passed in as DATOSEST; may be null, in which case the
     * contact fields start empty.
     */
    private DatosIncritoWS datos;
    /**
     * Local holder whose setters are reused to carry the PROMEDIO, NIVEL and CONDICIONALIDAD
     * extras for display; it is never sent anywhere.
     */
    private DatosIncritoWS datosEst;

    /**
     * Requires at least one dot after the at sign and a final label of two or more letters, so a
     * string with no dot in the part after the at sign is rejected.
     */
    private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_beneficiario);
        this.context = this;
        datosEst = new DatosIncritoWS();
        Bundle extras = getIntent().getExtras();
        // getExtras() is assumed non-null: the ESTUDIANTE and PROGRAMA parcelables are
        // dereferenced a few lines later, so starting this activity without them throws.
        estudianteSesion = extras.getParcelable("ESTUDIANTE");
        programa = extras.getParcelable("PROGRAMA");
        datosEst.setConceptoOtroIngreso(extras.getString("PROMEDIO"));
        datosEst.setEstadoCivil(extras.getString("NIVEL"));
        datosEst.setCelular(extras.getString("CONDICIONALIDAD"));
        datos = extras.getParcelable("DATOSEST");

        estudiante = (TextView) findViewById(R.id.estudiante);
        TextView titulo = (TextView) findViewById(R.id.titulo);
        msj_validacion = (TextView) findViewById(R.id.msj_validacion);
        TextView ano = (TextView) findViewById(R.id.ano);
        TextView periodo = (TextView) findViewById(R.id.periodo);
        TextView codigo = (TextView) findViewById(R.id.codigo);
        TextView promedio = (TextView) findViewById(R.id.promedio);
        TextView nivel = (TextView) findViewById(R.id.nivel);
        TextView condicionalidad = (TextView) findViewById(R.id.condicionalidad);
        TextView programaTxt = (TextView) findViewById(R.id.programa);
        direccion = (TextView) findViewById(R.id.direccion);
        barrio = (TextView) findViewById(R.id.barrio);
        telefono = (TextView) findViewById(R.id.telefonoC);
        correo = (TextView) findViewById(R.id.correoE);

        final Button btn_siguiente = (Button) this.findViewById(R.id.btn_siguiente);

        estudiante.setText(estudianteSesion.getNombreCompleto());
        titulo.setText(String.format(context.getResources().getString(R.string.label_titulo_beneficiario)
                ,programa.getNombre()));
        ano.setText(programa.getAnoActual().toString());
        periodo.setText(programa.getPeriodoActual().toString());
        codigo.setText(estudianteSesion.getCodigoEstudiante().toString());
        promedio.setText(datosEst.getConceptoOtroIngreso());
        nivel.setText(datosEst.getEstadoCivil());
        condicionalidad.setText(datosEst.getCelular());
        programaTxt.setText(estudianteSesion.getNombrePrograma());

        // Prefills only when earlier data exists, so returning to this screen keeps what the
        // student typed before.
        if(datos != null)
        {
            direccion.setText(datos.getDomicilioActual());
            barrio.setText(datos.getDomicilioNucleoFam());
            telefono.setText(datos.getCelular());
            correo.setText(datos.getCorreo());
        }

        btn_siguiente.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Operation code 4 is the only one doInBackground acts on; the task may turn it
                // into 1 or 2 on failure.
                new Consultas().execute(4);
            }
        });

        msj_validacion.setGravity(Gravity.CENTER);
        msj_validacion.setPadding(5,5,5,5);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.modulos, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu){
        // Clearing first keeps the menu from gaining duplicate items, since this runs before every
        // display of the menu.
        menu.clear();
        onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.salir) {
            popupSalir();
        }
        return true;
    }

    private void popupSalir(){
        // Uses the hosting parent as the dialog context, because this activity's own window is
        // embedded in the group.
        final Dialog popDialog = new Dialog(getParent());
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popop_ok_cancel, (ViewGroup) findViewById(R.id.layout_ok_cancel));
        popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popDialog.setContentView(layout);

        TextView msj = (TextView) layout.findViewById(R.id.txt_msj);
        Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
        Button btnCancelar = (Button) layout.findViewById(R.id.btn_cancelar);

        btnOk.setText(context.getResources().getString(R.string.label_aceptar));
        msj.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout: wipes every entry in MyPrefs, opens the login screen, then finishes both
                // the modules activity held in ModulosActivity.fa and this one.
                popDialog.dismiss();
                SharedPreferences prefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.clear();
                editor.commit();
                Intent intent =new Intent().setClass(DatosBeneficiarioActivity.this, LoginActivity.class);
                startActivity(intent);
                ModulosActivity.fa.finish();
                finish();
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.cancel();
            }
        });

        popDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the group so it returns to the previous embedded view instead of
        // closing the hosting activity; true marks the key as consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RegistroProgramaApoyoActivity.group.back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Takes a View so its signature fits a click handler; it does the same group navigation as the
     * back key.
     */
    public void cancelar(View view){
        RegistroProgramaApoyoActivity.group.back();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which is checked before
        // isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void popup(String mensaje){
        // Single-button message dialog, also built on the parent context for the same reason as
        // the exit dialog.
        final Dialog popDialog = new Dialog(getParent());
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_ok, (ViewGroup) findViewById(R.id.layout_ok));
        popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popDialog.setContentView(layout);

        TextView msj = (TextView) layout.findViewById(R.id.txt_msj);
        Button btnYes = (Button) layout.findViewById(R.id.btn_yes);

        msj.setText(mensaje);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.dismiss();
            }
        });

        popDialog.show();
    }

    /**
     * Runs the validation and the subjects request off the UI thread. The returned code tells
     * onPostExecute which result to show: 1 means no network, 2 means the subjects request failed
     * and 4 means the validation or request ran.
     */
    private class Consultas extends AsyncTask<Integer, Void, Integer> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute unless the activity is already
         * finishing.
         */
        private ProgressDialog pDialogo;
        /**
         * Result of validarDatos, kept as a field so onPostExecute can choose between moving on
         * and showing the error.
         */
        private boolean validacion;
        /**
         * Subject list whose first entry is a placeholder with code -1 and the "select" label,
         * followed by whatever the service returned.
         */
        private ArrayList<CodigosUbicacionWS> asignaturas;

        protected void onPreExecute() {
            pDialogo = new ProgressDialog(DatosBeneficiarioActivity.this.getParent());
            pDialogo.show();
            // setContentView is called after show() so the custom layout replaces the default
            // progress content; not cancelable, so the user cannot dismiss it while the request
            // runs.
            pDialogo.setContentView(R.layout.custom_progressdialog);
            pDialogo.setCancelable(false);
        }

        @Override
        protected Integer doInBackground(Integer... arg){
            int op = arg[0];
            ConexionWS conexion = new ConexionWS();
            try{
                // The network check comes first: with no connection, op becomes 1 and neither
                // validation nor the request runs.
                if(!isNetworkAvailable()){
                    op = 1;
                }else{
                    if(op == 4){
                        // When validation fails, no request is made and op stays 4; onPostExecute
                        // then shows the error using msj.
                        validacion = validarDatos();
                        if(validacion){
                            asignaturas = new ArrayList<>();
                            CodigosUbicacionWS codigoSeleccione = new CodigosUbicacionWS();
                            // The -1 code marks the placeholder as a non-subject so a spinner can
                            // start on it.
                            codigoSeleccione.setCodigo(-1);
                            codigoSeleccione.setNombre(context.getResources()
                                    .getString(R.string.label_seleccione));
                            asignaturas.add(0, codigoSeleccione);

                            // Service call keyed by the program's current year and period, its
                            // program code and the student code.
                            ArrayList<CodigosUbicacionWS> codigosAsignaturas = conexion.invocarAsignaturas(programa.getAnoActual(),
                                    programa.getPeriodoActual(),
                                    programa.getCodigoProg(),
                                    estudianteSesion.getCodigoEstudiante(),
                                    "asignaturasProgramaApoyo");

                            // A null reply leaves only the placeholder in the list instead of
                            // failing.
                            if(codigosAsignaturas != null)
                                asignaturas.addAll(codigosAsignaturas);
                        }
                    }
                }
            }catch (Exception e){
                // Any exception, including from the service call, becomes op 2, which
                // onPostExecute shows as the same connection-failure message as op 1.
                System.out.print(e.getMessage());
                op = 2;
            }

            return op;
        }

        protected void onPostExecute(Integer op) {
            // The module finished on stop while the task ran: its window is gone
            if (isFinishing()) return;
            pDialogo.dismiss();

            if(op == 1 || op == 2){
                // No network (1) and a failed request (2) share one message.
                popup(context.getResources().getString(R.string.label_msj_fallo_cox));
            }else if(op == 4){
                if(validacion){
                    // Passes the student, program, subject list and the four contact values as
                    // typed to the next screen, which replaces this view inside the group.
                    Intent intent = new Intent(context, SolicitarProgramaApoyoActivity.class);
                    intent.putExtra("ESTUDIANTE", estudianteSesion);
                    intent.putExtra("PROGRAMA", programa);
                    intent.putParcelableArrayListExtra("ASIGNATURAS", asignaturas);
                    intent.putExtra("DIRECCION", direccion.getText().toString());
                    intent.putExtra("BARRIO", barrio.getText().toString());
                    intent.putExtra("TELEFONO", telefono.getText().toString());
                    intent.putExtra("CORREO", correo.getText().toString());
                    RegistroProgramaApoyoActivity.group.replaceView("solicitarProgramaApoyoActivity", intent);
                    msj_validacion.setText("");
                    msj_validacion.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                }else{
                    msj_validacion.setTextColor(context.getResources().getColor(R.color.error_color));
                    msj_validacion.setBackgroundResource(R.color.bgr_error);

                    // Maps the code from validarDatos to its string resource; only one message
                    // shows, for the first failing field.
                    if(msj.equals("DI"))
                        msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_DI)));
                    else if(msj.equals("BA"))
                        msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_BA)));
                    else if(msj.equals("TE"))
                        msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_TE)));
                    else if(msj.equals("CO"))
                        msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_CO)));
                    else if(msj.equals("COE"))
                        msj_validacion.setText(String.format(context.getResources().getString(R.string.label_msj_COE)));

                    // A TextView is not focusable by default, so it is made focusable in touch
                    // mode before requestFocus can move focus to it.
                    estudiante.setFocusableInTouchMode(true);
                    estudiante.setFocusable(true);
                    estudiante.requestFocus();
                }
            }
        }
    }

    private static boolean validateEmail(String email) {
        // The pattern is compiled again on each call; matches() requires the whole string to fit,
        // not just part of it.
        Pattern pattern = Pattern.compile(PATTERN_EMAIL);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem, so the order sets which
     * message the user sees. For example, with the address filled but the neighborhood and phone
     * empty, msj becomes "BA" and the phone is not checked.
     */
    private boolean validarDatos(){
        if(direccion.getText().toString().equals("")) { //Direccion del postulante
            msj = "DI";
        } else if(barrio.getText().toString().equals("")) { //Barrio del postulante
            msj = "BA";
        } else if(telefono.getText().toString().equals("")) { //Telefono del postulante
            msj = "TE";
        } else if(correo.getText().toString().equals("")) { //Correo del postulante
            msj = "CO";
        } else if(!validateEmail(correo.getText().toString())) {
            msj = "COE";
        } else{
            return true;
        }
        return false;
    }
}
