package questionnaire;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jaldavel.questionnaire.surveymonkey.SurveyMonkeyQuestionnaire;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;

import kotlin.Unit;
import zeus.api.control.MCApiFactoryControl;

/**
 * Opens a survey on the current activity. The default type is the SurveyMonkey screen, which
 * takes the survey's collector hash: the last path segment of its link (or the hash itself).
 * Its JSON result goes to the stored questionnaire callback.
 */
public class QuestionnaireClient {
    public static final int DEFAULT_TYPE = 0;

    private final int type;

    public QuestionnaireClient(int type) {
        this.type = type;
    }

    public void open(String url) {
        if (type == DEFAULT_TYPE) {
            Activity activity = MCApiFactoryControl.getInstance().getActivity();
            SurveyMonkeyQuestionnaire.Companion.setCode(Uri.parse(url).getLastPathSegment());
            SurveyMonkeyQuestionnaire.Companion.setCallback(result -> {
                MCCallbackBean.success(MCCallbackBean.getInstance().getQuestionnireCallback(),
                        MCConstant.UNITY_CALLBACK_QUESTIONNIRE_CODE, result);
                return Unit.INSTANCE;
            });
            activity.startActivity(new Intent(activity, SurveyMonkeyQuestionnaire.class));
        }
    }
}
