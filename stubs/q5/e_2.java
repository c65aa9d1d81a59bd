// Stands in for Crashlytics' event logger that logs through the analytics connector (obfuscated q5.e_2).
package q5;

import android.os.Bundle;

public class e_2 implements a_2 {
    private final k5.a_2 connector;

    public e_2(k5.a_2 connector) {
        this.connector = connector;
    }

    @Override
    public void a(String name, Bundle params) {
        connector.c("clx", name, params);
    }
}
