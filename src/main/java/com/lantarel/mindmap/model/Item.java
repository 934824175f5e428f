package com.lantarel.mindmap.model;

/**
 * A row of a menu list: an icon resource id and a name.
 */
public class Item {
  private int icon;
  private String name;

  public Item(int icon, String name) {
    this.icon = icon;
    this.name = name;
  }

  public int getIcon() {
    return icon;
  }

  public String getName() {
    return name;
  }
}
