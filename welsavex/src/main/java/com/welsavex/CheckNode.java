package com.welsavex;

/**
 * Node of the file tree in TreeProgressDialog: a TaggLeafNode (path, volume and existence of the
 * file it stands for).
 */
public class CheckNode extends TaggLeafNode {

  public CheckNode(Object object) {
    super(object);
  }

  public CheckNode(String val) {
    super(val);
  }
}
