/*
 * Merges a server user-profile response into the cached User and saves it. The response is
 * unwrapped by JsonUtils.parseResponse, its label is parsed as a JSON object, and each key present
 * overwrites the matching user field while absent keys keep the cached value. Name, city, birthday
 * and grade get extra rules, and an EventBus ContentHolder("login") is posted when the authorkey
 * or the grade id changes. Any parse exception propagates, and then the save at the end is not
 * reached.
 */
package com.velvalin.dailyup.dataprovider;

import android.content.Context;

import com.velvalin.dailyup.event.ContentHolder;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.model.User;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 用户信息缓存
 */
public class UserInfoParser {

    public static void saveUserInfo(String result, Context context) throws JSONException, NetworkException, DataParseException {
        Option rawResponse = JsonUtils.parseResponse(result, context);// 解析请求返回的数据

        JSONObject jsonObj = new JSONObject(rawResponse.getLabel());
        User userInfo = UserInfoCache.getInstance(context).getUserInfo();

        if(jsonObj.has("mid"))
            userInfo.setMid(jsonObj.getInt("mid"));
        if(jsonObj.has("loginName"))
            userInfo.setLoginName(jsonObj.getString("loginName"));
        // The display name falls back in order: a non-empty name, else a non-empty phone, else a
        // non-empty email; if name is empty and there is no phone key, loginName is used and must
        // then exist. An empty name and phone with a non-empty email sets the name to the email,
        // while an empty name and phone with no email key leave it unchanged.
        if(jsonObj.has("name")) {
            String name = jsonObj.getString("name");
            if (!StringUtils.isEmpty(name)) {
                userInfo.setName(name);
            } else if (jsonObj.has("phone")) {
                String phone = jsonObj.getString("phone");
                if (!StringUtils.isEmpty(phone)) {
                    userInfo.setName(phone);
                } else if (jsonObj.has("email")) {
                    String email = jsonObj.getString("email");
                    if (!StringUtils.isEmpty(jsonObj.getString("email")))
                        userInfo.setName(jsonObj.getString("email"));
                }
            } else
                userInfo.setName(jsonObj.getString("loginName"));
        }
		if(jsonObj.has("photoPath"))
			userInfo.setPhotoPath(jsonObj.getString("photoPath"));
        if(jsonObj.has("cityName")) {
            String cityName = jsonObj.getString("cityName");
            // An empty city or "未知" leaves the cached city in place.
            if (!StringUtils.isEmpty(cityName) && !cityName.equals("未知"))
                userInfo.setCityName(cityName);
        }
        if(jsonObj.has("provinceName"))
            userInfo.setProvinceName(jsonObj.getString("provinceName"));
        if(jsonObj.has("province"))
            userInfo.setProvince(jsonObj.getInt("province"));
        if(jsonObj.has("phone"))
            userInfo.setPhone(jsonObj.getString("phone"));
        if(jsonObj.has("isBind"))
            userInfo.setIsBind(jsonObj.getInt("isBind"));
        if(jsonObj.has("currentEdu"))
            userInfo.setCurrentEdu(jsonObj.getInt("currentEdu"));
        if(jsonObj.has("email"))
            userInfo.setEmail(jsonObj.getString("email"));
        if(jsonObj.has("loginType"))
            userInfo.setLoginType(jsonObj.getInt("loginType"));
        if(jsonObj.has("school"))
            userInfo.setSchool(jsonObj.getString("school"));
        if(jsonObj.has("schoolId"))
            userInfo.setSchoolId(jsonObj.getInt("schoolId"));
        if(jsonObj.has("birthday")) {
            String birthday = jsonObj.getString("birthday");
            if (!StringUtils.isEmpty(birthday)) {
                // Only values longer than 10 characters are stored, cut to their first 10; a value
                // of 10 characters or fewer is dropped, and a 19-character value keeps characters
                // 0-9.
                if (birthday.length() > 10) {
                    userInfo.setBirthday(birthday.substring(0, 10));
                }
            }
        }
        if(jsonObj.has("sex"))
            userInfo.setSex(jsonObj.getInt("sex"));


        // A non-empty authorkey that differs from the cached one is stored and posts a login event
        // without looking at the grade here; with the same key, a changed non-zero gradeId is
        // stored with the raw grade text and posts the event. An empty authorkey skips both.
        if (jsonObj.has("authorkey")) {
            String authorkey = jsonObj.getString("authorkey");
            if (!StringUtils.isEmpty(authorkey)) {
                if (!authorkey.equals(userInfo.getAuthorkey())) {
                    // authorkey 变化时保存并发送登录事件
                    userInfo.setAuthorkey(authorkey);
                    de.greenrobot.event.EventBus.getDefault().post(new ContentHolder("login"));
                } else {
                    if (jsonObj.has("gradeId")) {
                        int gradeId = jsonObj.getInt("gradeId");
                        if (gradeId != 0) {
                            if (userInfo.getGradeId() != gradeId) {
                                userInfo.setGradeId(gradeId);
                                if (jsonObj.has("grade"))
                                    userInfo.setGrade(jsonObj.getString("grade"));
                                de.greenrobot.event.EventBus.getDefault().post(new ContentHolder("login"));
                            }
                        } else {
                            // gradeId==0 时沿用缓存的年级
                            userInfo.setGrade(UserInfoCache.getInstance(context).getUserInfo().getGrade());
                            userInfo.setGradeId(UserInfoCache.getInstance(context).getUserInfo().getGradeId());
                        }

                    }
                }

            }
            // Runs whenever the authorkey key is present, after the checks above, so a non-zero
            // gradeId is stored again and its grade text replaced by the filtered value: an empty
            // or "未知" grade falls back to the one read from UserInfoCache. It posts no event
            // itself.
            if (jsonObj.has("gradeId")) {
                if (jsonObj.getInt("gradeId") == 0) {
                    userInfo.setGrade(UserInfoCache.getInstance(context).getUserInfo().getGrade());
                    userInfo.setGradeId(UserInfoCache.getInstance(context).getUserInfo().getGradeId());

                } else {
                    userInfo.setGradeId(jsonObj.getInt("gradeId"));
                    if (jsonObj.has("grade")) {
                        String grade = jsonObj.getString("grade");
                        if (!StringUtils.isEmpty(grade) && !grade.equals("未知")) {
                            userInfo.setGrade(grade);
                        } else {
                            userInfo.setGrade(UserInfoCache.getInstance(context).getUserInfo().getGrade());
                        }
                    }
                }
            }
        } else {
            // Without an authorkey key the grade is checked once; a changed non-zero gradeId
            // stores the filtered grade and posts the login event, while an unchanged id does
            // nothing.
            if (jsonObj.has("gradeId")) {
                int gradeId = jsonObj.getInt("gradeId");
                if (gradeId != 0) {
                    if (userInfo.getGradeId() != gradeId) {
                        userInfo.setGradeId(gradeId);
                        if (jsonObj.has("grade")) {
                            String grade = jsonObj.getString("grade");
                            LogUtils.d("grade:" + grade);
                            if (!StringUtils.isEmpty(grade) && !grade.equals("未知")) {
                                userInfo.setGrade(grade);
                            } else {
                                userInfo.setGrade(UserInfoCache.getInstance(context).getUserInfo().getGrade());
                            }
                        }
                        de.greenrobot.event.EventBus.getDefault().post(new ContentHolder("login"));
                    }
                } else {
                    userInfo.setGrade(UserInfoCache.getInstance(context).getUserInfo().getGrade());
                    userInfo.setGradeId(UserInfoCache.getInstance(context).getUserInfo().getGradeId());
                }
            }
        }
        // Login events above are posted before this save, so subscribers run before the user is
        // persisted whenever EventBus delivers on the posting thread.
        UserInfoCache.getInstance(context).saveUserInfo(context);
        LogUtils.d("log_登录的用户信息：" + UserInfoCache.getInstance(context).getUserInfo().toString());
    }
}
