package co.edu.quasato.generales;

import android.util.Base64;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.ExcepcionCriterioWS;
import co.edu.quasato.clasesWS.InscripcionComedoresWS;
import co.edu.quasato.clasesWS.RequisitoEquivalenteEstudianteWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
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
 * Calls the SOAP web services: dining services, requirements, criteria and location codes,
 * plus a helper that turns a hex string into text.
 */
public class ConexionWS {
	
	/**
	 * Conexion para los servicios de comedores
	 */
	private final String NAMESPACE  = hexToString("687474703a2f2f617574656e7469636163696f6e57532e7569732e6564752e636f2f");
	/**
	 * These fields are built by calling an instance method while the object is still being
	 * constructed. That works only because hexToString reads no instance fields; adding a field
	 * dependency there would see it uninitialised.
	 */
	private final String NAMESPACE1 = hexToString("687474703a2f2f6d6f76696c2e7569732e6564752e636f2f");
	private String URL4 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657269766573436f6d65646f726573");
	
	/**
	 * Variable que posee la informacion que requiere el WS para ser invocado que son los parametros y el nombre del metodo a invocar
	 */
	private SoapObject request = null;
	
	/** 
	 * Variable que posee el protocolo subyacente para componer mensajes SOAP. 
	 */
	private SoapSerializationEnvelope envelope = null;
	
	/**
	 * Variable que posee el resultado del WS
	 */
	private SoapPrimitive resultsRequestSOAP = null;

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
		// Every method overwrites the shared request and envelope fields, so one instance must not
		// run two calls at the same time. Create one instance per concurrent caller.
		this.request = new SoapObject(NAMESPACE1, method);
		this.request.addProperty("tipoDoc", tipoDocumentoIdentidad);
		this.request.addProperty("codigo", usuario);
		this.request.addProperty("ano", ano);
		this.request.addProperty("semestre", semestre);
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		// The SOAPAction is the namespace followed directly by the method name, so NAMESPACE1 must
		// keep its trailing separator.
		ht.call(NAMESPACE1+method, envelope);
		
		SoapObject objRes = (SoapObject)this.envelope.bodyIn;
		
		ArrayList<ServiciosComedoresWS> resultado = null;
		
		//verificar si es una respuesta con una SOLA fila
		if(objRes.getPropertyCount() == 1){
			SoapObject res;
			resultado = new ArrayList<ServiciosComedoresWS>();
			
			ServiciosComedoresWS resp = new ServiciosComedoresWS();
			
			res = (SoapObject) this.envelope.getResponse();
			
			// parseInt throws NumberFormatException if "codigo" is missing or not numeric, and the
			// whole call fails with it.
			resp.setCodigo(Integer.parseInt(res.getPropertyAsString("codigo")));
			
			resultado.add(resp);
		}
		//verificar si la respuesta del WS es un array y tiene mas de un dato
		else if(objRes.getPropertyCount() >= 2){
			Vector<?> response = null;
			response = (Vector<?>) this.envelope.getResponse();
			
			SoapObject res;
			
			// An empty reply prints as "anyType{}". In that case resultado stays null, unlike the
			// other list methods, which return an empty list on this path.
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
		this.request = new SoapObject(NAMESPACE1, method);
		this.request.addProperty("codigo", codigo);
		this.request.addProperty("ano", ano);
		this.request.addProperty("semestre", semestre);
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		// A null response makes the toString on the next line throw NullPointerException.
		this.resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		// parseBoolean yields true only for "true", ignoring case. Any other text, including an
		// error message, yields false.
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
		this.request = new SoapObject(NAMESPACE1, method);
		this.request.addProperty("codigo", codigo);
		this.request.addProperty("ano", anoAnterior);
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
			
			// The key fields sit in a nested "id" object. The document and the file name are read
			// from the outer object.
			tmp = (SoapObject) res.getProperty("id");
			
			resp.setAno(Integer.parseInt(tmp.getPropertyAsString("ano")));
			
			resp.setSemestre(Integer.parseInt(tmp.getPropertyAsString("semestre")));
			
			resp.setCodigoEstudiante(Integer.parseInt(tmp.getPropertyAsString("codigoEstudiante")));
			
			resp.setCriterioEquivalente(Integer.parseInt(tmp.getPropertyAsString("criterioEquivalente")));
			
			resp.setCriterioPrincipal(Integer.parseInt(tmp.getPropertyAsString("criterioPrincipal")));
			
			String documento = res.getPropertyAsString("documento");
			// An empty "documento" is skipped, so the requisito keeps whatever document value it
			// had when built. Base64 flag 0 is the DEFAULT decoding mode.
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
			
			// Here the list is created before the empty check, so an empty array reply returns an
			// empty list rather than null.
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
			// The equivalent criterion's code and name come from a second nested object,
			// id.criterio. The principal criterion, the service and the user type come from id
			// itself.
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
		this.request = new SoapObject(NAMESPACE1, method);
		
		PropertyInfo requisitoInfo = new PropertyInfo();
		requisitoInfo.setName("requisito");
		// Only the first element of the list is sent. An empty list throws
		// IndexOutOfBoundsException before any request is made.
		requisitoInfo.setValue(requisitoEquivalenteEstudianteWS.get(0));
		requisitoInfo.setType(requisitoEquivalenteEstudianteWS.getClass());
		
		this.request.addProperty(requisitoInfo);
		
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		// The Base64 marshal and the class mapping are registered only when a document exists. A
		// requisito without a document is sent without them.
		if(requisitoEquivalenteEstudianteWS.get(0).getDocumento() != null){
			//mapear arreglo de bytes
			MarshalBase64 marshalBase64 = new MarshalBase64();
			// The marshal must be registered on this envelope before the call, so that the byte
			// array is serialised as Base64.
			marshalBase64.register(this.envelope);
			
			//mapear la clase del requisito
			this.envelope.addMapping(NAMESPACE, "requisitoEquivalenteEstudianteWS", new RequisitoEquivalenteEstudianteWS().getClass());
		}
			
		// The output object is set after the optional registrations. Any of them added after the
		// call would have no effect.
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		this.resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		// A null response throws NullPointerException here, whereas consultarEmailInstitucional
		// handles that case.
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
			// The fields are assigned crosswise: "descripcion" fills nombre and "abreviatura"
			// fills descripcion. Callers read them under those setter names.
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
			resultado = new ArrayList<CodigosUbicacionWS>();
			
			// No "anyType{}" check is made here. An element that is not a SoapObject fails the
			// cast with ClassCastException.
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
			// For coordinates, only the id and the "abreviatura" are kept, the latter stored as
			// nombre.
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
			// For suffixes, only the id and the "descripcion" are kept, the latter stored as
			// nombre.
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
		this.request = new SoapObject(NAMESPACE1, method);    
		this.request.addProperty("codigo", codigo);
		this.envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		this.envelope.setOutputSoapObject(request);
		
		HttpTransportSE ht = new HttpTransportSE(URL4);
		ht.call(NAMESPACE1+method, envelope);
		
		this.resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		String ret=null;
		// A null response gives a null return instead of an exception.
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
		// The return value defaults to 0, so a null response reads as zero adjudications.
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
		
		// This method expects a single object and never a Vector. An array reply would fail the
		// cast.
		response = (SoapObject) this.envelope.getResponse();
			
		//la respuesta del WS trae datos
		if(response != null && !response.toString().equals("anyType{}")){
			resultado=new InscripcionComedoresWS(); 
			obj = (SoapObject) response.getProperty("id");
			// The year and the period are nested two levels down, at id.anoSemestreAcademico.id.
			anoObj= (SoapObject) obj.getProperty("anoSemestreAcademico");
			anoObj= (SoapObject) anoObj.getProperty("id");
			
			resultado.setCorreo(response.getPropertyAsString("correoElectronico"));
			resultado.setTelefono(response.getPropertyAsString("telefonoContacto"));
			// Any missing or non-numeric integer field throws NumberFormatException. No partial
			// InscripcionComedoresWS is returned in that case.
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
		// Each pair of hex digits becomes one byte, so the input must have even length. With an
		// odd length the last substring runs past the end and throws
		// StringIndexOutOfBoundsException. For example, "4142" gives the bytes 0x41 and 0x42.
		byte[] bval = new byte[str.length()/2];
		int i=0;
		for(int j=0;j<=str.length()-1;j+=2)
			bval[i++] = Byte.parseByte(str.substring(j,j+2), 16);
		// The bytes are decoded with the platform default charset, which is enough because every
		// accepted byte is below 0x80.
		return new String(bval);
	}
}
