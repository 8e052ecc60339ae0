/* Stand-in for the AMap SDK (com.amap.api.maps), whose renderer carries native code for devices: a camera move. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
