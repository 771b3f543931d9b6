/*
 * Drives PaperDetailsActivity against the local test server. One test opens a paper from the list
 * and moves to its second question. The other starts the screen directly, replays the question
 * page's JavaScript bridge call and follows it into PaperExamAnalysisActivity. Pages load
 * asynchronously, so both tests poll with waitFor until the loads arrive. They tell pages apart by
 * the last URL each pager child's WebView was asked to load, which they read through Robolectric's
 * shadow.
 */
package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvalin.dailyup.model.PaperExamQuestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** A paper's questions, one web page each, and the page's call that opens the answer analysis. */
public class PaperDetailsActivityTest extends AppTestBase {

	/**
	 * Prefix of every question page; a question's page is this prefix plus its id and ".html", so
	 * question 101 loads the prefix followed by "101.html".
	 */
	static final String QUESTION = "http://www.study-portal.example/h5/question/";

	/** The URLs the question pages' WebViews were given. */
	static List<String> loaded(PaperDetailsActivity a) {
		List<String> urls = new ArrayList<String>();
		// Only the children the pager currently holds are read, so pages the ViewPager has not
		// created yet are missing from the list.
		for (int i = 0; i < a.contentPager.getChildCount(); i++) {
			// Each pager child must be a ViewGroup holding a WebView with id webview_question; a
			// child without one gives shadowOf a null view.
			WebView w = (WebView) ((ViewGroup) a.contentPager.getChildAt(i)).findViewById(R.id.webview_question);
			urls.add(shadowOf(w).getLastLoadedUrl());
		}
		return urls;
	}

	/**
	 * Returns the question WebView whose last loaded URL equals url, or null while no page has
	 * loaded it; callers poll until it is non-null.
	 */
	static WebView page(PaperDetailsActivity a, String url) {
		for (int i = 0; i < a.contentPager.getChildCount(); i++) {
			WebView w = (WebView) ((ViewGroup) a.contentPager.getChildAt(i)).findViewById(R.id.webview_question);
			if (url.equals(shadowOf(w).getLastLoadedUrl())) {
				return w;
			}
		}
		return null;
	}

	@Test
	public void openAPaperAndMoveBetweenItsQuestions() {
		PapersActivity list = PapersActivityTest.openList(this);
		// The first row must be the paper named in the trailing comment, because the title
		// assertion below expects that name.
		list.recyclerView.getChildAt(0).performClick(); // 2015北京高考数学
		PaperDetailsActivity a = start(PaperDetailsActivity.class, nextStarted(list));
		waitFor("the first question", () -> loaded(a).contains(QUESTION + "101.html"));
		assertEquals("2015北京高考数学", ((TextView) a.findViewById(R.id.tv_paper_title)).getText().toString());
		assertEquals(2, a.contentPager.getAdapter().getCount());
		// The paper has two questions, so index 1 is the last page; reaching it triggers a
		// load-more whose reply is shown as the toast waited for below.
		a.contentPager.setCurrentItem(1);
		waitFor("the last question's load-more answer", () -> "题目加载完毕".equals(toastText()));
		assertEquals(1, a.contentPager.getCurrentItem());
		assertTrue(loaded(a).contains(QUESTION + "102.html"));
	}

	@Test
	public void aQuestionPageOpensItsAnalysis() throws Exception {
		// Starts the screen directly, with the extras a list row would pass: paper name, paper id
		// and subject code.
		Intent intent = new Intent(app, PaperDetailsActivity.class).putExtra("papername", "2015北京高考数学")
				.putExtra("paperId", "1").putExtra("subjectId", "SX");
		PaperDetailsActivity a = start(PaperDetailsActivity.class, intent);
		waitFor("the first question", () -> page(a, QUESTION + "101.html") != null);
		// What the page's button passes to AndroidWebView.analysisPlayVedio
		Matcher m = Pattern.compile("AndroidWebView\\.analysisPlayVedio\\((\".*?[^\\\\]\")\\)").matcher(serverPage(QUESTION + "101.html"));
		assertTrue(m.find());
		// Invokes the named method of the WebView's JavaScript interface with that argument, as
		// the page's button would.
		callBridge(page(a, QUESTION + "101.html"), "analysisPlayVedio", m.group(1));

		Intent next = nextStarted(a);
		assertEquals(PaperExamAnalysisActivity.class.getName(), next.getComponent().getClassName());
		// The question reaches the analysis screen as a serialized PaperExamQuestionEntity under
		// "questionInfo", carrying both the question id and the video id.
		PaperExamQuestionEntity q = (PaperExamQuestionEntity) next.getSerializableExtra("questionInfo");
		assertEquals("101", q.getQuestId());
		assertEquals("21", q.getVideoId());
		PaperExamAnalysisActivity analysis = start(PaperExamAnalysisActivity.class, next);
		waitFor("the analysis page", () -> ("http://www.study-portal.example/h5/analysis/101.html")
				.equals(shadowOf(analysis.analysisWebView).getLastLoadedUrl()));
		// The teacher name the activity holds must also be the text rendered in its view.
		assertEquals(analysis.teacherName,
				((TextView) analysis.findViewById(R.id.tv_teacherName_analysis)).getText().toString());
	}
}
