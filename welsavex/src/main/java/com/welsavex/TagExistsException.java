/*
 * Checked exception with empty, message and wrapped-cause constructors, each passing straight to
 * Exception.
 */
package com.welsavex;

public class TagExistsException extends Exception {
  public TagExistsException() {
    super();
  }

  public TagExistsException(String message) {
    super(message);
  }

  public TagExistsException(Exception e) {
    super(e);
  }

}
