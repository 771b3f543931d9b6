/*
 * Opens the knowledge-tag screen as a logged-in user for a subject whose code is "SX", then checks
 * the two tag lists it fills from the server. It switches the first-level tag and follows a sub
 * tag into a search. Row text is always read through row(), which forces a layout so the
 * RecyclerView has attached views to find by position. The SearchActivity Intent that the tag
 * screen builds is then started directly, and the test waits for its results.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velvalin.dailyup.model.ChannelPopularKnowledgeEntity;
import com.velvalin.dailyup.model.ChannelSubjectTitleEntity;
import com.velvalin.dailyup.widget.MultiStateView;

import org.junit.Test;

/** Knowledge tags of a subject: first level, its sub tags, and a search from one. */
public class KnowledgeTagTest extends AppTestBase {

	private TextView row(RecyclerView list, int position) {
		// The layout manager only finds views it has attached, so the list is measured and laid
		// out first; a 480 by 1600 box leaves room for the rows this test reads.
		list.measure(0, 0);
		list.layout(0, 0, 480, 1600);
		return (TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_tag_name);
	}

	@Test
	public void browseTagsAndSearchFromOne() throws Exception {
		loginAs("13800000001", "123456");
		ChannelSubjectTitleEntity subject = new ChannelSubjectTitleEntity();
		subject.setSubjectEn("SX");
		KnowledgeTagActivity a = start(KnowledgeTagActivity.class,
				new Intent(app, KnowledgeTagActivity.class).putExtra("channelSubjectTitleEntity", subject));
		RecyclerView top = (RecyclerView) a.findViewById(R.id.list_tag_one);
		RecyclerView sub = (RecyclerView) a.findViewById(R.id.list_tag_two);
		// The sub list fills for the first tag without any tap; two items is the count expected
		// for that tag.
		waitFor("the sub tags of the first tag", () -> sub.getAdapter().getItemCount() == 2);
		assertEquals("函数", row(top, 0).getText().toString());
		assertEquals("函数的单调性", row(sub, 1).getText().toString());

		((android.view.View) row(top, 1).getParent()).performClick();
		waitFor("the sub tags of the second tag", () -> sub.getAdapter().getItemCount() == 1);
		TextView title = (TextView) a.findViewById(R.id.tv_knowledge);
		assertEquals("集合", title.getText().toString());

		((android.view.View) row(sub, 0).getParent()).performClick();
		// Tapping a sub tag starts SearchActivity with the tag entity as the serializable extra
		// "tag".
		Intent search = nextStarted(a);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("集合的运算", ((ChannelPopularKnowledgeEntity) search.getSerializableExtra("tag")).getTagName());
		SearchActivity results = start(SearchActivity.class, search);
		waitFor("the search for the tag", () -> results.multiStateView.getViewState() == MultiStateView.ViewState.CONTENT
				&& results.teacherAdapter.getItems().size() == 1);
		// The search field comes prefilled with the tag name, and the one teacher result is the
		// teacher whose videos carry it.
		assertEquals("集合的运算", results.searchEditText.getText().toString());
		assertEquals("王建国", results.teacherAdapter.getItems().get(0).getTeacherName()); // the teacher of its videos
	}
}
