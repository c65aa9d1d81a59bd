/*
 * Holds one dial target as package-visible fields that DialTestManager reads, filled in through
 * Builder.
 */
package probe;

/**
 * One dial-test target: where (path), how (protocol HTTP/HTTPS/TCP, method), the timeout in ms
 * and what to send.
 */
public class ZDialTestTarget {
    String path;
    String protocol;
    String method;
    /**
     * A timeout left unset is 0, and unset strings stay null.
     */
    int timeout;
    String content;

    public static class Builder {
        /**
         * The builder wraps one target, and build returns that same object. Setters called after
         * build therefore change the built target, and calling build again returns the same
         * instance.
         */
        private final ZDialTestTarget target = new ZDialTestTarget();

        public Builder setPath(String path) {
            target.path = path;
            return this;
        }

        public Builder setProtocol(String protocol) {
            target.protocol = protocol;
            return this;
        }

        public Builder setMethod(String method) {
            target.method = method;
            return this;
        }

        public Builder setTimeout(int timeout) {
            target.timeout = timeout;
            return this;
        }

        public Builder setContent(String content) {
            target.content = content;
            return this;
        }

        public ZDialTestTarget build() {
            return target;
        }
    }
}
