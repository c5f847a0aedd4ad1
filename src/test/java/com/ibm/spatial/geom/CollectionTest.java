/*
 * Tests collections that GeometryFactory.createGeometry builds from member geometries: filtering
 * by measure with locateBetween, access to members, lengths, closure, perimeter, centre points,
 * point counts and bad indexes. A single factory for srid 102 is built once, from a coordinate
 * reference stored through TestDatabase, so these tests need that database running.
 */
package com.ibm.spatial.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.spatial.TestDatabase;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Asking collections, built from their parts.
 */
public class CollectionTest {

	private static GeometryFactory f_gf;

	@BeforeClass
	public static void factory() throws Exception {
		// A collection looks its srid up in CoordRefManager.
		f_gf = GeometryFactory.getInstance(TestDatabase.storeCoordRef(102, 1000));
	}

	/**
	 * With null offsets the coordinates form one line string of a single part.
	 */
	private static Geometry line(double... xy) throws Exception {
		return f_gf.createGeometry("LineString", xy, null, null, null, null);
	}

	/**
	 * Five points, with the last repeating the first; subPartOffsets {0, 5} make them one ring.
	 */
	private static Geometry square(double x, double y, double size) throws Exception {
		return f_gf.createGeometry("Polygon", new double[] {x, y, x + size, y, x + size, y + size, x, y + size, x, y},
			null, null, null, new int[] {0, 5});
	}

	/**
	 * Z is NaN, so each point has only M, and the text reads "POINT M".
	 */
	private static IfxMultiPoint measuredPoints() throws Exception {
		return (IfxMultiPoint) f_gf.createGeometry("MultiPoint", new Geometry[] {f_gf.createPoint(1, 1, Double.NaN, 1),
			f_gf.createPoint(2, 2, Double.NaN, 2), f_gf.createPoint(3, 3, Double.NaN, 3)});
	}

	@Test
	public void asksCollections() throws Exception {
		IfxMultiPoint points = measuredPoints();
		// The bounds are inclusive, so the points with measures 2 and 3 are kept.
		assertEquals("MULTIPOINT M (2.0 2.0 2.0, 3.0 3.0 3.0)", points.locateBetween(2, 3).asText());
		assertEquals(3, points.numGeometries());
		assertEquals("POINT M (2.0 2.0 2.0)", points.geometryN(1).asText());
		assertEquals(new CoordPoint.DoubleZM(2, 2, Double.NaN, 2), points.getLabelPoint());

		MultiLineString lines = (MultiLineString) f_gf.createGeometry("MultiLineString",
			new Geometry[] {line(0, 0, 3, 4, 3, 0), line(5, 5, 6, 6)});
		assertEquals("LINESTRING (5.0 5.0, 6.0 6.0)", lines.geometryN(1).asText());
		Geometry[] members = lines.toArray();
		assertEquals(2, members.length);
		assertEquals("LINESTRING (0.0 0.0, 3.0 4.0, 3.0 0.0)", members[0].asText());
		assertFalse(lines.isClosed());
		// The first line is 5 from (0,0) to (3,4) plus 4 down to (3,0); the second adds √2.
		assertEquals(9 + Math.sqrt(2), lines.length(), 1e-12);

		MultiPolygon polygons = (MultiPolygon) f_gf.createGeometry("MultiPolygon",
			new Geometry[] {square(0, 0, 2), square(4, 0, 4)});
		// The squares of side 2 and side 4 give 8 + 16.
		assertEquals(24, polygons.perimeter(), 0);
		// (4,2) is the centre of the joint extent, from (0,0) to (8,4).
		assertEquals("POINT (4.0 2.0)", polygons.centroid().asText());
		// (1,1) is the centre of the first square.
		assertEquals("POINT (1.0 1.0)", polygons.pointOnSurface().asText());

		Geometry point = f_gf.createPoint(9, 9);
		GeometryCollection collection = (GeometryCollection) f_gf.createGeometry("GeometryCollection",
			new Geometry[] {point, lines});
		assertEquals(2, collection.numGeometries());
		// geometryN hands back the very object passed in, not a copy.
		assertSame(point, collection.geometryN(0));
		assertEquals(2, collection.toArray().length);
		// One point, plus 3 and 2 in the two lines.
		assertEquals(6, collection.numPoints());
	}

	@Test
	public void locateBetweenKeepsTheMeasuresWithinBothBounds() throws Exception {
		IfxMultiPoint points = measuredPoints();
		assertEquals("MULTIPOINT M (2.0 2.0 2.0)", points.locateBetween(2, 2).asText());
		// A lower bound above the upper one keeps nothing, but the result still shows M.
		assertEquals("MULTIPOINT M EMPTY", points.locateBetween(3, 1).asText());
		IfxMultiPoint unmeasured = (IfxMultiPoint) f_gf.createGeometry("MultiPoint", new double[] {1, 1}, null, null,
			null, null);
		assertTrue(unmeasured.locateBetween(0, 10).isEmpty());
	}

	@Test
	public void membersOutsideTheCollectionAreIndexErrors() throws Exception {
		GeometryCollection lines = (GeometryCollection) f_gf.createGeometry("MultiLineString",
			new Geometry[] {line(0, 0, 1, 1), line(1, 1, 0, 0)});
		// Both indexes fall outside 0 to 1.
		for (int n : new int[] {-1, 2}) {
			try {
				lines.geometryN(n);
				fail("n " + n);
			}
			catch (IndexOutOfBoundsException e) {
			}
		}
		// A single line that ends where it starts makes the collection closed.
		assertTrue(((MultiLineString) f_gf.createGeometry("MultiLineString",
			new Geometry[] {line(0, 0, 1, 1, 0, 0)})).isClosed());
	}
}
