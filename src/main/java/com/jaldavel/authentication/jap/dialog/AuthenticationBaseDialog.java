/*
 * Base for the Japanese-flow dialogs, giving them a show helper that handles a fragment's
 * attachment state and a way to run work on the SDK activity's UI thread.
 */
package com.jaldavel.authentication.jap.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;

import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import zeus.api.control.MCApiFactoryControl;

public class AuthenticationBaseDialog extends DialogFragment {

    /**
     * Added and attached: the existing Dialog is shown again. Not added: a normal show under tag.
     * Added but detached: nothing is shown, and the state is logged and sent to the crash logger.
     */
    public static void showDialogSafely(DialogFragment dialogFragment,
                                        Activity activity, String tag) {
        boolean added = dialogFragment.isAdded();
        boolean detached = dialogFragment.isDetached();
        if (added && !detached) {
            Dialog dialog = dialogFragment.getDialog();
            dialog.show();
        } else if (!added) {
            dialogFragment.show(
                    activity.getFragmentManager(),
                    tag);
        } else {
            String format = String.format("show dialog %s,but status is added & detached", tag);
            MCLogUtil.e("MCDialogUtil", format);
            MCCrashlyticsLogger.Log(format);
        }
    }

    /**
     * Uses the SDK's current activity rather than getActivity(), so it does not depend on this
     * fragment being attached.
     */
    protected void runOnUi(Runnable runnable) {
        MCApiFactoryControl.getInstance().getActivity().runOnUiThread(runnable);
    }

}
