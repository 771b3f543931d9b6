/*
 * Builds the home-screen card that shows up to four teachers from the logged-in user's school.
 * getRequestUrl supplies the address. The network result and the cached copy both go through
 * handleResult, which checks the response code and fills the teachers list through parseTeachers.
 * When that list holds at least two entries, bindTeachers fills the one-row or two-row layout.
 * clickTeacher later reads the same list, so the four teacher tiles map to list indexes 0 to 3,
 * and the card's root view stays hidden until a qualifying result arrives.
 */
package com.velvalin.dailyup.card;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.SchoolDetailsActivity;
import com.velvalin.dailyup.TeacherCourseShowActivity;
import com.velvalin.dailyup.adapter.TeacherPairAdapter2;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Excerpt;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本校名师card
 */
public class LocalSchoolTeacherCard extends BaseCard implements View.OnClickListener {
	private final String logTag = "Card_LocalSch_Teacher";
	private TextView titleText;

	/**
	 * Filled by parseTeachers and read by bindTeachers and clickTeacher; the entry at index i
	 * feeds tile i+1.
	 */
	private List<TeacherEntity> teachers = new ArrayList<TeacherEntity>();

	private TeacherPairAdapter2 teacherAdapter;
	private Excerpt cardConfig;
	private View rootView;

	private RelativeLayout teacher1Layout;
	private RelativeLayout teacher2Layout;
	private RelativeLayout teacher3Layout;
	private RelativeLayout teacher4Layout;

	/**
	 * Created in initView with the default avatar as placeholder, then used to load each teacher
	 * photo into its circular view.
	 */
	BitmapUtils imageLoader;

	private CircleImageView teacher1Avatar;
	private CircleImageView teacher2Avatar;
	private CircleImageView teacher3Avatar;
	private CircleImageView teacher4Avatar;

	private TextView teacher1Name;
	private TextView teacher2Name;
	private TextView teacher3Name;
	private TextView teacher4Name;

	private TextView teacher1Obj;
	private TextView teacher2Obj;
	private TextView teacher3Obj;
	private TextView teacher4Obj;

	private TextView teacher1CourseCount;
	private TextView teacher2CourseCount;
	private TextView teacher3CourseCount;
	private TextView teacher4CourseCount;

	/**
	 * Divider views that bindTeachers switches between two states: only upSmallLine visible for
	 * one row, or middleLine and upLongLine visible for two rows.
	 */
	private View middleLine;
	private View upLongLine;
	private View upSmallLine;

	/**
	 * Made visible only when exactly four teachers are bound, and gone otherwise.
	 */
	private LinearLayout twoLineContainer;

	public LocalSchoolTeacherCard(Activity activity,
			Excerpt cardExcerpt) {
		super(activity);
		this.cardConfig = cardExcerpt;
		// cardConfig must be assigned before initView, because initView reads its title.
		initView();
	}

	private void initView() {
		imageLoader = ImageUtils.createBitmapUtils(activity, R.mipmap.default_avatar);
		rootView = LayoutInflater.from(this.activity).inflate(
				R.layout.local_sch_teacher_layout, null, false);
		teacher1Layout = (RelativeLayout) rootView
				.findViewById(R.id.mRela_teacher1);
		teacher2Layout = (RelativeLayout) rootView
				.findViewById(R.id.mRela_teacher2);
		teacher3Layout = (RelativeLayout) rootView
				.findViewById(R.id.mRela_teacher3);
		teacher4Layout = (RelativeLayout) rootView
				.findViewById(R.id.mRela_teacher4);
		twoLineContainer = (LinearLayout) rootView
				.findViewById(R.id.lin_twoLine_locSchTeaher);
		titleText = (TextView) rootView.findViewById(R.id.mTV_card_title);
		// A null config or an empty title falls back to the fixed default title.
		if (cardConfig != null && !StringUtils.isEmpty(cardConfig.getTitle())) {
			titleText.setText(cardConfig.getTitle());
		} else {
			titleText.setText("本校名师");
		}
		this.teacher1Avatar = (CircleImageView) rootView
				.findViewById(R.id.mIv_teacher1);
		this.teacher2Avatar = (CircleImageView) rootView
				.findViewById(R.id.mIv_teacher2);
		this.teacher3Avatar = (CircleImageView) rootView
				.findViewById(R.id.mIv_teacher3);
		this.teacher4Avatar = (CircleImageView) rootView
				.findViewById(R.id.mIv_teacher4);
		this.teacher1Name = (TextView) rootView
				.findViewById(R.id.mTV_teacher1Name);
		this.teacher2Name = (TextView) rootView
				.findViewById(R.id.mTV_teacher2Name);
		this.teacher3Name = (TextView) rootView
				.findViewById(R.id.mTV_teacher3Name);
		this.teacher4Name = (TextView) rootView
				.findViewById(R.id.mTV_teacher4Name);

		this.teacher1Obj = (TextView) rootView
				.findViewById(R.id.mTV_teacher1_Obj);
		this.teacher2Obj = (TextView) rootView
				.findViewById(R.id.mTV_teacher2_Obj);
		this.teacher3Obj = (TextView) rootView
				.findViewById(R.id.mTV_teacher3_Obj);
		this.teacher4Obj = (TextView) rootView
				.findViewById(R.id.mTV_teacher4_Obj);

		this.teacher1CourseCount = (TextView) rootView
				.findViewById(R.id.mTV_teacher1_course_count);
		this.teacher2CourseCount = (TextView) rootView
				.findViewById(R.id.mTV_teacher2_course_count);
		this.teacher3CourseCount = (TextView) rootView
				.findViewById(R.id.mTV_teacher3_course_count);
		this.teacher4CourseCount = (TextView) rootView
				.findViewById(R.id.mTV_teacher4_course_count);
		
		middleLine = rootView.findViewById(R.id.line_middle);
		upLongLine = rootView.findViewById(R.id.line_up_long);
		upSmallLine= rootView.findViewById(R.id.line_up_small);
		
		TextView moreText = (TextView) rootView.findViewById(R.id.mTV_lookMore);
		ImageView rightArrow = (ImageView) rootView
				.findViewById(R.id.img_main_rightArrow);
		// The link and the arrow are visible from the start; tapping the link opens the school
		// details page (see onClick).
		rightArrow.setVisibility(View.VISIBLE);
		moreText.setVisibility(View.VISIBLE);

		teacher1Layout.setOnClickListener(this);
		teacher2Layout.setOnClickListener(this);
		teacher3Layout.setOnClickListener(this);
		teacher4Layout.setOnClickListener(this);
		moreText.setOnClickListener(this);
		// Kept hidden until handleResult finds at least two teachers, so an empty or failed load
		// never shows a blank card.
		rootView.setVisibility(View.GONE);
		attachContent(rootView);
	}

	@Override
	public String getRequestUrl() {
		// Stays null when the user is not logged in or has school id 0, so no address is produced
		// in either case.
		String url = null;
		if (UserInfoCache.getInstance(activity).isLoggedIn()) {
			int schoolId = UserInfoCache.getInstance(activity).getUserInfo()
					.getSchoolId();

			if (schoolId != 0) {
				if (this.cardConfig != null
						&& !StringUtils.isEmpty(this.cardConfig.getPath())) {
					String path = this.cardConfig.getPath();
					// Always asks for page 1 with size 4, matching the four teacher tiles.
					url = UrlUtils.buildUrl(path,
							"?schoolId" + "=" + schoolId, "&page=1&size=4");
				} else {
					// Without a configured path, the built-in teacher endpoint is used with the
					// same query.
					String teaher_url = "http://app.server.example/app/mobile/teacherinfo/v13/getSchoolAndTeachers"
							+ "?";
					url = UrlUtils.buildUrl(teaher_url,
							"?schoolId" + "=" + schoolId, "&page=1&size=4");
				}
				com.lidroid.xutils.util.LogUtils.d(logTag + url);
				// Shared parameters are appended after the log line, so the logged address does
				// not include them.
				url = UrlUtils.appendCommonParams(url, activity);
			}
		}
		return url;
	}

	@Override
	public void onLoadSuccess(com.lidroid.xutils.http.ResponseInfo<String> response, boolean isImmediate) {
		// Results that arrive after the activity has gone are dropped without touching the views.
		if (UiUtils.isActivityAlive(activity)) {
			handleResult(response.result);
		}
	}

	@Override
	public void onLoadFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
	}

	@Override
	public void hideCard() {
		rootView.setVisibility(View.GONE);
	}

	@Override
	public void onContentChanged() {
	}
	
	/**
	 * 解析返回数据
	 */
	private void parseTeachers(String json) throws DataParseException,
			JSONException, NetworkException {
		// Cleared first so that each parse replaces the previous result rather than adding to it.
		teachers.clear();
		Option responseOption = JsonUtils.parseResponse(json, activity);
		// Here the label is a JSON object whose data array holds the teachers.
		JSONObject dataObject = new JSONObject(responseOption.getLabel());
		JSONArray dataArray = dataObject.getJSONArray("data");
		if (dataArray != null && dataArray.length() > 0) {
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject tempObject = (JSONObject) dataArray.get(i);
				TeacherEntity teacher = new TeacherEntity();
				// getInt and getString throw when a key is missing or has the wrong type; the loop
				// then stops and teachers keeps only the entries added before that element.
				teacher.setTeacherId(tempObject.getInt("teacherId"));
				teacher.setTeacherName(tempObject.getString("teacherName"));
				teacher.setSubject(tempObject.getString("subject"));
				teacher.setRanks(tempObject.getString("ranks"));
				teacher.setSchool(tempObject.getString("school"));
				teacher.setSchoolId(tempObject.getInt("schoolId"));
				teacher.setPhoto(tempObject.getString("photo"));
				teacher.setStudy(tempObject.getInt("study"));
				teacher.setStar(tempObject.getInt("star"));
				teacher.setVideoNum(tempObject.getInt("videoNum"));
				teachers.add(teacher);
			}
			com.lidroid.xutils.util.LogUtils.d("Log_count:" + teachers.size());
		}
	}

	/**
	 * 解析结果和绑定数据
	 * 
	 * @param json
	 */
	private void handleResult(String json) {
		Option response = null;
		// Empty input does nothing and leaves the card's visibility as it was.
		if (!StringUtils.isEmpty(json)) {
			try {
				// A parse exception leaves response null, and then nothing below runs.
				response = JsonUtils.parseResponse(json, activity);
			} catch (JSONException e2) {
				e2.printStackTrace();
			} catch (DataParseException e2) {
				e2.printStackTrace();
			} catch (NetworkException e2) {
				e2.printStackTrace();
			}
			if (response != null) {
				// Only code 3000 is treated as carrying teacher data; any other code hides the
				// card.
				if (response.getCode() == 3000) {
					try {
						// parseTeachers parses the same JSON again to reach the data array; if it
						// throws, teachers may be empty or only partly filled.
						parseTeachers(json);
					} catch (DataParseException e1) {
						e1.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (NetworkException e1) {
						e1.printStackTrace();
					}
					// 至少两位老师时才显示
					if (teachers != null && teachers.size() != 0 && teachers.size()!=1) {
						// The views are filled before the card is made visible.
						bindTeachers();
						rootView.setVisibility(View.VISIBLE);
						if (teachers.size() > 0) {
							cancelLoad();
						}
					} else {
						rootView.setVisibility(View.GONE);
					}
				} else {
					rootView.setVisibility(View.GONE);
				}
			}
		}
	}

	// 两位老师显示一行，四位老师显示两行
	private void bindTeachers() {
		 // Fills tiles 1 and 2 and sets the one-row state; the exact-four branch below overrides
		 // that state.
		 if(teachers.size()>=2){
		// The photo address is the fixed host prefix followed by the photo path from the response.
		imageLoader.display(teacher1Avatar,
				"http://app.server.example/" + teachers.get(0).getPhoto());
		imageLoader.display(teacher2Avatar,
				"http://app.server.example/" + teachers.get(1).getPhoto());
		// An empty name or subject leaves whatever text the view already had.
		if (!StringUtils.isEmpty(teachers.get(0).getTeacherName())) {
			this.teacher1Name.setText(teachers.get(0).getTeacherName());
		}
		if (!StringUtils.isEmpty(teachers.get(1).getTeacherName())) {
			this.teacher2Name.setText(teachers.get(1).getTeacherName());
		}
		if (!StringUtils.isEmpty(teachers.get(0).getSubject())) {
			this.teacher1Obj.setText(teachers.get(0).getSubject());
		}
		if (!StringUtils.isEmpty(teachers.get(1).getSubject())) {
			this.teacher2Obj.setText(teachers.get(1).getSubject());
		}
		// The course count is the videoNum value followed by the fixed unit suffix.
		teacher1CourseCount.setText(teachers.get(0).getVideoNum() + " 节微课");
		teacher2CourseCount.setText(teachers.get(1).getVideoNum() + " 节微课");
		middleLine.setVisibility(View.GONE);
		upLongLine.setVisibility(View.GONE);
		upSmallLine.setVisibility(View.VISIBLE);
		twoLineContainer.setVisibility(View.GONE);
		 }
		// Only a size of exactly 4 fills tiles 3 and 4. With 3, or with 5 or more entries, the
		// layout stays in the one-row state.
		if(teachers.size()==4){
			imageLoader.display(teacher3Avatar,
					"http://app.server.example/" + teachers.get(2).getPhoto());
			imageLoader.display(teacher4Avatar,
					"http://app.server.example/" + teachers.get(3).getPhoto());
			if (!StringUtils.isEmpty(teachers.get(2).getTeacherName())) {
				this.teacher3Name.setText(teachers.get(2).getTeacherName());
			}
			if (!StringUtils.isEmpty(teachers.get(3).getTeacherName())) {
				this.teacher4Name.setText(teachers.get(3).getTeacherName());
			}
			if (!StringUtils.isEmpty(teachers.get(2).getSubject())) {
				this.teacher3Obj.setText(teachers.get(2).getSubject());
			}
			if (!StringUtils.isEmpty(teachers.get(3).getSubject())) {
				this.teacher4Obj.setText(teachers.get(3).getSubject());
			}
			teacher3CourseCount.setText(teachers.get(2).getVideoNum() + " 节微课");
			teacher4CourseCount.setText(teachers.get(3).getVideoNum() + " 节微课");
			middleLine.setVisibility(View.VISIBLE);
			upLongLine.setVisibility(View.VISIBLE);
			upSmallLine.setVisibility(View.GONE);
			twoLineContainer.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// Opens the school details page for the user's school id, passed as a string extra.
		case R.id.mTV_lookMore:
			Intent moreIntent = new Intent(activity,
					SchoolDetailsActivity.class);
			// Reads the cached user info again at click time instead of reusing the id from the
			// request.
			int schoolId = UserInfoCache.getInstance(activity).getUserInfo()
					.getSchoolId();
			String schoolIdName = schoolId + "";
			moreIntent.putExtra("param1", schoolIdName);
			UiUtils.startActivityWithSlideRight(activity, moreIntent);
			UrlUtils.onEvent(activity, "home_myteachermore_click");
			break;

		// The tiles map in order to list positions 0 to 3.
		case R.id.mRela_teacher1:
			clickTeacher(0);
			break;
		case R.id.mRela_teacher2:
			clickTeacher(1);
			break;
		case R.id.mRela_teacher3:
			clickTeacher(2);
			break;
		case R.id.mRela_teacher4:
			clickTeacher(3);
			break;
		default:
			break;
		}
	}

	/**
	 * position must be a valid index into teachers; it comes from the tile that was tapped.
	 */
	private void clickTeacher(int position) {
		Intent intent = new Intent(activity, TeacherCourseShowActivity.class);
		// Only the teacher id is handed to the course page.
		intent.putExtra("teacherID", teachers.get(position).getTeacherId());
		UiUtils.startActivityWithSlideRight(activity, intent);
		UrlUtils.onEvent(activity, "home_myteacher_click");
		com.lidroid.xutils.util.LogUtils.d("Log_clickedTeacher:" + teachers.get(position).toString());

	}

	@Override
	public void onCacheLoaded(String cachedData) {
		// Cached data goes through the same path as a fresh response, so it can show or hide the
		// card before the network answers.
		handleResult(cachedData);
	}

}
