package core;

import android.content.Context;

import zeus.api.control.MCApiFactoryControl;

/**
 * Gives the modules that need the app context (AppLovin, billing, channel info) the one they
 * read from MCApiFactoryControl.getContext().
 */
public class ModuleManager {
    private static ModuleManager instance;

    public static synchronized ModuleManager getInstance() {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

    public void init(Context context) {
        MCApiFactoryControl.getInstance().setContext(context.getApplicationContext());
    }
}
