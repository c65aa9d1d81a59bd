/*
 * Shows a dialog pinned to the bottom of the screen that lists the accounts in a JSON login
 * response and logs in with the account the user taps. getInstance keeps one shared fragment and
 * replaces its JSON and handler on every call, so those must be set before the dialog is shown.
 * onCreateView turns the "result" array into LoginUser entries, binds them to the list and slides
 * the view up from below. A tap on a row starts a login. A finger-up that reaches the window's
 * decor view reports a cancel. Either way the view slides back down, and the shared instance is
 * dismissed only after that animation ends.
 */
package com.jaldavel.zeussdk.view;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.LoginUser;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.utils.AvatarCache;

import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.UserListAdapter;

import result.ResultCode;

import app.init.LoginModel;

public class MCLoginThirdDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = MCLoginThirdDialog.class.getSimpleName();
    /**
     * Single shared fragment. Each getInstance call overwrites its fields rather than making a new
     * dialog.
     */
    private static MCLoginThirdDialog instance;
    /**
     * Target for sendResult. It may be null, and then results are dropped.
     */
    private Handler callbackHandler;

    private View rootView;
    /**
     * Set only through getInstance. When it is null, onCreateView treats the fragment as having
     * nothing to show.
     */
    private JSONObject loginJson;
    private LinkedList<LoginUser> userList = null;
    private ListView userListView = null;

    /**
     * Creates the fragment on the first call only. The json and handler passed here replace those
     * from any earlier call, so an earlier caller's handler stops receiving results.
     */
    public static MCLoginThirdDialog getInstance(Handler handler, JSONObject json) {
        if (instance == null) {
            instance = new MCLoginThirdDialog();
        }
        instance.loginJson = json;
        instance.callbackHandler = handler;
        return instance;
    }

    /*
         inflates the account list and slides it in
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt by the system through the no-argument constructor, it has no accounts to list
        // and closes. Dismissing drops the dialog, so the fragment stops showing one.
        if (loginJson == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return null;
        }
        // The no-title feature has to be requested before the dialog gets its content, which
        // happens after this method returns the view.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.mc_select_user, null);
        // The slide-in starts on the fresh view, and the list is filled right after while it
        // moves.
        slideIn(rootView);
        loadUsers();
        bindUserList(rootView);
        return rootView;
    }

    private void loadUsers() {
        // Builds a new list on each call, so creating the view again does not append duplicate
        // rows.
        userList = new LinkedList<>();
        try {
            // A missing "result" key throws here, and the catch leaves the list empty.
            JSONArray jsa = loginJson.getJSONArray("result");
            for (int i = 0; i < jsa.length(); i++) {
                JSONObject json = jsa.getJSONObject(i);
                LoginUser user = new LoginUser();
                user.setType("1");//DEFAULT TYPE 1 TYPE
                // A missing key in an entry throws and ends the loop. Entries already added stay:
                // if the third of five lacks "token", the list keeps the first two.
                user.setAccount(json.getString("account"));
                user.setAccountId(json.getString("id"));
                user.setToken(json.getString("token"));
                user.setSelected(false);
                user.setJson(json.toString());
                user.setLoginTime(json.getString("login_time"));
                userList.add(user);
            }
        } catch (JSONException e) {
            // The failure is only printed. The dialog still opens with whatever entries were
            // parsed.
            e.printStackTrace();
        }
    }

    private void bindUserList(View view) {
        userListView = view.findViewById(R.id.select_user_list);
        // The adapter gets this same list object, so a clicked position indexes the entry shown in
        // that row.
        UserListAdapter adapter = new UserListAdapter(userList);
        userListView.setAdapter(adapter);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoginUser user = userList.get(position);
                LoginModel.saveAccountAndLogin(user.getAccount());

                try {
                    // Both values are read from the top-level response object, not from the tapped
                    // entry. If either key is missing, only the avatar calls are skipped; the
                    // login started above goes ahead.
                    int loginType = loginJson.getInt("loginType");
                    String token = loginJson.getString("token");
                    AvatarCache.saveAvatar(loginType);
                    AvatarCache.setCurrentAccount(token);
                } catch (JSONException e) {
                    MCLogUtil.e(TAG, "get loginType&token error");
                }

                MCLogUtil.i("loginUserId", user.getAccountId());
                // Dismissal waits for the slide-out animation to finish.
                dismissWithAnimation();
            }
        });
    }

    /**
     * Builds a Message from what and obj and posts it to callbackHandler, if one is set.
     */
    private void sendResult(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        if (callbackHandler != null) {
            callbackHandler.sendMessage(message);
        }

    }

    private void dismissWithAnimation() {
        slideOut(rootView, new DismissCallback() {
            @Override
            public void onDismissed() {
                // Dismisses the static instance, which is this same object because getInstance is
                // the only place that creates one.
                DialogUtil.dismissDialog(instance);
            }
        });
    }

    /**
     * Moves the view down by its own full height over 400 ms. Fill-after holds it there so it does
     * not snap back before the dismissal. The callback may be null.
     */
    public void slideOut(View view, final DismissCallback callback) {
        // (fromXType,fromXValue,toXType,toXValue,
        // fromYType,fromYValue,toYType,toYValue)
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
        // 设置动画的播放时间
        animation.setDuration(400);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        view.startAnimation(animation);
        // The listener is set in the same call as startAnimation, before any frame is drawn, so it
        // still receives onAnimationEnd.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(callback!=null) {
                    callback.onDismissed();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Starts the view one full height of its own below its place, with Y going from 1 to 0
     * relative to self, and slides it up over 400 ms. Fill-after keeps the end position.
     */
    public void slideIn(View view) {
        //TranslateAnimation(fromXType,fromXValue,toXType,toXValue, fromYType,fromYValue,toYType,toYValue)
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF,1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Called once the slide-out animation has ended.
     */
    public interface DismissCallback {
        void onDismissed();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams wlp = Objects.requireNonNull(window).getAttributes();
        // Pins the window to the bottom edge. The width wraps the content, so the list decides how
        // wide the dialog is.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        View view = window.getDecorView();
        // 100 px of padding on the left, top and right, with none at the bottom, on a transparent
        // background. This leaves an invisible touch area around the content.
        view.setPadding(100, 100, 100, 0);
        view.setBackground(new ColorDrawable(Color.TRANSPARENT));
        // Touches the list does not consume reach the decor view. On finger-up the view slides out
        // and the login is reported as cancelled.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismissWithAnimation();
                    LoginModel.getInstance().onLoginCancel(ResultCode.CANCEL.withMessage("user cancel"));
                }
                // Consumes every event, including down and move, so the matching up event is
                // delivered here.
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
