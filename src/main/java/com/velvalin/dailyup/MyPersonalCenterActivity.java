/*
 * Shows and edits the logged-in user's profile: account, avatar, name, sex, birthday, grade and
 * school. onCreate binds the views, fills them from the cached user in UserInfoCache and attaches
 * this activity as the click listener for every row. Each row opens a picker, a dialog or another
 * activity. Avatar and school results come back through onActivityResult, and edits are sent to
 * the server with the TYPE_* code of the changed field. The callbacks receive this activity and
 * that code, and trackFailure turns the same code into a failure analytics event.
 */
package com.velvalin.dailyup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.model.User;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.BitmapUtils2;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyPersonalCenterActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout nameLayout,sexLayout,birthdayLayout,classLayout,schoolLayout;
	TextView nameText,sexText,birthdayText,classText,schoolText;
	private TextView accountsText;
	CircleImageView headImage;
	String selectedSchoolName;
	String selectedSchoolId;
	View contentView;
	Dialog dialog;
	BitmapUtils bitmapUtils;
	private HttpUtils httpUtils;
	private RelativeLayout accountsLayout,avatarLayout;
	/**
	 * currentYear, minYear and maxYear only matter as differences in showBirthdayDialog:
	 * selectable birthdays run from 65 years before the current year to 10 years before it.
	 */
	private int currentYear = 2015;
	private int minYear = 1950;
	private int maxYear = 2005;
	/**
	 * Request codes tell onActivityResult whether a result came from the image picker or from
	 * ChooseSchoolActivity.
	 */
	public static final int REQUEST_CODE_PICK_IMAGE = 1000;
	private final int REQUEST_CODE_SCHOOL = 100;
	private EditText nameEditText;
	int selectedIndex = -1;
	String pendingValue = null;
	private String[] tempArray = new  String[3];
	private CharSequence[] gradeLabels = { "初一", "初二", "初三", "高一", "高二", "高三", "六年级" };
	List<String>gradeList = new ArrayList<String>();
	int [] gradeValues = {5, 6,7,1,2,3,4};
	/**
	 * Field codes passed to updateUserInfo, PersonalInfoUpdateCallback and trackFailure to say
	 * which profile field a request changes.
	 */
	private final int TYPE_AVATAR = 1;
	private final int TYPE_NAME = 2;
	private final int TYPE_SEX = 3;
	private final int TYPE_SCHOOL = 4;
	private final int TYPE_GRADE = 5;
	private final int TYPE_BIRTHDAY = 6;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypersonalcenter);
		// The placeholder avatar is shown until the remote photo loads.
		bitmapUtils = ImageUtils.createBitmapUtils(getApplicationContext(), R.mipmap.default_avatar);
		httpUtils = ImageUtils.getHttpUtils();
		initTitleBar();
		// initData must run after initTitleBar, because fillViews writes into the TextViews that
		// initTitleBar looks up.
		initData();
		initListeners();
	}
	private void initTitleBar() {
		accountsLayout = (RelativeLayout) findViewById(R.id.rela_accounts);
		avatarLayout = (RelativeLayout) findViewById(R.id.rela_head);
		nameLayout = (RelativeLayout) findViewById(R.id.rela_name);
		sexLayout = (RelativeLayout) findViewById(R.id.rela_sex);
		birthdayLayout = (RelativeLayout) findViewById(R.id.rela_birthday);
		classLayout = (RelativeLayout) findViewById(R.id.rela_class);
		schoolLayout = (RelativeLayout) findViewById(R.id.rela_school);
		accountsText = (TextView) findViewById(R.id.tv_personal_accounts);
		nameText = (TextView) findViewById(R.id.tv_personal_name);
		sexText = (TextView) findViewById(R.id.tv_personal_sex);
		birthdayText = (TextView) findViewById(R.id.tv_personal_birthday);
		classText = (TextView) findViewById(R.id.tv_personal_class);
		schoolText = (TextView) findViewById(R.id.tv_personal_school);
		headImage = (CircleImageView) findViewById(R.id.iv_personal_head);
	}
	private void initData() {
		gradeList.add("初一");
		gradeList.add("初二");
		gradeList.add("初三");
		gradeList.add("高一");
		gradeList.add("高二"); 
		gradeList.add("高三");
		gradeList.add("六年级");
		setLeftButton(true, "", R.mipmap.search_back);
		setTitleBar(true,"我的资料");
		fillViews();
	}
	private void initListeners() {
		accountsLayout.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		nameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		schoolLayout.setOnClickListener(this);
	}
	@Override
	protected void onTitleBarClick(View v) {
	}
	@Override
	public void onClick(View v) {
		// Every row logs a click analytics event after opening its editor, whether or not the
		// editor could open.
		switch (v.getId()) {
		case R.id.rela_head:
			// The gallery is only opened when a network is available, since the picked image is
			// uploaded at once. Otherwise a no-network toast is shown.
			if (NetworkUtils.isNetworkAvailable(this)) {
				Intent in = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(Intent.createChooser(in, "选择图片"), REQUEST_CODE_PICK_IMAGE);
			} else {
				UiUtils.showToastResource(this, R.string.no_net);
			}
			UrlUtils.logEvent(getApplicationContext(), "personaldata_photo_click");
			break;
		case R.id.rela_name:
			 showNameDialog();
			UrlUtils.logEvent(getApplicationContext(), "personaldata_name_click");
			break;
		case R.id.rela_sex:
			showSexDialog();
			UrlUtils.logEvent(getApplicationContext(), "personaldata_sex_click");
			break;
		case R.id.rela_birthday:
			showBirthdayDialog();
			UrlUtils.logEvent(getApplicationContext(), "personaldata_birthday_click");
			break;
		case R.id.rela_class:
			showGradeDialog();
			UrlUtils.logEvent(getApplicationContext(), "personaldata_grade_click");
			break;
		case R.id.rela_school:
			Intent intent = new Intent(this, ChooseSchoolActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SCHOOL);
			UrlUtils.logEvent(getApplicationContext(), "personaldata_school_click");
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or empty results usually carry no Intent, so they end here before the request
		// code is checked.
		if (data == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCHOOL) {
			selectedSchoolName = data.getStringExtra("name");
			selectedSchoolId = data.getStringExtra("id");
			// The chooser result is kept in fields because updateUserInfo reads the school from
			// there when the type is TYPE_SCHOOL.
			updateUserInfo(TYPE_SCHOOL);
		} else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
			handlePickedImage(data);
		}
	}
	private void handlePickedImage(Intent data) {
		if (data != null) {
			Uri imageUri = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// The content Uri is turned into a file path by querying the media DATA column. The
			// method returns without uploading if there is no cursor, no row, or the path is null.
			Cursor c = managedQuery(imageUri, filePathColumn, null, null, null);
			if (c == null) {
				return;
			}
			int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (!c.moveToFirst()) {
				return;
			}
			String filePath = c.getString(columnIndex);
			if (filePath == null) {
				return;
			}
			uploadAvatar(filePath);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiUtils.cancelToast();
	}
	/**
	 * Re-encodes the picked image into the app's image cache and posts it as a multipart body. The
	 * user id and a fixed stage go in the query string, and PostPicCallback handles the reply.
	 */
	private void uploadAvatar(final String filePath) {
		HttpUtils httpUtils = ImageUtils.getHttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("userId", "" + UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getMid());
		params.addQueryStringParameter("stage", "1");
		LogUtils.d("postPicurl:" + filePath);
		// The cache file name is the last path segment; for example, "/sdcard/DCIM/a.jpg" gives
		// "a.jpg".
		String Picname1 = filePath.split("/")[filePath.split("/").length - 1];
		LogUtils.d("Picname:" + Picname1);
		Bitmap compressBitmap = BitmapUtils2.decodeSampledFile(filePath);
		File file = new File(AppConstants.IMG_CACHE_DIR + Picname1);
		// An older cached file with the same name is deleted first, so the upload always sends the
		// newly encoded bitmap.
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fo;
		try {
			fo = new FileOutputStream(file);
			// The image is written as JPEG at quality 100. The size reduction comes from the
			// sampled decode, not from the compression.
			compressBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);

			fo.flush();
			fo.close();
			compressBitmap.recycle();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("himg", file);
		UrlUtils.addCommonParams(params, getApplicationContext());
		String url = "http://app.example/service/user/userinfo/updatePic";
		LogUtils.d("log_postPicurl:" + url);
		httpUtils.send(HttpMethod.POST, url, params, new PostPicCallback(this));
	}
	private void showSexDialog() {
		List<String> sexOption = new ArrayList<String>();
		sexOption.add("男");
		sexOption.add("女");
		UiUtils.showListDialog(this, "选择性别", sexOption, new SexChoiceListener(this));
	}
	private void showGradeDialog() {
		UiUtils.showListDialog(this, "选择年级", gradeList, new OptionChoiceListener(this));
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showBirthdayDialog() {
		// The picker starts on the birthday shown on screen. fillViews always puts a yyyy-MM-dd
		// style date there, defaulting to "1999-1-1".
		String birthday = birthdayText.getText().toString();
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = s.parse(birthday);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		long min = 0,max = 0;
		String currentDate = UrlUtils.getCurrentDate();
		// The year is the text before the first dash of the current date string.
		int currentTime = Integer.valueOf(currentDate.split("-")[0]);
		
		// With a current year of 2024: minLimit = 2024 - 65 = 1959 and maxLimit = 2024 - 10 =
		// 2014. That makes the range 1959-01-01 to 2014-12-31.
		int minLimit = currentTime - (currentYear - minYear);
		int maxLimit= currentTime - (currentYear - maxYear);
		try {
			min = new SimpleDateFormat("yyyy-MM-dd").parse(minLimit+ "-1-1").getTime();
			max = new SimpleDateFormat("yyyy-MM-dd").parse(maxLimit + "-12-31").getTime();
		} catch (ParseException e) {e.printStackTrace();	}
		DatePickerDialog dialog = UiUtils.showDatePicker(this, min, max, calendar, null);
		// The positive button is replaced so that DatePickDialogListener handles confirmation with
		// a reference to this dialog.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DatePickDialogListener(this, dialog));
		dialog.show();
	}
	private void showNameDialog() {
		UiUtils.showEditDialog(this, "修改姓名", new NameInputListener(this));
	}
	/**
	 * Builds a modifyUserInfo GET request that resends the whole profile. Name, sex, grade id and
	 * birthday always come from the cached user. The school id comes from the chooser fields when
	 * type is TYPE_SCHOOL and from the cache otherwise.
	 */
	void updateUserInfo(int type) {
		User userInfo = UserInfoCache.getInstance(getApplicationContext()).getUserInfo();
		String school="",schoolId="";
		if (type == TYPE_SCHOOL) {
			school = selectedSchoolName;
			schoolId = selectedSchoolId;
		} else {
			school = userInfo.getSchool();
			schoolId =String.valueOf(userInfo.getSchoolId());
		}
		String url = UrlUtils.buildUrl(
				"http://app.example/service/user/userinfo/modifyUserInfo?userId=",
				"" + userInfo.getMid(),
				"&relName=", userInfo.getName(), 
				"&sex=", "" + userInfo.getSex(),
				"&grade=", "" + userInfo.getGradeId(),
				"&school=null&birthday=", userInfo.getBirthday(),
				"&schoolId=",schoolId 
				);
		url = UrlUtils.appendCommonParams(url, getApplicationContext());
		LogUtils.d("Log_postUserInfourl:" + url);
		httpUtils.send(HttpMethod.GET, url, new PersonalInfoUpdateCallback(this, type));// 资料页面信息修改的api
	}	
	/**
	 * 用缓存的用户信息填充界面
	*/
	private void fillViews() {
		User userInfo = UserInfoCache.getInstance(getApplicationContext()).getUserInfo();
		String username = userInfo.getPhone();
		// The account line prefers phone, then email, then login name. A value that is null, empty
		// or the literal text "null" is skipped, and if all three are skipped the text is left
		// unchanged.
		if (username != null && !username.equals("") && !username.equals("null")){
			accountsText.setText(formatAccount(username));
		} else if (userInfo.getEmail() != null && !userInfo.getEmail().equals("") && !userInfo.getEmail().equals("null")){
			accountsText.setText(formatAccount(userInfo.getEmail()));
		} else if (userInfo.getLoginName() != null && !userInfo.getLoginName().equals("") && !userInfo.getLoginName().equals("null")){
			accountsText.setText(formatAccount(userInfo.getLoginName()));
		}
		// Sex code 0 shows as male; any other value shows as female.
		sexText.setText(userInfo.getSex() == 0 ? "男" : "女");
		if (userInfo.getSchool() != null && !userInfo.getSchool().equals("") && !userInfo.getSchool().equals("null")) {
			schoolText.setText(userInfo.getSchool());
		} else {
			schoolText.setText("请选择学校");
		}
		nameText.setText(userInfo.getName());
		if (StringUtils.isEmpty(userInfo.getGrade())||userInfo.getGrade().equals("未知")) {
			classText.setText("请选择年级");
		} else {
			classText.setText(userInfo.getGrade());
		}
		if (StringUtils.isEmpty(userInfo.getBirthday())) {
			birthdayText.setText("请选择生日");
		} else {
			birthdayText.setText(userInfo.getBirthday());
		}
		bitmapUtils.display(headImage, "http://app.example/" + userInfo.getPhotoPath());
		// This block runs after the earlier birthday branch and overrides it. A missing birthday,
		// or the literal "null", ends up as "1999-1-1" rather than the prompt text.
		String birthday = UserInfoCache.getInstance(getApplicationContext()).getUserInfo().getBirthday();
		if (birthday != null && !(birthday.equals(""))
				&& !birthday.equals("null")) {
			birthdayText.setText(UserInfoCache.getInstance(
					getApplicationContext()).getUserInfo().getBirthday());
		} else {
			birthdayText.setText("1999-1-1");
		}
	}
	//计算中英文混合字符串长度
	private long byteLength( CharSequence str){
		char ch;
		double length = 0;
		int i;
		for(i=0;i<str.length();i++){
			ch = str.charAt(i);
			if((ch>0) && (ch<127)){
				length+=1;
			}else{
				length+=2;
			}
		}
		return Math.round(length);
	}
	//到第一个英文字符的index
	private int firstAsciiIndex(CharSequence str){
		char ch;
		int index = 0;
		for(int i=0;i<str.length();i++){
			ch = str.charAt(i);
			if((ch>0) && (ch<127)){
				break;
			}else{
				index ++;
			}
		}
		return Math.round(index);
	}
	//判断是不是全是中文
	private boolean isAllNonAscii(CharSequence str){
		char ch;
		for(int i=0;i<str.length();i++){
			ch = str.charAt(i);
			if((ch>0) && (ch<127)){
				return false;
			}
		}
		return true;
	}
	public String formatAccount(String orignalStr){
		String str = orignalStr;
		if (orignalStr.contains("@")){
			if (orignalStr.startsWith("#")){
				str = orignalStr.substring(1);
			}
		}else{
			if (orignalStr.startsWith("#D")){
				String testStr = str.substring(2);
				if(testStr.length()==11){
					// The digit check starts at index 3, so the first character after "#D" is not
					// tested.
					if (isAllDigits(str.substring(3))){
						str = str.substring(2);
					}
				}else{
					str = str.substring(2);
				}
			}
		}
		return str;
	}
	private boolean isAllDigits(String str){
		char ch;
		for(int i=0;i<str.length();i++){
			ch = str.charAt(i);
			if(!Character.isDigit(ch)){
				return false;
			}
		}
		return true;
	}
	/**
	 * Maps a field code to its failure analytics event. TYPE_AVATAR and unknown codes log nothing.
	 */
	void trackFailure(int type) {
		if (type == TYPE_GRADE) {
			UrlUtils.logEvent(getApplicationContext(), "personaldata_grade_failed");
		} else if (type == TYPE_NAME) {
			UrlUtils.logEvent(getApplicationContext(), "personaldata_name_failed");
		} else if (type == TYPE_BIRTHDAY) {
			UrlUtils.logEvent(getApplicationContext(), "personaldata_birthday_failed");
		} else if (type == TYPE_SCHOOL) {
			UrlUtils.logEvent(getApplicationContext(), "personaldata_school_failed");
		} else if (type == TYPE_SEX) {
			UrlUtils.logEvent(getApplicationContext(), "personaldata_sex_failed");
		}
	}
}
