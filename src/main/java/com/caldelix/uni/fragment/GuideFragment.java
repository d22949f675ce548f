/*
 * Shows the guide as a ViewPager built in code, with one page per PAGES row. Pages are inflated on
 * demand and removed when the pager drops them. The start button appears only on the last page,
 * and its click sends HANDLER_HIDE_GUIDE to the handler given through setHandler; with no handler
 * set, the click does nothing.
 */
package com.caldelix.uni.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldelix.uni.R;

/**
 * The guide: pages (layout guide_child) swiped through; the last page's button ends it by sending
 * HANDLER_HIDE_GUIDE (15) to the handler of the screen that shows it.
 */
public class GuideFragment extends Fragment {
	public static final int HANDLER_HIDE_GUIDE = 15;

	/** Each page's title and text. */
	private static final int[][] PAGES = {
			{ R.string.guide_pager_lay1_t1, R.string.guide_pager_lay1_t2 },
			{ R.string.guide_pager_lay2_t1, R.string.guide_pager_lay2_t2 },
			{ R.string.guide_pager_lay3_t1, R.string.guide_pager_lay3_t2 } };

	private Handler handler;

	public GuideFragment() {
	}

	/**
	 * May be called before or after the view is built, since the click reads the field only when
	 * it fires.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewPager pager = new ViewPager(getActivity());
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns each page's own view, so identity is the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = inflater.inflate(R.layout.guide_child, container, false);
				((TextView) page.findViewById(R.id.title)).setText(PAGES[position][0]);
				((TextView) page.findViewById(R.id.text)).setText(PAGES[position][1]);
				View start = page.findViewById(R.id.start_btn);
				// With three pages, only position 2 shows the button; GONE on the others keeps it
				// from taking space.
				start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
				start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (handler != null) {
							handler.sendEmptyMessage(HANDLER_HIDE_GUIDE);
						}
					}
				});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		return pager;
	}
}
