/*
 * Plain data holder for one tree node: its text, notes, icon and visibility flags as strings,
 * colours and shape as ints, an x/y position, and the ids of its parent and tree. Three getters
 * substitute defaults. getNotes covers null only, while getShowIcon and getVisible also cover
 * empty strings.
 */
package com.lantarel.mindmap.model;

public class Children {
  /* 控制器 */
  private String icon;//子节点图标
  private String showIcon;//子节点是否显示图标
  private String visible;//子节点是否可见
  private String notes;//子节点添加的信息
  /* 外观与格式设置 */
  private int background;//子节点背景色
  private int border;//子节点边框色
  private int shape;//子节点形状
  /* 定位 */
  private float x;//子节点在该视图中X坐标
  private float y;//子节点在该视图中Y坐标
  /* 归属 */
  private int parent;//父节点
  private int tree;//所属的树id


  private int id;
  private String text;//文本内容

  public int getBackground() {
    return background;
  }

  public int getBorder() {
    return border;
  }

  public String getIcon() {
    return icon;
  }

  public int getId() {
    return id;
  }

  public String getNotes() {
    // A null value gives an empty string without changing the field; unlike the two flag getters
    // below, this getter never writes back.
    return notes == null ? "" : notes;
  }

  public int getParent() {
    return parent;
  }

  public int getShape() {
    return shape;
  }

  public String getShowIcon() {
    // A null or empty value is replaced by "0" and written back, so after the first call the field
    // itself holds "0".
    if (showIcon == null || showIcon.equals(""))
      showIcon = "0";
    return showIcon;
  }

  public String getText() {
    return text;
  }

  public int getTree() {
    return tree;
  }

  public String getVisible() {
    // The same write-back applies here with "1", so an unset node reads as "1" and keeps that
    // value.
    if (visible == null || visible.equals(""))
      visible = "1";
    return visible;
  }

  public float getX() {
    return x;
  }

  public float getY() {
    return y;
  }

  public void setBackground(int background) {
    this.background = background;
  }

  public void setBorder(int border) {
    this.border = border;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public void setParent(int parent) {
    this.parent = parent;
  }

  public void setShape(int shape) {
    this.shape = shape;
  }

  public void setShowIcon(String showIcon) {
    this.showIcon = showIcon;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setTree(int tree) {
    this.tree = tree;
  }

  public void setVisible(String visible) {
    this.visible = visible;
  }

  public void setX(float x) {
    this.x = x;
  }

  public void setY(float y) {
    this.y = y;
  }


}
