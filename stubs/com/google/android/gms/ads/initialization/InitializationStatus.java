// Stand-in for Google Mobile Ads (play-services-ads, not served here): no ad server is reached;
// every ad request fails with no fill.
package com.google.android.gms.ads.initialization;

import java.util.Map;

/**
 * The map's values are typed Object in this stub, while the real method returns a map of
 * AdapterStatus values.
 */
public interface InitializationStatus {

    /** The state of each mediation adapter by class name; the stand-in has none. */
    Map<String, Object> getAdapterStatusMap();
}
