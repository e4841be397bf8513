/*
 * Remembers which daily question was last answered and with which option, in a shared cache under
 * two keys. Only one question is kept: a new answer overwrites both the question hash and the
 * number.
 */
package de.jalnora.boersennews.notification.dialog;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.converter.Md5Encoder;

public class DailyQuestionManager {

    public static DailyQuestionManager get() {
        return new DailyQuestionManager();
    }

    public int getLastAnswerNumber() {
        // Returns 0 when no answer has been stored yet.
        return Cache.get("dailyQuestion.answerNumber", 0);
    }

    public boolean hasAnswered(DailyQuestion question) {
        String hash = Cache.get("dailyQuestion.text");
        // Compares question texts by their Md5Encoder hash; if no hash is stored, the question
        // counts as not answered.
        return hash != null && Md5Encoder.encode(question.getQuestion()).equals(hash);
    }

    public void setHasAnswered(DailyQuestion question, int answerNumber) {
        Cache.put("dailyQuestion.text", Md5Encoder.encode(question.getQuestion()));
        Cache.put("dailyQuestion.answerNumber", answerNumber);
    }
}
