/*
 * Shows the modules menu for a logged-in student and, when a module button is tapped, runs that
 * module's web-service checks off the UI thread before opening the module's screen. onCreate reads
 * the student and the allowed module list from the launching intent and enables only the buttons
 * whose module name matches. Each button handler starts validacionesWS with a module code (100,
 * 200, 400 or 500); doInBackground fills task fields and the activity fields modulo and pws, and
 * onPostExecute uses them to pick the next activity and its extras or to show an error popup.
 * Apoyo Académico first asks for a role, stored in rol, before the task starts.
 */
package co.edu.quasato.generales;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.apoyoAcademico.ApoyoAcademicoActivity;
import co.edu.quasato.apoyoAcademico.ApoyoAcademicoTutorActivity;
import co.edu.quasato.beneficios.BeneficiosActivity;
import co.edu.quasato.citasMedicas.CitasMedicasActivity;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.BeneficioRevalidacionWS;
import co.edu.quasato.clasesWS.BeneficioWS;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.ConstantesVista;
import co.edu.quasato.clasesWS.EspecialidadWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.InscripcionComedoresWS;
import co.edu.quasato.clasesWS.ParametrosWS;
import co.edu.quasato.clasesWS.ProgramaApoyoWS;
import co.edu.quasato.clasesWS.RequisitoExigidoWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.comedores.MenuComedoresActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Modules hub screen; its fields are written by onCreate, the dialog buttons and the background
 * task, and read back when the task finishes.
 */
public class ModulosActivity extends AppCompatActivity{
    /**
     * Unparcelled from the ESTUDIANTE extra and passed on to every module screen; the button
     * handlers check it for null before starting any work.
     */
    private EstudianteUisWs estudianteSesion;
    private Context context;
    private ProgressDialog pDialogo;
    /**
     * Written by validarEstudiante on the background thread and read in onPostExecute for module
     * 100, so it holds the parameters of the last check that ran.
     */
    private ParametrosWS pws;
    /**
     * Module code passed to execute(); set in doInBackground and read again in onPostExecute to
     * choose which screen to open.
     */
    private Integer modulo;
    /**
     * Set to the current instance in every onCreate, so it always refers to the most recently
     * created ModulosActivity.
     */
    public static  ModulosActivity   fa;
    /**
     * Modules this student may use, as sent by the launching screen; a null list leaves every
     * button as the layout defines it.
     */
    private ArrayList<CodigosUbicacionWS> modulos;
    /**
     * Set to 401 or 402 by the role dialog just before module 400 runs; the 400 path reads it both
     * in the background and when routing.
     */
    private Integer rol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modulos);
        TextView estudiante;


        context = this;
        fa = this;
        estudiante = (TextView) findViewById(R.id.estudiante);

        // getExtras() is used without a null check and estudianteSesion is read a few lines below,
        // so the starting intent must carry both MODULOS and ESTUDIANTE.
        Bundle bundle = getIntent().getExtras();
        modulos = bundle.getParcelableArrayList("MODULOS");
        estudianteSesion = bundle.getParcelable("ESTUDIANTE");

        //Colocar nombre del estudiante
        estudiante.setText(estudianteSesion.getCodigoEstudiante() + " - " + estudianteSesion.getNombreCompleto());

        Button btnCitas = (Button)findViewById(R.id.btnCitas);
        Button btnBeneficios = (Button)findViewById(R.id.btnBeneficios);
        Button btnComedores = (Button)findViewById(R.id.btnComedores);
        Button btnApoyo = (Button)findViewById(R.id.btnApoyo);

        // Enables and restyles a button only when a module name matches exactly, for example
        // "COMEDORES"; names that match none of the four strings are ignored.
        if (modulos != null) {

            // This loop variable shadows the modulo field, so the field is not changed here.
            for (CodigosUbicacionWS modulo : modulos) {

                if (modulo.getNombre().equals("CITAS MEDICAS")) {
                    btnCitas.setEnabled(true);
                    btnCitas.setBackgroundResource(R.drawable.btn_modulo);
                    btnCitas.setTextColor(getResources().getColor(R.color.action_bar_color));

                } else if (modulo.getNombre().equals("BENEFICIOS")) {
                    btnBeneficios.setEnabled(true);
                    btnBeneficios.setBackgroundResource(R.drawable.btn_modulo);
                    btnBeneficios.setTextColor(getResources().getColor(R.color.action_bar_color));
                } else if (modulo.getNombre().equals("COMEDORES")) {
                    btnComedores.setEnabled(true);
                    btnComedores.setBackgroundResource(R.drawable.btn_modulo);
                    btnComedores.setTextColor(getResources().getColor(R.color.action_bar_color));
                } else if (modulo.getNombre().equals("APOYO ACADEMICO")) {
                    btnApoyo.setEnabled(true);
                    btnApoyo.setBackgroundResource(R.drawable.btn_modulo);
                    btnApoyo.setTextColor(getResources().getColor(R.color.action_bar_color));
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.modulos, menu);
        // Returning the super result keeps default menu handling; the only item handled here is
        // salir.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Logout is never done at once; it always goes through the confirmation dialog.
        if(id == R.id.salir){
            popupConfirmar();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }



    /**
     * Lets the user pick the Apoyo Académico role; both role buttons run the same module 400 task
     * and differ only in the rol value they set first.
     */
    private void popupRol() {
        final Dialog popDialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vista = inflater.inflate(R.layout.popup_rol_apoyo, (ViewGroup) findViewById(R.id.layout_rol));

        popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popDialog.setContentView(vista);

        Button btnTutor = (Button)vista.findViewById(R.id.btn_tutor);
        Button btnBeneficiario = (Button)vista.findViewById(R.id.btn_beneficiario);
        Button btnRegresar = (Button)vista.findViewById(R.id.btn_regresar);

        btnTutor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDialog.dismiss();
                // rol must be set before execute(), because doInBackground reads it to choose the
                // service method and the target screen.
                rol = ConstantesVista.ROL_TUTOR;
                new validacionesWS().execute(ConstantesVista.MODULO_APOYO);
            }
        });

        btnBeneficiario.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDialog.dismiss();
                rol = ConstantesVista.ROL_BENEFICIARIO;
                new validacionesWS().execute(ConstantesVista.MODULO_APOYO);
            }
        });

        btnRegresar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back just closes the dialog with rol unchanged and no task started.
                popDialog.cancel();
            }
        });

        popDialog.show();
    }

    /**
     * Asks before logging out; only the OK button clears the session.
     */
    private void popupConfirmar(){
        final Dialog popDialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vista = inflater.inflate(R.layout.popop_ok_cancel, (ViewGroup) findViewById(R.id.layout_ok_cancel));

        popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popDialog.setContentView(vista);

        TextView txtMensaje = (TextView)vista.findViewById(R.id.txt_msj);
        Button btnOk = (Button)vista.findViewById(R.id.btn_ok);
        Button btnCancelar = (Button)vista.findViewById(R.id.btn_cancelar);

        btnOk.setText(context.getResources().getString(R.string.label_aceptar));
        txtMensaje.setText(context.getResources().getString(R.string.label_msj_confirmacion_cerrar));

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDialog.dismiss();
                // Clears everything in the MyPrefs preferences; commit() writes synchronously, so
                // the data is gone before the login screen starts.
                SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.commit();
                Intent i = new Intent().setClass(ModulosActivity.this,LoginActivity.class);
                startActivity(i);
                // finish() takes this screen off the back stack, so Back from the login screen
                // does not return here.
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

    /**
     * Shows a one-button message dialog with the given text; used for validation and connection
     * failures.
     */
    public void popup(String mensaje){
        final Dialog popDialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vista = inflater.inflate(R.layout.popup_ok, (ViewGroup) findViewById(R.id.layout_ok));

        popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popDialog.setContentView(vista);

        TextView txtMensaje = (TextView)vista.findViewById(R.id.txt_msj);
        Button btnYes = (Button)vista.findViewById(R.id.btn_yes);

        txtMensaje.setText(mensaje);

        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDialog.dismiss();
            }
        });

        popDialog.show();
    }

    /**
     * Button handler for Citas Médicas; runs module 100, the only path that also checks the
     * schedule, health payment, debts and suspensions.
     */
    public void validarEstudianteCitas(View v){
        if(estudianteSesion != null ){
            new validacionesWS().execute(ConstantesVista.MODULO_CITAS);
        }else{
            popup("Fallo la validación");
        }
    }

    public void validarEstudianteBeneficio(View v){
        if(estudianteSesion != null ){
            new validacionesWS().execute(ConstantesVista.MODULO_BENEFICIOS);
        }else{
            popup("Fallo la validación");
        }
    }

    /**
     * Apoyo Académico does not start the task directly; the role dialog starts it once a role is
     * chosen.
     */
    public void validarEstudianteApoyo(View v){
        if(estudianteSesion != null ){
            popupRol();
        }else{
            popup("Fallo la validación");
        }
    }

    /**
     * Button handler for Comedores; runs module 500.
     */
    public void validarEstudianteComedores(View v){
        if(estudianteSesion != null ){
            new validacionesWS().execute(ConstantesVista.MODULO_COMEDORES);
        }else{
            popup("Fallo la validación");
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null network
     * means offline.
     */
    public boolean isNetworkAvailable(){
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    //0 -> Error en la validación
    //1 -> Sin Conexión a Internet
    //2 -> Sin Respuesta WebService
    //3 -> Fuera rango horario
    //4 -> Datos recibidos
    private class validacionesWS extends AsyncTask<Integer,Integer,Integer> {

        /**
         * Background task shared by all module buttons; its fields carry data from doInBackground
         * to onPostExecute, and each field is filled only by the module that uses it.
         */
        private AnoSemestreAcademicoWS anoSemestre;
        private TipoUsuarioWS tipoUsuario;
        private InscripcionComedoresWS inscripcion;
        private boolean isIncrito;

        private ArrayList<EspecialidadWS> especilidades;
        private ArrayList<BeneficioWS> beneficios;
        private ArrayList<ProgramaApoyoWS> programas;
        private boolean isPagoSalud;
        private boolean isDeuda;
        private ArrayList<Integer> codEspSuspendidas;
        /**
         * Dash-joined suspended codes sent to the specialties service, built by validarEstudiante.
         */
        private String codigosSuspendidos;



        /**
         * Runs the common checks for medical appointments and returns one of the status codes
         * listed above the class; any exception from the services gives 0.
         */
        private Integer validarEstudiante(){
            int result=0;
            ConexionWS cws = new ConexionWS();
            try {
                // Loads the campus parameters into the activity field pws; a null reply means the
                // service did not answer and gives result 2.
                pws = cws.invocarParametro(estudianteSesion.getCodigoSede(),"consultarParametro");

                if (pws != null) {
                    // The request window comes from pws; outside it the result is 3 and none of
                    // the student checks below are called.
                    if (cws.invocarIsHorario(pws.getHoraInicioSolicitudWeb(), pws.getHoraFinSolicitudWeb(), "validarHorario")) {
                        // Reset on each call so codes from an earlier run are not appended twice.
                        codigosSuspendidos = "";


                        // Both flags are kept in task fields and later sent to the specialties
                        // service and to CitasMedicasActivity.
                        isPagoSalud = cws.invocarPagoSalud(estudianteSesion.getCodigoEstudiante(), pws.getAnoPregrado(), pws.getSemestrePregrado(), pws.getAnoPostgrado(), pws.getSemestrePostgrado(), "validarPagoDerechoSalud");
                        isDeuda = cws.invocarDeudas(estudianteSesion.getCodigoEstudiante(), pws.getFondoMulta(), "validarDeudas");

                        codEspSuspendidas = cws.invocarCodigosSuspendidos(estudianteSesion.getCodigoEstudiante(), estudianteSesion.getCodigoSede(), "consultarSuspenciones");

                        // Builds a dash-terminated list, for example codes 3 and 7 give "3-7-"; a
                        // null or empty reply leaves the empty string.
                        if (codEspSuspendidas != null) {
                            for (Integer codigo : codEspSuspendidas) {
                                codigosSuspendidos += codigo.toString() + "-";
                            }
                        }
                        // 4 means all checks ran, whatever the flag values are; the flags
                        // themselves are left for the next screen.
                        result = 4;
                    } else {
                        result = 3;
                    }
                } else {
                    result = 2;
                }
            }catch(Exception e){
                e.printStackTrace();
                result = 0;
            }
            return result;
        }

        @Override
        protected void onPreExecute(){
            // The custom layout is set after show(), so it takes the place of the content the
            // dialog builds when first shown.
            pDialogo = new ProgressDialog(context);
            pDialogo.show();
            pDialogo.setContentView(R.layout.custom_progressdialog);
            // Not cancelable, so the user cannot leave the dialog while the task runs;
            // onPostExecute always dismisses it.
            pDialogo.setCancelable(false);
        }

        @Override
        protected Integer doInBackground(Integer... parms) {
            int result = 0;
            ConexionWS cws = new ConexionWS();
            // Only the first parameter is used; the activity field is set here so onPostExecute
            // can route on it.
            modulo = parms[0];
            // With no connection the result is 1 and no service is called; onPostExecute shows the
            // connection-failure message for it.
            if(!isNetworkAvailable()){
                result = 1;
            }else{
                if(modulo == ConstantesVista.MODULO_CITAS){
                    result = validarEstudiante();
                    // Specialties are loaded only when the common checks returned 4; a 3 goes
                    // straight to the appointments screen without them.
                    if(result == 4){
                        try{
                            //Servicio para cargar las Especialidades
                            especilidades = new ArrayList<>();
                            EspecialidadWS espe = new EspecialidadWS();
                            espe.setCodigo(-1);
                            espe.setNombre(context.getResources().getString(R.string.label_seleccione));
                            // The first entry is a placeholder with code -1 and the
                            // label_seleccione text, so the list is never empty even when the
                            // service returns nothing.
                            especilidades.add(0, espe);

                            // The health, debt and suspension results are passed to the service,
                            // so the specialties offered depend on them.
                            ArrayList<EspecialidadWS> listaE = cws.invocarEspecialidades(estudianteSesion.getCodigoSede(), isPagoSalud, isDeuda, codigosSuspendidos, estudianteSesion.getCodigoEstudiante(), "consultarEspecialidades");

                            if (listaE != null) {
                                especilidades.addAll(listaE);
                            }

                        }catch(Exception e){
                            e.printStackTrace();
                            // A failure while loading specialties is reported as 2, the no-reply
                            // code, even though the common checks succeeded.
                            result = 2;
                        }
                    }
                }else if(modulo ==  ConstantesVista.MODULO_BENEFICIOS){
                    try{

                        //Servicio para cargar los Beneficios
                        beneficios = new ArrayList<>();
                        BeneficioWS beneficio = new BeneficioWS();
                        beneficio.setCodigoBenf(-1);
                        beneficio.setNombreBenf(context.getResources().getString(R.string.label_seleccione));
                        beneficios.add(0, beneficio);

                        // Module 200 does no schedule check; it builds the placeholder plus every
                        // benefit and then drops those whose required conditions the student does
                        // not meet.
                        ArrayList<BeneficioWS> lista = cws.invocarBeneficios("consultarBeneficios");

                        if (lista != null) {
                            beneficios.addAll(lista);
                            // Iterates over lista, not beneficios, so removing from beneficios
                            // inside the loop does not disturb the iteration.
                            for (BeneficioWS beneficioLista : lista) {
                                List<RequisitoExigidoWS> requesitoExigidoWS = cws.invocarRequesitosExig(beneficioLista.getCodigoBenf(), "consultaRequisitosExig");
                                if (requesitoExigidoWS != null) {
                                    for (RequisitoExigidoWS requisito : requesitoExigidoWS) {

                                        // A male-only requisite drops the benefit unless the
                                        // student's gender is "M" (case ignored) and stops
                                        // checking further requisites for it.
                                        if(requisito.getNombreTabla().equals("GnrDatoPersonalEstudiante") && requisito.getNombreAtributo().equals("generoMasculino")){

                                            if(!estudianteSesion.getGenero().equalsIgnoreCase("M")){
                                                beneficios.remove(beneficioLista);
                                                break;
                                            }

                                        }else if(requisito.getNombreTabla().equals("GnrDatoPersonalEstudiante") && requisito.getNombreAtributo().equals("generoFemenino")){
                                            if(!estudianteSesion.getGenero().equalsIgnoreCase("F")){
                                                beneficios.remove(beneficioLista);
                                                break;
                                            }

                                        }else if(requisito.getNombreTabla().equals("beneficiario")){
                                            // Both sides are formatted with two decimals before
                                            // comparing, for example a required value of "1"
                                            // becomes "1.00" and a holder gets "1.00", a
                                            // non-holder "0.00".
                                            DecimalFormat formatter = new DecimalFormat("#0.00");
                                            Integer anio = cws.invocarValorParametro("Anio", "valorParameto");
                                            Integer periodo = cws.invocarValorParametro("Periodo", "valorParameto");
                                            boolean isBeneficiario = false;
                                            Integer anioBenf = null;
                                            Integer periodoBenf = null;

                                            List<BeneficioRevalidacionWS> codigosBenfRevalida = cws.invocarCodigosBenfRevalidado(beneficioLista.getCodigoBenf(), "codigosBeneficiosRevalidacion");

                                            // When the benefit has revalidation codes, the student
                                            // counts as a holder if they held the benefit itself,
                                            // the revalidation entry's benefit or its revalidated
                                            // code.
                                            if(codigosBenfRevalida != null && codigosBenfRevalida.size() > 0){
                                                for (BeneficioRevalidacionWS benfreva : codigosBenfRevalida) {

                                                    // Previous period: periodo 2 of year N maps to
                                                    // periodo 1 of year N; periodo 1 maps to periodo 2
                                                    // of year N-1. Any other periodo leaves both values
                                                    // null.
                                                    if(periodo == 2){
                                                        periodoBenf = periodo -1;
                                                        anioBenf = anio;
                                                    }else if(periodo == 1){
                                                        periodoBenf = 2;
                                                        anioBenf = anio - 1;
                                                    }

                                                    isBeneficiario = cws.invocarExisteBenf(beneficioLista.getCodigoBenf(), anioBenf, periodoBenf, estudianteSesion.getCodigoEstudiante(), "isBeneficiario");

                                                    boolean isBenfRev = cws.invocarExisteBenf(benfreva.getCodigoBenf(), anioBenf, periodoBenf, estudianteSesion.getCodigoEstudiante(), "isBeneficiario");

                                                    boolean isBenfRevCod = cws.invocarExisteBenf(benfreva.getCodigoBenfRevalida(), anioBenf, periodoBenf, estudianteSesion.getCodigoEstudiante(), "isBeneficiario");

                                                    // Any one of the three holder checks is enough to
                                                    // set the student's value to 1.
                                                    if (isBeneficiario || isBenfRev || isBenfRevCod) {
                                                        requisito.setValorEstudiante(formatter.format(Double.parseDouble("1")));
                                                        requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
                                                    } else {
                                                        requisito.setValorEstudiante(formatter.format(Double.parseDouble("0")));
                                                        requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
                                                    }

                                                    // With Mínimo "1.00", a non-holder's "0.00" compares
                                                    // lower and the benefit is removed, while a holder's
                                                    // "1.00" compares equal and keeps it.
                                                    if(requisito.getIndicativo().equals("Mínimo") && requisito.getValorEstudiante().compareTo(requisito.getValor()) < 0){
                                                        beneficios.remove(beneficioLista);
                                                    }

                                                    if(requisito.getIndicativo().equals("Máximo") && requisito.getValorEstudiante().compareTo(requisito.getValor()) > 0){
                                                        beneficios.remove(beneficioLista);
                                                    }
                                                    // Solo se evalúa la primera revalidación
                                                    break;
                                                }
                                            }else {
                                                // Same previous-period mapping as above, but it
                                                // updates anio in place; an unknown periodo sets
                                                // anio to null and leaves periodoBenf null.
                                                if (periodo == 2) {
                                                    periodoBenf = periodo - 1;
                                                } else if (periodo == 1) {
                                                    anio = anio - 1;
                                                    periodoBenf = 2;
                                                } else {
                                                    anio = null;
                                                }


                                                // Without revalidation codes only the benefit itself
                                                // is checked for the previous period.
                                                isBeneficiario = cws.invocarExisteBenf(beneficioLista.getCodigoBenf(), anio, periodoBenf, estudianteSesion.getCodigoEstudiante(), "isBeneficiario");

                                                if (isBeneficiario) {
                                                    requisito.setValorEstudiante(formatter.format(Double.parseDouble("1")));
                                                    requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
                                                } else {
                                                    requisito.setValorEstudiante(formatter.format(Double.parseDouble("0")));
                                                    requisito.setValor(formatter.format(Double.parseDouble(requisito.getValor())));
                                                }

                                                if(requisito.getIndicativo().equals("Mínimo") && requisito.getValorEstudiante().compareTo(requisito.getValor()) < 0){
                                                    beneficios.remove(beneficioLista);
                                                }

                                                if(requisito.getIndicativo().equals("Máximo") && requisito.getValorEstudiante().compareTo(requisito.getValor()) > 0){
                                                    beneficios.remove(beneficioLista);
                                                }

                                                // Ends the requisite loop for this benefit, so
                                                // requisites after the first beneficiario one are
                                                // not evaluated.
                                                break;
                                            }
                                        }

                                    }
                                }
                            }
                        }
                        // 4 is set after filtering, so the list may hold only the placeholder; any
                        // exception from the services gives 2 instead.
                        result = 4;

                    }catch(Exception e){
                        e.printStackTrace();
                        result = 2;
                    }
                }else if(modulo ==  ConstantesVista.MODULO_APOYO){
                    try{
                        programas = new ArrayList<>();
                        ArrayList<ProgramaApoyoWS> listaPrograma;
                        // Role 401 uses consultarParametros and every other rol uses
                        // consultarParametrosTutor; the same sede, rol and student code are sent
                        // either way.
                        if(rol == ConstantesVista.ROL_BENEFICIARIO) {
                            listaPrograma = cws.invocarProgramasApoyo(estudianteSesion.getCodigoSede(), rol, estudianteSesion.getCodigoEstudiante(), "consultarParametros");
                        }else{
                            listaPrograma = cws.invocarProgramasApoyo(estudianteSesion.getCodigoSede(), rol, estudianteSesion.getCodigoEstudiante(), "consultarParametrosTutor");
                        }
                        if (listaPrograma != null) {
                            programas.addAll(listaPrograma);
                        }
                        result = 4;
                    }catch (Exception e){
                        e.printStackTrace();
                        result = 2;
                    }

                }else if(modulo == ConstantesVista.MODULO_COMEDORES){
                    try{
                        // Reset first, so it stays false when the year or user-type lookup returns
                        // null.
                        isIncrito =  false;
                        anoSemestre = cws.invocarAnoSemestre("consultarAnoSemestre");
                        if (anoSemestre != null) {
                            // The user type is looked up only once a year and period are known,
                            // and enrolment is checked only for a known user type.
                            tipoUsuario = cws.invocarTipoUsuario(estudianteSesion.getCodigoEstudiante(),estudianteSesion.getCodigoPrograma(),estudianteSesion.getCodigoSede(),anoSemestre.getAno(),anoSemestre.getPeriodo(),"tipoUsuarioEst");
                            if (tipoUsuario != null){
                                isIncrito = cws.isInscripcion(12,estudianteSesion.getCodigoEstudiante(),anoSemestre.getAno(),anoSemestre.getPeriodo(),"isInscripcion");
                            }
                        }
                        // Result 4 is returned even when the lookups returned null; the comedores
                        // screen then gets isIncrito false.
                        result = 4;
                    }catch (Exception e){
                        e.printStackTrace();
                        result = 2;
                    }

                }
            }

            return result;

        }

        @Override
        protected void onPostExecute(Integer resultado){
            // Closes the progress dialog before routing, whatever the result.
            pDialogo.dismiss();
            // modulo was set by doInBackground of this task; each branch checks the result code
            // against the list above the class.
            if (modulo == ConstantesVista.MODULO_CITAS) {
                if (resultado.equals(4)) {
                    Intent i = new Intent(context, CitasMedicasActivity.class);
                    i.putExtra("VALIDACION", resultado);
                    i.putExtra("IS_PAGO", isPagoSalud);
                    i.putExtra("IS_DEUDA", isDeuda);
                    i.putExtra("ESTUDIANTE", estudianteSesion);
                    i.putExtra("PARAMETRO", pws);
                    i.putParcelableArrayListExtra("ESPECILIDADES", especilidades);
                    startActivity(i);
                } else if (resultado.equals(3)) {
                    Intent i = new Intent(context, CitasMedicasActivity.class);
                    i.putExtra("VALIDACION", resultado);
                    i.putExtra("ESTUDIANTE", estudianteSesion);
                    i.putExtra("PARAMETRO", pws);
                    startActivity(i);
                } else if (resultado.equals(1) || resultado.equals(2)) {
                    popup(context.getResources().getString(R.string.label_msj_fallo_cox));
                } else if (resultado.equals(0)) {
                    popup("Fallo la validación");
                }
            } else
            if(modulo == ConstantesVista.MODULO_BENEFICIOS){
                if(resultado.equals(4)){
                    Intent i = new Intent(context, BeneficiosActivity.class);
                    i.putExtra("ESTUDIANTE", estudianteSesion);
                    i.putParcelableArrayListExtra("BENEFICIOS", beneficios);
                    startActivity(i);
                }else if(resultado.equals(1) || resultado.equals(2)){
                    popup(context.getResources().getString(R.string.label_msj_fallo_cox));
                }
            }else if(modulo == ConstantesVista.MODULO_APOYO){
                if(resultado.equals(4)){
                   // The role chosen in popupRol picks the screen; both receive the same student
                   // and program list.
                   if(rol==ConstantesVista.ROL_BENEFICIARIO){
                       Intent i = new Intent(context, ApoyoAcademicoActivity.class);
                       i.putExtra("ESTUDIANTE", estudianteSesion);
                       i.putParcelableArrayListExtra("PROGRAMAS", programas);
                       startActivity(i);
                   }else if(rol==ConstantesVista.ROL_TUTOR){
                       Intent i = new Intent(context, ApoyoAcademicoTutorActivity.class);
                       i.putExtra("ESTUDIANTE", estudianteSesion);
                       i.putParcelableArrayListExtra("PROGRAMAS", programas);
                       startActivity(i);
                   }

                }else if(resultado.equals(1) || resultado.equals(2)){
                    popup(context.getResources().getString(R.string.label_msj_fallo_cox));
                }
            }
            else if(modulo == ConstantesVista.MODULO_COMEDORES){
                // Comedores passes the enrolment flag and the student; the year and user type
                // found in the background stay in the task.
                if(resultado.equals(4)){
                    Intent i = new Intent(context, MenuComedoresActivity.class);
                    i.putExtra("IsINSCRITO", isIncrito);
                    i.putExtra("ESTUDIANTE", estudianteSesion);
                    startActivity(i);
                }else if(resultado.equals(1) || resultado.equals(2)){
                    popup(context.getResources().getString(R.string.label_msj_fallo_cox));
                }
            }

        }
    }

}
