/*
 * Renders a plain tree node showing the item's title and defines TitleItem, the value type the
 * tree holders in this package take. HeadHolder also reads the teacher info carried in TitleItem.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.TeacherEntity;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 标题的视图适配器
 */
public class TitleTreeItemHolder extends TreeNode.BaseNodeViewHolder<TitleTreeItemHolder.TitleItem> {
	private TextView valueText, arrowText;

	public TitleTreeItemHolder(Context context) {
		super(context);
	}

	@Override
	public View createNodeView(TreeNode node, final TitleTreeItemHolder.TitleItem item) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.layout_icon_node, null, false);

		valueText = (TextView) view.findViewById(R.id.node_value);
		valueText.setText(item.title);

		return view;
	}

	@Override
	public void toggle(boolean expanded) {
		// Sets the down-arrow string when expanded and the right-arrow string otherwise, and is
		// skipped while arrowText is null.
		if (arrowText != null) {
			arrowText.setText(context.getResources().getString(
					expanded ? R.string.ic_keyboard_arrow_down : R.string.ic_keyboard_arrow_right));
		}
	}

	public static class TitleItem {
		public int level;
		public TeacherEntity info;
		public int count;
		public String title;
		public int type;

		/**
		 * nodeLevel is stored in type, not level, so level stays 0. info may be null, which
		 * HeadHolder handles by hiding its texts.
		 */
		public TitleItem(int nodeLevel, int count, String title, TeacherEntity info) {
			this.info = info;
			this.type = nodeLevel;
			this.count = count;
			this.title = title;
		}

	}
}
