package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.util.Logger;

/**
 * Creates geometries in one coordinate reference, which the geometries keep. The types are
 * Point, LineString, Polygon, MultiPoint, MultiLineString, MultiPolygon and GeometryCollection.
 */
public class GeometryFactory {

	/** The coordinate reference of the geometries this factory creates. */
	protected CoordRef f_srs;

	GeometryFactory(CoordRef srs) {
		f_srs = srs;
	}

	/**
	 * Returns a factory for the coordinate reference srs.
	 * @param srs the coordinate reference
	 * @return GeometryFactory
	 */
	public static GeometryFactory getInstance(CoordRef srs) {
		return new GeometryFactory(srs);
	}

	/**
	 * Returns a factory for the coordinate reference srs: an IfxSQLGeometryFactory for the name
	 * "IfxSQL", the plain factory for any other name.
	 * @param name the factory name
	 * @param srs the coordinate reference
	 * @return GeometryFactory
	 */
	public static GeometryFactory getInstance(String name, CoordRef srs) {
		return "IfxSQL".equals(name) ? new IfxSQLGeometryFactory(srs) : new GeometryFactory(srs);
	}

	/**
	 * Creates a point; null gives an empty point.
	 * @param pt the coordinates
	 * @return Point
	 * @throws SpatialException if the point is not valid
	 */
	public Point createPoint(CoordPoint pt) throws SpatialException {
		return (Point) checked(new IfxPoint(f_srs, pt), "createPoint");
	}

	/**
	 * Creates a point.
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @return Point
	 * @throws SpatialException if the point is not valid
	 */
	public Point createPoint(double x, double y) throws SpatialException {
		return (Point) checked(new IfxPoint(f_srs, x, y), "createPoint");
	}

	/**
	 * Creates a point with Z and M; NaN means the ordinate is absent.
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @param z Z coordinate or NaN
	 * @param m M value or NaN
	 * @return Point
	 * @throws SpatialException if the point is not valid
	 */
	public Point createPoint(double x, double y, double z, double m) throws SpatialException {
		return (Point) checked(new IfxPoint(f_srs, x, y, z, m), "createPoint");
	}

	/**
	 * Creates a geometry of the given type from its coordinates.
	 * @param type the geometry type, e.g. "Polygon"
	 * @param xy interleaved X,Y coordinates; fewer than two values give an empty geometry
	 * @param z Z coordinates, one a point, or null
	 * @param m M values, one a point, or null
	 * @param partOffsets index of the first point (or sub-part) of each part, and the end; or null
	 * @param subPartOffsets index of the first point of each sub-part, and the end; or null
	 * @return Geometry
	 * @throws SpatialException if the offsets or arrays are not valid (error 10)
	 */
	public Geometry createGeometry(String type, double[] xy, double[] z, double[] m, int[] partOffsets,
					int[] subPartOffsets) throws SpatialException {
		return initGeometry(newGeometry(type), xy, z, m, partOffsets, subPartOffsets, null, false);
	}

	/**
	 * Creates a multi geometry or a collection from its parts: "MultiPoint" from points,
	 * "MultiLineString" from line strings, "MultiPolygon" from polygons, "GeometryCollection" from
	 * any geometries of one srid and the same Z and M flags.
	 * @param type the geometry type
	 * @param parts the parts; null or none give an empty geometry
	 * @return Geometry
	 * @throws SpatialException if the parts do not fit the type (error 10)
	 */
	public Geometry createGeometry(String type, Geometry[] parts) throws SpatialException {
		final String methodName = "createGeometry";
		// IfxGeometryCollection.setCoord takes only an IfxGeometry[] array.
		IfxGeometry[] g = (parts == null) ? null : new IfxGeometry[parts.length];
		if (parts != null)
			System.arraycopy(parts, 0, g, 0, parts.length);
		IfxGeometry geom = null;
		if ("MultiPoint".equals(type))
			geom = new IfxMultiPoint(f_srs, g);
		else if ("MultiLineString".equals(type))
			geom = new IfxMultiLineString(f_srs, g);
		else if ("MultiPolygon".equals(type))
			geom = new IfxMultiPolygon(f_srs, g);
		else if ("GeometryCollection".equals(type))
			geom = new IfxGeometryCollection(f_srs, g);
		else
			SpatialManager.invalidArg("type", type, getClass().getName(), methodName);
		return checked(geom, methodName);
	}

	/**
	 * Creates an empty geometry of the given type.
	 * @param type the geometry type
	 * @param hasZ true if the geometry is to have Z coordinates
	 * @param hasM true if the geometry is to have M values
	 * @return Geometry
	 * @throws SpatialException if the geometry cannot be created
	 */
	public Geometry createEmptyGeometry(String type, boolean hasZ, boolean hasM) throws SpatialException {
		return initGeometry(newGeometry(type), null, hasZ ? IfxGeometry.NULL_DOUBLE_ARRAY : null,
						hasM ? IfxGeometry.NULL_DOUBLE_ARRAY : null, null, null, null, false);
	}

	/**
	 * Sets the coordinate reference and the coordinates of geom, then its envelope (env, or one
	 * calculated when env is null), and checks it unless fValid says it is known to be valid.
	 * @return geom
	 * @throws SpatialException if the geometry is not valid (error 10)
	 */
	IfxGeometry initGeometry(IfxGeometry geom, double[] xy, double[] z, double[] m, int[] partOffsets,
					int[] subPartOffsets, Envelope env, boolean fValid) throws SpatialException {
		final String methodName = "initGeometry";
		Logger logger = Logger.getInstance();
		logger.entering(getClass().getName(), methodName);

		geom.f_srs = f_srs;
		geom.setCoord(xy, z, m, partOffsets, subPartOffsets);
		if (env != null)
			geom.f_envelope = env;
		else
			geom.calcEnvelope();
		if (!fValid)
			checked(geom, methodName);

		logger.exiting(getClass().getName(), methodName);
		return geom;
	}

	/**
	 * Creates an uninitialized geometry of the class "Ifx" + type.
	 */
	private IfxGeometry newGeometry(String type) {
		try {
			return (IfxGeometry) Class.forName("com.ibm.spatial.geom.Ifx" + type).newInstance();
		}
		catch (Exception e) {
			SpatialManager.invalidArg("type", type, getClass().getName(), "newGeometry");
			return null;
		}
	}

	/**
	 * Runs the checks of geom; bad offsets or arrays are reported as error 10.
	 */
	private IfxGeometry checked(IfxGeometry geom, String methodName) throws SpatialException {
		geom.checkValid(getClass().getName(), methodName);
		return geom;
	}
}
