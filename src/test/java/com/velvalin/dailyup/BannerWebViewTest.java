package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.widget.JytAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Banner web pages (banner types 1, 3 and 5 open WebViewActivity with the extras BannerClickListener sends). */
public class BannerWebViewTest extends AppTestBase {

	private WebViewActivity open(Intent intent) {
		WebViewActivity page = start(WebViewActivity.class, intent);
		WebView web = (WebView) page.findViewById(R.id.webView);
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		return page;
	}

	private String loadedUrl(WebViewActivity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void bannersOfType135OpenTheirPages() {
		WebViewActivity type1 = open(new Intent(app, WebViewActivity.class).putExtra("url", "http://www.app-host.example/h5/banner/2.html"));
		assertEquals("http://www.app-host.example/h5/banner/2.html?from=banner", loadedUrl(type1));
		assertEquals(View.GONE, type1.findViewById(R.id.right_layout).getVisibility());

		for (int stage : new int[] {3, 5}) {
			WebViewActivity page = open(new Intent(app, WebViewActivity.class).putExtra("teacherID", 101).putExtra("stage", stage)
					.putExtra("title", "名师数学工作室").putExtra("content", "工作室开课啦")
					.putExtra("url", "http://www.app-host.example/h5/banner/3.html").putExtra("photo", "img/banner/3.png")
					.putExtra("shareUrl", "http://www.app-host.example/h5/banner/3.html"));
			assertEquals("http://www.app-host.example/h5/banner/3.html?from=banner", loadedUrl(page));
			assertEquals("名师数学工作室", page.getTitleTextView().getText().toString());
			// stages 3 and 5 offer sharing once the page has loaded
			assertEquals(View.VISIBLE, page.findViewById(R.id.right_layout).getVisibility());
		}
	}

	@Test
	public void aVideoLinkOnAStage3PageShowsTheTrialNoticeFirstThenPlays() throws Exception {
		loginAs("13800000002", "123456");
		String pageUrl = "http://www.app-host.example/h5/banner/3.html";
		WebViewActivity page = open(new Intent(app, WebViewActivity.class).putExtra("stage", 3).putExtra("url", pageUrl)
				.putExtra("shareUrl", pageUrl));
		Matcher link = Pattern.compile("href=\"([^\"]*cfg=[^\"]*)\"").matcher(serverPage(pageUrl));
		link.find();
		WebView web = (WebView) page.findViewById(R.id.webView);

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		JytAlertDialog notice = (JytAlertDialog) ShadowDialog.getLatestDialog();
		notice.findViewById(R.id.btn_toSubscription).performClick();
		assertEquals(null, nextStarted(page));

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		waitFor("the player", () -> shadowOf(page).peekNextStartedActivity() != null);
		RecordInfo video = (RecordInfo) nextStarted(page).getSerializableExtra("videoinfo");
		assertEquals("http://video.example/media/v10.mp4", video.getKey());
	}
}
