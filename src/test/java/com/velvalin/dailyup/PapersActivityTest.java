/*
 * Covers PapersActivity. openList, also used by PaperDetailsActivityTest, starts the list and
 * waits until both the first page of papers and the subjects have arrived. One test filters the
 * list through the subject grid. The other scrolls to load further pages until the footer reports
 * the end. find is a depth-first search of the view tree, used to reach the load-more footer's
 * text.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.dailyup.model.PaperEntity;
import com.velvalin.dailyup.model.SubjectEntity;

import org.junit.Test;

/**
 * The exam-paper list, opened with the Intent the home card's "more" builds (MainScreenTest clicks the card itself),
 * filtered by subject, paged by scrolling.
 */
public class PapersActivityTest extends AppTestBase {

	static PapersActivity openList(AppTestBase t) {
		PapersActivity a = t.start(PapersActivity.class, new Intent(t.app, PapersActivity.class));
		// Waits for papers in subjectAdapter and for hasLoaded, so later taps see a complete first
		// page and a subject list for the filter grid.
		t.waitFor("the papers and subjects", () -> a.subjectAdapter.getItems().size() > 0 && a.hasLoaded);
		return a;
	}

	/** The first view under root whose id is id and, for a TextView, whose text is text (null: any). */
	static View find(View root, int id, String text) {
		// The view is cast to TextView only when its id matches and a text is given, so a
		// non-TextView with that id and a non-null text would throw ClassCastException. The search
		// checks the root before its children, in index order.
		if (root.getId() == id && (text == null || ((TextView) root).getText().toString().equals(text))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), id, text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	@Test
	public void filterBySubject() {
		PapersActivity a = openList(this);
		a.findViewById(R.id.location_layout).performClick(); // the title bar's "全部"
		// Waits until the panel is open and the grid has made one child per subject, so
		// getChildAt(physics) below is not null.
		waitFor("the subject panel", () -> a.filterVisible && a.gridView.getChildCount() == a.paperList.size());
		int physics = 0;
		// Linear search for the subject's index in paperList; if the subject is absent, get throws
		// IndexOutOfBoundsException.
		while (!"物理".equals(((SubjectEntity) a.paperList.get(physics)).getName())) {
			physics++;
		}
		a.gridView.performItemClick(a.gridView.getChildAt(physics), physics, physics);
		// A filtered list is recognised by having fewer than 20 items, the size of a full first
		// page.
		waitFor("the physics papers", () -> !a.filterVisible && a.subjectAdapter.getItems().size() < 20);
		for (Object p : a.subjectAdapter.getItems()) {
			assertEquals("WL", ((PaperEntity) p).getSubject());
		}
		assertEquals(5, a.subjectAdapter.getItems().size());
		assertEquals("物理", ((TextView) a.findViewById(R.id.rightLactionbar)).getText().toString());
	}

	@Test
	public void pageThroughTheList() {
		PapersActivity a = openList(this);
		assertEquals(20, a.subjectAdapter.getItems().size());
		// More than one row must fit in a 360 by 640 viewport.
		assertTrue(rowsWithin(a.recyclerView, 360, 640) > 1);
		a.recyclerView.smoothScrollToPosition(a.subjectAdapter.getItemCount() - 1);
		// Scrolling to the last row loads page two, which adds 3 papers (20 + 3 = 23).
		waitFor("the second page", () -> a.subjectAdapter.getItems().size() == 23);
		a.recyclerView.smoothScrollToPosition(a.subjectAdapter.getItemCount() - 1);
		// The next load finds nothing more, leaves page at 3 and shows "没有更多了" in the footer.
		waitFor("the end of the list", () -> a.page == 3
				&& find(a.recyclerView, R.id.loadmore_text, "没有更多了") != null);
		View footer = (View) find(a.recyclerView, R.id.loadmore_text, "没有更多了").getParent();
		assertTrue(footer.getHeight() < a.recyclerView.getHeight() / 2); // as tall as its content, not the list
	}
}
