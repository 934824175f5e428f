/*
 * Mutable record holding an id, content text, a device id and the unreaded counter. unreaded
 * starts at 1 for each new instance and changes only through setUnreaded.
 */
package com.lantarel.mindmap.model;

public class News {
  private int id;
  private String content;
  private String device_id;
  private int unreaded = 1;

  public News() {
    super();
  }

  public String getContent() {
    return content;
  }

  public String getDevice_id() {
    return device_id;
  }

  public int getId() {
    return id;
  }

  public int getUnreaded() {
    return unreaded;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDevice_id(String device_id) {
    this.device_id = device_id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setUnreaded(int unreaded) {
    this.unreaded = unreaded;
  }
}
