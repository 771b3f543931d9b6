/*
 * Binds a list of Lesson records to appraisal rows in an adapter view. A view holder lets recycled
 * rows skip their findViewById lookups. getView reads the Lesson at the row's position and fills
 * the name, time, rating and content from its fields. It then starts an avatar load through a
 * BitmapUtils created once in the constructor with a default avatar drawable. The view last bound
 * at position 0 is kept in firstView, and getItem hands it out for position 0.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.Lesson;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class    AppraiseAdapter extends BaseAdapter {
    private Context context;
    private List<Lesson> appraises;
    /**
     * Set by getView each time row 0 is bound, so getItem(0) returns null until the first row has
     * been drawn.
     */
    private View firstView = null;
    BitmapUtils avatarLoader;

    public AppraiseAdapter(Context context, List<Lesson> appraises){
        this.context = context;
        this.appraises = appraises;
        avatarLoader = ImageUtils.createBitmapUtils(context, R.mipmap.default_avatar);
    }
    @Override
    public int getCount() {
        return appraises.size();
    }

    @Override
    public Object getItem(int position) {
        // Only position 0 yields an object; every other position returns null, whatever the list
        // holds.
        return position == 0 ? firstView : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppraiseViewHolder holder;
        if (convertView == null) {
            holder = new AppraiseViewHolder();
            convertView = View.inflate(context, R.layout.item_appraise_layout, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.imageView_appriseImage);
            holder.name = (TextView) convertView.findViewById(R.id.textView_apprisName);
            holder.rating = (RatingBar) convertView.findViewById(R.id.startBar);
            holder.content = (TextView) convertView.findViewById(R.id.textView_appriseCon);
            holder.time = (TextView) convertView.findViewById(R.id.textView_appriseTime);
            convertView.setTag(holder);
        } else {
            holder = (AppraiseViewHolder) convertView.getTag();
        }
        // The avatar address is a fixed image-host prefix followed by the Lesson's getTitle value.
        avatarLoader.display(holder.avatar, "http://images.example/" + appraises.get(position).getTitle());
        // A null summary and the literal text "null" both fall back to the generic 用户 label, so a
        // value stored as the string "null" is never shown as a name.
        if(appraises.get(position).getSummary() != null && !appraises.get(position).getSummary().equals("null")){
            holder.name.setText(appraises.get(position).getSummary());
        }else{
            holder.name.setText("用户");
        }

        holder.time.setText(appraises.get(position).getCreateTime());
        holder.rating.setRating(appraises.get(position).getPosition()); //position代表评星的数
        holder.content.setText(appraises.get(position).getImageUrl());
        if(position == 0){
            firstView = convertView;
        }
        return convertView;
    }

    static class AppraiseViewHolder {
        private CircleImageView avatar;
        private TextView name;
        private TextView time;
        private TextView content;
        private RatingBar rating;
    }
}
