package com.ibm.spatial.util;

import com.ibm.spatial.ErrorHandler;
import com.ibm.spatial.SpatialManager;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Date;

	/**
	 *  Constructs a simple HandlerImpl error and log handler that writes to 
	 *  System.err. The Writer receives the formatted log records. For more 
	 *  robust error handling and logging, including the ability to write to 
	 *  alternate destinations, write a new class that implements the Handler 
	 *  interfaces.<p>
	 *
	 */
public class HandlerImpl implements ErrorHandler, LogHandler {

    /**
     * Constructs a new HandlerImpl that writes to System.err.
     */
    public HandlerImpl () {
        // Unlike setWriter(null), this writer is not wrapped in a BufferedWriter. write flushes
        // after every record either way.
        setWriter (new OutputStreamWriter (System.err));
    }
    
    /**
     * Called to request that an error that can be recovered from 
     * should be changed to a fatal error. This HandlerImpl simply 
     * returns the Exception.
     * @param ex Exception to throw.
     * @return Exception to throw.
     */
    public Exception recoverableError (Exception ex) {
        // Returning the exception instead of null makes ErrorReporter throw it.
        return ex;
    }
    
    /**
     * Called to prepare a fatal error for regular exception handling. 
     * This HandlerImpl performs no action.
     * @param ex Exception to throw.
     */
    public void fatalError (Exception ex) {
    	
    }
    
    /**
     * Called to request that a warning should be changed to an exception or 
     * error. This HandlerImpl simply returns the Exception.
     * @param ex Exception to throw.
     * @return Exception to throw.
     */
    public Exception warning (Exception ex) {
        // Returning the exception instead of null makes ErrorReporter throw it.
        return ex;
    }

    // Instance variables used to format message.
    private static final String f_timeFormat = "{0,date} {0,time}";
    
    /**
     * The formatter, date and text buffer are created on first use in write and reused for every
     * record. write is synchronized, so concurrent calls never share them mid-format.
     */
    private MessageFormat f_formatter;
    private Date f_date;
    /**
     * Field initialisers run in order and f_date is still null here, so f_args[0] stays null until
     * write puts the created Date in it.
     */
    private Object[] f_args = { f_date };
    private StringBuffer f_text;
    
    private StringBuffer f_logBuffer;
    
    // The output destination.
    private Writer f_logWriter;
    
    // Indicates the line separator.
    private String f_lineSeparator = null;

    /**
     * Format the log record and write it to the writer.
     *
     * @param logRecord a <code>LogRecord</code> value
     */
    synchronized public void write (LogRecord logRecord) {

        StringBuffer additionalInfo = new StringBuffer(1024);

        // The line separator is read only once. If the property is unset or cannot be read, "\n"
        // is used.
        if (f_lineSeparator == null) {
            try {
                f_lineSeparator = System.getProperty ("line.separator");
            }
            catch (Throwable ex) {
                // Fall back to the default value below.
                f_lineSeparator = null;
            }
            if (f_lineSeparator == null) {
                f_lineSeparator = "\n";
            }
        }

        // Initialize date and date/time formatter.
        if (f_date == null) {
            f_date = new Date ();
        }
        if (f_args[0] == null) {
            f_args[0] = f_date;
        }
        if (f_formatter == null) {
            f_formatter = new MessageFormat (f_timeFormat);
        }

        if (f_text == null) {
            f_text = new StringBuffer (128);
        }
                    
        f_text.setLength (0);

                    
        // Format the record time.
        f_date.setTime (logRecord.getTime());
        // The shared Date is reset to the record's time just before formatting, so each record
        // shows its own timestamp.
        f_formatter.format (f_args, f_text, null);

        // Write the message text.
        // NOTE:  Use StringBuffer.append (StringBuffer) to avoid char to 
        // -----  String conversions.
        additionalInfo.append (f_text).append (' ');        
        // Each record is written as "<date> <time> <threadID> <class>.<method>" on one line, then
        // "<level>: <message>" on the next, then any stack trace.
        additionalInfo.append (logRecord.getThreadID()).append (' ');        

        // Displays the classname and method name from where this log
        // was called
        if(logRecord.getClassName() != null)
            additionalInfo.append(logRecord.getClassName());
        // The dot is written whenever a method name exists, so a null class name gives ".method".
        if(logRecord.getMethodName()!= null) {
            additionalInfo.append(".");
            additionalInfo.append(logRecord.getMethodName());
        }
        additionalInfo.append(f_lineSeparator);

        // The record must carry a message provider. The text uses the record's provider, while the
        // level name below uses SpatialManager's.
        String message = logRecord.getMessageProvider().getMessage (logRecord.getMessageCode(),
                                                                    logRecord.getParams());
                        

        // Append the localized level name.
        additionalInfo.append (getLogLevelName (logRecord));

        additionalInfo.append(": ");
        additionalInfo.append(message);
        additionalInfo.append(f_lineSeparator);

        // Write the exception.
        if (logRecord.getThrown () != null) {
               // If printing the stack trace fails, the trace is left out and the rest of the
               // record is still written.
               try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                logRecord.getThrown().printStackTrace(pw);
                pw.close();
                additionalInfo.append(sw.toString());
            }
            catch (Exception ex) {
                   // Ignore; the stack trace is left out.
            }
        }
                    
        // Copy the buffer to a char array for the writer.
        char[] output = new char [additionalInfo.length()];
        additionalInfo.getChars (0, additionalInfo.length(), output, 0);

		try {
            // Flushing after each record means the record reaches the destination before write
            // returns.
            f_logWriter.write (output, 0, additionalInfo.length());
            f_logWriter.flush();
        }
        catch (Exception ex) {
            // Report the write failure as a warning.
            Object[] params = new Object[1];
            params[0] = ex.toString(); 
            // The failure is passed on as a WARNING with no location. Whatever reportRuntimeError
            // throws propagates out of write.
            SpatialManager.getErrorReporter().reportRuntimeError 
                            (ErrorReporter.WARNING, 
                             Messages.MSG_LOG_ERROR,
                             params, 
                             null);
        }

    }


        /**
         * Causes any buffered content to be written to the destination.
         */
        public void flush () {
                try {
                        f_logWriter.flush();
                }
                catch (Exception ex) {
                        // Report the flush failure as a warning.
                        Object[] params = new Object[1];
                        params[0] = ex.toString(); 
                        SpatialManager.getErrorReporter().reportRuntimeError 
                                        (ErrorReporter.WARNING, 
                                         Messages.MSG_LOG_ERROR,
                                         params, 
                                         null);
                }
        }


        /**
         * Close the writer used for the handler.
         */
        public void close () {
                try {
                        // Only a FileWriter is closed. Other writers, including ones on
                        // System.err, are only flushed so the shared stream stays open.
                        if (f_logWriter instanceof FileWriter) {
                                f_logWriter.close();
                        }
                        else {
                                f_logWriter.flush();
                        }
                }
                catch (Exception ex) {
                        // Report the close failure as a warning.
                        Object[] params = new Object[1];
                        params[0] = ex.toString();            
                        SpatialManager.getErrorReporter().reportRuntimeError 
                                                (ErrorReporter.WARNING, 
                                                 Messages.MSG_LOG_ERROR,
                                                 params, 
                                                 null);
                }
        }

        /**
         * Set the destination where log records are written. 
         * If null is passed, System.err is used.
         * @param writer Writer where log records are written.
         */
        public void setWriter (Writer writer) {
                if (writer == null) {
                        // Null falls back to System.err, buffered. Records still appear at once
                        // because write flushes.
                        writer =  new BufferedWriter (new OutputStreamWriter (System.err));
                }
                f_logWriter = writer;
        }

        /**
         * Get the destination where log records are written.
         * @return Writer where log records are written.
         */
        public Writer getWriter () {
                return f_logWriter;
        }


    /**
     * Look up the log name using the Logger level and the current Locale.
     * @param logRecord LogRecord containing the level.
     * @return Log name for the current locale.
     */
    private static String getLogLevelName (LogRecord logRecord) {
        
            int logNameMessageCode = -1;

            // Only the exact values SEVERE, WARNING and INFO are accepted; 950, for example, is
            // not. For any other level, if invalidArg returns, the code stays -1, which is out of
            // range for the provider.
            switch (logRecord.getLevel()) {
                case Logger.SEVERE:
                    logNameMessageCode = Messages.MSG_LOG_SEVERE;
                    break;
                case Logger.WARNING:
                    logNameMessageCode = Messages.MSG_LOG_WARNING;
                    break;
                case Logger.INFO:
                    logNameMessageCode = Messages.MSG_LOG_INFO;
                    break;
                default:
                    SpatialManager.invalidArg ("logRecord level", 
                                                            logRecord.getLevel(), 
                                                            "HandlerImpl",
                                                            "getLogLevelName");
            }
            // Null params return the template unformatted. The name comes from SpatialManager's
            // provider in its current locale.
            return (SpatialManager.getMessageProvider().getMessage
                                            (logNameMessageCode, null));
    }
}
