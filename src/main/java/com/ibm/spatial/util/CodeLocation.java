package com.ibm.spatial.util;

import com.ibm.spatial.EventLocation;

/**
 * Implementation of the Spatial 
 * {@link com.ibm.spatial.EventLocation EventLocation} 
 * interface that is simply the Java class and method where the 
 * error or warning occurred.
 *
 */
public class CodeLocation implements EventLocation {
    
    /** Java class name. */
    private String f_className;
    
    /** Java method name. */
    private String f_methodName;
    
    
    /**
     * Construct a CodeLocation with an empty class name ("") and an empty method 
     * name ("").
     */
    public CodeLocation () {
        // Empty strings rather than null, so formatEventLocation never appends "null" for a
        // default location.
        f_methodName = "";
        f_className = "";
    }

    /**
     * Construct a CodeLocation with the specified class and method names.
     * @param className Java class name.
     * @param methodName Java method name.
     */
    public CodeLocation (String className, String methodName) {
        f_className = className;
        f_methodName = methodName;
    }


    /**
     * Return the name of the Java class.
     * @return The class name.
     */
    public String getEntityId() {
        return f_className;        
    }
     
    /**
     * Return the name of the Java method.
     * @return The method name.
     */
    public String getSubEntityId() { 
        return f_methodName;
    }
     
    /**
     * Return -1; not implemented.
     * @return -1. 
     */
    public int getLineNumber() {
        return -1;
    }


    /**
     * Return -2; used to indicate that class 
     * and method names are to be printed without a line or column number.
     * @return -2.
     */
    public int getColumnNumber() { 
        // ErrorReporter.formatEventLocation treats -2 as the marker for the "class(method): "
        // prefix. Any other value makes this location print in the element format instead.
        return CODE;
    }

}
