/* Stand-in for the AMap SDK (com.amap.api.maps), whose renderer carries native code for devices: a marker on the map, with the app's object. */
package com.amap.api.maps.model;

public class Marker {
    private final LatLng position;
    private final String title;
    private Object object;

    Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public static Marker of(MarkerOptions options) {
        return new Marker(options);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
