/*
 * Asks a square polygon with one hole for its rings, perimeter and label points. It also checks
 * which questions are refused. centroid and pointOnSurface give the same point: the middle of the
 * envelope's X, halfway between the two lowest crossings of the vertical there.
 */
package com.ibm.spatial.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.spatial.srs.CoordRef;

import org.junit.Test;

/**
 * Asking polygons.
 */
public class PolygonTest {

	private final GeometryFactory f_gf = GeometryFactory.getInstance(new CoordRef());

	@Test
	public void asksPolygons() throws Exception {
		// Sub-part offsets {0, 5, 10} give the outer ring (points 0–4) and one hole (points 5–9).
		Polygon p = (Polygon) f_gf.createGeometry("Polygon",
			new double[] {0, 0, 10, 0, 10, 10, 0, 10, 0, 0, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1}, null, null, null,
			new int[] {0, 5, 10});
		assertEquals("LINESTRING (0.0 0.0, 10.0 0.0, 10.0 10.0, 0.0 10.0, 0.0 0.0)", p.exteriorRing().asText());
		assertEquals("LINESTRING (1.0 1.0, 1.0 2.0, 2.0 2.0, 2.0 1.0, 1.0 1.0)", p.interiorRingN(0).asText());
		assertEquals(1, p.numInteriorRings());
		// The outer ring is 40 long and the hole 4 long, giving 44.
		assertEquals(44, p.perimeter(), 0);
		// The vertical at x 5 misses the hole and crosses the outer ring at y 0 and 10, so y is 5.
		assertEquals("POINT (5.0 5.0)", p.centroid().asText());
		assertEquals("POINT (5.0 5.0)", p.pointOnSurface().asText());
		try {
			p.interiorRingN(1);
			fail();
		}
		catch (IndexOutOfBoundsException e) {
		}
		try {
			// A polygon built this way does not supply area.
			p.area();
			fail();
		}
		catch (UnsupportedOperationException e) {
		}
	}

	@Test
	public void labelPointLiesBetweenTheTwoLowestCrossingsOfTheMiddle() throws Exception {
		// A U shape: the vertical through the middle of the envelope crosses it at y 0 and 2.
		Polygon u = (Polygon) f_gf.createGeometry("Polygon",
			new double[] {0, 0, 6, 0, 6, 6, 4, 6, 4, 2, 2, 2, 2, 6, 0, 6, 0, 0}, null, null, null, new int[] {0, 9});
		// Here x is 3, the middle of 0..6, and y is 1, halfway between 0 and 2.
		assertEquals("POINT (3.0 1.0)", u.centroid().asText());
	}
}
