package analytics;

import android.os.Bundle;

/** Hands each analytics event to the breadcrumb registrar and to the logger waiting for it. */
public class ConnectorListener implements k5.a_2.b_3 {
    private volatile q5.d_2 registrar;
    private volatile q5.c_2 eventLogger;

    public void setRegistrar(q5.d_2 registrar) {
        this.registrar = registrar;
    }

    public void setEventLogger(q5.c_2 eventLogger) {
        this.eventLogger = eventLogger;
    }

    @Override
    public void a(String name, Bundle params) {
        q5.d_2 currentRegistrar = registrar;
        if (currentRegistrar != null) {
            currentRegistrar.b(name, params);
        }
        q5.c_2 currentLogger = eventLogger;
        if (currentLogger != null) {
            currentLogger.b(name, params);
        }
    }
}
