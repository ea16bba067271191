/*
 * Copies latitude and longitude from a search-service point into a map LatLng.
 */
package com.qualaro.lqwbps.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class LatLngUtils {
    public static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
