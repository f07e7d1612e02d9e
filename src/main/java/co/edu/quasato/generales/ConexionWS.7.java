package co.edu.quasato.generales;

import co.edu.quasato.apoyoAcademico.EstudianteWS;
import co.edu.quasato.clasesWS.AnoSemestreAcademicoWS;
import co.edu.quasato.clasesWS.PeriodoComedoresWS;
import co.edu.quasato.clasesWS.RequisitoComedoresWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import co.edu.quasato.clasesWS.TipoUsuarioWS;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConexionWS {
    private final String NAMESPACE1 = hexToString("687474703a2f2f6d6f76696c2e7569732e6564752e636f2f");
    private String URL3 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f576562536572766963657341706f796f41636164656d69636f");
    private String URL4 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657269766573436f6d65646f726573");

    private SoapObject request = null;
    private SoapSerializationEnvelope envelope = null;
    private SoapPrimitive resultsRequestSOAP = null;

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
        if (resultsRequestSOAP != null)
            return Integer.parseInt(resultsRequestSOAP.toString());
        else
            return null;
    }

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
        SoapObject rs = (SoapObject) envelope.bodyIn;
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
            SimpleDateFormat format = new SimpleDateFormat("EEEE, dd 'de' MMMM 'de' yyyy", new Locale("ES"));
            ws = new PeriodoComedoresWS();
            SoapObject rs = (SoapObject) resSoap.getProperty("id");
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
            ws.setFechaFinDate(format.format(formatOne.parse(resSoap.getPropertyAsString("fechaFin"))));
            ws.setFechaInicioInscripciones(fSalida.format(formatOne.parse(resSoap.getPropertyAsString("fechaInicioInscripciones"))));
            ws.setFechaFinInscripciones(fSalida.format(formatOne.parse(resSoap.getPropertyAsString("fechaFinInscripciones"))));
        } else {
            ws = null;
        }
        return ws;
    }

    public ArrayList<ServiciosComedoresWS> invocarServicios(String metodo, Integer cantidad) throws Exception {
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
        return (resultsRequestSOAP.toString());
    }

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
}
