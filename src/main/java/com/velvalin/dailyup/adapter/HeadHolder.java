/*
 * Builds the tree node view that shows a teacher profile card from TitleItem.info: photo, name,
 * subject, rank, learner count, star rating, appraisal count, school and workroom. createNodeView
 * inflates the layout and binds every field. When info is null it hides the profile texts and
 * attaches no listeners. The expanded flag, set through setExpanded before the view is created,
 * picks one of two layouts for the appraisal and workroom rows and which workroom listener is
 * attached. The click listeners receive this holder and the item.
 */
package com.velvalin.dailyup.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.unnamed.b.atv.model.TreeNode;

/**
 * 显示个人信息的适配器
 */
public class HeadHolder extends TreeNode.BaseNodeViewHolder<TitleTreeItemHolder.TitleItem> {

	/**
	 * Each createNodeView call reassigns these view fields, so they always refer to the most
	 * recently created card.
	 */
	private TextView arrowIcon, titleText, nameText, subjectText, lineView, rankText, fellowText,
			praiseLabel, praiseCount, schoolText, roomText;
	private CircleImageView teacherImage;
	boolean expanded = false;
	private RatingBar ratingBar;
	private BitmapUtils imageLoader;
	private ImageView praiseIcon;
	private LinearLayout infoLayout, studentLayout;

	public HeadHolder(Context context) {
		super(context);
		// Built once per holder from the default_avatar resource and reused to load the teacher
		// photo in every createNodeView call.
		imageLoader = ImageUtils.getBitmapUtils(context, R.mipmap.default_avatar);
	}

	@SuppressLint("NewApi")
	@Override
	public View createNodeView(TreeNode node, final TitleTreeItemHolder.TitleItem item) {
		View view = LayoutInflater.from(context).inflate(R.layout.teacher_info_layout, null, false);
		LinearLayout personalLayout = (LinearLayout) view.findViewById(R.id.teacher_personalExperience);
		LinearLayout layoutBg = (LinearLayout) view.findViewById(R.id.layout_bg);
		LinearLayout workroomLayout = (LinearLayout) view.findViewById(R.id.teacher_work_room);

		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		layoutBg.setBackgroundResource(R.mipmap.teacher_background);
		teacherImage = (CircleImageView) view.findViewById(R.id.imageView_teacherImage);
		rankText = (TextView) view.findViewById(R.id.textView_teacherRanks);
		nameText = (TextView) view.findViewById(R.id.textView_teacherName);
		subjectText = (TextView) view.findViewById(R.id.textView_subject);
		lineView = (TextView) view.findViewById(R.id.line);
		fellowText = (TextView) view.findViewById(R.id.textView_fellow);
		ratingBar = (RatingBar) view.findViewById(R.id.startBar);
		praiseIcon = (ImageView) view.findViewById(R.id.textView_teacherprise);
		praiseLabel = (TextView) view.findViewById(R.id.textView_teacherpriseText);
		praiseCount = (TextView) view.findViewById(R.id.textView_teacherpriseNum);
		schoolText = (TextView) view.findViewById(R.id.textView_School);
		roomText = (TextView) view.findViewById(R.id.textView_room_name);
		// With no teacher info the text rows are hidden and no click listener is attached, leaving
		// only the background and the photo view.
		if (null == item.info) {
			subjectText.setVisibility(View.GONE);
			nameText.setVisibility(View.GONE);
			rankText.setVisibility(View.GONE);
			ratingBar.setVisibility(View.GONE);
			fellowText.setVisibility(View.GONE);
			view.findViewById(R.id.line).setVisibility(View.GONE);
		} else {
			teacherImage.setBackgroundColor(context.getResources().getColor(R.color.transpant));//设置背景颜色为透明的
			imageLoader.display(teacherImage, "http://pic.dailyup.example/" + item.info.getPhoto());
			nameText.setText(item.info.getTeacherName());
			// When a category is present it is added to the subject in parentheses; otherwise only
			// the subject is shown.
			if (StringUtils.isEmpty(item.info.getCategory())) {
				subjectText.setText(item.info.getSubject());
			}else{
				subjectText.setText(UrlUtils.concat(item.info.getSubject(), "(", item.info.getCategory() + ")"));
			}
			// Only these four exact rank strings are shown; any other value hides the rank text.
			// getRanks() must not be null, since equals is called on it.
			if (item.info.getRanks().equals("高级")) {
				rankText.setText(item.info.getRanks());
			} else if (item.info.getRanks().equals("特级")) {
				rankText.setText(item.info.getRanks());
			} else if (item.info.getRanks().equals("一级")) {
				rankText.setText(item.info.getRanks());
			} else if (item.info.getRanks().equals("二级")) {
				rankText.setText(item.info.getRanks());
			} else {
				rankText.setVisibility(View.GONE);
			}
			fellowText.setText(item.info.getStudy() + "个人开始学习");
			ratingBar.setRating(item.info.getStar());

			// Only the appraisal count sits inside the font tag, so Html.fromHtml colours just the
			// number.
			praiseCount.setText(Html.fromHtml(UrlUtils.concat("评价", "<font color=#6897c6>",
					item.info.getAppraiseNum() + "</font>人")));
			// A school of "0" counts as empty, so both the school text and the personal-experience
			// row are hidden.
			if (!StringUtils.isEmpty(item.info.getSchool()) && !item.info.getSchool().equals("0")) {
				schoolText.setText(item.info.getSchool());
				personalLayout.setVisibility(View.VISIBLE);
			} else {
				schoolText.setVisibility(View.GONE);
				personalLayout.setVisibility(View.GONE);
			}
			
			personalLayout.setOnClickListener(new SchoolClickListener(this,item));
			layoutBg.setOnClickListener(new TeacherExperienceClickListener(this,item));
			view.findViewById(R.id.teacher_studentAppraise).setOnClickListener(new TeacherEvaluateClickListener(this,item));
			// Not expanded: the appraisal row and workroom divider stay visible. The workroom row
			// appears, wired to WorkRoomClickListener3, only when the remark is non-empty.
			if (expanded != true) {
				view.findViewById(R.id.teacher_studentAppraise).setVisibility(View.VISIBLE);
				view.findViewById(R.id.wookroom_line).setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(item.info.getRemark())){
					workroomLayout.setVisibility(View.VISIBLE);
					roomText.setText(item.info.getRemark());
					workroomLayout.setOnClickListener(new WorkRoomClickListener3(this,item));
				}
			} else {
				// Expanded: the appraisal divider is hidden. With a remark, the workroom row,
				// wired to WorkRoomClickListener, replaces the appraisal row and its divider.
				view.findViewById(R.id.appraise_line).setVisibility(View.GONE);
				if (!StringUtils.isEmpty(item.info.getRemark())){
					view.findViewById(R.id.teacher_studentAppraise).setVisibility(View.GONE);
					view.findViewById(R.id.wookroom_line).setVisibility(View.GONE);
					workroomLayout.setVisibility(View.VISIBLE);
					roomText.setText(item.info.getRemark());
					workroomLayout.setOnClickListener(new WorkRoomClickListener(this,item));
				}
			}
		}
		return view;
	}

	/**
	 * Does nothing, so expanding or collapsing the node leaves this card unchanged; only
	 * setExpanded, called before createNodeView, shapes the layout.
	 */
	@Override
	public void toggle(boolean selected) {

	}

	/**
	 * 返回该回调视图是否展开或关闭的状态
	 * 
	 * @return 返回状态
	 */
	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * 设置当前视图是否展开的状态
	 * 
	 * @param expanded
	 */
	public void setExpanded(boolean expanded) {
		// Only createNodeView reads this flag, so a change affects views created afterwards, not
		// one already returned.
		this.expanded = expanded;
	}

	/**
	 * 该适配器接收的数据对象
	 */
	public static class HeadItem {
		public int level;
		public int count;
		public String title;
		public int type;

		/**
		 * Stores nodeLevel in level; type is not set here and stays 0.
		 */
		public HeadItem(int nodeLevel, int count, String title) {
			this.level = nodeLevel;
			this.count = count;
			this.title = title;
		}

	}

}
