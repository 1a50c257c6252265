package com.welsavex;

/**
 * Checked exception for a file that is already tagged; callers must catch or declare it.
 */
public class FileExistsException extends Exception {
  public FileExistsException(String message) {
    super(message);
  }

}
