package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jaldavel.zeussdk.view.MCSMSLoginDialog;

import zeus.api.control.MCApiFactoryControl;

/**
 * Pass-through screen: it shows the SMS login dialog on the activity held by MCApiFactoryControl,
 * then closes itself.
 */
public class MCSMSActivity  extends MCBaseActivity {
    private static MCSMSActivity instance;

    public static synchronized MCSMSActivity getInstance() {
        if (instance == null) {
            instance = new MCSMSActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Defaults to -1 when the launching intent carries no "type" extra.
        int loginType = getIntent().getIntExtra("type",-1);
        showSmsLogin(MCApiFactoryControl.getInstance().getActivity(), loginType);

        // The dialog belongs to the other activity, so closing this one leaves it showing.
        finish();
    }

    public int loginType;

    public void showSmsLogin(Activity activity,int loginType) {
        this.loginType = loginType;
        new MCSMSLoginDialog.LoginDialogBuilder().show(activity, activity.getFragmentManager());
    }

}
