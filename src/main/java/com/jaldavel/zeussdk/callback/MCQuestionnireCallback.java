package com.jaldavel.zeussdk.callback;

/**
 * Result of a questionnaire.
 */
public interface MCQuestionnireCallback {
    void onResult(int status, String msg, String content);
}
