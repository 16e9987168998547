/*
 * Tracks the phone like LocationGoogleService, but takes fixes from the network provider. The base
 * constructor calls getProvider, so this override is used from the start and must not rely on
 * fields of this class.
 */
package cn.dalbenor.attendance.locate_service;

import android.content.Context;
import android.location.LocationManager;

// The location service for the GaoDe map: the same, from the network provider
public class LocationGaoDeService extends LocationGoogleService {

    public LocationGaoDeService(Context context) {
        super(context);
    }

    @Override
    protected String getProvider() {
        return LocationManager.NETWORK_PROVIDER;
    }
}
