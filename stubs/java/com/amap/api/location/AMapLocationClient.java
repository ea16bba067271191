/*
 * Stand-in for AMap's location SDK (there is no AMap location service here): fixes come from
 * Android's LocationManager. A one-shot request answers with the last known fix, or with the next
 * one; otherwise every fix is handed on at the option's interval. With no provider enabled the
 * listener gets an error fix (code 12), as AMap answers when location is off.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    @SuppressWarnings("MissingPermission")
    public void startLocation() {
        String provider = provider();
        started = true;
        if (provider == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(new AMapLocation(LocationManager.GPS_PROVIDER,
                            AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "定位服务未开启"));
                }
            });
            return;
        }
        final Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(new AMapLocation(last));
                }
            });
            if (option.isOnceLocation()) {
                return;
            }
        }
        // Fixes come from Android's LocationManager, so coordinates are the device's WGS-84 rather
        // than the GCJ-02 that AMap's client returns in China.
        locationManager.requestLocationUpdates(provider, option.getInterval(), 0, updates, Looper.getMainLooper());
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private String provider() {
        // Device_Sensors falls back to the network provider here, whereas AMap's Device_Sensors
        // mode uses GPS alone.
        String[] providers = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}
                : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                return provider;
            }
        }
        return null;
    }

    private void deliver(AMapLocation location) {
        if (!started || listener == null) {
            return;
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        listener.onLocationChanged(location);
    }
}
