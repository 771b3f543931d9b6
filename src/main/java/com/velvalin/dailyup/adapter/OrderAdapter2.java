/*
 * Binds order entries to rows of the item_oder_layout list. getView inflates a row once, caches
 * its views in an OrderViewHolder stored as the row's tag, and on every call fills in the teacher
 * name, the subject text as mapped by SubjectCodes.getSubjectName, the avatar and the stage label.
 * One avatar loader is built in the constructor and shared by all rows.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.MyOrderEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.SubjectCodes;
import com.velvalin.dailyup.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * List adapter for orders, one row per MyOrderEntity. It reads the caller's list directly, so changes
 * to that list show only after notifyDataSetChanged.
 */
public class OrderAdapter2 extends BaseAdapter {
    private Context context = null;
    List<MyOrderEntity> items;
    private LayoutInflater inflater;
    /**
     * Created once through ImageUtils with the default avatar resource and reused for every row's
     * avatar.
     */
    BitmapUtils avatarLoader;

    public OrderAdapter2(Context context, List<MyOrderEntity> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        avatarLoader = ImageUtils.getBitmapUtils(context,R.mipmap.default_avatar);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable when the list is reordered or
        // changed.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        OrderViewHolder holder = null;

        if (convertView == null) {
            holder = new OrderViewHolder();
            // Inflating against parent without attaching keeps the row root's layout params; the
            // ListView attaches the returned view itself.
            convertView = inflater.inflate(R.layout.item_oder_layout, parent,false);

            holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.imageView_userIamge);
            holder.nameText = (TextView) convertView.findViewById(R.id.textView_userName);
            holder.subjectText = (TextView) convertView.findViewById(R.id.textView_userSubject);
            holder.stageText = (TextView)convertView.findViewById(R.id.textView_stage);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).getTeacherName());
        holder.subjectText.setText(SubjectCodes.getSubjectName(items.get(position).getSubjectName()));
        // The image URL is a fixed media host followed by the entity's photo value.
        avatarLoader.display(holder.avatarImage,"http://media.example/" + items.get(position).getPhoto());
        // Pay type 2 shows the stage label, and 0 and 1 hide it. Each state is set explicitly
        // because a reused row may still carry either state from an earlier bind.
        switch (items.get(position).getPayType()){
            case 0:
                holder.stageText.setVisibility(View.GONE);
                break;
            case 1:
                holder.stageText.setVisibility(View.GONE);
                break;
            case 2:
                holder.stageText.setVisibility(View.VISIBLE);
                break;
        }
        return convertView;
    }
    static class OrderViewHolder {
        CircleImageView avatarImage;
        TextView nameText, subjectText,stageText;
    }


}
