package com.jaldavel.zeussdk.utils;

import android.app.Activity;

/**
 * Resource id by name for the dialogs DialogUtil builds.
 */
public class ResourceIdUtil {

    public static int resolveApiResourceId(Activity activity, String type, String name) {
        return ResourceUtil.getResourceId(activity, type, name);
    }
}
