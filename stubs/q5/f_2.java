// Stands in for Crashlytics' event logger used while no analytics library is there (obfuscated q5.f_2).
package q5;

import android.os.Bundle;

public class f_2 implements a_2 {
    @Override
    public void a(String name, Bundle params) {
        p5.f_2.f().b("Analytics not available, event " + name + " dropped.");
    }
}
