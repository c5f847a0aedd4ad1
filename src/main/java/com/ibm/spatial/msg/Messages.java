/*
 * Supplies English text for the spatial library's message keys as a ListResourceBundle, covering
 * coordinate bounds, spatial reference table access, SQL failures, geometry readers and writers,
 * argument checks, assertions and log levels. MSG_BAD_CODE and MSG_FORMAT_ERROR use the same keys
 * as ImplementationMessages but carry different text, so the text returned depends on which bundle
 * is asked.
 */
package com.ibm.spatial.msg;

import java.util.ListResourceBundle;

/**
 * Defines text for exception messages
 */
public class Messages extends ListResourceBundle {
  /**
   * Each row pairs a key with its text, and a new key needs a row here. The slot numbers in a text
   * must match the arguments its callers pass: for example, MSG_SUBS_OUT_OF_RANGE takes four and
   * MSG_SQL_ERROR takes three.
   */
  static final Object[][] contents = {
    { "MSG_BAD_CODE", "Invalid message code in Messages.getMessage()" },
    { "MSG_FORMAT_ERROR", "An error occurred while formatting the following message:\n " },
    { "MSG_OUT_OF_BOUNDS", "Coordinates out of bounds" },
    { "MSG_SRSINSERT_FAILED", "Failed to insert srid = {0} into the spatial references table" },
    { "MSG_SRSSELECT_FAILED", "Failed to retrieve srid = {0} from the spatial references table" },
    { "MSG_SRSUPDATE_FAILED", "Failed to update srid = {0} into the spatial references table" },
    { "MSG_SRSDELETE_FAILED", "Failed to delete srid = {0} from the spatial references table" },
    { "MSG_SQL_ERROR", "SQL error: state:{0}, vendor error code:{1}, reason:{2}" },
    { "MSG_INVALID_CONNECTION", "Invalid database connection" },
    { "MSG_CORRUPT_CACHE", "The coordinate reference cache and the underlying database are out of sync: srid={0}. Call CoordRefManager.read() to repair" },
    { "MSG_INVALID_GEOMETRY", "Invalid geometry" },
    { "MSG_NO_READER", "Failed to find a geometry reader for format \"{0}\"" },
    { "MSG_NO_WRITER", "Failed to find a geometry writer for format \"{0}\"" },
    { "MSG_INVALID_FORMAT", "Invalid data format: \"{0}.Version{1}\"" },
    { "MSG_INVALID_VERSION", "Unsupported data format version: \"{0}.Version{1}\"" },
    { "MSG_INVALID_SHAPE_FORMAT", "Invalid shape data format" },
    { "MSG_EXCEPTION", "Exception." },
    { "MSG_INVALID_PARAM", "Invalid argument \"{0}={1}\"." },
    { "MSG_SUBS_OUT_OF_RANGE", "Argument \"{0}={1}\" out of range {2} to {3}" },
    { "MSG_UNSUPPORTED", "Unsupported operation" },
    { "MSG_ASSERT_FAILURE", "Assertion failure in: {0}({1})" },
    { "MSG_ASSERT_FAILURE_WITH_ID", "Assertion failure in: {0}({1}.{2})" },
    { "MSG_LOCALE_NOT_SUPPORTED", "Locale not supported: {0}" },
    { "MSG_CONCURRENT_CLIENT", "Another client concurrently inserts new rows into the spatial reference table: srid={0}." },
    { "MSG_ENTRY", "Entering method." },
    { "MSG_RETURN", "Exiting method." },
    { "MSG_LOG_SEVERE", "Severe" },
    { "MSG_LOG_WARNING", "Warning" },
    { "MSG_LOG_INFO", "Info" },
    { "MSG_LOG_ERROR", "Logging error: {0}" },
    { "", ""}
  };

  /**
   * Returns the static table itself, not a copy; ListResourceBundle reads it to build its lookup.
   */
  public Object[][] getContents() {
    return contents;
  }
}
