/*
 * A contact search panel that runs a content-provider query for each new trimmed search term and
 * shows the results through a sectioned cursor adapter. The text field is supplied from outside
 * through setEditText, which attaches the watcher; clear detaches it again. The adapter gets two
 * lists that stay shared: contacts already chosen, and members picked this time. Touching the list
 * hides the soft keyboard when the view is clearly shorter than the screen.
 */
package com.caldelix.uni.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.caldelix.uni.R;
import com.caldelix.uni.client.store.db.ConnectedContentProvider;
import com.caldelix.uni.client.store.db.model.SnsUserModel;
import com.caldelix.uni.ui.section.FriendChooseSearchSectionedAdapter;
import com.prinolix.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Note: 选择联系人
 */
public class FriendChooseSearchView extends FrameLayout implements AdapterView.OnItemClickListener {
    private EditText editText;

    private ListView listView;

    private FriendChooseSearchSectionedAdapter adapter;

    private LoadingPageView mEmptyView;

    private List<SnsUserModel> accountsChoosedList;
    private List<SnsUserModel> choosedMembers;

    private Handler handler;

    /**
     * Last trimmed query; comparing against it skips re-querying on whitespace-only edits, so "ab"
     * to "ab " runs no new search.
     */
    private String search = "";

    private FrameLayout searchLayout;

    private FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


    private int height;

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!s.toString().trim().equals(search)) {
                search = s.toString().trim();
                if (search.equals("")) {
                    // An empty query clears the results instead of querying.
                    adapter.changeCursor(null);
                } else {
                    Cursor cursor = search(search);
                    adapter.changeCursor(cursor);
                }
            }
        }
    };

    /**
     * This constructor does not call initView, so the adapter and list stay null.
     */
    public FriendChooseSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法， 不要再xml中进行声明 直接addview加载view
     *
     * @param context
     * @param accountsChoosedList 已经选择的联系人
     * @param choosedMembers      本次所选择的联系人
     * @param handler             交给适配器使用的handler
     */
    public FriendChooseSearchView(Context context,
                                  List<SnsUserModel> accountsChoosedList,
                                  List<SnsUserModel> choosedMembers,
                                  Handler handler) {
        super(context);
        this.accountsChoosedList = accountsChoosedList;
        this.choosedMembers = choosedMembers;
        this.handler = handler;
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initView() {
        // Inflated with no parent, so full-size layout params are set before adding the view.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_friend_choose_search, null);
        v.setLayoutParams(params);
        addView(v);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen height is captured once at setup and used by the keyboard check below.
        height = wm.getDefaultDisplay().getHeight();

        setupView();
        adapter = new FriendChooseSearchSectionedAdapter(getContext(), null, handler);

        // Null lists are replaced with empty ones so the adapter always receives a list.
        if (accountsChoosedList == null) accountsChoosedList = new ArrayList<SnsUserModel>();
        if (choosedMembers == null) choosedMembers = new ArrayList<SnsUserModel>();

        adapter.setAccountsChoosedList(accountsChoosedList);
        adapter.setChoosedMembers(choosedMembers);
        listView.setAdapter(adapter);

        // For example, with a 1920 px screen a 1500 px view gives 1600 < 1920 and the keyboard is
        // hidden, while a 1850 px view gives 1950 and it is not.
        listView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 视图高度明显小于屏幕高度时（软键盘弹出），触摸列表即收起输入法
                if (getHeight() + 100 < height)
                    AppUtils.hideInput(getContext(), editText);
                // Returning false lets the list still scroll and handle clicks.
                return false;
            }
        });
    }


    public EditText getEditText() {
        return editText;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        // The adapter gets the handler too, so its callbacks use the new one.
        adapter.setHandler(handler);
    }

    /**
     * 获得上次选择的联系人
     */
    public List<SnsUserModel> getChoosedMembers() {
        return choosedMembers;
    }

    /**
     * 设置下次显示的时候要选中的联系人
     *
     * @param choosedMembers
     */
    public void setChoosedMembers(List<SnsUserModel> choosedMembers) {
        // Only the field changes here; the adapter sees the new list on the next non-null
        // setAccountsChoosedList call.
        this.choosedMembers = choosedMembers;
    }

    /**
     * 获得已选择的联系人列表
     */
    public List<SnsUserModel> getAccountsChoosedList() {
        return accountsChoosedList;
    }

    /**
     * 设置下次显示的时候要禁用的联系人列表
     *
     * @param accountsChoosedList
     */
    public void setAccountsChoosedList(List<SnsUserModel> accountsChoosedList) {
        // Appends instead of replacing, so two calls with 3 contacts each leave 6 entries; a null
        // argument changes nothing and does not refresh.
        if (this.accountsChoosedList == null)
            this.accountsChoosedList = new ArrayList<SnsUserModel>();
        if (accountsChoosedList != null) {
            this.accountsChoosedList.addAll(accountsChoosedList);
            adapter.setAccountsChoosedList(this.accountsChoosedList);
            adapter.setChoosedMembers(choosedMembers);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 直接设置编辑框
     *
     * @param editText
     */
    public void setEditText(EditText editText) {
        this.editText = editText;

        // Focuses the field and starts watching it, so typing begins a search straight away.
        editText.requestFocus();
        editText.addTextChangedListener(textWatcher);
        editText.setCursorVisible(true);
    }

    private void setupView() {
        listView = (ListView) findViewById(R.id.address_search_listView);
        listView.setOnItemClickListener(this);

        mEmptyView = (LoadingPageView) findViewById(R.id.list_empty);
        // The empty state is shown from the start because no cursor exists until the user types.
        mEmptyView.showEmpty();
        listView.setEmptyView(mEmptyView);
    }

    private Cursor search(String search) {
        // The raw trimmed text is appended to the provider path as typed.
        Cursor cursor = ConnectedContentProvider.query(getContext(), "serach/trustaddress/"
                + search);
        return cursor;
    }

    public void clear() {
        // Clearing the text runs afterTextChanged while the watcher is still attached, which
        // resets search to "" and empties the results before the watcher is removed.
        editText.setText("");
        editText.setCursorVisible(false);
        editText.removeTextChangedListener(textWatcher);
    }


    public void removeView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
