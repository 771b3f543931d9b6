/*
 * Requests the teacher's directory for the current student and turns its data array into a
 * three-level AndroidTreeView of course, chapter (knowledge) and section. Loading starts only when
 * a teacher object is present and the view exists, either from onCreateView or from
 * onTeacherLoaded. teacherId has to be set separately, because it is what the URL and every node
 * carry. A section with a non-zero acount opens KnowledgeDocListActivity with the teacher's name,
 * subject and pay flag.
 */
package com.velvalin.dailyup.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;
import com.velvalin.dailyup.KnowledgeDocListActivity;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.adapter.ProfileHolder;
import com.velvalin.dailyup.adapter.SelectableHeaderHolder;
import com.velvalin.dailyup.adapter.SelectableNodeViewHolder;
import com.velvalin.dailyup.adapter.TitleTreeItemHolder;
import com.velvalin.dailyup.model.JsonInfoBack;
import com.velvalin.dailyup.model.TeacherEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.JsonParser;
import com.velvalin.dailyup.utils.UiUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.velvalin.dailyup.utils.UserInfoCache;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Course page of the teacher details screen: the teacher's course -> chapter -> section tree from
 * the teacher directory. A section opens its videos and documents.
 */
public class TeacherCourseFragment extends Fragment {

	/**
	 * Used in the request and in every node and intent; it stays 0 unless setTeacherId is called
	 * before loading.
	 */
	private int teacherId;
	private TeacherEntity teacher;
	private RelativeLayout treeContainer;
	private LinearLayout emptyView;
	private TextView emptyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_workrooms_course, container, false);
		treeContainer = (RelativeLayout) root.findViewById(R.id.treeList);
		emptyView = (LinearLayout) root.findViewById(R.id.empty);
		emptyText = (TextView) root.findViewById(R.id.mysession);
		if (teacher != null) {
			loadCourses();
		}
		return root;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	/**
	 * Stores the teacher without loading, unlike onTeacherLoaded; only a later onCreateView will
	 * start the request.
	 */
	public void setTeacher(TeacherEntity teacher) {
		this.teacher = teacher;
	}

	/** The teacher info has arrived: its pay state decides what the sections may open. */
	public void onTeacherLoaded(TeacherEntity teacher) {
		this.teacher = teacher;
		if (treeContainer != null) {
			loadCourses();
		}
	}

	/** Lays the tree out again after the pager moved to another page. */
	public void refresh() {
		if (treeContainer != null) {
			// Only asks for a new layout pass; no data is fetched again.
			treeContainer.requestLayout();
		}
	}

	private void loadCourses() {
		String url = UrlUtils.buildUrl(UrlUtils.concat("http://cm.api.example/teach/teacherInfoDirectory.do?",
				"teacherId=", "" + teacherId, "&studentId=",
				"" + UserInfoCache.getInstance(getActivity()).getUserInfo().getUserId()), getActivity());
		ImageUtils.getHttpUtils().send(HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (getActivity() == null) {
					return;
				}
				// Stays null when the state code is not 3000 or parsing fails, so those cases end
				// in the no-course message rather than the network one.
				JSONArray courses = null;
				try {
					JsonInfoBack json = JsonParser.parseJsonBack(responseInfo.result, getActivity());
					if (json.getStateCode() == 3000) {
						courses = new JSONObject(json.getData()).getJSONArray("data");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				showCourses(courses);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() != null) {
					// Only a transport failure shows the network message.
					showEmpty(getString(R.string.net_content_fail));
				}
			}
		});
	}

	private void showEmpty(String text) {
		emptyView.setVisibility(View.VISIBLE);
		emptyText.setText(text);
		emptyText.setVisibility(View.VISIBLE);
	}

	private void showCourses(JSONArray courses) {
		// An empty data array is treated the same as a reply that failed.
		if (courses == null || courses.length() == 0) {
			showEmpty(getString(R.string.teacher_no_course));
			return;
		}
		// Hides a message left by an earlier failed or empty load.
		emptyView.setVisibility(View.GONE);
		TreeNode root = TreeNode.root();
		for (int i = 0; i < courses.length(); i++) {
			JSONObject course = courses.optJSONObject(i);
			TreeNode courseNode = new TreeNode(new TitleTreeItemHolder.TitleItem(course.optInt("id"), teacherId,
					course.optString("name"), null)).setViewHolder(new ProfileHolder(getActivity()));
			courseNode.setSelectable(false);
			JSONArray chapters = course.optJSONArray("chapters");
			// A missing chapters or sections array gives a node with no children instead of an
			// exception, because optJSONArray returns null and the loop condition checks for it.
			for (int j = 0; chapters != null && j < chapters.length(); j++) {
				JSONObject chapter = chapters.optJSONObject(j);
				TreeNode chapterNode = new TreeNode(new TitleTreeItemHolder.TitleItem(teacherId, teacherId,
						chapter.optString("knowledge"), null)).setViewHolder(new SelectableHeaderHolder(getActivity()));
				JSONArray sections = chapter.optJSONArray("sections");
				for (int k = 0; sections != null && k < sections.length(); k++) {
					JSONObject section = sections.optJSONObject(k);
					TreeNode sectionNode = new TreeNode(section.optString("name")).setViewHolder(
							new SelectableNodeViewHolder(getActivity(), teacherId, 0, section.optInt("id"), section.optInt("acount")));
					sectionNode.setClickListener(new SectionClickListener(section));
					chapterNode.addChildren(new TreeNode[]{sectionNode});
				}
				// Chapters always start expanded, so an expanded course shows its sections at
				// once.
				chapterNode.setExpanded(true);
				courseNode.addChildren(new TreeNode[]{chapterNode});
			}
			// A single course opens expanded, as on the course page.
			courseNode.setExpanded(courses.length() == 1);
			root.addChildren(new TreeNode[]{courseNode});
		}
		AndroidTreeView treeView = new AndroidTreeView(getActivity(), root);
		treeView.setDefaultAnimation(false);
		// Removes a tree from an earlier load, so a reload replaces it instead of stacking a
		// second one.
		treeContainer.removeAllViews();
		treeContainer.addView(treeView.getView());
	}

	/** A section with videos opens its videos and documents. */
	class SectionClickListener implements TreeNode.TreeNodeClickListener {
		final JSONObject section;

		SectionClickListener(JSONObject section) {
			this.section = section;
		}

		@Override
		public void onClick(TreeNode node, Object value) {
			// Taps on a section with acount 0 are ignored; for example, a section with acount 3
			// opens and one with 0 does nothing.
			if (section.optInt("acount") == 0) {
				return;
			}
			Intent intent = new Intent(getActivity(), KnowledgeDocListActivity.class);
			// Ids are sent as strings, so id 9 becomes "9"; ispay below is true only when the
			// teacher's pay value is 1.
			intent.putExtra("knowLeageID", "" + section.optInt("id"));
			intent.putExtra("teacherId", "" + teacherId);
			intent.putExtra("teacherName", teacher.getTeacherName());
			intent.putExtra("teacherSubject", teacher.getSubject());
			intent.putExtra("courseName", section.optString("name"));
			intent.putExtra("ispay", teacher.getPay() == 1);
			UiUtils.startActivityWithSlideRight(getActivity(), intent);
		}
	}
}
