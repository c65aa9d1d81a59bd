// Stands in for Crashlytics' BreadcrumbHandler (obfuscated r5.a_2).
package r5;

import android.os.Bundle;

public interface a_2 {
    void a(String name, Bundle params);
}
