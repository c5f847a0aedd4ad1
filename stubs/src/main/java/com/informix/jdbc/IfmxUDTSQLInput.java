/*
 * Stand-in (stubs/) for the database driver's UDT input interface of the same name. Our own code,
 * written from the library's callers: an SQLInput that can also hand over a number of raw bytes.
 */
package com.informix.jdbc;

import java.sql.SQLException;
import java.sql.SQLInput;

public interface IfmxUDTSQLInput extends SQLInput {

    /**
     * Reads the next n bytes of the value.
     * @param n number of bytes to read
     * @return the bytes read
     * @throws SQLException if fewer than n bytes are left
     */
    byte[] readBytes(int n) throws SQLException;
}
