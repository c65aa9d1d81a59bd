package ui;

import android.app.Activity;
import android.widget.EditText;

import com.jaldavel.zeussdk.bean.MCCallbackBean;

import zeus.api.control.MCApiFactoryControl;

/**
 * Account and password login from the platform login dialog; the result goes to the stored login
 * callback.
 */
public class LoginRequestHandler {
    public Activity activity;
    public EditText accountInput;
    public EditText passwordInput;

    public void execute() {
        MCApiFactoryControl.getInstance().loginWithPassword(accountInput.getText().toString(),
                passwordInput.getText().toString(), MCCallbackBean.getInstance().getLoginCallback());
    }
}
