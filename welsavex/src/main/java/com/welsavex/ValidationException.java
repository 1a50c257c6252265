package com.welsavex;

/**
 * Checked exception for a value that breaks a rule, such as an invalid tag; callers must catch or declare it.
 */
public class ValidationException extends Exception {
  public ValidationException(String message) {
    super(message);
  }

}
