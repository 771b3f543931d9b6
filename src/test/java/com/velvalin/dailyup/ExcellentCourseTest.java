package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.velvalin.dailyup.model.ExcellentCourse;
import com.velvalin.dailyup.model.RecordInfo;
import com.velvalin.dailyup.widget.MultiStateView;

import org.junit.Test;

/** Premium courses: the paged list, a course's web page and its JavaScript bridge. */
public class ExcellentCourseTest extends AppTestBase {

	private ExcellentCourseDetailsWebViewActivity openCourse(String url) {
		ExcellentCourse course = new ExcellentCourse();
		course.setUrl(url);
		Bundle bundle = new Bundle();
		bundle.putSerializable("course", course);
		return start(ExcellentCourseDetailsWebViewActivity.class,
				new Intent(app, ExcellentCourseDetailsWebViewActivity.class).putExtra("bundle", bundle));
	}

	private String loadedUrl(ExcellentCourseDetailsWebViewActivity page) {
		return shadowOf(page.webView).getLastLoadedUrl();
	}

	@Test
	public void pageThroughTheListAndOpenACourse() {
		ExcellentCourseActivity list = start(ExcellentCourseActivity.class, new Intent(app, ExcellentCourseActivity.class));
		waitFor("the first page", () -> list.adapter.getItems().size() == 10);
		assertEquals(3, rowsWithin(list.recyclerView, 360, 640));
		ImageView picture = (ImageView) list.recyclerView.getChildAt(0).findViewById(R.id.iv_course);
		waitFor("the first picture", () -> picture.getBackground() instanceof BitmapDrawable);
		assertNull(picture.getDrawable()); // nothing drawn over it
		list.recyclerView.smoothScrollToPosition(list.adapter.getItemCount() - 1);
		waitFor("the second page", () -> list.adapter.getItems().size() == 12);
		assertEquals(2, list.page);

		list.recyclerView.scrollToPosition(0);
		idle();
		list.recyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_course).performClick();
		Intent intent = nextStarted(list);
		ExcellentCourse course = (ExcellentCourse) intent.getBundleExtra("bundle").getSerializable("course");
		assertEquals("函数专题精讲", course.getTitle());
		ExcellentCourseDetailsWebViewActivity page = start(ExcellentCourseDetailsWebViewActivity.class, intent);
		waitFor("the course page", () -> loadedUrl(page) != null);
		assertEquals("http://www.courses.example/h5/course/1.html?from=banner&versioncode=140", loadedUrl(page));
	}

	@Test
	public void theBridgePlaysAnMp4AndRefusesOtherFormats() {
		ExcellentCourseDetailsWebViewActivity page = openCourse("http://www.courses.example/h5/course/1.html");
		ExcellentCourseDetailsWebViewActivity.PlayViewInterface bridge =
				(ExcellentCourseDetailsWebViewActivity.PlayViewInterface) shadowOf(page.webView).getJavascriptInterface("AndroidWebView");
		bridge.andriodPlayVedio("{\"videoId\":\"4\",\"videoName\":\"函数的定义域\",\"teacherId\":\"1\",\"videoPath\":\"http://video.example/media/v4.flv\"}");
		idle();
		assertEquals(null, nextStarted(page));
		bridge.andriodPlayVedio("{\"videoId\":\"4\",\"videoName\":\"函数的定义域\",\"teacherId\":\"1\",\"videoPath\":\"http://video.example/media/v4.mp4\"}");
		idle();
		RecordInfo video = (RecordInfo) nextStarted(page).getSerializableExtra("videoinfo");
		assertEquals("http://video.example/media/v4.mp4", video.getKey());
		assertEquals("4", video.getFileName());
	}

	@Test
	public void aPageTheServerDoesNotHaveShowsEmpty() {
		ExcellentCourseDetailsWebViewActivity page = openCourse("http://www.courses.example/h5/course/99.html");
		waitFor("the empty view", () -> page.multiStateView.getViewState() == MultiStateView.ViewState.EMPTY);
		assertEquals(null, loadedUrl(page));
	}
}
