/*
 * Static Handler on the main looper that turns messages from the remaining-time query into a
 * success or failure call on the stored remaining-time callback.
 */
package app.zeuscallback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;

/**
 * Hands the remaining-time answer of AccountApi.queryAccountInfo to the stored remaining-time
 * callback: 320 carries the result (can_play, restrict_type, remain_time), 321 the error.
 */
public class RemainingTimeCallbackHelper {

    /**
     * Bound to the main looper, so the callback runs on the UI thread whichever thread sends the
     * message.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be non-null because both branches call toString on it; any other what
            // value is ignored.
            if (msg.what == MCConstant.REMAININGTIME_SUCCESS) {
                MCCallbackBean.success(MCCallbackBean.getInstance().getRemainingTimeCallback(),
                        MCConstant.UNITY_CALLBACK_REMAININGTIME_CODE, msg.obj.toString());
            } else if (msg.what == MCConstant.REMAININGTIME_FAIL) {
                MCCallbackBean.fail(MCCallbackBean.getInstance().getRemainingTimeCallback(),
                        MCConstant.UNITY_CALLBACK_REMAININGTIME_CODE, msg.obj.toString());
            }
        }
    };
}
