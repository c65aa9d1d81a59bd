/*
 * Shows the main login dialog: an agreement checkbox with links, a quick-login button and a row of
 * icons for each enabled login method. getInstance hands out one shared fragment. onCreateView
 * pushes it onto MCBaseDialogView.dialogStack and calls initViews, and messageHandler calls
 * initViews again when message 83 arrives. Every login choice goes through onLoginTypeSelected.
 * That method shakes the agreement box until the agreement is given, then runs either the guest
 * flow or MCApiFactoryControl.loginThirdParty with the chosen type. The close button and the back
 * key both remove the fragment from dialogStack, report a cancel to the login callback and dismiss
 * it. show reshows an already added dialog instead of adding the fragment again.
 */
package com.jaldavel.zeussdk.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.utils.StringUtil;
import com.jaldavel.zeussdk.view.dialog.MCBaseDialogView;

import app.init.LoginModel;

import java.util.ArrayList;
import java.util.List;

import result.ResultCode;

import zeus.api.control.MCApiFactoryControl;

public class MCLoginView extends DialogFragment implements View.OnClickListener {

    private View agreeBox;
    private View agreeBg;
    private View agreeClickView;
    private TextView agreeText;
    private TextView agreeChooseText;
    /**
     * Gate for every login choice. It is true either because the user ticked the box or because no
     * agreement URL is configured.
     */
    private boolean agreed = false;
    private View rootView;
    private Button closeButton;


    /**
     * Screen density, read in initViews. It converts dp sizes to pixels for the icons and for the
     * width cap in onStart, and stays zero until initViews runs.
     */
    private float density = 0;

    /**
     * Rebuilt on each initViews call. Icon click listeners look up their type here by position
     * when clicked.
     */
    private List<Integer> loginTypes;
    private LinearLayout smallLayout;
    private LinearLayout smallLayout2;
    private View quickLoginBtn;
    private View orView;

    /**
     * When true, the guest choice clears the stored login state and calls loginBindDevice instead
     * of ZeusSDK.login.
     */
    private Boolean autoLoginEnabled = false;

    /**
     * Shared fragment. The dismiss calls and show work on this field rather than on this.
     */
    private static MCLoginView instance = null;

    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 83:
                    // the login types arrived: redraw an open view
                    if (rootView != null && isAdded()) initViews(rootView);
                    break;
            }
        }
    };

    /**
     * Reports code 10005 with a CANCEL result carrying msg to the stored login callback.
     */
    public static void cancelLogin(String msg) {
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), 10005, ResultCode.CANCEL.withMessage(msg).toString());
    }

    /**
     * Reports code 10004 with a PARAM_ERROR result carrying msg to the stored login callback.
     */
    public static void failLogin(String msg) {
        MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), 10004, ResultCode.PARAM_ERROR.withMessage(msg).toString());
    }

    public static MCLoginView getInstance() {
        if (instance == null) {
            instance = new MCLoginView();
        }
        return instance;
    }

    /**
     * Wires every view of the layout from scratch: it reads density, sets listeners, builds the
     * agreement text and adds one icon per enabled login type.
     */
    private void initViews(View rootView) {

        // Density is read from the SDK's stored activity, so that activity must be set before the
        // view is built.
        WindowManager windowManager = (WindowManager) MCApiFactoryControl.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        quickLoginBtn = rootView.findViewById(R.id.login_view_1_btn);

        closeButton = rootView.findViewById(R.id.login_view_close);
        closeButton.setOnClickListener(this);

        orView = rootView.findViewById(R.id.login_view_or);
        smallLayout = rootView.findViewById(R.id.login_view_small);
        smallLayout2 = rootView.findViewById(R.id.login_view_small2);


        agreeBg = rootView.findViewById(R.id.login_view_agree);
        agreeBox = rootView.findViewById(R.id.login_view_agree_box);
        agreeClickView = rootView.findViewById(R.id.login_view_agree_view);
        agreeText = rootView.findViewById(R.id.login_view_agree_text);
        agreeText.setOnClickListener(MCLoginView.this);
        agreeClickView.setOnClickListener(this);
        quickLoginBtn.setOnClickListener(this);
        agreeChooseText = rootView.findViewById(R.id.login_view_agree_choose);

        // With neither URL set there is nothing to agree to. Agreement counts as given, and the
        // box is hidden.
        if (TextUtils.isEmpty(MCConstant.UserSecretURL) && TextUtils.isEmpty(MCConstant.UserServiceURL)) {
            agreed = true;
            agreeBox.setVisibility(View.GONE);
        } else {
            SpannableString spannedPrivateContent;
            if (!TextUtils.isEmpty(MCConstant.UserSecretURL) && !TextUtils.isEmpty(MCConstant.UserServiceURL)) {
                // Both URLs are set: the sentence joins the agree prefix, the user-terms text, the
                // joining word and the privacy text. Each link span covers only its own part.
                String protocolString = getString(R.string.XG_i_have_agree) + getString(R.string.XG_agree_user) + getString(R.string.XG_and) + getString(R.string.XG_agree_secret);
                String userAgrementKey = getString(R.string.XG_agree_user);
                String privateAgrementKey = getString(R.string.XG_agree_secret);
                spannedPrivateContent = new SpannableString(protocolString);

                ClickableSpan userClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        customTabsIntent.launchUrl(MCApiFactoryControl.getInstance().getActivity(), Uri.parse(MCConstant.UserServiceURL));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Drops the default underline. The separate foreground span gives the link
                        // its color.
                        ds.setUnderlineText(false);
                    }
                };
                // The span bounds come from indexOf on the joined string. For example, with a
                // 10-character prefix and a 6-character key, the span covers 10 to 16. indexOf
                // takes the first match, so a key that also appears in the prefix would be marked
                // there.
                int userStart = protocolString.indexOf(userAgrementKey);
                int userEnd = userStart + userAgrementKey.length();
                spannedPrivateContent.setSpan(new ForegroundColorSpan(Color.parseColor("#3396FF")), userStart, userEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedPrivateContent.setSpan(userClickableSpan, userStart, userEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan privateSpan = new ForegroundColorSpan(Color.parseColor("#3396FF"));
                ClickableSpan privateClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        customTabsIntent.launchUrl(MCApiFactoryControl.getInstance().getActivity(), Uri.parse(MCConstant.UserSecretURL));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                int privateStart = protocolString.indexOf(privateAgrementKey);
                int privateEnd = privateStart + privateAgrementKey.length();
                spannedPrivateContent.setSpan(privateSpan, privateStart, privateEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedPrivateContent.setSpan(privateClickableSpan, privateStart, privateEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Exactly one URL is set: a single combined link text opens whichever URL is
                // non-empty.
                String protocolString = getString(R.string.XG_i_have_agree) + getString(R.string.XG_agree_user_and_secret);
                String privateAgrementKey = getString(R.string.XG_agree_user_and_secret);
                spannedPrivateContent = new SpannableString(protocolString);

                ClickableSpan userClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

                        // Uses UserServiceURL when it is non-empty, otherwise UserSecretURL.
                        customTabsIntent.launchUrl(MCApiFactoryControl.getInstance().getActivity(), Uri.parse(MCConstant.UserServiceURL.isEmpty() ? MCConstant.UserSecretURL : MCConstant.UserServiceURL));
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                int userStart = protocolString.indexOf(privateAgrementKey);
                int userEnd = userStart + privateAgrementKey.length();
                spannedPrivateContent.setSpan(userClickableSpan, userStart, userEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedPrivateContent.setSpan(new ForegroundColorSpan(Color.parseColor("#3396FF")), userStart, userEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            agreeText.setText(spannedPrivateContent);
            // LinkMovementMethod is what routes taps on the text to the ClickableSpans.
            agreeText.setMovementMethod(LinkMovementMethod.getInstance());

            // Each rebuild with agreement text sets the agreement back to not given.
            agreed = false;
            agreeBox.setVisibility(View.VISIBLE);
        }
        loginTypes = new ArrayList<>();
        // Icons are built only once the login-type flags have been fetched. The order of the adds
        // below sets the order of the icons.
        if (MCConstant.HaveRequested) {
            if (MCConstant.haveGoogle) {
                loginTypes.add(MCConstant.LOGIN_THIRD_TYPE_GOOGLE_ID);
            }
            if (MCConstant.haveFacebook) {
                loginTypes.add(MCConstant.LOGIN_THIRD_TYPE_FACEBOOK);
            }
            if (MCConstant.haveLine) {
                loginTypes.add(MCConstant.LOGIN_THIRD_TYPE_LINE);
            }
            if (MCConstant.haveTwitter) {
                loginTypes.add(MCConstant.LOGIN_THIRD_TYPE_TWITTER);
            }
            if (MCConstant.haveQQ) {
                loginTypes.add(MCConstant.LOGIN_THIRD_TYPE_QQ);
            }
            if (MCConstant.haveWX) {
                loginTypes.add(MCConstant.LOGIN_THIRD_TYPE_WX);
            }
            if (MCConstant.haveMobile) {
                loginTypes.add(MCConstant.LOGIN_THIRD_TYPE_MOBILE);
            }

            if (MCConstant.haveQuickLogin) {
                loginTypes.add(MCConstant.LOGIN_THIRD_TYPE_QUICK_LOGIN);
            }
            if (MCConstant.haveEmail) {
                loginTypes.add(MCConstant.LOGIN_THIRD_TYPE_EMAIL);
            }

            // The guest entry is added when no "ykaccount1" is stored or BindCount is above zero.
            if (StringUtil.isEmptyOrNull(PrefsStore.getString("ykaccount1")) || MCConstant.BindCount > 0) {
                loginTypes.add(MCConstant.LOGIN_THIRD_TYPE_GUEST);
            }
            if (loginTypes.size() > 0) {
                for (int i = 0; i < loginTypes.size(); i++) {
                    ImageView imageView = new ImageView(MCApiFactoryControl.getInstance().getActivity());
                    // The switch sets the picture and view id for each known type. A type without
                    // a case still gets a blank, clickable ImageView.
                    int id = loginTypes.get(i);
                    switch (id) {
                        case MCConstant.LOGIN_THIRD_TYPE_GUEST:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.user2));
                            imageView.setId(R.id.guest_icon);
                            break;
                        case MCConstant.LOGIN_THIRD_TYPE_FACEBOOK:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.iconfacebook));
                            imageView.setId(R.id.facebook_icon);
                            break;
                        case MCConstant.LOGIN_THIRD_TYPE_TWITTER:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icontwitter));
                            imageView.setId(R.id.twitter_icon);
                            break;
                        case MCConstant.LOGIN_THIRD_TYPE_LINE:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.iconline));
                            imageView.setId(R.id.line_icon);
                            break;
                        case MCConstant.LOGIN_THIRD_TYPE_QQ:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.iconqq));
                            imageView.setId(R.id.qq_icon);
                            break;
                        case MCConstant.LOGIN_THIRD_TYPE_WX:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.iconweixin));
                            imageView.setId(R.id.wx_icon);
                            break;
                        case MCConstant.LOGIN_THIRD_TYPE_GOOGLE_ID:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icongoogle));
                            imageView.setId(R.id.google_icon);
                            break;
                        case MCConstant.LOGIN_THIRD_TYPE_MOBILE:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.iconmobile));
                            imageView.setId(R.id.sms_icon);
                            break;
                        case MCConstant.LOGIN_THIRD_TYPE_QUICK_LOGIN:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.quick_login));
                            imageView.setId(R.id.quick_login_icon);
                            break;
                        case MCConstant.LOGIN_THIRD_TYPE_EMAIL:
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.email));
                            imageView.setId(R.id.email_icon);
                            break;
                    }
                    // Captures the index. The click reads loginTypes at click time, that is, the
                    // list built by the latest initViews.
                    final int position = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onLoginTypeSelected(loginTypes.get(position));
                        }
                    });
                    // A 28 dp square icon with 10 dp side margins and 8 dp top and bottom margins.
                    // At density 3.0 that is 84 px, with 30 px and 24 px margins.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (28 * density),
                            (int) (28 * density));
                    layoutParams.setMargins((int) (10 * density), (int) (8 * density), (int) (10 * density),
                            (int) (8 * density));
                    imageView.setLayoutParams(layoutParams);

                    // Indices 0 to 4 go in the first row and the rest in the second. With seven
                    // types, indices 5 and 6 land in smallLayout2.
                    if (i < 5) {
                        smallLayout.addView(imageView);
                    } else {
                        smallLayout2.addView(imageView);
                    }
                }

            } else {
                // With no types, the divider and the first row are hidden. smallLayout2 is left as
                // it is.
                orView.setVisibility(View.GONE);
                smallLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The parameter holds a login type value: -1 from the quick-login button, the guest type, or
     * one of the numbers added in initViews.
     */
    private void onLoginTypeSelected(int loginType) {
        if (!agreed) {
            // Offsets are in pixels. The box swings up to 15 px each way and returns to 0 over one
            // second, and no login starts.
            ObjectAnimator translationX = ObjectAnimator.ofFloat(agreeBox, "translationX",
                    0, -2, 4, -8, 12, -15, 12, -8, 4, -2, 0);
            // long1000=1s
            translationX.setDuration(1000);
            translationX.start();
        } else {
            // Guest login: shows a tip, starts either the device-bound login or the normal SDK
            // login, then closes this dialog.
            if (loginType == MCConstant.LOGIN_THIRD_TYPE_GUEST) {
                showToast(getString(R.string.XG_guest_login_tip));
                if (autoLoginEnabled) {
                    LoginModel.getInstance().clearLoginState();
                    MCApiFactoryControl.getInstance().loginBindDevice(true, MCCallbackBean.getInstance().getLoginCallback());
                } else {
                    ZeusSDK.getInstance().login(MCCallbackBean.getInstance().getLoginCallback());
                }
                // Removed from the shared stack before dismissing, so the stack does not keep a
                // closed dialog.
                MCBaseDialogView.dialogStack.remove(this);
                DialogUtil.dismissDialog(instance);
            } else {
                // Email and mobile only hide the dialog and keep the fragment added, so show can
                // bring the same dialog back. All other types, including the quick-login value -1,
                // remove it from the stack and dismiss it.
                if (loginType == MCConstant.LOGIN_THIRD_TYPE_EMAIL || loginType == MCConstant.LOGIN_THIRD_TYPE_MOBILE) {
                    getDialog().hide();
                } else {
                    MCBaseDialogView.dialogStack.remove(this);
                    DialogUtil.dismissDialog(instance);
                }
                // The type is passed on unchanged, so the quick-login button's -1 reaches
                // loginThirdParty as -1.
                MCApiFactoryControl.getInstance().loginThirdParty(MCApiFactoryControl.getInstance().getActivity(), loginType
                        , MCCallbackBean.getInstance().getLoginCallback());
            }
        }
    }


    /**
     * Read only when the guest type is chosen.
     */
    public void setAutoLogin(Boolean isAutoLogin) {
        this.autoLoginEnabled = isAutoLogin;
    }

    public void showDialog() {
        // With no activity set, a failure is reported to the login callback before the show call.
        if (MCApiFactoryControl.getInstance().getActivity() == null) {
            failLogin("context is null");
        }
        DialogUtil.showDialog(this, MCApiFactoryControl.getInstance().getActivity(), "MCLoginView");
    }

    /**
     * Posts the toast to the UI thread, so callers on any thread can use it. The stored activity
     * must be set.
     */
    public void showToast(String content) {
        MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MCApiFactoryControl.getInstance().getActivity(), content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * onStart makes the dialog non-cancelable, so back and outside touches do not reach here. The
     * back key goes through the key listener instead.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        cancelLogin("user close the login view");

        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_view_agree_view) {
            // Toggles agreement. A tick gives a solid background and a check mark; unticking
            // restores the drawable and a blank.
            agreed = !agreed;
            if (agreed) {
                agreeBg.setBackgroundColor(Color.parseColor("#fe613c"));
                agreeChooseText.setText("√");
            } else {
                agreeBg.setBackgroundResource(R.drawable.mc_agree_style);
                agreeChooseText.setText(" ");
            }
        } else if (id == R.id.login_view_1_btn) {
            // -1 stands for the quick-login button, which has no type constant.
            onLoginTypeSelected(-1);
        } else if (id == R.id.login_view_agree_text) {
            // the links inside the text handle their own clicks
        } else if (id == R.id.login_view_close) {
            // Same three steps as the back key: leave the stack, report a cancel, dismiss.
            MCBaseDialogView.dialogStack.remove(this);
            cancelLogin("user close the login view");
            DialogUtil.dismissDialog(instance);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background, so only the layout's own shape is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.dialog_login_view, container);
        // Requested before the content is attached, which happens after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pushed on every view creation. Each close path in this class removes it again.
        MCBaseDialogView.dialogStack.add(this);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        final MCLoginView loginView = this;
        DisplayMetrics dm = new DisplayMetrics();
        // The dialog becomes non-cancelable, so the back key handling below replaces the default
        // cancel.
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key removes the fragment from the stack, reports a cancel and dismisses
                // it. Returning true stops the default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    MCBaseDialogView.dialogStack.remove(loginView);
                    cancelLogin("user close the login view");
                    DialogUtil.dismissDialog(instance);
                    return true;
                }
                return false;
            }
        });
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The width is 90% of the shorter screen side, capped at 970 dp. For example, at 1080x2340
        // with density 3.0 it is 972 px, well under the 2910 px cap.
        double w = width < height ? width : height;
        int calcuW = (int) (w * 0.9);
        if (calcuW / density > 970) {
            calcuW = (int) (970 * density);
        }
        // Written before super.onStart, which is where DialogFragment shows the dialog.
        getDialog().getWindow().getAttributes().width = calcuW;
        super.onStart();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Starts from not agreed. When the shared fragment is still added and not detached, as
        // after an email or mobile choice, agreement is restored only if the box is hidden, and
        // the hidden dialog is shown again.
        this.agreed = false;
        Boolean adding = instance.isAdded();
        Boolean hasRemove = instance.isDetached();
        if (adding && !hasRemove) {
            this.agreed = agreeBox.getVisibility() != View.VISIBLE;
            instance.getDialog().show();
        } else {
            // Otherwise the fragment is added fresh through DialogFragment.show, and onCreateView
            // builds the view again.
            super.show(manager, tag);
        }
    }
}
