package com.jaldavel.zeussdk.common;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.control.ZeusSDK;

import org.json.JSONObject;

import java.util.Map;

import zeus.api.control.MCApiFactoryControl;

/**
 * Receives FCM tokens and messages. Customer service messages go to customer service; the others
 * go to the game's FCM message callback.
 */
public class MCFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // Before init the token is kept for customer service, which forwards it when it starts.
        if (MCConstant.isInit) {
            ZeusSDK.getInstance().setCustomerServicePushToken(token, 2);
        } else {
            MCConstant.newToken = token;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (MCApiFactoryControl.getInstance().isCustomerServiceNotification(data)) {
            MCApiFactoryControl.getInstance().setUnreadMsgFlag(true, data);
            return;
        }
        MCCallbackBean.success(MCCallbackBean.getInstance().getFCMMsgCallback(), MCConstant.UNITY_CALLBACK_FCM_MSG_CODE, new JSONObject(data).toString());
    }
}
