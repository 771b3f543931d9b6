/*
 * Lists areas in a sticky-header list with alphabetical section indexing. Section start positions
 * and their letters are computed once in the constructor from the first character of each area's
 * full spelling, and getSections serves those letters. Sticky headers and the other SectionIndexer
 * lookups use the first character of each area's sort letters instead. Rows show only the area
 * name, with the catalogue divider hidden.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.Area;

import java.util.ArrayList;
import java.util.List;

public class SchoolCourseAdapter extends BaseAdapter implements SectionIndexer,
		se.emilsjolander.stickylistheaders.StickyListHeadersAdapter {

	private List<Area> items = null;

	private Context context;

	/**
	 * Index of the first item in each run of equal full-spell initials, or null for an empty list.
	 */
	private int[] sectionPositions;
	/**
	 * Initial of each run, parallel to sectionPositions.
	 */
	private Character[] sectionLetters;
	private int flags;

	public SchoolCourseAdapter(Context context, List<Area> items, int flags) {
		super();
		this.context = context;
		this.items = items;
		this.flags = flags;
		// Positions must be computed before letters, because the letters are read at those
		// positions.
		this.sectionPositions = computeSectionPositions();
		this.sectionLetters = computeSectionLetters();
	}

	// 计算索引的位置
	private int[] computeSectionPositions() {
		ArrayList<Integer> sectionPositionList = null;
		char c;
		int[] res;
		// Items must arrive grouped by initial, since a new section starts at every change. For
		// full spells "an", "ao", "be" the result is [0, 2]. An empty full spell makes charAt(0)
		// throw.
		if (items.size() > 0) {
			sectionPositionList = new ArrayList<Integer>();
			c = items.get(0).getFullSpell().charAt(0);
			sectionPositionList.add(0);
		} else {
			res = null;
			return res;
		}
		for (int i = 1; i < items.size(); i++) {
			if (items.get(i).getFullSpell().charAt(0) != c) {
				c = items.get(i).getFullSpell().charAt(0);
				sectionPositionList.add(i);
			}
		}
		res = new int[sectionPositionList.size()];
		for (int i = 0; i < sectionPositionList.size(); i++) {
			res[i] = sectionPositionList.get(i);
		}
		return res;
	}

	// 计算每个索引对应的首字母
	private Character[] computeSectionLetters() {
		Character[] computeSectionLetters;
		if (items.size() > 0) {
			// The array length follows sectionPositions. For positions [0, 2] above, this gives
			// ['a', 'b'].
			computeSectionLetters = new Character[sectionPositions.length];
			for (int i = 0; i < sectionPositions.length; i++) {
				computeSectionLetters[i] = items.get(sectionPositions[i])
						.getFullSpell().charAt(0);
			}
		} else {
			computeSectionLetters = null;
		}
		return computeSectionLetters;
	}

	public void setItems(List<Area> items) {
		// Only the list is replaced. sectionPositions and sectionLetters keep the values computed
		// in the constructor.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public Area getEntity(int position) {
		return items.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ItemViewHolder itemHolder = null;
		final Area entity = items.get(pos);
		if (convertView == null) {
			itemHolder = new ItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.school_item, null);
			itemHolder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			itemHolder.letterView = (TextView) convertView
					.findViewById(R.id.catalog);
			itemHolder.divider = convertView.findViewById(R.id.catalog_wrapper);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ItemViewHolder) convertView.getTag();
		}

		// The divider is hidden on every row, so no row shows an inline letter. Letters appear
		// only through getHeaderView.
		itemHolder.divider.setVisibility(View.GONE);

		itemHolder.titleView.setText(this.items.get(pos).getName());
		return convertView;
	}

	static final class ItemViewHolder {
		TextView letterView;
		TextView titleView;
		View divider;
	}

	class HeaderViewHolder { // 作用是sticklistview title的显示
		TextView headerText;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {

		HeaderViewHolder holder;
		if (convertView == null) {
			holder = new HeaderViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.header_stickylist, parent, false);
			holder.headerText = (TextView) convertView
					.findViewById(R.id.mTV_areaHead);
			convertView.setTag(holder);
		} else {
			holder = (HeaderViewHolder) convertView.getTag();
		}

		// Shows the row's whole sortLetters string, while the header id below uses only its first
		// character.
		String showLetterView = items.get(position).getSortLetters();
		holder.headerText.setText(showLetterView);

		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows whose sort letters start with the same character share one header. The id is that
		// character's code; for example, 'B' gives 66.
		return items.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the character code, not an index into getSections.
		return items.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(final int section) {

		int res = -1;
		// Scans linearly for the first row whose upper-cased sort initial equals section as a char
		// code, so section 66 matches a row starting with "b" or "B". Returns -1 when no row
		// matches.
		for (int i = 0; i < getCount(); i++) {
			char sortStr = items.get(i).getSortLetters().toUpperCase()
					.charAt(0);
			if (sortStr == section) {
				res = i;
				break;
			}
		}

		return res;
	}

	private String getSectionLetter(String displayName) { // 获得该字段第一个字母，不是英文字母返回
															// #

		String result = displayName.trim().substring(0, 1).toUpperCase();
		if (result.matches("[A-Z]")) {
			return result;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		// Returns null when the adapter was built with an empty list.
		return sectionLetters;
	}
}
