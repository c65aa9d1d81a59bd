// Stands in for Crashlytics' Logger (obfuscated p5.f_2).
package p5;

import android.util.Log;

public class f_2 {
    private static final String TAG = "FirebaseCrashlytics";
    private static final f_2 INSTANCE = new f_2();

    public static f_2 f() {
        return INSTANCE;
    }

    public void b(String message) {
        Log.d(TAG, message);
    }

    public void k(String message) {
        Log.w(TAG, message);
    }
}
