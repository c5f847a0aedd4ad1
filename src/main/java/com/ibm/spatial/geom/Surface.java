package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;

/**
 * The Surface interface describes a geometric object with a boundary, an interior
 * and 2 dimensions.
 * 
 * The boundary of a Surface is a MultiCurve and the interior of a Surface is
 * connected.
 * 
 * Simple Surfaces will have a coordinate dimension of 2. Non-simple Surfaces
 * may have a coordinate dimension of 2, 3 or 4.
 * 
 * Surfaces are 2 dimensional thus the length of a Surface is zero.
 *
 * The perimeter of a surface is the length of its boundary.
 *
 * The area of a Surface is a numeric value of its spatial area.
 *
 * Two Curve objects overlap if their intersection is a Curve.
 */
public interface Surface extends Geometry {

	/**
	 * The method will return the area of this surface.
	 * @return double
	 */
	public double area();

	/**
	 * The method will return the point that represents the centroid of the
	 * surface.
	 * @return Point
	 */
	public Point centroid() throws SpatialException;

	/**
	 * The method will return the perimeter of this surface. The perimeter of a
	 * surface is the sum of the perimeters of all of the linear rings that it
	 * comprises.
	 * @return double
	 */
	public double perimeter();

	/**
	 * The method will return the point that is contained within
	 * surface and represents a 'well' point.
	 * @return Point
	 */
	public Point pointOnSurface() throws SpatialException ;

}
