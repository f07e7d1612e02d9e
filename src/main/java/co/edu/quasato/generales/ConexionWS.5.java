package co.edu.quasato.generales;
import co.edu.quasato.clasesWS.CodigosUbicacionWS;
import co.edu.quasato.clasesWS.DatosIncritoWS;
import co.edu.quasato.clasesWS.GrupoWS;
import co.edu.quasato.clasesWS.HorarioWS;
import co.edu.quasato.clasesWS.MatriculaTutoriaWS;
import co.edu.quasato.clasesWS.TutorWS;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ConexionWS {

	// // // // // // // //
	// Variables globales //
	// // // // // // // //

	private final String	NAMESPACE1						= hexToString(
																"687474703a2f2f6d6f76696c2e7569732e6564752e636f2f"
															);
	private String			URL3							= hexToString(
																"68747470733a2f2f7777772e7569732e6564752e636f2f6d6f76696c2d7765622d736572762d62752f576562536572766963657341706f796f41636164656d69636f"
															);

	// // // // // //
	// Variables SOAP //
	// // // // // //

	private SoapObject		request							= null;
	private SoapSerializationEnvelope	envelope						= null;
	private SoapPrimitive	resultsRequestSOAP				= null;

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

		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "ano", ano );
		request.addProperty( "periodo", periodo );
		request.addProperty( "programa", programa );
		request.addProperty( "codigo", codigo );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		// The SOAP action is the namespace and method name joined with no separator. The namespace
		// text must therefore end where the method name can follow directly.
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		// bodyIn is cast to SoapObject. A SOAP fault returned in the body would make this cast
		// fail.
		SoapObject body = ( SoapObject ) envelope.bodyIn;
		int nProperties = body.getPropertyCount();

		ArrayList<CodigosUbicacionWS> list = null;
		CodigosUbicacionWS codigo1 = null;

		//Si el Webservice devolvio una asignatura
		if( nProperties == 1 ){

			list = new ArrayList<CodigosUbicacionWS>();
			codigo1 = new CodigosUbicacionWS();

			SoapObject detail = ( SoapObject ) envelope.getResponse();

			// parseInt throws NumberFormatException if "codigo" comes back empty or non-numeric,
			// and the whole list is lost.
			codigo1.setCodigo( Integer.parseInt( detail.getPropertyAsString( "codigo" ) ) );
			codigo1.setNombre( detail.getPropertyAsString( "nombre" ) );

			list.add( codigo1 );

			//Si el Webservice devolvio mas de una asignaturas
		}else if( nProperties >= 2 ){

			Vector<SoapObject> vector = ( Vector<SoapObject> ) envelope.getResponse();

			// An empty result serializes as "anyType{}". When it matches, list stays null. A
			// Vector with no elements but a different text gives an empty list instead.
			if( vector != null && ! vector.toString().equals( "anyType{}" ) ){

				list = new ArrayList<CodigosUbicacionWS>();

				SoapObject obj = null;

				for( int n = 0; n < vector.size(); n++ ){
					obj = vector.get( n );
					codigo1 = new CodigosUbicacionWS();

					codigo1.setCodigo( Integer.parseInt( obj.getPropertyAsString( "codigo" ) ) );
					codigo1.setNombre( obj.getPropertyAsString( "nombre" ) );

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
			// The tutor's document number and type are nested under an "id" object, not on the
			// tutor element itself.
			SoapObject cosa = ( SoapObject ) detail.getProperty( "id" );

			tutor.setCorreo( detail.getPropertyAsString( "correo" ) );
			tutor.setNombreCompleto( detail.getPropertyAsString( "nombreCompleto" ) );
			tutor.setPrograma( detail.getPropertyAsString( "nombrePrograma" ) );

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

					// Text fields are trimmed here but not in the single-tutor branch. Values can
					// differ by padding depending on how many tutors came back.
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

		// The Spanish locale only affects the month abbreviation in the displayed day. myFormat
		// uses the default locale, which is harmless for an all-numeric pattern.
		SimpleDateFormat sdf = new SimpleDateFormat( "d/MMM/yyyy", new Locale( "ES" ) );
		SimpleDateFormat myFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );

		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "codAsignatura", codAsignatura );
		request.addProperty( "codPrograma", codPrograma );
		request.addProperty( "ano", ano );
		request.addProperty( "periodo", periodo );
		request.addProperty( "tipoDoc", tipoDoc );
		request.addProperty( "documento", documento );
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
			// tamanio is the last valid property index, hence the minus one and the inclusive loop
			// bound.
			int tamanio = response.getPropertyCount() - 1;
			SoapObject id = ( SoapObject ) response.getProperty( "id" );

			grupo.setCodigoG( Integer.parseInt( id.getPropertyAsString( "codigoGrupo" ) ) );
			// The display name reuses the raw code text, so a code of "3" gives "Grupo 3".
			grupo.setNombre( "Grupo " + id.getPropertyAsString( "codigoGrupo" ) );
			grupo.setCupo( response.getPropertyAsString( "cupo" ) );
			grupo.setCupoOcupado( response.getPropertyAsString( "cupoOcupado" ) );
			// parseBoolean maps a missing or unexpected state text to false.
			grupo.setEstado( Boolean.parseBoolean( response.getPropertyAsString( "estado" ) ) );

			ArrayList<HorarioWS> regulares = new ArrayList<HorarioWS>();
			ArrayList<HorarioWS> adicionales = new ArrayList<HorarioWS>();
			PropertyInfo inf = new PropertyInfo();

			// Schedule entries are read by position. Indexes 0 to 9 are taken to be the group's
			// own fields, and every index from 10 to getPropertyCount()-1 is treated as a nested
			// schedule object. If the service adds or removes a leading field, this loop will cast
			// the wrong property.
			for( int n = 10; n <= tamanio; n++ ){
				SoapObject yu = ( SoapObject ) response.getProperty( n );
				SoapObject cosa = ( SoapObject ) yu.getProperty( "id" );
				SoapObject cosa2 = ( SoapObject ) yu.getProperty( "salon" );

				HorarioWS hora = new HorarioWS();

				hora.setDuracion( formatiarTiempo( yu.getPropertyAsString( "duracion" ) ) );
				hora.setHora( formatiarTiempo( cosa.getPropertyAsString( "horaInicio" ) ) );
				hora.setSalon( cosa2.getPropertyAsString( "descripcion" ) );

				// Only the element name tells the two kinds apart. Entries named "yHorarios" are
				// weekly slots that carry a day indicator. Any other name is treated as an
				// additional session with a dated "fecha" field. A renamed element therefore falls
				// into the additional branch and needs "fecha".
				response.getPropertyInfo( n, inf );

				if( inf.name.equals( "yHorarios" ) ){
					String D = yu.getPropertyAsString( "indicativoDia" );
					hora.setDia( D );

					regulares.add( regulares.size(), hora );

				}else{
					// The "fecha" text must match yyyy-MM-dd'T'HH:mm:ss, or parse throws
					// ParseException out of the method. For example, "2015-03-07T00:00:00" is
					// shown as "7/", a Spanish month abbreviation, and "/2015".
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
					int tamanio = r.getPropertyCount() - 1;

					SoapObject id1 = ( SoapObject ) r.getProperty( "id" );

					grupo.setCodigoG( Integer.parseInt( id1.getPropertyAsString( "codigoGrupo" ) ) );
					grupo.setNombre( "Grupo " + id1.getPropertyAsString( "codigoGrupo" ) );
					grupo.setCupo( r.getPropertyAsString( "cupo" ) );
					grupo.setCupoOcupado( r.getPropertyAsString( "cupoOcupado" ) );
					grupo.setEstado( Boolean.parseBoolean( r.getPropertyAsString( "estado" ) ) );

					ArrayList<HorarioWS> regulares = new ArrayList<HorarioWS>();
					ArrayList<HorarioWS> adicionales = new ArrayList<HorarioWS>();

					// Same positional rule as the single-group branch. Schedule children start at
					// index 10 of each group, and tamanio is the last valid index.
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
		request = new SoapObject( NAMESPACE1, METHOD_NAME );
		DatosIncritoWS datos;
		request.addProperty( "codigo", codigo );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		SoapObject response = ( SoapObject ) envelope.getResponse();

		// A missing or empty ("anyType{}") response yields null rather than a partially filled
		// object.
		if( response != null && ! response.toString().equals( "anyType{}" ) ){

			datos = new DatosIncritoWS();

			datos.setCelular( response.getPropertyAsString( "telefono" ) );
			datos.setCorreo( response.getPropertyAsString( "correoElectronico" ) );
			datos.setDomicilioActual( response.getPropertyAsString( "direccionResidencia" ) );
			datos.setDomicilioNucleoFam( response.getPropertyAsString( "barrioResidencia" ) );
			// parseInt throws if "programaAcademico" is empty, so one bad field aborts the whole
			// read.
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

		// parseBoolean gives true only for "true", ignoring case. Any other text, including an
		// error message, is reported as false. The cast throws if the service answers with a
		// complex object.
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

		// Same rule as actualizarOIngresarEst: only the text "true" counts as a successful
		// enrollment.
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

		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "codPrograma", codPrograma );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		SoapObject response = ( SoapObject ) envelope.getResponse();

		// Returns null, not 0, when the service sends nothing. Callers unboxing the result to int
		// would throw.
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
		request = new SoapObject( NAMESPACE1, METHOD_NAME );

		request.addProperty( "codigo", codigo );
		request.addProperty( "ano", ano );
		request.addProperty( "periodo", periodo );
		request.addProperty( "codPorgrama", codPrograma );
		request.addProperty( "codAsignatura", codAsignatura );

		envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
		envelope.setOutputSoapObject( request );

		HttpTransportSE transport = new HttpTransportSE( URL3 );
		transport.call( NAMESPACE1 + METHOD_NAME, envelope );

		SoapPrimitive response = ( SoapPrimitive ) envelope.getResponse();
		resultsRequestSOAP = response;

		// A null primitive gives null. Any non-numeric text makes parseInt throw
		// NumberFormatException.
		return ( response != null ) ? Integer.parseInt( resultsRequestSOAP.toString() ) : null;

	}

	// Convierte horas decimales ("8.5") al formato "8:30"
	public String formatiarTiempo( String horario ) {
		// The split pattern is an escaped regex, so it cuts at the literal dot. Example: "8.5"
		// gives ["8","5"].
		String[] array = horario.split( "\\." );

		// Only a fraction of exactly "5" maps to half an hour. "8.5" becomes "8:30", while "8" and
		// "8.25" both become "8:00". An empty string gives ":00".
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

		// These formatters are local to the call, so each call gets its own SimpleDateFormat
		// instances.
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
			// The path is enrollment -> id -> grupoTutoria -> id -> tutor -> id. Each cast throws
			// if a level is absent.
			SoapObject id0 = ( SoapObject ) response.getProperty( "id" );

			SoapObject grupoTutoria = ( SoapObject ) id0.getProperty( "grupoTutoria" );
			SoapObject programa = ( SoapObject ) grupoTutoria.getProperty( "programa" );
			SoapObject id1 = ( SoapObject ) grupoTutoria.getProperty( "id" );
			SoapObject tutor1 = ( SoapObject ) id1.getProperty( "tutor" );
			SoapObject idTutor = ( SoapObject ) tutor1.getProperty( "id" );

			matricula.setRetiroLinea( Boolean.parseBoolean( response.getPropertyAsString( "retiroLinea" ) ) );
			matricula.setNombrePrograma( programa.getPropertyAsString( "nombre" ) );
			matricula.setNombreAsignatura( response.getPropertyAsString( "nombreAsignatura" ) );
			matricula.setCodAsignatura( Integer.parseInt( id1.getPropertyAsString( "codigoAsignatura" ) ) );
			// The year is read from the field spelled "anno" in the response, while requests send
			// "ano".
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

			int tamanio = grupoTutoria.getPropertyCount() - 1;

			// The schedules live inside grupoTutoria, not inside the enrollment object. They are
			// read from index 10 up to its last property, as in invocarGrupos.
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

					// Only the email is trimmed here, and only in the multi-enrollment branch.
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

					// Same index-10 rule, applied to each enrollment's nested grupoTutoria.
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

}
