/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package de.jalnora.boersennews.notification;

public abstract class NotificationBase {
}
