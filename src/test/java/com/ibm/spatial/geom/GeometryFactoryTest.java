/*
 * Builds every geometry type through the factory from flat XY arrays with part and sub-part
 * offsets, or from member geometries. It checks the resulting text, emptiness and flags, and the
 * coordinate reference a collection ends up with. Inconsistent offsets or arrays must fail with
 * SpatialException error code 10, and an unknown type name must fail with
 * IllegalArgumentException.
 */
package com.ibm.spatial.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.TestDatabase;
import com.ibm.spatial.srs.CoordRef;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Building geometries with the factory, and the checks it runs.
 */
public class GeometryFactoryTest {

	/**
	 * The stored coordinate reference the factory is built on, kept so a collection's reference
	 * can be compared with it.
	 */
	private static CoordRef f_srs;
	private static GeometryFactory f_gf;

	@BeforeClass
	public static void factory() throws Exception {
		// A collection looks its srid up in CoordRefManager.
		f_srs = TestDatabase.storeCoordRef(102, 1000);
		f_gf = GeometryFactory.getInstance(f_srs);
	}

	@Test
	public void buildsEveryType() throws Exception {
		assertEquals("POINT (1.0 2.0)", f_gf.createPoint(1, 2).asText());
		assertEquals("POINT ZM (1.0 2.0 3.0 4.0)", f_gf.createPoint(1, 2, 3, 4).asText());
		// A NaN Z leaves the point without Z, so only M shows in the text.
		assertEquals("POINT M (1.0 2.0 4.0)", f_gf.createPoint(new CoordPoint.DoubleZM(1, 2, Double.NaN, 4)).asText());
		// A null coordinate gives an empty point.
		assertTrue(f_gf.createPoint(null).isEmpty());

		double[] xy = {0, 0, 4, 0, 4, 4, 0, 0};
		assertEquals("LINESTRING (0.0 0.0, 4.0 0.0, 4.0 4.0, 0.0 0.0)", asText("LineString", xy, null, null));
		// A polygon takes only sub-part offsets: {0, 4} makes one ring of all 4 points.
		assertEquals("POLYGON ((0.0 0.0, 4.0 0.0, 4.0 4.0, 0.0 0.0))", asText("Polygon", xy, null, new int[] {0, 4}));
		assertEquals("MULTIPOINT (0.0 0.0, 4.0 0.0, 4.0 4.0, 0.0 0.0)", asText("MultiPoint", xy, null, null));
		assertEquals("MULTILINESTRING ((0.0 0.0, 4.0 0.0), (4.0 4.0, 0.0 0.0))",
			asText("MultiLineString", xy, new int[] {0, 2, 4}, null));
		assertEquals("MULTIPOLYGON (((0.0 0.0, 4.0 0.0, 4.0 4.0, 0.0 0.0)))",
			asText("MultiPolygon", xy, new int[] {0, 1}, new int[] {0, 4}));

		// The two flags are Z and then M, so this empty line set has Z and no M.
		Geometry empty = f_gf.createEmptyGeometry("MultiLineString", true, false);
		assertTrue(empty.isEmpty() && empty.is3D() && !empty.isMeasured());
		assertEquals(0, empty.numParts());

		Geometry line = f_gf.createGeometry("LineString", new double[] {1, 1, 2, 2}, null, null, null, null);
		Geometry collection = f_gf.createGeometry("GeometryCollection", new Geometry[] {f_gf.createPoint(5, 5), line});
		assertEquals(2, ((GeometryCollection) collection).numGeometries());
		// The collection has to end up with the factory's stored reference, not merely an equal
		// value.
		assertEquals(f_srs, ((IfxGeometry) collection).f_srs);
	}

	@Test
	public void badOffsetsAndArraysAreInvalidGeometries() throws Exception {
		double[] xy = {0, 0, 4, 0, 4, 4, 0, 0};
		// Each row is {part offsets, sub-part offsets} for a polygon over the 4 points.
		int[][][] offsets = {
			{null, {0, 5}},		// past the last point
			{null, {2, 1}},		// decreasing
			{null, {0}},		// one offset only
			{{0, 1}, null},		// a polygon has no parts
		};
		for (int[][] o : offsets)
			assertInvalid("Polygon", xy, null, o[0], o[1]);
		// Only 2 Z values are given for 4 points.
		assertInvalid("LineString", xy, new double[] {1, 2}, null, null);
		// Part offsets {0, 2} name two rings, but the sub-part offsets define only one.
		assertInvalid("MultiPolygon", xy, null, new int[] {0, 2}, new int[] {0, 4});
		try {
			// A point cannot be a member of a multipolygon.
			f_gf.createGeometry("MultiPolygon", new Geometry[] {f_gf.createPoint(1, 1)});
			fail();
		}
		catch (SpatialException e) {
			assertEquals(10, e.getErrorCode());
		}
		try {
			// Circle is not a type the factory knows, and the message must say something.
			f_gf.createEmptyGeometry("Circle", false, false);
			fail();
		}
		catch (IllegalArgumentException e) {
			assertFalse(e.getMessage().isEmpty());
		}
	}

	/**
	 * Builds without Z or M and returns the well-known text.
	 */
	private static String asText(String type, double[] xy, int[] partOffsets, int[] subPartOffsets) throws Exception {
		return f_gf.createGeometry(type, xy, null, null, partOffsets, subPartOffsets).asText();
	}

	/**
	 * Fails the test unless building throws SpatialException with error code 10.
	 */
	private static void assertInvalid(String type, double[] xy, double[] z, int[] partOffsets, int[] subPartOffsets) {
		try {
			f_gf.createGeometry(type, xy, z, null, partOffsets, subPartOffsets);
			fail(type);
		}
		catch (SpatialException e) {
			assertEquals(10, e.getErrorCode());
		}
	}
}
