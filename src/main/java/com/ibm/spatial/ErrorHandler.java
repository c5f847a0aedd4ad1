package com.ibm.spatial;

/**
 * The ErrorHandler interface allows a client to
 * take actions when an error is encountered.
 * The actions taken may depend on information associated
 * with exception parameters.
 */
public interface ErrorHandler 
{
	/** 
	 * invoked to handle a nonfatal error. 
	 * Can throw an exception or change the exception
	 */
	Exception recoverableError(Exception e);

	/** 
	 * invoked for a fatal error. 
	 */
	void fatalError(Exception e);

	/** 
	 * invoked for an ignorable error. 
	 * Can throw an exception or change the exception
	 */
	Exception warning(Exception e);
}
