/*
 * Shows a yes/no confirmation with a close icon, taking its message and yes-button label from
 * string resources set through setTexts. Yes reports true to the MCConfirmCallback and then
 * dismisses; No and the close icon only dismiss, so the callback is never told false. setTexts has
 * to be called before the view is created, because onCreateView reads the resource ids.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.callback.MCConfirmCallback;
import com.jaldavel.zeussdk.utils.MCLogUtil;

public class MCConfirmDialog extends DialogFragment implements OnClickListener {

  private Button yesButton;
  private Button noButton;
  private ImageView closeButton;
  private TextView tipContent;


  /**
   * Held only in memory, so a dialog the system recreates has no callback.
   */
  MCConfirmCallback callback;
  /**
   * Static, so every MCConfirmDialog shares these values and the last setTexts call wins. A value
   * of 0 makes getString throw Resources.NotFoundException in onCreateView.
   */
  static int tipResId, confirmTextResId;

  public MCConfirmDialog() {

  }

  // 绑定界面元素
  public void bindViews(View view) {
    yesButton = (Button) view.findViewById(R.id.confirm_view_yes);
    yesButton.setOnClickListener(this);

    noButton = (Button) view.findViewById(R.id.confirm_view_no);
    noButton.setOnClickListener(this);

    closeButton = (ImageView) view.findViewById(R.id.confirm_view_close);
    closeButton.setOnClickListener(this);

    tipContent = (TextView) view.findViewById(R.id.confirm_view_tipContent);
  }

  /**
   * Returns the callback it stored, so the call can be used inline.
   */
  public MCConfirmCallback setCallback(MCConfirmCallback callback) {
    return this.callback = callback;
  }

  // 设置文字
  public void setTexts(int tipResId, int confirmTextResId) {
    MCConfirmDialog.tipResId = tipResId;
    MCConfirmDialog.confirmTextResId = confirmTextResId;
  }

  /**
   * Does nothing when the activity or its fragment manager is null; otherwise shows under the tag
   * "MCConfirmDialog".
   */
  public void showDialog(Activity mContext) {
    if (null != mContext && mContext.getFragmentManager() != null) {
      show(mContext.getFragmentManager(), "MCConfirmDialog");
    }
  }

  @Override
  public void onClick(View v)
  {
    int viewId = v.getId();
    if (viewId == R.id.confirm_view_yes) {
      // A dialog the system recreated has no callback, so Yes then only dismisses.
      if (callback != null) {
        callback.onResult(true);
      }
      dismiss();
    } else {
      // No and the close icon both end here, so neither one reaches the callback.
      dismiss();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    MCLogUtil.startLog("onCreateView");

    // The content view is inflated into the container, the window background is made transparent
    // so the layout's own background shows, and the title bar is removed.
    View v = inflater.inflate(R.layout.confirm_view, container);
    getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getDialog().getWindow().getAttributes().gravity = Gravity.NO_GRAVITY;
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().setCanceledOnTouchOutside(false);// 使dialog以外区域不可点击

    // 绑定界面对象
    bindViews(v);

    // 设置
    tipContent.setText(getActivity().getString(tipResId));
    // Like the message above, the label comes from a static id set through setTexts.
    yesButton.setText(getActivity().getString(confirmTextResId));

    return v;
  }

}
