package questionnaire;

import android.net.Uri;

import com.jaldavel.zeussdk.activity.SimpleFragmentActivity;

import zeus.api.control.MCApiFactoryControl;

/**
 * Opens a survey on the current activity. The default type is the SurveyMonkey screen, which
 * takes the survey's collector hash: the last path segment of its link (or the hash itself).
 */
public class QuestionnaireClient {
    public static final int DEFAULT_TYPE = 0;

    private final int type;

    public QuestionnaireClient(int type) {
        this.type = type;
    }

    public void open(String url) {
        if (type == DEFAULT_TYPE) {
            SimpleFragmentActivity.launch(MCApiFactoryControl.getInstance().getActivity(),
                    Uri.parse(url).getLastPathSegment());
        }
    }
}
