package com.ibm.spatial.geom;

/*
 * The <code>LineString</code> interface extends <code>Curve</code>. A
 * <code>LineString</code> value is topologically closed only if it is a ring.
 * A <code>LineString</code> is a ring if it is closed and simple. A
 * <code>LineString</code> has a coordinate dimension between 0 and 2, a valid
 * coordinate reference system, and one or more instances of the
 * <code>Point</code> interface.
 */
public interface LineString extends Curve {

	/**
	 * The method <code>numPoints()</code> returns the number of
	 * <code>Point</code> objects.
	 * 
	 * @return int
	 */
	public int numPoints();

	/**
	 * The method <code>pointN(int n)</code> returns the Nth
	 * <code>Point</code> object.
	 * 
	 * @param n
	 *            The number of the <code>Point</code> object.
	 * @return Point
	 */
	public Point pointN(int n);

	/**
	 * The method <code>getPointAt(int n)</code> returns the Nth
	 * <code>CoordPoint</code> object.
	 * 
	 * @param n
	 *            The number of the <code>CoordPoint</code> object.
	 * @return CoordPoint
	 */
	public CoordPoint getPointAt(int n);

	/**
	 * The method <code>getPointAt(CoordPoint pt, int n)</code> returns the
	 * Nth <code>CoordPoint</code> object.
	 * 
	 * @param pt
	 *            A point into which to place the values.
	 * @param n
	 *            The number of the <code>CoordPoint</code> object.
	 */
	public void getPointAt(CoordPoint pt, int n);

}
