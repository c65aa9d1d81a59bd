/*
 * Gives the app one entry point for customer service and forwards each call to an implementation
 * chosen by a type code. The only accepted code is supportedType, which starts at 1 and maps to
 * FreshdeskCustomerService. getInstance builds the shared instance on first use with defaultType.
 * Besides forwarding, the class strips blank entries from user properties and records a tracking
 * event after the chat or FAQ screen is opened.
 */
package app.customerservice;

import com.jaldavel.zeussdk.bean.MCCallbackBean;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import callback.CallbackResult;
import login.LoginType;

public class CustomerServiceManager implements CustomerServiceApi  {

    public static int supportedType = 1;

    public static int defaultType = 1;

    private static CustomerServiceManager instance = null;

    private CustomerServiceApi delegate;

    /**
     * Any type other than supportedType throws IllegalArgumentException. With the values shown,
     * new CustomerServiceManager(2) fails before a delegate exists.
     */
    public CustomerServiceManager(int type) {

        if (type != supportedType) {
            throw new IllegalArgumentException("unsupported customer service type type: " + type);
        }
        delegate = new FreshdeskCustomerService();
    }

    // Drops entries whose key is empty or whose value is null or empty
    private void removeBlankEntries(Map<String, String> payload) {
        // Iterates over a copy of the keys so that removing from the map does not break the loop.
        // For example, {"a"="1", "b"="", ""="x"} becomes {"a"="1"}. The map must be mutable, and a
        // null key makes key.isEmpty() throw NullPointerException.
        Set<String> set = new HashSet<>(payload.keySet());
        for (String key : set) {
            if(key.isEmpty()){
                payload.remove(key);
                continue;
            }
            String value = payload.get(key);
            if(value == null || value.isEmpty()) {
                payload.remove(key);
            }
        }
    }

    /**
     * Synchronized on the class, so threads racing on the first call still share one instance.
     */
    synchronized public static CustomerServiceManager getInstance() {
        if (instance == null) {
            instance = new CustomerServiceManager(defaultType);
        }
        return instance;
    }

    @Override
    public void identifyUser(String freshdeskId, String restoreId) {
        if (delegate != null) {
            delegate.identifyUser(freshdeskId, restoreId);
        }
    }

    @Override
    public void showConversations() {
        if (delegate != null) {
            delegate.showConversations();
            // The event is tracked only after the delegate has been asked to open the chat.
            MCCallbackBean.eventTrack(new CallbackResult(LoginType.SHOW_CUSTOMER_SERVICE_CHAT));
        }
    }

    @Override
    public void setPushToken(String token, int type) {
        if (delegate != null) {
            delegate.setPushToken(token, type);
        }
    }

    @Override
    public void queryUnreadCount() {
        if (delegate != null) {
            delegate.queryUnreadCount();
        }
    }

    @Override
    public void updateUserInfo(String userName, String userID, String serverID) {
        if (delegate != null) {
            delegate.updateUserInfo(userName, userID, serverID);
        }
    }

    @Override
    public void initialize(String fresh_appId,
                           String fresh_appKey,
                           String fresh_domain) {
        if (delegate != null) {
            delegate.initialize(fresh_appId, fresh_appKey, fresh_domain);
        }
    }

    @Override
    public void handlePushMessage(boolean unreadMsgFlag, Object data) {
        if (delegate != null) {
            delegate.handlePushMessage(unreadMsgFlag, data);
        }
    }

    @Override
    public void setUserProperties(Map<String, String> userInfoBundle) {
        if (delegate != null) {
            // Cleans the caller's own map in place before passing it on.
            removeBlankEntries(userInfoBundle);
            delegate.setUserProperties(userInfoBundle);
        }
    }

    @Override
    public void showFaqs() {
        if (delegate != null) {
            delegate.showFaqs();
            MCCallbackBean.eventTrack(new CallbackResult(LoginType.SHOW_CUSTOMER_SERVICE_FAQS));
        }
    }

    @Override
    public boolean isFreshchatMessage(Object data) {
        if (delegate != null) {
            return delegate.isFreshchatMessage(data);
        }
        return false;
    }

    @Override
    public void fetchUnreadFlag(String channelParams) {
        if (delegate != null) {
            delegate.fetchUnreadFlag(channelParams);
        }
    }
}
