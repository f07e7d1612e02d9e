package co.edu.quasato.generales;

import co.edu.quasato.clasesWS.AgendaAsistencialWS;
import co.edu.quasato.clasesWS.PorcentajeWS;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Wraps each web-service operation as one blocking SOAP 1.1 call to the same endpoint. The caller
 * passes the operation name. request, envelope and resultsRequestSOAP are fields overwritten by
 * every call, so each method rebuilds them before use.
 */
public class ConexionWS {

	//Definir la URL y el namespace 
	//Namespace por defecto aparece en el WSDL
	private final String NAMESPACE1 = hexToString("687474703a2f2f6d6f76696c2e7569732e6564752e636f2f");
	/**
	 * The endpoint is stored hex-encoded and decoded when the instance is created. Every method
	 * posts to it.
	 */
	private String URL1 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f57656253657276696365734369746173");
	
	private SoapObject request = null;
	private SoapSerializationEnvelope envelope = null;
	private SoapPrimitive resultsRequestSOAP = null;
	
	//----------------------------------Listar horas disponibles---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para obtener las horas disponibles
	public ArrayList<String> invocarHorasDisponibles(String indMod, Integer especId, String fechaSelecciona, String documento,
			Integer sedecodigo, String METHOD_NAME) throws Exception {
		
		ArrayList<String> listHora = new ArrayList<>();
		
		// The operation is named by the caller. The property names added below must match that
		// operation's parameters exactly.
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("indMod", indMod);
		request.addProperty("especialidad", especId);
		request.addProperty("fechaSelecciona", fechaSelecciona);
		request.addProperty("documento", documento);
		request.addProperty("sede", sedecodigo);
		
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		
		// The request becomes the body of a SOAP 1.1 envelope, which is what HttpTransportSE
		// sends.
		envelope.setOutputSoapObject(request);
        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
		
		// The SOAP action is the namespace followed by the operation name, so NAMESPACE1 must keep
		// its trailing form for the concatenation to match what the service expects.
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);

		
		//Obtener el resultado de la petición soap
		SoapObject response13 = (SoapObject) envelope.bodyIn;
		
		// One property in the body means the service returned a single hour as a primitive, and
		// two or more mean a vector, so the count chooses how getResponse is cast. Zero properties
		// leave the list empty.
		int counter = response13.getPropertyCount();
		
		if(counter == 1){
		
			// With one result, getResponse gives the single primitive itself.
			SoapPrimitive hora = (SoapPrimitive) envelope.getResponse();
			
			listHora.add(hora.toString());
		
		}else if(counter >= 2 ){
			
			// With several results, getResponse gives a vector holding all returned values in
			// service order.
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
		
		// An empty complex element prints as "anyType{}", so that text, like null, means no agenda
		// was found and the method returns null.
		if(agendaResuts != null && !agendaResuts.toString().equals("anyType{}")){
			
		// Both formatters are created on each call and are used only inside it.
		SimpleDateFormat format1b = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		SimpleDateFormat format1bb = new SimpleDateFormat("d/MMM/yyyy");
		
		agenda = new AgendaAsistencialWS();
		
		// The agenda is a nested object: the citation id holds a professional-specialty entry,
		// whose id holds the specialty and the professional.
		SoapObject consultorio = (SoapObject)agendaResuts.getProperty("consultorio");
				
		SoapObject estadoCita = (SoapObject)agendaResuts.getProperty("estadoCita");
		
		SoapObject idcita =(SoapObject) agendaResuts.getProperty("id");
		
		SoapObject evento = (SoapObject)idcita.getProperty("especialidadProfesional");
		
		SoapObject espePro = (SoapObject)evento.getProperty("id");
		
		SoapObject espec = (SoapObject)espePro.getProperty("especialidad");
		
		SoapObject pro = (SoapObject) espePro.getProperty("profesional");
		
		// The appointment date lives inside the composite id, not at the top level of the agenda.
		String fecCita = idcita.getPropertyAsString("fecha");
			
		agenda.setConsultorio(consultorio.getPropertyAsString("numero"));
		agenda.setNombreCon(consultorio.getPropertyAsString("nombre"));
		agenda.setUbicacion(consultorio.getPropertyAsString("ubicacion"));
		
		agenda.setEspecialidad(espec.getPropertyAsString("nombre"));
		agenda.setEstado(estadoCita.getPropertyAsString("nombre"));
		
		// The service date arrives as "yyyy-MM-ddTHH:mm:ss", for example "2023-04-05T00:00:00",
		// and is shown as "d/MMM/yyyy", for example "5/Apr/2023". The month text follows the
		// device default locale.
		Date dateDate = format1b.parse(fecCita);
		
		agenda.setFecha(format1bb.format(dateDate));
		
		agenda.setHora(agendaResuts.getPropertyAsString("formatoHora"));
		
		agenda.setModalidad(agendaResuts.getPropertyAsString("indPresencialRemoto"));
		
		// The name is built as first surname, second surname, first name, for example "Perez Gomez
		// Ana", with the second name appended only when present.
		String profesional = pro.getPropertyAsString("primerApellido")+" "+pro.getPropertyAsString("segundoApellido")+" "+pro.getPropertyAsString("primerNombre");
		
		// An absent second name comes back as the text "anyType{}", not as null or an empty
		// string. Only a real value is appended after the first name.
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
	

		// The same "anyType{}" check as in invocarAgenda: an empty configuration yields null
		// instead of a list.
		if(especialisedeResuts != null && !especialisedeResuts.toString().equals("anyType{}")){
			
		lis = new ArrayList<>();
		
		// The list order is fixed, and callers read these four values by position: citasDia,
		// citasPeriodo, tiempoEntreCitas, tiempoConsulta.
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
		 
		// The count is parsed from the primitive text. Text that is not a whole number throws
		// NumberFormatException.
		if(resultsRequestSOAP != null){
			 
			cantidad = Integer.parseInt(resultsRequestSOAP.toString());
		}
		 
		return cantidad;
	}
	
	//----------------------------------Agenda de día o especialidad o tipo---------------------------------------------------------
	//Permite invocar los métodos publicados en el servicio web para establecer la cantidad de citas por dia o especialidad o tipo
	public Integer invocarAgendaDiaOEspecialidadOTipo(String fecha, Integer sede, Integer codigoEstudiante, Integer especialiID, Integer tipoRemiID, Integer tipoSolicitud, String METHOD_NAME) throws Exception {
				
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

		// An empty or null reply leaves the result null. Callers must check before reading the
		// name or percentage.
		if(porcentaresults != null && !porcentaresults.toString().equals("anyType{}")){
			
		 porcentaj = new PorcentajeWS();
		 
		 SoapObject porcents =(SoapObject) porcentaresults.getProperty("id");
		 
		 SoapObject medioSolicutu = (SoapObject) porcents.getProperty("medioSolicitud");
		 
		 // The name is trimmed because it can arrive padded.
		 porcentaj.setNombre(medioSolicutu.getPropertyAsString("nombre").trim());
		 
		 // The percentage must be a whole number in text form, or NumberFormatException is thrown.
		 porcentaj.setPorcentaje(Integer.parseInt(porcentaresults.getPropertyAsString("porcentaje")));
		}
		 
		return porcentaj;
	}
	
	
	//----------------------------------Concurrencia cupo de citas---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para validar la concurrencia de citas 
	public boolean invocarConcurrenciaCitas(String fecha, String hora, Integer codigoEstudiante, String documento, Integer sedecodigo, Integer tiempoEntreCitas, Integer tiempoConsulta, String METHOD_NAME) throws Exception {
			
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
		
		// The reply text becomes the result. Only "true", ignoring case, counts as a permitted
		// slot. Anything else is false.
		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}
	
	
	//----------------------------------Modificar estado de la citas---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para modificar la cita
	public boolean invocarModificarCita(String hora,String fecha, Integer tipoDoc, String documento, Integer especId, Integer codigoEstudiante, Integer programaAcademEsp, String tipoIdent, String identificacion, Integer consecutivo, String METHOD_NAME) throws Exception {
	
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("hora", hora);
		request.addProperty("fecha", fecha);
		request.addProperty("tipoDoc",  tipoDoc);
		// The professional's document is sent under the name "profesional", not "documento".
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
		
		// Only a reply of "true", ignoring case, reports the change as done.
		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}
	
	
	//----------------------------------Listar todas las citas del estudiante---------------------------------------------------------
	//Método permite invocar los métodos publicados en el servicio web para obtener las citas del estudiante 
	public ArrayList<AgendaAsistencialWS> invocarCitasEstudiante(Integer codigoEstudiante,Integer tiempoCancelacion, String METHOD_NAME) throws Exception {
		
		// The formatters are shared by every item in the loop below, on one thread only.
		SimpleDateFormat format1b = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		
		// The leading space in this pattern is part of the output, so every date in the list
		// starts with a blank, for example " 5/Apr/2023". The single-agenda method has no such
		// space.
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
				
		// The body property count picks the shape: one citation comes back as a single object, and
		// two or more come back as a vector of objects. With zero, the method returns null, not an
		// empty list.
		int counter = response16.getPropertyCount();
			
		if(counter == 1){
			
			listCita = new ArrayList<>();
			
			AgendaAsistencialWS cita = new AgendaAsistencialWS();
			
			// With one result, getResponse gives that single agenda object.
			SoapObject agendaResuts = (SoapObject) envelope.getResponse();
			
			SoapObject consultorio = (SoapObject)agendaResuts.getProperty("consultorio");
					
			SoapObject estadoCita = (SoapObject)agendaResuts.getProperty("estadoCita");
			
			SoapObject idcita =(SoapObject) agendaResuts.getProperty("id");
			
			SoapObject evento = (SoapObject)idcita.getProperty("especialidadProfesional");
			
			SoapObject espePro = (SoapObject)evento.getProperty("id");

			SoapObject espec = (SoapObject)espePro.getProperty("especialidad");
			
			SoapObject pro = (SoapObject)espePro.getProperty("profesional");
			
			// The professional's document type and number sit inside the professional's composite
			// id.
			SoapObject idProf = (SoapObject)pro.getProperty("id");
			
			String fecCita = idcita.getPropertyAsString("fecha");
			
			cita.setModalidad(agendaResuts.getPropertyAsString("indPresencialRemoto"));
			
			// "true" in any letter case gives true. Any other text, "anyType{}" included, gives
			// false.
			cita.setCancelar(Boolean.parseBoolean(agendaResuts.getPropertyAsString("cancelar")));
			
			cita.setRemplazada(Boolean.parseBoolean(agendaResuts.getPropertyAsString("citaReemplazada")));
			
			cita.setEstado(estadoCita.getPropertyAsString("nombre"));
			
			cita.setConsultorio(consultorio.getPropertyAsString("numero"));
			
			cita.setNombreCon(consultorio.getPropertyAsString("nombre"));
			
			cita.setUbicacion(consultorio.getPropertyAsString("ubicacion"));
			
			Date dateDate = format1b.parse(fecCita);
			
			cita.setFecha(format1bb.format(dateDate));
			
			cita.setHora(agendaResuts.getPropertyAsString("formatoHora"));
						
			// The specialty code is kept so the citation can later be cancelled or modified by
			// specialty.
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
			
			// The attention sequence number is optional in the reply, so a missing element becomes
			// null rather than a parse error.
			if(agendaResuts.hasProperty("consecutivoAtencion")){
			
			cita.setConsecutivo(Integer.parseInt(agendaResuts.getPropertyAsString("consecutivoAtencion")));
			
			}else{
			
			 cita.setConsecutivo(null);
			}
			
			 listCita.add(cita);
			
		}else if(counter >= 2 ){
			
			// Each element is one agenda, mapped exactly like the single-result case above.
			Vector<SoapObject> agendaResutsC = (Vector<SoapObject>) envelope.getResponse();
			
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
				
				// As in the single-item branch, a missing sequence number is stored as null.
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
				
		// The date is parsed and formatted again with the same pattern, so "05/4/2023" is sent as
		// "5/04/2023": day without padding, two-digit month. Input that does not match the pattern
		// throws ParseException before any request is made.
		SimpleDateFormat format1b = new SimpleDateFormat("d/MM/yyyy");
			
		Date dateDate = format1b.parse(fecha);
		
		String agendaF = format1b.format(dateDate);
		
		request = new SoapObject(NAMESPACE1, METHOD_NAME);
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("fecha", agendaF);
		request.addProperty("hora", hora);
		// The document argument is sent as the professional identifier.
		request.addProperty("profesional", documento);
			
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
		envelope.setOutputSoapObject(request);
        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
			
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		SoapObject response = (SoapObject) envelope.getResponse();
		
		// With no response the method returns an empty string, not null.
		String profe = "";
		
		if(response != null){
		
		SoapObject ids =(SoapObject) response.getProperty("id");
		
		SoapObject espePro = (SoapObject)ids.getProperty("especialidadProfesional");
		
		SoapObject esppro = (SoapObject)espePro.getProperty("id");

		SoapObject pro = (SoapObject)esppro.getProperty("profesional");
		
		// Each part is trimmed here, unlike in the agenda methods, so padded names from the
		// service do not leave extra spaces.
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
		
		request = new SoapObject(NAMESPACE1, METHOD_NAME); 
		
		//Propiedades que se deben enviar al servicio web
		request.addProperty("hora", hora);
		request.addProperty("fecha", fecha);
		request.addProperty("tipoDoc",  tipoDoc);
		// The service parameter is "profesional" even though the argument holds the professional's
		// document.
		request.addProperty("profesional", documento); 
		request.addProperty("especialidad", codEspec); 
		
		//Creación de objeto de sobre y especificación de versiones de soap
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			
		envelope.setOutputSoapObject(request);
		        
        	HttpTransportSE transporte = new HttpTransportSE(URL1);
			
		transporte.call(NAMESPACE1 + METHOD_NAME , envelope);
		
		//Obtener el resultado de la petición soap
		resultsRequestSOAP = (SoapPrimitive)envelope.getResponse();
		
		// Only a reply of "true", ignoring case, reports the cancellation as done.
		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}
}
