/*
 * A paged grid of emoji-style cells, where each page's list of drawable resource ids becomes a
 * grid of square ImageViews. The inherited page machinery calls getGridAdapter once per page. Each
 * cell reports a click as generateIndex(pageIndex, position) to the inherited listener. When the
 * inherited isBack flag is set, the final cell of every page becomes a delete cell that calls
 * onLastClicked instead. An id of 0 marks a blank slot: it gets no image or background, but it
 * still has a click handler.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caldelix.uni.R;
import com.caldelix.uni.util.AppUtils;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;

/**
 * Class Note: 表情视图
 */
public class FaceLibraryView extends GridPagerView {
	private final String TAG = FaceLibraryView.class.getSimpleName();

	public FaceLibraryView(Context context) {
		super(context);
	}

	public FaceLibraryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FaceLibraryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	BaseAdapter getGridAdapter(ArrayList<Integer> data) {
		// Each call wraps one page's id list in a new adapter, and the adapter reads that list
		// directly.
		return new FaceGridViewAdapter(data);
	}

	class FaceGridViewAdapter extends BaseAdapter {

		private ArrayList<Integer> resources;

		public FaceGridViewAdapter(ArrayList<Integer> resources) {
			this.resources = resources;
		}

		@Override
		public int getCount() {
			return resources.size();
		}

		@Override
		public Object getItem(int position) {
			return resources.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh ImageView is built on every call and convertView is ignored, so a cell never
			// keeps state from an earlier position.
			ImageView imageView = new ImageView(getContext());
			if (isBack) {
				// The last position is picked out by position + 1 == size; with 21 ids, position
				// 20 becomes the delete cell whatever id it holds.
				if (position + 1 != resources.size()) {
					// A zero id skips the background, yet the click listener below is still
					// attached, so an empty slot still reports its index.
					if (resources.get(position) != 0)
						imageView.setBackgroundResource(R.drawable.grid_child_face_bg);
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) listener.onItemClicked(generateIndex(pageIndex, position));
						}
					});
				} else {
					imageView.setBackgroundResource(R.drawable.emotion_del_normal);
					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (listener != null) listener.onLastClicked();
						}
					});
				}
			} else {
				if (resources.get(position) != 0)
					imageView.setBackgroundResource(R.drawable.grid_child_face_bg);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) listener.onItemClicked(generateIndex(pageIndex, position));
					}
				});
			}

			// The bitmap is decoded only for a non-zero id, because 0 is the blank-slot marker
			// used above.
			if (resources.get(position) != 0) {
				Bitmap bm = BitmapFactory.decodeResource(getResources(), resources.get(position));
				AppUtils.resizeImage(bm, bmHeight, bmHeight);
				imageView.setImageBitmap(bm);
			}
			// The cell is square, with a side of bmdpHeight minus 25 dp converted to pixels; for
			// example, bmdpHeight 60 gives a 35 dp side.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AppUtils.dip2px(getContext(), bmdpHeight - 25), AppUtils.dip2px(getContext(), bmdpHeight - 25));
			LogUtil.v(TAG, "bmHeight: " + AppUtils.dip2px(getContext(), bmdpHeight - 25));
			imageView.setLayoutParams(params);
			return imageView;
		}

	}

}
