/*
 * Turns the string data map of a Firebase push message into a FeedNotificationItem by copying text
 * fields key by key, cleaning up the image URL and parsing the alert id as an integer.
 */
package de.jalnora.boersennews.feed.notification;

import com.google.firebase.messaging.RemoteMessage;

import java.io.Serializable;

public class FeedNotificationBuilder implements Serializable {

    /**
     * @param message received firebase message
     * @return parsed FeedNotificationItem
     */
    public FeedNotificationItem buildItem(RemoteMessage message) {
        FeedNotificationItem item = new FeedNotificationItem();

        item.setTitle(message.getData().get("title"));
        item.setText(message.getData().get("text"));
        item.setApiLink(message.getData().get("apiLink"));
        item.setUrl(message.getData().get("url"));
        item.setPushType(message.getData().get("pushType"));
        item.setContentType(message.getData().get("contentType"));


        // The literal text "null" and the empty string both become a real null, so the
        // notification code sees either a usable URL or none.
        String imageUrl = message.getData().get("imageUrl");

        if ("null".equals(imageUrl)) {
            imageUrl = null;
        }

        if ("".equals(imageUrl)) {
            imageUrl = null;
        }

        item.setImageUrl(imageUrl);
        // Integer.parseInt throws NumberFormatException when alertId is absent or not numeric, so
        // the whole build fails for such a message.
        item.setFeedId(Integer.parseInt(message.getData().get("alertId")));

        return item;
    }

}
