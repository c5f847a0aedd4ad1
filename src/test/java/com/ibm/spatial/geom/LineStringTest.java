/*
 * Asks points and line strings for ordinates, points, length, interpolated values, closure, ring
 * status and simplicity. It also walks the line's ListIterator forwards and backwards from any
 * start index. Bad indexes fail with IndexOutOfBoundsException, and distances off the line fail
 * with IllegalArgumentException.
 */
package com.ibm.spatial.geom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.spatial.srs.CoordRef;

import java.util.ListIterator;

import org.junit.Test;

/**
 * Asking points and lines.
 */
public class LineStringTest {

	private final GeometryFactory f_gf = GeometryFactory.getInstance(new CoordRef());

	/**
	 * Builds a line string with no part offsets; z and m may each be null.
	 */
	private LineString line(double[] xy, double[] z, double[] m) throws Exception {
		return (LineString) f_gf.createGeometry("LineString", xy, z, m, null, null);
	}

	@Test
	public void asksPointsAndLines() throws Exception {
		Point p = f_gf.createPoint(1, 2, 3, Double.NaN);
		assertEquals(1, p.X(), 0);
		assertEquals(2, p.Y(), 0);
		assertEquals(3, p.ordAt(2), 0);

		// The segments are 5 long (0,0 to 3,4) and 4 long (3,4 to 3,0), so the length is 9.
		LineString l = line(new double[] {0, 0, 3, 4, 3, 0}, null, new double[] {0, 5, 9});
		assertEquals(3, l.numPoints());
		assertEquals(9, l.length(), 0);
		assertEquals("POINT M (3.0 4.0 5.0)", l.pointN(1).asText());
		assertEquals(new CoordPoint.DoubleZM(3, 0, Double.NaN, 9), l.getPointAt(2));
		assertEquals("POINT M (0.0 0.0 0.0)", l.startPoint().asText());
		assertEquals("POINT M (3.0 0.0 9.0)", l.endPoint().asText());
		assertFalse(l.isClosed());
		// Distance 2.5 is halfway along the first segment, which is 5 long, so X, Y and M all lie
		// halfway.
		assertEquals("POINT M (1.5 2.0 2.5)", l.value(2.5).asText());

		ListIterator it = ((IfxLineString) l).iterator();
		assertEquals(new CoordPoint.DoubleZM(0, 0, Double.NaN, 0), it.next());
		assertEquals(new CoordPoint.DoubleZM(3, 4, Double.NaN, 5), it.next());
		// previous returns the element that next just returned, which leaves the cursor before
		// index 1.
		assertEquals(new CoordPoint.DoubleZM(3, 4, Double.NaN, 5), it.previous());
		assertEquals(1, it.nextIndex());
	}

	@Test
	public void iteratorStartsAtAnyPointAndOnAnEmptyLine() throws Exception {
		IfxLineString l = (IfxLineString) line(new double[] {0, 0, 3, 4, 3, 0}, null, null);
		// The iterator starts before point 2, the last point, so one next ends it.
		ListIterator it = l.iterator(2);
		assertEquals(new CoordPoint.DoubleZM(3, 0, Double.NaN, Double.NaN), it.next());
		assertFalse(it.hasNext());
		// Index 3 equals the point count and is allowed as the position after the end; index 4 is
		// past it.
		assertTrue(l.iterator(3).hasPrevious());
		try {
			l.iterator(4);
			fail();
		}
		catch (IndexOutOfBoundsException e) {
		}
		assertFalse(((IfxLineString) f_gf.createEmptyGeometry("LineString", false, false)).iterator().hasNext());
	}

	@Test
	public void aNaNZOrMLeavesASystemPointWithoutZOrM() {
		CoordPoint.LongZM p = new CoordPoint.LongZM(1, 2, 3, 4);
		// A two-dimensional point has NaN Z and M, and copying those clears Z and M.
		p.setCoord(new CoordPoint.Double(5, 6));
		assertFalse(p.hasZ());
		assertFalse(p.hasM());
	}

	@Test
	public void valueInterpolatesAlongTheLineAndStopsAtItsEnds() throws Exception {
		LineString l = line(new double[] {0, 0, 3, 4, 3, 0}, new double[] {1, 2, 3}, null);
		assertEquals("POINT Z (0.0 0.0 1.0)", l.value(0).asText());
		// Distance 7 is 5 along the first segment plus 2 down the second, giving (3, 2). Z goes
		// halfway from 2 to 3, giving 2.5.
		assertEquals("POINT Z (3.0 2.0 2.5)", l.value(7).asText());
		assertEquals("POINT Z (3.0 0.0 3.0)", l.value(9).asText());
		// Values outside 0 to the length 9 are refused.
		for (double r : new double[] {-0.5, 9.5}) {
			try {
				l.value(r);
				fail("r " + r);
			}
			catch (IllegalArgumentException e) {
			}
		}
		try {
			l.getPointAt(3);
			fail();
		}
		catch (IndexOutOfBoundsException e) {
		}
	}

	@Test
	public void aRingIsClosedAndSimple() throws Exception {
		LineString square = line(new double[] {0, 0, 2, 0, 2, 2, 0, 2, 0, 0}, null, null);
		assertTrue(square.isRing());
		// The line ends where it starts, but its second and fourth segments cross at (1, 1), so it
		// is not a ring.
		LineString figureEight = line(new double[] {0, 0, 2, 2, 2, 0, 0, 2, 0, 0}, null, null);
		assertTrue(figureEight.isClosed());
		assertFalse(figureEight.isRing());
		// Not closed: simple unless it meets itself or runs back over itself.
		assertTrue(line(new double[] {0, 0, 2, 0, 2, 2, 1, 2}, null, null).isSimple());
		// The last segment crosses the first.
		assertFalse(line(new double[] {0, 0, 2, 0, 2, 2, 1, -1}, null, null).isSimple());
		// The last segment runs back over the first.
		assertFalse(line(new double[] {0, 0, 2, 0, 1, 0}, null, null).isSimple());
		// The line passes through its start point (0, 0) again before ending.
		assertFalse(line(new double[] {0, 0, 2, 0, 2, 2, 0, 0, 1, 0}, null, null).isSimple());
	}
}
