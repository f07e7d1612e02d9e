package co.edu.quasato.clasesWS;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Correo HTML por SMTP (JavaMail) al servidor de las propiedades del sistema mail.smtp.host y
 * mail.smtp.port; usuario y clave solo se usan si mail.smtp.auth es "true".
 */
public class Mail {

	private String user;
	private String password;
	private String[] to;
	private String from;
	private String subject;
	private String body;

	public Mail(String user, String password) {
		super();
		this.user = user;
		this.password = password;
	}

	public void set_to(String[] to) {
		this.to = to;
	}

	public void set_from(String from) {
		this.from = from;
	}

	public void set_subject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Envia el mensaje; un fallo del servidor o una direccion invalida sale como excepcion.
	 */
	public boolean send() throws Exception {
		Session session = Session.getInstance(System.getProperties(), new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(user, password);
			}
		});
		MimeMessage mensaje = new MimeMessage(session);
		mensaje.setFrom(new InternetAddress(from));
		InternetAddress[] destinos = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++)
			destinos[i] = new InternetAddress(to[i]);
		mensaje.setRecipients(Message.RecipientType.TO, destinos);
		mensaje.setSubject(subject, "UTF-8");
		mensaje.setContent(body, "text/html; charset=UTF-8");
		Transport.send(mensaje);
		return true;
	}
}
