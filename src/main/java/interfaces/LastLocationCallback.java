package interfaces;

import android.location.Location;

/** Receives the device's last known location, or null when there is none. */
public interface LastLocationCallback {
    /**
     * Implementations must accept null: no location known.
     */
    void onReceiveLastLocation(Location location);
}
