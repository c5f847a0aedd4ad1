package com.ibm.spatial;

/**
 * used to report unrecoverable errors.
 * All data is kept with the exception itself.
 */
public class SpatialException extends Exception      
{
	/**
	 * The code defaults to -1 and the wrapped exception and location to null unless a constructor
	 * supplies them.
	 */
	protected int f_code;
	protected Exception f_exception;
	protected EventLocation f_location;

	/**
	 * default constructor.
	 */
	public SpatialException()
	{
		f_code = -1;
		f_exception = null;
		f_location = null;
	}
	
	/**
	 * construct a SpatialException with a specified error code 
	 * and message.
	 * @param code the error code that indicates the
	 *        nature of the exception.
	 * @param message the exception message.
	 */  
	public SpatialException(int code, String message)
	{
		super(message);
		f_code = code;
		f_exception = null;
		f_location = null;
	}
	
	/**
	 * construct a SpatialException with the 
	 * specified error code, message and location.
	 * @param code the error code that indicates the
	 *        nature of the exception.
	 * @param message the exception message.
	 * @param loc the location of the exception.
	 */  
	public SpatialException(int code, String message, EventLocation loc)
	{
		super(message);
		f_code = code;
		f_exception = null;
		f_location = loc;
	}
	
	/**
	 * construct a SpatialException with the specified
	 * error code, location and exception.
	 * @param code the error code that indicates the
	 *        nature of the exception.
	 * @param loc the location of the exception.
	 * @param exp the underlying exception.
	 */
	public SpatialException(int code, EventLocation loc, Exception exp)
	{
		// No message is passed to the superclass, so getMessage derives the text from exp.
		super();
		f_code = code;
		f_exception = exp;
		f_location = loc;
	}

	/**
	 * returns the message used to 
	 * construct this exception.
	 * @return String
	 */	
	public String getMessage()
	{
		// The message given to the constructor wins. Without one, the wrapped exception's message
		// is used. If that is also null or empty, its toString() is used, which for an exception
		// without a message is its class name.
		String msg = super.getMessage();
		if (msg == null && f_exception != null)
		{
			msg = f_exception.getMessage();
			if (msg == null || msg.length() == 0)
			{
				msg = f_exception.toString();
			}
		}
		return msg;
	}
	  
	/**
	 * returns the error code associated with 
	 * this exception.
	 * @return the error code that indicates the
	 *         nature of the exception.
	 */  
	public int getErrorCode() { return f_code; }
	
	/**
	 * returns the exception wrapped by this object.
	 * @return the underlying exception or null.
	 */  
	public Exception getException()
	{
		return f_exception;
	}
	
	/**
	 * returns the location associated with this exception.
	 * @return the location of the exception.
	 */  
	public EventLocation getLocation()
	{
		return f_location;
	}  
	
	/**
	 * returns the exception string generated using the
	 * wrapped exception or the exception string 
	 * generated using the SpatialException's own exception data.
	 * @return String
	 */	
	public String toString() 
	{
		// Delegates to the wrapped exception, so the printed type is the underlying one rather
		// than SpatialException.
		if (f_exception != null) return f_exception.toString();
		return super.toString();
	}
}
