package com.caldelix.uni.receiver;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.caldelix.uni.listener.HttpDealListener;

public abstract class HttpResultReceiver extends ResultReceiver implements HttpDealListener {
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
     * A null Handler means onReceiveResult runs on whichever thread delivers the result, not
     * necessarily the main thread, so callbacks that touch views must switch threads themselves.
     */
    public HttpResultReceiver() {
        super(null);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // A missing key in resultData reads as 0, so an absent id looks like id 0, and a null
        // Bundle throws. Codes that match no case get no callback.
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
                // Success is always passed as true, and this receiver reads no done flag from the
                // bundle.
                onDone(resultData.getInt(FLAG_RESULT_ID), true);
                break;
        }

        super.onReceiveResult(resultCode, resultData);
    }
}
