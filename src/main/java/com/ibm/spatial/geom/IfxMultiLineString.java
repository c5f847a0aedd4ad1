package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.Messages;

/**
 * Specialized implementation of IfxGeometryCollection
 * representing a collection of IfxLineStrings.
 * Basic format is: 
 * <tt>MultiLineString := "MultiLineString" (LineString, LineString,...)</tt>
 * 
 **/
public class IfxMultiLineString extends IfxGeometryCollection implements MultiLineString
{

/**
 * Constructs an empty IfxMultiLineString constructor.
 **/
IfxMultiLineString()
{
	f_hetero = false;
}

/**
 * Constructs an empty IfxMultiLineString.
 *
 * @param a_csr coordinate reference system of the IfxMultiLineString
 * @param a_filled true if the IfxMultiLineString is to hold coordinates
 *
 **/
IfxMultiLineString(CoordRef a_csr, boolean a_filled)
{
	super(a_csr, a_filled);
	f_hetero = false;
}

/**
 * Constructs an IfxMultiLineString from an array of IfxLineStrings.
 *
 * @param a_csr coordinate reference system of the IfxMultiLineString
 * @param a_ifxls array of IfxLineStrings
 *
 **/
IfxMultiLineString(CoordRef a_csr, Geometry[] a_ifxls)
	throws SpatialException
{
	super(a_csr, a_ifxls);
	f_hetero = false;
}

/**
 * Sets the coordinate details of this IfxGeometry.
 *
 * @param a_ifxls array of IfxLineStrings whose coordinates this
 *   IfxGeometry is to be set to
 *
 **/
void
setCoord(Geometry[] a_ifxls)
	throws SpatialException
{
	String l_method = "setCoord";

	double[] l_xy = null;
	double[] l_z = null;
	double[] l_m = null;
	int[] l_po = null;

	if (a_ifxls == null || a_ifxls.length == 0)
		a_ifxls = null;
	else
		try
		{

			int l_numPoints = 0;
			int l_numParts = a_ifxls.length;
			// l_po holds one entry per part plus a final total, so part i covers points l_po[i]
			// through l_po[i+1]-1. For example, parts of 3 and 2 points give {0, 3, 5}.
			l_po = new int[l_numParts + 1];

			for (int i=0; i < l_numParts; ++i)
			{
				l_po[i] = l_numPoints;
				l_numPoints += ((IfxGeometry)a_ifxls[i]).numPoints();
			}

			l_po[l_numParts] = l_numPoints;

			l_xy = new double[l_numPoints * 2];

			// The first line string decides whether z and m arrays are allocated, and every other
			// part must match it.
			IfxLineString l_ifxl = (IfxLineString)a_ifxls[0];

			l_z = l_ifxl.is3D() ? new double[l_numPoints] : null;
			l_m = l_ifxl.isMeasured() ? new double[l_numPoints] : null;

			boolean l_empty = l_ifxl.isEmpty();

			// this is the offset into the coordinate array; advance after each part

			int l_offset = 0;

			for (int i=0; i < a_ifxls.length; ++i)
			{
				l_ifxl = (IfxLineString)a_ifxls[i];
				// The returned count is doubled because each point fills an x slot and a y slot in
				// l_xy.
				l_offset += 2 * l_ifxl.toCoordArray(l_xy, l_offset, 1,
					0, 0, 0);
				// Every part must match the first in emptiness, z presence and m presence. A
				// mismatch throws, and the catch below reports it.
				if (l_ifxl.isEmpty() && !l_empty || !l_ifxl.isEmpty() && l_empty ||
						l_ifxl.is3D() && l_z == null || !l_ifxl.is3D() && l_z != null ||
						l_ifxl.isMeasured() && l_m == null ||
						!l_ifxl.isMeasured() && l_m != null)
				{
					throw new RuntimeException();
				}
			}

			// z holds one value per point, so this offset advances by the returned count without
			// doubling.
			if (l_z != null)
			{
				l_offset = 0;

				for (int i=0; i < a_ifxls.length; ++i)
				{
					l_ifxl = (IfxLineString)a_ifxls[i];
					l_offset += l_ifxl.toCoordArray(l_z, l_offset, 2,
						0, 0, 0);
				}
			}

			if (l_m != null)
			{
				l_offset = 0;

				for (int i=0; i < a_ifxls.length; ++i)
				{
					l_ifxl = (IfxLineString)a_ifxls[i];
					l_offset += l_ifxl.toCoordArray(l_m, l_offset, 4,
						0, 0, 0);
				}
			}

			// If the first part is empty, the check above means every part is empty. The argument
			// is nulled so that xy and part offsets are cleared below.
			if (l_empty)
			{
				l_z = l_ifxl.is3D() ? NULL_DOUBLE_ARRAY : null;
				l_m = l_ifxl.isMeasured() ? NULL_DOUBLE_ARRAY : null;
				a_ifxls = null;
			}
		}
		catch (Exception l_e)
		{
			// If reporting returns, the geometry is made empty below.
			SpatialManager.reportError(Messages.MSG_INVALID_GEOMETRY, 
				getClass().getName(), l_method);
			a_ifxls = null;
		}

	// if the argument spec was invalid, make us empty

	if (a_ifxls == null)
	{
		l_xy = null;
		l_po = null;
	}

	// Line strings have no rings, so no sub-part offsets are passed.
	super.setCoord(l_xy, l_z, l_m, l_po, null);
}

/**
 * Sets some basic geometry data for this IfxGeometry.
 *
 * @param a_length length of this IfxGeometry
 * @param a_area area of this IfxGeometry (ignored; area is always zero)
 **/
void
setData(double a_length, double a_area)
{
	f_length = a_length;
	// The area argument is ignored; a collection of lines always has zero area.
	f_area = 0;
}

/**
 * Determines whether this IfxMultiLineString is closed.
 *
 * @return true if this IfxMultiLineString is closed; false otherwise
 **/
public boolean
isClosed()
{
	String l_method = "isClosed";
	Logger l_logger = Logger.getInstance();

	l_logger.entering(getClass().getName(), l_method);

	// An empty collection is never closed. Each part must have its first and last points equal in
	// x and y; z and m are not compared.
	boolean l_closed = !isEmpty();

	// part offsets are point indices; f_xy holds two values per point
	for (int i=0; l_closed && i < f_partOffsets.length - 1; ++i)
	{
		double l_x1 = f_xy[2 * f_partOffsets[i]];
		double l_y1 = f_xy[2 * f_partOffsets[i] + 1];
		// With offsets {0, 3, 5}, part 0 ends at point 2, whose x is at 2*3-2 = 4 and y at 5.
		double l_x2 = f_xy[2 * f_partOffsets[i+1] - 2];
		double l_y2 = f_xy[2 * f_partOffsets[i+1] - 1];

		if (l_x1 != l_x2 || l_y1 != l_y2)
			l_closed = false;
	}

	l_logger.exiting(getClass().getName(), l_method);

	return l_closed;
}

/**
 * COMPLIANCE
 * Gets the number of geometries in this IfxMultiLineString.
 *
 * @return number of geometries in this IfxMultiLineString
 **/
public int
numGeometries()
{
	return numParts();
}

/**
 * COMPLIANCE
 * Get the geometry type of this IfxGeometry
 *
 * @return the geometry type of this IfxGeometry
 **/
public String
geometryType()
{
	return "MultiLineString";
}

/**
 * Indicates whether some other Object is "equal to" this IfxMultiLineString.
 *
 * @param a_obj Object with which to compare
 * @return true if this Object is the same as the obj argument; false otherwise.
 **/
public boolean
equals(Object a_obj)
{
	if (this == a_obj)
		return true;
	if (!(a_obj instanceof IfxMultiLineString))
		return false;
	return super.equals(a_obj);
}

/////////////////////////////////////////////////////////////
// IfxMultiLineString public methods
/////////////////////////////////////////////////////////////

/**
 * Returns the perimeter of this IfxMultiLineString, which is zero.
 *
 * @return zero
 **/
public double
perimeter()
{
	return 0;
}

/////////////////////////////////////////////////////////////
// IfxMultiLineString protected methods
/////////////////////////////////////////////////////////////

public int
numParts()
{
	// f_partOffsets has one more entry than there are parts.
	return isEmpty() ? 0 : f_partOffsets.length - 1;
}

public int
numSubParts(int a_part)
{
	if (isEmpty())
		return 0;

	if (a_part < 0 || a_part >= f_partOffsets.length - 1)
		throw new IndexOutOfBoundsException(Integer.toString(a_part));

	// Each line string counts as exactly one sub-part.
	return 1;
}

/**
 * Calculates and returns the area of this IfxGeometry, which is zero.
 *
 * @return zero
 **/
protected double
calcArea()
{
	return 0;
}

/**
 * Calculates and returns the length of this IfxMultiLineString.
 *
 * @return length of this IfxMultiLineString
 **/
protected double
calcLength()
{
	int l_numParts = numParts();

	double l_length = 0.0;

	for (int i=0; i < l_numParts; ++i)
		l_length += calcLength(i, 0);

	return l_length;
}

/**
 * Returns the dimension of this IfxMultiLineString.
 *
 * @return 1
 **/
protected int
calcDimension()
{
	return isEmpty() ? -1 : 1;
}

protected IfxGeometry
getGeometryAt(int a_index)
	throws SpatialException
{
	// Copies part a_index into a new LineString. If creation fails, the error is reported and null
	// is returned.
	int l_numPoints = numPoints(a_index, 0);

	double[] l_xy = new double[l_numPoints * 2];

	double[] l_z = is3D() ? new double[l_numPoints] : NULL_DOUBLE_ARRAY;
	double[] l_m = isMeasured() ? new double[l_numPoints] : NULL_DOUBLE_ARRAY;

	toCoordArray(l_xy, 0, 1, 0, a_index, 0);
	if (l_z.length > 0)
		toCoordArray(l_z, 0, 2, 0, a_index, 0);
	if (l_m.length > 0)
		toCoordArray(l_m, 0, 4, 0, a_index, 0);

	GeometryFactory l_gf = GeometryFactory.getInstance(f_srs);

	IfxGeometry l_ifxg = null;

	try
	{

		l_ifxg = (IfxGeometry)l_gf.createGeometry("LineString", 
			l_xy, l_z, l_m, null, null);

	}
	catch (Exception l_e)
	{

		SpatialManager.reportError(l_e, getClass().getName(), "getGeometryAt");
	}

	return l_ifxg;
}

protected void
coordAsText(StringBuffer a_sb)
{
	a_sb.ensureCapacity(8192);

	a_sb.append(f_sWKTMultiGeomBegin);

	int l_numParts = numParts();

	// A separator follows every part but the last. With no parts, j is -1 and nothing is written
	// between begin and end.
	int j = l_numParts - 1;

	int i = 0;

	for (; i < j; ++i)
	{
		coordAsText(a_sb, i, 0);
		a_sb.append(f_sWKTGeomSeparator);
	}

	if (i == j)
		coordAsText(a_sb, i, 0);

	a_sb.append(f_sWKTMultiGeomEnd);
}

protected int
getStartPoint(int a_part, int a_ring)
{
	return f_partOffsets[a_part];
}

protected int
getEndPoint(int a_part, int a_ring)
{
	// The end index is inclusive, one before the next part's start.
	return f_partOffsets[a_part+1] - 1;
}

protected synchronized void
checkValid(String a_className, String a_methodName)
	throws SpatialException
{
	super.checkValid(a_className, a_methodName);

	// must be homogeneous

	SpatialManager.assertSM(!f_hetero, a_className, a_methodName);
}

}
