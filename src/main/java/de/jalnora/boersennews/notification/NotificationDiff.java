/*
 * Tells the list which notifications are the same item and whether a row's visible content
 * changed. Two notifications are the same item when their ids match. Their contents count as the
 * same when a hash of seven displayed fields is equal.
 */
package de.jalnora.boersennews.notification;

import com.galdato.serenity4.notification.Notification;
import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class NotificationDiff extends RecyclerView.Diff<Notification> {

    /**
     * Combines the id, title, text, and the URL and resource of both the big picture and the large
     * icon into one hash. Fields left out of this hash, such as the sent time, don't count as a
     * content change.
     */
    protected int getHash(Notification notification) {
        return Objects.hash(
            notification.getId(),
            notification.getTitle(),
            notification.getText(),
            notification.getBigPictureUrl(),
            notification.getBigPictureResource(),
            notification.getLargeIconUrl(),
            notification.getLargeIconResource()
        );
    }

    @Override
    public boolean areContentsTheSame(Notification notificationA, Notification notificationB) {
        return getHash(notificationA) == getHash(notificationB);
    }

    @Override
    public boolean areItemsTheSame(Notification notificationA, Notification notificationB) {
        return notificationA.getId() == notificationB.getId();
    }
}
