/*
 * Passes each analytics event from the connector to two optional receivers: a breadcrumb registrar
 * and a blocking event logger. Each receiver is installed by its own setter. A receiver that is
 * still null is skipped, so events arriving before setup reach only the receivers already set.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver;

/** Hands each analytics event to the breadcrumb registrar and to the logger waiting for it. */
public class ConnectorListener implements AnalyticsConnector.AnalyticsConnectorListener {
    /**
     * Volatile so that a receiver set on one thread is seen by the thread delivering events.
     */
    private volatile BreadcrumbAnalyticsEventReceiver registrar;
    private volatile BlockingAnalyticsEventLogger eventLogger;

    public void setRegistrar(BreadcrumbAnalyticsEventReceiver registrar) {
        this.registrar = registrar;
    }

    public void setEventLogger(BlockingAnalyticsEventLogger eventLogger) {
        this.eventLogger = eventLogger;
    }

    @Override
    public void onMessageTriggered(String name, Bundle params) {
        // Each field is read once into a local, so a setter running at the same time cannot make
        // it null between the check and the call.
        BreadcrumbAnalyticsEventReceiver currentRegistrar = registrar;
        if (currentRegistrar != null) {
            currentRegistrar.onEvent(name, params);
        }
        BlockingAnalyticsEventLogger currentLogger = eventLogger;
        if (currentLogger != null) {
            currentLogger.onEvent(name, params);
        }
    }
}
