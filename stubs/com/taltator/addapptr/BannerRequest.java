// Stand-in for the AATKit public API (com.taltator.addapptr, the mediation SDK whose internals are
// bundled in the tree but left out of the build): no ad network is reached; ads never fill.
package com.taltator.addapptr;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BannerRequest {

    /** Told about the request's progress; the stand-in has nothing to tell it. */
    public interface Delegate {
    }

    final Delegate delegate;

    Set<BannerSize> bannerSizes = new HashSet<>();

    Map<String, List<String>> targetingInformation;

    public BannerRequest(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setBannerSizes(Set<BannerSize> bannerSizes) {
        this.bannerSizes = new HashSet<>(bannerSizes);
    }

    public void setTargetingInformation(Map<String, List<String>> targetingInformation) {
        this.targetingInformation = targetingInformation;
    }
}
