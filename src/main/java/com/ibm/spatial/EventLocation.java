package com.ibm.spatial;

/**
 * The EventLocation interface is used to obtain information about an 
 * event in the context of an entity or a subentity of an entity.
 * This is used to identify where (i.e. the specific entity or subentity)
 * that an error, warning or a general message event occurred.
 */
public interface EventLocation 
{	
	/**
	 * indicates that the entity identifier is specified as a code.
	 */
	public static final int CODE = -2;
	
	/**
	 * Gets the entity identifier
	 * @return the entity identifier.
	 */
	String getEntityId();

	/**
	 * Gets the subentity identifier
	 * @return the subentity identifier.
	 */
	String getSubEntityId();

	/**
	 * Gets the optional line number
	 * @return the line number or negative 1.
	 */
	int getLineNumber();
	
	/**
	 * Gets the optional column number
	 * @return the column number or negative 1.
	 */
	int getColumnNumber();
}
