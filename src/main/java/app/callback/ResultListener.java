/*
 * Callback interface that reports only a survey error result and carries no payload.
 */
package app.callback;

import app.survey.SurveyError;

public interface ResultListener {
    void onResult(SurveyError surveyError);
}
