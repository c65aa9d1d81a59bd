/*
 * Shows a full-screen loading view as a window over the current activity and removes it again,
 * through one shared instance. show inflates the view on the calling thread and queues addView on
 * the activity's UI thread; hide queues removeView there. Both read and write the instance's
 * fields without locking, so each queued task rechecks those fields when it runs, because a show
 * or hide may have arrived in between. Any touch on the view hides it.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import zeus.api.control.MCApiFactoryControl;

public class LoadingOverlay {
    private static LoadingOverlay instance;

    private Activity activity;
    private WindowManager windowManager;
    private View loadingView;
    /**
     * Set by hide() and cleared by show(). It is checked right after addView, so a hide() that
     * came in while the add was still queued removes the view once it is attached, and by the
     * queued removal, so a show() that came in meanwhile keeps the view.
     */
    private boolean hidePending;


    private LoadingOverlay() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance; only this lazy
     * creation is locked.
     */
    public static synchronized LoadingOverlay getInstance() {
        if (instance == null) {
            instance = new LoadingOverlay();
        }
        return instance;
    }

    private Context getContext() {
        return activity == null ? MCApiFactoryControl.getInstance().getActivity() : activity;
    }

    public void hide() {
        MCLogUtil.v("lottie", "Loading hide now: " + Thread.currentThread().getName());

        hidePending = true;
        if (loadingView !=null ){
            MCLogUtil.v("lottie","LoadingView attached:"+loadingView.isAttachedToWindow()+",shown:"+loadingView.isShown()+",active:"+loadingView.isActivated());
        }

        // Without a visible view and window manager there is nothing to remove yet, so no task is
        // queued.
        if (loadingView == null || !loadingView.isShown() || windowManager == null) {
            return;
        }

        MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rechecked on the UI thread because, after this task was queued, a show() may
                    // have cleared hidePending or another hide() may have removed the view.
                    // Clearing both fields makes the next show inflate a fresh view and fetch the
                    // window manager again.
                    if (hidePending && loadingView != null && loadingView.isShown() && windowManager != null) {

                        windowManager.removeView(loadingView);
                        loadingView = null;
                        windowManager = null;
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    MCLogUtil.e("Loading", e.getMessage());
                }
            }
        });

    }

    public void show() {

        hidePending = false;
        MCLogUtil.d("lottie", "Loading show now: " + Thread.currentThread().getName());
        // A view already on screen is kept; this call only cancels a pending hide.
        if (loadingView != null && loadingView.isShown()) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        // MATCH_PARENT in both directions, with no not-touchable flag, makes the window cover the
        // whole screen and receive touches there.
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.gravity = Gravity.CENTER;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // view keeps this call's inflation, so the queued task can tell whether a later show
        // replaced loadingView before the task ran.
        final View view = loadingView = layoutInflater.inflate(R.layout.loading, null);
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch, the first down event included, hides the overlay; returning false
                // leaves the event unconsumed.
                LoadingOverlay.getInstance().hide();
                return false;
            }
        });
        MCApiFactoryControl.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCLogUtil.d("lottie", "now: " + Thread.currentThread().getName());
                // A later show() replaced this view before it was attached; that show attaches
                // its own.
                if (view != loadingView) {
                    return;
                }

                Context context = loadingView.getContext();

		        // Only attach the view to an activity that is still alive.
		        if (context == null || !(context instanceof Activity)){
                    MCCrashlyticsLogger.Log("Loading's context is null or not activity");
		            return;
                } 

		        if (((Activity)context).isFinishing()) {
                    MCCrashlyticsLogger.Log("Loading's activity is finishing");
                    return;
		        }

                // Uses the windowManager field as it stands when the task runs, which is the one
                // set by the latest show.
                windowManager.addView(loadingView, params);
                if (hidePending) { hide();  }
            }
        });
    }
}
