// Stand-in for the AndroidTreeView fork's AndroidTreeView: shows a TreeNode tree in a TitleScrollView.
package com.unnamed.b.atv.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

public class AndroidTreeView {

    /** Fork only: told of a clicked node and its view once the click has been handled. */
    public interface NodeScrollListener {
        void onNodeScroll(TreeNode node, View view);
    }

    private final Context context;
    private final TreeNode root;
    private boolean useDefaultAnimation;
    private TitleScrollView scrollView;
    private TitleScrollView.OnScrollChangedListener titleScrollListener;
    private NodeScrollListener nodeScrollListener;

    public AndroidTreeView(Context context, TreeNode root) {
        this.context = context;
        this.root = root;
    }

    public void setDefaultAnimation(boolean defaultAnimation) {
        useDefaultAnimation = defaultAnimation;
    }

    public void setTitleScrollListener(TitleScrollView.OnScrollChangedListener listener) {
        titleScrollListener = listener;
        if (scrollView != null) {
            scrollView.setOnScrollChangedListener(listener);
        }
    }

    public void setNodeScrollListener(NodeScrollListener listener) {
        nodeScrollListener = listener;
    }

    /** The tree's view, built on the first call: the root's children, one under the other. */
    public View getView() {
        if (scrollView == null) {
            scrollView = new TitleScrollView(context);
            scrollView.setOnScrollChangedListener(titleScrollListener);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            scrollView.addView(content, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addChildViews(content, root);
        }
        return scrollView;
    }

    /** Fork only: scrolls the tree to the vertical position y. */
    public void scrollToY(int y) {
        getView();
        scrollView.smoothScrollTo(0, y);
    }

    public void toggleNode(TreeNode node) {
        if (node.isExpanded()) {
            collapseNode(node);
        } else {
            expandNode(node);
        }
    }

    private void expandNode(TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = holderOf(node);
        ViewGroup items = holder.getNodeItemsView();
        if (items.getChildCount() == 0) {
            addChildViews(items, node);
        }
        items.setVisibility(View.VISIBLE);
        node.setExpanded(true);
        holder.toggle(true);
    }

    private void collapseNode(TreeNode node) {
        TreeNode.BaseNodeViewHolder holder = holderOf(node);
        holder.getNodeItemsView().setVisibility(View.GONE);
        node.setExpanded(false);
        holder.toggle(false);
    }

    private void addChildViews(ViewGroup container, TreeNode parent) {
        if (useDefaultAnimation) {
            container.setLayoutTransition(new LayoutTransition());
        }
        for (TreeNode child : parent.getChildren()) {
            addNode(container, child);
        }
    }

    private void addNode(ViewGroup container, final TreeNode node) {
        final TreeNode.BaseNodeViewHolder holder = holderOf(node);
        container.addView(holder.getView());
        holder.getNodeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (node.getClickListener() != null) {
                    node.getClickListener().onClick(node, node.getValue());
                }
                if (!node.isLeaf()) {
                    toggleNode(node);
                }
                if (nodeScrollListener != null) {
                    nodeScrollListener.onNodeScroll(node, holder.getView());
                }
            }
        });
        if (node.isExpanded()) {
            expandNode(node);
        }
    }

    /** A node without a holder shows its value as text. */
    private TreeNode.BaseNodeViewHolder holderOf(TreeNode node) {
        if (node.getViewHolder() == null) {
            node.setViewHolder(new TreeNode.BaseNodeViewHolder<Object>(context) {
                @Override
                public View createNodeView(TreeNode n, Object value) {
                    TextView text = new TextView(context);
                    text.setText(String.valueOf(value));
                    return text;
                }
            });
        }
        return node.getViewHolder();
    }
}
