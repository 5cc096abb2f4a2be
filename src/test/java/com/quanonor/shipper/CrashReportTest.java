/*
 * Runs the app's crash handler end to end: a thread dies with an uncaught exception, the handler
 * writes a report file, and with a network present that report is mailed as a zip to a local SMTPS
 * server run by GreenMail. Each test starts its own server and first deletes any old report, so
 * only its own crash can be seen. The report's path is read by reflection from ErrorReportModel.
 * The offline case removes the active network and expects the report to stay on disk with nothing
 * sent.
 */
package com.quanonor.shipper;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.ab.crash.ErrorReportModel;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** An uncaught exception leaves a crash report, mailed as a zip to the crash mailbox when online. */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CrashReportTest extends AppTestBase {
	/**
	 * A fresh server per test that collects the mails the app sends.
	 */
	private GreenMail greenMail;

	@Before
	public void startMailServer() throws Exception {
		// SMTPS on loopback port 465; mail only arrives if the app sends to this host and port.
		greenMail = new GreenMail(new ServerSetup(465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
		greenMail.setUser("crash-sender@mail.example", "crash-sender@mail.example", "YOUR_SMTP_PASSWORD");
		greenMail.start();
		// Clearing the report first keeps both the existence check online and the content check
		// offline tied to this test's crash.
		report().delete();
	}

	@After
	public void stopMailServer() {
		greenMail.stop();
	}

	@Test
	public void crashIsMailedAsZippedReport() throws Exception {
		crash("online crash");

		// Waits up to 20000 ms for exactly one message.
		assertTrue(greenMail.waitForIncomingEmail(20000, 1));
		// The report is expected to be removed once sent; waiting for that also keeps it from
		// reaching the next test.
		waitUntil("the report deleted after sending", () -> !report().exists());
		MimeMessage[] mails = greenMail.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("crash-sender@mail.example", mails[0].getFrom()[0].toString());
		assertEquals("crash-receiver@mail.example", mails[0].getRecipients(Message.RecipientType.TO)[0].toString());
		assertTrue(mails[0].getSubject(), mails[0].getSubject().startsWith("【货主@错误日志来喽】【版本:1.0】"));
		// The zip attachment is expected as the second body part, index 1.
		BodyPart attachment = ((MimeMultipart) mails[0].getContent()).getBodyPart(1);
		assertEquals("cmbc-error.zip", attachment.getFileName());
		ZipInputStream zip = new ZipInputStream(attachment.getInputStream());
		assertEquals("cmbc-error.txt", zip.getNextEntry().getName());
		assertCrashIn(new String(zip.readAllBytes(), UTF_8), "online crash");
	}

	@Test
	public void offlineCrashStaysInReport() throws Exception {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see the device as offline.
		shadowOf(network).setActiveNetworkInfo(null);

		crash("offline crash");

		// Two seconds with no mail is taken as proof that nothing was sent.
		assertFalse(greenMail.waitForIncomingEmail(2000, 1));
		assertCrashIn(new String(Files.readAllBytes(report().toPath()), UTF_8), "offline crash");
	}

	/** Ends a thread of the app with an exception nobody catches. */
	private static void crash(String message) throws InterruptedException {
		// The exception is uncaught, so the dying thread runs the default handler itself, and join
		// returns only after that, so the report exists before the asserts run.
		Thread worker = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		worker.start();
		worker.join();
	}

	private static void assertCrashIn(String report, String message) {
		assertTrue(report, report.contains("AppVerName=1.0"));
		assertTrue(report, report.contains("java.lang.IllegalStateException: " + message));
		// The trace must name this class, since the throwing lambda is declared inside it.
		assertTrue(report, report.contains("at com.quanonor.shipper.CrashReportTest"));
	}

	/** The model is made once per JVM and keeps the external storage of the test that made it. */
	private static File report() {
		try {
			// A missing field or wrong type ends in AssertionError, failing the test instead of
			// raising a checked exception.
			Field dir = ErrorReportModel.class.getDeclaredField("ERROR_REPORT_DIR");
			dir.setAccessible(true);
			return new File((String) dir.get(null), "cmbc-error.txt");
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
