package co.edu.quasato.generales;

import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.EspecialidadWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ParametrosWS;
import co.edu.quasato.clasesWS.ProfesionalWS;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Thin SOAP client built on ksoap2. Every call rebuilds the shared request and envelope fields, so
 * one instance must not run two calls at once. The nombre argument supplies both the operation
 * name and the SOAPAction, which is formed as namespace + nombre.
 */
public class ConexionWS {
    private final String NAMESPACE = hexToString("687474703a2f2f617574656e7469636163696f6e57532e7569732e6564752e636f2f");
    private final String NAMESPACE1 = hexToString("687474703a2f2f6d6f76696c2e7569732e6564752e636f2f");
    private String URL = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f617574656e7469636163696f6e2d7765622d736572762f617574656e7469636163696f6e2d7765622d73657276");
    private String URL1 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657276696365734369746173");
    private String URL2 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f576562536572766963657342656e65666963696f73");
    private String URL3 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f576562536572766963657341706f796f41636164656d69636f");
    private String URL4 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657269766573436f6d65646f726573");
    private String URL5 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657276696365734d6f76696c6573");

    /**
     * These fields are overwritten by every call and only ever hold the state of the last request.
     */
    private SoapObject request = null;
    private SoapSerializationEnvelope envelope = null;

    private SoapPrimitive resultsRequestSOAP = null;

    /**
     * Returns null when the service gives no result. A result whose "codigo" is not numeric throws
     * NumberFormatException.
     */
    public CodigosUbicacionWS invocarSistema(String idAplicativo, String nombre) throws Exception {
        CodigosUbicacionWS sistemaWS = null;
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("nombre", idAplicativo);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL5);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        SoapObject resSoap = (SoapObject) envelope.getResponse();
        // An empty answer from the service arrives as "anyType{}"
        if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
            sistemaWS = new CodigosUbicacionWS();
            sistemaWS.setCodigo(Integer.parseInt(resSoap.getPropertyAsString("codigo")));
            sistemaWS.setNombre(resSoap.getPropertyAsString("nombre"));
        }
        return sistemaWS;
    }

    /**
     * Same shape as invocarSistema, with the system id sent as an extra parameter.
     */
    public CodigosUbicacionWS invocarAplicativo(String idSistema, String idAplicativo, String nombre) throws Exception {
        CodigosUbicacionWS aplicativoWS = null;
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("idSistema", idSistema);
        request.addProperty("nombre", idAplicativo);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL5);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        SoapObject resSoap = (SoapObject) envelope.getResponse();
        if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
            aplicativoWS = new CodigosUbicacionWS();
            aplicativoWS.setCodigo(Integer.parseInt(resSoap.getPropertyAsString("codigo")));
            aplicativoWS.setNombre(resSoap.getPropertyAsString("nombre"));
        }
        return aplicativoWS;
    }

    public CodigosUbicacionWS invocarVersion(String idAplicativo, String nombre) throws Exception {
        CodigosUbicacionWS versionaplicativoWS = null;
        // The service sends timestamps as "yyyy-MM-dd'T'HH:mm:ss", and they are shown as
        // "d/MM/yyyy"; for example "2020-03-05T00:00:00" becomes "5/03/2020".
        SimpleDateFormat formatoSistema = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat formatoDDMMyy = new SimpleDateFormat("d/MM/yyyy");
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("idAplicativo", idAplicativo);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL5);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        SoapObject resSoap = (SoapObject) envelope.getResponse();
        if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
            versionaplicativoWS = new CodigosUbicacionWS();
            // The version number is nested inside the "id" child, not at the top level of the
            // response.
            SoapObject id = (SoapObject) resSoap.getProperty("id");
            versionaplicativoWS.setCodigo(Integer.parseInt(id.getPropertyAsString("versionV")));
            versionaplicativoWS.setDescripcion(formatoDDMMyy.format(formatoSistema.parse(resSoap.getPropertyAsString("fechaInicio"))));
            // When fechaFin is absent, the version is treated as open-ended and nombre is set to
            // null, while descripcion always holds the start date.
            if (resSoap.hasProperty("fechaFin"))
                versionaplicativoWS.setNombre(formatoDDMMyy.format(formatoSistema.parse(resSoap.getPropertyAsString("fechaFin"))));
            else
                versionaplicativoWS.setNombre(null);
        }
        return versionaplicativoWS;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<CodigosUbicacionWS> invocarModulosActivos(String idAplicativo, String fecha, String nombre) throws Exception {
        ArrayList<CodigosUbicacionWS> modulosAplicativoWS = null;
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("idAplicativo", idAplicativo);
        request.addProperty("version", fecha);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL5);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        // A single result comes back as the object itself, several as a Vector
        if (((SoapObject) envelope.bodyIn).getPropertyCount() == 1) {
            modulosAplicativoWS = new ArrayList<>();
            SoapObject resSoap = (SoapObject) envelope.getResponse();
            CodigosUbicacionWS moduloActivoWS = new CodigosUbicacionWS();
            moduloActivoWS.setCodigo(Integer.parseInt(resSoap.getPropertyAsString("codigoModulo")));
            moduloActivoWS.setNombre(resSoap.getPropertyAsString("nombreModulo"));
            modulosAplicativoWS.add(moduloActivoWS);
        } else if (((SoapObject) envelope.bodyIn).getPropertyCount() >= 2) {
            modulosAplicativoWS = new ArrayList<>();
            // This cast relies on the body holding at least two children; with one child
            // getResponse() returns a SoapObject and this cast would throw ClassCastException.
            Vector<SoapObject> resSoap = (Vector<SoapObject>) envelope.getResponse();
            if (resSoap != null) {
                for (SoapObject sisweb : resSoap) {
                    CodigosUbicacionWS moduloActivoWS = new CodigosUbicacionWS();
                    moduloActivoWS.setCodigo(Integer.parseInt(sisweb.getPropertyAsString("codigoModulo")));
                    moduloActivoWS.setNombre(sisweb.getPropertyAsString("nombreModulo"));
                    modulosAplicativoWS.add(moduloActivoWS);
                }
            }
        }
        return modulosAplicativoWS;
    }

    public boolean invocarLogin (String codigo, String contrasena, String fecha, String nombre) throws Exception{
        request = new SoapObject(NAMESPACE, nombre);
        request.addProperty("codigo_estudiente", codigo);
        request.addProperty("password", contrasena);
        request.addProperty("clave", fecha);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // Login is the only call that goes to the URL endpoint with the NAMESPACE namespace; every
        // other call uses NAMESPACE1.
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        httpTransport.call(NAMESPACE + nombre, envelope);
        // The answer must be a single primitive; parseBoolean maps anything other than "true",
        // ignoring case, to false.
        resultsRequestSOAP =  (SoapPrimitive) envelope.getResponse();
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
    }

    /**
     * The nested program and campus objects under "gnrEstudianteUisId" must be present, otherwise
     * getProperty fails and the call throws.
     */
    public EstudianteUisWs invocarDatoEstudiante(Integer codigoEstudiante, String nombre) throws Exception {
        EstudianteUisWs datosEstudiantes = null;
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("codigoEstudiante", codigoEstudiante);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        SoapObject resSoap = (SoapObject) envelope.getResponse();
        if (resSoap != null && !resSoap.toString().equals("anyType{}")){
            datosEstudiantes = new EstudianteUisWs();
            SoapObject resSoap1 = (SoapObject) resSoap.getProperty("gnrEstudianteUisId");
            SoapObject resSoap2 = (SoapObject) resSoap1.getProperty("programaAcademico");
            SoapObject resSoap3 = (SoapObject) resSoap1.getProperty("gnrSeccional");
            datosEstudiantes.setCodigoEstudiante(Integer.parseInt(resSoap1.getPropertyAsString("codigoEstudiante")));
            datosEstudiantes.setCodigoPrograma(Integer.parseInt(resSoap2.getPropertyAsString("codigo")));
            datosEstudiantes.setNombrePrograma(resSoap2.getPropertyAsString("nombre").trim());
            datosEstudiantes.setCodigoSede(Integer.parseInt(resSoap3.getPropertyAsString("sede")));
            datosEstudiantes.setPrimerNombre(resSoap.getPropertyAsString("primerNombre").trim());
            String segundoNombre = "";
            // The second name is optional and defaults to "". The full name is ordered surnames
            // first, so when it is missing, nombreCompleto ends with a trailing space.
            if (resSoap.hasProperty("segundoNombre"))
                segundoNombre = resSoap.getPropertyAsString("segundoNombre").trim();
            datosEstudiantes.setSegundoNombre(segundoNombre);
            datosEstudiantes.setPrimerApellido(resSoap.getPropertyAsString("primerApellido").trim());
            datosEstudiantes.setSegundoApellido(resSoap.getPropertyAsString("segundoApellido").trim());
            // Surnames come first, then given names: "Apellido1 Apellido2 Nombre1 Nombre2".
            datosEstudiantes.setNombreCompleto(resSoap.getPropertyAsString("primerApellido").trim() + " " +
                    resSoap.getPropertyAsString("segundoApellido").trim() + " " +
                    resSoap.getPropertyAsString("primerNombre").trim() + " " + segundoNombre);
            datosEstudiantes.setTipoIdentificacion(resSoap.getPropertyAsString("tipoDocumentoIdentificacion").trim());
            datosEstudiantes.setIdentificacion(resSoap.getPropertyAsString("documentoIdentificacionEstudiante").trim());
            datosEstudiantes.setGenero(resSoap.getPropertyAsString("genero").trim());
            // These contact fields are optional in the response; when absent their setters are
            // never called, so the fields keep whatever default EstudianteUisWs gives them.
            if (resSoap.hasProperty("email"))
                datosEstudiantes.setEmail(resSoap.getPropertyAsString("email").trim());
            if (resSoap.hasProperty("telefonoReside"))
                datosEstudiantes.setTelefono(resSoap.getPropertyAsString("telefonoReside").trim());
            if (resSoap.hasProperty("direccionReside"))
                datosEstudiantes.setDireccionReside(resSoap.getPropertyAsString("direccionReside").trim());
            if (resSoap.hasProperty("barrio"))
                datosEstudiantes.setBarrioReside(resSoap.getPropertyAsString("barrio").trim());
            if (resSoap.hasProperty("email_instituc"))
                datosEstudiantes.setEmailInstitucional(resSoap.getPropertyAsString("email_instituc").trim());
        }
        return datosEstudiantes;
    }

    public ParametrosWS invocarParametro(Integer codigoSede, String nombre) throws Exception {
        ParametrosWS parametrosWS = null;
        // Only the time of day is kept from the full timestamp; for example "1970-01-01T07:30:00"
        // becomes "07:30".
        SimpleDateFormat formatoREST = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatoWS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("codigoSede", codigoSede);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        SoapObject resSoap = (SoapObject) envelope.getResponse();
        if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
            parametrosWS = new ParametrosWS();
            parametrosWS.setAnoPostgrado(Integer.parseInt(resSoap.getPropertyAsString("anoPosgrado")));
            parametrosWS.setAnoPregrado(Integer.parseInt(resSoap.getPropertyAsString("anoPregrado")));
            parametrosWS.setDiasAperturaCitasWeb(Integer.parseInt(resSoap.getPropertyAsString("diasAperturaCitasWeb")));
            parametrosWS.setFondoMulta(Integer.parseInt(resSoap.getPropertyAsString("fondoMulta")));
            // Both bounds must be present and in the timestamp format, otherwise parse throws a
            // ParseException and no parameters are returned.
            String inicioSolicitudWeb = resSoap.getPropertyAsString("horaInicioSolicitudWeb");
            String finSolicitudWeb = resSoap.getPropertyAsString("horaFinSolicitudWeb");
            parametrosWS.setHoraInicioSolicitudWeb(formatoREST.format(formatoWS.parse(inicioSolicitudWeb)));
            parametrosWS.setHoraFinSolicitudWeb(formatoREST.format(formatoWS.parse(finSolicitudWeb)));
            // Boolean.valueOf gives true only for "true" in any letter case; any other text,
            // including an empty value, gives false.
            parametrosWS.setIncluirSabado(Boolean.valueOf(resSoap.getPropertyAsString("incluirSabado")));
            parametrosWS.setIncluyeFechaActual(Boolean.valueOf(resSoap.getPropertyAsString("incluyeFechaActualWeb")));
            parametrosWS.setSemestrePostgrado(Integer.parseInt(resSoap.getPropertyAsString("semestrePosgrado")));
            parametrosWS.setSemestrePregrado(Integer.parseInt(resSoap.getPropertyAsString("semestrePregrado")));
            parametrosWS.setTiempoCancelacion(Integer.parseInt(resSoap.getPropertyAsString("tiempoCancelacion")));
            parametrosWS.setTotalCitasPerido(Integer.parseInt(resSoap.getPropertyAsString("numeroTotalCitasClclo")));
            parametrosWS.setCitasWebDia(Integer.parseInt(resSoap.getPropertyAsString("numeroCitasWebDia")));
            parametrosWS.setTotalCitasDia(Integer.parseInt(resSoap.getPropertyAsString("numeroTotalCitasDia")));
        }
        return parametrosWS;
    }

    /**
     * The two times are sent under the capitalised names HoraInicioSolicitud and HoraFinSolicitud.
     */
    public boolean invocarIsHorario(String horaInicio, String horaFin, String nombre) throws Exception{
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("HoraInicioSolicitud", horaInicio);
        request.addProperty("HoraFinSolicitud", horaFin);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        resultsRequestSOAP =  (SoapPrimitive) envelope.getResponse();
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
    }

    /**
     * Sends undergraduate and postgraduate year and semester together, and returns the boolean the
     * service answers.
     */
    public boolean invocarPagoSalud (Integer codigoEstudiante, Integer ano, Integer semestre, Integer anopost, Integer semestrepost, String nombre)throws Exception{
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("codigoEstudiante", codigoEstudiante);
        request.addProperty("ano", ano);
        request.addProperty("semestre", semestre);
        request.addProperty("anoPost", anopost);
        request.addProperty("semestrePost", semestrepost);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        resultsRequestSOAP =  (SoapPrimitive) envelope.getResponse();
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
    }

    /**
     * Returns the service's boolean answer for this student and unit; anything other than "true"
     * reads as false.
     */
    public boolean invocarDeudas (Integer codigoEstudiante, Integer unidad, String nombre) throws Exception{
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("codigoEstudiante", codigoEstudiante);
        request.addProperty("unidad", unidad);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        resultsRequestSOAP =  (SoapPrimitive) envelope.getResponse();
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
    }

    @SuppressWarnings("unchecked")
    public ArrayList<Integer> invocarCodigosSuspendidos(Integer codigo, Integer sede,String nombre) throws Exception {
        ArrayList<Integer> codigosSuspendidos = null;
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("codigo", codigo);
        request.addProperty("sede", sede);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        // Same one-versus-many rule as the other list calls, but the items are SoapPrimitive
        // values parsed as integers; a non-numeric item throws NumberFormatException out of the
        // whole call. A body with no properties returns null, not an empty list.
        if (((SoapObject)envelope.bodyIn).getPropertyCount()==1) {
            codigosSuspendidos = new ArrayList<>();
            codigosSuspendidos.add(Integer.parseInt(((SoapPrimitive) envelope.getResponse()).toString()));
        }else if (((SoapObject)envelope.bodyIn).getPropertyCount()>=2) {
            codigosSuspendidos = new ArrayList<>();
            Vector<SoapPrimitive> suspendidos = (Vector<SoapPrimitive>) envelope.getResponse();
            if (suspendidos != null) {
                for (SoapPrimitive susp : suspendidos) {
                    int cod = Integer.parseInt(susp.toString());
                    codigosSuspendidos.add(cod);
                }
            }
        }
        return codigosSuspendidos;
    }

    public ArrayList<EspecialidadWS> invocarEspecialidades (Integer sede, boolean isPago, boolean isDeuda, String codSalud, Integer programa, String nombre) throws Exception{
        ArrayList<EspecialidadWS> especialidadesMotivos = null;
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("sede", sede);
        request.addProperty("isPago", isPago);
        request.addProperty("isDeuda", isDeuda);
        request.addProperty("codigos", codSalud);
        request.addProperty("codigo", programa);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        // Unlike the else branch, a single result is not checked against "anyType{}", so an empty
        // single entry reaches getPropertyAsString and parsing fails there.
        if (((SoapObject) envelope.bodyIn).getPropertyCount() == 1) {
            especialidadesMotivos = new ArrayList<>();
            SoapObject resSoap = (SoapObject) envelope.getResponse();
            EspecialidadWS especialidadesWS = new EspecialidadWS();
            especialidadesWS.setCodigo(Integer.parseInt(resSoap.getPropertyAsString("codigo")));
            especialidadesWS.setNombre(resSoap.getPropertyAsString("nombre"));
            especialidadesMotivos.add(especialidadesWS);
        } else {
            if (((SoapObject) envelope.bodyIn).getPropertyCount() >= 2) {
                Vector<SoapObject> resSoap = (Vector<SoapObject>) envelope.getResponse();
                if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
                    especialidadesMotivos = new ArrayList<>();
                    for (SoapObject motivo : resSoap) {
                        EspecialidadWS especialidadesWS = new EspecialidadWS();
                        especialidadesWS.setCodigo(Integer.parseInt(motivo.getPropertyAsString("codigo")));
                        especialidadesWS.setNombre(motivo.getPropertyAsString("nombre"));
                        especialidadesMotivos.add(especialidadesWS);
                    }
                }
            }
        }
        return especialidadesMotivos;
    }

    /**
     * Follows the same one-versus-many handling as invocarEspecialidades, including returning null
     * when there are no results.
     */
    public ArrayList<EspecialidadWS> invocarEspEquivalentes (Integer codigoEsp, String nombre) throws Exception{
        ArrayList<EspecialidadWS> especialidadesMotivos = null;
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("codigoEsp", codigoEsp);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        if (((SoapObject) envelope.bodyIn).getPropertyCount() == 1) {
            especialidadesMotivos = new ArrayList<>();
            SoapObject resSoap = (SoapObject) envelope.getResponse();
            EspecialidadWS especialidadesWS = new EspecialidadWS();
            especialidadesWS.setCodigo(Integer.parseInt(resSoap.getPropertyAsString("codigo")));
            especialidadesWS.setNombre(resSoap.getPropertyAsString("nombre"));
            especialidadesMotivos.add(especialidadesWS);
        } else {
            if (((SoapObject) envelope.bodyIn).getPropertyCount() >= 2) {
                Vector<SoapObject> resSoap = (Vector<SoapObject>) envelope.getResponse();
                if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
                    especialidadesMotivos = new ArrayList<>();
                    for (SoapObject motivo : resSoap) {
                        EspecialidadWS especialidadesWS = new EspecialidadWS();
                        especialidadesWS.setCodigo(Integer.parseInt(motivo.getPropertyAsString("codigo")));
                        especialidadesWS.setNombre(motivo.getPropertyAsString("nombre"));
                        especialidadesMotivos.add(especialidadesWS);
                    }
                }
            }
        }
        return especialidadesMotivos;
    }

    /**
     * The document type is parsed as an integer and must be numeric, while the document number
     * stays a string.
     */
    public ArrayList<ProfesionalWS> invocarProfesionales(String modalidad, Integer especialidad, Integer sede, String genero, String nombre) throws Exception{
        ArrayList<ProfesionalWS> profesionalesEspecialidad = null;
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("indMod", modalidad);
        request.addProperty("especialidad", especialidad);
        request.addProperty("sede", sede);
        request.addProperty("generoEst", genero);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        if(((SoapObject)envelope.bodyIn).getPropertyCount()==1) {
            profesionalesEspecialidad = new ArrayList<>();
            SoapObject resSoap = (SoapObject) envelope.getResponse();
            SoapObject id = (SoapObject)resSoap.getProperty("id");
            ProfesionalWS datos = new ProfesionalWS();
            datos.setDocumento(id.getPropertyAsString("documento"));
            datos.setTipoDocumento(Integer.parseInt(id.getPropertyAsString("tipoDocumento")));
            String nombreProfesional = "";
            nombreProfesional += resSoap.getPropertyAsString("primerApellido").trim() + " ";
            nombreProfesional += resSoap.getPropertyAsString("segundoApellido").trim() + " ";
            nombreProfesional += resSoap.getPropertyAsString("primerNombre").trim();
            // An absent second name arrives as the literal "anyType{}" rather than a missing
            // property, so it is compared against that text instead of using hasProperty. Only
            // when it differs is it appended with a leading space, giving "Apellido1 Apellido2
            // Nombre1" or "Apellido1 Apellido2 Nombre1 Nombre2".
            if (!resSoap.getPropertyAsString("segundoNombre").equals("anyType{}"))
                nombreProfesional += " " + resSoap.getPropertyAsString("segundoNombre").trim();
            datos.setNombre(nombreProfesional);
            profesionalesEspecialidad.add(datos);
        }else if(((SoapObject)envelope.bodyIn).getPropertyCount()>=2){
            Vector<SoapObject> resSoap = (Vector<SoapObject>) envelope.getResponse();
            if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
                profesionalesEspecialidad = new ArrayList<>();
                for (SoapObject profesional : resSoap) {
                    SoapObject id = (SoapObject)profesional.getProperty("id");
                    ProfesionalWS datos = new ProfesionalWS();
                    datos.setDocumento(id.getPropertyAsString("documento"));
                    datos.setTipoDocumento(Integer.parseInt(id.getPropertyAsString("tipoDocumento")));
                    String nombreProfesional = "";
                    nombreProfesional += profesional.getPropertyAsString("primerApellido").trim() + " ";
                    nombreProfesional += profesional.getPropertyAsString("segundoApellido").trim() + " ";
                    nombreProfesional +=profesional.getPropertyAsString("primerNombre").trim();
                    if (!profesional.getPropertyAsString("segundoNombre").equals("anyType{}"))
                        nombreProfesional += " " + profesional.getPropertyAsString("segundoNombre").trim();
                    datos.setNombre(nombreProfesional);
                    profesionalesEspecialidad.add(datos);
                }
            }
        }
        return profesionalesEspecialidad;
    }

    /**
     * Returns true only when the service answers "true" for the given date string.
     */
    public boolean invocarFestivo(String fecha, String nombre) throws Exception{
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("fecha", fecha);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        resultsRequestSOAP =  (SoapPrimitive) envelope.getResponse();
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> invocarFechasDisponibles(String indmod, Integer especialidades, String profesionales, Integer facultades, String fechasApertura, String nombre) throws Exception{
        // Dates are returned as the raw strings the service sends, with no reformatting.
        ArrayList<String> fechs = new ArrayList<>();
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("indMod", indmod);
        request.addProperty("especialidad", especialidades);
        request.addProperty("profesional", profesionales);
        request.addProperty("sede", facultades);
        request.addProperty("fechasApertura", fechasApertura);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL1);
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        // This method starts with an empty list instead of null, so zero results give an empty
        // list. One result is read as a single primitive and several as a Vector, matching the
        // one-versus-many rule of the other list calls.
        if(((SoapObject)envelope.bodyIn).getPropertyCount()==1) {
            fechs.add(((SoapPrimitive) envelope.getResponse()).toString());
        }else if(((SoapObject)envelope.bodyIn).getPropertyCount()>=2){
            Vector<SoapPrimitive> fechas = (Vector<SoapPrimitive>) envelope.getResponse();
            if (fechas != null) {
                for (SoapPrimitive fecha : fechas) {
                    fechs.add(fecha.toString());
                }
            }
        }
        return fechs;
    }

}
