/*
 * Builds and posts a notification for a trading item. Tapping it or its single action opens
 * TradingListActivity with the item as the "tradingItem" extra. The title and text label the
 * notification, and the text also goes with a trading image into the big-picture style. The
 * notification id comes from the factory with NotificationManager.MAX_NOTIFICATION_ID as its
 * bound.
 */
package de.jalnora.boersennews.trading.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import de.jalnora.boersennews.R;
import de.jalnora.boersennews.notification.NotificationManager;
import de.jalnora.boersennews.trading.TradingItem;
import de.jalnora.boersennews.trading.list.TradingListActivity;

import serenity.notification.NotificationFactory;

public class TradingNotificationManager {

    NotificationManager notificationManager;
    NotificationFactory factory;
    Context context;

    public TradingNotificationManager(Context context) {
        this.notificationManager = new NotificationManager(context);
        this.factory = new NotificationFactory(context);
        this.context = context;
    }

    public void showTradingNotification(String title, String text, TradingItem tradingItem) {
        Intent notificationIntent = createTradingDetailIntent(tradingItem, 103);
        PendingIntent resultPendingIntent = factory.createPendingActivityIntent(notificationIntent);
        NotificationCompat.Builder tradingNoti = notificationManager.createBuilder(title, text, R.drawable.material_trading_alarm_white, resultPendingIntent);
        // The tap and the action share one PendingIntent, so both open the same item.
        tradingNoti.addAction(R.drawable.material_trading_alarm_white, context.getString(R.string.read_trading_tip), resultPendingIntent);
        factory.setBigPicture(tradingNoti, R.drawable.trading, text);

        // The id is created per notification within MAX_NOTIFICATION_ID instead of being fixed.
        int notificationId = factory.createNotificationId(NotificationManager.MAX_NOTIFICATION_ID);
        factory.buildAndNotify(tradingNoti, notificationId);
    }

    protected Intent createTradingDetailIntent(TradingItem item, int requestCode) {
        Intent intent = new Intent(context, TradingListActivity.class);
        // TradingListActivity.processIntent reads this extra, but it shows the item only when the
        // intent also has "triggeredByNotification".
        intent.putExtra("tradingItem", item);
        factory.setIntentAction(intent, requestCode, true);
        return intent;
    }
}
