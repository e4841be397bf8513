/*
 * Holds a map camera's target, zoom, bearing and tilt as plain fields in a Serializable form, and
 * converts from and back to the Google Maps CameraPosition. The target is kept as two separate
 * latitude and longitude doubles, and a new LatLng is built from them whenever one is asked for.
 */
package com.galdato.serenity4.map;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public class CameraPosition implements Serializable {

    float bearing, tilt;
    /**
     * Target coordinates in degrees; both stay 0 until set directly or through setTarget.
     */
    double latitude, longitude;
    float zoom;

    /**
     * Copies every field of the Google position, splitting its target LatLng into the two
     * coordinate fields.
     */
    public static CameraPosition from(com.google.android.gms.maps.model.CameraPosition position) {
        CameraPosition cameraPosition = new CameraPosition();
        cameraPosition.setTarget(position.target);
        cameraPosition.setZoom(position.zoom);
        cameraPosition.setBearing(position.bearing);
        cameraPosition.setTilt(position.tilt);
        return cameraPosition;
    }

    public float getBearing() {
        return bearing;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Builds a fresh LatLng on each call, so changing the returned object does not alter this
     * position.
     */
    public LatLng getTarget() {
        return new LatLng(latitude, longitude);
    }

    public float getTilt() {
        return tilt;
    }

    public float getZoom() {
        return zoom;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTarget(LatLng target) {
        this.latitude = target.latitude;
        this.longitude = target.longitude;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * Rebuilds an immutable Google camera position from the stored fields, so a position made by
     * from converts back to the same target, zoom, bearing and tilt.
     */
    public com.google.android.gms.maps.model.CameraPosition toGoogleCameraPosition() {
        com.google.android.gms.maps.model.CameraPosition.Builder builder = new com.google.android.gms.maps.model.CameraPosition.Builder();
        builder.target(this.getTarget());
        builder.bearing(this.bearing);
        builder.tilt(this.tilt);
        builder.zoom(this.zoom);
        return builder.build();
    }
}
