/*
 * Stand-in for AMap's search SDK (AMap's geocoding servers can't be reached here): addresses are
 * looked up in a small table kept beside it (amap-addresses.txt, "address=latitude,longitude"). The
 * longest table entry that the query names wins; no entry gives an empty list. Answers arrive on the
 * main thread with code 1000, as AMap's do.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeocodeSearch {
    public static final int CODE_OK = 1000;
    private static Map<String, LatLonPoint> table;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        String best = null;
        String name = query.getLocationName() == null ? "" : query.getLocationName();
        // Only table entries contained in the name are found, and at most one address comes back.
        // The query's city is ignored, whereas AMap's geocoder uses it to narrow the search.
        for (String address : table().keySet()) {
            if (name.contains(address) && (best == null || address.length() > best.length())) {
                best = address;
            }
        }
        if (best != null) {
            found.add(new GeocodeAddress(best, table().get(best)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(query, found), CODE_OK);
                }
            }
        });
    }

    static synchronized Map<String, LatLonPoint> table() {
        if (table == null) {
            table = new LinkedHashMap<>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        GeocodeSearch.class.getResourceAsStream("/amap-addresses.txt"), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (eq > 0 && !line.startsWith("#")) {
                        String[] point = line.substring(eq + 1).split(",");
                        table.put(line.substring(0, eq).trim(),
                                new LatLonPoint(Double.parseDouble(point[0].trim()), Double.parseDouble(point[1].trim())));
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return table;
    }
}
