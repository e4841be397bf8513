// Stand-in for the model classes of the Maps SDK (play-services-maps, not served here).
package com.google.android.gms.maps.model;

/** A point on the earth: latitude clamped to [-90, 90], longitude normalised to [-180, 180). */
public final class LatLng {

    public final double latitude;

    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        this.longitude = -180.0 <= longitude && longitude < 180.0 ? longitude
                : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }
}
