package com.dorbedor.data;

import java.util.ArrayList;
import java.util.List;

public class Tree<T> {
  private Node<T> root;

  public Node<T> getRootElement() {
    return root;
  }

  public void setRootElement(Node<T> root) {
    this.root = root;
  }

  /**
   * Pre-order: each node comes before its children. The list is rebuilt on every call, including
   * each toString().
   */
  public List<Node<T>> toList() {
    List<Node<T>> list = new ArrayList<Node<T>>();
    collect(this.root, list);
    return list;
  }

  @Override
  public String toString() {
    return toList().toString();
  }

  /* depth-first, pre-order walk */
  private void collect(Node<T> node, List<Node<T>> list) {
    // Recursion depth equals tree depth. A tree without a root lists nothing.
    if (node == null) return;
    list.add(node);
    for (Node<T> each : node.getChildren()) {
      collect(each, list);
    }
  }
}
