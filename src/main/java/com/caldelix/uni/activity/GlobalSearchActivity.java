/*
 * Runs one people search at a time. search() first loads the local matches into a fresh users list
 * and gives it to the adapter, then registers a new SearchNameTaskHolder marked with the key and
 * sends the request. consumeSync acts only on a SearchNameResponseHolder for that same holder: it
 * unregisters the holder, appends the server's people to users and updates the prompt. A new
 * search drops the previous holder, so an older reply is not shown.
 */
package com.caldelix.uni.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.task.searchname.SearchNameRequestHolder;
import com.caldelix.uni.client.task.searchname.SearchNameResponseHolder;
import com.caldelix.uni.client.task.searchname.SearchNameTaskHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.section.GlobalSearchSectionedAdapter;
import com.caldelix.uni.util.AppUtils;

import java.util.ArrayList;

/**
 * Searches people by name (layout golbal_search): the local contacts that match show at once under
 * the friends title, then the people the server finds (SearchNameTaskHolder, up to its 20 s
 * timeout) follow under the global title. A tap on a person opens their profile.
 */
public class GlobalSearchActivity extends FatherConsumeActivity implements View.OnClickListener {
	private EditText searchText;
	private TextView promptView;
	private GlobalSearchSectionedAdapter adapter;
	private SearchNameTaskHolder searchHolder;
	/**
	 * Local matches come first; server matches are appended after them, so one list feeds both
	 * sections.
	 */
	private ArrayList<SnsUserModel> users = new ArrayList<SnsUserModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.golbal_search);
		searchText = (EditText) findViewById(R.id.search_global);
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				search();
				return true;
			}
		});
		findViewById(R.id.search_view_btn).setOnClickListener(this);
		findViewById(R.id.title_left_btn).setOnClickListener(this);
		promptView = (TextView) findViewById(R.id.tv_prompt);
		adapter = new GlobalSearchSectionedAdapter(this);
		((ListView) findViewById(R.id.address_search_listView)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_view_btn) {
			search();
		} else {
			finish();
		}
	}

	/**
	 * A key that is empty after trimming shows a toast and sends nothing, so the list and the
	 * earlier holder stay as they were.
	 */
	private void search() {
		String key = searchText.getText().toString().trim();
		if (key.equals("")) {
			Toast.makeText(this, R.string.search_user_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		AppUtils.hideInput(this, searchText);
		// Unregistering the earlier search's holder stops its late reply from adding rows under
		// the new key.
		if (searchHolder != null) {
			unregister(searchHolder);
		}
		// the local matches first
		users = new ArrayList<SnsUserModel>();
		// A null cursor leaves users as the empty list made just above, so the friends section
		// shows no rows.
		Cursor cursor = ConnectedContentProvider.query(this, "serach/address/" + key);
		if (cursor != null) {
			users = ConnectedSqliteHelper.instance(this).querySnsUsersModelForUI(cursor);
			cursor.close();
		}
		// The count of local matches marks where the friends section ends; for example, 3 local
		// people put the first server result at row 3.
		adapter.setLocalPosition(users.size());
		adapter.setUserList(users);
		promptView.setText(R.string.search_loading_text);
		promptView.setVisibility(View.VISIBLE);
		// then the server's
		searchHolder = new SearchNameTaskHolder();
		// The key becomes the mark before buildMark runs. The holder is registered before the
		// request is sent, so a consumer is in place when the reply comes.
		searchHolder.setMark(key);
		searchHolder.buildMark();
		register(searchHolder);
		SearchNameRequestHolder request = new SearchNameRequestHolder();
		request.key = key;
		request.setTaskHolder(searchHolder);
		ConnectedServiceManager.send(this, searchHolder, request, SearchNameRequestHolder.class);
	}

	@Override
	protected boolean consumeSync(ResponseHoldable holder) {
		// Replies for other holders are let through untouched.
		if (!holder.mTaskHolder.equals(searchHolder) || !(holder instanceof SearchNameResponseHolder)) {
			return true;
		}
		// One reply ends the search, so this holder gets nothing more.
		unregister(searchHolder);
		SearchNameResponseHolder response = (SearchNameResponseHolder) holder;
		// On a failure or a null list, only the local matches stay.
		if (response.responseState == SearchNameResponseHolder.FLAG_REQUEST_OK && response.users != null) {
			users.addAll(response.users);
			adapter.notifyDataSetChanged();
		}
		// With no rows, the prompt tells "no results" and "failed" apart; with 0 local matches and
		// a failed reply it shows submit_faild. With any rows it hides, even after a failure.
		if (users.isEmpty()) {
			promptView.setText(response.responseState == SearchNameResponseHolder.FLAG_REQUEST_OK
					? R.string.search_no_results : R.string.submit_faild);
		} else {
			promptView.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * Every reply is handled in consumeSync, so nothing is left to do here.
	 */
	@Override
	protected void consumeAsync(ResponseHoldable holder) {
	}
}
