/*
 * Shows a tree node row with the item's title and an arrow whose background flips between up and
 * down images as the node expands and collapses.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.unnamed.b.atv.model.TreeNode;

public class ProfileHolder extends TreeNode.BaseNodeViewHolder<TitleTreeItemHolder.TitleItem> {

	TextView arrowIcon;

	public ProfileHolder(Context context) {
		super(context);
	}

	@Override
	public View createNodeView(TreeNode node, TitleTreeItemHolder.TitleItem value) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.layout_profile_node, null, false);

		TextView nodeValue = (TextView) view.findViewById(R.id.node_value);
		// Kept in a field so toggle(boolean) can swap its icon; it points at the most recently created
		// view.
		arrowIcon = (TextView) view.findViewById(R.id.arrow_icon);

		nodeValue.setText(value.title);

		return view;
	}

	@Override
	public int getContainerStyle() {
		// Style resource that the tree library applies to this node's container.
		return R.style.TreeNodeStyleCustom;
	}

	@Override
	public void toggle(boolean expanded) {
		// Relies on createNodeView having run first; until then arrowIcon is null.
		if (expanded) {
			arrowIcon.setBackgroundResource(R.mipmap.arrows_up);
		} else {
			arrowIcon.setBackgroundResource(R.mipmap.arrows_down);
		}
	}
}
