/*
 * Holds one lazily created manager. Each start call copies the targets and spawns its own
 * "dial-test" thread, which runs a TCP or HTTP checker per target in order. Results reach the
 * listener on that background thread, so two calls run their lists concurrently.
 */
package probe;

import com.jaldavel.zeussdk.teldavel.bean.BaseResultBean;

import java.util.ArrayList;
import java.util.List;

import teldavel.HttpChecker;
import teldavel.TcpChecker;

/**
 * Runs dial tests one after another on a background thread and hands each result to the
 * listener. Targets not started within the overall time limit are skipped.
 */
public class DialTestManager {
    private static DialTestManager instance;

    public interface Listener {
        void onResult(BaseResultBean result);
    }

    /**
     * Synchronization makes concurrent first calls share one instance.
     */
    public static synchronized DialTestManager getInstance() {
        if (instance == null) {
            instance = new DialTestManager();
        }
        return instance;
    }

    public void startTeldaVel(List<ZDialTestTarget> targets, int timeLimitMs, Listener listener) {
        // Copying means changes the caller makes to its list after this call do not affect the
        // run.
        final List<ZDialTestTarget> list = new ArrayList<>(targets);
        new Thread(() -> {
            long deadline = System.currentTimeMillis() + timeLimitMs;
            for (ZDialTestTarget target : list) {
                // The deadline is checked only before each target, so a check already running can
                // overrun it; the remaining targets are skipped without telling the listener.
                if (System.currentTimeMillis() > deadline) {
                    return;
                }
                // Only "TCP", in any case, selects TcpChecker; "HTTP", "HTTPS", any other value
                // and a null protocol all go to HttpChecker.
                if ("TCP".equalsIgnoreCase(target.protocol)) {
                    listener.onResult(new TcpChecker(target.path, target.timeout, target.content).check());
                } else {
                    listener.onResult(new HttpChecker(target.path, target.method, target.timeout, target.content).check());
                }
            }
        }, "dial-test").start();
    }
}
