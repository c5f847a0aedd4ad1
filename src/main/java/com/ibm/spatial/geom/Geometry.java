package com.ibm.spatial.geom;

/**
 * Geometry is the root of the geometry types: Point, Curve (LineString), Surface (Polygon) and
 * GeometryCollection (MultiPoint, MultiLineString, MultiPolygon). A geometry keeps its
 * coordinates in parts, each part in one or more sub-parts (the rings of a polygon), and is
 * related to the world by the coordinate reference of its srid.
 */
public interface Geometry {

	/**
	 * Returns the dimension of this Geometry: 0 for points, 1 for curves, 2 for surfaces, -1 when
	 * empty.
	 * @return int
	 */
	public int dimension();

	/**
	 * Returns the name of the instantiable type of this Geometry, e.g. "Polygon".
	 * @return String
	 */
	public String geometryType();

	/**
	 * Returns the identifier of the coordinate reference of this Geometry.
	 * @return int
	 */
	public int srid();

	/**
	 * Returns true if this Geometry holds no point.
	 * @return boolean
	 */
	public boolean isEmpty();

	/**
	 * Returns true if this Geometry does not meet itself.
	 * @return boolean
	 */
	public boolean isSimple();

	/**
	 * Returns true if this Geometry has Z coordinates.
	 * @return boolean
	 */
	public boolean is3D();

	/**
	 * Returns true if this Geometry has M (measure) values.
	 * @return boolean
	 */
	public boolean isMeasured();

	/**
	 * Returns the length of this Geometry; 0 where it has none.
	 * @return double
	 */
	public double length();

	/**
	 * Returns the area of this Geometry; 0 where it has none.
	 * @return double
	 */
	public double area();

	/**
	 * Returns the perimeter of this Geometry; 0 where it has none.
	 * @return double
	 */
	public double perimeter();

	/**
	 * Returns the number of points of this Geometry.
	 * @return int
	 */
	public int numPoints();

	/**
	 * Returns the number of parts of this Geometry.
	 * @return int
	 */
	public int numParts();

	/**
	 * Returns the number of sub-parts of part partIndex.
	 * @param partIndex part index
	 * @return int
	 */
	public int numSubParts(int partIndex);

	/**
	 * Returns the number of points of sub-part subPartIndex of part partIndex.
	 * @param partIndex part index
	 * @param subPartIndex sub-part index
	 * @return int
	 */
	public int numPoints(int partIndex, int subPartIndex);

	/**
	 * Copies the coordinates of a sub-part into buf.
	 * @param buf the buffer to fill
	 * @param bufOffset the first index of buf to fill
	 * @param coordType bit mask of the ordinates to copy: 1 = X,Y; 2 = Z; 4 = M
	 * @param pointIndex the first point of the sub-part to copy
	 * @param partIndex part index
	 * @param subPartIndex sub-part index
	 * @return the number of points copied
	 */
	public int toCoordArray(double[] buf, int bufOffset, int coordType, int pointIndex, int partIndex,
					int subPartIndex);

	/**
	 * Copies the points of a sub-part into the CoordPoints of points.
	 * @param points the points to fill; each filled entry must be a CoordPoint already
	 * @param startIndex the first index of points to fill
	 * @param pointIndex the first point of the sub-part to copy
	 * @param partIndex part index
	 * @param subPartIndex sub-part index
	 * @return the number of points copied
	 */
	public int toPointArray(CoordPoint[] points, int startIndex, int pointIndex, int partIndex, int subPartIndex);

	/**
	 * Returns this Geometry as well-known text, e.g. "POINT (1.0 2.0)".
	 * @return String
	 */
	public String asText();
}
