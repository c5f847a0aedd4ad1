package com.ibm.spatial.example;

import com.ibm.spatial.TestDatabase;
import com.ibm.spatial.geom.Geometry;
import com.ibm.spatial.io.IfxSQLData;
import com.ibm.spatial.srs.CoordRefManager;
import com.informix.jdbc.ByteArrayUDTSQLInput;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

/**
 * Example: runs the query given as the first argument, whose first column holds stored spatial
 * values as bytea, and prints each value as a geometry. The bytes are handed to readSQL the way
 * the database driver does, through the stand-in input of stubs/.
 */
public class ReadStoredValues {

	public static void main(String[] args) throws Exception {
		Connection conn = DriverManager.getConnection(TestDatabase.URL);
		CoordRefManager.getInstance().setConnection(conn);
		IfxSQLData.enableTypes(conn);

		ResultSet rs = conn.createStatement().executeQuery(args[0]);
		while (rs.next()) {
			IfxSQLData data = new IfxSQLData();
			data.readSQL(new ByteArrayUDTSQLInput(rs.getBytes(1)), "st_geometry");
			Geometry geometry = (Geometry) data.getSQLDataObject();

			String measures = geometry.length() > 0 ? "  length=" + geometry.length() : "";
			try {
				if (geometry.area() > 0)
					measures += "  area=" + geometry.area();
			}
			catch (UnsupportedOperationException e) {
				// the value carries no area
			}
			System.out.println(geometry.geometryType() + ": " + geometry.asText() + measures);
		}
		conn.close();
	}
}
