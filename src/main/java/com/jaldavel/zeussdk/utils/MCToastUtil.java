/*
 * Shows a short toast for the given context through ToastWrapper.make.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.widget.Toast;

public class MCToastUtil {

    public static void show(Context context, String msg) {
        ToastWrapper.make(context, msg, Toast.LENGTH_SHORT).show();
    }
}
