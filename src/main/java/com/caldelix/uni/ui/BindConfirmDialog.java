/*
 * Shows a list of social-network accounts, each with a name, a platform icon and a checkbox, and
 * hands the accounts still checked to a listener when confirm is pressed, then cancels itself. The
 * constructor copies every given account into checkedSnsUserModels, so all rows start checked. The
 * adapter reads that shared list to set each checkbox and edits it as boxes are toggled, so at
 * confirm time it holds the current selection.
 */
package com.caldelix.uni.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

public class BindConfirmDialog extends NomalDialog implements View.OnClickListener{
	private String tag = getClass().getSimpleName();
	private DialogListener mDialogListener;
	private ListView listView;
	private MyAdapter adapter;
	private List<SnsUserModel> snsUserModels;
	/**
	 * The constructor replaces this list and fills it with every passed account, so the dialog
	 * opens with all rows checked.
	 */
	private List<SnsUserModel> checkedSnsUserModels=new ArrayList<SnsUserModel>();
	
	public BindConfirmDialog(Context context, DialogListener mDialogListener, List<SnsUserModel> snsUserModels) {
		super(context, R.layout.dialog_bind_confirm, false, false);
		this.snsUserModels = snsUserModels;
		this.mDialogListener = mDialogListener;
		checkedSnsUserModels = new ArrayList<SnsUserModel>();
		checkedSnsUserModels.addAll(snsUserModels);
	}
	
	@Override
	public void setupView() {
		this.findViewById(R.id.dialog_confirm).setOnClickListener(this);
		listView = (ListView)this.findViewById(R.id.dialog_list);
		adapter = new MyAdapter(snsUserModels);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_confirm:
			if(mDialogListener != null)
				mDialogListener.onConfirmClicked(this,checkedSnsUserModels);
			cancel();
			break;
		}
	}
	
	public interface DialogListener{
		void onConfirmClicked(Dialog dialog,List<SnsUserModel> checkedSnsUserModels);
	}
	
	class MyAdapter extends BaseAdapter {
		private List<SnsUserModel> list;
		
		public MyAdapter(List<SnsUserModel> list) {
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the model, so a caller that wants the account must index
			// the list itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SnsUserModel model = list.get(position);
			// A new row is inflated on every call and convertView is never reused, so no row keeps
			// a checkbox listener bound to an earlier position.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bind_confirm,null);
			((TextView)convertView.findViewById(R.id.item_bind_confirm_text)).setText(model.userName);
			CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.item_bind_confirm_check);
			// The checked state is rebuilt from the shared list each time, so a row scrolled away
			// and back shows the user's last choice.
			checkBox.setChecked(checkedSnsUserModels.contains(model));
			convertView.findViewById(R.id.item_bind_confirm_icon).setBackgroundResource(FunctionUtil.getPlatformFlagId(FunctionUtil.translatePlatformStrTypeToIntType(model.platform)));
			
			// The listener is set after setChecked, so restoring the state above does not fire it
			// and change the list.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
			    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
			       if(!isChecked){
			    	   // The contains checks keep the list free of duplicates when the same state
			    	   // is reported twice.
			    	   if(checkedSnsUserModels.contains(model))
			    		   checkedSnsUserModels.remove(model);
			       }else{
			    	   if(!checkedSnsUserModels.contains(model))
			    		   checkedSnsUserModels.add(model);
			       }
			    }  
			 });
			return convertView;
		}
	}

}
