package com.caldelix.uni.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.NoneTrustAiteActivity;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SessionRSModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.holder.SessionViewHolder;
import com.caldelix.uni.model.SnsSessionModel;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.ui.swipelistview.SwipeListView;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.utils.UtilsConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The session list (layout session_item): each chat with its avatar, name, last message, time and
 * unread count, and the hint row that leads to the untrusted sessions. With options on, a row
 * slides open (in a SwipeListView) to a pin and a delete button whose taps go to the handler: what
 * 10 pin/unpin, 11 delete, obj the row position. Each row's id is its position.
 */
public class SessionsAdapter extends BaseAdapter {
	private static final int HANDLER_TOP = 10;
	private static final int HANDLER_DEL = 11;

	private Context mContext;
	private Handler handler;
	private List<SnsSessionModel> sessions = new ArrayList<SnsSessionModel>();
	private ImageLoader imageLoader;
	private boolean option = false;
	/** The last-message text height, measured on the first row. */
	private int textHeight;

	public SessionsAdapter(Context context, Handler handler) {
		mContext = context;
		this.handler = handler;
		imageLoader = new ImageLoader(context);
	}

	/**
	 * Keeps the list given; call notifyDataSetChanged to show it.
	 */
	public void setSessions(List<SnsSessionModel> sessions) {
		this.sessions = sessions;
	}

	/** The adapter's own list: changes made to it show on the next refresh. */
	public List<SnsSessionModel> getSessions() {
		return sessions;
	}

	public SnsSessionModel getSession(int position) {
		return sessions.get(position);
	}

	/** Whether rows offer the pin and delete buttons. */
	public void setOption(boolean option) {
		this.option = option;
	}

	/** Pinned sessions first, then the newest. */
	public void sort() {
		Collections.sort(sessions);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SessionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.session_item, null);
			holder = new SessionViewHolder();
			holder.setFontView((ViewGroup) convertView.findViewById(R.id.sliding_item_view_top));
			holder.setProfile((ImageView) convertView.findViewById(R.id.profile_img));
			holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
			holder.setMePlatform((ImageView) convertView.findViewById(R.id.session_me_platform));
			holder.setNameView((TextView) convertView.findViewById(R.id.session_item_name));
			holder.setLastMessageView((TextView) convertView.findViewById(R.id.session_item_last_message));
			holder.setLastMessageStatusView((TextView) convertView.findViewById(R.id.session_item_last_message_status));
			holder.setCreateTimeView((TextView) convertView.findViewById(R.id.session_item_create_time));
			holder.setTagView((TextView) convertView.findViewById(R.id.session_item_tag));
			holder.setTopView((ViewGroup) convertView.findViewById(R.id.main_aite_dialog_top));
			holder.setTopText((TextView) convertView.findViewById(R.id.layout_stick_or_trust_name));
			holder.setDeleteView((ViewGroup) convertView.findViewById(R.id.main_aite_dialog_del));
			convertView.setTag(holder);
		} else {
			holder = (SessionViewHolder) convertView.getTag();
		}
		convertView.setId(position);
		if (parent instanceof SwipeListView) {
			((SwipeListView) parent).recycle(convertView, position);
		} else {
			// a plain list takes the row taps itself
			holder.getFontView().setClickable(false);
		}
		SnsSessionModel session = sessions.get(position);
		if (textHeight == 0) {
			textHeight = AppUtils.getFontHeight(holder.getLastMessageView());
		}
		holder.getLastMessageStatusView().setVisibility(View.GONE);
		holder.getPlatform().setVisibility(View.GONE);
		holder.getMePlatform().setVisibility(View.GONE);
		convertView.findViewById(R.id.sliding_item_view_bottom).setVisibility(
				option && session.sessionModel != null ? View.VISIBLE : View.GONE);
		if (session.sessionModel == null) {
			bindHint(holder, session);
		} else {
			bindSession(holder, session, position);
		}
		return convertView;
	}

	/** The row that sums up the untrusted sessions; a tap opens them. */
	private void bindHint(SessionViewHolder holder, SnsSessionModel session) {
		holder.getProfile().setImageResource(R.drawable.ceshi_2_profile);
		holder.getNameView().setText(R.string.none_trust_chats_title);
		setLastMessage(holder, session.hint == null ? null : session.hint.lastMessage);
		setUnread(holder, session.hint == null ? 0 : session.hint.unreadCount);
		holder.getCreateTimeView().setText(FunctionUtil.sessionTimeStr(session.lastMessageTime, mContext));
		holder.getFontView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, NoneTrustAiteActivity.class));
			}
		});
	}

	private void bindSession(SessionViewHolder holder, SnsSessionModel session, final int position) {
		SessionRSModel model = session.sessionModel;
		holder.getMePlatform().setVisibility(View.VISIBLE);
		holder.getMePlatform().setBackgroundResource(FunctionUtil.getPlatformFlagId(
				FunctionUtil.translatePlatformStrTypeToIntType(FunctionUtil.resolveIdToPlatformType(model.meId))));
		showSession(imageLoader, session, holder.getNameView(), holder.getProfile(), holder.getPlatform());
		setLastMessage(holder, model.lastMessage);
		if (model.lastMessageStatus == UtilsConstants.MSG_STATUS_FAILED) {
			holder.getLastMessageStatusView().setVisibility(View.VISIBLE);
		}
		setUnread(holder, model.unreadMessageCount);
		holder.getCreateTimeView().setText(FunctionUtil.sessionTimeStr(session.lastMessageTime, mContext));
		holder.getTopText().setText(model.stick == 1 ? R.string.main_aite_dialog_top_cancle : R.string.main_aite_dialog_top);
		holder.getTopView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(HANDLER_TOP, position);
			}
		});
		holder.getDeleteView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(HANDLER_DEL, position);
			}
		});
	}

	/**
	 * Shows a session's name and picture: the other person's in a one-to-one session, else the
	 * group's, or its members'.
	 */
	static void showSession(ImageLoader imageLoader, SnsSessionModel session, TextView nameView, ImageView profileView,
			ImageView platformView) {
		SessionRSModel model = session.sessionModel;
		profileView.setImageResource(R.drawable.ceshi_2_profile);
		// 0: one-to-one session, otherwise group session
		if (model.type == 0) {
			nameView.setText(model.otherId);
			for (SnsUserModel member : session.members) {
				if (member != null && member.userId != null && member.userId.equals(model.otherId)) {
					nameView.setText(member.userName);
					FunctionUtil.setPlatformImageBtm(FunctionUtil.translatePlatformStrTypeToIntType(
							FunctionUtil.resolveIdToPlatformType(member.userId)), platformView);
					platformView.setVisibility(View.VISIBLE);
					UserProfileModel profile = new UserProfileModel();
					profile.uid = member.userId;
					profile.url = member.profile;
					imageLoader.displayPointHeadImage(profile, profileView);
				}
			}
		} else {
			// a group is named by its name, else by its members' names
			StringBuilder names = new StringBuilder();
			List<UserProfileModel> profiles = new ArrayList<UserProfileModel>();
			for (SnsUserModel member : session.members) {
				names.append(names.length() > 0 ? "," : "").append(member.userName);
				UserProfileModel profile = new UserProfileModel();
				profile.uid = member.userId;
				profile.url = member.profile;
				profiles.add(profile);
			}
			boolean named = session.chatModel.name != null && !session.chatModel.name.trim().equals("");
			nameView.setText(named ? session.chatModel.name : names.toString());
			if (session.chatModel.profile != null && !session.chatModel.profile.equals("")) {
				imageLoader.displayImage(AppUtils.getUrlForUpyunPic(session.chatModel.profile), profileView);
			} else if (!profiles.isEmpty()) {
				imageLoader.displayGroupHeadsImage(session.chatModel.chatId, model.sessionId, profiles, profileView, false);
			}
		}
	}

	private void setLastMessage(SessionViewHolder holder, String text) {
		if (text == null) {
			holder.getLastMessageView().setText("");
			return;
		}
		// shorten long messages without cutting an expression tag in half
		if (text.length() > 100) {
			text = text.substring(0, 100);
			if (text.lastIndexOf("[") > text.lastIndexOf("]")) {
				text = text.substring(0, text.lastIndexOf("["));
			}
		}
		holder.getLastMessageView().setText(AppUtils.getExpressionString(mContext, text, textHeight));
	}

	private void setUnread(SessionViewHolder holder, int count) {
		holder.getTagView().setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
		holder.getTagView().setText(String.valueOf(count));
	}

	private void send(int what, int position) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what);
			msg.obj = position;
			handler.sendMessage(msg);
		}
	}
}
