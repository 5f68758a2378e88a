/*
 * Stand-in for the googlesupport location library, which no registry here serves: a Fragment that
 * takes the device's location from Android's LocationManager (GPS), hands the last known fix to
 * myCurrentLocation and each new fix to newLocation while the fragment is started.
 */
package com.github.akashandroid90.googlesupport.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public abstract class AppLocationFragment extends Fragment {

    private static final int REQUEST_LOCATION = 1;
    private LocationManager locationManager;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            newLocation(location);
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

    public abstract void newLocation(Location location);

    public abstract void myCurrentLocation(Location location);

    /** Asks for updates again; this stand-in takes GPS fixes whatever the priority. */
    public void setPriority(int priority) {
        requestUpdates();
    }

    @Override
    public void onStart() {
        super.onStart();
        requestUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestUpdates();
        }
    }

    private void requestUpdates() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            return;
        }
        locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            myCurrentLocation(last);
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 50, listener);
    }
}
