/*
 * Each public method sends one SOAP 1.1 call with ksoap2 and maps the reply into plain objects
 * such as CodigosWS, EstudianteUisWs, SolicitudWS, EncuestaWS and ArchivoWS, or into booleans and
 * integers. Every call follows the same path: build a SoapObject named by the caller's metodo
 * under one of three namespaces, put it in a new envelope, post it with HttpTransportSE to one of
 * six endpoints, and read the envelope. Namespaces and endpoints are hex-decoded when an instance
 * is built, and ws can point every endpoint at another host. The request, envelope and
 * resultsRequestSOAP fields are shared and rewritten by every call, so an instance should serve
 * one call at a time. Network, SOAP fault and parse failures all reach the caller as exceptions.
 */
package co.edu.quasato.clasesWS;

import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The field initializers below run in declaration order when an instance is built and call
 * hexToString and ws. Neither helper reads instance fields, so that order does not matter. It does
 * mean the quasato.ws property is read once per instance, at construction, and later changes to it
 * do not reach an existing object.
 */
public class ConexionWS {
    /**
     * Namespace of the URL1 operations. Each call uses it twice: as the namespace of the request
     * element and, with the operation name appended, as the SOAPAction, so both uses must agree.
     * guardarSolicitud also maps the archivoWS type under it.
     */
    public final String NAMESPACE = hexToString("687474703a2f2f6d6f76696c507172732e7569732e6564752e636f2f");
    /**
     * Namespace paired with URL2, URL3, URL4 and URL5, used in the same two places: the request
     * element and the SOAPAction prefix.
     */
    private final String NAMESPACE1=hexToString("687474703a2f2f6d6f76696c2e7569732e6564752e636f2f");
    
    /**
     * Namespace used only by invocarLogin, together with URL.
     */
    private final String NAMESPACE2=hexToString("687474703a2f2f617574656e7469636163696f6e57532e7569732e6564752e636f2f");
    
    /**
     * Endpoint used only by invocarLogin. Like every endpoint it is the decoded address passed
     * through ws, so the override property may replace its host.
     */
    private  String URL = ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f617574656e7469636163696f6e2d7765622d736572762f617574656e7469636163696f6e2d7765622d73657276"));

    /**
     * Endpoint shared by every NAMESPACE operation: parameters, requester lookups, request types
     * and motives, saving and listing requests, surveys, attachments, counts and mail.
     */
    private String URL1=ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d707172732f576562536572766963657350717273"));
    
    /**
     * Endpoint for the country list and for invocarDepartamentosYMunicipios.
     */
    private String URL2=ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f576562536572766963657342656e65666963696f73"));
    /**
     * Endpoint used only by fechaActual.
     */
    private String URL4=ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657269766573436f6d65646f726573"));
    /**
     * Endpoint for the system, application, version and active-module lookups.
     */
    private String URL5=ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657276696365734d6f76696c6573"));
    /**
     * Endpoint used only by invocarDatoEstudiante.
     */
    private String URL3=ws(hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657276696365734369746173"));
    
    /**
     * Each method replaces this before sending, so between calls it holds whatever the previous
     * call built.
     */
    private SoapObject request = null;
    /**
     * Each call makes a new envelope, sends it and reads the reply from it straight away. Because
     * this field and request belong to the instance, two threads sharing one object can overwrite
     * each other's envelope between the send and the read.
     */
    private SoapSerializationEnvelope envelope = null;    
    /**
     * Holds the single-value reply (date, boolean, generated id or count) of the methods that
     * expect a primitive; methods that return objects or lists leave it untouched.
     */
    private SoapPrimitive resultsRequestSOAP = null;

    /** Con la propiedad quasato.ws, la llamada va a esa base con la ruta propia del servicio. */
    private String ws(String u) {
        // With no property set, the decoded address is returned unchanged. With a base set, only
        // the raw path of the address is kept: scheme, host, port, query and fragment are dropped,
        // and percent escapes stay encoded. For example, base B and an address whose path is
        // /svc/Endpoint give B/svc/Endpoint; a base ending in a slash gives a doubled slash.
        // URI.create throws IllegalArgumentException for a malformed address.
        String base = System.getProperty("quasato.ws");
        return base == null ? u : base + java.net.URI.create(u).getRawPath();
    }

    /*
    Metodo: invocarSistema
    Parametros: nombre (nombre del sistema)
                metodo (nombre del metodo al cual se le esta invocando)
    Descripcion: Invoca el Web Service y sus metodos
    */    
    public CodigosWS invocarSistema (String nombre, String metodo) throws Exception{
        // Returns null when the reply is absent or empty, and otherwise a CodigosWS with codigo
        // and nombre copied from the reply.
        CodigosWS sistemaWS = null;
        // The caller's metodo becomes the name of the request element, so the caller picks the
        // server operation. The same name is appended to NAMESPACE1 to form the SOAPAction in the
        // call below.
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("nombre", nombre);
        // The request must be attached before the transport call, because the call serializes
        // whatever output object the envelope holds at that moment.
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL5);
        // Blocks until the reply has been parsed into the envelope; HTTP, connection and SOAP
        // fault errors are thrown from here. On Android a network call like this cannot run on the
        // main thread.
        transporte.call(NAMESPACE1+metodo, envelope);
        
        // getResponse returns the single body child. The cast expects a structured reply and
        // throws ClassCastException if the server answers with a primitive.
        SoapObject response = (SoapObject) envelope.getResponse();
        if(response!=null){
            // ksoap2 prints an element with no children as anyType{}, so this text test is how an
            // empty reply is detected and turned into a null result.
            if(!response.toString().equals("anyType{}")) {
                sistemaWS = new CodigosWS();
                // parseInt throws NumberFormatException when codigo is not numeric, and that
                // aborts the whole call.
                sistemaWS.setCodigo(Integer.parseInt(response.getPropertyAsString("codigo")));
                sistemaWS.setNombre(response.getPropertyAsString("nombre"));
            }           
        }
        return sistemaWS;
    }
    
    /*
    Metodo: invocarAplicativo
    Parametros: idAplicativo
                nombre
                metodo
    Descripcion: 
    */
    public CodigosWS invocarAplicativo (String idAplicativo, String nombre, String metodo) throws Exception{        
        // Same flow as invocarSistema. The application id is sent under the element name
        // idSistema, followed by the name; null means an absent or empty reply.
        CodigosWS aplicativoWS=null;
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("idSistema", idAplicativo);
        request.addProperty("nombre", nombre);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL5);
        transporte.call(NAMESPACE1+metodo, envelope);
        
        SoapObject response = (SoapObject) envelope.getResponse();
        if(response!=null){
            if(!response.toString().equals("anyType{}")) {
                aplicativoWS = new CodigosWS();
                aplicativoWS.setCodigo(Integer.parseInt(response.getPropertyAsString("codigo")));
                aplicativoWS.setNombre(response.getPropertyAsString("nombre"));
            }
        }
        return aplicativoWS;
    }
    
    /*
    Metodo: invocarVersion
    Parametros: idAplicativo (codigo del aplicativo movil)
                metodo
    Descripcion: 
    */
    public CodigosWS invocarVersion (String idAplicativo, String metodo) throws Exception{
        // Both formatters are local, so no SimpleDateFormat instance is shared between calls. The
        // input pattern is a local date-time without zone. The output gives the day without
        // padding and the month with two digits, so day 5 of month 3 becomes 5/03/ followed by the
        // year.
        SimpleDateFormat sdfEntrada = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"),
                sdfSalida=new SimpleDateFormat("d/MM/yyyy");
        CodigosWS version=null;
        
        // Only the application id is sent; the server decides which version record to return.
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("idAplicativo", idAplicativo);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL5);
        transporte.call(NAMESPACE1+metodo, envelope);
        
        SoapObject response = (SoapObject) envelope.getResponse();
        if(response!=null){
            if(!response.toString().equals("anyType{}")) {
                version= new CodigosWS();
                
                // The version number sits in a nested id object rather than at the top level, so
                // id must come back as a structured element for this cast to succeed.
                SoapObject idVersion=(SoapObject)response.getProperty("id");
                version.setCodigo(Integer.parseInt(idVersion.getPropertyAsString("versionV")));
                
                // The start date is stored in descripcion in d/MM/yyyy form. parse throws
                // ParseException when the start of the text does not match the input pattern;
                // trailing text after the seconds, such as a zone offset, is ignored.
                version.setDescripcion(sdfSalida.format(sdfEntrada.parse(response.getPropertyAsString("fechaInicio"))));//fechhorainicio
                // The end date goes into nombre when present. A record without fechaFin gets a
                // null nombre, so callers must handle null there.
                if(response.hasProperty("fechaFin"))version.setNombre(sdfSalida.format(sdfEntrada.parse(response.getPropertyAsString("fechaFin"))));
                else version.setNombre(null);
            }
        }        
        return version;
    }
    
     /*
    Metodo: fechaActual
    Parametros: metodo
    Descripcion: invoca un web service que obtiene la fecha actual
    */
     public String fechaActual (String metodo) throws Exception{        
        // Returns the server's current date-time primitive as d/MM/yyyy text, with the time of day
        // dropped.
        String fechaActual;
        SimpleDateFormat sdfEntrada = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"),
                sdfSalida=new SimpleDateFormat("d/MM/yyyy");
         
        request = new SoapObject(NAMESPACE1, metodo);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL4);
        transporte.call(NAMESPACE1+metodo, envelope);
        // The reply is cast to a primitive. A null reply makes the toString below throw
        // NullPointerException, and text that does not match the input pattern throws
        // ParseException.
        resultsRequestSOAP=(SoapPrimitive)envelope.getResponse();
        fechaActual=sdfSalida.format(sdfEntrada.parse(resultsRequestSOAP.toString()));
        
        
        return fechaActual;
    }
    
    /*
    Metodo: invocarModulosActivos
    Parametros: idAplicativo
                version
                metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public ArrayList<CodigosWS> invocarModulosActivos (String idAplicativo, String version, String metodo) throws Exception{                
        // The result depends on how many properties the body has. One property gives a single
        // module. Two or more come back from getResponse as a Vector. Zero falls into default,
        // fails the two-or-more test and leaves the result null.
        CodigosWS moduloWS=null;
        ArrayList <CodigosWS> modulos= null;
        
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("idAplicativo", idAplicativo);
        request.addProperty("version", version);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL5);
        transporte.call(NAMESPACE1+metodo, envelope);
        
        // bodyIn is the raw response wrapper. Counting its children tells a one-row reply from a
        // multi-row one, because getResponse returns the bare child for one and a Vector for
        // several.
        SoapObject response=(SoapObject)envelope.bodyIn;
        
        switch(response.getPropertyCount()){
            case 1:{
                modulos=new ArrayList<CodigosWS>();                
                
                // With exactly one child, getResponse hands back that child directly, so it is
                // read as a single module object.
                SoapObject mod = (SoapObject) envelope.getResponse();
                moduloWS = new CodigosWS();
                moduloWS.setCodigo(Integer.parseInt(mod.getPropertyAsString("codigoModulo")));
                moduloWS.setNombre(mod.getPropertyAsString("nombreModulo"));
                modulos.add(moduloWS);                
                break;
            }
            default:{
                if(response.getPropertyCount()>=2){
                    // Unlike most sibling list methods, the list is created before the Vector is
                    // checked, so this branch yields a list even when no module is added.
                    modulos=new ArrayList<CodigosWS>();
                    Vector response1 = (Vector) envelope.getResponse();

                    if(response1!=null) {
                        // The unchecked cast assumes every Vector element is a structured module.
                        // Three modules in the body give three CodigosWS in reply order.
                        for(SoapObject mod : (Vector<SoapObject>) response1) {
                            moduloWS = new CodigosWS();

                            moduloWS.setCodigo(Integer.parseInt(mod.getPropertyAsString("codigoModulo")));
                            moduloWS.setNombre(mod.getPropertyAsString("nombreModulo"));
                            modulos.add(moduloWS);
                        }
                    }
                }                
            }            
        }
        
        return modulos;
    }
    
    /*Metodo: invocarParametro
    Parametros: idParametro
                metodo
    Descripcion: Invoca el Web Service y sus metodos
    */    
    public CodigosWS invocarParametro(Integer idParametro, String metodo) throws Exception{
        // Fetches one parameter row from URL1 under NAMESPACE; null when the reply is absent or
        // empty.
        CodigosWS parametroWS = null;
        request = new SoapObject(NAMESPACE, metodo);
        // The id is sent under exactly this element name, and the server matches elements by name,
        // so renaming it here changes what the server receives.
        request.addProperty("idParaemtro", idParametro);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response = (SoapObject) envelope.getResponse();
        if(response!=null){
            if(!response.toString().equals("anyType{}")) {
                parametroWS = new CodigosWS();
                // codigo comes from idParametro and must be numeric; nombre takes the text in
                // textoParametro.
                parametroWS.setCodigo(Integer.parseInt(response.getPropertyAsString("idParametro")));
                parametroWS.setNombre(response.getPropertyAsString("textoParametro"));
            }
        }
        return parametroWS;
    }
    
     /*
    Metodo: invocarSolicitantes
    Parametros: metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public ArrayList<CodigosWS> invocarSolicitantes(String metodo) throws Exception{
        // Returns null for an empty body, and otherwise one CodigosWS per requester type built
        // from idTipoSolicitante and nombreTipoSolicitante.
        ArrayList<CodigosWS> solicitantesWS=null;
        request = new SoapObject(NAMESPACE, metodo);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response=(SoapObject)envelope.bodyIn;
        
        switch(response.getPropertyCount()){
            case 1:{
                CodigosWS solicitanteWS=new CodigosWS();
                solicitantesWS=new ArrayList<CodigosWS>();
                // In the single-row case the wrapper variable is reused to hold the row itself, so
                // later reads go against the row and not the body.
                response=(SoapObject) envelope.getResponse();
                
                solicitanteWS.setCodigo(Integer.parseInt(response.getPropertyAsString("idTipoSolicitante")));
                solicitanteWS.setNombre(response.getPropertyAsString("nombreTipoSolicitante"));
                solicitantesWS.add(solicitanteWS);
                break;
            }
            default:{
                if(response.getPropertyCount()>=2){
                    Vector response1 = (Vector) envelope.getResponse();

                    if(response1!=null) {
                        // The list is created only after a non-null Vector, so a body that yields
                        // nothing returns null rather than an empty list.
                        solicitantesWS=new ArrayList<CodigosWS>();

                        for(SoapObject objeto:(Vector<SoapObject>) response1){
                            CodigosWS solicitanteWS=new CodigosWS();
                            solicitanteWS.setCodigo(Integer.parseInt(objeto.getPropertyAsString("idTipoSolicitante")));
                            solicitanteWS.setNombre(objeto.getPropertyAsString("nombreTipoSolicitante"));                        
                            solicitantesWS.add(solicitanteWS);
                        }
                    }
                }
            }
        }
        
        return solicitantesWS;
    }
    
    /*Metodo: invocarTiposDocumento
    Parametros: metodo
    Descripcion: Invoca el Web Service y sus metodos*/
    public ArrayList<CodigosWS> invocarTiposDocumento(String metodo) throws Exception{
        // Document-type catalog from URL1, following the same count-based branching: zero rows
        // give null, one row gives a SoapObject, and several give a Vector.
        ArrayList<CodigosWS> tipoDocWS=null;
        request = new SoapObject(NAMESPACE, metodo);

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response=(SoapObject)envelope.bodyIn;        
        switch(response.getPropertyCount()){
            case 1:{
                // The single-row branch fills only codigo and nombre. The abbreviation goes into
                // descripcion only when two or more types come back.
                CodigosWS tipoWS=new CodigosWS();
                tipoDocWS=new ArrayList<CodigosWS>();
                response=(SoapObject) envelope.getResponse();
                
                tipoWS.setCodigo(Integer.parseInt(response.getPropertyAsString("codigo")));
                // trim removes padding around the description before it is stored as the display
                // name.
                tipoWS.setNombre(response.getPropertyAsString("descripcion").trim());
                tipoDocWS.add(tipoWS);
                break;
            }
            default:{
                if(response.getPropertyCount()>=2){
                    Vector response1 = (Vector) envelope.getResponse();

                    if(response1!=null) {
                        tipoDocWS=new ArrayList<CodigosWS>();

                        for(SoapObject objeto:(Vector<SoapObject>) response1){
                            CodigosWS tipoWS=new CodigosWS();
                            tipoWS.setCodigo(Integer.parseInt(objeto.getPropertyAsString("codigo")));
                            tipoWS.setNombre(objeto.getPropertyAsString("descripcion").trim());
                            // descripcion carries the trimmed abreviatura of each type.
                            tipoWS.setDescripcion(objeto.getPropertyAsString("abreviatura").trim());
                            tipoDocWS.add(tipoWS);
                        }
                    }
                }
            }
        }
        
        return tipoDocWS;
    }
    
    /*Metodo: invocarPaises
    Parametros: metodo
    Descripcion: Invoca el Web Service y sus metodos*/
    public ArrayList<CodigosWS> invocarPaises(String metodo) throws Exception{
        // Country catalog from URL2 under NAMESPACE1; each row yields a numeric codigo and a
        // nombre.
        ArrayList<CodigosWS> paisesWS=null;
        request = new SoapObject(NAMESPACE1, metodo);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL2);
        transporte.call(NAMESPACE1+metodo, envelope);
        
        SoapObject response=(SoapObject)envelope.bodyIn;
        
        switch(response.getPropertyCount()){
            case 1:{
                CodigosWS paisWS=new CodigosWS();
                paisesWS=new ArrayList<CodigosWS>();
                // The single child returned by getResponse replaces the wrapper, so codigo and
                // nombre are read from the country row itself.
                response=(SoapObject) envelope.getResponse();
                
                paisWS.setCodigo(Integer.parseInt(response.getPropertyAsString("codigo")));
                paisWS.setNombre(response.getPropertyAsString("nombre"));
                paisesWS.add(paisWS);
                break;
            }
            default:{
                if(response.getPropertyCount()>=2){
                    Vector response1 = (Vector) envelope.getResponse();

                    if(response1!=null && !response1.toString().equals("anyType{}")) {
                        paisesWS=new ArrayList<CodigosWS>();

                        // Each Vector element is one country; a non-numeric codigo throws
                        // NumberFormatException and stops the whole list.
                        for(SoapObject objeto:(Vector<SoapObject>) response1){
                            CodigosWS paisWS=new CodigosWS();
                            paisWS.setCodigo(Integer.parseInt(objeto.getPropertyAsString("codigo")));
                            paisWS.setNombre(objeto.getPropertyAsString("nombre"));
                            paisesWS.add(paisWS);
                        }
                    }
                }
            }
        }
        
        return paisesWS;
    }
    
    /*
    Metodo: invocarLogin
    Parametros: codigoEstudiante
                password
                clave
                metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public boolean invocarLogin (String codigoEstudiante, String password, String clave, String metodo) throws Exception{
        // Checks the given code, password and key against URL under NAMESPACE2 and returns the
        // server's boolean answer.
        boolean login;
        request = new SoapObject(NAMESPACE2, metodo);
        // Sent under this exact element name, which differs from the Java parameter name; the
        // server matches on the element name.
        request.addProperty("codigo_estudiente", codigoEstudiante);
        request.addProperty("password", password);
        request.addProperty("clave", clave);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL);
        transporte.call(NAMESPACE2+metodo, envelope);
        resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
        // parseBoolean gives true only for the text true in any letter case; any other reply text
        // gives false. A null reply throws NullPointerException before this point.
        login=Boolean.parseBoolean(resultsRequestSOAP.toString());
        
        return login;
    }
    
    /*
    Metodo: invocarDatoEstudiante
    Parametros: codigoEstudiante
                metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public EstudianteUisWs invocarDatoEstudiante(Integer codigoEstudiante, String metodo) throws Exception{
        // Fetches a student's personal data from URL3 and maps it into EstudianteUisWs; null when
        // the reply is absent or empty.
        EstudianteUisWs estudiante = null;
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("codigoEstudiante", codigoEstudiante);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL3);
        transporte.call(NAMESPACE1+metodo, envelope);
        
        SoapObject response = (SoapObject) envelope.getResponse();
        
        if(response!=null && !response.toString().equals("anyType{}")){
            // Defaults used when the reply has no nested municipality, so both setters below
            // always receive a string.
            String codigoMunicipio="", nombreMunicipio="";
            estudiante = new EstudianteUisWs();
            
            // First name and first surname are read without a hasProperty guard, so the reply must
            // contain them. The optional fields fall back to empty strings.
            estudiante.setPrimerNombre(response.getPropertyAsString("primerNombre").trim());
            estudiante.setSegundoNombre(response.hasProperty("segundoNombre") ? 
                    response.getPropertyAsString("segundoNombre").trim() : "");
            estudiante.setPrimerApellido(response.getPropertyAsString("primerApellido").trim());
            estudiante.setSegundoApellido(response.hasProperty("segundoApellido") ? 
                    response.getPropertyAsString("segundoApellido").trim() : "");
            // celular and fijo are both filled from the same telefonoReside value.
            estudiante.setCelular(response.hasProperty("telefonoReside") ? 
                    response.getPropertyAsString("telefonoReside").trim() : "");
            estudiante.setFijo(response.hasProperty("telefonoReside") ? 
                    response.getPropertyAsString("telefonoReside").trim() : "");
            estudiante.setDireccion(response.hasProperty("direccionReside") ? 
                    response.getPropertyAsString("direccionReside").trim() : "");
            // The municipality is a nested object carrying its code and description; when it is
            // missing, both stay empty strings.
            if(response.hasProperty("codigoMunicipioCorrespondencia")){
                SoapObject municipio=(SoapObject)response.getProperty("codigoMunicipioCorrespondencia");
                codigoMunicipio=municipio.getPropertyAsString("codigoMunicipio").trim();
                nombreMunicipio=municipio.getPropertyAsString("descripcion").trim();
            }
            estudiante.setCodigoMunicipio(codigoMunicipio);
            estudiante.setNombreMunicipio(nombreMunicipio);
            
            // Each remaining optional field is trimmed when present and becomes an empty string
            // when absent.
            estudiante.setEmail(response.hasProperty("email") 
                    ? response.getPropertyAsString("email").trim() 
                    : "");
            estudiante.setIdentificacion(response.hasProperty("documentoIdentificacionEstudiante") 
                    ? response.getPropertyAsString("documentoIdentificacionEstudiante").trim() 
                    : "");
            estudiante.setTipoDoc(response.hasProperty("tipoDocumentoIdentificacion") 
                    ? response.getPropertyAsString("tipoDocumentoIdentificacion").trim() 
                    : "");
        }
        return estudiante;
    }
    
    /*
    Metodo: invocarDatoSolicitante
    Parametros: documento
    		tipoSolicitante
		metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public EstudianteUisWs invocarDatoSolicitante(String documento, int tipoSolicitante, String metodo) throws Exception{
        // Looks up a registered requester by document and requester type on URL1; null for an
        // absent or empty reply.
        EstudianteUisWs solicitante = null;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("documento", documento);
        request.addProperty("tipoSolicitante", tipoSolicitante);

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response = (SoapObject) envelope.getResponse();
        if(response!=null && !response.toString().equals("anyType{}")){
            solicitante = new EstudianteUisWs();

            // Optional fields are checked twice: the element must exist and must not be the
            // anyType{} placeholder ksoap2 prints for an empty element. Either failure gives an
            // empty string instead of that literal text. The municipality text is not trimmed,
            // unlike the fields below.
            solicitante.setNombreMunicipio(response.hasProperty("municipioCorrespondencia") 
                    && !response.getPropertyAsString("municipioCorrespondencia").equals("anyType{}") 
                    ? response.getPropertyAsString("municipioCorrespondencia") : "");
            // First name and first surname carry no guard, so they must be present in every reply.
            solicitante.setPrimerNombre(response.getPropertyAsString("primerNombre").trim());
            solicitante.setSegundoNombre(response.hasProperty("segundoNombre") 
                    && !response.getPropertyAsString("segundoNombre").equals("anyType{}") 
                    ? response.getPropertyAsString("segundoNombre").trim() : "");
            solicitante.setPrimerApellido(response.getPropertyAsString("primerApellido").trim());
            solicitante.setSegundoApellido(response.hasProperty("segundoApellido") 
                    && !response.getPropertyAsString("segundoApellido").equals("anyType{}") 
                    ? response.getPropertyAsString("segundoApellido").trim() 
                    : "");
            solicitante.setFijo(response.hasProperty("telefonoFijo") 
                    && !response.getPropertyAsString("telefonoFijo").equals("anyType{}") 
                    ? response.getPropertyAsString("telefonoFijo").trim() : "");
            solicitante.setCelular(response.hasProperty("celular") 
                    && !response.getPropertyAsString("celular").equals("anyType{}") 
                    ? response.getPropertyAsString("celular").trim() : "");
            solicitante.setDireccion(response.hasProperty("direccionCorrespondencia") 
                    && !response.getPropertyAsString("direccionCorrespondencia").equals("anyType{}") 
                    ? response.getPropertyAsString("direccionCorrespondencia").trim() : "");
            solicitante.setBarrio(response.hasProperty("barrio") 
                    && !response.getPropertyAsString("barrio").equals("anyType{}") 
                    ? response.getPropertyAsString("barrio").trim() : "");
            // Email and identification are read unguarded and untrimmed. They must be present, and
            // an empty element comes through as the literal anyType{}.
            solicitante.setEmail(response.getPropertyAsString("correoElectronico"));
            solicitante.setIdentificacion(response.getPropertyAsString("idSolicitante"));
            solicitante.setTipoDoc(response.hasProperty("tipoDocumento")
                    && !response.getPropertyAsString("tipoDocumento").equals("anyType{}") ? response.getPropertyAsString("tipoDocumento").trim() : "");
        }
        return solicitante;
    }
    
    /*Metodo: invocarDepartamentosYMunicipios
    Parametros: codigo, metodo
    Descripcion: Invoca el Web Service y sus metodos*/
    public ArrayList<CodigosWS> invocarDepartamentosYMunicipios(Integer codigo, String metodo) throws Exception{
        // codigo is the only argument sent, and the operation named by metodo decides which list
        // comes back. Each row gives a numeric codigo and a nombre, with the same null,
        // single-object and Vector cases as the other catalogs.
        ArrayList<CodigosWS> departamentosWS=null;
        request = new SoapObject(NAMESPACE1, metodo);
        request.addProperty("codigo", codigo);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL2);
        transporte.call(NAMESPACE1+metodo, envelope);
        
        SoapObject response=(SoapObject)envelope.bodyIn;
        
        switch(response.getPropertyCount()){
            case 1:{
                CodigosWS departamentoWS=new CodigosWS();
                departamentosWS=new ArrayList<CodigosWS>();
                // With one child, getResponse returns the row itself, which replaces the body
                // wrapper before codigo and nombre are read.
                response=(SoapObject) envelope.getResponse();
                
                departamentoWS.setCodigo(Integer.parseInt(response.getPropertyAsString("codigo")));
                departamentoWS.setNombre(response.getPropertyAsString("nombre"));
                departamentosWS.add(departamentoWS);
                break;
            }
            default:{
                if(response.getPropertyCount()>=2){
                    Vector response1 = (Vector) envelope.getResponse();

                    if(response1!=null && !response1.toString().equals("anyType{}")) {
                        departamentosWS=new ArrayList<CodigosWS>();

                        // Each Vector element becomes one CodigosWS in reply order.
                        for(SoapObject objeto:(Vector<SoapObject>) response1){
                            CodigosWS departamentoWS=new CodigosWS();
                            departamentoWS.setCodigo(Integer.parseInt(objeto.getPropertyAsString("codigo")));
                            departamentoWS.setNombre(objeto.getPropertyAsString("nombre"));
                            departamentosWS.add(departamentoWS);
                        }
                    }
                }
            }
        }
        
        return departamentosWS;
    }
    
    /*Metodo: invocarLoginFuncionario
    Parametros: login, password, metodo
    Descripcion: Invoca el Web Service y sus metodos*/
    public boolean invocarLoginFuncionario (String login, String password, String metodo) throws Exception{
        // Sends login and password to URL1 and returns true only when the reply text is true,
        // ignoring letter case.
        boolean fun;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("login", login);
        request.addProperty("password", password);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
        fun=Boolean.parseBoolean(resultsRequestSOAP.toString());
        
        return fun;
    }
    /*
    Metodo: invocarDatoFuncionario
    Parametros: login
		metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public EstudianteUisWs invocarDatoFuncionario(String login, String metodo) throws Exception{
        // Fetches staff data by login from URL1; null when the reply is absent or empty.
        EstudianteUisWs solicitante = null;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("login", login);

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response = (SoapObject) envelope.getResponse();

        if(response!=null && !response.toString().equals("anyType{}")){
            solicitante = new EstudianteUisWs();
            // The nested person record is cast without a guard, so the reply must contain
            // gnrPersonaId as an object. The identification below is read from it, also without a
            // guard.
            SoapObject objetoPersona= (SoapObject)response.getProperty("gnrPersonaId");
            solicitante.setPrimerNombre(response.getPropertyAsString("primerNombre").trim());
            solicitante.setSegundoNombre(response.hasProperty("segundoNombre") 
                    ? response.getPropertyAsString("segundoNombre").trim() : "");
            solicitante.setPrimerApellido(response.getPropertyAsString("primerApellido").trim());
            solicitante.setSegundoApellido(response.hasProperty("segundoApellido") 
                    ? response.getPropertyAsString("segundoApellido").trim()
                    : "");
            // Both phone fields come from telefonoResidencia and are set only when it exists;
            // otherwise they keep whatever a new EstudianteUisWs starts with.
            if(response.hasProperty("telefonoResidencia")){
                solicitante.setFijo(response.getPropertyAsString("telefonoResidencia").trim());
                solicitante.setCelular(response.getPropertyAsString("telefonoResidencia").trim());
            }
            solicitante.setDireccion(response.hasProperty("direccionResidencia") 
                    ? response.getPropertyAsString("direccionResidencia").trim() : "");

            String nombreMunicipio="";
            // The municipality code is set only when the nested object exists, while its name
            // always gets a value, empty by default.
            if (response.hasProperty("municipioResidencia")) {
                SoapObject municipio = (SoapObject) response.getProperty("municipioResidencia");
                solicitante.setCodigoMunicipio(municipio.getPropertyAsString("codigo").trim());
                nombreMunicipio=municipio.getPropertyAsString("nombre").trim();
            }

            solicitante.setNombreMunicipio(nombreMunicipio);

            // Email is read without a guard, so direccionElectronica must be present.
            solicitante.setEmail(response.getPropertyAsString("direccionElectronica").trim());
            solicitante.setIdentificacion(objetoPersona.getPropertyAsString("documentoIdentificacion").trim());

            String tipoDocumento="";
            // The document type is nested in objetoPersona.
            if(objetoPersona.hasProperty("tipoDocumento")){
                SoapObject tipoDocumentoIdentidad=(SoapObject)objetoPersona.getProperty("tipoDocumento");
                // The code of the nested document-type object is used, not its description.
                tipoDocumento=tipoDocumentoIdentidad.getPropertyAsString("codigo").trim();                
            }
            solicitante.setTipoDoc(tipoDocumento);
            solicitante.setBarrio(response.hasProperty("barrioResidencia") 
                    ? response.getPropertyAsString("barrioResidencia").trim() : "");
        }
        return solicitante;
    }
    
    /*
    Metodo: invocarValidarPersonalPlanta
    Parametros: documento
		metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public boolean invocarValidarPersonalPlanta(String documento, String metodo) throws Exception{
        // Sends a document number to URL1 and returns the server's boolean answer, parsed the same
        // way as in invocarLoginFuncionario.
        boolean planta;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("documento", documento);

        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);

        resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
        planta=Boolean.parseBoolean(resultsRequestSOAP.toString());
        
        return planta;
    }
    
    /*
    Metodo: invocarTiposSolicitud
    Parametros: metodo
    Descripcion: Invoca el Web Service y sus metodos*/
    public ArrayList<CodigosWS> invocarTiposSolicitud(String metodo) throws Exception{
        // Request-type catalog from URL1, built from idTipoSolicitud and nombreTipoSolicitud, with
        // the usual null, single-row and Vector cases.
        ArrayList<CodigosWS> tipoSolWS=null;
        request = new SoapObject(NAMESPACE, metodo);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response=(SoapObject)envelope.bodyIn;
        
        switch(response.getPropertyCount()){
            case 1:{
                CodigosWS tipoWS=new CodigosWS();
                tipoSolWS=new ArrayList<CodigosWS>();
                response=(SoapObject) envelope.getResponse();
                
                tipoWS.setCodigo(Integer.parseInt(response.getPropertyAsString("idTipoSolicitud")));
                tipoWS.setNombre(response.getPropertyAsString("nombreTipoSolicitud"));
                tipoSolWS.add(tipoWS);
                break;
            }
            default:{
                if(response.getPropertyCount()>=2){
                    Vector response1 = (Vector) envelope.getResponse();

                    if(response1!=null) {
                        // The list is created only when the Vector is non-null, so an empty body
                        // still returns null.
                        tipoSolWS=new ArrayList<CodigosWS>();

                        for(SoapObject objeto:(Vector<SoapObject>) response1){
                            CodigosWS tipoWS=new CodigosWS();
                            tipoWS.setCodigo(Integer.parseInt(objeto.getPropertyAsString("idTipoSolicitud")));
                            tipoWS.setNombre(objeto.getPropertyAsString("nombreTipoSolicitud"));
                            tipoSolWS.add(tipoWS);
                        }
                    }
                }                
            }            
        }  
        
        return tipoSolWS;
    }
    
    /*Metodo: invocarMotivosSolicitud
    Parametros: idTipo
                metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public ArrayList<CodigosWS> invocarMotivosSolicitud(Integer idTipo, String metodo) throws Exception{
        // Motives for the given request type. Both branches copy indicador into descripcion, next
        // to the numeric id and the name.
        ArrayList<CodigosWS> motivoSolWS=null;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("idTipo", idTipo);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response=(SoapObject)envelope.bodyIn;
        switch (response.getPropertyCount()){
            case 1:{
                CodigosWS motivoWS=new CodigosWS();
                motivoSolWS=new ArrayList<CodigosWS>();
                response=(SoapObject) envelope.getResponse();
                
                // idMotivoSolicitud must be numeric, or parseInt throws and the call fails.
                motivoWS.setCodigo(Integer.parseInt(response.getPropertyAsString("idMotivoSolicitud")));
                motivoWS.setNombre(response.getPropertyAsString("nombreMotivoSolicitud"));
                motivoWS.setDescripcion(response.getPropertyAsString("indicador"));
                motivoSolWS.add(motivoWS);
                break;
            }
            default:{
                if(response.getPropertyCount()>=2){
                    Vector response1 = (Vector) envelope.getResponse();

                    if(response1!=null) {
                        motivoSolWS=new ArrayList<CodigosWS>();

                        for(SoapObject objeto:(Vector<SoapObject>) response1){
                            CodigosWS motivoWS=new CodigosWS();
                            motivoWS.setCodigo(Integer.parseInt(objeto.getPropertyAsString("idMotivoSolicitud")));
                            motivoWS.setNombre(objeto.getPropertyAsString("nombreMotivoSolicitud"));
                            motivoWS.setDescripcion(objeto.getPropertyAsString("indicador"));
                            motivoSolWS.add(motivoWS);
                        }
                    }
                }
            }
        }
        
        return motivoSolWS;
    }
    
    /*Metodo: invocarMotivosSolicitudSolicitante
    Parametros: idSolicitante, metodo
    Descripcion: Invoca el Web Service y sus metodos*/
    public ArrayList<CodigosWS> invocarMotivosSolicitudSolicitante(Integer idSolicitante, String metodo) throws Exception{
        // Only the motive id is kept. It is read from the nested visualizacionMotivoId object, and
        // nombre and descripcion stay unset.
        ArrayList<CodigosWS> codigosWS=null;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("idSolicitante", idSolicitante);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response=(SoapObject)envelope.bodyIn;
        
        switch(response.getPropertyCount()){
            
            case 1:{//un objeto
                CodigosWS motivoWS=new CodigosWS();
                codigosWS=new ArrayList<CodigosWS>();
                response=(SoapObject) envelope.getResponse();
                // The id is one level down, so the row must contain visualizacionMotivoId as a
                // structured element for this cast to succeed.
                SoapObject idMotivo=(SoapObject)response.getProperty("visualizacionMotivoId");
                
                motivoWS.setCodigo(Integer.parseInt(idMotivo.getPropertyAsString("idMotivoSolicitud")));
                codigosWS.add(motivoWS);
                break;               
            }
            default:{
                if(response.getPropertyCount()>=2){//muchos objetos
                    Vector response1 = (Vector) envelope.getResponse();

                    if(response1!=null) {
                        codigosWS=new ArrayList<CodigosWS>();

                        for(SoapObject objeto:(Vector<SoapObject>) response1){
                            CodigosWS motivoWS=new CodigosWS();

                            // Same nested read as the single-row case, repeated for each Vector
                            // element.
                            SoapObject idMotivo=(SoapObject)objeto.getProperty("visualizacionMotivoId");

                            motivoWS.setCodigo(Integer.parseInt(idMotivo.getPropertyAsString("idMotivoSolicitud")));
                            codigosWS.add(motivoWS);
                        }
                    }
                }
            }
        }
        
        return codigosWS;
    }
    /*Metodo: guardarSolicitud
    Parametros: documento (documento del solicitante)
                tipoDoc (tipo de docuemto del solicitante)
                tipoSolicitante (codigo del tipo de solicitante)
                pNombre
                sNombre
                pApellido
                sApellido
                celular (celular del solicitante)
                fijo (telFijo del solicitante)
                direccion
                pais
                departamento
                municipio
                barrio
                correo
                tipoSol (codigo del tipo de solicitud)
                motivoSol (codigo del motivo de la solicitud)
                descripcion
                otroMotivo
                archivo (Objeto archivoWS)
                metodo
    Descripcion: Invoca el Web Service y sus metodos*/
    public Integer guardarSolicitud (String documento, String tipoDoc, Integer tipoSolicitante, String pNombre, String sNombre, String pApellido, String sApellido, String celular, String fijo, String direccion, String pais, String departamento, String municipio, String barrio, String correo, Integer tipoSol, Integer motivoSol, String descripcion, String otroMotivo, ArchivoWS archivo, String metodo) throws Exception{
        // Sends every form field as its own element plus one attachment object, and returns the
        // number the server assigns, or null when the reply is null. archivo must not be null,
        // because its getters are called without a check.
        Integer consecutivoSol=0;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("documento", documento);
        request.addProperty("tipoDoc", tipoDoc);
        request.addProperty("tipoSolicitante", tipoSolicitante);
        request.addProperty("pNombre", pNombre);
        request.addProperty("sNombre", sNombre);
        request.addProperty("pApellido", pApellido);
        request.addProperty("sApellido", sApellido);
        request.addProperty("celular", celular);
        request.addProperty("fijo", fijo);
        request.addProperty("direccion", direccion);
        request.addProperty("pais", pais);
        request.addProperty("departamento", departamento);
        request.addProperty("municipio", municipio);
        request.addProperty("barrio", barrio);
        request.addProperty("correo", correo);
        request.addProperty("tipoSol", tipoSol);
        request.addProperty("motivoSol", motivoSol);
        request.addProperty("descripcion", descripcion);
        request.addProperty("otroMotivo", otroMotivo);
        
        // The copy gives the request an ArchivoWS built from the caller's name, extension,
        // description, length and bytes.
        ArchivoWS datoWS = new ArchivoWS(archivo.getNombreArchivo(),
                archivo.getExtension(), archivo.getDescripcionA(),
                archivo.getLargo(), archivo.getDatos());
        // The attachment is added as a PropertyInfo so its element name and its Java type are both
        // stated explicitly.
        PropertyInfo archivoProperties = new PropertyInfo();
        archivoProperties.setName("archivo");
        archivoProperties.setValue(datoWS);
        archivoProperties.setType(datoWS.getClass());
        request.addProperty(archivoProperties); 
        
        // Envelope
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // MarshalBase64 lets the envelope write byte arrays as base64 text, and the mapping ties
        // the archivoWS element in NAMESPACE to ArchivoWS. Both must be registered before the call
        // serializes the request. When datos is null, neither is registered.
        if(archivo.getDatos()!=null){
            new  MarshalBase64().register(envelope);
            envelope.addMapping(NAMESPACE, "archivoWS", new  ArchivoWS().getClass());
        }
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
        
        if(resultsRequestSOAP !=null){
            // parseInt throws NumberFormatException on non-numeric text. The initial 0 is always
            // replaced, either by the parsed number or by null.
            consecutivoSol =Integer.parseInt(resultsRequestSOAP.toString());
        }else{
            consecutivoSol =null;
        }
        
        return consecutivoSol;
    }
    
    /*
    Metodo: validarSolicitud
    Parametros: documento
                idSolicitud
                metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public boolean validarSolicitud (String documento, String idSolicitud, String metodo) throws Exception{
        // Sends the document and request id to URL1 and reports whether anything came back.
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("documento", documento);
        request.addProperty("idSolicitud", idSolicitud);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response=(SoapObject)envelope.bodyIn;
        
        // Only the number of body children is checked: any content gives true whatever its value,
        // and an empty body gives false.
        return response.getPropertyCount()!=0;
    }
        
     /*Metodo: invocarSolicitudes
    Parametros: documento (documento solicitante)
                idSolicitud
                metodo
    Descripcion: Invoca el Web Service y sus metodos
	*/
    public ArrayList<SolicitudWS> invocarSolicitudes(String documento, String idSolicitud, String metodo) throws Exception{
        // Lists requests matching a document and request id. Each returned request is walked
        // property by property, and the element name decides which field is filled.
        ArrayList<SolicitudWS> solicitudesWS= null;
        ArrayList <ArchivoWS> archivosRespuesta;
        SolicitudWS solicitudWS;
        // The answer date prints as the full month name, a two-digit day, the word de and the
        // year, with the month name in the default locale. The time prints on a twelve-hour clock
        // with an AM/PM marker.
        SimpleDateFormat sdfEntrada = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"),
                sdfSalida=new SimpleDateFormat("MMMM dd 'de' yyyy");
        SimpleDateFormat sdfHora=new SimpleDateFormat("hh:mm:ss a");
        
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("documento", documento);
        request.addProperty("idSolicitud", idSolicitud);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response=(SoapObject)envelope.bodyIn;
        int cant;
        // Survey id given to a request that carries no encuesta element.
        Integer defecto=0;
        switch (response.getPropertyCount()){
            case 1:{
                solicitudesWS =new ArrayList<SolicitudWS>();
                SoapObject objetoSolicituWS=null;
                
                archivosRespuesta= new ArrayList<ArchivoWS>();
                response=(SoapObject) envelope.getResponse();          
                cant=response.getPropertyCount();

                solicitudWS =new SolicitudWS();
                // Properties are read by index so that their order does not matter and unknown
                // names are skipped. When the request has no encuesta element at all, each
                // unmatched property sets encuesta to null and its id to 0 again, which leaves the
                // same state every time.
                for (int k=0; k<cant; k++){
                    String valor;
                    PropertyInfo propertyInfo=new PropertyInfo();
                    
                    response.getPropertyInfo(k,propertyInfo);
                    String aux=propertyInfo.name;
                    
                    // valor is the property's text and is used only for idSolicitud and
                    // descripcion; nested objects are fetched again by name.
                    valor=response.getProperty(k).toString();
                    
                    if(aux.equals("idSolicitud")) solicitudWS.setRadicado(valor);                        
                    else {
                        if(aux.equals("solicitante")){
                            objetoSolicituWS=(SoapObject)response.getProperty("solicitante");
                            
                            solicitudWS.setIdSolicitante(objetoSolicituWS.getPropertyAsString("idSolicitante"));
                            String nombreCompleto;
                            String segundoNombre=objetoSolicituWS.hasProperty("segundoNombre") 
                                    && !objetoSolicituWS.getPropertyAsString("segundoNombre").equals("anyType{}") 
                                    ? objetoSolicituWS.getPropertyAsString("segundoNombre").trim() : "";
                            String segundoApellido=objetoSolicituWS.hasProperty("segundoApellido") 
                                    && !objetoSolicituWS.getPropertyAsString("segundoApellido").equals("anyType{}")
                                    ? objetoSolicituWS.getPropertyAsString("segundoApellido").trim() : "";
                            // The full name is built surname first and joined by single spaces:
                            // first surname, second surname, first name, second name. With
                            // surnames A and empty and names N and M this gives A  N M, with a
                            // double space where the missing surname would be.
                            nombreCompleto=objetoSolicituWS.getPropertyAsString("primerApellido")+" "+segundoApellido+" "+objetoSolicituWS.getPropertyAsString("primerNombre")+" "+segundoNombre;
                            solicitudWS.setNombre(nombreCompleto);
                            solicitudWS.setEmail(objetoSolicituWS.getPropertyAsString("correoElectronico"));
                        } else {
                            if(aux.equals("tipoSolicitud")){
                                SoapObject tipoSolicitud=(SoapObject)response.getProperty("tipoSolicitud");
                                solicitudWS.setTipoSol(tipoSolicitud.getPropertyAsString("nombreTipoSolicitud"));
                            } else {
                                if(aux.equals("tipoMotivoSolicitud")){
                                    SoapObject motivoSolicitud=(SoapObject)response.getProperty("tipoMotivoSolicitud");
                                    solicitudWS.setMotivoSol(motivoSolicitud.getPropertyAsString("nombreMotivoSolicitud"));
                                } else {
                                    if(aux.equals("descripcion")) solicitudWS.setDescripcion(valor);
                                    else 
                                        if(aux.equals("estado")){
                                            SoapObject objetoEstado=(SoapObject)response.getProperty("estado");
                                            
                                            // idEstado must be numeric. nombreEstado and
                                            // descripcion become the state name and the state
                                            // description.
                                            solicitudWS.setIdEstado(Integer.parseInt(objetoEstado.getPropertyAsString("idEstado")));
                                            solicitudWS.setEstadoSol(objetoEstado.getPropertyAsString("nombreEstado"));
                                            solicitudWS.setDesEstado(objetoEstado.getPropertyAsString("descripcion"));
                                        }  
                                        else 
                                            if(response.hasProperty("solicitudesUaa") && aux.equals("solicitudesUaa")){
                                                SoapObject solicitudUaa=(SoapObject)response.getProperty("solicitudesUaa");                                    
                                                // Both the answer date and the answer time are
                                                // parsed with the full date-time pattern, so
                                                // horaRespuesta must also carry a date part; only
                                                // its clock part is kept.
                                                String fechaR=sdfSalida.format(sdfEntrada.parse(solicitudUaa.getPropertyAsString("fechaRespuesta")));
                                                String horaR=sdfHora.format(sdfEntrada.parse(solicitudUaa.getPropertyAsString("horaRespuesta")));

                                                solicitudWS.setFechaRespuesta(fechaR);
                                                solicitudWS.setHoraRespuesta(horaR);
                                                // The answer text is optional; without it the
                                                // respuesta field of the SolicitudWS is left unset.
                                                if(solicitudUaa.hasProperty("respuesta")) solicitudWS.setRespuesta(solicitudUaa.getPropertyAsString("respuesta"));
                                            }else 
                                                if(response.hasProperty("encuesta") && aux.equals("encuesta")){
                                                    SoapObject solicitudEncuesta=(SoapObject)response.getProperty("encuesta");
                                                    // A survey whose estado is the text true is recorded
                                                    // as NO, and any other estado as SI. The id is
                                                    // stored in both cases and must be numeric.
                                                    if(solicitudEncuesta.getPropertyAsString("estado").equals("true")){
                                                        solicitudWS.setEncuesta("NO");
                                                        solicitudWS.setIdEncuesta(Integer.parseInt(solicitudEncuesta.getPropertyAsString("idEncuesta")));
                                                    } else {
                                                        solicitudWS.setEncuesta("SI");
                                                        solicitudWS.setIdEncuesta(Integer.parseInt(solicitudEncuesta.getPropertyAsString("idEncuesta")));
                                                    }
                                                }else 
                                                   if(!response.hasProperty("encuesta")){
                                                        solicitudWS.setEncuesta(null);
                                                        solicitudWS.setIdEncuesta(defecto);
                                                   }
                                }
                            }
                        }
                    }                      
                }
                // No branch adds to archivosRespuesta, so every request gets an empty attachment
                // list.
                solicitudWS.setArchivosRespuesta(archivosRespuesta);
                solicitudesWS.add(solicitudWS);
                break;
            }
            default:{
                if(response.getPropertyCount()>=2){
                    Vector response1= (Vector) envelope.getResponse();
                    
                    if(response1!=null) {
                        SoapObject objetoSolicituWS;
                        SoapObject motivoSolicitud;
                        solicitudesWS= new ArrayList<SolicitudWS>();
                        
                        // This branch repeats the single-row dispatch for each Vector element, so
                        // any change to the field mapping has to be made in both branches.
                        for(SoapObject object:(Vector<SoapObject>) response1){
                            solicitudWS =new SolicitudWS();
                            archivosRespuesta= new ArrayList<ArchivoWS>();
                            
                            cant=object.getPropertyCount();
                    
                            for (int k=0; k<cant; k++){
                                String valor;
                                PropertyInfo propertyInfo=new PropertyInfo();
                                
                                object.getPropertyInfo(k,propertyInfo);
                                String aux=propertyInfo.name;
                                
                                valor=object.getProperty(k).toString();
                                
                                if(aux.equals("idSolicitud")) solicitudWS.setRadicado(valor);                               
                                else{ if(aux.equals("solicitante")){  
                                        objetoSolicituWS=(SoapObject)object.getProperty("solicitante");

                                        solicitudWS.setIdSolicitante(objetoSolicituWS.getPropertyAsString("idSolicitante"));
                                        String nombreCompleto;
                                        String segundoNombre=objetoSolicituWS.hasProperty("segundoNombre") 
                                                && !objetoSolicituWS.getPropertyAsString("segundoNombre").equals("anyType{}") 
                                                ? objetoSolicituWS.getPropertyAsString("segundoNombre").trim() : "";
                                        String segundoApellido=objetoSolicituWS.hasProperty("segundoApellido")
                                                && !objetoSolicituWS.getPropertyAsString("segundoApellido").equals("anyType{}") 
                                                ? objetoSolicituWS.getPropertyAsString("segundoApellido").trim() : "";
                                        // Same surname-first name assembly as the single-row
                                        // branch, including the double space when a second name
                                        // part is empty.
                                        nombreCompleto=objetoSolicituWS.getPropertyAsString("primerApellido")+" "+segundoApellido+" "+objetoSolicituWS.getPropertyAsString("primerNombre")+" "+segundoNombre;
                                        solicitudWS.setNombre(nombreCompleto);
                                        solicitudWS.setEmail(objetoSolicituWS.getPropertyAsString("correoElectronico"));
                                    }
                                    else {
                                        if(aux.equals("tipoSolicitud")){
                                            SoapObject tipoSolicitud=(SoapObject)object.getProperty("tipoSolicitud");
                                            solicitudWS.setTipoSol(tipoSolicitud.getPropertyAsString("nombreTipoSolicitud"));
                                        }else{
                                            if(aux.equals("tipoMotivoSolicitud")){
                                                motivoSolicitud=(SoapObject)object.getProperty("tipoMotivoSolicitud");
                                                solicitudWS.setMotivoSol(motivoSolicitud.getPropertyAsString("nombreMotivoSolicitud"));
                                            }else{
                                                if(aux.equals("descripcion")) solicitudWS.setDescripcion(valor);
                                                else 
                                                    if(aux.equals("estado")){                                                   
                                                        SoapObject objetoEstado=(SoapObject)object.getProperty("estado");
                                                        
                                                        solicitudWS.setIdEstado(Integer.parseInt(objetoEstado.getPropertyAsString("idEstado")));
                                                        solicitudWS.setEstadoSol(objetoEstado.getPropertyAsString("nombreEstado"));
                                                        solicitudWS.setDesEstado(objetoEstado.getPropertyAsString("descripcion"));
                                                    } 
                                                    else
                                                        if(object.hasProperty("solicitudesUaa") && aux.equals("solicitudesUaa")){
                                                            SoapObject solicitudUaa=(SoapObject)object.getProperty("solicitudesUaa");                                    
                                                            // As above, both values go through the full
                                                            // date-time input pattern before the date and the
                                                            // time are formatted separately.
                                                            String fechaR=sdfSalida.format(sdfEntrada.parse(solicitudUaa.getPropertyAsString("fechaRespuesta")));
                                                            String horaSR=sdfHora.format(sdfEntrada.parse(solicitudUaa.getPropertyAsString("horaRespuesta")));

                                                            solicitudWS.setFechaRespuesta(fechaR);
                                                            solicitudWS.setHoraRespuesta(horaSR);

                                                            if(solicitudUaa.hasProperty("respuesta")) solicitudWS.setRespuesta(solicitudUaa.getPropertyAsString("respuesta"));
                                                        }  
                                                        else 
                                                            if(object.hasProperty("encuesta") && aux.equals("encuesta")){
                                                                SoapObject solicitudEncuesta=(SoapObject)object.getProperty("encuesta");
                                                                // Same mapping as the single-row case: estado true
                                                                // gives NO, anything else gives SI.
                                                                if(solicitudEncuesta.getPropertyAsString("estado").equals("true")) {
                                                                    solicitudWS.setEncuesta("NO");
                                                                    solicitudWS.setIdEncuesta(Integer.parseInt(solicitudEncuesta.getPropertyAsString("idEncuesta")));
                                                                }
                                                                else {
                                                                    solicitudWS.setEncuesta("SI");
                                                                    solicitudWS.setIdEncuesta(Integer.parseInt(solicitudEncuesta.getPropertyAsString("idEncuesta")));
                                                                }
                                                            }
                                                            else 
                                                                if(!object.hasProperty("encuesta")){
                                                                        solicitudWS.setEncuesta(null);
                                                                        solicitudWS.setIdEncuesta(defecto);
                                                                }
                                            }
                                        }                                        
                                    }
                                }
                            }
                            // Each request gets its own new, empty attachment list.
                            solicitudWS.setArchivosRespuesta(archivosRespuesta);
                            solicitudesWS.add(solicitudWS);
                        }                        
                    }                        
                }
            }
        }        
        return solicitudesWS;
    }
    
    /*
    Metodo: inicializarEncuesta
    Parametros: idSolicitud
    metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public Integer inicializarEncuesta (Integer idSolicitud, String metodo) throws Exception{        
        // Asks URL1 to start a survey for the request and returns the id it reports, or null when
        // the reply is null. Non-numeric text throws NumberFormatException.
        Integer consecutivoEnc=0;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("idSolicitud", idSolicitud);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        resultsRequestSOAP = (SoapPrimitive)envelope.getResponse(); 
        if(resultsRequestSOAP!=null){
           consecutivoEnc =Integer.parseInt(resultsRequestSOAP.toString());
        }else{
            consecutivoEnc=null;
        }        
        return consecutivoEnc;
    }
    
    /*
    Metodo: invocarCriteriosAplicacion
    Parametros: idEncuesta
                metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public ArrayList<EncuestaWS> invocarCriteriosAplicacion (Integer idEncuesta, String metodo) throws Exception {
        // Builds one EncuestaWS per survey criterion, each holding the criterion id, its name and
        // its list of possible answers.
        ArrayList<EncuestaWS> cantEncuestas = null;
        
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("idEncuesta", idEncuesta);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);        
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response=(SoapObject) envelope.bodyIn;        
        
        switch(response.getPropertyCount()){
            case 1:{
                EncuestaWS criterioAplicacion;
                cantEncuestas=new ArrayList<EncuestaWS>();
                CodigosWS respuestas;                
                
                criterioAplicacion =new EncuestaWS();
                response=(SoapObject) envelope.getResponse();
                // The criterion id sits inside the nested aplicacionCriterioId object.
                SoapObject objetoR=(SoapObject)response.getProperty("aplicacionCriterioId");
                
                // Inclusive upper bound for the answer loop, which covers indexes 2 to count minus
                // 1. With five properties, indexes 2, 3 and 4 become three answers and indexes 0
                // and 1 are skipped.
                int cantObjets=response.getPropertyCount()-1;
                        
                criterioAplicacion.setIdCriterio(Integer.parseInt(objetoR.getPropertyAsString("idCriterio")));
                criterioAplicacion.setNombreCriterio(response.getPropertyAsString("nombreCritrio"));

                // Las respuestas posibles comienzan en la tercera propiedad
                ArrayList<CodigosWS> codWS=new ArrayList<CodigosWS>();
                for(int k=2;k<=cantObjets;k++){
                    SoapObject objetoRespuesta=(SoapObject)response.getProperty(k);
                    respuestas=new CodigosWS();

                    respuestas.setCodigo(Integer.parseInt(objetoRespuesta.getPropertyAsString("codigoValor")));
                    // Each answer label joins its value name and its description with a spaced
                    // hyphen; name 4 and description Good give 4 - Good.
                    respuestas.setNombre(objetoRespuesta.getPropertyAsString("nombreValor")+" - "
                            +objetoRespuesta.getPropertyAsString("descripcion"));                   
                    codWS.add(respuestas);
                }                                        
                criterioAplicacion.setRespuestas(codWS);
                cantEncuestas.add(criterioAplicacion);
                break;
            }
            default:{                
                if(response.getPropertyCount()>=2){
                    Vector respon= (Vector) envelope.getResponse();
                    
                    if(respon!=null && !respon.toString().equals("anyType{}")) {
                        EncuestaWS criterioAplicacion;
                        cantEncuestas=new ArrayList<EncuestaWS>();
                        CodigosWS respuestas;

                        // Each Vector element is one criterion, with its answers picked out by the
                        // same index rule as the single-row case.
                        for(SoapObject object:(Vector<SoapObject>) respon){
                            criterioAplicacion =new EncuestaWS();
                            SoapObject objeto=(SoapObject)object.getProperty("aplicacionCriterioId");
                            
                            int cantObjets=object.getPropertyCount()-1;
                            
                            criterioAplicacion.setIdCriterio(Integer.parseInt(objeto.getPropertyAsString("idCriterio")));
                            criterioAplicacion.setNombreCriterio(object.getPropertyAsString("nombreCritrio"));
                            
                            ArrayList<CodigosWS> codWS=new ArrayList<CodigosWS>();
                            for(int k=2;k<=cantObjets;k++){
                                SoapObject objetoRespuesta=(SoapObject)object.getProperty(k);
                                respuestas=new CodigosWS();

                                respuestas.setCodigo(Integer.parseInt(objetoRespuesta.getPropertyAsString("codigoValor")));
                                respuestas.setNombre(objetoRespuesta.getPropertyAsString("nombreValor")+" - "
                                        +objetoRespuesta.getPropertyAsString("descripcion"));                   
                                codWS.add(respuestas);
                            }                                        
                            criterioAplicacion.setRespuestas(codWS);
                            cantEncuestas.add(criterioAplicacion);
                        }                        
                    }                    
                }
                // Ends the default branch, which holds the only multi-criterion path; a body with
                // no children leaves the result null.
                break;
            }
        }                
        return cantEncuestas;
    }    
    
    /*Metodo: guardarEncuesta
    Parametros: idEncuesta (Id de la encuesta a guardar)
        observaciones (observaciones que se le hacen a la respuesta recibida)
        criterios (lista de valores seleccionados separados por coma (,))
        metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public boolean guardarEncuesta(Integer idEncuesta, String observaciones, String criterios, String metodo) throws Exception{
        // Sends the survey id, free-text observations and the comma-separated criteria values, and
        // returns true only when the reply text is true.
        boolean encuesta;   
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("idEncuesta", idEncuesta);
        request.addProperty("observaciones", observaciones);
        request.addProperty("criterios", criterios);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);

        resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
        encuesta=Boolean.parseBoolean(resultsRequestSOAP.toString());
        
        return encuesta;
    }
    /*Metodo: datosEncuesta
    Parametros: idSolicitud
    metodo
    Descripcion: Invoca el Web Service y sus metodos
     */
    public List<EncuestaWS> datosEncuesta(Integer idSolicitud, String metodo) throws Exception{ 
        // Reads a request's answered survey. Only a body with exactly one child is handled, and
        // any other count returns null.
        List<EncuestaWS> encuestas=null;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("idSolicitud", idSolicitud);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response=(SoapObject)envelope.bodyIn;
        PropertyInfo prop;
        int cant, cant2;
        
        switch (response.getPropertyCount()){
            case 1:{
                encuestas=new ArrayList<EncuestaWS>();               
                response=(SoapObject) envelope.getResponse();          
                cant=response.getPropertyCount();
                
                // The reply is walked in order, and each aplicacion child becomes one EncuestaWS.
                // An observaciones child is attached to the first entry already collected, so
                // observations that come before any aplicacion are dropped.
                for (int k=0; k<cant; k++){
                    EncuestaWS encuestaWS=new EncuestaWS();
                    prop=new PropertyInfo();
                    
                    response.getPropertyInfo(k,prop);                   
                    String o=prop.name;
                    
                    if(o.equals("observaciones")){
                        if(encuestas.size()>0)encuestas.get(0).setObservaciones(response.getProperty(k).toString());                        
                    } else 
                        if(o.equals("aplicacion")){
                            SoapObject objetoAplicacion=(SoapObject)response.getProperty(k);
                            
                            cant2=objetoAplicacion.getPropertyCount();
                            // valorSeleccionado must be numeric; it is then compared with the
                            // codigoValor of each option.
                            encuestaWS.setSeleccion(Integer.parseInt(objetoAplicacion.getPropertyAsString("valorSeleccionado")));                            
                            encuestaWS.setNombreCriterio(objetoAplicacion.getPropertyAsString("nombreCritrio"));
                            
                            // Options start at index 3 of the aplicacion object. With six
                            // properties, indexes 3, 4 and 5 are compared, and the first option
                            // whose code equals the selection supplies desSeleccion. If none
                            // matches, desSeleccion stays unset.
                            for(int val=3;val<cant2;val++){
                                SoapObject objeto=(SoapObject)objetoAplicacion.getProperty(val);
                                
                                if(Integer.parseInt(objeto.getPropertyAsString("codigoValor"))==encuestaWS.getSeleccion()){
                                    encuestaWS.setDesSeleccion(objeto.getPropertyAsString("nombreValor")+" - "
                                            +objeto.getPropertyAsString("descripcion"));                                    
                                    break;
                                }
                            }                            
                            encuestas.add(encuestaWS);
                        }
                }
                break;
            }
            default:break;
        }
        return encuestas;
    }
    
    /*
    Metodo: getArchivosRespuesta
    Parametros: idSolicitud
                metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public ArrayList<ArchivoWS> getArchivosRespuesta(Integer idSolicitud, String metodo) throws Exception{
        // Downloads a request's answer attachments, decoding each datos element from base64 into
        // bytes, with the usual null, single-row and Vector cases.
        ArrayList<ArchivoWS> adjuntos = null;        
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("idSolicitud", idSolicitud);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response=(SoapObject)envelope.bodyIn;
        switch(response.getPropertyCount()){
            case 1:{
                ArchivoWS archivos=new ArchivoWS();
                adjuntos=new ArrayList<ArchivoWS>();
                response=(SoapObject) envelope.getResponse();
                
                String archivo=response.getPropertyAsString("datos");
                // The "anyType{}" placeholder of an empty element gives no bytes, so only real
                // content reaches Base64.decode.
                archivos.setDatos(archivo.equals("anyType{}") ? new byte[0] : Base64.decode(archivo, Base64.DEFAULT));
                archivos.setDescripcionA(response.getPropertyAsString("descripcion"));
                archivos.setExtension(response.getPropertyAsString("extension"));
                // largo is taken as sent and must be numeric; it is not checked against the number
                // of decoded bytes.
                archivos.setLargo(Integer.parseInt(response.getPropertyAsString("largo")));
                archivos.setNombreArchivo(response.getPropertyAsString("nombreArchivo"));
                adjuntos.add(archivos);
                break;
            }
            default:{
                if(response.getPropertyCount()>=2){
                    ArchivoWS archivos;
                    Vector response1 = (Vector) envelope.getResponse();

                    if(response1!=null && !response1.toString().equals("anyType{}")) {
                        adjuntos=new ArrayList<ArchivoWS>();

                        // Each element is decoded and mapped the same way as the single attachment
                        // above.
                        for(SoapObject objeto:(Vector<SoapObject>) response1){
                            archivos=new ArchivoWS();
                            String archivo=objeto.getPropertyAsString("datos");
                            archivos.setDatos(archivo.equals("anyType{}") ? new byte[0] : Base64.decode(archivo, Base64.DEFAULT));
                            archivos.setDescripcionA(objeto.getPropertyAsString("descripcion"));
                            archivos.setExtension(objeto.getPropertyAsString("extension"));
                            archivos.setLargo(Integer.parseInt(objeto.getPropertyAsString("largo")));
                            archivos.setNombreArchivo(objeto.getPropertyAsString("nombreArchivo"));
                            adjuntos.add(archivos);
                        }
                    }
                }
            }
        }       
        return adjuntos;
    }
    /*Metodo: invocarDatoCapruis
    Parametros: codigo (identificacion personal)
                tipoDoc (tipo de docuemento)
                documento
                metodo
    Descripcion: Invoca el Web Service y sus metodos
    */

    public EstudianteUisWs invocarDatoCapruis(String codigo, Integer tipoDoc, String documento, String metodo) throws Exception{
        // Looks up a person by code, document type and document on URL1, and maps the reply into
        // EstudianteUisWs.
        EstudianteUisWs estudiante = null;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("codigo", codigo);
        request.addProperty("tipoDoc", tipoDoc);
        request.addProperty("documento", documento);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        SoapObject response = (SoapObject) envelope.getResponse();
        
        if(response!=null && !response.toString().equals("anyType{}")){
            String nombreMunicipio="";
            estudiante = new EstudianteUisWs();
            
            estudiante.setPrimerNombre(response.getPropertyAsString("primerNombre").trim());
            estudiante.setSegundoNombre(response.hasProperty("segundoNombre") ? 
                    response.getPropertyAsString("segundoNombre").trim() : "");
            estudiante.setPrimerApellido(response.getPropertyAsString("primerApellido").trim());
            estudiante.setSegundoApellido(response.hasProperty("segundoApellido") ? 
                    response.getPropertyAsString("segundoApellido").trim() : "");
            // Phone fields are set only when present, so missing ones keep the object's initial
            // values instead of becoming empty strings.
            if(response.hasProperty("telefono"))estudiante.setFijo(response.getPropertyAsString("telefono").trim());
            if(response.hasProperty("celular"))estudiante.setCelular(response.getPropertyAsString("celular").trim());
            estudiante.setDireccion(response.hasProperty("direccionCorrespondencia") ? 
                    response.getPropertyAsString("direccionCorrespondencia").trim() : "");
            // The municipality code is set only when the nested object exists; the name defaults
            // to an empty string.
            if(response.hasProperty("municipioCorrespondencia")){
                SoapObject municipio=(SoapObject)response.getProperty("municipioCorrespondencia");
                estudiante.setCodigoMunicipio(municipio.getPropertyAsString("codigo").trim());
                nombreMunicipio=municipio.getPropertyAsString("nombre").trim();
            }
            
            estudiante.setNombreMunicipio(nombreMunicipio);            
            estudiante.setEmail(response.hasProperty("emailPersonal") 
                    ? response.getPropertyAsString("emailPersonal").trim() : "");
            // numeroDocumento is read without a guard and must be present.
            estudiante.setIdentificacion(response.getPropertyAsString("numeroDocumento").trim());
            // The document type is copied from the argument, not from the reply, so tipoDoc must
            // be non-null for this toString.
            estudiante.setTipoDoc(tipoDoc.toString());
            estudiante.setBarrio(response.hasProperty("barrioCorrespondencia") 
                    ? response.getPropertyAsString("barrioCorrespondencia").trim() : "");
            // The birth date is stored as the raw reply text, without the reformatting other
            // methods apply to dates.
            estudiante.setFechaNac(response.hasProperty("fechaNacimiento") ? response.getPropertyAsString("fechaNacimiento"):"");
        }
        return estudiante;
    }
    
    /*Metodo: cantidadTipoSolicitante
    Parametros: idTipoSolicitante (id del solicitante)
                metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public Integer cantidadTipoSolicitante(Integer idTipoSolicitante, String metodo) throws Exception{
        // Returns the count the server reports for the requester type. Unlike guardarSolicitud, a
        // null reply leaves the result at 0 instead of null.
        Integer cantidad=0;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("idTipoSolicitante", idTipoSolicitante);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);
        
        resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
        
        if(resultsRequestSOAP !=null){
            // valueOf throws NumberFormatException when the reply text is not a whole number.
            cantidad =Integer.valueOf(resultsRequestSOAP.toString());
        }
        
        return cantidad;
    }
    /*
    Metodo: enviarEmail
    Parametros: correosDestinatarios
                idSolicitud
                idTipoSolicitante
                primerNombre
                segundoNombre
                primerApellido
                segundoApellido
                identificacion
                descripcion
                metodo
    Descripcion: Invoca el Web Service y sus metodos
    */
    public boolean enviarEmail (String correosDestinatarios, String idSolicitud, Integer idTipoSolicitante, String primerNombre, String segundoNombre, String primerApellido, String segundoApellido, String identificacion, String descripcion, String metodo) throws Exception{
        // Passes the recipient list, request id, requester type, name parts, identification and
        // description to URL1. Returns true only when the reply text is true, ignoring letter
        // case.
        boolean envio;
        request = new SoapObject(NAMESPACE, metodo);
        request.addProperty("correosDestinatarios", correosDestinatarios);
        request.addProperty("idSolicitud", idSolicitud);
        request.addProperty("idTipoSolicitante", idTipoSolicitante);
        request.addProperty("primerNombre", primerNombre);
        request.addProperty("segundoNombre", segundoNombre);
        request.addProperty("primerApellido", primerApellido);
        request.addProperty("segundoApellido", segundoApellido);
        request.addProperty("identificacion", identificacion);
        request.addProperty("descripcion", descripcion);
        
        envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        
        // Enviamos la peticion
        HttpTransportSE transporte = new HttpTransportSE(URL1);
        transporte.call(NAMESPACE+metodo, envelope);

        resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
        envio=Boolean.parseBoolean(resultsRequestSOAP.toString());
        
        return envio;
    }
    
    // Convierte una cadena hexadecimal en texto
    public String hexToString(String hexString){
        
        // Each pair of hex digits becomes one byte, so the input length must be even: with an odd
        // length the last substring runs past the end and throws. Byte.parseByte with radix 16
        // accepts only pairs 00 through 7f, because larger values do not fit a signed byte and
        // throw NumberFormatException. For example, the pair 41 becomes the byte 65.
        byte[] responseBytes=new byte[hexString.length()/2];
        int byteCount=0;
        for(int i=0; i<hexString.length();i+=2){
            String bytesHex=hexString.substring(i, i+2);
            responseBytes[byteCount]=Byte.parseByte(bytesHex, 16);
            byteCount++;
        }
        // The bytes are turned into text with the platform default charset.
        String respuesta=new String(responseBytes);
        
        return respuesta;
    }
}
