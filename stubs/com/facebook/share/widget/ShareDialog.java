// Stand-in for the Facebook SDK's ShareDialog: opens the share screen for the content's link; its result goes to the share callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    /** RESULT_OK shares, a result carrying "error" fails with it, anything else cancels. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.SHARE_REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public static void show(Activity activity, ShareContent content) {
        Intent intent = new Intent("com.facebook.SHARE").setData(content.getContentUrl());
        activity.startActivityForResult(intent, CallbackManagerImpl.SHARE_REQUEST_CODE);
    }
}
