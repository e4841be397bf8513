/*
 * Holds one question with its answer, the asking user and an id. isDislikeable is decided on the
 * client: MarketIntelligenceLiveData sets it after each refresh, and the view holder reads it to
 * show the dislike control.
 */
package de.jalnora.boersennews.intelligence;

import com.galdato.serenity4.model.Identifiable;

import de.jalnora.boersennews.user.User;

import java.util.Objects;

import org.parceler.Parcel;

/**
 * Item for market intelligence
 */
@Parcel
public class MarketIntelligenceItem implements Identifiable {
    /**
     * Package-private so the Parcelable reader in this package can assign the fields directly.
     */
    int id;
    MarketIntelligenceQuestion question;
    MarketIntelligenceAnswer answer;
    User user;

    boolean isDislikeable;

    public MarketIntelligenceAnswer getAnswer() {
        return answer;
    }

    @Override
    public int getId() {
        return id;
    }

    public MarketIntelligenceQuestion getQuestion() {
        return question;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // The hash covers every field, including the client-side dislike flag, so one item hashes
        // differently once that flag changes.
        return Objects.hash(getId(), getUser(), getQuestion(), getAnswer(), isDislikeable());
    }

    public boolean isDislikeable() {
        return isDislikeable;
    }

    public void setAnswer(MarketIntelligenceAnswer answer) {
        this.answer = answer;
    }

    public void setDislikeable(boolean dislikeable) {
        isDislikeable = dislikeable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQuestion(MarketIntelligenceQuestion question) {
        this.question = question;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
