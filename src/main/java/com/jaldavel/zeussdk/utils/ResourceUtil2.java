package com.jaldavel.zeussdk.utils;

import android.app.Activity;

import zeus.api.control.MCApiFactoryControl;

public class ResourceUtil2 {
    public static Activity activity;

    public static String getString(int resId){
        if(activity == null){
            activity = MCApiFactoryControl.getInstance().getActivity();
        }
        return activity.getString(resId);
    }
}
