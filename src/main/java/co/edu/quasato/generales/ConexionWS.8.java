package co.edu.quasato.generales;

import co.edu.quasato.clasesWS.ExcusaWS;
import co.edu.quasato.clasesWS.InscripcionComedoresWS;
import co.edu.quasato.clasesWS.RequisitoComedoresWS;
import co.edu.quasato.clasesWS.ServiciosComedoresWS;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Client for the dining services SOAP endpoint. Each call replaces the shared request, envelope
 * and resultsRequestSOAP fields, so one instance must not run two calls at the same time.
 */
public class ConexionWS {
	/**
	 * The SOAP action of every call is this namespace with the method name appended.
	 */
	private final String NAMESPACE1 = hexToString("687474703a2f2f6d6f76696c2e7569732e6564752e636f2f");
	
	/*URLs*/
	private String URL4 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f"
									   + "57656253657269766573436f6d65646f726573");

//Globales
	private SoapObject request = null;
	private SoapSerializationEnvelope envelope = null;
	private SoapPrimitive resultsRequestSOAP = null;

	/**
	 * Asks the server for a user's requirements in a term. metodo is the remote operation name,
	 * and network or SOAP faults come back as exceptions.
	 */
	public List<RequisitoComedoresWS> invocarRequisitosExcepciones(Integer ano, Integer periodo, Integer codigo, Integer tipoDoc, String metodo) throws Exception{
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
        // ksoap2 returns one element as a SoapObject and several as a Vector, so the number of
        // body properties decides how getResponse() must be cast. Zero properties falls through
        // and returns null.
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
        	
        	// A missing limit is stored as null so callers can tell "no bound" apart from an empty
        	// string.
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

        	return requisitos;
        }
        else
        {
        	if(cantidadPropiedades >= 2){
                // With two or more properties getResponse() gives a Vector. Casting it to
                // SoapObject here would throw ClassCastException.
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
        // Returned when the body has no properties, or when the Vector is null, so callers must
        // check for null as well as for an empty list.
        return null;
	}
	
	/**
	 * Returns the user's registration for the term, or null when the server sends nothing.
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
        
        // An empty server element comes back as a SoapObject whose text is "anyType{}"; that case
        // is treated like no registration and returns null.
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
	 * Returns the requested services with dates and times already formatted for display.
	 */
	public ArrayList<ServiciosComedoresWS> invocarServiciosSolicitados(Integer ano, Integer periodo, Integer codigo, Integer tipoDoc, String metodo) throws Exception{
		//Formato de las fechas provenientes del servidor
		SimpleDateFormat formatoOriginal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		//Formato de las fechas a devolver
        SimpleDateFormat dateFormatFecha = new SimpleDateFormat("d/MMM/yyyy", new Locale("ES"));
        // A 12 hour clock with an AM/PM marker and unpadded seconds, so 14:05:07 becomes "02:05:7
        // PM" in the default locale.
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
        // The same one element versus many rule as the other list methods; here the single case
        // builds a one item list.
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
        	servicio.setHora(dateFormatHora.format(formatoOriginal.parse(auditoria.getPropertyAsString("horaTransaccion"))));

        	// horaFin is optional; when it is absent it is never set on the service object.
        	if (response.hasProperty("horaFin")){
        		servicio.setHoraFin(dateFormatHora.format(formatoOriginal.parse(response.getPropertyAsString("horaFin"))));
        	}
        	
        	servicios.add(servicio);
        	return servicios;
        }
        else
        	if(cantidadPropiedades >= 2){
        		Vector<SoapObject> response = (Vector<SoapObject>) envelope.getResponse();
        		
        		ArrayList<ServiciosComedoresWS> servicios = new ArrayList<>();
        		
        		// An empty answer gives an empty list, not null. Null only comes from a body with
        		// no properties.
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
        		
        		// Unlike invocarRequisitosExcepciones, this branch returns an empty list when the
        		// Vector is null.
        		return servicios;
        	}
        
        return null;
	}
	
	/**
	 * Sends the registration fields without changing services and returns the server's reply as
	 * text.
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
        // These operations must answer with a primitive; a complex answer makes this cast throw.
        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
        
        return resultsRequestSOAP.toString();
	}

	/**
	 * Like modificarSoloInscripcion, but also sends the services to delete, add and keep, given as
	 * strings.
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
	 * Cancels a registration; the services to delete are sent as one string.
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
	 * Any reply other than a case-insensitive "true" is read as false.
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
	 * Returns the server's current date as "d/MM/yyyy"; for example 2023-03-05T10:00:00 becomes
	 * "5/03/2023".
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
        // Throws ParseException if the server text does not follow yyyy-MM-dd'T'HH:mm:ss.
        fecha = dateOriginal.parse(resultsRequestSOAP.toString());
        
        return dateFecha.format(fecha);
	}

	/**
	 * Asks whether an excusa for this service overlaps the given date range. The dates are passed
	 * through as text.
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
	 * Saves an excusa; service and day codes are sent as strings, and the result is true only for
	 * the reply "true".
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
	 * Builds the user's excusas with long and short Spanish dates, a meal name and a sporadic or
	 * permanent type.
	 */
	public ArrayList<ExcusaWS> invocarExcusas(Integer ano, Integer periodo, Integer codigo, Integer tipoDoc, String metodo) throws Exception{
		SimpleDateFormat dateFormatOriginal = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// The long format adds the Spanish weekday name, for example "domingo, 5/mar/2023".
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
    		
    		String codServicio = id.getPropertyAsString("servicio");
    		
    		excusa.setCodigo(Integer.parseInt(response.getPropertyAsString("codigo")));
    		excusa.setFechaEnvio(dateFormatFechaLarga.format((dateFormatOriginal.parse(response.getPropertyAsString("fechaEnvio")))));
    		excusa.setFechaEnvioCorta(dateFormatFechaCorto.format(dateFormatOriginal.parse(response.getPropertyAsString("fechaEnvio"))));
    		excusa.setFechaInicio(dateFormatFechaLarga.format(dateFormatOriginal.parse(response.getPropertyAsString("fechaInicio"))));
    		// Boolean.valueOf gives false for any text other than a case-insensitive "true".
    		excusa.setEliminable(Boolean.valueOf(response.getPropertyAsString("eliminable")));
    		
    		boolean fechaFin = false;
    		
    		if (response.hasProperty("fechaFin")){
    			excusa.setFechaFinal(dateFormatFechaLarga.format(dateFormatOriginal.parse(response.getPropertyAsString("fechaFin"))));
    			fechaFin = true;
    		}
    		
    		excusa.setJustificacion(response.getPropertyAsString("justificacion"));
    		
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
    		if(response.hasProperty("zDiasSemanaExcusa")){    			
    			// Property 0 of the excusa is always the last index here; with 10 properties,
    			// tamano is 9, so days are read from index 6 or 7 up to 9 inclusive. The loop
    			// reads by position, so these indices depend on the element order the server
    			// sends.
    			int tamano = response.getPropertyCount() - 1;
    			List<String> dias = new ArrayList<String>();
    			
    			//En tamaño está el número que corresponde al último día de la excusa
    			//Si fechaFin es true entonces el contador debe empezar en 7 sino en 6
				int j = 6;
				
				// When fechaFin is present it occupies one more leading position, so the first day
				// moves from index 6 to 7. Removing this would add a date string to the day list.
				if (fechaFin){
					j = 7;
				}
				
    			for (; j <= tamano; j++){
    				dias.add(response.getPropertyAsString(j));
    			}
    			
    			excusa.setDias(dias);
    		}
    		
    		// dias stays null when zDiasSemanaExcusa is absent, and that null is what marks the
    		// excusa as Esporadica. Setting an empty list instead would make it Permanente.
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
        	    		// This branch formats the short send date from fechaInicio, while the
        	    		// single result branch uses fechaEnvio, so the two paths can give
        	    		// different values for the same excusa.
        	    		excusa.setFechaEnvioCorta(dateFormatFechaCorto.format(dateFormatOriginal.parse(ResponseSOAP.getPropertyAsString("fechaInicio"))));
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
        	    			// Same positional rule as the single result case: the last property
        	    			// index is getPropertyCount() - 1, and days start at 6, or 7 when
        	    			// fechaFin exists.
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
	 * Deletes an excusa, or only its days listed in codDias, and reports the server's boolean
	 * answer.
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
}
