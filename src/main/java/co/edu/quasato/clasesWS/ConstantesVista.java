package co.edu.quasato.clasesWS;

/**
 * Shared constants; fields in an interface are implicitly public static final.
 */
public interface ConstantesVista {
	public int CONEXION_RED=1;
	public int FALLO_WS=2;
	public int FUERA_HORARIO=3;
	public int SOLICITAR_OK=4;
	public int SELECCIONE=-1;
	public int CODIGO_WEB=1;
	public boolean VALIDAR_REQUISITOS= false;

	
	
	/**Numero de criterios principales para salvar en bd promedio de 1 nivel**/
	public int PROMEDIO_PRIMER_NIVEL=0;
	
	/**Numero del criterio para saber si el usuario cursa primer nivel**/
	public int PRIMER_NIVEL=1;
	
	/**variables para saber si el usuario tiene una remision pre aprobada**/
	public int REMISION_APROBADA=2;
	public int REMISION_SOLICITADA=3;
	
	
	
	/**
	 * Mensajes
	 */
	public String MASCULINO="Masculino";
	public String FEMENINO="Femenino";
	public String MAXIMO="Máximo";
	public String MINIMO="Mínimo";
	public String APLICATIVO="MOVILBU-ANDROID";
	public String INSERT="I";
	public String UPDATE="U";
	public String S="S";
	public String N="N";
	public String F="F";
	public String M="M";
	
	public String FUERA_AREA="Fuera de Area Metropolitana";
	public String BUCARAMANGA="Bucaramanga";
	public String GIRON="Giron";
	public String PIEDECUESTA = "Piedecuesta";
	
	
	/**
	 * LOGUEO and the other request codes are separate integers from the MODULO_ and MENU_ values,
	 * even where numbers repeat, such as 100.
	 */
	public int LOGUEO=100;
	public int VALIDAR_SOLICITUD=8;
	public int CANCELAR_GRUPO=15;
	/**
	 * ELIMINAR and CONSULTA_MOTIVOS both hold 14, so a switch on both in one statement would not
	 * compile.
	 */
	public int ELIMINAR=14;
	
	public int CONSULTA_AGENDA=9;
	public int CONSULTA_FECHAS = 6;
	public int CONSULTA_HORAS = 7;
	public int CONSULTA_PROFESIONAL = 5;
	public int CONSULTA_DEPARTAMENTOS=10;
	public int CONSULTA_MUNICIPIOS=11;
	public int CONSULTA_TUTORES=12;
	public int CONSULTA_GRUPOS=13;
	public int CONSULTA_MOTIVOS=14;
	
	public int ROL_BENEFICIARIO = 401;
	public int ROL_TUTOR = 402;
	
	
	public String BTN_CITAS = "CITAS MEDICAS";
	public String BTN_BENEFICIOS = "BENEFICIOS";
	public String BTN_APOYO = "APOYO ACADEMICO";
	public String BTN_COMEDORES= "COMEDORES";
	
	public int MODULO_CITAS=100;
	public int MODULO_BENEFICIOS=200;
	public int MODULO_APOYO=400;
	public int MODULO_COMEDORES=500;
	
	public int MENU_PROGRAMACION=600;
	public int MENU_INSCRIPCION=700;
	public int MENU_EXCUSAS=800;
	public int MENU_REQUISITOS=900;
	
	
	/**
	 * Numeric municipality codes, kept apart from the city name strings below.
	 */
	public int MUNICIPIO_BUCARAMANGA= 789;
	public int MUNICIPIO_FLORIDABLANCA = 810;
	public int MUNICIPIO_PIEDECUESTA = 814;
	public int MUNICIPIO_GIRON = 838;
	
	public String FLORIDABLANCA="FloridaBlanca";
	
	public int VALIDAR_APLICATIVO=200;
	public int VERSION=16;
	
	public String SISTEMA_INFORMACION="BIENESTAR UNIVERSITARIO";
	
	/**Documento del solicitante anonimo (pqrs); lleva detras la cantidad de anonimos ya registrados**/
	public String DOCUMENTO_ANONIMO="ANONIMO";

}
