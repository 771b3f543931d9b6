/*
 * Shows the home page as a vertical stack of cards inside a pull-to-refresh scroll view. On view
 * creation it lays out a default card set. requestCardData then reads the cached first page,
 * builds cards from its label and, when online, fetches a fresh page that CardRequestCallback
 * turns into cards. EventBus events and pull or retry gestures call refreshData or
 * requestCardData, and every card except the header is refreshed through cardObserver. Fields such
 * as eventCount, loadSucceeded, refreshDone and elapsedSeconds are package-visible and shared with
 * MainHandler and the listener and timer classes.
 */
package com.velvalin.dailyup.order;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.daimajia.slider.sliderlibrary.SliderLayout;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.cache.CacheData;
import com.velvalin.dailyup.cache.CacheManager;
import com.velvalin.dailyup.event.CodeHolder;
import com.velvalin.dailyup.event.ContentHolder;
import com.velvalin.dailyup.event.EnabledHolder;
import com.velvalin.dailyup.event.FlagHolder;
import com.velvalin.dailyup.event.LabelHolder;
import com.velvalin.dailyup.event.OrderPayload;
import com.velvalin.dailyup.event.PayStatusEvent;
import com.velvalin.dailyup.event.ResultFlag;
import com.velvalin.dailyup.event.ToggleHolder;
import com.velvalin.dailyup.exception.DataParseException;
import com.velvalin.dailyup.exception.NetworkException;
import com.velvalin.dailyup.model.Excerpt;
import com.velvalin.dailyup.model.Option;
import com.velvalin.dailyup.card.BannerCard;
import com.velvalin.dailyup.card.CardObservable;
import com.velvalin.dailyup.card.GoodCourseCard;
import com.velvalin.dailyup.card.ItemBankCard;
import com.velvalin.dailyup.card.LocalSchoolTeacherCard;
import com.velvalin.dailyup.card.MySubscribeCard;
import com.velvalin.dailyup.card.RecommendTeacherCard;
import com.velvalin.dailyup.card.SchoolGridCard;
import com.velvalin.dailyup.card.WorkRoomCard;
import com.velvalin.dailyup.utils.HttpCacheManager;
import com.velvalin.dailyup.utils.JsonUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.recycleviewrefresh.pullrefresh.PullToRefreshScrollView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page fragment; builds its list of cards from the first-page configuration,
 * using the cached copy when offline.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link MainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainFragment extends OrderFragmentBase implements View.OnClickListener, com.daimajia.slider.sliderlibrary.SliderTypes.BaseSliderView.OnSliderClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Assigned in initViews; MainHandler and CardRequestCallback call onRefreshComplete on it.
     */
    PullToRefreshScrollView refreshScrollView;
    /**
     * Package-visible so CardRequestCallback can log isStale. It is replaced on each layout
     * rebuild and is never added to cardObserver, so refreshData refreshes it separately.
     */
    BannerCard headerCard;
    private MySubscribeCard newsCard;
    private LocalSchoolTeacherCard courseCard;
    private ItemBankCard learnCard;
    private SchoolGridCard practiceCard;
    private RecommendTeacherCard reviewCard;
    private GoodCourseCard rankCard;
    private WorkRoomCard bannerCard;
    /**
     * Holds the card views in display order. The header card is child 0 after every rebuild, and
     * the focus code here and in MainHandler relies on that.
     */
    LinearLayout cardContainer;
    private ScrollView scrollView;
    MultiStateView multiStateView;
    /**
     * Set from getActivity in onCreateView; requestCardData uses it for the URL, the cache manager
     * and parsing.
     */
    Context context;
    //缓存
    private CacheManager cacheManager;
    /**
     * Cache lookup entry; its key is the request URL cut before &versionCode.
     */
    private CacheData cacheKey;

    /**
     * Obtained in onCreate only when an activity is attached; requestCardData sends the online
     * request through it.
     */
    HttpCacheManager requestHelper;

    final int firstIndex = 0;
    final int secondIndex = 1;
    final int thirdIndex = 2;
    final int fourthIndex = 3;
    final int fifthIndex = 4;
    final int sixthIndex = 5;

    private final String fragmentTag = "MainFragment";
    /**
     * Label type codes matched by position in buildCardsFromJson: 16 LocalSchoolTeacherCard, 17
     * SchoolGridCard, 18 ItemBankCard, 19 RecommendTeacherCard, 20 GoodCourseCard, 21
     * WorkRoomCard.
     */
    private final int[] cardTypes = {16, 17, 18, 19, 20, 21};
    private final int retryLimit = 5;
    private final int refreshTimeoutSeconds = 30;
    private final int refreshSuccessCount = 7;

    private OnFragmentInteractionListener listener;
    private SliderLayout sliderLayout;
    private String mParam1;
    private String mParam2;
    /**
     * Countdown ticks. The LoadCountdownTask thread writes it and startLoadCountdown resets it.
     */
    int elapsedSeconds = 0;
    /**
     * Parsed cached first page; it stays null when there is no cache or the cache fails to parse.
     */
    Option cardModel = null;
    /**
     * Only a PayStatusEvent whose status equals this value makes newsCard refresh its adapter.
     */
    private int targetIndex = 1000;
    /**
     * Set while a scroll gesture moves and cleared on release, so one slide event is tracked per
     * gesture.
     */
    boolean userSliding = false;
    boolean pullRefreshing = false;
    /**
     * Once a ToggleHolder event sets this to true, the no-network and timeout messages leave the
     * content visible instead of showing the error view.
     */
    boolean loadSucceeded = false;
    /**
     * Counts FlagHolder events plus the refreshData calls that find banners already loaded.
     * MainHandler treats 7 as a complete load, and pull refresh and retry reset it to 0.
     */
    int eventCount = 0;
    /**
     * Set by the first scroll move; from then on MainHandler stops moving focus to the first card.
     */
    boolean userTouched = false;
    /**
     * Makes sure the refresh-success event is tracked once per pull refresh; RefreshListener2
     * clears it.
     */
    boolean refreshDone = false;
    /**
     * Created with the fragment, so its messages run on the looper of the thread that created the
     * fragment.
     */
    Handler handler = new MainHandler(this);
    /**
     * Observer list of every card except the header. It is cleared and refilled on each layout
     * rebuild so that replaced cards stop being notified.
     */
    private CardObservable cardObserver = new CardObservable();

    private int sliderPageCount = 0;
    /**
     * Raw cached first page read by requestCardData; CardRequestCallback compares the reply with
     * it to tell whether the page has changed.
     */
    String cacheString = "";

    /** Whether a cached first page was read and parsed, so its cards can be built. */
    boolean hasCachedCards() {
        // Both checks are needed: a cache string that is not empty but failed to parse leaves
        // cardModel null.
        return !StringUtils.isEmpty(cacheString) && cardModel != null;
    }

    public MainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MainFragment.
     */
    public static MainFragment newInstance(String param1, String param2) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSliderClick(com.daimajia.slider.sliderlibrary.SliderTypes.BaseSliderView slider) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // requestHelper is only set when an activity is attached, and requestCardData also does
        // nothing without one.
        if (getActivity() != null) {
            requestHelper = HttpCacheManager.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        context = getActivity();
        // Paired with the unregister in onDestroyView. EventBus passes each post to the onEvent
        // method below whose parameter type matches it.
        de.greenrobot.event.EventBus.getDefault().register(this);
        initViews(rootView);

        // Offline, a toast is shown. If CacheManager also reports that it is not enabled,
        // loadSucceeded is cleared and message 1 shows the error view.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            UiUtils.showToastResource(context, R.string.no_net);
            if (!NetworkUtils.isNetworkAvailable(getActivity()) && !CacheManager.getInstance(getActivity()).isEnabled()) {
                loadSucceeded = false;
                handler.sendEmptyMessage(1);
            }
        }
        return rootView;
    }

    /**
     * Each call resets the shared tick counter and starts a new countdown thread; when the count
     * runs out, MainHandler shows the timeout state.
     */
    final void startLoadCountdown() {
        elapsedSeconds = 0;
        new Thread(new LoadCountdownTask(this)).start();
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        cardContainer = (LinearLayout) view.findViewById(R.id.mLin_card_shell);
        // The default cards go in before requestCardData, so the container already has the header
        // at index 0; requestCardData may then replace them from the cache.
        refreshCards();
        requestCardData();
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.mPullRefreshSrollView);
        //设置下拉刷新监听器
        refreshScrollView.setOnRefreshListener(new RefreshListener2(this));
        scrollView = refreshScrollView.getRefreshableView();
        multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        multiStateView.getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.textView)
                .setOnClickListener(new RetryClickListener4(this));
        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        scrollView.setVerticalScrollBarEnabled(false);
        // The touch listener only records slides and returns false, so scrolling still works.
        scrollView.setOnTouchListener(new SlideTouchListener(this));
    }


    public void notifyFragmentListener(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the listener; otherwise attaching fails with a
        // ClassCastException that names the activity.
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * OrderPayload, LabelHolder, ResultFlag on success and EnabledHolder when enabled each restart
     * the countdown and refresh the cards; only OrderPayload first checks that an activity is
     * attached.
     */
    public void onEvent(OrderPayload op) {
        if (getActivity() != null) {
            startLoadCountdown();
            refreshData();
        }
    }

    public void onEvent(LabelHolder label) {
        startLoadCountdown();
        refreshData();
    }

    public void onEvent(ResultFlag pf) {
        if (pf.isSuccess()) {
            startLoadCountdown();
            refreshData();
        }
    }

    /**
     * Needs a card layout to be built already, since newsCard is set only by addCardViews or
     * buildCardsFromJson.
     */
    public void onEvent(CodeHolder holder) {
        newsCard.refresh();
    }

    public void onEvent(FlagHolder flag) {
        // Every FlagHolder counts toward the 7-event completion, even one whose flag is false;
        // only a true flag sends message 0 to the handler.
        eventCount++;
        if (flag.isFlag()) {
            handler.sendEmptyMessage(0);
        }
    }

    public void onEvent(PayStatusEvent pse) {
        if (pse.status == targetIndex) {
            newsCard.refreshAdapter();
        }
    }

    public void onEvent(ToggleHolder flag) {
        if (flag.isFlag()) {
            loadSucceeded = true;
        }
    }

    public void onEvent(EnabledHolder eh) {
        if (eh.isEnabled()) {
            startLoadCountdown();
            refreshData();
        }
    }


    public void onEvent(ContentHolder ch) {
        // An "out" content hides newsCard and courseCard and saves their caches; any other content
        // is ignored.
        if (ch.getContent().equals("out")) {
            newsCard.hideCard();
            newsCard.saveCache();
            courseCard.hideCard();
            courseCard.saveCache();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    @Override
    public void loadOrders() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in onCreateView, which runs again when a tab switch rebuilds the view.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // sliderLayout stays null until a layout has been built.
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
        // Clearing the observers means later notifications reach no card of the detached fragment.
        cardObserver.deleteObservers();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sliderPageCount > 1) {
            sliderLayout.setCanMove(true);
            sliderLayout.startAutoCycle();
        }
    }

    public void logDataUpdate() {
        com.lidroid.xutils.util.LogUtils.d("log_更新数据；");
    }

    /**
     * Builds the default layout: all eight cards with no Excerpt, in a fixed order with the header
     * first. The container and observer list are cleared first so cards from an earlier build are
     * neither shown nor notified.
     */
    private void addCardViews() {
        cardContainer.removeAllViews();
        cardObserver.deleteObservers();
        headerCard = new BannerCard(getActivity());
        newsCard = new MySubscribeCard(getActivity());
        sliderLayout = headerCard.getSlider();
        courseCard = new LocalSchoolTeacherCard(getActivity(), null);
        practiceCard = new SchoolGridCard(getActivity(), null);
        learnCard = new ItemBankCard(getActivity(), null);
        reviewCard = new RecommendTeacherCard(getActivity(), null);
        rankCard = new GoodCourseCard(getActivity(), null);
        bannerCard = new WorkRoomCard(getActivity(), null);
        cardContainer.addView(headerCard.getCardView());
        cardContainer.addView(newsCard.getCardView());
        cardContainer.addView(courseCard.getCardView());
        cardContainer.addView(practiceCard.getCardView());
        cardContainer.addView(learnCard.getCardView());
        cardContainer.addView(reviewCard.getCardView());
        cardContainer.addView(rankCard.getCardView());
        cardContainer.addView(bannerCard.getCardView());
        cardObserver.addCard(newsCard);
        cardObserver.addCard(courseCard);
        cardObserver.addCard(practiceCard);
        cardObserver.addCard(reviewCard);
        cardObserver.addCard(rankCard);
        cardObserver.addCard(bannerCard);
        cardObserver.addCard(learnCard);
    }

    /**
     * Default layout path, used when no cached page is usable: the header is refreshed, the other
     * seven cards load from their caches, and the header takes focus.
     */
    final void refreshCards() {
        com.lidroid.xutils.util.LogUtils.d("MainFragmentlog_更新数据；");
        addCardViews();
        headerCard.refresh();
        newsCard.loadFromCache();
        courseCard.loadFromCache();
        practiceCard.loadFromCache();
        reviewCard.loadFromCache();
        rankCard.loadFromCache();
        bannerCard.loadFromCache();
        learnCard.loadFromCache();
        cardContainer.getChildAt(0).setFocusable(true);
        cardContainer.getChildAt(0).setFocusableInTouchMode(true);
        cardContainer.getChildAt(0).requestFocus();
    }

    /**
     * Refreshes all eight card fields. After buildCardsFromJson this includes the fields of types
     * missing from the label, which still hold cards from an earlier build.
     */
    private void resetCards() {
        headerCard.refresh();
        newsCard.refresh();
        courseCard.refresh();
        practiceCard.refresh();
        reviewCard.refresh();
        rankCard.refresh();
        bannerCard.refresh();
        learnCard.refresh();
    }

    final void refreshData() {
        // With no network, only message 1 is sent and no card is touched.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            handler.sendEmptyMessage(1);
        } else {
            // The header card is not in cardObserver, so it is handled here before the observers
            // are notified.
            if (headerCard.getBannerCount() > 0) {
                eventCount++; //头部卡片有更新不需刷新
            } else {
                headerCard.refresh();//头部卡片没有更新 主动触发刷新
            }
            cardObserver.notifyCards();//卡片是观察者
        }
    }

    final void requestCardData() {
        if (getActivity() != null) {
            // UrlUtils.buildUrl adds the parameters to the URL; the part before &versionCode
            // becomes the cache key.
            String urlString = UrlUtils.buildUrl("http://home.example/app/template/v15/getFirstPage?", context.getApplicationContext());
            cacheManager = CacheManager.getInstance(context);
            cacheKey = new CacheData();
            String key = "";
            // Example: for a URL ending in getFirstPage?a=1&versionCode=9&b=2 the key ends in
            // getFirstPage?a=1, so the same cache entry is found whatever follows that parameter.
            // Without &versionCode the key stays empty.
            if (!StringUtils.isEmpty(urlString) && urlString.contains("&versionCode")) {
                key = urlString.substring(0, urlString.indexOf("&versionCode"));
            }
            cacheKey.setKey(key);
            // Read again on every request, so a pull refresh compares the new reply with the
            // latest cache.
            cacheString = (String) cacheManager.get(cacheKey);
            com.lidroid.xutils.util.LogUtils.d(fragmentTag + urlString);
            com.lidroid.xutils.util.LogUtils.d("mCacheString:" + cacheString);
            try {
                // A parse failure is only printed and leaves cardModel as it was; hasCachedCards
                // checks cardModel afterwards.
                if (!StringUtils.isEmpty(cacheString)) {
                    cardModel = JsonUtils.parseResponse(cacheString, context.getApplicationContext());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (DataParseException e) {
                e.printStackTrace();
            } catch (NetworkException e) {
                e.printStackTrace();
            }
            // Offline, no request is sent: cards come from the cached label, or from the default
            // layout when there is none.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                if (hasCachedCards()) {
                    try {
                        com.lidroid.xutils.util.LogUtils.d("MainFragmentanalysisCMS======无网络=========");
                        buildCardsFromJson(cardModel.getLabel());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    refreshCards();
                    com.lidroid.xutils.util.LogUtils.d("MainFragmentaddCards======无网络=========");
                }
            } else {
                // Online too, the cached page's cards are built first (the reply then only
                // refreshes them when it is unchanged).
                if (hasCachedCards()) {
                    try {
                        buildCardsFromJson(cardModel.getLabel());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                // The reply goes to CardRequestCallback, which compares it with cacheString.
                requestHelper.loadCached(HttpRequest.HttpMethod.GET, urlString, new CardRequestCallback(this), 1);
            }
        }
    }

    /**
     * Rebuilds the layout from a label, which is a JSON array of objects with cardName, url and
     * type. The header and subscription cards come first, then one card per entry whose type is in
     * cardTypes, in array order; other types are skipped. Example:
     * [{"type":18},{"type":16},{"type":99}] gives header, news, ItemBankCard,
     * LocalSchoolTeacherCard. A repeated type adds another card, and the field then points to the
     * last one. If the label is not an array of objects, JSONException is thrown once the
     * container holds only the header and subscription cards.
     */
    void buildCardsFromJson(String cmsString1) throws JSONException {
        cardContainer.removeAllViews();
        cardObserver.deleteObservers();
        headerCard = new BannerCard(getActivity());
        newsCard = new MySubscribeCard(getActivity());
        sliderLayout = headerCard.getSlider();
        cardContainer.addView(headerCard.getCardView());
        cardContainer.addView(newsCard.getCardView());
        cardObserver.addCard(newsCard);
        // Offline, the header loads its cached data; resetCards below refreshes it again in either
        // case.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            headerCard.loadFromCache();
        } else {
            headerCard.refresh();
        }
        newsCard.loadFromCache();
         com.lidroid.xutils.util.LogUtils.d("MainFragmentanalysisCMS======分割线========="+cmsString1);
        JSONArray contentArray = new JSONArray(cmsString1);
        List list = new ArrayList();
        for (int i = 0; i < contentArray.length(); i++) {
            JSONObject cmsObj = contentArray.getJSONObject(i);
            Excerpt excerpt = new Excerpt();
            excerpt.setTitle(cmsObj.optString("cardName"));
            excerpt.setPath(cmsObj.optString("url"));
            // The type is stored with setEndPage and read back with getEndPage to choose the card;
            // setSize gets the same value.
            excerpt.setEndPage(cmsObj.optInt("type"));
            excerpt.setSize(cmsObj.optInt("type"));
            list.add(excerpt);
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (((Excerpt) list.get(i)).getEndPage() == cardTypes[0]) {
                    courseCard = new LocalSchoolTeacherCard(getActivity(), (Excerpt) list.get(i));
                    cardContainer.addView(courseCard.getCardView());
                    cardObserver.addCard(courseCard);
                    courseCard.loadFromCache();
                } else if (((Excerpt) list.get(i)).getEndPage() == cardTypes[1]) {
                    practiceCard = new SchoolGridCard(getActivity(), (Excerpt) list.get(i));
                    cardContainer.addView(practiceCard.getCardView());
                    cardObserver.addCard(practiceCard);
                    practiceCard.loadFromCache();
                } else if (((Excerpt) list.get(i)).getEndPage() == cardTypes[2]) {
                    learnCard = new ItemBankCard(getActivity(), (Excerpt) list.get(i));
                    cardContainer.addView(learnCard.getCardView());
                    cardObserver.addCard(learnCard);
                    learnCard.loadFromCache();
                } else if (((Excerpt) list.get(i)).getEndPage() == cardTypes[3]) {
                    reviewCard = new RecommendTeacherCard(getActivity(), (Excerpt) list.get(i));
                    cardContainer.addView(reviewCard.getCardView());
                    cardObserver.addCard(reviewCard);
                    reviewCard.loadFromCache();
                } else if (((Excerpt) list.get(i)).getEndPage() == cardTypes[4]) {
                    rankCard = new GoodCourseCard(getActivity(), (Excerpt) list.get(i));
                    cardContainer.addView(rankCard.getCardView());
                    cardObserver.addCard(rankCard);
                    rankCard.loadFromCache();
                } else if (((Excerpt) list.get(i)).getEndPage() == cardTypes[5]) {
                    bannerCard = new WorkRoomCard(getActivity(), (Excerpt) list.get(i));
                    cardContainer.addView(bannerCard.getCardView());
                    cardObserver.addCard(bannerCard);
                    bannerCard.loadFromCache();
                }
            }
        }
        // Refreshes every card once the layout is complete.
        resetCards();
         com.lidroid.xutils.util.LogUtils.d("MainFragmentanalysisCMS======分割线========="+cardContainer.getChildCount());
    }
}
