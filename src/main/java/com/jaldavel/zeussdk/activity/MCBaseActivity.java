package com.jaldavel.zeussdk.activity;

import android.app.Activity;

import com.jaldavel.zeussdk.utils.ResourceUtil;

/**
 * Base of the SDK's activities: finds their layouts and views by resource name.
 */
public class MCBaseActivity extends Activity {

    protected int getLayoutId(String layoutName) {
        return ResourceUtil.getResourceId(this, "layout", layoutName);
    }

    protected int getViewId(String idName) {
        return ResourceUtil.getResourceId(this, "id", idName);
    }
}
