/*
 * Lists SDK APIs with ids 1 to 33 in declaration order. The constructor takes one id and one name
 * and copies them into the alias fields, so code always equals typeId, and name, apiName and
 * typeName always match.
 */
package login;

/**
 * The SDK API a callback result or tracked event belongs to: its id and its name.
 * Callers read the id as code or typeId and the name as name, apiName or typeName.
 */
public enum LoginType {
    INIT(1, "init"),
    LOGIN(2, "login"),
    THIRD_LOGIN(3, "loginThird"),
    REGISTER(4, "register"),
    BIND(5, "bind"),
    GET_BIND_LIST(6, "getBindList"),
    DELETE_ACCOUNT(7, "deleteAccount"),
    LOGOUT(8, "logout"),
    FACEBOOK_INFO(9, "facebookInfo"),
    USER_CENTER(10, "userCenter"),
    UPLOAD_ROLE(11, "uploadRole"),
    PAY(12, "pay"),
    ALIPAY(13, "alipay"),
    WXPAY(14, "wxpay"),
    PAY_CONSUME(15, "payConsume"),
    RECOVER_ORDER(16, "recoverOrder"),
    OPEN_SUBSCRIPTION(17, "openSubscription"),
    IS_GOOGLE_CONNECTED(18, "isGoogleConnected"),
    GET_GOODS_LIST(19, "getGoodsList"),
    GET_IN_APP_SKU_DETAIL(20, "getInAppSkuDetail"),
    GET_SUBS_SKU_DETAIL(21, "getSubsSkuDetail"),
    SHARE(22, "share"),
    REVIEW(23, "review"),
    QUESTIONNAIRE(24, "questionnaire"),
    TRANSLATION(25, "translation"),
    GET_CURRENT_FCM_TOKEN(26, "getCurrentFCMToken"),
    SHOW_CUSTOMER_SERVICE_CHAT(27, "showCustomerServiceChat"),
    SHOW_CUSTOMER_SERVICE_FAQS(28, "showCustomerServiceFAQs"),
    GET_UNREAD_MSG_FLAG(29, "getUnreadMsgFlag"),
    SHOW_APPLOVIN_MAX_REWARD_AD(30, "showApplovinMaxRewardAd"),
    REAL_NAME(31, "realName"),
    PAY_LIMIT(32, "payLimit"),
    TIME_LIMIT(33, "timeLimit");

    public final int code;
    public final int typeId;
    /**
     * This field is separate from the enum's built-in name(): for THIRD_LOGIN the field holds
     * "loginThird", while name() returns "THIRD_LOGIN".
     */
    public final String name;
    public final String apiName;
    public final String typeName;

    /**
     * Each constant passes a distinct id. No lookup from an id back to a constant is provided
     * here.
     */
    LoginType(int code, String name) {
        this.code = code;
        this.typeId = code;
        this.name = name;
        this.apiName = name;
        this.typeName = name;
    }
}
