/* Stand-in for the TreeView library (de.blox), which no registry serves: only the members this app calls. */
package de.blox.treeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the adapter's tree in layers: the root on the first row, each level one row below the
 * previous, children left to right and centred under their parent, with a line from each parent
 * to each child. Child views are in breadth-first order, so child i is the node at position i.
 */
public class TreeView extends ViewGroup {

    private static final int HORIZONTAL_GAP_DP = 16;
    private static final int VERTICAL_GAP_DP = 32;

    private final int horizontalGap;
    private final int verticalGap;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BaseTreeAdapter<?> adapter;

    // Index-aligned with the child views, filled by refresh().
    private final List<Integer> parents = new ArrayList<>();
    private final List<Integer> levels = new ArrayList<>();
    private final List<List<Integer>> childIndices = new ArrayList<>();

    // Filled by onMeasure and used by onLayout.
    private int[] subtreeWidths = new int[0];
    private int[] rowHeights = new int[0];

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        horizontalGap = Math.round(HORIZONTAL_GAP_DP * density);
        verticalGap = Math.round(VERTICAL_GAP_DP * density);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(Math.max(1f, density));
    }

    public void setAdapter(BaseTreeAdapter<?> adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setTreeView(this);
        }
        refresh();
    }

    /**
     * Rebuilds every node view from the adapter's current root node.
     */
    void refresh() {
        removeAllViews();
        parents.clear();
        levels.clear();
        childIndices.clear();
        TreeNode root = adapter == null ? null : adapter.getRootNode();
        if (root != null) {
            // Breadth-first.
            List<TreeNode> order = new ArrayList<>();
            order.add(root);
            parents.add(-1);
            levels.add(0);
            childIndices.add(new ArrayList<Integer>());
            for (int i = 0; i < order.size(); i++) {
                for (TreeNode child : order.get(i).getChildren()) {
                    childIndices.get(i).add(order.size());
                    order.add(child);
                    parents.add(i);
                    levels.add(levels.get(i) + 1);
                    childIndices.add(new ArrayList<Integer>());
                }
            }
            for (int i = 0; i < order.size(); i++) {
                addView(adapter.createNodeView(this, order.get(i), i));
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = levels.size();
        int levelCount = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(childSpec(lp.width), childSpec(lp.height));
            levelCount = Math.max(levelCount, levels.get(i) + 1);
        }

        rowHeights = new int[levelCount];
        for (int i = 0; i < count; i++) {
            int level = levels.get(i);
            rowHeights[level] = Math.max(rowHeights[level], getChildAt(i).getMeasuredHeight());
        }

        // Children come after their parents, so walking backwards sizes every subtree in turn.
        subtreeWidths = new int[count];
        for (int i = count - 1; i >= 0; i--) {
            subtreeWidths[i] = Math.max(getChildAt(i).getMeasuredWidth(), childrenWidth(i));
        }

        int width = count == 0 ? 0 : subtreeWidths[0];
        int height = 0;
        for (int level = 0; level < levelCount; level++) {
            height += rowHeights[level] + (level > 0 ? verticalGap : 0);
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (levels.isEmpty() || subtreeWidths.length != levels.size()) {
            return;
        }
        int[] rowTops = new int[rowHeights.length];
        int top = getPaddingTop();
        for (int level = 0; level < rowHeights.length; level++) {
            rowTops[level] = top;
            top += rowHeights[level] + verticalGap;
        }
        place(0, getPaddingLeft(), rowTops);
    }

    private void place(int index, int left, int[] rowTops) {
        View view = getChildAt(index);
        int width = view.getMeasuredWidth();
        int x = left + (subtreeWidths[index] - width) / 2;
        int y = rowTops[levels.get(index)];
        view.layout(x, y, x + width, y + view.getMeasuredHeight());

        int childLeft = left + (subtreeWidths[index] - childrenWidth(index)) / 2;
        for (int child : childIndices.get(index)) {
            place(child, childLeft, rowTops);
            childLeft += subtreeWidths[child] + horizontalGap;
        }
    }

    private int childrenWidth(int index) {
        List<Integer> children = childIndices.get(index);
        int width = 0;
        for (int child : children) {
            width += subtreeWidths[child];
        }
        return width + Math.max(0, children.size() - 1) * horizontalGap;
    }

    private static int childSpec(int size) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 1; i < parents.size(); i++) {
            View child = getChildAt(i);
            View parent = getChildAt(parents.get(i));
            canvas.drawLine((parent.getLeft() + parent.getRight()) / 2f, parent.getBottom(),
                    (child.getLeft() + child.getRight()) / 2f, child.getTop(), linePaint);
        }
        super.dispatchDraw(canvas);
    }
}
