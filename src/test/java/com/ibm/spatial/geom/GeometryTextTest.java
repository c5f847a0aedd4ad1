package com.ibm.spatial.geom;

import static org.junit.Assert.assertEquals;

import com.ibm.spatial.srs.CoordRef;

import org.junit.Test;

/**
 * Well-known text of geometries built with the factory.
 */
public class GeometryTextTest {

	@Test
	public void pointAndPolygonAsText() throws Exception {
		GeometryFactory gf = GeometryFactory.getInstance(new CoordRef());
		assertEquals("POINT (1.0 2.0)", gf.createPoint(1, 2).asText());
		Geometry polygon = gf.createGeometry("Polygon", new double[] {0, 0, 4, 0, 4, 4, 0, 0}, null, null, null,
						new int[] {0, 4});
		assertEquals("POLYGON ((0.0 0.0, 4.0 0.0, 4.0 4.0, 0.0 0.0))", polygon.asText());
	}
}
