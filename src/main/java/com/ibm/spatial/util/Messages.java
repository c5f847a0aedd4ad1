package com.ibm.spatial.util;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Locale specific language message provider. This provider is also used to report 
 * errors in ErrorReporter. This class retrieves a message for a message 
 * code using a message key (identifier) as a key to get the message.<p>
 *
 * @see com.ibm.spatial.SpatialManager#getErrorReporter
 * 
 */
public class Messages implements MessageProvider {

    /** 
     *   Message code out of range.
     */
    public static final int MSG_BAD_CODE = 0;

    /** 
     *   Formatting for message {0} failed. Original message is: {1}.
     * @param {0} Bad message code.  
     * @param {1} Original message that is not formattable.
     */
    public static final int MSG_FORMAT_ERROR = 1;

    /**   
     *   Geometry query (index <b>{0}</b>) out of range. 
     * @param {0} Geometry query index that is out of range.
     */
    public static final int MSG_OUT_OF_BOUNDS = 2; 

    
    /**
     *   Inserting the row failed for "<b>{0}</b>".\nThe unique ID is < 0 or exists already.
     * @param {0} Name associated with the act of inserting an srs.
     */
    public static final int MSG_SRSINSERT_FAILED = 3;

     
    /**
     *   Selecting the row in the table failed for "<b>{0}</b>".\nThe row does not exist or could not be selected.
     * @param {0} Name associated with the act of selecting an srs.
     */
    public static final int MSG_SRSSELECT_FAILED = 4;

    
    /**
     *   Updating the existing row failed for "<b>{0}</b>".\nThe row does not exist and cannot be updated.
     * @param {0} Name associated with the act of updating an srs.
     */
    public static final int MSG_SRSUPDATE_FAILED = 5;

    
    /**
     *   Deleting the row from the table failed for "<b>{0}</b>".\nThe row does not exist and cannot be deleted.
     * @param {0} Name associated with the act of deleting an srs.
     */
    public static final int MSG_SRSDELETE_FAILED = 6;

     
    /**
     *   SQL error: {0}.
     * @param {0} Name and text of the SQL exception that occurred.
     */
    public static final int MSG_SQL_ERROR = 7;

     
    /**
     *   Invalid Connection.
     */
    public static final int MSG_INVALID_CONNECTION = 8;

     
    /**
     *   Index cache is corrupt.
     */
    public static final int MSG_CORRUPT_CACHE = 9;

     
    /**
     *   Invalid geometry type <b>{0}</b>.
     * @param {0} The unsupported geometry type value.
     */
    public static final int MSG_INVALID_GEOMETRY = 10;
    
    /**
     *     No geometry reader currently registered.
     */
    public static final int MSG_NO_READER = 11;

    /**
     *     No geometry writer currently registered.
     */
    public static final int MSG_NO_WRITER = 12;

    /**
     *     Error parsing Shapefile in format {0}.\nInvalid file format.\nLast bytes read as floating-point: {1}.
     * @param {0} The name of the component that was invalid (e.g., "SHP").
     * @param {1} The offending bytes (in hex format; only first 16 bytes).
     */
    public static final int MSG_INVALID_FORMAT = 13;

    /**
     *     Unsupported Shapefile version {0}.\nValid value is 1000.
     * @param {0} The unsupported version value.
     */
    public static final int MSG_INVALID_VERSION = 14;

    /**
     *     An exception occurred while processing Operations method '<b>{0}</b>'.\nException: {1}.
     * @param {0} The method name that was running.
     * @param {1} The class and name of the Java exception that occurred.
     */
    public static final int MSG_EXCEPTION = 15;
      
      /**
     *  The value of one of the argument parameters is invalid.
       */
    public static final int MSG_INVALID_PARAM = 16;

      /**
       *  The value of one of the argument parameters is outside the bound of a sub-element. Valid values are 
       * (<b>{0}</b>-<b>{1}</b>).
       * @param {0} The lower value of the valid range range.
       * @param {1} The upper value of the valid range.
       */
    public static final int MSG_SUBS_OUT_OF_RANGE = 17;

     
    /**
     *     Unsupported operation '<b>{0}</b>'.  This operation is not currently supported by the Spatial Extender software.
     * @param {0} The unsupported operation/method name.
     */
    public static final int MSG_UNSUPPORTED = 18;

     
    /**
     *     Condition not met and assertions should always be fulfilled.
     */
    public static final int MSG_ASSERT_FAILURE = 19;

     
    /**
     *     Condition not met and assertions should always be fulfilled. ID number: {0}.
     * @param {0} Optional assert ID number.
     */
    public static final int MSG_ASSERT_FAILURE_WITH_ID = 20;


    /**
     *   Locale <b>{0}</b> not set as default locale.
     * @param {0} The locale that could not be set.
     */
    public static final int MSG_LOCALE_NOT_SUPPORTED = 21;

    /**
     *   Invalid shape format. Supported shape formats are {0}, {1}, and {2}.
     */
    public static final int MSG_INVALID_SHAPE_FORMAT = 22;
    

    /**
     * File attempted to be used on another instantiation of a FCClient "{0}".\nA new instantiation of GeometryProcessor must be created per FCClient.
     * @param {0} The file used on another instantiation of a GeometryProcessor.
     */
    public static final int MSG_CONCURRENT_CLIENT = 23;


    /**
     *  Beginning "{0}".
     * @param {0} The spatial method name where the message occured. 
     */
    public static final int MSG_ENTRY = 24;

    /**
     *  Ending "{0}".
     * @param {0} The spatial method name where the message occured. 
     */
    public static final int MSG_RETURN = 25;


    /**
     *  Severe 
     */
    public static final int MSG_LOG_SEVERE = 26;

    /**
     *  Warning 
     */
    public static final int MSG_LOG_WARNING = 27;

    /**
     *  Info 
     */
    public static final int MSG_LOG_INFO = 28;

    /**
     *  Log handler error: {0}. Logging will continue, but an accurate log will not be maintained.
     * @param {0} A description of the error.    
     */
    public static final int MSG_LOG_ERROR= 29;

//------------------------------------------------------------
//    TERMINATOR
//------------------------------------------------------------

    // NOTE:  This must be the final value.  This value is also defined in the   
    // ---    ImplementationMessages provider.  Keep both values 
    //        in sync!
    static final int MSG_MAX_CODE = 100;

    // Locale set with setLocale.
    private Locale f_locale = null;
    /**
     * The bundle is cached per provider. It is reloaded when none is cached or the passed locale
     * is not the same object as f_bundleLocale.
     */
    private ResourceBundle f_resourceBundle = null;
    /** Locale that the cached bundle was loaded for. */
    private Locale f_bundleLocale = null;

    /**
     * The index must equal the MSG_ code: entry i is the key for code i, so adding a code means
     * adding its key at the same position. The trailing "" ends the list, which leaves codes 0 to
     * 29 valid.
     */
    private static final String[] f_messageKeys = {

        "MSG_BAD_CODE",
        "MSG_FORMAT_ERROR", 
        "MSG_OUT_OF_BOUNDS", 
        "MSG_SRSINSERT_FAILED",
        "MSG_SRSSELECT_FAILED",
        "MSG_SRSUPDATE_FAILED",
        "MSG_SRSDELETE_FAILED", 
        "MSG_SQL_ERROR", 
        "MSG_INVALID_CONNECTION", 
        "MSG_CORRUPT_CACHE", 
        "MSG_INVALID_GEOMETRY", 
        "MSG_NO_READER", 
        "MSG_NO_WRITER", 
        "MSG_INVALID_FORMAT", 
        "MSG_INVALID_VERSION", 
        "MSG_EXCEPTION", 
        "MSG_INVALID_PARAM",
        "MSG_SUBS_OUT_OF_RANGE", 
        "MSG_UNSUPPORTED", 
        "MSG_ASSERT_FAILURE", 
        "MSG_ASSERT_FAILURE_WITH_ID",
        "MSG_LOCALE_NOT_SUPPORTED", 
        "MSG_INVALID_SHAPE_FORMAT", 
        "MSG_CONCURRENT_CLIENT", 
        "MSG_ENTRY",
        "MSG_RETURN", 
        "MSG_LOG_SEVERE", 
        "MSG_LOG_WARNING", 
        "MSG_LOG_INFO", 
        "MSG_LOG_ERROR",        

//        TERMINATOR
        ""                                          
        };

    /**
     * Sets the locale for this message provider.
     * @param currentLocale Locale to use for retrieving messages.
     */
    public void setLocale (Locale currentLocale) {
        // Only the locale is recorded here. The bundle is replaced on the next getMessage call
        // whose locale differs from the one the bundle was loaded for.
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
            // This is a fully-qualified resource bundle base name, resolved through
            // ResourceBundle.getBundle.
            String bundleName = "com.ibm.spatial.msg.Messages";  // Fully-qualified bundle name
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
         // The valid range comes from the array length, not MSG_MAX_CODE. Codes 30 and -1, for
         // example, both return the MSG_BAD_CODE text.
         if (messageCode < 0 || messageCode >= f_messageKeys.length-1) {
            // No, use bad message code message instead.
            messageKey = f_messageKeys[MSG_BAD_CODE];
        } 
        else {
            // Yes, use specified code.
            messageKey = f_messageKeys[messageCode];
        }

        // ResourceBundle.getString throws MissingResourceException if the bundle lacks the key.
        String text = f_resourceBundle.getString (messageKey);
        
        // Null params skip MessageFormat, so the template is returned as-is. The level-name lookup
        // in HandlerImpl relies on this.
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
        // This passes the locale stored by setLocale.
        return getMessage (messageCode, params, f_locale);
    }
    
}
