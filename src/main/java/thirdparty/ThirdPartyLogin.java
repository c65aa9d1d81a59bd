package thirdparty;

import android.app.Activity;
import android.content.Intent;

import com.jaldavel.zeussdk.activity.MCSMSActivity;

/**
 * One-key (12) login by phone number: opens the phone-number login screen, which logs in, binds
 * or unbinds by mode (0, 1, 2).
 */
public class ThirdPartyLogin {
    private final Activity activity;

    private ThirdPartyLogin(Activity activity) {
        this.activity = activity;
    }

    public static ThirdPartyLogin create(int type, Activity activity) {
        return new ThirdPartyLogin(activity);
    }

    public void login(int mode) {
        Intent intent = new Intent(activity, MCSMSActivity.class);
        intent.putExtra("type", mode);
        activity.startActivity(intent);
    }
}
