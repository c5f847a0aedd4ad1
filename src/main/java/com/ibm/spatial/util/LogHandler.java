package com.ibm.spatial.util;

/**
 *  Interface for a Spatial log record handler. The Logger obtains its 
 *  LogHandler from 
 *  {@link com.ibm.spatial.SpatialManager#getLogHandler getLogHandler}. 
 * 
 */
public interface LogHandler {
    
    /**
     * Receive notification of a log entry.<p>
     * @param logRecord Log record that indicates what happened.
     */
    void write (LogRecord logRecord);  
    
    /**
     * Receive notification that the log buffer should be flushed. Null 
     * implementation is acceptable.
     */
    void flush ();
    /**
     * Receive notification that logging has completed and any 
     * remaining log entries should be flushed. Null implementation 
     * is acceptable.
     */
    void close ();
}
