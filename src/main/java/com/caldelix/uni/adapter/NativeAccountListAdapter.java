/*
 * Backs a sectioned contact list of accounts, grouped by install flag and by the first letter of
 * each account's pinyin. getView compares each account with the previous one through checkSame to
 * decide whether the row starts a new group, and setSection builds the header text. Because of
 * that neighbour check, the list must arrive already sorted in display order. Accounts without
 * install flag 1 get an invite button; its background depends on a cached invite record, and a tap
 * opens one of two invite screens for a result. getPositionForSection lets a side index jump to
 * the first account whose pinyin starts with a given letter.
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
import com.caldelix.uni.model.ISSPlatformModel;
import com.caldelix.uni.oauth.FacebookRequestActivity;
import com.caldelix.uni.object.ObjectInviteUser;
import com.caldelix.uni.util.Dates;
import com.caldelix.uni.util.FunctionUtil;
import com.caldelix.uni.util.InviteCache;

import java.util.Calendar;
import java.util.List;

public class NativeAccountListAdapter extends BaseAdapter implements SectionIndexer {
    private final String TAG = "NativeAccountListAdapter";

    /**
     * Null until setAccounts or addAccounts supplies a list. In that state the count and item
     * getters return 0 or null, but getView and getPositionForSection read the list without a
     * check.
     */
    private List<ISSAccountModel> accounts = null;

    private ImageLoader imagelodar;

    /**
     * Reassigned on every getView call to the holder of the row being bound, so it refers to that
     * row only while getView runs.
     */
    private AccountSearchViewHolder holder;

    // 上下文
    private Context mContext;

    // 提供上下文构造
    public NativeAccountListAdapter(Context _context) {
        mContext = _context;
        imagelodar = new ImageLoader(_context); // 初始化图像加载
    }

    public void setAccounts(List<ISSAccountModel> accounts) {
        this.accounts = accounts;
    }

    public List<ISSAccountModel> getAccounts() {
        return accounts;
    }

    /**
     * When either the incoming list or the current one is null, the incoming list replaces the
     * current one, so passing null clears the data. Otherwise the entries are appended to the
     * existing list object. No change notification is sent, so the caller must refresh the list.
     */
    public void addAccounts(List<ISSAccountModel> accounts) {
        if (accounts == null || this.accounts == null) {
            this.accounts = accounts;
        } else {
            this.accounts.addAll(accounts);
        }
    }

    public ISSAccountModel getAccount(int location) {
        return accounts == null ? null : accounts.get(location);
    }

    @Override
    public int getCount() {
        return accounts == null ? 0 : accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts == null ? null : accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows carry their holder in the view tag, so the findViewById lookups below run
        // only once per inflated row.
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

        final ISSAccountModel accountItem = accounts.get(position);

        // Each account needs a non-empty pinyin string, because its first character is read here
        // and in the section checks.
        String pinyinStr = accountItem.getPinyin();
        int installflag1 = accountItem.getInstallFlag();

        char headStr = pinyinStr.toUpperCase().charAt(0);

        // The first row always gets a header; later rows get one only when checkSame returns -1
        // against the previous account. Example: a previous "zhang" and a current "zhao", both
        // with install flag 1, are not digit-led and share 'z', so checkSame returns 2 and the
        // header is hidden.
        if (position == 0) {
            // 如果是第一个
            holder.getSectionView().setVisibility(View.VISIBLE);
            setSection(holder.getSectionView(), installflag1, pinyinStr);
        } else {
            // 非第一个
            int resInstallflag2 = accounts.get(position - 1).getInstallFlag();
            String resHeadStr = accounts.get(position - 1).getPinyin();
            char preChar = resHeadStr.toUpperCase().charAt(0);
            if (checkSame(installflag1, resInstallflag2, pinyinStr, resHeadStr) == -1) {
                holder.getSectionView().setVisibility(View.VISIBLE);
                setSection(holder.getSectionView(), installflag1, pinyinStr);
            } else {
                // The section view is hidden explicitly because a recycled row may still show a
                // header from the position it displayed before.
                holder.getSectionView().setVisibility(View.GONE);
            }
        }
        
        holder.getNameView().setText(accountItem.getName());

        // Rows with flag 1 show the bio and no invite button; every other flag shows the invite
        // button in place of the bio.
        if (accountItem.getInstallFlag() == 1) {
            holder.getInfoView().setVisibility(View.VISIBLE);
            holder.getInfoView().setText(accountItem.getBio());
            holder.getInviteView().setVisibility(View.GONE);
        } else {
            holder.getInfoView().setVisibility(View.GONE);
            holder.getInviteView().setVisibility(View.VISIBLE);

            // 查看是否发过邀请
            if (InviteCache.readInviteUserStr(mContext, accountItem.getSvrId()).equals("")) {
                holder.getInviteView().setBackgroundResource(R.drawable.addressbook_invite_btn_normal);
            } else {
                ObjectInviteUser objectInviteUser = InviteCache.readInviteUser(mContext, accountItem.getSvrId());

                // The limit comes from Dates.getDateAfter applied to the stored invite's creation
                // time. While the current time in milliseconds is at or before that limit, the
                // pressed background is shown.
                long limtTime = Dates.getDateAfter(objectInviteUser.getCreateTime(), 1, 5);
                long currentTime = Calendar.getInstance().getTimeInMillis();

                // 在有效期内
                if (currentTime <= limtTime) {
                    holder.getInviteView().setBackgroundResource(R.drawable.addressbook_invite_btn_pressed);
                } else {
                    holder.getInviteView().setBackgroundResource(R.drawable.addressbook_invite_btn_normal);
                }
            }

            // The listener is replaced on every bind and captures the final accountItem, so a tap
            // always acts on the account currently shown in this row.
            holder.getInviteView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Server ids containing "f:" open the Facebook request screen and all others
                    // open the invite dialog. Both use request code 4 and cast the context to
                    // Activity, so the adapter must be built with an Activity.
                    if (accountItem.getSvrId().contains("f:")) {
                        // facebook邀请
                        Intent intent = new Intent(mContext, FacebookRequestActivity.class);
                        intent.putExtra("account", FunctionUtil.accountIntoParcelable(accountItem));
                        ((Activity)mContext).startActivityForResult(intent, 4);
                    } else {
                        Intent intent = new Intent(mContext, InviteDialogActivity.class);
                        intent.putExtra("account", FunctionUtil.accountIntoParcelable(accountItem));
                        ((Activity)mContext).startActivityForResult(intent, 4);
                    }
                }
            });
        }

        // Every account needs a non-null platform model, since its type is read here.
        ISSPlatformModel platformModel = accountItem.getPlatform();
        int platform = FunctionUtil.translatePlatformStrTypeToIntType(platformModel.getType());

        FunctionUtil.setPlatformImageBtm(platform, holder.getPlatformIcon());
        return convertView;
    }

    /**
     * Fills a row's header with one divider text: the invited label for install flag 0, the number
     * label when the pinyin starts with a digit, and otherwise the upper-cased first letter.
     */
    private void setSection(LinearLayout header, int installflag, String pinyinStr) {
        // 布局重用就需要先清除
        header.removeAllViews();
        header.setBackgroundResource(R.drawable.adressbook_item_bg);
        // 获取分割线
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.address_book_accounts_list_item_divider, null);

        if (installflag == 0) {
            textView.setText(mContext.getString(R.string.account_search_invited));
        } else {
            if (isNumber(pinyinStr)) {
                textView.setText(mContext.getString(R.string.account_search_number));
            } else {
                textView.setText(pinyinStr.substring(0, 1).toUpperCase());
            }
        }

        // 添加分割线
        header.addView(textView);
    }

    @Override
    public int getPositionForSection(int section) {
        // The section argument is compared as a character code against the upper-cased first
        // pinyin character, so section 65 finds the first name starting with 'A'. Code 35 is '#',
        // which maps to the top of the list.
        if (section == 35) {
            // 如果是#部分
            return 0;
        }
        // 遍历联系人列表
        for (int index = 0; index < accounts.size(); index++) {
            String pinyinStr = accounts.get(index).getPinyin();
            char firstChar = pinyinStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Always returns 0, whatever the position; getSections below always returns null.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 检查两个联系人是否同类
     */
    private int checkSame(int resInstallflag1, int resInstallflag2, String pinyinStr1, String pinyinStr2) {
        // An uninstalled account that follows an installed one opens the invited group.
        if (resInstallflag1 == 0 && resInstallflag2 == 1) {
            return -1;
        }
        if (resInstallflag1 == 0 && resInstallflag2 == 0) {
            return 0;
        }
        if (isNumber(pinyinStr1) && isNumber(pinyinStr2)) {
            return 1;
        }
        if (pinyinStr1.charAt(0) == pinyinStr2.charAt(0)) {
            return 2;
        }
        return -1;
    }

    /**
     * 判断首字符是否为数字
     */
    private boolean isNumber(String pinyinStr) {
        if (new StringBuilder().append(pinyinStr.charAt(0)).toString().equalsIgnoreCase("0")) {
            return true;
        } else if (new StringBuilder().append(pinyinStr.charAt(0)).toString().equalsIgnoreCase("1")) {
            return true;
        } else if (new StringBuilder().append(pinyinStr.charAt(0)).toString().equalsIgnoreCase("2")) {
            return true;
        } else if (new StringBuilder().append(pinyinStr.charAt(0)).toString().equalsIgnoreCase("3")) {
            return true;
        } else if (new StringBuilder().append(pinyinStr.charAt(0)).toString().equalsIgnoreCase("4")) {
            return true;
        } else if (new StringBuilder().append(pinyinStr.charAt(0)).toString().equalsIgnoreCase("5")) {
            return true;
        } else if (new StringBuilder().append(pinyinStr.charAt(0)).toString().equalsIgnoreCase("6")) {
            return true;
        } else if (new StringBuilder().append(pinyinStr.charAt(0)).toString().equalsIgnoreCase("7")) {
            return true;
        } else if (new StringBuilder().append(pinyinStr.charAt(0)).toString().equalsIgnoreCase("8")) {
            return true;
        } else if (new StringBuilder().append(pinyinStr.charAt(0)).toString().equalsIgnoreCase("9")) {
            return true;
        }
        return false;
    }

}
