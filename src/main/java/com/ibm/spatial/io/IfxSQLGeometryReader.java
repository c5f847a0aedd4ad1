/*
 * Decodes one Informix spatial value from an IfmxUDTSQLInput into an IfxGeometry. setInput accepts
 * only a SQLInput or null, and read then consumes fields in a fixed order: flags, SRID, point and
 * part counts, optional area, length, envelope, SRS block and annotation, then coordinates. The
 * flags, held in an IfxSQLShape, decide which optional fields are present and whether the
 * coordinates arrive as compressed system values or as world values. The decoded type code then
 * picks a call on the IfxSQL geometry factory for the shape's SRID.
 */
package com.ibm.spatial.io;

import com.ibm.spatial.SpatialException;
import com.ibm.spatial.SpatialManager;
import com.ibm.spatial.geom.Envelope;
import com.ibm.spatial.geom.Geometry;
import com.ibm.spatial.geom.GeometryFactory;
import com.ibm.spatial.geom.IfxGeometry;
import com.ibm.spatial.geom.IfxPoint;
import com.ibm.spatial.geom.IfxSQLGeometryFactory;
import com.ibm.spatial.srs.CoordRefManager;
import com.ibm.spatial.util.Logger;
import com.ibm.spatial.util.Messages;
import com.informix.jdbc.IfmxUDTSQLInput;

import java.io.IOException;
import java.sql.SQLInput;

/**
 * Package-private; IfxSQLData.getReader creates it for each row.
 */
class IfxSQLGeometryReader extends GeometryReader {

    public IfxSQLGeometryReader() {
    }

    public String getFormatName() {

        return("IfxSQL");
    }

    public void setInput(Object input, boolean seekForwardOnly) {

        // A forward-only request is refused, even with null input; a null input is accepted and
        // clears the source.
        if ((input != null && !(input instanceof SQLInput)) || seekForwardOnly) {
            // we can read in only from SQLInput and we are not a seek forward
            // reader
            throw new IllegalArgumentException();
        }

        f_seekForwardOnly = seekForwardOnly;
        f_minIndex = 0;
        f_input = input;
    }

    /**
     * index and adapters are ignored: each call reads from the stream's current position, so
     * calling again continues past the previous value.
     */
    public Geometry read(int index, Object[] adapters) throws
                 IOException, SpatialException {

        final String f_FUNCTION_ = "read";
        Logger logger = Logger.getInstance();
        logger.entering(this.getClass().getName(), f_FUNCTION_);

        IfxGeometry ifxGeom = null;

        try {
            /* 
             * Read in Record
             */
            IfmxUDTSQLInput sqlInput = (IfmxUDTSQLInput) f_input;
            IfxSQLShape shape = new IfxSQLShape();
            // The flags word must be read first because it decides which of the reads below
            // happen; any change in their order desynchronizes the stream.
            shape.setFlags(sqlInput.readInt());
            int version = shape.getVersion();
            // Only version 0 is accepted; other versions are passed to reportError.
            if (version != IfxSQLShape.SHAPEC_VERSION_0) {
                SpatialManager.reportError(Messages.MSG_INVALID_VERSION,
                        new Object[] {getFormatName(), new Integer(version)},
                        this.getClass().getName(), f_FUNCTION_);
            }

            boolean hasZ = shape.hasZ();
            boolean hasM = shape.hasM();

            // SRID, point count and part count always follow the flags, in this order.
            shape.f_srid = sqlInput.readInt();
            shape.f_numofpts = sqlInput.readInt();
            shape.f_numParts = sqlInput.readInt();

            if (shape.hasArea()) {
                shape.f_area = sqlInput.readDouble();
            }
            if (shape.hasLength()) {
                shape.f_length = sqlInput.readDouble();
            }

            // Four doubles for X and Y, plus two each for Z and M; with both present that is eight
            // doubles.
            if (shape.hasEnvelope()) {
                Envelope.Double e = new Envelope.Double();
                e.minX = sqlInput.readDouble();
                e.minY = sqlInput.readDouble();
                e.maxX = sqlInput.readDouble();
                e.maxY = sqlInput.readDouble();
                if (hasZ) {
                    e.minZ = sqlInput.readDouble();
                    e.maxZ = sqlInput.readDouble();
                }
                if (hasM) {
                    e.minM = sqlInput.readDouble();
                    e.maxM = sqlInput.readDouble();
                }
                shape.f_envelope = e;
            }

            /* If we have srs bits, discard it */
            if (shape.hasSrs()) {
                // The SRS block holds the false origin and units: three doubles for X and Y, and
                // two each for Z and M. It is read and discarded only to keep the stream position
                // aligned for the fields after it.
                sqlInput.readDouble();
                sqlInput.readDouble();
                sqlInput.readDouble();
                if (hasZ) {
                    sqlInput.readDouble();
                    sqlInput.readDouble();
                }
                if (hasM) {
                    sqlInput.readDouble();
                    sqlInput.readDouble();
                }
            }

            /* If we have annotation, keep its text */
            if (shape.hasAnnotation() || shape.hasAnnoText()) {
                // A length prefix is followed by exactly that many bytes of annotation text.
                int annoTextSize = sqlInput.readInt();
                shape.f_annoText = sqlInput.readBytes(annoTextSize);
            }

            // An empty shape has no coordinate data in the stream, so no more bytes are read.
            if (shape.isEmpty()) {
                shape.f_numPoints = shape.f_numofpts;
                shape.f_numSubParts = 0;
            } else if (shape.hasSysVals()) {
                if (!shape.hasCompressedVals()) {
                    SpatialManager.reportError(
                            Messages.MSG_INVALID_FORMAT,
                            new Object[] {getFormatName(),
                                          new Integer(version)},
                            this.getClass().getName(), f_FUNCTION_);
                }

                /*
                 * SDE Compressed Binary
                 */
                byte[] headerbytes = sqlInput.readBytes(16);

                // The fixed 16-byte header gives the byte length of the compressed coordinate
                // block that follows.
                int dataSize = shape.decodeSDEBinaryHeader(headerbytes);
                byte[] coordbytes = sqlInput.readBytes(dataSize);

                shape.decodeSDEBinary(coordbytes);
            } else if (shape.hasWorldVals()) {
                // World values are read by the shape straight from the stream, not through a
                // length-prefixed block.
                shape.readWorldValues(sqlInput);
            } else {
                SpatialManager.reportError(
                        Messages.MSG_INVALID_FORMAT,
                        new Object[] {getFormatName(),
                                      new Integer(version)},
                        getClass().getName(), f_FUNCTION_);
            }

            // Only the compressed path holds system coordinates, so only it is converted to world
            // coordinates here.
            if (shape.hasSysVals()) {
                shape.systemCoordToWorld();
            }

            int geomType = shape.getBaseSQLType();

            // The factory is looked up by format name and by the coordinate reference registered
            // for the stored SRID.
            IfxSQLGeometryFactory geomFactory =
                (IfxSQLGeometryFactory) GeometryFactory.getInstance(
                        "IfxSQL", CoordRefManager.getInstance().get(
                                shape.f_srid));

            // A non-empty point is built from shape.f_point; an empty point falls through to
            // createEmptyGeometry below.
            if (geomType == IfxSQLShape.POINT_TYPE && !shape.isEmpty()) {
                ifxGeom = (IfxPoint) geomFactory.createPoint(shape.f_point);
            } else {
                String geomTypeName = null;
                // The type code becomes a factory type name; an unknown code goes to reportError
                // and the name stays null.
                switch (geomType) {
                case IfxSQLShape.POINT_TYPE:
                    geomTypeName = "Point";
                    break;
                case IfxSQLShape.LINESTRING_TYPE:
                    geomTypeName = "LineString";
                    break;
                case IfxSQLShape.POLYGON_TYPE:
                    geomTypeName = "Polygon";
                    break;
                case IfxSQLShape.MULTIPOINT_TYPE:
                    geomTypeName = "MultiPoint";
                    break;
                case IfxSQLShape.MULTILINESTRING_TYPE:
                    geomTypeName = "MultiLineString";
                    break;
                case IfxSQLShape.MULTIPOLYGON_TYPE:
                    geomTypeName = "MultiPolygon";
                    break;
                default:
                    SpatialManager.reportError(
                            Messages.MSG_INVALID_FORMAT,
                            new Object[] {getFormatName(),
                                          new Integer(version)},
                            this.getClass().getName(), f_FUNCTION_);
                    break;
                }
                if (shape.isEmpty()) {
                    ifxGeom = (IfxGeometry)
                        geomFactory.createEmptyGeometry(
                                geomTypeName, shape.hasZ(), shape.hasM());
                } else {
                    ifxGeom = (IfxGeometry) geomFactory.createGeometry(
                        geomTypeName, shape.f_envelope, shape.f_xy,
                        shape.f_z, shape.f_m, shape.f_partOffsets,
                        shape.f_subPartOffsets, shape.f_length,
                        shape.f_area);
                }
            }
        } catch (Exception x) {
            // Every failure ends here, including a ClassCastException when the input is a SQLInput
            // but not an IfmxUDTSQLInput; if reportError returns, the method goes on.
            SpatialManager.reportError(x, this.getClass().getName(), f_FUNCTION_);
        }

        logger.exiting(this.getClass().getName(), f_FUNCTION_);
        // May be null when an error was reported before the factory built a geometry.
        return ifxGeom;
    }
}
