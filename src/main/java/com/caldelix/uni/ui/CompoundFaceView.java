/*
 * Shows a three-tab face panel that swaps one FaceLibraryView into a container per tab, each built
 * from one entry of the datas list: index 0 for the smily tab, 1 for paster, 2 for emoji. The
 * container is found in onFinishInflate, so init and the tab clicks work only after inflation.
 * setDatas must be called before init, and init also needs at least one entry. Each switch clears
 * the container and builds a new pager sized to pagerHeight.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.caldelix.uni.R;
import com.prinolix.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CompoundFaceView extends RelativeLayout implements View.OnClickListener{

	private final String TAG = "CompoundFaceView";
	private int pagerHeight;
	private FrameLayout container;
	private List<FaceMixData> datas = null;

	/**
	 * One tab's content: the image ids shown in the grid pager and the listener told about
	 * selections; type is not read here.
	 */
	public static class FaceMixData{
		public int type;
		public ArrayList<Integer> imageIds;
		public GridPagerView.GridPagerViewListener listener;
	}

	public CompoundFaceView(Context context) {
		super(context);
	}

	public CompoundFaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		container = (FrameLayout)findViewById(R.id.compound_face_show_layout);
		ViewGroup btns = (ViewGroup)findViewById(R.id.compound_face_btns_layout);
		// This value is taken during inflation, before layout; init later replaces it with the
		// height the caller passes.
		pagerHeight = getHeight() - btns.getHeight();
		LogUtil.v(TAG, "onFinishInflate pagerHeight : " + pagerHeight);
		findViewById(R.id.compound_face_smily_btn).setOnClickListener(this);
		findViewById(R.id.compound_face_paster_btn).setOnClickListener(this);
		findViewById(R.id.compound_face_emoji_btn).setOnClickListener(this);
	}
	public void setDatas(List<FaceMixData> datas){
		this.datas = datas;
	}

	/**
	 * Unlike onClick, this does not check datas for null, so setDatas with a non-empty list must
	 * come first.
	 */
	public void init(int height){
		pagerHeight = height;
		LogUtil.v(TAG, "onFinishInflate init datas");
		// Clearing first keeps exactly one pager in the container.
		container.removeAllViews();
		FaceMixData data = datas.get(0);
		FaceLibraryView faceLibraryView = new FaceLibraryView(getContext());
		faceLibraryView.setLineCount(3);
		faceLibraryView.setGridPagerViewListener(data.listener);
		faceLibraryView.fillPagerView(data.imageIds,pagerHeight);
		container.addView(faceLibraryView);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.compound_face_smily_btn:
			// Each tab sets all three backgrounds, pressed for the chosen tab and empty for the
			// others, so only one tab ever looks selected.
			findViewById(R.id.compound_face_smily_layout).setBackgroundResource(R.drawable.emoji_panel_pressed);
			findViewById(R.id.compound_face_paster_layout).setBackgroundResource(R.drawable.emoji_panel_empty);
			findViewById(R.id.compound_face_emoji_layout).setBackgroundResource(R.drawable.emoji_panel_empty);
			// With no data set, only the highlight changes and the old pager stays shown.
			if(datas != null){
				container.removeAllViews();
				FaceMixData data = datas.get(0);
				FaceLibraryView faceLibraryView = new FaceLibraryView(getContext());
				faceLibraryView.setLineCount(3);
				faceLibraryView.setGridPagerViewListener(data.listener);
				faceLibraryView.fillPagerView(data.imageIds,pagerHeight);
				container.addView(faceLibraryView);
			}
			break;
		case R.id.compound_face_emoji_btn:

			findViewById(R.id.compound_face_smily_layout).setBackgroundResource(R.drawable.emoji_panel_empty);
			findViewById(R.id.compound_face_paster_layout).setBackgroundResource(R.drawable.emoji_panel_empty);
			findViewById(R.id.compound_face_emoji_layout).setBackgroundResource(R.drawable.emoji_panel_pressed);
			if(datas != null){
				container.removeAllViews();
				// The emoji tab reads index 2, so the list order must be smily, paster, emoji,
				// even though this case comes second in the switch.
				FaceMixData data = datas.get(2);
				FaceLibraryView faceLibraryView = new FaceLibraryView(getContext());
				faceLibraryView.setLineCount(3);
				faceLibraryView.setGridPagerViewListener(data.listener);
				faceLibraryView.fillPagerView(data.imageIds,pagerHeight);
				container.addView(faceLibraryView);

			}
			break;
		case R.id.compound_face_paster_btn:

			findViewById(R.id.compound_face_smily_layout).setBackgroundResource(R.drawable.emoji_panel_empty);
			findViewById(R.id.compound_face_paster_layout).setBackgroundResource(R.drawable.emoji_panel_pressed);
			findViewById(R.id.compound_face_emoji_layout).setBackgroundResource(R.drawable.emoji_panel_empty);
			if(datas != null){
				container.removeAllViews();
				FaceMixData data = datas.get(1);
				FaceLibraryView pasterLibraryView = new FaceLibraryView(getContext());
				// Stickers use two lines per page instead of three and call isBack(false), which
				// the other tabs do not.
				pasterLibraryView.setLineCount(2);
				pasterLibraryView.isBack(false);
				pasterLibraryView.setGridPagerViewListener(data.listener);
				pasterLibraryView.fillPagerView(data.imageIds,pagerHeight);
				container.addView(pasterLibraryView);
			}
			break;
		}
	}
}
