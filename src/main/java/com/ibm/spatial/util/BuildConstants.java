/*
 * Compile-time build identifiers and switches; as static final constants, their values are inlined
 * into any code that reads them.
 */
package com.ibm.spatial.util;

/** @exclude  */
public interface BuildConstants {
	
	public static final String PATCH_LEVEL = "";
	public static final String RELEASE_VERSION = "1.10.JC1";	// release version number
	public static final String BUILD_NUMBER = "12320";			// build number
	public static final String BUILD_TIME = "Thu Nov 15 13:47:24 CST 2012";		// time build was submitted
	public static final String BUILD_VERSION = "1.10.JC1";

    public static final boolean DEBUG = false;
    
    public static final boolean LOG = true;
    
    /**
     * Follows DEBUG, so enabling debugging also enables assertions.
     */
    public static final boolean ASSERT = DEBUG;
}
