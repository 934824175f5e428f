package com.lantarel.mindmap.model;

/**
 * One published map as the maps server lists it; path holds the JSON of its tree list.
 */
public class MapOnline {
  private int id;
  private String name;
  private int view;
  private String path;
  private String device_id;

  public String getDevice_id() {
    return device_id;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getPath() {
    return path;
  }

  public int getView() {
    return view;
  }
}
