/*
 * Reads stored spatial values through IfxSQLData as the JDBC driver would: bytes in a
 * ByteArrayUDTSQLInput, then readSQL, then getSQLDataObject. Coordinate references 100 and 101 are
 * stored first, so system values can be scaled by their units. Helpers build inputs from hex
 * strings, raw big-endian ints and doubles, or a header followed by a varint payload. The tests
 * cover every type, Z and M, empty values, stored measures, unscaled doubles, the type-name map,
 * unsupported writes and reported errors.
 */
package com.ibm.spatial.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.spatial.TestDatabase;
import com.ibm.spatial.geom.Geometry;
import com.ibm.spatial.geom.Point;
import com.ibm.spatial.geom.Polygon;
import com.informix.jdbc.ByteArrayUDTSQLInput;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reading stored values, registering the type names and writing, as the driver calls readSQL.
 */
public class IfxSQLDataTest {

	/**
	 * Runs once before any test reads a value, so each read finds its srid.
	 */
	@BeforeClass
	public static void coordRefs() throws Exception {
		// srid 100: false origins 0 and units 10 on every axis; srid 101: units 1000.
		TestDatabase.storeCoordRef(100, 10);
		TestDatabase.storeCoordRef(101, 1000);
	}

	@Test
	public void readsTheSixTypes() throws Exception {
		assertEquals("POINT (1.5 2.5)",
			read("40000004000000640000000100000001010100000000000002000000000000000f19").asText());
		assertEquals("LINESTRING (1.0 1.0, 2.0 1.0, 2.0 3.0)",
			read("4000000c000000640000000300000001030400000000000006000000000000000a0a0a000014").asText());
		assertEquals("POLYGON ((0.0 0.0, 10.0 0.0, 10.0 10.0, 0.0 10.0, 0.0 0.0), "
			+ "(4.0 4.0, 4.0 6.0, 6.0 6.0, 6.0 4.0, 4.0 4.0))",
			read("40000010000000640000000a000000010a0800000000000018000000000000000000a4010000a401e4010000e4"
				+ "0128280014140000545400").asText());
		assertEquals("MULTIPOINT (1.0 1.0, 2.0 2.0, 3.0 3.0)",
			read("40000008000000640000000300000001038104000000000006000000000000000a0a0a0a0a0a").asText());
		assertEquals("MULTILINESTRING ((0.0 0.0, 1.0 1.0, 2.0 0.0), (5.0 5.0, 6.0 6.0))",
			read("4000001400000064000000060000000206840400000000000c0000000000000000000a0a0a4a550033320a0a").asText());
		assertEquals("MULTIPOLYGON (((0.0 0.0, 2.0 0.0, 2.0 2.0, 0.0 2.0, 0.0 0.0)), "
			+ "((5.0 5.0, 9.0 5.0, 9.0 9.0, 5.0 9.0, 5.0 5.0), (6.0 6.0, 6.0 7.0, 7.0 7.0, 7.0 6.0, 6.0 6.0)))",
			read("4000001800000064000000100000000210880400000000002000000000000000000014000014540000544100333228"
				+ "000028680000680a0a000a0a00004a4a00").asText());
	}

	@Test
	public void enableTypesRegistersTheTypeNames() throws Exception {
		// The map sends each of the twelve type names to IfxSQLData.
		Map map = IfxSQLData.enableTypes(TestDatabase.connection());
		assertEquals(new HashSet<String>(Arrays.asList("st_point", "st_linestring", "st_polygon", "st_multipoint",
			"st_multilinestring", "st_multipolygon", "st_geometry", "st_curve", "st_surface", "st_geomcollection",
			"st_multisurface", "st_multicurve")), map.keySet());
		assertEquals(IfxSQLData.class, map.get("st_polygon"));
	}

	@Test(expected = UnsupportedOperationException.class)
	public void writeIsReportedUnsupported() throws Exception {
		Geometry point = read("40000004000000640000000100000001010100000000000002000000000000000f19");
		// Only writing is refused; the read before it must succeed.
		new IfxSQLData().setObject(point).writeSQL(null);
	}

	@Test
	public void readsZAndMOfPointsAndLines() throws Exception {
		assertEquals("POINT ZM (1.5 2.5 3.5 4.5)",
			read("40000007000000640000000100000001010100000000000004000000000300000f19232d").asText());
		// Z and M follow the X,Y block, each as a first value and then differences.
		Geometry line = read(compressed(0x4000000f, 100, 3, 1, 4, 3, 10, 10, 10, 0, 0, 20, 5, 1, 1, 90, -10, -10));
		assertEquals("LINESTRING ZM (1.0 1.0 0.5 9.0, 2.0 1.0 0.6 8.0, 2.0 3.0 0.7 7.0)", line.asText());
		// A system Z beyond the int range keeps its value.
		Point point = (Point) read(compressed(0x40000006, 101, 1, 1, 1, 1, 1000, 1000, 3000000000L));
		assertEquals(3000000.0, point.ordAt(2), 0);
	}

	@Test
	public void readsEmptyValues() throws Exception {
		Geometry polygon = read("4000001000000064000000000000000100000000000000000000000000000000");
		assertEquals("POLYGON EMPTY", polygon.asText());
		assertEquals(0, polygon.numPoints());
		// The ints are flags, srid 100, 0 points and 1 part, so the point is empty.
		Geometry point = read(int4(0x41000006, 100, 0, 1));
		assertEquals("POINT Z EMPTY", point.asText());
	}

	@Test
	public void storedAreaLengthAndEnvelopeAreUsed() throws Exception {
		Polygon polygon = (Polygon) read("5c00001000000064000000050000000140590000000000004044000000000000000000000000"
			+ "000000000000000000004024000000000000402400000000000005080000000000000e000000000000000000a4010000a401e40"
			+ "10000e401");
		// These are the measures carried in the value, not ones computed from the points.
		assertEquals(100.0, polygon.area(), 0);
		assertEquals(40.0, polygon.perimeter(), 0);
		assertEquals(5.0, polygon.centroid().X(), 0);
		// The line is 3 long; the value says 7.5.
		Geometry line = read("5000000c000000640000000300000001401e000000000000030400000000000006000000000000000a0a0a"
			+ "000014");
		assertEquals(7.5, line.length(), 0);
	}

	@Test
	public void readsWorldValues() throws Exception {
		// Flags, srid 100, one point and one part, followed by X, Y and Z as plain doubles that
		// are not scaled by units.
		ByteBuffer point = ByteBuffer.allocate(40).putInt(0x20000006).putInt(100).putInt(1).putInt(1);
		point.putDouble(1.25).putDouble(2.5).putDouble(-3);
		assertEquals("POINT Z (1.25 2.5 -3.0)", read(point.array()).asText());

		double[] ring = {0, 0, 4, 0, 4, 4, 0, 0};
		Polygon polygon = (Polygon) read(world(0x20000010, ring));
		assertEquals("POLYGON ((0.0 0.0, 4.0 0.0, 4.0 4.0, 0.0 0.0))", polygon.asText());
		assertEquals(0, polygon.numInteriorRings());
		// The closed triangle has sides 4, 4 and the diagonal √32.
		assertEquals(4 + 4 + Math.sqrt(32), polygon.perimeter(), 1e-9);
		assertEquals("MULTIPOLYGON (((0.0 0.0, 4.0 0.0, 4.0 4.0, 0.0 0.0)))", read(world(0x20000018, ring)).asText());
		assertEquals("MULTILINESTRING ((0.0 0.0, 4.0 0.0, 4.0 4.0, 0.0 0.0))", read(world(0x20000014, ring)).asText());
	}

	@Test
	public void unknownVersionAndTypeAreReported() throws Exception {
		try {
			read(int4(0x40010004, 100, 1, 1));
			fail();
		}
		catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("Unsupported data format version: \"IfxSQL.Version1\""));
		}
		try {
			read(int4(0x2000001c, 100, 0, 1));
			fail();
		}
		catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("Invalid data format: \"IfxSQL.Version0\""));
		}
	}

	@Test
	public void readAllReadsTheOneStoredValue() throws Exception {
		GeometryReader reader = new IfxSQLData().getReader();
		// readAll must give the single value from this input, then nothing more.
		reader.setInput(new ByteArrayUDTSQLInput(bytes("40000004000000640000000100000001010100000000000002000000000000000f19")),
			false);
		Iterator it = reader.readAll(null);
		assertEquals("POINT (1.5 2.5)", ((Geometry) it.next()).asText());
		assertFalse(it.hasNext());
	}

	@Test
	public void aValueThatFailsItsTypeChecksIsReported() throws Exception {
		try {
			// Three points stored as a polygon: a polygon without rings.
			read("40000010000000640000000300000001038104000000000006000000000000000a0a0a0a0a0a");
			fail();
		}
		catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("Invalid geometry"));
		}
	}

	/** Reads a stored value the way the driver does. */
	static Geometry read(String hex) throws SQLException {
		return read(bytes(hex));
	}

	private static byte[] bytes(String hex) {
		// Two hex digits make one byte, so a string of odd length loses its last digit.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}

	static Geometry read(byte[] bytes) throws SQLException {
		IfxSQLData data = new IfxSQLData();
		// readSQL is given the generic type name; the kind of geometry comes from the bytes.
		data.readSQL(new ByteArrayUDTSQLInput(bytes), "st_geometry");
		return (Geometry) data.getSQLDataObject();
	}

	private static byte[] int4(int... values) {
		// ByteBuffer writes big-endian by default, which is the order the reader expects here.
		ByteBuffer b = ByteBuffer.allocate(4 * values.length);
		for (int v : values)
			b.putInt(v);
		return b.array();
	}

	/** A world-value shape of srid 100 with one part. */
	private static byte[] world(int flags, double[] xy) {
		// 16 bytes of flags, srid 100, point count xy.length / 2 and 1 part, then each ordinate as
		// an 8-byte double.
		ByteBuffer b = ByteBuffer.allocate(16 + 8 * xy.length).putInt(flags).putInt(100).putInt(xy.length / 2).putInt(1);
		for (double d : xy)
			b.putDouble(d);
		return b.array();
	}

	/**
	 * A compressed system-value shape: the 16-byte header (point count, entity, payload size at
	 * byte 8, feature flags at byte 13) and the payload of varints.
	 */
	private static byte[] compressed(int flags, int srid, int numPoints, int numParts, int entity, int features,
					long... payload) {
		byte[] coords = varints(payload);
		byte[] header = new byte[16];
		// The point count and the entity are written as varints from byte 0 of the header.
		byte[] counts = varints(numPoints, entity);
		System.arraycopy(counts, 0, header, 0, counts.length);
		// Only the first byte of the payload size is kept, so a payload must stay under 64 bytes;
		// larger sizes set the continue bit.
		header[8] = varints(coords.length)[0];
		header[13] = (byte) features;
		// 16 bytes of ints plus the 16-byte header come before the payload.
		ByteBuffer b = ByteBuffer.allocate(32 + coords.length).put(int4(flags, srid, numPoints, numParts));
		return b.put(header).put(coords).array();
	}

	/** Sign and 6 bits in the first byte, then 7 bits a byte; 0x80 marks that more follow. */
	private static byte[] varints(long... values) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (long v : values) {
			long m = Math.abs(v);
			// For example, -10 gives first = 10 | 0x40 = 0x4a; 10 >> 6 is 0, so only 0x4a is
			// written.
			int first = (int) (m & 0x3f) | (v < 0 ? 0x40 : 0);
			for (m >>= 6; ; m >>= 7) {
				// For 90: first is 0x1a, and 90 >> 6 is 1, so 0x9a is written. Then 1 is written,
				// and 1 >> 7 ends the value.
				out.write(m != 0 ? first | 0x80 : first);
				if (m == 0)
					break;
				first = (int) (m & 0x7f);
			}
		}
		return out.toByteArray();
	}
}
