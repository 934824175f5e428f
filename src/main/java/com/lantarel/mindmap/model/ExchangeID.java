/*
 * Mutable pair linking one integer id to a replacement id. The constructor sets both values, and
 * the setters can change them later.
 */
package com.lantarel.mindmap.model;

public class ExchangeID {
  private int oldID;
  private int newID;

  public ExchangeID(int oldID, int newID) {
    super();
    this.oldID = oldID;
    this.newID = newID;
  }

  public int getNewID() {
    return newID;
  }

  public int getOldID() {
    return oldID;
  }

  public void setNewID(int newID) {
    this.newID = newID;
  }

  public void setOldID(int oldID) {
    this.oldID = oldID;
  }

}
