/*
 * Defines which survey lists exist; only LATEST_SURVEYS resolves to a title string, every name
 * reports itself pageable, and the short title always equals the full title.
 */
package de.jalnora.boersennews.discussion.survey.list;

import android.content.Context;

import de.jalnora.boersennews.R;

public class SurveyList {

    public enum Name {
        TOPIC_SURVEYS,
        LATEST_SURVEYS;

        public String getShortTitle(Context context) {
            return getTitle(context);
        }

        public String getTitle(Context context) {
            int resId;
            switch (this) {
                case LATEST_SURVEYS:
                    resId = R.string.latest_surveys_list;
                    break;
                // TOPIC_SURVEYS lands here, so callers get a null title for it.
                default:
                    return null;
            }
            return context.getString(resId);
        }

        public boolean isPageable() {
            return true;
        }
    }
}
