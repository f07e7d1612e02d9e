/*
 * Stands in for the university's web services, for this project's tests and start (no such
 * server can be had here). A SOAP 1.1 server on 127.0.0.1 (com.sun.net.httpserver) answers each
 * operation with SQL over an in-memory H2 database made from /datos.sql; the operations are read
 * from /operaciones/<modulo>.sql (format and SOAP shapes: README.md).
 * GreenMail is the SMTP server on loopback; mail that arrives is printed after each request.
 */
package servidor;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import org.h2.tools.RunScript;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Servidor {

	/** Modulos cuyos archivos de operaciones se cargan, en este orden (falta uno: se salta) */
	private static final String[] MODULOS = {"generales", "pqrs", "citas", "beneficios", "comedores", "apoyo", "tutor"};
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private static final Pattern CABECERA = Pattern.compile("^--\\s*@(\\S+)(.*)$");
	private static final AtomicInteger BASES = new AtomicInteger();

	/** Una operacion del archivo: nombre, parametros de la cabecera y sentencias SQL */
	private static class Operacion {
		String nombre;
		List<String> parametros;
		List<String> sentencias = new ArrayList<>();
	}

	private final GreenMail correo;
	private final Connection conexion;
	private final HttpServer http;
	private final Map<String, List<Operacion>> operaciones = new HashMap<>();
	private int correosVistos = 0;
	/** Message-ID ya escritos (GreenMail guarda una copia por destinatario) */
	private final Set<String> correosImpresos = new HashSet<>();

	public static Servidor iniciar() throws Exception {
		return iniciar(0);
	}

	public static Servidor iniciar(int puerto) throws Exception {
		return new Servidor(puerto);
	}

	private Servidor(int puerto) throws Exception {
		correo = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort());
		correo.start();
		// Driver directo (no DriverManager): H2 y esta clase vienen del mismo cargador, tambien bajo Robolectric
		conexion = org.h2.Driver.load().connect("jdbc:h2:mem:servidor" + BASES.incrementAndGet() + ";DATABASE_TO_UPPER=FALSE", new Properties());
		try (Statement st = conexion.createStatement()) {
			st.execute("CREATE ALIAS AHORA FOR 'servidor.Servidor.ahora'");
			st.execute("CREATE ALIAS ENVIAR_CORREO FOR 'servidor.Servidor.enviarCorreo'");
			st.execute("CREATE ALIAS CONSULTA_GENERICA FOR 'servidor.Servidor.consultaGenerica'");
			// Las funciones leen el puerto SMTP y el reloj de variables de la sesion
			st.execute("SET @smtp = " + correo.getSmtp().getPort());
		}
		try (Reader datos = recurso("/datos.sql")) {
			RunScript.execute(conexion, datos);
		}
		for (String modulo : MODULOS) {
			try (Reader r = recurso("/operaciones/" + modulo + ".sql")) {
				if (r != null)
					leerOperaciones(r);
			}
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), puerto), 0);
		http.createContext("/", this::atender);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Apunta la app (ConexionWS y clasesWS.Mail) a este servidor */
	public void apuntar() {
		System.setProperty("quasato.ws", url());
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(correo.getSmtp().getPort()));
	}

	public Connection conexion() {
		return conexion;
	}

	public MimeMessage[] correos() {
		return correo.getReceivedMessages();
	}

	/** Fija la hora que da AHORA(); null vuelve a la hora real */
	public synchronized void fijarReloj(LocalDateTime t) {
		try (PreparedStatement ps = conexion.prepareStatement("SET @reloj = CAST(? AS TIMESTAMP)")) {
			ps.setTimestamp(1, t == null ? null : Timestamp.valueOf(t));
			ps.execute();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public void detener() {
		http.stop(0);
		imprimirCorreos();
		correo.stop();
		try {
			conexion.close();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Puerto en a[0] o libre; sigue hasta que lo maten (el hilo del servidor HTTP no es demonio) */
	public static void main(String[] a) throws Exception {
		Servidor s = iniciar(a.length > 0 ? Integer.parseInt(a[0]) : 0);
		System.out.println("Servidor en " + s.url() + ", SMTP en 127.0.0.1:" + s.correo.getSmtp().getPort());
	}

	// ----- Funciones SQL (CREATE ALIAS); H2 pasa la conexion de la sesion -----

	public static Timestamp ahora(Connection c) throws SQLException {
		try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT @reloj")) {
			rs.next();
			Timestamp t = rs.getTimestamp(1);
			return t != null ? t : Timestamp.valueOf(LocalDateTime.now().withNano(0));
		}
	}

	public static boolean enviarCorreo(Connection c, String para, String asunto, String cuerpo) throws Exception {
		String puerto;
		try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("SELECT @smtp")) {
			rs.next();
			puerto = rs.getString(1);
		}
		Properties p = new Properties();
		p.put("mail.smtp.host", "127.0.0.1");
		p.put("mail.smtp.port", puerto);
		MimeMessage m = new MimeMessage(Session.getInstance(p));
		m.setFrom(new InternetAddress("servidor@localhost"));
		m.setRecipients(Message.RecipientType.TO, InternetAddress.parse(para));
		m.setSubject(asunto, "UTF-8");
		m.setText(cuerpo == null ? "" : cuerpo, "UTF-8");
		Transport.send(m);
		return true;
	}

	/** Corre una consulta guardada en los datos: sus :nombre toman los valores enviados ("a-b-" y "1-2-"); da la primera columna */
	public static String consultaGenerica(Connection c, String consulta, String parametros, String valores) throws SQLException {
		Map<String, String> valor = new HashMap<>();
		String[] n = parametros == null ? new String[0] : parametros.split("-");
		String[] v = valores == null ? new String[0] : valores.split("-");
		for (int i = 0; i < n.length && i < v.length; i++)
			valor.put(n[i], v[i]);
		List<String> nombres = new ArrayList<>();
		try (PreparedStatement ps = c.prepareStatement(marcar(consulta, nombres))) {
			for (int i = 0; i < nombres.size(); i++)
				ps.setString(i + 1, valor.get(nombres.get(i)));
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	// ----- Archivos -----

	private static Reader recurso(String nombre) {
		InputStream in = Servidor.class.getResourceAsStream(nombre);
		return in == null ? null : new InputStreamReader(in, StandardCharsets.UTF_8);
	}

	/** Cabecera "-- @operacion p1 p2 ..." y luego sentencias que acaban en ';' al final de linea */
	private void leerOperaciones(Reader r) {
		Operacion actual = null;
		StringBuilder sentencia = new StringBuilder();
		for (String linea : new BufferedReader(r).lines().toList()) {
			String t = linea.trim();
			Matcher cab = CABECERA.matcher(t);
			if (cab.matches()) {
				actual = new Operacion();
				actual.nombre = cab.group(1);
				actual.parametros = cab.group(2).isBlank() ? List.of() : Arrays.asList(cab.group(2).trim().split("\\s+"));
				operaciones.computeIfAbsent(actual.nombre, k -> new ArrayList<>()).add(actual);
				sentencia.setLength(0);
			} else if (actual != null && !t.isEmpty() && !t.startsWith("--")) {
				sentencia.append(linea).append('\n');
				if (t.endsWith(";")) {
					actual.sentencias.add(sentencia.substring(0, sentencia.lastIndexOf(";")));
					sentencia.setLength(0);
				}
			}
		}
	}

	// ----- SOAP -----

	private void atender(HttpExchange ex) throws IOException {
		String operacion = "?";
		String respuesta;
		int estado = 200;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
			Element op = hijos((Element) doc.getElementsByTagNameNS("*", "Body").item(0)).get(0);
			operacion = op.getLocalName();
			Map<String, String> parametros = new LinkedHashMap<>();
			aplanar(op, "", parametros);
			String ns = op.getNamespaceURI() == null ? "" : op.getNamespaceURI();
			respuesta = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
					+ "<ns2:" + operacion + "Response xmlns:ns2=\"" + escapar(ns) + "\">"
					+ responder(operacion, parametros)
					+ "</ns2:" + operacion + "Response></S:Body></S:Envelope>";
		} catch (Exception e) {
			estado = 500;
			String msg = e.getMessage() != null ? e.getMessage() : e.toString();
			System.out.println("Servidor: fallo en " + operacion + ": " + msg);
			respuesta = "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><S:Fault>"
					+ "<faultcode>S:Server</faultcode><faultstring>" + escapar(msg) + "</faultstring>"
					+ "</S:Fault></S:Body></S:Envelope>";
		}
		byte[] b = respuesta.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(estado, b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
		imprimirCorreos();
	}

	private static List<Element> hijos(Element e) {
		List<Element> l = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				l.add((Element) n);
		return l;
	}

	/** Parametros por nombre local; un objeto anidado da padre.hijo; un nombre repetido: vale el primero */
	private static void aplanar(Element e, String prefijo, Map<String, String> p) {
		for (Element h : hijos(e)) {
			String nombre = prefijo + h.getLocalName();
			if (!hijos(h).isEmpty())
				aplanar(h, nombre + ".", p);
			else if (!p.containsKey(nombre))
				p.put(nombre, "true".equals(h.getAttributeNS(XSI, "nil")) ? null : h.getTextContent());
		}
	}

	/** Corre las sentencias de la operacion en una transaccion; responde con las filas de la ultima consulta */
	private synchronized String responder(String nombre, Map<String, String> p) throws SQLException {
		List<Operacion> candidatas = operaciones.get(nombre);
		if (candidatas == null)
			throw new SQLException("Operacion desconocida: " + nombre);
		Operacion op = candidatas.stream().filter(o -> new HashSet<>(o.parametros).equals(p.keySet()))
				.findFirst().orElse(candidatas.get(0));
		String resultado = "";
		conexion.setAutoCommit(false);
		try {
			for (String sql : op.sentencias) {
				List<String> nombres = new ArrayList<>();
				try (PreparedStatement ps = conexion.prepareStatement(marcar(sql, nombres))) {
					for (int i = 0; i < nombres.size(); i++)
						ps.setString(i + 1, p.get(nombres.get(i)));
					if (ps.execute())
						resultado = filas(ps.getResultSet());
				}
			}
			conexion.commit();
			return resultado;
		} catch (SQLException e) {
			conexion.rollback();
			throw e;
		} finally {
			conexion.setAutoCommit(true);
		}
	}

	/** Cambia cada :nombre (fuera de comillas) por ? y anota el nombre */
	private static String marcar(String sql, List<String> nombres) {
		StringBuilder sb = new StringBuilder();
		char comilla = 0;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (comilla != 0) {
				if (c == comilla)
					comilla = 0;
			} else if (c == '\'' || c == '"') {
				comilla = c;
			} else if (c == ':' && i + 1 < sql.length() && Character.isLetter(sql.charAt(i + 1))
					&& (i == 0 || sql.charAt(i - 1) != ':')) {
				int j = i + 1;
				while (j < sql.length() && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_'
						|| (sql.charAt(j) == '.' && j + 1 < sql.length() && Character.isLetter(sql.charAt(j + 1)))))
					j++;
				nombres.add(sql.substring(i + 1, j));
				sb.append('?');
				i = j - 1;
				continue;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/** Un elemento del resultado: hijos en orden, cada uno {nombre, texto o Elemento}; nombre null = XML crudo */
	private static class Elemento {
		List<Object[]> hijos = new ArrayList<>();

		Elemento hijo(String nombre) {
			for (Object[] h : hijos)
				if (nombre.equals(h[0]) && h[1] instanceof Elemento)
					return (Elemento) h[1];
			Elemento e = new Elemento();
			hijos.add(new Object[]{nombre, e});
			return e;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			for (Object[] h : hijos)
				sb.append(h[0] == null ? h[1] : "<" + h[0] + ">" + h[1] + "</" + h[0] + ">");
			return sb.toString();
		}
	}

	/** Cada fila da un <return>: columna unica "return" = primitivo; si no, un hijo por columna */
	private static String filas(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		StringBuilder sb = new StringBuilder();
		boolean primitivo = md.getColumnCount() == 1 && md.getColumnLabel(1).equals("return");
		while (rs.next()) {
			if (primitivo) {
				String v = texto(rs, 1);
				if (v != null)
					sb.append("<return>").append(escapar(v)).append("</return>");
				continue;
			}
			Elemento fila = new Elemento();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String v = texto(rs, i);
				if (v == null)
					continue;
				String etiqueta = md.getColumnLabel(i);
				boolean xml = etiqueta.endsWith(":xml");
				String[] partes = (xml ? etiqueta.substring(0, etiqueta.length() - 4) : etiqueta).split("\\.");
				Elemento padre = fila;
				for (int k = 0; k < partes.length - 1; k++)
					padre = padre.hijo(partes[k]);
				padre.hijos.add(new Object[]{xml ? null : partes[partes.length - 1], xml ? v : escapar(v)});
			}
			sb.append("<return>").append(fila).append("</return>");
		}
		return sb.toString();
	}

	private static String texto(ResultSet rs, int i) throws SQLException {
		Object o = rs.getObject(i);
		if (o == null)
			return null;
		if (o instanceof Boolean)
			return o.toString();
		if (o instanceof byte[])
			return Base64.getEncoder().encodeToString((byte[]) o);
		return rs.getString(i);
	}

	private static String escapar(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Escribe en stdout el correo llegado que aun no se escribio: para y asunto */
	private synchronized void imprimirCorreos() {
		MimeMessage[] recibidos = correo.getReceivedMessages();
		for (; correosVistos < recibidos.length; correosVistos++) {
			MimeMessage m = recibidos[correosVistos];
			try {
				if (m.getMessageID() == null || correosImpresos.add(m.getMessageID()))
					System.out.println("Correo para " + m.getHeader("To", ", ") + ": " + m.getSubject());
			} catch (MessagingException e) {
				System.out.println("Correo ilegible: " + e.getMessage());
			}
		}
	}
}
