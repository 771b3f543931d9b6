/*
 * Builds the row view for one node of a tree view and shows the node's string value. The node
 * whose index equals the selected index gets red text. When lastFlag is 0 the row is grayed: a
 * gray marker, gray text and a gray pressed background on the text's RelativeLayout parent.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.snappydb.DB;
import com.unnamed.b.atv.model.TreeNode;

public class SelectableNodeViewHolder extends TreeNode.BaseNodeViewHolder<String> {
    private int depth,currentIndex,selectedIndex,lastFlag;
    private TextView textView;
    private CheckBox checkBox;
    private DB db;
    private String dbName = "teacherDb";

    public SelectableNodeViewHolder(Context context, int depth, int index, int selectedIndex,int lastFlag) {
        super(context);
        this.depth = depth;
        this.currentIndex = index;
        this.selectedIndex = selectedIndex;
        this.lastFlag = lastFlag;
    }

    @Override
    public View createNodeView(final TreeNode node, String value) {
        // With a null root, attachToRoot is ignored and the inflated layout itself is returned,
        // without params generated from a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_selectable_item, null, true);

        textView = (TextView) view.findViewById(R.id.node_value);
        TextView tv_line = (TextView) view.findViewById(R.id.top_line);
        if (currentIndex == selectedIndex){
            textView.setTextColor(context.getResources().getColor(R.color.red));
        }

        // lastFlag 为 0 时显示灰色样式
        if (lastFlag ==0){
            tv_line.setBackgroundResource(R.mipmap.gray_round);
            textView.setTextColor(context.getResources().getColor(R.color.gray_deep));
            ViewParent parent = textView.getParent();
            if (parent instanceof RelativeLayout){
                ((RelativeLayout)parent).setBackgroundResource(R.drawable.gray_btn_press);
            }

        }
        textView.setText(value);
        return view;
    }
}
