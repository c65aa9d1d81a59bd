/*
 * Builds a Toast with a custom layout, looked up by name through ResourceUtil, and keeps its
 * TextView so the text can change on the same toast. make only constructs it; show must be called
 * to display it. setText updates the existing view instead of creating another toast.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 不做多個Toast叠加，直接修改顯示內容
 */
public class ToastWrapper {
    private Toast toast;
    private TextView textView;

    private ToastWrapper(Context context, CharSequence text, int duration) {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "mc_util_toast"), null);
        textView = (TextView) view.findViewById(ResourceUtil.getId(context, "tv_mch_toast"));
        textView.setText(text);
        toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
    }

    public static ToastWrapper make(Context context, CharSequence text, int duration) {
        return new ToastWrapper(context, text, duration);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }
}
