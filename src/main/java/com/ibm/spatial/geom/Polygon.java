package com.ibm.spatial.geom;

/**
 * The <code>Polygon</code> interface represents a Surface whose boundary
 * consists of one or more LinearRings; one for the outer boundary and zero or
 * more for the inner boundaries. The exterior ring definies the hull of the
 * polygon while the interior rings define the holes.
 * 
 * <code>Polygons</code> are non-self-intersecting. That is, at any (x,y) there
 * is only one boundary. 
 * 
 * The exterior ring is counterclockwise and the interior
 * rings are clockwise. The length of the <code>Polygon</code> is the sum of
 * the lengths of all of its rings.
 * 
 * The area of the <code>Polygon</code> is the area of its boundary rings (the
 * area of the ring) minus the area of its inner rings. (The Polygon is simple
 * on x,y and z.)
 * 
 * The boundary of a simple <code>Polygon</code> is the union of the rings of
 * exterior and interior rings. The boundaries of the tangent interior rings
 * will have intersecting boundaries. This is called a touch and the touching
 * objects are considered closed. Overlapping linearrings and linestrings
 * within the polygon is not allowed. If there is only one ring, the <code>
 * Polygon</code> is simple.
 */
public interface Polygon extends Surface {

	/**
	 * The method <code>exteriorRing()</code> returns the exterior ring.
	 * 
	 * @return LineString
	 */
	public LineString exteriorRing();

	/**
	 * The method <code>interiorRingN(int n)</code> returns the Nth interior
	 * ring.
	 * 
	 * @param n The number of the interior ring.
	 * @return LineString
	 */
	public LineString interiorRingN(int n);

	/**
	 * The method <code>numInteriorRings()</code> returns the number of
	 * interior rings.
	 * 
	 * @return int
	 */
	public int numInteriorRings();

}
