/*
 * Gson maps the robust-info reply onto this tree. result holds one config for the dial test and
 * one for the remote log. Each config has a whitelist flag and a sampling rate, and the dial test
 * also lists its targets. Each DialCase names a path, protocol, method, timeout and content to
 * try.
 */
package com.jaldavel.zeussdk.net.service.dto;

import java.util.List;

/**
 * Reply of the robust-info request: whether to run the network dial test and the remote log.
 */
public class RobustInfoDto extends BaseDto {
    /**
     * This is null when the reply has no "result" key, so check it before reading either config.
     */
    private RobustConf result;

    public RobustConf getResult() {
        return result;
    }

    public static class RobustConf {
        /**
         * The snake_case field names are the JSON keys Gson matches. Renaming a field without a
         * serialized-name annotation leaves it at its default.
         */
        private TeldaVelConf dial_testing_info;
        private LogReportConf log_config_info;

        public TeldaVelConf getDial_testing_info() {
            return dial_testing_info;
        }

        public LogReportConf getLog_config_info() {
            return log_config_info;
        }
    }

    public static class TeldaVelConf {
        /**
         * If the key is missing, Gson leaves these at Java defaults: false, and 0.0f for the rate.
         */
        private boolean in_white_list;
        private float sampling_rate;
        /**
         * A missing "targets" key leaves this null, not an empty list.
         */
        private List<DialCase> targets;

        public boolean isIn_white_list() {
            return in_white_list;
        }

        public float getSampling_rate() {
            return sampling_rate;
        }

        public List<DialCase> getTargets() {
            return targets;
        }
    }

    public static class LogReportConf {
        private boolean in_white_list;
        private float sampling_rate;

        public boolean isIn_white_list() {
            return in_white_list;
        }

        public float getSampling_rate() {
            return sampling_rate;
        }
    }

    public static class DialCase {
        private String path;
        private String protocol;
        private String method;
        /**
         * A case with no "timeout" key reads as 0.
         */
        private int timeout;
        private String content;

        public String getPath() {
            return path;
        }

        public String getProtocol() {
            return protocol;
        }

        public String getMethod() {
            return method;
        }

        public int getTimeout() {
            return timeout;
        }

        public String getContent() {
            return content;
        }
    }
}
