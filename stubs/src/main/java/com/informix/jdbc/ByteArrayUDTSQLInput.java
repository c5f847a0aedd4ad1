/*
 * Stand-in (stubs/) for what the database driver hands to readSQL: our own IfmxUDTSQLInput over
 * the bytes of one stored value. readInt, readDouble (big-endian) and readBytes(n) read for real;
 * the other SQLInput members are not needed by the library and throw
 * SQLFeatureNotSupportedException.
 */
package com.informix.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;

public class ByteArrayUDTSQLInput implements IfmxUDTSQLInput {

    /** The value's bytes; its position is the next byte to read. Big-endian by default. */
    private final ByteBuffer f_buffer;

    /**
     * @param value the bytes of the stored value
     */
    public ByteArrayUDTSQLInput(byte[] value) {
        f_buffer = ByteBuffer.wrap(value);
    }

    public int readInt() throws SQLException {
        try {
            return f_buffer.getInt();
        } catch (BufferUnderflowException e) {
            throw endOfValue(4);
        }
    }

    public double readDouble() throws SQLException {
        try {
            return f_buffer.getDouble();
        } catch (BufferUnderflowException e) {
            throw endOfValue(8);
        }
    }

    public byte[] readBytes(int n) throws SQLException {
        if (n < 0 || n > f_buffer.remaining()) {
            throw endOfValue(n);
        }
        byte[] bytes = new byte[n];
        f_buffer.get(bytes);
        return bytes;
    }

    private SQLException endOfValue(int wanted) {
        return new SQLException("Cannot read " + wanted + " bytes: " + f_buffer.remaining() + " left in the value");
    }

    private static SQLFeatureNotSupportedException notSupported() {
        return new SQLFeatureNotSupportedException("Not supported by this input");
    }

    public String readString() throws SQLException { throw notSupported(); }
    public boolean readBoolean() throws SQLException { throw notSupported(); }
    public byte readByte() throws SQLException { throw notSupported(); }
    public short readShort() throws SQLException { throw notSupported(); }
    public long readLong() throws SQLException { throw notSupported(); }
    public float readFloat() throws SQLException { throw notSupported(); }
    public BigDecimal readBigDecimal() throws SQLException { throw notSupported(); }
    public byte[] readBytes() throws SQLException { throw notSupported(); }
    public Date readDate() throws SQLException { throw notSupported(); }
    public Time readTime() throws SQLException { throw notSupported(); }
    public Timestamp readTimestamp() throws SQLException { throw notSupported(); }
    public Reader readCharacterStream() throws SQLException { throw notSupported(); }
    public InputStream readAsciiStream() throws SQLException { throw notSupported(); }
    public InputStream readBinaryStream() throws SQLException { throw notSupported(); }
    public Object readObject() throws SQLException { throw notSupported(); }
    public Ref readRef() throws SQLException { throw notSupported(); }
    public Blob readBlob() throws SQLException { throw notSupported(); }
    public Clob readClob() throws SQLException { throw notSupported(); }
    public Array readArray() throws SQLException { throw notSupported(); }
    /**
     * wasNull throws here, whereas an SQLInput from a JDBC driver reports whether the last value
     * read was SQL NULL, so a readSQL that calls wasNull fails under this stub.
     */
    public boolean wasNull() throws SQLException { throw notSupported(); }
    public URL readURL() throws SQLException { throw notSupported(); }
    public NClob readNClob() throws SQLException { throw notSupported(); }
    public String readNString() throws SQLException { throw notSupported(); }
    public SQLXML readSQLXML() throws SQLException { throw notSupported(); }
    public RowId readRowId() throws SQLException { throw notSupported(); }
}
