/*
 * Collects a birth date for real-name registration, submits it as a generated reference number,
 * and reports the outcome to the SDK's real-name callback. Creating the view starts an
 * asynchronous region-config fetch, and its answer, if the dialog is still attached, fills the
 * title, body text and a two-column limit table on the UI thread. The OK button builds the
 * reference from today's date, the picked birth date and four random digits. A successful
 * verification stores it per account, dismisses the dialog and reports success with code 1, while
 * a failure only shows a network toast and keeps the dialog open. Closing or cancelling reports a
 * cancel with code 2.
 */
package com.jaldavel.authentication.jap.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;

import zeus.account.AccountApi;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import callback.CallbackResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import result.ResultCode;

import login.LoginType;

public class RealNameDialog extends AuthenticationBaseDialog implements View.OnClickListener {

    private static RealNameDialog instance;

    Button okButton;
    ImageView closeButton;
    DatePicker datePicker;
    TextView titleView;
    TextView contentView;
    TableLayout limitTable;

    public static RealNameDialog getInstance() {
        if (instance == null) {
            instance = new RealNameDialog();
        }

        return instance;
    }

    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.button_close);
        okButton = view.findViewById(R.id.button_ok);
        datePicker = view.findViewById(R.id.data_picker);

        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content);

        limitTable = view.findViewById(R.id.limit_content);

        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // The picker and the selected fields start at the same coded default, so pressing OK
        // without touching the picker submits that date; months are zero-based as in Calendar, 0
        // being January.
        Calendar calendar = Calendar.getInstance();
        final int year = 2000;
        final int month = 0;
        final int day = 1;
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        RealNameDialog self = this;
        datePicker.init(
                year,
                month,
                day,
                new DatePicker.OnDateChangedListener() {
                    // pickedMonth is zero-based and is stored unchanged, which matches the
                    // Calendar.set call in buildSerialNumber.
                    @Override
                    public void onDateChanged(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                        MCLogUtil.e("test_date", pickedYear + " | " + pickedMonth + " | " + pickedDay);
                        self.selectedYear = pickedYear;
                        self.selectedMonth = pickedMonth;
                        self.selectedDay = pickedDay;
                    }
                });

        // the birth date cannot be later than today
        datePicker.setMaxDate(calendar.getTimeInMillis());
    }

    /**
     * Builds an 18-character reference: six digits of today's date (yyMMdd), eight of the picked
     * birth date (yyyyMMdd), then a random number from 0 to 9999 padded to four digits, e.g. 42
     * becomes 0042.
     */
    private String buildSerialNumber() {
        DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        String dayInfo = dateFormat.format(new Date());
        Calendar calendar = Calendar.getInstance();

        calendar.get(Calendar.YEAR);

        Random random = new Random();
        // The calendar keeps the current time of day, but only its date part is formatted.
        calendar.set(selectedYear, selectedMonth, selectedDay);

        String birth = format.format(calendar.getTime());

        int nextInt = random.nextInt(10000);
        String append = dayInfo + birth;

        String reference = append + String.format("%04d", nextInt);
        return reference;
    }

    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;

    /**
     * Listener for the region-config fetch; a failure is ignored, leaving the layout's own texts
     * and table in place.
     */
    private AccountApi.ResultListener resultListener = new AccountApi.ResultListener() {
        @Override
        public void onSuccess2(JSONObject object) throws JSONException {
            onInfoReceived(object);
        }

        @Override
        public void onFailure2(int code, JSONObject extra) throws JSONException {
        }
    };

    /**
     * object must carry a result object. A missing PayLimitInformation leaves every view
     * untouched, and a missing or empty LimitContent updates the title and body but keeps the old
     * table rows.
     */
    private void populateLimitInfo(JSONObject object, Activity activity) {
        JSONObject data = object.optJSONObject("result");
        JSONObject info = data.optJSONObject("PayLimitInformation");

        if (info == null) {
            return;
        }
        String titleString = info.optString("TextTitle");
        String titleContent = info.optString("TextContent");

        titleView.setText(titleString);
        contentView.setText(titleContent);

        JSONArray array = info.optJSONArray("LimitContent");

        if (array == null || array.length() == 0) {
            return;
        }

        // Cleared before adding, so a repeated config replaces the rows instead of doubling them.
        limitTable.removeAllViews();

        for (int i = 0; i < array.length(); i++) {
            // Each entry is a [title, content] pair, and optString gives an empty string for a
            // missing element.
            JSONArray item = array.optJSONArray(i);

            String title = item.optString(0);
            String content = item.optString(1);

            TableRow tableRow = new TableRow(activity);

            TextView left = new TextView(activity);
            TextView right = new TextView(activity);

            left.setText(title);
            right.setText(content);

            left.setTextColor(getResources().getColor(R.color.mch_color_text_dark));
            right.setTextColor(getResources().getColor(R.color.mch_color_text_dark));

            // setTextSize(float) takes scaled pixels (sp).
            left.setTextSize(13);
            right.setTextSize(13);

            tableRow.addView(left);
            tableRow.addView(right);

            limitTable.addView(tableRow);
        }
    }

    /**
     * Reports code 2 with the CANCEL result; both the close button and a system cancel come here.
     */
    private void reportCancel() {
        JSONObject failInfo = ResultCode.CANCEL.toJson("");
        MCCallbackBean.cancel(
                MCCallbackBean.getInstance().getRealNameCallback(),
                2,
                failInfo.toString(),
                new CallbackResult(LoginType.REAL_NAME, failInfo));
    }

    /**
     * extra is not read, so every failure shows the same fixed message.
     */
    private void showNetworkError(JSONObject object) {
        runOnUi(
                new Runnable() {
                    @Override
                    public void run() {
                        // Closed before the answer arrived: there is no dialog left to tell.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(
                                        getActivity(),
                                        "ネットワークが不安定です。少し待って、もう一度やってみてください。",
                                        Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Dismisses first, then reports success with code 1, with the server object as both message
     * and result payload.
     */
    private void onVerifySuccess(JSONObject object) {
        dismissAllowingStateLoss();

        MCCallbackBean.success(
                MCCallbackBean.getInstance().getRealNameCallback(),
                1,
                object.toString(),
                new CallbackResult(LoginType.REAL_NAME, object));
    }

    /**
     * Stores the reference under a key made of jp_id and the account name saved in PrefsStore, so
     * each account keeps its own value.
     */
    private void saveIdentifier(String referenceNumber) {
        String account = PrefsStore.getString("account");
        PrefsStore.putString("jp_id" + account, referenceNumber);
    }

    private void submitRealName() {
        String referenceNumber = buildSerialNumber();
        AccountApi.verifyRealName(
                referenceNumber,
                "",
                new AccountApi.ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject object) throws JSONException {
                        // The reference is saved before dismissing and reporting, so it is already
                        // stored when the callback runs.
                        saveIdentifier(referenceNumber);
                        onVerifySuccess(object);
                    }

                    @Override
                    public void onFailure2(int code, JSONObject extra) throws JSONException {
                        showNetworkError(extra);
                    }
                });
    }

    /**
     * Posts to the activity's UI thread because populateLimitInfo changes views; the activity is
     * captured before posting and passed in for building the table rows.
     */
    private void onInfoReceived(JSONObject config) {
        Activity activity = getActivity();
        // Closed before the config arrived: there is no table left to fill.
        if (activity == null) {
            return;
        }
        RealNameDialog self = this;
        activity.runOnUiThread(
                () -> {
                    self.populateLimitInfo(config, activity);
                });
    }

    /**
     * Fires on the back key or an outside tap because the dialog is cancelable;
     * dismissAllowingStateLoss from the close button does not pass through here, so a close
     * reports its cancel only once.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        reportCancel();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_close) {
            dismissAllowingStateLoss();
            reportCancel();
        } else if (id == R.id.button_ok) {
            submitRealName();
        }
    }

    /**
     * Returns the base dialog unchanged.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so back and outside taps reach onCancel and are reported as a cancel.
        setCancelable(true);
        View view = inflater.inflate(R.layout.jp_realname_dialog, container);
        // Each onCreateView starts a new config fetch, so a recreated view fetches again.
        AccountApi.fetchRegionConfig(resultListener);

        bindViews(view);

        return view;
    }

    /**
     * Defers to the base only; cancel reporting happens in onCancel and in the close button's
     * handler.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
