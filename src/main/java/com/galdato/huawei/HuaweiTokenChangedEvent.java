/*
 * Payload-free marker posted on the event bus when the push token is saved or registered.
 */
package com.galdato.huawei;

public class HuaweiTokenChangedEvent {
}
