// Stand-in for the Sourcepoint GDPR consent library (com.sourcepoint.gdpr_cmplibrary, not served
// here): no consent message is fetched; showPm(), and run() while no consent was given on this
// device, show a plain view with a line and a button, which completes the consent with the
// user's choice unset and closes the view; once given, run() completes the consent at once.
package com.sourcepoint.gdpr_cmplibrary;

public class ConsentLibException extends Exception {

    public final String consentLibErrorMessage;

    public ConsentLibException(String message) {
        super(message);
        consentLibErrorMessage = message;
    }
}
