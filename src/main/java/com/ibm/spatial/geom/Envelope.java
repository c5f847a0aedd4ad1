package com.ibm.spatial.geom;

import java.io.Serializable;

/**
 * The extent of a geometry or of a coordinate reference: the minimum and maximum of X and Y, and of
 * Z and M where they are present. An envelope is empty while its minimum X or Y is not below or
 * equal to its maximum (NaN included), and it has Z (or M) only when minimum Z (or M) is below or
 * equal to maximum Z (or M). Adding an empty point or envelope changes nothing.
 */
public abstract class Envelope implements Serializable {

	/**
	 * Holds the extent as doubles. NaN marks an unset bound, so a new Double() is empty.
	 */
	public static class Double extends Envelope {

		public double minX, minY, maxX, maxY, minZ, maxZ, minM, maxM;

		public Double() {
			minX = minY = maxX = maxY = minZ = maxZ = minM = maxM = java.lang.Double.NaN;
		}

		public Double(double minX, double minY, double maxX, double maxY) {
			this();
			setExtent(minX, minY, maxX, maxY);
		}

		public void setExtent(double x1, double y1, double x2, double y2) {
			minX = x1;
			minY = y1;
			maxX = x2;
			maxY = y2;
		}

		public void setExtentZ(double z1, double z2) {
			minZ = z1;
			maxZ = z2;
		}

		public void setExtentM(double m1, double m2) {
			minM = m1;
			maxM = m2;
		}

		public double getMinX() { return minX; }
		public double getMinY() { return minY; }
		public double getMaxX() { return maxX; }
		public double getMaxY() { return maxY; }
		public double getMinZ() { return minZ; }
		public double getMaxZ() { return maxZ; }
		public double getMinM() { return minM; }
		public double getMaxM() { return maxM; }
	}

	/**
	 * Holds the extent as longs, as system values. A Z or M extent that is not set has its minimum
	 * at Long.MAX_VALUE and its maximum at Long.MIN_VALUE.
	 */
	public static class Long extends Envelope {

		public long minX, minY, maxX, maxY;
		public long minZ = java.lang.Long.MAX_VALUE, maxZ = java.lang.Long.MIN_VALUE;
		public long minM = java.lang.Long.MAX_VALUE, maxM = java.lang.Long.MIN_VALUE;

		public Long(long minX, long minY, long maxX, long maxY) {
			this.minX = minX;
			this.minY = minY;
			this.maxX = maxX;
			this.maxY = maxY;
		}

		public void setExtent(double x1, double y1, double x2, double y2) {
			minX = (long) x1;
			minY = (long) y1;
			maxX = (long) x2;
			maxY = (long) y2;
		}

		public void setExtentZ(double z1, double z2) {
			minZ = (long) z1;
			maxZ = (long) z2;
		}

		public void setExtentM(double m1, double m2) {
			minM = (long) m1;
			maxM = (long) m2;
		}

		public double getMinX() { return minX; }
		public double getMinY() { return minY; }
		public double getMaxX() { return maxX; }
		public double getMaxY() { return maxY; }
		public double getMinZ() { return minZ; }
		public double getMaxZ() { return maxZ; }
		public double getMinM() { return minM; }
		public double getMaxM() { return maxM; }
	}

	protected Envelope() {
	}

	/**
	 * Sets the X and Y extent.
	 * @param x1 minimum X
	 * @param y1 minimum Y
	 * @param x2 maximum X
	 * @param y2 maximum Y
	 */
	public abstract void setExtent(double x1, double y1, double x2, double y2);

	/**
	 * Sets the Z extent.
	 * @param z1 minimum Z
	 * @param z2 maximum Z
	 */
	public abstract void setExtentZ(double z1, double z2);

	/**
	 * Sets the M extent.
	 * @param m1 minimum M
	 * @param m2 maximum M
	 */
	public abstract void setExtentM(double m1, double m2);

	public abstract double getMinX();
	public abstract double getMinY();
	public abstract double getMaxX();
	public abstract double getMaxY();
	public abstract double getMinZ();
	public abstract double getMaxZ();
	public abstract double getMinM();
	public abstract double getMaxM();

	public boolean isEmpty() {
		return !(getMinX() <= getMaxX() && getMinY() <= getMaxY());
	}

	public boolean hasZ() {
		return getMinZ() <= getMaxZ();
	}

	public boolean hasM() {
		return getMinM() <= getMaxM();
	}

	/**
	 * Extends this envelope by a point; its Z and M count where they are not NaN.
	 * @param pt the point
	 */
	public void add(CoordPoint pt) {
		if (pt == null || pt.isEmpty())
			return;
		addXY(pt.getX(), pt.getY());
		addZ(pt.getZ());
		addM(pt.getM());
	}

	/**
	 * Extends this envelope by numPoints X,Y pairs of xy, from the pair at offset.
	 * @param xy interleaved X,Y values
	 * @param offset index of the first pair
	 * @param numPoints number of pairs
	 */
	public void add(double[] xy, int offset, int numPoints) {
		for (int i = 2 * offset; i < 2 * (offset + numPoints); i += 2)
			addXY(xy[i], xy[i + 1]);
	}

	/**
	 * Extends the Z extent by count values of z, from index offset.
	 * @param z Z values
	 * @param offset index of the first value
	 * @param count number of values
	 */
	public void addZ(double[] z, int offset, int count) {
		for (int i = offset; i < offset + count; i++)
			addZ(z[i]);
	}

	/**
	 * Extends the M extent by count values of m, from index offset.
	 * @param m M values
	 * @param offset index of the first value
	 * @param count number of values
	 */
	public void addM(double[] m, int offset, int count) {
		for (int i = offset; i < offset + count; i++)
			addM(m[i]);
	}

	/**
	 * Extends this envelope by another one.
	 * @param env the envelope to add
	 */
	public void add(Envelope env) {
		if (env == null || env.isEmpty())
			return;
		addXY(env.getMinX(), env.getMinY());
		addXY(env.getMaxX(), env.getMaxY());
		if (env.hasZ()) {
			addZ(env.getMinZ());
			addZ(env.getMaxZ());
		}
		if (env.hasM()) {
			addM(env.getMinM());
			addM(env.getMaxM());
		}
	}

	/**
	 * Sets pt to the centre of this envelope, with Z and M where the envelope has them.
	 * @param pt the point to set
	 */
	public void getCenter(CoordPoint pt) {
		pt.setCoord((getMinX() + getMaxX()) / 2.0, (getMinY() + getMaxY()) / 2.0);
		if (hasZ())
			pt.setZ((getMinZ() + getMaxZ()) / 2.0);
		if (hasM())
			pt.setM((getMinM() + getMaxM()) / 2.0);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(128);
		sb.append(getClass().getName()).append("[minX=").append(getMinX()).append(",minY=").append(getMinY());
		sb.append(",maxX=").append(getMaxX()).append(",maxY=").append(getMaxY());
		if (hasZ())
			sb.append(",minZ=").append(getMinZ()).append(",maxZ=").append(getMaxZ());
		if (hasM())
			sb.append(",minM=").append(getMinM()).append(",maxM=").append(getMaxM());
		return sb.append("]").toString();
	}

	private void addXY(double x, double y) {
		if (isEmpty())
			setExtent(x, y, x, y);
		else
			setExtent(Math.min(getMinX(), x), Math.min(getMinY(), y), Math.max(getMaxX(), x), Math.max(getMaxY(), y));
	}

	private void addZ(double z) {
		if (java.lang.Double.isNaN(z))
			return;
		if (hasZ())
			setExtentZ(Math.min(getMinZ(), z), Math.max(getMaxZ(), z));
		else
			setExtentZ(z, z);
	}

	private void addM(double m) {
		if (java.lang.Double.isNaN(m))
			return;
		if (hasM())
			setExtentM(Math.min(getMinM(), m), Math.max(getMaxM(), m));
		else
			setExtentM(m, m);
	}
}
