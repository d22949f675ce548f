/*
 * Fills the rows of a session picker from a list of SnsSessionModel and one chosen session id.
 * getView ticks only the row whose session id equals that id. Callers change the list or the id
 * through the setters and must refresh the view themselves. Inflated rows are reused through a
 * SessionChooseViewHolder kept as the row's tag.
 */
package com.caldelix.uni.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.holder.SessionChooseViewHolder;
import com.caldelix.uni.model.SnsSessionModel;
import com.caldelix.uni.util.FunctionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The sessions to pick one from (layout session_choose_item), the chosen one ticked.
 */
public class SessionsChooseAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * setSessions may replace this with null, and getCount then reports zero rows.
	 */
	private List<SnsSessionModel> sessions = new ArrayList<SnsSessionModel>();
	private ImageLoader imageLoader;
	/** The chosen session's id, "" while none is chosen. */
	private String chooseSessionId = "";

	public SessionsChooseAdapter(Context context) {
		mContext = context;
		imageLoader = new ImageLoader(context);
	}

	/** Keeps the list given; call notifyDataSetChanged to show it. */
	public void setSessions(List<SnsSessionModel> sessions) {
		this.sessions = sessions;
	}

	public SnsSessionModel getSession(int position) {
		return sessions.get(position);
	}

	public String getChooseSessionId() {
		return chooseSessionId;
	}

	/**
	 * Changing the id does not redraw; the tick moves only after notifyDataSetChanged.
	 */
	public void setChooseSessionId(String chooseSessionId) {
		this.chooseSessionId = chooseSessionId;
	}

	@Override
	public int getCount() {
		return sessions == null ? 0 : sessions.size();
	}

	@Override
	public Object getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row's position, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SessionChooseViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.session_choose_item, null);
			holder = new SessionChooseViewHolder();
			holder.setProfile((ImageView) convertView.findViewById(R.id.profile_img));
			holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
			holder.setMePlatform((ImageView) convertView.findViewById(R.id.session_me_platform));
			holder.setNameView((TextView) convertView.findViewById(R.id.session_item_name));
			holder.setCheckBox((CheckBox) convertView.findViewById(R.id.session_item_radio));
			convertView.setTag(holder);
		} else {
			// A reused row brings its old views, so every field below is set again on each call.
			holder = (SessionChooseViewHolder) convertView.getTag();
		}
		SnsSessionModel session = sessions.get(position);
		SessionRSModel model = session.sessionModel;
		// A session with a null id is never ticked.
		holder.getCheckBox().setChecked(model.sessionId != null && model.sessionId.equals(chooseSessionId));
		// The meId is turned into a platform type string, then an int, then that platform's flag
		// drawable.
		holder.getMePlatform().setBackgroundResource(FunctionUtil.getPlatformFlagId(
				FunctionUtil.translatePlatformStrTypeToIntType(FunctionUtil.resolveIdToPlatformType(model.meId))));
		// The platform icon is hidden first so a reused row does not keep an old icon; showSession
		// gets the same view afterwards.
		holder.getPlatform().setVisibility(View.GONE);
		SessionsAdapter.showSession(imageLoader, session, holder.getNameView(), holder.getProfile(), holder.getPlatform());
		return convertView;
	}
}
