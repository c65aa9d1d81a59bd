// Stands in for androidx LocalBroadcastManager (b: getInstance, c: registerReceiver, e: unregisterReceiver).
package w;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class a_2 {
    private static a_2 instance;

    private final Context context;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private a_2(Context context) {
        this.context = context;
    }

    public static synchronized a_2 b(Context context) {
        if (instance == null) {
            instance = new a_2(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void c(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public synchronized void e(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /** sendBroadcast: delivered on the main thread to the receivers registered for its action then. */
    public void sendBroadcast(Intent intent) {
        handler.post(() -> {
            Map<BroadcastReceiver, IntentFilter> current;
            synchronized (this) {
                current = new LinkedHashMap<>(receivers);
            }
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : current.entrySet()) {
                if (entry.getValue().hasAction(intent.getAction())) {
                    entry.getKey().onReceive(context, intent);
                }
            }
        });
    }
}
