package co.edu.quasato.generales;
import co.edu.quasato.clasesWS.BeneficioWS;
import co.edu.quasato.clasesWS.InscritoWS;
import co.edu.quasato.clasesWS.PeriodoInscripcionWS;
import co.edu.quasato.clasesWS.RemisionWS;
import co.edu.quasato.clasesWS.RequisitoExigidoWS;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Wraps the SOAP calls to the two endpoints. URL1 serves remisiones and URL2 serves beneficios and
 * student data, and every method sends its request to NAMESPACE1 plus the given method name as the
 * SOAPAction.
 */
public class ConexionWS {

	//NAMESCPACE CON EL QUE SE INVOCAN LOS METODOS DEL WS
	private final String NAMESPACE1 = hexToString("687474703a2f2f6d6f76696c2e7569732e6564752e636f2f");	
	private String  URL1 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657276696365734369746173");	
	private String  URL2 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f576562536572766963657342656e65666963696f73");		
	/**
	 * request, envelope and resultsRequestSOAP are overwritten by every call, so one instance must
	 * not run two calls at the same time.
	 */
	private SoapObject request = null;
	//Lo envuelve todo, el que se pasa al WS
	private SoapSerializationEnvelope envelope = null;
	private SoapPrimitive resultsRequestSOAP = null;

	/**
	 * Metodo que invoca el servicio web que consulta las remisiones del estudiante
	 */
	public ArrayList<RemisionWS> invocarRemisionesEst(Integer codigo, Integer sede, String METHOD_NAME) throws Exception {
		// SimpleDateFormat is not thread safe, so the formatters are created fresh on each call
		// instead of being shared fields.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat formatter = new SimpleDateFormat("d/MMM/yyyy");
		SimpleDateFormat formatterAtencion = new SimpleDateFormat("d/MMM/yyyy hh:mm a");
		ArrayList<RemisionWS> remisContainer = null;

		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("codigo", codigo);
		request.addProperty("sede", sede);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		// The remisiones operations are sent to URL1, and all other operations in this class are
		// sent to URL2.
		HttpTransportSE httpTransport = new HttpTransportSE(URL1);

		//Invocamos el servicio a partir de la URL
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		
		// The number of children in the response body decides the parsing path. With exactly one
		// remision the response arrives as a single SoapObject, and with two or more it arrives as
		// a Vector, so casting getResponse() the wrong way fails with ClassCastException.
		int numProperties = ((SoapObject)envelope.bodyIn).getPropertyCount();
		
		// Any other count, including zero, leaves remisContainer null, so callers must treat null
		// as "no remisiones" rather than expect an empty list.
		if(numProperties == 1){
			remisContainer = new ArrayList<RemisionWS>();
			RemisionWS remisWS = new RemisionWS();
			
			SoapObject response = (SoapObject) envelope.getResponse();
			
			SoapObject id = (SoapObject) response.getProperty("id");
			SoapObject estadoRemision = (SoapObject) response.getProperty("estadoRemision");
			SoapObject especialidad = (SoapObject) id.getProperty("especialidad");
			
			SoapObject atencion = (SoapObject) id.getProperty("atencion");
			SoapObject idAtencion = (SoapObject) atencion.getProperty("id");
			SoapObject especialidadProfesional = (SoapObject) atencion.getProperty("especialidadProfesional");
			SoapObject idEspecialidadProfesional = (SoapObject) especialidadProfesional.getProperty("id");
			SoapObject especialidadAtencion = (SoapObject) idEspecialidadProfesional.getProperty("especialidad");
			SoapObject profesional = (SoapObject) idEspecialidadProfesional.getProperty("profesional");
			
			// The service sends timestamps as "yyyy-MM-dd'T'HH:mm:ss" without a zone, so they are
			// read in the device default zone. For example, "2015-03-07T14:05:00" is shown as
			// "7/Mar/2015 02:05 PM", with the month name coming from the default locale.
			Date fechaAtencion = sdf.parse(atencion.getPropertyAsString("fechaAtencion"));						
			
			remisWS.setFechaAtencion(formatterAtencion.format(fechaAtencion));
			
			remisWS.setEspecialidadAtencion(especialidadAtencion.getPropertyAsString("nombre"));				
														
			//Se concatena el nombre del profesional en la atencion
			String nombreProf = profesional.getPropertyAsString("primerApellido").trim() + " ";
			nombreProf += profesional.getPropertyAsString("segundoApellido").trim() + " ";
			nombreProf += profesional.getPropertyAsString("primerNombre").trim();
			// A null or empty element is rendered by ksoap2 as the text "anyType{}", so that
			// literal means the second name is absent. Comparing against it keeps the text
			// "anyType{}" out of the displayed name.
			if(!profesional.getPropertyAsString("segundoNombre").equals("anyType{}")){
				nombreProf += " " + profesional.getPropertyAsString("segundoNombre");
			}
			remisWS.setProfesionalAtencion(nombreProf);
			
			remisWS.setEspecialidadRemision(especialidad.getPropertyAsString("nombre"));
			remisWS.setCodEspecialidadRemision(Integer.parseInt(especialidad.getPropertyAsString("codigo")));
			
			// The referring professional is optional. Without it, profesionalRemision is left
			// unset on the RemisionWS.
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
			
			if(response.hasProperty("fechaFinVigencia")){
				// fechaFinVigencia is optional. When present, only the day is kept, for example
				// "2015-06-30T00:00:00" becomes "30/Jun/2015". When absent, an empty string is
				// stored so the field is never null.
				Date fechaVigencia = sdf.parse(response.getPropertyAsString("fechaFinVigencia"));
				remisWS.setFechaFinVigencia(formatter.format(fechaVigencia));
			}else{
				remisWS.setFechaFinVigencia("");
			}
			
			// An empty motivo also arrives as "anyType{}" and is turned into an empty string so
			// the screen never shows that literal.
			if(!response.getPropertyAsString("motivo").equalsIgnoreCase("anyType{}")){					
				remisWS.setMotivo(response.getPropertyAsString("motivo"));
			}else{
				remisWS.setMotivo("");
			}
				
			// Boolean.parseBoolean yields false for anything other than "true" ignoring case, so a
			// missing or odd value reads as false.
			remisWS.setSolicitarCita(Boolean.parseBoolean(response.getPropertyAsString("solicitarCita")));
			// Integer.parseInt throws NumberFormatException on empty or "anyType{}" text, so these
			// numeric fields must always be present in the reply.
			remisWS.setConsecutivo(Integer.parseInt(idAtencion.getPropertyAsString("consecutivoAtencion")));
			remisWS.setCantidadCitas(Integer.parseInt(response.getPropertyAsString("cantidadCitas")));
			remisWS.setCantidadCitasSolicitadas(Integer.parseInt(response.getPropertyAsString("cantidadCitasSolicitadas")));
			
			remisContainer.add(remisWS);
			
		}else if(numProperties >= 2){
			// Every element of the Vector is expected to be a SoapObject with the same structure
			// as the single-result case.
			Vector respuesta = (Vector) envelope.getResponse();
			
			// A body that only carries an empty element prints as "anyType{}". It is treated like
			// no data, and null is returned.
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
		
		// The reply must be a SoapPrimitive. A null reply makes toString throw
		// NullPointerException, and any text other than "true" means false.
		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}
	
	/**
	 * Metodo que invoca el servicio web que obtiene los beneficios
	 */
	public ArrayList<BeneficioWS> invocarBeneficios(String METHOD_NAME) throws Exception {
		
		ArrayList<BeneficioWS> listaBenFinally = null;
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);

		//Invocamos el servicio a partir de la URL
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		// A null Vector returns null. A non-null reply is always assumed to be a Vector of
		// SoapObject, one per beneficio.
		Vector response = (Vector) envelope.getResponse();
		
		//Si obtuvo resultados
		if (response != null) {			
			
			listaBenFinally = new ArrayList<BeneficioWS>();
			for(Object resp:response){		
				BeneficioWS beneficio = new BeneficioWS();
				
				SoapObject objeto = (SoapObject) resp;

				beneficio.setCodigoBenf(Integer.parseInt(objeto.getPropertyAsString("codigo")));
				beneficio.setNombreBenf(objeto.getPropertyAsString("nombre"));
				beneficio.setRequisitoLinea(Boolean.parseBoolean(objeto.getPropertyAsString("indicativoRequisitoLinea")));
				listaBenFinally.add(beneficio);
			}
		}			
		
		// Returns null when the service gives no Vector, and possibly an empty list when the
		// Vector has no items.
		return listaBenFinally;
	}	
	
	/**
	 * Metodo que invoca el servicio web que obtiene el valor de un parametro
	 */
	public Integer invocarValorParametro(String parametroBuscar, String METHOD_NAME) throws Exception {
		
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("parametro", parametroBuscar);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		//Invocamos el servicio a partir de la URL
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
		// When the reply element is absent, null is returned instead of 0, so callers unboxing to
		// int must check for null first.
		return (resultsRequestSOAP != null) ? Integer.parseInt(resultsRequestSOAP.toString()) : null;
	}	
	
	/**
	 * Metodo que invoca el servicio web que obtiene el periodo de inscripcion de un beneficio
	 */
	public PeriodoInscripcionWS invocarPeriodoInsp(Integer codigoBenf, Integer anio , Integer periodo, String METHOD_NAME) throws Exception {		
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
		marshal.register(envelope); 
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		
		SoapObject response = (SoapObject) envelope.getResponse();
		
		// An empty period reply prints as "anyType{}". In that case, and on null, no
		// PeriodoInscripcionWS is built and null is returned.
		if (response != null && !response.toString().equals("anyType{}")) {				
			
			periodoInspWS = new PeriodoInscripcionWS();
			
			String fechaIni = response.getPropertyAsString("fechaInicio");
			String fechaFin = response.getPropertyAsString("fechaFin");

			// Both dates use the service timestamp pattern. A value that does not match makes
			// parse throw ParseException out of this method.
			Date dateIni = sdf.parse(fechaIni);
			Date dateFin = sdf.parse(fechaFin);
			
			// Output uses a numeric month, so "2015-02-09T00:00:00" becomes "9/02/2015", unlike
			// the month-name format used for remisiones.
			periodoInspWS.setFechaInicio(f.format(dateIni));
			periodoInspWS.setFechaFinal(f.format(dateFin));
		}
		
		// Returns null when the period has no data.
		return (periodoInspWS != null) ? periodoInspWS : null;
	}
	
	/**
	 * Metodo que invoca el servicio web que valida un rango de fechas
	 */
	public boolean invocarValidarFecha(String fechaInicio, String fechaFin, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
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
		
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("anio", anio);
		request.addProperty("periodo", periodo);
		request.addProperty("codigo", codEstud);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		
		// Same rule as in the remisiones call: one element comes back as a SoapObject and several
		// come back as a Vector. A count of zero returns null, not an empty list.
		int numProperties = ((SoapObject)envelope.bodyIn).getPropertyCount();
		if(numProperties == 1){
			bnfsElectInsc = new ArrayList<InscritoWS>();
			InscritoWS bnfElec = new InscritoWS();
			
			SoapObject soapObj1 = (SoapObject) envelope.getResponse();
			
			SoapObject id = (SoapObject) soapObj1.getProperty("id");
			SoapObject beneficio = (SoapObject) id.getProperty("beneficio");
			
			bnfElec.setCodigoBenf(Integer.parseInt(beneficio.getPropertyAsString("codigo")));
			bnfElec.setPrioridad(Integer.parseInt(id.getPropertyAsString("prioridadBeneficio")));
			// The single-result path trims the benefit name while the list path does not, so the
			// same name may differ in trailing spaces.
			bnfElec.setNombreBenf(beneficio.getPropertyAsString("nombre").trim());
			// Boolean.valueOf returns false for any text other than "true" ignoring case.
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
		
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("codigoBenf", codBen);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);
		
		// One requisito is parsed as a single SoapObject and several are parsed from a Vector.
		// When the body has no properties the method returns null.
		int numProperties = ((SoapObject)envelope.bodyIn).getPropertyCount();
		if(numProperties == 1){
			requisitoExigidoContainer = new ArrayList<RequisitoExigidoWS>();
			
			RequisitoExigidoWS requisitoExigido = new RequisitoExigidoWS();
			SoapObject soapObj = (SoapObject) envelope.getResponse();
		
			SoapObject idResp = (SoapObject) soapObj.getProperty("id");
			SoapObject requisito = (SoapObject) idResp.getProperty("requisito");
			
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
	
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("codigo", codigo);
		request.addProperty("programaAced", prog);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		Vector response = (Vector) envelope.getResponse();
		
		if(response!=null){
			datosAcad = new ArrayList<Object>();
		
			// The reply is read by position: index 0 is the cumulative average, 1 is the period
			// average, 2 is the current period and 3 is the current year. Fewer than four items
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
		
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("ano", anio);
		request.addProperty("periodo", periodo);
		request.addProperty("codigo", codigo);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		// One code comes back as a single object whose text is the number, and several come back
		// as a Vector of SoapPrimitive. Zero properties yields null.
		int numProperties = ((SoapObject)envelope.bodyIn).getPropertyCount();
		if(numProperties == 1){
			codigosBenf = new ArrayList<Integer>();
			
			SoapObject respuesta = (SoapObject) envelope.getResponse();
			codigosBenf.add(Integer.parseInt(respuesta.toString()));
						
		}else if(numProperties >= 2){						
			Vector response = (Vector) envelope.getResponse();
			
			if(response!=null){		
				
				codigosBenf = new ArrayList<Integer>();
				
				for (Object i : response) {
					// In the list path each item must be a SoapPrimitive holding an integer.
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
		request.addProperty("codigo", codigo);
		
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		//Se serializa todo
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(URL2);
		
		httpTransport.call(NAMESPACE1+METHOD_NAME, envelope);

		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();		

		// When there is no reply, an empty string is returned rather than null.
		return (resultsRequestSOAP != null) ? resultsRequestSOAP.toString() : "";		
	}
	
	/**
	 * Metodo que invoca el servicio web que obtiene un dato del estudiante
	 */
	public String invocarDatoEst(Integer codigo, Integer prog, Integer cant, String METHOD_NAME) throws Exception {
		//Se le indican todos los datos que necesita el metodo para poder funcionar
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		request.addProperty("codigo", codigo);
		// The values from prog and cant are sent as the "ano" and "periodo" properties.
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

		// When the reply element is absent, null is returned.
		return (resultsRequestSOAP != null) ? Integer.parseInt(resultsRequestSOAP.toString()) : null;
	}
	
}
