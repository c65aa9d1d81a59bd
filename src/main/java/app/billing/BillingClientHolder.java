/*
 * Keeps one process-wide BillingClient behind a lazily created singleton. initialize builds the
 * client from a context, routes purchase updates to the listener field, and starts connecting.
 * endConnection and isReady act on whichever client was built last; before initialize has built
 * one, endConnection does nothing and isReady returns false.
 */
package app.billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.util.List;

public class BillingClientHolder {
    private static BillingClientHolder instance;

    private BillingClient billingClient;
    private BillingListener listener;

    private BillingClientHolder() {
    }

    /**
     * The second null check, made under the class lock, stops two threads that both saw null from
     * each building a holder.
     */
    public static BillingClientHolder getInstance() {
        if (instance == null) {
            synchronized (BillingClientHolder.class) {
                if (instance == null) {
                    instance = new BillingClientHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Checks readiness on the current billingClient, so that field must be assigned first, as
     * initialize does.
     */
    private void startConnection(BillingClientStateListener connectListener) {
        if (isReady()) {
            return;
        }
        billingClient.startConnection(connectListener);
    }

    public void initialize(Context context, BillingClientStateListener connectListener) {
        // With a null context no client is built and connectListener is never called back.
        if (context == null) {
            return;
        }
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .b()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                        // Purchase updates are dropped while no listener is set.
                        if (listener != null) {
                            listener.onPurchasesUpdated(billingResult, list);
                        }
                    }
                })
                .build();
        startConnection(connectListener);

    }

    //1、关闭连接
    public void endConnection() {
        if (billingClient != null) {
            billingClient.c();    //释放
        }
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    //3、检查记录状态是否就绪
    public boolean isReady() {
        MCLogUtil.i("", "isready:" + (billingClient != null && billingClient.isReady()));
        return billingClient != null && billingClient.isReady();
    }
}
