// Stand-in for the Baidu location SDK's LocationClient: reports a location set by system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * There is no positioning service: the location reported (on the main thread, once per start or request) is
 * the one given by the system properties dailyup.location.city (required), .province, .district, .street,
 * .streetNumber, .country, .cityCode, .latitude and .longitude; without dailyup.location.city the answer is
 * TypeCriteriaException (no location).
 */
public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean pending;

    /**
     * The context is ignored here; the SDK's client needs it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    /**
     * Only the coordinate type and the address flag affect this stub's answer; the SDK also
     * applies the location mode.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        deliver();
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void requestLocation() {
        if (started) {
            deliver();
        }
    }

    /** Posts one answer; a start and a request made together get a single one. */
    private synchronized void deliver() {
        if (pending) {
            return;
        }
        pending = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (LocationClient.this) {
                    pending = false;
                }
                if (!started) {
                    return;
                }
                BDLocation location = current();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation current() {
        BDLocation location = new BDLocation();
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String city = System.getProperty("dailyup.location.city");
        if (city == null || city.length() == 0) {
            return location;
        }
        location.locType = BDLocation.TypeNetWorkLocation;
        location.coorType = option.coorType;
        location.latitude = Double.parseDouble(System.getProperty("dailyup.location.latitude", "0"));
        location.longitude = Double.parseDouble(System.getProperty("dailyup.location.longitude", "0"));
        if (option.needAddress) {
            location.country = System.getProperty("dailyup.location.country", "");
            location.province = System.getProperty("dailyup.location.province", "");
            location.city = city;
            location.cityCode = System.getProperty("dailyup.location.cityCode", "");
            location.district = System.getProperty("dailyup.location.district", "");
            location.street = System.getProperty("dailyup.location.street", "");
            location.streetNumber = System.getProperty("dailyup.location.streetNumber", "");
            location.addrStr = location.country + location.province + location.city + location.district
                    + location.street + location.streetNumber;
        }
        return location;
    }
}
