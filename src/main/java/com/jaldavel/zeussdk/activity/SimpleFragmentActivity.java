/*
 * Hosts a SurveyMonkey feedback fragment for the given collector hash and hands the outcome back
 * to the launching activity. A finished survey returns RESULT_OK with the respondent JSON string
 * under "smRespondent". An error returns RESULT_CANCELED with the SurveyError under "smError".
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment;
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import app.callback.JsonListener;
import app.survey.SurveyError;

import org.json.JSONObject;

public class SimpleFragmentActivity extends FragmentActivity implements JsonListener {
    private String collectorHash;
    
    public static void launch(Activity fromActivity, String collectorHash) {
        Intent intent = new Intent(fromActivity,
                SimpleFragmentActivity.class);
        // Without a hash the extra is absent, so onCreate reads null and passes it to the fragment
        // factory.
        if (collectorHash != null) {
            intent.putExtra("collectorHash", collectorHash);
        }

        // The caller's onActivityResult receives the outcome under request code 1.
        fromActivity.startActivityForResult(intent, 1);
    }

    @Override
    public void onJson(JSONObject respondent) {
        // The launching intent is reused as the result data, so any "collectorHash" extra goes
        // back to the caller too.
        Intent intent = getIntent();
        intent.putExtra("smRespondent", respondent.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onResult(SurveyError result) {
        MCLogUtil.d("SM-ERROR", result.getDescription());
        Intent intent = getIntent();
        intent.putExtra("smError", result);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        collectorHash = getIntent().getStringExtra("collectorHash");

        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment, so no second copy is stacked.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content,
                            SurveyMonkey.newSMFeedbackFragmentInstance(collectorHash),
                            SMFeedbackFragment.TAG)
                    .commit();
        }
    }
}
