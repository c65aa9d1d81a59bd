/*
 * Shows a loading tip while creating a LoginController bound to this activity and opening its
 * login dialog, after which the tip is dismissed. closeActivity is the shared teardown: it closes
 * the controller's dialogs before finishing.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.view.MCTipDialog;

import login.LoginController;

/**
 * This invisible activity hosts the login dialog. instance points at the most recently
 * created one until it is destroyed.
 */
public class MCTransparencyActivity extends Activity {
    public static MCTransparencyActivity instance;
    private LoginController loader;
    private MCTipDialog loadingDialog;

    private void dismissLoading() {
        if (loadingDialog != null) {
            DialogUtil.dismissDialog(loadingDialog);
        }
    }

    private void showLoading(String message) {
        // The dialog is kept so dismissLoading can close it once the login dialog is up.
        loadingDialog = new MCTipDialog.TipDialogBuilder().setMessage(message).show(MCTransparencyActivity.this, getFragmentManager());
    }

    public void closeActivity() {
        // Does nothing once finishing has begun, so repeated calls do not dismiss dialogs or
        // finish twice.
        if (!isFinishing()) {
            if (loader != null) {
                loader.dismissDialogs();
            }
            finish();
        }
    }

    public void startLoading() {
        loader = new LoginController(MCTransparencyActivity.this);
        loader.showLoginDialog();
        // The loading tip is dismissed only after the login dialog has been requested.
        dismissLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is set before loading starts, so code reached from the login dialog can already
        // find this activity.
        instance = this;
        showLoading(String.format(getString(ResourceUtil.getIdentifier(MCTransparencyActivity.this, "string", "XG_Public_Loading"))));
        startLoading();
    }

    @Override
    protected void onDestroy() {
        // During a finish-triggered destroy, isFinishing is already true, so closeActivity only
        // tears down dialogs when the activity is destroyed without finishing.
        closeActivity();
        // Cleared only if no newer instance has replaced it, so destroying an older activity
        // cannot null out the current one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
