package de.jalnora.boersennews.intelligence;

import com.galdato.serenity4.model.Success;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import de.jalnora.boersennews.network.Api;
import de.jalnora.boersennews.network.ApiResponse;

import java.util.EnumSet;

/**
 * Manager for MI calls to the backend
 */
public class MarketIntelligenceManager {
    /**
     * Used by sendQuestion() for the case where the server answers directly.
     */
    public interface OnAnswerReceivedCallback {

        /**
         * The API answered with a qaItem item
         *
         * @param item The received item
         */
        void onAnswerReceived(MarketIntelligenceItem item);
    }

    NetworkLoader loader = new NetworkLoader();

    /**
     * Returns a new instance with its own loader each time, not a shared one.
     */
    public static MarketIntelligenceManager get() {
        return new MarketIntelligenceManager();
    }

    /**
     * Add a question to the server queue. It will be answered later. Any response back is just a success indicator
     *
     * @param instrumentId Instrument ID
     * @param question The user's question
     * @param callback Success callback
     */
    public void addQuestionToQueue(int instrumentId, String question, Success callback) {
        // The server only queues the question; the callback means "queued", not "answered".
        loader.loadFromNetwork(Api.boersennews.addQuestionToQueue(instrumentId, question), loader.onSuccess((it) -> onAddedToQueue(it, callback)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * @return {@link NetworkLoader}
     */
    public NetworkLoader getLoader() {
        return loader;
    }

    protected void onAddedToQueue(ApiResponse response, Success callback) {
        // The callback runs only on a successful status; failures and a null callback are ignored
        // quietly.
        if (response != null && response.getStatus().isSuccess() && callback != null) {
            callback.onSuccess();
        }
    }

    protected void onAnswerReceived(MarketIntelligenceItemWrapper response, OnAnswerReceivedCallback callback) {
        if (response != null && response.getStatus().isSuccess() && callback != null) {
            callback.onAnswerReceived(response.getMarketIntelligenceItem());
        }
    }

    protected void onRated(ApiResponse response, Success callback) {
        if (response != null && response.getStatus().isSuccess() && callback != null) {
            callback.onSuccess();
        }
    }

    protected void onReported(ApiResponse response, Success callback) {
        // Unlike the other handlers, a null response is not checked here.
        if (response.getStatus().isSuccess() && callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Rate a given answer
     *
     * @param answerId Answer ID
     * @param isLike Positive or negative response
     * @param callback Success callback
     */
    public void rateAnswer(int answerId, boolean isLike, Success callback) {
        // The rating is sent as 1 for like and 0 for dislike.
        loader.loadFromNetwork(Api.boersennews.rateAIAnswer(answerId, isLike ? 1 : 0), loader.onSuccess((it) -> onRated(it, callback)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Report an Answer
     *
     * @param answerId Answer ID
     * @param text     Report text
     * @param callback Success callback
     */
    public void reportAnswer(int answerId, String text, Success callback) {
        // The second argument is always 0 here.
        getLoader().loadFromNetwork(Api.boersennews.reportAIAnswer(answerId, 0, text), loader.onSuccess((it) -> onReported(it, callback)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }

    /**
     * Send a question. This will send the question and wait for an answer
     *
     * @param instrumentId Instrument ID
     * @param question The user's question
     * @param callback Received callback
     */
    public void sendQuestion(int instrumentId, String question, OnAnswerReceivedCallback callback) {
        loader.loadFromNetwork(Api.boersennews.sendQuestion(instrumentId, question), loader.onSuccess((it) -> onAnswerReceived(it, callback)), EnumSet.of(Loader.Flag.IS_USER_TRIGGERED));
    }
}
