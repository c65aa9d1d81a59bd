package payment;

import app.init.ChoosePayModel;

/**
 * Starts the order flow for the order PayModel holds. PayModel passes 2 for alipay (pay) and 1 for
 * wxpay (payAndLaunch); the result is labelled with the matching ChoosePayModel.payType.
 */
public class PayLauncher {

    public static void launch(int mode) {
        ChoosePayModel.payType = mode == 2 ? 1 : 2;
        new ChoosePayModel();
    }
}
