/*
 * Handles a locate-button event. If the fragment's located flag is set, it moves the map to the
 * position stored in App. Otherwise it adds to the fragment's shared needPermissions list
 * depending on the platform level, requests the whole list through XXPermissions, and calls the
 * fragment's mapdata from the grant callback. The fragment's located flag, aMap and
 * needPermissions are read or changed here, so the fragment must set them up before any event
 * arrives.
 */
package com.bradavo.choco.ui.view.fragment

import android.Manifest
import android.os.Build

import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.bradavo.config.App

import io.reactivex.functions.Consumer

internal class LocateClickConsumer(private val fragment: ChocoIndexFragment) : Consumer<Any> {
    /**
     * The event value t is not used; each event only triggers the check below.
     */
    override fun accept(t: Any?) {
        println(fragment.located)
        if(fragment.located){
            val clatLng = LatLng(App.getLat(), App.getLng())
            // The camera uses zoom 16, tilt 0 and bearing 0, giving a flat, north-up view.
            val cameraUpdate = CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    clatLng, 16f, 0f,
                    0f
                )
            )
            fragment.aMap.moveCamera(cameraUpdate)
        }else{

            // API 28 and up adds FOREGROUND_SERVICE and READ_PHONE_NUMBERS. API 26–27 adds only
            // READ_PHONE_NUMBERS, which does not exist before 26. Older versions request the list
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                fragment.needPermissions.add(Manifest.permission.FOREGROUND_SERVICE)
                fragment.needPermissions.add(Manifest.permission.READ_PHONE_NUMBERS)
                XXPermissions.with(fragment.activity)
                    .permission(fragment.needPermissions)
                    .request(object : OnPermissionCallback {

                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            // mapdata runs from onGranted without checking the all flag.
                            fragment.mapdata()
                        }

                    })
            }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                fragment.needPermissions.add(Manifest.permission.READ_PHONE_NUMBERS)
                XXPermissions.with(fragment.activity)
                    .permission(fragment.needPermissions)
                    .request(object : OnPermissionCallback {

                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            fragment.mapdata()
                        }

                    })
            }else {

                XXPermissions.with(fragment.activity)
                    .permission(fragment.needPermissions)
                    .request(object : OnPermissionCallback {

                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            fragment.mapdata()
                        }

                    })
            }

        }

    }

}
