/*
 * Runs the login flow against a web service through ConexionWS, with the network calls on a
 * background AsyncTask. onCreate starts the task in mode 200, which looks up the system,
 * application and latest version and checks that version's date against the server's date.
 * Depending on the outcome it resumes a saved session, shows the login form, or hands a message to
 * MensajesActivity. The form's button calls loggin, which runs the task in mode 100 to validate
 * the input, authenticate and load the student. doInBackground returns a resource string, and
 * onPostExecute picks its branch by comparing the result with those same strings, so both sides
 * must use identical texts.
 */
package co.edu.quasato.generales;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LoginActivity extends Activity {

    /**
     * Holds the activity itself so the inner task can reach resources, dialogs and intents.
     */
    private Context context;
    /**
     * Captured on the UI thread by loggin before mode 100 starts; the background task only reads
     * these.
     */
    private String usernameStr;
    private String passwordStr;
    /**
     * Filled by either task mode and sent to ModulosActivity as the "ESTUDIANTE" extra.
     */
    private EstudianteUisWs estudianteSesion;
    /**
     * These three views stay null until the mode-200 result shows the form layout in
     * onPostExecute.
     */
    private Button btningresar;
    private TextView loginNotice;
    private ProgressBar loginProgress;
    /**
     * The file name and both keys match the literals used by SplashScreenActivity and
     * MensajesActivity, so a saved login is seen across all three screens.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String name = "nameKey";
    public static final String pass = "passwordKey";
    /**
     * Assigned in doInBackground on every run, before onPostExecute reads it.
     */
    SharedPreferences sharedpreferences;
    /**
     * Loaded only by the mode-200 path. The form appears only after that path has filled this
     * list, so a later login reuses it.
     */
    private ArrayList<CodigosUbicacionWS> modulosActivos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Mode 200 is the startup version check; no layout is set yet, so the progress dialog is
        // the only thing visible.
        new LoginActivity.LogginWS().execute(200);
    }

    /**
     * Metodo para iniciar el log in web services
     * @param view
     */
    public void loggin(View view) {
        EditText inputUsuario = (EditText) findViewById(R.id.codigo);
        EditText inputPassword = (EditText) findViewById(R.id.contrasena);
        this.usernameStr = inputUsuario.getText().toString();
        this.passwordStr = inputPassword.getText().toString();
        // Mode 100 runs the credential check; the field values read above are what the worker
        // thread sees.
        new LoginActivity.LogginWS().execute(100);
    }


    /**
     * Indica si hay una red activa y conectada; getActiveNetworkInfo()
     * puede devolver null
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Called from doInBackground, so the connectivity check runs on the worker thread just
        // before the login calls.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected;

    }



    /**
     * 1. Consume la nuevo login del servicio
     * 2. Si el resultado es positivo Logeo Estudiante, Dependiento de la confirmacion:
     * 2.1 El logeo es exitoso.
     * 2.2 El loggeo es fallido por fallos en los datos
     * 2.3 El logeo es fallido por cursa en otra sede
     * 2.3 El logeo es fallido por error en el web service
     */
    private class LogginWS extends AsyncTask<Integer, Void, String> {

        /**
         * Shown before either mode and dismissed at the start of onPostExecute; being
         * non-cancelable keeps it up for the whole call.
         */
        private ProgressDialog pDialogo;
        private CodigosUbicacionWS aplicativo;
        /**
         * getNombre carries the version's validity date as d/MM/yyyy text, and getCodigo carries
         * its version number.
         */
        private CodigosUbicacionWS version;
        /**
         * Keeps the version number so onPostExecute can rebuild the exact "update to V<n>." text
         * and match it; it stays 0 on every other path.
         */
        int noVersion = 0;


        @Override
        protected void onPreExecute () {
            this.pDialogo = new ProgressDialog(context);
            this.pDialogo.show();
            // Swaps the dialog's default content for the custom progress layout once it is
            // showing.
            this.pDialogo.setContentView(R.layout.custom_progressdialog);
            this.pDialogo.setCancelable(false);
        }

        @Override
        protected String doInBackground(Integer ... modo) {
            // 100 selects login and 200 selects the startup check; any other value returns "" and
            // matches no branch in onPostExecute.
            int menu = modo[0];
            ConexionWS ws = new ConexionWS();
            // Loaded here so the saved login is available in both modes and later in
            // onPostExecute.
            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            String resultado = "";

            if (menu == 100){

                //valida que los campos exista.
                if ( (LoginActivity.this.usernameStr.equals("")) && (LoginActivity.this.passwordStr.equals("")) ) {
                    return context.getResources().getString(R.string.label_msj_validar_campos);
                }
                else if (LoginActivity.this.usernameStr.equals("")){
                    return context.getResources().getString(R.string.label_msj_validar_usuario);
                }else if (LoginActivity.this.passwordStr.equals("")){
                    return context.getResources().getString(R.string.label_msj_validar_contrasena);
                }

                // No call is attempted offline; the connection message keeps the user on the form.
                if (!isNetworkAvailable()){
                    return context.getResources().getString(R.string.label_msj_conexion);
                }

                try {
                    boolean aforo = ws.invocarLogin(LoginActivity.this.usernameStr, LoginActivity.this.passwordStr, "YOUR_WS_KEY", "isConectadoEstudianteWeb");

                    if (aforo) {
                        // The student code must be numeric. A value such as "abc" throws
                        // NumberFormatException, which the catch below turns into label_msj_fallo.
                        estudianteSesion = ws.invocarDatoEstudiante(Integer.parseInt(LoginActivity.this.usernameStr), "consularEstudianteUis");
                        // The institutional email comes from a separate call only when the student
                        // record lacks it; a null reply leaves it null.
                        if(estudianteSesion != null && estudianteSesion.getEmailInstitucional() == null){
                            String emailInst = ws.consultarEmailInstitucional(estudianteSesion.getCodigoEstudiante(), "getEmailInstitucional");
                            if(emailInst != null)
                                estudianteSesion.setEmailInstitucional(emailInst);
                        }
                        // A null student gives label_msj_codigo_inactivo, and a campus code other
                        // than 1 (say 2) gives label_msj_sede_diferente. Only campus 1 gives the
                        // success text.
                        resultado = estudianteSesion == null ? context.getResources().getString(R.string.label_msj_codigo_inactivo):
                                estudianteSesion.getCodigoSede() != 1 ? context.getResources().getString(R.string.label_msj_sede_diferente):
                                        context.getResources().getString(R.string.label_msj_logueo_satisfactorio);
                    } else {
                        resultado = context.getResources().getString(R.string.label_msj_fallo_logeo);
                    }

                } catch (Exception e) {
                    // Any failure in the calls or parsing ends in the generic message, which
                    // onPostExecute routes to MensajesActivity.
                    resultado = context.getResources().getString(R.string.label_msj_fallo);
                }
            }
            else if (menu == 200){

                //Ws para consultar el sitema a partir del nombre
                try {
                    // Each lookup is keyed by the previous result's code (system, then
                    // application, then version); a null at any step yields label_administrador.
                    CodigosUbicacionWS sistema = ws.invocarSistema("BIENESTAR UNIVERSITARIO", "getSistema");
                    if(sistema !=null){

                        aplicativo = ws.invocarAplicativo(sistema.getCodigo().toString(), "MOVILBU-ANDROID", "getAplicativo");
                        if(aplicativo != null) {
                            version = ws.invocarVersion(aplicativo.getCodigo().toString(), "ultimaVersion");

                            if(version != null && version.getNombre() != null) {
                                // Both the version's date and the server date are parsed with one
                                // pattern, so they compare at day precision.
                                SimpleDateFormat sdf = new SimpleDateFormat("d/MM/yyyy");
                                String horaServidor = ws.fechaActual("horaServidor");
                                Date fechaRegistroFormat = sdf.parse(version.getNombre());

                                Date horaServidorFormat = sdf.parse(horaServidor);

                                // Only a server date strictly after the version's date counts as
                                // expired; the same day is still valid.
                                if (horaServidorFormat.after(fechaRegistroFormat)) {
                                    return context.getResources().getString(R.string.label_no_version_vigente);
                                } else if (version != null && 16 == version.getCodigo()) {
                                    // A saved user code means an earlier login succeeded, so the
                                    // student is reloaded here so the form can be skipped.
                                    if (sharedpreferences.contains(name)) {
                                        String nameInfo = sharedpreferences.getString(name, "");
                                        estudianteSesion = ws.invocarDatoEstudiante(Integer.parseInt(nameInfo), "consularEstudianteUis");
                                        if(estudianteSesion.getEmailInstitucional() == null){
                                            String emailInst = ws.consultarEmailInstitucional(estudianteSesion.getCodigoEstudiante(), "getEmailInstitucional");
                                            if(emailInst != null)
                                                estudianteSesion.setEmailInstitucional(emailInst);
                                        }
                                    }

                                    // Loaded whether or not a session is saved; the label_ok
                                    // branch passes this list on or keeps it for a later form
                                    // login.
                                    modulosActivos = ws.invocarModulosActivos(aplicativo.getCodigo().toString(), version.getCodigo().toString(), "getModulosActivos");
                                    resultado = context.getResources().getString(R.string.label_ok);
                                } else {
                                    int idVersion = version.getCodigo();
                                    noVersion = idVersion;
                                    resultado = context.getResources().getString(R.string.label_actualizar_version) + " V" + idVersion + ".";
                                }
                            }else if (version == null) {
                                resultado = context.getResources().getString(R.string.label_administrador);
                            } else if (version != null && 16 == version.getCodigo()) {
                                if (sharedpreferences.contains(name)) {
                                    String nameInfo = sharedpreferences.getString(name, "");
                                    estudianteSesion = ws.invocarDatoEstudiante(Integer.parseInt(nameInfo), "consularEstudianteUis");
                                    if(estudianteSesion.getEmailInstitucional() == null){
                                        String emailInst = ws.consultarEmailInstitucional(estudianteSesion.getCodigoEstudiante(), "getEmailInstitucional");
                                        if(emailInst != null)
                                            estudianteSesion.setEmailInstitucional(emailInst);
                                    }
                                }

                                modulosActivos = ws.invocarModulosActivos(aplicativo.getCodigo().toString(), version.getCodigo().toString(), "getModulosActivos");
                                resultado = context.getResources().getString(R.string.label_ok);
                            } else {
                                int idVersion = version.getCodigo();
                                noVersion = idVersion;
                                resultado = context.getResources().getString(R.string.label_actualizar_version) + " V" + idVersion + ".";
                            }
                        }else {
                            resultado = context.getResources().getString(R.string.label_administrador);
                        }
                    }else{
                        resultado = context.getResources().getString(R.string.label_administrador);
                    }
                }catch (Exception e){
                    // Any exception during the startup chain, including a date that fails to
                    // parse, shows the administrator message.
                    resultado = context.getResources().getString(R.string.label_administrador);
                }
            }
            // Remains "" only for an unrecognised mode.
            return resultado;
        }





        @Override
        protected void onPostExecute(String result) {
            // Dismissed before any branch calls finish, so the dialog does not outlive the
            // activity.
            pDialogo.dismiss();

            if (result.equals(context.getResources().getString(R.string.label_msj_logueo_satisfactorio))) {
                loginNotice.setTextColor(context.getResources().getColor(R.color.success_color));
                loginNotice.setText(result);
                // The success text is replaced at once, so what stays visible is label_msj_logueo
                // in the plain color.
                loginNotice.setTextColor(context.getResources().getColor(R.color.plain));
                loginNotice.setText(context.getResources().getString(R.string.label_msj_logueo));
                // 4 is View.INVISIBLE.
                loginProgress.setVisibility((4));
                SharedPreferences.Editor editor = sharedpreferences.edit();

                // Writes both keys; SplashScreenActivity and the label_ok branch look for both
                // before skipping the form. commit writes synchronously before the next screen
                // starts.
                editor.putString(name, LoginActivity.this.usernameStr);
                editor.putString(pass, "");
                editor.commit();

                Intent i = new Intent(context, ModulosActivity.class);
                i.putExtra("ESTUDIANTE", estudianteSesion);
                i.putParcelableArrayListExtra("MODULOS", modulosActivos);
                startActivity(i);
                finish();
            } else if (result.equals(context.getResources().getString(R.string.label_msj_validar_campos)) ||
                    result.equals(context.getResources().getString(R.string.label_msj_validar_usuario)) ||
                    result.equals(context.getResources().getString(R.string.label_msj_validar_contrasena)) ||
                    result.equals(context.getResources().getString(R.string.label_msj_conexion)) ||
                    result.equals(context.getResources().getString(R.string.label_msj_codigo_inactivo)) ||
                    result.equals(context.getResources().getString(R.string.label_msj_sede_diferente)) ||
                    result.equals(context.getResources().getString(R.string.label_msj_fallo_logeo))) {
                // Input, network and credential errors keep the user on the form in the error
                // color, and the button is enabled again for another try.
                loginNotice.setTextColor(context.getResources().getColor(R.color.error_color));
                loginNotice.setText(result);
                loginProgress.setProgress(0);
                btningresar.setEnabled(true);
                loginProgress.setVisibility((4));
            }else if (result.equals(context.getResources().getString(R.string.label_ok))) {
                // Saved session path: estudianteSesion was reloaded in doInBackground, and its
                // code is replaced by the one stored at login.
                if (sharedpreferences.contains(name)) {
                    if (sharedpreferences.contains(pass)) {
                        String nameInfo = sharedpreferences.getString(name, "");
                        estudianteSesion.setCodigoEstudiante(Integer.parseInt(nameInfo));

                        Intent i = new Intent(context, ModulosActivity.class);
                        i.putExtra("ESTUDIANTE", estudianteSesion);
                        i.putParcelableArrayListExtra("MODULOS", modulosActivos);
                        startActivity(i);
                        finish();
                    }

                }else{
                    // First-run path: shows the form and binds the views that later mode-100
                    // results write to.
                    LoginActivity.this.setContentView(R.layout.activity_login);
                    loginNotice = (TextView) findViewById(R.id.login_notice);
                    loginProgress = (ProgressBar) findViewById(R.id.login_progress_bar);
                    btningresar = (Button) findViewById(R.id.btnLogin);
                }

            }else if ( result.equals(context.getResources().getString(R.string.label_no_version_vigente)) ||
                    result.equals(context.getResources().getString(R.string.label_actualizar_version) + " V" + noVersion + ".") ||
                    result.equals(context.getResources().getString(R.string.label_administrador)) ||
                    result.equals(context.getResources().getString(R.string.label_msj_fallo)) ){
                // Version, configuration and generic failures leave the login flow and show their
                // text on a separate screen.
                Intent i = new Intent(context, MensajesActivity.class);
                i.putExtra("MENSAJE", result);
                startActivity(i);
                finish();
            }
        }
    }



}
