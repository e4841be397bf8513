/*
 * Fires the registered UI callback at most once, on the first check that finds consent opt-in
 * true; a check runs when a callback is registered and when consentoptin is assigned.
 */
package com.taltator.addapptr.internal.module

internal object ManagedConsentManager {

    private var callbackToConsentNeedsUi: (() -> Unit)? = null
    var canCallNeedsUserInterface = true
        private set

    var consentoptin = false
        set(value) {
            field = value
            callbackInvoke()
        }

    // Invokes the callback at most once, as soon as the server requires consent.
    private fun callbackInvoke() {
        if (canCallNeedsUserInterface && serverNeedConsent()) {
            // Cleared before invoking, so a callback that assigns consentoptin again does not
            // re-enter and fire twice.
            canCallNeedsUserInterface = false
            callbackToConsentNeedsUi?.invoke()
        }
    }

    fun serverNeedConsent(): Boolean {
        return consentoptin
    }

    fun setCallbackToConsentNeedsUi(callback: () -> Unit) {
        callbackToConsentNeedsUi = callback
        callbackInvoke()
    }
}
