package com.ibm.spatial;

import com.ibm.spatial.util.BuildConstants;
import com.ibm.spatial.util.CodeLocation;
import com.ibm.spatial.util.ErrorReporter;
import com.ibm.spatial.util.HandlerImpl;
import com.ibm.spatial.util.ImplementationMessages;
import com.ibm.spatial.util.LogHandler;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.MessageProvider;
import com.ibm.spatial.util.Messages;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

/**
* The SpatialManager class implements
* a variety of static operations.
*/
public class SpatialManager
{    
	/**
	 * implementation use only
	 */
	private static boolean f_needReset = false;

	/**
	 * implementation use only
	 */
	private static boolean f_continueAfterFatalError = false;	
	
	/**
	 * implementation use only
	 */
	private static MessageProvider f_messages = new Messages();

	/**
	 * implementation use only
	 */
	private static MessageProvider f_implementationMessages = 
		new ImplementationMessages();

	/**
	 * The reporter below casts this object to ErrorHandler, and the log writer methods cast it to
	 * HandlerImpl. Any replacement must be both, or those casts fail at runtime.
	 */
	private static LogHandler f_logHandler = new HandlerImpl();

	/**
	 * This is separate from Logger.getInstance(). The log level and every reportError call use the
	 * singleton, not this field.
	 */
	private static Logger f_logger = null;
			
	/**
	 * implementation use only
	 */
	private static ErrorReporter f_errorReporter = 
		new ErrorReporter(
			(ErrorHandler) f_logHandler,
			f_messages,
			f_implementationMessages);
			
	/**
	 * implementation use only
	 */
	private static final String PROPRIETARY_STATEMENT =
		"Licensed Materials - Property of Acme " +   
		"Acme Spatial Extension(c) " +
		"Copyright Acme Corp. 2002 " +
		"All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication " +
		"or disclosure restricted by GSA ADP Schedule Contract " +
		"with Acme Corp.";
		
	/**
	 * implementation use only
	 */
	private static void init()
	{
		// Rebuilds all state. The new ErrorReporter drops any handler set through setErrorHandler,
		// and the new HandlerImpl drops any log writer. f_logger is left as it is.
		f_continueAfterFatalError = false;
		f_needReset = false;
		f_messages = new Messages();
		f_implementationMessages = new ImplementationMessages();
		f_logHandler = new HandlerImpl();	
		f_errorReporter = new ErrorReporter(
			(ErrorHandler) f_logHandler,
			f_messages,
			f_implementationMessages);
	}

	/**
	 * sets the locale that is used for error messages
	 * before any spatial operations are performed.
	 * @param locale the locale.
	 */
	public static void setLocale(Locale locale) 
		throws SpatialException
	{
		// Both providers are switched so that user and implementation messages stay in the same
		// locale. getLocale reads only f_messages.
		f_messages.setLocale(locale);
		f_implementationMessages.setLocale(locale);
	}

	/**
	 * gets the locale that is used for error messages.
	 * @return Locale
	 */
	public static Locale getLocale()
	{
		return f_messages.getLocale();
	}
		
	/**
	 * set the error handler that is used to notify the client 
	 * when an error occurs.  The error handler is useful in 
	 * situations where it is  desirable to be able to continue 
	 * processing in spite of non-fatal exceptions and errors.
	 * @param eh the class implementing a client's error handler.
	 */
	public static synchronized void setErrorHandler(ErrorHandler eh)
	{
		// Synchronized on the class. getErrorHandler is not, so a reader may briefly see the
		// previous handler.
		f_errorReporter.setHandler(eh);
	}
	
	/**
	 * returns the error handler that is used to notify the client 
	 * when an error occurs.
	 * @return the registered error handler.
	 */
	public static ErrorHandler getErrorHandler()
	{
		return f_errorReporter.getHandler();
	}

	/**
	 * gets the current message provider.  
	 * @return the current message provider.
	 */
	public static MessageProvider getMessageProvider()
	{
		return f_messages;
	}
	
	/**
	 * sets the current logger. 
	 * The default logger is null. 
	 * @param logger the new logger.
	 */
	public static void setLogger(Logger logger)
	{
		f_logger = logger;
	}
	
	/**
	 * gets the current logger. 
	 * @return the current logger.
	 */
	public static Logger getLogger()
	{
		return f_logger;
	}
	
	/**
	 * sets the log level, which specifies which messages
	 * will be logged.
	 * @param level the log level.
	 */	
	public static void setLogLevel(int level)
	{		
		Logger.getInstance().setLevel(level);
	}
	
	/**
	 * gets the log level being used.
	 * @return the log level.
	 */			
	public static int getLogLevel()
	{		
		return Logger.getInstance().getLevel();
	}
	
	/**
	 * gets the interface used to handle logging.
	 * @return the log handler.
	 */
	public static LogHandler getLogHandler()
	{
		return f_logHandler;
	}
		
	/**
	 * enables logging by setting the name of a file to
	 * which logs are written.
	 * @param logFileName the fully qualified name of the file or null.
	 */
	public static synchronized void setLogWriter(String
		logFileName) throws IOException
	{
		// A null name goes to the Writer overload and clears the writer. FileWriter creates or
		// truncates the file, and an IOException is thrown before the handler's writer changes.
		if (logFileName != null)
		{
			((HandlerImpl) f_logHandler).setWriter(
				new FileWriter(logFileName));
		}
		else setLogWriter((Writer) null);
	}
	
	/**
	 * enables logging by specifying the stream to which logs will be written.
	 * @param logWriter the stream used to write logs or null.
	 */
	public static synchronized void setLogWriter(
		Writer logWriter)
	{
		((HandlerImpl) f_logHandler).setWriter(logWriter);
	}

	/**
	 * gets the writer used for logging.
	 * @return the writer or null.
	 */	
	public static Writer getLogWriter()
	{
		return ((HandlerImpl) f_logHandler).getWriter();
	}
		
	/**
	 * gets the interface used to handle errors.
	 * @return the error reporter.
	 */
	public static ErrorReporter getErrorReporter()
	{
		return f_errorReporter;
	}	
	 
	/**
	 * causes an error to be reported with the specified 
	 * exception and location information.
	 * @param exp the exception.
	 * @param entityId the entity identifier associated 
	 *        with where the error occurred.
	 * @param subEntityId the sub-entity associated with where 
	 *        the error occurred.
	 */	
	public static void reportError(Exception exp, String entityId, 
		String subEntityId) throws SpatialException
	{
		// Each reportError logs before reporting, so the entry is written even if the reporter or
		// client handler throws. The exception travels as the single insertion argument.
		Logger.getInstance().log(Logger.SEVERE,
			entityId, subEntityId, Messages.MSG_EXCEPTION,
			null, exp);
		Object [] args = { exp };
		f_errorReporter.reportError(ErrorReporter.EXCEPTION,
			Messages.MSG_EXCEPTION, args, 
			getEventLocation(entityId, subEntityId));
	}
	 
	/**
	 * generates an error using the specified error code.
	 * @param errorCode the error identifier.
	 */	
	public static void reportError(int errorCode) 
		throws SpatialException
	{
		Logger.getInstance().log(Logger.SEVERE,
			errorCode);
		// The reporter takes the mode first and the code second, the reverse of the public
		// overload that accepts both.
		f_errorReporter.reportError(ErrorReporter.ERROR, 
			errorCode, null, null);
	}
	
	/**
	 * generates an error using the specified error code and
	 * insertion arguments.
	 * @param errorCode the error identifier.
	 * @param args the arguments for message insertion.
	 */	
	public static void reportError(int errorCode, Object [] args) 
		throws SpatialException
	{
		Logger.getInstance().log(Logger.SEVERE,
			errorCode,args);
		f_errorReporter.reportError(ErrorReporter.ERROR, 
			errorCode, args, null);
	}
			
	/**
	 * reports an error using the specified error code and location.
	 * @param errorCode the error identifier.
	 * @param entityId the entity identifier associated 
	 *        with where the error occurred.
	 * @param subEntityId the sub-entity associated with where 
	 *        the error occurred.
	 */	
	public static void reportError(int errorCode, 
		String entityId, 	String subEntityId)
		throws SpatialException
	{
		Logger.getInstance().log(Logger.SEVERE,
			entityId, subEntityId, errorCode);
		f_errorReporter.reportError(ErrorReporter.ERROR, 
			errorCode, null, 
			getEventLocation(entityId, subEntityId));
	}
	
	/**
	 * reports an error using the specified error code.
	 * This version of the routine lets the user supply any
	 * arguments and an entity context
	 * @param errorCode the error identifier.
	 * @param args the insertion arguments.
	 * @param entityId the entity identifier associated 
	 *        with where the error occurred.
	 * @param subEntityId the sub-entity associated with where 
	 *        the error occurred.
	 */	
	public static void reportError(int errorCode, Object [] args,
		String entityId, 	String subEntityId)
		throws SpatialException
	{
		Logger.getInstance().log(Logger.SEVERE,
			entityId, subEntityId, errorCode, args);
		f_errorReporter.reportError(ErrorReporter.ERROR, 
			errorCode, args, 
			getEventLocation(entityId, subEntityId));
	}
			
	/**
	 * reports an error using the specified error code.
	 * This version of the routine lets the user supply any
	 * arguments and an event location.
	 * @param errorCode the error identifier.
	 * @param args the insertion arguments.
	 * @param loc the event location.
	 */	
	public static void reportError(int errorCode, Object [] args, 
		EventLocation loc)
		throws SpatialException
	{		
		// loc must not be null, because it is dereferenced for the log entry. args go to the
		// reporter but not to the log.
		Logger.getInstance().log(Logger.SEVERE,
			loc.getEntityId(), loc.getSubEntityId(),
			errorCode);
		f_errorReporter.reportError(ErrorReporter.ERROR, 
			errorCode, args, loc);
	}
			
	/**
	 * reports an error using the specified error mode.
	 * This version lets the caller choose the error mode.
	 * @param errorCode the error identifier.
	 * @param errorMode the error mode passed to the error reporter.
	 * @param args the insertion arguments.
	 * @param loc the event location.
	 */	
	public static void reportError(int errorCode, int errorMode, 
		Object [] args, EventLocation loc)
		throws SpatialException
	{		
		Logger.getInstance().log(Logger.SEVERE,
			loc.getEntityId(), loc.getSubEntityId(),
			errorCode,args);
		// errorCode and errorMode swap places here to match the reporter's (mode, code, args, loc)
		// order.
		f_errorReporter.reportError(errorMode, errorCode, args, loc);
	}
							
	/**
	 * An assertion routine.  This should be used to check conditions
	 * that should never occur.  It currently performs no check.
	 * @param testExpression a boolean expression.
	 * @param entityId an entity tag.
	 * @param subEntityId a sub-entity tag.
	 */
	public static void assertSM(boolean testExpression,
		String entityId, String subEntityId)
	{
	}

	/**
	 * An assertion routine.  This should be used to check conditions
	 * that should never occur.  It currently performs no check.
	 * @param testExpression a boolean expression.
	 * @param entityId an entity tag.
	 * @param subEntityId a sub-entity tag.
	 * @param loc the message identifier.
	 */
	public static void assertSM(boolean testExpression,
		String entityId, String subEntityId, int loc)
	{
	}

	/**
	 * helper routine - reports index out of range error.
	 * @param value the runtime value.
	 * @param offset the value that was out of range.
	 * @param min the lower bound of the legal range.
	 * @param max the upper bound of the legal range.
	 * @param fileID the source code id.
	 * @param row the source code row.
	 */
	public static void indexOutOfRange(String value, int offset, 
		int min, int max, String fileID, 
		String row)
	{
		// Ints are boxed because the insertion arguments are an Object array. The order value,
		// offset, min, max is the order of the message arguments.
		Object[] args = 
			{ value, new Integer(offset),
					new Integer(min), new Integer(max) };
		Logger.getInstance().log(Logger.SEVERE,
			fileID, row,
			Messages.MSG_SUBS_OUT_OF_RANGE,
			args);
		// These helpers use reportRuntimeError and declare no checked exception, so callers need
		// no throws clause.
		f_errorReporter.reportRuntimeError(ErrorReporter.ERROR,
			Messages.MSG_SUBS_OUT_OF_RANGE, 
			args, 
			getEventLocation(fileID, row));
	}
	
	/**
	 * helper routine - reports invalid arg(String) error.
	 * @param name the name of the argument involved in
	 *               the error.
	 * @param value the runtime value.
	 * @param fileID the source code id.
	 * @param row the source code row.
	 */
	public static void invalidArg(String name, String value, 
		String fileID, String row)
	{
		Object[] args = { name, value };
		Logger.getInstance().log(Logger.SEVERE,
			fileID, row,
			Messages.MSG_INVALID_PARAM,args);
		f_errorReporter.reportRuntimeError(ErrorReporter.ERROR,
			Messages.MSG_INVALID_PARAM, 
			args, 
			getEventLocation(fileID, row));
	}

	/**
	 * helper routine - reports invalid arg(int) error.
	 * @param name the name of the argument involved 
	 *              in the error.
	 * @param value the runtime value.
	 * @param fileID the source code id.
	 * @param row the source code row.
	 */
	public static void invalidArg(String name, 
		int value, String fileID, String row)
	{
		Object[] args = { name, new Integer(value) };
		Logger.getInstance().log(Logger.SEVERE,
			fileID, row,
			Messages.MSG_INVALID_PARAM,args);
		f_errorReporter.reportRuntimeError(ErrorReporter.ERROR, 
			Messages.MSG_INVALID_PARAM, 
			args, 
			getEventLocation(fileID, row));
	}

	/**
	 * helper routine - reports unsupported part of
	 * spatial API error.
	 */
	public static void unsupported()
	{
		// Empty strings fill the log's entity fields, and no location or arguments go to the
		// reporter.
		Logger.getInstance().log(Logger.SEVERE,
		"",
		"",
		Messages.MSG_UNSUPPORTED);
		f_errorReporter.reportRuntimeError(ErrorReporter.ERROR, 
			Messages.MSG_UNSUPPORTED, 
			null, //null args,
			null);
	}
		
	/**
	 * returns an instance of an EventLocation for the
	 * specified location information.
	 * @param entityId the file or class name.
	 * @param subEntityId the location within the entity.
	 * @return EventLocation
	 */	
	public static EventLocation getEventLocation(
		String entityId, String subEntityId)
	{
		// A new CodeLocation is built on every call. Nothing is cached or shared.
		return new CodeLocation(entityId, subEntityId);
	}
			
	public static String releaseVersion()
	{
		return BuildConstants.RELEASE_VERSION;
	}
	public static String buildVersion()
	{
		return BuildConstants.BUILD_VERSION;
	}
	public static String buildNumber()
	{
		return BuildConstants.BUILD_NUMBER;
	}
	public static String buildTime()
	{
		return BuildConstants.BUILD_TIME;
	}	
}
