/*
 * Supplies English text for internal message keys through a ListResourceBundle, where numbered
 * slots such as {0} stand for arguments.
 */
package com.ibm.spatial.msg;

import java.util.ListResourceBundle;

/**
 * Defines text for exception messages
 */
public class ImplementationMessages extends ListResourceBundle {
  static final Object[][] contents = {
    { "MSG_BAD_CODE", "Invalid error code in ImplementationMessages.getMessage()" },
    { "MSG_FORMAT_ERROR", "An error occurred while formatting the following message:\n  " },
    { "MSG_FATAL_ERROR", "Operation stopped after fatal error: {0}" },
    { "MSG_BAD_ERROR_TYPE", "Unknown error type: {0}" },
    { "MSG_BAD_RUNTIME_ERROR", "Error type {0} not defined as runtime error" },
    { "", ""}
  };

  /**
   * Returns the shared static table itself, from which ListResourceBundle builds its key lookup.
   */
  public Object[][] getContents() {
    return contents;
  }
}
