/*
 * Wraps the SDK's account, login, binding, announcement, role-report and Google Play payment
 * endpoints as static calls. Most calls fill an ApiRequest with appid and call-specific fields,
 * post it with NetUtil.post, and pass the reply body to handleResponse. handleResponse sends
 * error_no 0 to a listener's onSuccess2, and any other value or unparsable text to onFailure2 with
 * code and net_name added. Results reach callers as Handler messages through NetUtil.sendResult,
 * with one numeric code per outcome, or through a caller's listener. Several calls also write
 * shared static state that later calls read: MCConstant flags, the PrefsStore key ykaccount1,
 * AvatarCache and the PayModel order.
 */
package zeus.account;

import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.AccountInfo;
import com.jaldavel.zeussdk.bean.AppConfig;
import com.jaldavel.zeussdk.bean.GooglePayResult;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.bean.RoleInfo;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.net.service.dto.BaseDto;
import com.jaldavel.zeussdk.net.service.dto.RobustInfoDto;
import com.jaldavel.zeussdk.utils.DeviceInfoUtil;
import com.jaldavel.zeussdk.utils.DialogUtil;
import com.jaldavel.zeussdk.utils.ErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.utils.ResourceUtil;
import com.jaldavel.zeussdk.utils.AvatarCache;
import com.jaldavel.zeussdk.utils.StringUtil;
import com.jaldavel.zeussdk.view.MCLoginThirdDialog;

import app.init.AccountModel;
import app.init.LoginModel;
import app.init.PayModel;

import app.net.NetUtil;
import app.net.TranslationSigner;

import request.ApiRequest;

import realname.RealNameManager;

import event.EventData;
import event.EventQueueInfo;

import app.thinkinganalytics.ThinkingTracker;

import callback.CallbackResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import login.LoginType;
import app.config.SdkConfig;

import result.AccountErrorCode;
import codes.LoginErrorCode;
import result.ResultCode;
import app.error.ServerErrorCode;

import zeus.api.control.MCApiFactoryControl;

/**
 * Static wrappers for the account, binding, login and purchase endpoints. Each one builds an
 * ApiRequest and posts it with NetUtil.post. It reports back through a Handler message code
 * passed to NetUtil.sendResult, or through a listener.
 */
public class AccountApi {

    /**
     * Account login. It queues a login event before anything else, then posts appid, account,
     * language code and device id under request code 2. Success reaches the handler as message 1
     * with code SUCCESS and yk_login true. error_no 1006 sends no handler message and restarts the
     * SDK login instead. Any other failure is message 2.
     */
    public static void loginByAccount(String account,Handler handler) {
        EventQueueInfo.enqueue(new EventData("MCZeusService", "login"));
        String requestUrl = SdkConfig.getApiUrls().getLoginAccountUrl();
        ApiRequest request = new ApiRequest();
        String appid = AppConfig.getInstance().getAppId();
        // A true result returns here, before the request is filled in or posted.
        if (hasMissingParams(handler, 2, account)) return;
        request.setUrl(requestUrl);
        // Language is sent as the text form of MCConstant.languageCode. Device is ZeusSDK's id for
        // the activity that MCApiFactoryControl holds. Later calls send both fields the same way.
        request.addParam("appid", appid)
                .addParam("account",account)
                .addParam("lang", String.valueOf(MCConstant.languageCode))
                .addParam("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getActivity()));
        request.setHandler(handler);
        request.setRequestCode(2);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp lets a body be read only once, so the text is kept in a local. It serves
                // both handleResponse and the tracker call in the 1006 branch.
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        // handleResponse passes the parsed reply unchanged on success, so code and
                        // yk_login are added here before it goes to the handler as message 1.
                        jsonObj.put("code", ResultCode.SUCCESS.code);
                        jsonObj.put("yk_login", true);
                        NetUtil.sendResult(1, jsonObj, handler);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        // 1006 is not reported to the handler. The raw reply text is tracked as a
                        // LOGIN_FAIL_BY_SERVICE result, the stored login state is cleared, and
                        // ZeusSDK starts login again with the login callback held in
                        // MCCallbackBean.
                        if (error_no == 1006) {
                            ThinkingTracker.getInstance().track(new CallbackResult(LoginType.LOGIN, LoginErrorCode.LOGIN_FAIL_BY_SERVICE.buildResult(responseText)));

                            // The state is cleared before login is called again, so the new
                            // attempt starts after the old state is gone.
                            LoginModel.getInstance().clearLoginState();
                            ZeusSDK.getInstance().login(MCCallbackBean.getInstance().getLoginCallback());
                        } else {
                            // Every other code goes to the handler as message 2. The JSON comes
                            // from handleResponse, which has already added code and net_name, with
                            // error_no -1 when the reply was not JSON.
                            NetUtil.sendResult(2, jsonObj, handler);
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers an account at the same URL as fetchSdkInfo, with force_renew true and a password.
     * Unlike most calls here, it parses the reply itself: error_no 0 is message 3 and anything
     * else is message 4. The handler is passed straight to sendResult and is never set on the
     * request.
     */
    public static void registerAccount(String account, String pwd, String phone, int accountType, Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getSdkInfoUrl();
        ApiRequest request = new ApiRequest();
        if (hasMissingParams(handler, 4, account, pwd, phone)) return;
        request.setUrl(requestUrl);
        // email and phone are first added empty. Then account is added again under the key chosen
        // by accountType: 2 picks email and any other value picks phone, so accountType 1 sends
        // account under phone.
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("lang", String.valueOf(MCConstant.languageCode))
                .addParam("email", "")
                .addParam("phone", "")
                .addParam("password", pwd)
                .addParam("platform", "android")
                .addParam("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getActivity()))
                .addParam("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getActivity()))
                .addParam("force_renew", "true")
                .addParam((accountType != 2) ? "phone" : "email", account);
        // The phone argument is not sent as phone. When it is non-empty, it goes out under name.
        if (!phone.isEmpty()) request.addParam("name", phone);
        request.setRequestCode(4);
        NetUtil.post(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int errCode = jsonObj.getInt("error_no");
                    // error_no 0 forwards the reply exactly as received as message 3, without the
                    // code and yk_login fields that fetchSdkInfo adds to the same message.
                    if (errCode == 0) {
                        NetUtil.sendResult(3, jsonObj, handler);
                    } else {
                        String message = "";
                       // The server's message is used when present. An empty or missing one falls
                       // back to ErrorCodeUtil's text for errCode. The chosen text and the raw
                       // number are stored as backend_message and backend_code beside code
                       // ZEUS_SERVICE_FAIL.
                       if (!TextUtils.isEmpty(jsonObj.optString("message"))) {
                            message = jsonObj.optString("message");
                        } else {
                                message = ErrorCodeUtil.getErrorMessage(errCode);
                        }
                        jsonObj.put("code", ResultCode.ZEUS_SERVICE_FAIL.code);
                        jsonObj.put("backend_code", errCode);
                        jsonObj.put("backend_message", message);
                        NetUtil.sendResult(4, jsonObj, handler);
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON, or has no integer error_no, becomes message 4 with
                    // a DATA_PARSE_ERROR JSON built from the exception message.
                    NetUtil.sendResult(4, ResultCode.DATA_PARSE_ERROR.toJson(e.getMessage()), handler);
                    e.printStackTrace();
                } catch (Exception e1) {
                    // Any other exception is also message 4, built from ZEUS_SDK_FAIL instead.
                    NetUtil.sendResult(4, ResultCode.ZEUS_SDK_FAIL.toJson(e1.getMessage()), handler);
                    e1.printStackTrace();
                }

            }
        });
    }

    /**
     * Posts a text to translate with a signature built from the timestamp, language and text.
     */
    public static void requestTranslation(String language, String content, Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getFeedbackUrl();
        long millis = System.currentTimeMillis();
        // Takes the first ten digits of the millisecond clock, which equal whole seconds while the
        // value has 13 digits. For example, 1234567890123 gives "1234567890".
        String dateTimeStamp = ("" + millis).subSequence(0, 10).toString();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        // Signature, Date and timestamp all carry this one string, and the signature is computed
        // over it together with language and content. Changing one header's value alone leaves the
        // signature built from a different timestamp.
        request.addHeader("Signature", TranslationSigner.buildSignature(
                dateTimeStamp, language, content
        ));
        request.addHeader("Date", dateTimeStamp);
        request.addHeader("timestamp", dateTimeStamp);
        // Unlike the other calls, this one sends a JSON string through setBody instead of addParam
        // fields. user_id here is the access token from AccountModel.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", "test");
            jsonObject.put("user_id", AccountModel.getInstance().getAccessToken());
            jsonObject.put("target", language);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setBody(jsonObject.toString());
        request.setHandler(handler);
        request.setRequestCode(274);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply is not checked for error_no. The raw text goes to the handler as
                // message 273 and is then logged under the localized translation-request label.
                String result = response.body().string();
                NetUtil.sendResult(273, result, handler);
                MCCallbackBean.getInstance().getLogCallback().onLogResult(
                        ResourceUtil.getString(R.string.XG_translation_request),
                        requestUrl, result
                );
            }
        });
    }

    /**
     * Email and password login. The reply goes through handleResponse and then straight to the
     * caller's listener. onFailure2 therefore sees either the server's error_no or -1 for text
     * that was not JSON, in both cases with code and net_name added.
     */
    public static void loginWithEmailPassword(String email, String password, ResultListener callback) {
        String requestUrl = SdkConfig.getApiUrls().getEmailPasswordLoginUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId());
        request.addParam("email", email);
        request.addParam("password", password);
        request.setListener(callback);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        // The wrapper only forwards, so the caller's listener gets the reply
                        // exactly as handleResponse parsed it.
                        callback.onSuccess2(jsonObj);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        callback.onFailure2(error_no, jsonObj);
                    }
                });
            }
        });
    }

    /**
     * Email registration: the code argument is sent under captcha. Results reach the listener
     * exactly as handleResponse produces them.
     */
    public static void registerEmail(String email, String password, String code, ResultListener callback) {
        String requestUrl = SdkConfig.getApiUrls().getEmailRegisterUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId());
        request.addParam("email", email);
        request.addParam("password", password);
        request.addParam("captcha", code);
        request.setListener(callback);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        callback.onSuccess2(jsonObj);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        callback.onFailure2(error_no, jsonObj);
                    }
                });
            }
        });
    }

    /**
     * Requests a code for email at the email-code URL. The type argument is sent under the key
     * language, not type.
     */
    public static void sendEmailCode(String email, String type, ResultListener callback) {
        String requestUrl = SdkConfig.getApiUrls().getEmailCodeUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId());
        request.addParam("email", email);
        request.addParam("language", type);
        request.setListener(callback);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        callback.onSuccess2(jsonObj);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        callback.onFailure2(error_no, jsonObj);
                    }
                });
            }
        });
    }

    /**
     * Requests a code for phone, with areaCode sent as area_code. The listener gets
     * handleResponse's outcome unchanged.
     */
    public static void sendPhoneCode(String phone, String areaCode, ResultListener callback) {
        String requestUrl = SdkConfig.getApiUrls().getPhoneCodeUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId());
        request.addParam("phone", phone);
        request.addParam("area_code", areaCode);
        request.setListener(callback);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        callback.onSuccess2(jsonObj);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        callback.onFailure2(error_no, jsonObj);
                    }
                });
            }
        });
    }

    /**
     * Real-name check for the account stored under ykaccount1, which thirdPartyLogin writes.
     * region comes from the static RealNameManager.region, and both values are read at call time.
     * The caller's listener goes straight to handleResponse here, with no wrapper in between.
     */
    public static void verifyRealName(String idno, String name, ResultListener callback) {
        String requestUrl = SdkConfig.getApiUrls().getVerifyRealNameUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId());
        request.addParam("account", PrefsStore.getString("ykaccount1"));
        request.addParam("id_no", idno);
        request.addParam("region", RealNameManager.region);
        request.addParam("name", name);
        request.setListener(callback);
        // Request code 10032 is stored on the request, but replies reach only the listener.
        request.setRequestCode(10032);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, callback);
            }
        });
    }

    /**
     * Asks for the account in the current RealNameManager.region for the stored ykaccount1. A
     * network failure is only logged under the localized net-error label, and the listener is not
     * called in that case.
     */
    public static void fetchRegionAccount(ResultListener listener) {
        String requestUrl = SdkConfig.getApiUrls().getRegionAccountUrl();
        ApiRequest request = new ApiRequest();
        String appid = AppConfig.getInstance().getAppId();
        String account = PrefsStore.getString("ykaccount1");
        request.setUrl(requestUrl);
        request.addParam("appid", appid)
               .addParam("region", RealNameManager.region)
               .addParam("account", account);
        request.setListener(listener);
        // Uses request code 305, the same code that fetchRegionConfig uses.
        request.setRequestCode(305);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MCCallbackBean.getInstance().getLogCallback().onLogResult(
                        ResourceUtil.getString(R.string.XG_Public_Net_Error),
                        requestUrl,
                        e.getLocalizedMessage()
                );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        listener.onSuccess2(jsonObj);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        listener.onFailure2(error_no, jsonObj);
                    }
                });
            }
        });

    }

    /**
     * Fetches settings for RealNameManager.region. Unlike fetchRegionAccount, a network failure
     * reaches the listener as onFailure2 with NETWORK_ERROR's code and a JSON built from the
     * exception message.
     */
    public static void fetchRegionConfig(ResultListener listener) {
        String requestUrl = SdkConfig.getApiUrls().getRegionConfigUrl();
        ApiRequest request = new ApiRequest();
        String appid = AppConfig.getInstance().getAppId();
        request.setUrl(requestUrl);
        request.addParam("appid", appid)
               .addParam("region", RealNameManager.region);
        request.setListener(listener);
        request.setRequestCode(305);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    ResultCode networkError = ResultCode.NETWORK_ERROR;
                    listener.onFailure2(networkError.code, networkError.toJson(e.getMessage()));
                } catch (JSONException e2) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        listener.onSuccess2(jsonObj);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        listener.onFailure2(error_no, jsonObj);
                    }
                });
            }
        });
    }

    /**
     * Takes the same fields as sendEmailCode, with type again sent as language, but posts them to
     * the reset URL.
     */
    public static void sendEmailResetCode(String email, String type, ResultListener callback) {
        String requestUrl = SdkConfig.getApiUrls().getEmailResetUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId());
        request.addParam("email", email);
        request.addParam("language", type);
        request.setListener(callback);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        callback.onSuccess2(jsonObj);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        callback.onFailure2(error_no, jsonObj);
                    }
                });
            }
        });
    }

    /**
     * Posts to the email captcha login URL. The parameter named captcha is sent under password,
     * and resetToken is sent under captcha, so callers pass them in that order.
     */
    public static void loginEmailCaptcha(String email, String captcha, String resetToken, ResultListener callback) {
        String requestUrl = SdkConfig.getApiUrls().getEmailCaptchaLoginUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId());
        request.addParam("email", email);
        request.addParam("password", captcha);
        request.addParam("captcha", resetToken);
        request.setListener(callback);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        callback.onSuccess2(jsonObj);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        callback.onFailure2(error_no, jsonObj);
                    }
                });
            }
        });
    }

    /**
     * Phone code login: phone, area_code and captcha are sent as given, and results reach the
     * listener as handleResponse produces them.
     */
    public static void loginPhoneCaptcha(String phone, String areaCode, String captcha, ResultListener callback) {
        String requestUrl = SdkConfig.getApiUrls().getPhoneCaptchaLoginUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId());
        request.addParam("phone", phone);
        request.addParam("area_code", areaCode);
        request.addParam("captcha", captcha);
        request.setListener(callback);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        callback.onSuccess2(jsonObj);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        callback.onFailure2(error_no, jsonObj);
                    }
                });
            }
        });
    }

    /**
     * Binds mobile to the account identified by the access token. Success is message 137 carrying
     * only the mobile string read from the reply, and failures are message 144.
     */
    public static void bindMobile(String mobile, Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getMobileBindUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("user_id", AccountModel.getInstance().getAccessToken())
                .addParam("lang", String.valueOf(MCConstant.languageCode))
                .addParam("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getActivity()))
                .addParam("mobile", mobile);
        request.setHandler(handler);
        request.setRequestCode(144);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, message 144 carries a localized text string. A server
                // failure below sends a JSONObject under the same 144, so the handler has to
                // accept either a String or a JSONObject on that code.
                NetUtil.sendResult(144,
                        buildNetworkErrorMessage(e.getLocalizedMessage()),
                        handler);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        // result is read as a string, parsed again, and its mobile field is sent.
                        // A missing field throws JSONException, which handleResponse catches and
                        // reports through onFailure2 with -1, so the handler gets 144.
                        NetUtil.sendResult(137, new JSONObject(jsonObj.getString("result")).getString("mobile"), handler);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(144, jsonObj, handler);
                    }
                });
            }
        });
    }

    /**
     * Loads announcements for appid and language. Success is message 5, carrying the reply's
     * result value as is, whatever its JSON type. 10015 is message 10015, other failures are
     * message 6, and a network failure is only logged.
     */
    public static void fetchAnnouncement(Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getAnnouncementUrl();
        String appid = AppConfig.getInstance().getAppId();
        String language = String.valueOf(MCConstant.languageCode);
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", appid).addParam("lang", language);
        request.setHandler(handler);
        request.setRequestCode(6);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MCCallbackBean.getInstance().getLogCallback().onLogResult(
                        ResourceUtil.getString(R.string.XG_Public_Net_Error),
                        requestUrl,
                        e.getLocalizedMessage()
                );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(5, jsonObj.get("result"), handler);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        // For 10015, the code that handleResponse set to ZEUS_SERVICE_FAIL is
                        // replaced with GAME_SERVER_CLOSED, and net_name is written again with the
                        // same value.
                        if (error_no == 10015) {
                            jsonObj.put("code", ServerErrorCode.GAME_SERVER_CLOSED.code)
                                    .put("net_name", NetUtil.lastPathSegment(requestUrl));
                            NetUtil.sendResult(10015, jsonObj, handler);
                        } else {
                            NetUtil.sendResult(6, jsonObj, handler);
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up the account stored under ykaccount1. Success is message 320 with the reply's result
     * value and failure is 321. A network failure is only logged.
     */
    public static void queryAccountInfo(Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getAccountInfoUrl();
        ApiRequest request = new ApiRequest();
        String appid = AppConfig.getInstance().getAppId();
        String account = PrefsStore.getString("ykaccount1");

        request.setUrl(requestUrl);
        request.addParam("appid", appid)
               .addParam("account",account);
        request.setHandler(handler);
        request.setRequestCode(321);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MCCallbackBean.getInstance().getLogCallback().onLogResult(
                        ResourceUtil.getString(R.string.XG_Public_Net_Error),
                        requestUrl,
                        e.getLocalizedMessage()
                );
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(320, jsonObj.get("result"), handler);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(321, jsonObj, handler);
                    }
                });
            }
        });
    }

    /**
     * Unbinds a third-party login of type thirdID from the token's account. secret_token carries
     * thirdPartySecretIdentifier only for type 2, the type that the switch below and fetchBindList
     * tie to Twitter; other types send it empty. Success is message 131 with the whole reply, and
     * failure is 132.
     */
    public static void unbindThirdAccount(int thirdID,String thirdPartyToken,String thirdPartyIdentifier,String thirdPartySecretIdentifier,Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getThirdUnbindUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("user_id", AccountModel.getInstance().getAccessToken())
                .addParam("lang", String.valueOf(MCConstant.languageCode))
                .addParam("type", "" + thirdID)
                .addParam("union_id", thirdPartyIdentifier)
                .addParam("token", thirdPartyToken)
                .addParam("secret_token", thirdID == 2 ? thirdPartySecretIdentifier : "");
        request.setHandler(handler);
        request.setRequestCode(132);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        // The cached avatar for thirdID is deleted before result is parsed, so it
                        // is already gone if the parsing below fails and the handler ends up with
                        // 132.
                        AvatarCache.deleteAvatar(thirdID);

                        // optString gives an empty string for a missing result, and parsing that
                        // string throws. handleResponse then reports onFailure2 with -1, so the
                        // handler gets 132.
                        JSONObject bindData = new JSONObject(jsonObj.optString("result"));
                        if (bindData.has("type")) {
                            String bindType = bindData.getString("type");
                            // type arrives as a string. 1, 6, 2, 3 and 10 clear the same flags
                            // that fetchBindList sets for those numbers, and any other type leaves
                            // every flag as it was.
                            switch (bindType) {
                                case "1":
                                    MCConstant.isBindFacebook = false;
                                    break;
                                case "6":
                                    MCConstant.isBindGoogle = false;
                                    break;
                                case "2":
                                    MCConstant.isBindTwitter = false;
                                    break;
                                case "3":
                                    MCConstant.isBindLine = false;
                                    break;
                                case "10":
                                    MCConstant.isBindMobile = false;
                                    break;
                            }
                        }
                        NetUtil.sendResult(131, jsonObj, handler);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(132, jsonObj, handler);
                    }
                });
            }
        });
    }

    /**
     * Binds a third-party account of type currentThirdId, using the same secret_token rule as
     * unbindThirdAccount. On success it refreshes the bind list, sends message 260 with an empty
     * string and records the avatar. 10003 becomes 262, and other failures are 261.
     */
    public static void bindThirdAccount(int currentThirdId,String thirdPartyToken,String thirdPartyIdentifier,String thirdPartySecretIdentifier,Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getThirdBindUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("user_id", AccountModel.getInstance().getAccessToken())
                .addParam("lang", String.valueOf(MCConstant.languageCode))
                .addParam("type", "" + currentThirdId)
                .addParam("union_id", thirdPartyIdentifier)
                .addParam("token", thirdPartyToken)
                .addParam("secret_token", currentThirdId == 2 ? thirdPartySecretIdentifier : "");
        request.setHandler(handler);
        request.setRequestCode(261);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        // fetchBindList is called before 260 is sent. It posts its own request and
                        // reports later as 121 or 128, or it sends 128 at once when appid or the
                        // token is empty.
                        fetchBindList(handler);
                        NetUtil.sendResult(260, "", handler);
                        // The token becomes AvatarCache's current account before the avatar for
                        // this type is saved.
                        AvatarCache.setCurrentAccount(thirdPartyToken);
                        AvatarCache.saveAvatar(currentThirdId);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        if (error_no == 10003) {
                            // 10003 is replaced by a fresh ACCOUNTS_REACHED_LIMIT JSON with a
                            // fixed English text, so the server's own message is not passed on for
                            // this code.
                            NetUtil.sendResult(262, AccountErrorCode.ACCOUNTS_REACHED_LIMIT.toJson("The number of bindings has reached the upper limit."), handler);
                        } else {
                            NetUtil.sendResult(261, jsonObj, handler);
                        }
                    }
                });
            }
        });
    }

    /**
     * Logs in with a third-party token of type id, and message 7 with an empty string goes out
     * before the request is built. The server answers with either a list of accounts, which opens
     * MCLoginThirdDialog, or a single account, which is stored and used for the SDK login.
     * Failures are message 259.
     */
    public static void thirdPartyLogin(int id,String thirdPartyToken,String thirdPartyIdentifier,String thirdPartySecretToken,Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getThirdLoginUrl();
        NetUtil.sendResult(7,
                "", handler);
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("lang", String.valueOf(MCConstant.languageCode))
                .addParam("platform", "android")
                .addParam("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getActivity()))
                .addParam("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getActivity()))
                .addParam("type", "" + id)
                .addParam("union_id", thirdPartyIdentifier)
                .addParam("token", thirdPartyToken)
                .addParam("secret_token", id == 2 ? thirdPartySecretToken : "");
        request.setHandler(handler);
        request.setRequestCode(259);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        // The JSON type of result picks the branch. An array goes to
                        // MCLoginThirdDialog as text in list, together with loginType and token,
                        // while an object is read for its account. A reply without result throws
                        // here and ends as onFailure2 with -1, so message 259.
                        if (jsonObj.get("result") instanceof JSONArray) {
                            jsonObj.put("code", ResultCode.SUCCESS.code);
                            jsonObj.put("yk_login", false);
                            jsonObj.put("list", ((JSONArray) jsonObj.get("result")).toString());
                            jsonObj.put("loginType", id);
                            jsonObj.put("token", thirdPartyToken);
                            DialogUtil.showDialog(MCLoginThirdDialog.getInstance(handler,jsonObj), MCApiFactoryControl.getInstance().getActivity(), "MCLoginThirdDialog");
                        } else {
                            // The account is written to ykaccount1 even when it is empty, but only
                            // a non-empty one starts MCApiFactoryControl.login with the stored
                            // login callback. verifyRealName, fetchRegionAccount and
                            // queryAccountInfo read this key later.
                            String ykaccount = jsonObj.getJSONObject("result").getString("account");
                            PrefsStore.putString("ykaccount1",ykaccount);
                            if (!ykaccount.isEmpty()) {
                                MCApiFactoryControl.getInstance().login(MCApiFactoryControl.getInstance().getActivity(), MCCallbackBean.getInstance().getLoginCallback());
                            }
                            AvatarCache.saveAvatar(id);
                            AvatarCache.setCurrentAccount(thirdPartyToken);
                        }
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(259, jsonObj, handler);
                    }
                });
            }
        });
    }

    /**
     * Password login with a phone or email identifier. accountType 2 sends it as "email", any
     * other value as "phone", and "account" is sent empty. Results use messages 1 and
     * 2, as in loginByAccount.
     */
    public static void loginByPassword(String account,String password,int accountType,Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getLoginAccountUrl();
        ApiRequest request = new ApiRequest();
        if (hasMissingParams(handler, 2, account, password)) return;
        request.setUrl(requestUrl);
        request.addParam("email", "")
                .addParam("phone", "")
                .addParam((accountType != 2) ? "phone" : "email", account)
                .addParam("account", "")
                .addParam("password", password)
                .addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("lang", String.valueOf(MCConstant.languageCode))
                .addParam("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getActivity()));
        request.setHandler(handler);
        request.setRequestCode(2);
        NetUtil.post(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        // Success has the same shape as loginByAccount's: code SUCCESS and
                        // yk_login true are added before message 1. Unlike there, error_no 1006
                        // gets no special handling and becomes message 2 like every other failure.
                        jsonObj.put("code", ResultCode.SUCCESS.code);
                        jsonObj.put("yk_login", true);
                        NetUtil.sendResult(1, jsonObj, handler);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(2, jsonObj, handler);
                    }
                });
            }
        });
    }

    /**
     * Asks which login options the app offers and stores them as MCConstant flags. It then sends
     * message 83 with result as text, and failure is 84.
     */
    public static void fetchAccountSupport(Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getAccountSupportUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("user_id", AccountModel.getInstance().getAccessToken());
        request.setHandler(handler);
        request.setRequestCode(84);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        // Each flag is set from whether its key exists, not from its value. For
                        // example, {"is_fb_login":0} still makes haveFacebook true, and an absent
                        // key makes the flag false.
                        JSONObject loginList = new JSONObject(jsonObj.optString("result"));
                        MCConstant.HaveRequested = true;
                        MCConstant.haveFacebook = loginList.has("is_fb_login");
                        MCConstant.haveGoogle = loginList.has("is_gi_login");
                        MCConstant.haveTwitter = loginList.has("is_tw_login");
                        MCConstant.haveLine = loginList.has("is_line_login");
                        MCConstant.haveMobile = loginList.has("is_mobile_login");
                        MCConstant.haveEmail = loginList.has("is_email_login");
                        MCConstant.haveQQ = loginList.has("is_qq_login");
                        // On an emulator, haveQuickLogin is not touched and keeps whatever value
                        // it had; only other devices read is_numberverify_login.
                        if (DeviceInfoUtil.isEmulator) {
                            MCLogUtil.e("thirdType", "Emulator dont support quick_login.");
                        }else{
                            MCConstant.haveQuickLogin = loginList.has("is_numberverify_login");
                        }
                        MCConstant.haveWX = loginList.has("is_wechat_login");
                        // LINEAPPID and GOOGLE_CLIENT_ID change only when the reply carries them,
                        // so an earlier value survives a reply without these keys.
                        if (loginList.has("line_appid")) {
                            MCConstant.LINEAPPID = loginList.getString("line_appid");
                        }
                        if (loginList.has("google_client_id")) {
                            MCConstant.GOOGLE_CLIENT_ID = loginList.getString("google_client_id");
                        }
                        // getString hands the handler result as JSON text, not as the parsed
                        // object used above.
                        NetUtil.sendResult(83, jsonObj.getString("result"), handler);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(84, jsonObj, handler);
                    }
                });
            }
        });
    }

    /**
     * Posts appid, language, platform and device data to the SDK info URL with force_renew false.
     * Success is message 3 with code SUCCESS and yk_login true added, and failure is 4.
     */
    public static void fetchSdkInfo(Handler handler) {
        final String requestUrl = SdkConfig.getApiUrls().getSdkInfoUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("lang", String.valueOf(MCConstant.languageCode))
                .addParam("platform", "android")
                .addParam("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getActivity()))
                .addParam("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getActivity()))
                .addParam("force_renew", "false");

        request.setHandler(handler);
        request.setRequestCode(4);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResponse(result, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        jsonObj.put("code", ResultCode.SUCCESS.code);
                        jsonObj.put("yk_login", true);
                        NetUtil.sendResult(3, jsonObj, handler);

                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(4, jsonObj, handler);
                    }
                });
            }
        });
    }

    /**
     * Sends the same request and messages as fetchSdkInfo; the only difference is force_renew
     * true.
     */
    public static void fetchSdkInfoForced( Handler handler) {
          final String requestUrl = SdkConfig.getApiUrls().getSdkInfoUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("lang", String.valueOf(MCConstant.languageCode))
                .addParam("platform", "android")
                .addParam("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getActivity()))
                .addParam("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getActivity()))
                .addParam("force_renew", "true");

        request.setHandler(handler);
        request.setRequestCode(4);
        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResponse(result, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        jsonObj.put("code", ResultCode.SUCCESS.code);
                        jsonObj.put("yk_login", true);
                        NetUtil.sendResult(3, jsonObj, handler);

                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(4, jsonObj, handler);
                    }
                });
            }
        });
    }


    /**
     * Sends appid and AccountModel's user id, not the access token that most calls here use, to
     * the account detail URL. Success is message 322, and failure is 323.
     */
    public static void deleteAccount(Handler handler){
        String requestUrl = SdkConfig.getApiUrls().getAccountDetailUrl();
        ApiRequest request = new ApiRequest();
        String appid = AppConfig.getInstance().getAppId();
        String account = AccountModel.getInstance().getUserId();

        // An empty appid or user id stops here. Message 323 is sent at once with PARAM_ERROR plus
        // error_no 2003 and a fixed message, and nothing is posted.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(account)){
            JSONObject jsonParams = ResultCode.PARAM_ERROR.toJson("AppId or account is empty!");
            try {
                jsonParams.put("error_no",2003);
                jsonParams.put("message","System error, Params is empty!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetUtil.sendResult(323,jsonParams,handler);
            return;
        }

        request.setUrl(requestUrl);
        request.addParam("appid", appid)
                .addParam("account", account);
        request.setHandler(handler);
        request.setRequestCode(323);

        NetUtil.post(request, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseString = response.body().string();
                AccountApi.handleResponse(responseString, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        // A fresh parse of the raw text is sent. On success handleResponse adds
                        // nothing, so it holds the same fields as jsonObj.
                        JSONObject jsonResult = new JSONObject(responseString);
                        NetUtil.sendResult(322,jsonResult,handler);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(323,jsonObj,handler);
                    }
                });
            }
        });

    }

    /**
     * 查询第三方绑定帐号
     */
    public static void queryThirdPartyBinding(StringBuffer thirdIds, int id, final Handler handler) {
        final String requestUrl = SdkConfig.getApiUrls().getThirdBindingQueryUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        // thirdIds is sent whole as union_id through toString, and id is sent as type.
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("type", "" + id)
                .addParam("union_id", thirdIds.toString());
        request.setHandler(handler);
        request.setRequestCode(10043);
        NetUtil.post(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                AccountApi.handleResponse(result, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) {
                        NetUtil.sendResult(324, jsonObj, handler);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        // code is set again to ZEUS_SERVICE_FAIL, the value handleResponse already
                        // gives to server errors; for -1 it replaces ZEUS_SDK_FAIL. Message 325
                        // carries the JSON as a String, while success 324 carries the JSONObject.
                        jsonObj.put("code", ResultCode.ZEUS_SERVICE_FAIL.code);
                        NetUtil.sendResult(325, jsonObj.toString(), handler);
                    }
                });
            }
        });
    }

    /**
     * Fetches the privacy policy for appid and forwards handleResponse's outcome to the listener.
     * No request code is set on this request.
     */
    public static void fetchPrivacyPolicy(ResultListener listener){
        String requestUrl = SdkConfig.getApiUrls().getPrivacyPolicyUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId());
        request.setListener(listener);

        NetUtil.post(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        listener.onSuccess2(jsonObj);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        listener.onFailure2(error_no, jsonObj);
                    }
                });
            }
        });
    }

    /**
     * 绑定帐号列表
     */
    public static void fetchBindList(Handler handler) {
        final String requestUrl = SdkConfig.getApiUrls().getBindListUrl();
        ApiRequest request = new ApiRequest();
        String appid = AppConfig.getInstance().getAppId();
        String userId = AccountModel.getInstance().getAccessToken();


        // An empty appid or access token sends 128 at once, with the same PARAM_ERROR, 2003 and
        // message fields that deleteAccount uses, and posts nothing.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(userId)){
            JSONObject jsonObj = ResultCode.PARAM_ERROR.toJson("userId or AppId is null.");
            try {
                jsonObj.put("error_no",2003);
                jsonObj.put("message","System error, Params is empty!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetUtil.sendResult(128,jsonObj,handler);
            return;
        }

        request.setUrl(requestUrl);
        request.addParam("appid", appid)
                .addParam("user_id", userId);
        request.setHandler(handler);
        request.setRequestCode(128);
        NetUtil.post(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {

                        jsonObj.put("code", ResultCode.SUCCESS.code);

                        JSONArray bindList = new JSONArray();
                        // All eight bind flags are cleared first, so a binding absent from this
                        // reply ends up false rather than keeping an earlier true.
                        MCConstant.isBindFacebook = false;
                        MCConstant.isBindGoogle = false;
                        MCConstant.isBindTwitter = false;
                        MCConstant.isBindLine = false;
                        MCConstant.isBindMobile = false;
                        MCConstant.isBindEmail = false;
                        MCConstant.isBindQQ = false;
                        MCConstant.isBindWX = false;
                        if (jsonObj.has("result")) {
                            // 将绑定的帐号type推入返回的json对象
                            JSONObject bindData = new JSONObject(jsonObj.optString("result"));
                            // The presence of each key sets its flag and pushes a type number. For
                            // example, result {"is_fb_bind":1,"is_email_bind":1} gives bindList
                            // [1,11] and BindCount 2, with only isBindFacebook and isBindEmail
                            // true.
                            if (bindData.has("is_fb_bind")) {
                                MCConstant.isBindFacebook = true;
                                bindList.put(1);
                            }
                            if (bindData.has("is_gi_bind")) {
                                MCConstant.isBindGoogle = true;
                                bindList.put(6);
                            }
                            if (bindData.has("is_tw_bind")) {
                                MCConstant.isBindTwitter = true;
                                bindList.put(2);
                            }
                            if (bindData.has("is_line_bind")) {
                                MCConstant.isBindLine = true;
                                bindList.put(3);
                            }
                            if (bindData.has("is_mobile_bind")){
                                MCConstant.isBindMobile = true;
                                bindList.put(10);
                            }
                            if (bindData.has("is_email_bind")){
                                MCConstant.isBindEmail = true;
                                bindList.put(11);
                            }
                            if (bindData.has("is_qq_bind")){
                                MCConstant.isBindQQ = true;
                                bindList.put(8);
                            }
                            if (bindData.has("is_wechat_bind")){
                                MCConstant.isBindWX = true;
                                bindList.put(9);
                            }
                            // bindList is added to the reply and BindCount is its length, so the
                            // count always matches the list sent as message 121.
                            jsonObj.put("bindList", bindList);
                            MCConstant.BindCount = bindList.length();
                            NetUtil.sendResult(121,
                                    jsonObj, handler);
                        } else {
                            // Without result, the flags stay cleared and BindCount is 0. The reply
                            // goes out as 121 with code set but no bindList key.
                            MCConstant.BindCount = 0;
                            NetUtil.sendResult(121,
                                    jsonObj, handler);
                        }
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(128, jsonObj, handler);
                    }
                });
            }
        });
    }

    /**
     * Reads the reply into a typed DTO instead of going through handleResponse. A network failure
     * or an empty or non-JSON body reaches onFailure with a BaseDto error. A nonzero error_no
     * passes on the server's own code and message.
     */
    public static void fetchRobustInfo(TypedResultListener listener) {
        ApiRequest request = new ApiRequest();
        request.setUrl(SdkConfig.getApiUrls().getRobustInfoUrl());
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("platform", "android")
                .addParam("user_id", AccountModel.getInstance().getAccessToken());
        // Request code 327 is set, but neither a handler nor a listener is stored on the request;
        // the listener is reached only from the callback below.
        request.setRequestCode(327);
        NetUtil.post(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BaseDto.Error networkError = BaseDto.Error.NETWORK_ERROR;
                listener.onFailure(networkError.getCode(), networkError.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                // Gson returns null for an empty body. A body that is not valid JSON is taken the
                // same way.
                RobustInfoDto dto;
                try {
                    dto = new Gson().fromJson(responseText, RobustInfoDto.class);
                } catch (JsonParseException e) {
                    dto = null;
                }
                if (dto == null) {
                    BaseDto.Error parseError = BaseDto.Error.GSON_PARSE_ERROR;
                    listener.onFailure(parseError.getCode(), parseError.getMessage());
                } else if (dto.getError_no() == BaseDto.Error.SUCCESS.getCode()) {
                    listener.onSuccess(dto.getResult());
                } else {
                    listener.onFailure(dto.getError_no(), dto.getMessage());
                }
            }
        });
    }

    /**
     * 上报角色信息
     */
    public static void reportRoleInfo(RoleInfo roleInfo,
                                      Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getRoleReportUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        // Server, role, vip and level are read from roleInfo as given. Success is message 102 with
        // the reply, and failure is 103.
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("user_id", AccountModel.getInstance().getAccessToken())
                .addParam("platform", "android")
                .addParam("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getActivity()))
                .addParam("server_id", roleInfo.getServerId())
                .addParam("server_name", roleInfo.getServerName())
                .addParam("role_id", roleInfo.getRoleId())
                .addParam("role_name", roleInfo.getRoleName())
                .addParam("vip", roleInfo.getRoleVip())
                .addParam("level", roleInfo.getRoleLevel())
                .addParam("lang", String.valueOf(MCConstant.languageCode));
        request.setHandler(handler);
        request.setRequestCode(103);
        NetUtil.post(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseText = response.body().string();
                handleResponse(responseText, requestUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(102, jsonObj, handler);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) throws JSONException {
                        NetUtil.sendResult(103, jsonObj, handler);
                    }
                });
            }
        });
    }

    /**
     * 查询帐号的基本信息
     */
    public static void fetchUserInfo(Handler handler) {
        String requestUrl = SdkConfig.getApiUrls().getUserInfoUrl();
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        String appId = AppConfig.getInstance().getAppId();
        // user_id is the access token, as in most calls here. An empty token is still posted,
        // whereas fetchBindList stops first.
        String userId = AccountModel.getInstance().getAccessToken();
        request.addParam("appid", appId)
                .addParam("user_id", userId);
        request.setHandler(handler);
        request.setRequestCode(38);
        NetUtil.post(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The network failure and every failure below send a text string on 38, never a
                // JSON object.
                NetUtil.sendResult(38,
                        buildNetworkErrorMessage(e.getLocalizedMessage()),
                        handler);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    int errCode = jsonObj.getInt("error_no");
                    if (errCode == 0) {
                        AccountInfo accountInfo = new AccountInfo();
                        JSONObject namedAccount = new JSONObject(jsonObj.optString("result"));
                        // Top-level account and nickname take priority over result's account and
                        // name. The fallback getString is evaluated first as the argument, so a
                        // result without account or name throws even when the top-level field
                        // exists, and the handler then gets 38 with the parse text.
                        accountInfo.setAccount(jsonObj.optString("account", namedAccount.getString("account")));
                        accountInfo.setNikeName(jsonObj.optString("nickname", namedAccount.getString("name")));

                        // Success sends an AccountInfo object on 37, not JSON.
                        NetUtil.sendResult(37, accountInfo, handler);
                    } else {
                        String message = "";
                        // The server message is used when it is not empty; otherwise
                        // ErrorCodeUtil's text for errCode is used. Only this text is sent,
                        // without errCode itself.
                        if (!StringUtil.isEmptyOrNull(jsonObj.optString("message"))) {
                            message = jsonObj.optString("message");
                        } else {
                            message = ErrorCodeUtil.getErrorMessage(errCode);
                        }
                        NetUtil.sendResult(38, message, handler);
                    }
                    // The reply is logged after either branch. When parsing throws, a catch runs
                    // instead and nothing is logged.
                    MCCallbackBean.getInstance().getLogCallback().onLogResult(
                            ResourceUtil.getString(R.string.XG_userinfo_request),
                            requestUrl,
                            result
                    );
                } catch (JSONException e) {
                    // Both catches send 38 with the localized parse-error text followed by the
                    // exception's message.
                    NetUtil.sendResult(38, describeParseError(e.getLocalizedMessage()), handler);
                } catch (Exception e){
                    NetUtil.sendResult(38, describeParseError(e.getLocalizedMessage()), handler);
                }


            }
        });
    }


    /**
     * Creates an order for the purchase held in PayModel, which has to be set before this call
     * because the URL and every product, price and role field come from it. Success is message 133
     * with a GooglePayResult holding google_pay_key and order_id. Network and server failures are
     * both 134.
     */
    public static void createGooglePayOrder( String yokaNotifyUrl, Handler handler) {
        // The URL depends on whether the PayModel order is a subscription.
        String realUrl = SdkConfig.getApiUrls().getGooglePayOrderUrl(PayModel.getInstance().getOrderInfo().getIsSubscription());
        ApiRequest request = new ApiRequest();
        request.setUrl(realUrl);
        // price is sent from getPriceFen, and pay_notify_url is the caller's yokaNotifyUrl.
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("user_id", AccountModel.getInstance().getAccessToken())
                .addParam("product_id", PayModel.getInstance().getOrderInfo().getProductID())
                .addParam("price", PayModel.getInstance().getOrderInfo().getPriceFen())
                .addParam("extend", PayModel.getInstance().getOrderInfo().getExtendInfo())
                .addParam("platform", "android")
                .addParam("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getActivity()))
                .addParam("server_id", PayModel.getInstance().getOrderInfo().getServerId())
                .addParam("server_name", PayModel.getInstance().getOrderInfo().getServerName())
                .addParam("role_id", PayModel.getInstance().getOrderInfo().getRoleId())
                .addParam("role_name", PayModel.getInstance().getOrderInfo().getRoleName())
                .addParam("vip", PayModel.getInstance().getOrderInfo().getRoleVIP())
                .addParam("level", PayModel.getInstance().getOrderInfo().getRoleLevel())
                .addParam("lang", String.valueOf(MCConstant.languageCode))
                .addParam("pay_notify_url", yokaNotifyUrl);
        request.setHandler(handler);
        request.setRequestCode(134);
        NetUtil.post(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // As in bindMobile, 134 carries a text string on a network failure and a
                // JSONObject on a server failure.
                NetUtil.sendResult(134,
                        buildNetworkErrorMessage(e.getLocalizedMessage()),
                        handler);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResponse(result, realUrl, new ResultListener() {
                    @Override
                    public void onSuccess2(JSONObject jsonObj) throws JSONException {
                        GooglePayResult googlePayResult = new GooglePayResult();
                        // result is parsed from its text form. A missing google_pay_key or
                        // order_id throws, which handleResponse turns into onFailure2 with -1 and
                        // so message 134.
                        JSONObject respResult = new JSONObject(jsonObj.optString("result"));
                        googlePayResult.setGooglePayKey(respResult.getString("google_pay_key"));
                        googlePayResult.setOrderId(respResult.getString("order_id"));
                        NetUtil.sendResult(133, googlePayResult, handler);
                    }

                    @Override
                    public void onFailure2(int error_no, JSONObject jsonObj) {
                        NetUtil.sendResult(134, jsonObj, handler);
                    }
                });
            }
        });
    }

    /**
     * Verifies a Google purchase using the subscription setting of the order already in PayModel.
     * That order also supplies pay_currency and pay_amount inside verifyGooglePurchase.
     */
    public static void verifyPurchase( String purchaseData,
                                      String purchase_sign,Purchase purchase, Handler handler) throws JSONException {
        String requestUrl = "";
        requestUrl = SdkConfig.getApiUrls().getPurchaseVerifyUrl(PayModel.getInstance().getOrderInfo().getIsSubscription());
        verifyGooglePurchase(purchaseData, purchase_sign, purchase, handler, requestUrl);
    }

    /**
     * Verifies a purchase for an explicit orderInfo and takes only its subscription setting, for
     * the URL. It then replaces PayModel's order with a new bean priced 0 before the request is
     * built.
     */
    public static void verifyPurchaseAndClear( String purchaseData,
                                      String purchase_sign,Purchase purchase, Handler handler,MCOrderInfoBean orderInfo) throws JSONException {
        String requestUrl = "";
        requestUrl = SdkConfig.getApiUrls().getPurchaseVerifyUrl(orderInfo.getIsSubscription());
        // The reset happens before verifyGooglePurchase, so pay_currency and pay_amount are read
        // from the new bean, not from orderInfo.
        PayModel.getInstance().setOrderInfo(new MCOrderInfoBean());
        PayModel.getInstance().getOrderInfo().setPrice(0);
        verifyGooglePurchase(purchaseData, purchase_sign, purchase, handler, requestUrl);
    }



    /**
     * Parses purchaseData as JSON first, so text that is not JSON throws JSONException to the
     * caller before any request is built. Fields missing from it are sent as empty strings,
     * because optString returns "" for them. The raw purchaseData and the signature are sent as
     * well.
     */
    private static void verifyGooglePurchase( String purchaseData,
                                              String purchase_sign,Purchase purchase, Handler handler, String requestUrl) throws JSONException {
        ApiRequest request = new ApiRequest();
        JSONObject result = new JSONObject(purchaseData);
        String purchaseToken = result.optString("purchaseToken");
        String packageName = result.optString("packageName");
        String productId = result.optString("productId");
        String developerPayload = result.optString("developerPayload");
        request.setUrl(requestUrl);
        request.addParam("appid", AppConfig.getInstance().getAppId())
                .addParam("purchaseToken", purchaseToken)
                .addParam("packageName", packageName)
                .addParam("productId", productId)
                .addParam("developerPayload", developerPayload)
                .addParam("lang", String.valueOf(MCConstant.languageCode))
                .addParam("pay_currency", PayModel.getInstance().getOrderInfo().getCurrency())
                .addParam("pay_amount",PayModel.getInstance().getOrderInfo().getAmount().toString())
                .addParam("purchase_data", purchaseData)
                .addParam("purchase_sign", purchase_sign)
                .addParam("device_id",ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getActivity()));

        request.setHandler(handler);
        request.setRequestCode(136);
        // PurchaseCallback keeps the purchase and handler, so a verified reply can pass the
        // Purchase itself on as message 135; failures are 136.
        NetUtil.post(request, new PurchaseCallback(requestUrl, purchase, handler));
    }


    /**
     * Receiver for handleResponse. onSuccess2 gets the reply as parsed, and only for error_no 0.
     * onFailure2 gets the server's error_no, or -1 for unparsable text, with code and net_name
     * added. Both methods may throw JSONException, which handleResponse catches.
     */
    public interface ResultListener {
        void onSuccess2(JSONObject jsonObj) throws JSONException;

        void onFailure2(int error_no, JSONObject jsonObj) throws JSONException;
    }

    /**
     * Typed listener. onFailure gets a code and message rather than JSON.
     */
    public interface TypedResultListener<T> {
        void onSuccess(T data);

        void onFailure(int code, String msg);
    }

    /**
     * Turns a reply body into one listener call. error_no 0 calls onSuccess2 and then logs the
     * request. Any other value adds code ZEUS_SERVICE_FAIL and net_name and calls onFailure2 with
     * that value; for example, {"error_no":5} gives onFailure2(5, …) with both fields added.
     */
    static void handleResponse(String response, String path, ResultListener callback) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            // A reply without an integer error_no throws here and is handled below as text that is
            // not JSON.
            int errCode = jsonObj.getInt("error_no");
            if (errCode == 0) {
                // The log runs only after the listener returns normally.
                callback.onSuccess2(jsonObj);
                MCCallbackBean.getInstance().getLogCallback().onLogResult(
                        "网络请求日志",
                        path, response
                );
            } else {
                // net_name holds NetUtil.lastPathSegment of the request URL, so failures from
                // different endpoints can be told apart.
                jsonObj.put("code", ResultCode.ZEUS_SERVICE_FAIL.code)
                        .put("net_name", NetUtil.lastPathSegment(path));
                callback.onFailure2(errCode, jsonObj);
            }
        } catch (JSONException e) {
            // This catch is reached for text that is not JSON, and also for a JSONException thrown
            // by either listener method. A listener can therefore be called again with -1 after
            // onSuccess2 or onFailure2 has already started.
            try {
                // 非法的 JSON
                callback.onFailure2(-1, ResultCode.ZEUS_SDK_FAIL.toJson(e.getMessage()).put("net_name", NetUtil.lastPathSegment(path)));
                e.printStackTrace();
            } catch (JSONException e2){
                e.printStackTrace();
            }

        }

    }

    /**
     * 本地化的 message
     */
    private static String buildNetworkErrorMessage(String processed) {
        // Appends the exception text after a newline. For example, "timeout" gives the localized
        // net-error text followed by " \nerror: timeout", while null or empty leaves only the
        // localized text.
        String errorMessage = ResourceUtil.getString(R.string.XG_Public_Net_Error);
        if (!TextUtils.isEmpty(processed)) errorMessage += " \nerror: " + processed;
        return errorMessage;
    }

    static String describeParseError(String processed) {
        // Package-level entry to the private parse-error builder. fetchUserInfo uses it for its
        // message 38 texts.
        return buildParseErrorMessage(processed);
    }

    /**
     * 本地化的 message
     */
    private static String buildParseErrorMessage(String processed) {
        // Uses the same layout as buildNetworkErrorMessage, with the localized parse-error text as
        // the first part.
        String errorMessage = ResourceUtil.getString(R.string.XG_parse_data_exception);
        if (!TextUtils.isEmpty(processed)) errorMessage += " \nerror: " + processed;
        return errorMessage;
    }

    /**
     * 参数检查，目前总是返回 false
     */
    private static boolean hasMissingParams(Handler handler, int dataPost, Object... params) {
        final int length = params.length;
        for (int i = 0; i < length && params[i] != null; i++) {
        }

        return false;
    }

}
