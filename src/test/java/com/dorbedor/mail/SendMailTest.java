/*
 * Sends real messages through SendMail and SendMailFromFile to an in-process GreenMail SMTP server
 * and inspects what the server received. Settings supplies the connection values and either login
 * path, and each test gets a fresh server with one registered user. The tests cover an HTML mail
 * with To, Cc, Bcc and attachments, both login paths and a refused login, charset-aware text
 * encoding, and template placeholders filled from values.
 */
package com.dorbedor.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SendMailTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GreenMail server;

	/** The caller's SMTP settings; login by the session's authenticator or by user name and password. */
	static class Settings implements SMTP {
		/**
		 * Left null or false unless a test sets them, which is the case of sending without login.
		 */
		boolean auth;
		String authUsername, authPasswd, username, passwd;

		/**
		 * Host and port must match the GreenMail setup in start; the 5000 ms timeouts bound how
		 * long a send may wait.
		 */
		public String getHost() { return "127.0.0.1"; }
		public int getPort() { return 3025; }
		public int getConnectionTimeout() { return 5000; }
		public int getTimeout() { return 5000; }
		public String getUsername() { return username; }
		public String getPasswd() { return passwd; }
		public boolean isAuth() { return auth; }
		public String getAuthUsername() { return authUsername; }
		public String getAuthPasswd() { return authPasswd; }
	}

	@Before
	public void start() {
		// SendMail keeps its settings in the system properties, so an earlier login setting stays.
		System.getProperties().remove("mail.smtp.auth");
		System.getProperties().remove("mail.smtp.user");
		// A new server per test on port 3025, matching Settings.
		server = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		server.start();
		// Registers the address together with the user name and password the login tests use.
		server.setUser("sender@example.org", "sender", "secret");
	}

	@After
	public void stop() {
		// Stopping frees the port for the next test's server.
		server.stop();
	}

	@Test
	public void htmlMailWithRecipientsAndAttachments() throws Exception {
		File report = folder.newFile("report.txt");
		Files.write(report.toPath(), "report body".getBytes("UTF-8"));
		File notes = folder.newFile("notes.txt");
		Files.write(notes.toPath(), "notes body".getBytes("UTF-8"));
		SendMail mail = new SendMail(new Settings());
		mail.setFrom("sender@example.org", "Sender Name");
		mail.setSubject("Monthly report");
		mail.setType(ContentType.html);
		mail.setBody("<b>Hello</b>");
		// The add methods return the mail, so recipients chain.
		mail.addTo("to@example.org", "To Name").addCc("cc@example.org", "Cc Name").addBcc("bcc@example.org", "Bcc Name");
		mail.addAttr(report);
		// The two-argument form gives the attachment a name separate from the file's own.
		mail.addAttr("renamed.txt", notes.getPath());
		mail.send();

		MimeMessage[] received = server.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so To, Cc and Bcc make 3 messages.
		assertEquals(3, received.length);
		MimeMessage message = received[0];
		assertEquals("Monthly report", message.getSubject());
		assertEquals(new InternetAddress("sender@example.org", "Sender Name"), message.getFrom()[0]);
		assertEquals(new InternetAddress("to@example.org", "To Name"), message.getRecipients(Message.RecipientType.TO)[0]);
		assertEquals(new InternetAddress("cc@example.org", "Cc Name"), message.getRecipients(Message.RecipientType.CC)[0]);
		// The Bcc address is delivered to but not written into the headers.
		assertEquals(null, message.getRecipients(Message.RecipientType.BCC));
		Multipart parts = (Multipart) message.getContent();
		// The body is part 0, followed by the two attachments in the order they were added.
		assertEquals(3, parts.getCount());
		assertTrue(parts.getBodyPart(0).getContentType().startsWith("text/html"));
		assertEquals("<b>Hello</b>", parts.getBodyPart(0).getContent());
		assertEquals("report.txt", parts.getBodyPart(1).getFileName());
		assertEquals("report body", GreenMailUtil.getBody(parts.getBodyPart(1)));
		assertEquals("renamed.txt", parts.getBodyPart(2).getFileName());
	}

	/**
	 * Sends a one-recipient plain text message; failures such as a refused login propagate to the
	 * caller.
	 */
	private static void sendText(Settings settings) throws Exception {
		SendMail mail = new SendMail(settings);
		mail.setFrom("sender@example.org", "Sender");
		mail.setSubject("plain");
		mail.setBody("text body");
		mail.addTo("to@example.org", "To");
		mail.send();
	}

	@Test
	public void bothLoginPathsAuthenticate() throws Exception {
		Settings byAuthenticator = new Settings();
		byAuthenticator.auth = true;
		byAuthenticator.authUsername = "sender";
		byAuthenticator.authPasswd = "secret";
		// The first send logs in through the authenticator fields, the second through the plain
		// user name and password.
		sendText(byAuthenticator);
		Settings byName = new Settings();
		byName.auth = true;
		byName.username = "sender";
		byName.passwd = "secret";
		sendText(byName);
		assertEquals(2, server.getReceivedMessages().length);
		assertEquals("text body", GreenMailUtil.getBody(((Multipart) server.getReceivedMessages()[1].getContent()).getBodyPart(0)));
		// Building a SendMail without login must clear mail.smtp.auth from the system properties.
		new SendMail(new Settings());
		assertEquals(null, System.getProperty("mail.smtp.auth"));
		// A wrong password must make send throw AuthenticationFailedException.
		byName.passwd = "wrong";
		try {
			sendText(byName);
			fail();
		} catch (AuthenticationFailedException expected) {
		}
	}

	@Test
	public void textIsEncodedInTheCharsetItsTypeNames() throws Exception {
		byte[] bytes = new byte[4];
		// Each of the two characters takes 2 bytes in EUC-KR, so the stream yields 4 bytes, which
		// decode back with the same charset.
		assertEquals(4, new StringDataSource("값값", "text/html; charset=EUC-KR").getInputStream().read(bytes));
		assertEquals("값값", new String(bytes, "EUC-KR"));
	}

	@Test
	public void templateFileFillsTheBody() throws Exception {
		File template = folder.newFile("template.txt");
		Files.write(template.toPath(), "Dear {name},\nyour total is {total} ($).".getBytes("UTF-8"));
		SendMailFromFile mail = new SendMailFromFile(new Settings(), template.getPath());
		mail.setFrom("sender@example.org", "Sender");
		mail.setSubject("bill");
		mail.addTo("to@example.org", "To");
		// add takes either one name and value or a whole map, and returns the mail for chaining.
		mail.add("name", "Ann").add(Collections.<String, Object>singletonMap("total", "$5"));
		mail.send();
		Multipart parts = (Multipart) server.getReceivedMessages()[0].getContent();
		// The line break in the template is gone, $5 is inserted as plain text and the literal ($)
		// stays unchanged.
		assertEquals("Dear Ann,your total is $5 ($).", GreenMailUtil.getBody(parts.getBodyPart(0)));
	}
}
