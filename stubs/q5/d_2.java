// Stands in for Crashlytics' breadcrumb receiver of analytics events (obfuscated q5.d_2).
package q5;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each analytics event it receives to every handler added. */
public class d_2 implements r5.b_2 {
    private final List<r5.a_2> handlers = new CopyOnWriteArrayList<>();

    @Override
    public void a(r5.a_2 handler) {
        handlers.add(handler);
    }

    public void b(String name, Bundle params) {
        for (r5.a_2 handler : handlers) {
            handler.a(name, params);
        }
    }
}
