/*
 * OkHttp event listener that times each call from callStart to callEnd or callFailed. It logs the
 * request URL with the elapsed milliseconds and, on failure, the exception. It is installed
 * through factory().
 */
package app.net;

import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs how long each backend call took, and why it failed.
 */
public class NetEventListener extends EventListener {

    private long startMillis;

    /**
     * Creates a fresh listener per call, because startMillis is per-instance state and concurrent
     * calls sharing one listener would overwrite each other's start time.
     */
    public static EventListener.Factory factory() {
        return new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new NetEventListener();
            }
        };
    }

    @Override
    public void callStart(Call call) {
        startMillis = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        MCLogUtil.v("NetEventListener", call.request().url() + " " + (System.currentTimeMillis() - startMillis) + "ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        MCLogUtil.v("NetEventListener", call.request().url() + " failed after " + (System.currentTimeMillis() - startMillis) + "ms: " + ioe);
    }
}
