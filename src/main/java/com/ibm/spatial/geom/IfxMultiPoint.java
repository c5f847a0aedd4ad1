package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.Messages;

import java.util.Vector;

/**
 * Specialized implementation of IfxGeometryCollection
 * representing a collection of IfxPoints.
 * Basic format is:
 * <tt>MultiPoint := "MultiPoint" (Point, Point,...)</tt>
 *
 **/
public class IfxMultiPoint extends IfxGeometryCollection implements MultiPoint
{

/**
 * Constructs an empty IfxMultiPoint.
 **/
IfxMultiPoint()
{
	f_hetero = false;
}

/**
 * Constructs an empty IfxMultiPoint.
 *
 * @param a_csr coordinate reference system of this IfxMultiPoint
 * @param a_filled true if this IfxMultiPoint is to hold coordinates
 *
 **/
IfxMultiPoint(CoordRef a_csr, boolean a_filled)
{
	super(a_csr, a_filled);
	f_hetero = false;
}

/**
 * Constructs an IfxMultiPoint from an array of Points.
 *
 * @param a_csr coordinate reference system for this IfxMultiPoint
 * @param a_ifxpt array of IfxPoint
 *
 **/
IfxMultiPoint(CoordRef a_csr, Geometry[] a_ifxpt)
	throws SpatialException
{
	super(a_csr, a_ifxpt);
	f_hetero = false;
}

/**
 * Sets the coordinate details of this IfxGeometry.
 *
 * @param a_ifxpt array of Points representing the coordinate details of this Geometry
 *
 **/
void
setCoord(Geometry[] a_ifxpt)
	throws SpatialException
{
	String l_method = "setCoord";

	double[] l_xy = null;
	double[] l_z = null;
	double[] l_m = null;

	if (a_ifxpt == null || a_ifxpt.length == 0)
		a_ifxpt = null;
	else
		try
		{

			// Each element is one point, so no part offsets are built.
			int l_numPoints = a_ifxpt.length;

			l_xy = new double[l_numPoints * 2];

			// The first point decides whether z and m arrays are allocated.
			Point l_pt = (Point)a_ifxpt[0];

			l_z = l_pt.is3D() ? new double[l_numPoints] : null;
			l_m = l_pt.isMeasured() ? new double[l_numPoints] : null;

			boolean l_empty = l_pt.isEmpty();

			int l_offset = 0;

			for (int i=0; i < a_ifxpt.length; ++i)
			{
				l_pt = (Point)a_ifxpt[i];
				// Every point must match the first in emptiness, z presence and m presence. A
				// mismatch throws, and the catch below reports it.
				if (l_pt.isEmpty() && !l_empty || !l_pt.isEmpty() && l_empty ||
						l_pt.is3D() && l_z == null || !l_pt.is3D() && l_z != null ||
						l_pt.isMeasured() && l_m == null ||
						!l_pt.isMeasured() && l_m != null)
				{
					throw new RuntimeException();
				}

				l_xy[l_offset++] = l_pt.X();
				l_xy[l_offset++] = l_pt.Y();

				if (l_z != null)
					l_z[i] = l_pt.ordAt(2);

				if (l_m != null)
					l_m[i] = l_pt.ordAt(3);
			}

			// If the first point is empty, every point is empty. The argument is nulled so that xy
			// is cleared below.
			if (l_empty)
			{
				l_z = l_pt.is3D() ? NULL_DOUBLE_ARRAY : null;
				l_m = l_pt.isMeasured() ? NULL_DOUBLE_ARRAY : null;
				a_ifxpt = null;
			}
		}
		catch (Exception l_e)
		{
			SpatialManager.reportError(Messages.MSG_INVALID_GEOMETRY, 
				getClass().getName(), l_method);
			a_ifxpt = null;
		}

	// if the argument spec was invalid, make us empty

	if (a_ifxpt == null)
		l_xy = null;

	// Both offset arrays stay null, which is what checkValid requires of a multipoint.
	super.setCoord(l_xy, l_z, l_m, null, null);
}

/**
 * Sets some basic data for this IfxGeometry; length and area are always zero.
 *
 * @param a_length length of this IfxGeometry (ignored)
 * @param a_area area of this IfxGeometry (ignored)
 **/
void
setData(double a_length, double a_area)
{
	// Both arguments are ignored; points have no length or area.
	f_length = 0;
	f_area = 0;
}

/**
 * Gets the number of geometries in this IfxMultiPoint
 *
 * @return number of geometries in this IfxMultiPoint
 **/
public int
numGeometries()
{
	// Each point is one member geometry.
	return numPoints();
}

/**
 * Returns the type of this IfxMultiPoint: "MultiPoint"
 *
 * @return type of this IfxMultiPoint: "MultiPoint"
 **/
public String
geometryType()
{
	return "MultiPoint";
}

/**
 * Returns the point(s) on this IfxMultiPoint lying with the specified
 * range of measures, inclusive of the argument values.
 *
 * @param a_minMeasure the smallest measure of the range
 * @param a_maxMeasure the largest measure of the range
 * @return point(s) on this IfxMultiPoint lying with the specified
 *  range of measures, inclusive of the argument values.
 **/
public Geometry
locateBetween(double a_minMeasure, double a_maxMeasure)
{
	String l_method = "locateBetween";
	Logger l_logger = Logger.getInstance();

	l_logger.entering(getClass().getName(), l_method);

	double[] l_xy = null;
	// An unmeasured multipoint has nothing to match, so the result is built with null xy.
	double[] l_z = is3D() ? NULL_DOUBLE_ARRAY : null;
	double[] l_m = isMeasured() ? NULL_DOUBLE_ARRAY : null;

	if (isMeasured())
	{
		// Indices of matching points are collected in order. Both bounds are inclusive, so min
		// greater than max finds nothing, and a NaN measure never matches.
		Vector l_found = new Vector(128);

		for (int i=0; i < f_numPoints; ++i)
			if (f_m[i] >= a_minMeasure && f_m[i] <= a_maxMeasure)
				l_found.add(new Integer(i));

		int l_numFound = l_found.size();	

		l_xy = new double[l_numFound * 2];
		l_m = new double[l_numFound];

		int l_offset = 0;

		// The xy offset advances by two per copied point, while the m and z indices advance by
		// one.
		for (int i=0, j=0; i < l_numFound; ++i)
		{
			j = ((Integer)l_found.elementAt(i)).intValue();	
			l_xy[l_offset++] = f_xy[j * 2];
			l_xy[l_offset++] = f_xy[j * 2 + 1];
			l_m[i] = f_m[j];
		}

		if (is3D())
		{
			l_z = new double[l_numFound];
			for (int i=0; i < l_numFound; ++i)
			{
				int j = ((Integer)l_found.elementAt(i)).intValue();	
				l_z[i] = f_z[j];
			}
		}
	}

	GeometryFactory l_gf = GeometryFactory.getInstance(f_srs);

	Geometry l_geom = null;

	try
	{

		// A SpatialException is swallowed, and null is returned.
		l_geom = l_gf.initGeometry(
			new IfxMultiPoint(), l_xy, l_z, l_m, null, null, null, false);

	}
	catch (SpatialException l_e)
	{
	}

	l_logger.exiting(getClass().getName(), l_method);

	return l_geom;
}

/**
 * Indicates whether some other Object is "equal to" this one.
 *
 * @param a_obj Object with which to compare
 * @return true if this Object is the same as the obj argument; false otherwise.
 **/
public boolean
equals(Object a_obj)
{
	if (this == a_obj)
		return true;
	if (!(a_obj instanceof IfxMultiPoint))
		return false;
	return super.equals(a_obj);
}

/////////////////////////////////////////////////////////////
// IfxMultiPoint protected methods
/////////////////////////////////////////////////////////////

public int
numParts()
{
	return numPoints();
}

public int
numSubParts(int a_part)
{
	if (isEmpty())
		return 0;

	if (a_part < 0 || a_part >= numParts())
		throw new IndexOutOfBoundsException(Integer.toString(a_part));

	return 1;
}

/**
 * Calculates and returns the area of this IfxMultiPoint, always zero.
 *
 * @return zero
 **/
protected double
calcArea()
{
	return 0.0;
}

/**
 * Calculates and returns the length of this IfxMultiPoint, always zero.
 *
 * @return zero
 **/
protected double
calcLength()
{
	return 0.0;
}

/**
 * Returns the dimension of this IfxMultiPoint, always zero (0)
 *
 * @return zero (0)
 **/
protected int
calcDimension()
{
	// An empty multipoint reports -1.
	return isEmpty() ? -1 : 0;
}

/**
 * Returns the point at index a_index as an IfxPoint.
 *
 * @param a_index index of the point
 *
 * @return the point at index a_index as an IfxGeometry
 **/
protected IfxGeometry
getGeometryAt(int a_index)
{
	GeometryFactory l_gf = GeometryFactory.getInstance(f_srs);

	IfxGeometry l_ifxg = null;

	try
	{

		// NaN is passed for z or m when that array is too short to hold this index. A
		// SpatialException is swallowed, and null is returned.
		l_ifxg = (IfxGeometry)l_gf.createPoint(
			f_xy[a_index * 2], f_xy[a_index * 2 + 1],
			f_z.length > a_index ? f_z[a_index] : Double.NaN,
			f_m.length > a_index ? f_m[a_index] : Double.NaN);

	 }
	catch (SpatialException l_e)
	{
	}

	return l_ifxg;
}

protected void
coordAsText(StringBuffer a_sb)
{
	a_sb.ensureCapacity(8192);

	a_sb.append(f_sWKTMultiGeomBegin);

	int l_numParts = numParts();

	int j = l_numParts - 1;

	int i = 0;

	for (; i < j; ++i)
	{
		coordAsText(a_sb, i, -1);
		a_sb.append(f_sWKTGeomSeparator);
	}

	if (i == j)
		coordAsText(a_sb, i, -1);

	a_sb.append(f_sWKTMultiGeomEnd);
}

protected int
getStartPoint(int a_part, int a_ring)
{
	// A part is a single point, so start and end are the same index.
	return a_part;
}

protected int
getEndPoint(int a_part, int a_ring)
{
	return a_part;
}

protected synchronized void
checkValid(String a_className, String a_methodName)
	throws SpatialException
{
	super.checkValid(a_className, a_methodName);

	// must be homogeneous

	SpatialManager.assertSM(!f_hetero && f_partOffsets == null && 
		f_subPartOffsets == null, a_className, a_methodName);
}

}
