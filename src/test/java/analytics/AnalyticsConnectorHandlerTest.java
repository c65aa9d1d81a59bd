/*
 * Checks how AnalyticsConnectorHandler behaves before and after its deferred AnalyticsConnector
 * arrives, using a fake connector. The fake records each logged event and echoes it to every
 * registered listener. The tests check three things: an event logged before arrival is not
 * delivered; the handler registers under "clx", falling back to "crash" when that is refused; and
 * echoed events come back as breadcrumbs.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Deferred;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies a working android.os.Bundle for the event parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorHandlerTest {
    // An analytics library that takes one listener per origin, except the refused ones, and tells every listener of each event
    static class Connector implements AnalyticsConnector {
        /**
         * Origins for which registration returns null instead of a handle.
         */
        final List<String> refused;
        final Map<String, AnalyticsConnectorListener> listeners = new HashMap<>();
        /**
         * Holds origin:name for each event, so a test can see which origin the handler logged
         * under and whether it logged at all.
         */
        final List<String> logged = new ArrayList<>();

        Connector(String... refused) {
            this.refused = Arrays.asList(refused);
        }

        @Override
        public AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, AnalyticsConnectorListener listener) {
            if (refused.contains(origin)) return null;
            listeners.put(origin, listener);
            return new AnalyticsConnectorHandle() { };
        }

        @Override
        public void logEvent(String origin, String name, Bundle params) {
            logged.add(origin + ":" + name);
            // Echoing every event to every listener is what fills the handler's breadcrumbs.
            for (AnalyticsConnectorListener listener : listeners.values()) listener.onMessageTriggered(name, params);
        }
    }

    /**
     * Deferred handlers the handler queued; completing one with a connector stands for the
     * analytics library becoming available.
     */
    final List<Deferred.DeferredHandler<AnalyticsConnector>> waiting = new ArrayList<>();
    final List<String> breadcrumbs = new ArrayList<>();

    /**
     * Each call queues one more entry in waiting, so the Nth handler built within a test is
     * completed through waiting.get(N-1).
     */
    AnalyticsConnectorHandler handlerWithQueuedListener() {
        AnalyticsConnectorHandler handler = new AnalyticsConnectorHandler(waiting::add);
        handler.createListenerRegistrar().registerBreadcrumbHandler((name, params) -> breadcrumbs.add(name));
        handler.createEventLogger().logEvent("before", new Bundle());
        return handler;
    }

    @Test
    public void eventsReachTheConnectorOnceItArrivesAndComeBackAsBreadcrumbs() {
        AnalyticsConnectorHandler handler = handlerWithQueuedListener();
        Connector connector = new Connector();
        waiting.get(0).handle(() -> connector);
        handler.createEventLogger().logEvent("_ae", new Bundle());
        // Only the event logged after arrival reaches the connector, under origin clx; "before" is
        // not replayed.
        assertEquals(Arrays.asList("clx:_ae"), connector.logged);
        assertEquals(Arrays.asList("_ae"), breadcrumbs);
    }

    @Test
    public void crashOriginIsTakenWhenClxIsRefusedAndNothingChangesWhenBothAre() {
        AnalyticsConnectorHandler fallback = handlerWithQueuedListener();
        Connector crashOnly = new Connector("clx");
        // clx is refused here, so the handler has to register under crash instead.
        waiting.get(0).handle(() -> crashOnly);
        fallback.createEventLogger().logEvent("_ae", new Bundle());
        assertEquals(Arrays.asList("crash"), new ArrayList<>(crashOnly.listeners.keySet()));
        assertEquals(Arrays.asList("_ae"), breadcrumbs);

        AnalyticsConnectorHandler none = handlerWithQueuedListener();
        Connector refusing = new Connector("clx", "crash");
        waiting.get(1).handle(() -> refusing);
        none.createEventLogger().logEvent("_ae", new Bundle());
        // With both origins refused, the handler sends nothing to the connector.
        assertTrue(refusing.logged.isEmpty());
    }
}
