package com.caldelix.uni.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.caldelix.uni.R;

/**
 * ListView that calls onReachTop when the first row is visible. It then shows the header progress
 * bar and waits in the loading state until loadingComplete is called.
 */
public class MsgsListView extends ListView implements OnScrollListener{

	private final String TAG = "MsgsListView";
	
	private final int STATUS_NORMAL = 0;
	private final int STATUS_LOADING = 1;
	private final int STATUS_LOADING_COMPLETE = 1;
	
	private int status = STATUS_NORMAL;
	private LayoutInflater inflater;
	
	private ListMsgsListener listener = null;
	
	private View headerView = null;
	private ProgressBar progressBar;
	private AbsListView.LayoutParams params = new AbsListView.LayoutParams(
			AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT);
	
	public MsgsListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
		init();
	}
	
	public MsgsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
		init();
	}
	
	public MsgsListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
		init();
	}
	
	private void init() {
		setCacheColorHint(getContext().getResources().getColor(R.color.transparent));
		inflater = LayoutInflater.from(getContext());
		// The header is inflated once and only appears after setHeader. The progress bar stays
		// hidden until a load starts.
		headerView = inflater.inflate(R.layout.maincc_aite_msgs_header, null);
		headerView.setLayoutParams(params);
		
		progressBar = (ProgressBar) headerView.findViewById(R.id.msgs_progressBar);
		progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount > 0 skips empty lists. The status check stops repeated calls while scroll
		// events keep arriving at the top.
		if(totalItemCount > 0 && firstVisibleItem == 0) {
			if (status == STATUS_NORMAL) {
				// With no listener the status stays normal, so the top is detected again once a
				// listener is set.
				if (listener != null) {
					status = STATUS_LOADING;
					progressBar.setVisibility(View.VISIBLE);
				
					listener.onReachTop();
				}
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	public void setOnListMsgsListener(ListMsgsListener listener) {
		this.listener = listener;
	}
	
	public void clearOnListMsgsListener() {
		listener = null;
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what) {
			case STATUS_LOADING_COMPLETE:
				progressBar.setVisibility(View.GONE);
				status = STATUS_NORMAL;
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Posts through the handler, so the state reset runs on the looper of the thread that created
	 * this list.
	 */
	public void loadingComplete() {
		handler.sendEmptyMessage(STATUS_LOADING_COMPLETE);
	}
	
	/**
	 * On older Android versions, headers must be added before setAdapter.
	 */
	public void setHeader() {
		super.addHeaderView(headerView);
	}

	public interface ListMsgsListener {
		public void onReachTop();
	}
}
