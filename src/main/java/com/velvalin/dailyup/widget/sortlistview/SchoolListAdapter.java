/*
 * Adapts a list of SchoolModel to a sticky-header list: rows show the school name, and headers
 * show the sort letters of the row's group. Rows are grouped by the first char of their sort
 * letters, so sorting the list with SortAdapter first keeps each letter's rows together.
 * getPositionForSection maps an uppercase letter back to the first row of its group.
 */
package com.velvalin.dailyup.widget.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.SchoolModel;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * School list with a sticky header per sort letter.
 */
public class SchoolListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private final List<SchoolModel> schools;

    public SchoolListAdapter(Context context, List<SchoolModel> schools) {
        this.context = context;
        this.schools = schools;
    }

    @Override
    public int getCount() {
        return schools.size();
    }

    public SchoolModel getSchool(int position) {
        return schools.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSchool(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.school_item, parent, false);
            // The row's own letter divider stays hidden; the sticky header shows the letter.
            convertView.findViewById(R.id.catalog_wrapper).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(schools.get(position).getName());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.header_stickylist, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.mTV_areaHead)).setText(schools.get(position).getSortLetters());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the first char's code, e.g. "B" gives 66, so all rows starting with B
        // share one header.
        return schools.get(position).getSortLetters().charAt(0);
    }

    /**
     * The first position whose sort letter is the given one, or -1.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < schools.size(); i++) {
            // Uppercases before comparing, so a row with "b" matches section 'B' (66). That is the
            // value charAt(0) yields for the "B" entry in SideBar's table.
            if (schools.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
