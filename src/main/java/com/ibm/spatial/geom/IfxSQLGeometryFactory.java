package com.ibm.spatial.geom;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.Messages;

public class IfxSQLGeometryFactory extends GeometryFactory {

	IfxSQLGeometryFactory(CoordRef srs) {
		super(srs);
	}

	/**
	 * @param geomType
	 * @param envelope
	 * @param coord
	 * @param z
	 * @param m
	 * @param partOffsets
	 * @param subPartOffsets
	 * @param length
	 * @param area
	 * @return Geometry
	 * @throws ClassNotFoundException
	 * @throws SpatialException if the coordinates and offsets do not make a valid geometry (error 10)
	 */
	public Geometry createGeometry(String geomType, Envelope envelope, double[] coord, double[] z, double[] m, int[] partOffsets,
					int[] subPartOffsets, double length, double area) throws ClassNotFoundException, SpatialException {

		// geomType selects the class by name; for example, "Polygon" gives IfxPolygon, which needs
		// a no-arg constructor.
		String className = "com.ibm.spatial.geom.Ifx" + geomType;
		IfxGeometry geom;
		try {
			geom = (IfxGeometry) Class.forName(className).newInstance();
		}
		catch (Exception e) {
			// Any reflection or cast failure is logged and rethrown as ClassNotFoundException with
			// the cause kept.
			Logger.getInstance().log(Logger.SEVERE, Messages.MSG_EXCEPTION, e);
			throw new ClassNotFoundException(className, e);
		}
		// A SpatialException during initialization reaches the caller; no invalid geometry is
		// returned.
		initGeometry(geom, coord, z, m, partOffsets, subPartOffsets, envelope, false);
		geom.setData(length, area);
		return geom;
	}

}
