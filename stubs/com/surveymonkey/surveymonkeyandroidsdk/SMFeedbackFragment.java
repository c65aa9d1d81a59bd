// Stands in for the SurveyMonkey SDK's SMFeedbackFragment: shows the survey and hands the respondent JSON to its activity.
package com.surveymonkey.surveymonkeyandroidsdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.JsonListener;

/**
 * The survey's questions live on the survey service, so this one shows only its submit button;
 * the activity hosting it is the JsonListener told of the response.
 */
public class SMFeedbackFragment extends Fragment {
    public static final String TAG = "SMFeedbackFragment";

    private final String collectorHash;

    SMFeedbackFragment(String collectorHash) {
        this.collectorHash = collectorHash;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button submit = new Button(getActivity());
        submit.setText("Submit survey " + collectorHash);
        submit.setOnClickListener(v -> {
            try {
                ((JsonListener) getActivity()).onJson(new JSONObject()
                        .put("id", UUID.randomUUID().toString())
                        .put("collector_hash", collectorHash)
                        .put("response_status", "completed")
                        .put("date_modified", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date())));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        return submit;
    }
}
