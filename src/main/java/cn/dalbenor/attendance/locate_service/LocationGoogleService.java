/*
 * Listens to one Android location provider and writes each fix into MainService's static phone
 * latitude, longitude and address. Subclasses choose the provider by overriding getProvider.
 */
package cn.dalbenor.attendance.locate_service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import cn.dalbenor.attendance.MainService;

import java.io.IOException;
import java.util.List;

// Keeps MainService's phone position and address up to date from Android's location provider
public class LocationGoogleService implements LocationListener {
    public final Geocoder _geocoder;

    public LocationGoogleService(Context context) {
        _geocoder = new Geocoder(context);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Updates come at most every 5000 ms with no minimum move. Registration needs location
        // permission, otherwise the call throws SecurityException.
        manager.requestLocationUpdates(getProvider(), 5000L, 0F, this);
    }

    /**
     * Called from the constructor before any subclass constructor body runs.
     */
    protected String getProvider() {
        return LocationManager.GPS_PROVIDER;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The position is stored before the address lookup, so if the lookup fails the new
        // position sits with the last address.
        MainService._phoneLatNow = location.getLatitude();
        MainService._phoneLngNow = location.getLongitude();
        try {
            // Asks for one result and keeps only its first address line. The lookup blocks, and it
            // runs on whatever thread delivers the fix.
            List<Address> addresses = _geocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                MainService._phoneAddrNow = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // No address this time; the position is kept
        }
    }
}
