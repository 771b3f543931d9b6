/*
 * Holds one mutable search filter, a SearchCodeEntity seeded from the cached user, and builds
 * every search list from it: grade tabs from a fixed name array, subject and textbook lists from
 * distinct rows of the local dic_schoolbook table, and a paged teacher search sent over HTTP. The
 * HTTP reply goes to TeacherListCallback together with this provider and the page action, and
 * parseTeachers turns teacher JSON into entities. The filter, page and page size are shared state,
 * so callers adjust the filter through getSearchCode or setSearchCode before loading. Search
 * history is kept separately in a SnappyDB store.
 */
package com.velvalin.dailyup.dataprovider;

import android.content.Context;

import com.velvalin.dailyup.adapter.TeacherRecycleAdapter;
import com.velvalin.dailyup.model.SearchCodeEntity;
import com.velvalin.dailyup.model.SearchTeacherEntity;
import com.velvalin.dailyup.model.User;
import com.velvalin.dailyup.utils.AppConstants;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.NetworkUtils;
import com.velvalin.dailyup.utils.StringUtils;
import com.velvalin.dailyup.utils.SubjectCodes;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索管理
 */
public class SearchProvider {

    /**
     * 搜索教师
     */
    public final int typeTeacher = 4;
    /**
     * 搜索教材
     */
    public final int typeSchoolbook = 3;
    /**
     * 搜索科目
     */
    public final int typeSubject = 2;
    /**
     * 搜索年级
     */
    public final int typeGrade = 1;

    private TeacherRecycleAdapter adapter;
    Context context;
    SearchListener listener;

    /**
     * Name of the SnappyDB store opened for history; the list itself lives under the key "array".
     */
    private String historyKey = "searchHistory";
    /**
     * Page number sent with the teacher request, changed through setPage or reset by loadTeachers.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Index 0 is the "全部" label that the methods treat as no filter; indices double as grade ids,
     * 1-3 the senior grades and 4-7 the junior grades, and index 4 holds a line break so its tab
     * shows two lines.
     */
    private String[] gradeNames = {"全部", "高一", "高二", "高三",
            "六年级\n(五四制)", "初一", "初二", "初三"};

    /**
     * Index where the tab order starts; the constructor sets it to 4, so junior grades come before
     * senior ones.
     */
    private int gradeOffset =0;

    private SearchCodeEntity searchCode;

    /**
     * Starts with subject and textbook filters at "全部" and textbook id 0, then copies the grade
     * name and grade id from the cached user.
     */
    public SearchProvider(Context context) {
        this.context = context;
        gradeOffset = 4;
        searchCode = new SearchCodeEntity();
        searchCode.setTeachingMaterialName(gradeNames[0]);
        searchCode.setTeachingMaterialId(0);
        searchCode.setSubjectName(gradeNames[0]);
        searchCode.setSubjectId(gradeNames[0]);
        User mUser = UserInfoCache.getInstance(context).getUserInfo();

        if (StringUtils.isEmpty(mUser.getGrade())) {
            searchCode.setGradeName(gradeNames[0]);
        } else {
            // A stored grade containing "六年级" is cut to that text, so a grade such as "六年级(五四制)"
            // becomes "六年级"; any other non-empty grade is kept as stored.
            if (mUser.getGrade().contains(gradeNames[4].split("\n")[0])) {
                searchCode.setGradeName(gradeNames[4].split("\n")[0]);
            } else {
                searchCode.setGradeName(mUser.getGrade());
            }
        }
        searchCode.setGradeId(mUser.getGradeId());
    }

    /**
     * 获取年级选项卡
     */
    public List<SearchCodeEntity> getGradeTabs() {
        int i;
        List<SearchCodeEntity> mGradeTabs = new ArrayList<SearchCodeEntity>();
        if (null != gradeNames && gradeNames.length > 0) {
            // With eight names and gradeOffset 4, this loop adds indices 4-7 and the next adds
            // 1-3, giving seven tabs ordered 六年级, 初一, 初二, 初三, 高一, 高二, 高三; index 0 is never a tab.
            // Each tab's grade id is its array index, and type 1 matches typeGrade.
            for (i = gradeOffset; i < gradeNames.length; i++) {
                SearchCodeEntity entity = new SearchCodeEntity();
                entity.setType(1);
                entity.setGradeName(gradeNames[i]);
                entity.setGradeId(i);
                mGradeTabs.add(entity);
            }
            for (i = 1; i < gradeNames.length - gradeOffset; i++) {
                SearchCodeEntity entity = new SearchCodeEntity();
                entity.setType(1);
                entity.setGradeName(gradeNames[i]);
                entity.setGradeId(i);
                mGradeTabs.add(entity);
            }
        }
        return mGradeTabs;
    }

    /**
     * Returns a "全部" entry followed by every distinct subject code in dic_schoolbook, named
     * through SubjectCodes; a database error returns null rather than a partial list.
     */
    public List<SearchCodeEntity> loadSubjects(String databaseName) {
        int typeSearch = 1;
        ArrayList<SearchCodeEntity> subjects = new ArrayList<SearchCodeEntity>();
        DbUtils dbUtils = DbUtils.create(context, AppConstants.DB_DIR, databaseName);
        StringBuffer sql = new StringBuffer("select DISTINCT subject  FROM dic_schoolbook where 1=1 ");
        int gradeId = searchCode.getGradeId();
        // A grade id of 0 falls back to the user's cached grade id when choosing typeSearch.
        if (gradeId == 0) {
            User mUser = UserInfoCache.getInstance(context).getUserInfo();
            gradeId = mUser.getGradeId();
        }
        // 年级 4-7 对应 educational=1，其余为 2
        if (gradeId == 1 || gradeId == 2 || gradeId == 3) {
            typeSearch = 2;
        } else if (gradeId != 4 && gradeId != 5 && gradeId != 6 && gradeId != 7) {
            typeSearch = 2;
        }
        // The educational filter and s_sort ordering are applied only when the filter itself has a
        // grade; with grade 0 the query lists every subject with no ORDER BY.
        if (searchCode.getGradeId() != 0) {
            sql.append("and educational=" + typeSearch + " ");
            sql.append("order by s_sort");
        }

        List<DbModel> list = null;
        SqlInfo query = new SqlInfo(sql.toString());
        // The "全部" placeholder goes first, so a successful load always has at least one entry.
        SearchCodeEntity searchSubject = new SearchCodeEntity();
        searchSubject.setSubjectId(gradeNames[0]);
        searchSubject.setSubjectName(gradeNames[0]);
        searchSubject.setType(typeSubject);
        subjects.add(searchSubject);
        try {
            list = dbUtils.findDbModelAll(query);
            for (int i = 0; i < list.size(); i++) {
                SearchCodeEntity entity = new SearchCodeEntity();
                entity.setSubjectId(list.get(i).getString("subject"));
                entity.setSubjectName(SubjectCodes.getSubjectName(list.get(i).getString("subject")));
                entity.setType(typeSubject);
                subjects.add(entity);
            }
        } catch (DbException e) {
            e.printStackTrace();
            subjects = null;
        }
        return subjects;
    }

    /**
     * Returns a "全部" entry with id 0 followed by the distinct textbook names for the current grade
     * and subject; the names carry no id. A grade outside 1-7, including 0 for "全部", returns null
     * before any query, as does a database error.
     */
    public List<SearchCodeEntity> loadSchoolbooks(String databaseName) {
        int typeSearch = 1;
        DbUtils dbUtils = DbUtils.create(context, AppConstants.DB_DIR, databaseName);
        List<SearchCodeEntity> mSchoolbooks = new ArrayList<SearchCodeEntity>();
        StringBuffer sql = new StringBuffer("select DISTINCT schoolbook_name FROM dic_schoolbook where 1=1 ");
        int gradeId = searchCode.getGradeId();
        if (gradeId == 1 || gradeId == 2 || gradeId == 3) {
            typeSearch = 2;
        } else if (gradeId != 4 && gradeId != 5 && gradeId != 6 && gradeId != 7) {
            return null;
        }
        if (null != searchCode && searchCode.getGradeId() != 0) {
            sql.append("and educational=" + typeSearch + " ");
        }
        // A real subject code adds a quoted subject clause and orders by sort; the "全部" subject
        // instead orders by all_sort below. For example grade 5 with subject "全部" runs "... where
        // 1=1 and educational=1 order by all_sort".
        if (null != searchCode && !StringUtils.isEmpty(searchCode.getSubjectId()) && !searchCode.getSubjectId().equals("全部")) {
            sql.append("and subject=\"" + searchCode.getSubjectId() + "\"");
            sql.append("order by sort");
        }
        if (!searchCode.getSubjectId().equals("") && searchCode.getSubjectId().equals("全部")) {
            sql.append("order by all_sort");
        }
        List<DbModel> list = null;
        SqlInfo query = new SqlInfo(sql.toString());
        SearchCodeEntity searchBook = new SearchCodeEntity();
        searchBook.setTeachingMaterialId(0);
        searchBook.setTeachingMaterialName("全部");
        searchBook.setType(typeSchoolbook);
        mSchoolbooks.add(searchBook);
        try {
            list = dbUtils.findDbModelAll(query);
            for (int i = 0; i < list.size(); i++) {
                LogUtils.d("size=" + list.size() + " i=  " + i + "   bookid= " + list.get(i).toString());
                SearchCodeEntity entity = new SearchCodeEntity();
                entity.setTeachingMaterialName(list.get(i).getString("schoolbook_name"));
                entity.setType(typeSchoolbook);
                mSchoolbooks.add(entity);
            }
        } catch (DbException e) {
            e.printStackTrace();
            mSchoolbooks = null;
        }

        return mSchoolbooks;
    }

    /**
     * Builds the teacher search URL from the page and the filter and sends it with
     * TeacherListCallback, passing pageAction on. When offline and a listener is set, the listener
     * gets (null, 3) and nothing is sent; with no listener the request is attempted anyway.
     */
    public void loadTeachers(HttpUtils httpUtils, int pageAction) {
        if (!NetworkUtils.isNetworkAvailable(context) && listener != null) {
            listener.onResult(null, 3);
            return;
        }
        // Action 1 restarts paging at page 1; any other action keeps the current page.
        if (pageAction == 1) {
            page = 1;
        }
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append("http://api.example/app/microclass/getSearchTeacherInfo?");
            buffer.append("page=" + page);
            buffer.append("&size=" + pageSize);
            buffer.append("&userId=" + UserInfoCache.getInstance(context).getUserInfo().getMid());
            LogUtils.d("mSearchCodeEntity:" + searchCode);
            // Empty search text is sent as the literal 0, and subject and teaching below use 0 the
            // same way for no filter, while grade is left out when it is 0. Free text and textbook
            // names are URL-encoded as UTF-8; the subject code is appended as is.
            if (!StringUtils.isEmpty(searchCode.getInput())) {
                LogUtils.d("log_搜索内容：" + searchCode.getInput());
                buffer.append("&input=" + URLEncoder.encode(searchCode.getInput(), "utf-8"));
            } else {
                buffer.append("&input=" + 0);
            }
            if (null != searchCode && searchCode.getGradeId() != 0) {
                buffer.append("&grade=" + searchCode.getGradeId());
            }
            if (null != searchCode && !StringUtils.isEmpty(searchCode.getSubjectId()) && !searchCode.getSubjectId().equals("全部")) {
                buffer.append("&subject=" + searchCode.getSubjectId());
            } else {
                buffer.append("&subject=" + 0);
            }
            if (null != searchCode && !StringUtils.isEmpty(searchCode.getTeachingMaterialName()) && !searchCode.getTeachingMaterialName().equals("全部")) {
                buffer.append("&teaching=" + URLEncoder.encode(searchCode.getTeachingMaterialName(), "utf-8"));
            } else {
                buffer.append("&teaching=" + 0);
            }
            String url = UrlUtils.buildUrl(buffer.toString(), context);
            LogUtils.d("Log_search_teacher_url:" + url);
            httpUtils.send(HttpMethod.GET, url, new TeacherListCallback(this, pageAction));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param jsonStr 网络返回的json数据
     * @return 序列化后的教师slist
     * @throws JSONException
     */
    final List<SearchTeacherEntity> parseTeachers(String jsonStr) throws JSONException {
        SearchTeacherEntity teacherEntity;
        List<SearchTeacherEntity> teacherlists = new ArrayList<SearchTeacherEntity>();
        JSONArray jArray = new JSONArray(jsonStr);
        for (int i = 0; i < jArray.length(); i++) {

            teacherEntity = new SearchTeacherEntity();
            JSONObject tempJson = new JSONObject(jArray.get(i).toString());
            int teacherId = Integer.parseInt(tempJson.get("teacherId").toString());
            String school = tempJson.get("school").toString();
            String ranks = tempJson.get("ranks").toString();
            String subject = tempJson.get("subject").toString();
            String teacherName = tempJson.get("teacherName").toString();
            String photo = tempJson.get("photo").toString();
            String teaching = tempJson.get("teaching").toString();
            int stage = Integer.parseInt(tempJson.get("stage").toString());
            int order = Integer.parseInt(tempJson.get("order").toString());
            float prise = Float.parseFloat(tempJson.get("prise").toString());
            int number = Integer.parseInt(tempJson.get("number").toString());

            teacherEntity.setTeacherId(teacherId);
            teacherEntity.setSchool(school);
            teacherEntity.setRanks(ranks);
            teacherEntity.setSubject(subject);
            teacherEntity.setTeacherName(teacherName);
            teacherEntity.setPhoto(photo);
            teacherEntity.setTeaching(teaching);
            teacherEntity.setStage(stage);
            teacherEntity.setOrder(order);
            teacherEntity.setPrise(prise);
            teacherEntity.setNumber(number);
            teacherlists.add(teacherEntity);
        }
        return teacherlists;
    }

    /**
     * 保存搜索记录
     *
     * @param strings 搜索记录（字符串数组）
     */
    public synchronized void saveHistory(ArrayList<String> strings) {
        DB mSnappyDB = null;
        try {
            mSnappyDB = ImageUtils.openDb(historyKey, context);
            mSnappyDB.put("array", strings);
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            if (mSnappyDB != null) {
                try {
                    mSnappyDB.close();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 加载搜索历史记录
     *
     * @return ArrayList
     */
    public synchronized ArrayList<String> loadHistory() {
        ArrayList<String> strings = new ArrayList<String>();
        DB mSnappyDB = null;
        try {
            mSnappyDB = ImageUtils.openDb(historyKey, context);
            if (mSnappyDB.exists("array")) {
                // The value is read back as a raw ArrayList and returned as a list of strings
                // without checking its elements.
                strings = mSnappyDB.get("array", ArrayList.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        } finally {
            if (mSnappyDB != null) {
                try {
                    mSnappyDB.close();
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }
        }

        return strings;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String[] getGradeNames() {
        return gradeNames;
    }

    /**
     * Replacing the names changes what getGradeTabs builds, but gradeOffset stays 4 and the
     * constructor's defaults were already taken from the old array.
     */
    public void setGradeNames(String[] gradeNames) {
        this.gradeNames = gradeNames;
    }

    public SearchCodeEntity getSearchCode() {
        return searchCode;
    }

    public void setSearchCode(SearchCodeEntity searchCode) {
        this.searchCode = searchCode;
    }

    public SearchListener getListener() {
        return listener;
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setAdapter(TeacherRecycleAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * @param teachers 数据集合
     * @description 搜索老师事件回调
     */
    public interface SearchListener {
        /**
         * loadTeachers calls this with a null list and action 3 when there is no network.
         */
        public void onResult(List<SearchTeacherEntity> teachers, int action);


    }

}
