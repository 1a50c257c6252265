package com.welsavex;

/**
 * Checked exception for a legacy XML database that cannot be parsed; callers must catch or declare it.
 */
public class ParseException extends Exception {
  public ParseException(String message) {
    super(message);
  }

}
