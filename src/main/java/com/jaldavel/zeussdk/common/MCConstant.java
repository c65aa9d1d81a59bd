/*
 * Holds the SDK's shared constants and its process-wide state in one class with no methods. The
 * final fields fix request names sent as text, numeric request, result and callback codes,
 * login-type ids, preference keys and a few labels. The non-final static fields start empty,
 * false, zero or null and are assigned at runtime, so a reader that runs before they are set sees
 * those defaults. Several numeric groups reuse the same values, so a code only has meaning
 * together with the group it came from.
 */
package com.jaldavel.zeussdk.common;

public class MCConstant {
    public static final String MC_LOGIN_INTENT = "LoginIntention";
    /**
     * Lower-case platform names for third-party login. These strings are separate from the integer
     * LOGIN_THIRD_TYPE_* ids further down, so converting between the two needs an explicit
     * mapping.
     */
    public static final String MC_THIRD_LOGIN_MOBILE = "mobile";
    public static final String MC_THIRD_LOGIN_FACEBOOK = "facebook";
    public static final String MC_THIRD_LOGIN_GOOGLE = "google";
    public static final String MC_THIRD_LOGIN_TWITTER = "twitter";
    public static final String MC_THIRD_LOGIN_WX = "weixin";
    public static final String MC_THIRD_LOGIN_QQ = "qq";
    public static final String MC_THIRD_LOGIN_LINE = "line";
    /**
     * Operation kinds for a third-party account call: 0 is login, 1 binds and 2 unbinds. An int
     * that was never assigned is 0, so it reads as login.
     */
    public final static int MC_THIRD_METHOD_TYPE_BIND = 1;
    public final static int MC_THIRD_METHOD_TYPE_UNBIND = 2;
    public final static int MC_THIRD_METHOD_TYPE_LOGIN = 0;

    /**
     * Request names kept as plain strings. Most have an SDK_CODE_* integer with a matching name
     * below, for example NET_CODE_LOGIN with SDK_CODE_LOGIN (10040) and NET_CODE_REGISTER with
     * SDK_CODE_REGISTER (1005).
     */
    public static final String NET_CODE_REGISTER = "Register";//注册
    public static final String NET_CODE_REGISTER_BIND_DEVICE =
            "RegisterBindDevice";//注册并绑定设备
    public static final String NET_CODE_DELETE_ACCOUNT = "DeleteAccount";//注销账号
    public static final String NET_CODE_LOGIN = "Login";//登陆获取用户状态
    public static final String NET_CODE_LOGIN_BY_PASS = "LoginByPass";//手机号登陆
    public static final String NET_CODE_SEND_SMS = "SendSMS";//发送短信验证码
    public static final String NET_CODE_GET_BIND_LIST = "GetBindList";//获取绑定信息

    public static final String NET_CODE_THIRD_BIND = "Bind";//第三方登陆绑定
    public static final String NET_CODE_THIRD_TYPE = "ThirdType";//查询第三方
    public static final String NET_CODE_THIRD_LOGIN = "ThirdLogin";//第三方登陆
    public static final String NET_CODE_THIRD_UN_BIND = "UnBind";//解绑

    public static final String NET_CODE_REGISTER_BY_PASSWORD =
            "RegisterByPassword";//邮箱注册用户名和密码
    public static final String NET_CODE_USER_INFO = "UserInfo";//查询用户信息

    public static final String NET_CODE_GET_ALI_OR_WX_ORDER =
            "GetAliOrWXOrder";//充值获取微信支付宝sign和orderId
    public static final String NET_CODE_ALI_OR_WX_VERIFY =
            "AliOrWXVerify";//根据OrderId向服务器发起校验(微信/支付宝支付)
    public static final String NET_CODE_GOOGLE_PAY_VERIFY =
            "GooglePayVerify";//h获取谷歌的token向服务器发起校验并充值
    public static final String NET_CODE_GOOGLE_EXCHANGE =
            "GoogleExchange";//h获取谷歌的token向服务器发起兑换并充值
    public static final String NET_CODE_UPLOAD_ROLE = "Role";//上传游戏角色信息

    public static final String NET_CODE_GAME_INFO = "GameInfo";// 上传游戏设备信息
    public static final String NET_CODE_TRANSLATION = "Translation"; // 翻译
    public static final String NET_CODE_UPDATE_NICKNAME = "NickName";//修改用户昵称
    /**
     * Game-info upload outcomes are 5 for success, 6 for failure and 7 for a log entry. With login
     * at 1 and 2 and register at 3 and 4, this keeps the values 1 to 7 distinct.
     */
    public static final int GAMEINFO_SUCCESS = 5;
    public static final int GAMEINFO_FAIL = 6;
    public static final int GAMEINFO_LOG = 7;

    public static final int REGISTER_SUCCESS = 3;
    public static final int REGISTER_FAIL = 4;

    /**
     * 登录成功
     */
    public static final int LOGIN_SUCCESS = 1;
    /**
     * 登录失败
     */
    public static final int LOGIN_FAIL = 2;

    /**
     * SDK请求码
     */
    public static final int SDK_CODE_INIT = 10010; // 初始化
    /**
     * Request codes do not form one range. Most are four digits, from 1003 to 1021, but init
     * (10010), login-by-pass (10020) and login (10040) are five digits. Those three equal the
     * share-cancel, bind-third-fail and login-view callback codes below.
     */
    public static final int SDK_CODE_REGISTER_BY_PASSWORD = 1003; // 邮箱注册用户名和密码
    public static final int SDK_CODE_REGISTER = 1005; // 手机号注册
    public static final int SDK_CODE_REGISTER_BIND_DERVICE = 1006; //注册并绑定设备
    public static final int SDK_CODE_DELETE_ACCOUNT = 1007; //注销账号
    public static final int SDK_CODE_GET_BIND_LIST = 1008; //获取绑定列表
    public static final int SDK_CODE_LOGIN_BY_PASS = 10020; // 手机号登录
    public static final int SDK_CODE_GET_ALI_OR_WX_ORDER = 1009; //获取支付宝或者微信订单号
    public static final int SDK_CODE_GOOGLE_PAY_VERIFY = 1010; //获取谷歌的token向服务器发起校验
    public static final int SDK_CODE_GOOGLE_EXCHANGE = 1011; //获取谷歌的兑换token向服务器发起兑换并充值
    public static final int SDK_CODE_ALI_OR_WX_VERIFY = 1012; //根据OrderId向服务器发起校验(微信/支付宝支付)
    public static final int SDK_CODE_SEND_SMS = 1013; //发送短信验证码
    public static final int SDK_CODE_THIRD_BIND = 1014; //是否绑定第三方帐号
    public static final int SDK_CODE_THIRD_LOGIN = 1015; //第三方登录
    public static final int SDK_CODE_THIRD_TYPE = 1016; //获取解除绑定第三方
    public static final int SDK_CODE_TRANSLATION = 1017; //第三方翻译
    public static final int SDK_CODE_UPDATE_NICKNAME = 1018; //修改用户昵称
    public static final int SDK_CODE_UPLOAD_ROLE = 1019; //上传游戏角色信息
    public static final int SDK_CODE_USER_INFO = 1020; //查询用户信息
    public static final int SDK_CODE_THIRD_UN_BIND = 1021; //取消绑定
    public static final int SDK_CODE_LOGIN = 10040; // 登录
    /***
     * 第三方登录成功/失败
     */
    public static final int THIRD_LOGIN_TYPE_SUCCESS = 83;
    /**
     * Most result pairs use a success value and the value one above it for failure, so 83 is
     * followed by 84. The exceptions further down should be checked one by one rather than
     * derived.
     */
    public static final int THIRD_LOGIN_TYPE_FAIL = 84;

    /***
     * 支付校验成功/失败
     */
    public static final int PAY_RESULT_VERIFY_SUCCESS = 147;
    public static final int PAY_RESULT_VERIFY_FAIL = 148;

    /***
     * 发送手机验证短信成功/失败
     */
    public static final int SMS_SEND_MOBILE_SUCCESS = 137;
    /**
     * One exception to the adjacent pattern: SMS success is 137 but failure is 144, because 138 to
     * 143 are not used here. Never compute the failure code as success plus one.
     */
    public static final int SMS_SEND_MOBILE_FAIL = 144;

    /***
     * 获取订单号成功/失败
     */
    public static final int GET_ORDER_SUCCESS = 145;
    public static final int GET_ORDER_FAIL = 146;
    /**
     * SDK第三方登录解绑
     */
    public static final int UNBIND_THIRD_ACCOUNT_SUCCESS = 131;
    public static final int UNBIND_THIRD_ACCOUNT_FAIL = 132;

    /***
     * 获取谷歌支付key成功/失败
     */
    public static final int GET_GOOGLEPAY_KEY_SUCCESS = 133;
    public static final int GET_GOOGLEPAY_KEY_FAIL = 134;
    /***
     * 谷歌支付回调返回给服务器成功/失败
     */
    public static final int GOOGLEPAY_CALL_SUCCESS = 135;
    public static final int GOOGLEPAY_CALL_FAIL = 136;
    /***
     * 获取是否绑定第三方成功/失败
     */
    public static final int USER_THIRD_PARAMS_SUCCESS = 258;
    /**
     * The third-party query and bind results sit in a separate band from 258 to 262, well above
     * the other result pairs.
     */
    public static final int USER_THIRD_PARAMS_FAIL = 259;
    /***
     * 绑定第三方成功/失败/重复绑定
     */
    public static final int USER_THIRD_BIND_SUCCESS = 260;
    public static final int USER_THIRD_BIND_FAIL = 261;
    /**
     * Bind has a third outcome: 262 marks an account that is already bound, apart from plain
     * failure 261. So a bind result that is not success is not always 261.
     */
    public static final int USER_THIRD_BIND_REPEAT = 262;
    /***
     * 翻译成功/失败
     */
    public static final int GOOGLE_TRANSLATION_SUCCESS = 273;
    /**
     * Translation results are 273 and 274, next to the bind band but not part of it.
     */
    public static final int GOOGLE_TRANSLATION_FAIL = 274;
    /***
     * 修改昵称成功/失败
     */
    public static final int UPDATE_NIKE_SUCCESS = 39;
    public static final int UPDATE_NIKE_FAIL = 40;
    /***
     * 获取用户信息成功/失败
     */
    public static final int GET_USER_INFO_SUCCESS = 37;
    public static final int GET_USER_INFO_FAIL = 38;
    /**
     * 获取安全区url
     */
    public static final int USER_GET_PARAMS_SUCCESS = 68;
    public static final int USER_GET_PARAMS_FAIL = 69;
    /**
     * 上报游戏信息成功/失败
     */
    public static final int UPLOAD_ROLE_SUCCESS = 102;
    public static final int UPLOAD_ROLE_FAIL = 103;
    /**
     * 绑定的账户列表
     **/
    public static final int USER_BIND_ACCOUNT_LIST_SUCCESS = 0X79;
    public static final int USER_BIND_ACCOUNT_LIST_FAIL = 0X80;
    /**
     * 支付方式分类：
     */
    public static final int PAY_TYPE_GOOGLE = 0;
    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_ALI = 2;
    public static final int PAY_TYPE_HUAWEI = 3;
    /**
     * 游戏服关闭
     **/
    public static final int GAMEINFO_GAME_SERVER_CLOSED = 10015;
    public static final int UNITY_CALLBACK_GAMEINFO_GAME_SERVER_CLOSED = 10015;
    /**
     * 游客账号
     **/
    public static final String CUSTOMER = "account";

    public static final String CUSTOMER_YK = "ykaccount1";
    public static final String EMPTY_STRING = "";
    /**
     * 控制台信息响应(Android)
     **/
    // 1、登录
    // 1.1 初始化成功
    public static final int UNITY_CALLBACK_INIT_SUCCESS_CODE = 10000;
    // 1.1 初始化失败
    public static final int UNITY_CALLBACK_INIT_FAIL_CODE = 10001;
    public static final int UNITY_CALLBACK_LOG_INFO_CODE = 10002;
    // 1.2.1 登录成功
    public static final int UNITY_CALLBACK_LOGIN_SUCCESS_CODE = 10003;
    // 1.2.2 登录失败
    public static final int UNITY_CALLBACK_LOGIN_FAIL_CODE = 10004;
    // 1.2.3 主动取消登录
    public static final int UNITY_CALLBACK_LOGIN_CANCEL_CODE = 10005;
    // 1.3.1 用户绑定帐号列表成功
    public static final int UNITY_CALLBACK_USER_BIND_ACCOUNT_LIST_SUCCESS_CODE = 10006;
    // 1.3.2 用户绑定帐号列表失败
    public static final int UNITY_CALLBACK_USER_BIND_ACCOUNT_LIST_FAIL_CODE = 10007;
    /**
     * 分享
     **/
    // 2.1 分享成功
    public static final int UNITY_CALLBACK_SHARE_SUCCESS_CODE = 10008;
    // 2.2 分享失败
    public static final int UNITY_CALLBACK_SHARE_FAIL_CODE = 10009;
    // 2.3 取消分享
    public static final int UNITY_CALLBACK_SHARE_CANCEL_CODE = 10010;
    /**
     * 支付
     **/
    //3.1 支付成功
    public static final int UNITY_CALLBACK_PAY_SUCCESS_CODE = 10012;
    //3.2 支付失败
    public static final int UNITY_CALLBACK_PAY_FAIL_CODE = 10013;
    //3.3 获取支付订单信息
    public static final int UNITY_CALLBACK_PAY_ORDER_INFO_CODE = 10014;
    //3.4 消耗支付订单失败
    public static final int UNITY_CALLBACK_PAY_SUCCESS_CONSUME_FAIL_CODE = 10016;
    /**
     * 显示用户中心
     **/
    public static final int UNITY_CALLBACK_SHOW_USER_CENTER_SUCCESS_CODE = 10011;
    /**
     * 绑定/解绑三方
     **/
    // 绑定三方快凭成功
    public static final int UNITY_CALLBACK_BIND_THIRD_SUCCESS_CODE = 10019;
    // 绑定三方快凭失败
    public static final int UNITY_CALLBACK_BIND_THIRD_FAIL_CODE = 10020;
    // 5.3 解绑三方成功：
    public static final int UNITY_CALLBACK_UNBIND_THIRD_SUCCESS_CODE = 10021;
    // 5.4 解绑三方失败
    public static final int UNITY_CALLBACK_UNBIND_THIRD_FAIL_CODE = 10022;
    /**
     * 上传角色
     **/
    //6.1 上传角色信息成功
    public static final int UNITY_CALLBACK_UPLOAD_ROLE_SUCCESS_CODE = 10017;
    //6.2 上传角色信息失败
    public static final int UNITY_CALLBACK_UPLOAD_ROLE_FAIL_CODE = 10018;
    // FCM
    public static final int UNITY_CALLBACK_FCM_TOKEN_CODE = 10023;
    public static final int UNITY_CALLBACK_FCM_MSG_CODE = 10024;
    // 问卷调查
    public static final int UNITY_CALLBACK_QUESTIONNIRE_CODE = 10025;
    // 订阅回调
    public static final int UNITY_CALLBACK_SUBSCRIPTION_CODE = 10026;
    // 翻译回调
    public static final int UNITY_CALLBACK_TRANSLATION_CODE = 10027;

    // 广告
    public static final int UNITY_CALLBACK_PLAYAD_INIT_CODE = 10028;
    public static final int UNITY_CALLBACK_PLAYAD_CODE = 10029;

    public static final int UNITY_CALLBACK_REVIEW_CODE = 10030; //激励评论
    public static final int UNITY_CALLBACK_PRODUCT_DETIAL_CODE = 10031;
    public static final int UNITY_CALLBACK_REALNAME_CODE = 10032;
    public static final int UNITY_CALLBACK_PAYLIMIT_CODE = 10033;
    public static final int UNITY_CALLBACK_TIMELIMIT_CODE = 10034;
    public static final int UNITY_CALLBACK_REMAININGTIME_CODE = 10035;
    public static final int UNITY_CALLBACK_LOGINBYPASSWORD_CODE = 10036;
    public static final int UNITY_CALLBACK_REGISTERBYPASSWORD_CODE = 10037;
    public static final int UNITY_CALLBACK_DELETEACCOUNT_CODE = 10038;
    public static final int UNITY_CALLBACK_CHECKPAY_CODE = 10039;
    //第三方登陆页面
    // 1. 主动关闭loginView：
    public static final int UNITY_CALLBACK_LOGINVIEW_CODE = 10040;
    public static final int UNITY_CALLBACK_AD_PRELOAD_CODE = 10041;
    //用户登出
    public static final int UNITY_CALLBACK_LOGOUT_CODE = 10042;
    //facebook GetUserInfo
    public static final int UNITY_CALLBACK_FACEBOOK_GET_USERINFO_CODE = 10043;
    /**
     * 配置文件
     **/
    public static final String KEY_AUTO_AGREE = "auto_agree";
    public static final String KEY_USER_SERVICE_URL = "user_service_url";
    public static final String KEY_USER_SECRET_URL = "user_secret_url";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_RESTORE_ID = "restore_id";
    public static final String DATABASE_NAME = "ZEUS_DB";
    /**
     * The re-login flag uses 1 for yes and 0 for no, so an int that was never assigned means no.
     */
    public static final int RE_LOGIN_FLAG_YES = 1;
    public static final int RE_LOGIN_FLAG_NO = 0;
    public static final String HOLIDAY = "today_is_holidays";
    public static final String META_KEY_FB_APP_ID = "FB_APP_ID";
    public static final String REALNAME = "realname";
    /**
     * Order kinds are held as strings, "1" for subscription and "0" for payment. Compare them with
     * equals, since they are not ints.
     */
    public static final String isSubscription = "1"; // 订阅
    public static final String isPay = "0"; // 支付
    /**
     * Push platform ids start at 1, so 0 matches none of the four.
     */
    public final static int MC_CustomerService_PushPlatform_Type_APNs = 1;
    public final static int MC_CustomerService_PushPlatform_Type_Firebase = 2;
    public final static int MC_CustomerService_PushPlatform_Type_JiGuang = 3;
    public final static int MC_CustomerService_PushPlatform_Type_GeTui = 4;
    public static final String PLAY_STORE_SUBSCRIPTION_URL =
            "https://play.google.com/store/account/subscriptions";
    /**
     * A format template whose two %s slots take the product sku first and the package name second,
     * for example String.format(template, sku, packageName).
     */
    public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL =
            "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";
    /**
     * From here on the fields are mutable static state. The strings start as empty text, except
     * currentUserId and newToken, which have no initializer and so start as null; code reading
     * those two must handle null as well as empty.
     */
    public static String UserSecretURL = "";
    public static String UserServiceURL = "";
    // 推特secret，key
    public static String TWITTER_KEY = "";
    public static String TWITTER_SECRET = "";
    public static String GOOGLE_CLIENT_ID = "";
    public static String FB_APPID = "";
    public static String FB_CLIENT_TOKEN = "";
    /**
     * 需要初始化
     */
    public static String BUSINESS_ID = "";
    public static String GAME_ID = ""; // 游戏ID
    public static String GAME_NAME = ""; // 游戏名称
    public static String THINKING_HOST = "";
    public static String THINKING_ID = "";
    public static String CUSTOMER_APPID = "";
    public static String CUSTOMER_APPKEY = "";
    public static String GAME = "";
    public static String currentUserId; // 当前用户id
    public static String WXAPPID = "";
    public static String LINEAPPID = "";
    public static String QQAPPID = "";
    public static String SERVICE_MAIL = "";
    public static String CUSTOMER_DOMAIN = "";
    public static String newToken;
    /**
     * Booleans start false, so until something assigns them, every pay channel reads as off,
     * isInit as not initialised and isLogin as not logged in.
     */
    public static boolean HaveRequested;
    public static boolean SDK_SHOW_DIALOG;
    public static boolean PAY_STATUS_GOOGLE;
    public static boolean PAY_STATUS_ALI;
    public static boolean PAY_STATUS_WECHAT;
    public static boolean PAY_STATUS_XSOLLA; // xsolla 支付
    public static boolean PAY_STATUS_RECHARGE; // 充值
    public static boolean PAY_STATUS_IOS; // IOS支付
    public static boolean isInit; // 是否初始化
    /**
     * fb   谷歌    邮箱注册    手机注册
     */
    public static boolean haveFacebook;
    public static boolean haveGoogle;
    public static boolean haveEmail;
    public static boolean haveMobile;
    public static boolean haveTwitter;
    public static boolean haveWX;
    public static boolean haveLine;
    public static boolean haveQQ;
    /**
     * 是否存在快捷登陆
     **/
    public static boolean haveQuickLogin;
    /**
     * 是否绑定过三方账号
     */
    public static boolean isBindGoogle;
    /**
     * One flag per provider saying whether an account of that kind is bound; these start false as
     * well.
     */
    public static boolean isBindFacebook;
    public static boolean isBindLine;
    public static boolean isBindWX;
    public static boolean isBindTwitter;
    public static boolean isBindEmail;
    public static boolean isBindMobile;
    public static boolean isBindQQ;
    /**
     * BindCount is a separate counter from the isBind* flags, so updating one does not change the
     * other. Both BindCount and languageCode start at 0.
     */
    public static int BindCount;
    public static int languageCode;
    /**
     * 是否登录
     */
    public static boolean isLogin;
    /**
     * 是否debug
     */
    public static boolean isDebug;
    /**
     * 是否有未读客服消息
     */
    public static boolean isUnreadMsgFlag;
    /**
     * 客服相关
     */
    public static final int CHAT_UNREAD_MSG_FLAG_NONE = 0;
    /**
     * Unread-chat flag values are 0 for none and 1 for present, the int form of isUnreadMsgFlag
     * above.
     */
    public static final int CHAT_UNREAD_MSG_FLAG_HAVE = 1;
    public static final int CLICK_CODE = 100000;
    public static final int FACEBOOK_GET_USERINFO_SUCCESS = 324;
    public static final int FACEBOOK_GET_USERINFO_FAIL = 325;
    public static final int ROBUST_INFO_SUCCESS = 326;
    public static final int ROBUST_INFO_FAIL = 327;
    public static final String RESULT_MSG_SUCCESS = "Success";
    public static final String RESULT_MSG_FAIL = "Fail";
    public static final String RESULT_MSG_CANCEL = "Cancel";
    /**
     * Generic result codes are 1 for success, 0 for fail and 2 for cancel. The share results below
     * use 1, -1 and 0, so cancel is 2 here but 0 there and fail is 0 here but -1 there; map
     * between them explicitly.
     */
    public static final int RESULT_CODE_SUCCESS = 1;
    public static final int RESULT_CODE_FAIL = 0;
    public static final int RESULT_CODE_CANCEL = 2;
    public static final String MSG_SUCCESS = "success";
    public static final int SHARE_RESULT_FAIL = -1;
    public static final int SHARE_RESULT_SUCC = 1;
    public static final int SHARE_RESULT_CANCEL = 0;
    /**
     * Login status is the string "1", not the int RESULT_CODE_SUCCESS, so it must be compared as
     * text.
     */
    public static final String LOGIN_STATUS_SUCCESS = "1";
    public static final int PAYLIMIT_SUCCESS = 304;
    public static final int PAYLIMIT_FAIL = 305;
    public static final int REMAININGTIME_SUCCESS = 320;
    public static final int REMAININGTIME_FAIL = 321;
    public static final int REALNAME_SUCCESS = 288;
    public static final int REALNAME_FAIL = 289;
    public static final int DELETE_ACCOUNT_SUCCESS = 322;
    public static final int DELETE_ACCOUNT_FAIL = 323;
    /**
     * 第三方登录类型
     */
    public static final int LOGIN_THIRD_TYPE_FACEBOOK = 1;
    public static final int LOGIN_THIRD_TYPE_TWITTER = 2;
    public static final int LOGIN_THIRD_TYPE_LINE = 3;
    public static final int LOGIN_THIRD_TYPE_GOOGLE_ID = 6;
    public static final int LOGIN_THIRD_TYPE_WX = 9;
    public static final int LOGIN_THIRD_TYPE_MOBILE = 10; // 手机号登陆
    public static final int LOGIN_THIRD_TYPE_QQ = 8;
    public static final int LOGIN_THIRD_TYPE_EMAIL = 11;  //邮箱账号
    public static final int LOGIN_THIRD_TYPE_QUICK_LOGIN = 12;//快捷登陆
    public static final int LOGIN_THIRD_TYPE_GUEST = 99; // 游客登陆
    /**
     * 网络类型
     */
    public static final String NETWORK_TYPE_WIFI = "WIFI";
    public static final String NETWORK_TYPE_5G = "5G";
    public static final String NETWORK_TYPE_4G = "4G";
    public static final String NETWORK_TYPE_3G = "3G";
    public static final String NETWORK_TYPE_2G = "2G";
    public static final String NETWORK_TYPE_NONE = "NO_NET";
    public static final String FB_APPID_KEY = "fb_appid";
    public static final String FB_CLIENT_TOKEN_KEY = "fb_client_token";
    /**
     * Not final, so it can be reassigned at runtime; the 1.0f here is only its starting value.
     */
    public static float SAMPLING_RATE = 1.0f; // 采样率-默认1.0f
}
