/*
 * Event with no payload, posted after LogStore saves its list, so subscribers reread the store.
 */
package com.galdato.serenity4.app.log.store;

public class LogChangedEvent {
}
