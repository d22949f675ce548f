package com.caldelix.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldelix.uni.R;

public class MsgTypeChooseView extends LinearLayout{
	
	private MsgItemClickedListener listener;
	public interface MsgItemClickedListener{
		public void onItemClicked(View v ,int viewId);
	}
	
	public MsgTypeChooseView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public MsgTypeChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	
	/**
	 * Builds rows of icon items, three per row. strs needs at least res.length entries. Each item
	 * is a quarter of the display width, and each icon is (width - 200) / 4, capped at 150 px.
	 * Example: on a 1080 px display, items are 270 px and icons are min(220, 150) = 150 px.
	 */
	public void fillPagerView(int[] res, String[] strs, int addResource,int lineCount,int inSampleSize) {

		LinearLayout lay1 = new LinearLayout(getContext());
		lay1.setOrientation(LinearLayout.HORIZONTAL);

		WindowManager manager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		int width = manager.getDefaultDisplay().getWidth() / 4;
		int w = (manager.getDefaultDisplay().getWidth()-200 )/ 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
				LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsLay = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(lay1, paramsLay);
		{
		 int j=res.length;
		 if (w>150)
			 w=150;
		 for (int i=0;i<j;i++){
			 // A new row starts at indices 3, 6, 9 and so on.
			 if(i!=0 && i%3==0) {
				 lay1 = new LinearLayout(getContext());
				 addView(lay1, paramsLay);
			 }
			 View item = LayoutInflater.from(getContext()).inflate(
						R.layout.item_msg_type, null);
			ImageView imageView = (ImageView) item.findViewById(R.id.item_msg_type_icon);
			 TextView textView = ((TextView) item.findViewById(R.id.item_msg_type_desc));
			 textView.setText(strs[i]);
			 
			 // The icon id is its index in res, so listeners receive that position as viewId.
			 imageView.setId(i);
			 imageView.setBackgroundResource(res[i]);
			 imageView.setLayoutParams(new LinearLayout.LayoutParams( w,w));
			 imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null) {
						listener.onItemClicked(v, v.getId());
					}
				}
			 });
			 
			 // The item at index 3 keeps its slot in the row but is not shown.
			 if(i==3) {
				 item.setVisibility(View.INVISIBLE);
			 }
			 
			lay1.addView(item, params);
		 }
		}
	}
	
	public void setMsgListener(MsgItemClickedListener msgListener) {
		listener = msgListener;
	}

	
}
