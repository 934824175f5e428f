package com.lantarel.mindmap.model;

//动作类型：剪切或复制
public enum Action$DEFINE {
  /**
   * Action uses copy when no type is given.
   */
  cut, copy
}
