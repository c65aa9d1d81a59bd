/*
 * Callback interface that receives either a JSON payload or a survey error result.
 */
package app.callback;

import org.json.JSONObject;

import app.survey.SurveyError;

public interface JsonListener {
    void onJson(JSONObject json);

    void onResult(SurveyError surveyError);
}
