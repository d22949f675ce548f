package com.caldelix.uni.receiver;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.caldelix.uni.listener.SendPicDealListener;

/**
 * Codes 8193 to 8196 and the bundle keys match HttpResultReceiver, so the same result bundles work
 * for either receiver. Codes 8197 to 8199 add a separate send phase.
 */
public abstract class SendHttpResultReceiver extends ResultReceiver implements SendPicDealListener {
    /**
     * Resule code for receiver = 8193
     */
    public static final int RESULT_CODE_START = 8193;

    /**
     * Resule code for receiver = 8194
     */
    public static final int RESULT_CODE_DOING = 8194;

    /**
     * Resule code for receiver = 8195
     */
    public static final int RESULT_CODE_DONE = 8195;

    /**
     * Resule code for receiver = 8196
     */
    public static final int RESULT_CODE_ERROR = 8196;

    /**
     * Resule code for receiver = 8197
     */
    public static final int RESULT_CODE_SEND_START = 8197;

    /**
     * Resule code for receiver = 8198
     */
    public static final int RESULT_CODE_SEND_ERROR = 8198;

    /**
     * Resule code for receiver = 8199
     */
    public static final int RESULT_CODE_SEND_DONE = 8199;

    /**
     * Result id for receiver
     */
    public static final String FLAG_RESULT_ID = "flag_result_id";

    /**
     * Result error code for receiver
     */
    public static final String FLAG_RESULT_ERROR_CODE = "flag_result_error_code";

    /**
     * result doing progress
     */
    public static final String FLAG_RESULT_DOING_PROGRESS = "flag_result_doing_progress";

    /**
     * Result doing rate for receiver
     */
    public static final String FLAG_RESULT_DOING_RATE = "flag_result_doing_rate";

    /**
     * Result done code for receiver
     */
    public static final String FLAG_RESULT_DONE_CODE = "flag_result_done_code";

    /**
     * With no Handler, callbacks run on the delivering thread, not necessarily the main thread.
     */
    public SendHttpResultReceiver() {
        super(null);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Codes that match no case fall through without a callback, and getInt and getLong return
        // 0 for absent keys.
        switch (resultCode) {
            case RESULT_CODE_START:// receiver request start
                onStart(resultData.getInt(FLAG_RESULT_ID));
                break;

            case RESULT_CODE_DOING:// receiver is doing request
                onDoing(resultData.getInt(FLAG_RESULT_ID), resultData.getLong(FLAG_RESULT_DOING_PROGRESS), resultData.getInt(FLAG_RESULT_DOING_RATE));
                break;

            case RESULT_CODE_ERROR:// receiver request done error
                onError(resultData.getInt(FLAG_RESULT_ID), resultData.getInt((FLAG_RESULT_ERROR_CODE)));
                break;

            case RESULT_CODE_DONE:// receiver request done success
                // A missing done flag reads as false, so the sender must set success explicitly.
                onDone(resultData.getInt(FLAG_RESULT_ID), resultData.getBoolean((FLAG_RESULT_DONE_CODE), false));
                break;

            case RESULT_CODE_SEND_START:
                onSendStart(resultData.getInt(FLAG_RESULT_ID));
                break;

            case RESULT_CODE_SEND_ERROR:
                // This shares the error-code key with RESULT_CODE_ERROR, so only the result code
                // tells a send error apart from a request error.
                onSendError(resultData.getInt(FLAG_RESULT_ID), resultData.getInt((FLAG_RESULT_ERROR_CODE)));
                break;

            case RESULT_CODE_SEND_DONE:
                onSendDone(resultData.getInt(FLAG_RESULT_ID));
                break;
        }

        super.onReceiveResult(resultCode, resultData);
    }
}
