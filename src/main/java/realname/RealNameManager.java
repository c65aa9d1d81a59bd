package realname;

import com.jaldavel.zeussdk.callback.MCCommonCallback;

import app.zenvario.ZenvaRioImpl;
import authapi.AntiAddictionApi;

/**
 * Real-name, pay-limit and time-limit checks by the rules of the selected country: Japan ("JP")
 * or, by default, China. The country also goes out as "region" with the real-name requests.
 */
public class RealNameManager {
    private static RealNameManager instance;

    public static String region = "CN";
    private static AntiAddictionApi api = new ZenvaRioImpl();

    public static synchronized RealNameManager getInstance() {
        if (instance == null) {
            instance = new RealNameManager();
        }
        return instance;
    }

    public static void selectCountry(String country) {
        region = country;
        api = "JP".equals(country) ? new JapanRealNameImpl() : new ZenvaRioImpl();
    }

    public void realName(MCCommonCallback callback) {
        api.startRealNameCheck(callback);
    }

    public void payLimit(int amount, MCCommonCallback callback) {
        api.checkPayLimit(amount, callback);
    }

    public void timeLimit(MCCommonCallback callback) {
        api.checkTimeLimit(callback);
    }

    public void getRemainingTime(MCCommonCallback callback) {
        api.getRemainingTime(callback);
    }
}
