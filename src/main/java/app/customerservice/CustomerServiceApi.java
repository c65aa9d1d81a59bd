/*
 * Declares the customer-service operations the app calls: identifying the user, opening chats and
 * FAQs, passing push tokens and user properties, handling push messages and reading unread state.
 * CustomerServiceManager implements it by forwarding to FreshdeskCustomerService, which implements
 * it over the Freshchat SDK.
 */
package app.customerservice;

import java.util.Map;

public interface CustomerServiceApi {

    void identifyUser(String freshdeskId, String restoreId);

    void showConversations();

    /**
     * 设置token相关属性
     */
    void setPushToken(String token, int type);

    /**
     * 查询未读信息
     */
    void queryUnreadCount();

    /**
     * 更新用户信息
     *
     * @param userName 用户名称
     * @param userID   用户ID
     * @param serverID 服务器ID
     */
    void updateUserInfo(String userName, String userID, String serverID);

    /**
     * 初始化
     */
    void initialize(String fresh_appId,
                               String fresh_appKey,
                               String fresh_domain);

    void handlePushMessage(boolean unreadMsgFlag, Object data);

    void setUserProperties(Map<String, String> userInfoBundle);

    void showFaqs();

    boolean isFreshchatMessage(Object data);

    /**
     * 获取是否有未读的消息标记
     */
    void fetchUnreadFlag(String channelParams);
}
