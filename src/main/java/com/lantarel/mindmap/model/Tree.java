/*
 * Mutable description of one mind-map tree: id, name, canvas colour, icon, font settings, line
 * style, its list of Children and a last-modified time. Trees order by updateTime in descending
 * order, so sorting a list puts the most recently updated tree first.
 */
package com.lantarel.mindmap.model;

import java.util.List;

public class Tree implements Comparable<Tree> {


  @Override
  public int compareTo(Tree another) {
    // Comparing the other tree's time against this one reverses the natural order; for example,
    // times 200 and 100 sort as 200 then 100. If either updateTime is null this throws
    // NullPointerException, so set it before sorting.
    return another.updateTime.compareTo(updateTime);
  }

  private int id;
  private String name;// 树名
  private int surfaceColor;// 画布颜色
  private List<Children> childrens;// 子节点
  private Long updateTime;// 最后修改时间

  private String lineStyle;// 连线样式
  private String icon;// 图标
  private int fontSize;// 字体大小
  private String fontName;// 字体类型


  /**
   * childrens and updateTime stay null, and fontSize stays 0, until their setters run.
   */
  public Tree(int id, String name, String icon, int color) {// 构造方法
    this.id = id;
    this.name = name;
    surfaceColor = color;
    this.icon = icon;
  }

  public List<Children> getChildrens() {
    return childrens;
  }

  public String getFontName() {
    return fontName;
  }

  public int getFontSize() {
    return fontSize;
  }

  public String getIcon() {
    return icon;
  }

  public int getId() {
    return id;
  }

  public String getLineStyle() {
    return lineStyle;
  }

  public String getName() {
    return name;
  }

  public int getSurfaceColor() {
    return surfaceColor;
  }

  /**
   * Reads the same field as getName.
   */
  public String getTreeName() {
    return name;
  }

  public Long getUpdateTime() {
    return updateTime;
  }

  public void setChildrens(List<Children> childrens) {
    this.childrens = childrens;
  }

  public void setFontName(String fontName) {
    this.fontName = fontName;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setLineStyle(String lineStyle) {
    this.lineStyle = lineStyle;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSurfaceColor(int surfaceColor) {
    this.surfaceColor = surfaceColor;
  }

  public void setTreeName(String name) {
    // Caps the name at 100 chars, while setName stores any length: a 150-char name keeps its first
    // 100 chars. A null name throws NullPointerException here.
    if (name.length() < 100)
      this.name = name;
    else
      this.name = name.substring(0, 100);
  }

  public void setUpdateTime(Long updateTime) {
    this.updateTime = updateTime;
  }
}
