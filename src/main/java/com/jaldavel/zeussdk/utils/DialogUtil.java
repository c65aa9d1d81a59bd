/*
 * Shows, re-shows and dismisses SDK dialogs, and builds two plain dialogs from one shared layout:
 * a one-button alert and a two-button exit prompt. Views in that layout are found by name at run
 * time, and resolveResourceId asks the Resources table first before reading the app's R class by
 * reflection. The exit prompt's ok button and its no-dialog shortcut run the same exit sequence:
 * reset the MCFlagControl flags, restart login through LoginModel, answer the exit callbacks
 * through answerExit and finish the activity. MCConstant.SDK_SHOW_DIALOG decides whether either
 * dialog is shown at all.
 */
package com.jaldavel.zeussdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;

import app.init.LoginModel;
import result.ResultCode;

/**
 * Static helpers only, with no fields; the state these methods change lives in MCFlagControl,
 * LoginModel and MCCallbackBean.
 */
public final class DialogUtil {
	/**
	 * Dismisses only a fragment that is attached to its activity. Otherwise nothing is dismissed,
	 * and the dialog's tag goes to the log and the crash logger so the stray call can be traced.
	 */
	public static void dismissDialog(final DialogFragment dialog) {
		if (dialog.isAdded()) {
			dialog.dismiss();
		} else {
			String errStr = String.format("dismiss dialog %s,but it's not added", dialog.getTag());
			MCLogUtil.e("MCDialogUtil", errStr);
			MCCrashlyticsLogger.Log(errStr);
		}
	}

	/**
	 * Looks the name up in the package's own Resources table. getIdentifier gives 0 when no such
	 * resource exists, and an exception is printed and also leaves 0, so callers treat 0 as not
	 * found.
	 */
	private static int getResourceId(Context context, String resType, String resName) {
		int res = 0;
		try {
			res = context.getResources().getIdentifier(resName, resType,
					context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	// Falls back to reading the field from the app's generated R class by reflection.
	private static int resolveResourceId(Context context, String resourceGroupName,
			String resourceName) {
		// A null context gives -1, not 0, so this case can be told apart from a name that was not
		// found.
		if (context == null) {
			return -1;
		}
		int result = 0;

		result = getResourceId(context, resourceGroupName, resourceName);
		// Only a positive id counts as a hit; 0 moves on to the reflection path.
		if(result > 0){
			return result;
		}
		
		final String packageName = context.getPackageName();
		final String rFile = packageName + ".R";

		try {
			Class<?> clazz = Class.forName(rFile);
			Class<?>[] innerClazz = clazz.getClasses();
			Class<?> rValue = null;
			for (int i = 0; i < innerClazz.length; i++) {
				// Nested class names look like pkg.R$layout, so splitting on the dollar sign and
				// taking index 1 gives the resource type, e.g. "layout" or "id", to compare with
				// resourceGroupName.
				if (innerClazz[i].getName().split("\\$")[1].equals(resourceGroupName)) {
					rValue = innerClazz[i];
					break;
				}
			}
			if (rValue != null) {
				// Reads the static int field named after the resource; for a static field the
				// object passed to getInt is ignored. If no nested class matched, result stays 0.
				result = rValue.getField(resourceName).getInt(rValue);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// Gives 0 when neither lookup found the name, including when R cannot be loaded or has no
		// such field.
		return result;
	}

	/**
	 * Chooses by fragment state. If it is attached and not detached, its existing Dialog is shown
	 * again. If it was never added, it is shown through the activity's FragmentManager under tag.
	 * If it is added but detached, only the tag is logged to the log and the crash logger.
	 */
	public static void showDialog(final DialogFragment dialog, final Activity activity,
			String tag) {
		boolean isAdded = dialog.isAdded();
		boolean isDetached = dialog.isDetached();
		if (isAdded && !isDetached) {
			dialog.getDialog().show();
		} else if (!isAdded) {
            dialog.show(activity.getFragmentManager(), tag);
		} else {
			String errStr = String.format("show dialog %s,but status is added & detached", tag);
			MCLogUtil.e("MCDialogUtil", errStr);
			MCCrashlyticsLogger.Log(errStr);
		}
	}

	public static void showAlertDialog(final Activity activity, final String message,
			final String okBtn) {
		// With dialogs turned off, the alert is skipped entirely, with no fallback.
		if(!MCConstant.SDK_SHOW_DIALOG) return;
		// The theme comes from ResourceIdUtil, while the layout and view ids come from
		// resolveResourceId.
		final Dialog dialog = new Dialog(activity,ResourceIdUtil.resolveApiResourceId(activity,"style", "MCSelectPTBTypeDialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the exit prompt's layout. The cancel button is hidden further down, so only the
        // ok button remains, and it just dismisses.
        dialog.setContentView(resolveResourceId(activity, "layout", "mc_dialog_alert_exit_main_light"));
        ((TextView) dialog.findViewById(resolveResourceId(activity, "id", "dialog_message"))).setText(message);
        ((Button) dialog.findViewById(resolveResourceId(activity, "id", "ok"))).setText(okBtn);
        ((Button) dialog.findViewById(resolveResourceId(activity, "id", "ok")))
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        ((Button) dialog.findViewById(resolveResourceId(activity, "id", "cancel"))).setVisibility(View.GONE);
        dialog.show();
	}
	
	public static void showExitDialog(final Activity activity,final String message,final String okBtn,final String cancelBtn) {
		// With dialogs turned off, the ok-button sequence runs at once without asking the user, so
		// the caller still gets an exit answer.
		if(!MCConstant.SDK_SHOW_DIALOG){
			MCFlagControl.flag = true;

			MCFlagControl.isLogin = false;
			MCFlagControl.isStart = false;
			MCFlagControl.isJump = false;
			MCFlagControl.isJump2 = false;
			MCFlagControl.isJumpFromBaseToBase = false;
			LoginModel.getInstance().startLogin(true);
			LoginModel.getInstance().fetchThirdLoginTypes();
			// answerExit runs before finish(), so the callbacks hear of the exit before the
			// activity is finished.
			answerExit(true);
			activity.finish();
			return;
		}
		final Dialog dialog = new Dialog(activity,ResourceIdUtil.resolveApiResourceId(activity,"style", "MCSelectPTBTypeDialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(resolveResourceId(activity, "layout", "mc_dialog_alert_exit_main_light"));
        ((TextView) dialog.findViewById(resolveResourceId(activity, "id", "dialog_message"))).setText(message);
        ((Button) dialog.findViewById(resolveResourceId(activity, "id", "ok"))).setText(okBtn);
        ((Button) dialog.findViewById(resolveResourceId(activity, "id", "ok")))
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Same sequence as the no-dialog branch of this method; keep the two in
                        // step when changing either.
                        MCFlagControl.flag = true;

 						MCFlagControl.isLogin = false;
						MCFlagControl.isStart = false;
						MCFlagControl.isJump = false;
						MCFlagControl.isJump2 = false;
						MCFlagControl.isJumpFromBaseToBase = false;
						LoginModel.getInstance().startLogin(true);
						LoginModel.getInstance().fetchThirdLoginTypes();
						answerExit(true);
						dialog.dismiss();
						activity.finish();
                    }
                });
        ((Button) dialog.findViewById(resolveResourceId(activity, "id", "cancel"))).setText(cancelBtn);
        ((Button) dialog.findViewById(resolveResourceId(activity, "id", "cancel")))
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancelling answers with CANCEL and leaves the activity running.
                        answerExit(false);
                        dialog.dismiss();
                    }
                });
        dialog.show();
	}

	// Answers the exit dialog's callback once and, on an exit, tells the exit observer.
	private static void answerExit(boolean exit) {
		MCCallbackBean callbacks = MCCallbackBean.getInstance();
		// Both outcomes send the JSON form of a ResultCode: SUCCESS on exit, CANCEL otherwise.
		String content = (exit ? ResultCode.SUCCESS : ResultCode.CANCEL).toJson(null).toString();
		if (exit) {
			// On exit, both the exit callback and the exit observer get the success. A cancel goes
			// only to the exit callback, with the same code 10043.
			MCCallbackBean.success(callbacks.getExitCallback(), 10043, content);
			MCCallbackBean.success(callbacks.getExitObsvPerson(), 10043, content);
		} else {
			MCCallbackBean.cancel(callbacks.getExitCallback(), 10043, content);
		}
		// Only the exit callback is cleared afterwards; the exit observer stays registered.
		callbacks.setExitCallback(null);
	}
}
