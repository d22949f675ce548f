package com.caldelix.uni.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.adapter.UserAccountsAdapter;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.SnsUserModel;

import java.util.ArrayList;

/**
 * The chat screen's account drawer: my own accounts, the one I chat as marked. A tap on an account
 * sends ChatsActivity.CHANGE_CHAT_ACCOUNT to the handler with the account under
 * PARAM_CHOOSE_ACCOUNT.
 */
public class DrawerListView extends ListView implements AdapterView.OnItemClickListener {
	private Handler handler;
	private UserAccountsAdapter adapter;
	private ArrayList<SnsUserModel> accounts = new ArrayList<SnsUserModel>();

	public DrawerListView(Context context, Handler handler, String curUserId) {
		super(context);
		this.handler = handler;
		Cursor cursor = ConnectedContentProvider.query(context, "my_sns_user");
		if (cursor != null) {
			accounts = ConnectedSqliteHelper.instance(context).querySnsUsersModelForUI(cursor);
			cursor.close();
		}
		adapter = new UserAccountsAdapter(context);
		adapter.setAccountsChoosedList(accounts);
		setAdapter(adapter);
		setOnItemClickListener(this);
		setCurUserId(curUserId);
	}

	/**
	 * Marks the account I chat as (the adapter marks the master one).
	 */
	public void setCurUserId(String curUserId) {
		for (SnsUserModel account : accounts) {
			account.setMaster(account.userId != null && account.userId.equalsIgnoreCase(curUserId));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(ChatsActivity.PARAM_CHOOSE_ACCOUNT, accounts.get(position));
		Message msg = handler.obtainMessage(ChatsActivity.CHANGE_CHAT_ACCOUNT);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
