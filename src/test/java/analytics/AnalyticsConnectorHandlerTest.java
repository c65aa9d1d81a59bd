package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsConnectorHandlerTest {
    // An analytics library that takes one listener per origin, except the refused ones, and tells every listener of each event
    static class Connector implements k5.a_2 {
        final List<String> refused;
        final Map<String, b_3> listeners = new HashMap<>();
        final List<String> logged = new ArrayList<>();

        Connector(String... refused) {
            this.refused = Arrays.asList(refused);
        }

        @Override
        public a_3 b(String origin, b_3 listener) {
            if (refused.contains(origin)) return null;
            listeners.put(origin, listener);
            return new a_3() { };
        }

        @Override
        public void c(String origin, String name, Bundle params) {
            logged.add(origin + ":" + name);
            for (b_3 listener : listeners.values()) listener.a(name, params);
        }
    }

    final List<l6.a_2.a_3<k5.a_2>> waiting = new ArrayList<>();
    final List<String> breadcrumbs = new ArrayList<>();

    AnalyticsConnectorHandler handlerWithQueuedListener() {
        AnalyticsConnectorHandler handler = new AnalyticsConnectorHandler(waiting::add);
        handler.createListenerRegistrar().a((name, params) -> breadcrumbs.add(name));
        handler.createEventListener().a("before", new Bundle());
        return handler;
    }

    @Test
    public void eventsReachTheConnectorOnceItArrivesAndComeBackAsBreadcrumbs() {
        AnalyticsConnectorHandler handler = handlerWithQueuedListener();
        Connector connector = new Connector();
        waiting.get(0).a(() -> connector);
        handler.createEventListener().a("_ae", new Bundle());
        assertEquals(Arrays.asList("clx:_ae"), connector.logged);
        assertEquals(Arrays.asList("_ae"), breadcrumbs);
    }

    @Test
    public void crashOriginIsTakenWhenClxIsRefusedAndNothingChangesWhenBothAre() {
        AnalyticsConnectorHandler fallback = handlerWithQueuedListener();
        Connector crashOnly = new Connector("clx");
        waiting.get(0).a(() -> crashOnly);
        fallback.createEventListener().a("_ae", new Bundle());
        assertEquals(Arrays.asList("crash"), new ArrayList<>(crashOnly.listeners.keySet()));
        assertEquals(Arrays.asList("_ae"), breadcrumbs);

        AnalyticsConnectorHandler none = handlerWithQueuedListener();
        Connector refusing = new Connector("clx", "crash");
        waiting.get(1).a(() -> refusing);
        none.createEventListener().a("_ae", new Bundle());
        assertTrue(refusing.logged.isEmpty());
    }
}
