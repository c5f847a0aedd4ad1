package com.ibm.spatial.util;

import com.ibm.spatial.ErrorHandler;
import com.ibm.spatial.EventLocation;
import com.ibm.spatial.SpatialException;

/**
 *  Implementation of the error reporting facility used by the 
 *  Spatial {@link com.ibm.spatial.SpatialManager Manager}.  
 *  This class encapsulates error formatting and reporting. 
 *  Message code values and parameters (arguments) are passed to message providers 
 *  to construct an error message. The message, with a prefix identifying the 
 *  source of the error or warning, is then passed to exceptions and event handlers.
 * 
 */
public class ErrorReporter {
                    
    // Define error types.
    public static final int ERROR = 0;
    /**
     * These are the only error types reportError and reportRuntimeError accept. With a handler
     * set, any other value ends in an IllegalArgumentException.
     */
    public static final int RECOVERABLE_ERROR = 1;
    public static final int WARNING = 2;
    public static final int RUNTIME = 3;
    public static final int EXCEPTION = 4;
        

    /** Error handler registered with the SpatialManager. */
    private ErrorHandler f_errorHandler;
    
    /** Message provider registered with or received from SpatialManager. */
    private MessageProvider f_messages;
    
    /** 
     * Message provider for internal messages (not registered with 
     * SpatialManager). 
     */
    private MessageProvider f_implementationMessages;
    
    /** 
     * Determines whether additional class and method information is 
     * written with EventLocations. 
     */
    private boolean f_writeClassInfo;
    
    /**
     * When true, fatal errors are not thrown if no error handler is set.
     */
    private boolean f_continueAfterFatalError;

    /**
     * Construct an ErrorReporter with the default HandlerImpl, Messages and
     * ImplementationMessages message providers.
     */
    public ErrorReporter () {
        // The default handler is never null, so every error type goes through the handler switch
        // and not the no-handler branch.
        setHandler (new HandlerImpl());
        f_writeClassInfo = Constants.REPORT_CLASS_INFO;
        f_continueAfterFatalError = Constants.CONTINUE_AFTER_FATAL_ERRORS;
        f_messages = new Messages();
        f_implementationMessages = new ImplementationMessages();
    }


    /**
     * Construct an ErrorReporter with the specified handler and message
     * providers. 
     * @param handler Error handler to call directly.
     * @param messages Message provider to get SpatialException messages from.
     * @param implementationMessages Message provider to get internal error messages from.
     */
    public ErrorReporter (ErrorHandler handler,
                          MessageProvider messages,
                          MessageProvider implementationMessages) {
        setHandler (handler);
        f_writeClassInfo = Constants.REPORT_CLASS_INFO;
        f_continueAfterFatalError = Constants.CONTINUE_AFTER_FATAL_ERRORS;
        f_messages = messages;
        f_implementationMessages = implementationMessages;
    }


    /**
     * Register an error handler.  If a null value is passed, then just throw 
     * an exception when an error occurs. 
     * @param handler Error handler to call directly.
     */
    public void setHandler (ErrorHandler handler) {
        f_errorHandler = handler;
    }
    
 
    /**
     * Return the current ErrorHandler.
     * @return The error handler.
     */ 
    public ErrorHandler getHandler () {
    	return f_errorHandler; 
    }
 
 
    /**
     * Set flag to determine whether we include additional information
     * about the location class and method names.
     * @param writeClassInfo If true, class and method names are written 
     *        for code locations.
     */
    public void setWriteClassInfo (boolean writeClassInfo) {
        f_writeClassInfo = writeClassInfo;
    }        

 
    /**
     * Return whether additional class and method information is written 
     * with EventLocations. Useful for other ErrorHandlers and LogHandlers.
     * @return Should we write class information.
     */
    public boolean getWriteClassInfo () {
        return f_writeClassInfo;
    }
 
 

    /**
     * Report the specified error to the current error handler.
     * @param errorType Error, Recoverable error and Warning error types. 
     *                  See closely related {@link #reportRuntimeError reportRuntimeError}.
     * @param messageCode Message number to report.
     * @param params Parameters required for constructing message.
     * @param location Location where error occurred.
     * @exception com.ibm.spatial.SpatialException Thrown with the reported error 
     *                     unless the error handler returns null.
     */
    synchronized public void reportError (int errorType, 
                                          int messageCode, 
                                          Object[] params, 
                                          EventLocation location) throws SpatialException {
                
        // Synchronized, so only one report at a time from this reporter reaches the handler. When
        // the handler returns normally, the exception is thrown here, outside the handler, and not
        // by the handler itself.
        SpatialException ex = null;
        IllegalArgumentException iae = null;
        String message;
        
        // Write the message with location.
        if (errorType == EXCEPTION) {
            // For EXCEPTION, params must hold at least one element and params[0] must be an
            // Exception. It becomes the cause, and no message text is formatted for it.
            ex = new SpatialException (messageCode, location, (Exception)params [0]);
        }
        else {
            message = ErrorReporter.formatMessage (messageCode, f_messages, params, location, f_writeClassInfo);
            ex = new SpatialException (messageCode, message, location);
        }
        
        // ex is never null at this point. So with no handler, the final throw below is reached
        // for RECOVERABLE_ERROR and WARNING, and for fatal errors unless they continue.
        if (f_errorHandler == null) {
            // Always throw Error and Exception if no Handler.
            if (errorType == ERROR || errorType == EXCEPTION) {
                if (!f_continueAfterFatalError) {
                    throw ex;
                }
                ex = null;
            }
        }
        else {
        
            // Report using the appropriate error handling method.
            switch (errorType) {
                // fatalError returns nothing, so ex stays set and is thrown after the handler has
                // seen it.
                case ERROR:       f_errorHandler.fatalError (ex); 
                                  break;
                // A handler suppresses the throw by returning null. Anything it returns that is
                // not a SpatialException fails this cast with a ClassCastException.
                case RECOVERABLE_ERROR: ex = (SpatialException)f_errorHandler.recoverableError (ex);
                                  break;
                case WARNING:     ex = (SpatialException)f_errorHandler.warning (ex);
                                  break;
                case EXCEPTION:   f_errorHandler.fatalError (ex); 
                                  break;
                default:          // Don't throw; need to store and throw outside handler.
                                  Object[] unexpectedError = new Object[1];
                                  unexpectedError [0] = new Integer (errorType);
                                  iae = new IllegalArgumentException 
                                            (f_implementationMessages.getMessage 
                                                (
                                                 ImplementationMessages.MSG_BAD_ERROR_TYPE, 
                                                 unexpectedError
                                                 )
                                             );
            }
        }

        // Throw recoverable ex and error.
        if (iae != null) {
            // An unknown error type wins over ex, so the caller sees the bad-type message and not
            // the formatted error.
            throw iae;
        }
        
        // ex is null here only when the handler returned null for a recoverable error or a
        // warning.
        if (ex != null) { 
            throw ex;
        }
        
        return;
    }




    /**
     * Report the specified error to the current error handler.
     * @param errorType Warning error type. 
     *                  See closely related {@link #reportError reportError}.
     * @param spatialCode Message number to report.
     * @param params Parameters required for constructing message.
     * @param location Location where error occurred.
     */
    synchronized public void reportRuntimeError (int errorType, 
                                          int spatialCode, 
                                          Object[] params, 
                                          EventLocation location) {
                
        // Same flow as reportError, but every result is an unchecked RuntimeException, so callers
        // need no throws clause.
        RuntimeException rte = null;
        IllegalArgumentException iae = null;
        String message;
        
        // Write the message with location.
        message = ErrorReporter.formatMessage (spatialCode, f_messages, params, location, f_writeClassInfo);

        // The exception class depends on the message code, not on errorType. Only these five codes
        // map to specific runtime exceptions. Any other code becomes an IllegalArgumentException
        // carrying MSG_BAD_RUNTIME_ERROR, and the handler still receives it.
        switch (spatialCode) {
            case Messages.MSG_INVALID_PARAM:
                rte = new IllegalArgumentException (message);
                break;
            case Messages.MSG_SUBS_OUT_OF_RANGE:
                rte = new IndexOutOfBoundsException (message);
                break;
            case Messages.MSG_UNSUPPORTED:
                rte = new UnsupportedOperationException (message);
                break;
            case Messages.MSG_ASSERT_FAILURE:
            case Messages.MSG_ASSERT_FAILURE_WITH_ID:
                rte = new RuntimeException (message);
                break;
            default:
                Object[] unexpectedError = new Object[1];
                unexpectedError [0] = new Integer (spatialCode);
                rte = new IllegalArgumentException 
                    (f_implementationMessages.getMessage 
                     (
                      ImplementationMessages.MSG_BAD_RUNTIME_ERROR, 
                      unexpectedError
                      )
                    );
           }
              
          // rte is never null here either, so without a handler every error type is thrown at the
          // end, fatal errors too unless they continue.
          if (f_errorHandler == null) {
              // Always throw Error and Exception if no Handler.
              if (errorType == ERROR || errorType == EXCEPTION) {
                if (!f_continueAfterFatalError) {
                    throw rte;
                }
                rte = null;
            }
        }
        else {
        
            // Report using the appropriate error handling method.
            switch (errorType) {
                case ERROR:       f_errorHandler.fatalError (rte);
                                  break;
                // The handler must return a RuntimeException or null; null suppresses the throw.
                case RECOVERABLE_ERROR: rte = (RuntimeException)f_errorHandler.recoverableError (rte);
                                  break;
                case WARNING:     rte = (RuntimeException)f_errorHandler.warning (rte);
                                  break;
                case EXCEPTION:   f_errorHandler.fatalError (rte);
                                  break;
                default:          // Don't throw; need to store and throw outside handler.
                                  Object[] unexpectedError = new Object[1];
                                  unexpectedError [0] = new Integer (errorType);
                                  iae = new IllegalArgumentException 
                                            (f_implementationMessages.getMessage 
                                                (
                                                 ImplementationMessages.MSG_BAD_ERROR_TYPE, 
                                                 unexpectedError
                                                 )
                                             );
            }
        }

        // Throw recoverable ex and error.
        if (iae != null) {
            throw iae;
        }
        
        if (rte != null) { 
            throw rte;
        }
        
        return;
    }


    /**
     * Format an error message by prepending the class and method names (if they
     * are defined) to the message.
     * @param messageCode Message number to report.
     * @param messages Implementation provider to get message from.
     * @param params Parameters required for constructing message.
     * @param location Location where error occurred.
     * @param writeClassInfo Indicate whether we print the class and method names.
     * @return The message text with class and method prefix.
     */
    public static String formatMessage (int messageCode, 
                          MessageProvider messages,
                          Object[] params, 
                          EventLocation location,
                          boolean writeClassInfo) {
    
        // The location prefix comes before the message. For example, CodeLocation("Foo", "bar")
        // with class info on gives "Foo(bar): " followed by the message text.
        StringBuffer messageBuffer = formatEventLocation (new StringBuffer(512), location, writeClassInfo);
        messageBuffer.append (messages.getMessage (messageCode, params));
        return messageBuffer.toString();
    }




    /**
     * Format the contents of the EventLocation. The specified StringBuffer
     * will be appended with the following information:  &lt;<i>className</i>&gt;[.&lt;<i>methodName</i>&gt;][(&lt;<i>lineNumber</i>&gt;[<i>:columnNumber</i>])]: 
     * @param messageBuffer StringBuffer to append to.
     * @param location EventLocation from which to get class, method and line numbers. 
     * @param writeClassInfo Indicate whether we print the class and method names.
     * @return The StringBuffer.
     */
    public static StringBuffer formatEventLocation (StringBuffer messageBuffer, EventLocation location, boolean writeClassInfo)
    {
        // A null location adds nothing. A location with a null entity id and a column other than
        // -2 also adds nothing.
        if (location != null) {
            
            // With column -2 and writeClassInfo false, no prefix is written at all.
            if (location.getColumnNumber() == EventLocation.CODE) {   // Use class information
                                    
                // <entity>(<subentity>): 
                if (writeClassInfo) {
                    messageBuffer
                        .append (location.getEntityId())
                        .append ('(')
                        .append (location.getSubEntityId())
                        .append ("): ");
                }
            }
            else if (location.getEntityId() != null) { // Use element information
                
                // <entity>[.<subentity>][(<line number>[:<col number>])]: 
                messageBuffer.append (location.getEntityId());
        
                // A null subentity drops the ".subentity" part, but the entity and the trailing ":
                // " are still written.
                if (location.getSubEntityId() != null) {
                    messageBuffer.append ('.').append (location.getSubEntityId());
                }
        
                // A negative line number, such as the -1 from CodeLocation, leaves out the
                // parentheses. For example, entity "E", subentity "S", line 12, column 3 gives
                // "E.S(12:3): ".
                if (location.getLineNumber() >= 0) {
                    messageBuffer.append ('(').append (location.getLineNumber());
                    // A column is shown only together with a line; a column of 0 is printed.
                    if (location.getColumnNumber() >= 0) {
                        messageBuffer.append (':').append (location.getColumnNumber());
                    }
                    messageBuffer.append (')');   
                }
                messageBuffer.append (": ");
            }
        } 
                        
        return messageBuffer;
    }

}
