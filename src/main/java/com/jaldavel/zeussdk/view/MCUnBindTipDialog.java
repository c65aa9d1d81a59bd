/*
 * Shows a frameless, centered tip dialog with a confirm and a cancel button, where the layout,
 * style and button ids are resolved by name through ResourceUtil. While its view exists, the host
 * activity's window alpha is set to 0.5, and onDestroyView sets it back to 1. Confirm dismisses
 * and then forwards the click to the listener given to setConfirmListener; cancel only dismisses.
 */
package com.jaldavel.zeussdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.jaldavel.zeussdk.utils.ResourceUtil;

@SuppressLint("ValidFragment")
public class MCUnBindTipDialog extends DialogFragment {
  /**
   * Host activity, assigned in onCreate; every resource lookup and window change below goes
   * through it, so it must be set before onCreateView runs.
   */
  private Context context;
  /**
   * When null, confirm only dismisses.
   */
  private OnClickListener confirmListener;

  public void setConfirmListener(OnClickListener confirmListener) {
    this.confirmListener = confirmListener;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The dialog is built through the no-argument constructor: the host is the context.
    if (context == null) {
      context = getActivity();
    }
    // STYLE_NO_FRAME removes the default dialog frame; the theme is looked up by name at run time.
    setStyle(DialogFragment.STYLE_NO_FRAME,
            ResourceUtil.getResourceId(context, "style", "MCCustomDialog")
    );
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(
            ResourceUtil.getResourceId(context, "layout", "mc_dialog_unbind_tip"),
            container, false);
    // This changes the host activity's window, not the dialog's; onDestroyView undoes it.
    LayoutParams wlp = ((Activity) context).getWindow().getAttributes();
    wlp.alpha = 0.5f;
    ((Activity) context).getWindow().setAttributes(wlp);

    Bundle bundle = getArguments();
    // Without fragment arguments the buttons get no listeners, and the inflated view is returned
    // as it is.
    if (bundle == null) {
      return view;
    }

    Button btnConfirm = (Button) view.findViewById(ResourceUtil.getResourceId(context, "id", "btn_mch_update_ok"));
    Button btnCancel = (Button) view.findViewById(ResourceUtil.getResourceId(context, "id", "btn_mch_update_cancel"));
    btnConfirm.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismisses first, allowing state loss so that a click after the host saved its state does
        // not throw, and then notifies the listener.
        dismissAllowingStateLoss();
        if (confirmListener != null) {
          confirmListener.onClick(v);
        }
      }
    });

    btnCancel.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissAllowingStateLoss();
      }
    });

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ((Activity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        LayoutParams wlp = ((Activity) context).getWindow().getAttributes();
        wlp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(wlp);
      }
    });
  }

  @SuppressLint("NewApi")
  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    if (window != null) {
      WindowManager wm = window.getWindowManager();
      Point size = new Point();
      wm.getDefaultDisplay().getSize(size);
      // The width is 80% of the shorter screen side, so it is the same in both orientations:
      // 1080x1920 and 1920x1080 both give 864 px. The height wraps the content.
      if(size.x >= size.y){
        window.getAttributes().width = (int)(size.y*0.8);
        window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
      } else{
        window.getAttributes().width = (int)(size.x*0.8);
        window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
      }

      window.setGravity(Gravity.CENTER);
    }
  }
}
