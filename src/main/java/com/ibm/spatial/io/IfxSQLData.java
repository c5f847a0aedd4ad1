/*
 * Lets the Informix JDBC driver carry spatial column values as IfxGeometry objects through the
 * UDTSQLData contract. readSQL gives the SQLInput to a new IfxSQLGeometryReader, reads the
 * geometry at index 0 and keeps it in f_data. getSQLDataObject returns that geometry, setObject
 * replaces it, and writeSQL passes it to the writer from getWriter. enableTypes maps the spatial
 * SQL type names to this class in a connection's type map.
 */
package com.ibm.spatial.io;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.geom.IfxGeometry;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.Messages;
import com.informix.jdbc.UDTSQLData;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLInput;
import java.sql.SQLOutput;
import java.util.Map;

public class IfxSQLData implements UDTSQLData {


    /*
     * The actual geometry
     */
    private IfxGeometry f_data;


    /**
     * The SQL type name
     */
    protected static String f_sqlTypeName = null;

    private static String f_sqlFormat = "IfxSQL";

    /*
     * The name of this file
     */
    private final static String f__FILE__ = "com.ibm.spatial.io.IfxSQLData";

    /**
     * Throws instead of returning null when neither readSQL nor setObject has stored a geometry.
     */
    public Object getSQLDataObject() throws SQLException {
        if (f_data == null) {
            throw new SQLException();
        }
        return f_data;
    }

    public String getSQLTypeName() {
        return f_sqlTypeName;
    }

    /**
     * typeName is not used; every call builds a new reader over the given stream, so no reader
     * state carries over between rows.
     */
    public void readSQL(SQLInput stream, String typeName) throws SQLException {
        final String f_FUNCTION_ = "readSQL";
        try {
            GeometryReader reader = getReader();
            reader.setInput(stream);

            IfxGeometry geom = (IfxGeometry) reader.read(0);
            // If reportError returns here, f_data is set to null and a later getSQLDataObject or
            // writeSQL throws SQLException.
            if (geom == null) {
                /*
                 * No data to read?
                 */
                SpatialManager.reportError(Messages.MSG_INVALID_SHAPE_FORMAT,
                        this.getClass().getName(), f_FUNCTION_);
            }

            f_data = geom;
        } catch (RuntimeException runX) {
            // Runtime exceptions, such as a ClassCastException from the casts above, are rethrown
            // unchanged; only checked exceptions are wrapped, keeping just their message.
            throw runX;
        } catch (Exception x) {
            throw new SQLException(x.getMessage());
        }
    }

    /**
     * Needs a geometry from readSQL or setObject first; an empty holder fails before any writer is
     * requested.
     */
    public void writeSQL(SQLOutput stream) throws SQLException {
        if (f_data == null) {
            throw new SQLException();
        }
        try {
            GeometryWriter writer = getWriter();
            writer.setOutput(stream);

            writer.write(f_data);
        } catch (RuntimeException runX) {
            throw runX;
        } catch (Exception x) {
            throw new SQLException(x.getMessage());
        }
    }

    /**
     * Any object that is not an IfxGeometry fails the cast with ClassCastException; returning this
     * allows the call to be chained.
     */
    public IfxSQLData setObject(Object object) {
        f_data = (IfxGeometry) object;

        return this;
    }

    /**
     * Returns a new reader on each call; the reader's input is set by the caller, as readSQL does.
     */
    public GeometryReader getReader() {
        final String f_FUNCTION_ = "getReader";
        Logger logger = Logger.getInstance();
        logger.entering(this.getClass().getName(), f_FUNCTION_);

        GeometryReader reader = new IfxSQLGeometryReader();

        logger.exiting(this.getClass().getName(), f_FUNCTION_);
        return reader;
    }

    public GeometryWriter getWriter() {
        final String f_FUNCTION_ = "getWriter";
        Logger logger = Logger.getInstance();
        logger.entering(this.getClass().getName(), f_FUNCTION_);

        // The writer stays null; SpatialManager.unsupported is called before the method returns.
        GeometryWriter writer = null;

        SpatialManager.unsupported();

        logger.exiting(this.getClass().getName(), f_FUNCTION_);
        return writer;
    }

    /**
     * Adds entries to the map returned by connection.getTypeMap and returns that same map; if any
     * step fails, the error goes to reportError and the return value may still be null.
     */
    public static final Map enableTypes(Connection connection)
            throws SpatialException {
        String f_FUNCTION_ = "enableTypes";
        Map typeMap = null;
        try {
            // Loading by name means any lookup failure reaches the catch below, like any other
            // exception.
            Class thisClass = Class
                    .forName("com.ibm.spatial.io.IfxSQLData");
            typeMap = connection.getTypeMap();
            typeMap.put(
                    "st_point", thisClass);
            typeMap.put("st_linestring",
                    thisClass);
            typeMap.put("st_polygon",
                    thisClass);
            typeMap.put("st_multipoint",
                    thisClass);
            typeMap.put("st_multilinestring",
                    thisClass);
            typeMap.put("st_multipolygon",
                    thisClass);

            /**
             * Abstract types
             */
            typeMap.put("st_geometry", thisClass);
            // The abstract and collection type names map to this same class, so the stored shape's
            // own type code decides what is built.
            typeMap.put("st_curve", thisClass);
            typeMap.put("st_surface", thisClass);

            /*
             * Collection types
             */
            typeMap.put("st_geomcollection", thisClass);
            typeMap.put("st_multisurface", thisClass);
            typeMap.put("st_multicurve", thisClass);
        } catch (Exception cnfX) {
            SpatialManager.reportError(cnfX, f__FILE__, f_FUNCTION_);
        }

        return typeMap;

    }

}
