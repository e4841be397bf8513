/*
 * Saves and restores the showResults flag of a SurveyAnswerOptionView when view state is saved.
 * save keeps the parent state and the flag in one Bundle, and restore reads the flag back and
 * passes the parent state on. The key and the prefix passed to the helper must match in both
 * methods.
 */
package de.jalnora.boersennews.discussion.survey.answer;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class SurveyAnswerOptionView$$Icepick<T extends SurveyAnswerOptionView> extends Injector.View<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap();
    private static final Injector.Helper H = new Injector.Helper("de.jalnora.boersennews.discussion.survey.answer.SurveyAnswerOptionView$$Icepick.", BUNDLERS);

    @Override
    public Parcelable save(T target, Parcelable state) {
        Bundle bundle = H.putParent(super.save(target, state));
        H.putBoolean(bundle, "showResults", target.showResults);
        return bundle;
    }

    @Override
    public Parcelable restore(T target, Parcelable state) {
        Bundle bundle = (Bundle) state;
        target.showResults = H.getBoolean(bundle, "showResults");
        return super.restore(target, H.getParent(bundle));
    }
}
