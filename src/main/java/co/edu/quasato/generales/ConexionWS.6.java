package co.edu.quasato.generales;
import co.edu.quasato.clasesWS.BeneficioWS;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.GrupoWS;
import co.edu.quasato.clasesWS.HorarioWS;
import co.edu.quasato.clasesWS.ProgramaAsignaturasWS;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Client for the SOAP service. Every method builds a fresh request and envelope but stores them in
 * shared fields, so one instance should not serve overlapping calls from several threads.
 */
public class ConexionWS {
	/**
	 * Namespace prefix used both for the request element and, joined with the method name, as the
	 * SOAPAction of every call.
	 */
	private final String NAMESPACE1 = hexToString("687474703a2f2f6d6f76696c2e7569732e6564752e636f2f");
	private String URL3 = hexToString("68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f576562536572766963657341706f796f41636164656d69636f");

	/**
	 * Overwritten on every call and read only within that call. It carries no state from one call
	 * to the next.
	 */
	private SoapObject request = null;
	private SoapSerializationEnvelope envelope = null;
	private SoapPrimitive resultsRequestSOAP = null;

	/**
	 * Returns null when the response body has no properties. It also returns null when a
	 * multi-element response is empty ("anyType{}"). Otherwise it returns one entry per element.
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
		// ksoap2 gives a single result element as one SoapObject and two or more as a Vector. The
		// property count of the body picks which cast getResponse() needs.
		int cantidad=((SoapObject) envelope.bodyIn).getPropertyCount();
		if (cantidad==1){
			listaTipoMotivos= new ArrayList<CodigosUbicacionWS>();
			CodigosUbicacionWS infoTipoM= new CodigosUbicacionWS();

			objeto_resultados= (SoapObject) envelope.getResponse();
			// Integer.parseInt throws NumberFormatException if "codigo" is missing or not numeric,
			// and the exception ends the whole call.
			infoTipoM.setCodigo(Integer.parseInt(objeto_resultados.getPropertyAsString("codigo")));
			infoTipoM.setNombre(objeto_resultados.getPropertyAsString("nombre"));
			listaTipoMotivos.add(infoTipoM);
		}else if (cantidad>=2){
			Vector<?>listaDatos = (Vector<?>) envelope.getResponse();

			// An empty complex result serializes as "anyType{}". Comparing the string catches it,
			// so the caller gets null instead of an empty list.
			if(listaDatos!=null && !listaDatos.toString().equals("anyType{}")){
				listaTipoMotivos= new ArrayList<CodigosUbicacionWS>();
				for (Object obj : listaDatos){

					// Every element is assumed to be a SoapObject. Any other element type throws
					// ClassCastException.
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
	 * Same single-or-list handling as invocarTiposMotivo. Here the numeric code sits inside a
	 * nested "id" object, while name and description sit on the outer element.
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
			// The cast fails, or the next line throws, if "id" is absent or not a complex object.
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
	 * Returns true only when the service answers with a text that Boolean.parseBoolean reads as
	 * true, ignoring case. Any other answer counts as false.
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

		// A null or non-primitive response throws here instead of returning false.
		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

		return Boolean.parseBoolean(resultsRequestSOAP.toString());
	}

	/**
	 * Returns null for an empty response, or a list of benefits keyed by "idBeneficio". The
	 * single-element and list cases read the same fields.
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
	 * notaMin is sent as text, not as a number. The grade of each subject goes into the
	 * description field as the service's string, not as a parsed number.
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

			// The subject code and name sit two levels down: element, then
			// gnrNotaPeriodoEstudianteId, then gnrAsignatura. The grade sits on the outer element.
			SoapObject objeto_resultados1 = (SoapObject) objeto_resultados.getProperty("gnrNotaPeriodoEstudianteId");
			SoapObject objeto_resultados2 = (SoapObject) objeto_resultados1.getProperty("gnrAsignatura");					
			infoAsig.setCodigo(Integer.parseInt(objeto_resultados2.getPropertyAsString("codigoAsignatura")));					
			infoAsig.setNombre(objeto_resultados2.getPropertyAsString("nombre"));					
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
	 * Expects one complex object, not a list. Returns null when the response is null or
	 * "anyType{}".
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
		// A primitive response here throws ClassCastException rather than returning null.
		SoapObject objeto_resultados= (SoapObject) envelope.getResponse();
		if(objeto_resultados!=null && !objeto_resultados.toString().equals("anyType{}"))
		{
			grupoEquivAsig=new CodigosUbicacionWS();
			grupoEquivAsig.setCodigo(Integer.parseInt(objeto_resultados.getPropertyAsString("codigo")));
			// The name is trimmed because it may carry padding. The code is parsed as it arrives.
			grupoEquivAsig.setNombre(objeto_resultados.getPropertyAsString("nombre").trim());
		}
		return grupoEquivAsig;
	} 

	/**
	 * The room number comes from "salon" inside the nested "id" object and must be numeric. The
	 * description is the displayed name.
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
	 * Returns null only when the service sends no primitive. A non-numeric answer throws
	 * NumberFormatException.
	 */
	public Integer invocarCantAsigGrupTutor(Integer codigo, Integer ano, Integer periodo, Integer codPrograma, Integer codAsignatura, String nameMetWS) throws Exception {
		Integer cantAsigGTutor = null;

		request = new SoapObject(NAMESPACE1, nameMetWS);
		request.addProperty("codigo",codigo);
		request.addProperty("ano",ano);
		request.addProperty("periodo",periodo);
		// This property name must match what the service expects. It is not the same spelling as
		// the parameter.
		request.addProperty("codPorgrama",codPrograma);
		request.addProperty("codAsignatura",codAsignatura);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(request);
		//cliente
		HttpTransportSE transporte = new HttpTransportSE(URL3);
		//método
		transporte.call(NAMESPACE1+nameMetWS, envelope);
		// Casting to SoapPrimitive assumes a scalar answer. A complex answer throws before the
		// null check below.
		resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
		if (resultsRequestSOAP!=null){
			cantAsigGTutor=Integer.parseInt(resultsRequestSOAP.toString());
		}

		return cantAsigGTutor;
	}    

	/**
	 * isTutor is sent as a boolean property. The other values go through as given, and null
	 * Integer or String values are still added as properties.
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
	 * Each group element holds fixed fields at indexes 0 to 8, followed by any number of schedule
	 * entries. Only the schedules are read into GrupoWS.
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
		// Output format for dated extra sessions: day, Spanish month abbreviation, four-digit
		// year. For example, the service value "2015-03-04T10:00:00" prints as 04, the Spanish
		// abbreviation for March, then 2015.
		SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MMM/yyyy",new Locale("ES"));
		// Parses the service's ISO-like timestamp. The time part must be present, or parse throws
		// ParseException and aborts the whole call.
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
			int cantPropiedades= objeto_resultados.getPropertyCount();			
			// With fewer than 10 properties the loop below does not run, and the group keeps empty
			// schedule lists.
			int finIterador=cantPropiedades-1;

			// One PropertyInfo is reused for every index. getPropertyInfo overwrites its name on
			// each call before the name is read.
			PropertyInfo myPropertyInfo = new PropertyInfo();
			arrhorario = new ArrayList<HorarioWS>();
			adicionales = new ArrayList<HorarioWS>();

			// Los horarios empiezan en la propiedad 9
			for(int i=9;i<=finIterador;i++){

				schedule=(SoapObject)objeto_resultados.getProperty(i);
				objeto_resultados1=(SoapObject)schedule.getProperty("id");

				horarioGnrEvnt= new HorarioWS();
				horarioGnrEvnt.setDuracion(schedule.getPropertyAsString("duracion"));	
				horarioGnrEvnt.setHora((objeto_resultados1.getPropertyAsString("horaInicio")));					

				// The property name tells the entry kind. "yHorarios" entries are weekly slots
				// keyed by day. Any other name is treated as a dated extra session with a "fecha".
				objeto_resultados.getPropertyInfo(i, myPropertyInfo);
				if (myPropertyInfo.name.equals("yHorarios")){
					horarioGnrEvnt.setDia((objeto_resultados1.getPropertyAsString("dia")));
					arrhorario.add(horarioGnrEvnt);	
				}
				else
				{
					// The duration and start hour were already set above. Only the day differs: a
					// formatted date instead of a weekday.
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

					// Reuses the outer variables, so every iteration must reset arrhorario and
					// adicionales. Otherwise groups would share schedule lists.
					objeto_resultados = (SoapObject)obj;
					GrupoWS infogrupo= new GrupoWS();

					int cantPropiedades= objeto_resultados.getPropertyCount();

					int finIterador=cantPropiedades-1;
					PropertyInfo myPropertyInfo = new PropertyInfo();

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
	 * Each program element carries its scalar fields first. Subject entries start at property
	 * index 9, and every property from there on must be a SoapObject with a numeric "codigo".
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
			// Any concurrency value other than "true" (ignoring case), including a missing one,
			// becomes false.
			pasig.setConcurrencia(Boolean.parseBoolean(objeto_resultados.getPropertyAsString("concurrencia")));

			int cantPropiedades= objeto_resultados.getPropertyCount();
			int finIterador=cantPropiedades-1;

			// Las asignaturas empiezan en la propiedad 9
			for(int i=9;i<=finIterador;i++){
				objeto_resultados1= (SoapObject)objeto_resultados.getProperty(i);

				CodigosUbicacionWS asig= new CodigosUbicacionWS();

				asig.setCodigo(Integer.parseInt(objeto_resultados1.getPropertyAsString("codigo")));
				asig.setNombre(objeto_resultados1.getPropertyAsString("nombre")); 

				// Adds to the list that ProgramaAsignaturasWS returns. This assumes
				// getAsignaturas() is never null for a new instance.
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
	 * horarios is sent as one string. Its format is whatever the service parses, and it is not
	 * checked here.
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
	 * horarioA and horarioN are both sent so the service can tell which schedule to replace and
	 * with what. Both are passed through unchanged.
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
	 * Like guardarHorario but without a "codigo" property, so no tutor code goes to the service.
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

}
