// Stand-in for the Sourcepoint GDPR consent library (com.sourcepoint.gdpr_cmplibrary, not served
// here): no consent message is fetched or shown; run() completes with the user's choice unset.
package com.sourcepoint.gdpr_cmplibrary;

public class ConsentLibException extends Exception {

    public final String consentLibErrorMessage;

    public ConsentLibException(String message) {
        super(message);
        consentLibErrorMessage = message;
    }
}
