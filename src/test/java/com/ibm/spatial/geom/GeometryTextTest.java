/*
 * Builds geometries on a default coordinate reference and checks their well-known text. The text
 * adds a Z, M or ZM tag from the arrays given and writes EMPTY for empty geometries. Ordinates are
 * always written as doubles, such as 1.0.
 */
package com.ibm.spatial.geom;

import static org.junit.Assert.assertEquals;

import com.ibm.spatial.srs.CoordRef;

import org.junit.Test;

/**
 * Well-known text of geometries built with the factory.
 */
public class GeometryTextTest {

	private final GeometryFactory f_gf = GeometryFactory.getInstance(new CoordRef());

	@Test
	public void pointAndPolygonAsText() throws Exception {
		assertEquals("POINT (1.0 2.0)", f_gf.createPoint(1, 2).asText());
		Geometry polygon = f_gf.createGeometry("Polygon", new double[] {0, 0, 4, 0, 4, 4, 0, 0}, null, null, null,
						new int[] {0, 4});
		assertEquals("POLYGON ((0.0 0.0, 4.0 0.0, 4.0 4.0, 0.0 0.0))", polygon.asText());
	}

	@Test
	public void multiTypesWithZAndMAsText() throws Exception {
		double[] xy = {0, 0, 4, 0, 4, 4, 0, 0};
		// The same four values serve as Z in one geometry, as M in another, and as both in the
		// third.
		double[] zm = {1, 2, 3, 4};
		assertEquals("MULTIPOINT Z (0.0 0.0 1.0, 4.0 0.0 2.0, 4.0 4.0 3.0, 0.0 0.0 4.0)",
			f_gf.createGeometry("MultiPoint", xy, zm, null, null, null).asText());
		// Passed in the M slot, so the tag is M and the third value of each point is its M.
		assertEquals("MULTILINESTRING M ((0.0 0.0 1.0, 4.0 0.0 2.0), (4.0 4.0 3.0, 0.0 0.0 4.0))",
			f_gf.createGeometry("MultiLineString", xy, null, zm, new int[] {0, 2, 4}, null).asText());
		assertEquals("MULTIPOLYGON ZM (((0.0 0.0 1.0 1.0, 4.0 0.0 2.0 2.0, 4.0 4.0 3.0 3.0, 0.0 0.0 4.0 4.0)))",
			f_gf.createGeometry("MultiPolygon", xy, zm, zm, new int[] {0, 1}, new int[] {0, 4}).asText());
	}

	@Test
	public void emptyGeometriesAsText() throws Exception {
		// A null coordinate gives an empty point with no Z or M tag.
		assertEquals("POINT EMPTY", f_gf.createPoint(null).asText());
		// The flags are Z and then M, so false, true gives the M tag.
		assertEquals("LINESTRING M EMPTY", f_gf.createEmptyGeometry("LineString", false, true).asText());
		assertEquals("POLYGON ZM EMPTY", f_gf.createEmptyGeometry("Polygon", true, true).asText());
		assertEquals("MULTIPOINT EMPTY", f_gf.createEmptyGeometry("MultiPoint", false, false).asText());
		assertEquals("GEOMETRYCOLLECTION Z EMPTY", f_gf.createEmptyGeometry("GeometryCollection", true, false).asText());
	}
}
