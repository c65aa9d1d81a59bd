/*
 * A loading dialog built in code with no layout resource: a spinner followed by the tip text.
 * TipDialogBuilder collects the text in a Bundle, and show attaches the dialog through a fragment
 * transaction and returns it. The dialog can't be cancelled, so the caller dismisses it.
 */
package com.jaldavel.zeussdk.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinner and a tip text. It can't be cancelled; the caller dismisses it.
 */
public class MCTipDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This blocks both the back key and outside touches, so only the caller can close the
        // dialog.
        setCancelable(false);
        // A LinearLayout is horizontal by default, so the spinner and text sit side by side.
        LinearLayout layout = new LinearLayout(getActivity());
        // These are raw pixels, so the padding looks smaller on dense screens.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(getActivity()));
        TextView text = new TextView(getActivity());
        // This needs arguments set, as show does. Without a "tip_text" entry, getString returns
        // null and the text is blank.
        text.setText(getArguments().getString("tip_text"));
        layout.addView(text);
        return layout;
    }

    public static class TipDialogBuilder {
        /**
         * Each builder has one Bundle, and every dialog it shows is given that same instance.
         */
        private Bundle arguments = new Bundle();

        public TipDialogBuilder setText(String text) {
            arguments.putString("tip_text", text);
            return this;
        }

        /**
         * This is the same as setText and writes the same key.
         */
        public TipDialogBuilder setMessage(String message) {
            return setText(message);
        }

        public MCTipDialog show(Activity activity, FragmentManager fragmentManager) {
            MCTipDialog dialog = new MCTipDialog();
            dialog.setArguments(arguments);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dialog, "MCTipDialog");
            // This allows the commit after the activity has saved its state, where commit would
            // throw. The add runs later, so the returned dialog isn't yet attached.
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }
}
