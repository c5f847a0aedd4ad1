package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.Messages;

/**
 * Rings share the interleaved f_xy array. f_subPartOffsets holds each ring's start point plus a
 * final end entry, and ring 0 is the exterior; offsets {0,5,9} describe points 0–4 and 5–8.
 */
public class IfxPolygon extends IfxSurface implements Polygon {

	IfxPolygon() {
		f_numPoints = -1;
	}

	IfxPolygon(CoordRef srs, boolean fFilled) {
		super(srs, fFilled);
		f_numPoints = -1;
	}

	/**
	 * @see com.ibm.spatial.geom.Polygon#exteriorRing()
	 */
	public LineString exteriorRing() {
		final String methodName = "exteriorRing";
		Logger logger = Logger.getInstance();
		logger.entering(getClass().getName(), methodName);
		LineString ring = getRingAt(0, methodName);
		logger.exiting(getClass().getName(), methodName);
		return ring;
	}

	/**
	 * @see com.ibm.spatial.geom.Polygon#interiorRingN(int)
	 */
	public LineString interiorRingN(int n) {
		final String methodName = "interiorRingN";
		Logger logger = Logger.getInstance();
		logger.entering(getClass().getName(), methodName);
		// Sub-part 0 is the exterior ring, so interior ring n is sub-part n + 1.
		LineString ring = getRingAt(n + 1, methodName);
		logger.exiting(getClass().getName(), methodName);
		return ring;
	}

	/**
	 * @see com.ibm.spatial.geom.Polygon#numInteriorRings()
	 */
	public int numInteriorRings() {
		return isEmpty() ? 0 : numSubParts(0) - 1;
	}

	/**
	 * @see com.ibm.spatial.geom.Surface#area()
	 */
	public double area() {
		// NaN marks an area that has not been computed; only the empty case is computed here.
		if (Double.isNaN(f_area)) {
			if (isEmpty())
				f_area = 0;
			else
				SpatialManager.unsupported();
		}
		return f_area;
	}

	/**
	 * @see com.ibm.spatial.geom.IfxSurface#geometryType()
	 */
	public String geometryType() {
		return "Polygon";
	}

	public boolean equals(Object o) {
		// Fast cases.
		if (this == o)
			return true;
		if (!(o instanceof IfxPolygon))
			return false;

		return super.equals(o);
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
		if (partIndex != 0) {
			throw new IndexOutOfBoundsException(Integer.toString(partIndex));
		}
		// The offsets carry one more entry than there are rings.
		return f_subPartOffsets.length - 1;
	}

	/**
	 * @param p
	 * @throws SpatialException
	 * @see com.ibm.spatial.geom.IfxMultiCoord#calcLabelPoint(CoordPoint)
	 */
	protected void calcLabelPoint(CoordPoint p) throws SpatialException {
		// The label point lies on the vertical line through the centre of the
		// envelope. Its Y is the midpoint of the two lowest crossings of the
		// exterior ring with that line.

		double labX = (f_envelope.getMinX() + f_envelope.getMaxX()) / 2.0;

		// Only process the exterior ring.
		int endPointIndex = f_subPartOffsets[1];
		// Double.MAX_VALUE is returned when the exterior ring crosses labX fewer than two times.
		double labY = calcYPCentroid(labX, f_xy, 0, endPointIndex);
		if (labY == Double.MAX_VALUE) {
			SpatialManager.reportError(Messages.MSG_INVALID_GEOMETRY, getClass().getName(), "calcLabelPoint");
		}
		p.setCoord(labX, labY);
	}

	/**
	 * @return double
	 * @see com.ibm.spatial.geom.IfxMultiCoord#calcLength()
	 */
	protected double calcLength() {
		// The length of a polygon geometry is the sum of the lengths of all of
		// the rings that comprise the polygon.
		double length = 0.0;
		int numRings = f_subPartOffsets.length - 1;
		for (int subPartIndex = 0; subPartIndex < numRings; subPartIndex++) {
			length += calcLength(0, subPartIndex);
		}
		return length;
	}

	/**
	 * @param labX
	 * @param xy
	 * @param start_index
	 * @param end_index
	 * @return double
	 */
	static protected double calcYPCentroid(double labX, double[] xy, int start_index, int end_index) {
		// The two lowest crossing Y values found so far.
		double[] yCentroid = { Double.MAX_VALUE, Double.MAX_VALUE };

		// Convert point indices to offsets into the interleaved xy array.
		start_index = start_index * 2;
		// Worked example: for the square (0,0),(4,0),(4,4),(0,4),(0,0) with labX 2, the edges
		// cross at y 0 and y 4, so the result is 2.
		end_index = end_index * 2;

		int prevX = start_index;
		int nextX = start_index + 2;

		int prevY = start_index + 1;
		int nextY = start_index + 3;

		// Each pass handles the edge between two consecutive points; the last edge ends at point
		// end_index - 1.
		for (; nextY < end_index; prevX += 2, prevY += 2, nextX += 2, nextY += 2) {
			// Skip edges that do not cross labX.
			if ((xy[prevX] <= labX) && (xy[nextX] <= labX))
				continue;
			if ((xy[prevX] > labX) && (xy[nextX] > labX))
				continue;

			// dx is never 0 here, because an edge with equal X values lies wholly on one side of
			// labX and was skipped.
			double dx = xy[nextX] - xy[prevX];
			double dy = xy[nextY] - xy[prevY];

			// Calculate the Y at the labX.
			double y = xy[prevY] + dy * (labX - xy[prevX]) / dx;
			// Only the two smallest crossing Y values are kept.
			int max = yCentroid[0] > yCentroid[1] ? 0 : 1;
			if (y < yCentroid[max]) {
				// Replace the larger of the two kept values.
				yCentroid[max] = y;
			}
		}

		// Fewer than two crossings were found.
		if (yCentroid[0] == Double.MAX_VALUE || yCentroid[1] == Double.MAX_VALUE) {
			return Double.MAX_VALUE;
		}

		return (yCentroid[0] + yCentroid[1]) / 2.0;
	}

	private LineString getRingAt(int index, final String methodName) {
		double[] xyRing;
		double[] zRing;
		double[] mRing;
		if (isEmpty()) {
			xyRing = null;
			// An empty polygon yields an empty ring that keeps the Z and M flags, using
			// NULL_DOUBLE_ARRAY versus null.
			zRing = is3D() ? NULL_DOUBLE_ARRAY : null;
			mRing = isMeasured() ? NULL_DOUBLE_ARRAY : null;
		}
		else {
			// Valid indexes run from 0 to the ring count minus 1.
			if (index >= f_subPartOffsets.length - 1)
				SpatialManager.indexOutOfRange("index", index, 0, f_subPartOffsets.length - 1, getClass().getName(),
								methodName);
			int ringPointCount = f_subPartOffsets[index + 1] - f_subPartOffsets[index];
			final int start = getStartPoint(0, index);
			// getEndPoint is inclusive, so end - start equals ringPointCount.
			final int end = getEndPoint(0, index) + 1;
			xyRing = new double[ringPointCount * 2];
			System.arraycopy(f_xy, start * 2, xyRing, 0, (end - start) * 2);
			if (is3D()) {
				zRing = new double[ringPointCount];
				System.arraycopy(f_z, start, zRing, 0, end - start);
			}
			else
				zRing = null;
			if (isMeasured()) {
				mRing = new double[ringPointCount];
				System.arraycopy(f_m, start, mRing, 0, end - start);
			}
			else
				mRing = null;
		}
		GeometryFactory gf = GeometryFactory.getInstance(f_srs);
		IfxLineString ring = null;
		try {
			// If initialization throws, null is returned.
			ring = (IfxLineString) gf.initGeometry(new IfxLineString(), xyRing, zRing, mRing, null, null, null, false);
		}
		catch (SpatialException e) {
		}
		return ring;
	}

	/**
	 * @param sb
	 */
	protected void coordAsText(StringBuffer sb) {
		sb.ensureCapacity(8192);
		sb.append(f_sWKTPolyBegin);
		// Separators go between rings only, so three rings produce
		// ring 0, separator, ring 1, separator, ring 2.
		int lastRing = f_subPartOffsets.length - 2;
		int n = 0;
		while (n < lastRing) {
			coordAsText(sb, 0, n++);
			sb.append(f_sWKTRingSeparator);
		}
		// This is false only when there are fewer than two offsets, and then nothing is written
		// between the brackets.
		if (n == lastRing)
			coordAsText(sb, 0, n);
		sb.append(f_sWKTPolyEnd);
	}

	/**
	 * @param partIndex
	 * @param subPartIndex
	 * @return int
	 */
	protected int getStartPoint(int partIndex, int subPartIndex) {
		return f_subPartOffsets[subPartIndex];
	}

	/**
	 * @param partIndex
	 * @param subPartIndex
	 * @return int
	 */
	protected int getEndPoint(int partIndex, int subPartIndex) {
		// The end point is inclusive, one before the next ring's start.
		return f_subPartOffsets[subPartIndex + 1] - 1;
	}

	/**
	 * @param className
	 * @param methodName
	 * @throws SpatialException
	 * @see com.ibm.spatial.geom.IfxGeometry#checkValid(String, String)
	 */
	protected synchronized void checkValid(String className, String methodName) throws SpatialException {
		super.checkValid(className, methodName);

		// A non-empty polygon is a single part: no part offsets and at least two sub-part offsets.
		if (f_xy != NULL_DOUBLE_ARRAY) {
			if (f_partOffsets != null || f_subPartOffsets == null || f_subPartOffsets.length <= 1) {
				SpatialManager.reportError(Messages.MSG_INVALID_GEOMETRY, className, methodName);
			}
		}
	}
}
