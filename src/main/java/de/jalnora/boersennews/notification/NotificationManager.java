package de.jalnora.boersennews.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.feedback.FeedbackListActivity;
import de.jalnora.boersennews.market.MarketItem;
import de.jalnora.boersennews.market.MarketItemBuilderMapper;
import de.jalnora.boersennews.market.detail.Detailable;
import de.jalnora.boersennews.market.watchlist.WatchlistNewsManager;
import de.jalnora.boersennews.network.ApiLinkParser;
import de.jalnora.boersennews.overview.OverviewActivity;

import serenity.notification.NotificationFactory;

/**
 * This class deals with the notification creation of the "Börsennews" app.
 */
public class NotificationManager {

    /**
     * Upper bound passed to the factory when creating a unique push id
     */
    public static final int MAX_NOTIFICATION_ID = 900;

    /**
     * Constant for fixed news id
     */
    public static final int NEWS_NOTIFICATION_ID = MAX_NOTIFICATION_ID + 1;

    /**
     * Request code for feedback pending intent
     */
    public static final int ACTION_READ_FEEDBACK = 100;

    /**
     * Request code for quote alert pending intent
     */
    public static final int ACTION_READ_QUOTE_ALERT = 101;

    /**
     * Request code for news alert pending intent
     */
    public static final int ACTION_READ_NEWS_ALERT = 102;

    /**
     * Request code for trading alert pending intent
     */
    public static final int ACTION_OPEN_TRADING_ITEM = 103;

    /**
     * Request code for feed item pending intent
     */
    public static final int ACTION_OPEN_FEED_ITEM = 103;

    /**
     * Request code for rating alert pending intent
     */
    public static final int ACTION_OPEN_RATING = 104;

    /**
     * Context of the app.
     */
    Context context;

    /**
     * Notification factory for every kind of notification
     */
    NotificationFactory factory;

    /**
     * Constructor
     *
     * @param context the context of the application.
     */
    public NotificationManager(Context context) {
        // Both fields keep the application context, so this manager never holds on to an activity.
        this.context = context.getApplicationContext();
        this.factory = new NotificationFactory(context.getApplicationContext());
    }

    /**
     * Display a feedback notification.
     *
     * @param title the title of the notification.
     * @param text  the text of the notification.
     */
    public void showFeedbackNotification(String title, String text) {
        // The request code keeps this pending intent apart from the ones built for other alert
        // kinds.
        PendingIntent pendingIntent = this.factory.createPendingActivityIntent(FeedbackListActivity.class, ACTION_READ_FEEDBACK);

        // The same pending intent serves the tap on the notification and the action button below.
        NotificationCompat.Builder builder = createBuilder(title, text, R.drawable.material_feedback_white, pendingIntent);
        builder.addAction(R.drawable.material_feedback_white, context.getString(R.string.read_feedback), pendingIntent);
        this.factory.setBigPicture(builder, R.drawable.feedback, text);

        // Each feedback notification gets a fresh id from the factory, bounded by
        // MAX_NOTIFICATION_ID, so several can be visible at once. NEWS_NOTIFICATION_ID is one
        // above that bound.
        int notificationId = this.factory.createNotificationId(MAX_NOTIFICATION_ID);
        this.factory.buildAndNotify(builder, notificationId);
    }

    /**
     * Display rating notification
     *
     * @param title rating title
     * @param text  rating text
     */
    public void showRatingNotification(String title, String text) {
        // This goes to a broadcast receiver, not an activity; the receiver gets the toast text as
        // an extra.
        Intent intent = this.factory.createIntentForBroadcast(NotificationActionBroadcastReceiver.class, ACTION_OPEN_RATING);
        intent.putExtra("playStoreToast", this.context.getString(R.string.rating_toast));

        NotificationCompat.Builder builder = createBuilder(title, text, R.drawable.material_star_remove_white, this.factory.createPendingBroadcastIntent(intent));
        this.factory.setBigPicture(builder, R.drawable.bn_feedback_image, text);

        // No id is passed here, so the factory chooses it.
        this.factory.buildAndNotify(builder);
    }

    /**
     * Display a quote alert.
     *
     * @param title             the title of the notification.
     * @param text              the text of the notification.
     * @param marketItemApiLink the api link of the market item.
     * @param notificationId    the notification id.
     * @param isRising          true to show the rising icon, picture and color; false for the falling ones.
     */
    public void showQuoteAlertNotification(String title, String text, String marketItemApiLink, int notificationId, boolean isRising) {
        ApiLinkParser apiLinkParser = new ApiLinkParser(marketItemApiLink);

        MarketItemBuilderMapper marketItemBuilderMapper = new MarketItemBuilderMapper();
        // The mapper builds an item from the instrument type in the link. The result is cast to
        // both Detailable and MarketItem, so the mapper must return a class that implements both,
        // or a ClassCastException is thrown.
        Detailable detailable = (Detailable) marketItemBuilderMapper.buildItem(this.context, apiLinkParser.getInstrumentType(), null);
        MarketItem marketItem = (MarketItem) detailable;

        // Properties come from the link first, then the short name is replaced by the notification
        // title.
        apiLinkParser.setMarketItemProperties(marketItem);
        marketItem.setShortName(title);

        int icon;
        int picture;
        int color;

        if (isRising) {
            icon = R.drawable.material_chart_up_white;
            picture = R.drawable.quote_up;
            color = this.context.getResources().getColor(R.color.material_primary_dark);
        } else {
            icon = R.drawable.material_chart_down_white;
            picture = R.drawable.quote_down;
            color = this.context.getResources().getColor(R.color.background_falling_quotes);
        }

        Intent intent = detailable.getDetailIntent(this.context);
        // Quote alerts pass false here while news alerts pass true.
        this.factory.setIntentAction(intent, ACTION_READ_QUOTE_ALERT, false);
        PendingIntent pendingIntent = this.factory.createPendingActivityIntent(intent);

        NotificationCompat.Builder builder = createBuilder(title, text, icon, pendingIntent);

        builder.setColor(color);
        builder.addAction(icon, context.getString(R.string.open_profile), pendingIntent);
        this.factory.setBigPicture(builder, picture, text);

        // The old notification with this id is cancelled before the new one is posted, so the
        // alert is posted again rather than changed in place.
        this.factory.cancelNotification(notificationId);
        this.factory.buildAndNotify(builder, notificationId);
    }

    /**
     * Display a news alert.
     *
     * @param title       the title of the notification.
     * @param text        the text of the notification.
     * @param apiLink     the api link of the news item
     * @param detailImage news item detail image link
     * @param id          news item id
     */
    public void showNewsAlertNotification(String title, String text, String apiLink, String detailImage, int id) {

        // The ids from the link are recorded and the count is raised before it is read. The count
        // decides between a single alert and a summary.
        WatchlistNewsManager watchlistNewsManger = new WatchlistNewsManager(this.context);
        watchlistNewsManger.addNewsIdsFromApiLink(apiLink);
        watchlistNewsManger.increaseNewsCount(id);

        Intent intent;

        // With more than one news item, one summary replaces the pending alert. For example, a
        // count of 3 gives the text "3 " followed by multiplePushText. Its link covers all
        // watchlist news.
        if (watchlistNewsManger.getNewsCount() > 1) {
            this.factory.cancelNotification(NEWS_NOTIFICATION_ID);

            title = this.context.getString(R.string.multiplePushTitle);
            text = watchlistNewsManger.getNewsCount() + " " + this.context.getResources().getString(R.string.multiplePushText);
            apiLink = watchlistNewsManger.createWatchlistNewsApiLink();

            intent = createOverviewIntent(apiLink);
            // OverviewActivity reads this flag to open the watchlist news tab instead of a single
            // article.
            intent.putExtra("hasMultipleNews", true);
        } else {
            intent = createOverviewIntent(apiLink);
            // Only a single news item carries its detail image through to the detail view.
            intent.putExtra("detailImage", detailImage);
        }

        this.factory.setIntentAction(intent, ACTION_READ_NEWS_ALERT, true);
        PendingIntent pendingIntent = this.factory.createPendingActivityIntent(intent);

        NotificationCompat.Builder builder = createBuilder(title, text, R.drawable.material_news_white, pendingIntent);
        builder.addAction(R.drawable.material_news_white, context.getString(R.string.read_news), pendingIntent);

        // A remote image is used when a link is given, otherwise the bundled news picture.
        if (detailImage != null) {
            this.factory.setBigPicture(builder, detailImage, text);
        } else {
            this.factory.setBigPicture(builder, R.drawable.news, text);
        }

        // News alerts always use the same fixed id, so each one replaces the one before.
        this.factory.buildAndNotify(builder, NEWS_NOTIFICATION_ID);
    }

    /**
     * Create an overview intent with api link.
     *
     * @param apiLink the api link of the news item.
     * @return the created overview intent.
     */
    public Intent createOverviewIntent(String apiLink) {
        Intent intent = new Intent(this.context, OverviewActivity.class);
        Bundle extras = new Bundle();
        extras.putString("apiLink", apiLink);

        intent.putExtras(extras);

        return intent;
    }

    /**
     * Creates the basic notification builder.
     *
     * @param title         the title of the notification.
     * @param text          the text of the notification.
     * @param icon          the resource id of the icon.
     * @param pendingIntent the pending intent of the notification.
     * @return the notification builder object.
     */
    public NotificationCompat.Builder createBuilder(String title, String text, int icon,
                                                    PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = this.factory.createBuilder(title, text, icon, pendingIntent);

        // Every notification built here gets high priority, public visibility and the message
        // category.
        addHighPriority(builder, Notification.CATEGORY_MESSAGE);
        addUserSettings(builder);

        return builder;
    }

    /**
     * Adds high priority to notification.
     *
     * @param builder             the notification builder.
     * @param notificationcategory the category of the notification.
     */
    public void addHighPriority(NotificationCompat.Builder builder, String notificationcategory) {
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        builder.setCategory(notificationcategory);
    }

    /**
     * Add user preferences to notification
     *
     * @param builder the notification builder
     */
    public void addUserSettings(NotificationCompat.Builder builder) {
        SharedPreferences sharedPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this.context);

        // The sound preference is stored as a URI string. The system default notification sound is
        // used when it is not set.
        builder.setSound(Uri.parse(sharedPreferences.getString("notificationSound", Settings.System.DEFAULT_NOTIFICATION_URI.toString())));

        // Vibration is off unless enabled. The pattern waits 1000 ms, then vibrates for 1000 ms.
        if (sharedPreferences.getBoolean("notificationVibration", false)) {
            builder.setVibrate(new long[]{1000, 1000});
        }

        if (sharedPreferences.getBoolean("notificationLight", true)) {
            // The light is on unless disabled: green in ARGB, 1000 ms on and 3000 ms off.
            builder.setLights(0xFF00FF00, 1000, 3000);
        }
    }

}
