package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.Messages;

/**
 * A point holds one coordinate in f_pt; an empty point uses the EMPTY_POINT sentinel, and isEmpty
 * also treats a null f_pt as empty.
 */
public class IfxPoint extends IfxGeometry implements Point {

	protected CoordPoint f_pt;

	IfxPoint() {
	}

	/**
	 * @param srs CoordRef
	 * @param x double
	 * @param y double
	 */
	IfxPoint(CoordRef srs, double x, double y) {
		super(srs, true);
		// A point's envelope is degenerate: min and max are equal on both axes.
		f_envelope.setExtent(x, y, x, y);
		f_pt = new CoordPoint.Double(x, y);
	}

	/**
	 * @param srs CoordRef
	 * @param x double
	 * @param y double
	 * @param z double
	 * @param m double
	 */
	IfxPoint(CoordRef srs, double x, double y, double z, double m) {
		super(srs, true);
		f_envelope.setExtent(x, y, x, y);
		f_envelope.setExtentZ(z, z);
		f_envelope.setExtentM(m, m);
		f_pt = new CoordPoint.DoubleZM(x, y, z, m);
	}

	/**
	 * @param srs CoordRef
	 * @param pt CoordPoint
	 */
	IfxPoint(CoordRef srs, CoordPoint pt) {
		// The flag passed up is false only when no point is given, and f_pt then falls back to
		// EMPTY_POINT.
		super(srs, pt != null);
		if (pt != null) {
			f_envelope.add(pt);
			f_pt = pt;
		}
		else
			f_pt = EMPTY_POINT;
	}

	/**
	 * @see com.ibm.spatial.geom.IfxGeometry#calcEnvelope()
	 */
	void calcEnvelope() {
		// The identity test against the sentinel comes first; isEmpty catches other points that
		// hold no coordinates.
		if (f_pt == EMPTY_POINT || f_pt.isEmpty()) {
			f_envelope = EMPTY_ENVELOPE;
			return;
		}
		f_envelope = new Envelope.Double();
		f_envelope.setExtent(f_pt.getX(), f_pt.getY(), f_pt.getX(), f_pt.getY());
		f_envelope.setExtentZ(f_pt.getZ(), f_pt.getZ());
		f_envelope.setExtentM(f_pt.getM(), f_pt.getM());
	}

	/**
	 * @see com.ibm.spatial.geom.IfxGeometry#setCoord(double[], double[], double[], int[], int[])
	 */
	void setCoord(double[] xy, double[] z, double[] m, int[] partOffsets, int[] subPartOffsets) {
		// Fewer than two values cannot form an X,Y pair. The Z and M flags are still recorded,
		// because is3D and isMeasured read them from the superclass when the point is empty.
		if (xy == null || xy.length < 2) {
			f_pt = EMPTY_POINT;
			f_envelope = EMPTY_ENVELOPE;
			setEmpty(true);
			setHasZ(z != null);
			setHasM(m != null);
			return;
		}

		// A zero-length Z or M array counts as absent here, whereas the empty branch above looks
		// only at null.
		boolean hasZ = z != null && z.length != 0;
		boolean hasM = m != null && m.length != 0;

		// NaN fills whichever of Z or M is missing, so a DoubleZM is built as soon as either one
		// is present.
		double zv = hasZ ? z[0] : Double.NaN;
		double mv = hasM ? m[0] : Double.NaN;
		f_pt = (!hasZ && !hasM) ? new CoordPoint.Double(xy[0], xy[1]) : new CoordPoint.DoubleZM(
						xy[0], xy[1], zv, mv);
	}

	/**
	 * @see com.ibm.spatial.geom.Point#X()
	 */
	public double X() {
		return f_pt.getX();
	}

	/**
	 * @see com.ibm.spatial.geom.Point#Y()
	 */
	public double Y() {
		return f_pt.getY();
	}

	/**
	 * @see com.ibm.spatial.geom.Point#ordAt(int)
	 */
	public double ordAt(int n) {
		return f_pt.getCoordAt(n);
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#dimension()
	 */
	public int dimension() {
		// An empty point has dimension -1; otherwise a point is 0-dimensional.
		return isEmpty() ? -1 : 0;
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#geometryType()
	 */
	public String geometryType() {
		return "Point";
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#isEmpty()
	 */
	public boolean isEmpty() {
		return f_pt == null || f_pt == EMPTY_POINT || f_pt.isEmpty();
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#is3D()
	 */
	public boolean is3D() {
		// An empty point has no coordinate to ask, so the flag set on the geometry is used
		// instead.
		return isEmpty() ? super.is3D() : f_pt.hasZ();
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#isMeasured()
	 */
	public boolean isMeasured() {
		return isEmpty() ? super.isMeasured() : f_pt.hasM();
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#isSimple()
	 */
	public boolean isSimple() {
		return true;
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#equals(Object)
	 */
	public boolean equals(Object o) {
		// Fast cases.
		if (this == o)
			return true;
		if (!(o instanceof IfxPoint))
			return false;
		if (! super.equals(o))
			return false;

		// Each tolerance is the reciprocal of the SRS units; for example, XY units of 1000 give an
		// XY tolerance of 0.001.
		return f_pt.equals(((IfxPoint) o).f_pt, 1.0 / f_srs.getXYUnits(), 1.0 / f_srs.getZUnits(), 1.0 / f_srs.getMUnits());
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#numPoints()
	 */
	public int numPoints() {
		return isEmpty() ? 0 : 1;
	}

	/**
	 * The label point of a point is the point itself.
	 */
	public void getLabelPoint(CoordPoint pt) {
		final String methodName = "getLabelPoint";
		Logger logger = Logger.getInstance();
		logger.entering(getClass().getName(), methodName);
		toCoordPoint(pt);
		logger.exiting(getClass().getName(), methodName);
	}

	/**
	 * @param sb
	 * @see com.ibm.spatial.geom.IfxGeometry#coordAsText(StringBuffer)
	 */
	protected void coordAsText(StringBuffer sb) {
		// Ordinates are written in the order X, Y, Z, M, with Z and M only when present.
		sb.append(f_sWKTCoordBegin);
		sb.append(X()).append(f_sWKTCoordSeparator).append(Y());
		if (is3D()) {
			sb.append(f_sWKTCoordSeparator).append(Z());
		}
		if (isMeasured()) {
			sb.append(f_sWKTCoordSeparator).append(M());
		}
		sb.append(f_sWKTCoordEnd);
	}

	public double M() {
		return f_pt.getM();
	}

	public double Z() {
		return f_pt.getZ();
	}

	public CoordPoint toCoordPoint() {
		return (CoordPoint) f_pt.clone();
	}

	public void toCoordPoint(CoordPoint pt) {
		pt.setCoord(f_pt);
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#numParts()
	 */
	public int numParts() {
		return isEmpty() ? 0 : 1;
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#numSubParts(int)
	 */
	public int numSubParts(int partIndex) {
		if (isEmpty()) {
			return 0;
		}
		// one part to a point.
		if (partIndex != 0) {
			// Any partIndex other than 0 throws, including negative values.
			throw new IndexOutOfBoundsException(Integer.toString(partIndex));
		}
		return 1;
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#numPoints(int, int)
	 */
	public int numPoints(int partIndex, int subPartIndex) {
		if (isEmpty()) {
			return 0;
		}
		if (partIndex != 0 || subPartIndex != 0) {
			// The message names the first nonzero index, checking partIndex before subPartIndex.
			throw new IndexOutOfBoundsException(Integer.toString(partIndex != 0 ? partIndex : subPartIndex));
		}
		return 1;
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#toCoordArray(double[], int, int, int, int, int)
	 */
	public int toCoordArray(double[] buf, int bufOffset, int coordType, int pointIndex, int partIndex, int subPartIndex) {
		final String methodName = "toCoordArray";
		Logger logger = Logger.getInstance();
		logger.entering(getClass().getName(), methodName);

		if (buf == null)
			SpatialManager.invalidArg("buf", "null", getClass().getName(), methodName);

		// coordType bits: 1 = x,y; 2 = z; 4 = m.
		if ((coordType & ~7) != 0 || coordType == 0)
			SpatialManager.invalidArg("coordType", coordType, getClass().getName(), methodName);

		// Returns 0 without writing when the point is empty or pointIndex is not 0. Otherwise bit 1
		// writes two doubles and bits 2 and 4 write one each; for example, coordType 5 writes x,
		// y, m starting at bufOffset.
		int numCoords = 0;
		if (!isEmpty()) {
			// Part and sub-part indexes are checked only on a non-empty point.
			if (partIndex != 0 || subPartIndex != 0) {
				throw new IndexOutOfBoundsException(Integer.toString(partIndex != 0 ? partIndex : subPartIndex));
			}
			if (pointIndex == 0) {
				CoordPoint.Double pt = (CoordPoint.Double) f_pt;
				int n = bufOffset;
				if ((coordType & 1) != 0) {
					buf[n++] = pt.x;
					buf[n++] = pt.y;
				}
				if ((coordType & 2) != 0) {
					buf[n++] = pt.getZ();
				}
				if ((coordType & 4) != 0) {
					buf[n++] = pt.getM();
				}
				numCoords = 1;
			}
		}

		logger.exiting(getClass().getName(), methodName);
		return numCoords;
	}

	/**
	 * @see com.ibm.spatial.geom.Geometry#toPointArray(CoordPoint[], int, int, int, int)
	 */
	public int toPointArray(CoordPoint[] points, int startIndex, int pointIndex, int partIndex, int subPartIndex) {
		final String methodName = "toPointArray";
		Logger logger = Logger.getInstance();
		logger.entering(getClass().getName(), methodName);

		if (points == null)
			SpatialManager.invalidArg("pointArray", "null", getClass().getName(), methodName);

		int ret = 0;
		if (!isEmpty()) {
			if (partIndex != 0 || subPartIndex != 0) {
				throw new IndexOutOfBoundsException(Integer.toString(partIndex != 0 ? partIndex : subPartIndex));
			}
			// The element at startIndex is filled in place, so it must already be a non-null
			// CoordPoint.
			if (pointIndex == 0 && points.length >= 1) {
				points[startIndex].setCoord(f_pt);
				ret = 1;
			}
		}
		logger.exiting(getClass().getName(), methodName);
		return ret;
	}

	/**
	 * @param className
	 * @param methodName
	 * @throws SpatialException
	 * @see com.ibm.spatial.geom.IfxGeometry#checkValid(String, String)
	 */
	protected synchronized void checkValid(String className, String methodName) throws SpatialException {
		super.checkValid(className, methodName);

		// f_pt must be set even for an empty point, which uses EMPTY_POINT.
		SpatialManager.assertSM(f_pt != null, className, methodName);
		// Make sure we don't have an invalid point: X and Y must both be set or both be NaN.
		if (Double.isNaN(f_pt.getX()) ^ Double.isNaN(f_pt.getY())) {
			SpatialManager.reportError(Messages.MSG_INVALID_GEOMETRY, getClass().getName(), "checkValid");
		}
	}

}
