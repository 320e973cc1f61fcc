/*
 * Builds one MIME message and sends it over SMTP. The constructor writes the SMTP settings into
 * the system properties and opens a JavaMail session, with an authenticator when the settings ask
 * for one. The setters fill in the sender, subject and recipients, while setBody and addAttr
 * append parts to one multipart in the order they are called. send attaches that multipart,
 * connects, sends to all recipients and closes the connection. setType affects only the setBody
 * calls that come after it.
 */
package com.dorbedor.mail;

import com.dorbedor.util.ObjectUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * <pre>
 * main.note
 * 이메일 전송 클래스
 * </pre>
 */
public class SendMail {
	private Properties properties = null;
	private Session session = null;
	private SMTP smtpConfig = null;
	private MimeMessage message = null;
	private Multipart multipart = null;
	/**
	 * Decides how setBody builds its part; text unless setType changes it.
	 */
	private ContentType type = ContentType.text;

	public SendMail(SMTP smtp) {
		this.smtpConfig = smtp;
		// The settings below go into the JVM's system properties object itself, so they remain
		// visible to anything that reads system properties later. A setting this SMTP leaves
		// unset is removed, so an earlier instance's value does not carry over.
		this.properties = System.getProperties();

		this.properties.put("mail.smtp.host", smtp.getHost());
		// Port and timeouts are stored as Integer objects rather than strings.
		this.properties.put("mail.smtp.port", smtp.getPort());
		if(smtp.getUsername() != null)
			this.properties.put("mail.smtp.user", smtp.getUsername());
		else
			this.properties.remove("mail.smtp.user");

		// Zero means unset, so the key is removed and JavaMail falls back to its own default.
		if(smtp.getConnectionTimeout() != 0)
			this.properties.put("mail.smtp.connectiontimeout", smtp.getConnectionTimeout());
		else
			this.properties.remove("mail.smtp.connectiontimeout");
		if(smtp.getTimeout() != 0)
			this.properties.put("mail.smtp.timeout", smtp.getTimeout());
		else
			this.properties.remove("mail.smtp.timeout");

		// Removed first so that an auth setting from an earlier instance does not remain when this
		// one disables it.
		this.properties.remove("mail.smtp.auth");
		if(smtp.isAuth()) {
			this.properties.put("mail.smtp.auth", "true");

			PasswordAuthenticator auth = 
					new PasswordAuthenticator(smtp.getAuthUsername(), smtp.getAuthPasswd());
			// Session.getInstance creates a new session on each call, carrying this authenticator.
			this.session = Session.getInstance(properties, auth);
		} else {
			session = Session.getInstance(properties, null);
		}

		this.message = new MimeMessage(session);

		// Body and attachment parts collect here, and nothing reaches the message until send.
		this.multipart = new MimeMultipart();
	}

	public void setType(ContentType ctype) { type = ctype; } 

	public void setFrom(String from, String header) throws AddressException, MessagingException, UnsupportedEncodingException {
		message.setFrom(new InternetAddress(from, header));
	}

	public void setSubject(String subject) throws MessagingException {
		message.setSubject(subject);
	}

	public void setBody(String body) throws MessagingException, UnsupportedEncodingException {
		MimeBodyPart mbp = new MimeBodyPart();
		switch (type) {
		case html:
			// The HTML part declares the default Java charset, by its MIME name.
			StringDataSource sds = new StringDataSource(body, "text/html; charset=" + MimeUtility.mimeCharset(MimeUtility.getDefaultJavaCharset()));
			mbp.setDataHandler(new DataHandler(sds));

			break;
		case text:
			// setText makes a text/plain part.
			mbp.setText(body);
			break;
		default:
			break;
		}

		// Appended after the parts already added, so a second setBody call adds a second body
		// part.
		multipart.addBodyPart(mbp);
	}

	public SendMail addTo(Map<String, String> receivers) throws AddressException, UnsupportedEncodingException, MessagingException {
		// Keys are addresses and values are display names; each pair goes through addTo, so a
		// failure stops the loop with the earlier recipients already added.
		for(String to : receivers.keySet())
			addTo(to, receivers.get(to));

		return this;
	}
	
	public SendMail addTo(String to, String name) throws UnsupportedEncodingException, MessagingException {
		message.addRecipient(Message.RecipientType.TO, new InternetAddress(to, name));
		return this;
	}
	
	public SendMail addCc(String to, String name) throws UnsupportedEncodingException, MessagingException {
		message.addRecipient(Message.RecipientType.CC, new InternetAddress(to, name));
		return this;
	}
	
	public SendMail addBcc(String to, String name) throws UnsupportedEncodingException, MessagingException {
		message.addRecipient(Message.RecipientType.BCC, new InternetAddress(to, name));
		return this;
	}

	public SendMail addAttr(String name, String addr) throws MessagingException, UnsupportedEncodingException {
		MimeBodyPart mbp = new MimeBodyPart();

		// The file is not opened here; its contents are read later, when the message is sent.
		FileDataSource fds = new FileDataSource(addr);
		mbp.setDataHandler(new DataHandler(fds));
		// encodeText turns non-ASCII file names into MIME encoded words and leaves plain ASCII
		// names as they are.
		mbp.setFileName(MimeUtility.encodeText(name));

		multipart.addBodyPart(mbp);
		return this;
	}

	public SendMail addAttr(String name, File file) throws MessagingException, UnsupportedEncodingException {
		MimeBodyPart mbp = new MimeBodyPart();

		FileDataSource fds = new FileDataSource(file);
		mbp.setDataHandler(new DataHandler(fds));
		mbp.setFileName(MimeUtility.encodeText(name));

		multipart.addBodyPart(mbp);
		return this;
	}

	public SendMail addAttr(File file) throws MessagingException, UnsupportedEncodingException {
		// The display name is the file's last path component, so /tmp/a.pdf becomes a.pdf.
		addAttr(file.getName(), file);
		return this;
	}

	public SendMail addAttr(String addr) throws MessagingException, UnsupportedEncodingException {
		addAttr(new File(addr));
		return this;
	}

	public void send() throws MessagingException {
		// Set again on each send, so the message carries every part added up to that point.
		message.setContent(multipart);
		message.setHeader("X-Mailer", "smtpsend");
		message.setSentDate(new Date());

		Transport transport = session.getTransport("smtp");

		// With neither username nor password set, connect() takes its host, port and user from the
		// session properties. Otherwise host, username and password are passed explicitly, and the
		// port still comes from mail.smtp.port.
		if(ObjectUtil.emptyAll(smtpConfig.getUsername(), smtpConfig.getPasswd())) {
			transport.connect();
		} else {
			transport.connect(smtpConfig.getHost(), smtpConfig.getUsername(), smtpConfig.getPasswd());
		}

		// saveChanges updates headers such as Message-ID and Content-Type before transmission. The
		// connection is closed whether or not sending succeeds.
		try {
			message.saveChanges();
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			transport.close();
		}
	}
}
