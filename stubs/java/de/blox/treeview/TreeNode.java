/* Stand-in for the TreeView library (de.blox), which no registry serves: only the members this app calls. */
package de.blox.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a tree: its data and its children, in the order they were added.
 */
public class TreeNode {

    private final Object data;
    private final List<TreeNode> children = new ArrayList<>();

    public TreeNode(Object data) {
        this.data = data;
    }

    public void addChild(TreeNode child) {
        children.add(child);
    }

    Object getData() {
        return data;
    }

    List<TreeNode> getChildren() {
        return children;
    }
}
