// Stands in for Crashlytics' blocking event logger (obfuscated q5.c_2).
package q5;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Logs an event and waits, up to the timeout, until the connector hands an event back. */
public class c_2 implements a_2 {
    private final a_2 logger;
    private final int timeout;
    private final TimeUnit unit;
    private final Object lock = new Object();
    private volatile CountDownLatch latch;

    public c_2(a_2 logger, int timeout, TimeUnit unit) {
        this.logger = logger;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void a(String name, Bundle params) {
        synchronized (lock) {
            latch = new CountDownLatch(1);
            logger.a(name, params);
            try {
                if (!latch.await(timeout, unit)) {
                    p5.f_2.f().k("Event " + name + " not handed back in time.");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            latch = null;
        }
    }

    // An event handed back by the connector
    public void b(String name, Bundle params) {
        CountDownLatch waiting = latch;
        if (waiting != null) {
            waiting.countDown();
        }
    }
}
