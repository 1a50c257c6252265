package com.welsavex;

/**
 * Checked exception for a failed database operation; callers must catch or declare it.
 */
public class DatabaseException extends Exception {
  public DatabaseException(String message) {
    super(message);
  }

  public DatabaseException(Throwable cause) {
    super(cause);
  }

}
