/*
 * Tests CoordRef, which maps world doubles to integer system values through a false origin and a
 * units factor for each axis. Each test builds its own CoordRef, sets origins, units or an extent,
 * and checks the conversions in both directions, the errors raised on bad input, and that a
 * rejected call leaves the earlier settings in place. The last test checks duplicate, equals,
 * hashCode and sameAs, whose flag mask chooses which fields are compared.
 */
package com.ibm.spatial.srs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.geom.Envelope;

import org.junit.Test;

/**
 * Conversions between world and system values, extents and comparisons.
 */
public class CoordRefTest {

	@Test
	public void convertsBetweenWorldAndSystemValues() throws Exception {
		CoordRef cr = new CoordRef();
		cr.setXY(-180, -90, 1000);
		cr.setZ(-100, 10);
		cr.setM(0, 100);
		// (12.3456 - (-180)) * 1000 = 192345.6, and the expected result 192346 shows the value is
		// rounded to the nearest unit, not truncated.
		assertEquals(192346, cr.convertXValueToSystem(12.3456));
		// 192346 / 1000 - 180 = 12.346, so the round trip loses everything finer than one unit.
		assertEquals(12.346, cr.convertXValueToWorld(192346), 1e-9);
		assertEquals(90000, cr.convertYValueToSystem(0));
		assertEquals(1005, cr.convertZValueToSystem(0.5));
		assertEquals(250, cr.convertMValueToSystem(2.5));
		// NaN maps to the system value -1, and the next line maps -1 back to NaN.
		assertEquals(-1, cr.convertZValueToSystem(Double.NaN));
		assertTrue(Double.isNaN(cr.convertMValueToWorld(-1)));
		// The values are (x, y) pairs: (0, 1000) gives (-180, -89), and in (-1, 0) only the x
		// value becomes NaN, so -1 is handled for each value on its own.
		assertArrayEquals(new double[] {-180, -89, Double.NaN, -90}, cr.convertXYValuesToWorld(new long[] {0, 1000, -1, 0}),
						0);
		assertArrayEquals(new double[] {-99, Double.NaN}, cr.convertZValuesToWorld(new long[] {10, -1}), 0);
		assertArrayEquals(new double[] {0.5}, cr.convertMValuesToWorld(new long[] {50}), 0);
	}

	@Test
	public void valuesOutsideTheSystemRangeAreReported() {
		CoordRef cr = new CoordRef();
		// Both values fall outside what a default CoordRef can represent, and error code 2 is the
		// code the test expects for that case.
		for (double x : new double[] {-200, 1e10}) {
			try {
				cr.convertXValueToSystem(x);
				fail("x " + x);
			}
			catch (SpatialException e) {
				assertEquals(2, e.getErrorCode());
			}
		}
	}

	@Test
	public void unitsBelowOneAreRejected() {
		CoordRef cr = new CoordRef();
		try {
			cr.setXY(0, 0, 0.5);
			fail();
		}
		catch (IllegalArgumentException e) {
			// The failed setXY must leave the default units of 1000000 unchanged.
			assertEquals(1000000, cr.getXYUnits(), 0);
		}
	}

	@Test
	public void extentSetsOriginAndUnits() throws Exception {
		Envelope.Double env = new Envelope.Double(-180, -90, 180, 90);
		env.setExtentZ(0, 1000);
		CoordRef cr = new CoordRef();
		cr.setExtent(env);
		assertEquals(1, cr.convertXValueToSystem(-180));
		assertEquals(1, cr.convertZValueToSystem(0));
		Envelope extent = cr.getExtent();
		assertEquals(cr.getFalseX(), extent.getMinX(), 0);
		assertEquals(180, extent.getMaxX(), 1e-9);
		assertEquals(1000, extent.getMaxZ(), 1e-9);
		try {
			cr.setExtent(new Envelope.Double(0, 0, 0, 10));
			fail();
		}
		catch (IllegalArgumentException e) {
			// The rejected extent must leave the origin from the first extent in place: -180 minus
			// one unit.
			assertEquals(env.minX - 1 / cr.getXYUnits(), cr.getFalseX(), 0);
		}

		// Every axis of an extent converts its own minimum and maximum, and getExtent contains it.
		Envelope.Double zm = new Envelope.Double(-10, 20, 990, 520);
		zm.setExtentZ(0, 50);
		zm.setExtentM(-300, -42.72);
		Envelope.Double odd = new Envelope.Double(123.456, -98765.4321, 98765.4321, -123.456);
		odd.setExtentZ(-0.0004125, -0.000159);
		odd.setExtentM(123.456, 98765.4321);
		// No assertion follows the conversions; the test fails only if one of them throws for an
		// extent's own minimum or maximum.
		for (Envelope.Double e : new Envelope.Double[] {zm, odd}) {
			cr.setExtent(e);
			for (double x : new double[] {e.minX, e.maxX}) {
				cr.convertXValueToSystem(x);
			}
			for (double y : new double[] {e.minY, e.maxY}) {
				cr.convertYValueToSystem(y);
			}
			for (double z : new double[] {e.minZ, e.maxZ}) {
				cr.convertZValueToSystem(z);
			}
			for (double m : new double[] {e.minM, e.maxM}) {
				cr.convertMValueToSystem(m);
			}
			Envelope ext = cr.getExtent();
			assertTrue(e.toString(), ext.getMinX() <= e.minX && ext.getMinY() <= e.minY && ext.getMinZ() <= e.minZ
							&& ext.getMinM() <= e.minM);
			assertTrue(e.toString(), ext.getMaxX() >= e.maxX && ext.getMaxY() >= e.maxY && ext.getMaxZ() >= e.maxZ
							&& ext.getMaxM() >= e.maxM);
		}
	}

	@Test
	public void sameAsComparesTheFlaggedFields() {
		CoordRef a = new CoordRef();
		a.setAuthName("EPSG");
		a.setAuthSrid(4326);
		a.setDescription("wgs");
		CoordRef b = a.duplicate();
		assertNotSame(a, b);
		assertTrue(a.sameAs(b, CoordRef.ALL));
		assertEquals(a, b);
		assertEquals(a.hashCode(), b.hashCode());

		b.setDescription("other");
		// Moves the X origin by 0.4 of a unit, which is less than one system step.
		b.setXY(a.getFalseX() + 0.4 / a.getXYUnits(), a.getFalseY(), a.getXYUnits());
		assertFalse(a.sameAs(b, CoordRef.DESC));
		// The 0.4-unit shift still counts as the same extent, so the extent comparison tolerates a
		// shift smaller than one unit.
		assertTrue(a.sameAs(b, CoordRef.EXTENT | CoordRef.AUTH | CoordRef.SRTEXT));
		assertFalse(a.equals(b));
		b.setAuthSrid(null);
		// A null SRID no longer matches the original 4326.
		assertFalse(a.sameAs(b, CoordRef.AUTH));
		try {
			// 16 is not an accepted flag mask, and sameAs rejects it with
			// IllegalArgumentException.
			a.sameAs(b, 16);
			fail();
		}
		catch (IllegalArgumentException e) {
		}
	}
}
