/*
 * Serializable, immutable error value holding an int code, a domain and a description. The nested
 * enum maps named error causes to numeric codes.
 */
package app.survey;

/**
 * Error of a questionnaire: its code, the domain that raised it and a description.
 */
public class SurveyError implements java.io.Serializable {
    private final int code;
    private final String domain;
    private final String description;

    public SurveyError(int code, String domain, String description) {
        this.code = code;
        this.domain = domain;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public String getDescription() {
        return description;
    }

    public enum ErrorCode {
        /**
         * errorCode() returns 1 for this constant; a SurveyError keeps only the number, not the
         * enum name.
         */
        ERROR_CODE_USER_CANCELED(1);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int errorCode() {
            return code;
        }
    }
}
