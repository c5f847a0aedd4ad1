package com.ibm.spatial.geom;

/**
 * A point is a zero-dimensional geometric object and represents a single
 * location.
 * 
 * The coordinate value of a point is its x,y, z and m coordinates. The boundary of a Point is the
 * empty set.
 */
public interface Point extends Geometry {

	/**
	 * Returns the X coordinate of this Point.
	 * @return double
	 */
	public double X();

	/**
	 * Returns the Y coordinate of this Point.
	 * @return double
	 */
	public double Y();
	
	/**
	 * Returns the coordinate value for the ordinate location.
	 * Ordinate 0 is X, 1 is Y, 2 is Z and 3 is M.
	 * If the point does not have a Z ordinate then the index
	 * of 2 will return M. If the point does have a Z then
	 * M can be accessed with the ordinate index of 3.
	 * @param l ordinate location.
	 * @return double
	 */
	public double ordAt(int l);

}
