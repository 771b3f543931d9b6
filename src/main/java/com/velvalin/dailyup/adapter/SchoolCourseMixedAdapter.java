/*
 * Builds one scrolling list from three sections (new videos, hot videos and specials), each a
 * title row followed by rows holding two items side by side. getItemViewType computes every
 * section's header and last-row positions from the list sizes on each call and stores them in
 * fields. getView reads those fields right after calling it, so the two methods must stay in step.
 * Video rows use one layout and special rows another, and taps on any cell reach the single
 * VideoSelectionListener through small listener classes.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.SchoolDetailWeikeEntity;
import com.velvalin.dailyup.model.SchoolDetailWeikeSpecialEntity;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.widget.RoundAngleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 按新课、热门、专题三段显示标题行和两列条目的列表 adapter
 */
public class SchoolCourseMixedAdapter extends BaseAdapter {

	/**
	 * Each section has a header position, a last-full-row position, and its list size modulo 2 (1
	 * when the final row holds a single item). All of these are rewritten on each getItemViewType
	 * call.
	 */
	private int newHeaderPosition;
	private int newVideoEndPosition;
	private int newVideoRemainder;
	private int hotHeaderPosition;
	private int hotVideoEndPosition;
	private int hotVideoRemainder;
	private int specHeaderPosition;
	private int specVideoEndPosition;
	private int specVideoRemainder;

	private Context context;
	private HashMap<String, String> titles;
	private List<SchoolDetailWeikeEntity> newVideos;
	private List<SchoolDetailWeikeEntity> hotVideos;
	private List<SchoolDetailWeikeSpecialEntity> specials;

	private BitmapUtils bitmapUtils;

	/**
	 * The view last built for position 0, returned by getItem(0).
	 */
	private View cachedFirstView = null;
	
	/**
	 * Package-visible so the cell listeners can read it at click time; while it is null, taps are
	 * ignored.
	 */
	VideoSelectionListener listener;

	int defaultImageRes = R.mipmap.default_videoimg;
	
	public SchoolCourseMixedAdapter(Context context,
			HashMap<String, String> titles,
			List<SchoolDetailWeikeEntity> newVideos,
			List<SchoolDetailWeikeEntity> hotVideos,
			List<SchoolDetailWeikeSpecialEntity> specials) {
		this.context = context;
		this.titles = titles;
		this.newVideos = newVideos;
		this.hotVideos = hotVideos;
		this.specials = specials;
		bitmapUtils = ImageUtils.getBitmapUtils(this.context);
	}

	public void setVideoSelectionListener(VideoSelectionListener listener) {
		this.listener = listener;
	}
	public interface VideoSelectionListener{
		/**
		 * Receives a SchoolDetailWeikeEntity from video cells and a SchoolDetailWeikeSpecialEntity
		 * from special cells.
		 */
		public void onVideoSelected(Object o);
	}
	
	@Override
	public int getCount() {
		Log.d("wll", "mList_videosNew.size() = " + newVideos.size());
		Log.d("wll", "mList_videosHot.size() = " + hotVideos.size());
		// Counts one row per title plus half of each list rounded up, so titles is expected to
		// hold one entry per non-empty section. With 3 titles and 5 new, 4 hot and 3 specials: 3 +
		// 3 + 2 + 2 = 10 rows.
		return titles.size() + (newVideos.size() + 1) / 2 + (hotVideos.size() + 1) / 2 + (specials.size() + 1) / 2;
	}
	
	@Override
    public int getViewTypeCount() {
        // Type 0 is a title row, 1 a two-video row and 2 a two-special row.
        return 3;
    }
    
    @Override
	public int getItemViewType(int position) {
    	
    	// An empty new list puts its header at -1, which matches no position, so the next header
    	// lands at 0.
    	if (newVideos.size() == 0) {
    		newHeaderPosition = -1;
    	} else {
    		newHeaderPosition = 0;
    	}
		// With 5 new videos, the header is 0, the last full row 2 and the remainder 1, so rows 1
		// to 3 are type 1.
		newVideoEndPosition = newHeaderPosition + newVideos.size() / 2;
		newVideoRemainder = newVideos.size() % 2;
		
		// 1. 新课内容的标题
		if (position == newHeaderPosition) {
			return 0;
		}
		// 2. 新课内容的条目
		else if (position > newHeaderPosition && position <= newVideoEndPosition + newVideoRemainder) {
			return 1;
		}
		
    	// Each later header sits one past the previous section's last row. When its list is empty
    	// it adds no row, because it then coincides with a row already typed above. Continuing the
    	// example with 4 hot videos: header 4, rows 5 and 6.
    	if (hotVideos.size() == 0) {
    		hotHeaderPosition = 0;
    	} else {
    		hotHeaderPosition = 0 + 1;
    	}
		hotHeaderPosition = newVideoEndPosition + newVideoRemainder + hotHeaderPosition;
		hotVideoEndPosition = hotHeaderPosition + hotVideos.size() / 2;
		hotVideoRemainder = hotVideos.size() % 2;
		
		// 1. 热门排行的标题
		if (position == hotHeaderPosition) {
			return 0;
		}
		// 2. 热门排行的条目
		else if (position > hotHeaderPosition && position <= hotVideoEndPosition + hotVideoRemainder) {
			return 1;
		}
		
    	if (specials.size() == 0) {
    		specHeaderPosition = 0;
    	} else {
    		specHeaderPosition = 0 + 1;
    	}
		// With 3 specials after that, the header is 7, the last full row 8 and the remainder 1, so
		// rows 8 and 9 are type 2.
		specHeaderPosition = hotVideoEndPosition + hotVideoRemainder + specHeaderPosition;
		specVideoEndPosition = specHeaderPosition + specials.size() / 2;
		specVideoRemainder = specials.size() % 2;
		
		// 1. 名校微课的标题
		if (position == specHeaderPosition) {
			return 0;
		}
		// 2. 名校微课的条目
		else if (position > specHeaderPosition && position <= specVideoEndPosition + specVideoRemainder) {
			return 2;
		}
		
    	// Positions beyond the last section fall back to BaseAdapter's type 0.
    	return super.getItemViewType(position);
    }

	@Override
	public Object getItem(int position) {
		// Only position 0 has an item, the cached view. Every other position returns null, and
		// every id is 0.
		if (position == 0) {
			return cachedFirstView;
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// This call also refreshes the position fields that the branches below compare against.
		switch (getItemViewType(position)) {
		case 0:
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_school_course_type_title, null);
			}
			SchoolCourseViewHolder holderTitle = SchoolCourseViewHolder.getHolder(convertView);
			// A recycled title view may still show the line, so it is hidden first and only the
			// specials title turns it back on.
			holderTitle.bottomLine.setVisibility(View.GONE);
			// 标题是各自的标题
			if (position == newHeaderPosition) {
				holderTitle.title.setText(titles.get("new"));
				break;
			} else if (position == hotHeaderPosition) {
				holderTitle.title.setText(titles.get("hot"));
				break;
			} else if (position == specHeaderPosition) {
				holderTitle.title.setText(titles.get("spec"));
				holderTitle.bottomLine.setVisibility(View.VISIBLE);
				break;
			}
			break;
		case 1:
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_school_course_type_textbody_two, null);
			}
			SchoolCourseViewHolder holderBodyOne = SchoolCourseViewHolder.getHolder(convertView);
			// New-video rows are checked first, and any other type-1 row is taken as a hot row.
			if (position > newHeaderPosition && position <= newVideoEndPosition + newVideoRemainder) {
				int pos = position - newHeaderPosition;
				// Row offset p holds items 2p-2 and 2p-1, so position 3 with header 0 gives
				// indices 4 and 5.
				int index_one = pos * 2 - 2;
				int index_two = pos * 2 - 1;
				// Reset to visible because a recycled view may have been hidden as the last row of
				// an odd-sized section.
				holderBodyOne.containerTwo.setVisibility(View.VISIBLE);
				final SchoolDetailWeikeEntity entity_one = newVideos.get(index_one);
				final String urlOne = "http://media.example/" + entity_one.getVedioPic();
				// The URL is stored as the view's tag before the load starts.
				holderBodyOne.imageOne.setTag(urlOne);
				bitmapUtils.display(holderBodyOne.imageOne, urlOne);
				holderBodyOne.titleOne.setText(entity_one.getVedioName());
				holderBodyOne.containerOne.setOnClickListener(new NewVideoClickListener(this, entity_one));
				// The second cell is filled only when its index exists. On the last row of an odd
				// list it is left untouched and made invisible just below.
				if (index_two < newVideos.size()) {
					SchoolDetailWeikeEntity entity_two = newVideos.get(index_two);
					String urlTwo = "http://media.example/" + entity_two.getVedioPic();
					holderBodyOne.imageTwo.setTag(urlTwo);
					bitmapUtils.display(holderBodyOne.imageTwo, urlTwo);
					holderBodyOne.titleTwo.setText(entity_two.getVedioName());
					holderBodyOne.containerTwo.setOnClickListener(new NewVideoItemClickListener(this, entity_two));
				}
				if (newVideoRemainder != 0) {
					if (position == newVideoEndPosition + newVideoRemainder) {
						holderBodyOne.containerTwo.setVisibility(View.INVISIBLE);
					}
				}
				break;
			} else {
				// Hot rows count from hotHeaderPosition, so with header 4, position 5 gives
				// indices 0 and 1.
				int pos = position - hotHeaderPosition;
				int index_one = pos * 2 - 2;
				int index_two = pos * 2 - 1;
				Log.d("wll", "position = " + position + ", pos = " + pos + ", index_one = " + index_one + ", hotCourseTitle = " + hotHeaderPosition);
				holderBodyOne.containerTwo.setVisibility(View.VISIBLE);
				final SchoolDetailWeikeEntity entity_one = hotVideos.get(index_one);
				final String urlOne = "http://media.example/" + entity_one.getVedioPic();
				holderBodyOne.imageOne.setTag(urlOne);
				bitmapUtils.display(holderBodyOne.imageOne, urlOne);
				holderBodyOne.titleOne.setText(entity_one.getVedioName());
				holderBodyOne.containerOne.setOnClickListener(new HotVideoClickListener(this, entity_one));
				if (index_two < hotVideos.size()) {
					SchoolDetailWeikeEntity entity_two = hotVideos.get(index_two);
					String urlTwo = "http://media.example/" + entity_two.getVedioPic();
					holderBodyOne.titleTwo.setTag(urlTwo);
					bitmapUtils.display(holderBodyOne.imageTwo, urlTwo);
					holderBodyOne.titleTwo.setText(entity_two.getVedioName());
					holderBodyOne.containerTwo.setOnClickListener(new HotVideoItemClickListener(this, entity_two));
				}
				if (hotVideoRemainder != 0) {
					if (position == hotVideoEndPosition + hotVideoRemainder) {
						holderBodyOne.containerTwo.setVisibility(View.INVISIBLE);
					}
				}
				break;
			}
		case 2:
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_school_course_type_body_two, null);
			}
			SchoolCourseViewHolder holderBodyTwo = SchoolCourseViewHolder
					.getHolder(convertView);
			// Special rows use the same pairing from specHeaderPosition. With header 7, position 9
			// gives indices 2 and 3; with 3 specials, index 3 is out of range, so the second image
			// is hidden.
			int pos_s = position - specHeaderPosition;
			int index_one_s = pos_s * 2 - 2;
			int index_two_s = pos_s * 2 - 1;
			// The bottom line is hidden for every special row and shown again only on the
			// section's last row.
			holderBodyTwo.bodyBottomLine.setVisibility(View.GONE);
			holderBodyTwo.courseImageTwo.setVisibility(View.VISIBLE);
			final SchoolDetailWeikeSpecialEntity entity_one_s = specials.get(index_one_s);
			Log.d("wll", "@@@@@@@ entity_one.getSpecialImg() = " + entity_one_s.getSpecialImg());
			final String urlOne_s = "http://media.example/" + entity_one_s.getSpecialImg();
			holderBodyTwo.courseImageOne.setTag(urlOne_s);
			bitmapUtils.display(holderBodyTwo.courseImageOne, urlOne_s);
			holderBodyTwo.courseImageOne.setOnClickListener(new SpecialCourseClickListener(this, entity_one_s));
			if (index_two_s < specials.size()) {
				SchoolDetailWeikeSpecialEntity entity_two_s = specials.get(index_two_s);
				String urlTwo_s = "http://media.example/" + entity_two_s.getSpecialImg();
				holderBodyTwo.courseImageTwo.setTag(urlTwo_s);
				bitmapUtils.display(holderBodyTwo.courseImageTwo, urlTwo_s);
				holderBodyTwo.courseImageTwo.setOnClickListener(new ItemClickListener(this, entity_two_s));
			}
			if (specVideoRemainder != 0) {
				if (position == specVideoEndPosition + specVideoRemainder) {
					holderBodyTwo.courseImageTwo.setVisibility(View.INVISIBLE);
				}
			}
			if (position == specVideoEndPosition + specVideoRemainder) {
				holderBodyTwo.bodyBottomLine.setVisibility(View.VISIBLE);
			}
			break;
		}
		
		// Keeps the view for position 0 so getItem(0) can return it. It is replaced each time
		// position 0 is rebound.
		if (position == 0) {
			cachedFirstView = convertView;
		}
		
		return convertView;
	}

	/**
	 * Sets the default video image as the background while loading or on failure. A loaded bitmap
	 * is applied only when the view's tag still equals the requested URL, so a view rebound to
	 * another row ignores a bitmap requested for its earlier row.
	 */
	public class SchoolCourseImageCallback extends
			com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack<ImageView> {

		@Override
		public void onLoading(ImageView container, String url, BitmapDisplayConfig cause,
				long total, long current) {
		    container.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.default_videoimg));
		}

		@Override
		public void onLoadCompleted(ImageView container, String url, Bitmap bitmap,
				BitmapDisplayConfig cause, com.lidroid.xutils.bitmap.callback.BitmapLoadFrom from) {
			// The cast and equals need a String tag on the view; a null tag throws here.
			String tag = (String) container.getTag();
			if (tag.equals(url)) {
			    container.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}

		@Override
		public void onLoadFailed(ImageView container, String url, Drawable errorDrawable) {
		    container.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.default_videoimg));
		}
	}

	public static class SchoolCourseViewHolder {
		public TextView title;
		public View bottomLine;
		public ImageView imageOne;
		public TextView titleOne;
		public ImageView imageTwo;
		public TextView titleTwo;
		public RelativeLayout containerOne;
		public RelativeLayout containerTwo;
		public RoundAngleImageView courseImageOne;
		public RoundAngleImageView courseImageTwo;
		public View bodyBottomLine;

		/**
		 * Looks up every field used by any of the three layouts. Ids absent from the inflated
		 * layout leave that field null, so each view type touches only its own fields.
		 */
		SchoolCourseViewHolder(View parent) {
			title = (TextView) parent.findViewById(R.id.item_title);
			bottomLine = parent.findViewById(R.id.title_bottom_line);
			imageOne = (ImageView) parent.findViewById(R.id.mImg_videoPic_one);
			titleOne = (TextView) parent.findViewById(R.id.mTv_videoTitle_one);
			imageTwo = (ImageView) parent.findViewById(R.id.mImg_videoPic_two);
			titleTwo = (TextView) parent.findViewById(R.id.mTv_videoTitle_two);
			containerOne = (RelativeLayout) parent.findViewById(R.id.rl_container_one);
			containerTwo = (RelativeLayout) parent.findViewById(R.id.rl_container_two);
			courseImageOne = (RoundAngleImageView) parent.findViewById(R.id.mIV_goodCourse_one);
			courseImageTwo = (RoundAngleImageView) parent.findViewById(R.id.mIV_goodCourse_two);
			bodyBottomLine = parent.findViewById(R.id.body_two_bottom_line);
		}

		/**
		 * Creates the holder on first use and stores it in the view's tag, so later calls on a
		 * recycled view skip the lookups.
		 */
		public static SchoolCourseViewHolder getHolder(View parent) {
			if (parent.getTag() == null) {
				parent.setTag(new SchoolCourseViewHolder(parent));
			}
			return (SchoolCourseViewHolder) parent.getTag();
		}
	}
}
