/*
 * Callback interface receiving a tag name and whether it is a reference.
 */
package com.welsavex;

public interface TagActionListener {
  public void tagActionPerformed(String tagName, boolean isReference);
}
