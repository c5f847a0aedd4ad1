package com.ibm.spatial.geom;

/**
 * MultiCurve is a GeometryCollection of 0, 1, or more Curves.
 * 
 * The boundary of a MultiCurve is obtained by applying the “mod 2 union rule”:
 *	  A Point is in the boundary of a MultiCurve if it is in the boundaries of an odd number of elements in the MultiCurve.
 * 
 * A MultiCurve is simple if and only if all of its elements are simple 
 * and the only intersections between any two elements occur at Points that are on the boundaries of both elements.
 * 
 * A MultiCurve is said to be closed if and only if its boundary is empty.
 *
 * The dimension of a MultiCurve is 1 if all of its elements are non-empty and closed.
 * Otherwise, the dimension of a MultiCurve is 1.
 */
public interface MultiCurve extends GeometryCollection {
	
	/**
	 * Returns true if and only if all of the LinearRings comprising this MultiCurve are closed.
	 * @return boolean true if all of the LinearRings comprising this MultiCurve are closed
	 */
	boolean isClosed();
	
	/**
	 * The method will return the perimeter of this MultiCurve. 
	 * The perimeter of a MultiCurve is the sum of the perimeter of all
	 * of the linear rings that comprise it. Only the linear rings are used in
	 * the calculation.
	 * @return double
	 */
	double length();
}
