/*
 * Checks that geometry equality compares coordinates to the resolution of the shared coordinate
 * reference, here 0.001. Type, Z, offsets and coordinate reference also take part in the
 * comparison. Collections compare member by member, and members built on demand do not count.
 */
package com.ibm.spatial.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.ibm.spatial.TestDatabase;
import com.ibm.spatial.srs.CoordRef;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Geometries are equal within the resolution of their coordinate reference.
 */
public class GeometryEqualsTest {

	/**
	 * Shared by every test and set once before any of them run.
	 */
	private static GeometryFactory f_gf;

	@BeforeClass
	public static void factory() throws Exception {
		// srid 102: units 1000, so coordinates closer than 0.001 are equal.
		f_gf = GeometryFactory.getInstance(TestDatabase.storeCoordRef(102, 1000));
	}

	/**
	 * Passes no M, so these geometries have at most X, Y and Z.
	 */
	private static Geometry create(String type, double[] xy, double[] z, int[] parts, int[] subParts) throws Exception {
		return f_gf.createGeometry(type, xy, z, null, parts, subParts);
	}

	@Test
	public void equalWithinTheResolution() throws Exception {
		double[] xy = {0, 0, 4, 0, 4, 4, 0, 0};
		// The first X is off by 0.0009, inside the resolution of 0.001.
		double[] near = {0.0009, 0, 4, 0, 4, 4, 0, 0};
		// The first X is off by 0.0011, beyond the resolution, so the geometries differ.
		double[] far = {0.0011, 0, 4, 0, 4, 4, 0, 0};
		for (String type : new String[] {"LineString", "MultiPoint"}) {
			assertEquals(type, create(type, xy, null, null, null), create(type, near, null, null, null));
			assertNotEquals(type, create(type, xy, null, null, null), create(type, far, null, null, null));
		}
		int[] ring = {0, 4};
		assertEquals(create("Polygon", xy, null, null, ring), create("Polygon", near, null, null, ring));
		assertEquals(create("MultiPolygon", xy, null, new int[] {0, 1}, ring),
			create("MultiPolygon", near, null, new int[] {0, 1}, ring));
		assertEquals(f_gf.createPoint(1, 2), f_gf.createPoint(1.0009, 2));
		assertNotEquals(f_gf.createPoint(1, 2), f_gf.createPoint(1.0011, 2));
	}

	@Test
	public void typeZAndOffsetsCount() throws Exception {
		double[] xy = {0, 0, 4, 0, 4, 4, 0, 0};
		// The coordinates are the same, so only the type makes the two geometries unequal.
		assertNotEquals(create("LineString", xy, null, null, null), create("MultiPoint", xy, null, null, null));
		// The clone gives the second line its own XY array, so only the added Z tells the two
		// apart.
		assertNotEquals(create("LineString", xy, null, null, null),
			create("LineString", xy.clone(), new double[] {1, 1, 1, 1}, null, null));
		// The same four points are split after point 2 in one and after point 3 in the other, so
		// only the part offsets differ.
		assertNotEquals(create("MultiLineString", xy, null, new int[] {0, 2, 4}, null),
			create("MultiLineString", xy.clone(), null, new int[] {0, 3, 4}, null));
		// The points are the same, but the second factory uses a different coordinate reference,
		// so they are not equal.
		assertFalse(f_gf.createPoint(1, 2).equals(GeometryFactory.getInstance(new CoordRef()).createPoint(1, 2)));
	}

	@Test
	public void collectionsCompareTheirMembers() throws Exception {
		Geometry line = create("LineString", new double[] {0, 0, 1, 1}, null, null, null);
		GeometryCollection a = (GeometryCollection) f_gf.createGeometry("GeometryCollection",
			new Geometry[] {f_gf.createPoint(1, 2), line});
		GeometryCollection b = (GeometryCollection) f_gf.createGeometry("GeometryCollection",
			new Geometry[] {f_gf.createPoint(1, 2), line});
		GeometryCollection c = (GeometryCollection) f_gf.createGeometry("GeometryCollection",
			new Geometry[] {f_gf.createPoint(1, 3), line});
		// numPoints is asked of both collections first, so equality must hold after that call as
		// well as before.
		a.numPoints();
		b.numPoints();
		assertEquals(a, b);
		assertNotEquals(a, c);

		// Members built by geometryN are a cache only.
		GeometryCollection lines = (GeometryCollection) create("MultiLineString", new double[] {0, 0, 1, 1, 2, 2, 3, 3},
			null, new int[] {0, 2, 4}, null);
		// Building member 1 on demand must leave the collection equal to a freshly built one.
		lines.geometryN(1);
		assertEquals(create("MultiLineString", new double[] {0, 0, 1, 1, 2, 2, 3, 3}, null, new int[] {0, 2, 4}, null),
			lines);
	}
}
