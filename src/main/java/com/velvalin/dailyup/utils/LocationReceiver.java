/*
 * Forwards each location to whatever callback LocationUtils holds at that moment. The field is
 * read on every result, so setting it later takes effect, and a null callback drops results.
 */
package com.velvalin.dailyup.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Passes each Baidu location result on to the LocationUtils callback.
 */
class LocationReceiver implements BDLocationListener {

    private final LocationUtils locationUtils;

    LocationReceiver(LocationUtils locationUtils) {
        this.locationUtils = locationUtils;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (locationUtils.locationCallback != null) {
            locationUtils.locationCallback.onLocationReceived(location);
        }
    }
}
