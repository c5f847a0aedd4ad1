package com.ibm.spatial.util;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Locale specific message provider for internal messages. This provider is 
 * also used to report errors in ErrorReporter. 
 *
 */
public class ImplementationMessages implements MessageProvider {

    /** Unknown message code: |message_unavailable|. */
    public static final int MSG_BAD_CODE = 0;

    /** Formatting for message {0} failed. Original message is: {1}. */
    public static final int MSG_FORMAT_ERROR = 1;
    
    /**  
     *   Fatal Error: {0}.
     * @see com.ibm.spatial.SpatialManager#getErrorReporter
     */
    public static final int MSG_FATAL_ERROR = 2;
    
    /** "Internal Error: Invalid error type {0} passed to ErrorReporter." */
    public static final int MSG_BAD_ERROR_TYPE = 3;
    
    /** "Internal Error: Invalid runtime spatial error code {0}." */
    public static final int MSG_BAD_RUNTIME_ERROR = 4;
        
    // NOTE:  This must be the final value.  This value is also defined in the   
    // ---    MessageProvider provider classes.  Keep both values 
    //        in synch!
    public static final int MSG_MAX_CODE = 100;

    // Locale set with setLocale.
    private Locale f_locale = null;
    /**
     * The bundle is cached per provider. It is reloaded when no bundle is cached or the passed
     * locale is not the same object as f_bundleLocale.
     */
    private ResourceBundle f_resourceBundle = null;
    /** Locale that the cached bundle was loaded for. */
    private Locale f_bundleLocale = null;
    /**
     * The index must equal the MSG_ code: entry i is the key for code i. The trailing "" ends the
     * list and is not a valid code, so the valid codes here are 0 to 4.
     */
    private static final String[] f_messageKeys = {
        "MSG_BAD_CODE",
        "MSG_FORMAT_ERROR", 
        "MSG_FATAL_ERROR",
        "MSG_BAD_ERROR_TYPE",
        "MSG_BAD_RUNTIME_ERROR",
        
//        TERMINATOR
        ""                                          
     };


    /**
     * Sets the locale for this message provider.
     * @param currentLocale Locale to use for retrieving messages.
     */
	public void setLocale (Locale currentLocale) {
        // The resource bundle is reloaded when getMessage is called 
        // with a different locale.
        f_locale = currentLocale;
	}

    /**
     * Return the locale for this message provider.
     * @return The current locale.
     * @see #setLocale
     */
    public Locale getLocale () {
        return f_locale;
    }

    /**
     * Return the locale-specific message text. The passed-in parameters 
     * are used to populate the message. This method is called internally by the 
     * implementation classes. The specified Locale is used to get the appropriate 
     * language message resources.
     * @param messageCode Code for message to get text of.
     * @param params Parameters to populate message text.
     * @param currentLocale Locale of the message resources.
     * @return The specified message text.
     */
    public String getMessage (int messageCode, Object[] params, Locale currentLocale) {

        // If the locale has changed, reset the resource bundle.
        if (f_resourceBundle == null  ||  currentLocale != f_bundleLocale) {
            // The two-argument getMessage passes the locale stored by setLocale.
            String bundleName = "com.ibm.spatial.msg.ImplementationMessages";  // Fully-qualified bundle name
            if (currentLocale != null) {
                f_resourceBundle = ListResourceBundle.getBundle (bundleName, currentLocale);
            }
            else {
                // A null locale loads the default-locale bundle.
                f_resourceBundle = ListResourceBundle.getBundle (bundleName);
            }
            f_bundleLocale = currentLocale;
        }
        
        // Is messageCode valid number?
        String messageKey; 

        // The check uses the array length, not MSG_MAX_CODE. With six entries, code 5 or any
        // negative code falls back to MSG_BAD_CODE.
        if (messageCode < 0 || messageCode >= f_messageKeys.length-1) {
            // No, use bad message code message instead.
            messageKey = f_messageKeys[MSG_BAD_CODE];
        } 
        else {
            // Yes, use specified code.
            messageKey = f_messageKeys[messageCode];
        }
        
        String text = f_resourceBundle.getString (messageKey);
        
        // Null params return the raw template, placeholders included.
        if (params != null) {
            try {
                // Formatting could fail because of a bad parameter type.
                text = MessageFormat.format (text, params);
            }
            catch (Exception e) {
                
                // Get the format error message and append the original message.
                String formatErrorMessage = f_resourceBundle.getString 
                                            (f_messageKeys[MSG_FORMAT_ERROR]);
                // On a format failure, the MSG_FORMAT_ERROR text (placeholders unfilled) is
                // followed by the unformatted template.
                text = formatErrorMessage + " " + f_resourceBundle.getString (messageKey);
            }
        }

        return text;
    }

    /**
     * Return the locale-specific message text for the current locale.
     * @param messageCode Code for message to get text of.
     * @param params Parameters to populate message text.
     * @return The specified localized message text.
     * @see #setLocale
     */
    public String getMessage (int messageCode, Object[] params) {
        return getMessage (messageCode, params, f_locale);
    }

}
