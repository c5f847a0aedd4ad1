package com.ibm.spatial.util;

/**
 * Spatial log record passed from the 
 * {@link com.ibm.spatial.util.Logger Logger} to the registered 
 * {@link com.ibm.spatial.util.LogHandler LogHandler}. It holds the level, 
 * location, message code, parameters and exception of a single log entry.<p> 
 *
 * @see com.ibm.spatial.util.LogHandler
 * 
 */
class LogRecord {

    /** Message level: Severe (1000), Warning (900) or Info (800). */
    private int f_level;
    
    /** Sequential log number. */
    private long f_seqNumber;

    /** Java class where the log record was generated. */
    private String f_className;
    
    /** Java method where the log record was generated. */
    private String f_methodName;
    
    /** Message ID from Messages. */
    private int f_msgCode;
    
    /** Time log record was generated. */
    private long f_time;
    
    /** Exception to be logged. */
    private Throwable f_ex;
    
    /** Optional parameters to be inserted into the message. */
    private transient Object[] f_params;
    
    /**  Per-thread ID assigned from 100 upwards. */
    private int f_threadID;
    
    /** The message provider used by the LogRecord. */
    private MessageProvider f_messages;
    
    /**  Next sequential log number. */
    private static long f_globalSeqNumber;
    
    /**  Next thread ID to assign. */
    private static int f_threadNewId = 100;
    
    /**
     *  Thread ID of the current thread.
     */
    private static ThreadLocal f_threadLocal = new ThreadLocal();

    /**
     *  Create a LogRecord Object and log the message and/or exception 
     *  with the parameters at the specified level and location.
     * @param level Severe (1000), Warning (900) or Info (800). See 
     *              {@link com.ibm.spatial.util.Logger Logger} constants.
     * @param className Name of the Java class logging the message.
     * @param methodName Name of the Java method logging the message.
     * @param messageCode Message code.
     * @param params Parameters used to construct the message.
     * @param ex Exception to log, or null.
     * @param messageProvider Message provider for the message.
     */
    LogRecord (int level, String className, String methodName, 
                int messageCode, Object[] params, 
                Throwable ex, MessageProvider messageProvider) {
       
        //-----------------------------------
        // Construct the log record.
        //-----------------------------------
    
        // Get the sequence number and thread ID for this log record; 
        // both counters are shared by all instances.
        synchronized (LogRecord.class) {
            // Sequence numbers start at 0 and rise by one per record. Taking them under the class
            // lock means two threads never get the same number.
            f_seqNumber = f_globalSeqNumber++;

            // A thread gets its ID the first time it logs: the first thread gets 100, the next
            // 101, and so on. The ThreadLocal keeps that ID for the thread's whole life.
            Integer threadIDInteger = (Integer)f_threadLocal.get();
            if (threadIDInteger == null) {
                // f_threadNewId is only read and incremented under the LogRecord.class lock.
                threadIDInteger = new Integer (f_threadNewId++);
                f_threadLocal.set (threadIDInteger);
            }
            f_threadID = threadIDInteger.intValue();
        }

        // The time is read after the lock is released, so across threads the time order can differ
        // from the sequence order.
        f_time = System.currentTimeMillis();

        // Set fields.
        f_level = level;
        f_className = className;
        f_methodName = methodName;
        f_msgCode = messageCode;
        // The array is kept as passed, so changes the caller makes before the handler formats it
        // show up in the message.
        f_params = params;
        f_ex = ex;
        f_messages = messageProvider;
    }                



    //-----------------------------------
    // Interface point for handlers.  
    // Return log record information.
    //-----------------------------------

    /**
     * Get the logging level.
     * @return The logging level, e.g. SEVERE (1000), WARNING (900) or INFO (800).
     */
    public int getLevel () {
        return f_level;
    }

    /**
     * Get the logging sequence number.  This number may be used to 
     * sort log entries.
     * @return Order of this log entry within this JVM.
     */
    public long getSequenceNumber () {
        return f_seqNumber;
    }

    /**
     * Get the Java class name associated with this log record.
     * @return Name of the class.
     */
    public String getClassName () {
       return f_className;
    }

    /**
     * Get the Java method name associated with this log record.
     * @return Name of the method.
     */
    public String getMethodName () {
        return f_methodName;
    }

    /**
     * Get the message code indicating which message key to use and provide to 
     * retrieve the full message text.
     * @return Message code for the LogRecord.
     */
    public int getMessageCode () {
        return f_msgCode;
    }

    /**
     * Get the message provider used to generate the message for this 
     * log record.
     * @return Message provider for this log record.
     */
    public MessageProvider getMessageProvider() {
        return f_messages;
    }

    /**
     * Get the parameters used to populate the message and specialize the message.
     * @return Parameters to use to construct the message.
     */
    public Object[] getParams () {
        return f_params;
    }

    /**
     * Get the serial thread ID of the Java thread issuing the log message.
     * @return Thread number issuing the log message.  The thread number will be 
     * between 100 and 100+#-of-threads.
     */
    public int getThreadID () {
        return f_threadID;
    }

    /**
     * Get the time that the LogRecord was generated.
     * @return Time the LogRecord was generated.
     * @see java.lang.System#currentTimeMillis
     */
    public long getTime() {
        return f_time;
    }

    /**
     * Get the exception that is the subject of the log message.
     * @return Exception to log, or null.
     */
    public Throwable getThrown () {
        return f_ex;
    }

}
