// Stands in for the SurveyMonkey SDK's SurveyMonkey: makes the survey fragment for a collector.
package com.surveymonkey.surveymonkeyandroidsdk;

public class SurveyMonkey {
    public static SMFeedbackFragment newSMFeedbackFragmentInstance(String collectorHash) {
        return new SMFeedbackFragment(collectorHash);
    }
}
