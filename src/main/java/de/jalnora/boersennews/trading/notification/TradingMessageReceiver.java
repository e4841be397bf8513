/*
 * Handles a trading push message. It keeps the message's title, text and API link in fields,
 * clears the cache time under the "tradingList" key used by the list fragment, and requests the
 * full item by that link. On success the parsed item, tagged with the link, is shown as a
 * notification using the stored title and text; on failure it is only logged. The callback reads
 * whatever the fields hold at the moment it runs.
 */
package de.jalnora.boersennews.trading.notification;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import de.jalnora.boersennews.network.BoersennewsApi;
import de.jalnora.boersennews.network.BoersennewsApiCallbacks;
import de.jalnora.boersennews.trading.TradingItem;
import de.jalnora.boersennews.trading.TradingItemBuilder;

import org.json.JSONObject;

import serenity.data.cache.SharedPreferenceCache;

public class TradingMessageReceiver {

    Context context;
    String title;
    String text;
    String apiLink;

    public TradingMessageReceiver(Context context) {
        // Keeps the application context, which outlives the caller, since it is used later in the
        // asynchronous callback.
        this.context = context.getApplicationContext();
    }

    public void onMessagedReceived(RemoteMessage remoteMessage) {
        title = remoteMessage.getData().get("title");
        text = remoteMessage.getData().get("text");
        apiLink = remoteMessage.getData().get("apiLink");
        resetTradingListCache();
        fetchTradingDetail(remoteMessage);
    }

    protected void resetTradingListCache() {
        // This literal equals TradingList.CACHE_KEY.
        new SharedPreferenceCache(context).clearCacheTime("tradingList");
    }

    public void fetchTradingDetail(RemoteMessage remoteMessage) {
        BoersennewsApi apiClient = new BoersennewsApi(context);
        apiClient.sendRequestWithApiLink(remoteMessage.getData().get("apiLink"), new ApiLoadCallbacks());
    }

    public class ApiLoadCallbacks implements BoersennewsApiCallbacks {

        @Override
        public void onSuccess(JSONObject data){
            TradingItem tradingItem = new TradingItemBuilder().buildItem(data);
            // The link is stored on the item, so the detail fragment can reload the item from it
            // when it has no text.
            tradingItem.setApiLink(apiLink);
            new TradingNotificationManager(context).showTradingNotification(title, text, tradingItem);
        }

        @Override
        public void onError(int statusCode, String message) {
            // A failed request shows no notification.
            Log.w("TradingMessageReceiver", "Trading detail request failed: " + statusCode + " " + message);
        }
    }
}
