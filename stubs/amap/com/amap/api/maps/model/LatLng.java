/* Stand-in for the AMap SDK (com.amap.api.maps), whose renderer carries native code for devices: a point. */
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
