/* Stand-in for the AMap SDK (com.amap.api.maps), whose renderer carries native code for devices: map points to screen points, the camera at the centre and 2^zoom pixels a degree. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final MapView view;

    Projection(MapView view) {
        this.view = view;
    }

    public Point toScreenLocation(LatLng point) {
        CameraPosition camera = view.getMap().getCameraPosition();
        double scale = camera == null ? 1 : Math.pow(2, camera.zoom);
        LatLng centre = camera == null ? point : camera.target;
        return new Point((int) (view.getWidth() / 2f + (point.longitude - centre.longitude) * scale),
                (int) (view.getHeight() / 2f - (point.latitude - centre.latitude) * scale));
    }
}
