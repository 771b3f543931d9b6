/*
 * Builds card views for HomeCustom subjects, each showing a subject name and a picture. The name
 * may get a one-character suffix chosen by the item's type. When the item has no image, the
 * picture is a bundled drawable picked from its subject code. Otherwise it is a remote image that
 * BitmapUtils loads from a fixed base address plus the image path.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.HomeCustom;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.SubjectCodes;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class SubjectCardAdapter extends BaseAdapter {
	private Context context;
	BitmapUtils imageLoader;
	List<HomeCustom> subjects;

	public SubjectCardAdapter(Context context, List<HomeCustom> subjects) {
		super();
		this.context = context;
		this.subjects = subjects;
		// The loader is built by ImageUtils with the school workroom drawable as its default
		// resource.
		imageLoader = ImageUtils.getBitmapUtils(context,
				R.mipmap.img_default_workroom_school);
	}

	public int getCount() {
		return subjects.size();
	}

	public Object getItem(int position) {
		return subjects.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CardHolder holder = null;

		if (convertView == null) {
			holder = new CardHolder();
			// Inflated with a null root, so the card's layout parameters are not taken from the
			// parent.
			convertView = View.inflate(context, R.layout.item_card_paper, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.name_text);
			holder.schoolPic = (ImageView) convertView
					.findViewById(R.id.mIV_card_SchoolPic);
			convertView.setTag(holder);
		} else {
			holder = (CardHolder) convertView.getTag();

		}

		// With an empty subject the text is left unchanged, so a recycled card keeps the name it
		// showed before.
		if ((subjects != null) && (!StringUtils.isEmpty(subjects.get(position).getSubject()))) {
			// Type 1 appends one suffix character and type 2 another; any other type shows the
			// subject alone. For example, a subject "数学" with type 1 shows "数学理".
			if (subjects.get(position).getType() == 1) {
				holder.nameText.setText(subjects.get(position).getSubject()
						+ "理");
			} else if (subjects.get(position).getType() == 2) {
				holder.nameText.setText(subjects.get(position).getSubject()
						+ "文");
			} else {
				holder.nameText.setText(subjects.get(position).getSubject());
			}

		}

		if ((subjects != null) && (StringUtils.isEmpty(subjects.get(position).getImage()))) {// 图片为空情况
			// The result of SubjectCodes.getSubjectId picks the drawable: codes 1 to 9 each set
			// one, and any other code sets nothing, leaving a recycled card's old background.
			int subjectId = SubjectCodes.getSubjectId(subjects.get(position).getSubjectId());
			switch (subjectId) {
			case 1:
				holder.schoolPic.setBackgroundResource(R.mipmap.chinese);
				break;
			case 2:
				// Code 2 picks its picture by type: type 2 gets math_c, and type 1 or any other
				// type gets math.
				if (subjects.get(position).getType() == 1) {
					holder.schoolPic.setBackgroundResource(R.mipmap.math);
				} else if (subjects.get(position).getType() == 2) {
					holder.schoolPic.setBackgroundResource(R.mipmap.math_c);
				}else{
					holder.schoolPic.setBackgroundResource(R.mipmap.math);
				}

				break;
			case 3:
				holder.schoolPic.setBackgroundResource(R.mipmap.english);
				break;
			case 4:
				holder.schoolPic.setBackgroundResource(R.mipmap.physics);
				break;
			case 5:
				holder.schoolPic.setBackgroundResource(R.mipmap.chemistry);
				break;
			case 6:
				holder.schoolPic.setBackgroundResource(R.mipmap.biology);

				break;
			case 7:
				holder.schoolPic.setBackgroundResource(R.mipmap.political);
				break;
			case 8:
				holder.schoolPic.setBackgroundResource(R.mipmap.history);
				break;
			case 9:
				holder.schoolPic.setBackgroundResource(R.mipmap.geography);
				break;

			}
		} else {
			// The fallback above sets the view's background, while this branch sets its image
			// content through the loader.
			imageLoader.display(holder.schoolPic, "http://app.example/" + subjects.get(position).getImage());
		}

		return convertView;
	}

	static class CardHolder {
		TextView nameText;
		ImageView schoolPic;
	}

}
