/*
 * Holds one daily quiz question with two answer options, the number of the right one, a reply text
 * for each outcome and an enabled flag. It is Serializable so it can travel inside
 * NotificationInfo. The view holder reads it to decide which option to mark correct and which
 * reply text to show.
 */
package de.jalnora.boersennews.notification.dialog;

import java.util.Objects;

import java.io.Serializable;

public class DailyQuestion implements Serializable {

    String answerOption1;
    String answerOption2;

    /**
     * 1 or 2
     */
    int correctAnswerOption;

    /**
     * Shown instead of responseText when the stored answer number differs from
     * correctAnswerOption.
     */
    String incorrectResponseText;

    String question;

    /**
     * Shown when the stored answer number equals correctAnswerOption.
     */
    String responseText;

    boolean isEnabled;

    public String getAnswerOption1() {
        return answerOption1;
    }

    public String getAnswerOption2() {
        return answerOption2;
    }

    public int getCorrectAnswerOption() {
        return correctAnswerOption;
    }

    public String getIncorrectResponseText() {
        return incorrectResponseText;
    }

    public String getQuestion() {
        return question;
    }

    public String getResponseText() {
        return responseText;
    }

    @Override
    public int hashCode() {
        // Every field goes into the hash, including isEnabled, and NotificationInfo.hashCode
        // includes dailyQuestion. So any change to the question, its texts or its flag also
        // changes that outer hash.
        return Objects.hash(question, this.answerOption1, this.answerOption2, this.responseText, this.incorrectResponseText, correctAnswerOption, isEnabled);
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setAnswerOption1(String answerOption1) {
        this.answerOption1 = answerOption1;
    }

    public void setAnswerOption2(String answerOption2) {
        this.answerOption2 = answerOption2;
    }

    public void setCorrectAnswerOption(int correctAnswerOption) {
        this.correctAnswerOption = correctAnswerOption;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setIncorrectResponseText(String incorrectResponseText) {
        this.incorrectResponseText = incorrectResponseText;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setResponseText(String responseText) {
        this.responseText = responseText;
    }

}
