package com.caldelix.uni.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.caldelix.uni.R;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.ui.section.AddressSearchSectionedAdapter;

import java.util.ArrayList;

/**
 * The address book's search overlay (layout view_address_search): as the user types into the
 * given EditText, it lists the trusted contacts and local friends whose names match, local friends
 * first.
 */
public class AddressSearchView extends FrameLayout {
	private EditText editText;
	private AddressSearchSectionedAdapter adapter;
	/** The last trimmed query; an empty one lists nothing. */
	private String search = "";

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (!s.toString().trim().equals(search)) {
				search = s.toString().trim();
				search(search);
			}
		}
	};

	public AddressSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(LayoutInflater.from(getContext()).inflate(R.layout.view_friend_choose_search, null),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ListView listView = (ListView) findViewById(R.id.address_search_listView);
		LoadingPageView emptyView = (LoadingPageView) findViewById(R.id.list_empty);
		emptyView.showEmpty();
		listView.setEmptyView(emptyView);
		adapter = new AddressSearchSectionedAdapter(getContext());
		listView.setAdapter(adapter);
	}

	public EditText getEditText() {
		return editText;
	}

	/**
	 * The box whose text is searched; it is watched until clear.
	 */
	public void setEditText(EditText editText) {
		this.editText = editText;
		editText.requestFocus();
		editText.addTextChangedListener(textWatcher);
		editText.setCursorVisible(true);
	}

	/** Empties the box and the results and stops watching the box. */
	public void clear() {
		if (editText != null) {
			editText.setText("");
			editText.setCursorVisible(false);
			editText.removeTextChangedListener(textWatcher);
		}
	}

	private void search(String key) {
		ArrayList<SnsUserModel> users = new ArrayList<SnsUserModel>();
		if (!key.equals("")) {
			Cursor cursor = ConnectedContentProvider.query(getContext(), "serach/address/" + key);
			if (cursor != null) {
				users = ConnectedSqliteHelper.instance(getContext()).querySnsUsersModelForUI(cursor);
				cursor.close();
			}
		}
		// a friend on Uni has a local id, is trusted (the address book's contacts) or is a friend
		// bound to the app (friend 2); the provider lists those first, and they make the first section
		int localPosition = -1;
		for (int i = 0; i < users.size() && (users.get(i).localId != null || users.get(i).trust == SnsUserModel.FLAG_TRUST
				|| users.get(i).friend == SnsUserModel.FLAG_FRIEND_LOCAL); i++) {
			localPosition = i;
		}
		adapter.setLocalPosition(localPosition);
		adapter.setUserList(users);
	}
}
