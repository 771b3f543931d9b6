/*
 * Shows a teacher's courses as a three-level collapsible tree (course, chapter, section) inside a
 * TitleScrollView, with a sticky bar that names the expanded course at the top edge. setTeacher
 * supplies the teacher. setCourseData supplies the course JSON and may be called before or after
 * onCreateView. parseCourses turns the JSON into Catalog and ItemGroup models plus a pixel height
 * per course, and buildTree builds the TreeNodes and the AndroidTreeView. Scroll changes come back
 * through TitleScrollListener into onScrollChanged, which places the sticky bar, and node scroll
 * events reach CourseHandler as delayed messages. With no courses, an empty panel offers a
 * reservation button that goes through subscribe and SubscribeCallback.
 */
package com.velvalin.dailyup.order;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvalin.dailyup.LoginActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.WorkRoomsDetailsActivity;
import com.velvalin.dailyup.adapter.HeadHolder;
import com.velvalin.dailyup.adapter.ProfileHolder;
import com.velvalin.dailyup.adapter.SelectableHeaderHolder;
import com.velvalin.dailyup.adapter.SelectableNodeViewHolder;
import com.velvalin.dailyup.adapter.TitleTreeItemHolder;
import com.velvalin.dailyup.model.Catalog;
import com.velvalin.dailyup.model.IntPair;
import com.velvalin.dailyup.model.ItemGroup;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.velvalin.dailyup.widget.JytProgressDialog;
import com.lidroid.xutils.http.client.HttpRequest;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.TitleScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseFragment extends OrderFragmentBase implements View.OnClickListener,
        com.unnamed.b.atv.view.AndroidTreeView.NodeScrollListener {

    private TreeNode rootNode;
    /**
     * Holds the top-level course nodes in the same order as courses, so index i names the same
     * course in both lists; buildTree's height loop and onScrollChanged rely on that.
     */
    private ArrayList<TreeNode> nodeList;
    private RelativeLayout treeContainer;
    /**
     * Created by buildTree from the tree view and null until then; CourseHandler scrolls it.
     */
    TitleScrollView scrollView;
    /**
     * The sticky course bar. onScrollChanged stores the shown course's TreeNode in its tag, and
     * BookTipClickListener reads it from there.
     */
    LinearLayout bookTipView;
    /**
     * Its tag holds the index of the course shown in the bar, or -1 when the last scan matched no
     * course.
     */
    TextView stickyTitleView;
    private TextView arrowView;
    private LinearLayout emptyView;
    private TextView noCourseView;
    Button subscribeButton;
    TextView subscribeCountView;
    private ImageView loadingImage;
    private TextView reloadView;
    /**
     * The last course JSON received, kept so that onCreateView can render a reply that arrived
     * before the view existed.
     */
    private String responseJson;
    private int workroomId;
    List<Catalog> courses;
    /**
     * Set when the reply has no courses; buildTree passes it to HeadHolder.
     */
    private boolean hasNoCourse = false;
    AnimationDrawable loadingAnimation = null;
    com.unnamed.b.atv.view.AndroidTreeView treeView;

    TeacherEntity teacher;

    private boolean singleCourse = false;
    private final int MSG_DATA_LOADED = 200;
    private final int MSG_NO_DATA = 201;
    private final int MSG_NODE_SCROLL = 202;
    /**
     * Public so that BookTipClickListener and CourseHandler can use it; CourseHandler matches
     * MSG_NODE_SCROLL by its literal value 202.
     */
    public static final int MSG_SCROLL_RESTORE = 203;

    private com.lidroid.xutils.HttpUtils httpClient = ImageUtils.getHttpClient();

    private boolean loadingInProgress = false;

    /**
     * Maps a course index to chapter count + 1 + total section count, written in parseCourses. For
     * 2 chapters with 3 and 1 sections, the final value is 2 + 1 + 4 = 7.
     */
    private Map<Integer, Integer> sectionIndexMap = new HashMap<Integer, Integer>();

    /**
     * Holds the same number as sectionIndexMap in first, with the course index in second.
     */
    private Map<Integer, IntPair> courseIndexMap = new HashMap<Integer, IntPair>();
    /**
     * The pixel height of each course's expanded block, filled in parseCourses and copied onto the
     * course nodes in buildTree.
     */
    private Map<Catalog, Integer> courseHeightMap = new HashMap<Catalog, Integer>();

    /**
     * The last y seen by onScrollChanged; CourseHandler scrolls to one pixel above it.
     */
    int scrollY = 0;

    private int baseOffset = 0;
    private int nodeHeight = 0;
    private int headerHeight = 0;
    /**
     * The previous y that was handled, so repeated reports of the same position are ignored.
     */
    private int lastScrollY = 0;
    /**
     * Handler() with no Looper binds to the Looper of the thread that constructs the fragment.
     */
    Handler messageHandler = new CourseHandler(this);

    /**
     * Shown by subscribe and dismissed by SubscribeCallback on both reply and failure.
     */
    JytProgressDialog progressDialog;

    /**
     * 创建UI实例
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The host must be a WorkRoomsDetailsActivity, or the cast throws. workroomId is needed by
        // every node holder that buildTree creates.
        WorkRoomsDetailsActivity activity = (WorkRoomsDetailsActivity) getHostActivity();
        workroomId = activity.getWorkRoomId();
        View root = inflater.inflate(R.layout.fragment_workrooms_course, null);
        treeContainer = (RelativeLayout) root.findViewById(R.id.treeList);
        bookTipView = (LinearLayout) root
                .findViewById(R.id.ll_booktip_container);
        emptyView = (LinearLayout) root.findViewById(R.id.empty);
        noCourseView = (TextView) root.findViewById(R.id.mysession);
        stickyTitleView = (TextView) root.findViewById(R.id.tv_booktip);
        subscribeButton = (Button) root.findViewById(R.id.textView_subscribe);
        subscribeButton.setOnClickListener(this);
        subscribeCountView = (TextView) root.findViewById(R.id.subscribe_num);
        arrowView = (TextView) root.findViewById(R.id.booktip_arrow_icon);
        loadingImage = (ImageView) root.findViewById(R.id.image);
        reloadView = (TextView) root.findViewById(R.id.textView);
        reloadView.setOnClickListener(this);
        progressDialog = new JytProgressDialog(getHostActivity());

        bookTipView.setOnClickListener(new BookTipClickListener(this));

        // These are converted to pixels once, for onScrollChanged. baseOffset is the top of the
        // first course block (0 dp), nodeHeight is 44 dp and headerHeight is 40 dp, matching the
        // row sizes parseCourses adds to course heights.
        baseOffset = UiUtils.dpToPx(getHostActivity(), 0);
        nodeHeight = UiUtils.dpToPx(getHostActivity(), 44);
        headerHeight = UiUtils.dpToPx(getHostActivity(), 40);
        // Starts in the loading state; if responseJson is already set, setCourseData below hides
        // that state again.
        showLoading();
        if (responseJson != null) { // the reply came before this view: show it now
            setCourseData(responseJson);
        }
        return root;
    }

    /**
     * The loading state shows the panel with the animated image and the loading text in
     * subscribeCountView, and hides the subscribe, reload and no-course views. The image
     * background must be an AnimationDrawable, and loadingAnimation is set here before
     * showNoCourse or hideEmptyView stop it.
     */
    private void showLoading() {
        emptyView.setVisibility(View.VISIBLE);
        subscribeButton.setVisibility(View.GONE);
        noCourseView.setVisibility(View.GONE);
        reloadView.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        subscribeCountView
                .setText(getStringRes(R.string.no_net_hint_loading));
        subscribeCountView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    /**
     * Swaps the spinner for a static icon and shows the no-course text with the subscribe button
     * and count; parseCourses fills in the count and the button state afterwards. The old
     * animation is stopped through the saved reference.
     */
    private void showNoCourse() {
        emptyView.setVisibility(View.VISIBLE);
        noCourseView.setVisibility(View.VISIBLE);
        loadingImage.setBackgroundResource(R.mipmap.icon_no_open);
        noCourseView.setText(getStringRes(R.string.teacher_no_course));
        reloadView.setVisibility(View.GONE);
        subscribeButton.setVisibility(View.VISIBLE);
        subscribeCountView.setVisibility(View.VISIBLE);
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    /**
     * Hides the panel once data arrives. Stopping the animation uses the loadingAnimation saved by
     * showLoading or the reload tap.
     */
    private void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
    }

    /**
     * Left empty because this tab gets its data through setCourseData.
     */
    @Override
    public void loadOrders() {
    }

    /**
     * Parse errors are printed and not rethrown. The empty view is hidden before parsing, so a
     * failed parse leaves neither the tree nor the empty view showing. Before the view exists the
     * data is only kept, and onCreateView shows it.
     */
    public void setCourseData(String jsonResponse) {
        responseJson = jsonResponse;
        if (emptyView == null) {
            return;
        }
        hideEmptyView();
        try {
            parseCourses(responseJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * teacher must be set before an empty course list is parsed, before subscribe, and before a
     * section tap, because each of these reads it.
     */
    public void setTeacher(TeacherEntity teacherEntity) {
        this.teacher = teacherEntity;
    }

    /**
     * Expects an array of courses. Each course has a "chapters" array, and each chapter has a
     * "sections" array; a missing array throws JSONException, which setCourseData catches. Other
     * fields are read only when present. A course's height starts at 40 dp for its header, then
     * adds 40 dp per chapter and 44 dp per section. For example, 2 chapters with 3 and 1 sections
     * give 40 + 80 + 176 = 296 dp.
     */
    private void parseCourses(String json) throws Exception {
        courses = new ArrayList<Catalog>();
        JSONArray courseArray = new JSONArray(json);
        // An empty array shows the no-course panel with the teacher's reservation count and locks
        // the button when state is 1. buildTree still runs afterwards and builds an empty tree.
        if (courseArray == null || courseArray.length() == 0) {
            showNoCourse();
            subscribeCountView.setText("已有" + teacher.getCount() + "人预约");
            if (teacher.getState() == 1) {// 已经预约
                subscribeButton.setEnabled(false);
                subscribeButton.setText("已预约");
                subscribeButton.setBackgroundResource(R.drawable.subscribe_default_bg);
            }
            hasNoCourse = true;
        }
        if (courseArray != null && courseArray.length() > 0) {
            for (int i = 0; i < courseArray.length(); i++) {
                // A running total of the sections in this course's chapters so far.
                int sectionIndex = 0;
                int totalHeight = UiUtils.dpToPx(getHostActivity(), 40);
                JSONObject course = courseArray.getJSONObject(i);
                Catalog courseEntity = new Catalog();
                List<ItemGroup> sections = new ArrayList<ItemGroup>();
                if (course.has("id")) {
                    courseEntity.setSortIndex(course.getInt("id"));
                }
                if (course.has("name")) {
                    courseEntity.setName(course.getString("name"));
                }
                JSONArray sectionArray = course.getJSONArray("chapters");
                for (int j = 0; j < sectionArray.length(); j++) {
                    totalHeight += UiUtils.dpToPx(getHostActivity(), 40);
                    JSONObject section = sectionArray.getJSONObject(j);
                    ItemGroup sectionEntity = new ItemGroup();
                    List<Catalog> sectionCourses = new ArrayList<Catalog>();
                    if (section.has("id")) {
                        sectionEntity.setId(section.getInt("id"));
                    }
                    if (section.has("knowledge")) {
                        sectionEntity.setName(section.getString("knowledge"));
                    }
                    JSONArray knowledgeArray = section.getJSONArray("sections");
                    sectionIndex += knowledgeArray.length();
                    for (int k = 0; k < knowledgeArray.length(); k++) {
                        totalHeight += UiUtils.dpToPx(getHostActivity(), 44);
                        JSONObject course1 = knowledgeArray.getJSONObject(k);
                        // At the last section of each chapter, the entry for course i is
                        // overwritten, so the final value uses the course's full section total.
                        // Chapters with no sections write nothing.
                        if (k == knowledgeArray.length() - 1) {
                            sectionIndexMap.put(i, sectionArray.length() + 1
                                    + sectionIndex);
                            IntPair sectionIndexPair = new IntPair();
                            sectionIndexPair.setFirst(sectionArray.length() + 1
                                    + sectionIndex);
                            sectionIndexPair.setSecond(i);
                            courseIndexMap.put(i, sectionIndexPair);
                        }
                        Catalog courseEntity1 = new Catalog();
                        if (course1.has("id")) {
                            courseEntity1.setSortIndex(course1.getInt("id"));
                        }
                        if (course1.has("acount")) {
                            courseEntity1.setCount(course1.getInt("acount"));
                        }
                        if (course1.has("name")) {
                            courseEntity1.setName(course1.getString("name"));
                        }
                        sectionCourses.add(courseEntity1);
                    }
                    sectionEntity.setItems(sectionCourses);
                    sections.add(sectionEntity);
                }
                courseEntity.setItems(sections);
                courses.add(courseEntity);
                courseHeightMap.put(courseEntity, totalHeight);
            }
        }
        // Reached on both paths, so the tree is rebuilt after every successful parse, even when it
        // is empty.
        buildTree();
    }

    /**
     * Rebuilds the whole tree from courses: one node per course with chapter and section children,
     * wrapped in a new AndroidTreeView whose scroll view replaces any earlier one in
     * treeContainer. Course node heights are set last, from courseHeightMap, for the sticky-bar
     * math.
     */
    void buildTree() {
        rootNode = TreeNode.root();
        new HeadHolder(getHostActivity()).setExpanded(hasNoCourse);
        nodeList = new ArrayList<TreeNode>();
        for (int i = 0; i < courses.size(); i++) {
            TreeNode courseNode = new TreeNode(new TitleTreeItemHolder.TitleItem(courses.get(i)
                    .getSortIndex(), workroomId, courses.get(i).getName(), null))
                    .setViewHolder(new ProfileHolder(getHostActivity()));
            nodeList.add(courseNode);
            // singleCourse is true only when the list has exactly one course. In that case
            // addSectionNodes calls setExpanded(true) on the course node.
            if (courses.size() == 1) {
                singleCourse = true;
            } else {
                singleCourse = false;
            }
            addSectionNodes(courseNode, courses.get(i).getItems(), singleCourse);
            // Only course rows are marked non-selectable here.
            courseNode.setSelectable(false);
            rootNode.addChildren(new TreeNode[]{courseNode});
        }
        treeView = new com.unnamed.b.atv.view.AndroidTreeView(getHostActivity(), rootNode);
        // Node scroll events come back to onNodeScroll, and scroll position changes come back to
        // onScrollChanged through TitleScrollListener.
        treeView.setNodeScrollListener(this);
        TitleScrollListener scroListener = new TitleScrollListener(this);
        treeView.setTitleScrollListener(scroListener);
        treeView.setDefaultAnimation(false);
        // Removes the previous tree so that a repeated parse does not stack scroll views.
        treeContainer.removeAllViews();
        scrollView = (TitleScrollView) treeView.getView();
        scrollView.setId(R.id.sv_fragment_course);

        treeContainer.addView(scrollView);
        treeContainer.setFocusable(false);
        treeContainer.setFocusableInTouchMode(false);

        // each course node keeps the full height of its expanded content
        for (int i = 0; i < courses.size(); i++) {
            Catalog courseEntity = courses.get(i);
            TreeNode courseNode = nodeList.get(i);
            // onScrollChanged reads these heights with getHeight to find where each expanded
            // course block ends.
            courseNode.setHeight(courseHeightMap.get(courseEntity).intValue());
        }
    }

    /** The activity this tab is attached to. */
    android.support.v4.app.FragmentActivity getHostActivity() {
        return getActivity();
    }

    String getStringRes(int resId) {
        return getString(resId);
    }

    android.content.res.Resources getAppResources() {
        return getResources();
    }

    /**
     * Returns null until buildTree has run.
     */
    public ScrollView getScrollView() {
        return scrollView != null ? scrollView : null;
    }

    /**
     * Carries a node and its row view from onNodeScroll to CourseHandler inside Message.obj; only
     * node and view are filled in this code.
     */
    class NodeData {
        private TreeNode node;

        private NodeData() {
        }

        private View view;
        private int position;
        private String title;
        private float offset;

        public TreeNode getNode() {
            return node;
        }

        public void setNode(TreeNode node) {
            this.node = node;
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public float getOffset() {
            return offset;
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    @Override
    public void onNodeScroll(TreeNode treeNode, View view) {
        // Posts two delayed messages: MSG_SCROLL_RESTORE after 5 ms and MSG_NODE_SCROLL after 100
        // ms. The restore therefore runs first, and CourseHandler then scrolls to the node if it
        // is expanded.
        NodeData nodeData = new NodeData();
        nodeData.setNode(treeNode);
        nodeData.setView(view);
        Message msg = new Message();
        msg.obj = nodeData;
        msg.what = MSG_NODE_SCROLL;
        messageHandler.sendMessageDelayed(msg, 100);
        Message scrollRestoreMsg = Message.obtain();
        scrollRestoreMsg.what = MSG_SCROLL_RESTORE;
        messageHandler.sendMessageDelayed(scrollRestoreMsg, 5);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The reload tap returns the panel to the loading look with the anim_book drawable, then
        // asks the activity to reload. The new drawable becomes loadingAnimation, so later stop
        // calls act on it.
        case R.id.textView:
            emptyView.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            reloadView.setVisibility(View.GONE);
            noCourseView.setVisibility(View.GONE);
            subscribeCountView
                    .setText(getStringRes(R.string.no_net_hint_loading));
            subscribeCountView.setVisibility(View.VISIBLE);
            loadingImage.setBackgroundDrawable(getAppResources().getDrawable(
                    R.drawable.anim_book));
            loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
            ((WorkRoomsDetailsActivity) getHostActivity()).loadWorkRoomData();

            break;
        case R.id.textView_subscribe:
            // A reservation needs a signed-in user; otherwise the login screen opens and nothing
            // is sent.
            if (!UserInfoCache.getInstance(getHostActivity()).isLoggedIn()) {
                Intent intent = new Intent(getHostActivity(),
                        LoginActivity.class);
                UiUtils.startActivityWithSlideRight(getHostActivity(), intent);
                return;
            }
            subscribe();
            break;

        default:
            break;

        }
    }

    /**
     * Adds one chapter node per ItemGroup under the course node. setExpanded is called inside the
     * loop, so a single course with no chapters stays collapsed.
     */
    private void addSectionNodes(TreeNode courseNode,
            List<ItemGroup> sections, boolean isExpand) {
        for (int i = 0; i < sections.size(); i++) {
            TreeNode sectionNode = (new TreeNode(new TitleTreeItemHolder.TitleItem(workroomId,
                    workroomId, sections.get(i).getName(), null)))
                    .setViewHolder(new SelectableHeaderHolder(getHostActivity()));
            addCourseNodes(sectionNode, sections.get(i).getItems());
            courseNode.addChildren(new TreeNode[]{sectionNode});
            if (isExpand) {
                courseNode.setExpanded(true);
            }
        }
    }

    /**
     * Adds a leaf per section. Every leaf's listener shares this chapter's full Catalog list,
     * which KnowledgeNodeClickListener indexes. A chapter is expanded only if it has at least one
     * section.
     */
    private void addCourseNodes(TreeNode sectionNode, List<Catalog> courses) {
        for (int i = 0; i < courses.size(); i++) {
            TreeNode courseNode = (new TreeNode(courses.get(i).getName()))
                    .setViewHolder(new SelectableNodeViewHolder(getHostActivity(),
                            workroomId, 0, courses.get(i).getSortIndex(), courses.get(i)
                                    .getCount()));
            courseNode.setClickListener(new KnowledgeNodeClickListener(this, courses));
            sectionNode.addChildren(new TreeNode[]{courseNode});
            sectionNode.setExpanded(true);
        }

    }

    /**
     * Places the sticky bar for scroll position y by walking the course blocks from the top: a
     * collapsed course takes headerHeight, and an expanded one takes the height set in buildTree.
     * h = y + headerHeight is the line just under a bar-high strip at the top. When h falls inside
     * an expanded block past its own header, the bar shows that course fully. When h is within
     * headerHeight past the block's end, the bar is pushed up by the overrun.
     */
    public void onScrollChanged(int y, int oldY) {
        com.lidroid.xutils.util.LogUtils.d("Log_scrollView_y:" + y);
        com.lidroid.xutils.util.LogUtils.d("Log_scrollView_oldy:" + oldY);
        com.lidroid.xutils.util.LogUtils.d("Log_scrollView_mPreY:" + lastScrollY);
        // Saved before the early returns, so CourseHandler restores to the latest position.
        scrollY = y;

        // At the top the bar is hidden; this runs even for a repeated y.
        if (y <= 0) {

            bookTipView.setVisibility(View.GONE);
            updateBookTipArrow(true, true);
            bookTipView.setPadding(0, 0, 0, 0);
        }

        // A y equal to the last handled one stops here.
        if (y != lastScrollY) {
            lastScrollY = y;
        } else {
            return;
        }

        if (y > 0) {
            int base = baseOffset;
            int headerOffset = 0;
            int h = y + headerHeight;

            // The course blocks are rescanned only when y moved since oldY; the tag -1 marks that
            // no course has matched yet.
            if (y != oldY) {
                stickyTitleView.setTag(-1);
                bookTipView.setPadding(0, 0, 0, 0);

                // find the expanded course whose header should stick at the top
                for (int i = 0; i < nodeList.size(); i++) {
                    TreeNode node = nodeList.get(i);
                    if (node != null && node.isExpanded()) {
                        // base is the top of the current course block. headerOffset adds the value
                        // read from the node's getHeight().
                        headerOffset = base
                                + Integer.valueOf(
                                        nodeList.get(i).getHeight()).intValue();
                        if (y < oldY) {

                            // Example with headerHeight 40 px: a block from base 0 with height 300
                            // gives headerOffset 300. y = 200 makes h = 240, which lies inside
                            // 40..300, so the bar shows fully.
                            if (h <= headerOffset
                                    && h >= base + headerHeight) {
                                bookTipView.setPadding(0, 0, 0, 0);
                                String title = courses.get(i)
                                        .getName();
                                stickyTitleView.setText(title);
                                bookTipView.setVisibility(View.VISIBLE);
                                bookTipView.setTag(node);
                                updateBookTipArrow(true, true);
                                stickyTitleView.setTag(i);
                                break;
                            } else if (h > headerOffset
                                    && h < headerOffset + headerHeight) {
                                String title = courses.get(i)
                                        .getName();
                                stickyTitleView.setText(title);
                                bookTipView.setVisibility(View.VISIBLE);
                                bookTipView.setTag(node);
                                updateBookTipArrow(true, true);
                                stickyTitleView.setTag(i);

                                // nodeHeight cancels out, so displayHeight equals h -
                                // headerOffset, the same padding the scroll-down branch uses. With
                                // headerOffset 300 and y = 270, h = 310 and the bar moves up 10
                                // px.
                                int offset = headerOffset + nodeHeight
                                        - h;

                                int displayHeight = nodeHeight - offset;

                                bookTipView.setPadding(0, -displayHeight,
                                        0, 0);
                                break;
                            }
                        } else {
                            if (h <= headerOffset
                                    && h >= base + headerHeight) {

                                bookTipView.setPadding(0, 0, 0, 0);
                                String title = courses.get(i)
                                        .getName();
                                stickyTitleView.setText(title);
                                bookTipView.setVisibility(View.VISIBLE);
                                bookTipView.setTag(node);
                                updateBookTipArrow(true, true);
                                stickyTitleView.setTag(i);
                                break;
                            } else if (h > headerOffset
                                    && h < headerOffset + headerHeight) {
                                String title = courses.get(i)
                                        .getName();
                                stickyTitleView.setText(title);
                                bookTipView.setVisibility(View.VISIBLE);
                                bookTipView.setTag(node);
                                updateBookTipArrow(true, true);

                                int offset = h - headerOffset;

                                bookTipView.setPadding(0, -offset, 0, 0);
                                stickyTitleView.setTag(i);
                                break;
                            }
                        }

                        // No match in this expanded course, so the next block starts where this
                        // one ends.
                        base = headerOffset;
                    } else {
                        // A collapsed course occupies only its header row.
                        base += headerHeight;
                    }
                }

                // No course matched, so the bar is hidden.
                if (((Integer) stickyTitleView.getTag()).intValue() == -1) {
                    bookTipView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Sends the reservation request for teacher; it needs a network connection, a logged-in user
     * (checked in onClick) and teacher set. The progress dialog stays up until SubscribeCallback
     * handles the reply or the failure.
     */
    public void subscribe() {
        if (!NetworkUtils.isNetworkConnected(getHostActivity())) {
            UiUtils.showToastResource(getHostActivity(), R.string.no_net);
            return;
        }
        UiUtils.showDialogSafely(progressDialog);
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        UrlUtils.addCommonParams(params, getHostActivity());
        params.addBodyParameter("userId",
                ""
                        + UserInfoCache.getInstance(getHostActivity())
                                .getUserInfo().getUserId());
        params.addBodyParameter("teacherId", "" + teacher.getTeacherId());
        com.lidroid.xutils.util.LogUtils.d("Log_subscribeUrl:http://api.example/app/service/teacherinfo/v12/addFamousReserve");
        httpClient.send(HttpRequest.HttpMethod.POST, "http://api.example/app/service/teacherinfo/v12/addFamousReserve", params,
                new SubscribeCallback(this));
    }

    /**
     * With isUseCurrentState, the arrow only follows the bar's current visibility and isShow is
     * ignored; otherwise isShow sets both the arrow and the bar's visibility.
     */
    public void updateBookTipArrow(boolean isUseCurrentState, boolean isShow) {
        if (isUseCurrentState) {
            if (bookTipView != null
                    && bookTipView.getVisibility() == View.VISIBLE) {
                arrowView.setBackgroundResource(R.mipmap.arrows_up);
            } else {
                arrowView.setBackgroundResource(R.mipmap.arrows_down);
            }
        } else {
            if (isShow) {
                arrowView.setBackgroundResource(R.mipmap.arrows_up);
                bookTipView.setVisibility(View.VISIBLE);
            } else {
                arrowView.setBackgroundResource(R.mipmap.arrows_down);
                bookTipView.setVisibility(View.GONE);
            }
        }
    }

}
