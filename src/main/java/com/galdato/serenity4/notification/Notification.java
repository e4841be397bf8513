package com.galdato.serenity4.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.TimeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is able to combine other objects, like buttons and images and create a native notification.
 */
public class Notification {

    int icon;
    int id;
    String tag;
    int color;
    String title;
    String text;
    String sentTime;
    String contentType;
    NotificationChannel channel;

    int bigPictureResource;
    String bigPictureUrl;

    int largeIconResource;
    String largeIconUrl;
    boolean hasCircularLargeIcon;

    List<NotificationButton> buttonList = new ArrayList<>();

    boolean cancelOnClick;
    PendingIntent pendingClickIntent;

    /**
     * Creates a notification builder with class content.
     * @param id The unique notification id.
     * @param channel The notification channel.
     * @param icon The small icon resource id.
     */
    public Notification(int id, NotificationChannel channel, int icon) {
        this.id = id;
        this.channel = channel;
        this.icon = icon;

        // The sent time is set at construction, so hasTime is true unless it is later set to null.
        sentTime = TimeConverter.get().now();

    }

    /**
     * Adds an action button to the notification.
     *
     * @param button NotificationButton object.
     */
    public void addButton(NotificationButton button) {
        buttonList.add(button);
    }

    /**
     * Start image creation for the big picture.
     * @param bitmapListener NotificationImageBuilder.BitmapListener is notified when the bitmap image is ready.
     */
    protected void createBigPicture(NotificationImageBuilder.BitmapListener bitmapListener) {

        // A URL takes priority. The resource id is also passed along, presumably as a fallback
        // image for the URL case.
        if (bigPictureUrl != null) {
            // create big picture from url and drawable resource id
            NotificationImageBuilder.get().createBigPicture(bigPictureUrl,bigPictureResource,bitmapListener);
        }
        else if (bigPictureResource != 0) {
            // create big picture from drawable resource id
            NotificationImageBuilder.get().createBigPicture(bigPictureResource,bitmapListener);
        }
        else {
            // nothing to do, no url or drawable resource id given
            bitmapListener.onBitmapReady(null);
        }
    }

    /**
     * Start image creation for the large icon.
     * @param bitmapListener NotificationImageBuilder.BitmapListener is notified when the bitmap image is ready.
     */
    protected void createLargeIcon(NotificationImageBuilder.BitmapListener bitmapListener) {
        if (largeIconUrl != null) {
            // create large icon from url and drawable resource id
            NotificationImageBuilder.get().createLargeIcon(largeIconUrl,largeIconResource, hasCircularLargeIcon, bitmapListener);
        }
        else if (largeIconResource != 0) {
            // create large icon from drawable resource id
            NotificationImageBuilder.get().createLargeIcon(largeIconResource, hasCircularLargeIcon, bitmapListener);
        }
        else {
            // nothing to do, no url or drawable resource id given
            bitmapListener.onBitmapReady(null);
        }
    }

    /**
     * Create a native android notification from this class instance.
     * NativeNotificationListener is notified when the native android notification is ready.
     * @param context Context which is required for native notification.
     * @param nativeNotificationListener NativeNotificationListener is notified when the native android notification is ready.
     */
    public void createNativeNotification(Context context, NativeNotificationListener nativeNotificationListener) {
        // create large icon if it has one
        createLargeIcon(largeIcon -> createNativeNotification(context,largeIcon,nativeNotificationListener));
    }

    /**
     * Does the notification cancel itself when clicked?
     * @return True, if notification cancels itself, else false.
     */
    public boolean doesCancelOnClick() {
        return cancelOnClick;
    }

    /**
     * Get drawable resource id of the big picture.
     * @return big picture resource id.
     */
    public int getBigPictureResource() {
        return bigPictureResource;
    }

    /**
     * Get url link of the big picture.
     * @return big picture url link.
     */
    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    /**
     * Get the buttons from this notification.
     * @return List of all notification buttons.
     */
    public List<NotificationButton> getButtonList() {
        return buttonList;
    }

    /**
     * Get the notification channel.
     * @return notification channel.
     */
    public NotificationChannel getChannel() {
        return channel;
    }

    /**
     * Get the notification color.
     * @return Notification color, used for the small icon color.
     */
    public int getColor() {
        return color;
    }

    /**
     * Get the notification content type.
     * @return Return the content type of this notification.
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * Get the small icon of the notification.
     * @return small icon drawable resource id.
     */
    public int getIcon() {
        return icon;
    }

    /**
     * Get the unique notification id.
     * @return unique integer value.
     */
    public int getId() {
        return id;
    }

    /**
     * Get large icon drawable resource id.
     * @return large icon resource id.
     */
    public int getLargeIconResource() {
        return largeIconResource;
    }

    /**
     * Get large icon url link.
     * @return large icon url link.
     */
    public String getLargeIconUrl() {
        return largeIconUrl;
    }

    /**
     * Get the pending intent which executes, when the notification was clicked.
     * @return pending intent which executes, when the notification was clicked.
     */
    public PendingIntent getPendingClickIntent() {
        return pendingClickIntent;
    }

    /**
     * Get the notification sent formatted time string.
     * @return notification sent formatted time string.
     */
    public String getSentTime() {
        return sentTime;
    }

    /**
     * Get the notification tag.
     * @return notification tag.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Get the text of the notification.
     * @return text of the notification.
     */
    public String getText() {
        return text;
    }

    /**
     * Get the title of the notification.
     * @return title of the notification.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Does this notification has a big picture?
     * @return true if big picture is available, else false.
     */
    public boolean hasBigPicture() {
        return bigPictureUrl != null || bigPictureResource != 0;
    }

    /**
     * Does this notification has a large icon?
     * @return true if large icon is available, else false.
     */
    public boolean hasLargeIcon() {
        return largeIconUrl != null || largeIconResource != 0;
    }

    /**
     * Does this notification has a intent for the click action?
     * @return true if intent is available, else false.
     */
    public boolean hasPendingClickIntent() {
        return pendingClickIntent != null;
    }

    /**
     * Does this notification has a text?
     * @return true if text is available, else false.
     */
    public boolean hasText() {
        return text != null;
    }

    /**
     * Does this notification has a time?
     * @return true if time is available, else false.
     */
    public boolean hasTime() {
        return sentTime != null;
    }

    /**
     * Does this notification has a title?
     * @return true if title is available, else false.
     */
    public boolean hasTitle() {
        return title != null;
    }

    @Override
    public int hashCode() {
        // equals is not overridden, so this hash alone does not define equality. Channel, tag,
        // buttons and intent are not included.
        return java.util.Objects.hash(id,title,text,sentTime,largeIconUrl,largeIconResource,hasCircularLargeIcon,bigPictureUrl,
                bigPictureResource,icon,color,contentType);
    }

    /**
     * If you want to display a banner picture at the bottom, you need to set the resource id.
     * This will set the big picture to the notification.
     * @param imageResource image drawable resource id.
     */
    public void setBigPicture(int imageResource) {
        this.bigPictureResource = imageResource;
    }

    /**
     * Set the action buttons of the notification.
     *
     * @param buttonList List of all notification buttons.
     */
    public void setButtonList(List<NotificationButton> buttonList) {
        this.buttonList = buttonList;
    }

    /**
     * Set if notification cancels itself when clicked.
     * @param cancelOnClick Notification cancels itself, when clicked.
     */
    public void setCancelOnClick(boolean cancelOnClick) {
        this.cancelOnClick = cancelOnClick;
    }

    /**
     * Sets the notification channel.
     * @param channel notification channel.
     */
    public void setChannel(NotificationChannel channel) {
        this.channel = channel;
    }

    /**
     * The color of the small icon.
     * @param color small icon color.
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The app decides about the content type. Useful, if you want maybe creates a filter system in your app.
     * @param contentType maybe something like message, like, news, chat, update, download, hint, link, maintenance, activity
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Set small icon.
     * @param smallIcon small icon drawable resource id.
     */
    public void setIcon(int smallIcon) {
        this.icon = smallIcon;
    }

    /**
     * Set the unique notification id.
     * @param id unique notification id.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Set small icon or person avatar as large icon.
     * In this case, the picture from raw resources.
     * @param imageLink large icon drawable resource id.
     * @param hasCircularLargeIcon large icon picture is a circle of rectangle.
     */
    public void setLargeIcon(int imageLink, boolean hasCircularLargeIcon) {
        this.largeIconResource = imageLink;
        this.hasCircularLargeIcon = hasCircularLargeIcon;
    }

    /**
     * Set a pending intent which executes, when the notification was clicked.
     * @param pendingIntent pending intent which executes, when the notification was clicked.
     */
    public void setPendingClickIntent(PendingIntent pendingIntent) {
        this.pendingClickIntent = pendingIntent;
    }

    /**
     * Set the notification sent formatted time string.
     * @param sentTime notification sent formatted time.
     */
    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * Set the notification tag string.
     *
     * @param tag notification tag from all related notifications.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Set the intro question or sentence of the notification.
     * @param question intro question or sentence of the notification.
     */
    public void setText(String question) {
        this.text = question;
    }

    /**
     * Set the title of the notification.
     * @param title title of the notification.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * After loading the large icon, this method will be called.
     * @param largeIcon Large icon bitmap image, maybe a user avatar or user group image.
     * @param nativeNotificationListener NativeNotificationListener is notified when the native android notification is ready.
     */
    protected void createNativeNotification(Context context, Bitmap largeIcon, NativeNotificationListener nativeNotificationListener) {
        // The big picture is only loaded once the large icon is ready, so both bitmaps are present
        // at the final build.
        if (hasBigPicture()) {
            // create big picture if it has one
            createBigPicture(bigPicture -> {
                createNativeNotification(context,largeIcon,bigPicture,nativeNotificationListener);
            });
        }
        else {
            // notification has no big picture
            createNativeNotification(context,largeIcon,null,nativeNotificationListener);
        }
    }

    /**
     * Set the big picture url and drawable resource id.
     * The url is only set, if it is not empty.
     * @param bigPictureUrl url link to the big picture.
     * @param bigPictureResource raw or drawable resource id.
     */
    public void setBigPicture(String bigPictureUrl, int bigPictureResource) {
        // Empty or null URLs are ignored and any earlier URL is kept. The resource id is always
        // overwritten.
        if (bigPictureUrl != null && !bigPictureUrl.isEmpty()) {
            this.bigPictureUrl = bigPictureUrl;
        }

        this.bigPictureResource = bigPictureResource;
    }

    /**
     * Set the large icon url and drawable resource id.
     * The url is only set, if it is not empty.
     * @param largeIconUrl url link to the large icon.
     * @param largeIconResource raw or drawable resource id.
     */
    public void setLargeIcon(String largeIconUrl, int largeIconResource, boolean hasCircularLargeIcon) {
        // Same rule as setBigPicture: an empty URL keeps the previous one, while the resource id
        // and circular flag always change.
        if (largeIconUrl != null && !largeIconUrl.isEmpty()) {
            this.largeIconUrl = largeIconUrl;
        }

        this.largeIconResource = largeIconResource;
        this.hasCircularLargeIcon = hasCircularLargeIcon;
    }

    /**
     * After loading all images, this method will be called.
     * @param largeIcon Large icon bitmap image, maybe a user avatar or user group image.
     * @param bigPicture Big pictures are maybe promotion pictures or message attachment.
     * @param nativeNotificationListener NativeNotificationListener is notified when the native android notification is ready.
     */
    protected void createNativeNotification(Context context, Bitmap largeIcon, Bitmap bigPicture, NativeNotificationListener nativeNotificationListener) {

        // The channel must not be null, because its id and settings are read throughout this
        // method.
        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context, channel.getId());

        compatBuilder.setContentTitle(title);
        compatBuilder.setContentText(text);
        compatBuilder.setSmallIcon(icon);
        compatBuilder.setLargeIcon(largeIcon);

        // A color of 0 means unset here, so a fully transparent black can't be chosen. The primary
        // color is used instead.
        int color = this.color == 0 ? ContextCompat.getColor(context,R.color.primary) : this.color;
        compatBuilder.setColor(color);

        compatBuilder.setPriority(channel.getCompatPriority());
        compatBuilder.setSound(channel.getSound());

        if(channel.isLightsEnabled()) {
            int lightColor = channel.getLightColor() != 0 ? channel.getLightColor() : ContextCompat.getColor(context,R.color.primary);
            // Light on for 1000 ms and off for 3000 ms. A light color of 0 falls back to the
            // primary color.
            compatBuilder.setLights(lightColor,1000,3000);
        }

        if (channel.isVibrationEnabled()) {
            compatBuilder.setVibrate(channel.getVibrationPattern());
        }

        compatBuilder.setVisibility(channel.getLockScreenVisibility());

        // A big picture takes precedence over expandable text. The text becomes the summary under
        // the picture.
        if (hasBigPicture()) {
            compatBuilder.setStyle(
                    new NotificationCompat.BigPictureStyle()
                            .bigPicture(bigPicture)
                            .setSummaryText(text)
            );
        }
        else if (hasText()) {
            compatBuilder.setStyle(
                    new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(title)
                            .bigText(text)
            );
        }

        // A null pending intent leaves the notification without a click action.
        compatBuilder.setContentIntent(pendingClickIntent);

        compatBuilder.setAutoCancel(cancelOnClick);

        for (NotificationButton notificationAction : buttonList) {
            compatBuilder.addAction(
                    notificationAction.getIcon(),
                    notificationAction.getLabel(),
                    notificationAction.getPendingIntent());
        }

        nativeNotificationListener.onNativeNotificationReady(compatBuilder.build());
    }

    public interface NativeNotificationListener {
        void onNativeNotificationReady(android.app.Notification nativeNotification);
    }
}
