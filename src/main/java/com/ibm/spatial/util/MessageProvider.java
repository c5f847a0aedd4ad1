package com.ibm.spatial.util;

import java.util.Locale;

/**
 * Locale specific language message provider. This provider is also used to report 
 * errors in ErrorReporter.
 *
 */
public interface MessageProvider {

 
    /**
     * Set the current locale.
     * @param currentLocale Locale to use for retrieving local messages.
     */
    void setLocale (Locale currentLocale);

    /**
     * Return the current locale.
     * @return Current locale.
     */
    Locale getLocale ();

    /**
     * Return the locale-specific message text. The passed-in parameters are 
     * used to populate the message. 
     * @param messageCode Code for message to get text of.
     * @param params Parameters to populate message text.
     * @param locale Indicates the language in which the message should be formatted.
     * @return The specified message text.
     * @see java.text.MessageFormat
     */
    String getMessage (int messageCode, Object[] params, Locale locale);


    /**
     * Return the locale-specific message text for the current locale.
     * @param messageCode Code for message to get text of.
     * @param params Parameters to populate message text.
     * @return The specified message text.
     * @see #setLocale
     */
    String getMessage (int messageCode, Object[] params);
}
