// Stands in for androidx LocalBroadcastManager.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context context;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // A second registration replaces the receiver's filter; androidx keeps both.
        receivers.put(receiver, filter);
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /** Delivered on the main thread to the receivers registered for its action then. */
    public void sendBroadcast(Intent intent) {
        handler.post(() -> {
            Map<BroadcastReceiver, IntentFilter> current;
            synchronized (this) {
                current = new LinkedHashMap<>(receivers);
            }
            for (Map.Entry<BroadcastReceiver, IntentFilter> entry : current.entrySet()) {
                // Only the action is matched; androidx matches the whole filter, including data
                // type, scheme and categories.
                if (entry.getValue().hasAction(intent.getAction())) {
                    entry.getKey().onReceive(context, intent);
                }
            }
        });
    }
}
