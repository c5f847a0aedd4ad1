package com.ibm.spatial.util;

import com.ibm.spatial.SpatialManager;

/**
 *  This class is used internally by the Spatial functions. A logger is retrieved 
 *  using Logger.getInstance, which returns the logger held by the 
 *  SpatialManager. Through its logger, a message can be logged with 
 *  a specific logging level, the name of the java class and method where 
 *  the message was logged, the message code, the message parameters and 
 *  the exception, if applicable. The logging level 
 *  may be set using the setLevel method. The default logging level is OFF.
 *
 * @see com.ibm.spatial.SpatialManager#getLogger
 * @see com.ibm.spatial.SpatialManager#setLogger
 * @see com.ibm.spatial.SpatialManager#getLogHandler
 * @see com.ibm.spatial.util.LogHandler LogHandler
 * 
 */
public class Logger {

    /** Logging is off for this level. */
    public static final int OFF = Integer.MAX_VALUE;
    
    /** Logging is set to "SEVERE" for this level. */
    public static final int SEVERE = 1000;

    /** Logging is set to "WARNING" for this level. */
    public static final int WARNING = 900;

    /** Logging is set to "INFO" for this level. */
    public static final int INFO = 800;

    /** Logging is enabled for all levels. */
    public static final int ALL = Integer.MIN_VALUE;


    /** Internal use of OFF constant. */
    private static final int f_offValue = OFF;
    
    /** Current logging level: SEVERE, WARNING, INFO, ALL or OFF. Default is OFF. */
    private volatile int f_levelValue = OFF;
    
    /** The log destination. Null indicates that information is not written. */
    private LogHandler f_handler = null;

    /** 
     * Message provider passed to each log record.
     */
    private MessageProvider f_messages = null;


    /**
     * Get the unique logger instance for Spatial. This method must be 
     * synchronized in case multiple threads are concurrently accessing 
     * the logger.
     * @return Logger
     */
    public static synchronized Logger getInstance() {
        // The logger is created once and stored in SpatialManager. The method is synchronized on
        // Logger.class so two threads cannot each create one.
        Logger logger = SpatialManager.getLogger();
        if (logger == null) {
            logger = new Logger();
            // The handler and provider are fetched only here, at creation. setLogHandler is
            // private, so this logger's handler cannot be changed from outside.
            logger.setLogHandler  (SpatialManager.getLogHandler());
            logger.setMessageProvider (SpatialManager.getMessageProvider());
            SpatialManager.setLogger (logger);
            // The logger is re-read after setLogger, so the caller gets whatever instance
            // SpatialManager actually kept.
            logger = SpatialManager.getLogger();
        }

        return logger;
    }

    /**
     * Set the logging level for subsequent log entries. The default is 
     * Logger.OFF.
     * @param logLevel Level to set logger to: Logger.OFF, Logger.SEVERE, 
     *                 Logger.WARNING, Logger.INFO, Logger.ALL.
     * @see #getLevel
     * @see #isLoggable
     */
    public void setLevel (int logLevel) {
        // Any int is accepted and compared numerically. For example, 850 logs WARNING and SEVERE
        // but not INFO.
        f_levelValue = logLevel;
    }

    /**
     * Get the logging level.
     * @return OFF (2147483647), SEVERE (1000), WARNING (900),
     * INFO (800) or ALL (-2147483648).
     * @see #setLevel
     * @see #isLoggable
     */
    public int getLevel () {
        return f_levelValue;
    }

    /**
     * Return whether the specified level of messages will be logged
     * by this Logger.
     * @param messageLevel Log level of the message.
     * @return Message should be logged if the specified level is greater than 
     * or equal to the Logger level setting.
     * @see #getLevel
     * @see #setLevel
     */
    public boolean isLoggable (int messageLevel) {
        // OFF equals Integer.MAX_VALUE, so a MAX_VALUE message would pass the first test; the
        // second test keeps OFF silent. ALL, at Integer.MIN_VALUE, lets every level through.
        if (messageLevel >= f_levelValue && f_levelValue != f_offValue) {
            return true;
        }
        return false;
    }
    
    
    /**
     * Set the message provider for this Logger.
     * @param messages MessageProvider to be used for this Logger.
     */         
    public void setMessageProvider (MessageProvider messages) {
        f_messages = messages;
    }
    
    /**
     * Get the message provider used for this Logger.
     * @return MessageProvider used with this Logger.
     */    
    public MessageProvider getMessageProvider () {
        return f_messages;
    }

    //--------------------------------------------------------------
    // Spatial logging methods.
    //--------------------------------------------------------------
    /**
     * Log the specified message at the specified log level. The full 
     * message is made up of the message format and the parameters.
     * @param messageLevel Log level of the message.
     * @param messageCode Reporting message number.
     */
    public void log (int messageLevel, int messageCode) {
        // The filter is repeated in each overload so that rejected calls return before any array
        // or LogRecord is built.
        if (messageLevel < f_levelValue || f_levelValue == f_offValue) {
            return;
        }
        doLog (messageLevel, messageCode, null, null, null, null);
    }
    
    
    /**
     * Log the specified message at the specified log level. The full 
     * message is made up of the message format and the parameters.
     * @param messageLevel Log level of the message.
     * @param messageCode Reporting message number.
     * @param params Message text replacement values.
     */
    public void log (int messageLevel, int messageCode, Object params) {
        if (messageLevel < f_levelValue || f_levelValue == f_offValue) {
            return;
        }
        // A single argument is wrapped even when it is null. The provider then sees {null} and not
        // null, so formatting still runs.
        doLog (messageLevel, messageCode, new Object[] {params} , null, null, null);
    }
      
    
    /**
     * Log the specified message at the specified log level. The full 
     * message is made up of the message format and the parameters.
     * @param messageLevel Log level of the message.
     * @param messageCode Reporting message number.
     * @param params Message text replacement values.
     */
    public void log (int messageLevel, int messageCode, Object[] params) {
        if (messageLevel < f_levelValue || f_levelValue == f_offValue) {
            return;
        }
        doLog (messageLevel, messageCode, params, null, null, null);
    }


    /**
     * Log the specified message at the specified log level. The full 
     * message is made up of the message format and the parameters.
     * @param messageLevel Log level of the message.
     * @param messageCode Reporting message number.
     * @param ex Exception to be logged.
     */
    public void log (int messageLevel, int messageCode, Throwable ex) {
        if (messageLevel < f_levelValue || f_levelValue == f_offValue) {
            return;
        }
        doLog (messageLevel, messageCode, null, null, null, ex);
    }             


    /**
     * Log the specified message at the specified log level. The full 
     * message is made up of the message format and the parameters.
     * @param messageLevel Log level of the message.
     * @param className Fully-qualified class name of the class reporting the 
     *                  warning or fatal error.
     * @param methodName Name of the method reporting the warning or fatal error.
     * @param messageCode Reporting message number.
     */
    public void log (int messageLevel, String className, String methodName, 
                      int messageCode) {
        if (messageLevel < f_levelValue || f_levelValue == f_offValue) {
            return;
        }
        doLog (messageLevel, messageCode, null, className, methodName, null);
    }    
    
    
    /**
     * Log the specified message at the specified log level. The full 
     * message is made up of the message format and the parameters.
     * @param messageLevel Log level of the message.
     * @param className Fully-qualified class name of the class reporting the 
     *                  warning or fatal error.
     * @param methodName Name of the method reporting the warning or fatal error.
     * @param messageCode Reporting message number.
     * @param params Message text replacement values.
     */
    public void log (int messageLevel, String className, String methodName, 
                      int messageCode, Object[] params) {
        if (messageLevel < f_levelValue || f_levelValue == f_offValue) {
            return;
        }
        doLog (messageLevel, messageCode, params, className, methodName, null);
    }  
    

    /**
     * Log the specified message at the specified log level. The full 
     * message is made up of the message format and the parameters.
     * @param messageLevel Log level of the message.
     * @param className Fully-qualified class name of the class reporting the 
     *                  warning or fatal error.
     * @param methodName Name of the method reporting the warning or fatal error.
     * @param messageCode Reporting message number.
     * @param params Message text replacement values.
     * @param ex Exception to be logged.
     */    
    public void log (int messageLevel, String className, String methodName, 
                      int messageCode, Object[] params, Throwable ex) {
        if (messageLevel < f_levelValue || f_levelValue == f_offValue) {
            return;
        }
        doLog (messageLevel, messageCode, params, className, methodName, ex);
    }    

    /**
     * Log the specified message at the INFO logging level. This message contains the 
     * name of the Java class and method where the message has been logged and also 
     * indicates that a method has been entered. No parameters are added to the message.
     * @param className The Spatial class name where the message occured.
     * @param methodName The Spatial method name where the message occured. 
     */    
    public void entering(String className, String methodName)
    {
        // Skip when INFO is below the current level.
        if (INFO < f_levelValue)
        {
            return;
        }

        // log entering method data.
        log (INFO, className, methodName, Messages.MSG_ENTRY);
    }


    /**
     * Log the specified message at the INFO logging level. This message contains the 
     * name of the Java class and method where the message has been logged and also 
     * indicates that a method is exiting. No parameters are added to the message.
     * @param className The Spatial class name where the message occured.
     * @param methodName The Spatial method name where the message occured. 
     */    
    public void exiting(String className, String methodName)
    {
        // Skip when INFO is below the current level.
        if (INFO < f_levelValue)
        {
            return;
        }

        // log exiting method data.
        log (INFO, className, methodName, Messages.MSG_RETURN);
    }

    /**
     *  Set the log destination that will be notified when the log 
     *  entries are written. By default, no log is written.
     *  @param handler Handler that is notified of log entries.
     */
    private void setLogHandler (LogHandler handler)
    {
        f_handler = handler;
    }

    /**
     *  Return the log destination that will be notified when the log 
     *  notification occurs.
     *  @return Handler that is notified of log entries.
     */
    private LogHandler getLogHandler () {
        return f_handler;
    }


    //--------------------------------------------------------------
    // Log record generation.
    //--------------------------------------------------------------
    
    /**
     * Create a log record and pass it to the log handler, if any.
     */
    private void doLog (int messageLevel, int messageCode, Object[] params,
                       String className, String methodName, Throwable ex) {
                    
        // The record is built before the handler check, so sequence numbers and thread IDs are
        // used up even when no handler is set.
        LogRecord logRecord = new LogRecord (messageLevel, className, methodName, messageCode, params, ex, f_messages);
        
        if (f_handler != null) {
            f_handler.write (logRecord);
        }
    }
        
}
