/*
 * OkHttp callback for purchase verification. It keeps the URL, Purchase and Handler, and hands the
 * reply body to AccountApi.handleResponse with a PurchaseResultCallback, which reads these fields
 * back.
 */
package zeus.account;

import android.os.Handler;

import com.android.billingclient.api.Purchase;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class PurchaseCallback implements Callback {

    final String url;
    final Purchase purchase;
    final Handler handler;

    PurchaseCallback(String url, Purchase purchase, Handler handler) {
        this.url = url;
        this.purchase = purchase;
        this.handler = handler;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The URL is passed along so that failures carry net_name.
        AccountApi.handleResponse(response.body().string(), url, new PurchaseResultCallback(this));
    }
}
