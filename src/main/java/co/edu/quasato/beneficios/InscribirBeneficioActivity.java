/*
 * Lets a student pick a benefit and a priority, then runs a chain of web service checks off the UI
 * thread before moving on to the next form. The View handler consultarRequisitosBeneficio starts
 * the Consultas task. Its background step runs validacionesRequisitos, which writes its outcome
 * into fields shared with the UI thread: msjValidacion, transaccionExitosa, requisitosNoCumplidos,
 * datosInscrito, ano and periodo. onPostExecute then reads those fields to show an error or to
 * swap the view inside RegistroBeneficioActivity.group. consultarInformacionRequisito compares
 * each required condition with the student's data and collects the unmet ones. A broadcast
 * receiver registered in onCreate and removed in onDestroy resets the form when a message arrives.
 */
package co.edu.quasato.beneficios;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import co.edu.quasato.R;
import co.edu.quasato.clasesWS.BeneficioRevalidacionWS;
import co.edu.quasato.clasesWS.BeneficioWS;
import co.edu.quasato.clasesWS.DatosIncritoWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.InscritoWS;
import co.edu.quasato.clasesWS.PeriodoInscripcionWS;
import co.edu.quasato.clasesWS.RequisitoExigidoWS;
import co.edu.quasato.generales.ConexionWS;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own spinner so that the benefit being validated is kept in benfSel between
 * selection and validation.
 */
public class InscribirBeneficioActivity extends Activity implements AdapterView.OnItemSelectedListener {

    private Context context;
    private Spinner sp_beneficio;
    private ArrayAdapter<BeneficioWS> adapterB;
    private TextView msjvalidacion;
    private EditText prioridad;
    private ArrayList<BeneficioWS> beneficios;
    private EstudianteUisWs estudianteSesion;
    /**
     * Academic data filled by invocarDatosAcademicoEst; consultarInformacionRequisito reads index
     * 0 as accumulated approved credits and index 1 as the weighted average.
     */
    private List<Object> datos;
    private DatosIncritoWS datosInscrito;
    /**
     * Read from the parameter service on every validation, reused by the requirement checks and
     * passed as extras to the next screen.
     */
    private Integer ano, periodo;
    /**
     * Last non-placeholder item chosen; selecting the placeholder again does not clear it.
     */
    private BeneficioWS benfSel;
    /**
     * Error text written by the background validation and shown by onPostExecute only when
     * transaccionExitosa is false.
     */
    private String msjValidacion;
    private ProgressDialog pDialogo;
    /**
     * Rebuilt by each validation that passes the priority check. onPostExecute reads it only after
     * transaccionExitosa is true, and that flag is set just before the list is created; an
     * exception in between ends as code 2 instead.
     */
    private ArrayList<RequisitoExigidoWS> requisitosNoCumplidos;
    /**
     * Written on the background thread and read in onPostExecute. Every failure path in
     * validacionesRequisitos clears it.
     */
    private boolean transaccionExitosa;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inscribir_beneficio);
        context = this;
        // Both extras, "ESTUDIANTE" and "BENEFICIOS", must be present; the benefits list goes
        // straight into the spinner adapter. Resets elsewhere select position 0.
        Bundle bundle = getIntent().getExtras();
        estudianteSesion = bundle.getParcelable("ESTUDIANTE");
        beneficios = bundle.getParcelableArrayList("BENEFICIOS");

        TextView nombre = (TextView) findViewById(R.id.estudiante);
        sp_beneficio = (Spinner) findViewById(R.id.sp_beneficio);
        prioridad = (EditText) findViewById(R.id.prioridad);
        msjvalidacion = (TextView) findViewById(R.id.msj_validacion);
        msjvalidacion.setGravity(Gravity.CENTER);
        msjvalidacion.setPadding(5, 5, 5, 5);
        nombre.setText(estudianteSesion.getCodigoEstudiante() + " - " + estudianteSesion.getNombreCompleto());

        // Each BeneficioWS is shown by its toString, which is also the text compared with
        // label_seleccione to detect the placeholder.
        adapterB = new ArrayAdapter<BeneficioWS>(this,
                android.R.layout.simple_spinner_item, beneficios);
        adapterB.setDropDownViewResource(android.R.layout.
                simple_spinner_dropdown_item);
        sp_beneficio.setAdapter(adapterB);
        sp_beneficio.setOnItemSelectedListener(this);

        IntentFilter intentFilter = new IntentFilter("LANZAR_MSJ");
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(LanzarMiHilo, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(LanzarMiHilo, intentFilter);
        }
    }

    /**
     * Handles the "LANZAR_MSJ" broadcast and forwards its "MOSTRAR" extra to setMensajeValidacion.
     */
    BroadcastReceiver LanzarMiHilo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String msj = arg1.getStringExtra("MOSTRAR");
            setMensajeValidacion(msj);

        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after this activity is gone.
        unregisterReceiver(LanzarMiHilo);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is routed through the group's own back navigation and consumed, so the key
            // never finishes this activity directly.
            RegistroBeneficioActivity.group.back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only "S" shows the success banner. Any other message skips the banner but still resets the
     * spinner and the priority field below.
     */
    public void setMensajeValidacion(String msj) {
        if(msj.equals("S")) {
            msjvalidacion.setTextColor(context.getResources().getColor(R.color.success_color));
            msjvalidacion.setBackgroundResource(R.color.bgr_exito);
            msjvalidacion.setText(String.format(context.getResources().getString(R.string.label_msj_exito_beneficio)));
        }
        sp_beneficio.setSelection(0);
        prioridad.setText("");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Picking the placeholder does nothing, so benfSel keeps the previous choice; validation
        // still stops because it checks the spinner text first.
        if (!sp_beneficio.getSelectedItem().toString().equals(context.getResources().getString(R.string.label_seleccione))) {
            benfSel = (BeneficioWS) parent.getItemAtPosition(position);

            // The banner is cleared only while it shows the success text, so an error message
            // stays visible until the next validation.
            if(msjvalidacion.getText().toString().equals(context.getResources().getString(R.string.label_msj_exito_beneficio))){
                msjvalidacion.setText("");
                msjvalidacion.setBackgroundResource(getResources().getColor(android.R.color.transparent));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Starts the task with action 4, the only code doInBackground acts on.
     */
    public void consultarRequisitosBeneficio(View v) {
        Consultas mihilo = new Consultas();
        mihilo.execute(4);
    }

    /**
     * Runs on the background thread and stops at the first failing check, in this order: a benefit
     * is chosen, a priority is typed, the year and period are obtained, the inscription window has
     * both dates and includes the current date, the student does not already hold the benefit in
     * that year and period, and the priority is not taken by another inscription. Only then are
     * the requirements evaluated and the inscription data loaded. Each failure sets msjValidacion
     * and clears transaccionExitosa.
     */
    private void validacionesRequisitos() throws Exception {
        if (String.valueOf(sp_beneficio.getSelectedItem()).equals(context.getResources().getString(R.string.label_seleccione))) {
            msjValidacion = String.format(context.getResources().getString(R.string.label_msj_beneficio));
            transaccionExitosa = false;
        } else {
            // Only empty text is rejected here. The text is parsed as an int only inside the
            // duplicate-priority loop, which runs when the student has inscriptions; there,
            // non-numeric text throws and ends as code 2.
            if (prioridad.getText().toString().equals("")) {
                msjValidacion = String.format(context.getResources().getString(R.string.label_msj_prioridad));
                transaccionExitosa = false;
            } else {
                ConexionWS ws = new ConexionWS();
                ano = ws.invocarValorParametro("Anio", "valorParameto");
                periodo = ws.invocarValorParametro("Periodo", "valorParameto");
                // If year or period comes back null, the connection-failure message is set and the
                // flag is cleared.
                if (ano != null && periodo != null) {
                    PeriodoInscripcionWS fechaPeriodo = ws.invocarPeriodoInsp(benfSel.getCodigoBenf(), ano, periodo, "consultarPeriodoIns");
                    // A window that lacks a start or end date counts as having no window
                    // (label_msj_NO_fecha).
                    if (fechaPeriodo != null && fechaPeriodo.getFechaInicio() != null && fechaPeriodo.getFechaFinal() != null) {
                        // The service decides whether the current date falls inside the window. On
                        // false, the out-of-range message names the benefit, and onPostExecute
                        // recognizes that message to reset the form.
                        boolean verificarFecha = ws.invocarValidarFecha(fechaPeriodo.getFechaInicio(), fechaPeriodo.getFechaFinal(), "validarFecha");
                        if (verificarFecha) {
                            boolean existeBenf = ws.invocarExisteBenf(benfSel.getCodigoBenf(), ano, periodo, estudianteSesion.getCodigoEstudiante(), "existeBeneficioEst");
                            if (!existeBenf) {
                                List<InscritoWS> listInscritos = ws.invocarBeneficiosInscritos(ano, periodo, estudianteSesion.getCodigoEstudiante(), "consultarInscritos");
                                boolean benfs = true;
                                // Example: existing inscriptions with priorities 1 and 2 and a
                                // typed 2 make benfs false, which gives
                                // label_msj_existe_prioridad. A null or empty list accepts any
                                // priority.
                                if(listInscritos!=null && listInscritos.size()>0) {
                                    for (InscritoWS i : listInscritos) {
                                        if(i.getPrioridad()==Integer.parseInt(prioridad.getText().toString())) {
                                            benfs= false;
                                            break;
                                        }
                                    }
                                }
                                if (benfs) {
                                    // The flag is set before the requirement queries; a later
                                    // exception is reported as code 2, and unmet requirements are
                                    // collected separately in requisitosNoCumplidos.
                                    transaccionExitosa = true;
                                    List<RequisitoExigidoWS> listRequisitos = ws.invocarRequesitosExig(benfSel.getCodigoBenf(), "consultaRequisitosExig");
                                    // A fresh list on every run, so requirements from an
                                    // earlier benefit never carry over. A null list is the
                                    // service's empty answer: the benefit has no requirements.
                                    requisitosNoCumplidos = new ArrayList<RequisitoExigidoWS>();
                                    if (listRequisitos != null) {
                                        // Fetched once, only when requirements exist, and shared
                                        // by every consultarInformacionRequisito call for this
                                        // run.
                                        datos = ws.invocarDatosAcademicoEst(estudianteSesion.getCodigoEstudiante(), estudianteSesion.getCodigoPrograma(), "consultarDatosAcademicoEst");

                                        for (RequisitoExigidoWS r : listRequisitos) {
                                            consultarInformacionRequisito(r, ws);
                                        }
                                    }
                                    // Runs even when the benefit has no requirements, so every
                                    // validation that gets this far loads datosInscrito.
                                    consultarDatosEst(ws);
                                }else{
                                    msjValidacion = String.format(context.getResources().getString(R.string.label_msj_existe_prioridad));
                                    transaccionExitosa = false;
                                }
                            } else {
                                msjValidacion = String.format(context.getResources().getString(R.string.label_msj_beneficio_inscrito));
                                transaccionExitosa = false;
                            }
                        } else {
                            msjValidacion = String.format(context.getResources().getString(R.string.label_msj_rango_fecha), benfSel.getNombreBenf());
                            transaccionExitosa = false;
                        }
                    } else {
                        msjValidacion = String.format(context.getResources().getString(R.string.label_msj_NO_fecha));
                        transaccionExitosa = false;
                    }
                } else {
                    msjValidacion = String.format(context.getResources().getString(R.string.label_msj_fallo_cox));
                    transaccionExitosa = false;
                }
            }
        }
    }

    /**
     * Loads the student's inscription data and replaces its municipality code with the name from
     * the service. A null result leaves datosInscrito null, and it is still sent as the "DATOS"
     * extra.
     */
    private void consultarDatosEst(ConexionWS ws)throws Exception {
        datosInscrito = ws.invocarDatosInscrito(estudianteSesion.getCodigoEstudiante(), "consultarDatosInscrito");
        if (datosInscrito != null) {
            String nomMunicipio = ws.invocarNombreMunicipio(datosInscrito.getCiudadNucleoFam(), "nombreMunicipio");
            datosInscrito.setNombreCiudad(nomMunicipio);
        }
    }

    /**
     * Dispatches on the requirement's table name, and on the attribute for some tables. Most
     * branches fetch the student's value, store it in valorEstudiante and compare it with valor
     * according to indicativo: "Mínimo" fails when the student is below the value, and any other
     * indicativo fails when the student is above it. On failure both values are formatted for
     * display and r is added to requisitosNoCumplidos. A table name that matches no branch adds
     * nothing, so that requirement counts as met. r is changed in place, so the formatted values
     * travel to the next screen.
     */
    private void consultarInformacionRequisito(RequisitoExigidoWS r, ConexionWS ws) throws Exception {

        if (r.getNombreTabla().equals("GnrDatoPeriodoEstudiante") && r.getNombreAtributo().equals("promedioPonderadoAcumulado")) {
            NumberFormat formatePromedio = new DecimalFormat("#0.00");

            if (datos != null && datos.size() > 0) {
                // Both values are rounded to three significant digits before comparing. Example:
                // average "3.456" becomes 3.46 and required "3.5" stays 3.5. Under "Mínimo", 3.46
                // < 3.5, so the requirement is unmet and shows 3.50 against 3.46 with two
                // decimals.
                MathContext mc = new MathContext(3);
                r.setValorEstudiante(this.datos.get(1).toString());
                BigDecimal bdValorExigido = new BigDecimal(r.getValor()).round(mc);
                BigDecimal bdValorEstudiante = new BigDecimal(r.getValorEstudiante()).round(mc);
                if (r.getIndicativo().equals("Mínimo")) {
                    if (bdValorEstudiante.compareTo(bdValorExigido) < 0) {
                        r.setValor(formatePromedio.format(Double.parseDouble(r.getValor())));
                        r.setValorEstudiante(formatePromedio.format(Double.parseDouble(r.getValorEstudiante())));
                        requisitosNoCumplidos.add(r);
                    }
                } else if (bdValorEstudiante.compareTo(bdValorExigido) > 0) {
                    r.setValor(formatePromedio.format(Double.parseDouble(r.getValor())));
                    r.setValorEstudiante(formatePromedio.format(Double.parseDouble(r.getValorEstudiante())));
                    requisitosNoCumplidos.add(r);
                }
            } else {
                // Without academic data the student value is "0" and the requirement is recorded
                // as unmet whatever the indicativo.
                r.setValorEstudiante("0");
                r.setValor(formatePromedio.format(Double.parseDouble(r.getValor())));
                requisitosNoCumplidos.add(r);
            }
        } else if (r.getNombreTabla().equals("GnrDatoPeriodoEstudiante") && r.getNombreAtributo().equals("creditosAprobadosAcumulado")) {
            NumberFormat formatePromedio = new DecimalFormat("#0");
            if (datos != null && datos.size() > 0) {
                r.setValorEstudiante(this.datos.get(0).toString());
                // Credits are compared exactly, without rounding, and are then shown as whole
                // numbers.
                BigDecimal bdValorExigido = new BigDecimal(r.getValor());
                BigDecimal bdValorEstudiante = new BigDecimal(r.getValorEstudiante());
                if (r.getIndicativo().equals("Mínimo")) {
                    if (bdValorEstudiante.compareTo(bdValorExigido) < 0) {
                        r.setValor(formatePromedio.format(Double.parseDouble(r.getValor())));
                        r.setValorEstudiante(formatePromedio.format(Double.parseDouble(r.getValorEstudiante())));
                        requisitosNoCumplidos.add(r);
                    }
                } else if (bdValorEstudiante.compareTo(bdValorExigido) > 0) {
                    r.setValor(formatePromedio.format(Double.parseDouble(r.getValor())));
                    r.setValorEstudiante(formatePromedio.format(Double.parseDouble(r.getValorEstudiante())));
                    requisitosNoCumplidos.add(r);
                }
            } else {
                r.setValorEstudiante("0");
                r.setValor(formatePromedio.format(Double.parseDouble(r.getValor())));
                requisitosNoCumplidos.add(r);
            }
        } else if (r.getNombreTabla().equals("beneficios_compatibles")) {
            // Every benefit the student holds in the current year and period is checked against
            // the selected one. The first incompatible benefit adds r and stops the loop, so r is
            // added at most once; holding no benefits counts as met.
            List<Integer> codigosBenfEst = ws.invocarCodigosBenf(ano, periodo, estudianteSesion.getCodigoEstudiante(), "codigosBeneficioBenefeiciario");
            if (codigosBenfEst != null && codigosBenfEst.size() > 0) {//bene compatible
                for (Integer i : codigosBenfEst) {
                    boolean valido = ws.invocarBeneficioCompatible(benfSel.getCodigoBenf(), i, "isBeneficioCompatible");
                    if (!valido) {
                        requisitosNoCumplidos.add(r);
                        break;
                    }
                }
            }
        } else if (r.getNombreTabla().equals("ConsultarDeudasEstudiante")) {
            NumberFormat formatoDecimal = new DecimalFormat("#0");
            // Any positive debt count fails, whatever valor or indicativo say. A null or zero
            // count passes.
            Integer cantDeuda = ws.invocarCantEst(estudianteSesion.getCodigoEstudiante(), "cantidadDeudasEst");
            if (cantDeuda != null && cantDeuda > 0) {
                r.setValorEstudiante(formatoDecimal.format(Double.parseDouble(cantDeuda.toString())));
                r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                requisitosNoCumplidos.add(r);
            }
        } else if (r.getNombreTabla().equals("GnrDatoPeriodoEstudiante") && r.getNombreAtributo().equals("numeroPeriodo")) {
            NumberFormat formatoDecimal = new DecimalFormat("#0");
            Integer cantSemestre = ws.invocarCantEst(estudianteSesion.getCodigoEstudiante(), "cantidadSemestresEst");
            // A null or zero semester count skips the comparison, so the requirement counts as
            // met.
            if (cantSemestre != null && cantSemestre > 0) {
                r.setValorEstudiante(cantSemestre.toString());
                BigDecimal bdValorExigido = new BigDecimal(r.getValor());
                BigDecimal bdValorEstudiante = new BigDecimal(r.getValorEstudiante());
                if (r.getIndicativo().equals("Mínimo")) {
                    if (bdValorEstudiante.compareTo(bdValorExigido) < 0) {
                        r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                        r.setValorEstudiante(formatoDecimal.format(Double.parseDouble(r.getValorEstudiante())));
                        requisitosNoCumplidos.add(r);
                    }
                } else if (bdValorEstudiante.compareTo(bdValorExigido) > 0) {
                    r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                    r.setValorEstudiante(formatoDecimal.format(Double.parseDouble(r.getValorEstudiante())));
                    requisitosNoCumplidos.add(r);
                }
            }
        } else if (r.getNombreTabla().equals("GnrSancionEstudiante")) {
            NumberFormat formatoDecimal = new DecimalFormat("#0");
            // Same rule as debts: any positive sanction count fails, and null or zero passes.
            Integer cantSancion = ws.invocarCantEst(estudianteSesion.getCodigoEstudiante(), "cantidadSancionesEst");
            if (cantSancion != null && cantSancion > 0) {
                r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                r.setValorEstudiante(formatoDecimal.format(Double.parseDouble(cantSancion.toString())));
                requisitosNoCumplidos.add(r);
            }
        } else if (r.getNombreTabla().equals("GnrRecibo")) {
            // Money format, e.g. 1500000 shown as $1,500,000, with grouping that follows the
            // default locale.
            DecimalFormat formatoDecimal = new DecimalFormat("$#,###");
            String valor = ws.invocarDatoEst(estudianteSesion.getCodigoEstudiante(), ano, periodo, "valorBaseMatriculaEst");
            // An empty answer from the service sets the student value to "0" and the requirement
            // is recorded as unmet.
            if (!valor.equals("")) {
                r.setValorEstudiante(valor);
                BigDecimal bdValorExigido = new BigDecimal(r.getValor());
                BigDecimal bdValorEstudiante = new BigDecimal(r.getValorEstudiante());
                if (r.getIndicativo().equals("Mínimo")) {
                    if (bdValorEstudiante.compareTo(bdValorExigido) < 0) {
                        r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                        r.setValorEstudiante(formatoDecimal.format(Double.parseDouble(r.getValorEstudiante())));
                        requisitosNoCumplidos.add(r);
                    }
                } else if (bdValorEstudiante.compareTo(bdValorExigido) > 0) {
                    r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                    r.setValorEstudiante(formatoDecimal.format(Double.parseDouble(r.getValorEstudiante())));
                    requisitosNoCumplidos.add(r);
                }
            }else{
                r.setValorEstudiante("0");
                r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                requisitosNoCumplidos.add(r);
            }
        } else if (r.getNombreTabla().equals("GnrDatoPersonalEstudiante") && r.getNombreAtributo().equals("colegio")) {
            // The student's municipality of origin comes back as an integer code.
            Integer municipioProcedencia = ws.invocarCantEst(estudianteSesion.getCodigoEstudiante(), "municipioProcedenciaEst");
            if (municipioProcedencia != null) {
                String vivienda = "";
                // Only the four codes listed here produce a name. Any other code, or null, adds
                // nothing. With a match, the name is shown as the student value against the fixed
                // required text.
                if (municipioProcedencia == 789) {
                    vivienda = "Bucaramanga";
                } else if (municipioProcedencia == 810) {
                    vivienda = "FloridaBlanca";
                } else if (municipioProcedencia == 838) {
                    vivienda = "Giron";
                } else if (municipioProcedencia == 814) {
                    vivienda = "Piedecuesta";
                }
                if (!vivienda.equals("")) {
                    r.setValorEstudiante(vivienda);
                    r.setValor("Fuera de Area Metropolitana");
                    requisitosNoCumplidos.add(r);
                }
            }
        }else if (r.getNombreTabla().equals("GnrAsignatura")) {
            NumberFormat formatoDecimal = new DecimalFormat("#0");
            String creditos = ws.invocarDatoEst(estudianteSesion.getCodigoEstudiante(), ano, periodo, "creditosMatriculadosEst");
            if (!creditos.equals("")) {
                // Long.valueOf normalizes the number, e.g. "018" to "18"; non-integer text throws
                // and ends as code 2.
                r.setValorEstudiante(Long.valueOf(creditos).toString());
                BigDecimal bdValorExigido = new BigDecimal(r.getValor());
                BigDecimal bdValorEstudiante = new BigDecimal(r.getValorEstudiante());
                if (r.getIndicativo().equals("Mínimo")) {
                    if (bdValorEstudiante.compareTo(bdValorExigido) < 0) {
                        // Being under the minimum only fails when the service reports zero grades
                        // for the period. A null or non-zero count lets the requirement pass.
                        Integer cantNotas = ws.invocarProyectoGradoEst(estudianteSesion.getCodigoPrograma(), estudianteSesion.getCodigoEstudiante(), ano,periodo, "cantidadNotasPeriodoEstudiante");
                        if(cantNotas != null) {
                            if(cantNotas==0) {
                                r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                                r.setValorEstudiante(formatoDecimal.format(Double.parseDouble(r.getValorEstudiante())));
                                requisitosNoCumplidos.add(r);
                            }
                        }
                    }
                } else if (bdValorEstudiante.compareTo(bdValorExigido) > 0) {
                    r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                    r.setValorEstudiante(formatoDecimal.format(Double.parseDouble(r.getValorEstudiante())));
                    requisitosNoCumplidos.add(r);
                }
            }
        }else if (r.getNombreTabla().equals("GnrDatoPersonalEstudiante") && r.getNombreAtributo().equals("generoMasculino")) {
            // Gender is compared without regard to case. Any value other than M, including F,
            // fails the male requirement and is displayed as "Femenino".
            if(!estudianteSesion.getGenero().equalsIgnoreCase("M")){
                r.setValorEstudiante("Femenino");
                r.setValor("Masculino");
                requisitosNoCumplidos.add(r);
            }
        }else if (r.getNombreTabla().equals("GnrDatoPersonalEstudiante") && r.getNombreAtributo().equals("generoFemenino")) {
            if(!estudianteSesion.getGenero().equalsIgnoreCase("F")){
                r.setValorEstudiante("Masculino");
                r.setValor("Femenino");
                requisitosNoCumplidos.add(r);
            }
        }else if (r.getNombreTabla().equals("GnrVinculacionAuxiliatura")) {
            DecimalFormat formatoDecimal = new DecimalFormat("$#,###");
            String valor = ws.invocarValorAuxEst(estudianteSesion.getCodigoEstudiante(), "totalValorAuxPagEst");
            // A total of "0" skips the comparison, so having no paid assistantship counts as met.
            if (!valor.equals("0")) {
                r.setValorEstudiante(valor);
                BigDecimal bdValorExigido = new BigDecimal(r.getValor());
                BigDecimal bdValorEstudiante = new BigDecimal(r.getValorEstudiante());
                if (r.getIndicativo().equals("Mínimo")) {
                    if (bdValorEstudiante.compareTo(bdValorExigido) < 0) {
                        r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                        r.setValorEstudiante(formatoDecimal.format(Double.parseDouble(r.getValorEstudiante())));
                        requisitosNoCumplidos.add(r);
                    }
                } else if (bdValorEstudiante.compareTo(bdValorExigido) > 0) {
                    r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                    r.setValorEstudiante(formatoDecimal.format(Double.parseDouble(r.getValorEstudiante())));
                    requisitosNoCumplidos.add(r);
                }
            }
        } else if (r.getNombreTabla().equals("beneficiario")) {
            NumberFormat formatoDecimal = new DecimalFormat("#0");
            Integer semestreIndiceAno = null;
            Integer semestreAnterior = null;
            // Revalidation entries linked to the selected benefit; with none, the else branch
            // checks only the benefit itself.
            List<BeneficioRevalidacionWS> comple = ws.invocarCodigosBenfRevalidado(benfSel.getCodigoBenf(), "codigosBeneficiosRevalidacion");
            if (comple != null && comple.size() > 0) {
                for (BeneficioRevalidacionWS benh : comple) {
                    // Previous period: period 2 of year Y becomes period 1 of Y, and period 1 of Y
                    // becomes period 2 of Y−1. Any other period leaves both values null, and they
                    // are passed to the service as null.
                    if (periodo.intValue() == 2) {
                        semestreIndiceAno = periodo - 1;
                        semestreAnterior = ano;
                    } else if (periodo.intValue() == 1) {
                        semestreIndiceAno = 2;
                        semestreAnterior = ano - 1;
                    }
                    boolean estaBenf = ws.invocarExisteBenf(benfSel.getCodigoBenf(), semestreAnterior, semestreIndiceAno, estudianteSesion.getCodigoEstudiante(), "isBeneficiario");
                    boolean estaBenComp = ws.invocarExisteBenf(benh.getCodigoBenf(), semestreAnterior, semestreIndiceAno, estudianteSesion.getCodigoEstudiante(), "isBeneficiario");
                    boolean estaBenReval = ws.invocarExisteBenf(benh.getCodigoBenfRevalida(), semestreAnterior, semestreIndiceAno, estudianteSesion.getCodigoEstudiante(), "isBeneficiario");

                    // The student value is "1" when the student held the selected benefit, the
                    // entry's compatible benefit or its revalidating benefit in the previous
                    // period, and "0" otherwise.
                    if (estaBenf || estaBenComp || estaBenReval) {
                        r.setValorEstudiante(formatoDecimal.format(Double.parseDouble("1")));
                        r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                    } else {
                        r.setValorEstudiante(formatoDecimal.format(Double.parseDouble("0")));
                        r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                    }

                    if (r.getIndicativo().equals("Mínimo")) {
                        // The comparison is on strings, which for single digits matches numeric
                        // order. Example: required "1" and student "0" give "0".compareTo("1") <
                        // 0, so the requirement is unmet.
                        if (r.getValorEstudiante().compareTo(r.getValor()) < 0) {
                            // Only the first revalidation entry is evaluated (as in
                            // ModulosActivity), so r is added at most once.
                            requisitosNoCumplidos.add(r);
                        }
                    }
                    if (r.getIndicativo().equals("Máximo")) {
                        if (r.getValorEstudiante().compareTo(r.getValor()) > 0) {
                            requisitosNoCumplidos.add(r);
                        }
                    }
                    break;
                }
            } else {
                // With no revalidation entries, only the selected benefit itself is looked up in
                // the previous period, using the same period arithmetic.
                Integer semestreIndice = null;
                Integer semestreAnte = null;

                if (periodo.intValue() == 2) {
                    semestreIndice = periodo - 1;
                    semestreAnte = ano;
                } else if (periodo.intValue() == 1) {
                    semestreIndice = 2;
                    semestreAnte = ano - 1;
                }

                boolean estaBenf = ws.invocarExisteBenf(benfSel.getCodigoBenf(), semestreAnte, semestreIndice, estudianteSesion.getCodigoEstudiante(), "isBeneficiario");
                if (estaBenf) {
                    r.setValorEstudiante(formatoDecimal.format(Double.parseDouble("1")));
                    r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                } else {
                    r.setValorEstudiante(formatoDecimal.format(Double.parseDouble("0")));
                    r.setValor(formatoDecimal.format(Double.parseDouble(r.getValor())));
                }

                if (r.getIndicativo().equals("Mínimo")) {
                    if (r.getValorEstudiante().compareTo(r.getValor())<0) {
                        requisitosNoCumplidos.add(r);
                    }
                }
                if (r.getIndicativo().equals("Máximo")) {
                    if (r.getValorEstudiante().compareTo(r.getValor())>0) {
                        requisitosNoCumplidos.add(r);
                    }
                }
            }
        }
    }

    /**
     * True only when there is an active network and it reports being connected; checked before any
     * web service call.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * A one-button message dialog built on the parent activity, the same context the progress
     * dialog uses, since this screen is switched in through RegistroBeneficioActivity.group.
     */
    public void popup(String mensaje) {
        final Dialog popDialog = new Dialog(getParent());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_ok,
                (ViewGroup) findViewById(R.id.layout_ok));
        popDialog.requestWindowFeature(1);
        popDialog.setContentView(popupView);

        TextView txtMsj = (TextView) popupView.findViewById(R.id.txt_msj);
        Button btn_ok = (Button) popupView.findViewById(R.id.btn_yes);
        txtMsj.setText(mensaje);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.dismiss();
            }
        });

        popDialog.show();
    }

    /**
     * The input is an action code. The result is 1 when there is no network, 2 when an exception
     * occurred, and otherwise the input code unchanged; onPostExecute branches on it.
     */
    private class Consultas extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected void onPreExecute() {
            // Set as not cancelable, so the user cannot act on the form until onPostExecute
            // dismisses the dialog. The custom layout is applied after show().
            pDialogo = new ProgressDialog(getParent());
            pDialogo.show();
            pDialogo.setContentView(R.layout.custom_progressdialog);
            pDialogo.setCancelable(false);

        }
        protected Integer doInBackground(Integer... params) {
            // Only code 4 triggers validation; any other input is returned as is when the network
            // is available.
            Integer accion = params[0];
            try {
                if (!isNetworkAvailable()) {
                    accion = 1;
                } else {

                    if (accion == 4) {
                        validacionesRequisitos();

                    }
                }

            } catch (Exception e) {
                // Exceptions are printed and reported as code 2, so onPostExecute shows the
                // failure popup instead of using partial results.
                System.out.print(e.getMessage());
                accion = 2;
            }
            return accion;
        }

        protected void onPostExecute(Integer accion) {
            // The module finished on stop while the task ran: its window is gone
            if (isFinishing()) return;
            pDialogo.dismiss();

            // No network and exceptions show the same connection-failure popup, and the shared
            // fields are ignored.
            if (accion == 1 || accion == 2) {
                popup(context.getResources().getString(R.string.label_msj_fallo_cox));

            } else if (accion == 4) {

                if (!transaccionExitosa) {
                    msjvalidacion.setTextColor(context.getResources().getColor(R.color.error_color));
                    msjvalidacion.setBackgroundResource(R.color.bgr_error);
                    msjvalidacion.setText(msjValidacion);

                    // Rebuilds the out-of-range message with the same benefit name. Only that
                    // error also resets the spinner and priority; other errors keep the input so
                    // it can be corrected.
                    if(benfSel != null && msjValidacion.equals(String.format(context.getResources().getString(R.string.label_msj_rango_fecha), benfSel.getNombreBenf()))) {
                        sp_beneficio.setSelection(0);
                        prioridad.setText("");
                    }

                } else if (requisitosNoCumplidos.size() > 0 && transaccionExitosa) {
                    // Unmet requirements lead to RequisitosBeneficioActivity with the list and the
                    // context of the inscription. The priority is passed as a String here and as
                    // an int in the other branches.
                    Intent intent = new Intent(context, RequisitosBeneficioActivity.class);
                    intent.putExtra("SEXO", estudianteSesion.getGenero());
                    intent.putParcelableArrayListExtra("REQUISITOS", requisitosNoCumplidos);
                    intent.putExtra("DATOS", datosInscrito);
                    intent.putExtra("ESTUDIANTE", estudianteSesion);
                    intent.putExtra("ANO", ano);
                    intent.putExtra("PERIODO", periodo);
                    intent.putExtra("BENEFICIO", benfSel);
                    intent.putExtra("PRIORIDAD", prioridad.getText().toString());
                    RegistroBeneficioActivity.group.replaceView("requisitosBeneficioActivity", intent);
                    // Clears the validation banner once the next view replaces this one in the
                    // group.
                    msjvalidacion.setText("");
                    msjvalidacion.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                } else if (requisitosNoCumplidos.size() == 0 && transaccionExitosa && estudianteSesion.getGenero().equals("M")) {
                    // With every requirement met, the exact gender value picks the form: "M" here
                    // and "F" below. Any other value, including a lowercase one, leaves this
                    // screen in place with the progress dialog already dismissed.
                    Intent intent = new Intent(context, DatosMasculinoActivity.class);
                    intent.putExtra("DATOS", datosInscrito);
                    intent.putExtra("ESTUDIANTE", estudianteSesion);
                    intent.putExtra("ANO", ano);
                    intent.putExtra("PERIODO", periodo);
                    intent.putExtra("CODIGOBENF", benfSel.getCodigoBenf());
                    intent.putExtra("NOMBREBENF", benfSel.getNombreBenf());
                    // Parsed again on the UI thread; the same text reached this point only after
                    // passing the empty check in validacionesRequisitos.
                    intent.putExtra("PRIORIDAD", Integer.parseInt(prioridad.getText().toString()));
                    RegistroBeneficioActivity.group.replaceView("datosMasculinoActivity", intent);
                    msjvalidacion.setText("");
                    msjvalidacion.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                } else if (requisitosNoCumplidos.size() == 0 && transaccionExitosa && estudianteSesion.getGenero().equals("F")) {
                    // Female form branch; it carries the same extras as the male branch, so both
                    // next screens receive an identical set of values.
                    Intent intent = new Intent(context, DatosFemeninoActivity.class);
                    intent.putExtra("DATOS", datosInscrito);
                    intent.putExtra("ESTUDIANTE", estudianteSesion);
                    intent.putExtra("ANO", ano);
                    intent.putExtra("PERIODO", periodo);
                    intent.putExtra("CODIGOBENF", benfSel.getCodigoBenf());
                    intent.putExtra("NOMBREBENF", benfSel.getNombreBenf());
                    intent.putExtra("PRIORIDAD", Integer.parseInt(prioridad.getText().toString()));
                    RegistroBeneficioActivity.group.replaceView("datosFemeninoActivity", intent);
                    msjvalidacion.setText("");
                    msjvalidacion.setBackgroundResource(getResources().getColor(android.R.color.transparent));
                }
            }
        }
    }
}
