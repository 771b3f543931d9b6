/*
 * Adapts HomeCustom items to a RecyclerView through the project's BaseRecyclerAdapter. The base
 * class calls onCreateItemHolder and onBindItem, which hand off to createHolder and bindItem. Each
 * card shows a name, a subject label, a course count and a remote picture. The picture is loaded
 * by a bitmapUtils field that this class assigns but does not declare.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.HomeCustom;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.SubjectCodes;
import com.velvalin.dailyup.widget.recycleviewrefresh.adapter.BaseRecyclerAdapter;
import com.velvalin.dailyup.widget.recycleviewrefresh.holder.RecyclerViewHolder;

import java.util.List;

public class WorkRoomAdapter extends BaseRecyclerAdapter {

	private Context context;
	
	public WorkRoomAdapter(List<HomeCustom> beans,
			Context context) {
		super(beans);
		this.context = context;
		// bitmapUtils is not declared in this class and is assigned here in the constructor with
		// the school workroom drawable as its default resource.
		bitmapUtils=ImageUtils.getBitmapUtils(context, R.mipmap.img_default_workroom_school);
	}

	public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workroom_list, parent, false);
		return new RecyclerViewHolder(view);
		
		
	}

	public void bindItem(RecyclerViewHolder holder, HomeCustom item,
			int position) {
		
		//填充工作室信息
		holder.setText(R.id.mTV_card_schoolName, ((HomeCustom) getItem(position)).getName());
		// A non-empty iconUrl is appended after the subject name with a dash separator, so "Math"
		// with "Grade 8" shows "Math―Grade 8". An empty iconUrl shows the subject name alone.
		if(!StringUtils.isEmpty(((HomeCustom) getItem(position)).getIconUrl())){
			holder.setText(R.id.mTV_card_subject, SubjectCodes.getSubjectName(((HomeCustom) getItem(position)).getSubject())+"―"+((HomeCustom) getItem(position)).getIconUrl());
		}else{
			holder.setText(R.id.mTV_card_subject, SubjectCodes.getSubjectName(((HomeCustom) getItem(position)).getSubject()));
		}
		// The link value followed by a fixed suffix becomes the course count text.
		holder.setText(R.id.mTV_card_course_count, ((HomeCustom) getItem(position)).getLink()+"节微课" );
		// The picture address is a fixed base address followed by the item's image path.
		bitmapUtils.display(holder.getView(R.id.mIV_card_SchoolPic), "http://app.example/" + ((HomeCustom) getItem(position)).getImage());
		
	}

	@Override
	public void onBindItem(RecyclerView.ViewHolder viewHolder, Object item, int position) {
		bindItem((RecyclerViewHolder) viewHolder, (HomeCustom) item, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}

}
