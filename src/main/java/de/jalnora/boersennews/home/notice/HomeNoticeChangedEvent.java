/*
 * An empty marker, posted whenever a new notice is cached.
 */
package de.jalnora.boersennews.home.notice;

public class HomeNoticeChangedEvent {

}
