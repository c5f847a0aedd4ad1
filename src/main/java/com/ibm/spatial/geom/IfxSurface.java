/*
 * Gives polygon-type geometries their shared surface behaviour: area returns the stored f_area,
 * centroid and pointOnSurface both build a Point at the label point through the factory for f_srs,
 * and perimeter reuses the inherited length while this class reports length as zero.
 */
package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.util.Logger;

public abstract class IfxSurface extends IfxMultiCoord implements Surface {

	protected IfxSurface() {
	}

	protected IfxSurface(CoordRef srs, boolean fFilled) {
		super(srs, fFilled);
	}

	/**
	 * @see com.ibm.spatial.geom.Surface#area()
	 */
	public double area() {
		return f_area;
	}

	/**
	 * @return Point
	 * @throws SpatialException
	 * @see com.ibm.spatial.geom.Surface#centroid()
	 */
	public Point centroid() throws SpatialException {
		final String methodName = "centroid";
		Logger logger = Logger.getInstance();
		logger.entering(getClass().getName(), methodName);

		Point pt = GeometryFactory.getInstance(f_srs).createPoint(getLabelPoint());

		logger.exiting(getClass().getName(), methodName);
		return pt;
	}

	/**
	 * @return double
	 * @see com.ibm.spatial.geom.Surface#perimeter()
	 */
	public double perimeter() {
		// Calls the inherited length directly, because length() below is overridden to return 0
		// for surfaces.
		return super.length();
	}

	/**
	 * @return Point
	 * @throws SpatialException
	 * @see com.ibm.spatial.geom.Surface#pointOnSurface()
	 */
	public Point pointOnSurface() throws SpatialException {
		// Delegates to centroid, so both methods return a Point at the same label point.
		return centroid();
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#geometryType()
	 */
	public String geometryType() {
		return "Surface";
	}

	/**
	 * @return double
	 * @see com.ibm.spatial.geom.Geometry#length()
	 */
	public double length() {
		return 0;
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#dimension()
	 */
	public int dimension() {
		// An empty surface reports -1 rather than 2.
		return isEmpty() ? -1 : 2;
	}

}
