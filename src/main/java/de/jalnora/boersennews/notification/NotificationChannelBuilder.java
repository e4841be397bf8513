/*
 * Registers the app's notification channels and their two groups with the Android notification
 * manager, and also hands out each channel on its own. Every channel getter reads a localized
 * string and uses it as both the channel id and its visible name. The getter then ties the channel
 * to a group by that group's localized name, which is also the group's id. build() creates each
 * group and then the channels that belong to it, and it only does this on Android 8.0 (API 26) and
 * later.
 */
package de.jalnora.boersennews.notification;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.galdato.serenity4.notification.NotificationChannel;

import de.jalnora.boersennews.R;

public class NotificationChannelBuilder {

    /**
     * This is the application context, taken in the constructor, so the builder never keeps an
     * Activity alive.
     */
    Context context;


    public NotificationChannelBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NotificationChannelBuilder with(Context context) {
        return new NotificationChannelBuilder(context);
    }

    /**
     * It is safe to call this more than once, for example on every start. Creating a channel whose
     * id already exists does not reset the importance or sound the user may have changed.
     */
    public void build() {
        // Notification channels and groups exist only from API 26. On older devices this method
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Each group is created before the channels that name it. The platform rejects a
            // channel whose group id has not been registered.
            notificationManager.createNotificationChannelGroup(getMarketNewsGroup());
            notificationManager.createNotificationChannel(getAlertsChannel().getNativeChannel(context));
            notificationManager.createNotificationChannel(getTradingTipChannel().getNativeChannel(context));
            notificationManager.createNotificationChannel(getPortfolioTransactionChannel().getNativeChannel(context));

            notificationManager.createNotificationChannelGroup(getCommunityGroup());
            notificationManager.createNotificationChannel(getTopicsChannel().getNativeChannel(context));
            notificationManager.createNotificationChannel(getChatsChannel().getNativeChannel(context));
            notificationManager.createNotificationChannel(getNewFollowersChannel().getNativeChannel(context));
        }
    }

    public NotificationChannel getAlertsChannel() {
        String name = context.getString(R.string.notification_channel_alerts);

        // The same localized string is passed as both the id and the name. The channel id
        // therefore follows the string resource.
        NotificationChannel channel = new NotificationChannel(
            name,
            name,
            NotificationManager.IMPORTANCE_HIGH
        );

        // This must match the id given to the group in getMarketNewsGroup(). Both values come from
        // the same string resource.
        channel.setGroupId(context.getString(R.string.notification_group_market_news));

        // Builds an android.resource URI from the package name and a numeric raw resource id. This
        // URI is the channel's custom sound.
        Uri customSound = Uri.parse("android.resource://" + context.getPackageName() + "/2131886081");
        channel.setSound(customSound);

        return channel;
    }

    public NotificationChannel getChatsChannel() {
        String name = context.getString(R.string.notification_channel_chats);

        // Chats are the only channel with maximum importance. The other channels with sound use
        // high importance.
        NotificationChannel channel = new NotificationChannel(
            name,
            name,
            NotificationManager.IMPORTANCE_MAX
        );

        channel.setGroupId(context.getString(R.string.notification_group_community));

        Uri customSound = Uri.parse("android.resource://" + context.getPackageName() + "/2131886090");
        channel.setSound(customSound);

        return channel;
    }

    /**
     * The group id and the group name are the same localized string. The community channels refer
     * to this group through that string.
     */
    protected NotificationChannelGroup getCommunityGroup() {
        String name = context.getString(R.string.notification_group_community);

        return NotificationChannelGroupFactory.createChannelGroup(name, name);
    }

    protected NotificationChannelGroup getMarketNewsGroup() {
        String name = context.getString(R.string.notification_group_market_news);

        return NotificationChannelGroupFactory.createChannelGroup(name, name);
    }

    /**
     * This is the only channel that sets no custom sound, and it uses low importance.
     */
    public NotificationChannel getNewFollowersChannel() {
        String name = context.getString(R.string.notification_channel_new_followers);

        NotificationChannel channel = new NotificationChannel(
            name,
            name,
            NotificationManager.IMPORTANCE_LOW
        );

        channel.setGroupId(context.getString(R.string.notification_group_community));

        return channel;
    }

    public NotificationChannel getPortfolioTransactionChannel() {
        String name = context.getString(R.string.notification_channel_portfolio_transactions);

        NotificationChannel channel = new NotificationChannel(
            name,
            name,
            NotificationManager.IMPORTANCE_HIGH
        );

        channel.setGroupId(context.getString(R.string.notification_group_market_news));

        Uri customSound = Uri.parse("android.resource://" + context.getPackageName() + "/2131886097");
        channel.setSound(customSound);

        return channel;
    }

    public NotificationChannel getTopicsChannel() {
        String name = context.getString(R.string.notification_channel_topics);

        NotificationChannel channel = new NotificationChannel(
            name,
            name,
            NotificationManager.IMPORTANCE_HIGH
        );

        channel.setGroupId(context.getString(R.string.notification_group_community));

        Uri customSound = Uri.parse("android.resource://" + context.getPackageName() + "/2131886095");
        channel.setSound(customSound);

        return channel;
    }

    public NotificationChannel getTradingTipChannel()  {
        String name = context.getString(R.string.notification_channel_trading_tips);

        NotificationChannel channel = new NotificationChannel(
            name,
            name,
            NotificationManager.IMPORTANCE_HIGH
        );

        channel.setGroupId(context.getString(R.string.notification_group_market_news));

        Uri customSound = Uri.parse("android.resource://" + context.getPackageName() + "/2131886096");
        channel.setSound(customSound);

        return channel;
    }
}
