// Stand-in for the AndroidTreeView fork (com.unnamed.b.atv): a tree node and the holder of its view.
package com.unnamed.b.atv.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {

    public interface TreeNodeClickListener {
        void onClick(TreeNode node, Object value);
    }

    private final Object value;
    private final List<TreeNode> children = new ArrayList<TreeNode>();
    private int id;
    private boolean expanded;
    private boolean selectable = true;
    /** Fork only: a height in pixels the caller keeps on the node. */
    private int height;
    private BaseNodeViewHolder viewHolder;
    private TreeNodeClickListener clickListener;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        return new TreeNode(null).setSelectable(false);
    }

    /** Each child gets as id its position among this node's children. */
    public TreeNode addChildren(TreeNode... nodes) {
        for (TreeNode node : nodes) {
            node.id = children.size();
            children.add(node);
        }
        return this;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public Object getValue() {
        return value;
    }

    public int getId() {
        return id;
    }

    public TreeNode setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public TreeNode setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public TreeNode setViewHolder(BaseNodeViewHolder holder) {
        viewHolder = holder;
        if (holder != null) {
            holder.node = this;
        }
        return this;
    }

    public BaseNodeViewHolder getViewHolder() {
        return viewHolder;
    }

    public TreeNode setClickListener(TreeNodeClickListener listener) {
        clickListener = listener;
        return this;
    }

    public TreeNodeClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Makes a node's view: the row from createNodeView above a container that holds the views of
     * the node's children.
     */
    public static abstract class BaseNodeViewHolder<E> {
        /** Public in the fork: callers outside the subclasses read it. */
        public Context context;
        TreeNode node;
        private View nodeView;
        private LinearLayout view;
        private LinearLayout nodeItems;

        public BaseNodeViewHolder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        public View getView() {
            if (view == null) {
                view = new LinearLayout(context);
                view.setOrientation(LinearLayout.VERTICAL);
                nodeView = createNodeView(node, (E) node.getValue());
                view.addView(nodeView);
                int style = getContainerStyle();
                nodeItems = style == 0 ? new LinearLayout(context) : new LinearLayout(context, null, 0, style);
                nodeItems.setOrientation(LinearLayout.VERTICAL);
                nodeItems.setVisibility(View.GONE);
                view.addView(nodeItems, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }

        /** The row made by createNodeView. */
        public View getNodeView() {
            getView();
            return nodeView;
        }

        /** The container of the children's views. */
        public ViewGroup getNodeItemsView() {
            getView();
            return nodeItems;
        }

        public abstract View createNodeView(TreeNode node, E value);

        /** A style resource for the children's container; 0 for none. */
        public int getContainerStyle() {
            return 0;
        }

        /** Called when the node is expanded (true) or collapsed (false). */
        public void toggle(boolean active) {
        }

        public void toggleSelectionMode(boolean editModeEnabled) {
        }
    }
}
