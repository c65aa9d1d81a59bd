// Stands in for Cocos2d-x's Cocos2dxJavascriptJavaBridge: records and logs the scripts it is given.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<>();

    public static synchronized void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        evaluated.add(script);
    }
}
