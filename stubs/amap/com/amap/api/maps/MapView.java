/* Stand-in for the AMap SDK (com.amap.api.maps), whose renderer carries native code for devices: a plain view of the markers around the camera; a tap near a marker selects it. */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(236, 240, 232));
    }

    public AMap getMap() {
        return map;
    }

    /**
     * These lifecycle calls have empty bodies in this stub; in the AMap SDK they drive the map's
     * creation, rendering and teardown, and the Activity must forward each one.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.rgb(26, 102, 122));
        for (Marker marker : map.getMapScreenMarkers()) {
            Point p = map.getProjection().toScreenLocation(marker.getPosition());
            canvas.drawCircle(p.x, p.y, 16, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        for (Marker marker : map.getMapScreenMarkers()) {
            Point p = map.getProjection().toScreenLocation(marker.getPosition());
            if (Math.hypot(p.x - event.getX(), p.y - event.getY()) < 48) return map.tap(marker);
        }
        return true;
    }
}
