package com.galdato.serenity4.messaging;

/**
 * Message sent by the event bus if the push token has successfully changed for the app
 *
 */
public class TokenChangedEvent {
}
