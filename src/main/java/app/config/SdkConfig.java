/*
 * Reads each SDK setting from MCApiFactoryControl's parameter map on every call, so nothing is
 * cached here and a value stored later is seen at once. The nested ApiUrls builds each backend
 * endpoint by appending a fixed path segment to the stored base address. Both objects are eager
 * static singletons.
 */
package app.config;

import zeus.api.control.MCApiFactoryControl;

/**
 * The SDK's settings as ZeusSDK.init stores them through MCApiFactoryControl.setPaySdkConfig
 * (paysdk_gameappid, paysdk_signkey, paysdk_address), and the backend URLs under that address.
 */
public class SdkConfig {

    /**
     * Both are created when the class loads, so getInstance and getApiUrls return the same objects
     * on every call.
     */
    private static final SdkConfig instance = new SdkConfig();
    private static final ApiUrls apiUrls = new ApiUrls();

    public static SdkConfig getInstance() {
        return instance;
    }

    public static ApiUrls getApiUrls() {
        return apiUrls;
    }

    /**
     * Every getter goes through this lookup, and no default is applied here, so a setting that was
     * never stored comes back however the parameter map reports a missing key.
     */
    private static String param(String key) {
        return MCApiFactoryControl.getInstance().getSdkParams().get(key);
    }

    public String getGameAppId() {
        return param("paysdk_gameappid");
    }

    public String getSignKey() {
        return param("paysdk_signkey");
    }

    public String getGameId() {
        return param("paysdk_gameid");
    }

    public String getGameName() {
        return param("paysdk_gamename");
    }

    // init is given no channel
    public String getChannelId() {
        // Both channel getters return an empty string, never null.
        return "";
    }

    public String getChannelName() {
        return "";
    }

    /**
     * Each endpoint is the base address (ending with "/") plus its own last path segment.
     */
    public static class ApiUrls {

        /**
         * Plain concatenation with no separator: with address "B/" and path "bind_list" the result
         * is "B/bind_list". An address without the trailing slash runs the two together, and a
         * null address gives "nullbind_list".
         */
        private String url(String path) {
            return param("paysdk_address") + path;
        }

        // isSubscription "1" is a subscription, anything else an in-app product.
        public String getGooglePayOrderUrl(String isSubscription) {
            // The constant is compared first, so null, "0" or "true" all pick google_pay_order
            // without throwing; only exactly "1" picks google_pay_subs_order.
            return url("1".equals(isSubscription) ? "google_pay_subs_order" : "google_pay_order");
        }

        /**
         * Uses the same "1" rule as the order URL, so an order and its verification built from one
         * flag value reach matching subscription or in-app endpoints.
         */
        public String getPurchaseVerifyUrl(String isSubscription) {
            return url("1".equals(isSubscription) ? "purchase_subs_verify" : "purchase_verify");
        }

        /**
         * This and the remaining getters differ only in their path segment. Each builds a new
         * string per call from the current address, so changing the stored address moves all of
         * them at once.
         */
        public String getAccountDetailUrl() {
            return url("account_detail");
        }

        public String getAccountInfoUrl() {
            return url("account_info");
        }

        public String getAccountSupportUrl() {
            return url("account_support");
        }

        public String getAnnouncementUrl() {
            return url("announcement");
        }

        public String getBindListUrl() {
            return url("bind_list");
        }

        public String getEmailCaptchaLoginUrl() {
            return url("email_captcha_login");
        }

        public String getEmailCodeUrl() {
            return url("email_code");
        }

        public String getEmailPasswordLoginUrl() {
            return url("email_password_login");
        }

        public String getEmailRegisterUrl() {
            return url("email_register");
        }

        public String getEmailResetUrl() {
            return url("email_reset");
        }

        public String getFeedbackUrl() {
            return url("feedback");
        }

        public String getLoginAccountUrl() {
            return url("login_account");
        }

        public String getMobileBindUrl() {
            return url("mobile_bind");
        }

        public String getPhoneCaptchaLoginUrl() {
            return url("phone_captcha_login");
        }

        public String getPhoneCodeUrl() {
            return url("phone_code");
        }

        public String getPrivacyPolicyUrl() {
            return url("privacy_policy");
        }

        public String getRegionAccountUrl() {
            return url("region_account");
        }

        public String getRegionConfigUrl() {
            return url("region_config");
        }

        public String getRobustInfoUrl() {
            return url("robust_info");
        }

        public String getRoleReportUrl() {
            return url("role_report");
        }

        public String getSdkInfoUrl() {
            return url("sdk_info");
        }

        public String getThirdBindUrl() {
            return url("third_bind");
        }

        public String getThirdBindingQueryUrl() {
            return url("third_binding_query");
        }

        public String getThirdLoginUrl() {
            return url("third_login");
        }

        public String getThirdUnbindUrl() {
            return url("third_unbind");
        }

        public String getUserInfoUrl() {
            return url("user_info");
        }

        public String getVerifyRealNameUrl() {
            return url("verify_real_name");
        }
    }
}
