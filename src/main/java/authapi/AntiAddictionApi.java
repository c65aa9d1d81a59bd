package authapi;

import com.jaldavel.zeussdk.callback.MCCommonCallback;

/**
 * Real-name, spending and play-time checks for minors, as one country's rules require.
 */
public interface AntiAddictionApi {

    void startRealNameCheck(MCCommonCallback callback);

    void checkPayLimit(int amount, MCCommonCallback callback);

    void checkTimeLimit(MCCommonCallback callback);

    void getRemainingTime(MCCommonCallback callback);
}
