/*
 * Implements the customer-service operations on the Freshchat SDK, getting the SDK instance each
 * time from the activity held by MCApiFactoryControl. A restore id kept in PrefsStore under
 * "Fresh-" plus the user id restores the user across sessions. identifyUser loads that id, passes
 * it to Freshchat, then listens for the SDK broadcast of a newly generated id, which the static
 * receiver saves. Three methods read the unread count asynchronously and write the shared
 * MCConstant.isUnreadMsgFlag. fetchUnreadFlag also reports that flag through the callback bean.
 */
package app.customerservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.PrefsStore;
import com.jaldavel.zeussdk.utils.JsonUtil;
import com.jaldavel.zeussdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import callback.CallbackResult;
import zeus.api.control.MCApiFactoryControl;
import login.LoginType;
import result.ResultCode;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class FreshdeskCustomerService implements CustomerServiceApi {

    private static final String TAG = "MCCustomerServiceFreshDeskImpl";

    /**
     * Static, so it is shared by all instances and registration always refers to the same object.
     * On each broadcast it reads the SDK user's current restore id and stores it through
     * saveRestoreId.
     */
    public static BroadcastReceiver restoreReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 在这里处理广播
            Freshchat freshchat = Freshchat.getInstance(MCApiFactoryControl.getInstance().getActivity());
            String restoreID = freshchat.getUser().getRestoreId();
            MCLogUtil.d(TAG, "🍉 new restoreId: "+ restoreID);
            saveRestoreId(restoreID);
        }
    };

    /**
     * For userID "42" the key is "Fresh-42". When the fallback runs, userID must be non-null
     * because it is compared with equals.
     */
    private String loadRestoreId(String userID) {
        String key = "Fresh-" + userID;
        String restoreId = PrefsStore.getString(key);
        MCLogUtil.d(TAG, "🍉 恢复 from map "+ userID + " - " + restoreId);
        // Falls back to the SDK's current user only when nothing is stored and that user is this
        // one. A non-empty result is cached for next time. The method may still return null or
        // empty when neither source has a value.
        if (StringUtil.isEmptyOrNull(restoreId)) {
            Freshchat freshchat = Freshchat.getInstance(MCApiFactoryControl.getInstance().getActivity());
            restoreId = userID.equals(freshchat.getUser().getExternalId()) ? freshchat.getUser().getRestoreId() : null;
            MCLogUtil.d(TAG, "🍉 恢复 from freshChat "+ userID + " - "+ restoreId);
            if (!StringUtil.isEmptyOrNull(restoreId)) {
                PrefsStore.putString(key, restoreId);
            }
        }
        return restoreId;
    }

    /**
     * The key comes from the "user_id" preference at broadcast time, not from the Freshchat user.
     * It matches loadRestoreId only while that preference holds the same id that was passed to
     * identifyUser.
     */
    private static void saveRestoreId(String restoreId) {
        String userID = PrefsStore.getString("user_id");
        MCLogUtil.d(TAG, "🍉 存储"+ userID + " - "+ restoreId);
        PrefsStore.putString("Fresh-" + userID, restoreId);
    }

    private void registerRestoreReceiver() {
        MCLogUtil.d(TAG, "🍉 开启监听");
        IntentFilter filter  = new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated");
        // Unregistering first keeps repeated identifyUser calls from registering the same receiver
        // twice. LocalBroadcastManager ignores a request to unregister a receiver it does not
        // hold.
        LocalBroadcastManager.getInstance(MCApiFactoryControl.getInstance().getActivity()).unregisterReceiver(restoreReceiver);
        LocalBroadcastManager.getInstance(MCApiFactoryControl.getInstance().getActivity()).registerReceiver(restoreReceiver, filter);
    }

    @Override
    public void identifyUser(String freshdeskId, String restoreId) {
        try {
            MCLogUtil.d(TAG, "🍉 开始恢复："+freshdeskId);
            Freshchat freshchat = Freshchat.getInstance(MCApiFactoryControl.getInstance().getActivity());
            // The restore id sent is whatever loadRestoreId finds for freshdeskId, possibly null.
            freshchat.identifyUser(freshdeskId, loadRestoreId(freshdeskId));
            // The receiver is registered right after identifying, so a restore id the SDK
            // broadcasts for this user can be saved.
            registerRestoreReceiver();
        } catch (MethodNotAllowedException e) {
            e.printStackTrace();
            MCLogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void showConversations() {
        Freshchat.showConversations(MCApiFactoryControl.getInstance().getActivity());
    }

    @Override
    public void setPushToken(String token, int type) {
        Freshchat.getInstance(MCApiFactoryControl.getInstance().getActivity()).setPushRegistrationToken(token);
    }

    @Override
    public void queryUnreadCount() {
        Freshchat freshchat = Freshchat.getInstance(MCApiFactoryControl.getInstance().getActivity());
        // The callback runs later. Any positive count sets the shared flag and zero or less clears
        // it. The personal-info screen then redraws its unread dot, if its static instance is set.
        freshchat.getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(FreshchatCallbackStatus freshchatCallbackStatus, int unreadCount) {
                MCLogUtil.i(TAG, "queryUnreadMsgCount unreadCount:" + unreadCount);
                if (unreadCount <= 0) {
                    MCConstant.isUnreadMsgFlag = false;
                } else {
                    MCConstant.isUnreadMsgFlag = true;
                }
                MCPersonalInfoActivity activity = MCPersonalInfoActivity.instance;
                if (activity != null) {
                    activity.refreshUnreadDot();
                }
            }
        });
    }

    @Override
    public void updateUserInfo(String userName, String userID, String serverID) {

        // Only non-blank arguments are sent. For userName "Ann", userID "" and serverID "s1", the
        // properties are {userName=Ann, serverID=s1} and the SDK user's first name becomes Ann.
        // Any exception is printed and swallowed.
        try {
            Map<String, String> userMeta = new HashMap<String, String>();
            if (!StringUtil.isBlank(userName)) {
                userMeta.put("userName", userName);

                Freshchat freshchat = Freshchat.getInstance(MCApiFactoryControl.getInstance().getActivity());
                FreshchatUser user=freshchat.getUser();
                user.setFirstName(userName);
                freshchat.setUser(user);
            }

            if (!StringUtil.isBlank(userID)) {
                userMeta.put("userID", userID);
            }

            if (!StringUtil.isBlank(serverID)) {
                userMeta.put("serverID", serverID);
            }
            Freshchat.getInstance(MCApiFactoryControl.getInstance().getActivity()).setUserProperties(userMeta);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initialize(String fresh_appId, String fresh_appKey, String fresh_domain) {

        FreshchatConfig freshchatConfig = new FreshchatConfig(fresh_appId, fresh_appKey);
        freshchatConfig.setDomain(fresh_domain);
        // The SDK is initialised with the application context rather than the activity.
        Freshchat.getInstance(MCApiFactoryControl.getInstance().getActivity().getApplicationContext()).init(freshchatConfig);

        // A pending token in MCConstant.newToken is replayed through ZeusSDK with type 2 after
        // init. It is then cleared so that a later initialize does not send it again.
        if (!StringUtil.isEmptyOrNull(MCConstant.newToken)) {
            ZeusSDK.getInstance().setCustomerServicePushToken(MCConstant.newToken, 2);
            MCConstant.newToken = null;
        }
    }

    @Override
    public void handlePushMessage(final boolean unreadMsgFlag, Object data) {
        Freshchat.handleFcmMessage(MCApiFactoryControl.getInstance().getActivity(), data);
        Freshchat freshchat = Freshchat.getInstance(MCApiFactoryControl.getInstance().getActivity());
        freshchat.getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(FreshchatCallbackStatus freshchatCallbackStatus, int unreadCount) {
                MCLogUtil.i(TAG, "setUnreadMsgFlag unreadCount:" + unreadCount);
                // The flag is set only when both conditions hold. Count 3 with unreadMsgFlag false
                // gives false, count 3 with true gives true, and count 0 gives false either way.
                if (unreadCount <= 0) {
                    MCConstant.isUnreadMsgFlag = false;
                } else {
                    MCConstant.isUnreadMsgFlag = unreadMsgFlag;
                }
                MCPersonalInfoActivity activity = MCPersonalInfoActivity.instance;
                if (activity != null) {
                    activity.refreshUnreadDot();
                }
            }
        });
    }

    @Override
    public void setUserProperties(final Map<String, String> userInfoBundle) {
        try {
            Freshchat.getInstance(MCApiFactoryControl.getInstance().getActivity())
                    .setUserProperties(userInfoBundle);
        } catch (MethodNotAllowedException e) {
            // A refused call is only printed, and the properties are then not set.
            e.printStackTrace();
        }
    }

    @Override
    public void showFaqs() {
        Freshchat.showFAQs(MCApiFactoryControl.getInstance().getActivity());
    }

    @Override
    public boolean isFreshchatMessage(Object data) {
        return Freshchat.isFreshchatNotification(data);
    }

    @Override
    public void fetchUnreadFlag(String channelParams) {

        Freshchat freshchat = Freshchat.getInstance(MCApiFactoryControl.getInstance().getActivity());

        // Answers asynchronously: the result reaches the caller only through the unread-message
        // callback, not through a return value.
        freshchat.getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(FreshchatCallbackStatus freshchatCallbackStatus, int unreadCount) {
                MCLogUtil.i(TAG, "getUnreadMsgFlag unreadCount:" + unreadCount);
                if (unreadCount > 0) {
                    MCConstant.isUnreadMsgFlag = true;
                } else {
                    MCConstant.isUnreadMsgFlag = false;
                }
                // For 2 unread messages the JSON holds code 0, msg "success", the current user id
                // and unreadMsgFlag 1; a count of zero gives unreadMsgFlag 0. The same count is
                // attached to the tracking result's message.
                JSONObject result = new JSONObject();

                try {
                    result.put("code", 0);
                    result.put("msg", "success");
                    result.put("currentUserId", MCConstant.currentUserId);
                    result.put("unreadMsgFlag", MCConstant.isUnreadMsgFlag ? 1 : 0);

                    MCCallbackBean.success(MCCallbackBean.getInstance().getUnreadMsgCallback(),
                            10011,
                            JsonUtil.toSafeString(result),
                            new CallbackResult(LoginType.GET_UNREAD_MSG_FLAG, ResultCode.SUCCESS.withMessage("unreadCount:" + unreadCount)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
