package com.galdato.serenity4.messaging;

/**
 * Posted when the Huawei token was saved or registered at the API
 */
public class HuaweiTokenChangedEvent {
}
