/*
 * Holds one value and a list of child nodes. A tree is built by adding to the list that
 * getChildren returns, because no other method changes it.
 */
package com.dorbedor.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A Tree node: its data and its children.
 */
public class Node<T> {
  private T data;
  private List<Node<T>> children = new ArrayList<Node<T>>();

  public Node(T data) {
    this.data = data;
  }

  public T getData() {
    return data;
  }

  public List<Node<T>> getChildren() {
    return children;
  }

  @Override
  public String toString() {
    // String.valueOf prints "null" for null data rather than throwing.
    return String.valueOf(data);
  }
}
