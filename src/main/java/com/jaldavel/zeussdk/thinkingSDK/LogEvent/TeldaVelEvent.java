package com.jaldavel.zeussdk.thinkingSDK.LogEvent;

import com.google.gson.Gson;
import com.jaldavel.zeussdk.teldavel.bean.BaseResultBean;

/**
 * Analytics event of one dial-test result; its properties are the fields of the result.
 */
public class TeldaVelEvent {
    private final BaseResultBean result;

    private TeldaVelEvent(BaseResultBean result) {
        this.result = result;
    }

    public String toJsonString() {
        return new Gson().toJson(result);
    }

    public static class EventConverter {
        public static TeldaVelEvent convert(BaseResultBean result) {
            return new TeldaVelEvent(result);
        }
    }
}
