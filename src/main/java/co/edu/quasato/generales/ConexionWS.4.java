package co.edu.quasato.generales;
import co.edu.quasato.clasesWS.BeneficioRevalidacionWS;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.DatosIncritoWS;
import co.edu.quasato.clasesWS.ProgramaApoyoWS;
import co.edu.quasato.clasesWS.RequisitoExigidoWS;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * SOAP 1.1 client over ksoap2; each public method builds a request named by the caller's metodo,
 * sends it and maps the reply onto the clasesWS beans.
 */
public class ConexionWS {
	/**
	 * Endpoint strings are decoded from hex once per instance by hexToString, and NAMESPACE1
	 * doubles as the SOAPAction prefix (NAMESPACE1 + metodo) in every call.
	 */
	private final String NAMESPACE1 = hexToString("687474703a2f2f6d6f76696c2e7569732e6564752e636f2f");
	/**
	 * Every request goes to one of two endpoints: URL2 for enrolment, location and personal data,
	 * URL3 for support programmes, requirements, counts and grades.
	 */
	private String URL2 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f576562536572766963657342656e65666963696f73");
	private String URL3 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f576562536572766963657341706f796f41636164656d69636f");
	/**
	 * request, envelope and resultsRequestSOAP are instance fields overwritten by each call, so
	 * one ConexionWS must not run two invocations at the same time.
	 */
	private SoapObject request = null;
	private SoapSerializationEnvelope envelope = null;
	private SoapPrimitive resultsRequestSOAP = null;
	
	/**
	 * Returns the pairs (benefit code, revalidated benefit code) for codigoBenf, or null when the
	 * reply has no entries.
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
		// The number of properties in the body decides the shape of the reply: with exactly one,
		// getResponse yields a single SoapObject; with two or more it yields a Vector.
		int tamanio=(((SoapObject)envelope.bodyIn).getPropertyCount());
		// With zero properties neither branch runs and the method returns null rather than an
		// empty list, so callers must check for null.
		if(tamanio==1){
			lisBeneficioRevalidados = new ArrayList<BeneficioRevalidacionWS>();
			beneficioWS = new BeneficioRevalidacionWS();
			responseSOAP = (SoapObject) envelope.getResponse();
			// Each record nests its codes under id.beneficio and id.beneficioRevalidado; a missing
			// level throws here instead of yielding a partial entry.
			SoapObject id = (SoapObject) responseSOAP.getProperty("id");
			SoapObject benef = (SoapObject) id.getProperty("beneficio");
			SoapObject benefReval = (SoapObject) id.getProperty("beneficioRevalidado");
			beneficioWS.setCodigoBenf(Integer.parseInt(benef.getPropertyAsString("codigo")));
			beneficioWS.setCodigoBenfRevalida(Integer.parseInt(benefReval.getPropertyAsString("codigo")));

			lisBeneficioRevalidados.add(beneficioWS);

		}else if(tamanio>=2){
			vectorCodRevalidado = (Vector<SoapObject>) envelope.getResponse();
			// An empty reply still reaches this point and prints as "anyType{}"; it is skipped,
			// leaving the result null instead of an empty list.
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
	 * Returns null when the reply is missing or prints as "anyType{}"; any other reply must carry
	 * every field read below.
	 */
	public DatosIncritoWS invocarDatosInscrito(Integer id,String metodo) throws Exception{
		DatosIncritoWS datosWS=null;
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigo",id);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// MarshalBase64 is registered so base64 binary content in the reply can be deserialised;
		// no other method registers it.
		MarshalBase64 marshal = new MarshalBase64();
		marshal.register(envelope);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		SoapObject resultado_xml = (SoapObject) envelope.getResponse();
		if((resultado_xml!=null)&&(!((resultado_xml.toString()).equals("anyType{}")))){
			datosWS = new DatosIncritoWS();
			// Boolean.valueOf yields false for any text other than "true", ignoring case, so a
			// missing flag reads as not head of family.
			datosWS.setCabezaFamilia(Boolean.valueOf(resultado_xml.getPropertyAsString("indicativoCabezaFamilia")));
			datosWS.setCelular(resultado_xml.getPropertyAsString("numeroCelular"));
			datosWS.setCelularArrendador(resultado_xml.getPropertyAsString("numeroCelularArrendador"));
			datosWS.setCelularNuceloFam(resultado_xml.getPropertyAsString("celularNucleoFamiliar"));
			// These numeric fields go through Integer.parseInt, so an empty value or a phone
			// number above 2147483647 throws NumberFormatException and aborts the whole mapping.
			datosWS.setCiudadNucleoFam(Integer.parseInt(resultado_xml.getPropertyAsString("ciudadNucleoFamiliar")));
			datosWS.setConceptoOtroIngreso(resultado_xml.getPropertyAsString("conceptoOtroIngreso"));
			datosWS.setCorreo(resultado_xml.getPropertyAsString("correoElectronico"));
			datosWS.setDomicilioActual(resultado_xml.getPropertyAsString("domicilioActual"));
			datosWS.setDomicilioNucleoFam(resultado_xml.getPropertyAsString("domicilioNucleoFamiliar"));
			datosWS.setEstadoCivil(resultado_xml.getPropertyAsString("estadoCivil"));
			datosWS.setNombreArendador(resultado_xml.getPropertyAsString("nombreArrendador"));
			datosWS.setTelefonoDomicilio(Integer.parseInt(resultado_xml.getPropertyAsString("telefonoDomicilioActual")));
			datosWS.setTelefonoNucleoFam(Integer.parseInt(resultado_xml.getPropertyAsString("telefonoNucleoFamiliar")));
			datosWS.setValorOtrosIngresos(Integer.parseInt(resultado_xml.getPropertyAsString("valorOtroIngreso")));	
		}

		return datosWS;
	}

	/**
	 * Same one-or-many reply handling as invocarCodigosBenfRevalidado; each entry supplies a
	 * numeric codigo and a nombre.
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
	 * valor is sent as "codigo"; metodo picks whether departments or municipalities come back, and
	 * the result is parsed the same way either way.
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
	 * Returns "" when the primitive response is null; otherwise the trimmed text.
	 */
	public String invocarNombreMunicipio(Integer codigo,String metodo) throws Exception{
		String nombreTabla="";
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigo",codigo);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		// The cast assumes a scalar reply; a structured reply raises ClassCastException.
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		if(resultsRequestSOAP!=null)
			nombreTabla=resultsRequestSOAP.toString().trim();
		return nombreTabla;
	}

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
	 * Property names must match what the service expects, including the capital O in "OtrosIng";
	 * dato is sent as "tipo".
	 */
	public boolean actualizarOIngresarDatos(String correo, boolean madre,
			String domicilio, String estado, String celular, Integer telefono,
			String domicilioNF, Integer municipio, Integer telefonoNF,
			String celularNF, Integer otrosIngresos, String conceptoOI,
			String nombreA, String celularA, String tipoIdent,
			String identificacion,Integer codigo,String dato,String metodo) throws Exception {
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("correo",correo);
		request.addProperty("madre",madre);
		request.addProperty("domicilio",domicilio);
		request.addProperty("estado",estado);
		request.addProperty("celular",celular);
		request.addProperty("telefono", telefono);
		request.addProperty("domicilioNF", domicilioNF);
		request.addProperty("municipio", municipio);
		request.addProperty("telefonoNF", telefonoNF);
		request.addProperty("celularNF",celularNF);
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
		// Boolean.parseBoolean treats anything other than "true" (ignoring case) as false, but a
		// null response throws NullPointerException here, unlike the methods that check for null.
		boolean resultado = Boolean.parseBoolean(resultsRequestSOAP.toString());
		return resultado;	
	}

	public boolean ingresarInscrito(Integer modalidad,Integer periodo, Integer grupos,
			Integer codigo, Integer prioridad, Integer progAcad,
			Integer sede,String identificacion, String tipoIdent,String metodo) throws Exception{
		request = new SoapObject(NAMESPACE1,metodo);
		// The modalidad argument travels as "ano" and grupos as "idBenf"; the server sees only
		// these names, not the Java parameter names.
		request.addProperty("ano",modalidad);
		request.addProperty("periodo",periodo);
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
	 * idCodigo is sent as "codigo" and progAcad as "programa"; the reply is read as
	 * "true"/"false".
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

	public ArrayList<ProgramaApoyoWS> invocarProgramasApoyo(Integer sede,
			Integer idBenf, Integer idCodigo,
			String metodo) throws Exception{
		// The service's ISO timestamps such as 2015-06-30T00:00:00 are reformatted for display as
		// 30/jun/2015 using Spanish month abbreviations.
		SimpleDateFormat formatoFecha = new SimpleDateFormat("d/MMM/yyyy", new Locale("ES"));
		// This pattern has no zone or fraction part; a timestamp with an offset or milliseconds
		// still parses because SimpleDateFormat ignores trailing text, but one with a different
		// layout throws ParseException.
		SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		ArrayList<ProgramaApoyoWS> listaWS=null;
		ProgramaApoyoWS programaApoyoWS;
		Vector<SoapObject> vectorCodUbicacionWS = null;
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("sede",sede);
		// idBenf is sent under the name "rol".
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
			SoapObject id = (SoapObject) resultado_xml.getProperty("id");
			SoapObject programa = (SoapObject) id.getProperty("programa");
			// The field names keep the service's spelling "fechaFInscrpcion"; correcting them here
			// would make the lookup fail.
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
			programaApoyoWS.setNotaMin(resultado_xml.getPropertyAsString("notaMinima"));
			programaApoyoWS.setCupoGrupo(Integer.parseInt(resultado_xml.getPropertyAsString("cupoMaximoGrupo")));
			programaApoyoWS.setControlConcurrencia(Boolean.parseBoolean(resultado_xml.getPropertyAsString("controlCruceHorarios")));
			programaApoyoWS.setGruposAsigTutor(Integer.parseInt(resultado_xml.getPropertyAsString("gruposAsignaturaTutor")));
			programaApoyoWS.setMaximoGruposTutor(Integer.parseInt(resultado_xml.getPropertyAsString("maximoGruposTutor")));
			programaApoyoWS.setMaximoGruposBeneficiarios(Integer.parseInt(resultado_xml.getPropertyAsString("maximoGruposBeneficiarios")));
			programaApoyoWS.setGruposAsigBeneficiario(Integer.parseInt(resultado_xml.getPropertyAsString("gruposAsignaturaBeneficiario")));
			// "tutor" is optional in the reply, so it is read only when present and the bean keeps
			// its default otherwise.
			if(resultado_xml.hasProperty("tutor"))
				programaApoyoWS.setTutor(Boolean.parseBoolean(resultado_xml.getPropertyAsString("tutor")));
			listaWS.add(programaApoyoWS);

		}else if(tamanio>=2){
			vectorCodUbicacionWS = (Vector<SoapObject>) envelope.getResponse();
			// Unlike the location queries, this branch does not filter "anyType{}", so any Vector
			// returned is iterated directly.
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
	 * codigoBeneficio is sent as "codPrograma"; each requirement's fields sit under id.requisito
	 * while indicativo and valor sit on the outer record.
	 */
	public List<RequisitoExigidoWS> invocarRequesitosBenf(Integer codigoBeneficio,String metodo) throws Exception{
		RequisitoExigidoWS exigidoWS;
		List<RequisitoExigidoWS> listaWS=null;
		Vector<SoapObject> vectorCodUbicacionWS = null;
		request = new SoapObject(NAMESPACE1,metodo);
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
	 * Returns null when the reply is null; a non-numeric reply throws.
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
	 * exigida is sent as "codigo"; the service answers with an integer rather than a boolean,
	 * returned as-is, or null when absent.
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
	 * Unlike invocarNombreMunicipio, the text is returned without trimming; "" means no reply.
	 */
	public String invocarCondEst(Integer codigo, Integer programa,String metodo) throws Exception{
		String nombreTabla="";
		request = new SoapObject(NAMESPACE1,metodo);
		request.addProperty("codigo",codigo);
		request.addProperty("programa",programa);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		HttpTransportSE resFunSOAP = new HttpTransportSE(URL2);
		resFunSOAP.call(NAMESPACE1 + metodo, envelope);
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		if(resultsRequestSOAP!=null)
			nombreTabla=resultsRequestSOAP.toString();
		return nombreTabla;
	}

}
