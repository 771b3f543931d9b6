/*
 * Shows a two-level tag browser for the subject passed in the intent. initData reads the subject,
 * then loadFirstLevelTags fetches first-level tags for the user's education and that subject,
 * marks the first one selected and calls loadSecondLevelTags for it. Choosing a first-level tag
 * marks it selected and shows its sub tags from tagCache, or fetches them when that tag has no
 * cached entry; choosing a sub tag opens SearchActivity with it. Each list has its own
 * MultiStateView whose error view retries the matching request, and selectedIndex, tagCache and
 * the shared httpUtils tie clicks, retries and callbacks together.
 */
package com.velvalin.dailyup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velvalin.dailyup.adapter.SubTagAdapter;
import com.velvalin.dailyup.adapter.TopTagAdapter;
import com.velvalin.dailyup.base.BaseActivity2;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.BaseJsonInfo;
import com.velvalin.dailyup.model.ChannelPopularKnowledgeEntity;
import com.velvalin.dailyup.model.ChannelSubjectTitleEntity;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoUtils;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.recycleviewrefresh.listener.OnItemClickListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeTagActivity extends BaseActivity2 {

    /**
     * Subject code read from the intent in readIntentExtras and sent as subjectEn in the
     * first-level request; if the extra is missing it stays null, and string concatenation then
     * puts the text null into the query.
     */
    private String subjectEn;

    private ChannelSubjectTitleEntity subjectEntity;

    /**
     * First-level tags as parsed, in server order; the sub-tag retry picks the selected one from
     * here by selectedIndex.
     */
    private List<ChannelPopularKnowledgeEntity> firstLevelTags = new ArrayList<ChannelPopularKnowledgeEntity>();

    private MultiStateView firstLevelState, secondLevelState;

    private RecyclerView firstLevelList, secondLevelList;

    private TextView titleView;

    private TopTagAdapter firstLevelAdapter;

    private SubTagAdapter secondLevelAdapter;

    /**
     * Assigned in getLayoutId and used by initViews and both loaders for layout managers,
     * adapters, network checks and toasts, so it has to be set before any of those run.
     */
    private Context context;

    /**
     * Position of the selected first-level tag. It starts at 0, matching the first tag that
     * loadFirstLevelTags marks selected, and each first-level click updates it.
     */
    private int selectedIndex;

    /**
     * Sub tags per first-level tagId, filled by loadSecondLevelTags and read by the first-level
     * click listener, so a tag whose sub tags were already fetched is not requested again. The
     * shown code never removes entries while the activity lives.
     */
    private HashMap<Integer, List<ChannelPopularKnowledgeEntity>> tagCache = new HashMap<Integer, List<ChannelPopularKnowledgeEntity>>();

    @Override
    public int getLayoutId() {
        context = this;
        return R.layout.activity_knowledgetag;
    }

    @Override
    protected void initViews(View view) {
        firstLevelState = (MultiStateView) view.findViewById(R.id.multiStateView_tag);
        // Tapping the error text retries the first-level load, switching to the loading state
        // first.
        firstLevelState.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        firstLevelState.setViewState(MultiStateView.ViewState.LOADING);
                        loadFirstLevelTags();
                    }
                });

        secondLevelState = (MultiStateView) view.findViewById(R.id.multiStateView_tag_two);
        secondLevelState.getView(MultiStateView.ViewState.ERROR).findViewById(R.id.textView)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        secondLevelState.setViewState(MultiStateView.ViewState.LOADING);
                        // A sub-tag retry needs a first-level tag to build its request; with no
                        // first-level tags, nothing is sent and the view stays in the loading
                        // state set just above.
                        if (firstLevelTags.size() > 0) {
                            loadSecondLevelTags(firstLevelTags.get(selectedIndex));
                        }
                    }
                });

        firstLevelList = (RecyclerView) view.findViewById(R.id.list_tag_one);
        secondLevelList = (RecyclerView) view.findViewById(R.id.list_tag_two);
        titleView = (TextView) view.findViewById(R.id.tv_knowledge);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        LinearLayoutManager layoutManagerSecond = new LinearLayoutManager(context);

        firstLevelList.setLayoutManager(layoutManager);
        secondLevelList.setLayoutManager(layoutManagerSecond);

        // Both adapters start with no data; addData fills them when responses arrive.
        firstLevelAdapter = new TopTagAdapter(context, null);
        secondLevelAdapter = new SubTagAdapter(context, null);

        firstLevelList.setAdapter(firstLevelAdapter);
        secondLevelList.setAdapter(secondLevelAdapter);

        firstLevelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Records the position for the sub-tag retry, clears the selected mark on every
                // first-level entry and sets it on the clicked one, then refresh redraws the list.
                selectedIndex = position;
                ChannelPopularKnowledgeEntity entity = (ChannelPopularKnowledgeEntity) item;
                for (ChannelPopularKnowledgeEntity entityOne : firstLevelAdapter.getDataList()) {
                    entityOne.setIsSelected(false);
                }
                entity.setIsSelected(true);
                firstLevelAdapter.refresh();
                // A cached tagId swaps the sub-tag list in at once and shows content without a
                // request; otherwise loadSecondLevelTags fetches it, and its callback updates the
                // list and state later.
                if (tagCache.containsKey(entity.getTagId())) {
                    //清空列表
                    secondLevelAdapter.clearData();
                    //将原来的缓存，装载到adapter中
                    secondLevelAdapter.addData(tagCache.get(entity.getTagId()));
                    secondLevelState.setViewState(MultiStateView.ViewState.CONTENT);
                } else {
                    loadSecondLevelTags(entity);
                }
                // The header changes immediately in both branches; a fetched non-empty result sets
                // the same name again from its callback.
                titleView.setText(entity.getTagName());
            }
        });

        secondLevelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                ChannelPopularKnowledgeEntity tagMore = (ChannelPopularKnowledgeEntity) item;
                // Opens SearchActivity with the clicked sub tag under the extra key tag.
                UiUtils.startActivity((Activity)context, new Intent(context, SearchActivity.class).putExtra("tag", tagMore));
            }
        });
    }

    @Override
    protected void initData() {
        // readIntentExtras has to run before loadFirstLevelTags, because the request URL reads
        // subjectEn.
        readIntentExtras();
        showBackButton(true);
        showTitle(true, "知识点");
        loadFirstLevelTags();
    }

    @Override
    protected void handleMessage(Message message) {

    }

    public void loadFirstLevelTags() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            firstLevelState.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            // The URL carries the user's education and subjectEn, and appendCommonParams adds the
            // query parameters common to the app's requests.
            String url = UrlUtils.appendCommonParams(UrlUtils.concat(new String[]{"http://server.example/cms/channelTwoLayerTags.do?education=" +
                    UserInfoUtils.getEducation(context) + "&subjectEn=" + subjectEn}
            ), context);
            Log.d("testapp", "更多标签one=" + url);
            // httpUtils is created here when still null. loadSecondLevelTags sends through it
            // without this check, which works because every call to it comes after a first-level
            // request: the success callback, a click on a listed first-level tag, or a retry that
            // needs firstLevelTags to be non-empty.
            if (httpUtils == null) {
                httpUtils = ImageUtils.getHttpUtils();
            }
            httpUtils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            firstLevelState.setViewState(MultiStateView.ViewState.ERROR);

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // 3000 请求成功
                            BaseJsonInfo baseJsonInfo = null;
                            try {
                                baseJsonInfo = JsonParser.parse(responseInfo.result, getApplicationContext());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (DataParseException e) {
                                e.printStackTrace();
                            } catch (NetworkException e) {
                                e.printStackTrace();
                            }
                            // A null result means parsing threw and was only logged; it is shown
                            // as an error together with a toast.
                            if (baseJsonInfo == null) {
                                firstLevelState.setViewState(MultiStateView.ViewState.ERROR);
                                UiUtils.showToast(context, R.string.net_no_reason);
                            } else if (baseJsonInfo.getErrorCode() == 3000) {
                                // Content is shown before the array is parsed, so a JSONException
                                // below still leaves the content state showing whatever the
                                // adapter already holds.
                                firstLevelState.setViewState(MultiStateView.ViewState.CONTENT);
                                try {
                                    Log.d("testapp", "jsonInfo=" + baseJsonInfo.getJsonData().toString());
                                    JSONArray jsonArray = new JSONArray(baseJsonInfo.getJsonData());
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = (JSONObject) jsonArray.get(i);
                                            ChannelPopularKnowledgeEntity tag = new ChannelPopularKnowledgeEntity();
                                            // tagId, specialId and layer are read with getInt,
                                            // which throws on a missing or non-numeric value and
                                            // ends the loop in the catch. Tags parsed before that
                                            // stay in firstLevelTags, but addData and the sub-tag
                                            // load are skipped. tagName uses optString, which does
                                            // not throw when the key is absent.
                                            tag.setTagId(object.getInt("tagId"));
                                            tag.setTagName(object.optString("tagName"));
                                            tag.setTagSpecialId(object.getInt("specialId"));
                                            tag.setTagLayer(object.getInt("layer"));
                                            // Only the first tag is marked selected, matching the
                                            // sub tags loaded for index 0 below and the initial
                                            // selectedIndex.
                                            if (i == 0) {
                                                tag.setIsSelected(true);
                                            } else {
                                                tag.setIsSelected(false);
                                            }
                                            firstLevelTags.add(tag);
                                        }

                                        firstLevelAdapter.addData(firstLevelTags);

                                        if (firstLevelTags != null && firstLevelTags.size() > 0) {
                                            loadSecondLevelTags(firstLevelTags.get(0));
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (baseJsonInfo.getErrorCode() == 3202) {
                                firstLevelState.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                        }

                    });
        }
    }

    private void loadSecondLevelTags(final ChannelPopularKnowledgeEntity tag) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            secondLevelState.setViewState(MultiStateView.ViewState.ERROR);
        } else {
            // Sub tags are requested by the parent tag's tagId alone, plus the common parameters.
            String url = UrlUtils.appendCommonParams(UrlUtils.concat(new String[]{"http://server.example/cms/channelThreeLayerTags.do?tagId=" + tag.getTagId()}), context);
            Log.d("testapp", "next标签two=" + url);
            httpUtils.send(HttpRequest.HttpMethod.GET, url,
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            secondLevelState.setViewState(MultiStateView.ViewState.ERROR);

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // 3000 请求成功
                            BaseJsonInfo baseJsonInfo = null;
                            try {
                                baseJsonInfo = JsonParser.parse(responseInfo.result, getApplicationContext());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (DataParseException e) {
                                e.printStackTrace();
                            } catch (NetworkException e) {
                                e.printStackTrace();
                            }
                            if (baseJsonInfo == null) {
                                secondLevelState.setViewState(MultiStateView.ViewState.ERROR);
                                UiUtils.showToast(context, R.string.net_no_reason);
                            } else if (baseJsonInfo.getErrorCode() == 3000) {
                                // A fresh list per response, so the list cached for one tag is
                                // never shared with another.
                                List<ChannelPopularKnowledgeEntity> tags = new ArrayList<ChannelPopularKnowledgeEntity>();
                                secondLevelState.setViewState(MultiStateView.ViewState.CONTENT);
                                try {
                                    Log.d("testapp", "jsonInfo=" + baseJsonInfo.getJsonData().toString());
                                    JSONArray jsonArray = new JSONArray(baseJsonInfo.getJsonData());
                                    secondLevelAdapter.clearData();
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = (JSONObject) jsonArray.get(i);
                                            ChannelPopularKnowledgeEntity channelMoreTag = new ChannelPopularKnowledgeEntity();
                                            // Sub-tag fields use optInt and optString, so a
                                            // missing field gives 0 for numbers instead of
                                            // aborting the parse the way getInt does for
                                            // first-level tags.
                                            channelMoreTag.setTagId(object.optInt("tagId"));
                                            channelMoreTag.setTagName(object.optString("tagName"));
                                            channelMoreTag.setTagLayer(object.optInt("layer"));
                                            channelMoreTag.setTagVideoSize(object.optInt("tagVideoSize"));
                                            tags.add(channelMoreTag);
                                        }
                                        secondLevelAdapter.addData(tags);

                                        titleView.setText(tag.getTagName());
                                        // Only a non-empty result is cached, keyed by tagId. An
                                        // empty array, 3202 or an error caches nothing, so that
                                        // tag is requested again the next time it is picked. An
                                        // empty array still clears the previous sub tags but
                                        // leaves the title in place.
                                        tagCache.put(tag.getTagId(), tags);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (baseJsonInfo.getErrorCode() == 3202) {
                                secondLevelState.setViewState(MultiStateView.ViewState.EMPTY);
                            }
                        }

                    });
        }
    }

    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // The subject arrives as a serialized ChannelSubjectTitleEntity under the key
            // channelSubjectTitleEntity; a missing intent or extra leaves subjectEn null.
            subjectEntity = (ChannelSubjectTitleEntity) intent.getSerializableExtra("channelSubjectTitleEntity");
            if (subjectEntity != null) {
                subjectEn = subjectEntity.getSubjectEn();
            }
        }
    }
}
