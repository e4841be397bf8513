// Stand-in for the AATKit public API (com.taltator.addapptr, the mediation SDK whose internals are
// bundled in the tree but left out of the build): no ad network is reached; ads never fill.
package com.taltator.addapptr;

public class InfeedBannerPlacement {

    private final String name;

    InfeedBannerPlacement(String name, BannerConfiguration configuration) {
        this.name = name;
    }

    /** No network answers here: the request completes without an ad. */
    public void requestAd(BannerRequest request, BannerRequestCompletionListener listener) {
        AATKit.HANDLER.post(() -> listener.onRequestCompleted(null,
                new BannerRequestError("No ad available for placement " + name)));
    }
}
