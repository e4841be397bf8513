// Stand-in for the Sourcepoint GDPR consent library (com.sourcepoint.gdpr_cmplibrary, not served
// here): no consent message is fetched or shown; run() completes with the user's choice unset.
package com.sourcepoint.gdpr_cmplibrary;

public class PropertyConfig {

    public final int accountId;

    public final int propertyId;

    public final String propertyName;

    public final String pmId;

    public PropertyConfig(int accountId, int propertyId, String propertyName, String pmId) {
        this.accountId = accountId;
        this.propertyId = propertyId;
        this.propertyName = propertyName;
        this.pmId = pmId;
    }
}
