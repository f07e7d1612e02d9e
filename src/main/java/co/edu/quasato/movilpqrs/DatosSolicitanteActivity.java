/*
 * Collects and checks a requester's contact data before moving on to the request screen. onCreate
 * reads the SOLICITANTE and PAISES extras and fills the form, showing the name either as a
 * read-only label or as editable rows, depending on the requester type. A dialog opened by
 * buscarMunicipio chains three spinners. Picking a country or department clears the lower lists
 * and starts a ConsultasWS task that fills the next list, and the chosen municipality name is
 * copied into the form. siguiente validates the form and starts a ConsultasWS task that loads
 * request types; on success the form values are written into the requester and passed with those
 * types to SolicitudActivity.
 */
package co.edu.quasato.movilpqrs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import co.edu.quasato.clasesWS.CodigosWS;
import co.edu.quasato.clasesWS.ConexionWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own spinner listener, so onItemSelected dispatches on the id of the spinner that
 * changed.
 */
public class DatosSolicitanteActivity extends Activity implements AdapterView.OnItemSelectedListener {
    private static final String PATTERN_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Requester received from the caller; it is edited in place and forwarded to SolicitudActivity
     * after a successful check.
     */
    private EstudianteUisWs solicitante;
    /**
     * Country list received in the PAISES extra and shown as-is in the country spinner.
     */
    private ArrayList<CodigosWS> paises;
    /**
     * Rebuilt with only the placeholder entry each time a higher-level choice changes; rows from
     * the web service are appended after it.
     */
    private ArrayList<CodigosWS> departamentos;
    private ArrayList<CodigosWS> municipios;
    private Context context;
    // Para los paises
    private Spinner sp_pais;
    private ArrayAdapter<CodigosWS> adapterP;
    /**
     * Code of the chosen country, read by the background task for request 11.
     */
    private Integer idPaisSel;
    /**
     * Stored on the requester as its country name when the form is submitted; stays null if no
     * country was picked in the dialog.
     */
    private String nombrePais;
    // Para los departamentos
    private Spinner sp_departamento;
    private ArrayAdapter<CodigosWS> adapterDe;
    /**
     * Code of the chosen department, read by the background task for request 12.
     */
    private Integer idDepSel;
    private String nombreDepar;
    // Para los municipios
    private Spinner sp_municipio;
    private ArrayAdapter<CodigosWS> adapterM;
    /**
     * Name of the last real municipality picked; copied to the municipio field only when the
     * dialog's OK button is accepted.
     */
    private String nombreMun;

    private TextView registro, mensaje, nombre;
    private EditText pNombre, sNombre, pApellido, sApellido, fijo, celular, direccion,
            municipio, barrio, correo;
    private TableRow rowPN, rowSN, rowPA, rowSA;
    /**
     * Points to the live instance so other code can reach it; onDestroy clears it only if it still
     * refers to this instance, so a newer instance is not unset.
     */
    public static DatosSolicitanteActivity da = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datos_solicitante);
        context = this;
        da = this;
        Bundle b = getIntent().getExtras();
        solicitante = b.getParcelable("SOLICITANTE");
        paises = b.getParcelableArrayList("PAISES");

        registro = (TextView) findViewById(R.id.registro);
        mensaje = (TextView) findViewById(R.id.msj_validacion);
        pNombre = (EditText) findViewById(R.id.pNombre);
        sNombre = (EditText) findViewById(R.id.sNombre);
        pApellido = (EditText) findViewById(R.id.pApellido);
        sApellido = (EditText) findViewById(R.id.sApellido);
        fijo = (EditText) findViewById(R.id.fijo);
        celular = (EditText) findViewById(R.id.celular);
        direccion = (EditText) findViewById(R.id.direccion);
        municipio = (EditText) findViewById(R.id.municipio);
        barrio = (EditText) findViewById(R.id.barrio);
        correo = (EditText) findViewById(R.id.correo);
        nombre = (TextView) findViewById(R.id.nombre);
        rowPN = (TableRow) findViewById(R.id.rowPN);
        rowSN = (TableRow) findViewById(R.id.rowSN);
        rowPA = (TableRow) findViewById(R.id.rowPA);
        rowSA = (TableRow) findViewById(R.id.rowSA);

        // With no requester the form stays empty.
        if (solicitante != null) {
            // Los tipos de solicitante 1, 2 y 4 no pueden editar su nombre
            if (solicitante.getTipoSolicitante() == 1 || solicitante.getTipoSolicitante() == 2 ||
                    solicitante.getTipoSolicitante() == 4) {
                // Name shown in one label in the order first surname, second surname, first name,
                // second name; only the second name is trimmed.
                nombre.setVisibility(View.VISIBLE);
                nombre.setText(solicitante.getPrimerApellido().toString() + " " +
                        solicitante.getSegundoApellido().toString() + " " +
                        solicitante.getPrimerNombre().toString() + " " +
                        solicitante.getSegundoNombre().trim());
            } else {

                // Other types, such as 3, get four editable name rows prefilled from the
                // requester.
                rowPN.setVisibility(View.VISIBLE);
                rowSN.setVisibility(View.VISIBLE);
                rowPA.setVisibility(View.VISIBLE);
                rowSA.setVisibility(View.VISIBLE);

                pNombre.setText(solicitante.getPrimerNombre());
                sNombre.setText(solicitante.getSegundoNombre());
                pApellido.setText(solicitante.getPrimerApellido());
                sApellido.setText(solicitante.getSegundoApellido());

            }
            fijo.setText(solicitante.getFijo());
            celular.setText(solicitante.getCelular());
            direccion.setText(solicitante.getDireccion());
            // The municipality box starts with the stored name and is later overwritten by the
            // dialog choice.
            municipio.setText(solicitante.getNombreMunicipio());
            barrio.setText(solicitante.getBarrio());
            correo.setText(solicitante.getEmail());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (da == this) {
            da = null;
        }
    }

    //////////////////////FUNCIONES  TÉCNICAS//////////////////////////

    private static boolean validateEmail(String email) {
        // Compiles the given regular expression into a pattern.
        Pattern pattern = Pattern.compile(PATTERN_EMAIL);
        // Match the given input against this pattern
        Matcher matcher = pattern.matcher(email);
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return matcher.matches();
    }

    /**
     * Opens the municipality dialog; any exception while building it is printed and the screen
     * stays as it was.
     */
    public void buscarMunicipio(View v) {
        try {
            popupMunicipio();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long resp) {
        // Each spinner in the dialog uses this activity as listener, so the spinner id tells which
        // level changed.
        switch (parent.getId()) {
            case R.id.sp_pais:
                // Clears both lower levels before the lookup, so a department or municipality from
                // the previous country cannot stay selected under a new one.
                iniListaDepartamentos();
                actualizarDepartamentos();
                iniListaMunicipios();
                actualizarMunicipios();
                // Selecting the placeholder only resets the lists; the comparison uses the item's
                // toString, which the adapter also displays.
                if (!sp_pais.getSelectedItem().toString()
                        .equals(context.getResources().getString(R.string.label_seleccione))) {
                    CodigosWS cp = (CodigosWS) parent.getItemAtPosition(pos);
                    idPaisSel = cp.getCodigo();
                    nombrePais = (cp.getNombre());
                    // The rows are added to departamentos on the UI thread when the request ends;
                    // the list was just recreated above, so results of an older request land in a
                    // discarded list.
                    new ConsultasWS().execute(11);
                }
                break;
            case R.id.sp_departamento:
                // A department change resets only the municipality list and then fetches
                // municipalities for idDepSel.
                iniListaMunicipios();
                actualizarMunicipios();
                if (!sp_departamento.getSelectedItem().toString()
                        .equals(context.getResources().getString(R.string.label_seleccione))) {
                    CodigosWS c = (CodigosWS) parent.getItemAtPosition(pos);
                    idDepSel = c.getCodigo();
                    nombreDepar = c.getNombre();
                    new ConsultasWS().execute(12);

                }

                break;
            case R.id.sp_municipio:
                // Only the name is kept; nothing is fetched below the municipality level.
                if (!sp_municipio.getSelectedItem().toString()
                        .equals(context.getResources().getString(R.string.label_seleccione))) {
                    CodigosWS d = (CodigosWS) parent.getItemAtPosition(pos);
                    nombreMun = d.getNombre();
                }

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The placeholder entry has code -1 and the select label, and sits at index 0 so a freshly
     * bound spinner shows it first.
     */
    private void iniListaDepartamentos() {
        departamentos = new ArrayList<CodigosWS>();
        CodigosWS cod = new CodigosWS();
        cod.setCodigo(-1);
        cod.setNombre(context.getResources().getString(R.string.label_seleccione));
        departamentos.add(0, cod);
    }

    private void iniListaMunicipios() {
        municipios = new ArrayList<CodigosWS>();
        CodigosWS cod = new CodigosWS();
        cod.setCodigo(-1);
        cod.setNombre(context.getResources().getString(R.string.label_seleccione));
        municipios.add(0, cod);
    }

    /**
     * A new adapter over the current list is needed because iniListaDepartamentos replaced the
     * list object the old adapter held.
     */
    private void actualizarDepartamentos() {
        adapterDe = new ArrayAdapter<CodigosWS>(this, android.R.layout.simple_spinner_item,
                departamentos);
        adapterDe.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_departamento.setAdapter(adapterDe);
        sp_departamento.setOnItemSelectedListener(this);
    }

    /**
     * Same rebinding as for departments, for the municipality spinner.
     */
    private void actualizarMunicipios() {
        adapterM = new ArrayAdapter<CodigosWS>(this, android.R.layout.simple_spinner_item,
                municipios);
        adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_municipio.setAdapter(adapterM);
        sp_municipio.setOnItemSelectedListener(this);
    }

    /**
     * Linear search for the entry named exactly COLOMBIA; returns its index, or the list size when
     * no name matches, e.g. 3 for a three-country list without it.
     */
    private Integer posicion(ArrayList<CodigosWS> paises) {
        Integer i = 0;
        for (CodigosWS cp : paises) {
            if (cp.getNombre().equals("COLOMBIA")) {
                return i;
            }
            i++;
        }
        return i;
    }

    /**
     * The spinner fields are bound here, so onItemSelected only works once this dialog has been
     * opened.
     */
    private void popupMunicipio() {
        final Dialog popDialog = new Dialog(context);
        // Inflate the layout
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.busqueda_municipio,
                null);
        popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popDialog.setContentView(layout);
        Button botonOK = (Button) layout.findViewById(R.id.btn_ok);
        Button botonCancelar = (Button) layout.findViewById(R.id.btn_cancelar);
        botonOK.setText(context.getResources().getString(R.string.label_aceptar));

        sp_pais = (Spinner) layout.findViewById(R.id.sp_pais);
        sp_departamento = (Spinner) layout.findViewById(R.id.sp_departamento);
        sp_municipio = (Spinner) layout.findViewById(R.id.sp_municipio);

        adapterP = new ArrayAdapter<CodigosWS>(this, android.R.layout.simple_spinner_item, paises);
        adapterP.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_pais.setAdapter(adapterP);
        sp_pais.setOnItemSelectedListener(this);

        // Preselects Colombia; when the spinner reports that selection to onItemSelected, its
        // departments are loaded.
        int pos = posicion(paises);
        sp_pais.setSelection(pos);

        // Both lower lists start with only the placeholder until a country and a department are
        // chosen.
        iniListaDepartamentos();
        iniListaMunicipios();
        adapterDe = new ArrayAdapter<CodigosWS>(this, android.R.layout.simple_spinner_item,
                departamentos);
        adapterDe.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_departamento.setAdapter(adapterDe);
        sp_departamento.setOnItemSelectedListener(this);
        adapterM = new ArrayAdapter<CodigosWS>(this, android.R.layout.simple_spinner_item,
                municipios);
        adapterM.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // No listener is set on the municipality spinner here; actualizarMunicipios attaches it
        // once a country selection rebuilds the list.
        sp_municipio.setAdapter(adapterM);

        botonOK.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Accepts only when all three spinners hold real entries; otherwise the dialog
                // stays open with no message.
                if (!sp_pais.getSelectedItem().toString()
                        .equals(context.getResources().getString(R.string.label_seleccione)) &&
                        !sp_departamento.getSelectedItem().toString()
                                .equals(context.getResources().getString(R.string.label_seleccione)) &&
                        !sp_municipio.getSelectedItem().toString()
                                .equals(context.getResources().getString(R.string.label_seleccione))) {

                    // Writes nombreMun, the name saved by the last municipality selection.
                    municipio.setText(nombreMun);
                    popDialog.dismiss();
                }

            }
        });

        botonCancelar.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // Cancelling closes the dialog without touching the form.
                popDialog.cancel();
            }
        });

        popDialog.show();
    }

    //////////////////////FUNCIONES PARA OPERAR LA INTERFAZ GRÁFICA//////////////////////////

    public void siguiente(View v) {
        // Clears any message left by a previous attempt before the checks run.
        mensaje.setText("");
        mensaje.setBackgroundResource(getResources().getColor(
                android.R.color.transparent));
        // Checks run in a fixed order and only the first failure is reported: first name and first
        // surname (type 3 only), a mobile number of exactly 10 characters, a non-empty email, then
        // the email format.
        boolean validacion = false;
        if (pNombre.getText().toString().equals("") && solicitante.getTipoSolicitante() == 3) {
            mensaje.setBackgroundResource(R.color.bgr_error);
            mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
            mensaje.setText(context.getResources().getString(
                    R.string.label_msj_pNombre));
            validacion = false;
        } else if (pApellido.getText().toString().equals("") && solicitante.getTipoSolicitante() == 3) {
            mensaje.setBackgroundResource(R.color.bgr_error);
            mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
            mensaje.setText(context.getResources().getString(
                    R.string.label_msj_pApellido));
            validacion = false;
        } else if (celular.getText().toString().equals("") || celular.getText().toString().length() != 10) {
            mensaje.setBackgroundResource(R.color.bgr_error);
            mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
            mensaje.setText(context.getResources().getString(
                    R.string.label_msj_celular));
            validacion = false;
        } else if (correo.getText().toString().equals("")) {
            mensaje.setBackgroundResource(R.color.bgr_error);
            mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
            mensaje.setText(context.getResources().getString(
                    R.string.label_msj_correo));
            validacion = false;
        } else if (validateEmail(correo.getText().toString())) {
            validacion = true;
        } else {
            mensaje.setBackgroundResource(R.color.bgr_error);
            mensaje.setTextColor(context.getResources().getColor(R.color.error_color));
            mensaje.setText(context.getResources().getString(
                    R.string.label_msj_formato_correo));
            validacion = false;
        }
        if (validacion) {
            // Request 10 loads request types; the form values are saved into the requester only
            // once it returns successfully.
            new ConsultasWS().execute(10);

        } else {
            // Focus goes to the registro view; it is made focusable in touch mode because
            // requestFocus has no effect on a view that is not.
            registro.setFocusableInTouchMode(true);
            registro.setFocusable(true);
            registro.requestFocus();
        }
    }

///////////////////////////////////////////////////////////////////////////////////////

    private void popup(String mj) {
        // Shows a titleless dialog with the given message and one button that closes it.
        final Dialog popDialog = new Dialog(context);
        // Inflate the layout
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popup_ok,
                (ViewGroup) findViewById(R.id.layout_ok));
        popDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popDialog.setContentView(layout);
        TextView texto = (TextView) layout.findViewById(R.id.txt_msj);
        Button boton = (Button) layout.findViewById(R.id.btn_yes);
        texto.setText(mj);
        boton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                popDialog.dismiss();
            }
        });
        popDialog.show();
    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs one web-service request per execution, chosen by the integer argument: 10 for request
     * types, 11 for the departments of idPaisSel, 12 for the municipalities of idDepSel. A
     * blocking progress dialog covers the call, and results are applied in onPostExecute on the UI
     * thread.
     */
    private class ConsultasWS extends AsyncTask<Integer, Void, Integer> {
        private ProgressDialog pDialogo;
        /**
         * Request types for request 10, with the placeholder at index 0.
         */
        private ArrayList<CodigosWS> tipos;
        /**
         * Rows fetched by request 11 or 12; stays null for other requests or a null result.
         */
        private ArrayList<CodigosWS> filas;
        /**
         * Adapter the fetched rows are added to, read from the activity when the result arrives.
         */
        private ArrayAdapter<CodigosWS> adaptadorDestino;

        @Override
        protected void onPreExecute() {
            pDialogo = new ProgressDialog(context);
            pDialogo.show();
            pDialogo.setContentView(R.layout.custom_progressdialog);
            // Not cancelable, so the user cannot dismiss it while the call runs.
            pDialogo.setCancelable(false);
        }

        @Override
        protected Integer doInBackground(Integer... opcion) {
            // 0: sin conexión, 1000: error en la consulta
            int acc = 0;
            // Returns 0 without a network, 1000 on any exception, and otherwise the request code
            // itself, e.g. 12 after a municipality lookup.
            int opc = opcion[0];
            ConexionWS conWS = new ConexionWS();
            ArrayList<CodigosWS> res = null;
            try {
                if (isNetworkAvailable()) {
                    if (opc == 11) {
                        res = conWS.invocarDepartamentosYMunicipios(idPaisSel,
                                "consultarDepartamentos");
                        if (res != null) {
                            // Appended after the placeholder on the UI thread, so the placeholder
                            // stays at index 0.
                            filas = res;
                            adaptadorDestino = adapterDe;
                        }
                    } else if (opc == 12) {
                        res = conWS.invocarDepartamentosYMunicipios(idDepSel,
                                "consultarMunicipios");
                        if (res != null) {
                            filas = res;
                            adaptadorDestino = adapterM;
                        }
                    } else if (opc == 10) {
                        // tipos always starts with the placeholder, so with a null result the next
                        // screen still gets a one-entry list and navigation continues.
                        tipos = new ArrayList<CodigosWS>();
                        CodigosWS cod = new CodigosWS();
                        cod.setCodigo(-1);
                        cod.setNombre(context.getResources().getString(R.string.label_seleccione));
                        tipos.add(0, cod);
                        res = conWS.invocarTiposSolicitud(
                                "consultarTiposSolicitud");
                        if (res != null) {
                            tipos.addAll(res);
                        }
                    }
                    // Success is reported even when the service returned null.
                    acc = opc;
                }
            } catch (Exception e) {
                acc = 1000;
                e.printStackTrace();
            }
            return acc;
        }

        @Override
        protected void onPostExecute(Integer opcUI) {
            pDialogo.dismiss();

            // Codes 0 and 1000 both show the connection-failure popup.
            if (opcUI != 0 && opcUI != 1000) {
                if (filas != null) {
                    // ArrayAdapter.addAll adds to the adapter's list and notifies the spinner, so
                    // the new rows appear after the placeholder.
                    adaptadorDestino.addAll(filas);
                }
                if (opcUI == 10) {
                    // Name fields are copied back only for type 3; other types keep the names they
                    // arrived with.
                    if (solicitante.getTipoSolicitante() == 3) {
                        solicitante.setPrimerNombre(pNombre.getText().toString());
                        solicitante.setSegundoNombre(sNombre.getText().toString());
                        solicitante.setPrimerApellido(pApellido.getText().toString());
                        solicitante.setSegundoApellido(sApellido.getText().toString());
                    }
                    solicitante.setFijo(fijo.getText().toString());
                    solicitante.setCelular(celular.getText().toString());
                    solicitante.setDireccion(direccion.getText().toString());
                    // Country and department come from the dialog choices, while the municipality
                    // comes from the municipio text box.
                    solicitante.setNombrePais(nombrePais);
                    solicitante.setNombreDepartamento(nombreDepar);
                    solicitante.setNombreMunicipio(municipio.getText().toString());
                    solicitante.setBarrio(barrio.getText().toString());
                    solicitante.setEmail(correo.getText().toString());

                    // The requester and the request-type list are passed as extras under
                    // SOLICITANTE and TIPOS.
                    Intent i = new Intent(context, SolicitudActivity.class);
                    i.putExtra("SOLICITANTE", solicitante);
                    i.putExtra("TIPOS", tipos);
                    startActivity(i);
                }

            } else {
                popup(context.getResources().getString(R.string.label_msj_fallo_cox));
            }

        }

    }

}
