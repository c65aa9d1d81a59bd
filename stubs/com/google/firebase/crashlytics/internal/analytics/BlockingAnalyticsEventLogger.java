// Stands in for Crashlytics' BlockingAnalyticsEventLogger.
package com.google.firebase.crashlytics.internal.analytics;

import android.os.Bundle;

import com.google.firebase.crashlytics.internal.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Logs an event and waits, up to the timeout, until the connector hands an event back. */
public class BlockingAnalyticsEventLogger implements AnalyticsEventLogger {
    private final AnalyticsEventLogger logger;
    private final int timeout;
    private final TimeUnit unit;
    private final Object lock = new Object();
    private volatile CountDownLatch latch;

    public BlockingAnalyticsEventLogger(AnalyticsEventLogger logger, int timeout, TimeUnit unit) {
        this.logger = logger;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        synchronized (lock) {
            latch = new CountDownLatch(1);
            logger.logEvent(name, params);
            try {
                if (!latch.await(timeout, unit)) {
                    Logger.getLogger().w("Event " + name + " not handed back in time.");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            latch = null;
        }
    }

    // An event handed back by the connector
    public void onEvent(String name, Bundle params) {
        // Any event counts down here; the real logger counts down only for its app exception
        // event.
        CountDownLatch waiting = latch;
        if (waiting != null) {
            waiting.countDown();
        }
    }
}
