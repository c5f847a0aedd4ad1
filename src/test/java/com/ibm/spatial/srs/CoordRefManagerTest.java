/*
 * Stores, reads, finds, refreshes and removes coordinate references through the CoordRefManager
 * singleton, checking both its cache and the sde.spatial_references table. Each test starts and
 * ends with the table and cache cleared of test rows, so tests do not see each other's srids. SQL
 * helpers look at or change the table directly, which shows what reached the table and lets
 * changes be made outside the manager.
 */
package com.ibm.spatial.srs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.TestDatabase;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Coordinate references kept in sde.spatial_references of the stand-in database. The rows of
 * these tests have srids from 2000 up or the description "cr-test".
 */
public class CoordRefManagerTest {

	/**
	 * The same instance serves every test, so cached entries outlive a single test unless clean
	 * removes them.
	 */
	private final CoordRefManager f_manager = CoordRefManager.getInstance();

	/**
	 * Cache entries are dropped before their rows are deleted, so no test rows remain afterwards.
	 */
	@Before
	@After
	public void clean() throws Exception {
		// Called for its effect: everyDatabaseCallNeedsAConnection leaves the manager without a
		// connection, and this call restores one.
		TestDatabase.connection();
		for (int srid : sridsOf("SELECT srid FROM sde.spatial_references WHERE srid >= ? OR description = ?", 2000,
						"cr-test"))
			f_manager.removeFromCache(srid);
		sql("DELETE FROM sde.spatial_references WHERE srid >= ? OR description = ?", 2000, "cr-test");
	}

	@Test
	public void keepsCoordRefsInTheDatabase() throws Exception {
		int size = f_manager.size();
		// put returns the object the manager hands out, and get then returns that same object.
		CoordRef stored = f_manager.put(coordRef(2001, "EPSG", 4326));
		assertSame(stored, f_manager.get(2001));
		assertEquals(size + 1, f_manager.size());
		assertTrue(Collections.list(f_manager.getAllSrids()).contains(2001));
		assertTrue(Collections.list(f_manager.getAll()).contains(stored));

		// Without the cache entry, get has to read the row, so a new but equal object comes back.
		f_manager.removeFromCache(2001);
		CoordRef read = f_manager.get(2001);
		assertNotSame(stored, read);
		assertEquals(stored, read);
		assertEquals(list(2001), srids(f_manager.findByDesc("cr-test")));
		assertEquals(2001, ((CoordRef) f_manager.findByAuth("EPSG", 4326).nextElement()).getSrid());
		assertEquals(2001, ((CoordRef) f_manager.findBySrtext("GEOGCS[test]").nextElement()).getSrid());

		f_manager.remove(2001);
		assertNull(f_manager.get(2001));
		assertEquals(size, f_manager.size());
	}

	@Test
	public void valuesComeBackAsStored() throws Exception {
		CoordRef cr = coordRef(2002, null, null);
		// The arguments are false X, false Y and XY units; the values check that the stored
		// doubles keep full precision.
		cr.setXY(-17.5, 123.456789, 148923141.92838538);
		f_manager.put(cr);
		f_manager.removeFromCache(2002);
		CoordRef read = f_manager.get(2002);
		assertEquals(123.456789, read.getFalseY(), 0);
		assertEquals(148923141.92838538, read.getXYUnits(), 0);
		assertTrue(read.sameAs(cr, CoordRef.ALL));

		// With the srid unset, the matching row is found instead of a new one stored.
		cr.unsetSrid();
		assertEquals(2002, f_manager.put(cr).getSrid());
		assertEquals(1, sridsOf("SELECT srid FROM sde.spatial_references WHERE description = ?", "cr-test").size());
	}

	@Test
	public void putInsertsUpdatesOrReservesAnSrid() throws Exception {
		CoordRef cr = coordRef(2003, null, null);
		f_manager.put(cr);
		cr.setDescription("cr-test");
		cr.setSrtext("changed");
		// Cached: the cached object is updated and stored.
		CoordRef cached = f_manager.get(2003);
		assertSame(cached, f_manager.put(cr));
		assertEquals("changed", cached.getSrtext());
		// Stored but not cached: the row is updated.
		f_manager.removeFromCache(2003);
		cr.setSrtext("again");
		f_manager.put(cr);
		assertEquals(1, sridsOf("SELECT srid FROM sde.spatial_references WHERE srtext = ?", "again").size());

		// No srid and no match: the next srid after the largest is reserved.
		int max = sridsOf("SELECT max(srid) FROM sde.spatial_references").get(0);
		CoordRef fresh = coordRef(2003, null, null);
		fresh.unsetSrid();
		fresh.setXY(1, 2, 3);
		CoordRef reserved = f_manager.put(fresh);
		assertEquals(max + 1, reserved.getSrid());
		assertEquals(1, sridsOf("SELECT srid FROM sde.spatial_references WHERE srid = ? AND falsey = ?", max + 1, 2.0)
						.size());
	}

	@Test
	public void findComparesTheFlaggedFieldsAndGivesNoSridTwice() throws Exception {
		CoordRef a = coordRef(2004, null, null);
		f_manager.put(a);
		f_manager.put(coordRef(2005, "EPSG", null));
		f_manager.removeFromCache(2005);

		// Less than half a system unit apart in falsex: the same extent.
		CoordRef near = coordRef(0, null, null);
		// 0.4 / units is 0.4 system units, less than half a unit, so the extent still matches 2004
		// and 2005.
		near.setXY(a.getFalseX() + 0.4 / a.getXYUnits(), a.getFalseY(), a.getXYUnits());
		assertEquals(list(2004, 2005), srids(f_manager.find(near, CoordRef.EXTENT | CoordRef.DESC)));
		// 0.6 system units is more than half a unit, so neither row matches.
		near.setXY(a.getFalseX() + 0.6 / a.getXYUnits(), a.getFalseY(), a.getXYUnits());
		assertEquals(list(), srids(f_manager.find(near, CoordRef.EXTENT | CoordRef.DESC)));

		// A null name or srid matches only null.
		assertEquals(list(2004), srids(f_manager.find(a, CoordRef.AUTH | CoordRef.DESC)));
		// The null authority srid matches 2005, whose srid is null, and not 2004, whose name is
		// null.
		assertEquals(list(2005), srids(f_manager.findByAuth("EPSG", null)));
		assertEquals(list(), srids(f_manager.findByAuth("EPSG", 1)));
	}

	@Test
	public void refreshReloadsChangedRowsAndDropsDeletedOnes() throws Exception {
		f_manager.put(coordRef(2006, null, null));
		f_manager.put(coordRef(2007, null, null));
		// Both rows are changed without going through the manager, so only refresh can see it.
		sql("UPDATE sde.spatial_references SET srtext = ? WHERE srid = ?", "outside", 2006);
		sql("DELETE FROM sde.spatial_references WHERE srid = ?", 2007);
		f_manager.refresh();
		assertEquals("outside", f_manager.get(2006).getSrtext());
		assertFalse(Collections.list(f_manager.getAllSrids()).contains(2007));
	}

	@Test
	public void handedOutObjectsRefuseSetters() throws Exception {
		CoordRef stored = f_manager.put(coordRef(2008, null, null));
		try {
			// The object the manager handed out rejects changes and keeps its srid.
			stored.setXY(0, 0, 10);
			fail();
		}
		catch (UnsupportedOperationException e) {
			assertEquals(2008, stored.getSrid());
		}
	}

	@Test
	public void everyDatabaseCallNeedsAConnection() throws Exception {
		// Each call below needs the database and must fail with SpatialException error code 8.
		f_manager.setConnection(null);
		List<Callable<?>> calls = Arrays.<Callable<?>>asList(
			() -> f_manager.get(-5),
			() -> f_manager.put(coordRef(2009, null, null)),
			() -> f_manager.findByDesc("cr-test"),
			() -> { f_manager.refresh(); return null; });
		try {
			for (Callable<?> call : calls) {
				try {
					call.call();
					fail("call " + calls.indexOf(call));
				}
				catch (SpatialException e) {
					assertEquals(8, e.getErrorCode());
				}
			}
		}
		finally {
			// Restores a connection even when a call did not fail, so later tests can run.
			TestDatabase.connection();
		}
	}

	/**
	 * Every row made here has the description "cr-test", which lets clean find it even when its
	 * srid is below 2000.
	 */
	private static CoordRef coordRef(int srid, String authName, Integer authSrid) {
		CoordRef cr = new CoordRef();
		cr.setSrid(srid);
		cr.setAuthName(authName);
		cr.setAuthSrid(authSrid);
		cr.setDescription("cr-test");
		cr.setSrtext("GEOGCS[test]");
		return cr;
	}

	private static List<Integer> list(Integer... srids) {
		return Arrays.asList(srids);
	}

	/**
	 * Sorted, so the comparisons do not depend on the enumeration's order.
	 */
	private static List<Integer> srids(Enumeration e) {
		List<Integer> srids = new ArrayList<Integer>();
		while (e.hasMoreElements())
			srids.add(((CoordRef) e.nextElement()).getSrid());
		Collections.sort(srids);
		return srids;
	}

	private static void sql(String sql, Object... params) throws Exception {
		PreparedStatement stmt = prepare(sql, params);
		stmt.executeUpdate();
		stmt.close();
	}

	private static List<Integer> sridsOf(String sql, Object... params) throws Exception {
		PreparedStatement stmt = prepare(sql, params);
		ResultSet rs = stmt.executeQuery();
		List<Integer> srids = new ArrayList<Integer>();
		while (rs.next())
			srids.add(rs.getInt(1));
		stmt.close();
		return srids;
	}

	/**
	 * JDBC parameter indexes start at 1, and setObject picks the SQL type from each Java value.
	 */
	private static PreparedStatement prepare(String sql, Object... params) throws Exception {
		PreparedStatement stmt = TestDatabase.connection().prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			stmt.setObject(i + 1, params[i]);
		return stmt;
	}
}
