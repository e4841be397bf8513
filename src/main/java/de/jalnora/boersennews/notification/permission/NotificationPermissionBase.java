/*
 * Empty abstract type with no members or behaviour of its own.
 */
package de.jalnora.boersennews.notification.permission;

public abstract class NotificationPermissionBase {
}
