/*
 * Wraps the SOAP 1.1 operations of several web services behind plain Java methods using ksoap2.
 * Each public method names an operation, adds named properties, posts the envelope to one of six
 * endpoints and turns the reply into booleans, counts, strings or the app's WS data objects.
 * Endpoints and namespaces are kept as hex text, decoded by hexToString while the instance is
 * built, and ws can move every endpoint onto another base taken from a system property. The
 * request, envelope and resultsRequestSOAP fields are replaced on every call, so one instance
 * serves one call at a time.
 */
package co.edu.quasato.generales;

import android.util.Base64;
import co.edu.quasato.apoyoAcademico.EstudianteWS;
import co.edu.quasato.clasesWS.AgendaAsistencialWS;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.BeneficioRevalidacionWS;
import co.edu.quasato.clasesWS.BeneficioWS;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.DatosIncritoWS;
import co.edu.quasato.clasesWS.EspecialidadWS;
import co.edu.quasato.clasesWS.EstudianteUisWs;
import co.edu.quasato.clasesWS.ExcepcionCriterioWS;
import co.edu.quasato.clasesWS.ExcusaWS;
import co.edu.quasato.clasesWS.GrupoWS;
import co.edu.quasato.clasesWS.HorarioWS;
import co.edu.quasato.clasesWS.InscripcionComedoresWS;
import co.edu.quasato.clasesWS.InscritoWS;
import co.edu.quasato.clasesWS.MatriculaTutoriaWS;
import co.edu.quasato.clasesWS.ParametrosWS;
import co.edu.quasato.clasesWS.PeriodoComedoresWS;
import co.edu.quasato.clasesWS.PeriodoInscripcionWS;
import co.edu.quasato.clasesWS.PorcentajeWS;
import co.edu.quasato.clasesWS.ProfesionalWS;
import co.edu.quasato.clasesWS.ProgramaApoyoWS;
import co.edu.quasato.clasesWS.ProgramaAsignaturasWS;
import co.edu.quasato.clasesWS.RemisionWS;
import co.edu.quasato.clasesWS.RequisitoComedoresWS;
import co.edu.quasato.clasesWS.RequisitoEquivalenteEstudianteWS;
import co.edu.quasato.clasesWS.RequisitoExigidoWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;
import co.edu.quasato.clasesWS.TutorWS;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConexionWS {
    /**
     * Namespace used only by invocarLogin, both for the request element and as the prefix of its
     * SOAPAction value; stored as hex text and decoded by hexToString when the instance is
     * created.
     */
    private final String NAMESPACE = hexToString("687474703a2f2f617574656e7469636163696f6e57532e7569732e6564752e636f2f");
    /**
     * Namespace of every other operation in the class. Each method builds its SOAPAction as this
     * text followed by the operation name it was given, so the element namespace and the action
     * always agree.
     */
    private final String NAMESPACE1 = hexToString("687474703a2f2f6d6f76696c2e7569732e6564752e636f2f");
    /**
     * Field initializers run top to bottom, so hexToString is callable here: it is an instance
     * method, but it reads no fields. ws reads the quasato.ws property now, once per endpoint, and
     * later changes to that property do not reach an instance that already exists. This endpoint
     * serves only invocarLogin.
     */
    private String URL = ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f617574656e7469636163696f6e2d7765622d736572762f617574656e7469636163696f6e2d7765622d73657276"));
    /**
     * Endpoint for the student, appointment and referral operations, from invocarDatoEstudiante
     * through invocarModificarEstadoRemision.
     */
    private String URL1 = ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657276696365734369746173"));
    /**
     * Endpoint for the benefit operations from invocarBeneficios through
     * invocarCancelarInscripcion, and also for invocarCondEst.
     */
    private String URL2 = ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f576562536572766963657342656e65666963696f73"));
    /**
     * Endpoint for the tutoring operations from invocarProgramasApoyo through
     * invocarBeneficiarios, except invocarCondEst, which goes to URL2.
     */
    private String URL3 = ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f576562536572766963657341706f796f41636164656d69636f"));
    /**
     * Endpoint for every operation from invocarPeriodoComedores to the end of the class.
     */
    private String URL4 = ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657269766573436f6d65646f726573"));
    /**
     * Endpoint for the four application lookups: invocarSistema, invocarAplicativo, invocarVersion
     * and invocarModulosActivos.
     */
    private String URL5 = ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657276696365734d6f76696c6573"));

    /**
     * Holds the request of the most recent call. Every public method assigns a new SoapObject here
     * before sending, so two calls running at the same time on one instance would overwrite each
     * other's request. Use one instance per thread, or let calls run one after another.
     */
    private SoapObject request = null;
    /**
     * Holds the envelope of the most recent call. After call returns, its bodyIn carries the
     * parsed reply body, and each method inspects it before any later call can replace it.
     */
    private SoapSerializationEnvelope envelope = null;

    /**
     * Last primitive reply. Methods that return a boolean, count or string store it here and read
     * it at once; between calls its value has no meaning.
     */
    private SoapPrimitive resultsRequestSOAP = null;

    /** Con la propiedad quasato.ws, la llamada va a esa base con la ruta propia del servicio. */
    private String ws(String u) {
        // Read on each use of ws. Here that happens only while the URL fields are initialized.
        String base = System.getProperty("quasato.ws");
        // With no property set, the decoded address is kept whole. With a base set, only the raw
        // path of the decoded address is appended to it, so scheme, host and port come from the
        // base. getRawPath begins with a slash, so nothing is inserted between the two parts, and
        // any query or fragment of the decoded address is not carried over.
        return base == null ? u : base + java.net.URI.create(u).getRawPath();
    }

    /**
     * Looks up a system record on the URL5 endpoint. The idAplicativo argument travels under the
     * property name nombre, while the nombre argument is the name of the operation to call.
     * Returns a CodigosUbicacionWS with codigo and nombre filled in, or null when the reply holds
     * nothing.
     */
    public CodigosUbicacionWS invocarSistema(String idAplicativo, String nombre) throws Exception {
        CodigosUbicacionWS sistemaWS = null;
        // The operation element is created in NAMESPACE1 with the caller's name. call below uses
        // NAMESPACE1 plus that same name as SOAPAction, so a wrong name is rejected on the server
        // side, not here.
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("nombre", idAplicativo);
        // VER11 selects SOAP 1.1. setOutputSoapObject makes the request the body that call
        // serializes.
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL5);
        // call posts the envelope and parses the answer into envelope.bodyIn before returning.
        // Transport and XML errors surface as exceptions thrown from this method, which declares
        // Exception.
        httpTransport.call(NAMESPACE1 + nombre, envelope);
        // With one return element, getResponse gives that element itself. The cast expects a
        // structure, so a primitive reply would throw ClassCastException.
        SoapObject resSoap = (SoapObject) envelope.getResponse();
        // An empty answer from the service arrives as "anyType{}"
        if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
            sistemaWS = new CodigosUbicacionWS();
            // codigo must be integer text. Anything else throws NumberFormatException, and the
            // lookup fails as a whole instead of returning a half-filled object.
            sistemaWS.setCodigo(Integer.parseInt(resSoap.getPropertyAsString("codigo")));
            sistemaWS.setNombre(resSoap.getPropertyAsString("nombre"));
        }
        return sistemaWS;
    }

    /**
     * Looks up an application within a system on URL5. idSistema is sent as idSistema and
     * idAplicativo as nombre. The reply is read as in invocarSistema into codigo and nombre, or
     * null when empty.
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
        // As in invocarSistema, null and the anyType{} placeholder both mean nothing matched, and
        // the method then returns null.
        if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
            aplicativoWS = new CodigosUbicacionWS();
            aplicativoWS.setCodigo(Integer.parseInt(resSoap.getPropertyAsString("codigo")));
            aplicativoWS.setNombre(resSoap.getPropertyAsString("nombre"));
        }
        return aplicativoWS;
    }

    /**
     * Fetches the version record of an application from URL5 and reuses the CodigosUbicacionWS
     * fields: codigo holds id.versionV, descripcion holds the start date, and nombre holds the end
     * date or null. Returns null when the reply holds nothing.
     */
    public CodigosUbicacionWS invocarVersion(String idAplicativo, String nombre) throws Exception {
        CodigosUbicacionWS versionaplicativoWS = null;
        // Timestamps arrive in this pattern. Text that does not match makes parse throw
        // ParseException, which ends the call.
        SimpleDateFormat formatoSistema = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        // The output keeps only the date, with an unpadded day and a two-digit month, and drops
        // the time part.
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
            // versionV sits inside the nested id structure, not on the record itself, and must be
            // integer text.
            SoapObject id = (SoapObject) resSoap.getProperty("id");
            versionaplicativoWS.setCodigo(Integer.parseInt(id.getPropertyAsString("versionV")));
            versionaplicativoWS.setDescripcion(formatoDDMMyy.format(formatoSistema.parse(resSoap.getPropertyAsString("fechaInicio"))));
            // fechaFin is optional. ksoap2 throws when asked for an absent property by name, so
            // hasProperty decides between formatting the end date and storing null for a version
            // with no end.
            if (resSoap.hasProperty("fechaFin"))
                versionaplicativoWS.setNombre(formatoDDMMyy.format(formatoSistema.parse(resSoap.getPropertyAsString("fechaFin"))));
            else
                versionaplicativoWS.setNombre(null);
        }
        return versionaplicativoWS;
    }

    /**
     * Lists the active modules of an application. The fecha argument is sent under the property
     * name version. Each module becomes a CodigosUbicacionWS, with codigoModulo as codigo and
     * nombreModulo as nombre. A body with no return elements leaves the result null. The unchecked
     * annotation covers the Vector cast in the multi-module branch.
     */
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
            // Here getResponse gives the one module record. It is read without the anyType{} check
            // used by the single-record lookups above.
            SoapObject resSoap = (SoapObject) envelope.getResponse();
            CodigosUbicacionWS moduloActivoWS = new CodigosUbicacionWS();
            moduloActivoWS.setCodigo(Integer.parseInt(resSoap.getPropertyAsString("codigoModulo")));
            moduloActivoWS.setNombre(resSoap.getPropertyAsString("nombreModulo"));
            modulosAplicativoWS.add(moduloActivoWS);
        } else if (((SoapObject) envelope.bodyIn).getPropertyCount() >= 2) {
            modulosAplicativoWS = new ArrayList<>();
            // The unchecked cast assumes every element is a structure. A primitive element would
            // throw ClassCastException when the loop reads it.
            Vector<SoapObject> resSoap = (Vector<SoapObject>) envelope.getResponse();
            // The list already exists at this point, so a null vector yields an empty list rather
            // than null.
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

    /**
     * Checks a student's credentials against the login service; this is the only method that uses
     * NAMESPACE and URL. codigo, contrasena and fecha are sent as codigo_estudiente, password and
     * clave. The result is true only when the reply text is "true" in any letter case. A reply
     * without a value makes toString run on null and throw NullPointerException, and a structured
     * reply fails the SoapPrimitive cast.
     */
    public boolean invocarLogin (String codigo, String contrasena, String fecha, String nombre) throws Exception{
        request = new SoapObject(NAMESPACE, nombre);
        request.addProperty("codigo_estudiente", codigo);
        request.addProperty("password", contrasena);
        request.addProperty("clave", fecha);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        httpTransport.call(NAMESPACE + nombre, envelope);
        resultsRequestSOAP =  (SoapPrimitive) envelope.getResponse();
        // Boolean.parseBoolean turns "true" or "TRUE" into true and every other text, such as "1"
        // or "yes", into false.
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
    }

    /**
     * Reads a student's record from URL1 into an EstudianteUisWs, or returns null when the reply
     * holds nothing. The program and campus come from the nested gnrEstudianteUisId. Names,
     * identity and contact data come from the top-level record and are trimmed.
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
            // gnrEstudianteUisId carries the student code and two more nested structures,
            // programaAcademico and gnrSeccional. If any of the three is missing, getProperty
            // throws and no object is returned.
            SoapObject resSoap1 = (SoapObject) resSoap.getProperty("gnrEstudianteUisId");
            SoapObject resSoap2 = (SoapObject) resSoap1.getProperty("programaAcademico");
            SoapObject resSoap3 = (SoapObject) resSoap1.getProperty("gnrSeccional");
            datosEstudiantes.setCodigoEstudiante(Integer.parseInt(resSoap1.getPropertyAsString("codigoEstudiante")));
            datosEstudiantes.setCodigoPrograma(Integer.parseInt(resSoap2.getPropertyAsString("codigo")));
            datosEstudiantes.setNombrePrograma(resSoap2.getPropertyAsString("nombre").trim());
            // The campus code is the sede field of gnrSeccional and must be integer text.
            datosEstudiantes.setCodigoSede(Integer.parseInt(resSoap3.getPropertyAsString("sede")));
            datosEstudiantes.setPrimerNombre(resSoap.getPropertyAsString("primerNombre").trim());
            // segundoNombre is optional, so it starts as an empty string. That keeps both its
            // setter and the full name below free of the anyType{} placeholder when the property
            // is absent.
            String segundoNombre = "";
            if (resSoap.hasProperty("segundoNombre"))
                segundoNombre = resSoap.getPropertyAsString("segundoNombre").trim();
            datosEstudiantes.setSegundoNombre(segundoNombre);
            datosEstudiantes.setPrimerApellido(resSoap.getPropertyAsString("primerApellido").trim());
            datosEstudiantes.setSegundoApellido(resSoap.getPropertyAsString("segundoApellido").trim());
            // The full name is surname first: first surname, second surname, first name, then
            // second name, joined by single spaces. With parts A, B and C and no second name, the
            // result is "A B C " with one trailing space.
            datosEstudiantes.setNombreCompleto(resSoap.getPropertyAsString("primerApellido").trim() + " " +
                    resSoap.getPropertyAsString("segundoApellido").trim() + " " +
                    resSoap.getPropertyAsString("primerNombre").trim() + " " + segundoNombre);
            // Identity type, document number and gender are required. If one is missing the call
            // throws, and the caller gets no record at all.
            datosEstudiantes.setTipoIdentificacion(resSoap.getPropertyAsString("tipoDocumentoIdentificacion").trim());
            datosEstudiantes.setIdentificacion(resSoap.getPropertyAsString("documentoIdentificacionEstudiante").trim());
            datosEstudiantes.setGenero(resSoap.getPropertyAsString("genero").trim());
            // Each contact field is set only when present. Absent ones are never assigned on the
            // new EstudianteUisWs.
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

    /**
     * Loads the scheduling parameters of a campus from URL1 into a ParametrosWS, or returns null
     * when the reply holds nothing. Every property read here is required, and counts must be
     * integer text or NumberFormatException ends the call.
     */
    public ParametrosWS invocarParametro(Integer codigoSede, String nombre) throws Exception {
        ParametrosWS parametrosWS = null;
        // HH:mm keeps only the clock time of a server timestamp. For example, a time part of
        // 07:30:00 becomes "07:30", with two-digit hours.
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
            String inicioSolicitudWeb = resSoap.getPropertyAsString("horaInicioSolicitudWeb");
            String finSolicitudWeb = resSoap.getPropertyAsString("horaFinSolicitudWeb");
            parametrosWS.setHoraInicioSolicitudWeb(formatoREST.format(formatoWS.parse(inicioSolicitudWeb)));
            parametrosWS.setHoraFinSolicitudWeb(formatoREST.format(formatoWS.parse(finSolicitudWeb)));
            // Boolean.valueOf returns true only for "true" in any case. The two flags are stored
            // as Boolean objects.
            parametrosWS.setIncluirSabado(Boolean.valueOf(resSoap.getPropertyAsString("incluirSabado")));
            parametrosWS.setIncluyeFechaActual(Boolean.valueOf(resSoap.getPropertyAsString("incluyeFechaActualWeb")));
            parametrosWS.setSemestrePostgrado(Integer.parseInt(resSoap.getPropertyAsString("semestrePosgrado")));
            parametrosWS.setSemestrePregrado(Integer.parseInt(resSoap.getPropertyAsString("semestrePregrado")));
            parametrosWS.setTiempoCancelacion(Integer.parseInt(resSoap.getPropertyAsString("tiempoCancelacion")));
            // The server name numeroTotalCitasClclo is matched letter by letter; its value feeds
            // setTotalCitasPerido.
            parametrosWS.setTotalCitasPerido(Integer.parseInt(resSoap.getPropertyAsString("numeroTotalCitasClclo")));
            parametrosWS.setCitasWebDia(Integer.parseInt(resSoap.getPropertyAsString("numeroCitasWebDia")));
            parametrosWS.setTotalCitasDia(Integer.parseInt(resSoap.getPropertyAsString("numeroTotalCitasDia")));
        }
        return parametrosWS;
    }

    /**
     * Sends an hour range to URL1 as HoraInicioSolicitud and HoraFinSolicitud, capitalized as
     * written, and returns the service's verdict. Only a "true" reply gives true, and a reply
     * without a value throws NullPointerException.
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
     * Sends a student code with an undergraduate year and semester and a postgraduate pair, the
     * latter as anoPost and semestrePost, to URL1. The primitive reply is read as a boolean, true
     * only for "true".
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
     * Sends a student code and a unit code to URL1 and returns the service's boolean verdict. Any
     * text other than "true" counts as false.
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

    /**
     * Collects integer codes from URL1 for a student code and a campus. A single return element is
     * read as one primitive and several as a Vector of primitives; each must be integer text. With
     * no return elements the result stays null.
     */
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
        // The property count of bodyIn, not the reply content, decides between the single-value
        // reading and the vector reading.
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

    /**
     * Lists specialties for a campus from URL1, given the payment and debt flags, a code string
     * sent as codigos and a program sent as codigo. One element gives a one-item list. In the
     * multi-element branch the list is created only after the null and anyType{} checks, so those
     * cases and an empty body all return null.
     */
    public ArrayList<EspecialidadWS> invocarEspecialidades (Integer sede, boolean isPago, boolean isDeuda, String codSalud, Integer programa, String nombre) throws Exception{
        ArrayList<EspecialidadWS> especialidadesMotivos = null;
        request = new SoapObject(NAMESPACE1, nombre);
        request.addProperty("sede", sede);
        // The two flags are added as Boolean objects, which ksoap2 writes out as true or false
        // text.
        request.addProperty("isPago", isPago);
        request.addProperty("isDeuda", isDeuda);
        request.addProperty("codigos", codSalud);
        request.addProperty("codigo", programa);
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
     * Lists the specialties equivalent to codigoEsp. It uses the same one-or-many reading and the
     * same codigo and nombre fields as invocarEspecialidades, and returns null in the same cases.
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
     * Lists professionals from URL1 for a modality, specialty, campus and student gender, sent as
     * indMod, especialidad, sede and generoEst. Each ProfesionalWS takes its document and document
     * type from the nested id, plus a surname-first name. No return elements, or a null vector,
     * give null.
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
            // Only tipoDocumento is parsed as an integer. The document number stays as text, so
            // leading zeros survive.
            SoapObject id = (SoapObject)resSoap.getProperty("id");
            ProfesionalWS datos = new ProfesionalWS();
            datos.setDocumento(id.getPropertyAsString("documento"));
            datos.setTipoDocumento(Integer.parseInt(id.getPropertyAsString("tipoDocumento")));
            String nombreProfesional = "";
            nombreProfesional += resSoap.getPropertyAsString("primerApellido").trim() + " ";
            nombreProfesional += resSoap.getPropertyAsString("segundoApellido").trim() + " ";
            nombreProfesional += resSoap.getPropertyAsString("primerNombre").trim();
            // An empty segundoNombre element reads back as the text anyType{}, so that text marks
            // a missing second name. For example, surnames A and B with first name C give "A B C",
            // and a second name D makes it "A B C D".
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
     * Sends a date text to URL1 as fecha and returns the service's boolean verdict. The client
     * does not check the date format; the caller's text goes out unchanged.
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

    /**
     * Returns the available dates for a modality, specialty, professional document and campus,
     * given the fechasApertura value. Unlike most list methods here, the list starts empty, so a
     * reply with no elements returns an empty list rather than null. Each date is the service's
     * own text, not parsed.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<String> invocarFechasDisponibles(String indmod, Integer especialidades, String profesionales, Integer facultades, String fechasApertura, String nombre) throws Exception{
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
        if(((SoapObject)envelope.bodyIn).getPropertyCount()==1) {
            // A single date arrives as one primitive and is added as its text. A structured
            // element here would fail the cast.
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
	
	//----------------------------------Listar horas disponibles---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para obtener las horas disponibles
	public ArrayList<String> invocarHorasDisponibles(String indMod, Integer especId, String fechaSelecciona, String documento,
			Integer sedecodigo, String METHOD_NAME) throws Exception {
		
		// Builds the free hours for a modality, specialty, chosen date, professional document and
		// campus. Like invocarFechasDisponibles, it never returns null: a reply with no elements
		// gives an empty list. Each hour is kept as the service's text.
		ArrayList<String> listHora = new ArrayList<>();
		
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("indMod", indMod);
		request.addProperty("especialidad", especId);
		request.addProperty("fechaSelecciona", fechaSelecciona);
		request.addProperty("documento", documento);
		request.addProperty("sede", sedecodigo);
		
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envelope.setOutputSoapObject(request);
        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
		
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);

		
		//Obtener el resultado de la petición soap
		SoapObject response13 = (SoapObject) envelope.bodyIn;
		
		// The number of elements in the reply body decides the reading: one primitive, a Vector of
		// primitives, or nothing at all.
		int counter = response13.getPropertyCount();
		
		if(counter == 1){
		
			// The single hour is cast to a primitive. A structured element here would throw
			// ClassCastException.
			SoapPrimitive hora = (SoapPrimitive) envelope.getResponse();
			
			listHora.add(hora.toString());
		
		}else if(counter >= 2 ){
			
			// For two or more hours getResponse returns a Vector, and the loop keeps the hours in
			// reply order.
			Vector <SoapPrimitive> horas = (Vector<SoapPrimitive>) envelope.getResponse();

			if(horas != null){
				
				for(SoapPrimitive hora: horas){
					
					listHora.add(hora.toString());
				}			
			}
		}	
		
		return listHora;
	}
	
	//----------------------------------Consultar Agenda---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para obtener los criterios de una agenda asistencial(idCita) 
	public AgendaAsistencialWS invocarAgenda(String indMod, Integer especId, String documento, String fecha, String hora, String METHOD_NAME) throws Exception {
				
		// Reads one appointment slot, identified by modality, specialty, professional document,
		// date and hour, into an AgendaAsistencialWS, or returns null when the reply holds
		// nothing. Room data comes from consultorio, the state name from estadoCita, and the
		// specialty and professional from id.especialidadProfesional.id.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("indMod", indMod);
		request.addProperty("especialidad", especId);
		request.addProperty("documento", documento);
		request.addProperty("fecha", fecha);
		request.addProperty("hora", hora);
		
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envelope.setOutputSoapObject(request);
        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
		
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap	
		SoapObject agendaResuts = (SoapObject) envelope.getResponse();
		
		AgendaAsistencialWS agenda = null;
		
		if(agendaResuts != null && !agendaResuts.toString().equals("anyType{}")){
			
		// The server timestamp is rewritten as d/MMM/yyyy. MMM uses the device's default locale,
		// so the month abbreviation follows the device language.
		SimpleDateFormat format1b = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		SimpleDateFormat format1bb = new SimpleDateFormat("d/MMM/yyyy");
		
		agenda = new AgendaAsistencialWS();
		
		// The record holds consultorio and estadoCita at the top level and the
		// specialty/professional pair three levels down. Each level must exist, or getProperty
		// throws.
		SoapObject consultorio = (SoapObject)agendaResuts.getProperty("consultorio");
				
		SoapObject estadoCita = (SoapObject)agendaResuts.getProperty("estadoCita");
		
		SoapObject idcita =(SoapObject) agendaResuts.getProperty("id");
		
		SoapObject evento = (SoapObject)idcita.getProperty("especialidadProfesional");
		
		SoapObject espePro = (SoapObject)evento.getProperty("id");
		
		SoapObject espec = (SoapObject)espePro.getProperty("especialidad");
		
		SoapObject pro = (SoapObject) espePro.getProperty("profesional");
		
		String fecCita = idcita.getPropertyAsString("fecha");
			
		agenda.setConsultorio(consultorio.getPropertyAsString("numero"));
		agenda.setNombreCon(consultorio.getPropertyAsString("nombre"));
		agenda.setUbicacion(consultorio.getPropertyAsString("ubicacion"));
		
		agenda.setEspecialidad(espec.getPropertyAsString("nombre"));
		agenda.setEstado(estadoCita.getPropertyAsString("nombre"));
		
		Date dateDate = format1b.parse(fecCita);
		
		agenda.setFecha(format1bb.format(dateDate));
		
		// formatoHora is taken as the service's ready-made hour text; nothing is parsed here.
		agenda.setHora(agendaResuts.getPropertyAsString("formatoHora"));
		
		agenda.setModalidad(agendaResuts.getPropertyAsString("indPresencialRemoto"));
		
		// The name parts are joined without trimming, surname first, so any padding the service
		// sends stays in the text.
		String profesional = pro.getPropertyAsString("primerApellido")+" "+pro.getPropertyAsString("segundoApellido")+" "+pro.getPropertyAsString("primerNombre");
		
		// The anyType{} text marks an empty second name. Only a real one is appended, after one
		// more space.
		if(pro.getPropertyAsString("segundoNombre").equals("anyType{}")){
		
			agenda.setProfesional(profesional);
			
		}else{
			
			profesional = profesional+" "+pro.getPropertyAsString("segundoNombre");
			
			agenda.setProfesional(profesional);	
		}		
		}
		
		return agenda;
	}
	

	//----------------------------------Especialidad por sede---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para obtener la configuracion de la agenda para una sede y una especialidad 
	public List<Integer> invocarEspecialidadSede(Integer especId, Integer sedecodigo, String METHOD_NAME) throws Exception {
				
		// Returns the agenda configuration of a specialty at a campus as four integers in fixed
		// positions: 0 citasDia, 1 citasPeriodo, 2 tiempoEntreCitas, 3 tiempoConsulta. Positions 2
		// and 3 line up with the tiempoEntreCitas and tiempoConsulta arguments of
		// invocarConcurrenciaCitas. Each value must be integer text.
		request = new SoapObject(NAMESPACE1, METHOD_NAME); 
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("especialidad", especId);
		request.addProperty("sede", sedecodigo);
		
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				
		envelope.setOutputSoapObject(request);
		        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
		
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		SoapObject especialisedeResuts = (SoapObject) envelope.getResponse();
		
		List<Integer> lis = null;
	

		// Null or the anyType{} placeholder means no configuration exists, and the method returns
		// null instead of a list.
		if(especialisedeResuts != null && !especialisedeResuts.toString().equals("anyType{}")){
			
		lis = new ArrayList<>();
		
		lis.add(Integer.parseInt(especialisedeResuts.getPropertyAsString("citasDia")));
		lis.add(Integer.parseInt(especialisedeResuts.getPropertyAsString("citasPeriodo")));
		lis.add(Integer.parseInt(especialisedeResuts.getPropertyAsString("tiempoEntreCitas")));
		lis.add(Integer.parseInt(especialisedeResuts.getPropertyAsString("tiempoConsulta")));

		}
		
		return lis;
	}
	
	
	//----------------------------------Agenda semanal estudiante---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para obtener la cantidad de citas en la agenda semanal del estudiante
	public Integer invocarAgendaSemanalEst(String fecha, Integer codigoEstudiante, Integer sedecodigo, Integer especialiID, Integer tipoRemiID, String METHOD_NAME) throws Exception {
		
		// Counts a student's appointments for the week of fecha at a campus, specialty and request
		// type, the type being sent as tipo. Returns the count as an Integer.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("fecha", fecha);
		request.addProperty("codigoEstudiante", codigoEstudiante);
		request.addProperty("sede",  sedecodigo);
		request.addProperty("especialidad", especialiID);
		request.addProperty("tipo", tipoRemiID);
	
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				
		envelope.setOutputSoapObject(request);
        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
		
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		Integer cantidad = null;
		 
		// A reply with no value gives null instead of a count. Non-integer text throws
		// NumberFormatException.
		if(resultsRequestSOAP != null){
			 
			cantidad = Integer.parseInt(resultsRequestSOAP.toString());
		}
		 
		return cantidad;
	}
	
	//----------------------------------Agenda de día o especialidad o tipo---------------------------------------------------------
	//Permite invocar los métodos publicados en el servicio web para establecer la cantidad de citas por dia o especialidad o tipo
	public Integer invocarAgendaDiaOEspecialidadOTipo(String fecha, Integer sede, Integer codigoEstudiante, Integer especialiID, Integer tipoRemiID, Integer tipoSolicitud, String METHOD_NAME) throws Exception {
				
		// Asks URL1 for an appointment count. tipoSolicitud is passed through unchanged for the
		// service to interpret, and the client only parses the answer as an integer, or returns
		// null when no value comes back.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("fecha", fecha);
		request.addProperty("sede", sede);
		request.addProperty("codigoEstudiante", codigoEstudiante);
		request.addProperty("especialidad", especialiID);
		request.addProperty("tipo", tipoRemiID);
		request.addProperty("tipoSolicitud", tipoSolicitud);

		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
		envelope.setOutputSoapObject(request);
        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
		
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		Integer cantidad = null;
		 
		if(resultsRequestSOAP != null){
			 
			cantidad = Integer.parseInt(resultsRequestSOAP.toString());
		}
		 
		return cantidad;
	}	
		
	//----------------------------------Cantidad de citas por especialidad---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para obtener la cantidad de citas para una especialidad 	
	public Integer invocarCantidadCitasEspecialidad(String fecha, Integer sede, Integer especialiID, Integer tipoRemiID, Integer tipoSolicitud, String METHOD_NAME) throws Exception {
			
		// Same as invocarAgendaDiaOEspecialidadOTipo but without a student code, so the count
		// covers the campus, specialty, type and date given. A missing value gives null.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("fecha", fecha);
		request.addProperty("sede", sede);
		request.addProperty("especialidad", especialiID);
		request.addProperty("tipo", tipoRemiID);
		request.addProperty("tipoSolicitud", tipoSolicitud);
			
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envelope.setOutputSoapObject(request);
	        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
			
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
			
		Integer cantidad = null;
		 
		if(resultsRequestSOAP != null){
	 
			cantidad = Integer.parseInt(resultsRequestSOAP.toString());
		}
			 
		return cantidad;
	}
	
	
	
	//----------------------------------Porcentaje---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para obtener el porcentaje de un medio solicitud para una especialidad 
	public PorcentajeWS invocarPorcentaje(Integer especialiID, Integer sedecodigo, Integer tipoRemiID, String METHOD_NAME) throws Exception {
		
		// Reads the percentage configured for a specialty, campus and request medium, the medium
		// being sent as medioSolicitud. The medium's name comes from id.medioSolicitud.nombre,
		// trimmed, and porcentaje must be integer text. Returns null when the reply holds nothing.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);

		//Propiedades que se deben enviar al servicio web
		request.addProperty("especialidad", especialiID);
		request.addProperty("sede", sedecodigo);
		request.addProperty("medioSolicitud", tipoRemiID);
			
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envelope.setOutputSoapObject(request);
        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
			
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		SoapObject porcentaresults = (SoapObject) envelope.getResponse();
		
		PorcentajeWS porcentaj = null;

		if(porcentaresults != null && !porcentaresults.toString().equals("anyType{}")){
			
		 porcentaj = new PorcentajeWS();
		 
		 SoapObject porcents =(SoapObject) porcentaresults.getProperty("id");
		 
		 SoapObject medioSolicutu = (SoapObject) porcents.getProperty("medioSolicitud");
		 
		 porcentaj.setNombre(medioSolicutu.getPropertyAsString("nombre").trim());
		 
		 porcentaj.setPorcentaje(Integer.parseInt(porcentaresults.getPropertyAsString("porcentaje")));
		}
		 
		return porcentaj;
	}
	
	
	//----------------------------------Concurrencia cupo de citas---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para validar la concurrencia de citas 
	public boolean invocarConcurrenciaCitas(String fecha, String hora, Integer codigoEstudiante, String documento, Integer sedecodigo, Integer tiempoEntreCitas, Integer tiempoConsulta, String METHOD_NAME) throws Exception {
			
		// Sends the candidate date and hour, the student, the professional's document, the campus
		// and the two timing values to URL1, and returns the service's boolean verdict. The client
		// does no timing arithmetic itself. A reply without a value throws NullPointerException.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("fecha", fecha);
		request.addProperty("hora", hora);
		request.addProperty("codigoEstudiante", codigoEstudiante);
		request.addProperty("documento", documento);
		request.addProperty("sede",  sedecodigo);
		request.addProperty("tiempoEntreCitas", tiempoEntreCitas);
		request.addProperty("tiempoConsulta", tiempoConsulta);
		
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		envelope.setOutputSoapObject(request);
	        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
			
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}
	
	
	//----------------------------------Modificar estado de la citas---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para modificar la cita
	public boolean invocarModificarCita(String hora,String fecha, Integer tipoDoc, String documento, Integer especId, Integer codigoEstudiante, Integer programaAcademEsp, String tipoIdent, String identificacion, Integer consecutivo, String METHOD_NAME) throws Exception {
	
		// Sends an appointment change for hour, date, professional document type and number, and
		// specialty, together with the student's code, program and identity. documento goes out as
		// profesional and programaAcademEsp as programaAcad. consecutivo is forwarded as given;
		// invocarCitasEstudiante can produce a null one when the service omits
		// consecutivoAtencion.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("hora", hora);
		request.addProperty("fecha", fecha);
		request.addProperty("tipoDoc",  tipoDoc);
		request.addProperty("profesional", documento);
		request.addProperty("especialidad", especId);
		request.addProperty("codigoEstudiante", codigoEstudiante);
		request.addProperty("programaAcad", programaAcademEsp);
		request.addProperty("tipoIdent", tipoIdent);
		request.addProperty("identificacion", identificacion);
		request.addProperty("consecutivo", consecutivo);
		
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
		envelope.setOutputSoapObject(request);
	        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
			
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}
	
	
	//----------------------------------Listar todas las citas del estudiante---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para obtener las citas del estudiante 
	public ArrayList<AgendaAsistencialWS> invocarCitasEstudiante(Integer codigoEstudiante,Integer tiempoCancelacion, String METHOD_NAME) throws Exception {
		
		// Lists a student's appointments, sending tiempoCancelacion along to the service. Each
		// record carries modality, cancel and replaced flags, state, room, date, hour, specialty
		// code and name, the professional's document pair and name, and consecutivoAtencion or
		// null.
		SimpleDateFormat format1b = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		// The leading space in this pattern becomes part of every stored date.
		// invocarProfesionalRemplazo parses with the same leading space, so the two must change
		// together.
		SimpleDateFormat format1bb = new SimpleDateFormat(" d/MMM/yyyy");
				
		request = new SoapObject(NAMESPACE1, METHOD_NAME); 
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("codigoEstudiante", codigoEstudiante);
		request.addProperty("tiempoCancelacion", tiempoCancelacion);
			
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
		envelope.setOutputSoapObject(request);
		        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
			
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		SoapObject response16 = (SoapObject) envelope.bodyIn;
		
		ArrayList<AgendaAsistencialWS> listCita = null;	
				
		int counter = response16.getPropertyCount();
			
		// A single appointment arrives as the reply element itself and is parsed exactly as one
		// iteration of the loop below.
		if(counter == 1){
			
			listCita = new ArrayList<>();
			
			AgendaAsistencialWS cita = new AgendaAsistencialWS();
			
			SoapObject agendaResuts = (SoapObject) envelope.getResponse();
			
			SoapObject consultorio = (SoapObject)agendaResuts.getProperty("consultorio");
					
			SoapObject estadoCita = (SoapObject)agendaResuts.getProperty("estadoCita");
			
			SoapObject idcita =(SoapObject) agendaResuts.getProperty("id");
			
			SoapObject evento = (SoapObject)idcita.getProperty("especialidadProfesional");
			
			SoapObject espePro = (SoapObject)evento.getProperty("id");

			SoapObject espec = (SoapObject)espePro.getProperty("especialidad");
			
			SoapObject pro = (SoapObject)espePro.getProperty("profesional");
			
			// The professional's document type and number sit one level deeper, in profesional.id.
			SoapObject idProf = (SoapObject)pro.getProperty("id");
			
			String fecCita = idcita.getPropertyAsString("fecha");
			
			cita.setModalidad(agendaResuts.getPropertyAsString("indPresencialRemoto"));
			
			// cancelar and citaReemplazada use parseBoolean, so anything other than "true" counts
			// as false.
			cita.setCancelar(Boolean.parseBoolean(agendaResuts.getPropertyAsString("cancelar")));
			
			cita.setRemplazada(Boolean.parseBoolean(agendaResuts.getPropertyAsString("citaReemplazada")));
			
			cita.setEstado(estadoCita.getPropertyAsString("nombre"));
			
			cita.setConsultorio(consultorio.getPropertyAsString("numero"));
			
			cita.setNombreCon(consultorio.getPropertyAsString("nombre"));
			
			cita.setUbicacion(consultorio.getPropertyAsString("ubicacion"));
			
			Date dateDate = format1b.parse(fecCita);
			
			cita.setFecha(format1bb.format(dateDate));
			
			cita.setHora(agendaResuts.getPropertyAsString("formatoHora"));
						
			// codEspec is the specialty code that invocarCancelarCita expects in its codEspec
			// argument.
			cita.setCodEspec(Integer.parseInt(espec.getPropertyAsString("codigo")));
			
			cita.setEspecialidad(espec.getPropertyAsString("nombre"));
			
			cita.setTipoDocProf(Integer.parseInt(idProf.getPropertyAsString("tipoDocumento")));
			
			cita.setDocumentoProf(idProf.getPropertyAsString("documento"));
			
			
			String profesional = pro.getPropertyAsString("primerApellido")+" "+pro.getPropertyAsString("segundoApellido")+" "+pro.getPropertyAsString("primerNombre");
			
			if(pro.getPropertyAsString("segundoNombre").equals("anyType{}")){
			
			cita.setProfesional(profesional);
			
			}else{
			
			profesional = profesional+" "+pro.getPropertyAsString("segundoNombre");
			
			cita.setProfesional(profesional);
			}
			
			// consecutivoAtencion is optional. null is stored explicitly when it is missing, so
			// callers must handle a null consecutive.
			if(agendaResuts.hasProperty("consecutivoAtencion")){
			
			cita.setConsecutivo(Integer.parseInt(agendaResuts.getPropertyAsString("consecutivoAtencion")));
			
			}else{
			
			 cita.setConsecutivo(null);
			}
			
			 listCita.add(cita);
			
		}else if(counter >= 2 ){
			
			Vector<SoapObject> agendaResutsC = (Vector<SoapObject>) envelope.getResponse();
			
			// A null vector leaves the result null; the list is created only when rows exist.
			if(agendaResutsC != null){
					
			listCita = new ArrayList<>();
					
			for(SoapObject agendaResuts : agendaResutsC){
				
				AgendaAsistencialWS cita = new AgendaAsistencialWS();
				
				SoapObject consultorio = (SoapObject)agendaResuts.getProperty("consultorio");
						
				SoapObject estadoCita = (SoapObject)agendaResuts.getProperty("estadoCita");
				
				SoapObject idcita =(SoapObject) agendaResuts.getProperty("id");
				
				SoapObject evento = (SoapObject)idcita.getProperty("especialidadProfesional");
				
				SoapObject espePro = (SoapObject)evento.getProperty("id");

				SoapObject espec = (SoapObject)espePro.getProperty("especialidad");
				
				SoapObject pro = (SoapObject)espePro.getProperty("profesional");
				
				SoapObject idProf = (SoapObject)pro.getProperty("id");
				
				String fecCita = idcita.getPropertyAsString("fecha");
				
				cita.setModalidad(agendaResuts.getPropertyAsString("indPresencialRemoto"));
				
				cita.setCancelar(Boolean.parseBoolean(agendaResuts.getPropertyAsString("cancelar")));
				
				cita.setRemplazada(Boolean.parseBoolean(agendaResuts.getPropertyAsString("citaReemplazada")));
				
				cita.setEstado(estadoCita.getPropertyAsString("nombre"));
				
				cita.setConsultorio(consultorio.getPropertyAsString("numero"));
				
				cita.setNombreCon(consultorio.getPropertyAsString("nombre"));
				
				cita.setUbicacion(consultorio.getPropertyAsString("ubicacion"));
				
				Date dateDate = format1b.parse(fecCita);
				
				cita.setFecha(format1bb.format(dateDate));
				
				cita.setHora(agendaResuts.getPropertyAsString("formatoHora"));
				
				cita.setCodEspec(Integer.parseInt(espec.getPropertyAsString("codigo")));
				
				cita.setEspecialidad(espec.getPropertyAsString("nombre"));
				
				cita.setTipoDocProf(Integer.parseInt(idProf.getPropertyAsString("tipoDocumento")));
				
				cita.setDocumentoProf(idProf.getPropertyAsString("documento"));
				
				String profesional = pro.getPropertyAsString("primerApellido")+" "+pro.getPropertyAsString("segundoApellido")+" "+pro.getPropertyAsString("primerNombre");
				
				if(pro.getPropertyAsString("segundoNombre").equals("anyType{}")){
				
				cita.setProfesional(profesional);
				
				}else{
				
				profesional = profesional+" "+pro.getPropertyAsString("segundoNombre");
				
				cita.setProfesional(profesional);
				}
				
				if(agendaResuts.hasProperty("consecutivoAtencion")){
				
				cita.setConsecutivo(Integer.parseInt(agendaResuts.getPropertyAsString("consecutivoAtencion")));
				
				}else{
				
				 cita.setConsecutivo(null);
				}
				
				 listCita.add(cita);
			}		
		}
	}	
		return listCita;
	}
	

	//----------------------------------Consultar Profesional para remplazo de la cita---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para obtener el nombre del profesional que realizara el remplazo de la cita
	public String invocarProfesionalRemplazo(String fecha, String hora, String documento, String METHOD_NAME) throws Exception {
				
		// The date comes as invocarCitasEstudiante writes it (" 5/Apr/2023") and is sent as
		// "5/04/2023": day without padding, two-digit month. Input that does not match the pattern
		// throws ParseException before any request is made.
		SimpleDateFormat format1b = new SimpleDateFormat("d/MM/yyyy");
			
		Date dateDate = new SimpleDateFormat(" d/MMM/yyyy").parse(fecha);
		
		String agendaF = format1b.format(dateDate);
		
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("fecha", agendaF);
		request.addProperty("hora", hora);
		request.addProperty("profesional", documento);
			
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
		envelope.setOutputSoapObject(request);
        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
			
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		SoapObject response = (SoapObject) envelope.getResponse();
		
		String profe = "";
		
		// Only a null reply yields the empty string. Any reply object must carry
		// id.especialidadProfesional.id.profesional, or getProperty throws.
		if(response != null){
		
		SoapObject ids =(SoapObject) response.getProperty("id");
		
		SoapObject espePro = (SoapObject)ids.getProperty("especialidadProfesional");
		
		SoapObject esppro = (SoapObject)espePro.getProperty("id");

		SoapObject pro = (SoapObject)esppro.getProperty("profesional");
		
		// Every part is trimmed here, unlike in invocarAgenda. For example, parts "A ", "B" and "C
		// " give "A B C".
		String profesional = pro.getPropertyAsString("primerApellido").trim()+" "+pro.getPropertyAsString("segundoApellido").trim()+" "+pro.getPropertyAsString("primerNombre").trim();
		
		if(pro.getPropertyAsString("segundoNombre").equals("anyType{}")){
			
			profe = profesional;
			
		}else{
			
			profesional = profesional+" "+pro.getPropertyAsString("segundoNombre").trim();
			
			profe = profesional;
		}
	}
		return profe;
	}
	
	
	
	//----------------------------------Cancelar cita---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para cancelar la cita 
	public boolean invocarCancelarCita(String hora,String fecha, Integer tipoDoc, String documento, Integer codEspec, String METHOD_NAME) throws Exception {
		
		// Cancels the appointment identified by hour, date, professional document type and number,
		// and specialty code, with documento sent as profesional. Returns true only for a "true"
		// reply, and throws NullPointerException when no value comes back.
		request = new SoapObject(NAMESPACE1, METHOD_NAME); 
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("hora", hora);
		request.addProperty("fecha", fecha);
		request.addProperty("tipoDoc",  tipoDoc);
		request.addProperty("profesional", documento); 
		request.addProperty("especialidad", codEspec); 
		
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
		envelope.setOutputSoapObject(request);
		        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
			
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}

	/**
	 * Metodo que invoca el servicio web que consulta las remisiones del estudiante
	 */
	public ArrayList<RemisionWS> invocarRemisionesEst(Integer codigo, Integer sede, String METHOD_NAME) throws Exception {
		// Builds a student's referral list for a campus. Each RemisionWS combines the originating
		// attention (its date, specialty and professional under id.atencion) with the referral
		// itself: target specialty, state, optional professional, optional end of validity,
		// reason, solicitarCita flag and two appointment counts.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat formatter = new SimpleDateFormat("d/MMM/yyyy");
		// The attention date keeps its time on a 12-hour clock with an AM/PM marker. Month and
		// marker text follow the default locale.
		SimpleDateFormat formatterAtencion = new SimpleDateFormat("d/MMM/yyyy hh:mm a");
		ArrayList<RemisionWS> remisContainer = null;

		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("codigo", codigo);
		request.addProperty("sede", sede);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL1);

		//Invocamos el servicio a partir de la URL
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		
		// With zero return elements, both branches are skipped and the result stays null.
		int numProperties = ((SoapObject)envelope.bodyIn).getPropertyCount();
		
		if(numProperties == 1){
			remisContainer = new ArrayList<RemisionWS>();
			RemisionWS remisWS = new RemisionWS();
			
			SoapObject response = (SoapObject) envelope.getResponse();
			
			SoapObject id = (SoapObject) response.getProperty("id");
			SoapObject estadoRemision = (SoapObject) response.getProperty("estadoRemision");
			SoapObject especialidad = (SoapObject) id.getProperty("especialidad");
			
			// The attention's own id holds consecutivoAtencion, and its especialidadProfesional.id
			// holds the attending specialty and professional. Every one of these levels is
			// required.
			SoapObject atencion = (SoapObject) id.getProperty("atencion");
			SoapObject idAtencion = (SoapObject) atencion.getProperty("id");
			SoapObject especialidadProfesional = (SoapObject) atencion.getProperty("especialidadProfesional");
			SoapObject idEspecialidadProfesional = (SoapObject) especialidadProfesional.getProperty("id");
			SoapObject especialidadAtencion = (SoapObject) idEspecialidadProfesional.getProperty("especialidad");
			SoapObject profesional = (SoapObject) idEspecialidadProfesional.getProperty("profesional");
			
			Date fechaAtencion = sdf.parse(atencion.getPropertyAsString("fechaAtencion"));						
			
			remisWS.setFechaAtencion(formatterAtencion.format(fechaAtencion));
			
			remisWS.setEspecialidadAtencion(especialidadAtencion.getPropertyAsString("nombre"));				
														
			//Se concatena el nombre del profesional en la atencion
			String nombreProf = profesional.getPropertyAsString("primerApellido").trim() + " ";
			nombreProf += profesional.getPropertyAsString("segundoApellido").trim() + " ";
			nombreProf += profesional.getPropertyAsString("primerNombre").trim();
			if(!profesional.getPropertyAsString("segundoNombre").equals("anyType{}")){
				// The second name is appended untrimmed, while the other three parts are trimmed.
				nombreProf += " " + profesional.getPropertyAsString("segundoNombre");
			}
			remisWS.setProfesionalAtencion(nombreProf);
			
			remisWS.setEspecialidadRemision(especialidad.getPropertyAsString("nombre"));
			remisWS.setCodEspecialidadRemision(Integer.parseInt(especialidad.getPropertyAsString("codigo")));
			
			// The referral's own profesional is optional. Without it, setProfesionalRemision is
			// never called for this record.
			if(response.hasProperty("profesional")){
				SoapObject profesionalRemis = (SoapObject) response.getProperty("profesional");
				String nombreProfRemis = profesionalRemis.getPropertyAsString("primerApellido").trim() + " ";
				nombreProfRemis += profesionalRemis.getPropertyAsString("segundoApellido").trim() + " ";
				nombreProfRemis += profesionalRemis.getPropertyAsString("primerNombre").trim();
				if(!profesionalRemis.getPropertyAsString("segundoNombre").equals("anyType{}")){
					nombreProfRemis += " " + profesionalRemis.getPropertyAsString("segundoNombre");
				}
				remisWS.setProfesionalRemision(nombreProfRemis);
			}
			
			remisWS.setEstado(estadoRemision.getPropertyAsString("nombre"));
			
			// A missing fechaFinVigencia is stored as an empty string rather than null, so the
			// field is never null after this step.
			if(response.hasProperty("fechaFinVigencia")){
				Date fechaVigencia = sdf.parse(response.getPropertyAsString("fechaFinVigencia"));
				remisWS.setFechaFinVigencia(formatter.format(fechaVigencia));
			}else{
				remisWS.setFechaFinVigencia("");
			}
			
			// An empty motivo reads back as anyType{}. It is compared ignoring case and stored as
			// an empty string.
			if(!response.getPropertyAsString("motivo").equalsIgnoreCase("anyType{}")){					
				remisWS.setMotivo(response.getPropertyAsString("motivo"));
			}else{
				remisWS.setMotivo("");
			}
				
			// solicitarCita uses parseBoolean, so anything other than "true" is false. The
			// consecutive and both appointment counts must be integer text.
			remisWS.setSolicitarCita(Boolean.parseBoolean(response.getPropertyAsString("solicitarCita")));
			remisWS.setConsecutivo(Integer.parseInt(idAtencion.getPropertyAsString("consecutivoAtencion")));
			remisWS.setCantidadCitas(Integer.parseInt(response.getPropertyAsString("cantidadCitas")));
			remisWS.setCantidadCitasSolicitadas(Integer.parseInt(response.getPropertyAsString("cantidadCitasSolicitadas")));
			
			remisContainer.add(remisWS);
			
		}else if(numProperties >= 2){
			// A raw Vector is used, so each element is cast to SoapObject inside the loop.
			Vector respuesta = (Vector) envelope.getResponse();
			
			// Null or the anyType{} placeholder leaves the result null instead of an empty list.
			if (respuesta != null && !respuesta.toString().equals("anyType{}")) {
							
				remisContainer = new ArrayList<RemisionWS>();
				
				for (Object i : respuesta) {
					RemisionWS remisWS = new RemisionWS();
					SoapObject objeto = (SoapObject) i;
					
					SoapObject id = (SoapObject) objeto.getProperty("id");
					SoapObject estadoRemision = (SoapObject) objeto.getProperty("estadoRemision");
					SoapObject especialidad = (SoapObject) id.getProperty("especialidad");
					
					SoapObject atencion = (SoapObject) id.getProperty("atencion");
					SoapObject idAtencion = (SoapObject) atencion.getProperty("id");
					SoapObject especialidadProfesional = (SoapObject) atencion.getProperty("especialidadProfesional");
					SoapObject idEspecialidadProfesional = (SoapObject) especialidadProfesional.getProperty("id");
					SoapObject especialidadAtencion = (SoapObject) idEspecialidadProfesional.getProperty("especialidad");
					SoapObject profesional = (SoapObject) idEspecialidadProfesional.getProperty("profesional");
					
					Date fechaAtencion = sdf.parse(atencion.getPropertyAsString("fechaAtencion"));						
					
					remisWS.setFechaAtencion(formatterAtencion.format(fechaAtencion));
					
					remisWS.setEspecialidadAtencion(especialidadAtencion.getPropertyAsString("nombre"));				
																
					//Se concatena el nombre del profesional en la atencion
					String nombreProf = profesional.getPropertyAsString("primerApellido").trim() + " ";
					nombreProf += profesional.getPropertyAsString("segundoApellido").trim() + " ";
					nombreProf += profesional.getPropertyAsString("primerNombre").trim();
					if(!profesional.getPropertyAsString("segundoNombre").equals("anyType{}")){
						nombreProf += " " + profesional.getPropertyAsString("segundoNombre");
					}
					remisWS.setProfesionalAtencion(nombreProf);
					
					remisWS.setEspecialidadRemision(especialidad.getPropertyAsString("nombre"));
					remisWS.setCodEspecialidadRemision(Integer.parseInt(especialidad.getPropertyAsString("codigo")));
					
					if(objeto.hasProperty("profesional")){
						SoapObject profesionalRemis = (SoapObject) objeto.getProperty("profesional");
						String nombreProfRemis = profesionalRemis.getPropertyAsString("primerApellido").trim() + " ";
						nombreProfRemis += profesionalRemis.getPropertyAsString("segundoApellido").trim() + " ";
						nombreProfRemis += profesionalRemis.getPropertyAsString("primerNombre").trim();
						if(!profesionalRemis.getPropertyAsString("segundoNombre").equals("anyType{}")){
							nombreProfRemis += " " + profesionalRemis.getPropertyAsString("segundoNombre");
						}
						remisWS.setProfesionalRemision(nombreProfRemis);
					}
					
					remisWS.setEstado(estadoRemision.getPropertyAsString("nombre"));
					
					if(objeto.hasProperty("fechaFinVigencia")){
						Date fechaVigencia = sdf.parse(objeto.getPropertyAsString("fechaFinVigencia"));
						remisWS.setFechaFinVigencia(formatter.format(fechaVigencia));
					}else{
						remisWS.setFechaFinVigencia("");
					}
					
					if(!objeto.getPropertyAsString("motivo").equalsIgnoreCase("anyType{}")){					
						remisWS.setMotivo(objeto.getPropertyAsString("motivo"));
					}else{
						remisWS.setMotivo("");
					}
						
					remisWS.setSolicitarCita(Boolean.parseBoolean(objeto.getPropertyAsString("solicitarCita")));
					remisWS.setConsecutivo(Integer.parseInt(idAtencion.getPropertyAsString("consecutivoAtencion")));
					remisWS.setCantidadCitas(Integer.parseInt(objeto.getPropertyAsString("cantidadCitas")));
					remisWS.setCantidadCitasSolicitadas(Integer.parseInt(objeto.getPropertyAsString("cantidadCitasSolicitadas")));
										
					remisContainer.add(remisWS);
					
				}
			}
		}
		return remisContainer;
	}
	
	/**
	 * Metodo que invoca el servicio web que modifica el estado de una remision
	 */
	public boolean invocarModificarEstadoRemision(Integer codEspecialidad, Integer codigo, Integer consecutivo
			, Integer estado, String cedula, String tipoIdent, String METHOD_NAME) throws Exception {
		
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		// Sends a new state for the referral keyed by specialty code, student code and attention
		// consecutive. estado travels as estadoRemision and cedula as identificacion. Returns true
		// only for a "true" reply.
		request.addProperty("codEspecialidad", codEspecialidad);
		request.addProperty("codigo", codigo);
		request.addProperty("consecutivo", consecutivo);
		request.addProperty("estadoRemision", estado);
		request.addProperty("identificacion", cedula);
		request.addProperty("tipoIdent", tipoIdent);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL1);
		//Invocamos el servicio a partir de la URL
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
		
		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}
	
	/**
	 * Metodo que invoca el servicio web que obtiene los beneficios
	 */
	public ArrayList<BeneficioWS> invocarBeneficios(String METHOD_NAME) throws Exception {
		
		// Lists every benefit on URL2 with its code, name and the indicativoRequisitoLinea flag.
		// The operation takes no arguments.
		ArrayList<BeneficioWS> listaBenFinally = null;
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);

		//Invocamos el servicio a partir de la URL
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		// The reply is read as a Vector of benefit records, and a null reply returns null. The
		// elements are cast to SoapObject one by one in the loop.
		Vector response = (Vector) envelope.getResponse();
		
		//Si obtuvo resultados
		if (response != null) {			
			
			listaBenFinally = new ArrayList<BeneficioWS>();
			for(Object resp:response){		
				BeneficioWS beneficio = new BeneficioWS();
				
				SoapObject objeto = (SoapObject) resp;

				beneficio.setCodigoBenf(Integer.parseInt(objeto.getPropertyAsString("codigo")));
				beneficio.setNombreBenf(objeto.getPropertyAsString("nombre"));
				// indicativoRequisitoLinea goes through parseBoolean, so only "true" in any case
				// is true.
				beneficio.setRequisitoLinea(Boolean.parseBoolean(objeto.getPropertyAsString("indicativoRequisitoLinea")));
				listaBenFinally.add(beneficio);
			}
		}			
		
		return listaBenFinally;
	}	
	
	/**
	 * Metodo que invoca el servicio web que obtiene el valor de un parametro
	 */
	public Integer invocarValorParametro(String parametroBuscar, String METHOD_NAME) throws Exception {
		
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		// Looks up a named parameter on URL2 and returns its value as an Integer, or null when the
		// reply has no value. Non-integer text throws NumberFormatException.
		request.addProperty("parametro", parametroBuscar);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		//Invocamos el servicio a partir de la URL
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
		return (resultsRequestSOAP != null) ? Integer.parseInt(resultsRequestSOAP.toString()) : null;
	}	
	
	/**
	 * Metodo que invoca el servicio web que obtiene el periodo de inscripcion de un beneficio
	 */
	public PeriodoInscripcionWS invocarPeriodoInsp(Integer codigoBenf, Integer anio , Integer periodo, String METHOD_NAME) throws Exception {		
		// Returns the enrolment window of a benefit for a year and period as two d/MM/yyyy
		// strings, or null when the reply holds nothing. Both dates are required in the reply.
		SimpleDateFormat f = new SimpleDateFormat("d/MM/yyyy");  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		PeriodoInscripcionWS periodoInspWS = null;
		
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("codigoBenf", codigoBenf);
		request.addProperty("ano", anio);
		request.addProperty("periodo", periodo);

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se registra el serializador base64 en el sobre
		MarshalBase64 marshal = new MarshalBase64();
		// Registering MarshalBase64 lets this envelope map base64Binary values to and from byte
		// arrays for this exchange.
		marshal.register(envelope); 
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		
		SoapObject response = (SoapObject) envelope.getResponse();
		
		if (response != null && !response.toString().equals("anyType{}")) {				
			
			periodoInspWS = new PeriodoInscripcionWS();
			
			String fechaIni = response.getPropertyAsString("fechaInicio");
			String fechaFin = response.getPropertyAsString("fechaFin");

			// Both dates must match the server timestamp pattern, or parse throws. The output
			// keeps the date with an unpadded day and drops the time.
			Date dateIni = sdf.parse(fechaIni);
			Date dateFin = sdf.parse(fechaFin);
			
			periodoInspWS.setFechaInicio(f.format(dateIni));
			periodoInspWS.setFechaFinal(f.format(dateFin));
		}
		
		return (periodoInspWS != null) ? periodoInspWS : null;
	}
	
	/**
	 * Metodo que invoca el servicio web que valida un rango de fechas
	 */
	public boolean invocarValidarFecha(String fechaInicio, String fechaFin, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		// Sends a start and an end date text to URL2 as fechaInicial and fechaFinal and returns
		// the service's boolean verdict. The text format is whatever the caller supplies.
		request.addProperty("fechaInicial", fechaInicio);
		request.addProperty("fechaFinal", fechaFin);		
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		//Invocamos el servicio a partir de la URL
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
		
		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}			
	
	/**
	 * Metodo que invoca el servicio web que verifica si existe el beneficio para el estudiante
	 */
	public boolean invocarExisteBenf(Integer codigoBenf, Integer anio , Integer periodo, Integer codigoEsti, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		// Asks URL2 whether a benefit record exists for the benefit, year, period and student
		// code, the code being sent as codigo. True only for a "true" reply.
		request.addProperty("codigoBenf", codigoBenf);
		request.addProperty("ano", anio);
		request.addProperty("periodo", periodo);
		request.addProperty("codigo", codigoEsti);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		//Invocamos el servicio a partir de la URL
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}	
	
	/**
	 * Metodo que invoca el servicio web que obtiene los beneficios en los que esta inscrito el estudiante
	 */	
	public ArrayList<InscritoWS> invocarBeneficiosInscritos(Integer anio, Integer periodo, Integer codEstud, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		ArrayList<InscritoWS> bnfsElectInsc = null;
		
		// Lists the benefits a student is enrolled in for a year, sent as anio, and a period. Each
		// InscritoWS takes code and name from id.beneficio, priority from id.prioridadBeneficio,
		// and the cancelable flag through Boolean.valueOf.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("anio", anio);
		request.addProperty("periodo", periodo);
		request.addProperty("codigo", codEstud);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		
		int numProperties = ((SoapObject)envelope.bodyIn).getPropertyCount();
		if(numProperties == 1){
			bnfsElectInsc = new ArrayList<InscritoWS>();
			InscritoWS bnfElec = new InscritoWS();
			
			SoapObject soapObj1 = (SoapObject) envelope.getResponse();
			
			SoapObject id = (SoapObject) soapObj1.getProperty("id");
			SoapObject beneficio = (SoapObject) id.getProperty("beneficio");
			
			bnfElec.setCodigoBenf(Integer.parseInt(beneficio.getPropertyAsString("codigo")));
			bnfElec.setPrioridad(Integer.parseInt(id.getPropertyAsString("prioridadBeneficio")));
			// The single-record branch trims the benefit name. The loop below stores the name
			// exactly as sent.
			bnfElec.setNombreBenf(beneficio.getPropertyAsString("nombre").trim());
			// Boolean.valueOf makes the enrolment cancelable only for "true" in any case.
			bnfElec.setCancelable(Boolean.valueOf(soapObj1.getPropertyAsString("cancelable")));
						
			bnfsElectInsc.add(bnfElec);
			
		}else if(numProperties >= 2){									
			Vector response = (Vector) envelope.getResponse();
				
			if (response != null) {
				
				bnfsElectInsc = new ArrayList<InscritoWS>();
				
				for (Object i : response) {
					InscritoWS bnfElec = new InscritoWS();
					SoapObject objeto = (SoapObject) i;
					
					SoapObject id = (SoapObject) objeto.getProperty("id");
					SoapObject beneficio = (SoapObject) id.getProperty("beneficio");
					
					bnfElec.setCodigoBenf(Integer.parseInt(beneficio.getPropertyAsString("codigo")));
					bnfElec.setPrioridad(Integer.parseInt(id.getPropertyAsString("prioridadBeneficio")));
					bnfElec.setNombreBenf(beneficio.getPropertyAsString("nombre"));
					bnfElec.setCancelable(Boolean.valueOf(objeto.getPropertyAsString("cancelable")));								

					bnfsElectInsc.add(bnfElec);
					
				}
			}
		}		
		return bnfsElectInsc;
	}	
	
	/**
	 * Metodo que invoca el servicio web que obtiene los requisitos exigidos de un beneficio
	 */	
	public List<RequisitoExigidoWS> invocarRequesitosExig(Integer codBen,String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		List<RequisitoExigidoWS> requisitoExigidoContainer = null;
		
		// Lists the requirements a benefit demands. indicativo and valor come from the record, and
		// code, name, attribute name and table name come from id.requisito.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("codigoBenf", codBen);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		
		int numProperties = ((SoapObject)envelope.bodyIn).getPropertyCount();
		if(numProperties == 1){
			requisitoExigidoContainer = new ArrayList<RequisitoExigidoWS>();
			
			RequisitoExigidoWS requisitoExigido = new RequisitoExigidoWS();
			SoapObject soapObj = (SoapObject) envelope.getResponse();
		
			SoapObject idResp = (SoapObject) soapObj.getProperty("id");
			SoapObject requisito = (SoapObject) idResp.getProperty("requisito");
			
			// indicativo and valor stay as text; only the requirement code is parsed as an
			// integer.
			requisitoExigido.setIndicativo(soapObj.getPropertyAsString("indicativo"));
			requisitoExigido.setValor(soapObj.getPropertyAsString("valor"));
			
			requisitoExigido.setCodigoRequisito(Integer.parseInt(requisito.getPropertyAsString("codigo")));
			requisitoExigido.setNombreRequisito(requisito.getPropertyAsString("nombre"));
			requisitoExigido.setNombreAtributo(requisito.getPropertyAsString("nombreAtributo"));
			requisitoExigido.setNombreTabla(requisito.getPropertyAsString("nombreTabla"));
			
			requisitoExigidoContainer.add(requisitoExigido);
			
		}else if(numProperties >= 2){
			Vector response = (Vector) envelope.getResponse();
			
			if(response!=null){
				
				requisitoExigidoContainer = new ArrayList<RequisitoExigidoWS>();
				
				for (Object i : response) {
					RequisitoExigidoWS requisitoExigido = new RequisitoExigidoWS();
					SoapObject soapObj = (SoapObject) i;
				
					SoapObject idResp = (SoapObject) soapObj.getProperty("id");
					SoapObject requisito = (SoapObject) idResp.getProperty("requisito");
					
					requisitoExigido.setIndicativo(soapObj.getPropertyAsString("indicativo"));
					requisitoExigido.setValor(soapObj.getPropertyAsString("valor"));
					
					requisitoExigido.setCodigoRequisito(Integer.parseInt(requisito.getPropertyAsString("codigo")));
					requisitoExigido.setNombreRequisito(requisito.getPropertyAsString("nombre"));
					requisitoExigido.setNombreAtributo(requisito.getPropertyAsString("nombreAtributo"));
					requisitoExigido.setNombreTabla(requisito.getPropertyAsString("nombreTabla"));
					
					requisitoExigidoContainer.add(requisitoExigido);	
					
				}
			}
		}		
		return requisitoExigidoContainer;
	}	
	
	/**
	 * Metodo que invoca el servicio web que obtiene los datos academicos del estudiante
	 */
	public List<Object> invocarDatosAcademicoEst(Integer codigo, Integer prog, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		List<Object> datosAcad= null;
	
		// Fetches academic summary values for a student code and program, the program being sent
		// as programaAced, and returns them as four raw reply objects in reply order, without
		// parsing.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("codigo", codigo);
		request.addProperty("programaAced", prog);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		// A single return element would not be a Vector, so this cast needs a multi-element reply.
		// A null result leaves datosAcad null.
		Vector response = (Vector) envelope.getResponse();
		
		if(response!=null){
			datosAcad = new ArrayList<Object>();
		
			// The reply is read by position: index 0 is the cumulative average, 1 is the period
			// average, 2 is the current period and 3 is the condicionalidad. Fewer than four items
			// throws ArrayIndexOutOfBoundsException.
			Object[] arreglo = response.toArray();
			
			Object promedioAcum = arreglo[0];
			Object promedioPeriodo = arreglo[1];
			Object periodoActual = arreglo[2];
			Object anioActual = arreglo[3];
			datosAcad.add(promedioAcum);
			datosAcad.add(promedioPeriodo);
			datosAcad.add(periodoActual);
			datosAcad.add(anioActual);								
		}
			
		return datosAcad;
	}
	
	/**
	 * Metodo que invoca el servicio web que obtiene codigos de beneficios del estudiante
	 */
	public List<Integer> invocarCodigosBenf(Integer anio, Integer periodo, Integer codigo, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		List<Integer> codigosBenf = null;
		
		// Gets from URL2 the benefit codes a student holds for a year and a period, returned as
		// integers.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("ano", anio);
		request.addProperty("periodo", periodo);
		request.addProperty("codigo", codigo);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		// One code comes back as a single SoapPrimitive and several come back as a Vector of
		// SoapPrimitive. Zero properties yields null.
		int numProperties = ((SoapObject)envelope.bodyIn).getPropertyCount();
		if(numProperties == 1){
			codigosBenf = new ArrayList<Integer>();
			
			SoapPrimitive respuesta = (SoapPrimitive) envelope.getResponse();
			codigosBenf.add(Integer.parseInt(respuesta.toString()));
						
		}else if(numProperties >= 2){						
			Vector response = (Vector) envelope.getResponse();
			
			if(response!=null){		
				
				codigosBenf = new ArrayList<Integer>();
				
				for (Object i : response) {
					SoapPrimitive sp = (SoapPrimitive) i;						
					codigosBenf.add(Integer.parseInt(sp.toString()));				
				}
			}
		}
		return codigosBenf;
	}
	
	/**
	 * Metodo que invoca el servicio web que verifica si dos beneficios son compatibles
	 */
	public boolean invocarBeneficioCompatible(Integer codigo1, Integer codigo2, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		// Asks URL2 whether two benefits are compatible, sending them as codigoBenf and
		// codigoBenfComp. True only for a "true" reply.
		request.addProperty("codigoBenf", codigo1);
		request.addProperty("codigoBenfComp", codigo2);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
		
		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}	
	
	/**
	 * Metodo que invoca el servicio web que obtiene la cantidad de estudiantes
	 */
	public Integer invocarCantEst(Integer codDep, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		// Sends codDep as codigo and returns the count the service reports, or null when no value
		// comes back.
		request.addProperty("codigo", codDep);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();		

		return (resultsRequestSOAP != null) ? Integer.parseInt(resultsRequestSOAP.toString()) : null;
	}
	
	/**
	 * Metodo que invoca el servicio web que obtiene un valor auxiliar del estudiante
	 */
	public String invocarValorAuxEst(Integer codigo, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		// Returns the service's text for a student code, or an empty string when no value comes
		// back, so the result is never null.
		request.addProperty("codigo", codigo);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();		

		return (resultsRequestSOAP != null) ? resultsRequestSOAP.toString() : "";		
	}
	
	/**
	 * Metodo que invoca el servicio web que obtiene un dato del estudiante
	 */
	public String invocarDatoEst(Integer codigo, Integer prog, Integer cant, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		// Sends prog under the name ano and cant under periodo. The reply text is returned
		// unchanged, or an empty string when absent.
		request.addProperty("codigo", codigo);
		request.addProperty("ano", prog);
		request.addProperty("periodo", cant);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();	

		return (resultsRequestSOAP != null) ? resultsRequestSOAP.toString() : ""; 		

	}

	/**
	 * Metodo que invoca el servicio web que obtiene el proyecto de grado del estudiante
	 */
	public Integer invocarProyectoGradoEst(Integer programa, Integer codigo, Integer anio, Integer periodo
			, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		// Sends codigo, programa, anio and periodo, in an order that differs from the parameter
		// list, and returns the integer reply or null.
		request.addProperty("codigo", codigo);
		request.addProperty("programa", programa);
		request.addProperty("anio", anio);
		request.addProperty("periodo", periodo);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();		

		return (resultsRequestSOAP != null) ? Integer.parseInt(resultsRequestSOAP.toString()) : null;
	}
	
	/**
	 * Lists the revalidation pairs of a benefit. Each entry takes the benefit code from
	 * id.beneficio and the revalidating benefit's code from id.beneficioRevalidado. The single-row
	 * branch always returns a one-item list. The multi-row branch returns null when the vector is
	 * null or the anyType{} placeholder, and an empty body also gives null.
	 */
	public ArrayList<BeneficioRevalidacionWS> invocarCodigosBenfRevalidado(Integer codigoBenf,String metodo) throws Exception{
		ArrayList<BeneficioRevalidacionWS> lisBeneficioRevalidados = null;
		BeneficioRevalidacionWS beneficioWS;
		Vector<SoapObject> vectorCodRevalidado = null;
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigoBenf",codigoBenf);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE codBenfRevalidado= new HttpTransportSE(URL2);
		codBenfRevalidado.call(NAMESPACE1 + metodo, envelope);
		SoapObject responseSOAP=null;
		// tamanio is the number of return elements in the body. It selects the single-structure or
		// vector reading below.
		int tamanio=(((SoapObject)envelope.bodyIn).getPropertyCount());
		if(tamanio==1){
			lisBeneficioRevalidados = new ArrayList<BeneficioRevalidacionWS>();
			beneficioWS = new BeneficioRevalidacionWS();
			responseSOAP = (SoapObject) envelope.getResponse();
			SoapObject id = (SoapObject) responseSOAP.getProperty("id");
			SoapObject benef = (SoapObject) id.getProperty("beneficio");
			SoapObject benefReval = (SoapObject) id.getProperty("beneficioRevalidado");
			beneficioWS.setCodigoBenf(Integer.parseInt(benef.getPropertyAsString("codigo")));
			beneficioWS.setCodigoBenfRevalida(Integer.parseInt(benefReval.getPropertyAsString("codigo")));

			lisBeneficioRevalidados.add(beneficioWS);

		}else if(tamanio>=2){
			vectorCodRevalidado = (Vector<SoapObject>) envelope.getResponse();
			// The list is created only after this check, so a null vector returns null.
			if((vectorCodRevalidado!=null)&&(!((vectorCodRevalidado.toString()).equals("anyType{}")))){
				lisBeneficioRevalidados = new ArrayList<BeneficioRevalidacionWS>();
				for(SoapObject soope: vectorCodRevalidado){
					beneficioWS = new BeneficioRevalidacionWS();
					SoapObject id = (SoapObject) soope.getProperty("id");
					SoapObject benef = (SoapObject) id.getProperty("beneficio");
					SoapObject benefReval = (SoapObject) id.getProperty("beneficioRevalidado");
					beneficioWS.setCodigoBenf(Integer.parseInt(benef.getPropertyAsString("codigo")));
					beneficioWS.setCodigoBenfRevalida(Integer.parseInt(benefReval.getPropertyAsString("codigo")));

					lisBeneficioRevalidados.add(beneficioWS);
				}			
			}
		}
		return lisBeneficioRevalidados;
	}

	/**
	 * Reads an enrolled student's socioeconomic form from URL2 into a DatosIncritoWS, or returns
	 * null when the reply holds nothing. Every property read is required, and the five numeric
	 * ones must be integer text. An empty phone therefore throws NumberFormatException, and no
	 * partial object is returned.
	 */
	public DatosIncritoWS invocarDatosInscrito(Integer id,String metodo) throws Exception{
		DatosIncritoWS datosWS=null;
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigo",id);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// The base64 marshaller is registered on this envelope before sending, as in
		// invocarPeriodoInsp.
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(envelope);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		SoapObject resultado_xml = (SoapObject) envelope.getResponse();
		if((resultado_xml!=null)&&(!((resultado_xml.toString()).equals("anyType{}")))){
			datosWS = new DatosIncritoWS();
			// indicativoCabezaFamilia goes through Boolean.valueOf, so only "true" in any case
			// gives true.
			datosWS.setCabezaFamilia(Boolean.valueOf(resultado_xml.getPropertyAsString("indicativoCabezaFamilia")));
			datosWS.setCelular(resultado_xml.getPropertyAsString("numeroCelular"));
			datosWS.setCelularArrendador(resultado_xml.getPropertyAsString("numeroCelularArrendador"));
			datosWS.setCelularNuceloFam(resultado_xml.getPropertyAsString("celularNucleoFamiliar"));
			datosWS.setCiudadNucleoFam(Integer.parseInt(resultado_xml.getPropertyAsString("ciudadNucleoFamiliar")));
			datosWS.setConceptoOtroIngreso(resultado_xml.getPropertyAsString("conceptoOtroIngreso"));
			datosWS.setCorreo(resultado_xml.getPropertyAsString("correoElectronico"));
			datosWS.setDomicilioActual(resultado_xml.getPropertyAsString("domicilioActual"));
			datosWS.setDomicilioNucleoFam(resultado_xml.getPropertyAsString("domicilioNucleoFamiliar"));
			datosWS.setEstadoCivil(resultado_xml.getPropertyAsString("estadoCivil"));
			datosWS.setNombreArendador(resultado_xml.getPropertyAsString("nombreArrendador"));
			// Phone numbers are stored as int. A value with more digits than Integer.MAX_VALUE
			// allows throws NumberFormatException.
			datosWS.setTelefonoDomicilio(Integer.parseInt(resultado_xml.getPropertyAsString("telefonoDomicilioActual")));
			datosWS.setTelefonoNucleoFam(Integer.parseInt(resultado_xml.getPropertyAsString("telefonoNucleoFamiliar")));
			datosWS.setValorOtrosIngresos(Integer.parseInt(resultado_xml.getPropertyAsString("valorOtroIngreso")));	
		}

		return datosWS;
	}

	/**
	 * Lists countries from URL2 as codigo and nombre pairs. The operation takes no arguments, and
	 * an empty body or null vector gives null.
	 */
	public ArrayList<CodigosUbicacionWS> invocarPaises(String metodo) throws Exception{
		ArrayList<CodigosUbicacionWS> listaWS = null;
		CodigosUbicacionWS ubicacion;
		Vector<SoapObject> vectorCodUbicacionWS = null;
		request = new SoapObject(NAMESPACE1,metodo);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		SoapObject resultado_xml =null;
		// One element is read directly as a structure; two or more arrive as a Vector.
		int tamanio=(((SoapObject)envelope.bodyIn).getPropertyCount());
		if(tamanio==1){
			listaWS = new ArrayList<CodigosUbicacionWS>();
			ubicacion = new CodigosUbicacionWS();
			resultado_xml = (SoapObject) envelope.getResponse();
			ubicacion.setCodigo(Integer.parseInt(resultado_xml.getPropertyAsString("codigo")));
			ubicacion.setNombre(resultado_xml.getPropertyAsString("nombre"));
			listaWS.add(ubicacion);

		}else if(tamanio>=2){
			vectorCodUbicacionWS = (Vector<SoapObject>) envelope.getResponse();
			// The anyType{} comparison and the null test both lead to a null result.
			if((vectorCodUbicacionWS!=null)&&(!((vectorCodUbicacionWS.toString()).equals("anyType{}")))){
				listaWS = new ArrayList<CodigosUbicacionWS>();
				for(SoapObject soope: vectorCodUbicacionWS){
					ubicacion = new CodigosUbicacionWS();
					ubicacion.setCodigo(Integer.parseInt(soope.getPropertyAsString("codigo")));
					ubicacion.setNombre(soope.getPropertyAsString("nombre"));
					listaWS.add(ubicacion);
				}

			}
		}
		return listaWS;
	}

	/**
	 * Runs whatever operation the caller names, sending valor as codigo, and reads each row's
	 * codigo and nombre. It parses the reply like invocarPaises, including null for an empty body.
	 */
	public ArrayList<CodigosUbicacionWS> invocarDepartamentosYMunicipios(Integer valor,String metodo) throws Exception{
		ArrayList<CodigosUbicacionWS> listaWS = null;
		CodigosUbicacionWS departamMunicip;
		Vector<SoapObject> vectorCodUbicacionWS = null;
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigo",valor);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		SoapObject resultado_xml =null;
		int tamanio=(((SoapObject)envelope.bodyIn).getPropertyCount());
		if(tamanio==1){
			listaWS = new ArrayList<CodigosUbicacionWS>();
			departamMunicip = new CodigosUbicacionWS();
			resultado_xml = (SoapObject) envelope.getResponse();
			departamMunicip.setCodigo(Integer.parseInt(resultado_xml.getPropertyAsString("codigo")));
			departamMunicip.setNombre(resultado_xml.getPropertyAsString("nombre"));
			listaWS.add(departamMunicip);

		}else if(tamanio>=2){
			vectorCodUbicacionWS = (Vector<SoapObject>) envelope.getResponse();
			if((vectorCodUbicacionWS!=null)&&(!((vectorCodUbicacionWS.toString()).equals("anyType{}")))){
				listaWS = new ArrayList<CodigosUbicacionWS>();
				for(SoapObject soope: vectorCodUbicacionWS){
					departamMunicip = new CodigosUbicacionWS();
					departamMunicip.setCodigo(Integer.parseInt(soope.getPropertyAsString("codigo")));
					departamMunicip.setNombre(soope.getPropertyAsString("nombre"));
					listaWS.add(departamMunicip);
				}

			}
		}
		return listaWS;
	}

	/**
	 * Returns the service's text for a municipality code, trimmed, or an empty string when no
	 * value comes back.
	 */
	public String invocarNombreMunicipio(Integer codigo,String metodo) throws Exception{
		String nombreTabla="";
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigo",codigo);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		// Trimming removes padding that the service may send around the name.
		if(resultsRequestSOAP!=null)
			nombreTabla=resultsRequestSOAP.toString().trim();
		return nombreTabla;
	}

	/**
	 * Returns the integer the service reports for a municipality code, or null when no value comes
	 * back.
	 */
	public Integer invocarCodDepartamento(Integer codigo,String metodo) throws Exception{
		Integer codDepartamento=null;
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigo",codigo);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		if(resultsRequestSOAP!=null)
			codDepartamento=Integer.parseInt(resultsRequestSOAP.toString());
		return codDepartamento;
	}

	/**
	 * Sends the whole socioeconomic form to URL2 in one request of eighteen properties. Several
	 * wire names differ from the parameters: otrosIngresos goes as OtrosIng and dato as tipo.
	 * Returns true only for a "true" reply.
	 */
	public boolean actualizarOIngresarDatos(String correo, boolean madre,
			String domicilio, String estado, String celular, Integer telefono,
			String domicilioNF, Integer municipio, Integer telefonoNF,
			String celularNF, Integer otrosIngresos, String conceptoOI,
			String nombreA, String celularA, String tipoIdent,
			String identificacion,Integer codigo,String dato,String metodo) throws Exception {
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("correo",correo);
		// madre is a primitive boolean and goes out as a Boolean property named madre.
		request.addProperty("madre",madre);
		request.addProperty("domicilio",domicilio);
		request.addProperty("estado",estado);
		request.addProperty("celular",celular);
		request.addProperty("telefono", telefono);
		request.addProperty("domicilioNF", domicilioNF);
		request.addProperty("municipio", municipio);
		request.addProperty("telefonoNF", telefonoNF);
		request.addProperty("celularNF",celularNF);
		// OtrosIng starts with a capital letter on the wire and must match the service's name
		// exactly.
		request.addProperty("OtrosIng",otrosIngresos);
		request.addProperty("conceptoOI",conceptoOI);
		request.addProperty("nombreA",nombreA);
		request.addProperty("celularA",celularA);
		request.addProperty("tipoIdent",tipoIdent);
		request.addProperty("identificacion",identificacion);
		request.addProperty("codigo",codigo);
		request.addProperty("tipo",dato);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		resultsRequestSOAP =  (SoapPrimitive)envelope.getResponse();
		// A reply without a value reaches toString on null and throws NullPointerException instead
		// of returning false.
		boolean resultado = Boolean.parseBoolean(resultsRequestSOAP.toString());
		return resultado;	
	}

	/**
	 * Enrols a student in a benefit. Argument names differ from wire names: the value passed as
	 * modalidad reaches the service as ano, and grupos reaches it as idBenf. The remaining fields
	 * keep their meaning. Returns true only for a "true" reply.
	 */
	public boolean ingresarInscrito(Integer modalidad,Integer periodo, Integer grupos,
			Integer codigo, Integer prioridad, Integer progAcad,
			Integer sede,String identificacion, String tipoIdent,String metodo) throws Exception{
		request = new SoapObject(NAMESPACE1,metodo);
		// The first argument is sent under the name ano, so its value lands in the service's year
		// field.
		request.addProperty("ano",modalidad);
		request.addProperty("periodo",periodo);
		// The grupos argument fills idBenf on the wire.
		request.addProperty("idBenf",grupos);
		request.addProperty("codigo",codigo);
		request.addProperty("prioridad",prioridad);
		request.addProperty("progAcad",progAcad);
		request.addProperty("sede",sede);
		request.addProperty("identificacion",identificacion);
		request.addProperty("tipoIdent",tipoIdent);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		resultsRequestSOAP =  (SoapPrimitive)envelope.getResponse();
		boolean resultado = Boolean.parseBoolean(resultsRequestSOAP.toString());
		return resultado;
	}

	/**
	 * Cancels a benefit enrolment for year, period, benefit, priority, student code (sent as
	 * codigo), program (sent as programa), campus and identification type. Returns true only for a
	 * "true" reply.
	 */
	public boolean invocarCancelarInscripcion(Integer ano,Integer periodo, Integer codigoBenef,
			Integer prioridad, Integer idCodigo, Integer progAcad,Integer sede,String tipoIdent,
			String metodo) throws Exception{
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("ano",ano);
		request.addProperty("periodo",periodo);
		request.addProperty("codigoBenef",codigoBenef);
		request.addProperty("prioridad",prioridad);
		request.addProperty("codigo",idCodigo);
		request.addProperty("programa",progAcad);
		request.addProperty("sede",sede);
		request.addProperty("tipoIdent",tipoIdent);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		resultsRequestSOAP =  (SoapPrimitive)envelope.getResponse();
		boolean resultado = Boolean.parseBoolean(resultsRequestSOAP.toString());
		return resultado;
	}

	/**
	 * Lists support programs for a campus, a role code (sent as rol) and a student code. Each
	 * ProgramaApoyoWS takes current year and period, two enrolment deadlines, program code, name
	 * and contact data from id.programa, the minimum grade as text, capacity and group limits, and
	 * the schedule-control flag.
	 */
	public ArrayList<ProgramaApoyoWS> invocarProgramasApoyo(Integer sede,
			Integer idBenf, Integer idCodigo,
			String metodo) throws Exception{
		// Locale("ES") gives Spanish month abbreviations whatever the device language. The parsing
		// side uses the default locale, which is enough because that pattern contains only
		// numbers.
		SimpleDateFormat formatoFecha = new SimpleDateFormat("d/MMM/yyyy", new Locale("ES"));
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		ArrayList<ProgramaApoyoWS> listaWS=null;
		ProgramaApoyoWS programaApoyoWS;
		Vector<SoapObject> vectorCodUbicacionWS = null;
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("sede",sede);
		request.addProperty("rol",idBenf);
		request.addProperty("codigo",idCodigo);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL3);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		SoapObject resultado_xml =null;
		int tamanio=(((SoapObject)envelope.bodyIn).getPropertyCount());
		if(tamanio==1){
			listaWS = new ArrayList<ProgramaApoyoWS>();
			programaApoyoWS = new ProgramaApoyoWS();
			resultado_xml = (SoapObject) envelope.getResponse();
			// The program's code, name and contact data sit under id.programa, while the limits
			// are on the record itself.
			SoapObject id = (SoapObject) resultado_xml.getProperty("id");
			SoapObject programa = (SoapObject) id.getProperty("programa");
			String fechaInscBenef = resultado_xml.getPropertyAsString("fechaFInscrpcionBeneficiario");
			String fechaInscTutor = resultado_xml.getPropertyAsString("fechaFInscrpcionTutor");
			programaApoyoWS.setAnoActual(Integer.parseInt(resultado_xml.getPropertyAsString("annoActual")));
			programaApoyoWS.setFechaFinInscripcion(formatoFecha.format(formato.parse(fechaInscBenef)));
			programaApoyoWS.setFechaFinInscripcionTutor(formatoFecha.format(formato.parse(fechaInscTutor)));
			programaApoyoWS.setPeriodoActual(Integer.parseInt(resultado_xml.getPropertyAsString("periodoActual")));
			programaApoyoWS.setCodigoProg(Integer.parseInt(programa.getPropertyAsString("codigo")));
			programaApoyoWS.setNombre(programa.getPropertyAsString("nombre"));
			programaApoyoWS.setCorreoElectronico(programa.getPropertyAsString("correo"));
			programaApoyoWS.setContrasena(programa.getPropertyAsString("contrasena"));
			// notaMinima is kept as text, with no numeric parsing.
			programaApoyoWS.setNotaMin(resultado_xml.getPropertyAsString("notaMinima"));
			programaApoyoWS.setCupoGrupo(Integer.parseInt(resultado_xml.getPropertyAsString("cupoMaximoGrupo")));
			programaApoyoWS.setControlConcurrencia(Boolean.parseBoolean(resultado_xml.getPropertyAsString("controlCruceHorarios")));
			programaApoyoWS.setGruposAsigTutor(Integer.parseInt(resultado_xml.getPropertyAsString("gruposAsignaturaTutor")));
			programaApoyoWS.setMaximoGruposTutor(Integer.parseInt(resultado_xml.getPropertyAsString("maximoGruposTutor")));
			programaApoyoWS.setMaximoGruposBeneficiarios(Integer.parseInt(resultado_xml.getPropertyAsString("maximoGruposBeneficiarios")));
			programaApoyoWS.setGruposAsigBeneficiario(Integer.parseInt(resultado_xml.getPropertyAsString("gruposAsignaturaBeneficiario")));
			// tutor is optional. Without it, setTutor is never called for this record.
			if(resultado_xml.hasProperty("tutor"))
				programaApoyoWS.setTutor(Boolean.parseBoolean(resultado_xml.getPropertyAsString("tutor")));
			listaWS.add(programaApoyoWS);

		}else if(tamanio>=2){
			vectorCodUbicacionWS = (Vector<SoapObject>) envelope.getResponse();
			// Only null is tested here. A multi-element reply always yields a list.
			if((vectorCodUbicacionWS!=null)){
				listaWS = new ArrayList<ProgramaApoyoWS>();
				for(SoapObject soope: vectorCodUbicacionWS){
					programaApoyoWS = new ProgramaApoyoWS();
					SoapObject id = (SoapObject) soope.getProperty("id");
					SoapObject programa = (SoapObject) id.getProperty("programa");
					String fechaInscBenef = soope.getPropertyAsString("fechaFInscrpcionBeneficiario");
					String fechaInscTutor = soope.getPropertyAsString("fechaFInscrpcionTutor");
					programaApoyoWS.setAnoActual(Integer.parseInt(soope.getPropertyAsString("annoActual")));
					programaApoyoWS.setFechaFinInscripcion(formatoFecha.format(formato.parse(fechaInscBenef)));
					programaApoyoWS.setFechaFinInscripcionTutor(formatoFecha.format(formato.parse(fechaInscTutor)));
					programaApoyoWS.setPeriodoActual(Integer.parseInt(soope.getPropertyAsString("periodoActual")));
					programaApoyoWS.setCodigoProg(Integer.parseInt(programa.getPropertyAsString("codigo")));
					programaApoyoWS.setNombre(programa.getPropertyAsString("nombre"));
					programaApoyoWS.setCorreoElectronico(programa.getPropertyAsString("correo"));
					programaApoyoWS.setContrasena(programa.getPropertyAsString("contrasena"));
					programaApoyoWS.setNotaMin(soope.getPropertyAsString("notaMinima"));
					programaApoyoWS.setCupoGrupo(Integer.parseInt(soope.getPropertyAsString("cupoMaximoGrupo")));
					programaApoyoWS.setControlConcurrencia(Boolean.parseBoolean(soope.getPropertyAsString("controlCruceHorarios")));
					programaApoyoWS.setGruposAsigTutor(Integer.parseInt(soope.getPropertyAsString("gruposAsignaturaTutor")));
					programaApoyoWS.setMaximoGruposTutor(Integer.parseInt(soope.getPropertyAsString("maximoGruposTutor")));
					programaApoyoWS.setMaximoGruposBeneficiarios(Integer.parseInt(soope.getPropertyAsString("maximoGruposBeneficiarios")));
					programaApoyoWS.setGruposAsigBeneficiario(Integer.parseInt(soope.getPropertyAsString("gruposAsignaturaBeneficiario")));
				
					if(soope.hasProperty("tutor"))
						programaApoyoWS.setTutor(Boolean.parseBoolean(soope.getPropertyAsString("tutor")));
					listaWS.add(programaApoyoWS);
				}
			}
		}
		return listaWS;
	}

	/**
	 * Lists the requirements of a support program. The codigoBeneficio argument is sent as
	 * codPrograma, and each row gives the requirement's code, attribute name, name and table from
	 * id.requisito, plus indicativo and valor.
	 */
	public List<RequisitoExigidoWS> invocarRequesitosBenf(Integer codigoBeneficio,String metodo) throws Exception{
		RequisitoExigidoWS exigidoWS;
		List<RequisitoExigidoWS> listaWS=null;
		Vector<SoapObject> vectorCodUbicacionWS = null;
		request = new SoapObject(NAMESPACE1,metodo);
		// The wire name is codPrograma even though the parameter is called codigoBeneficio.
		request.addProperty("codPrograma",codigoBeneficio);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL3);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		SoapObject resultado_xml =null;
		int tamanio=(((SoapObject)envelope.bodyIn).getPropertyCount());
		if(tamanio==1){
			listaWS = new ArrayList<RequisitoExigidoWS>();
			exigidoWS = new RequisitoExigidoWS();
			resultado_xml = (SoapObject) envelope.getResponse();
			SoapObject id = (SoapObject) resultado_xml.getProperty("id");
			SoapObject requisito =(SoapObject) id.getProperty("requisito");
			exigidoWS.setCodigoRequisito(Integer.parseInt(requisito.getPropertyAsString("codigo")));
			exigidoWS.setNombreAtributo(requisito.getPropertyAsString("nombreAtributo"));
			exigidoWS.setNombreRequisito(requisito.getPropertyAsString("nombre"));
			exigidoWS.setNombreTabla(requisito.getPropertyAsString("nombreTabla"));
			exigidoWS.setIndicativo(resultado_xml.getPropertyAsString("indicativo"));
			exigidoWS.setValor(resultado_xml.getPropertyAsString("valor"));
			listaWS.add(exigidoWS);

		}else if(tamanio>=2){
			vectorCodUbicacionWS = (Vector<SoapObject>) envelope.getResponse();
			if((vectorCodUbicacionWS!=null)){
				listaWS = new ArrayList<RequisitoExigidoWS>();
				for(SoapObject soope: vectorCodUbicacionWS){
					exigidoWS = new RequisitoExigidoWS();
					SoapObject id = (SoapObject) soope.getProperty("id");
					SoapObject requisito =(SoapObject) id.getProperty("requisito");
					exigidoWS.setCodigoRequisito(Integer.parseInt(requisito.getPropertyAsString("codigo")));
					exigidoWS.setNombreAtributo(requisito.getPropertyAsString("nombreAtributo"));
					exigidoWS.setNombreRequisito(requisito.getPropertyAsString("nombre"));
					exigidoWS.setNombreTabla(requisito.getPropertyAsString("nombreTabla"));
					exigidoWS.setIndicativo(soope.getPropertyAsString("indicativo"));
					exigidoWS.setValor(soope.getPropertyAsString("valor"));
					listaWS.add(exigidoWS);
				}
			}
		}
		return listaWS;
	}

	/**
	 * Sends codigoBeneficio as codigo to URL3 and returns the reported count, or null when no
	 * value comes back.
	 */
	public Integer invocarCantidadEst(Integer codigoBeneficio,String metodo) throws Exception{
		Integer cantidad=null;
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigo",codigoBeneficio);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL3);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		if(resultsRequestSOAP!=null)
			cantidad=Integer.parseInt(resultsRequestSOAP.toString());
		return cantidad;
	}

	/**
	 * Sends a student code and a subject, the subject going as materia, and returns true only for
	 * a "true" reply.
	 */
	public boolean invocarNotasAsignatura(Integer codigo,
			Integer idAsignatura, String metodo) throws Exception{
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigo",codigo);
		request.addProperty("materia",idAsignatura);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL3);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		resultsRequestSOAP =  (SoapPrimitive)envelope.getResponse();
		boolean resultado = Boolean.parseBoolean(resultsRequestSOAP.toString());
		return resultado;
	}

	/**
	 * Sends exigida as codigo with year and period, and returns the service's answer as an Integer
	 * rather than a boolean, or null when absent.
	 */
	public Integer invocarIsBeneficiario(Integer exigida, Integer ano, Integer periodo,
			String metodo) throws Exception{
		Integer isBeneficiario=null;
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigo",exigida);
		request.addProperty("ano",ano);
		request.addProperty("periodo",periodo);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL3);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		if(resultsRequestSOAP!=null)
			isBeneficiario=Integer.parseInt(resultsRequestSOAP.toString());
		return isBeneficiario;
	}

	/**
	 * Sends a student code and program to URL2 and returns the raw reply text, or an empty string
	 * when no value comes back.
	 */
	public String invocarCondEst(Integer codigo, Integer programa,String metodo) throws Exception{
		String nombreTabla="";
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigo",codigo);
		request.addProperty("programa",programa);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		// URL2 is used here, though the neighbouring tutoring methods use URL3.
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		if(resultsRequestSOAP!=null)
			nombreTabla=resultsRequestSOAP.toString();
		return nombreTabla;
	}

	/*
	 * ***********************************************************************************************
	 * *********************************** METODO: invocarAsignaturas * Función: Pasar el resultado de la consulta al
	 * WebService de asignaturas a un Array de asignaturas
	 * *************************************************************
	 * ************************************ PARAMETROS: ano, periodo, programa, codigo y el nombre del metodo que se va a
	 * invocar * RETORNO: Array de asignaturas con los datos obtenidos en la consulta
	 * * ***********
	 * *
	 * ************************************************************
	 * ***********************************************
	 */
	public ArrayList<CodigosUbicacionWS> invocarAsignaturas( Integer ano, Integer periodo, Integer programa,
			Integer codigo, String METHOD_NAME )
		throws Exception {

		// Lists subjects for a year, period, program and student code from URL3 as
		// CodigosUbicacionWS entries with codigo and nombre. An empty body or a null vector
		// returns null.
		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "ano", ano );
		request.addProperty( "periodo", periodo );
		request.addProperty( "programa", programa );
		request.addProperty( "codigo", codigo );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		// Zero properties skip both branches and leave list null.
		SoapObject body = ( SoapObject ) envelope.bodyIn;
		int nProperties = body.getPropertyCount();

		ArrayList<CodigosUbicacionWS> list = null;
		CodigosUbicacionWS codigo1 = null;

		//Si el Webservice devolvio una asignatura
		if( nProperties == 1 ){

			list = new ArrayList<CodigosUbicacionWS>();
			codigo1 = new CodigosUbicacionWS();

			SoapObject detail = ( SoapObject ) envelope.getResponse();

			codigo1.setCodigo( Integer.parseInt( detail.getPropertyAsString( "codigo" ) ) );
			codigo1.setNombre( detail.getPropertyAsString( "nombre" ) );

			list.add( codigo1 );

			//Si el Webservice devolvio mas de una asignaturas
		}else if( nProperties >= 2 ){

			Vector<SoapObject> vector = ( Vector<SoapObject> ) envelope.getResponse();

			// The list is created only past this check, so a null vector returns null.
			if( vector != null && ! vector.toString().equals( "anyType{}" ) ){

				list = new ArrayList<CodigosUbicacionWS>();

				SoapObject obj = null;

				for( int n = 0; n < vector.size(); n++ ){
					obj = vector.get( n );
					codigo1 = new CodigosUbicacionWS();

					codigo1.setCodigo( Integer.parseInt( obj.getPropertyAsString( "codigo" ) ) );
					codigo1.setNombre( obj.getPropertyAsString( "nombre" ) );

					// Adding at index list.size() is the same as appending, so the entries keep
					// the reply order.
					list.add( list.size(), codigo1 );
				}
			}
		}

		return list;
	}

	/*
	 * ***********************************************************************************************
	 * *********************************** METODO: invocarTutores * Función: Pasar el resultado de la consulta al
	 * WebService de tutores a un Array de tutores ************************************************************
	 * ******************* * PARAMETROS: codAsignatura, codPrograma, ano, periodo y el nombre del metodo que se va a
	 * invocar * RETORNO: Array de tutores con los datos obtenidos en la
	 * consulta ***************************
	 * **************************************************************
	 * ***********************************************
	 */
	public ArrayList<TutorWS> invocarTutores( Integer codAsignatura, Integer codPrograma, Integer ano, Integer periodo,
			String METHOD_NAME )
		throws Exception {

		// Lists tutors of a subject in a program, year and period. Email, full name and program
		// come from the record, and document and document type come from the nested id. Both must
		// be integer text, because TutorWS holds the document as an int.
		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "codAsignatura", codAsignatura );
		request.addProperty( "codPrograma", codPrograma );
		request.addProperty( "ano", ano );
		request.addProperty( "periodo", periodo );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		SoapObject body = ( SoapObject ) envelope.bodyIn;
		int nProperties = body.getPropertyCount();

		ArrayList<TutorWS> list = null;
		TutorWS tutor = null;

		//Si el Webservice devolvio un tutor
		if( nProperties == 1 ){

			list = new ArrayList<TutorWS>();
			tutor = new TutorWS();

			SoapObject detail = ( SoapObject ) envelope.getResponse();
			// The document pair lives in the id structure; the remaining fields sit on the tutor
			// record itself.
			SoapObject cosa = ( SoapObject ) detail.getProperty( "id" );

			tutor.setCorreo( detail.getPropertyAsString( "correo" ) );
			tutor.setNombreCompleto( detail.getPropertyAsString( "nombreCompleto" ) );
			tutor.setPrograma( detail.getPropertyAsString( "nombrePrograma" ) );

			// A document with more digits than an int can hold throws NumberFormatException here.
			tutor.setDocumento( Integer.parseInt( cosa.getPropertyAsString( "documento" ) ) );
			tutor.setTipoDocumento( Integer.parseInt( cosa.getPropertyAsString( "tipoDocumento" ) ) );

			list.add( list.size(), tutor );

			//Si el Webservice devolvio mas de un tutor
		}else if( nProperties >= 2 ){

			Vector<SoapObject> vector = ( Vector<SoapObject> ) envelope.getResponse();

			if( vector != null && ! vector.toString().equals( "anyType{}" ) ){

				list = new ArrayList<TutorWS>();
				SoapObject obj = null;

				for( int n = 0; n < vector.size(); n++ ){

					obj = vector.get( n );
					tutor = new TutorWS();
					SoapObject cosa = ( SoapObject ) obj.getProperty( "id" );

					// Only the multi-tutor branch trims email, name and program; the single-tutor
					// branch keeps them as sent.
					tutor.setCorreo( obj.getPropertyAsString( "correo" ).trim() );
					tutor.setNombreCompleto( obj.getPropertyAsString( "nombreCompleto" ).trim() );
					tutor.setPrograma( obj.getPropertyAsString( "nombrePrograma" ).trim() );

					tutor.setDocumento( Integer.parseInt( cosa.getPropertyAsString( "documento" ) ) );
					tutor.setTipoDocumento( Integer.parseInt( cosa.getPropertyAsString( "tipoDocumento" ) ) );

					list.add( list.size(), tutor );
				}
			}
		}

		return list;
	}

	/*
	 * ***********************************************************************************************
	 * ************************************* METODO: invocarGrupos * Función: Pasar el resultado de la consulta al
	 * WebService de grupos a un Array de grupos *******************************
	 * ************************************************************** PARAMETROS: codAsignatura, codPrograma, ano,
	 * periodo, tipoDoc, documento, estado y el nombre del metodo que se va
	 * a invocar * RETORNO: Array de grupos con los datos obtenidos en la consulta * ***********
	 * *
	 * ************************************************************
	 * ***********************************************
	 */
	public ArrayList<GrupoWS> invocarGrupos( Integer codAsignatura, Integer codPrograma, Integer ano, Integer periodo,
			Integer tipoDoc, Integer documento, boolean estado, String METHOD_NAME )
		throws Exception {

		// Lists tutoring groups of a subject for a program, year and period, filtered by tutor
		// document type and number and by estado. Each GrupoWS gets its code, a display name,
		// capacity and occupancy as text, the estado flag, and schedules split into weekly ones
		// and extra dated sessions.
		SimpleDateFormat sdf = new SimpleDateFormat( "d/MMM/yyyy", new Locale( "ES" ) );
		SimpleDateFormat myFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );

		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "codAsignatura", codAsignatura );
		request.addProperty( "codPrograma", codPrograma );
		request.addProperty( "ano", ano );
		request.addProperty( "periodo", periodo );
		request.addProperty( "tipoDoc", tipoDoc );
		request.addProperty( "documento", documento );
		// estado is a primitive boolean and is sent as a Boolean property.
		request.addProperty( "estado", estado );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		SoapObject body = ( SoapObject ) envelope.bodyIn;
		int nProperties = body.getPropertyCount();

		ArrayList<GrupoWS> list = null;

		//Si el Webservice devolvio un grupo
		if( nProperties == 1 ){

			list = new ArrayList<GrupoWS>();
			SoapObject response = ( SoapObject ) envelope.getResponse();
			GrupoWS grupo = new GrupoWS();
			// tamanio is the last property index, so the loop below covers index 10 through the
			// end inclusive. A group with ten or fewer properties gets two empty schedule lists.
			int tamanio = response.getPropertyCount() - 1;
			SoapObject id = ( SoapObject ) response.getProperty( "id" );

			grupo.setCodigoG( Integer.parseInt( id.getPropertyAsString( "codigoGrupo" ) ) );
			// The display name is the word Grupo, a space and the group code as sent. Code 3 gives
			// "Grupo 3".
			grupo.setNombre( "Grupo " + id.getPropertyAsString( "codigoGrupo" ) );
			grupo.setCupo( response.getPropertyAsString( "cupo" ) );
			grupo.setCupoOcupado( response.getPropertyAsString( "cupoOcupado" ) );
			grupo.setEstado( Boolean.parseBoolean( response.getPropertyAsString( "estado" ) ) );

			ArrayList<HorarioWS> regulares = new ArrayList<HorarioWS>();
			ArrayList<HorarioWS> adicionales = new ArrayList<HorarioWS>();
			// One PropertyInfo is reused. getPropertyInfo overwrites its name on each pass, so the
			// name test always matches the current index.
			PropertyInfo inf = new PropertyInfo();

			// Indexes before 10 hold the fixed group fields. Every property from 10 on is a
			// schedule entry with id, salon and duracion.
			for( int n = 10; n <= tamanio; n++ ){
				SoapObject yu = ( SoapObject ) response.getProperty( n );
				SoapObject cosa = ( SoapObject ) yu.getProperty( "id" );
				SoapObject cosa2 = ( SoapObject ) yu.getProperty( "salon" );

				HorarioWS hora = new HorarioWS();

				// Duration and start hour arrive as decimal hours and pass through
				// formatiarTiempo. For example, "2" becomes "2:00" and "1.5" becomes "1:30".
				hora.setDuracion( formatiarTiempo( yu.getPropertyAsString( "duracion" ) ) );
				hora.setHora( formatiarTiempo( cosa.getPropertyAsString( "horaInicio" ) ) );
				hora.setSalon( cosa2.getPropertyAsString( "descripcion" ) );

				// The property name, not its content, tells weekly entries from extra sessions.
				response.getPropertyInfo( n, inf );

				// Entries named yHorarios are weekly and keep the day indicator as sent. Every
				// other name counts as an extra session dated by id.fecha.
				if( inf.name.equals( "yHorarios" ) ){
					String D = yu.getPropertyAsString( "indicativoDia" );
					hora.setDia( D );

					regulares.add( regulares.size(), hora );

				}else{
					// The session date is reformatted as a Spanish d/MMM/yyyy date.
					Date d = myFormat.parse( cosa.getPropertyAsString( "fecha" ) );
					String D = sdf.format( d );

					hora.setDia( D );

					adicionales.add( adicionales.size(), hora );

				}

			}

			grupo.setHorarios( regulares );
			grupo.setAdicionales( adicionales );

			list.add( list.size(), grupo );

		}else if( nProperties >= 2 ){

			Vector<SoapObject> vector = ( Vector<SoapObject> ) envelope.getResponse();

			if( vector != null && ! vector.toString().equals( "anyType{}" ) ){

				list = new ArrayList<GrupoWS>();
				PropertyInfo inf = new PropertyInfo();

				for( SoapObject r : vector ){

					GrupoWS grupo = new GrupoWS();
					// Computed per group, because groups can carry different numbers of schedule
					// entries.
					int tamanio = r.getPropertyCount() - 1;

					SoapObject id1 = ( SoapObject ) r.getProperty( "id" );

					grupo.setCodigoG( Integer.parseInt( id1.getPropertyAsString( "codigoGrupo" ) ) );
					grupo.setNombre( "Grupo " + id1.getPropertyAsString( "codigoGrupo" ) );
					grupo.setCupo( r.getPropertyAsString( "cupo" ) );
					grupo.setCupoOcupado( r.getPropertyAsString( "cupoOcupado" ) );
					grupo.setEstado( Boolean.parseBoolean( r.getPropertyAsString( "estado" ) ) );

					ArrayList<HorarioWS> regulares = new ArrayList<HorarioWS>();
					ArrayList<HorarioWS> adicionales = new ArrayList<HorarioWS>();

					for( int n = 10; n <= tamanio; n++ ){

						SoapObject yu = ( SoapObject ) r.getProperty( n );
						SoapObject cosa = ( SoapObject ) yu.getProperty( "id" );
						SoapObject cosa2 = ( SoapObject ) yu.getProperty( "salon" );

						HorarioWS hora = new HorarioWS();

						hora.setDuracion( formatiarTiempo( yu.getPropertyAsString( "duracion" ) ) );
						hora.setHora( formatiarTiempo( cosa.getPropertyAsString( "horaInicio" ) ) );
						hora.setSalon( cosa2.getPropertyAsString( "descripcion" ) );

						r.getPropertyInfo( n, inf );

						if( inf.name.equals( "yHorarios" ) ){

							String D = yu.getPropertyAsString( "indicativoDia" );
							hora.setDia( D );

							regulares.add( regulares.size(), hora );

						}else{
							Date d = myFormat.parse( cosa.getPropertyAsString( "fecha" ) );
							String D = sdf.format( d );

							hora.setDia( D );

							adicionales.add( adicionales.size(), hora );
						}
					}

					grupo.setHorarios( regulares );
					grupo.setAdicionales( adicionales );

					list.add( list.size(), grupo );
				}
			}
		}
		return list;
	}

	/*
	 * ***********************************************************************************************
	 * ***************************************** METODO: invocarDatosEst * Función: Obtener datos del estudiante desde el
	 * WebServices******************************************************
	 * ************************************************************** PARAMETROS: codigo y el nombre del metodo que se va
	 * a invocar * RETORNO: Objeto que contiene los datos del
	 * estudiante * ***********
	 * *
	 * ************************************************************
	 * ***********************************************
	 */

	public DatosIncritoWS invocarDatosEst( Integer codigo, String METHOD_NAME )
		throws Exception {
		// Reads a student's contact data from URL3 into a DatosIncritoWS, reusing its fields:
		// telefono goes to celular, direccionResidencia to domicilioActual, barrioResidencia to
		// domicilioNucleoFam, plus correo and the program code. Returns null when the reply holds
		// nothing.
		request = new SoapObject( NAMESPACE1, METHOD_NAME );
		DatosIncritoWS datos;
		request.addProperty( "codigo", codigo );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		SoapObject response = ( SoapObject ) envelope.getResponse();

		if( response != null && ! response.toString().equals( "anyType{}" ) ){

			datos = new DatosIncritoWS();

			// The phone is stored in the celular field and the neighbourhood in
			// domicilioNucleoFam, so readers of this object must know that mapping.
			datos.setCelular( response.getPropertyAsString( "telefono" ) );
			datos.setCorreo( response.getPropertyAsString( "correoElectronico" ) );
			datos.setDomicilioActual( response.getPropertyAsString( "direccionResidencia" ) );
			datos.setDomicilioNucleoFam( response.getPropertyAsString( "barrioResidencia" ) );
			datos.setProgramaAcad( Integer.parseInt( response.getPropertyAsString( "programaAcademico" ) ) );
		}else{
			datos = null;
		}

		return datos;
	}

	/*
	 * ***********************************************************************************************
	 * *********************************** METODO: actualizarOIngresarEst * Función: Actualizar datos en el WebServices *****
	 * ********************************************************
	 * *********************** PARAMETROS: codigo, direccion, barrio, telefono, correo, codProg y el nombre del metodo que se va
	 * a invocar * RETORNO: Booleano dependiendo si se pudo realizar el cambio de los
	 * datos * ***********
	 * *
	 * ************************************************************
	 * ***********************************************
	 */

	public boolean actualizarOIngresarEst( Integer codigo, String direccion, String barrio, String telefono,
			String correo, Integer codProg, String METHOD_NAME )
		throws Exception {

		// Sends a student's address, neighbourhood, phone, email and program (the program as
		// programa) to URL3. Returns true only for a "true" reply.
		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "codigo", codigo );
		request.addProperty( "direccion", direccion );
		request.addProperty( "barrio", barrio );
		request.addProperty( "telefono", telefono );
		request.addProperty( "correo", correo );
		request.addProperty( "programa", codProg );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		resultsRequestSOAP = ( SoapPrimitive ) envelope.getResponse();

		return Boolean.parseBoolean( resultsRequestSOAP.toString() );
	}

	/*
	 * ***********************************************************************************************
	 * *********************************** METODO: ingresarMatricula * Función: Hacer la incripción de la materia
	 * seleccionada al WebServices ***************************************************
	 * ********************************************** PARAMETROS: ano, periodo, codAsignatura, codGrupo, codigo,
	 * identificacion, direccion, * barrio, telefono, correo, codProg y el nombre del metodo que se va a
	 * invocar * RETORNO: Booleano dependiendo si se pudo realizar el cambio de los
	 * datos * ***********
	 * *
	 * ************************************************************
	 * ***********************************************
	 */

	public boolean ingresarMatricula( Integer ano, Integer periodo, Integer codAsignatura,
			Integer codGrupo, Integer codigo, String identificacion, String direccion, String barrio,
			String telefono, String correo, Integer codProg, String METHOD_NAME )
		throws Exception {

		// Enrols a student in a subject group and sends updated contact data in the same request,
		// eleven properties in all. Returns true only for a "true" reply.
		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "ano", ano );
		request.addProperty( "periodo", periodo );
		request.addProperty( "codAsignatura", codAsignatura );
		request.addProperty( "codGrupo", codGrupo );
		request.addProperty( "codigo", codigo );
		request.addProperty( "identificacion", identificacion );
		request.addProperty( "direccion", direccion );
		request.addProperty( "barrio", barrio );
		request.addProperty( "telefono", telefono );
		request.addProperty( "correo", correo );
		request.addProperty( "programa", codProg );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		resultsRequestSOAP = ( SoapPrimitive ) envelope.getResponse();

		return Boolean.parseBoolean( resultsRequestSOAP.toString() );
	}

	/*
	 * ***********************************************************************************************
	 * *********************************** METODO: cantBeneficiosPrograma * Función: Obtener la cantidad maxima de grupos
	 * beneficiarios del programa******************************* *************
	 * ************************************************* PARAMETROS: codPrograma y el nombre del metodo que se va a
	 * invocar * RETORNO: Entero que contiene la cantidad maxima de grupos beneficiarios
	 * * ***********
	 * *
	 * ************************************************************
	 * ***********************************************
	 */

	public Integer cantBeneficiosPrograma ( Integer codPrograma, String METHOD_NAME )
		throws Exception {

		// Reads the program record from URL3 and returns only its maximoGruposBeneficiarios as an
		// Integer. It returns null when the reply is null or the anyType{} placeholder.
		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "codPrograma", codPrograma );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		SoapObject response = ( SoapObject ) envelope.getResponse();

		// A record without maximoGruposBeneficiarios makes getPropertyAsString throw instead of
		// returning null.
		return ( response != null && ! response.toString().equals( "anyType{}" ) )
			? Integer.parseInt( response.getPropertyAsString( "maximoGruposBeneficiarios" ) ) : null ;
	}

	/*
	 * ***********************************************************************************************
	 * ************************************* METODO: cantidadEstPrograma * Función: Obtener una cantidad
	 * entera desde el WebServices ***************************************
	 * ******************************************************** PARAMETROS: codigo, ano, periodo, codAsignatura,
	 * codPrograma y el nombre del metodo que se va
	 * a invocar * RETORNO: Entero devuelto por el WebServices
	 * * ***********
	 * *
	 * ************************************************************
	 * ***********************************************
	 */

	public Integer cantidadEstPrograma( Integer codigo, Integer ano, Integer periodo, Integer codAsignatura,
			Integer codPrograma, String METHOD_NAME )
		throws Exception {
		// Sends a student code, year, period, program and subject and returns the integer the
		// service reports, or null when no value comes back.
		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "codigo", codigo );
		request.addProperty( "ano", ano );
		request.addProperty( "periodo", periodo );
		// The wire name codPorgrama is spelled as the service expects, and
		// invocarCantAsigGrupTutor uses the same spelling.
		request.addProperty( "codPorgrama", codPrograma );
		request.addProperty( "codAsignatura", codAsignatura );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		SoapPrimitive response = ( SoapPrimitive ) envelope.getResponse();
		resultsRequestSOAP = response;

		return ( response != null ) ? Integer.parseInt( resultsRequestSOAP.toString() ) : null;

	}

	// Convierte horas decimales ("8.5") al formato "8:30"
	public String formatiarTiempo( String horario ) {
		// Splits on a literal dot; the backslashes are needed because a bare dot in a regex
		// matches any character. A null argument throws NullPointerException.
		String[] array = horario.split( "\\." );

		// Only a fraction of exactly "5" maps to ":30". Other fractions fall back to ":00": "7.25"
		// and "7.50" both give "7:00", and "14" with no dot gives "14:00".
		return ( array.length > 1 ? ( array[1].equals( "5" ) ? array[0] + ":30" : array[0] + ":00" ) : array[0]
				+ ":00" );
	}

	/*
	 * ***********************************************************************************************
	 * *********************************** METODO: invocarGruposEst * Función: Pasar el resultado de la consulta al
	 * WebService de tutorias del estudiante a un Array de matriculas *******************************
	 * ************************************************************** PARAMETROS: codigo, sede y el nombre del metodo que
	 * se va a invocar * RETORNO: Array de matriculas con los datos obtenidos en la consulta * ***********
	 * *
	 * ************************************************************
	 * ***********************************************
	 */

	public ArrayList<MatriculaTutoriaWS> invocarGruposEst( Integer codigo, Integer sede, String METHOD_NAME )
		throws Exception {

		// Lists a student's tutoring enrolments at a campus. Each MatriculaTutoriaWS joins the
		// record's retiroLinea and subject name with data from id.grupoTutoria: program name,
		// subject code, year (sent as anno), period, group, a TutorWS from id.tutor, and a GrupoWS
		// with capacity and schedules.
		SimpleDateFormat sdf = new SimpleDateFormat( "d/MMM/yyyy", new Locale( "ES" ) );
		SimpleDateFormat myFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );

		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "codigo", codigo );
		request.addProperty( "sede", sede );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		SoapObject body = ( SoapObject ) envelope.bodyIn;
		int nProperties = body.getPropertyCount();

		ArrayList<MatriculaTutoriaWS> list = null;

			//Si el Webservice devolvio un grupo
		if( nProperties == 1 ){

			list = new ArrayList<MatriculaTutoriaWS>();

			MatriculaTutoriaWS matricula = new MatriculaTutoriaWS();
			TutorWS tutor = new TutorWS();
			GrupoWS grupo = new GrupoWS();

			ArrayList<HorarioWS> regulares = new ArrayList<HorarioWS>();
			ArrayList<HorarioWS> adicionales = new ArrayList<HorarioWS>();

			PropertyInfo inf = new PropertyInfo();

			SoapObject response = ( SoapObject ) envelope.getResponse();
			// The enrolment key id leads to grupoTutoria, which in turn holds program, key and
			// schedule entries.
			SoapObject id0 = ( SoapObject ) response.getProperty( "id" );

			// The tutor sits inside the group's own id, with the tutor's document pair one level
			// below, in tutor.id.
			SoapObject grupoTutoria = ( SoapObject ) id0.getProperty( "grupoTutoria" );
			SoapObject programa = ( SoapObject ) grupoTutoria.getProperty( "programa" );
			SoapObject id1 = ( SoapObject ) grupoTutoria.getProperty( "id" );
			SoapObject tutor1 = ( SoapObject ) id1.getProperty( "tutor" );
			SoapObject idTutor = ( SoapObject ) tutor1.getProperty( "id" );

			matricula.setRetiroLinea( Boolean.parseBoolean( response.getPropertyAsString( "retiroLinea" ) ) );
			matricula.setNombrePrograma( programa.getPropertyAsString( "nombre" ) );
			matricula.setNombreAsignatura( response.getPropertyAsString( "nombreAsignatura" ) );
			matricula.setCodAsignatura( Integer.parseInt( id1.getPropertyAsString( "codigoAsignatura" ) ) );
			matricula.setAno( Integer.parseInt( id1.getPropertyAsString( "anno" ) ) );
			matricula.setPeriodo( Integer.parseInt( id1.getPropertyAsString( "periodo" ) ) );

			tutor.setCorreo( tutor1.getPropertyAsString( "correo" ) );
			tutor.setDocumento( Integer.parseInt( idTutor.getPropertyAsString( "documento" ) ) );
			tutor.setNombreCompleto( tutor1.getPropertyAsString( "nombreCompleto" ) );
			tutor.setPrograma( tutor1.getPropertyAsString( "nombrePrograma" ) );
			tutor.setTipoDocumento( Integer.parseInt( idTutor.getPropertyAsString( "tipoDocumento" ) ) );

			matricula.setTutor( tutor );

			grupo.setCupo( grupoTutoria.getPropertyAsString( "cupo" ) );
			grupo.setCupoOcupado( grupoTutoria.getPropertyAsString( "cupoOcupado" ) );
			grupo.setNombre( "Grupo " + id1.getPropertyAsString( "codigoGrupo" ) );
			grupo.setCodigoG( Integer.parseInt( id1.getPropertyAsString( "codigoGrupo" ) ) );

			// Schedules are read from grupoTutoria, not from the enrolment record. They start at
			// its index 10 and use the same weekly-versus-extra split as invocarGrupos.
			int tamanio = grupoTutoria.getPropertyCount() - 1;

			for( int n = 10; n <= tamanio; n++ ){
				SoapObject yu = ( SoapObject ) grupoTutoria.getProperty( n );
				SoapObject cosa = ( SoapObject ) yu.getProperty( "id" );
				SoapObject cosa2 = ( SoapObject ) yu.getProperty( "salon" );

				HorarioWS hora = new HorarioWS();

				hora.setDuracion( formatiarTiempo( yu.getPropertyAsString( "duracion" ) ) );
				hora.setHora( formatiarTiempo( cosa.getPropertyAsString( "horaInicio" ) ) );
				hora.setSalon( cosa2.getPropertyAsString( "descripcion" ) );

				grupoTutoria.getPropertyInfo( n, inf );

				if( inf.name.equals( "yHorarios" ) ){
					String D = yu.getPropertyAsString( "indicativoDia" );
					hora.setDia( D );

					regulares.add( regulares.size(), hora );

				}else{
					Date d = myFormat.parse( cosa.getPropertyAsString( "fecha" ) );
					String D = sdf.format( d );

					hora.setDia( D );

					adicionales.add( adicionales.size(), hora );

				}

			}

			grupo.setHorarios( regulares );
			grupo.setAdicionales( adicionales );

			matricula.setGrupo( grupo );

			list.add( list.size(), matricula );

			//Si el Webservice devolvio mas de un grupo
		}else if( nProperties >= 2 ){

			Vector<SoapObject> vector = ( Vector<SoapObject> ) envelope.getResponse();

			if( vector != null && ! vector.toString().equals( "anyType{}" ) ){

				list = new ArrayList<MatriculaTutoriaWS>();

				PropertyInfo inf = new PropertyInfo();

				for( SoapObject r : vector ){

					MatriculaTutoriaWS matricula = new MatriculaTutoriaWS();
					TutorWS tutor = new TutorWS();
					GrupoWS grupo = new GrupoWS();

					ArrayList<HorarioWS> regulares = new ArrayList<HorarioWS>();
					ArrayList<HorarioWS> adicionales = new ArrayList<HorarioWS>();

					SoapObject id0 = ( SoapObject ) r.getProperty( "id" );

					SoapObject grupoTutoria = ( SoapObject ) id0.getProperty( "grupoTutoria" );
					SoapObject programa = ( SoapObject ) grupoTutoria.getProperty( "programa" );
					SoapObject id1 = ( SoapObject ) grupoTutoria.getProperty( "id" );
					SoapObject tutor1 = ( SoapObject ) id1.getProperty( "tutor" );
					SoapObject idTutor = ( SoapObject ) tutor1.getProperty( "id" );

					matricula.setRetiroLinea( Boolean.parseBoolean( r.getPropertyAsString( "retiroLinea" ) ) );
					matricula.setNombrePrograma( programa.getPropertyAsString( "nombre" ) );
					matricula.setNombreAsignatura( r.getPropertyAsString( "nombreAsignatura" ) );
					matricula.setCodAsignatura( Integer.parseInt( id1.getPropertyAsString( "codigoAsignatura" ) ) );
					matricula.setAno( Integer.parseInt( id1.getPropertyAsString( "anno" ) ) );
					matricula.setPeriodo( Integer.parseInt( id1.getPropertyAsString( "periodo" ) ) );

					// Only the multi-enrolment branch trims the tutor's email.
					tutor.setCorreo( tutor1.getPropertyAsString( "correo" ).trim() );
					tutor.setDocumento( Integer.parseInt( idTutor.getPropertyAsString( "documento" ) ) );
					tutor.setNombreCompleto( tutor1.getPropertyAsString( "nombreCompleto" ) );
					tutor.setPrograma( tutor1.getPropertyAsString( "nombrePrograma" ) );
					tutor.setTipoDocumento( Integer.parseInt( idTutor.getPropertyAsString( "tipoDocumento" ) ) );

					matricula.setTutor( tutor );

					grupo.setCupo( grupoTutoria.getPropertyAsString( "cupo" ) );
					grupo.setCupoOcupado( grupoTutoria.getPropertyAsString( "cupoOcupado" ) );
					grupo.setNombre( "Grupo " + id1.getPropertyAsString( "codigoGrupo" ) );
					grupo.setCodigoG( Integer.parseInt( id1.getPropertyAsString( "codigoGrupo" ) ) );

					int tamanio = grupoTutoria.getPropertyCount() - 1;

					for( int n = 10; n <= tamanio; n++ ){
						SoapObject yu = ( SoapObject ) grupoTutoria.getProperty( n );
						SoapObject cosa = ( SoapObject ) yu.getProperty( "id" );
						SoapObject cosa2 = ( SoapObject ) yu.getProperty( "salon" );

						HorarioWS hora = new HorarioWS();

						hora.setDuracion( formatiarTiempo( yu.getPropertyAsString( "duracion" ) ) );
						hora.setHora( formatiarTiempo( cosa.getPropertyAsString( "horaInicio" ) ) );
						hora.setSalon( cosa2.getPropertyAsString( "descripcion" ) );

						grupoTutoria.getPropertyInfo( n, inf );

						if( inf.name.equals( "yHorarios" ) ){
							String D = yu.getPropertyAsString( "indicativoDia" );
							hora.setDia( D );

							regulares.add( regulares.size(), hora );

						}else{
							Date d = myFormat.parse( cosa.getPropertyAsString( "fecha" ) );
							String D = sdf.format( d );

							hora.setDia( D );

							adicionales.add( adicionales.size(), hora );

						}

					}

					grupo.setHorarios( regulares );
					grupo.setAdicionales( adicionales );

					matricula.setGrupo( grupo );
					list.add( list.size(), matricula );
				}
			}
		}

		return list;
	}

	/**
	 * Lists reason types from URL3 as codigo and nombre pairs. The operation takes no arguments,
	 * and an empty body, a null vector or the anyType{} placeholder gives null.
	 */
	public ArrayList<CodigosUbicacionWS> invocarTiposMotivo(String nameMetWS) throws Exception {
		ArrayList<CodigosUbicacionWS> listaTipoMotivos = null;
		request = new SoapObject(NAMESPACE1, nameMetWS);
		SoapObject objeto_resultados=null;

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//cliente
		HttpTransportSE transporte = new HttpTransportSE(URL3);
		//método
		transporte.call(NAMESPACE1+nameMetWS, envelope);
		// The element count of the body selects a single-structure reading or a vector reading.
		int cantidad=((SoapObject) envelope.bodyIn).getPropertyCount();
		if (cantidad==1){
			listaTipoMotivos= new ArrayList<CodigosUbicacionWS>();
			CodigosUbicacionWS infoTipoM= new CodigosUbicacionWS();

			objeto_resultados= (SoapObject) envelope.getResponse();
			infoTipoM.setCodigo(Integer.parseInt(objeto_resultados.getPropertyAsString("codigo")));
			infoTipoM.setNombre(objeto_resultados.getPropertyAsString("nombre"));
			listaTipoMotivos.add(infoTipoM);
		}else if (cantidad>=2){
			Vector<?>listaDatos = (Vector<?>) envelope.getResponse();

			// Vector<?> avoids an unchecked cast; each element is cast to SoapObject inside the
			// loop.
			if(listaDatos!=null && !listaDatos.toString().equals("anyType{}")){
				listaTipoMotivos= new ArrayList<CodigosUbicacionWS>();
				for (Object obj : listaDatos){

					SoapObject objeto_resultantes = (SoapObject)obj; 
					CodigosUbicacionWS infoTipoM= new CodigosUbicacionWS();

					infoTipoM.setCodigo(Integer.parseInt(objeto_resultantes.getPropertyAsString("codigo")));
					infoTipoM.setNombre(objeto_resultantes.getPropertyAsString("nombre"));
					listaTipoMotivos.add(infoTipoM);
				}
			}
		}
		return listaTipoMotivos;
	} 

	/**
	 * Lists the reasons of one reason type. The code comes from the nested id.codigo, while nombre
	 * and descripcion come from the record itself.
	 */
	public ArrayList<CodigosUbicacionWS> invocarMotivos(Integer codTipoMotivo, String nameMetWS) throws Exception {
		ArrayList<CodigosUbicacionWS> listaMotivos = null;
		request = new SoapObject(NAMESPACE1, nameMetWS);
		SoapObject objeto_resultados=null;
		request.addProperty("codTipoMotivo",codTipoMotivo);

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//cliente
		HttpTransportSE transporte = new HttpTransportSE(URL3);
		//método
		transporte.call(NAMESPACE1+nameMetWS, envelope);
		int cantidad=((SoapObject) envelope.bodyIn).getPropertyCount();
		if (cantidad==1){
			listaMotivos= new ArrayList<CodigosUbicacionWS>();
			CodigosUbicacionWS infoMotivo= new CodigosUbicacionWS();

			objeto_resultados= (SoapObject) envelope.getResponse();
			// The reason code sits inside id, so a record without id throws.
			SoapObject objeto_resultados1 = (SoapObject) objeto_resultados.getProperty("id");

			infoMotivo.setCodigo(Integer.parseInt(objeto_resultados1.getPropertyAsString("codigo")));
			infoMotivo.setNombre(objeto_resultados.getPropertyAsString("nombre"));
			infoMotivo.setDescripcion(objeto_resultados.getPropertyAsString("descripcion"));
			listaMotivos.add(infoMotivo);
		}else if (cantidad>=2){
			Vector<?>listaDatos = (Vector<?>) envelope.getResponse();
			if(listaDatos!=null && !listaDatos.toString().equals("anyType{}")){
				listaMotivos= new ArrayList<CodigosUbicacionWS>();
				for (Object obj : listaDatos){

					SoapObject objeto_resultado1 = (SoapObject)obj;
					SoapObject objeto_resultado2 =(SoapObject) objeto_resultado1.getProperty("id");

					CodigosUbicacionWS infoMotivo= new CodigosUbicacionWS();

					infoMotivo.setCodigo(Integer.parseInt(objeto_resultado2.getPropertyAsString("codigo")));
					infoMotivo.setNombre(objeto_resultado1.getPropertyAsString("nombre"));
					infoMotivo.setDescripcion(objeto_resultado1.getPropertyAsString("descripcion"));
					listaMotivos.add(infoMotivo);
				}
			}
		}
		return listaMotivos;
	} 

	/**
	 * Sends a tutoring-group cancellation with year, period, subject, group, reason type and
	 * reason, student code, free-text observations and the identification pair. Returns true only
	 * for a "true" reply.
	 */
	public boolean invocarCancelarGrupo(Integer ano, Integer periodo, Integer codAsignatura, Integer codGrupo, Integer codTipoMotivo, Integer codMotivo, Integer codEstudiante, String observaciones, String identificacion, String tipoIdent, String nameMetWS) throws Exception
	{
		request = new SoapObject(NAMESPACE1, nameMetWS);
		request.addProperty("ano",ano);
		request.addProperty("periodo",periodo);
		request.addProperty("codAsignatura",codAsignatura);		
		request.addProperty("codGrupo",codGrupo);
		request.addProperty("codTipoMotivo",codTipoMotivo);
		request.addProperty("codMotivo",codMotivo);
		request.addProperty("codEstudiante",codEstudiante);
		request.addProperty("observaciones",observaciones);
		request.addProperty("identificacion",identificacion);
		request.addProperty("tipoIdent",tipoIdent);

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		/*
		 * Creando cliente para la ejecución del servicio
		 */
		HttpTransportSE transporte = new HttpTransportSE(URL3);
		transporte.call(NAMESPACE1+nameMetWS, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}

	/**
	 * Lists benefits for a program from URL3, reading the code from idBeneficio and the name from
	 * nombre.
	 */
	public ArrayList<BeneficioWS> invocarBeneficiosTutor(Integer codPrograma, String nameMetWS) throws Exception {
		ArrayList<BeneficioWS> listaBeneficios = null;
		request = new SoapObject(NAMESPACE1, nameMetWS);		
		request.addProperty("codPrograma",codPrograma);		
		SoapObject objeto_resultados=null;

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL3);
		transporte.call(NAMESPACE1+nameMetWS, envelope);

		int cantidad=((SoapObject) envelope.bodyIn).getPropertyCount();
		if (cantidad==1){

			listaBeneficios= new ArrayList<BeneficioWS>();
			BeneficioWS benef= new BeneficioWS();

			objeto_resultados= (SoapObject) envelope.getResponse();

			// The code property here is named idBeneficio, not codigo as in invocarBeneficios.
			benef.setCodigoBenf(Integer.parseInt(objeto_resultados.getPropertyAsString("idBeneficio")));
			benef.setNombreBenf(objeto_resultados.getPropertyAsString("nombre"));

			listaBeneficios.add(benef);
		}else if (cantidad>=2){
			Vector<?>listaDatos = (Vector<?>) envelope.getResponse();

			if(listaDatos!=null && !listaDatos.toString().equals("anyType{}")){
				listaBeneficios= new ArrayList<BeneficioWS>();
				for (Object obj : listaDatos){

					SoapObject objeto_resultado1 = (SoapObject)obj;

					BeneficioWS benef= new BeneficioWS();

					benef.setCodigoBenf(Integer.parseInt(objeto_resultado1.getPropertyAsString("idBeneficio")));
					benef.setNombreBenf(objeto_resultado1.getPropertyAsString("nombre"));

					listaBeneficios.add(benef);
				}
			}
		}
		return listaBeneficios;
	} 

	/**
	 * Lists subjects for a student code and a minimum grade. notaMin is sent as text. Subject code
	 * and name come from gnrNotaPeriodoEstudianteId.gnrAsignatura.
	 */
	public ArrayList<CodigosUbicacionWS> invocarAsignaturasTutor(Integer codigo, String notaMin, String nameMetWS) throws Exception {
		ArrayList<CodigosUbicacionWS> listaAsignaturas = null;
		request = new SoapObject(NAMESPACE1, nameMetWS);
		request.addProperty("codigo",codigo);
		request.addProperty("notaMin",notaMin);
		SoapObject objeto_resultados=null;	

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL3);
		transporte.call(NAMESPACE1+nameMetWS, envelope);

		int cantidad=((SoapObject) envelope.bodyIn).getPropertyCount();
		if (cantidad==1){

			listaAsignaturas= new ArrayList<CodigosUbicacionWS>();
			CodigosUbicacionWS infoAsig= new CodigosUbicacionWS();

			objeto_resultados= (SoapObject) envelope.getResponse();

			// The subject lies two levels down, inside the period-grade key.
			SoapObject objeto_resultados1 = (SoapObject) objeto_resultados.getProperty("gnrNotaPeriodoEstudianteId");
			SoapObject objeto_resultados2 = (SoapObject) objeto_resultados1.getProperty("gnrAsignatura");					
			infoAsig.setCodigo(Integer.parseInt(objeto_resultados2.getPropertyAsString("codigoAsignatura")));					
			infoAsig.setNombre(objeto_resultados2.getPropertyAsString("nombre"));					
			// The final grade text notaDefinitivaAsignaturaN is kept in the descripcion field of
			// CodigosUbicacionWS.
			infoAsig.setDescripcion(objeto_resultados.getPropertyAsString("notaDefinitivaAsignaturaN"));

			listaAsignaturas.add(infoAsig);
		}else if (cantidad>=2){
			Vector<?>listaDatos = (Vector<?>) envelope.getResponse();

			if(listaDatos!=null && !listaDatos.toString().equals("anyType{}")){
				listaAsignaturas= new ArrayList<CodigosUbicacionWS>();

				for (Object obj : listaDatos){

					SoapObject objeto_resultado1 = (SoapObject)obj;

					CodigosUbicacionWS infoAsig= new CodigosUbicacionWS();

					SoapObject objeto_resultado2 = (SoapObject) objeto_resultado1.getProperty("gnrNotaPeriodoEstudianteId");	
					SoapObject objeto_resultado3 = (SoapObject) objeto_resultado2.getProperty("gnrAsignatura");				
					infoAsig.setCodigo(Integer.parseInt(objeto_resultado3.getPropertyAsString("codigoAsignatura")));					
					infoAsig.setNombre(objeto_resultado3.getPropertyAsString("nombre"));					
					infoAsig.setDescripcion(objeto_resultado1.getPropertyAsString("notaDefinitivaAsignaturaN"));

					listaAsignaturas.add(infoAsig);
				}
			}
		}
		return listaAsignaturas;
	}

	/**
	 * Reads one equivalence record for a subject code: codigo parsed as an integer, nombre
	 * trimmed. Returns null when the reply holds nothing.
	 */
	public CodigosUbicacionWS invocarEquivalenciaAsignatura(Integer codAsignatura, String nameMetWS) throws Exception {
		CodigosUbicacionWS grupoEquivAsig= null;

		request = new SoapObject(NAMESPACE1, nameMetWS);
		request.addProperty("codAsignatura",codAsignatura);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//cliente
		HttpTransportSE transporte = new HttpTransportSE(URL3);
		//método
		transporte.call(NAMESPACE1+nameMetWS, envelope);
		SoapObject objeto_resultados= (SoapObject) envelope.getResponse();
		// Both null and the anyType{} placeholder mean no equivalence, and the method returns
		// null.
		if(objeto_resultados!=null && !objeto_resultados.toString().equals("anyType{}"))
		{
			grupoEquivAsig=new CodigosUbicacionWS();
			grupoEquivAsig.setCodigo(Integer.parseInt(objeto_resultados.getPropertyAsString("codigo")));
			grupoEquivAsig.setNombre(objeto_resultados.getPropertyAsString("nombre").trim());
		}
		return grupoEquivAsig;
	} 

	/**
	 * Lists rooms of a program. Each room code comes from id.salon, parsed as an integer, and the
	 * name from descripcion.
	 */
	public ArrayList<CodigosUbicacionWS> invocarSalonesPrograma(Integer codPrograma, String nameMetWS) throws Exception {
		ArrayList<CodigosUbicacionWS> listaSalones = null;

		request = new SoapObject(NAMESPACE1, nameMetWS);		
		request.addProperty("codPrograma",codPrograma);		
		SoapObject objeto_resultados=null;

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL3);
		transporte.call(NAMESPACE1+nameMetWS, envelope);

		int cantidad=((SoapObject) envelope.bodyIn).getPropertyCount();
		if (cantidad==1){

			listaSalones= new ArrayList<CodigosUbicacionWS>();
			CodigosUbicacionWS infoSalon= new CodigosUbicacionWS();

			objeto_resultados= (SoapObject) envelope.getResponse();
			SoapObject objeto_resultados1 = (SoapObject) objeto_resultados.getProperty("id");
			// The room code is read from the id structure, not from a codigo field.
			infoSalon.setCodigo(Integer.parseInt(objeto_resultados1.getPropertyAsString("salon")));	
			infoSalon.setNombre((objeto_resultados.getPropertyAsString("descripcion")));

			listaSalones.add(infoSalon);
		}else if (cantidad>=2){
			Vector<?>listaDatos = (Vector<?>) envelope.getResponse();
			if(listaDatos!=null && !listaDatos.toString().equals("anyType{}")){
				listaSalones= new ArrayList<CodigosUbicacionWS>();
				for (Object obj : listaDatos){
					SoapObject objeto_resultados2 = (SoapObject)obj;
					SoapObject objeto_resultados3 = (SoapObject)objeto_resultados2.getProperty("id");
					CodigosUbicacionWS infoSalon= new CodigosUbicacionWS();
					infoSalon.setCodigo(Integer.parseInt(objeto_resultados3.getPropertyAsString("salon")));	
					infoSalon.setNombre((objeto_resultados2.getPropertyAsString("descripcion")));

					listaSalones.add(infoSalon);
				}
			}
		}
		return listaSalones;
	}

	/**
	 * Sends a student code, year, period, program and subject, and returns the integer count
	 * reported or null.
	 */
	public Integer invocarCantAsigGrupTutor(Integer codigo, Integer ano, Integer periodo, Integer codPrograma, Integer codAsignatura, String nameMetWS) throws Exception {
		Integer cantAsigGTutor = null;

		request = new SoapObject(NAMESPACE1, nameMetWS);
		request.addProperty("codigo",codigo);
		request.addProperty("ano",ano);
		request.addProperty("periodo",periodo);
		// Same codPorgrama spelling as in cantidadEstPrograma, matched by the service.
		request.addProperty("codPorgrama",codPrograma);
		request.addProperty("codAsignatura",codAsignatura);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//cliente
		HttpTransportSE transporte = new HttpTransportSE(URL3);
		//método
		transporte.call(NAMESPACE1+nameMetWS, envelope);
		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
		// Without a value the result stays null; non-integer text throws NumberFormatException.
		if (resultsRequestSOAP!=null){
			cantAsigGTutor=Integer.parseInt(resultsRequestSOAP.toString());
		}

		return cantAsigGTutor;
	}    

	/**
	 * Saves a tutoring group request with fifteen properties: role flag, year, period, student,
	 * benefit, reason, subject, program, capacity, schedules, contact data and program. Returns
	 * true only for a "true" reply.
	 */
	public boolean guardarGrupoTutoria(boolean isTutor, Integer ano, Integer periodo, Integer codEstudiante, Integer codBeneficio, String motivo, Integer codAsignatura, Integer codPrograma, Integer cupo, String horarios, String direccion, String barrio, String telefono, String correo, Integer programa, String nameMetWS) throws Exception {
		request = new SoapObject(NAMESPACE1, nameMetWS);

		request.addProperty("isTutor",isTutor);
		request.addProperty("ano",ano);
		request.addProperty("periodo",periodo);
		request.addProperty("codEstudiante",codEstudiante);
		request.addProperty("codBeneficio",codBeneficio);
		request.addProperty("motivo",motivo);
		request.addProperty("codAsignatura",codAsignatura);
		request.addProperty("codPrograma",codPrograma);
		request.addProperty("cupo",cupo);
		// horarios is one string built by the caller; this method sends it unchanged.
		request.addProperty("horarios",horarios);
		request.addProperty("direccion",direccion);
		request.addProperty("barrio",barrio);
		request.addProperty("telefono",telefono);
		request.addProperty("correo",correo);
		request.addProperty("programa",programa);

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		/*
		 * Creando cliente para la ejecución del servicio
		 */
		HttpTransportSE transporte = new HttpTransportSE(URL3);
		transporte.call(NAMESPACE1+nameMetWS, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}

	/**
	 * Lists the groups of a program for a year, period and tutor document, but fills in only their
	 * schedules. Weekly entries named yHorarios keep id.dia; other entries get id.fecha as a
	 * Spanish dd/MMM/yyyy date. Duration and start hour are stored raw, without formatiarTiempo.
	 */
	public ArrayList<GrupoWS> invocarGruposPrograma(Integer codPrograma, Integer ano, Integer periodo, Integer documento, String nameMetWS) throws Exception {
		ArrayList<GrupoWS> listaGruposPrograma = null;
		request = new SoapObject(NAMESPACE1, nameMetWS);
		request.addProperty("codPrograma",codPrograma);
		request.addProperty("ano",ano);
		request.addProperty("periodo",periodo);
		request.addProperty("documento",documento);

		SoapObject objeto_resultados=null;
		SoapObject objeto_resultados1 = null;

		ArrayList<HorarioWS>arrhorario = null;
		ArrayList<HorarioWS>adicionales = null;

		SoapObject schedule=null;
		HorarioWS horarioGnrEvnt=null;
		// dd pads the day to two digits, unlike the d used by invocarGrupos and
		// invocarProgramasApoyo.
		SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MMM/yyyy",new Locale("ES"));
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL3);
		transporte.call(NAMESPACE1+nameMetWS, envelope);

		int cantidad=((SoapObject) envelope.bodyIn).getPropertyCount();
		if (cantidad==1){

			listaGruposPrograma= new ArrayList<GrupoWS>();
			GrupoWS infogrupo= new GrupoWS();

			objeto_resultados= (SoapObject) envelope.getResponse();
			// finIterador is the last property index. Schedule entries start at index 9 here, one
			// lower than in invocarGrupos.
			int cantPropiedades= objeto_resultados.getPropertyCount();			
			int finIterador=cantPropiedades-1;

			PropertyInfo myPropertyInfo = new PropertyInfo();
			arrhorario = new ArrayList<HorarioWS>();
			adicionales = new ArrayList<HorarioWS>();

			// Los horarios empiezan en la propiedad 9
			for(int i=9;i<=finIterador;i++){

				// Every property from index 9 on must be a structure with id and duracion, or the
				// casts and reads throw.
				schedule=(SoapObject)objeto_resultados.getProperty(i);
				objeto_resultados1=(SoapObject)schedule.getProperty("id");

				horarioGnrEvnt= new HorarioWS();
				horarioGnrEvnt.setDuracion(schedule.getPropertyAsString("duracion"));	
				horarioGnrEvnt.setHora((objeto_resultados1.getPropertyAsString("horaInicio")));					

				objeto_resultados.getPropertyInfo(i, myPropertyInfo);
				// The property name decides the category. The weekly day comes from id.dia, not
				// indicativoDia as in invocarGrupos.
				if (myPropertyInfo.name.equals("yHorarios")){
					horarioGnrEvnt.setDia((objeto_resultados1.getPropertyAsString("dia")));
					arrhorario.add(horarioGnrEvnt);	
				}
				else
				{
					horarioGnrEvnt.setDia(formatoFecha.format(formato.parse(objeto_resultados1.getPropertyAsString("fecha"))));
					adicionales.add(horarioGnrEvnt);
				}						
			}
			infogrupo.setHorarios(arrhorario);
			infogrupo.setAdicionales(adicionales);
			listaGruposPrograma.add(infogrupo);
		}else if (cantidad>=2){
			Vector<?>listaDatos = (Vector<?>) envelope.getResponse();
			if(listaDatos!=null && !listaDatos.toString().equals("anyType{}")){
				listaGruposPrograma= new ArrayList<GrupoWS>();
				for (Object obj : listaDatos){

					objeto_resultados = (SoapObject)obj;
					GrupoWS infogrupo= new GrupoWS();

					int cantPropiedades= objeto_resultados.getPropertyCount();

					int finIterador=cantPropiedades-1;
					PropertyInfo myPropertyInfo = new PropertyInfo();

					// Fresh lists for each group keep schedules from leaking between groups, even
					// though the list variables are declared once before the branches.
					arrhorario = new ArrayList<HorarioWS>();
					adicionales = new ArrayList<HorarioWS>();

					for(int i=9;i<=finIterador;i++){

						schedule=(SoapObject)objeto_resultados.getProperty(i);
						objeto_resultados1=(SoapObject)schedule.getProperty("id");

						horarioGnrEvnt= new HorarioWS();
						horarioGnrEvnt.setDuracion(schedule.getPropertyAsString("duracion"));
						horarioGnrEvnt.setHora((objeto_resultados1.getPropertyAsString("horaInicio")));

						objeto_resultados.getPropertyInfo(i, myPropertyInfo);

						if (myPropertyInfo.name.equals("yHorarios")){
							horarioGnrEvnt.setDia((objeto_resultados1.getPropertyAsString("dia")));
							arrhorario.add(horarioGnrEvnt);	
						}
						else
						{
							horarioGnrEvnt.setDia(formatoFecha.format(formato.parse(objeto_resultados1.getPropertyAsString("fecha"))));
							adicionales.add(horarioGnrEvnt);
						}											
					}
					infogrupo.setHorarios(arrhorario);
					infogrupo.setAdicionales(adicionales);					
					listaGruposPrograma.add(infogrupo);					
				}
			}
		}
		return listaGruposPrograma;

	}

	/**
	 * Lists programs for a campus and a student code. Each has current year and period, the
	 * concurrencia flag and its subjects. Subjects are the properties from index 9 to the last,
	 * each with codigo and nombre.
	 */
	public ArrayList<ProgramaAsignaturasWS> invocarProgramasTutor(Integer sede, Integer codigo, String nameMetWS) throws Exception {
		ArrayList<ProgramaAsignaturasWS> listaProgramas = null;
		request = new SoapObject(NAMESPACE1, nameMetWS);		
		request.addProperty("sede",sede);
		request.addProperty("codigo",codigo);
		SoapObject objeto_resultados=null;
		SoapObject objeto_resultados1=null;

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL3);
		transporte.call(NAMESPACE1+nameMetWS, envelope);

		int cantidad=((SoapObject) envelope.bodyIn).getPropertyCount();
		if (cantidad==1){
			listaProgramas= new ArrayList<ProgramaAsignaturasWS>();
			ProgramaAsignaturasWS pasig= new ProgramaAsignaturasWS();

			objeto_resultados= (SoapObject) envelope.getResponse();	
			pasig.setCodigoPrograma(Integer.parseInt(objeto_resultados.getPropertyAsString("codigo")));
			pasig.setNombrePrograma(objeto_resultados.getPropertyAsString("nombre"));
			pasig.setAno(Integer.parseInt(objeto_resultados.getPropertyAsString("annoActual")));
			pasig.setPeriodo(Integer.parseInt(objeto_resultados.getPropertyAsString("periodoActual")));
			// concurrencia goes through parseBoolean, so anything other than "true" is false.
			pasig.setConcurrencia(Boolean.parseBoolean(objeto_resultados.getPropertyAsString("concurrencia")));

			int cantPropiedades= objeto_resultados.getPropertyCount();
			int finIterador=cantPropiedades-1;

			// Las asignaturas empiezan en la propiedad 9
			for(int i=9;i<=finIterador;i++){
				objeto_resultados1= (SoapObject)objeto_resultados.getProperty(i);

				CodigosUbicacionWS asig= new CodigosUbicacionWS();

				asig.setCodigo(Integer.parseInt(objeto_resultados1.getPropertyAsString("codigo")));
				asig.setNombre(objeto_resultados1.getPropertyAsString("nombre")); 

				// Subjects are added straight into the list that getAsignaturas returns, so that
				// getter must hand back the object's own list.
				pasig.getAsignaturas().add(asig);
			}	
			listaProgramas.add(pasig);
		}else if (cantidad>=2){
			Vector<?> listaDatos = (Vector<?>) envelope.getResponse();
			if(listaDatos!=null && !listaDatos.toString().equals("anyType{}")){
				listaProgramas= new ArrayList<ProgramaAsignaturasWS>();
				for (Object obj : listaDatos){

					SoapObject objeto_resultados2 = (SoapObject)obj;

					ProgramaAsignaturasWS pasig= new ProgramaAsignaturasWS();

					pasig.setCodigoPrograma(Integer.parseInt(objeto_resultados2.getPropertyAsString("codigo")));
					pasig.setNombrePrograma(objeto_resultados2.getPropertyAsString("nombre"));
					pasig.setAno(Integer.parseInt(objeto_resultados2.getPropertyAsString("annoActual")));
					pasig.setPeriodo(Integer.parseInt(objeto_resultados2.getPropertyAsString("periodoActual")));
					pasig.setConcurrencia(Boolean.parseBoolean(objeto_resultados2.getPropertyAsString("concurrencia")));

					int cantPropiedades= objeto_resultados2.getPropertyCount();

					int finIterador=cantPropiedades-1;
					for(int i=9;i<=finIterador;i++){
						objeto_resultados1= (SoapObject)objeto_resultados2.getProperty(i);
						CodigosUbicacionWS asig= new CodigosUbicacionWS();
						asig.setCodigo(Integer.parseInt(objeto_resultados1.getPropertyAsString("codigo")));
						asig.setNombre(objeto_resultados1.getPropertyAsString("nombre")); 

						pasig.getAsignaturas().add(asig);
					}					
					listaProgramas.add(pasig);
				}				
			}
		}
		return listaProgramas;
	} 

	/**
	 * Saves schedules for a tutoring group, identified by year, period, subject and group,
	 * together with student code and program. horarios goes out as one caller-built string. True
	 * only for a "true" reply.
	 */
	public boolean guardarHorario(Integer ano, Integer periodo, Integer codAsignatura, Integer codGrupo, Integer codigo, String horarios, Integer codPrograma, String nameMetWS) throws Exception {
		request = new SoapObject(NAMESPACE1, nameMetWS);
		request.addProperty("ano",ano);
		request.addProperty("periodo",periodo);
		request.addProperty("codAsignatura",codAsignatura);
		request.addProperty("codGrupo",codGrupo);
		request.addProperty("codigo",codigo);
		request.addProperty("horarios",horarios);
		request.addProperty("codPrograma",codPrograma);

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		/*
		 * Creando cliente para la ejecución del servicio
		 */
		HttpTransportSE transporte = new HttpTransportSE(URL3);
		transporte.call(NAMESPACE1+nameMetWS, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}

	/**
	 * Sends both the horarioA and horarioN strings for a group, student and program, and returns
	 * true only for a "true" reply.
	 */
	public boolean editarHorario(Integer ano, Integer periodo, Integer codAsignatura, Integer codGrupo, Integer codigo, String horarioA, 
			String horarioN, Integer codPrograma, String nameMetWS) throws Exception {

		request = new SoapObject(NAMESPACE1, nameMetWS);
		request.addProperty("ano",ano);
		request.addProperty("periodo",periodo);
		request.addProperty("codAsignatura",codAsignatura);
		request.addProperty("codGrupo",codGrupo);
		request.addProperty("codigo",codigo);
		request.addProperty("horarioA",horarioA);
		request.addProperty("horarioN",horarioN);
		request.addProperty("codPrograma",codPrograma);

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		/*
		 * Creando cliente para la ejecución del servicio
		 */
		HttpTransportSE transporte = new HttpTransportSE(URL3);
		transporte.call(NAMESPACE1+nameMetWS, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}

	/**
	 * Like guardarHorario but without the student code, so the schedules are attached only to the
	 * group and program.
	 */
	public boolean guardarFranja(Integer ano, Integer periodo, Integer codAsignatura, Integer codGrupo, String horarios, Integer codPrograma, String nameMetWS) throws Exception {
		request = new SoapObject(NAMESPACE1, nameMetWS);
		request.addProperty("ano",ano);
		request.addProperty("periodo",periodo);
		request.addProperty("codAsignatura",codAsignatura);
		request.addProperty("codGrupo",codGrupo);
		request.addProperty("horarios",horarios);
		request.addProperty("codPrograma",codPrograma);

		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);

		/*
		 * Creando cliente para la ejecución del servicio
		 */
		HttpTransportSE transporte = new HttpTransportSE(URL3);
		transporte.call(NAMESPACE1+nameMetWS, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}

    /**
     * Like editarHorario but without the student code. It sends horarioA and horarioN for the
     * group and returns true only for a "true" reply.
     */
    public boolean editarFranja(Integer ano, Integer periodo, Integer codAsignatura, Integer codGrupo, String horarioA, String horarioN, Integer codPrograma, String metodo) throws Exception {
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
        request.addProperty("codAsignatura", codAsignatura);
        request.addProperty("codGrupo", codGrupo);
        request.addProperty("horarioA", horarioA);
        request.addProperty("horarioN", horarioN);
        request.addProperty("codPrograma", codPrograma);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL3);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
    }

    /**
     * Counts records for a date, hour, year, period, subject and group. Returns the integer
     * reported, or null when no value comes back.
     */
    public Integer invocarCantRegistros(String fecha, String hora, Integer ano, Integer periodo, Integer codAsignatura, Integer codGrupo, String metodo) throws Exception {
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("fecha", fecha);
        request.addProperty("hora", hora);
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
        request.addProperty("codAsignatura", codAsignatura);
        request.addProperty("codGrupo", codGrupo);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL3);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        // Non-integer text throws NumberFormatException rather than returning null.
        if (resultsRequestSOAP != null)
            return Integer.parseInt(resultsRequestSOAP.toString());
        else
            return null;
    }

    /**
     * Lists the students of a tutoring group (year, period, subject, group, program) for a student
     * code and the estado flag. Each EstudianteWS keeps code, email, date, name and phone as the
     * service's text, with nothing parsed.
     */
    public ArrayList<EstudianteWS> invocarBeneficiarios(Integer ano, Integer periodo, Integer codAsignatura, Integer codGrupo, Integer codPrograma, Integer codigo, boolean estado, String metodo) throws Exception {
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
        request.addProperty("codAsignatura", codAsignatura);
        request.addProperty("codGrupo", codGrupo);
        request.addProperty("codPrograma", codPrograma);
        request.addProperty("codigo", codigo);
        request.addProperty("estado", estado);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL3);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        // rs is the reply body. Its element count, not its content, selects the branch.
        SoapObject rs = (SoapObject) envelope.bodyIn;
        // Later branches replace this list. The empty body and the null or anyType{} vector cases
        // end with null.
        ArrayList<EstudianteWS> arrayList = new ArrayList<>();
        if (rs.getPropertyCount() == 1) {
            arrayList = new ArrayList<>();
            EstudianteWS ws = new EstudianteWS();
            SoapObject resSoap = (SoapObject) envelope.getResponse();
            ws.setCodigo(resSoap.getPropertyAsString("codigo"));
            ws.setCorreo(resSoap.getPropertyAsString("correoElectronico"));
            ws.setFecha(resSoap.getPropertyAsString("fecha"));
            ws.setNombreCompleto(resSoap.getPropertyAsString("nombreCompleto"));
            ws.setTelefono(resSoap.getPropertyAsString("telefono"));
            arrayList.add(ws);
        } else if (rs.getPropertyCount() >= 2) {
            Vector<SoapObject> res = (Vector<SoapObject>) envelope.getResponse();
            if (res != null && !res.toString().equals("anyType{}")) {
                for (SoapObject eP : res) {
                    EstudianteWS ws = new EstudianteWS();
                    ws.setCodigo(eP.getPropertyAsString("codigo"));
                    ws.setCorreo(eP.getPropertyAsString("correoElectronico"));
                    ws.setFecha(eP.getPropertyAsString("fecha"));
                    ws.setNombreCompleto(eP.getPropertyAsString("nombreCompleto"));
                    ws.setTelefono(eP.getPropertyAsString("telefono"));
                    arrayList.add(ws);
                }
            } else arrayList = null;
        } else {
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * Reads the current dining period from URL4, with no arguments: consecutive from id, year from
     * id.anoSemestreAcademico.id, the period start and end, the payment start and end, and
     * numeroDias. Returns null when the reply holds nothing.
     */
    public PeriodoComedoresWS invocarPeriodoComedores(String metodo) throws Exception {
        request = new SoapObject(NAMESPACE1, metodo);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL4);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        SoapObject resSoap = (SoapObject) envelope.getResponse();
        PeriodoComedoresWS ws;
        if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
            SimpleDateFormat formatOne = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            // EEEE and MMMM print full Spanish weekday and month names, dd a two-digit day, and
            // the quoted de is printed literally between the parts.
            SimpleDateFormat format = new SimpleDateFormat("EEEE, dd 'de' MMMM 'de' yyyy", new Locale("ES"));
            ws = new PeriodoComedoresWS();
            SoapObject rs = (SoapObject) resSoap.getProperty("id");
            // The year is two structures deep, inside the academic semester's own id.
            SoapObject rs1 = (SoapObject) ((SoapObject) rs.getProperty("anoSemestreAcademico")).getProperty("id");
            ws.setConsecutivo(Integer.parseInt(rs.getPropertyAsString("consecutivo")));
            ws.setAno(Integer.parseInt(rs1.getPropertyAsString("ano")));
            ws.setFechaInicio(format.format(formatOne.parse(resSoap.getPropertyAsString("fechaInicio"))));
            ws.setFechaFin(format.format(formatOne.parse(resSoap.getPropertyAsString("fechaFin"))));
            ws.setFechaInicioPago(format.format(formatOne.parse(resSoap.getPropertyAsString("fechaInicioPago"))));
            ws.setFechaFinPago(format.format(formatOne.parse(resSoap.getPropertyAsString("fechaFinPago"))));
            ws.setNumeroDias(Integer.parseInt(resSoap.getPropertyAsString("numeroDias")));
        } else ws = null;
        return ws;
    }

    /**
     * Reads one dining parameter by name and returns its valor text, or an empty string when the
     * reply holds nothing.
     */
    public String invocarParametroComedores(String nombre, String metodo) throws Exception {
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("nombre", nombre);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL4);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        SoapObject resSoap = (SoapObject) envelope.getResponse();
        String valor = "";
        if (resSoap != null && !resSoap.toString().equals("anyType{}"))
            valor = resSoap.getPropertyAsString("valor");
        return valor;
    }

    /**
     * Reads the current academic semester: year, period, start and end, and the registration
     * window. Display dates use a Spanish d/MMM/yyyy. Returns null when the reply holds nothing.
     */
    public AnoSemestreAcademicoWS invocarAnoSemestre(String metodo) throws Exception {
        AnoSemestreAcademicoWS ws;
        SimpleDateFormat fSalida = new SimpleDateFormat("d/MMM/yyyy", new Locale("ES"));
        SimpleDateFormat format = new SimpleDateFormat("d/MM/yyyy");
        SimpleDateFormat formatOne = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        request = new SoapObject(NAMESPACE1, metodo);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL4);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        SoapObject resSoap = (SoapObject) envelope.getResponse();
        if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
            ws = new AnoSemestreAcademicoWS();
            SoapObject rs = (SoapObject) resSoap.getProperty("id");
            ws.setAno(Integer.parseInt(rs.getPropertyAsString("ano")));
            ws.setPeriodo(Integer.parseInt(rs.getPropertyAsString("periodo")));
            ws.setFechaInicio(fSalida.format(formatOne.parse(resSoap.getPropertyAsString("fechaInicio"))));
            ws.setFechaFin(fSalida.format(formatOne.parse(resSoap.getPropertyAsString("fechaFin"))));
            // fechaFin is returned twice: once as a display date and once as numeric d/MM/yyyy in
            // fechaFinDate, a form that can be parsed back without depending on the locale.
            ws.setFechaFinDate(format.format(formatOne.parse(resSoap.getPropertyAsString("fechaFin"))));
            ws.setFechaInicioInscripciones(fSalida.format(formatOne.parse(resSoap.getPropertyAsString("fechaInicioInscripciones"))));
            ws.setFechaFinInscripciones(fSalida.format(formatOne.parse(resSoap.getPropertyAsString("fechaFinInscripciones"))));
        } else {
            ws = null;
        }
        return ws;
    }

    /**
     * Lists dining services with code, name and a formatted price equal to valorRacion times
     * cantidad. cantidad must not be null, because it is unboxed in the multiplication. An empty
     * body or a null or anyType{} vector returns null.
     */
    public ArrayList<ServiciosComedoresWS> invocarServicios(String metodo, Integer cantidad) throws Exception {
        // The pattern has no decimals, so the product is rounded to a whole number (half-even by
        // default), and the grouping symbol follows the default locale. For example, valorRacion
        // 3500 times cantidad 20 gives 70000, printed as "$ 70,000" where the grouping symbol is a
        // comma.
        DecimalFormat formato = new DecimalFormat("$ #,###");
        request = new SoapObject(NAMESPACE1, metodo);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL4);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        SoapObject rs = (SoapObject) envelope.bodyIn;
        ArrayList<ServiciosComedoresWS> arrayList = new ArrayList<>();
        if (rs.getPropertyCount() == 1) {
            arrayList = new ArrayList<>();
            ServiciosComedoresWS ws = new ServiciosComedoresWS();
            SoapObject resSoap = (SoapObject) envelope.getResponse();
            ws.setCodigo(Integer.parseInt(resSoap.getPropertyAsString("codigo")));
            ws.setNombre(resSoap.getPropertyAsString("nombre"));
            double a = Double.parseDouble(resSoap.getPropertyAsString("valorRacion"));
            // valorRacion must parse as a double. Non-numeric text throws NumberFormatException.
            ws.setRacion((formato.format(a * cantidad)).toString());
            arrayList.add(ws);
        } else if (rs.getPropertyCount() >= 2) {
            Vector<SoapObject> res = (Vector<SoapObject>) envelope.getResponse();
            if (res != null && !res.toString().equals("anyType{}")) {
                for (SoapObject eP : res) {
                    ServiciosComedoresWS ws = new ServiciosComedoresWS();
                    ws.setCodigo(Integer.parseInt(eP.getPropertyAsString("codigo")));
                    ws.setNombre(eP.getPropertyAsString("nombre"));
                    double a = Double.parseDouble(eP.getPropertyAsString("valorRacion"));
                    ws.setRacion((formato.format(a * cantidad)).toString());
                    arrayList.add(ws);
                }
            } else arrayList = null;
        } else {
            arrayList = null;
        }
        return arrayList;
    }

    /**
     * Asks URL4 whether a registration exists for a user type, code, year and period. True only
     * for a "true" reply.
     */
    public boolean isInscripcion(Integer codigoTipoUsuario, Integer codigo, Integer ano, Integer periodo, String metodo) throws Exception {
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("codigoTipoUsuario", codigoTipoUsuario);
        request.addProperty("codigo", codigo);
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL4);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
    }

    /**
     * Sends a date range as fechaInicial and fechaFinal and returns the service's boolean verdict,
     * true only for "true".
     */
    public boolean isFechaInscripcion(String fechaInicial, String fechaFinal, String metodo) throws Exception {
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("fechaInicial", fechaInicial);
        request.addProperty("fechaFinal", fechaFinal);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL4);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
    }

    /**
     * Reads the user type for a code, program, campus, year and semester: code, name and document
     * type code. Returns null when the reply holds nothing.
     */
    public TipoUsuarioWS invocarTipoUsuario(Integer codigo, Integer programa, Integer sede, Integer ano, Integer semestre, String metodo) throws Exception {
        TipoUsuarioWS ws;
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("codigo", codigo);
        request.addProperty("programa", programa);
        request.addProperty("sede", sede);
        request.addProperty("ano", ano);
        request.addProperty("semestre", semestre);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL4);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        SoapObject resSoap = (SoapObject) envelope.getResponse();
        if (resSoap != null && !resSoap.toString().equals("anyType{}")) {
            ws = new TipoUsuarioWS();
            ws.setCodigo(Integer.parseInt(resSoap.getPropertyAsString("codigo")));
            ws.setNombre(resSoap.getPropertyAsString("nombre"));
            ws.setCodigoTipoDocumento(Integer.parseInt(resSoap.getPropertyAsString("codigoTipoDocumento")));
        } else ws = null;
        return ws;
    }

    /**
     * Sends a full dining registration with nineteen properties, ending with the services as one
     * caller-built string. Returns the service's reply text unchanged; a reply without a value
     * throws NullPointerException.
     */
    public String guardarInscripcion(Integer ano, Integer periodo, Integer tipoDoc, Integer codigo, Integer codPrograma, Integer tipoUsuario, String identificacion, String tipoIdent, String correo, String telefono, Integer idMunRes, String direccionRes, String barrio, String primerNombre, String segundoNombre, String primerApellido, String segundoApellido, String servicios, String metodo) throws Exception {
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
        request.addProperty("tipoDoc", tipoDoc);
        request.addProperty("codigo", codigo);
        request.addProperty("codPrograma", codPrograma);
        request.addProperty("tipoUsuario", tipoUsuario);
        request.addProperty("identificacion", identificacion);
        request.addProperty("tipoIdent", tipoIdent);
        request.addProperty("correo", correo);
        request.addProperty("telefono", telefono);
        request.addProperty("idMunRes", idMunRes);
        request.addProperty("direccionRes", direccionRes);
        request.addProperty("barrio", barrio);
        request.addProperty("primerNombre", primerNombre);
        request.addProperty("segundoNombre", segundoNombre);
        request.addProperty("primerApellido", primerApellido);
        request.addProperty("segundoApellido", segundoApellido);
        request.addProperty("servicios", servicios);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL4);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        // The raw text goes back to the caller, who interprets it; no boolean parsing happens
        // here.
        return (resultsRequestSOAP.toString());
    }

    /**
     * Lists the criteria required for a document type and service. Each criterion carries its
     * code, service and user type from id, its name, database, query text and return type from
     * id.criterio, plus the limits and revision type.
     */
    public List<RequisitoComedoresWS> invocarRequesitosServicio(Integer tipoDoc, Integer servicio, String metodo) throws Exception {
        List<RequisitoComedoresWS> result;
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("tipoDoc", tipoDoc);
        request.addProperty("servicio", servicio);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL4);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        SoapObject rs = (SoapObject) envelope.bodyIn;
        if (rs.getPropertyCount() == 1) {
            result = new ArrayList<>();
            RequisitoComedoresWS ws = new RequisitoComedoresWS();
            SoapObject resSoap = (SoapObject) envelope.getResponse();
            SoapObject rs1 = (SoapObject) resSoap.getProperty("id");
            SoapObject rs2 = (SoapObject) rs1.getProperty("criterio");
            ws.setCodigoCriterio(Integer.parseInt(rs2.getPropertyAsString("codigo")));
            ws.setCodigoServicio(Integer.parseInt(rs1.getPropertyAsString("servicio")));
            ws.setCodigoTipoUsuario(Integer.parseInt(rs1.getPropertyAsString("tipoUsuario")));
            ws.setNombreCriterio(rs2.getPropertyAsString("nombre"));
            ws.setNombreBaseDatos(rs2.getPropertyAsString("nombreBaseDatos"));
            ws.setTextoConsulta(rs2.getPropertyAsString("textoConsulta"));
            ws.setTipoDatoRetornado(rs2.getPropertyAsString("tipoDatoRetornado"));
            // Unlike the loop below, this branch reads valorMaximo and valorMinimo without
            // hasProperty, so a single-row reply must carry both.
            ws.setValorMaximo(resSoap.getPropertyAsString("valorMaximo"));
            ws.setValorMinimo(resSoap.getPropertyAsString("valorMinimo"));
            ws.setTipoRevision(Integer.parseInt(resSoap.getPropertyAsString("tipoRevision")));
            result.add(ws);
        } else if (rs.getPropertyCount() >= 2) {
            Vector<SoapObject> res = (Vector<SoapObject>) envelope.getResponse();
            if (res != null) {
                result = new ArrayList<>();
                for (SoapObject eP : res) {
                    RequisitoComedoresWS ws = new RequisitoComedoresWS();
                    SoapObject rs1 = (SoapObject) eP.getProperty("id");
                    SoapObject rs2 = (SoapObject) rs1.getProperty("criterio");
                    ws.setCodigoCriterio(Integer.parseInt(rs2.getPropertyAsString("codigo")));
                    ws.setCodigoServicio(Integer.parseInt(rs1.getPropertyAsString("servicio")));
                    ws.setCodigoTipoUsuario(Integer.parseInt(rs1.getPropertyAsString("tipoUsuario")));
                    ws.setNombreCriterio(rs2.getPropertyAsString("nombre"));
                    ws.setNombreBaseDatos(rs2.getPropertyAsString("nombreBaseDatos"));
                    ws.setTextoConsulta(rs2.getPropertyAsString("textoConsulta"));
                    ws.setTipoDatoRetornado(rs2.getPropertyAsString("tipoDatoRetornado"));
                    ws.setTipoRevision(Integer.parseInt(eP.getPropertyAsString("tipoRevision")));
                    // In the multi-row branch the limits are optional and stored as null when
                    // missing.
                    if (eP.hasProperty("valorMaximo"))
                        ws.setValorMaximo(eP.getPropertyAsString("valorMaximo"));
                    else ws.setValorMaximo(null);
                    if (eP.hasProperty("valorMinimo"))
                        ws.setValorMinimo(eP.getPropertyAsString("valorMinimo"));
                    else ws.setValorMinimo(null);
                    result.add(ws);
                }
            } else result = null;
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Sends a query text, parameter names, values and a database name to URL4. Returns the
     * primitive reply's text, or null when the reply is missing or is the anyType{} placeholder.
     * textoConsulta and nombreBaseDatos from invocarRequesitosServicio are values of the kind this
     * method takes.
     */
    public String invocarConsultaGenerica(String consulta, String parametros, String valores, String baseDatos, String metodo) throws Exception {
        String result;
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("consulta", consulta);
        request.addProperty("parametros", parametros);
        request.addProperty("valores", valores);
        request.addProperty("baseDatos", baseDatos);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL4);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        SoapPrimitive resSoap = (SoapPrimitive) envelope.getResponse();
        if (resSoap != null && !resSoap.toString().equals("anyType{}"))
            result = resSoap.toString();
        else result = null;
        return result;
    }

    /**
     * Lists criterion exceptions for a user type, service and criterion. It reads the same
     * criterion fields as invocarRequesitosServicio, except for user type and revision type, and
     * the limits are optional in both branches.
     */
    public List<RequisitoComedoresWS> invocarExcepcionesCriterio(Integer tipoUsuario, Integer servicio, Integer criterio, String metodo) throws Exception {
        List<RequisitoComedoresWS> result;
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("tipoUsuario", tipoUsuario);
        request.addProperty("servicio", servicio);
        request.addProperty("criterio", criterio);
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(URL4);
        httpTransportSE.call(NAMESPACE1 + metodo, envelope);
        SoapObject rs = (SoapObject) envelope.bodyIn;
        if (rs.getPropertyCount() == 1) {
            result = new ArrayList<>();
            RequisitoComedoresWS ws = new RequisitoComedoresWS();
            SoapObject resSoap = (SoapObject) envelope.getResponse();
            SoapObject rs1 = (SoapObject) resSoap.getProperty("id");
            SoapObject rs2 = (SoapObject) rs1.getProperty("criterio");
            ws.setCodigoCriterio(Integer.parseInt(rs2.getPropertyAsString("codigo")));
            ws.setCodigoServicio(Integer.parseInt(rs1.getPropertyAsString("servicio")));
            ws.setNombreCriterio(rs2.getPropertyAsString("nombre"));
            ws.setNombreBaseDatos(rs2.getPropertyAsString("nombreBaseDatos"));
            ws.setTextoConsulta(rs2.getPropertyAsString("textoConsulta"));
            ws.setTipoDatoRetornado(rs2.getPropertyAsString("tipoDatoRetornado"));
            if (resSoap.hasProperty("valorMaximo"))
                ws.setValorMaximo(resSoap.getPropertyAsString("valorMaximo"));
            else ws.setValorMaximo(null);
            if (resSoap.hasProperty("valorMinimo"))
                ws.setValorMinimo(resSoap.getPropertyAsString("valorMinimo"));
            else ws.setValorMinimo(null);
            result.add(ws);
        } else if (rs.getPropertyCount() >= 2) {
            Vector<SoapObject> res = (Vector<SoapObject>) envelope.getResponse();
            if (res != null) {
                result = new ArrayList<>();
                for (SoapObject eP : res) {
                    RequisitoComedoresWS ws = new RequisitoComedoresWS();
                    SoapObject rs1 = (SoapObject) eP.getProperty("id");
                    SoapObject rs2 = (SoapObject) rs1.getProperty("criterio");
                    ws.setCodigoCriterio(Integer.parseInt(rs2.getPropertyAsString("codigo")));
                    ws.setCodigoServicio(Integer.parseInt(rs1.getPropertyAsString("servicio")));
                    ws.setNombreCriterio(rs2.getPropertyAsString("nombre"));
                    ws.setNombreBaseDatos(rs2.getPropertyAsString("nombreBaseDatos"));
                    ws.setTextoConsulta(rs2.getPropertyAsString("textoConsulta"));
                    ws.setTipoDatoRetornado(rs2.getPropertyAsString("tipoDatoRetornado"));
                    if (eP.hasProperty("valorMaximo"))
                        ws.setValorMaximo(eP.getPropertyAsString("valorMaximo"));
                    else ws.setValorMaximo(null);
                    if (eP.hasProperty("valorMinimo"))
                        ws.setValorMinimo(eP.getPropertyAsString("valorMinimo"));
                    else ws.setValorMinimo(null);
                    result.add(ws);
                }
            } else result = null;
        } else {
            result = null;
        }
        return result;
    }

	/**
	 * Lists the criteria for a year, period, user code and document type, with revision type and
	 * optional limits. The method has three exits: a one-item list, a list for a non-null vector,
	 * or null otherwise.
	 */
	public List<RequisitoComedoresWS> invocarRequisitosExcepciones(Integer ano, Integer periodo, Integer codigo, Integer tipoDoc, String metodo) throws Exception{
        // The SOAPAction is computed once and reused by call below.
        String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
        
        //Agregamos parámetros si son necesarios
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
    	request.addProperty("codigo", codigo);
    	request.addProperty("tipoDoc", tipoDoc);

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // The transport object is created for this single call and discarded afterwards.
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        int cantidadPropiedades = ((SoapObject)envelope.bodyIn).getPropertyCount();
        
        if(cantidadPropiedades == 1){
        	List<RequisitoComedoresWS> requisitos = null;
        	requisitos = new ArrayList<>();
        	RequisitoComedoresWS requisito = new RequisitoComedoresWS();
        	SoapObject response = (SoapObject) envelope.getResponse();   	
        	SoapObject id = (SoapObject) response.getProperty("id");
        	SoapObject criterio = (SoapObject) id.getProperty("criterio");
        	
        	requisito.setCodigoCriterio(Integer.parseInt(criterio.getPropertyAsString("codigo")));
        	requisito.setCodigoServicio(Integer.parseInt(id.getPropertyAsString("servicio")));
        	requisito.setNombreCriterio(criterio.getPropertyAsString("nombre"));
        	requisito.setNombreBaseDatos(criterio.getPropertyAsString("nombreBaseDatos"));
        	requisito.setTextoConsulta(criterio.getPropertyAsString("textoConsulta"));
        	requisito.setTipoDatoRetornado(criterio.getPropertyAsString("tipoDatoRetornado"));
        	requisito.setTipoRevision(Integer.parseInt(response.getPropertyAsString("tipoRevision")));
        	
        	if(response.hasProperty("valorMaximo")){
        		requisito.setValorMaximo(response.getPropertyAsString("valorMaximo"));
        	}
        	else{
        		requisito.setValorMaximo(null);
        	}
        	
        	if(response.hasProperty("valorMinimo")){
        		requisito.setValorMinimo(response.getPropertyAsString("valorMinimo"));
        	}
        	else{
        		requisito.setValorMinimo(null);
        	}
			
			requisitos.add(requisito);

        	// Returns early with the one-item list, so the code after the branches is reached only
        	// for zero elements or a null vector.
        	return requisitos;
        }
        else
        {
        	if(cantidadPropiedades >= 2){
                Vector<SoapObject> response = (Vector<SoapObject>) envelope.getResponse();

                if(response != null) {
                    List<RequisitoComedoresWS> requisitos = null;
                    requisitos = new ArrayList<>();
                    for (SoapObject ResponseSOAP : response) {
                        RequisitoComedoresWS requisito = new RequisitoComedoresWS();
                        SoapObject id = (SoapObject) ResponseSOAP.getProperty("id");
                        SoapObject criterio = (SoapObject) id.getProperty("criterio");

                        requisito.setCodigoCriterio(Integer.parseInt(criterio.getPropertyAsString("codigo")));
                        requisito.setCodigoServicio(Integer.parseInt(id.getPropertyAsString("servicio")));
                        requisito.setNombreCriterio(criterio.getPropertyAsString("nombre"));
                        requisito.setNombreBaseDatos(criterio.getPropertyAsString("nombreBaseDatos"));
                        requisito.setTextoConsulta(criterio.getPropertyAsString("textoConsulta"));
                        requisito.setTipoDatoRetornado(criterio.getPropertyAsString("tipoDatoRetornado"));
                        requisito.setTipoRevision(Integer.parseInt(ResponseSOAP.getPropertyAsString("tipoRevision")));

                        if(ResponseSOAP.hasProperty("valorMaximo")){
                            requisito.setValorMaximo(ResponseSOAP.getPropertyAsString("valorMaximo"));
                        }
                        else{
                            requisito.setValorMaximo(null);
                        }

                        if(ResponseSOAP.hasProperty("valorMinimo")){
                            requisito.setValorMinimo(ResponseSOAP.getPropertyAsString("valorMinimo"));
                        }
                        else{
                        	requisito.setValorMinimo(null);
                        }

                        requisitos.add(requisito);
                    }

                    return requisitos;
                }
        	}
        }
        // Reached for an empty body or a null vector. Both give null.
        return null;
	}
	
	/**
	 * Reads a dining registration for year, period, code and document type: contact data,
	 * municipality, year and period from id.anoSemestreAcademico.id, and the document pair from
	 * id. Returns null when the reply holds nothing.
	 */
	public InscripcionComedoresWS invocarInscripcion(Integer ano, Integer periodo, Integer codigo, Integer tipoDoc, String metodo) throws Exception{
        String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
        
        //Agregamos parámetros si son necesarios
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
    	request.addProperty("codigo", codigo);
    	request.addProperty("tipoDoc", tipoDoc);
	
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        SoapObject response = (SoapObject) envelope.getResponse();
        
        // Null or the anyType{} placeholder both lead to the null return.
        if (response != null && !response.toString().equals("anyType{}")){
        	InscripcionComedoresWS inscripcion = new InscripcionComedoresWS();     		
        	SoapObject id = (SoapObject) response.getProperty("id");
        	SoapObject anoSemestre = (SoapObject) id.getProperty("anoSemestreAcademico");
        	SoapObject idSemestre = (SoapObject) anoSemestre.getProperty("id");
        	
        	inscripcion.setCorreo(response.getPropertyAsString("correoElectronico"));
        	inscripcion.setTelefono(response.getPropertyAsString("telefonoContacto"));
        	inscripcion.setIdMunRes(Integer.parseInt(response.getPropertyAsString("idMunicipioRes")));
        	inscripcion.setDireccionRes(response.getPropertyAsString("direccionRes"));
        	inscripcion.setBarrio(response.getPropertyAsString("barrioRes"));
        	
        	inscripcion.setAno(Integer.parseInt(idSemestre.getPropertyAsString("ano")));
        	inscripcion.setPeriodo(Integer.parseInt(idSemestre.getPropertyAsString("periodo")));
        	inscripcion.setDocumento(Integer.parseInt(id.getPropertyAsString("documentoUsuario")));        	
        	inscripcion.setCodTipoDoc(Integer.parseInt(id.getPropertyAsString("codigoTipoDocumento")));
        
        	return inscripcion;
        }
        else
        	return null;
	}

	/**
	 * Lists the services a user requested in a year and period. Each entry gets the service code
	 * from id.servicio, the servicioAdjudicado text, the transaction date and hour from
	 * camposAuditoria, and horaFin when present. An empty body returns null, while a null or
	 * anyType{} vector returns an empty list.
	 */
	public ArrayList<ServiciosComedoresWS> invocarServiciosSolicitados(Integer ano, Integer periodo, Integer codigo, Integer tipoDoc, String metodo) throws Exception{
		//Formato de las fechas provenientes del servidor
		SimpleDateFormat formatoOriginal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		//Formato de las fechas a devolver
        SimpleDateFormat dateFormatFecha = new SimpleDateFormat("d/MMM/yyyy", new Locale("ES"));
        // hh is the 12-hour clock and s gives unpadded seconds. For example, 14:05:07 prints as
        // "02:05:7" followed by the default-locale PM marker.
        SimpleDateFormat dateFormatHora = new SimpleDateFormat("hh:mm:s a");
        
        String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
        
        //Agregamos parámetros si son necesarios
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
    	request.addProperty("codigo", codigo);
    	request.addProperty("tipoDoc", tipoDoc);
	
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        // The element count picks a one-item list, a list built from the vector, or the final
        // null.
        int cantidadPropiedades = ((SoapObject)envelope.bodyIn).getPropertyCount();
        
        if(cantidadPropiedades == 1){        	
        	ArrayList<ServiciosComedoresWS> servicios = new ArrayList<>();
        	ServiciosComedoresWS servicio = new ServiciosComedoresWS();
        	SoapObject response = (SoapObject) envelope.getResponse();
        	SoapObject id = (SoapObject) response.getProperty("id");
        	SoapObject auditoria = (SoapObject) response.getProperty("camposAuditoria");
        	//Agregos los valores al servicio
        	servicio.setCodigo(Integer.parseInt(id.getPropertyAsString("servicio")));
        	servicio.setServicioAdjudicado(response.getPropertyAsString("servicioAdjudicado"));
        	//Damos formato a la fecha y la hora
        	servicio.setFecha(dateFormatFecha.format(formatoOriginal.parse(auditoria.getPropertyAsString("fechaTransaccion"))));
        	// horaTransaccion is parsed with the full date-time pattern, so it must carry a date
        	// part too; only its time is printed.
        	servicio.setHora(dateFormatHora.format(formatoOriginal.parse(auditoria.getPropertyAsString("horaTransaccion"))));

        	// horaFin is optional. Without it, setHoraFin is never called for this service.
        	if (response.hasProperty("horaFin")){
        		servicio.setHoraFin(dateFormatHora.format(formatoOriginal.parse(response.getPropertyAsString("horaFin"))));
        	}
        	
        	servicios.add(servicio);
        	return servicios;
        }
        else
        	if(cantidadPropiedades >= 2){
        		Vector<SoapObject> response = (Vector<SoapObject>) envelope.getResponse();
        		
        		// The list exists before the check, so a null vector yields an empty list here.
        		ArrayList<ServiciosComedoresWS> servicios = new ArrayList<>();
        		
        		if (response != null && !response.toString().equals("anyType{}"))
    	        {       			        
    	        	for(SoapObject ResponseSOAP:response)
    	        	{
    	        		ServiciosComedoresWS servicio = new ServiciosComedoresWS();
    	        		SoapObject id = (SoapObject) ResponseSOAP.getProperty("id");
    	        		SoapObject auditoria = (SoapObject) ResponseSOAP.getProperty("camposAuditoria");
    	        		
    	        		servicio.setCodigo(Integer.parseInt(id.getPropertyAsString("servicio")));    	        
    	        		servicio.setServicioAdjudicado(ResponseSOAP.getPropertyAsString("servicioAdjudicado"));
    	        		//Damos el formato a la fecha y la hora
    	        		servicio.setFecha(dateFormatFecha.format(formatoOriginal.parse(auditoria.getPropertyAsString("fechaTransaccion"))));     		
    	                servicio.setHora(dateFormatHora.format(formatoOriginal.parse(auditoria.getPropertyAsString("horaTransaccion"))));
    	                
    	                if (ResponseSOAP.hasProperty("horaFin")){
    	                	servicio.setHoraFin(dateFormatHora.format(formatoOriginal.parse(ResponseSOAP.getPropertyAsString("horaFin"))));
    	                }
    	                
    	                servicios.add(servicio);
    	        	}      	
    	        }    
        		
        		return servicios;
        	}
        
        return null;
	}
	
	/**
	 * Sends the registration's identity and contact fields, the same as guardarInscripcion but
	 * without names and services. Returns the service's reply text unchanged.
	 */
	public String modificarSoloInscripcion(Integer ano, Integer periodo, Integer tipoDoc, Integer codigo, Integer codPrograma,
								 Integer tipoUsuario, String identificacion, String tipoIdent, String correo, String telefono,
								 Integer idMunRes, String direccionRes, String barrio, String metodo) throws Exception{
        
		String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
	
        //Agregamos parámetros si son necesarios
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
    	request.addProperty("tipoDoc", tipoDoc);
    	request.addProperty("codigo", codigo);
    	request.addProperty("codPrograma", codPrograma);
    	request.addProperty("tipoUsuario", tipoUsuario);
    	request.addProperty("identificacion", identificacion);
    	request.addProperty("tipoIdent", tipoIdent);
    	request.addProperty("correo", correo);
    	request.addProperty("telefono", telefono);
    	request.addProperty("idMunRes", idMunRes);
    	request.addProperty("direccionRes", direccionRes);
    	request.addProperty("barrio", barrio);
    	
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        
        return resultsRequestSOAP.toString();
	}

	/**
	 * Sends the registration fields together with three service lists, serviciosEliminar,
	 * serviciosNuevos and serviciosConservados, each one caller-built string. Returns the reply
	 * text.
	 */
	public String modificarInscripcion(Integer ano, Integer periodo, Integer tipoDoc, Integer codigo, Integer codPrograma,
						Integer tipoUsuario, String identificacion, String tipoIdent, String correo, String telefono,
						Integer idMunRes, String direccionRes, String barrio, String serviciosEliminar, 
						String serviciosNuevos, String serviciosConservados, String metodo) throws Exception{
        	
		String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
	
        //Agregamos parámetros si son necesarios
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
    	request.addProperty("tipoDoc", tipoDoc);
    	request.addProperty("codigo", codigo);
    	request.addProperty("codPrograma", codPrograma);
    	request.addProperty("tipoUsuario", tipoUsuario);
    	request.addProperty("identificacion", identificacion);
    	request.addProperty("tipoIdent", tipoIdent);
    	request.addProperty("correo", correo);
    	request.addProperty("telefono", telefono);
    	request.addProperty("idMunRes", idMunRes);
    	request.addProperty("direccionRes", direccionRes);
    	request.addProperty("barrio", barrio);
    	request.addProperty("serviciosEliminar", serviciosEliminar);
    	request.addProperty("serviciosNuevos", serviciosNuevos);
    	request.addProperty("serviciosConservados", serviciosConservados);
    	
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        
        return resultsRequestSOAP.toString();
	}

	/**
	 * Sends the registration fields with only serviciosEliminar and returns the service's reply
	 * text unchanged.
	 */
	public String eliminarInscripcion(Integer ano, Integer periodo, Integer tipoDoc, Integer codigo, Integer codPrograma,
								Integer tipoUsuario, String identificacion, String tipoIdent, String correo, String telefono,
								Integer idMunRes, String direccionRes, String barrio, String serviciosEliminar, 
								String metodo) throws Exception{
			
		String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
	
        //Agregamos parámetros si son necesarios
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
    	request.addProperty("tipoDoc", tipoDoc);
    	request.addProperty("codigo", codigo);
    	request.addProperty("codPrograma", codPrograma);
    	request.addProperty("tipoUsuario", tipoUsuario);
    	request.addProperty("identificacion", identificacion);
    	request.addProperty("tipoIdent", tipoIdent);
    	request.addProperty("correo", correo);
    	request.addProperty("telefono", telefono);
    	request.addProperty("idMunRes", idMunRes);
    	request.addProperty("direccionRes", direccionRes);
    	request.addProperty("barrio", barrio);
    	request.addProperty("serviciosEliminar", serviciosEliminar);
    	
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        
        return resultsRequestSOAP.toString();
	}

	/**
	 * Asks URL4, with no arguments, for a boolean verdict. True only for a "true" reply; a missing
	 * value throws NullPointerException.
	 */
	public boolean isSemestreTerminado(String metodo) throws Exception{
        String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

        return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}

	/**
	 * Asks URL4 for the server's current timestamp and returns only its date as d/MM/yyyy.
	 */
	public String fechaActual(String metodo) throws Exception{
		//Formato de las fechas provenientes del servidor
		SimpleDateFormat dateOriginal = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss");
		
		//Formato de las fechas a devolver
        SimpleDateFormat dateFecha = new SimpleDateFormat("d/MM/yyyy");
        
		String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        
        Date fecha = null;
        // A missing value throws NullPointerException, and text not in yyyy-MM-dd'T'HH:mm:ss form
        // throws ParseException.
        fecha = dateOriginal.parse(resultsRequestSOAP.toString());
        
        return dateFecha.format(fecha);
	}

	/**
	 * Sends a user, year, period, service and date range to URL4 and returns the service's boolean
	 * verdict.
	 */
	public boolean isConcurrenciaExcusa(Integer ano, Integer periodo, Integer codigo, Integer tipoDoc, Integer codServicio, 
										String fechaInicial, String fechaFinal, String metodo) throws Exception{
		
		String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
        
        //Agregamos parámetros si son necesarios
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
    	request.addProperty("codigo", codigo);
    	request.addProperty("tipoDoc", tipoDoc);
    	request.addProperty("codServicio", codServicio);
    	request.addProperty("fechaInicial", fechaInicial);
    	request.addProperty("fechaFinal", fechaFinal);
	
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}

	/**
	 * Saves an absence excuse with user, identity, date range, justification, services, day codes
	 * and excuse type; the last three are caller-built strings. True only for a "true" reply.
	 */
	public boolean isGuardarExcusa(Integer ano, Integer periodo, Integer codigo, Integer tipoDoc, String identificacion,
							String tipoIdent, String fechaInicio, String fechaFin, String justificacion, 
							String codServicios, String codDias, String tipoExcusa, String metodo) throws Exception{
		
		String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
        
        //Agregamos parámetros si son necesarios
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
    	request.addProperty("codigo", codigo);
    	request.addProperty("tipoDoc", tipoDoc);
    	request.addProperty("identificacion", identificacion);
    	request.addProperty("tipoIdent", tipoIdent);
    	request.addProperty("fechaInicio", fechaInicio);
    	request.addProperty("fechaFin", fechaFin);
    	request.addProperty("justificacion", justificacion);
    	request.addProperty("codServicios", codServicios);
    	request.addProperty("codDias", codDias);
    	request.addProperty("tipoExcusa", tipoExcusa);
	
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}

	/**
	 * Lists a user's absence excuses for a year and period. Each ExcusaWS gets its code, send date
	 * in long and short form, start date, deletable flag, optional end date, justification, a
	 * service name derived from the service code, the day values when present, and a type label.
	 */
	public ArrayList<ExcusaWS> invocarExcusas(Integer ano, Integer periodo, Integer codigo, Integer tipoDoc, String metodo) throws Exception{
		SimpleDateFormat dateFormatOriginal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// EEEE adds the Spanish weekday name before the d/MMM/yyyy date.
		SimpleDateFormat dateFormatFechaLarga = new SimpleDateFormat("EEEE, d/MMM/yyyy", new Locale("ES"));
        SimpleDateFormat dateFormatFechaCorto = new SimpleDateFormat("d/MMM/yyyy", new Locale("ES"));
        
        String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
        
        //Agregamos parámetros si son necesarios
        request.addProperty("ano", ano);
        request.addProperty("periodo", periodo);
    	request.addProperty("codigo", codigo);
    	request.addProperty("tipoDoc", tipoDoc);

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        int cantidadPropiedades = ((SoapObject) envelope.bodyIn).getPropertyCount();
        
        if(cantidadPropiedades == 1){
        	ArrayList<ExcusaWS> excusas = new ArrayList<>();
    		ExcusaWS excusa = new ExcusaWS();
    		SoapObject response = (SoapObject) envelope.getResponse();
    		//Obtenemos el ID del servicioSolicitado
    		SoapObject servicioSolicitado = (SoapObject) response.getProperty("servicioSolicitado");
    		SoapObject id = (SoapObject) servicioSolicitado.getProperty("id");
    		
    		// The service code stays text because it is only compared with "1" and "2" below.
    		String codServicio = id.getPropertyAsString("servicio");
    		
    		excusa.setCodigo(Integer.parseInt(response.getPropertyAsString("codigo")));
    		excusa.setFechaEnvio(dateFormatFechaLarga.format((dateFormatOriginal.parse(response.getPropertyAsString("fechaEnvio")))));
    		excusa.setFechaEnvioCorta(dateFormatFechaCorto.format(dateFormatOriginal.parse(response.getPropertyAsString("fechaEnvio"))));
    		excusa.setFechaInicio(dateFormatFechaLarga.format(dateFormatOriginal.parse(response.getPropertyAsString("fechaInicio"))));
    		excusa.setEliminable(Boolean.valueOf(response.getPropertyAsString("eliminable")));
    		
    		// Records whether fechaFin took a property slot. The first index of the day values
    		// below depends on it.
    		boolean fechaFin = false;
    		
    		if (response.hasProperty("fechaFin")){
    			excusa.setFechaFinal(dateFormatFechaLarga.format(dateFormatOriginal.parse(response.getPropertyAsString("fechaFin"))));
    			fechaFin = true;
    		}
    		
    		excusa.setJustificacion(response.getPropertyAsString("justificacion"));
    		
    		//Dependiendo del servicio solicitado se pone un tipo considerando a cuál servicio se refiere
    		if (codServicio.equals("1")){
    			// Code "1" maps to Desayuno and "2" to Almuerzo; any other code, unexpected ones
    			// included, is labelled Comida.
    			excusa.setNombreServicio("Desayuno");
    		}
    		else
    			if (codServicio.equals("2")){
    				excusa.setNombreServicio("Almuerzo");
    			}
    			else{
    				excusa.setNombreServicio("Comida");
    			}
    		
    		//Comprobamos si la excusa tiene días o no, y ahora se consideran los días del arreglo de ExcusaWS
    		if(response.hasProperty("zDiasSemanaExcusa")){    			
    			// tamano is the index of the last property in the record, the last day value.
    			int tamano = response.getPropertyCount() - 1;
    			List<String> dias = new ArrayList<String>();
    			
    			//En tamaño está el número que corresponde al último día de la excusa
    			//Si fechaFin es true entonces el contador debe empezar en 7 sino en 6
				int j = 6;
				
				if (fechaFin){
					j = 7;
				}
				
    			// Worked case: a record with ten properties that includes fechaFin has tamano 9,
    			// so indexes 7, 8 and 9 become three day strings.
    			for (; j <= tamano; j++){
    				dias.add(response.getPropertyAsString(j));
    			}
    			
    			excusa.setDias(dias);
    		}
    		
    		// setDias is called only for records with zDiasSemanaExcusa. Those records get
    		// Permanente, and the label otherwise follows whatever getDias reports.
    		if (excusa.getDias() == null){
    			excusa.setTipoExcusa("Esporadica");
    		}
    		else{
    			excusa.setTipoExcusa("Permanente");
    		}
    		
    		excusas.add(excusa);
        	return excusas;
        }
        else
        	if(cantidadPropiedades >= 2){
        		Vector<SoapObject> response = (Vector<SoapObject>) envelope.getResponse();
        		
        		// The list exists before the check, so a null or anyType{} vector yields an empty
        		// list, while an empty body yields the final null.
        		ArrayList<ExcusaWS> excusas = new ArrayList<>();
        		
        		if (response != null && !response.toString().equals("anyType{}")){
        			for(SoapObject ResponseSOAP:response){
        	    		ExcusaWS excusa = new ExcusaWS();
        	    		//Obtenemos el ID del servicioSolicitado
        	    		SoapObject servicioSolicitado = (SoapObject) ResponseSOAP.getProperty("servicioSolicitado");
        	    		SoapObject id = (SoapObject) servicioSolicitado.getProperty("id");
        	    		String codServicio = id.getPropertyAsString("servicio");
        	    		
        	    		excusa.setCodigo(Integer.parseInt(ResponseSOAP.getPropertyAsString("codigo")));
        	    		excusa.setFechaEnvio(dateFormatFechaLarga.format(dateFormatOriginal.parse(ResponseSOAP.getPropertyAsString("fechaEnvio"))));
        	    		excusa.setFechaEnvioCorta(dateFormatFechaCorto.format(dateFormatOriginal.parse(ResponseSOAP.getPropertyAsString("fechaEnvio"))));
        	    		excusa.setFechaInicio(dateFormatFechaLarga.format(dateFormatOriginal.parse(ResponseSOAP.getPropertyAsString("fechaInicio"))));
        	    		excusa.setEliminable(Boolean.valueOf(ResponseSOAP.getPropertyAsString("eliminable")));
        	    		
        	    		boolean fechaFin = false;
        	    		
        	    		if (ResponseSOAP.hasProperty("fechaFin")){
        	    			excusa.setFechaFinal(dateFormatFechaLarga.format(dateFormatOriginal.parse(ResponseSOAP.getPropertyAsString("fechaFin"))));
        	    			fechaFin = true;
        	    		}
        	    		
        	    		excusa.setJustificacion(ResponseSOAP.getPropertyAsString("justificacion"));
        	    		
        	    		//Dependiendo del servicio solicitado se pone un tipo considerando a cuál servicio se refiere
        	    		if (codServicio.equals("1")){
        	    			excusa.setNombreServicio("Desayuno");
        	    		}
        	    		else
        	    			if (codServicio.equals("2")){
        	    				excusa.setNombreServicio("Almuerzo");
        	    			}
        	    			else{
        	    				excusa.setNombreServicio("Comida");
        	    			}
        	    		
        	    		//Comprobamos si la excusa tiene días o no, y ahora se consideran los días del arreglo de ExcusaWS
        	    		if(ResponseSOAP.hasProperty("zDiasSemanaExcusa")){    			
        	    			int tamano = ResponseSOAP.getPropertyCount() - 1;
        	    			List<String> dias = new ArrayList<String>();
        	    			
        	    			//En tamaño está el número que corresponde al último día de la excusa
        	    			//Si fechaFin es true entonces el contador debe empezar en 7 sino en 6
        					int j = 6;
        					
        					if (fechaFin){
        						j = 7;
        					}
        					
        	    			for (; j <= tamano; j++){
        	    				dias.add(ResponseSOAP.getPropertyAsString(j));
        	    			}
        	    			
        	    			excusa.setDias(dias);
        	    		}
        	    		
        	    		if (excusa.getDias() == null){
        	    			excusa.setTipoExcusa("Esporadica");
        	    		}
        	    		else{
        	    			excusa.setTipoExcusa("Permanente");
        	    		}
        	    		
        	    		excusas.add(excusa);	
        	    	}
        		}
        		
        		return excusas;
        	}
        
        return null;
	}

	/**
	 * Deletes an excuse, sending the user identity, excuse code and day codes. True only for a
	 * "true" reply.
	 */
	public boolean invocarEliminarExcusa(String identificacion, Integer codigo, String tipoIdent, Integer codExcusa, String codDias, String metodo) throws Exception{

        String SOAP_ACTION4 = NAMESPACE1 + metodo;
        request = new SoapObject(NAMESPACE1, metodo);
        
        //Agregamos parámetros si son necesarios
        request.addProperty("identificacion", identificacion);
        request.addProperty("codigo", codigo);
    	request.addProperty("tipoIdent", tipoIdent);
    	request.addProperty("codExcusa", codExcusa);
    	request.addProperty("codDias", codDias);
	
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        new HttpTransportSE(URL4).call(SOAP_ACTION4, envelope);
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        
        return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}

	/**
	 * Invoca el servicio indicado para obtener los servicios bloqueados del usuario
	 * @param usuario Es el codigo del estudiante
	 * @param tipoDocumentoIdentidad Codigo del tipo de documento
	 * @param ano Año semestre
	 * @param semestre Semestre
	 * @param method Nombre del método al que se invocara del WS
	 * @return Lista de servicios, o null si el WS no devuelve datos
	 * @throws Exception Cuando ocurre algún error
	 */
	public ArrayList<ServiciosComedoresWS> invocarServiciosBloqueados (Integer usuario, Integer tipoDocumentoIdentidad, Integer ano, Integer semestre, String method) throws Exception{
		// Lists the services blocked for a user in a year and semester. Only the service code is
		// filled in each entry.
		this.request = new SoapObject(NAMESPACE1, method);
		this.request.addProperty("tipoDoc", tipoDocumentoIdentidad);
		this.request.addProperty("codigo", usuario);
		this.request.addProperty("ano", ano);
		this.request.addProperty("semestre", semestre);
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		// The reply body's element count picks one record, a vector of records, or no result.
		SoapObject objRes = (SoapObject)this.envelope.bodyIn;
		
		ArrayList<ServiciosComedoresWS> resultado = null;
		
		//verificar si es una respuesta con una SOLA fila
		if(objRes.getPropertyCount() == 1){
			SoapObject res;
			resultado = new ArrayList<ServiciosComedoresWS>();
			
			ServiciosComedoresWS resp = new ServiciosComedoresWS();
			
			res = (SoapObject) this.envelope.getResponse();
			
			// The code must be integer text, or NumberFormatException ends the call.
			resp.setCodigo(Integer.parseInt(res.getPropertyAsString("codigo")));
			
			resultado.add(resp);
		}
		//verificar si la respuesta del WS es un array y tiene mas de un dato
		else if(objRes.getPropertyCount() >= 2){
			Vector<?> response = null;
			response = (Vector<?>) this.envelope.getResponse();
			
			SoapObject res;
			
			// Null or the anyType{} placeholder leaves the result null.
			if(response != null && !response.toString().equals("anyType{}")){
				resultado = new ArrayList<ServiciosComedoresWS>();
				
				for(Object tmp : response){
					ServiciosComedoresWS resp = new ServiciosComedoresWS();
					
					res = (SoapObject) tmp;
					
					resp.setCodigo(Integer.parseInt(res.getPropertyAsString("codigo")));
					
					resultado.add(resp);
				}
			}
		}
		
		return resultado;
	}
	

	/**
	 * Invoca el servicio indicado para saber si el estudiante a realizado o no el pago de la matricula
	 * mínima
	 * @param codigo Código de la persona
	 * @param ano Año semestre
	 * @param semestre Semestre
	 * @param method Nombre del método al que se invocara del WS
	 * @return true si el WS responde true
	 * @throws Exception Cuando ocurre algún error
	 */
	public boolean isMatriculaMinima(Integer codigo, Integer ano, Integer semestre, String method) throws Exception{
		// Asks URL4 about the minimum enrolment payment for a code, year and semester. The
		// primitive reply becomes true only for "true".
		this.request = new SoapObject(NAMESPACE1, method);
		this.request.addProperty("codigo", codigo);
		this.request.addProperty("ano", ano);
		this.request.addProperty("semestre", semestre);
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		this.resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		// parseBoolean returns a primitive, which is boxed here and unboxed again on return; a
		// missing reply has already thrown NullPointerException.
		Boolean result = Boolean.parseBoolean(resultsRequestSOAP.toString());
		
		return result;
	}
	

	/**
	 * Invoca el servicio indicado para obtener los requisitos equivalentes del estudiante
	 * en el servicio seleccionado
	 * @param codigo Código de la persona
	 * @param anoAnterior Año
	 * @param periodoAnterior Semestre
	 * @param servicioSeleccionado Servicio residencia o restaurante
	 * @param method Nombre del método al que se invocara del WS
	 * @return Lista de requisitos, o null si el WS no devuelve filas
	 * @throws Exception Cuando ocurre algún error
	 */
	public ArrayList<RequisitoEquivalenteEstudianteWS> invocarReqEquiEst(Integer codigo, Integer anoAnterior, Integer periodoAnterior, Integer servicioSeleccionado, String method) throws Exception{
		// Lists a student's equivalent requirements for a year, a period (sent as semestre) and a
		// service. Each entry carries the key fields from id, the file name and the document bytes
		// when present.
		this.request = new SoapObject(NAMESPACE1, method);
		this.request.addProperty("codigo", codigo);
		this.request.addProperty("ano", anoAnterior);
		// The periodoAnterior argument goes out under the name semestre.
		this.request.addProperty("semestre", periodoAnterior);
		this.request.addProperty("servicio", servicioSeleccionado);
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		SoapObject objRes = (SoapObject)this.envelope.bodyIn;
		
		ArrayList<RequisitoEquivalenteEstudianteWS> resultado = null;
		
		//verificar si es una respuesta con una SOLA fila
		if(objRes.getPropertyCount() == 1){			
			SoapObject res, tmp;
			resultado = new ArrayList<RequisitoEquivalenteEstudianteWS>();
			
			RequisitoEquivalenteEstudianteWS resp = new RequisitoEquivalenteEstudianteWS();
			
			res = (SoapObject) this.envelope.getResponse();
			
			tmp = (SoapObject) res.getProperty("id");
			
			resp.setAno(Integer.parseInt(tmp.getPropertyAsString("ano")));
			
			resp.setSemestre(Integer.parseInt(tmp.getPropertyAsString("semestre")));
			
			resp.setCodigoEstudiante(Integer.parseInt(tmp.getPropertyAsString("codigoEstudiante")));
			
			resp.setCriterioEquivalente(Integer.parseInt(tmp.getPropertyAsString("criterioEquivalente")));
			
			resp.setCriterioPrincipal(Integer.parseInt(tmp.getPropertyAsString("criterioPrincipal")));
			
			String documento = res.getPropertyAsString("documento");
			// Non-empty documento text is decoded from base64 into bytes with the DEFAULT flag.
			// Malformed base64 throws IllegalArgumentException.
			if(!"".equals(documento))
				resp.setDocumento(Base64.decode(documento, 0));
			
			resp.setNombreArchivo(res.getPropertyAsString("nombreArchivo"));
			
			resp.setServicioPrincipal(Integer.parseInt(tmp.getPropertyAsString("servicioPrincipal")));
			
			resp.setTipoUsuarioPrincipal(Integer.parseInt(tmp.getPropertyAsString("tipoUsuarioPrincipal")));
			
			resultado.add(resp);
		}
		//verificar si la respuesta del WS es array
		else if(objRes.getPropertyCount() >= 2){			
			Vector<?> response = null;
			response = (Vector<?>) this.envelope.getResponse();
			
			SoapObject res, tmp;
			
			// The list exists before the check, so a multi-element reply whose vector is null
			// yields an empty list, while an empty body yields null.
			resultado = new ArrayList<RequisitoEquivalenteEstudianteWS>();
			
			if(response != null && !response.toString().equals("anyType{}")){
				for(Object t : response){
					RequisitoEquivalenteEstudianteWS resp = new RequisitoEquivalenteEstudianteWS();
					
					res = (SoapObject) t;
					tmp = (SoapObject) res.getProperty("id");
					
					resp.setAno(Integer.parseInt(tmp.getPropertyAsString("ano")));
					
					resp.setSemestre(Integer.parseInt(tmp.getPropertyAsString("semestre")));
					
					resp.setCodigoEstudiante(Integer.parseInt(tmp.getPropertyAsString("codigoEstudiante")));
					
					resp.setCriterioEquivalente(Integer.parseInt(tmp.getPropertyAsString("criterioEquivalente")));
					
					resp.setCriterioPrincipal(Integer.parseInt(tmp.getPropertyAsString("criterioPrincipal")));
					
					String documento = res.getPropertyAsString("documento");
					if(!"".equals(documento))
						resp.setDocumento(Base64.decode(documento, 0));
					
					resp.setNombreArchivo(res.getPropertyAsString("nombreArchivo"));
					
					resp.setServicioPrincipal(Integer.parseInt(tmp.getPropertyAsString("servicioPrincipal")));
					
					resp.setTipoUsuarioPrincipal(Integer.parseInt(tmp.getPropertyAsString("tipoUsuarioPrincipal")));
					
					resultado.add(resp);
				}
			}	
		}
		
		return resultado;
	}

	/**
	 * Invoca el servicio indicado para obtener los criterios equivalentes del criterio principal
	 * @param servicioPrincipal Servicio
	 * @param criterioPrincipal Criterio principal
	 * @param tipoUsuarioPrincipal Tipo usuario
	 * @param method Nombre del método al que se invocara del WS
	 * @return Lista de excepciones, o null si el WS no devuelve filas
	 * @throws Exception Cuando ocurre algún error
	 */
	public ArrayList<ExcepcionCriterioWS> invocarExcepCritArchivo(Integer servicioPrincipal, Integer criterioPrincipal, Integer tipoUsuarioPrincipal, String method) throws Exception{
		// Lists the equivalent criteria of a main criterion for a service and user type. The
		// equivalent's code and name come from id.criterio; main criterion, service and user type
		// come from id.
		this.request = new SoapObject(NAMESPACE1, method);
		this.request.addProperty("servicio", servicioPrincipal);
		this.request.addProperty("criterio", criterioPrincipal);
		this.request.addProperty("tipoUsuario", tipoUsuarioPrincipal);
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		SoapObject objRes = (SoapObject)this.envelope.bodyIn;
		
		ArrayList<ExcepcionCriterioWS> resultado = null;
		
		//verificar si es una respuesta con una SOLA fila
		if(objRes.getPropertyCount() == 1){			
			SoapObject res, tmp, tmp2;
			resultado = new ArrayList<ExcepcionCriterioWS>();
			
			ExcepcionCriterioWS resp = new ExcepcionCriterioWS();
			
			res = (SoapObject) this.envelope.getResponse();
			
			tmp = (SoapObject) res.getProperty("id");
			// The nested criterio holds the equivalent criterion, while id itself holds the main
			// one.
			tmp2 = (SoapObject) tmp.getProperty("criterio");
			
			resp.setCriterioEquivalente(Integer.parseInt(tmp2.getPropertyAsString("codigo")));
			
			resp.setCriterioPrincipal(Integer.parseInt(tmp.getPropertyAsString("criterioPrincipal")));
			
			resp.setNombreCriterioEquivalente(tmp2.getPropertyAsString("nombre"));
			
			resp.setServicio(Integer.parseInt(tmp.getPropertyAsString("servicio")));
			
			resp.setTipoUsuario(Integer.parseInt(tmp.getPropertyAsString("tipoUsuario")));
			
			resultado.add(resp);
		}
		//verificar si la respuesta del WS es array y tiene mas de un dato
		else if(objRes.getPropertyCount() >= 2){
			Vector<?> response = null;
			response = (Vector<?>) this.envelope.getResponse();
			
			SoapObject res, tmp, tmp2;
			
			// Created before the check, so a null vector returns an empty list, not null.
			resultado = new ArrayList<ExcepcionCriterioWS>();
			
			if(response != null && !response.toString().equals("anyType{}")){
				for(Object t : response){
					ExcepcionCriterioWS resp = new ExcepcionCriterioWS();
					
					res = (SoapObject) t;
					tmp = (SoapObject) res.getProperty("id");
					tmp2 = (SoapObject) tmp.getProperty("criterio");
					
					resp.setCriterioEquivalente(Integer.parseInt(tmp2.getPropertyAsString("codigo")));
					
					resp.setCriterioPrincipal(Integer.parseInt(tmp.getPropertyAsString("criterioPrincipal")));
					
					resp.setNombreCriterioEquivalente(tmp2.getPropertyAsString("nombre"));
					
					resp.setServicio(Integer.parseInt(tmp.getPropertyAsString("servicio")));
					
					resp.setTipoUsuario(Integer.parseInt(tmp.getPropertyAsString("tipoUsuario")));
					
					resultado.add(resp);
				}
			}
		}
		
		return resultado;
	}
	
	/**
	 * Invoca el servicio indicado enviando el primer requisito equivalente de la lista,
	 * con su documento si lo tiene
	 * @param requisitoEquivalenteEstudianteWS Lista de requisitos
	 * @param method Nombre del método al que se invocara del WS
	 * @return String WS
	 * @throws Exception Cuando ocurre algún error
	 */
	public String guardarArchivosEquivalencia(List<RequisitoEquivalenteEstudianteWS> requisitoEquivalenteEstudianteWS, String method) throws Exception{
		// Sends only the first element of the list as a complex property named requisito, and
		// returns the reply text unchanged. An empty list throws IndexOutOfBoundsException before
		// anything is sent.
		this.request = new SoapObject(NAMESPACE1, method);
		
		PropertyInfo requisitoInfo = new PropertyInfo();
		requisitoInfo.setName("requisito");
		// Only index 0 is sent; any further list elements are ignored.
		requisitoInfo.setValue(requisitoEquivalenteEstudianteWS.get(0));
		requisitoInfo.setType(requisitoEquivalenteEstudianteWS.getClass());
		
		this.request.addProperty(requisitoInfo);
		
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		// When the first requisite carries document bytes, MarshalBase64 lets the byte array be
		// written as base64, and addMapping ties the type name requisitoEquivalenteEstudianteWS in
		// NAMESPACE1 to the requisite class. Without a document, neither registration is made.
		if(requisitoEquivalenteEstudianteWS.get(0).getDocumento() != null){
			//mapear arreglo de bytes
			MarshalBase64 marshalBase64 = new MarshalBase64();
			marshalBase64.register(this.envelope);
			
			//mapear la clase del requisito
			this.envelope.addMapping(NAMESPACE1, "requisitoEquivalenteEstudianteWS", new RequisitoEquivalenteEstudianteWS().getClass());
		}
			
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		this.resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		String ret = this.resultsRequestSOAP.toString();
		
		return ret;
	}
	
	/**
	 * Invoca el servicio indicado, obtiene todos los nemotecnicos de la ubicacion
	 * @param method Nombre del método al que se invocara del WS
	 * @return Lista de codigos, o null si el WS no devuelve filas
	 * @throws Exception Cuando ocurre algún error
	 */
	public ArrayList<CodigosUbicacionWS> invocarNemotecnicos(String method) throws Exception{
		// Lists the mnemonics of a location. codigo is parsed from id, nombre comes from
		// descripcion, and descripcion from abreviatura. An empty body gives null; a null vector
		// gives an empty list.
		this.request = new SoapObject(NAMESPACE1, method);
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		SoapObject objRes = (SoapObject)this.envelope.bodyIn;
		
		ArrayList<CodigosUbicacionWS> resultado = null;
		
		//verificar si es una respuesta con una SOLA fila
		if(objRes.getPropertyCount() == 1){
			SoapObject res;
			resultado = new ArrayList<CodigosUbicacionWS>();
			
			res = (SoapObject) this.envelope.getResponse();
			
			CodigosUbicacionWS resp = new CodigosUbicacionWS();
			// id is read as text and parsed, so it must be a primitive holding integer text.
			resp.setCodigo(Integer.parseInt(res.getPropertyAsString("id")));
			resp.setNombre(res.getPropertyAsString("descripcion"));
			resp.setDescripcion(res.getPropertyAsString("abreviatura"));
			
			resultado.add(resp);
		}
		//verificar si la respuesta del WS es array y tiene mas de un dato
		else if(objRes.getPropertyCount() >= 2){
			Vector<?> response = null;
			response = (Vector<?>) this.envelope.getResponse();
			
			SoapObject res;
			// Created before the null check, so a null vector returns an empty list.
			resultado = new ArrayList<CodigosUbicacionWS>();
			
			if(response != null){
				for(Object tmp : response){
					res = (SoapObject) tmp;
					
					CodigosUbicacionWS resp = new CodigosUbicacionWS();
					resp.setCodigo(Integer.parseInt(res.getPropertyAsString("id")));
					resp.setNombre(res.getPropertyAsString("descripcion"));
					resp.setDescripcion(res.getPropertyAsString("abreviatura"));
					
					resultado.add(resp);
				}
			}
		}
		
		return resultado;
	}
	
	/**
	 * Invoca el servicio indicado, obtiene todos las coordenadas de la ubicacion
	 * @param method Nombre del método al que se invocara del WS
	 * @return Lista de codigos, o null si el WS no devuelve filas
	 * @throws Exception Cuando ocurre algún error
	 */
	public ArrayList<CodigosUbicacionWS> invocarCoordenadas(String method) throws Exception{
		// Lists the coordinates of a location. codigo is parsed from id and nombre is filled from
		// abreviatura. The null and empty rules are the same as in invocarNemotecnicos.
		this.request = new SoapObject(NAMESPACE1, method);    
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		SoapObject objRes = (SoapObject)this.envelope.bodyIn;
		
		ArrayList<CodigosUbicacionWS> resultado = null;
		
		//verificar si es una respuesta con una SOLA fila
		if(objRes.getPropertyCount() == 1){
			SoapObject res;
			resultado = new ArrayList<CodigosUbicacionWS>();
			
			res = (SoapObject) this.envelope.getResponse();
			
			CodigosUbicacionWS resp = new CodigosUbicacionWS();
			resp.setCodigo(Integer.parseInt(res.getPropertyAsString("id")));
			// Here the abbreviation goes into nombre, unlike invocarNemotecnicos, which puts it in
			// descripcion.
			resp.setNombre(res.getPropertyAsString("abreviatura"));
			
			resultado.add(resp);
		}
		//verificar si la respuesta del WS es array y tiene mas de un dato
		else if(objRes.getPropertyCount() >= 2){
			Vector<?> response = null;
			response = (Vector<?>) this.envelope.getResponse();
			
			SoapObject res;
			resultado = new ArrayList<CodigosUbicacionWS>();
			
			if(response != null){
				for(Object tmp : response){
					res = (SoapObject) tmp;
					
					CodigosUbicacionWS resp = new CodigosUbicacionWS();
					resp.setCodigo(Integer.parseInt(res.getPropertyAsString("id")));
					resp.setNombre(res.getPropertyAsString("abreviatura"));
					
					resultado.add(resp);
				}
			}
		}
		
		return resultado;
	}
	
	/**
	 * Invoca el servicio indicado, obtiene todos los sufijos de la ubicacion
	 * @param method Nombre del método al que se invocara del WS
	 * @return Lista de codigos, o null si el WS no devuelve filas
	 * @throws Exception Cuando ocurre algún error
	 */
	public ArrayList<CodigosUbicacionWS> invocarSufijos(String method) throws Exception{
		// Lists the suffixes of a location, with codigo from id and nombre from descripcion. An
		// empty body gives null, and a null vector gives an empty list.
		this.request = new SoapObject(NAMESPACE1, method);    
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		SoapObject objRes = (SoapObject)this.envelope.bodyIn;
		
		ArrayList<CodigosUbicacionWS> resultado = null;
		
		//verificar si es una respuesta con una SOLA fila
		if(objRes.getPropertyCount() == 1){
			SoapObject res;
			resultado = new ArrayList<CodigosUbicacionWS>();
			
			res = (SoapObject) this.envelope.getResponse();
			
			CodigosUbicacionWS resp = new CodigosUbicacionWS();
			resp.setCodigo(Integer.parseInt(res.getPropertyAsString("id")));
			resp.setNombre(res.getPropertyAsString("descripcion"));
			
			resultado.add(resp);
		}
		//verificar si la respuesta del WS es array y tiene mas de un dato
		else if(objRes.getPropertyCount() >= 2){
			Vector<?> response = null;
			response = (Vector<?>) this.envelope.getResponse();
			
			SoapObject res;
			resultado = new ArrayList<CodigosUbicacionWS>();
			
			if(response != null){
				for(Object tmp : response){
					res = (SoapObject) tmp;
					
					CodigosUbicacionWS resp = new CodigosUbicacionWS();
					resp.setCodigo(Integer.parseInt(res.getPropertyAsString("id")));
					resp.setNombre(res.getPropertyAsString("descripcion"));
					
					resultado.add(resp);
				}
			}
		}
		
		return resultado;
	}
	
	/**
	 * Invoca el servicio indicado, obtiene el correo electrónico institucional
	 * @param codigo Código
	 * @param method Nombre del método al que se invocara del WS
	 * @return String WS
	 * @throws Exception Cuando ocurre algún error
	 */
	public String consultarEmailInstitucional(Integer codigo, String method) throws Exception{
		// Returns the institutional email text reported for a code, or null when the reply has no
		// value.
		this.request = new SoapObject(NAMESPACE1, method);    
		this.request.addProperty("codigo", codigo);
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		this.resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		// ret stays null unless a primitive came back, so callers must check for null.
		String ret=null;
		if (resultsRequestSOAP!=null) 
			ret = resultsRequestSOAP.toString();
		
		return ret;
	}
	
	/**
	 * Invoca el servicio indicado, se utiliza para saber la cantidad de adjudicaciones que
	 * se han realizado hasta el momento
	 * @param ano Año
	 * @param periodo Periodo
	 * @param method Nombre del método al que se invocara del WS
	 * @return Integer cantidad de adjudicaciones
	 * @throws Exception Cuando ocurre algún error
	 */
	public Integer cantAdjudicacionesRealizadas(Integer ano, Integer periodo, String method) throws Exception{
		// Counts the awards made so far in a year and semester. The result starts at 0, so a reply
		// without a value returns 0 rather than null, unlike the other count readers. periodo goes
		// out under the name semestre.
		Integer ret = 0;
		
		this.request = new SoapObject(NAMESPACE1, method);    
		this.request.addProperty("ano", ano);
		this.request.addProperty("semestre", periodo);
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		this.resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		if (resultsRequestSOAP!=null){
			String tmp = resultsRequestSOAP.toString();
			
			// When the reply text is present it must be integer text, or NumberFormatException is
			// thrown.
			if(tmp != null)
				ret = Integer.parseInt(tmp);
		}
			
		return ret;
	}
	
	
	/**
	 * Invoca el servicio indicado, devuelve los datos de la inscripcion
	 * @param ano año
	 * @param semestre Semestre
	 * @param codigoPersona Codigo de la persona
	 * @param method Nombre del método al que se invocara del WS
	 * @throws Exception Cuando ocurre algún error
	 * @return Datos de la inscripcion, o null si el WS no devuelve datos
	 */
	public InscripcionComedoresWS invocarAuditoriaInscripcion (Integer ano, Integer semestre, Integer codigoPersona, String method) throws Exception{
		// Reads a registration record for year, period (sent as periodo) and person code, with no
		// document type. It fills the same fields as invocarInscripcion, or returns null when the
		// reply holds nothing.
		this.request = new SoapObject(NAMESPACE1, method);
		this.request.addProperty("ano", ano);
		this.request.addProperty("periodo", semestre);
		this.request.addProperty("codigo", codigoPersona);
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		InscripcionComedoresWS resultado = null;
		SoapObject response;
		SoapObject anoObj,obj;
		
		response = (SoapObject) this.envelope.getResponse();
			
		//la respuesta del WS trae datos
		if(response != null && !response.toString().equals("anyType{}")){
			resultado=new InscripcionComedoresWS(); 
			obj = (SoapObject) response.getProperty("id");
			// The year and period live in anoSemestreAcademico.id. anoObj first takes the semester
			// and then its id.
			anoObj= (SoapObject) obj.getProperty("anoSemestreAcademico");
			anoObj= (SoapObject) anoObj.getProperty("id");
			
			resultado.setCorreo(response.getPropertyAsString("correoElectronico"));
			resultado.setTelefono(response.getPropertyAsString("telefonoContacto"));
			resultado.setIdMunRes(Integer.parseInt(response.getPropertyAsString("idMunicipioRes")));
			resultado.setDireccionRes(response.getPropertyAsString("direccionRes"));
			resultado.setBarrio(response.getPropertyAsString("barrioRes"));
			resultado.setAno(Integer.parseInt(anoObj.getPropertyAsString("ano")));
			resultado.setPeriodo(Integer.parseInt(anoObj.getPropertyAsString("periodo")));
			resultado.setDocumento(Integer.parseInt(obj.getPropertyAsString("documentoUsuario")));
			resultado.setCodTipoDoc(Integer.parseInt(obj.getPropertyAsString("codigoTipoDocumento")));
		}
		
		return resultado;
	}
	
	/**
	 * Recibe un dato en hexadecimal y lo convierte a texto
	 * @param str texto hexadecimal
	 * @return Texto plano
	 */
	public String hexToString(String str){
		// Decodes hex text two digits per byte. For example, "4142" gives bytes 0x41 and 0x42,
		// which the platform default charset turns into "AB". The length must be even: with an odd
		// length, the last substring runs past the end and throws.
		byte[] bval = new byte[str.length()/2];
		int i=0;
		// Each pair must be at most 7f, because Byte.parseByte with radix 16 rejects values above
		// 127 with NumberFormatException.
		for(int j=0;j<=str.length()-1;j+=2)
			bval[i++] = Byte.parseByte(str.substring(j,j+2), 16);
		// The bytes become text through the platform default charset, so characters outside ASCII
		// depend on that charset.
		return new String(bval);
	}

}
