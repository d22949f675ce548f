/*
 * Backs a list of account search results in which each row shows name, bio, a platform icon and,
 * for accounts whose install flag is not 1, an invite button. getView compares each row with the
 * one above through checkSame and shows a section header only when the row starts a new group, so
 * the list is expected to arrive ordered by install flag and then by pinyin. Accounts with install
 * flag 0 share one invited header, while the rest are grouped by digit or by first letter. Rows
 * are recycled through a view holder kept in the view tag. Tapping invite starts
 * InviteDialogActivity for a result, so the context must be an Activity.
 */
package com.caldelix.uni.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.caldelix.uni.R;
import com.caldelix.uni.activity.InviteDialogActivity;
import com.caldelix.uni.cache.ImageLoader;
import com.caldelix.uni.holder.AccountSearchViewHolder;
import com.caldelix.uni.model.ISSAccountModel;
import com.caldelix.uni.object.ObjectInviteUser;
import com.caldelix.uni.util.Dates;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.InviteCache;

import java.util.Calendar;
import java.util.List;

public class AccountSearchListAdapter extends BaseAdapter implements SectionIndexer {

    private static final String TAG = AccountSearchListAdapter.class.getSimpleName();

    private Context mContext;

    private List<ISSAccountModel> accounts = null;

    /**
     * Holder of the row bound most recently; getView reassigns it on every call, so it only means
     * something within a single getView call.
     */
    private AccountSearchViewHolder holder;

    private ImageLoader imagelodar;

    public AccountSearchListAdapter(Context _context) {
        mContext = _context;
        imagelodar = new ImageLoader(_context);
    }

    public void setAccounts(List<ISSAccountModel> accounts) {

        this.accounts = accounts;
    }

    public List<ISSAccountModel> getAccounts() {
        return accounts;
    }

    /**
     * When no list is held yet, the passed list object itself is adopted, so later additions go
     * into that same list; a null argument is then ignored. Neither this nor setAccounts calls
     * notifyDataSetChanged, so the caller must refresh the list view.
     */
    public void addAccounts(List<ISSAccountModel> accounts) {

        if (this.accounts == null) {
            this.accounts = accounts;
        } else if (accounts != null) {
            this.accounts.addAll(accounts);
        }
    }

    /**
     * Returns null while no list is set; a position outside the list throws from List.get.
     */
    public ISSAccountModel getAccount(int position) {
        return accounts == null ? null : accounts.get(position);
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts == null ? null : accounts.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag; only a new row is inflated and has
        // its child views looked up once.
        if (convertView != null) {
            holder = (AccountSearchViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.account_search_item, null);
            holder = new AccountSearchViewHolder();
            holder.setProfileView((ImageView) convertView.findViewById(R.id.address_book_accounts_list_item_profile));
            holder.setNameView((TextView) convertView.findViewById(R.id.address_book_accounts_list_item_name));
            holder.setInfoView((TextView) convertView.findViewById(R.id.address_book_accounts_list_item_info));
            holder.setInviteView((TextView) convertView.findViewById(R.id.address_book_accounts_list_item_invite_click));
            holder.setPlatformIcon((ImageView) convertView.findViewById(R.id.platform_icon));
            holder.setSectionView((LinearLayout) convertView.findViewById(R.id.section));
            convertView.setTag(holder);
        }

        // No null check here: getCount returns 0 while accounts is null, so the list never asks
        // for a row then.
        final ISSAccountModel accountItem = accounts.get(position);

        String label = accountItem.getPinyin();
        int installFlag = accountItem.getInstallFlag();
        char section = label.toUpperCase().charAt(0);

        // The first row always gets a header; later rows get one only when checkSame returns -1
        // against the row above.
        if (position == 0) {
            holder.getSectionView().setVisibility(View.VISIBLE);
            setSection(holder.getSectionView(), installFlag, label);
        } else {
            int preInstallFlag = accounts.get(position - 1).getInstallFlag();
            String preLabel = accounts.get(position - 1).getPinyin();
            char preSection = preLabel.toUpperCase().charAt(0);

            int checkNum = -1;
            checkNum = checkSame(installFlag, preInstallFlag, label, preLabel);
            if (checkNum == -1) {
                holder.getSectionView().setVisibility(View.VISIBLE);
                setSection(holder.getSectionView(), installFlag, label);
            } else {
                holder.getSectionView().setVisibility(View.GONE);
            }

        }

        holder.getInfoView().setText(accountItem.getBio());
        holder.getNameView().setText(accountItem.getName());

        // Install flag 1 hides the invite button; any other value shows it and wires a click
        // handler.
        if (accountItem.getInstallFlag() == 1) {
            holder.getInviteView().setVisibility(View.GONE);
        } else {
            holder.getInviteView().setVisibility(View.VISIBLE);
            // An empty cached invite string means no invite was recorded for this server id, so
            // the normal background is used.
            if (InviteCache.readInviteUserStr(mContext, accountItem.getSvrId()).equals("")) {
                holder.getInviteView().setBackgroundResource(R.drawable.addressbook_invite_btn_normal);
            } else {
                ObjectInviteUser inviteUser = InviteCache.readInviteUser(mContext, accountItem.getSvrId());
                // The pressed background stays while the current time is at or before the limit
                // that Dates.getDateAfter derives from the invite's creation time; once it has
                // passed, the button goes back to normal.
                long limtTime = Dates.getDateAfter(inviteUser.getCreateTime(), 1, 5);
                if (Calendar.getInstance().getTimeInMillis() <= limtTime) {
                    holder.getInviteView().setBackgroundResource(R.drawable.addressbook_invite_btn_pressed);
                } else {
                    holder.getInviteView().setBackgroundResource(R.drawable.addressbook_invite_btn_normal);
                }
            }
            // The listener captures the final accountItem rather than the shared holder, so each
            // click sends the account of its own row under the extra key "account", with request
            // code 0.
            holder.getInviteView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, InviteDialogActivity.class);
                    intent.putExtra("account", FunctionUtil.accountIntoParcelable(accountItem));
                    ((Activity) mContext).startActivityForResult(intent, 0);
                }
            });
        }
        // The platform type string is first mapped to an int code, which then picks the icon.
        int platform = FunctionUtil.translatePlatformStrTypeToIntType(accountItem.getPlatform().getType());
        FunctionUtil.setPlatformImageBtm(platform, holder.getPlatformIcon());

        return convertView;
    }

    /**
     * Rebuilds the header from scratch each time, because a recycled row may still hold a divider
     * from an earlier bind. Install flag 0 gives the invited string; otherwise a label starting
     * with a digit gives the number string, and any other label gives its upper-cased first
     * character, such as "wang" giving "W".
     */
    private void setSection(LinearLayout header, int installFlag, String label) {

        header.removeAllViews();

        header.setBackgroundResource(R.drawable.adressbook_item_bg);

        TextView text = (TextView) LayoutInflater.from(mContext).inflate(R.layout.address_book_accounts_list_item_divider, null);

        if (installFlag == 0) {
            text.setText(mContext.getString(R.string.account_search_invited));
        } else {
            if (isNumber(label)) {
                text.setText(mContext.getString(R.string.account_search_number));
            } else {
                text.setText(label.substring(0, 1).toUpperCase());

            }
        }
        header.addView(text);
    }


    /**
     * Scans the list in order and returns the first index whose upper-cased pinyin initial equals
     * the section character, or -1 when nothing matches or no list is set. A section of '#'
     * returns 0 without scanning.
     */
    @Override
    public int getPositionForSection(int section) {
        // 如果当前能取到当前首字母索引的位置，则返回对应位置
        String l;
        char firstChar;
        if (section != '#') {
            for (int i = 0; accounts != null && i < accounts.size(); i++) {
                l = accounts.get(i).getPinyin();
                firstChar = l.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            // 否则返回-1,不设置选中
            return -1;
        }

        return 0;
    }

    /**
     * Mapping only runs from section to position: every position reports section 0 and getSections
     * returns null.
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns -1 for "start a new section" and 0, 1 or 2 for "same section as the row above". Flag
     * 0 after flag 1 gives -1, and two flag-0 rows give 0. Any other flag pair falls through to
     * the labels: two digit-led labels give 1, equal first characters give 2, and anything else
     * gives -1. For example, "zhou" after "zhang" gives 2 and hides the header, while "li" after
     * "zhang" gives -1. The first characters are compared without case folding.
     */
    private int checkSame(int installflag1, int installflag2, String label1, String label2) {

        int checkNum = -1;
        if (installflag1 == 0 && installflag2 == 1) {
            checkNum = -1;
        } else if (installflag1 == 0 && installflag2 == 0) {
            checkNum = 0;
        } else {
            if (isNumber(label1) && isNumber(label2)) {
                checkNum = 1;
            } else if (label1.charAt(0) == label2.charAt(0)) {
                checkNum = 2;
            }
        }

        return checkNum;
    }


    /**
     * True only when the label's first character is one of the ten ASCII digits; the label must
     * not be empty, since charAt(0) throws on an empty string.
     */
    private boolean isNumber(String label) {

        return new StringBuilder(String.valueOf(label.charAt(0))).toString().equalsIgnoreCase("0")
                || new StringBuilder(String.valueOf(label.charAt(0))).toString().equalsIgnoreCase("1")
                || new StringBuilder(String.valueOf(label.charAt(0))).toString().equalsIgnoreCase("2")
                || new StringBuilder(String.valueOf(label.charAt(0))).toString().equalsIgnoreCase("3")
                || new StringBuilder(String.valueOf(label.charAt(0))).toString().equalsIgnoreCase("4")
                || new StringBuilder(String.valueOf(label.charAt(0))).toString().equalsIgnoreCase("5")
                || new StringBuilder(String.valueOf(label.charAt(0))).toString().equalsIgnoreCase("6")
                || new StringBuilder(String.valueOf(label.charAt(0))).toString().equalsIgnoreCase("7")
                || new StringBuilder(String.valueOf(label.charAt(0))).toString().equalsIgnoreCase("8")
                || new StringBuilder(String.valueOf(label.charAt(0))).toString().equalsIgnoreCase("9");
    }
}
