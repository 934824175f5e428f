/*
 * Records a pending cut or copy of a mind-map node and applies it to a new parent. copy()
 * duplicates source by serialising it to JSON with Gson and reading it back, so the duplicate is a
 * separate object graph. cut() removes the matching child from oldParent and reattaches the same
 * source object, so setOldParent must be called before cut().
 */
package com.lantarel.mindmap.model;

import com.google.gson.Gson;
import unnamed.MindNode;

/**
 * 动作（Action）：对结点进行剪切或复制
 */

public class Action {
  //动作类型：剪切或复制
  public enum DEFINE {
    cut, copy
  }

  private DEFINE type = DEFINE.copy;//默认为为复制操作
  private MindNode source;

  private int id = -1;
  private MindNode oldParent;//保留旧父结点的引用


  public Action() {
  }

  public Action(int id, DEFINE t) { //构造方法
    this.id = id;
    this.type = t;
  }

  public Action(int id, DEFINE t, MindNode source) { //构造方法
    this.id = id;
    this.type = t;
    this.source = source;
  }

  public void copy(MindNode newParent) {//复制source，复制者的父结点为newParent
    // Each call builds a new independent node, so copying twice onto one parent adds two separate
    // children.
    String jsonSource = new Gson().toJson(this.source);
    MindNode target = new Gson().fromJson(jsonSource, MindNode.class); //解码得到复制者
    newParent.addChild(target);
    newParent.bringToFront();
    target.setParent(newParent);//设置其父节点为newParent
  }

  public void cut(MindNode newParent) {//cut其实就是只用找到其oldParent即可

    int sourceIndex = 0;
    int size = oldParent.getChildrenNoClone().size();
    for (int i = 0; i < size; i++) {
      // The loop runs to the end instead of stopping at a match, so if several children share the
      // id, the last one's index is kept; for example, ids [4,7,9] with source id 7 give index 1.
      sourceIndex = oldParent.getChildrenNoClone().get(i).getNodeId() == source.getNodeId() ? i : sourceIndex;
    }

    oldParent.getChildrenNoClone().remove(sourceIndex);//删除元素source在原来父节点中应该找到其对应的索引index，根据索引，删除children中的对应项
    newParent.addChild(this.getSource()); //source就是那个cut后剪切的结点
    newParent.bringToFront();
    this.getSource().setParent(newParent);//设置其父节点为newParent
  }

  /**
   * Returns this action's own id field, not the id of the source node.
   */
  public int getNodeId() {
    return id;
  }

  public MindNode getOldParent() {
    return oldParent;
  }

  public MindNode getSource() {
    return source;
  }

  public DEFINE getType() {
    return type;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setOldParent(MindNode p) {
    this.oldParent = p;
  }

  public void setSource(MindNode n) {
    this.source = n;
  }

  public void setType(DEFINE t) {
    this.type = t;
  }


}
