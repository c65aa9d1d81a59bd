package com.jaldavel.zeussdk.utils;

import android.app.Activity;
import android.content.Context;

import zeus.api.control.MCApiFactoryControl;

/**
 * Looks up resource ids by name in the app's package, so the SDK's views work whatever R the
 * host app is built with. 0 when there is no such resource.
 */
public class ResourceUtil {

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdentifier(Context context, String type, String name) {
        return getResourceId(context, type, name);
    }

    public static int getId(Context context, String name) {
        return getResourceId(context, "id", name);
    }

    public static int getLayout(Context context, String name) {
        return getResourceId(context, "layout", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, "layout", name);
    }

    public static Activity activity;

    public static String getString(int resId){
        if(activity == null){
            activity = MCApiFactoryControl.getInstance().getActivity();
        }
        return activity.getString(resId);
    }
}
