/*
 * List adapter that shows one card per subscribed school, with an image, the school name and a
 * teacher count. getView builds a row once and keeps its views in a SchoolCardViewHolder tag. On
 * each bind it reloads the image through the shared loader and attaches a new
 * SchoolCardClickListener for that position. context and items are package-visible because that
 * listener reads them when a card is tapped.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.SchoolSubscibeEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.RoundAngleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SchoolCardAdapter extends BaseAdapter {
    Context context;
    List<SchoolSubscibeEntity> items;


    private LayoutInflater inflater;
    /**
     * Built once with the school placeholder resource and reused for every card image.
     */
    private BitmapUtils avatarLoader;

    public SchoolCardAdapter(Context context, List<SchoolSubscibeEntity> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        avatarLoader = ImageUtils.getBitmapUtils(context, R.mipmap.img_default_workroom_school);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SchoolCardViewHolder schoolCardViewHolder;
        if (convertView == null) {
            schoolCardViewHolder = new SchoolCardViewHolder();
            convertView = inflater.inflate(R.layout.item_card_school, null);
            schoolCardViewHolder.cardImage = (RoundAngleImageView) convertView.findViewById(R.id.image);
            schoolCardViewHolder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            schoolCardViewHolder.countText = (TextView) convertView.findViewById(R.id.count_text);
            schoolCardViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.mRela_item);

            convertView.setTag(schoolCardViewHolder);
        } else {
            schoolCardViewHolder = (SchoolCardViewHolder) convertView.getTag();
        }

        // The image URL is a fixed media host followed by the school image value.
        avatarLoader.display(schoolCardViewHolder.cardImage, "http://media.example/" + items.get(position).getSchoolImage());
        schoolCardViewHolder.nameText.setText(items.get(position).getSchool());
        // The school description value is shown as the count, followed by the teacher-count
        // suffix.
        schoolCardViewHolder.countText.setText(items.get(position).getSchoolDesc() + "位老师");

        // A new listener on every bind ties the tap to the current position, so a recycled row
        // never opens the school it showed earlier.
        schoolCardViewHolder.itemLayout.setOnClickListener(new SchoolCardClickListener(this, position));
        return convertView;
    }

    class SchoolCardViewHolder {
        private RoundAngleImageView cardImage;
        private TextView nameText;
        private TextView countText;
        private LinearLayout itemLayout;
    }

}
