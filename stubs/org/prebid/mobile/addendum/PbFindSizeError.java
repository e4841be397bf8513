// Stand-in for the Prebid Mobile SDK (org.prebid.mobile, not served here): no auction is run;
// every demand request completes with no bids.
package org.prebid.mobile.addendum;

public final class PbFindSizeError {

    private final String description;

    PbFindSizeError(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "PbFindSizeError{" + description + "}";
    }
}
