/*
 * Network helpers: a process-wide call-rate check, a connectivity test, and an OkHttp Dns that
 * falls back to DNS-over-HTTPS. DnsResolver asks the system resolver first. Only when that yields
 * nothing does it build a DohQuery, which fetches A records as JSON through HttpUtil in up to
 * three attempts, and then turns each returned IP string into InetAddress values. When a
 * connection is present, it also reports the DoH outcome (host, IPs, error flag and message) to
 * the analytics tracker.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.thinkinganalytics.ThinkingTracker;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.DoHEvent;
import zeus.api.control.MCApiFactoryControl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Dns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
    private static HashMap<String, Long> lastCallTimes = new HashMap<>();

    /**
     * Shared by every caller of checkRateLimit whatever interval it passes, so one accepted call
     * restarts the window for all of them.
     */
    private static long lastCallTime;

    /** The DNS-over-HTTPS service DohQuery asks. */
    public static String dohUrl = "https://1.0.0.1/dns-query";

    /**
     * 检查函数调用频率
     *
     * @param intervalMs 间隔时间（毫秒）
     * @return 是否不应触发调用
     */
    public static boolean checkRateLimit(long intervalMs) {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastCallTime;
        // With a 500 ms interval: a call at 1000 is accepted and stored, a call at 1300 (elapsed
        // 300) is limited and leaves the mark unchanged, and a call at 1600 (elapsed 600) is
        // accepted. A zero or negative elapsed time is accepted and resets the mark.
        if (elapsedTime > 0 && elapsedTime < intervalMs) {
            return true;
        } else {
            lastCallTime = currentTime;
            return false;
        }
    }

    public static boolean isRateLimited(int intervalMs) {
        // Same check and same shared timestamp; the int is widened to long.
        return checkRateLimit(intervalMs);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    // Any network in CONNECTED state counts; one that is still connecting or is
                    // suspended does not.
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static class DnsResolver implements Dns {

        @Override
        public List<InetAddress> lookup(String hostname) {

            List<InetAddress> systemADrr = null;

            // 系统默认dns请求
            try {
                // Dns.SYSTEM throws UnknownHostException when resolution fails; catching it lets
                // the DoH fallback run.
                systemADrr = Dns.SYSTEM.lookup(hostname);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                MCLogUtil.e("OkHttpDns", "system dns query origin host fail,exception");
            }

            if (systemADrr != null && systemADrr.size() > 0) {
                return systemADrr;
            }

            MCLogUtil.e("OkHttpDns", "system dns query origin host fail");

            List<InetAddress> lookup = new ArrayList<>();
            // 采用httpdns的方式解析ip
            // DoH返回ip
            DohQuery dohQuery = new DohQuery(hostname);
            List<String> dohIp = dohQuery.resolve();
            if (dohIp.size() > 0) {

                for (String ip : dohIp) {
                    // 验证host的正确性
                    try {
                        // getAllByName on a literal IP only parses it. A bad entry is skipped and
                        // noted in errorMessage, but the event below still reports success because
                        // its flag depends only on dohIp.
                        lookup.addAll(Arrays.asList(InetAddress.getAllByName(ip)));
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        MCLogUtil.e("OkHttpDns", "system dns query doh ip fail,exception");
                        dohQuery.errorMessage = String.format("doh ip:%s ,occur UnknownHostException", ip);
                    }
                }
            }

            // The event is sent only when a connection exists, using the activity from
            // MCApiFactoryControl as the context.
            if(isNetworkConnected(MCApiFactoryControl.getInstance().getActivity())) {
                DoHEvent doHEvent = new DoHEvent();
                doHEvent.setHost(hostname);
                doHEvent.setError(dohIp.size() > 0 ? 0 : 1);
                doHEvent.setMessage(dohIp.size() > 0 ? "success" : dohQuery.errorMessage);
                doHEvent.setIps(dohIp);
                ThinkingTracker.getInstance().forceTrack("DoH", doHEvent.toJsonString());
            }

            // Empty when both the system resolver and every DoH attempt produced nothing.
            return lookup;
        }
    }

    private static class DohQuery {

        /**
         * Decremented once per queryDoh call, so a host gets at most three DoH requests.
         */
        int retriesLeft = 3; // remaining attempts
        private String host;
        private String errorMessage;

        public DohQuery(String host) {
            this.host = host;
        }

        private LinkedList<String> queryDoh(String hostName) {
            HashMap<String, String> dohHead = new HashMap<>();
            dohHead.put("Accept", "application/dns-json");
            // type=A asks only for IPv4 address records, and the Accept header asks for the JSON
            // answer format.
            String dohRequestUrl = String.format("%s?name=%s&type=A&ct=application/dns-json", dohUrl, hostName);
            String dohResultContent = HttpUtil.get(dohRequestUrl, dohHead);
            LinkedList<String> dohIpList = new LinkedList<>();
            // Covers HttpUtil returning "", the text "null", or a failed request with no exception
            // message.
            if (StringUtil.isEmptyOrNull(dohResultContent)) {
                errorMessage = "doh result is empty";
            } else {
                try {
                    JSONObject dohResult = new JSONObject(dohResultContent);
                    int dohErrorCode = dohResult.getInt("Status");
                    // Status 0 is the DNS NOERROR code; any other code is recorded as the error.
                    if (dohErrorCode == 0) {
                        // getJSONArray throws when "Answer" is missing, which lands in the
                        // parse-error branch.
                        JSONArray answers = dohResult.getJSONArray("Answer");
                        if (answers.length() > 0) {
                            for (int i = 0; i < answers.length(); i++) {
                                JSONObject ansJson = answers.getJSONObject(i);
                                // Other record types in the answer, such as CNAME entries, are
                                // skipped.
                                if (ansJson.getInt("type") == 1)    // type 1 is ipv4
                                    dohIpList.add(ansJson.getString("data"));
                            }
                        }

                        if (dohIpList.size() == 0) {
                            MCLogUtil.e("syncDoH", hostName + ",DoH Success but no answer type 1");
                            errorMessage = "doh answer count 0";
                        }
                    } else {
                        MCLogUtil.e("syncDoH", hostName + ",DoH Success but status error:" + dohErrorCode);
                        errorMessage = "doh status:" + dohErrorCode;
                    }
                } catch (JSONException e) {
                    MCLogUtil.e("syncDoH", hostName + ",DoH Success but json parse error");
                    errorMessage = "doh result's not json,result:" + dohResultContent;
                }
            }
            // Attempt 1 leaves 2, attempt 2 leaves 1, and attempt 3 leaves 0 and returns what it
            // has. After three failures the list is empty and errorMessage holds the last
            // attempt's reason.
            retriesLeft--;
            if (dohIpList.size() == 0 && retriesLeft > 0) {
                return queryDoh(hostName);
            }
            return dohIpList;
        }

        public List<String> resolve() {
            return queryDoh(host);
        }
    }
}
