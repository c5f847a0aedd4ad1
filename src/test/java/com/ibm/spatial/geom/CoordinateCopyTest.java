/*
 * Builds geometries on a default coordinate reference and copies their coordinates out into flat
 * buffers and point arrays. The copies are taken from a chosen part, ring and start point, with a
 * mask that selects which ordinates are copied. Each copy call returns the number of points it
 * copied.
 */
package com.ibm.spatial.geom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.spatial.srs.CoordRef;

import org.junit.Test;

/**
 * Copying coordinates out of geometries.
 */
public class CoordinateCopyTest {

	private final GeometryFactory f_gf = GeometryFactory.getInstance(new CoordRef());

	@Test
	public void copiesPartsAndPoints() throws Exception {
		// Part 0: one ring of 4 points; part 1: rings of 4 and 5 points.
		double[] xy = {0, 0, 1, 0, 1, 1, 0, 0, 5, 5, 9, 5, 9, 9, 5, 5, 6, 6, 6, 7, 7, 7, 7, 6, 6, 6};
		// Each Z is 100 plus its point index, so the copied Z shows which point was taken. For
		// example, point 11 carries Z 111.
		double[] z = new double[13];
		for (int i = 0; i < z.length; i++)
			z[i] = 100 + i;
		// The part offsets {0, 1, 3} give part 0 ring 0 and give part 1 rings 1 and 2. The
		// sub-part offsets {0, 4, 8, 13} split the 13 points into rings 0–3, 4–7 and 8–12.
		IfxGeometry g = (IfxGeometry) f_gf.createGeometry("MultiPolygon", xy, z, null, new int[] {0, 1, 3},
			new int[] {0, 4, 8, 13});
		assertEquals(2, g.numParts());
		assertEquals(2, g.numSubParts(1));
		assertEquals(5, g.numPoints(1, 1));

		double[] buf = new double[6];
		// Mask 3 asks for X, Y and Z. Start 3 in ring 1 of part 1 is point 11, (7, 6, 111), and
		// point 12 is the ring's last point, so 2 points are copied.
		assertEquals(2, g.toCoordArray(buf, 0, 3, 3, 1, 1));
		assertArrayEquals(new double[] {7, 6, 111, 6, 6, 112}, buf, 0);

		CoordPoint[] points = {new CoordPoint.DoubleZM(), new CoordPoint.DoubleZM(), new CoordPoint.DoubleZM()};
		// Slot 1 onwards receives ring points 2 and 3 of part 0, and slot 0 keeps its default
		// point.
		assertEquals(2, g.toPointArray(points, 1, 2, 0, 0));
		assertEquals(new CoordPoint.DoubleZM(1, 1, 102, Double.NaN), points[1]);
		assertEquals(new CoordPoint.DoubleZM(0, 0, 103, Double.NaN), points[2]);

		assertEquals(new CoordPoint.DoubleZM(4.5, 4.5, 106, Double.NaN), g.getLabelPoint());
	}

	@Test
	public void eachCoordTypeMaskCopiesItsOrdinates() throws Exception {
		IfxGeometry line = (IfxGeometry) f_gf.createGeometry("LineString", new double[] {1, 2, 3, 4}, new double[] {5, 6},
			new double[] {7, 8}, null, null);
		// The table is indexed by mask: bit 1 is XY, bit 2 is Z and bit 4 is M. The chosen
		// ordinates come point by point in X, Y, Z, M order.
		double[][] expected = {null, {1, 2, 3, 4}, {5, 6}, {1, 2, 5, 3, 4, 6}, {7, 8}, {1, 2, 7, 3, 4, 8}, {5, 7, 6, 8},
			{1, 2, 5, 7, 3, 4, 6, 8}};
		for (int mask = 1; mask < 8; mask++) {
			double[] buf = new double[expected[mask].length];
			assertEquals(2, line.toCoordArray(buf, 0, mask, 0, 0, 0));
			assertArrayEquals("mask " + mask, expected[mask], buf, 0);
		}
		// Mask 0 selects nothing and mask 8 lies outside the three bits, so both are refused.
		for (int mask : new int[] {0, 8}) {
			try {
				line.toCoordArray(new double[8], 0, mask, 0, 0, 0);
				fail("mask " + mask);
			}
			catch (IllegalArgumentException e) {
			}
		}
		try {
			// A line string has a single ring, so sub-part index 1 is out of range.
			line.numPoints(0, 1);
			fail();
		}
		catch (IndexOutOfBoundsException e) {
		}
	}
}
