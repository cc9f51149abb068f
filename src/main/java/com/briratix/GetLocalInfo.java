/*
 * Looks up where the device is: the newest last known location of the enabled providers, else the
 * next fix, is turned by the Geocoder into {country, province, city, district}, with "" for any
 * part that is unknown. The lookup runs off the UI thread and the callback is called from it.
 */
package com.briratix;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Gets the device's place as four strings, country, province, city and district, and hands them to
 * a listener on a worker thread.
 */
public class GetLocalInfo {
    /**
     * The array passed on always has four elements and none of them is null. It arrives on the
     * geocoding thread, so any UI work inside it has to be posted to the main thread.
     */
    public interface onGetLocalInfo {
        void callback(String[] addressArr);
    }

    private Activity activity;
    private Geocoder geocoder;

    public GetLocalInfo(Activity activity) {
        this.activity = activity;
        // Locale.getDefault() is read once here, so the language of the returned names stays fixed
        // for this object's lifetime.
        this.geocoder = new Geocoder(activity, Locale.getDefault());
    }

    public void getAddress(final onGetLocalInfo listener) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = null;
            // getProviders(true) lists only the enabled providers. The loop keeps the fix with the
            // largest getTime: a network fix at time 500 beats a GPS fix at time 300.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            // A provider is looked up only to wait for a fresh fix when no cached fix exists. If
            // no provider is enabled either, geocode(null) still answers with four empty strings.
            String provider = manager.getBestProvider(new Criteria(), true);
            if (last != null || provider == null) {
                geocode(last, listener);
                return;
            }
            // The one-shot fix is delivered on the main looper, and geocode then moves the lookup
            // onto its own thread.
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    geocode(location, listener);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Without location permission the manager calls throw SecurityException. The listener
            // is still answered, with four empty strings.
            geocode(null, listener);
        }
    }

    private void geocode(final Location location, final onGetLocalInfo listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts empty, so a null location, an empty result list and an IOException all
                // end as {"", "", "", ""}.
                String[] address = {"", "", "", ""};
                try {
                    List<Address> list = location == null ? null
                            : geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address found = list.get(0);
                        // Order is country, admin area, locality, sub-locality. A null part, such
                        // as a missing sub-locality, becomes "".
                        String[] parts = {found.getCountryName(), found.getAdminArea(), found.getLocality(), found.getSubLocality()};
                        for (int i = 0; i < parts.length; i++) {
                            address[i] = parts[i] == null ? "" : parts[i];
                        }
                    }
                } catch (IOException e) {
                    Log.e("GetLocalInfo", "geocode: " + e.getMessage());
                }
                // Called on this worker thread whether or not the lookup found anything.
                listener.callback(address);
            }
        }).start();
    }
}
