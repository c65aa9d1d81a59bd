/*
 * Shows a dialog fragment listing the numbered sections of either the mobile agreement or the
 * privacy text, each section a title and content string pair loaded by name into an
 * AgreementListAdapter. The nested builder stores the message in the arguments Bundle, builds the
 * fragment with the activity and adds it through a fragment transaction. onCreateView picks the
 * text from that message, wires the back and close buttons to dismiss the dialog, and removes its
 * title and background.
 */
package com.jaldavel.zeussdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;

import ui.AgreementListAdapter;

/**
 * Dialog可以嵌到某個Activity, 也可用FragmentManager來管理DialogFragment機制, 自身擁有生命週期.
 *
 */
@SuppressLint("ValidFragment")
public class MCSMSLoginAgreementDialog extends DialogFragment {

    private View.OnClickListener clickListener;
    private Context context;

    public MCSMSLoginAgreementDialog() {
        this.context = null;
    }

    /**
     * Resource lookups use this context. The no-arg constructor leaves it null until onCreateView
     * takes the host activity's.
     */
    @SuppressLint("ValidFragment")
    public MCSMSLoginAgreementDialog(Context context) {
        this.context = context;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    // 開啟訊息的畫面controller
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Rebuilt by the system through the no-argument constructor: the host is the context.
        if (context == null) {
            context = getActivity();
        }
        View dialogView = inflater.inflate(ResourceUtil.getResourceId(context, "layout", "mc_dialog_sms_login_agreement"),
                container, false);

        Bundle bundle = getArguments();
        // Without arguments the bare layout is returned: the buttons get no listeners, no list is
        // filled and the window setup at the end is skipped.
        if (null == bundle) {
            return dialogView;
        }

        // Both buttons close the dialog; dismissAllowingStateLoss lets that happen even after the
        // host has saved its state.
        LinearLayout btnBack= ((LinearLayout) dialogView.findViewById(ResourceUtil.getResourceId(context, "id", "ll_btnBack")));
        LinearLayout btnClose = ((LinearLayout) dialogView.findViewById(ResourceUtil.getResourceId(context,"id", "ll_btnClose")));

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCSMSLoginAgreementDialog.this.dismissAllowingStateLoss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCSMSLoginAgreementDialog.this.dismissAllowingStateLoss();
            }
        });



        CharSequence message = bundle.getCharSequence("ag_message");

        ListView listView = (ListView) dialogView.findViewById(ResourceUtil.getResourceId(context, "id", "listView_agreement"));
        AgreementListAdapter adapter = new AgreementListAdapter(context);
        listView.setAdapter(adapter);

        TextView title = (TextView) dialogView.findViewById(ResourceUtil.getResourceId(context, "id", "mch_agreement_title"));

        // Exact, case-sensitive match on the builder's message, with the isEmpty check guarding
        // against null; any other value leaves the title as in the layout and the list empty.
        if (!TextUtils.isEmpty(message) && message.equals("agreement")) {

            title.setText(ResourceUtil.getResourceId(context, "string", "XG_Mobile_Agreement_Title"));
            // Indexes run 1 to 14, giving names from XG_Mobile_Agreement_Title1 and
            // XG_Mobile_Agreement_Content1 up to Title14 and Content14; each pair becomes one list
            // item, and every numbered name must exist as a string resource.
            for (int index = 1; index <= 14; index++) {
                adapter.addItem(getResources().getString(ResourceUtil.getResourceId(context, "string", "XG_Mobile_Agreement_Title" + index)),
                        getResources().getString(ResourceUtil.getResourceId(context, "string", "XG_Mobile_Agreement_Content" + index)));
            }

        } else if (!TextUtils.isEmpty(message) && message.equals("privacy")) {
            title.setText(ResourceUtil.getResourceId(context, "string", "XG_Mobile_Privacy_Title"));
            // Same scheme with ten sections, from XG_Mobile_Privacy_Title1 and
            // XG_Mobile_Privacy_Content1 through Title10 and Content10.
            for (int index = 1; index <= 10; index++) {
                adapter.addItem(getResources().getString(ResourceUtil.getResourceId(context, "string", "XG_Mobile_Privacy_Title" + index)),
                        getResources().getString(ResourceUtil.getResourceId(context, "string", "XG_Mobile_Privacy_Content" + index)));
            }
        }


        // Only the back or close button or the back key closes the dialog; a touch outside it does
        // not.
        getDialog().setCanceledOnTouchOutside(false);
        // requestFeature must come before the dialog's content is set, which DialogFragment does
        // after onCreateView returns, so it still takes effect here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialogView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 對話框內容Builder類型.
     */
    public static class SMSLoginAgreementDialogBuilder {
        private Bundle arguments = new Bundle();
        private View.OnClickListener clickListener;
        /**
         * Holds the most recently built dialog; each show replaces it.
         */
        private MCSMSLoginAgreementDialog dialog;

        public SMSLoginAgreementDialogBuilder setMessage(CharSequence message) {
            arguments.putCharSequence("ag_message", message);
            return this;
        }

        private MCSMSLoginAgreementDialog build(Activity activity) {
            dialog = new MCSMSLoginAgreementDialog(activity);
            dialog.setArguments(arguments);
            dialog.setClickListener(clickListener);

            return dialog;
        }


        /**
         * With a null manager it logs an error and returns null; otherwise the dialog is added
         * under the tag "SMSLoginAgreementDialog" and committed with state loss allowed, so the
         * call also works after the host has saved its state.
         */
        public MCSMSLoginAgreementDialog show(Activity activity, FragmentManager fragmentManager) {
            if (null == fragmentManager) {
                MCLogUtil.e("SMSLoginAgreementDialog", "show error : fragment manager is null.");
                return null;
            }
            dialog = build(activity);
            MCLogUtil.d("SMSLoginAgreementDialog", "show SMSLoginAgreementDialog.");
            FragmentTransaction fragmentTrasction = fragmentManager.beginTransaction();
            fragmentTrasction.add(dialog, "SMSLoginAgreementDialog");
            fragmentTrasction.show(dialog);
            fragmentTrasction.commitAllowingStateLoss();
            return dialog;
        }
    }
}
