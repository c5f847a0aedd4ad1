package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;

/**
 * A MultiSurface is a GeometryCollection whose elements are Surface Geometry
 * Objects. A MultiSurface has 2 coordinate dimensions, a valid coordinate
 * reference system, and 0 or more instances of the Surface interface.
 * 
 * The boundary of a MultiSurface is a MultiCurve and is obtained by applying
 * the “mod 2 union rule”: A Point is in the boundary of a MultiSurface if it
 * is in the boundaries of an odd number of elements in the MultiSurface.
 * 
 * The interior of a MultiSurface is seem to be connected. The dimension of a
 * MultiSurface is 2 if all of its elements are non-empty and 1 otherwise.
 */
public interface MultiSurface extends GeometryCollection {

	/**
	 * The method will return the area of this surface.
	 * @return double 
	 */
	public double area();

	/**
	 * The method will return the point that
	 * represents the centroid of the surface.
	 * @return Point
	 * @throws SpatialException if the Point cannot be created
	 */
	public Point centroid() throws SpatialException;

	/**
	 * The method will return the point that
	 * represents a well defined point on the surface.
	 * @return Point
	 * @throws SpatialException if the Point cannot be created
	 */
	public Point pointOnSurface() throws SpatialException ;

	/**
	 * The method will return the perimeter of this
	 * surface.
	 * @return double
	 */
	public double perimeter();
}
