/* Stand-in for the AMap SDK (com.amap.api.maps), whose renderer carries native code for devices: makes camera moves. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
