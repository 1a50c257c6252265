package com.welsavex;

/** 
 * General exception catching all possible errors from launching a file.
 *
 */
public class LaunchException extends Exception {
  
  /**
   * Default Constructor
   */
  public LaunchException() {}
    
  /**
   * Constructor with an error message.
   * @param pMessage
   */
  public LaunchException(String pMessage) {
    super(pMessage);
  }
  
  /**
   * Constructor wrapping another exception
   */
  public LaunchException(Exception e) {
    // Keeps the wrapped exception as the cause, so its stack trace is preserved.
    super(e);
  }
  
}
