package com.ibm.spatial;

import com.ibm.spatial.srs.CoordRef;
import com.ibm.spatial.srs.CoordRefManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The stand-in database of stubs/start-db.sh, at the JDBC URL of the system property
 * spatial.jdbc.url.
 */
public final class TestDatabase {

	public static final String URL = System.getProperty("spatial.jdbc.url",
					"jdbc:postgresql://127.0.0.1:54329/spatial?user=postgres");

	private static Connection f_connection;

	private TestDatabase() {
	}

	/**
	 * Returns the shared connection, which is also set on CoordRefManager.
	 */
	public static synchronized Connection connection() throws SQLException {
		if (f_connection == null)
			f_connection = DriverManager.getConnection(URL);
		CoordRefManager.getInstance().setConnection(f_connection);
		return f_connection;
	}

	/**
	 * Stores a coordinate reference with false origins 0 and the given units on all axes.
	 */
	public static CoordRef storeCoordRef(int srid, double units) throws Exception {
		connection();
		CoordRef cr = new CoordRef();
		cr.setSrid(srid);
		cr.setXY(0, 0, units);
		cr.setZ(0, units);
		cr.setM(0, units);
		cr.setSrtext("test " + srid);
		return CoordRefManager.getInstance().put(cr);
	}
}
