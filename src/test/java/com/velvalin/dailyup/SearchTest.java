/*
 * Tests SearchActivity. It covers keyword search, three filter tabs that narrow the results, the
 * empty state, opening a teacher, the keyword history kept across instances, the keyword length
 * cap and the hint shown for a blank keyword. Loading is asynchronous, so pick and waitForTeachers
 * wait on the activity's own signals before acting or asserting: filterIdle, the option grid's
 * visibility and the MultiStateView's state.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.TextView;

import com.velvalin.dailyup.model.SearchCodeEntity;
import com.velvalin.dailyup.widget.MultiStateView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Teacher search: keyword, grade/subject/textbook filters over the downloaded textbook DB, history. */
public class SearchTest extends AppTestBase {

	private SearchActivity openSearch() {
		SearchActivity a = start(SearchActivity.class, new Intent(app, SearchActivity.class));
		// Search opens only once the first page of teachers has arrived.
		waitFor("the first page of teachers", () -> a.teacherAdapter.getItems().size() > 0);
		return a;
	}

	/** Opens a filter tab and taps the option shown with the label. */
	private void pick(SearchActivity a, int tab, String label) {
		// Waits for filterIdle before clicking the tab, so a click is not made while a previous
		// filter is still loading.
		waitFor("filters idle", () -> a.filterIdle);
		a.findViewById(tab).performClick();
		waitFor("the options of the tab", () -> a.filterIdle && a.gridView.getVisibility() == View.VISIBLE);
		GridView grid = a.gridView;
		// measure(0, 0) is UNSPECIFIED in both directions; laying the grid out 480 by 800 makes
		// its children, which getChildAt(i) needs below.
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 800);
		for (int i = 0; i < a.gridAdapter.options.size(); i++) {
			SearchCodeEntity o = a.gridAdapter.options.get(i);
			// Option type 1 is a grade and 2 a subject; any other type is a textbook, and its
			// matching name is compared with the label.
			String name = o.getType() == 1 ? o.getGradeName() : o.getType() == 2 ? o.getSubjectName() : o.getTeachingMaterialName();
			if (label.equals(name)) {
				// The index serves as both position and id.
				grid.performItemClick(grid.getChildAt(i), i, i);
				waitFor("the options to close", () -> a.gridView.getVisibility() == View.GONE);
				return;
			}
		}
		throw new AssertionError("no option " + label);
	}

	private void waitForTeachers(SearchActivity a, int n) {
		// Waits until the view leaves LOADING, so both EMPTY and content end the wait, and then
		// checks the count.
		waitFor(n + " teachers", () -> a.multiStateView.getViewState() != MultiStateView.ViewState.LOADING);
		assertEquals(n, a.teacherAdapter.getItems().size());
	}

	@Test
	public void searchByKeywordNarrowByFiltersKeepHistoryOpenResult() throws Exception {
		loginAs("13800000001", "123456");
		SearchActivity a = openSearch();
		assertEquals(4, a.teacherAdapter.getItems().size());
		assertTrue(a.multiStateView.isShown() && a.findViewById(R.id.ll_title).isShown());
		android.support.v7.widget.RecyclerView list = ((com.velvalin.dailyup.widget.recycleviewrefresh.refresh.RecycleViewCommonRefresh)
				a.findViewById(R.id.mRecyleV_search_teacher)).getRecyclerView();
		// All four teachers must fit as rows in 480 by 800.
		assertEquals(4, rowsWithin(list, 480, 800));

		a.searchEditText.setText("王");
		a.findViewById(R.id.iv_search_layout).performClick();
		waitForTeachers(a, 1);
		assertEquals("王建国", a.teacherAdapter.getItems().get(0).getTeacherName());

		// Each filter narrows the keyword result: 高二 keeps one teacher, 物理 leaves none and the
		// EMPTY state, 数学 brings one back, and 人教版 keeps it.
		pick(a, R.id.rl_class, "高二");
		waitForTeachers(a, 1);
		assertEquals("高二", a.classText.getText().toString());
		pick(a, R.id.rl_subject, "物理");
		waitForTeachers(a, 0);
		assertEquals(MultiStateView.ViewState.EMPTY, a.multiStateView.getViewState());
		pick(a, R.id.rl_subject, "数学");
		waitForTeachers(a, 1);
		pick(a, R.id.rl_version, "人教版");
		waitForTeachers(a, 1);
		assertEquals("人教版", a.versionText.getText().toString());

		// A tall layout makes the view for position 0 exist before it is read and clicked.
		list.measure(0, 0);
		list.layout(0, 0, 480, 1600);
		TextView subject = (TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_teacher_subject);
		assertEquals(View.VISIBLE, subject.getVisibility());
		assertEquals("数学", subject.getText().toString());
		list.getLayoutManager().findViewByPosition(0).performClick();
		Intent opened = nextStarted(a);
		assertEquals(TeacherCourseShowActivity.class.getName(), opened.getComponent().getClassName());
		// The teacher id is passed as an int extra.
		assertEquals(1, opened.getIntExtra("teacherID", 0));

		// A new instance shows the saved history when the keyword field gets focus, with the last
		// keyword first.
		SearchActivity again = openSearch();
		again.searchEditText.requestFocus();
		assertEquals(View.VISIBLE, again.historyList.getVisibility());
		assertEquals("王", again.historyAdapter.getItem(0));
	}

	@Test
	public void typingBeforeALongKeywordKeepsItsFirst27Characters() {
		SearchActivity a = openSearch();
		// Fifty characters are set; after "末" is inserted at the front, the field holds the first
		// 27 characters of the combined text ("末" plus 26), and the cursor stays just after the
		// insert, at 1.
		a.searchEditText.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
		a.searchEditText.setSelection(0);
		a.searchEditText.getText().insert(0, "末");
		assertEquals("末一二三四五六七八九十一二三四五六七八九十一二三四五六", a.searchEditText.getText().toString());
		assertEquals(1, a.searchEditText.getSelectionEnd());
	}

	@Test
	public void emptyKeywordShowsTheHint() {
		SearchActivity a = openSearch();
		// A single space counts as an empty keyword.
		a.searchEditText.setText(" ");
		a.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The toast uses a custom view whose text is in tvTextToast.
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvTextToast);
		assertEquals(app.getString(R.string.no_search_content), toast.getText().toString());
	}
}
