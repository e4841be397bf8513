/*
 * Turns the key/value data of a push message into a Notification. buildNotification reads
 * contentType and hands the map to one builder per kind. Each builder picks an id constant, a
 * channel from NotificationChannelBuilder and an icon, copies title, text, content type and sent
 * time, and attaches a pending intent for MainActivity whose code and extras describe what to
 * open. Builders that depend on an identifying key return null when the key is missing, and an
 * unknown content type also yields null, so a null result means no notification was built.
 */
package de.jalnora.boersennews.notification;

import android.content.Context;
import android.os.Bundle;

import com.galdato.serenity4.notification.Notification;
import com.galdato.serenity4.notification.NotificationButton;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.app.MainActivity;
import de.jalnora.boersennews.market.instrument.Instrument;

import java.util.Map;

public class NotificationBuilder extends com.galdato.serenity4.notification.NotificationBuilder {

    /**
     * These codes serve both as notification ids and as request codes for createPendingIntent.
     * CHAT_REQUEST_NOTIFICATION and INSTRUMENT_ALERT_SETTINGS are used here only as pending-intent
     * codes. PORTFOLIO_TRANSACTION_NOTIFICATION is used only as a click code, because transaction
     * notifications take their id from createId().
     */
    public static final int CHAT_NOTIFICATION = 100;
    public static final int FEED_NOTIFICATION = 101;
    public static final int TRADING_TIP_NOTIFICATION = 102;
    public static final int NEWS_NOTIFICATION = 103;
    public static final int PERSONAL_NEWS_NOTIFICATION = 104;
    public static final int QUOTE_NOTIFICATION = 105;
    public static final int TOPIC_NOTIFICATION = 106;
    public static final int FOLLOWER_NOTIFICATION = 107;
    public static final int PORTFOLIO_TRANSACTION_NOTIFICATION = 108;
    public static final int TOPIC_USER_LIST_NOTIFICATION = 109;
    public static final int INSTRUMENT_ALERT_SETTINGS = 110;
    public static final int CHAT_REQUEST_NOTIFICATION = 111;
    public static final int PROFILE_VISITORS_NOTIFICATION = 112;
    public static final int MARKET_INTELLIGENCE_NOTIFICATION = 113;
    public static final int AI_NEWS_SUMMARY_READY_NOTIFICATION = 114;

    NotificationChannelBuilder channelBuilder;
    Context context;

    /**
     * Keeps the application context, which outlives the calling activity or service, for strings
     * and pending intents. The channel builder is created from the context exactly as passed.
     */
    public NotificationBuilder(Context context) {
        this.context = context.getApplicationContext();
        channelBuilder = NotificationChannelBuilder.with(context);
    }

    public static NotificationBuilder with(Context context) {
        return new NotificationBuilder(context);
    }

    /**
     * Every chat message uses CHAT_NOTIFICATION as id and is tagged with the other user's id. A
     * message counts as a contact request only when isApproved is exactly "0"; a missing value or
     * any other value, such as "1", gives a normal message showing mergedText. A request shows a
     * fixed string instead and opens with code CHAT_REQUEST_NOTIFICATION. Both kinds carry the
     * user id in the click intent.
     */
    protected Notification buildChatNotification(Map<String, String> data) {
        String userId = data.get("otherUserId");
        String isApproved = data.get("isApproved");
        boolean isRequest = isApproved != null && isApproved.equals("0");
        Notification notification = new Notification(CHAT_NOTIFICATION, channelBuilder.getChatsChannel(), R.drawable.notify_chat);
        notification.setTag(userId);
        notification.setTitle(data.get("mergedHeadline"));
        if (isRequest) {
            notification.setText(context.getString(R.string.chat_request));
            notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, CHAT_REQUEST_NOTIFICATION, userId));
        } else {
            notification.setText(data.get("mergedText"));
            notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, CHAT_NOTIFICATION, userId));
        }
        notification.setLargeIcon(data.get("imageUrl"), R.drawable.no_photo, true);
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));

        return notification;
    }

    protected Notification buildFeedNotification(Map<String, String> data) {
        // Without alertId nothing is built, even if the other fields are present.
        if (!data.containsKey("alertId")) {
            return null;
        }

        String alertId = data.get("alertId");
        String feedUrl = data.get("absoluteUrl");
        // isin stays null when the key is absent.
        String isin = data.containsKey("isin") ? data.get("isin") : null;

        Bundle bundle = new Bundle();
        // A null or empty alertId becomes feed id 0; any other text is parsed as an int, so "42"
        // gives 42.
        bundle.putInt("feedId", alertId != null && alertId.length() > 0 ? Integer.parseInt(alertId) : 0);
        bundle.putString("feedUrl", feedUrl);
        bundle.putString("isin", isin);

        Notification notification = new Notification(FEED_NOTIFICATION, channelBuilder.getAlertsChannel(), R.drawable.notify_feed);
        notification.setTag(feedUrl);
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setBigPicture(data.get("imageUrl"), R.drawable.news);
        // The click carries feedId, feedUrl and isin as extras; the notification itself is tagged
        // with the feed URL.
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, FEED_NOTIFICATION, bundle));
        notification.setCancelOnClick(true);
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));

        return notification;
    }

    /**
     * Needs userId. The follower's id is the tag and also the only extra of the click intent.
     */
    protected Notification buildFollowerNotification(Map<String, String> data) {
        if (!data.containsKey("userId")) {
            return null;
        }

        String userId = data.get("userId");

        Notification notification = new Notification(FOLLOWER_NOTIFICATION, channelBuilder.getNewFollowersChannel(), R.drawable.notify_follower);
        notification.setTag(userId);
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setLargeIcon(data.get("imageUrl"), R.drawable.no_photo, true);
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, FOLLOWER_NOTIFICATION, userId));
        notification.setCancelOnClick(true);
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));

        return notification;
    }

    /**
     * Has no required key. The instrument name, question and answer are copied into the click
     * extras without any check, so a missing value is stored as null.
     */
    protected Notification buildMarketIntelligenceAnswerNotification(Map<String, String> data) {
        Notification notification = new Notification(MARKET_INTELLIGENCE_NOTIFICATION, channelBuilder.getAlertsChannel(), R.drawable.notify_qa);

        String instrumentName = data.get("instrumentName");
        String questionText = data.get("questionText");
        String answerText = data.get("answerText");

        Bundle bundle = new Bundle();
        bundle.putString("instrumentName", instrumentName);
        bundle.putString("questionText", questionText);
        bundle.putString("answerText", answerText);

        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, MARKET_INTELLIGENCE_NOTIFICATION, bundle));
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));
        notification.setCancelOnClick(true);
        return notification;
    }

    protected Notification buildNewsNotification(Map<String, String> data) {
        if (!data.containsKey("newsId")) {
            return null;
        }

        String newsId = data.get("newsId");
        String instrumentId = data.get("instrumentId");
        String marketPlaceId = data.get("marketPlaceId");
        String instrumentType = data.get("instrumentType");
        String instrumentName = data.get("instrumentName");
        String headline = data.get("title");

        // The numeric ids are parsed like alertId, with a missing or empty value giving 0, and the
        // type string goes through Instrument.Type.from. This one bundle serves both the tap, with
        // code NEWS_NOTIFICATION, and the extra button, which uses INSTRUMENT_ALERT_SETTINGS.
        Bundle bundle = new Bundle();
        bundle.putInt("newsId", newsId != null && newsId.length() > 0 ? Integer.parseInt(newsId) : 0);
        bundle.putInt("instrumentId", instrumentId != null && instrumentId.length() > 0 ? Integer.parseInt(instrumentId) : 0);
        bundle.putInt("marketPlaceId", marketPlaceId != null && marketPlaceId.length() > 0 ? Integer.parseInt(marketPlaceId) : 0);
        bundle.putSerializable("instrumentType", Instrument.Type.from(instrumentType));
        bundle.putString("instrumentName", instrumentName);
        bundle.putString("headline", headline);

        Notification notification = new Notification(NEWS_NOTIFICATION, channelBuilder.getAlertsChannel(), R.drawable.notify_news);
        notification.setTag(newsId);
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setBigPicture(data.get("imageUrl"), R.drawable.news);
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, NEWS_NOTIFICATION, bundle));
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));

        notification.addButton(NotificationButton.with(R.drawable.settings_black, context.getString(R.string.adjust_alert_settings), createPendingIntent(context, MainActivity.class, INSTRUMENT_ALERT_SETTINGS, bundle)));

        return notification;
    }

    protected Notification buildNewsSummaryReadyNotification(Map<String, String> data) {
        Notification notification = new Notification(AI_NEWS_SUMMARY_READY_NOTIFICATION, channelBuilder.getAlertsChannel(), R.drawable.notify_news);

        Bundle bundle = new Bundle();
        String url = data.get("url");
        if (url != null) {
            // Keeps only the text after "newsIds=": for a url ending in "?newsIds=12,15" the extra
            // newsIdList is "12,15". If the marker is missing, or nothing follows it, split
            // returns one part (trailing empty strings are dropped) and no extra is put. If the
            // marker appears twice, only the text between the two is kept.
            String[] parts = url.split("newsIds=");
            if (parts.length > 1) {
                bundle.putString("newsIdList", parts[1]);
            }
        }

        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, AI_NEWS_SUMMARY_READY_NOTIFICATION, bundle));
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));
        notification.setCancelOnClick(true);
        return notification;
    }

    public Notification buildNotification(Map<String, String> data) {
        Notification notification = null;
        String contentType = data.get("contentType");

        // "news" goes to the trading-tip builder, while "newsAlert" and "newsListAlert" go to the
        // news and personal-news builders. Several types share one builder; for example
        // referringUser, topics and replyComment all become topic notifications. A type not listed
        // leaves notification null.
        switch (contentType) {
            case "website":
                notification = buildFeedNotification(data);
                break;
            case "news":
                notification = buildTradingTipNotification(data);
                break;
            case "newsAlert":
                notification = buildNewsNotification(data);
                break;
            case "newsListAlert":
                notification = buildPersonalNewsNotification(data);
                break;
            case "quoteAlert":
                notification = buildQuoteNotification(data);
                break;
            case "referringUser":
            case "topics":
            case "replyComment":
                notification = buildTopicNotification(data);
                break;
            case "addFollower":
                notification = buildFollowerNotification(data);
                break;
            case "newMessage":
                notification = buildChatNotification(data);
                break;
            case "transactionExecuted":
                notification = buildPortfolioTransactionNotification(data);
                break;
            case "topicUserRequest":
                notification = buildTopicRequestNotification(data);
                break;
            case "newVisitors":
            case "inActiveUser":
                notification = buildProfileVisitorsNotification(data);
                break;
            case "qaItem":
                notification = buildMarketIntelligenceAnswerNotification(data);
                break;
            case "aiNewsSummary":
                notification = buildNewsSummaryReadyNotification(data);
                break;
        }

        return notification;
    }

    /**
     * Reads no ids or extras. Each such notification uses PERSONAL_NEWS_NOTIFICATION and the local
     * news picture, and a tap opens MainActivity with only that code.
     */
    protected Notification buildPersonalNewsNotification(Map<String, String> data) {
        Notification notification = new Notification(PERSONAL_NEWS_NOTIFICATION, channelBuilder.getAlertsChannel(), R.drawable.notify_news);
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setBigPicture(R.drawable.news);
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, PERSONAL_NEWS_NOTIFICATION));
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));

        return notification;
    }

    protected Notification buildPortfolioTransactionNotification(Map<String, String> data) {
        // createId() supplies the id here instead of a fixed constant, while the click still uses
        // PORTFOLIO_TRANSACTION_NOTIFICATION as its code.
        Notification notification = new Notification(createId(), channelBuilder.getPortfolioTransactionChannel(), R.drawable.notify_transaction);
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, PORTFOLIO_TRANSACTION_NOTIFICATION));
        notification.setCancelOnClick(true);
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));

        return notification;
    }

    /**
     * Serves both newVisitors and inActiveUser messages; they share one id and a click intent
     * without extras.
     */
    protected Notification buildProfileVisitorsNotification(Map<String, String> data) {
        Notification notification = new Notification(PROFILE_VISITORS_NOTIFICATION, channelBuilder.getAlertsChannel(), R.drawable.notify_visitors);
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, PROFILE_VISITORS_NOTIFICATION));
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));
        notification.setCancelOnClick(true);
        return notification;
    }

    protected Notification buildQuoteNotification(Map<String, String> data) {
        if (!data.containsKey("instrumentId")) {
            return null;
        }

        String instrumentId = data.get("instrumentId");
        String marketPlaceId = data.get("marketPlaceId");
        String instrumentType = data.get("instrumentType");
        String instrumentName = data.get("instrumentName");

        // Same extras as a news alert without newsId and headline. The tag is the raw instrumentId
        // text, and the settings button reuses this bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("instrumentId", instrumentId != null && instrumentId.length() > 0 ? Integer.parseInt(instrumentId) : 0);
        bundle.putInt("marketPlaceId", marketPlaceId != null && marketPlaceId.length() > 0 ? Integer.parseInt(marketPlaceId) : 0);
        bundle.putSerializable("instrumentType", Instrument.Type.from(instrumentType));
        bundle.putString("instrumentName", instrumentName);

        Notification notification = new Notification(QUOTE_NOTIFICATION, channelBuilder.getAlertsChannel(), R.drawable.notify_market);
        notification.setTag(instrumentId);
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, QUOTE_NOTIFICATION, bundle));
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));

        notification.addButton(NotificationButton.with(R.drawable.settings_black, context.getString(R.string.adjust_alert_settings), createPendingIntent(context, MainActivity.class, INSTRUMENT_ALERT_SETTINGS, bundle)));

        return notification;
    }

    protected Notification buildTopicNotification(Map<String, String> data) {
        if (!data.containsKey("topicId")) {
            return null;
        }

        String topicId = data.get("topicId");
        String messageId = data.get("postingId");

        // Both ids become ints, with 0 for a missing or empty value. For example, topicId "7" with
        // no postingId gives topicId 7 and messageId 0. The tag is the topic id as text.
        Bundle bundle = new Bundle();
        bundle.putInt("topicId", topicId != null && topicId.length() > 0 ? Integer.parseInt(topicId) : 0);
        bundle.putInt("messageId", messageId != null && messageId.length() > 0 ? Integer.parseInt(messageId) : 0);

        Notification notification = new Notification(TOPIC_NOTIFICATION, channelBuilder.getTopicsChannel(), R.drawable.notify_comment);
        notification.setTag(topicId);
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setLargeIcon(data.get("imageUrl"), R.drawable.no_photo, true);
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, TOPIC_NOTIFICATION, bundle));
        notification.setCancelOnClick(true);
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));

        return notification;
    }

    /**
     * Unlike buildTopicNotification, the click intent carries the topic id as the raw string,
     * under code TOPIC_USER_LIST_NOTIFICATION.
     */
    protected Notification buildTopicRequestNotification(Map<String, String> data) {
        if (!data.containsKey("topicId")) {
            return null;
        }

        String topicId = data.get("topicId");

        Notification notification = new Notification(TOPIC_USER_LIST_NOTIFICATION, channelBuilder.getTopicsChannel(), R.drawable.notify_unlock_request);
        notification.setTag(topicId);
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setLargeIcon(data.get("imageUrl"), R.drawable.no_photo, true);
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, TOPIC_USER_LIST_NOTIFICATION, topicId));
        notification.setCancelOnClick(true);
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));

        return notification;
    }

    protected Notification buildTradingTipNotification(Map<String, String> data) {
        if (!data.containsKey("tradingAlertId")) {
            return null;
        }

        String tradingAlertId = data.get("tradingAlertId");
        // The headline extra comes from the text field, the same value shown as the body.
        // tradingAlertId is stored as tradingTipId, and a null or empty value becomes 0.
        String headline = data.get("text");

        Bundle bundle = new Bundle();
        bundle.putInt("tradingTipId", tradingAlertId != null && tradingAlertId.length() > 0 ? Integer.parseInt(tradingAlertId) : 0);
        bundle.putString("headline", headline);

        Notification notification = new Notification(TRADING_TIP_NOTIFICATION, channelBuilder.getTradingTipChannel(), R.drawable.notify_trading_tip);
        notification.setTag(tradingAlertId);
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setBigPicture(data.get("imageUrl"), R.drawable.news);
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, TRADING_TIP_NOTIFICATION, bundle));
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));

        return notification;
    }

}
