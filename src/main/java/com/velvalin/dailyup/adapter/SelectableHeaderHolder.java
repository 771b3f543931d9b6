/*
 * Renders a tree header row that shows only the item's title. It reacts to neither expansion nor
 * selection, since toggle and toggleSelectionMode are empty.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.unnamed.b.atv.model.TreeNode;

public class SelectableHeaderHolder extends TreeNode.BaseNodeViewHolder<TitleTreeItemHolder.TitleItem> {
    private TextView valueText;
    private TextView arrowText;

    public SelectableHeaderHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, TitleTreeItemHolder.TitleItem item) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_selectable_header, null, false);
        valueText = (TextView) view.findViewById(R.id.node_value);
        valueText.setText(item.title);
        // Passing null removes any click listener, though Android's setOnClickListener still marks
        // both views clickable.
        valueText.setOnClickListener(null);
        view.setOnClickListener(null);

        return view;
    }

    @Override
    public void toggle(boolean expanded) {

    }

    @Override
    public void toggleSelectionMode(boolean selected) {

    }
}
