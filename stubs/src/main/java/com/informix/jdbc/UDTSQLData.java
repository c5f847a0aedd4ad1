/*
 * Stand-in (stubs/) for the database driver's UDT interface of the same name. Our own code,
 * written from the library's callers: a UDT value class is an SQLData and nothing more.
 */
package com.informix.jdbc;

import java.sql.SQLData;

public interface UDTSQLData extends SQLData {
}
