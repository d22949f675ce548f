/*
 * Lets the user edit a short signature, capped at MAX_COUNT as measured by
 * FunctionUtil.getStringLength, and saves it to the server. setupView fills the editor from the
 * PARAM_SIGNATURE extra, wires the title buttons and attaches the length-limiting watcher. The
 * save button calls requestChangeSignature, which sends the text through ConnectedServiceManager
 * and registers this activity with ClientTaskManager. The reply later arrives in consume, which
 * posts SAVE_OK or SAVE_ERROR to the handler so the toast, result and finish happen on the
 * handler's thread.
 */
package com.caldelix.uni.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldelix.uni.R;
import com.caldelix.uni.client.ClientTaskManager;
import com.caldelix.uni.client.socket.model.action.localUser.updateintro.UpdateIntroReceiveResponseHolder;
import com.caldelix.uni.client.socket.model.action.localUser.updateintro.UpdateIntroSendModel;
import com.caldelix.uni.client.socket.model.action.localUser.updateintro.UpdateIntroTaskHolder;
import com.caldelix.uni.client.socket.send.SendTaskRequestHolder;
import com.caldelix.uni.service.ConnectedServiceManager;
import com.caldelix.uni.service.ResultConsumer;
import com.caldelix.uni.service.holder.ResponseHoldable;
import com.caldelix.uni.ui.TitleView;
import com.caldelix.uni.util.AppUtils;
import com.caldelix.uni.util.FunctionUtil;
import com.prinolix.utils.LogUtil;

public class SignatureChangeActivity extends FatherActivity implements
        View.OnKeyListener, ResultConsumer {
    private TitleView titleView;

    private EditText mEditText;

    private final String TAG = "SignatureChangeActivity";

    private Context mContext;

    private TextView contentCountTxt;

    /**
     * The limit is compared against FunctionUtil.getStringLength rather than the raw character
     * count, and it is also the denominator of the "n/MAX_COUNT" counter.
     */
    private int MAX_COUNT = 30;

    public static final String PARAM_SIGNATURE = "signature";

    /**
     * Message codes posted by consume and handled by handler; SAVE_OK closes the screen, while
     * SAVE_ERROR only shows a toast.
     */
    public static final int SAVE_OK = 1;

    public static final int SAVE_ERROR = 2;

    /**
     * Replaced on every save request; consume treats only a response carrying this exact holder as
     * a possible success.
     */
    private UpdateIntroTaskHolder mUpdateIntroTaskHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.signature_change);
        setupView();
    }

    public void setupView() {
        mContext = this;
        // An intent without the extra leaves the editor empty.
        String signature = getIntent().getStringExtra(PARAM_SIGNATURE);
        mEditText = ((EditText) findViewById(R.id.signature_change_content));
        mEditText.setText(signature);
        titleView = ((TitleView) findViewById(R.id.main_title_view));
        titleView.setTitle(getString(R.string.info_signature));
        titleView.showLeft(true);
        titleView.changeLeftBackground(getString(R.string.main_tab_me),
                R.drawable.return_btn);
        titleView.showRight(true);
        titleView.changeRightBackground(R.drawable.save_btn);
        titleView.setTitleListener(new TitleView.TitleViewListener() {
            @Override
            public void onRightButtonClicked(View view) {
                // Sends whatever is in the editor, even if it is unchanged or empty.
                requestChangeSignature(mEditText.getEditableText().toString());
            }

            @Override
            public void onLeftButtonClicked(View view) {
                AppUtils.hideInput(SignatureChangeActivity.this, mEditText);
                finish();
            }

            @Override
            public void onInitialized(TitleView view) {

            }
        });

        contentCountTxt = (TextView) findViewById(R.id.invite_content_count);
        CharSequence etext = mEditText.getText();
        // The counter is set once here from the initial text, because the watcher is attached only
        // afterwards and reacts only to later edits.
        String content = mEditText.getText().toString();
        // Move the cursor to the end of the existing signature
        if (etext instanceof Spannable) {
            Spannable spanText = (Spannable) etext;
            Selection.setSelection(spanText, etext.length());
        }
        contentCountTxt.setText(FunctionUtil.getStringLength(content) + "/"
                + MAX_COUNT);
        mEditText.addTextChangedListener(textWatcher);

        mEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the editor clears any error indicator set on it.
                mEditText.setError(null);
            }

        });
    }

    /**
     * Initialised when the activity is constructed, before onCreate runs, so it is already
     * non-null when setupView attaches it.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence overLimitText;
        private int overLimitStart;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            contentCountTxt.setText(FunctionUtil.getStringLength(mEditText
                    .getText()) + "/" + MAX_COUNT);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // Reject input that would push the text past MAX_COUNT
            if (after - count > 0) {
                // Only growing edits are checked; deletions and same-size replacements pass.
                // Example: with length 28, typing 3 characters over none gives 28 + 3 - 0 = 31 >
                // 30, so the edit is undone.
                if (FunctionUtil.getStringLength(s) + after - count > MAX_COUNT) {
                    // Keeps the text as it was before this edit; afterTextChanged writes it back
                    // and moves the cursor to the edit start. Until then the counter shows its
                    // maximum.
                    overLimitText = s.toString();
                    overLimitStart = start;
                    contentCountTxt.setText(MAX_COUNT + "/" + MAX_COUNT);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The field is cleared before replace because replace fires this watcher again. In
            // that nested pass the text shrinks (after - count < 0), so nothing is recorded and
            // the restore does not loop.
            if (overLimitText != null) {
                CharSequence old = overLimitText;
                overLimitText = null;
                s.replace(0, s.length(), old);
                // Puts the cursor back where the rejected edit began, not at the end of the text.
                mEditText.setSelection(overLimitStart);
            }
        }
    };

    private void requestChangeSignature(String intro) {
        mUpdateIntroTaskHolder = new UpdateIntroTaskHolder();
        UpdateIntroSendModel mSendModel = new UpdateIntroSendModel(
                mUpdateIntroTaskHolder);

        mSendModel.setIntro(intro);
        SendTaskRequestHolder mRequestHolder = new SendTaskRequestHolder();
        mRequestHolder.setMsg(mSendModel.build());
        mRequestHolder.setTaskHolder(mUpdateIntroTaskHolder);

        // The holder is both sent with the request and later registered. consume uses it to match
        // the reply to this request.
        ConnectedServiceManager.send(mContext, mUpdateIntroTaskHolder,
                mRequestHolder, UpdateIntroTaskHolder.class);

        ClientTaskManager.register(this, mUpdateIntroTaskHolder);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (view.getId()) {
        case R.id.signature_change_content:
            String content = mEditText.getText().toString();
            contentCountTxt.setText(FunctionUtil.getStringLength(content) + "/"
                    + MAX_COUNT);
            AppUtils.hideInput(this, mEditText);
            break;
        }
        return true;
    }

    /**
     * Created during construction on the activity's thread, so consume can post to it from
     * whatever thread delivers the reply.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.v(TAG, "handle msg.what : " + msg.what);
            switch (msg.what) {
            case SAVE_OK:
                Toast.makeText(mContext,
                        mContext.getString(R.string.signature_change_success),
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent();
                intent.putExtra(PARAM_SIGNATURE, mEditText.getEditableText()
                        .toString());
                // Returns the saved text under PARAM_SIGNATURE with result code 1, not RESULT_OK,
                // so callers must check for 1.
                setResult(1, intent);

                Uri uri = Uri
                        .parse("content://com.caldelix.uni.client/insert_intro");
                ContentValues values = new ContentValues();
                values.put("my_intro", mEditText.getEditableText().toString());
                // Also writes the new text to the local content provider under the key "my_intro",
                // so local data matches the server.
                getContentResolver().insert(uri, values);
                AppUtils.hideInput(SignatureChangeActivity.this, mEditText);
                finish();
                break;
            case SAVE_ERROR:
                Toast.makeText(mContext,
                        mContext.getString(R.string.signature_change_failed),
                        Toast.LENGTH_LONG).show();
                break;
            }
        }
    };

    @Override
    public void consume(ResponseHoldable holder) {
        // Unregisters before checking the outcome, so each request gets at most one callback, even
        // when the response is rejected below.
        ClientTaskManager.unregister(this, mUpdateIntroTaskHolder);
        LogUtil.v(TAG, "consume");
        // Success needs three things: the holder matches the latest request, the response is an
        // UpdateIntroReceiveResponseHolder, and its errorCode is null. Any other combination
        // reports SAVE_ERROR.
        if (holder.mTaskHolder.equals(mUpdateIntroTaskHolder)) {
            if (holder instanceof UpdateIntroReceiveResponseHolder) {
                LogUtil.v(TAG, "consume UpdateIntroReceiveResponseHolder callback");
                UpdateIntroReceiveResponseHolder mModel = (UpdateIntroReceiveResponseHolder) holder;
                if (mModel.errorCode == null) {
                    handler.sendEmptyMessage(SAVE_OK);
                } else {
                    handler.sendEmptyMessage(SAVE_ERROR);
                }
            } else {
                handler.sendEmptyMessage(SAVE_ERROR);
            }
        } else {
            handler.sendEmptyMessage(SAVE_ERROR);
        }
    }
}
