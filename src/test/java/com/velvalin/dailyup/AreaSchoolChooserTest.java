package com.velvalin.dailyup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.dailyup.utils.UserInfoCache;

import org.junit.After;
import org.junit.Test;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** The school chooser (profile "学校" row) and its province / city / county chain on the area database. */
public class AreaSchoolChooserTest extends AppTestBase {

	@After
	public void noLocation() {
		System.clearProperty("dailyup.location.city");
	}

	/** Taps the row showing the name, as a finger would (the list's own position, headers included). */
	static void tapRow(StickyListHeadersListView sticky, String name) {
		ListView list = sticky.getWrappedList();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
			if (title != null && name.contentEquals(title.getText())) {
				list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private <T extends Activity> T startNext(Activity from, Class<T> cls) {
		Intent next = nextStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return start(cls, next);
	}

	private StickyListHeadersListView areaList(final Activity a) {
		final StickyListHeadersListView list = (StickyListHeadersListView) a.findViewById(R.id.change_area_listview);
		waitFor("the areas of " + a.getClass().getSimpleName(), () -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void provinceCityAndCountyComeBackAsTheSchoolChoosersArea() {
		System.setProperty("dailyup.location.city", "南京市");
		ChooseSchoolActivity chooser = start(ChooseSchoolActivity.class, new Intent());
		final TextView area = (TextView) chooser.findViewById(R.id.tv_city);
		waitFor("the located city's schools", () -> chooser.schoolAdapter != null);
		assertEquals("南京", area.getText().toString());
		assertEquals("南京外国语学校", chooser.schoolAdapter.getSchool(0).getName());

		chooser.findViewById(R.id.rela_address).performClick();
		ChooseAreaActivity provinces = startNext(chooser, ChooseAreaActivity.class);
		tapRow(areaList(provinces), "广东");
		ChooseAreaTwoActivity cities = startNext(provinces, ChooseAreaTwoActivity.class);
		tapRow(areaList(cities), "广州");
		ChooseAreaThreeActivity counties = startNext(cities, ChooseAreaThreeActivity.class);
		tapRow(areaList(counties), "天河区");

		waitFor("the chain to close", () -> counties.isFinishing() && cities.isFinishing() && provinces.isFinishing());
		assertEquals("广东 广州 天河区", area.getText().toString());
		waitFor("the county's schools", () -> "华南师大附中".equals(chooser.schoolAdapter.getSchool(0).getName()));
		assertEquals(1, chooser.schoolAdapter.getCount());
		assertEquals(2011, UserInfoCache.getInstance(app).getUserInfo().getAreaId());
	}

	@Test
	public void municipalityIsChosenInTwoStepsAndAPickedSchoolIsReturned() {
		ChooseSchoolActivity chooser = start(ChooseSchoolActivity.class, new Intent());
		chooser.findViewById(R.id.rela_address).performClick();
		ChooseAreaActivity provinces = startNext(chooser, ChooseAreaActivity.class);
		tapRow(areaList(provinces), "北京");
		ChooseAreaTwoActivity districts = startNext(provinces, ChooseAreaTwoActivity.class);
		tapRow(areaList(districts), "海淀区");
		waitFor("the chain to close", () -> districts.isFinishing() && provinces.isFinishing());
		assertEquals(null, nextStarted(districts));
		assertEquals("北京 海淀区", ((TextView) chooser.findViewById(R.id.tv_city)).getText().toString());
		waitFor("the district's schools", () -> chooser.schoolAdapter != null);

		assertEquals(2, chooser.schoolAdapter.getCount());

		tapRow((StickyListHeadersListView) chooser.findViewById(R.id.change_school_listview), "北京第四中学");
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		Intent result = shadowOf(chooser).getResultIntent();
		assertEquals("北京第四中学", result.getStringExtra("name"));
		assertEquals("1", result.getStringExtra("id"));
		assertTrue(chooser.isFinishing());
	}
}
