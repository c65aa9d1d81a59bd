/*
 * Base for the SDK's stacked dialog screens. Each subclass supplies a layout through getLayoutId,
 * and that layout is inflated into the main_content area of a shared frame that has a back button,
 * a close button and an optional agreement row with two linked documents. Every created view is
 * pushed onto the static dialogStack shared by all instances, and onResume hides each stacked
 * dialog and shows only the top one. The back key and back button close the top screen and reveal
 * the previous one, the close button empties the whole stack, and reportCancel fires when the last
 * screen goes. Subclasses supply initContent, initChildViews and the report callbacks.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import event.EventData;

import event.EventQueueInfo;

import ui.LoadingOverlay;

import org.json.JSONObject;

import result.ResultCode;

import zeus.api.control.MCApiFactoryControl;

/**
 * 1、有回退按钮，关闭按钮
 * 2、关闭按钮关闭所有dialog，返回按钮关闭当前dialog
 * 3、界面栈
 */
public abstract class MCBaseDialogView extends DialogFragment implements OnClickListener {
  /**
   * Shared by every instance of every subclass. Index 0 is the first screen pushed and the last
   * index is the screen on top. Entries are added in onCreateView and removed by the dismiss
   * helpers and cancelDialog.
   */
  public static ArrayList<DialogFragment> dialogStack = new ArrayList<>();
  final protected String tag = this.getClass().getSimpleName();
  /**
   * Last accepted click time in milliseconds for each tag, shared by all dialogs and used only by
   * canClick.
   */
  protected static HashMap<String, Long> clickTimes = new HashMap<>();
  /**
   * When false, checkAgreement returns true and updateAgreeView marks the agreement as given
   * without touching the row.
   */
  protected boolean needAgree;
  // 内容
  protected View rootView;
  protected Activity activity;
  protected LinearLayout agreeCheckBox;  // 同意checkbox
  protected TextView agreeText;  // 同意文本
  protected TextView agreeMark;
  protected LinearLayout agreeBox;  // 点击框;
  protected String secretUrl;
  protected String serviceUrl;
  protected LinearLayout backView;
  protected LinearLayout closeView;
  protected RelativeLayout agreeView;
  /**
   * Screen density captured in onStart and used to turn the 970 dp width cap into pixels.
   */
  protected float density = 0;
  /**
   * Toggled by agreeBox; updateAgreeView forces it to true when the row is not needed or is
   * hidden.
   */
  protected boolean agreed = false;
  /**
   * Saved under "dialogView" and restored in onCreateView only while it is still 0.
   */
  int dialogViewId;
  /**
   * Applied to the dialog window in onCreateView; nothing in this class changes it from
   * NO_GRAVITY.
   */
  private int gravity = Gravity.NO_GRAVITY;

  /**
   * Arguments are kept in this field instead of through setArguments, and they survive recreation
   * through the "args" entry written in onSaveInstanceState.
   */
  protected Bundle arguments = new Bundle();

  public MCBaseDialogView() {
  }

  // 关闭当前界面，若栈中还有界面则显示上一个
  private static void dismissTop(final MCBaseDialogView lastDialog) {
    // Clears the loading overlay first, so the screen revealed below is not left covered by it.
    LoadingOverlay.getInstance().hide();
    //上一个若是view，弹上一个，否则关闭
    dialogStack.remove(lastDialog);
    DialogUtil.dismissDialog(lastDialog);
    // Removal happened above, so the last entry is now the previous screen. That screen was
    // hidden, not dismissed, when this one resumed, so calling show() brings it back.
    if (dialogStack.size() > 0) {
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          DialogFragment dialogFragment = dialogStack.get(dialogStack.size() - 1);
          Dialog dialog;
          if ((dialog = dialogFragment.getDialog()) != null) {
            dialog.show();
          }
        }
      });
    } else {
      // The cancel is reported only when the closing screen was the last one, through that
      // dialog's own reportCancel.
      lastDialog.reportCancel(ResultCode.CANCEL.toJson("user cancel by key_code_back"));
    }
  }

  /**
   * Throttles repeated clicks per tag by accepting a click only when more than waitTime ms have
   * passed since the last accepted one, and recording the new time. With waitTime 1000 and an
   * accepted click at 5000, a click at 5600 gives 600, which is not over 1000, so it returns
   * false; a click at 6100 passes. A tag never seen before counts from 0, and the very first click
   * across all tags is accepted without comparison.
   */
  protected static boolean canClick(String tag, int waitTime) {
    Long lastClick;
    long curTime = new Date().getTime();
    if (clickTimes.isEmpty()) {  // 时间队列为空
      clickTimes.put(tag, curTime);
      MCLogUtil.e("canClick", tag + " is OK");
      return true;
    }

    lastClick = clickTimes.get(tag) != null ? clickTimes.get(tag) : 0;
    if (curTime - lastClick > waitTime) {  // 距离上次点击以超过阈值
      clickTimes.put(tag, curTime);
      MCLogUtil.e("canClick", tag + " is OK");
      return true;
    } else {
      MCLogUtil.e("canClick", tag + " is Fail");
      return false;
    }
  }

  /**
   * Dismisses the given dialog, which may be null, and then every stacked dialog from the top
   * down, clearing the stack without reporting a cancel.
   */
  protected static void dismissAll(final MCBaseDialogView lastDialog) {
    // 先处理当前
    if (lastDialog != null) {
      DialogUtil.dismissDialog(lastDialog);
    }

    // 处理之前的
    int i = dialogStack.size() - 1;
    // Walking from the highest index means remove(i) never shifts an entry that has not been
    // visited yet.
    for (; i >= 0; i--) {
      DialogFragment showingFragment = dialogStack.get(i);
      DialogUtil.dismissDialog(showingFragment);
      dialogStack.remove(i);
    }
    LoadingOverlay.getInstance().hide();
  }

  /**
   * Closes everything like dismissAll, but reports a cancel once through lastDialog when index 0
   * is reached. Both branches dismiss and remove in the same way. With an empty stack nothing is
   * reported; otherwise lastDialog must be non-null.
   */
  private static void dismissStack(boolean isCloseAll, final MCBaseDialogView lastDialog) {
    // 先处理当前
    if (lastDialog != null) {
      DialogUtil.dismissDialog(lastDialog);
    }

    // 处理之前的
    int i = dialogStack.size() - 1;
    for (; i >= 0; i--) {
      DialogFragment showingFragment = dialogStack.get(i);
      if (i == 0 && showingFragment != null && isCloseAll) {
        lastDialog.reportCancel(ResultCode.CANCEL.toJson("user cancel by key_code_back"));
        DialogUtil.dismissDialog(showingFragment);
        dialogStack.remove(i);
      } else {
        if (i == 0) {  // 第一个界面弹通知，后面的不弹
          lastDialog.reportCancel(ResultCode.CANCEL.toJson("user cancel by key_code_back"));
        }
        DialogUtil.dismissDialog(showingFragment);
        dialogStack.remove(i);
      }
    }
    LoadingOverlay.getInstance().hide();
  }

  /**
   * Finds the shared frame's views and wires the agreement toggle and the back and close buttons.
   * The document URLs are read before initContent and updateAgreeView, because updateAgreeView
   * uses them to decide whether the row appears.
   */
  private void initViews(View root) {
    // 获取资源
    agreeView = (RelativeLayout) root.findViewById(R.id.agree_view);
    agreeBox = (LinearLayout) root.findViewById(R.id.agree_box);
    agreeCheckBox = (LinearLayout) root.findViewById(R.id.agree);
    agreeText = (TextView) root.findViewById(R.id.agree_text);

    backView = (LinearLayout) root.findViewById(R.id.base_dialog_back);
    closeView = (LinearLayout) root.findViewById(R.id.base_dialog_close);
    agreeMark = (TextView) root.findViewById(R.id.agree_choose);

    agreeBox.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Assigns the flipped value and tests it, so a true result paints the box as checked.
        if (agreed = !agreed) {
          agreeCheckBox.setBackgroundColor(Color.parseColor("#fe613c"));
          agreeMark.setText("√");
        } else {
          agreeCheckBox.setBackgroundResource(R.drawable.mc_agree_style);
          agreeMark.setText(" ");
        }
      }
    });

    // A missing or empty value makes updateAgreeView hide the row and treat the agreement as
    // given.
    secretUrl = PrefsStore.getString("user_secret_url");
    serviceUrl = PrefsStore.getString("user_service_url");

    // 初始化内容
    initContent();
    updateAgreeView();

    // 注册事件
    final MCBaseDialogView that = this;
    backView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Back closes only this screen and shows the one beneath it.
        dismissTop(that);
      }
    });

    closeView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Close tears down the whole stack and reports one cancel.
        dismissStack(true, that);
      }
    });
  }

  protected abstract void initChildViews(View root);

  /**
   * Posts to the UI thread of the activity held by MCApiFactoryControl, not of this fragment's
   * host.
   */
  public static void runOnMainThread(Runnable runnable) {
    MCApiFactoryControl.getInstance().getActivity().runOnUiThread(runnable);
  }

  protected abstract void initContent();

  /**
   * Returns true at once when no agreement is needed. Otherwise it shakes the agreement row for
   * one second while the box is unchecked and returns the box state, so callers can stop on false.
   */
  protected boolean checkAgreement() {
    if (!needAgree) {
      return true;
    }

    if (!agreed) {
      // Offsets are in pixels, swinging out as far as -15 and settling back at 0.
      ObjectAnimator animator = ObjectAnimator.ofFloat(agreeView, "translationX", 0, -2, 4, -8, 12, -15, 12, -8, 4, -2, 0);
      animator.setDuration(1000);
      animator.start();
    }

    return agreed;
  }

  /**
   * Reports a cancel and closes only this dialog; unlike dismissTop, it does not show the one
   * beneath.
   */
  @SuppressWarnings("unused")
  public void cancelDialog() {
    reportCancel(ResultCode.CANCEL.toJson("user cancel by key_code_back"));
    dialogStack.remove(this);
    DialogUtil.dismissDialog(this);
  }

  @SuppressWarnings("unused")
  public Bundle getArgs() {

    // The field can be null after setArgs(null) or after a restore whose saved state had no "args"
    // bundle.
    if (arguments == null) {
      arguments = new Bundle();
    }

    return arguments;
  }

  /**
   * Hides the window but keeps the fragment and its stack entry, so the dialog can be shown again
   * later.
   */
  protected void hideDialog() {
    final Dialog dialog = getDialog();
    if (dialog != null) {
      MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          dialog.hide();
        }
      });
    }
  }

  /**
   * Each lifecycle override logs and posts an EventData carrying this class's simple name and the
   * callback's name, then defers to super.
   */
  @Override
  public void onAttach(Context context) {
    MCLogUtil.e(this.tag, "onAttach");
    EventQueueInfo.post(new EventData(this.tag, "onAttach"));
    super.onAttach(context);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    MCLogUtil.e(this.tag, "onAttach");
    EventQueueInfo.post(new EventData(this.tag, "onCreateDialog"));
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    MCLogUtil.e(this.tag, "onCreateView");
    EventQueueInfo.post(new EventData(this.tag, "onCreateView"));

    // dialogView 值为0时从保存的状态中恢复
    if (savedInstanceState != null) dialogViewId = dialogViewId == 0 ? savedInstanceState.getInt("dialogView") : dialogViewId;
    // Rebuilt by the system through the no-argument constructor: the host is the activity, and the
    // arguments come back from the saved state.
    if (activity == null && savedInstanceState != null) {
      activity = getActivity();
      arguments = savedInstanceState.getBundle("args");
    }

    // 获取基础ui
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getDialog().getWindow().getAttributes().gravity = gravity;
    // Inflates the shared frame that holds the back, close and agreement views; the subclass
    // layout goes into its main_content area below.
    rootView = inflater.inflate(R.layout.base_dialog_view, container);  // 添加layout

    // Removes the title bar; this must happen before the dialog's content view is set.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

    // 将子界面添加到父布局中
    inflater.inflate(getLayoutId(), (ViewGroup) rootView.findViewById(R.id.main_content), true); // 子界面添加到主界面

    // 初始化view
    initViews(rootView);
    // initChildViews runs after initViews, which has already called initContent and
    // updateAgreeView. The dialog is pushed only after this, so the check in updateAgreeView sees
    // the stack without the new entry.
    initChildViews(rootView);

    // 添加到界面栈
    dialogStack.add(this);
    return rootView;
  }

  protected abstract int getLayoutId();

  @Override
  public void onDestroy() {
    MCLogUtil.d(this.tag, "onDestroy");
    EventQueueInfo.post(new EventData(this.tag, "onDestroy"));
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    MCLogUtil.d(this.tag, "onDestroyView");
    EventQueueInfo.post(new EventData(this.tag, "onDestroyView"));
    super.onDestroyView();
  }

  @Override
  public void onDetach() {
    MCLogUtil.d(this.tag, "onDetach");
    EventQueueInfo.post(new EventData(this.tag, "onDetach"));
    super.onDetach();
  }

  @Override
  public void onPause() {
    MCLogUtil.d(this.tag, "onPause");
    EventQueueInfo.post(new EventData(this.tag, "onPause"));
    super.onPause();
  }

  @Override
  public void onResume() {
    MCLogUtil.e(this.tag, "onResume");
    EventQueueInfo.post(new EventData(this.tag, "onResume"));

    // Hides every stacked dialog, this one included, and then shows only the top entry, so a
    // single screen is visible at a time.
    for (int i = 0; i < dialogStack.size(); i++) {
      Dialog dialog = dialogStack.get(i).getDialog();
      if (dialog != null) {
        dialog.hide();
      }
    }

    // get on an empty list would throw, so this relies on onCreateView having pushed a dialog
    // before it resumes.
    DialogFragment showingFragment = dialogStack.get(dialogStack.size() - 1);
    if (showingFragment != null) {
      showingFragment.getDialog().show();
    }

    super.onResume();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    MCLogUtil.e(this.tag, "onSaveInstanceState");
    // Read back in onCreateView when the system rebuilds the fragment.
    outState.putInt("dialogView", dialogViewId);
    outState.putBundle("args", arguments);
    EventQueueInfo.post(new EventData(this.tag, "onSaveInstanceState"));
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    MCLogUtil.e(this.tag, "onStart");
    EventQueueInfo.post(new EventData(this.tag, "onStart"));
    // 获取屏幕参数
    WindowManager wm = (WindowManager) MCApiFactoryControl.getInstance().getActivity().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(metrics);
    density = metrics.density;

    DisplayMetrics dm = new DisplayMetrics();
    final Dialog dialog = getDialog();
    // Not cancelable, so the platform's own back handling does not close the dialog; the key
    // listener below sends back presses to dismissTop instead.
    dialog.setCancelable(false);

    // 返回键关闭当前界面
    final MCBaseDialogView that = this;
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        MCLogUtil.d(that.tag, "click event:" + event.getKeyCode() + "Action:" + event.getAction());
        // Acting only on ACTION_UP makes one press close one screen, instead of firing on both key
        // down and key up.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
          dismissTop(that);
          return true;
        } else {
          return false;
        }
      }
    });

    dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
    int width = dm.widthPixels;
    int height = dm.heightPixels;

    // Below a 9:5 width-to-height ratio the width is 90% of the screen; wider screens get 1.2
    // times the height. For portrait 1080x1920, 5400 < 17280, giving 972 px. For landscape
    // 2340x1080, 11700 is not below 9720, giving (int)648 * 2 = 1296 px.
    int widthSize = width * 5 < height * 9 ? (int) (width * 0.9) : (int) (height * 0.6) * 2;

    // The comparison is in dp. At density 3, 1296 px is 432 dp and is kept. A 2560x1600 screen at
    // density 1 gives 2304 px, which is capped to 970 px.
    if (widthSize / density > 970) {  // 宽度最大970dp
      widthSize = (int) (density * 970);
    }

    dialog.getWindow().getAttributes().width = widthSize;
    super.onStart();
  }

  @Override
  public void onStop() {
    MCLogUtil.d(this.tag, "onStop");
    EventQueueInfo.post(new EventData(this.tag, "onStop"));
    super.onStop();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    MCLogUtil.e(this.tag, "onViewCreated");
    EventQueueInfo.post(new EventData(this.tag, "onViewCreated"));
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    MCLogUtil.e(this.tag, "onViewStateRestored");
    EventQueueInfo.post(new EventData(this.tag, "onViewStateRestored"));
    super.onViewStateRestored(savedInstanceState);
  }

  public abstract void reportCancel(JSONObject result);

  public abstract void reportError(JSONObject result);

  /**
   * Decides whether the agreement row shows and what state it has. The row is hidden and the
   * agreement counted as given when no agreement is needed, when the bottom stacked fragment's tag
   * is "MCLoginView", or when either URL is empty. Otherwise the row shows the saved or auto_agree
   * state and a sentence whose two document names open their URLs.
   */
  public void updateAgreeView() {
    if (!needAgree) {
      agreed = true;
      return;
    }

    // A stored auto_agree flag pre-checks the box, and it never unchecks a box the user has
    // already ticked.
    agreed = PrefsStore.getBoolean("auto_agree") || agreed;

    if (dialogStack.size() > 0 && "MCLoginView".equals(dialogStack.get(0).getTag())) {  // 登陆界面
      // INVISIBLE keeps the row's space in the layout, while GONE below removes it.
      agreeView.setVisibility(View.INVISIBLE);
      agreed = true;
      return;
    } else if (TextUtils.isEmpty(serviceUrl) || TextUtils.isEmpty(secretUrl)) { // 协议地址为空
      agreeView.setVisibility(View.GONE);
      agreed = true;
      return;
    }
    agreeView.setVisibility(View.VISIBLE);

    if (agreed) {
      agreeCheckBox.setBackgroundColor(Color.parseColor("#fe613c"));
      agreeMark.setText("√");
    } else {
      agreeCheckBox.setBackgroundResource(R.drawable.mc_agree_style);
      agreeMark.setText(" ");
    }

    // The sentence is four strings joined together, and each link span covers the first occurrence
    // of its document name in the joined text.
    String text = getString(R.string.XG_i_have_agree);
    String agreeUser = getString(R.string.XG_agree_user);
    text += agreeUser;
    text += getString(R.string.XG_and);
    String agreeSecret = getString(R.string.XG_agree_secret);
    text += agreeSecret;

    SpannableString spannableString = new SpannableString(text);
    final ForegroundColorSpan color = new ForegroundColorSpan(Color.parseColor("#3396FF"));
    ClickableSpan service = new ClickableSpan() {
      @Override
      public void onClick(View v) {  // 打开用户条约
        // Opens the user terms in a Custom Tab launched from the SDK control's activity.
        new CustomTabsIntent.Builder().build().launchUrl(MCApiFactoryControl.getInstance().getActivity(), Uri.parse(serviceUrl));
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        // Turns off the underline a ClickableSpan draws by default; the color comes from the
        // separate ForegroundColorSpan.
        ds.setUnderlineText(false);
      }
    };
    // The name is part of text, so indexOf is never -1 here; the span ends at the start plus the
    // name's length.
    int startPos = text.indexOf(agreeUser);
    int endPos = startPos + agreeUser.length();
    spannableString.setSpan(color, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(service, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    final ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor("#3396FF"));
    ClickableSpan secret = new ClickableSpan() {

      @Override
      public void onClick(View v) {  // 打开隐私协议
        new CustomTabsIntent.Builder().build().launchUrl(MCApiFactoryControl.getInstance().getActivity(), Uri.parse(secretUrl));
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
      }
    };
    startPos = text.indexOf(agreeSecret);
    endPos = startPos + agreeSecret.length();
    spannableString.setSpan(color2, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(secret, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    agreeText.setText(spannableString);
    // Without LinkMovementMethod the ClickableSpans would not receive taps.
    agreeText.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * Replaces the bundle that getArgs returns and that is saved with the instance state; null is
   * accepted, and getArgs later swaps it for an empty bundle.
   */
  public void setArgs(Bundle args) {
    this.arguments = args;
  }

  /**
   * Applies the same shake as checkAgreement to any view, posted to the UI thread so it can be
   * called from any thread.
   */
  protected void shakeView(View view) {
    // 位移动画
    MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -2, 4, -8, 12, -15, 12, -8, 4, -2, 0);
        animator.setDuration(1000);
        animator.start();
      }
    });
  }

  /**
   * The activity field falls back to the SDK control's activity when it is unset. The parameter,
   * when non-null, is used for showing but is not stored. A PARAM_ERROR is reported if the field
   * is still null, and DialogUtil.showDialog is called either way, with the class's simple name as
   * the tag.
   */
  public void showDialog(Activity activity) {
    this.activity = this.activity == null ? MCApiFactoryControl.getInstance().getActivity() : this.activity;
    if (null == this.activity) {
      reportError(ResultCode.PARAM_ERROR.toJson("mContext is null"));
    }
    // 常规显示
    DialogUtil.showDialog(this, activity == null ? this.activity : activity, tag);
  }

  /**
   * Posts a short toast to the SDK control's activity on its UI thread, so it can be called from
   * any thread.
   */
  @SuppressWarnings("unused")
  public void showToast(final String message) {
    MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(MCApiFactoryControl.getInstance().getActivity(), message, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
