// Stands in for the SurveyMonkey SDK's SurveyMonkey under its obfuscated name (a: newSMFeedbackFragmentInstance).
package com.surveymonkey.surveymonkeyandroidsdk;

import androidx.fragment.app.Fragment;

public class a_2 {
    public static Fragment a(String collectorHash) {
        return SurveyMonkey.newSMFeedbackFragmentInstance(collectorHash);
    }
}
