// Stands in for Crashlytics' AnalyticsEventLogger (obfuscated q5.a_2).
package q5;

import android.os.Bundle;

public interface a_2 {
    void a(String name, Bundle params);
}
