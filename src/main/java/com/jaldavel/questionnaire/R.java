package com.jaldavel.questionnaire;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_survey_monkey_impl = 0x7f0d001d;
    }

}
