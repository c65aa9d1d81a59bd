/*
 * Shows a login dialog fragment whose layout, strings and view ids are all looked up by name
 * through ResourceUtil. The nested builder puts the prefilled account into the arguments Bundle
 * and keeps the listeners in fields; show then builds the fragment with a context and adds it
 * through a fragment transaction. When the view is created, the four social rows are tagged, share
 * one click listener and stay hidden until setLoginButtonsVisible is called. The back arrow and
 * the dialog's key events go to the optional key listener, and a long press on the password field
 * starts a login request.
 */
package com.jaldavel.zeussdk.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.callback.MCPlatformLoginCallback;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.ResourceUtil;

import ui.LoginRequestHandler;

/**
 * Login dialog with optional Facebook, Twitter, LINE and Google buttons. Every resource lookup
 * goes through the context from the constructor, or the host activity's when the system rebuilt
 * the dialog through the no-argument constructor.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MCPlatformLoginDialog extends DialogFragment implements View.OnFocusChangeListener,
        TextWatcher, View.OnLongClickListener, DialogInterface.OnKeyListener {

    /**
     * Used for every resource lookup and cast to Activity when a login request starts, so it must
     * be an Activity by then.
     */
    private Context context;

    /**
     * These listeners and the callback are set only through setters and are never stored in the
     * arguments, so a fragment the system recreates through the no-argument constructor has them
     * all null.
     */
    private View.OnClickListener registerClickListener;
    private View.OnClickListener forgotPasswordClickListener;
    private View.OnClickListener socialClickListener;
    private DialogInterface.OnKeyListener keyListener;
    private MCPlatformLoginCallback callback;

    /**
     * Null until onCreateView runs; setLoginButtonsVisible skips any that are still null.
     */
    LinearLayout facebookLayout ;
    LinearLayout twitterLayout  ;
    LinearLayout lineLayout  ;
    LinearLayout googleLayout ;

    EditText accountInput;
    EditText passwordInput;

    /**
     * Leaves context null until onCreateView takes the host activity's.
     */
    public MCPlatformLoginDialog() {
        this.context = null;
    }

    /**
     * Used by the builder; a context given here does not survive a recreation by the system, which
     * only calls the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public MCPlatformLoginDialog(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a fresh LoginRequestHandler and executes it, handing it the two EditText
     * views themselves rather than their text; the cast throws ClassCastException unless context
     * is an Activity.
     */
    private void login(String password) {
        LoginRequestHandler loginRequestHandler = new LoginRequestHandler();
        loginRequestHandler.activity = (Activity) context;
        loginRequestHandler.accountInput = accountInput;
        loginRequestHandler.passwordInput = passwordInput;
        loginRequestHandler.execute();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Example: once the view exists, (true, false, false, true) shows the Facebook and Google rows
     * and sets Twitter and LINE to GONE; called before onCreateView it changes nothing, so the
     * rows stay hidden as onCreateView leaves them.
     */
    public void setLoginButtonsVisible(boolean FacebookVisible, boolean TwitterVisible, boolean LineVisible, boolean GoogleVisible) {
        if(facebookLayout!=null) {
            facebookLayout.setVisibility(FacebookVisible?View.VISIBLE:View.GONE);
        }
        if(twitterLayout!=null) {
            twitterLayout.setVisibility(TwitterVisible?View.VISIBLE:View.GONE);
        }
        if(lineLayout!=null) {
            lineLayout.setVisibility(LineVisible?View.VISIBLE:View.GONE);
        }
        if(googleLayout!=null) {
            googleLayout.setVisibility(GoogleVisible?View.VISIBLE:View.GONE);
        }
    }

    public void setSocialClickListener(View.OnClickListener socialClickListener) {
        this.socialClickListener = socialClickListener;
    }

    public void setKeyListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setCallback(MCPlatformLoginCallback callback) {
        this.callback = callback;
    }

    public void setForgotPasswordClickListener(View.OnClickListener forgotPasswordClickListener) {
        this.forgotPasswordClickListener = forgotPasswordClickListener;
    }

    public void setRegisterClickListener(View.OnClickListener registerClickListener) {
        this.registerClickListener = registerClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which running it in onCreate
        // ensures.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the system through the no-argument constructor: the host is the context.
        if (context == null) {
            context = getActivity();
        }
        // The layout is resolved by name at run time, so a resource with this name must be present
        // among the context's resources.
        View dialogView = inflater.inflate(ResourceUtil.getLayoutId(context, "mc_dialog_platform_login"), container, false);
        if (null != dialogView) {
            TextView title = ((TextView) dialogView.findViewById(ResourceUtil.getResourceId(context, "id", "tv_mch_header_title")));
            // Passing the int id selects TextView.setText(int), which loads the string rather than
            // showing the number.
            title.setText(ResourceUtil.getResourceId(context, "string", "XG_Login_Title"));
            ImageView back = ((ImageView) dialogView.findViewById(ResourceUtil.getResourceId(context, "id", "iv_mch_header_back")));
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, then a back press is forwarded to the key
                    // listener, if one was given. It must accept a null dialog and a null event.
                    dismiss();
                    if (keyListener != null) {
                        keyListener.onKey(null, KeyEvent.KEYCODE_BACK, null);
                    }
                }
            });

            int facebookID = ResourceUtil.getResourceId(context,"id", "ll_facebooklogin");
            int twitterID = ResourceUtil.getResourceId(context,"id", "ll_twitterlogin");
            int lineID = ResourceUtil.getResourceId(context,"id", "ll_linelogin");
            int googleID = ResourceUtil.getResourceId(context,"id", "ll_googlelogin");
            // One shared listener serves all four buttons. The receiver tells them apart by tag:
            // "facebook", "twitter", "line" or "google". Without a social listener a tap does
            // nothing.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (socialClickListener != null) {
                        socialClickListener.onClick(v);
                    }
                }
            };
            LinearLayout infacebook = (LinearLayout)dialogView.findViewById(facebookID);
            infacebook.setTag("facebook");
            LinearLayout intwitter = (LinearLayout)dialogView.findViewById(twitterID);
            intwitter.setTag("twitter");
            LinearLayout inline = (LinearLayout)dialogView.findViewById(lineID);
            inline.setTag("line");
            LinearLayout ingoogle = (LinearLayout)dialogView.findViewById(googleID);
            ingoogle.setTag("google");
            infacebook.setOnClickListener(clickListener);
            intwitter.setOnClickListener(clickListener);
            inline.setOnClickListener(clickListener);
            ingoogle.setOnClickListener(clickListener);


            // Same names as the ids looked up above, so these are the same four views; all start
            // GONE and appear only through a later setLoginButtonsVisible call.
            facebookLayout = (LinearLayout)dialogView.findViewById(ResourceUtil.getResourceId(context,"id", "ll_facebooklogin"));
            facebookLayout.setVisibility(View.GONE);
            twitterLayout = (LinearLayout)dialogView.findViewById(ResourceUtil.getResourceId(context,"id", "ll_twitterlogin"));
            twitterLayout.setVisibility(View.GONE);
            lineLayout = (LinearLayout)dialogView.findViewById(ResourceUtil.getResourceId(context,"id", "ll_linelogin"));
            lineLayout.setVisibility(View.GONE);
            googleLayout = (LinearLayout)dialogView.findViewById(ResourceUtil.getResourceId(context,"id", "ll_googlelogin"));
            googleLayout.setVisibility(View.GONE);
            // The account is prefilled from the builder; a long press on the password logs in.
            accountInput = (EditText) dialogView.findViewById(ResourceUtil.getResourceId(context, "id", "account"));
            // Reads the "mc_account" key that the builder's setAccount writes; when it was never
            // set the result is null and the field shows empty text.
            accountInput.setText(getArguments().getCharSequence("mc_account"));
            passwordInput = (EditText) dialogView.findViewById(ResourceUtil.getResourceId(context, "id", "password"));
            passwordInput.setOnLongClickListener(this);
        }
        // Key events of the whole dialog go to onKey, which forwards them to the key listener.
        getDialog().setOnKeyListener(this);
        return dialogView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public boolean onLongClick( View v) {
        // The password field is the only view given this listener, so the cast holds; its trimmed
        // text is passed to login.
        this.login(((EditText) v).getText().toString().trim());
        // Returning false leaves the long press unconsumed, so the field's own long-press handling
        // still runs.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Without a key listener, false lets the dialog apply its default handling, so back still
        // closes it.
        if (null == keyListener) {
            return false;
        }
        // The listener's result decides whether the dialog also handles the key; returning true
        // keeps a back press from closing it.
        return keyListener.onKey(dialog, keyCode, event);
    }

    /**
     * Every dialog this builder builds gets the same arguments Bundle instance.
     */
    public static class PlatformLoginDialogBuilder {
        private Bundle arguments = new Bundle();
        private DialogInterface.OnKeyListener keyListener;
        private MCPlatformLoginCallback callback;
        private View.OnClickListener registerClickListener;
        private View.OnClickListener forgotPasswordClickListener;
        private View.OnClickListener socialClickListener;

        private MCPlatformLoginDialog build(Context context) {
            MCPlatformLoginDialog dialog = new MCPlatformLoginDialog(context);
            dialog.setArguments(arguments);
            dialog.setKeyListener(keyListener);
            dialog.setCallback(callback);
            dialog.setRegisterClickListener(registerClickListener);
            dialog.setForgotPasswordClickListener(forgotPasswordClickListener);
            dialog.setSocialClickListener(socialClickListener);
            return dialog;
        }

        public PlatformLoginDialogBuilder setAccount(CharSequence account) {
            arguments.putCharSequence("mc_account", account);
            return this;
        }

        public PlatformLoginDialogBuilder setKeyListener(DialogInterface.OnKeyListener keyListener) {
            this.keyListener = keyListener;
            return this;
        }

        public PlatformLoginDialogBuilder setCallback(MCPlatformLoginCallback callback) {
            this.callback = callback;
            return this;
        }

        public PlatformLoginDialogBuilder setForgotPasswordClickListener(View.OnClickListener listener) {
            this.forgotPasswordClickListener = listener;
            return this;
        }

        public PlatformLoginDialogBuilder setRegisterClickListener(View.OnClickListener listener) {
            this.registerClickListener = listener;
            return this;
        }

        public PlatformLoginDialogBuilder setSocialClickListener(View.OnClickListener listener){
            this.socialClickListener = listener;
            return this;
        }

        /**
         * With a null manager it logs an error and returns null. Otherwise the commit runs
         * asynchronously, so the returned dialog has no view yet and setLoginButtonsVisible must
         * wait until onCreateView has run.
         */
        public MCPlatformLoginDialog show(Context context, FragmentManager fragmentManager) {
            if (null == fragmentManager) {
                MCLogUtil.e("PlatformLogin", "show error : fragment manager is null.");
                return null;
            }

            MCPlatformLoginDialog platformLoginDialog = build(context);
            MCLogUtil.d("PlatformLogin", "show MCPlatformLoginDialog.");
            FragmentTransaction fragmentTrasction = fragmentManager.beginTransaction();
            fragmentTrasction.add(platformLoginDialog, "PlatformLogin");
            fragmentTrasction.show(platformLoginDialog);
            // Allowing state loss lets this run after the host saved its state, but the added
            // dialog may then be missing when that state is restored.
            fragmentTrasction.commitAllowingStateLoss();
            return platformLoginDialog;
        }
    }
}
