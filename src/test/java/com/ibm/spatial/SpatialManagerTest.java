/*
 * Tests SpatialManager's error reporting, message lookup and logging. reportError throws a
 * SpatialException that carries the code, a message prefixed with "Class(method): " and the
 * location. A registered ErrorHandler sees errors and warnings, and a warning it answers with null
 * is not thrown. The handler, log writer, log level and locale are static, shared by every test,
 * so each test saves and restores them.
 */
package com.ibm.spatial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.spatial.util.ErrorReporter;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.MessageProvider;

import java.io.File;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Errors reported to the caller and to a handler, and logging to a file.
 */
public class SpatialManagerTest {

	/**
	 * Saved in save() and put back in restore(), so a handler set by one test never reaches
	 * another.
	 */
	private ErrorHandler f_savedHandler;
	private Writer f_savedWriter;

	@Before
	public void save() {
		f_savedHandler = SpatialManager.getErrorHandler();
		f_savedWriter = SpatialManager.getLogWriter();
	}

	@After
	public void restore() {
		SpatialManager.setErrorHandler(f_savedHandler);
		SpatialManager.setLogWriter(f_savedWriter);
		// Logging is left OFF after every test, whatever level the test set.
		SpatialManager.setLogLevel(Logger.OFF);
	}

	@Test
	public void reportErrorThrowsWithCodeAndLocationPrefix() {
		// With no handler, reportError throws the exception itself.
		SpatialManager.setErrorHandler(null);
		try {
			SpatialManager.reportError(8, "Conn", "open");
			fail();
		}
		catch (SpatialException e) {
			assertEquals(8, e.getErrorCode());
			// The message is the "Conn(open): " prefix followed by the text of code 8.
			assertEquals("Conn(open): Invalid database connection", e.getMessage());
			assertEquals("Conn", e.getLocation().getEntityId());
		}
	}

	@Test
	public void handlerSeesErrorsAndSuppressesWarningsByReturningNull() throws SpatialException {
		final List<Exception> seen = new ArrayList<Exception>();
		SpatialManager.setErrorHandler(new ErrorHandler() {
			public Exception recoverableError(Exception e) { seen.add(e); return e; }
			public void fatalError(Exception e) { seen.add(e); }
			// Returning null from warning lets a warning pass without being thrown;
			// recoverableError returns e, and that same object is what gets thrown.
			public Exception warning(Exception e) { seen.add(e); return null; }
		});

		// Not thrown, because the handler returns null for the warning; the test only sees it in
		// the list.
		SpatialManager.reportError(10, ErrorReporter.WARNING, null, SpatialManager.getEventLocation("G", "w"));
		assertEquals(10, ((SpatialException) seen.get(0)).getErrorCode());

		try {
			// The two arguments fill the placeholders of message 13, giving "IfxSQL.Version2".
			SpatialManager.reportError(13, new Object[] {"IfxSQL", 2}, "R", "read");
			fail();
		}
		catch (SpatialException e) {
			assertSame(e, seen.get(1));
			assertEquals("R(read): Invalid data format: \"IfxSQL.Version2\"", e.getMessage());
		}
	}

	@Test
	public void runtimeHelpersThrowTheirExceptionTypes() {
		try {
			SpatialManager.invalidArg("x", 5, "C", "m");
			fail();
		}
		catch (IllegalArgumentException e) {
			assertEquals("C(m): Invalid argument \"x=5\".", e.getMessage());
		}
		try {
			SpatialManager.indexOutOfRange("index", 7, 0, 3, "C", "m");
			fail();
		}
		catch (IndexOutOfBoundsException e) {
			// The message names the argument, its value 7 and the allowed range 0 to 3.
			assertEquals("C(m): Argument \"index=7\" out of range 0 to 3", e.getMessage());
		}
		try {
			SpatialManager.unsupported();
			fail();
		}
		catch (UnsupportedOperationException e) {
			assertEquals("Unsupported operation", e.getMessage());
		}
	}

	@Test
	public void messagesComeInTheSetLocale() throws SpatialException {
		Locale before = SpatialManager.getLocale();
		MessageProvider messages = SpatialManager.getMessageProvider();
		try {
			// The French bundles under src/test/resources hold one message each.
			assertEquals("Connexion invalide", messages.getMessage(8, null, Locale.FRENCH));
			SpatialManager.setLocale(Locale.ENGLISH);
			assertEquals("Invalid database connection", messages.getMessage(8, null, Locale.ENGLISH));
			SpatialManager.setLocale(Locale.FRENCH);
			assertEquals(Locale.FRENCH, SpatialManager.getLocale());
			// With no locale given, getMessage uses the locale set on SpatialManager.
			assertEquals("Connexion invalide", messages.getMessage(8, null));
			try {
				// A type of 9 is not a known kind, so the call fails with
				// IllegalArgumentException, worded in the French locale set just above.
				SpatialManager.reportError(10, 9, null, SpatialManager.getEventLocation("G", "w"));
				fail();
			}
			catch (IllegalArgumentException e) {
				assertEquals("Type inconnu : 9", e.getMessage());
			}
		}
		finally {
			// Done in finally so a failed assertion does not leave French messages for later
			// tests.
			SpatialManager.setLocale(before);
		}
		assertEquals("Invalid database connection", messages.getMessage(8, null));
	}

	@Test
	public void logWriterGetsRecordsAtItsLevelAndNoneWhenOff() throws Exception {
		File file = File.createTempFile("spatial", ".log");
		file.deleteOnExit();
		// At INFO, the entering and exiting records are written, and so is the SEVERE one.
		SpatialManager.setLogWriter(file.getPath());
		SpatialManager.setLogLevel(Logger.INFO);
		Logger logger = Logger.getInstance();
		logger.entering("com.x.Cls", "run");
		logger.log(Logger.SEVERE, "com.x.Cls", "run", 8);
		logger.exiting("com.x.Cls", "run");

		String log = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(log, log.contains("com.x.Cls.run"));
		assertTrue(log, log.contains("Info: Entering method."));
		assertTrue(log, log.contains("Severe: Invalid database connection"));
		assertTrue(log, log.contains("Info: Exiting method."));

		// Setting the same path again must leave the file empty, since the test expects length 0
		// after logging with OFF.
		SpatialManager.setLogWriter(file.getPath());
		SpatialManager.setLogLevel(Logger.OFF);
		logger.entering("com.x.Cls", "run");
		logger.log(Logger.SEVERE, "com.x.Cls", "run", 8);
		assertEquals(0, file.length());
		assertFalse(logger.isLoggable(Logger.SEVERE));
	}
}
