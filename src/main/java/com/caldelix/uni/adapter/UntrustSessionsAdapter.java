package com.caldelix.uni.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.holder.SessionViewHolder;
import com.caldelix.uni.model.SnsSessionModel;
import com.caldelix.uni.model.UserProfileModel;
import com.caldelix.uni.ui.slidingitem.SlidingItemAdapterListener;
import com.caldelix.uni.ui.slidingitem.SlidingItemClickListener;
import com.caldelix.uni.ui.swipelistview.SwipeListView;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.utils.UtilsConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ocpsoft.pretty.time.PrettyTime;

/**
 * Adapter for the session rows built from the session_none_trust_item layout. getView casts its
 * parent to SwipeListView, so this adapter only works inside a SwipeListView.
 */
public class UntrustSessionsAdapter extends BaseAdapter {

    private final String TAG = getClass().getName();

    Context                     mContext;

    private List<SnsSessionModel> sessions;

    private PrettyTime          mPrettyTime;

    private SessionViewHolder   holder;

    private SlidingItemAdapterListener slidingListener;

    private SlidingItemClickListener listener;

    private ImageLoader imagelodar;

    private Handler aiteHandler;

    int textHeight;

    public Handler getAiteHandler() {
        return aiteHandler;
    }

    public void setAiteHandler(Handler aiteHandler) {
        this.aiteHandler = aiteHandler;
    }

    public UntrustSessionsAdapter(final Context context,Handler aiteHandler) {
        mContext = context;
        imagelodar = new ImageLoader(mContext);
        mPrettyTime = new PrettyTime();
        this.aiteHandler=aiteHandler;
    }

    /**
     * Appends to the list given by setSessions and refreshes the view. A null argument is ignored.
     * setSessions must have supplied a list first.
     */
    public void addSessions(List<SnsSessionModel> sessions) {
        if (sessions != null) {
            this.sessions.addAll(sessions);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return sessions != null ? sessions.size() : 0;
    }

    /**
     * Rows are not reached through getItem or getItemId. getSession(location) returns the row's
     * model.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    /**
     * Returns null only when no list has been set. Otherwise location must be in range.
     */
    public SnsSessionModel getSession(int location) {
        return sessions != null ? sessions.get(location) : null;
    }

    /**
     * Returns the adapter's own list, so changes made by the caller show up on the next refresh.
     */
    public List<SnsSessionModel> getSessions() {
        return sessions;
    }

    /**
     * Set just before the two click listeners are built. Each listener copies it into its own
     * field, so a click reports the row it was bound for, not the last row drawn.
     */
    private int curPosition;
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SnsSessionModel session = sessions.get(position);
        if (convertView != null)
            holder = (SessionViewHolder) convertView.getTag();
        else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.session_none_trust_item, null);
            holder = new SessionViewHolder();
            holder.setLastMessageView((TextView) convertView.findViewById(R.id.session_item_last_message));
            holder.setLastMessageStatusView((TextView) convertView.findViewById(R.id.session_item_last_message_status));
            holder.setNameView((TextView) convertView.findViewById(R.id.session_item_name));
            holder.setCreateTimeView((TextView) convertView.findViewById(R.id.session_item_create_time));
            holder.setTagView((TextView) convertView.findViewById(R.id.session_item_tag));
            holder.setProfile((ImageView) convertView.findViewById(R.id.profile_img));
            holder.setPlatform((ImageView) convertView.findViewById(R.id.platform_icon));
            holder.setMePlatform((ImageView) convertView.findViewById(R.id.session_me_platform));
            holder.setUntrustClick((Button) convertView.findViewById(R.id.untrust_click));
            holder.setDeleteView((ViewGroup) convertView.findViewById(R.id.main_aite_dialog_del));
            holder.setTopView((ViewGroup) convertView.findViewById(R.id.main_aite_dialog_top));

            convertView.setTag(holder);
        }
        ((SwipeListView)parent).recycle(convertView, position);


        // A recycled row keeps the previous row's state. These views are reset before this session
        // decides what to show.
        holder.getTagView().setVisibility(View.INVISIBLE);
        holder.getLastMessageStatusView().setVisibility(View.GONE);
        if (session.sessionModel != null) {
            holder.getMePlatform().setVisibility(View.VISIBLE);
            if (session.sessionModel.unreadMessageCount == 0)
                holder.getTagView().setVisibility(View.INVISIBLE);
            else {
                holder.getTagView().setVisibility(View.VISIBLE);
                holder.getTagView().setText(session.sessionModel.unreadMessageCount + "");
            }

            if (session.sessionModel.lastMessageStatus == UtilsConstants.MSG_STATUS_FAILED) {
                holder.getLastMessageStatusView().setVisibility(View.VISIBLE);
            }

            // The flag shows the platform of this session's own account, taken from meId.
            String mePlatformStr = FunctionUtil.resolveIdToPlatformType(session.sessionModel.meId);
            int mePlatform = FunctionUtil.translatePlatformStrTypeToIntType(mePlatformStr);
            setMePlatform(mePlatform, holder.getMePlatform());

            // 0: one-to-one session, otherwise group session
            if (session.sessionModel.type == 0) {
                holder.getPlatform().setVisibility(View.VISIBLE);
                SnsUserModel user = null;
                // Null members are skipped. If several members match otherId, the last match wins.
                // members must not be null.
                for (SnsUserModel member : session.members) {
                    if (member != null && member.userId.equals(session.sessionModel.otherId))
                        user = member;
                }

                // The platform icon stays hidden unless a matching member is found.
                holder.getPlatform().setVisibility(View.GONE);
                if (user != null) {
                    String platforms = FunctionUtil.resolveIdToPlatformType(user.userId);
                    int platform = FunctionUtil.translatePlatformStrTypeToIntType(platforms);
                    FunctionUtil.setPlatformImageBtm(platform, holder.getPlatform());
                    holder.getPlatform().setVisibility(View.VISIBLE);
                    holder.getNameView().setText(user.userName);


                    // 新增用户 头像显示
                    if (user.profile == null || user.profile.trim().equals("")) {
                        // 显示 默认 表示
                        holder.getProfile().setImageResource(R.drawable.ceshi_2_profile);
                    } else {
                        // 显示用户头像
                        UserProfileModel profileModel = new UserProfileModel();
                        profileModel.uid = user.userId;
                        profileModel.url = user.profile;
                        imagelodar.displayPointHeadImage(profileModel,holder.getProfile());
                    }

                } else {
                    holder.getProfile().setImageResource(R.drawable.ceshi_2_profile);
                }
            } else {

                holder.getPlatform().setVisibility(View.GONE);
                holder.getNameView().setText(session.sessionModel.sessionId);

                // The group name joins member names with commas and no trailing comma. For members
                // A, B, C it is "A,B,C". It is used only when the chat has no name of its own.
                List<UserProfileModel> profiles = new ArrayList<UserProfileModel>();
                String name = "";
                for (int i = 0; i < session.members.size(); i++) {
                    SnsUserModel user = session.members.get(i);

                    UserProfileModel profileModel = new UserProfileModel();
                    profileModel.uid = user.userId;
                    profileModel.url = user.profile;
                    profiles.add(profileModel);

                    if (i < session.members.size() - 1) {
                        name = name + user.userName + ",";
                    } else {
                        name = name + user.userName;
                    }
                }

                // Avatar precedence: the chat's own picture first, then a picture composed from
                // member avatars, then the default drawable.
                if(session.chatModel.profile != null && !session.chatModel.profile.equals("")){
                    imagelodar.displayImage(AppUtils.getUrlForUpyunPic(session.chatModel.profile),holder.getProfile());
                } else if (session.members != null && session.members.size() > 0) {
                    imagelodar.displayGroupHeadsImage(session.chatModel.chatId, session.sessionModel.sessionId, profiles, holder.getProfile(),false);
                }else {
                    holder.getProfile().setImageResource(R.drawable.ceshi_2_profile);
                }

                if(session.chatModel.name != null && !session.chatModel.name.trim().equals("")){
                    holder.getNameView().setText(session.chatModel.name);
                } else {
                    holder.getNameView().setText(name);
                }
            }
            // The font height is measured once, on the first bound row, and reused for every later
            // row.
            if(textHeight==0){
                textHeight = AppUtils.getFontHeight(holder.getLastMessageView());
            }
            String text = session.sessionModel.lastMessage;
            if(text!= null){
                // shorten long messages without cutting an expression tag in half
                if(text.length()>100){
                    text = text.substring(0,100);
                    int lastStart = text.lastIndexOf("[");
                    int lastEnd= text.lastIndexOf("]");
                    if(lastStart>lastEnd){
                        text = text.substring(0,lastStart);
                    }
                }
                holder.getLastMessageView().setText(AppUtils.getExpressionString(mContext, text, textHeight));
            } else {
                holder.getLastMessageView().setText("");
            }

            curPosition = position;
            holder.getTopView().setOnClickListener(new View.OnClickListener() {
                private  int currPosition = curPosition;
                @Override
                public void onClick(View arg0) {
                    // The handler tells the actions apart by what: 10 from the top view, 11 from
                    // the delete view. obj is the row position as an Integer. aiteHandler must be
                    // set when the click happens.
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj= currPosition;
                    aiteHandler.sendMessage(msg);
                }
            });


            holder.getDeleteView().setOnClickListener(new View.OnClickListener() {
                private  int currPosition = curPosition;
                @Override
                public void onClick(View arg0) {
                    Message msg = new Message();
                    msg.what = 11;
                    msg.obj= currPosition;
                    aiteHandler.sendMessage(msg);
                }
            });


        }

        Date da = new Date(session.lastMessageTime);
        holder.getCreateTimeView().setText(FunctionUtil.sessionTimeStr(session.lastMessageTime, mContext));
        return convertView;
    }

    /**
     * Maps a platform number to the flag drawn behind the icon. 1 and 4 share one drawable. 5 and
     * any unlisted value get the default flag.
     */
    public void setMePlatform(int platform, ImageView imageView) {
        switch (platform) {
            case 1:
                imageView.setBackgroundResource(R.drawable.chat_flag_sina);
                break;
            case 2:
                imageView.setBackgroundResource(R.drawable.chat_flag_tqq);
                break;
            case 3:
                imageView.setBackgroundResource(R.drawable.chat_flag_renren);
                break;
            case 4:
                imageView.setBackgroundResource(R.drawable.chat_flag_sina);
                break;
            case 6:
                imageView.setBackgroundResource(R.drawable.chat_flag_facebook);
                break;
            case 7:
                imageView.setBackgroundResource(R.drawable.chat_flag_twitter);
                break;
            case 8:
                imageView.setBackgroundResource(R.drawable.chat_flag_linkedin);
                break;
            default:
                imageView.setBackgroundResource(R.drawable.chat_flag_ishuishui);
                break;
        }
    }

    /**
     * Stores the list reference without refreshing the view. Call notifyDataSetChanged afterwards
     * if rows are showing.
     */
    public void setSessions(List<SnsSessionModel> sessions) {
        this.sessions = sessions;
    }

    public void setOnSlidingListener(SlidingItemAdapterListener mListener) {
        this.slidingListener = mListener;
    }


    public void setOnItemClickListener(SlidingItemClickListener listener) {
        this.listener = listener;
    }


}
