/*
 * A tree node that carries its user object plus an existence flag, a file path and a volume name,
 * which start as false and empty strings until the setters change them.
 */
package com.welsavex;

import javax.swing.tree.DefaultMutableTreeNode;

class TaggLeafNode
    extends DefaultMutableTreeNode {
    boolean exists = false;
    String path = "";
    String volume = "";

  public TaggLeafNode(Object object) {
    super(object);
  }

  public TaggLeafNode(String val) {
    super(val);
  }

  public void setExists(boolean exists) {
    this.exists = exists;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setVolume(String volume) {
    this.volume = volume;

  }

  public String getFilePath() {
    return path;
  }

  public String getVolume() {
    return volume;
  }

  
}
