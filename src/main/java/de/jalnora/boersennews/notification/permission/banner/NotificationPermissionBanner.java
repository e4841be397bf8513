package de.jalnora.boersennews.notification.permission.banner;

/**
 * The banner asking the user for notification permission.
 */
public class NotificationPermissionBanner {

    /**
     * Every banner returns the same hash, so all instances count as equal in hash-based
     * collections and list diffing.
     */
    @Override
    public int hashCode() {
        return 1;
    }
}
