/*
 * Shows a work room's detail page: a featured video with a cover picture, an expandable
 * introduction, a teacher grid and a list of student messages. onCreateView wires the views,
 * adapters and listeners and reads the room id from WorkRoomsDetailsActivity. onActivityCreated
 * then fires two independent GET requests, and their callbacks fill workList, teacherList,
 * videoModel and the views held here. The play button resolves a playable URL and opens
 * VDVideoView; prepare and completion events start PlayStatusChecker, which sends WorkRoomHandler
 * a tick each second while playing. Lifecycle methods pass pause, stop and release to the video
 * view, and onDestroy clears queued handler work and drops the handler.
 */
package com.velvalin.dailyup.order;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.WorkRoomsDetailsActivity;
import com.velvalin.dailyup.adapter.StudentListAdapter;
import com.velvalin.dailyup.adapter.TeacherGridAdapter;
import com.velvalin.dailyup.model.StarTeacherEntity;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.model.TeacherStudentMessageEntity;
import com.velvalin.dailyup.model.TeacherSubscribeEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.LocalResourceManager;
import com.velvalin.dailyup.utils.MediaUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.widget.ExpandableTextView;
import com.velvalin.dailyup.widget.LinearGridView;
import com.velvalin.dailyup.widget.MultiStateView;
import com.velvalin.dailyup.widget.ScrollListView;
import com.velvalin.videoplayer.VDVideoExtListeners;
import com.velvalin.videoplayer.VDVideoView;
import com.velvalin.videoplayer.VDVideoViewController;
import com.velvalin.videoplayer.model.VideoInfo;
import com.velvalin.videoplayer.model.VideoListInfo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作室详情
 */
public class WorkRoomDetailFragment extends OrderFragmentBase
        implements View.OnClickListener, VDVideoExtListeners.OnVideoCompletionListener,
                VDVideoExtListeners.OnVideoPreparedListener,
                VDVideoExtListeners.OnVideoPlayStartClickListener {

    /**
     * Loads the cover picture in showDetail, using ImageLoadCallback to draw it as a background.
     */
    BitmapUtils imageLoader;
    VDVideoView videoView;
    
    private RelativeLayout videoPicLayout;
    private LinearLayout videoAndInfoLayout;
    private LinearLayout videoLayout;

    /**
     * teachersLayout is shown or hidden by TeacherListResponseCallback, and studentsLayout by
     * DetailResponseCallback.
     */
    LinearLayout teachersLayout;
    private LinearGridView teachersGridView;
    private LinearLayout detailLayout;
    private ExpandableTextView detailTextView;
    private ImageView spreadButton;
    LinearLayout studentsLayout;
    ScrollListView studentsListView;

    /**
     * Built by DetailResponseCallback and null until a detail response with a teacher object
     * arrives; the play button reads playUrl from it.
     */
    VideoInfo videoModel;

    /**
     * PlayStatusChecker fetches this controller again on every run; onDestroy marks it inactive.
     */
    VDVideoViewController videoController = null;

    /**
     * One HTTP client serves both page requests and the play-history request sent from
     * WorkRoomHandler.
     */
    HttpUtils httpUtils = ImageUtils.getHttpUtils();

    /**
     * Holds student messages, created in onCreateView and filled by DetailResponseCallback for
     * workAdapter.
     */
    List<TeacherStudentMessageEntity> workList;

    private TeacherEntity workRoom;

    private ImageView videoPicView;

    private ImageView playStartButton;
    /**
     * descMinLength and charsPerLine drive the line estimate in countLines.
     */
    private int descMinLength = 50;
    private int charsPerLine = 25;

    /**
     * Holds the work-room id from the host activity and is sent as the teacherId query parameter.
     */
    int teacherId;

    StudentListAdapter workAdapter = null;

    TeacherGridAdapter teacherAdapter = null;

    List<TeacherSubscribeEntity> teacherList;

    /**
     * Counts one-second playing ticks in WorkRoomHandler and stops increasing at 10.
     */
    int retryCount = 0;

    /**
     * Set once the play-history request has gone out, so it is sent at most once per fragment
     * instance.
     */
    boolean requested = false;

    /**
     * Set to true when a teacher is opened from the grid. It decides which branch onResume() takes.
     */
    boolean paused = false;

    /**
     * Written by WorkRoomHandler from videoView.getIsPlaying().
     */
    boolean playing = false;

    /**
     * Switched among loading, content, error and empty by the detail request path and by the
     * offline check in either load method.
     */
    MultiStateView stateView;

    /**
     * onDestroy() sets this to null, so code that runs later must check it first, as onResume() does.
     */
    Handler handler = new WorkRoomHandler(this);

    private static final int CHECK_INTERVAL_MS = 1000;

    /**
     * Posted on video prepare and completion, it reposts itself every second while playing;
     * onDestroy removes pending posts.
     */
    Runnable playStatusRunnable = new PlayStatusChecker(this);

    private static final int MSG_COUNT = 2;
    private static final int MSG_RETRY = 2;
    private static final int MSG_CHECK_PLAYING = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        imageLoader = ImageUtils.getBitmapUtils(getActivity());
        View view = inflater.inflate(
                R.layout.fragment_workrooms_details, container,
                false);
        stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        // Tapping the text in the error view retries only the detail request; the teacher request
        // is not sent again.
        stateView.getView(MultiStateView.ViewState.ERROR)
                .findViewById(R.id.textView)
                .setOnClickListener(new RetryClickListener2(this));
        videoPicView = (ImageView) view
                .findViewById(R.id.iv_video_pic);
        playStartButton = (ImageView) view
                .findViewById(R.id.play_start);
        spreadButton = (ImageView) view
                .findViewById(R.id.bt_spread_wrokRoomDetail);
        spreadButton.setOnClickListener(this);
        videoAndInfoLayout = (LinearLayout) view.findViewById(R.id.mLin_workDetail_videoAndInfo);
        videoLayout = (LinearLayout) view.findViewById(R.id.mLin_workDetail_video);
        teachersLayout = (LinearLayout) view.findViewById(R.id.mLin_workRoom_teachers);
        teachersGridView = (LinearGridView) view.findViewById(R.id.mgridView_workRoomTeachers);
        detailLayout = (LinearLayout) view.findViewById(R.id.mLin_wrokRoomDetail_layout);
        detailTextView = (ExpandableTextView) view
                .findViewById(R.id.tv_wrokRoomDetail);
        // The text starts collapsed to two lines; both the text and the spread button toggle it in
        // onClick.
        detailTextView.setMaxLineVisibility(2);
        detailTextView.setOnClickListener(this);
        studentsLayout = (LinearLayout) view.findViewById(R.id.mLin_workRoom_students);
        studentsListView = (ScrollListView) view.findViewById(R.id.listv_students);
        playStartButton.setOnClickListener(this);
        videoView = (VDVideoView) view.findViewById(R.id.vd_video_view);
        // 获得VDVideoView的控制
        videoController = VDVideoViewController.getInstance(getActivity());
        // The full-screen button is hidden, and this fragment registers for prepare, play-start
        // and completion events.
        videoView.setFullScreenBtnShowState(false);
        videoView.setPreparedListener(this);
        videoView.setVideoPlayStartClickListener(this);
        videoView.setCompletionListener(this);
        videoPicLayout = (RelativeLayout) view
                .findViewById(R.id.iv_video_pic_layout);
        // The cast requires the host to be WorkRoomsDetailsActivity; any other host throws
        // ClassCastException.
        teacherId = ((WorkRoomsDetailsActivity) getActivity()).getWorkRoomId();
        // The lists are shared by reference with the adapters, so callbacks add to them and then
        // only notify the adapters.
        workList = new ArrayList<TeacherStudentMessageEntity>();
        teacherList = new ArrayList<TeacherSubscribeEntity>();
        workAdapter = new StudentListAdapter(getActivity(), workList);
        teacherAdapter = new TeacherGridAdapter(getActivity(), teacherList);
        studentsListView.setAdapter(workAdapter);
        teachersGridView.setAdapter(teacherAdapter);
        teachersGridView
                .setOnItemClickListener(new TeacherItemClickListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The two requests run in parallel; their callbacks may arrive in either order and fill
        // separate parts of the page.
        loadTeacherDetail();
        loadTeachers();
    }

    /**
     * Required by OrderFragmentBase and does nothing here, because this page loads through its own
     * two requests.
     */
    @Override
    public void loadOrders() {

    }

    public void setWorkRoom(TeacherEntity workRoom) {
        this.workRoom = workRoom;
    }

    @Override
    public void onVideoCompletion(VideoInfo model,
            int position) {
        // One more status check runs after the video ends; it stops reposting once the player is
        // no longer playing.
        handler.post(playStatusRunnable);
    }

    @Override
    public void onPlayStartClick() {
        // The player's own start button triggers the same play(0, 0) call that the play button
        // makes.
        videoView.play(0, 0);
    }

    @Override
    public void onVideoPrepared(VideoInfo model) {
        // Starts the one-second play-status loop as soon as the video is prepared.
        handler.postDelayed(playStatusRunnable, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_start:
                try {
                    // videoModel is null until the detail response arrives, so a tap before then
                    // throws, and the catch shows an error toast.
                    String url = videoModel.playUrl;
                    if (!TextUtils.isEmpty(url)) {
                        // Three routes lead to the same open-and-play steps: a URL MediaUtils can
                        // play as it is, a path from LocalResourceManager that is already a full
                        // URL, or a relative path prefixed with the video host.
                        if (MediaUtils.canPlayDirectly(url)) {
                            videoPicLayout.setVisibility(View.GONE);
                            videoView.setVisibility(View.VISIBLE);
                            VideoListInfo mVDVideoInfo = new VideoListInfo();
                            mVDVideoInfo.addVideo(videoModel);
                            videoView.open(getActivity(), mVDVideoInfo);
                            // The controller is marked active after open and before play starts.
                            videoController.setActive(true);
                            videoView.play(0, 0);
                        } else {
                            String path = LocalResourceManager.getInstance().getVideoPath(
                                    videoModel.playUrl);
                            if (MediaUtils.isVideoFormat(path)) {
                                if (MediaUtils.isFullUrl(path)) {
                                    videoPicLayout.setVisibility(View.GONE);
                                    videoView.setVisibility(View.VISIBLE);
                                    VideoListInfo mVDVideoInfo = new VideoListInfo();
                                    // playUrl is overwritten with the resolved path, so a later
                                    // tap starts from that value.
                                    videoModel.playUrl = path;
                                    mVDVideoInfo.addVideo(videoModel);
                                    videoView.open(getActivity(), mVDVideoInfo);
                                    videoController.setActive(true);
                                    videoView.play(0, 0);
                                } else {
                                    String pathNet = "http://video.example/"
                                            + path;
                                    videoPicLayout.setVisibility(View.GONE);
                                    videoView.setVisibility(View.VISIBLE);
                                    VideoListInfo mVDVideoInfo = new VideoListInfo();
                                    videoModel.playUrl = pathNet;
                                    mVDVideoInfo.addVideo(videoModel);
                                    videoView.open(getActivity(), mVDVideoInfo);
                                    videoController.setActive(true);
                                    videoView.play(0, 0);
                                }

                            } else {
                                // The resolved path was not recognised as a video format, so
                                // nothing is opened.
                                UiUtils.showToast(getActivity(), "视频格式不正确");
                            }
                        }
                    } else {
                        // An empty URL means the room has no video, so only a toast is shown.
                        UiUtils.showToast(getActivity(),"暂无该工作室相关视频");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtils.showToast(getActivity(),"播放出错了");
                    return;
                }
                break;
            // 点击详情展开
            case R.id.tv_wrokRoomDetail:
            // The text and the arrow both toggle the introduction, and the arrow image follows the
            // resulting expanded state.
            case R.id.bt_spread_wrokRoomDetail:
                com.lidroid.xutils.util.LogUtils.d("Log_点击展开或收起；");
                detailTextView.toggle();
                if (detailTextView.isExpanded()) {
                    spreadButton.setImageResource(R.mipmap.arrows_up);
                } else {
                    spreadButton.setImageResource(R.mipmap.arrows_down);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // After a teacher page was opened, paused is true, and playback resumes on a
            // background thread through ResumePlaybackTask, but only while the handler still
            // exists. Otherwise the video view gets a plain onResume.
            if (paused) {
                if (handler != null) {
                    new Thread(new ResumePlaybackTask(this)).start();
                }
            } else {
                videoView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release(false);
        }
        if (videoController != null) {
            videoController.setActive(false);
        }
        // Queued status checks and messages 2 and 3 are removed before the handler is cleared.
        if (handler != null) {
            handler.removeCallbacks(playStatusRunnable);
            if (handler.hasMessages(MSG_RETRY)) {
                handler.removeMessages(MSG_RETRY);
            }
            if (handler.hasMessages(MSG_CHECK_PLAYING)) {
                handler.removeMessages(MSG_CHECK_PLAYING);
            }
            handler = null;
        }
    }

    /**
     * 加载工作室详情
     */
    final void loadTeacherDetail(){
        // When offline, the error view is shown at once and no request is sent; its retry text
        // calls this method again.
        if(!NetworkUtils.isConnected(getActivity())){
            stateView.setViewState(MultiStateView.ViewState.ERROR);
        }else{
            // teacherId carries the work-room id read in onCreateView.
            String finalUrl = UrlUtils.appendParams(UrlUtils.buildUrl("http://video.example/app/api/teacherinfo/getTeacherBrief",
                    "?teacherId=", teacherId + ""),getActivity());
            com.lidroid.xutils.util.LogUtils.d("Log_getWorkRoomDetail_URL："+finalUrl);
            // The response is handled by DetailResponseCallback.
            httpUtils.send(HttpRequest.HttpMethod.GET, finalUrl,
                    new DetailResponseCallback(this));
        }
    }
    
    /**
     * 加载工作室教师
     */
    public void loadTeachers(){
        if(!NetworkUtils.isConnected(getActivity())){
            // Offline here also shows the page-wide error view, although this request only fills
            // the teacher section.
            stateView.setViewState(MultiStateView.ViewState.ERROR);
        }else{
            String finalUrl = UrlUtils.appendParams(UrlUtils.buildUrl("http://video.example/app/api/homepage/v15/getStduioTeachers",
                    "?teacherId=", teacherId + ""),getActivity());
            com.lidroid.xutils.util.LogUtils.d("Log_getWorkRoomTeachers_URL："+finalUrl);
            // The response is handled by TeacherListResponseCallback.
            httpUtils.send(HttpRequest.HttpMethod.GET, finalUrl,
                    new TeacherListResponseCallback(this));
        }
    }

    void showDetail(StarTeacherEntity mStarTeacher) {
        if (mStarTeacher != null) {
            // The cover URL is the video host plus the teacher's vedioPic value.
            imageLoader.display(
                    videoPicView, "http://video.example/"
                            + mStarTeacher.getVedioPic(),
                    new ImageLoadCallback());
            String detail = "";
            // The length test ignores <P> tags, but the cut is taken from the text that still has
            // them. For example, 310 characters holding four <P> tags measure 298 and are kept
            // whole, while 400 characters without tags become the first 300 plus "...", 303 in
            // all.
            if (mStarTeacher.getIntroduce().toString().trim()
                    .replaceAll("<P>", "").length() > 300) {
                detail = mStarTeacher.getIntroduce().toString().trim()
                        .substring(0, 300)
                        + "...";
            } else {
                detail = mStarTeacher.getIntroduce().toString().trim();
            }
            // An empty introduction hides the whole detail layout.
            if (!StringUtils.isEmpty(detail)) {
                setDescription(detailTextView, detail, BufferType.NORMAL,
                        spreadButton);
            }else{
                detailLayout.setVisibility(View.GONE);
            }
        }

    }

    private void setDescription(TextView textView, String description,
            BufferType type, ImageView imageView) {
        // Web URLs become links, and the text is rendered as HTML, so tags such as <P> are
        // interpreted rather than shown.
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        textView.setText(Html.fromHtml(String.valueOf(description)), type);

        // 估算不超过两行时隐藏展开按钮
        int count = countLines(description);
        if (count <= 2) {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Estimates lines from the raw character count. Under descMinLength (50) it reports 2;
     * otherwise it returns length / charsPerLine + 1, so 50 characters give 3 and 120 give 5. Text
     * under 50 characters therefore always hides the arrow.
     */
    private int countLines(String description) {
        int charsCount = description.length();
        if (charsCount >= descMinLength) {
            return charsCount / charsPerLine + 1;
        } else {
            return 2;
        }

    }

    public VDVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels any toast shown through UiUtils when the view is torn down.
        UiUtils.cancelToast();
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Setting true also pauses the video view, as opening a teacher page does; false only changes
     * the flag.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
        if (paused) {
            if (videoView != null) {
                videoView.onPause();
            }
        }
    }

    /**
     * Shows the cover as the view background. star_teacher_bg is the fallback whenever isAdded() holds.
     */
    public class ImageLoadCallback extends com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack<ImageView> {

        public ImageLoadCallback() {
            super();
        }

        @Override
        public void onLoading(ImageView container, String uri,
                final com.lidroid.xutils.bitmap.BitmapDisplayConfig options, long total, long current) {
            // isAdded() guards getResources(), which needs the fragment to be attached.
            if(isAdded()){
                container.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_teacher_bg));
            }
        }

        @Override
        public void onLoadCompleted(ImageView container, String uri,
                Bitmap bitmap, com.lidroid.xutils.bitmap.BitmapDisplayConfig config, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom from) {
            // The loaded bitmap replaces the placeholder background.
            container.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        @Override
        public void onLoadFailed(ImageView container, String uri,
                Drawable drawable) {
            if(isAdded()){
                container.setBackgroundDrawable(getResources().getDrawable(R.mipmap.star_teacher_bg));
            }
        }

    }

}
