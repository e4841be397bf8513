/*
 * Handles an incoming feed push message. It parses the message with FeedNotificationBuilder,
 * records the feed id through FeedManager, and then posts a system notification. Tapping that
 * notification opens FeedDetailActivity with a FeedItem built from the push data. The four show
 * methods follow the same steps and differ only in the label of the action button.
 */
package de.jalnora.boersennews.feed.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.feed.FeedItem;
import de.jalnora.boersennews.feed.FeedManager;
import de.jalnora.boersennews.feed.detail.FeedDetailActivity;
import de.jalnora.boersennews.notification.NotificationManager;

import serenity.notification.NotificationFactory;

public class FeedNotificationManager {

    NotificationManager notificationManager;

    NotificationFactory factory;

    /**
     * Shared by FeedManager, the detail intent and the localized action labels. It is set once in
     * the constructor.
     */
    Context context;

    public FeedNotificationManager(Context context) {
        notificationManager = new NotificationManager(context);
        factory = new NotificationFactory(context);

        this.context = context;
    }

    /**
     * The content-type checks are separate ifs rather than else-if, so each type that reports true
     * is saved and shown. A message matching none of them is parsed but neither saved nor shown.
     */
    public void onMessagedReceived(RemoteMessage message) {
        FeedNotificationItem alert = new FeedNotificationBuilder().buildItem(message);
        FeedManager feedManager = new FeedManager(context);

        if (alert.isContentTypeWebsite()) {
            feedManager.saveFeedIdToFeedList( String.valueOf(alert.getFeedId()) );
            showFeedWebViewNotification(alert);
        }

        if (alert.isContentTypeProfile()) {
            feedManager.saveFeedIdToFeedList( String.valueOf(alert.getFeedId()) );
            showFeedProfileNotification(alert);
        }

        if (alert.isContentTypeNews()) {
            feedManager.saveFeedIdToFeedList( String.valueOf(alert.getFeedId()) );
            showFeedNewsNotification(alert);
        }

        if (alert.isContentTypeNewsletterEvening()) {
            //expiration filter for this push message type: 24 days, one day = 86400 (seconds)
            feedManager.saveFeedIdToFeedList( String.valueOf(alert.getFeedId()), 86400 * 24);
            showFeedNewsletterEveningNotification(alert);
        }

    }

    /**
     * Both the notification body and the added action button use the same PendingIntent, so either
     * tap opens the same detail screen. Without an image URL, the bundled R.drawable.news picture
     * is used instead.
     */
    public void showFeedNewsNotification(FeedNotificationItem item) {

        Intent intent = createFeedListIntent(item, NotificationManager.ACTION_OPEN_FEED_ITEM);
        PendingIntent pendingIntent = factory.createPendingActivityIntent(intent);

        NotificationCompat.Builder builder = notificationManager.createBuilder(item.getTitle(), item.getText(), R.drawable.material_feeds_white, pendingIntent);
        builder.addAction(R.drawable.material_feeds_white, context.getString(R.string.read_news), pendingIntent);

        if (item.hasImageUrl()) {
            factory.setBigPicture(builder, item.getImageUrl(), item.getText());
        } else {
            factory.setBigPicture(builder, R.drawable.news, item.getText());
        }

        // Each call asks the factory for a new id bounded by MAX_NOTIFICATION_ID before building
        // and posting.
        int id = factory.createNotificationId(NotificationManager.MAX_NOTIFICATION_ID);
        factory.buildAndNotify(builder, id);
    }

    /**
     * This is the same flow as the news notification, but the action button is labelled with
     * open_newsletter.
     */
    public void showFeedNewsletterEveningNotification(FeedNotificationItem item) {

        Intent intent = createFeedListIntent(item, NotificationManager.ACTION_OPEN_FEED_ITEM);
        PendingIntent pendingIntent = factory.createPendingActivityIntent(intent);

        NotificationCompat.Builder builder = notificationManager.createBuilder(item.getTitle(), item.getText(), R.drawable.material_feeds_white, pendingIntent);
        builder.addAction(R.drawable.material_feeds_white, context.getString(R.string.open_newsletter), pendingIntent);

        if (item.hasImageUrl()) {
            factory.setBigPicture(builder, item.getImageUrl(), item.getText());
        } else {
            factory.setBigPicture(builder, R.drawable.news, item.getText());
        }

        int id = factory.createNotificationId(NotificationManager.MAX_NOTIFICATION_ID);
        factory.buildAndNotify(builder, id);
    }


    /**
     * This is the same flow as the news notification, but the action button is labelled with
     * open_profile.
     */
    public void showFeedProfileNotification(FeedNotificationItem item) {

        Intent intent = createFeedListIntent(item, NotificationManager.ACTION_OPEN_FEED_ITEM);
        PendingIntent pendingIntent = factory.createPendingActivityIntent(intent);

        NotificationCompat.Builder builder = notificationManager.createBuilder(item.getTitle(), item.getText(), R.drawable.material_feeds_white, pendingIntent);
        builder.addAction(R.drawable.material_feeds_white, context.getString(R.string.open_profile), pendingIntent);

        if (item.hasImageUrl()) {
            factory.setBigPicture(builder, item.getImageUrl(), item.getText());
        } else {
            factory.setBigPicture(builder, R.drawable.news, item.getText());
        }

        int id = factory.createNotificationId(NotificationManager.MAX_NOTIFICATION_ID);
        factory.buildAndNotify(builder, id);
    }


    /**
     * This is the same flow as the news notification, but the action button is labelled with
     * open_website.
     */
    public void showFeedWebViewNotification(FeedNotificationItem item) {

        Intent intent = createFeedListIntent(item, NotificationManager.ACTION_OPEN_FEED_ITEM);
        PendingIntent pendingIntent = factory.createPendingActivityIntent(intent);

        NotificationCompat.Builder builder = notificationManager.createBuilder(item.getTitle(), item.getText(), R.drawable.material_feeds_white, pendingIntent);
        builder.addAction(R.drawable.material_feeds_white, context.getString(R.string.open_website), pendingIntent);

        if (item.hasImageUrl()) {
            factory.setBigPicture(builder, item.getImageUrl(), item.getText());
        } else {
            factory.setBigPicture(builder, R.drawable.news, item.getText());
        }

        int id = factory.createNotificationId(NotificationManager.MAX_NOTIFICATION_ID);
        factory.buildAndNotify(builder, id);
    }

    /**
     * Copies the push fields that the detail screen needs into a FeedItem and attaches it to the
     * intent under the key "feedItem". Every caller here passes ACTION_OPEN_FEED_ITEM as the
     * request code, and the factory applies it together with the flag true.
     */
    protected Intent createFeedListIntent(FeedNotificationItem item, int requestCode) {
        FeedItem feedItem = new FeedItem();
        feedItem.setFeedId(item.getFeedId());
        feedItem.setPushTitle(item.getTitle());
        feedItem.setApiLink(item.getApiLink());
        feedItem.setWebLink(item.getUrl());
        feedItem.setContentType(item.getContentType());

        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra("feedItem", feedItem);

        factory.setIntentAction(intent, requestCode, true);

        return intent;
    }


}
