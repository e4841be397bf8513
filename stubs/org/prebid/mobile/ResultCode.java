// Stand-in for the Prebid Mobile SDK (org.prebid.mobile, not served here): no auction is run;
// every demand request completes with no bids.
package org.prebid.mobile;

public enum ResultCode {
    /**
     * Prebid also reports SUCCESS and error codes; only NO_BIDS exists in this stub.
     */
    NO_BIDS
}
