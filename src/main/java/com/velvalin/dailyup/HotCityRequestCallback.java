/*
 * Handles the hot-city request. It parses the response, turns each listed city into an Area
 * appended to cityList and refreshes both adapters. It then marks the hot-city load done and sends
 * message 1, so CityHandler can build the list when the city database has also loaded. Error codes
 * and failures either show the hint layout or mark the load done with no hot cities.
 */
package com.velvalin.dailyup;

import android.view.View;

import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Area;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HotCityRequestCallback extends RequestCallBack<Object> {
    final ChooseCityActivity activity;

    HotCityRequestCallback(ChooseCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<Object> responseInfo) {
        // Logs the raw response before parsing.
        com.lidroid.xutils.util.LogUtils.d("log_getHotCityReturn:" + responseInfo.result.toString());
        try {
            // The title is shown first and hidden again below when there is nothing to show.
            activity.hotCityTitle.setVisibility(View.VISIBLE);
            // JsonUtils can throw DataParseException or NetworkException. Both end the method in
            // the matching catch with no flag change and no message.
            Option option = JsonUtils.parseResponse(
                    responseInfo.result.toString(), activity.getApplicationContext());
            // On code 3000 the label holds a JSON array of cities.
            if (option.getCode() == 3000) {
                JSONArray languageListArray = new JSONArray(option.getLabel());
                // getString and getInt throw JSONException on a missing key. That stops the loop,
                // keeping the cities already added but leaving isGetHotCityEnd false.
                for (int i = 0; i < languageListArray.length(); ++i) {
                    JSONObject languageObject = languageListArray
                            .getJSONObject(i);
                    Area cityData = new Area();
                    cityData.setName(languageObject.getString("cityName"));
                    cityData.setId(languageObject.getInt("cityId"));
                    cityData.setParent(languageObject.getInt("parentId"));
                    activity.cityList.add(cityData);
                }
                // Set before message 1, because CityHandler checks this flag together with
                // isGetCityEnd.
                activity.isGetHotCityEnd = true;
                // An empty array hides the title but still counts as a finished load.
                if (activity.cityList.size() == 0) {
                    activity.hotCityTitle.setVisibility(View.GONE);
                }

                activity.cityAdapter.notifyDataSetChanged();
                // searchAdapter is null until CityHandler has built the city list, so it is
                // refreshed only if it exists.
                if (activity.searchAdapter != null) {
                    activity.searchAdapter.notifyDataSetChanged();
                }

                activity.handler.sendEmptyMessage(1);
            } else {
                activity.hotCityTitle.setVisibility(View.GONE);
                // Code 3201 shows a toast, switches to the hint layout and leaves the flag false,
                // so CityViewSwitchListener will request hot cities again.
                if (option.getCode() == 3201) {
                    com.lidroid.xutils.util.LogUtils.d("Log_请求内容非法");
                    UiUtils.showToastResource(activity,
                            R.string.net_no_reason);
                    activity.frameLayout.setVisibility(View.GONE);
                    activity.hintLayout.setVisibility(View.VISIBLE);
                    activity.isGetHotCityEnd = false;
                } else if (option.getCode() == 3202) {
                    // Code 3202 counts as a finished load with no hot cities, so message 1 can
                    // still build the city list.
                    activity.hotCityTitle.setVisibility(View.GONE);
                    activity.isGetHotCityEnd = true;
                    activity.handler.sendEmptyMessage(1);
                }
                // Logged for every code other than 3000. Codes other than 3201 and 3202 change no
                // flag and send no message.
                com.lidroid.xutils.util.LogUtils.d("Log_内容不存在");
            }
        } catch (JSONException e1) {
            // Parsing errors are only logged.
            e1.printStackTrace();
        } catch (DataParseException e1) {
            e1.printStackTrace();
        } catch (NetworkException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        com.lidroid.xutils.util.LogUtils.d("log_getHotCity_Fail：" + error.getMessage());
        // Message 3 switches the screen to the hint layout, and clearing the flag lets
        // CityViewSwitchListener retry the request.
        activity.handler.sendEmptyMessage(3);
        activity.isGetHotCityEnd = false;
    }
}
