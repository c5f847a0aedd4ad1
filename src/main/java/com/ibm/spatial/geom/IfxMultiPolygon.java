package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.Messages;

/**
 * Specialized implementation of IfxGeometryCollection
 * representing a collection of IfxPolygons.
 * Basic format is:
 * <tt>MultiPolygon := "MultiPolygon" (Polygon, Polygon,...)</tt>
 *
 **/
public class IfxMultiPolygon extends IfxGeometryCollection implements MultiPolygon
{

/**
 * Constructs an empty IfxMultiPolygon object.
 **/
IfxMultiPolygon()
{
	f_hetero = false;
}

/**
 * Constructs an empty IfxMultiPolygon.
 *
 * @param a_csr coordinate reference system of the IfxMultiPolygon
 * @param a_filled true if the IfxMultiPolygon is to hold coordinates
 *
 **/
IfxMultiPolygon(CoordRef a_csr, boolean a_filled)
{
	super(a_csr, a_filled);
	f_hetero = false;
}

/**
 * Constructs an IfxMultiPolygon from an array of Polygon.
 *
 * @param a_csr coordinate reference system for this IfxMultiPolygon
 * @param a_ifxpg array of IfxPolygon
 */
IfxMultiPolygon(CoordRef a_csr, Geometry[] a_ifxpg)
	throws SpatialException
{
	super(a_csr, a_ifxpg);
	f_hetero = false;
}

/**
 * Sets the coordinate details of this IfxGeometry.
 *
 * @param a_ifxpg array of IfxPolygons whose coordinates this IfxGeometry
 *   is to be set to
 *
 **/
void
setCoord(Geometry[] a_ifxpg)
	throws SpatialException
{
	String l_method = "setCoord";

	double[] l_xy = null;
	double[] l_z = null;
	double[] l_m = null;

	int[] l_po = null;
	int[] l_rio = null;

	if (a_ifxpg == null || a_ifxpg.length == 0)
		a_ifxpg = null;
	else
		try
		{

			// Here l_po counts rings, not points: part i owns rings l_po[i] through l_po[i+1]-1.
			// For example, polygons with 1 and 2 rings give {0, 1, 3}.
			l_po = new int[a_ifxpg.length + 1];
			   
			int l_numRings = 0;

			// get the list of where each part's rings begin

			int i = 0;
			while (i < a_ifxpg.length)
			{
				l_po[i] = l_numRings;
				// numSubParts(0) gives the ring count of the polygon's single part.
				l_numRings += ((IfxPolygon)a_ifxpg[i++]).numSubParts(0);
			}

			l_po[i] = l_numRings;

			// get the list of where each ring's points begin

			l_rio = new int[l_numRings + 1];

			int l_numPoints = 0;

			int j = 0;

			i = 0;
			while (i < a_ifxpg.length)
			{
				int l_numSubParts = l_po[i + 1] - l_po[i];
		
				int k = 0;
				while (k < l_numSubParts)
				{
					l_rio[j++] = l_numPoints;
					l_numPoints += ((IfxPolygon)a_ifxpg[i]).numPoints(0, k++);
				}

				++i;
			}

			l_rio[j] = l_numPoints;

			l_xy = new double[l_numPoints * 2];

			IfxPolygon l_ifxpg = (IfxPolygon)a_ifxpg[0];

			l_z = l_ifxpg.is3D() ? new double[l_numPoints] : null;
			l_m = l_ifxpg.isMeasured() ? new double[l_numPoints] : null;

			boolean l_empty = l_ifxpg.isEmpty();

			int l_offset = 0;

			for (i=0; i < a_ifxpg.length; ++i)
			{
				l_ifxpg = (IfxPolygon)a_ifxpg[i];

				int l_numSubParts = l_ifxpg.numSubParts(0);

				// Rings are copied in order. The returned point count is doubled for the x and y
				// slots.
				for (int k=0; k < l_numSubParts; ++k)
					l_offset += 2 * l_ifxpg.toCoordArray(
						l_xy, l_offset, 1, 0, 0, k);

				// Every polygon must match the first in emptiness, z presence and m presence. A
				// mismatch throws, and the catch below reports it.
				if (l_ifxpg.isEmpty() && !l_empty || !l_ifxpg.isEmpty() && l_empty ||
						l_ifxpg.is3D() && l_z == null || !l_ifxpg.is3D() && l_z != null ||
						l_ifxpg.isMeasured() && l_m == null ||
						!l_ifxpg.isMeasured() && l_m != null)
				{
					throw new RuntimeException();
				}
			}

			if (l_z != null)
			{
				l_offset = 0;

				for (i=0; i < a_ifxpg.length; ++i)
				{
					l_ifxpg = (IfxPolygon)a_ifxpg[i];

					int l_numSubParts = l_ifxpg.numSubParts(0);

					for (int k=0; k < l_numSubParts; ++k)
						l_offset += l_ifxpg.toCoordArray(
							l_z, l_offset, 2, 0, 0, k);
				}
			}

			if (l_m != null)
			{
				l_offset = 0;

				for (i=0; i < a_ifxpg.length; ++i)
				{
					l_ifxpg = (IfxPolygon)a_ifxpg[i];
	
					int l_numSubParts = l_ifxpg.numSubParts(0);
	
					for (int k=0; k < l_numSubParts; ++k)
						l_offset += l_ifxpg.toCoordArray(
							l_m, l_offset, 4, 0, 0, k);
				}
			}

			// If the first polygon is empty, every polygon is empty. The argument is nulled so
			// that xy and both offset arrays are cleared below.
			if (l_empty)
			{
				l_z = l_ifxpg.is3D() ? NULL_DOUBLE_ARRAY : null;
				l_m = l_ifxpg.isMeasured() ? NULL_DOUBLE_ARRAY : null;
				a_ifxpg = null;
			}
		}
		catch (Exception l_e)
		{
			SpatialManager.reportError(Messages.MSG_INVALID_GEOMETRY, 
				getClass().getName(), l_method);
			a_ifxpg = null;
		}

	// if the argument spec was invalid, make us empty

	if (a_ifxpg == null)
	{
		l_xy = null;
		l_po = null;
		l_rio = null;
	}

	// Part offsets index rings, and ring offsets index points; getStartPoint reads through both.
	super.setCoord(l_xy, l_z, l_m, l_po, l_rio);
}

/**
 * Sets some basic data for this IfxGeometry.
 *
 * @param a_length length of this Geometry
 * @param a_area area of this Geometry
 **/
void
setData(double a_length, double a_area)
{
	f_length = a_length;
	f_area = a_area;
}

/**
 * Accesses the centroid of this IfxMultiPolygon.
 *
 * @return Point centroid of this IfxMultiPolygon
 *
 * @throws SpatialException 
 **/
public Point
centroid()
	throws SpatialException
{
	String l_method = "centroid";
	Logger l_logger = Logger.getInstance();

	l_logger.entering(getClass().getName(), l_method);

	Point l_ifxpt = GeometryFactory.getInstance(f_srs).createPoint(
		getLabelPoint());

	l_logger.exiting(getClass().getName(), l_method);

	return l_ifxpt;
}

/**
 * Returns a point on the surface of this IfxMultiPolygon, 
 * which is defined as follows:
 * <p>
 * <ul>
 * <li>this Point must lie in the interior of this IfxMultiPolygon or,
 *	when the interior is empty, on this IfxMultiPolygon's boundary.
 * <li>this Point is chosen in some well-defined way.
 * </ul>
 *
 * @return point on the surface
 * @throws SpatialException 
 **/
public Point
pointOnSurface()
	throws SpatialException
{
	String l_method = "pointOnSurface";
	Logger l_logger = Logger.getInstance();

	l_logger.entering(getClass().getName(), l_method);

	Point l_ifxpt = null;

	// The point is taken from the first polygon only.
	if (!isEmpty())
		l_ifxpt = ((IfxPolygon)geometryN(0)).pointOnSurface();
	else
		l_ifxpt = GeometryFactory.getInstance(f_srs).createPoint(null);

	l_logger.exiting(getClass().getName(), l_method);

	return l_ifxpt;
}

/**
 * Accesses the geometry type of this IfxGeometry.
 *
 * @return geometry type of this IfxGeometry
 **/
public String
geometryType()
{
	return "MultiPolygon";
}

/**
 * Indicates whether some other Object is "equal to" this IfxMultiPolygon.
 *
 * @param a_obj Object with which to compare
 * @return true if this Object is the same as the obj argument; false otherwise
 **/
public boolean
equals(Object a_obj)
{
	if (this == a_obj)
		return true;
	if (!(a_obj instanceof IfxMultiPolygon))
		return false;
	return super.equals(a_obj);
}

/////////////////////////////////////////////////////////////
// IfxMultiPolygon public methods
/////////////////////////////////////////////////////////////

/**
 * Returns the length of this IfxMultiPolygon, always zero.
 *
 * @return zero
 * @see #perimeter() perimeter
 **/
public double
length()
{
	// A polygon collection reports zero length; its boundary length comes from perimeter().
	return 0;
}

/**
 * Returns the perimeter of this IfxMultiPolygon.
 *
 * @return perimeter of this IfxMultiPolygon
 * @see #length() length
 **/
public double
perimeter()
{
	// Calls the base class length(), since this class's length() always returns zero.
	return super.length();
}

/////////////////////////////////////////////////////////////
// IfxMultiPolygon protected methods
/////////////////////////////////////////////////////////////

public int
numParts()
{
	return isEmpty() ? 0 : f_partOffsets.length - 1; 
}

public int
numSubParts(int a_part)
{
	if (isEmpty())
		return 0;

	if (a_part < 0 || a_part >= f_partOffsets.length - 1)
		throw new IndexOutOfBoundsException(Integer.toString(a_part));

	// For example, with part offsets {0, 1, 3}, part 1 has 3 - 1 = 2 rings.
	return f_partOffsets[a_part + 1] - f_partOffsets[a_part];
}

protected double
calcArea()
{
	if (isEmpty())
		return 0.0;

	// Area of a non-empty multipolygon is unsupported; NaN is returned if unsupported() returns.
	SpatialManager.unsupported();

	return Double.NaN;
}

protected double
calcLength()
{
	int l_numParts = numParts();

	double l_sum = 0.0;

	for (int i=0; i < l_numParts; ++i)
	{
		int l_numSubParts = numSubParts(i);

		int k = 0;
		// Every ring's length is summed, interior rings included.
		while (k < l_numSubParts)
			l_sum += calcLength(i, k++);
	}

	return l_sum;
}

/**
 * Returns the dimension of this IfxMultiPolygon, which is two (2).
 *
 * @return 2
 **/
protected int
calcDimension()
{
	return isEmpty() ? -1 : 2;
}

protected IfxGeometry
getGeometryAt(int a_part)
	throws SpatialException
{
	int l_numSubParts = numSubParts(a_part);

	// Ring offsets are rebased to start at zero for the new polygon. For example, rings of 5 and 4
	// points give {0, 5, 9}.
	int[] l_so = new int[l_numSubParts + 1];

	int l_numPoints = 0;

	int i = 0;
	while (i < l_numSubParts)
	{
		l_so[i] = l_numPoints;
		l_numPoints += numPoints(a_part, i++);
	}

	l_so[i] = l_numPoints;

	double[] l_xy = new double[l_numPoints * 2];

	double[] l_z = is3D() ? new double[l_numPoints] : NULL_DOUBLE_ARRAY;
	double[] l_m = isMeasured() ? new double[l_numPoints] : NULL_DOUBLE_ARRAY;

	// this is the offset into the coordinate array; advance after each ring

	int l_offset = 0;

	for (i=0; i < l_numSubParts; ++i)
		l_offset += 2 * toCoordArray(l_xy, l_offset, 1, 0, a_part, i);

	if (l_z.length > 0)
	{
		l_offset = 0;
		for (i=0; i < l_numSubParts; ++i)
			l_offset += toCoordArray(l_z, l_offset, 2, 0, a_part, i);
	}

	if (l_m.length > 0)
	{
		l_offset = 0;
		for (i=0; i < l_numSubParts; ++i)
			l_offset += toCoordArray(l_m, l_offset, 4, 0, a_part, i);
	}

	GeometryFactory l_gf = GeometryFactory.getInstance(f_srs);

	IfxGeometry l_ifxg = null;

	try
	{

		l_ifxg = (IfxGeometry)l_gf.createGeometry("Polygon", l_xy, l_z,
			l_m, null, l_so);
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

	for (int i=0; i < l_numParts; ++i)
	{
		// For a polygon with no rings, j is -1 and only the polygon brackets are written.
		int j = numSubParts(i) - 1;

		int k = 0;

		a_sb.append(f_sWKTPolyBegin);

		while (k < j)
		{
			coordAsText(a_sb, i, k++);
			a_sb.append(f_sWKTGeomSeparator);
		}

		if (k == j)
			coordAsText(a_sb, i, k);

		a_sb.append(f_sWKTPolyEnd);

		// A separator is written between polygons only, not after the last.
		if (i < l_numParts - 1)
			a_sb.append(f_sWKTGeomSeparator);
	}

	a_sb.append(f_sWKTMultiGeomEnd);
}

protected int
getStartPoint(int a_part, int a_ring)
{
	// With part offsets {0, 1, 3} and ring offsets {0, 5, 10, 14}, part 1 ring 1 starts at ring
	// offset index 2, which is point 10.
	return f_subPartOffsets[f_partOffsets[a_part] + a_ring];
}

protected int
getEndPoint(int a_part, int a_ring)
{
	// Inclusive end index. In the same example, it is 14 - 1 = 13.
	return f_subPartOffsets[f_partOffsets[a_part] + a_ring + 1] - 1;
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
