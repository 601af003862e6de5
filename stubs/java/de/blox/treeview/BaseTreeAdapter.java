/* Stand-in for the TreeView library (de.blox), which no registry serves: only the members this app calls. */
package de.blox.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the view of each tree node: inflates the layout given to the constructor, wraps it in a
 * holder through onCreateViewHolder and binds the node's data through onBindViewHolder. Setting a
 * new root node refreshes the TreeView the adapter is set on.
 */
public abstract class BaseTreeAdapter<VH> {

    private final Context context;
    private final int layoutRes;
    private TreeNode rootNode;
    private TreeView treeView;

    public BaseTreeAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public abstract VH onCreateViewHolder(View view);

    /**
     * @param position the node's index in breadth-first order, the root being 0
     */
    public abstract void onBindViewHolder(VH holder, Object data, int position);

    public void setRootNode(TreeNode rootNode) {
        this.rootNode = rootNode;
        if (treeView != null) {
            treeView.refresh();
        }
    }

    TreeNode getRootNode() {
        return rootNode;
    }

    void setTreeView(TreeView treeView) {
        this.treeView = treeView;
    }

    View createNodeView(ViewGroup parent, TreeNode node, int position) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        VH holder = onCreateViewHolder(view);
        onBindViewHolder(holder, node.getData(), position);
        return view;
    }
}
