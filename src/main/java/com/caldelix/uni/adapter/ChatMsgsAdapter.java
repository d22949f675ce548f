/*
 * Backs a chat message list: each SnsMsgModel in msgs becomes one row whose layout is chosen by
 * the message flag and whose status decides which progress, resend or unread markers show. The
 * screen changes the list through the add and delete methods, pushes upload rates into rows
 * through recordRat and updateRatTextView, and gets row taps back through MsgsLisener. getView and
 * setProfileView share the holder field during a bind. Voice rows play in place: playAudio stops
 * any clip that is playing, starts a 100 ms TimerTask that moves the row's progress bar, and the
 * AudioUtil callbacks reset the icon, the bar and audioPlayIndex. Rows are found again by message
 * _id through maps of weak references, which getView prunes when a recycled view takes a new
 * message.
 */
package com.caldelix.uni.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.ChatsActivity;
import com.caldelix.uni.activity.ComplexConditionFriendInfoActivity;
import com.caldelix.uni.activity.SearchLocActivity;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.ConnectedSqliteHelper;
import com.caldelix.uni.client.store.db.model.MsgModel;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.client.store.db.table.MessageKey;
import com.caldelix.uni.client.store.db.table.MsgLocKey;
import com.caldelix.uni.client.store.db.table.MsgVoiceKey;
import com.caldelix.uni.holder.ChatMsgViewHolder;
import com.caldelix.uni.model.SnsMsgModel;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.object.ObjectPasterImage;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.AudioUtil;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;
import com.caldelix.uni.utils.store.StoreUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.pretty.time.PrettyTime;

/**
 * The lint suppression covers the HashMap fields keyed by Integer message ids. The class registers
 * itself with AudioUtil, so the playback callbacks below run against whatever row sits at
 * audioPlayIndex.
 */
@SuppressLint("UseSparseArrays")
public class ChatMsgsAdapter extends BaseAdapter implements AudioUtil.OnAudioPlayListener {
	private final String TAG = "ChatMsgsAdapter";

	private String chatId;
	private String path;
	/**
	 * A chatType of 0 hides a system row at position 0 and forces a time label on the row right
	 * after it.
	 */
	private int chatType;
	private String meId;
	/**
	 * Handed to the location screen as the "left_title" extra when a location row is tapped.
	 */
	private String titleName;

	/**
	 * Adapter positions are indexes into this list. It stays null until addMsgs, addSingleMsg or
	 * setMsgs runs, and getCount reports 0 in that case.
	 */
	private List<SnsMsgModel> msgs;
	/**
	 * Typed as ChatsActivity because the constructor calls getWindowManager on it and the rows
	 * start activities from it.
	 */
	ChatsActivity mContext;
	//文本高度
	private int textHeight;
	//头像加载
	private ImageLoader imageLoader;
	/**
	 * Cache from message _id to model, so updateMyMsg can find a message without scanning the
	 * whole list.
	 */
	private HashMap<Long, SnsMsgModel> myMsgs = new HashMap<Long, SnsMsgModel>();
	/**
	 * May be null; every row callback checks it before forwarding the position.
	 */
	private MsgsLisener listener = null;
	/**
	 * Set by getView for the row being bound and read by setProfileView in the same call. It only
	 * points at the right row during that call, so click handlers that need the row later copy it
	 * into their own field.
	 */
	private ChatMsgViewHolder holder;

	private PrettyTime mPrettyTime;
	/**
	 * Maps a message _id to the rate text of the picture row now showing that message, so rate
	 * updates reach the right recycled view.
	 */
	private HashMap<Integer, WeakReference<TextView>> progresses = new HashMap<Integer, WeakReference<TextView>>();
	//语音消息图片
	private HashMap<Integer, WeakReference<ImageView>> voiceImages = new HashMap<Integer, WeakReference<ImageView>>();
	//测量时间
	private HashMap<Integer, WeakReference<TimerTask>> voiceChronometers = new HashMap<Integer, WeakReference<TimerTask>>();
	//测量时间进度条
	private HashMap<Integer, WeakReference<ProgressBar>> voiceProgress = new HashMap<Integer, WeakReference<ProgressBar>>();
	//语音View弱引用
	private HashMap<Integer, WeakReference<View>> voiceViews = new HashMap<Integer, WeakReference<View>>();
	private HashMap<Integer, Integer> voiceRate = new HashMap<Integer, Integer>();
	/**
	 * Last upload rate per message _id; getView reads it to restore the rate text when a picture
	 * row is rebound.
	 */
	private HashMap<Integer, Float> mapRats = new HashMap<Integer, Float>();
	private HashMap<Integer, Long> mapProgress = new HashMap<Integer, Long>();

	/**
	 * Created on the first playAudio call, which also registers this adapter as its play listener.
	 */
	private AudioUtil audioUtil;
	/**
	 * A single timer thread runs every voice progress task, so the tasks update their bars off the
	 * main thread.
	 */
	private Timer timer = new Timer();
	/**
	 * Width of a picture thumbnail in pixels; its height is scaled to keep the bitmap's aspect
	 * ratio.
	 */
	int IMAGE_MAX_SIZE;
	/**
	 * Stay at 1 only until the constructor reads the real display metrics.
	 */
	private float density = 1;
	private float scaledDensity = 1;

	//正在播放的语音消息位置，-1表示没有播放
	private AtomicInteger audioPlayIndex = new AtomicInteger(-1);

	//消息监听接口
	public interface MsgsLisener {
		public void onResendClick(int location);

		public void onRegetClick(int location);

		public void onOpClick(int location);

		public void onClick(int location);

		public void onPicClick(int location);

		public void onVoiceClick(int location);

		public void onLongClick(int location);
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String tName) {
		this.titleName = tName;
	}

	/**
	 * Sizes picture rows to a third of the display width and keeps the density values used by the
	 * conversion helpers. Example: on a 1080 px wide display IMAGE_MAX_SIZE becomes 360.
	 */
	public ChatMsgsAdapter(ChatsActivity mContext) {
		this.mContext = mContext;
		imageLoader = new ImageLoader(mContext);
		mPrettyTime = new PrettyTime();
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		IMAGE_MAX_SIZE = wm.getDefaultDisplay().getWidth() / 3;
		DisplayMetrics m = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(m);
		density = m.density;
		scaledDensity = m.scaledDensity;
	}

	/**
	 * Appends to the end, creating the list on first use. Like the other list methods it does not
	 * call notifyDataSetChanged, so the caller must refresh.
	 */
	public void addMsgs(List<SnsMsgModel> msgs) {
		if (this.msgs == null) {
			this.msgs = new ArrayList<SnsMsgModel>();
		}
		this.msgs.addAll(msgs);
	}

	/**
	 * Stores the identifiers of the open conversation. chatType is the value getView and
	 * setProfileView read to decide on the first system row and its time label.
	 */
	public void setSessionMsg(String chatId, String path, int chatType, String meId) {
		this.chatId = chatId;
		this.path = path;
		this.chatType = chatType;
		this.meId = meId;
	}

	/**
	 * Prepends a batch, so every existing message moves down by msgs.size() positions. The list
	 * must already exist, and a null batch is ignored.
	 */
	public void addTopMsgs(List<SnsMsgModel> msgs) {
		if (msgs != null) {
			this.msgs.addAll(0, msgs);
		}
	}

	/**
	 * Returns null when no list is set; an index outside the list throws.
	 */
	public SnsMsgModel getMsg(int position) {
		return msgs != null ? msgs.get(position) : null;
	}

	/**
	 * Removes by adapter position without refreshing the view.
	 */
	public void deleteMsgByPosition(int position) {
		msgs.remove(position);
	}

	/**
	 * Scans from the start and removes only the first message whose _id matches. An unknown id
	 * leaves the list unchanged.
	 */
	public void deleteMsgById(int id) {
		int j = -1;
		for (int i = 0; i < msgs.size(); i++) {
			SnsMsgModel msg = msgs.get(i);
			if (msg.msg._id == id) {
				j = i;
				break;
			}
		}
		if (j != -1) {
			msgs.remove(j);
		}
	}

	/**
	 * Registers a message under its _id so that later status updates can find it without a scan.
	 */
	public void markMyMsg(long _id, SnsMsgModel msg) {
		myMsgs.put(_id, msg);
	}

	/**
	 * Unlike the other delete methods, this one refreshes the list itself.
	 */
	public void removeItem(SnsMsgModel msg) {
		msgs.remove(msg);
		myMsgs.remove(msg);
		this.notifyDataSetChanged();
	}

	/**
	 * Only stores the rate; the row shows it the next time getView binds that message with status
	 * 3.
	 */
	public void recordRat(int _id, float rat) {
		mapRats.put(_id, rat);
	}

	public void recordProgress(int _id, long progress) {
		mapProgress.put(_id, progress);
	}

	/**
	 * Writes straight into the registered text view. It does nothing when no row is showing that
	 * message or when the view has been collected.
	 */
	public void updateProgressTextView(int id, long progress) {
		WeakReference<TextView> weakView = progresses.get(id);
		if (weakView != null && weakView.get() != null) {
			weakView.get().setText(progress + "");
		}
	}

	/**
	 * Shares the progresses map with updateProgressTextView, so whichever of the two runs last
	 * sets the text. Example: a rate of 42.5 shows as "42.5%".
	 */
	public void updateRatTextView(int id, float rat) {
		WeakReference<TextView> weakView = progresses.get(id);
		if (weakView != null && weakView.get() != null) {
			weakView.get().setText(rat + "%");
		}
	}

	/**
	 * The keys are copied first so entries can be removed while iterating. An entry is dropped
	 * when its view was collected or when it is the view being rebound, so an older message can no
	 * longer write into a row that now shows another one.
	 */
	public void clearWeakProgressView(TextView progressView) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.addAll(progresses.keySet());
		for (Integer id : ids) {
			if (progresses.get(id).get() == null) {
				progresses.remove(id);
			} else if (progresses.get(id).get().equals(progressView)) {
				progresses.remove(id);
			}
		}
	}

	public void clearWeakVoiceChronometer(int _id) {

	}

	/**
	 * Does the same pruning as clearWeakProgressView, here for voice progress bars, so a running
	 * TimerTask stops finding the recycled bar under its old message id.
	 */
	public void clearWeakVoiceProgress(ProgressBar progress) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.addAll(voiceProgress.keySet());
		for (Integer id : ids) {
			if (voiceProgress.get(id).get() == null) {
				voiceProgress.remove(id);
			} else if (voiceProgress.get(id).get().equals(progress)) {
				voiceProgress.remove(id);
			}
		}
	}

	/**
	 * Looks in the cache first and otherwise scans from the newest message backwards, caching the
	 * hit. The id must belong to a message in the list, or the status write dereferences null. The
	 * view is not refreshed here.
	 */
	public void updateMyMsg(long _id, int status) {
		SnsMsgModel msg = myMsgs.get(_id);
		if (msg == null) {
			for (int i = msgs.size() - 1; i >= 0; i--) {
				msg = msgs.get(i);
				if (msg.msg._id == _id) {
					myMsgs.put(_id, msg);
					break;
				}
			}

		}
		msg.msg.status = status;
	}

	/**
	 * Adds one message at the end and creates the list on first use.
	 */
	public void addSingleMsg(SnsMsgModel msg) {
		if (msgs == null) {
			msgs = new ArrayList<SnsMsgModel>(0);
		}
		msgs.add(msg);
	}

	/**
	 * Picks a left or right animated bubble for the platform codes 1 to 4 and 6 to 8. Any other
	 * code, 5 included, leaves the background as it was.
	 */
	private void changeChatPlatform(int platform, View msgText, boolean isLeft) {
		if (isLeft) {
			switch (platform) {
			case 1:
				msgText.setBackgroundResource(R.drawable.dialog_sina_left_anim);
				break;
			case 2:
				msgText.setBackgroundResource(R.drawable.dialog_qq_left_anim);
				break;
			case 3:
				msgText.setBackgroundResource(R.drawable.dialog_renren_left_anim);
				break;
			case 4:
				msgText.setBackgroundResource(R.drawable.dialog_kaixin_left_anim);
				break;
			case 6:
				msgText.setBackgroundResource(R.drawable.dialog_facebook_left_anim);
				break;
			case 7:
				msgText.setBackgroundResource(R.drawable.dialog_twitter_left_anim);
				break;
			case 8:
				msgText.setBackgroundResource(R.drawable.dialog_linkedin_left_anim);
				break;
			default:
				break;
			}

		} else {
			switch (platform) {
			case 1:
				msgText.setBackgroundResource(R.drawable.dialog_sina_right_anim);
				break;
			case 2:
				msgText.setBackgroundResource(R.drawable.dialog_qq_right_anim);
				break;
			case 3:
				msgText.setBackgroundResource(R.drawable.dialog_renren_right_anim);
				break;
			case 4:
				msgText.setBackgroundResource(R.drawable.dialog_kaixin_right_anim);
				break;
			case 6:
				msgText.setBackgroundResource(R.drawable.dialog_facebook_right_anim);
				break;
			case 7:
				msgText.setBackgroundResource(R.drawable.dialog_twitter_right_anim);
				break;
			case 8:
				msgText.setBackgroundResource(R.drawable.dialog_linkedin_right_anim);
				break;
			default:
				break;
			}

		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view can attach before any messages load.
		return msgs != null ? msgs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when messages are added at the top or
		// removed.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Returned types must stay below getViewTypeCount(). Flags 1 to 11 are used as their own
		// type and every other flag gives 0.
		SnsMsgModel entity = msgs.get(position);
		// 位置消息(10、11)各有其类型，未知类型为0
		return entity.msg.flag == 1 || entity.msg.flag == 8
				|| entity.msg.flag == 4 || entity.msg.flag == 6
				|| entity.msg.flag == 3 || entity.msg.flag == 2
				|| entity.msg.flag == 9 || entity.msg.flag == 5
				|| entity.msg.flag == 7 || entity.msg.flag == 10
				|| entity.msg.flag == 11 ? entity.msg.flag : 0;
	}

	@Override
	public int getViewTypeCount() {
		// This must be greater than the highest type from getItemViewType, which is 11, so types
		// 0 to 11 give 12.
		return 12;
	}

	/**
	 * Returns the live list, so changes made through it skip the adapter's helpers and need a
	 * refresh.
	 */
	public List<SnsMsgModel> getMsgs() {
		return this.msgs;
	}

	/**
	 * Builds or rebinds one row. When convertView is null a layout is inflated for msg.flag and
	 * its subviews are stored in a new holder set as the tag; otherwise the holder comes from the
	 * tag. Because getItemViewType returns the same flag, and 0 for the flags that fall to the
	 * default layout, a recycled view carries the layout its flag needs. The second switch fills
	 * that holder and installs listeners that capture this position, so they are rebuilt on each
	 * bind.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SnsMsgModel snsMsg = msgs.get(position);
		final MsgModel msg = snsMsg.msg;
		SnsUserModel sender = snsMsg.sender;
		if (convertView == null) {
			holder = new ChatMsgViewHolder();
			switch (msg.flag) {
			case 1:
				// Each case records only the subviews its layout has, and the matching bind case
				// below uses only those, so a getter for a view missing from a layout returns
				// whatever the holder class gives when nothing was set.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_from_item, null);
				holder.setMsgView((TextView) convertView.findViewById(R.id.chat_with_content));
				holder.setSenderView((ImageView) convertView.findViewById(R.id.profile_img));
				holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
				holder.setTimeView((TextView) convertView.findViewById(R.id.chat_with_msg_time));
				break;
			case 2:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_to_item, null);
				holder.setMsgView((TextView) convertView.findViewById(R.id.chat_with_content));
				holder.setSenderView((ImageView) convertView.findViewById(R.id.profile_img));
				holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
				holder.setMsgStatusView((ImageView) convertView.findViewById(R.id.chat_with_msg_status));
				holder.setTimeView((TextView) convertView.findViewById(R.id.chat_with_msg_time));
				holder.setProgressBar((ProgressBar) convertView.findViewById(R.id.chat_progress));
				break;
			case 3:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_system, null);
				holder.setMsgView((TextView) convertView.findViewById(R.id.chat_with_content));
				break;
			case 4:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_from_item_pic, null);
				holder.setMsgImageView((ImageView) convertView.findViewById(R.id.chat_with_content));
				holder.setSenderView((ImageView) convertView.findViewById(R.id.profile_img));
				holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
				holder.setMsgStatusView((ImageView) convertView.findViewById(R.id.chat_with_msg_status));
				holder.setTimeView((TextView) convertView.findViewById(R.id.chat_with_msg_time));
				holder.setProgressBar((ProgressBar) convertView.findViewById(R.id.chat_progress));
				holder.setImageViewLayout(convertView.findViewById(R.id.chat_with_content_layout));
				break;
			case 5:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_to_item_pic, null);
				holder.setProgressBar((ProgressBar) convertView.findViewById(R.id.chat_progress));
				holder.setProgressText((TextView) convertView.findViewById(R.id.chat_progress_text));
				holder.setMsgImageView((ImageView) convertView.findViewById(R.id.chat_with_content));
				holder.setSenderView((ImageView) convertView.findViewById(R.id.profile_img));
				holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
				holder.setMsgStatusView((ImageView) convertView.findViewById(R.id.chat_with_msg_status));
				holder.setTimeView((TextView) convertView.findViewById(R.id.chat_with_msg_time));
				holder.setImageViewLayout(convertView.findViewById(R.id.chat_with_content_layout));
				break;
			case 6:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_from_item_voice, null);
				holder.setProgressBar((ProgressBar) convertView.findViewById(R.id.chat_progress));
				holder.setVoiceTimeTextView((TextView) convertView.findViewById(R.id.chat_voice_time));
				holder.setVoiceView(convertView.findViewById(R.id.chat_with_content));
				holder.setSenderView((ImageView) convertView.findViewById(R.id.profile_img));
				holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
				holder.setMsgStatusView((ImageView) convertView.findViewById(R.id.chat_with_msg_status));
				holder.setTimeView((TextView) convertView.findViewById(R.id.chat_with_msg_time));
				holder.setVoiceImageView((ImageView) convertView.findViewById(R.id.chat_voice_img));
				holder.setVoiceProgress((ProgressBar) convertView.findViewById(R.id.chat_msg_progress));

				break;
			case 7:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_to_item_voice, null);
				holder.setProgressBar((ProgressBar) convertView.findViewById(R.id.chat_progress));
				holder.setVoiceTimeTextView((TextView) convertView.findViewById(R.id.chat_voice_time));
				holder.setVoiceView(convertView.findViewById(R.id.chat_with_content));
				holder.setSenderView((ImageView) convertView.findViewById(R.id.profile_img));
				holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
				holder.setMsgStatusView((ImageView) convertView.findViewById(R.id.chat_with_msg_status));
				holder.setTimeView((TextView) convertView.findViewById(R.id.chat_with_msg_time));
				holder.setVoiceImageView((ImageView) convertView.findViewById(R.id.chat_voice_img));
				holder.setVoiceProgress((ProgressBar) convertView.findViewById(R.id.chat_msg_progress));
				break;
			case 8:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_from_item_paster, null);
				holder.setPasterImageView((ImageView) convertView.findViewById(R.id.chat_with_content));
				holder.setSenderView((ImageView) convertView.findViewById(R.id.profile_img));
				holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
				holder.setTimeView((TextView) convertView.findViewById(R.id.chat_with_msg_time));
				break;
			case 9:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_to_item_paster, null);
				holder.setPasterImageView((ImageView) convertView.findViewById(R.id.chat_with_content));
				holder.setSenderView((ImageView) convertView.findViewById(R.id.profile_img));
				holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
				holder.setMsgStatusView((ImageView) convertView.findViewById(R.id.chat_with_msg_status));
				holder.setTimeView((TextView) convertView.findViewById(R.id.chat_with_msg_time));
				holder.setProgressBar((ProgressBar) convertView.findViewById(R.id.chat_progress));
				break;
			case 10:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_from_item_loc, null);
				holder.setMsgView((TextView) convertView.findViewById(R.id.chat_with_content));
				holder.setSenderView((ImageView) convertView.findViewById(R.id.profile_img));
				holder.setLocViewLayout(convertView.findViewById(R.id.msg_content_layout));
				holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
				holder.setTimeView((TextView) convertView.findViewById(R.id.chat_with_msg_time));
				break;
			case 11:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_to_item_loc, null);
				holder.setLocViewLayout(convertView.findViewById(R.id.msg_content_layout));
				holder.setMsgView((TextView) convertView.findViewById(R.id.chat_with_content));
				holder.setSenderView((ImageView) convertView.findViewById(R.id.profile_img));
				holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
				holder.setMsgStatusView((ImageView) convertView.findViewById(R.id.chat_with_msg_status));
				holder.setTimeView((TextView) convertView.findViewById(R.id.chat_with_msg_time));
				holder.setProgressBar((ProgressBar) convertView.findViewById(R.id.chat_progress));
				break;
			default:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_with_system, null);
				holder.setMsgView((TextView) convertView.findViewById(R.id.chat_with_content));
				break;
			}
			// The holder travels with the view, so a recycled row skips inflation and
			// findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ChatMsgViewHolder) convertView.getTag();
		}
		// A recycled view may still be registered under the message it showed before; these calls
		// drop that entry before the row is registered for its new message.
		if (holder.getProgressText() != null) {
			clearWeakProgressView(holder.getProgressText());
		}
		if (holder.getVoiceProgress() != null) {
			clearWeakVoiceProgress(holder.getVoiceProgress());
		}
		// The font height is measured once, from the first row that has a text view, and then
		// sizes the expression images in every text row.
		if (textHeight == 0 && holder.getMsgView() != null) {
			textHeight = AppUtils.getFontHeight(holder.getMsgView());
		}
		switch (msg.flag) {
		case 1:
			// Received text: expression codes in the content are turned into images as tall as one
			// line of text, and a long press reports this position through onOpClick.
			holder.getMsgView().setText(AppUtils.getExpressionString(mContext, msg.msgContent, textHeight));
			setProfileView(snsMsg, position, true);
			holder.getMsgView().setOnLongClickListener(new OnLongClickListener() {
				private final int location = position;

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onOpClick(location);
					}
					return true;
				}
			});
			break;
		case 2:
			holder.getMsgView().setText(AppUtils.getExpressionString(mContext, msg.msgContent, textHeight));
			setProfileView(snsMsg, position, false);
			// Sent text status: 1 hides both markers, 2 shows the resend icon wired to
			// onResendClick, and 3 shows the sending spinner. Any other status leaves the markers
			// as the recycled view had them.
			switch (msg.status) {
			case 1:
				holder.getMsgStatusView().setVisibility(View.GONE);
				holder.getProgressBar().setVisibility(View.GONE);
				break;
			case 2:
				holder.getMsgStatusView().setVisibility(View.VISIBLE);
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgStatusView().setBackgroundResource(R.drawable.chat_msg_resend);
				holder.getMsgStatusView().setOnClickListener(new OnClickListener() {
					private final int location = position;

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onResendClick(location);
						}
					}
				});
				break;
			case 3:
				holder.getMsgStatusView().setVisibility(View.GONE);
				holder.getProgressBar().setVisibility(View.VISIBLE);
				break;
			}
			holder.getMsgView().setOnLongClickListener(new OnLongClickListener() {
				private final int location = position;

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onOpClick(location);
					}
					return true;
				}
			});
			break;
		case 10:
			String locFromContent = msg.msgContent;
			try {
				JSONObject jContent = new JSONObject(msg.msgContent);
				// The content is JSON; only its "location" text is shown. If parsing fails the
				// error is printed and the text view keeps what it showed before.
				holder.getMsgView().setText(jContent.getString("location"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			setProfileView(snsMsg, position, true);
			holder.getLocViewLayout().setOnLongClickListener(new OnLongClickListener() {
				private final int location = position;

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onOpClick(location);
					}
					return true;
				}
			});
			// The raw JSON and the current title are copied into the listener at bind time. A tap
			// parses latitude, longitude and location and opens SearchLocActivity with them; if
			// any key is missing nothing opens.
			holder.getLocViewLayout().setOnClickListener(new OnClickListener() {
				private final String content = locFromContent;
				private final String title = titleName;

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SearchLocActivity.class);
					Bundle bundle = new Bundle();
					try {
						JSONObject jContent = new JSONObject(content);
						bundle.putDouble(MsgLocKey.latitude, jContent.getDouble(MsgLocKey.latitude));
						bundle.putDouble(MsgLocKey.longitude, jContent.getDouble(MsgLocKey.longitude));
						bundle.putString(MsgLocKey.location, jContent.getString(MsgLocKey.location));
						bundle.putString("left_title", title);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			break;
		case 11:
			String locToContent = msg.msgContent;
			try {
				JSONObject jContent = new JSONObject(msg.msgContent);
				holder.getMsgView().setText(jContent.getString("location"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			setProfileView(snsMsg, position, false);
			switch (msg.status) {
			case 1:
				holder.getMsgStatusView().setVisibility(View.GONE);
				holder.getProgressBar().setVisibility(View.GONE);
				break;
			case 2:
				holder.getMsgStatusView().setVisibility(View.VISIBLE);
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgStatusView().setBackgroundResource(R.drawable.chat_msg_resend);
				holder.getMsgStatusView().setOnClickListener(new OnClickListener() {
					private final int location = position;

					@Override
					public void onClick(View v) {
						LogUtil.v(TAG, "onResendClick MSG_FLAG_TO_LOC");
						if (listener != null) {
							listener.onResendClick(location);
						}
					}
				});
				break;
			case 3:
				holder.getMsgStatusView().setVisibility(View.GONE);
				holder.getProgressBar().setVisibility(View.VISIBLE);
				break;
			}
			holder.getLocViewLayout().setOnLongClickListener(new OnLongClickListener() {
				private final int location = position;

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onOpClick(location);
					}
					return true;
				}
			});
			holder.getLocViewLayout().setOnClickListener(new OnClickListener() {
				private final String content = locToContent;
				private final String title = titleName;

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, SearchLocActivity.class);
					Bundle bundle = new Bundle();
					try {
						JSONObject jContent = new JSONObject(content);
						bundle.putDouble(MsgLocKey.latitude, jContent.getDouble(MsgLocKey.latitude));
						bundle.putDouble(MsgLocKey.longitude, jContent.getDouble(MsgLocKey.longitude));
						bundle.putString(MsgLocKey.location, jContent.getString(MsgLocKey.location));
						bundle.putString("left_title", title);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			break;
		case 3:
			// With chatType 0 a system message at the very top is hidden rather than shown.
			if (position == 0 && chatType == 0) {
				holder.getMsgView().setVisibility(android.view.View.GONE);
			} else {
				holder.getMsgView().setVisibility(android.view.View.VISIBLE);
				holder.getMsgView().setText(AppUtils.getExpressionString(mContext, msg.msgContent, textHeight));
			}
			break;
		case 5:

			// A sent picture is shown from its local file when that file decodes, otherwise a
			// placeholder is shown. A blank or null path goes straight to the placeholder.
			if (msg.localFile != null && !msg.localFile.trim().equals("")) {
				Bitmap bm = AppUtils.getBitmapFromSDCard1(mContext, msg.localFile);
				if (bm != null) {
					holder.getMsgImageView().setBackgroundDrawable(new BitmapDrawable(bm));
					int w = IMAGE_MAX_SIZE;
					// Width is fixed and height follows the bitmap ratio. Example: with
					// IMAGE_MAX_SIZE 360 and an 800 by 600 bitmap, h = 360 * 600 / 800 = 270.
					// Integer math truncates, so 360 * 500 / 799 gives 225.
					int h = IMAGE_MAX_SIZE * bm.getHeight() / bm.getWidth();
					holder.getMsgImageView().setLayoutParams(new FrameLayout.LayoutParams(w, h));
				} else {
					holder.getMsgImageView().setBackgroundResource(R.drawable.image_download_default_icon);
				}
			} else {
				holder.getMsgImageView().setBackgroundResource(R.drawable.image_download_default_icon);
			}

			setProfileView(snsMsg, position, false);

			// only a picture being sent (status 3) shows its rate
			holder.getProgressText().setText("");
			switch (msg.status) {
			case 1:
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgStatusView().setVisibility(View.GONE);
				break;
			case 2:
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgImageView().setImageDrawable(null);
				holder.getMsgStatusView().setVisibility(View.VISIBLE);
				holder.getMsgStatusView().setBackgroundResource(R.drawable.chat_msg_resend);
				holder.getMsgStatusView().setOnClickListener(new OnClickListener() {
					private final int location = position;

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onResendClick(location);
						}
					}
				});
				break;
			case 3:
				// Only a picture being sent registers its rate text, so updateRatTextView can
				// reach this row while the upload runs.
				progresses.put(msg._id, new WeakReference<TextView>(holder.getProgressText()));
				holder.getMsgStatusView().setVisibility(View.GONE);
				holder.getProgressBar().setVisibility(View.VISIBLE);
				// Restores the last recorded rate so that a row scrolled back into view does not
				// show a blank rate until the next update.
				if (mapRats.get(msg._id) != null) {
					holder.getProgressText().setText(mapRats.get(msg._id) + "%");
				}
				break;
			}
			holder.getImageViewLayout().setOnClickListener(new OnClickListener() {
				private final int location = position;

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onPicClick(location);
					}
				}
			});
			holder.getImageViewLayout().setOnLongClickListener(new OnLongClickListener() {
				private final int location = position;

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onOpClick(location);
					}
					return true;
				}
			});
			break;
		case 4:
			setProfileView(snsMsg, position, true);
			LogUtil.v(TAG, "=======================================================");
			LogUtil.v(TAG, "MSG_FLAG_FROM_PIC msgId " + msg._id);
			LogUtil.v(TAG, "MSG_FLAG_FROM_PIC msg status " + msg.status);
			switch (msg.status) {
			// Received picture status: 4 shows the download spinner over a placeholder and clears
			// any resend handler left on the recycled status icon.
			case 4:
				holder.getMsgStatusView().setVisibility(View.GONE);
				holder.getProgressBar().setVisibility(View.VISIBLE);
				holder.getMsgImageView().setBackgroundResource(R.drawable.image_download_default_icon);
				holder.getMsgStatusView().setOnClickListener(null);
				break;
			case 2:
				holder.getMsgStatusView().setVisibility(View.VISIBLE);
				holder.getMsgStatusView().setBackgroundResource(R.drawable.chat_msg_resend);
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgImageView().setBackgroundResource(R.drawable.image_download_fail_icon);
				// Tapping a failed download sets status 4 and refreshes before calling
				// onRegetClick, so the spinner shows at once; with no listener the tap does
				// nothing.
				holder.getMsgStatusView().setOnClickListener(new OnClickListener() {
					private final int location = position;

					@Override
					public void onClick(View v) {
						LogUtil.v(TAG, "getMsgStatusView().setOnClickListener ");
						if (listener != null) {
							LogUtil.v(TAG, "getMsgStatusView().setOnClickListener listener != null");
							msg.status = 4;
							notifyDataSetChanged();
							listener.onRegetClick(location);
						}
					}
				});
				break;
			case 1:
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgStatusView().setVisibility(View.GONE);
				LogUtil.v(TAG, "MSG_STATUS_SUCCESS fileName " + msg.fileName);
				if (msg.fileName == null || msg.fileName.trim().equals("")) {
					holder.getMsgImageView().setBackgroundResource(R.drawable.image_download_fail_icon);
				} else {
					LogUtil.v(TAG,
							"MSG_STATUS_SUCCESS path " + StoreUtils.getThumbnailMsgPicStorePath(mContext, msg.fileName));

					// For status 1 the thumbnail is read from the message picture store by file
					// name; a blank file name shows the failure icon.
					Bitmap bm = StoreUtils.getThumbnailMsgPicBitmap(mContext, msg.fileName);
					if (bm == null) {
						LogUtil.v(TAG, "MSG_STATUS_SUCCESS bm == null");
						// A stored thumbnail that cannot be read turns the message into a failed
						// download in the model itself, so every later bind shows the reget icon
						// too.
						msg.status = 2;
						holder.getMsgStatusView().setVisibility(View.VISIBLE);
						holder.getMsgStatusView().setBackgroundResource(R.drawable.chat_msg_resend);
						holder.getProgressBar().setVisibility(View.GONE);
						holder.getMsgImageView().setBackgroundResource(R.drawable.image_download_fail_icon);
						holder.getMsgStatusView().setOnClickListener(new OnClickListener() {
							private final int location = position;

							@Override
							public void onClick(View v) {
								if (listener != null) {
									msg.status = 4;
									notifyDataSetChanged();
									listener.onRegetClick(location);
								}
							}
						});
					} else {
						LogUtil.v(TAG, "MSG_STATUS_SUCCESS bm != null");
						holder.getMsgImageView().setBackgroundDrawable(new BitmapDrawable(bm));
						int w = IMAGE_MAX_SIZE;
						int h = IMAGE_MAX_SIZE * bm.getHeight() / bm.getWidth();
						holder.getMsgImageView().setLayoutParams(new FrameLayout.LayoutParams(w, h));
					}
				}
				break;
			}
			holder.getImageViewLayout().setOnClickListener(new OnClickListener() {
				private final int location = position;

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onPicClick(location);
					}
				}
			});
			holder.getImageViewLayout().setOnLongClickListener(new OnLongClickListener() {
				private final int location = position;

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onOpClick(location);
					}
					return true;
				}
			});
			break;
		case 6:
			// The row's voice icon and bar are registered under the message id so the timer task
			// and the playback callbacks can reach them after this bind returns.
			voiceImages.put(msg._id, new WeakReference<ImageView>(holder.getVoiceImageView()));
			voiceProgress.put(msg._id, new WeakReference<ProgressBar>(holder.getVoiceProgress()));
			voiceRate.put(msg._id, 0);
			// A row bound while its clip plays, for example after scrolling back, shows the play
			// icon again.
			if (audioPlayIndex.get() == position) {
				holder.getVoiceImageView().setBackgroundResource(R.drawable.voice_icon_play);
			} else {
				holder.getVoiceImageView().setBackgroundResource(R.drawable.voice_icon_stop);
			}
			setProfileView(snsMsg, position, true);
			switch (msg.status) {
			case 4:
				holder.getProgressBar().setVisibility(View.VISIBLE);
				holder.getMsgStatusView().setVisibility(View.GONE);
				break;
			case 2:
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgStatusView().setVisibility(View.VISIBLE);
				holder.getMsgStatusView().setBackgroundResource(R.drawable.chat_msg_resend);
				holder.getMsgStatusView().setOnClickListener(new OnClickListener() {
					private final int location = position;

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onResendClick(location);
						}
					}
				});
				break;
			case 5:
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgStatusView().setVisibility(View.GONE);
				break;
			// Status 1 on a received clip shows the unread dot; playAudio turns it into status 5,
			// which hides both markers.
			case 1:
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgStatusView().setBackgroundResource(R.drawable.new_voice_unread);
				holder.getMsgStatusView().setVisibility(View.VISIBLE);
				break;
			}

			// Playback goes through playAudio rather than the listener, and the row's holder is
			// captured here because the shared holder field will point at another row by the time
			// of the tap.
			holder.getVoiceView().setOnClickListener(new OnClickListener() {
				// this row's holder; the field holds whichever row was bound last
				private final ChatMsgViewHolder rowHolder = holder;

				@Override
				public void onClick(View v) {

					// A false result means no local audio file was found; the message is then
					// marked failed and the row gets a resend icon wired to onResendClick.
					if (!playAudio(position)) {
						msg.status = 2;
						rowHolder.getProgressBar().setVisibility(View.GONE);
						rowHolder.getMsgStatusView().setVisibility(View.VISIBLE);
						rowHolder.getMsgStatusView().setBackgroundResource(R.drawable.chat_msg_resend);
						rowHolder.getMsgStatusView().setOnClickListener(new OnClickListener() {
							private final int location = position;

							@Override
							public void onClick(View v) {
								if (listener != null) {
									listener.onResendClick(location);
								}
							}
						});
					}
				}
			});

			holder.getVoiceView().setOnLongClickListener(new OnLongClickListener() {
				private final int location = position;

				@Override
				public boolean onLongClick(View v) {

					if (listener != null) {
						listener.onOpClick(location);
					}
					return true;
				}
			});
			// The bar counts one step per 100 ms timer tick, so its max is ten times the stored
			// length. Example: a length of 5 gives max 50, which the timer reaches after 50 ticks,
			// about 5 seconds. A missing length leaves the text and max from the recycled view.
			try {
				JSONObject json = new JSONObject(msg.msgContent);
				if (json.has(MsgVoiceKey.length)) {
					LogUtil.v(TAG, "init ProgressBar " + json.getInt(MsgVoiceKey.length));
					holder.getVoiceTimeTextView().setText(json.getInt(MsgVoiceKey.length) + " ''");
					holder.getVoiceProgress().setMax(json.getInt(MsgVoiceKey.length) * 10);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// A received clip's bar starts empty and fills while it plays.
			holder.getVoiceProgress().setProgress(0);
			break;
		case 7:
			voiceImages.put(msg._id, new WeakReference<ImageView>(holder.getVoiceImageView()));
			voiceProgress.put(msg._id, new WeakReference<ProgressBar>(holder.getVoiceProgress()));
			voiceRate.put(msg._id, 0);
			if (audioPlayIndex.get() == position) {
				holder.getVoiceImageView().setBackgroundResource(R.drawable.voice_icon_play);
			} else {
				holder.getVoiceImageView().setBackgroundResource(R.drawable.voice_icon_stop);
			}
			setProfileView(snsMsg, position, false);
			switch (msg.status) {
			case 3:
				holder.getProgressBar().setVisibility(View.VISIBLE);
				holder.getMsgStatusView().setVisibility(View.GONE);
				break;
			case 2:
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgStatusView().setVisibility(View.VISIBLE);
				holder.getMsgStatusView().setBackgroundResource(R.drawable.chat_msg_resend);
				holder.getMsgStatusView().setOnClickListener(new OnClickListener() {
					private final int location = position;

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onResendClick(location);
						}
					}
				});
				break;
			case 1:
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgStatusView().setVisibility(View.GONE);
				break;
			}
			holder.getVoiceView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					playAudio(position);
				}
			});

			holder.getVoiceView().setOnLongClickListener(new OnLongClickListener() {
				private final int location = position;

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onOpClick(location);
					}
					return true;
				}
			});
			try {
				JSONObject json = new JSONObject(msg.msgContent);
				if (json.has(MsgVoiceKey.length)) {
					LogUtil.v(TAG, "init ProgressBar " + json.getInt(MsgVoiceKey.length));
					holder.getVoiceTimeTextView().setText(json.getInt(MsgVoiceKey.length) + " ''");
					holder.getVoiceProgress().setMax(json.getInt(MsgVoiceKey.length) * 10);
					// A sent clip's bar starts full and the timer counts it down while it plays.
					holder.getVoiceProgress().setProgress(json.getInt(MsgVoiceKey.length) * 10);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case 8:
			String pasterFromStr = msg.msgContent;
			// The content is a key into the sticker map; an unknown key leaves the image the
			// recycled view already showed.
			ObjectPasterImage oPasterImage = (ObjectPasterImage) AppUtils.getPasterImageResouceMap(mContext)
					.get(pasterFromStr);
			if (oPasterImage != null) {
				holder.getPasterImageView().setImageResource(oPasterImage.pasterB);
			}
			setProfileView(snsMsg, position, true);
			holder.getPasterImageView().setOnLongClickListener(new OnLongClickListener() {
				private final int location = position;

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onOpClick(location);
					}
					return true;
				}
			});
			break;
		case 9:
			String pasterToStr = msg.msgContent;
			ObjectPasterImage oPasterImage1 = (ObjectPasterImage) AppUtils.getPasterImageResouceMap(mContext)
					.get(pasterToStr);
			if (oPasterImage1 != null) {
				holder.getPasterImageView().setImageResource(oPasterImage1.pasterB);
			}
			setProfileView(snsMsg, position, false);
			switch (msg.status) {
			case 1:
				holder.getMsgStatusView().setVisibility(View.GONE);
				holder.getProgressBar().setVisibility(View.GONE);
				break;
			case 2:
				holder.getMsgStatusView().setVisibility(View.VISIBLE);
				holder.getProgressBar().setVisibility(View.GONE);
				holder.getMsgStatusView().setBackgroundResource(R.drawable.chat_msg_resend);
				holder.getMsgStatusView().setOnClickListener(new OnClickListener() {
					private final int location = position;

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onResendClick(location);
						}
					}
				});
				break;
			case 3:
				holder.getMsgStatusView().setVisibility(View.GONE);
				holder.getProgressBar().setVisibility(View.VISIBLE);
				break;
			}
			holder.getPasterImageView().setOnLongClickListener(new OnLongClickListener() {
				private final int location = position;

				@Override
				public boolean onLongClick(View v) {
					if (listener != null) {
						listener.onOpClick(location);
					}
					return true;
				}
			});
			break;
		default:
			// Flags outside 1 to 11 use the plain system layout and show a not supported text.
			holder.getMsgView().setText(mContext.getString(R.string.msg_type_no_support));
			break;
		}
		return convertView;
	}

	/**
	 * Fills the parts shared by the chat rows: sender platform icon, avatar and time label. It
	 * works on the holder field, so it must run inside getView after that field is set for this
	 * row.
	 */
	private void setProfileView(final SnsMsgModel snsMsg, int position, boolean flag) {
		MsgModel msg = snsMsg.msg;
		SnsUserModel sender = snsMsg.sender;
		Date date = new Date(msg.createTime);
		// The platform icon is hidden first so that a recycled row does not keep an icon from
		// another sender; it is shown again only when the sender id is not empty.
		holder.getPlatform().setVisibility(View.GONE);
		if (msg.sender != null && (!msg.sender.equals(""))) {
			String platforms = FunctionUtil.resolveIdToPlatformType(msg.sender);
			int platform = FunctionUtil.translatePlatformStrTypeToIntType(platforms);
			FunctionUtil.setPlatformImageBtm(platform, holder.getPlatform());
			holder.getPlatform().setVisibility(View.VISIBLE);
		}
		// When the sender is known, its avatar is loaded from its profile url or set to a default,
		// and a tap opens that sender's profile through goToInfo.
		if (sender != null) {
			holder.getSenderView().setVisibility(View.VISIBLE);
			if (sender.profile != null && !sender.profile.trim().equals("")) {
				UserProfileModel profileModel = new UserProfileModel();
				profileModel.uid = sender.userId;
				profileModel.url = sender.profile;
				imageLoader.displayPointHeadImage(profileModel, holder.getSenderView());
			} else {
				holder.getSenderView().setImageResource(R.drawable.ceshi_2_profile);
			}
			holder.getSenderView().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					goToInfo(snsMsg);
				}
			});
		}
		// The first row always gets a time label. Later rows check the previous message.
		if (position == 0) {
			if (holder.getTimeView() != null) {
				holder.getTimeView().setVisibility(android.view.View.VISIBLE);
				holder.getTimeView().setText(FunctionUtil.getTimeStr(mContext, date));
			}
		} else {
			SnsMsgModel lastSnsMsg = msgs.get(position - 1);
			MsgModel lastMsg = lastSnsMsg.msg;
			// In a chatType 0 chat the first system row is hidden, so the row right after it gets
			// the label instead.
			if (chatType == 0 && position == 1 && lastMsg.flag == 3) {
				if (holder.getTimeView() != null) {
					holder.getTimeView().setVisibility(android.view.View.VISIBLE);
					holder.getTimeView().setText(FunctionUtil.getTimeStr(mContext, date));
				}

			} else if (msg.createTime - 3 * 60 * 1000 > lastMsg.createTime) {
				// A label is shown when more than three minutes (180000 ms) passed since the
				// previous message. Example: previous at 10:00:00 and this one at 10:03:01 shows
				// it; at 10:03:00 exactly it is hidden.
				holder.getTimeView().setVisibility(android.view.View.VISIBLE);
				holder.getTimeView().setText(FunctionUtil.getTimeStr(mContext, date));
			} else if (holder.getTimeView() != null) {
				holder.getTimeView().setVisibility(android.view.View.GONE);
			}
		}
	}

	/**
	 * The profile screen gets the message's sender id, not the sender model's userId.
	 */
	private void goToInfo(SnsMsgModel snsMsg) {
		Intent intent = new Intent(mContext, ComplexConditionFriendInfoActivity.class);
		intent.putExtra("param_uid", snsMsg.msg.sender);
		mContext.startActivity(intent);
	}

	/**
	 * Replaces the list by reference, so later changes the caller makes to it show up here after a
	 * refresh.
	 */
	public void setMsgs(List<SnsMsgModel> msgs) {
		this.msgs = msgs;
	}

	/**
	 * Passing null silences every row callback.
	 */
	public void setListener(MsgsLisener listener) {
		this.listener = listener;
	}

	// 获取语音长度
	private Integer getVoiceLength(String msgContent) {
		// Reads the clip length from the message JSON and returns 0 when the key is missing or the
		// content does not parse.
		int length = 0;
		try {
			JSONObject json = new JSONObject(msgContent);
			if (json.has(MsgVoiceKey.length)) {
				length = json.getInt(MsgVoiceKey.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

	// 播放录音
	private boolean playAudio(int index) {
		// Starts the clip at index and returns whether its audio file was found. Any clip already
		// playing is stopped first, even when the same row is tapped again.
		SnsMsgModel msg = msgs.get(index);
		// Stopping the previous clip cancels its timer task, resets its bar and sets its icon back
		// to stop.
		if (audioPlayIndex.get() != -1) {
			SnsMsgModel playingMsg = msgs.get(audioPlayIndex.get());
			int oldLength = getVoiceLength(playingMsg.msg.msgContent);
			if (voiceChronometers.get(playingMsg.msg._id) != null) {
				voiceChronometers.get(playingMsg.msg._id).get().cancel();
				// The whole chronometer map is cleared, not just the entry for the old clip.
				voiceChronometers.clear();
			}
			if (voiceProgress.get(playingMsg.msg._id) != null && voiceProgress.get(playingMsg.msg._id).get() != null) {
				voiceProgress.get(playingMsg.msg._id).get().setMax(oldLength * 10);
				if (msg.msg.flag == 6) {
					voiceProgress.get(playingMsg.msg._id).get().setProgress(0);
				} else {
					voiceProgress.get(playingMsg.msg._id).get().setProgress(oldLength * 10);
				}
			}
			audioUtil.stopPlaying();
			if (voiceImages.get(playingMsg.msg._id).get() != null) {
				voiceImages.get(playingMsg.msg._id).get().setBackgroundResource(R.drawable.voice_icon_stop);
			}
		}
		final int length = getVoiceLength(msg.msg.msgContent);
		final int voiceLength = length * 10;
		// Tapping the row that is playing stops it above and returns here without starting it
		// again.
		if (audioPlayIndex.get() == index) {
			return true;
		}
		// 未读的接收语音标记为已读
		if (msg.msg.status == 1 && msg.msg.flag == 6) {
			// Marking the clip as heard and refreshing hides the unread dot; the listener is told
			// so it can record the change.
			msgs.get(index).msg.status = 5;
			reflash();
			if (listener != null) {
				listener.onVoiceClick(index);
			}
		}
		// The player is made on first use and reports back through the callbacks of this adapter.
		if (audioUtil == null) {
			audioUtil = new AudioUtil(mContext);
			audioUtil.setOnAudioPlayListener(this);
		}
		// The index is set before the file lookup, so the callbacks and the next bind treat this
		// row as the playing one.
		audioPlayIndex.set(index);
		String localFile = StoreUtils.getVoiceStorePath(mContext, msg.msg.fileName);
		File file = new File(localFile);
		// The file is looked up in the store path first, then under its file name in the app voice
		// directory. When it is found there, the path is saved on the message and in its row of the
		// message store. When neither exists this returns false, and a received voice row then
		// switches to the resend state.
		if (!file.exists()) {
			localFile = AppUtils.getVoiceStorePath(mContext) + msg.msg.fileName;
			file = new File(localFile);
			if (!file.exists()) {
				return false;
			} else {
				msg.msg.localFile = localFile;
				ContentValues values = new ContentValues();
				values.put(MessageKey.localFile, localFile);
				ConnectedSqliteHelper.instance(mContext).updateMsgValues(msg.msg._id, values);
			}
		}
		// A progress task starts only when the row's bar is still registered and no task exists
		// for this id.
		if (voiceProgress.get(msg.msg._id) != null && voiceProgress.get(msg.msg._id).get() != null) {
			if (voiceChronometers.get(msg.msg._id) == null) {
				TimerTask curTask = new TimerTask() {
					public int progress = 0;

					@Override
					public void run() {
						// The counter runs from 0 to voiceLength, one step per tick. Example:
						// length 5 gives voiceLength 50, so the bar moves for 51 ticks; after that
						// each run does nothing until the task is cancelled.
						if (progress <= voiceLength) {
							if (voiceProgress.get(msg.msg._id) != null && voiceProgress.get(msg.msg._id).get() != null) {
								LogUtil.v(TAG, "timer id " + msg.msg._id);
								voiceProgress.get(msg.msg._id).get().setMax(voiceLength);
								if (msg.msg.flag == 6) {
									voiceProgress.get(msg.msg._id).get().setProgress(progress);
								} else {
									voiceProgress.get(msg.msg._id).get().setProgress(voiceLength - progress);
								}

							}
							progress++;
						}
					}
				};
				// Runs at once and then every 100 ms on the timer thread.
				timer.schedule(curTask, 0, 100);
				// Only a weak reference is kept here; the scheduled Timer keeps the task alive
				// until it is cancelled.
				voiceChronometers.put(msg.msg._id, new WeakReference<TimerTask>(curTask));
			}
		}
		// Playback starts from whichever path was found, the store path or the voice directory
		// path.
		audioUtil.startPlaying(localFile);
		return true;
	}

	@Override
	public void playOnStart(String mFileName) {
	}

	@Override
	public void playOnStop(String mFileName, long time) {
		// Called when a clip ends: clears the playing index, puts the stop icon back, cancels the
		// progress task and sets the bar to its resting value. It does nothing when no clip is
		// marked as playing.
		int index = audioPlayIndex.get();
		if (index >= 0) {
			SnsMsgModel SnsMsg = msgs.get(audioPlayIndex.get());
			MsgModel msg = SnsMsg.msg;
			audioPlayIndex.set(-1);
			if (voiceImages.get(msg._id) != null && voiceImages.get(msg._id).get() != null) {
				voiceImages.get(msg._id).get().setBackgroundResource(R.drawable.voice_icon_stop);
			}
			int length = 0;
			try {
				JSONObject json = new JSONObject(msg.msgContent);
				if (json.has(MsgVoiceKey.length)) {
					length = json.getInt(MsgVoiceKey.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This value is length times 100 while the bar's max is length times 10, and a
			// ProgressBar holds progress at its max, so a sent clip's bar ends full.
			final int voiceLength = length * 100;
			if (voiceChronometers.get(msg._id) != null) {
				voiceChronometers.get(msg._id).get().cancel();
				voiceChronometers.clear();
			}
			if (voiceProgress.get(msg._id) != null && voiceProgress.get(msg._id).get() != null) {
				if (msg.flag == 6) {
					voiceProgress.get(msg._id).get().setProgress(0);
				} else {
					voiceProgress.get(msg._id).get().setProgress(voiceLength);
				}

			}
		}

	}

	@Override
	public void playOnPrepared(String mFileName, MediaPlayer mp) {
		// Switches the playing row's icon to the play image once the player is ready.
		int index = audioPlayIndex.get();
		if (index >= 0) {
			SnsMsgModel msg = msgs.get(audioPlayIndex.get());
			AnimationDrawable drawable = (AnimationDrawable) mContext.getResources().getDrawable(
					msg.msg.flag == 7 ? R.drawable.voice_item_anim
							: R.drawable.voice_item_left_anim);

			if (voiceImages.get(msg.msg._id) != null && voiceImages.get(msg.msg._id).get() != null) {
				voiceImages.get(msg.msg._id).get().setBackgroundResource(R.drawable.voice_icon_play);
			}
		}
	}

	@Override
	public void playOnError(int status) {
		// On a playback error the index is cleared and the icon reset, but the progress task and
		// bar are left as they are.
		int index = audioPlayIndex.get();
		if (index >= 0) {
			SnsMsgModel msg = msgs.get(audioPlayIndex.get());
			audioPlayIndex.set(-1);
			if (voiceImages.get(msg.msg._id).get() != null) {
				voiceImages.get(msg.msg._id).get().setBackgroundResource(R.drawable.voice_icon_stop);
			}
		}

	}

	/**
	 * Stops any playback; call it when the screen goes away so the player does not keep running.
	 */
	public void release() {
		if (audioUtil != null) {
			audioUtil.stopPlaying();
		}
	}

	/**
	 * 刷新操作
	 */
	public void reflash() {
		// Every row is rebound, which also updates the weak view registrations in the maps.
		this.notifyDataSetChanged();
	}

	private int px2dip(float pxValue) {
		return (int) (pxValue * density * 3 / 5);
	}

	public int sp2px(float spValue) {
		// Converts sp to pixels and rounds to the nearest pixel. Example: 14 sp at a scaled
		// density of 3.0 gives 42 + 0.5, cast to 42.
		return (int) (spValue * scaledDensity + 0.5f);
	}
}
