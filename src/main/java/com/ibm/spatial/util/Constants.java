package com.ibm.spatial.util;

/** @exclude  */
public interface Constants {
    
    // Spatial package name.
    public static final String PACKAGE_NAME = "com.ibm.spatial.";

    /** 
     * Determines whether a separate HashMap for Geometry sub-element type 
     * offsets is always initialized or only on first use.
     */
    public static final boolean ALWAYS_INIT_OFFSETS = false;
    
    /** 
     * Determines whether to report additional information when 
     * class- and method-location information is available.
     */
    public static final boolean REPORT_CLASS_INFO = true;

    /** Determines whether fatal errors cause exceptions always or only when there is no error handler. */
    public static final boolean CONTINUE_AFTER_FATAL_ERRORS = false;
}
