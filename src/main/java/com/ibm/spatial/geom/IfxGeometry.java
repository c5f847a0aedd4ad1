package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.util.Logger;

/**
 * Base of the geometry implementations. It keeps the coordinate reference, the envelope and the
 * empty, Z and M flags, and writes the well-known text that the subclasses fill with
 * coordAsText. GeometryFactory sets the coordinates through setCoord and then checks them
 * with checkValid.
 */
public abstract class IfxGeometry implements Geometry {

	/** Shared envelope of every empty geometry; it is never changed. */
	static final Envelope EMPTY_ENVELOPE = new Envelope.Double();

	/** Shared point of every empty IfxPoint; it is never changed. */
	static final CoordPoint EMPTY_POINT = new CoordPoint.Double();

	/** Shared array that stands for "no ordinates"; compared by identity. */
	static final double[] NULL_DOUBLE_ARRAY = new double[0];

	/** Shared array that stands for "no member geometries". */
	static final IfxGeometry[] NULL_GEOMETRY_ARRAY = new IfxGeometry[0];

	// Well-known text delimiters.
	protected static final String f_sWKTCoordBegin = "(";
	protected static final String f_sWKTCoordEnd = ")";
	protected static final String f_sWKTCoordSeparator = " ";
	protected static final String f_sWKTTupleSeparator = ", ";
	protected static final String f_sWKTGeomSeparator = ", ";
	protected static final String f_sWKTRingSeparator = ", ";
	protected static final String f_sWKTPolyBegin = "(";
	protected static final String f_sWKTPolyEnd = ")";
	protected static final String f_sWKTMultiGeomBegin = "(";
	protected static final String f_sWKTMultiGeomEnd = ")";

	/** The coordinate reference of this geometry. */
	protected CoordRef f_srs;

	/** The extent of this geometry; EMPTY_ENVELOPE while it has none. */
	protected Envelope f_envelope = EMPTY_ENVELOPE;

	private boolean f_empty = true;
	private boolean f_hasZ = false;
	private boolean f_hasM = false;

	IfxGeometry() {
	}

	/**
	 * @param srs the coordinate reference
	 * @param fFilled true when the subclass fills the coordinates; it then gets a new envelope
	 */
	IfxGeometry(CoordRef srs, boolean fFilled) {
		f_srs = srs;
		f_empty = !fFilled;
		if (fFilled)
			f_envelope = new Envelope.Double();
	}

	/**
	 * Calculates f_envelope from the coordinates.
	 */
	abstract void calcEnvelope();

	/**
	 * Sets the coordinates and the offsets of the parts and sub-parts.
	 */
	abstract void setCoord(double[] xy, double[] z, double[] m, int[] partOffsets, int[] subPartOffsets);

	/**
	 * Sets a stored length and area; only the subclasses that keep them use them.
	 */
	void setData(double length, double area) {
	}

	/**
	 * Checks that the geometry holds valid values; every override calls this one first.
	 * @param className the class name reported with an error
	 * @param methodName the method name reported with an error
	 * @throws SpatialException if the geometry is not valid
	 */
	protected void checkValid(String className, String methodName) throws SpatialException {
		SpatialManager.assertSM(f_srs != null, className, methodName);
	}

	void setEmpty(boolean empty) {
		f_empty = empty;
	}

	void setHasZ(boolean hasZ) {
		f_hasZ = hasZ;
	}

	void setHasM(boolean hasM) {
		f_hasM = hasM;
	}

	public boolean isEmpty() {
		return f_empty;
	}

	public boolean is3D() {
		return f_hasZ;
	}

	public boolean isMeasured() {
		return f_hasM;
	}

	public int srid() {
		return f_srs.getSrid();
	}

	public double length() {
		return 0;
	}

	public double area() {
		return 0;
	}

	public double perimeter() {
		return 0;
	}

	/**
	 * Only points and line strings answer; the other types report unsupported.
	 * @see com.ibm.spatial.geom.Geometry#isSimple()
	 */
	public boolean isSimple() {
		SpatialManager.unsupported();
		return false;
	}

	/**
	 * Sets pt to a point that lies on this geometry, for label placement.
	 * @param pt the point to set
	 * @throws SpatialException if the point cannot be calculated
	 */
	public abstract void getLabelPoint(CoordPoint pt) throws SpatialException;

	/**
	 * Returns a point that lies on this geometry, for label placement; it has Z and M where the
	 * geometry has them.
	 * @return CoordPoint
	 * @throws SpatialException if the point cannot be calculated
	 */
	public CoordPoint getLabelPoint() throws SpatialException {
		CoordPoint pt = (is3D() || isMeasured()) ? new CoordPoint.DoubleZM() : new CoordPoint.Double();
		getLabelPoint(pt);
		return pt;
	}

	/**
	 * Two geometries are equal here when they are of the same class, have the same Z and M flags
	 * and equal coordinate references; the subclasses compare the coordinates.
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		IfxGeometry g = (IfxGeometry) o;
		if (is3D() != g.is3D() || isMeasured() != g.isMeasured())
			return false;
		return f_srs == null ? g.f_srs == null : f_srs.equals(g.f_srs);
	}

	/**
	 * Appends the coordinates of this non-empty geometry as well-known text.
	 * @param sb the buffer to append to
	 */
	protected abstract void coordAsText(StringBuffer sb);

	/**
	 * @see com.ibm.spatial.geom.Geometry#asText()
	 */
	public String asText() {
		final String methodName = "asText";
		Logger logger = Logger.getInstance();
		logger.entering(getClass().getName(), methodName);

		StringBuffer sb = new StringBuffer(geometryType().toUpperCase());
		if (is3D() || isMeasured())
			sb.append(is3D() ? " Z" : " ").append(isMeasured() ? "M" : "");
		sb.append(' ');
		if (isEmpty())
			sb.append("EMPTY");
		else
			coordAsText(sb);

		logger.exiting(getClass().getName(), methodName);
		return sb.toString();
	}
}
