/*
 * Hosts a survey fragment built from the companion's code and reports every outcome to the
 * companion's callback as a JSON string, then closes. Both companion values are lateinit, so they
 * must be assigned before the activity is created or reading them throws. onJson forwards the
 * received object, or "{}" when it is null. onResult and the back key report errors as objects
 * with code, domain and description fields. Each of these three paths calls callback once and then
 * finish.
 */
package com.jaldavel.questionnaire.surveymonkey

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey
import app.callback.JsonListener
import org.json.JSONObject
import app.survey.SurveyError

class SurveyMonkeyQuestionnaire : FragmentActivity(), JsonListener {

    companion object{
        /**
         * Passed to SurveyMonkey.newSMFeedbackFragmentInstance in onCreate.
         */
        lateinit var code: String

        // Receives every survey result as a JSON string
        lateinit var callback: (String) -> Unit
    }


    override fun onJson(json: JSONObject?) {

        if (json != null){
            callback(json.toString())
        }
        else{
            // A null result still reaches the callback, as the string "{}".
            callback(JSONObject().toString())
        }
        finish()
    }

    override fun onResult(errorInfo: SurveyError?) {
        val result: String
        if (errorInfo == null) {
            // With no error object there is nothing to copy, so a fixed code 11 with "Unknown
            // error." as both domain and description is sent.
            result = JSONObject()
                .put("code", 11)
                .put("domain", "Unknown error.")
                .put("description", "Unknown error.")
                .toString()
            callback(result)
            finish()
            return
        }

        if (errorInfo.code == SurveyError.ErrorCode.ERROR_CODE_USER_CANCELED.errorCode()) {
            Log.e("SM", errorInfo.description)
            result = JSONObject()
                .put("code", errorInfo.code)
                .put("domain", errorInfo.domain)
                .put("description", errorInfo.description)
                .toString()
            callback(result)
            finish()
            return
        }
        // Errors other than user cancel are logged and forwarded with the same three fields.
        Log.e("SM", errorInfo.description)
        result = JSONObject()
            .put("code", errorInfo.code)
            .put("domain", errorInfo.domain)
            .put("description", errorInfo.description)
            .toString()
        callback(result)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second survey.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // The !! throws NullPointerException if the SDK returns null.
            val smFragment = SurveyMonkey.newSMFeedbackFragmentInstance(code)!!
            transaction.add(android.R.id.content, smFragment, SMFeedbackFragment.TAG).commit()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                Log.e("SM", "user cancel by key")
                // Builds the same three-field shape that onResult sends, using the SDK's
                // user-cancel code, so the callback cannot tell a back-key cancel from an SDK one.
                val cancel = JSONObject()
                    .put("code", SurveyError.ErrorCode.ERROR_CODE_USER_CANCELED.errorCode())
                    .put("domain", "SurveyMonkeySDK_ClientError")
                    .put("description", "The user canceled out of the survey.")
                    .toString()
                callback(cancel)
                // The back key is consumed without calling super: the cancel is reported once and
                // the survey closes.
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
