package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import interfaces.LastLocationCallback;

/** Finds the newest last known location of the platform's enabled location providers. */
public class LocationHelper {
    @SuppressLint("MissingPermission")
    public void requestLastLocation(Activity activity, LastLocationCallback callback) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        callback.onReceiveLastLocation(best);
    }
}
