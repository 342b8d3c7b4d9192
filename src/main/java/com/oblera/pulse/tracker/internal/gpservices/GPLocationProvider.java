/*
 * Keeps the latest device location from Google Play fused location updates in one process-wide
 * instance. The first getInstance call builds the client, asks for the last known location and
 * registers for periodic updates. Both results go through InternalCallbacks into the synchronized
 * cached location, which getLocation hands out as a copy; a null result clears the cache.
 */
package com.oblera.pulse.tracker.internal.gpservices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.TimeUnit;

public class GPLocationProvider {

    /**
     * volatile so that the unsynchronized first read in getInstance sees a fully built instance.
     */
    @Nullable
    private static volatile GPLocationProvider instance;

    @NonNull
    private final FusedLocationProviderClient fusedLocationClient;
    @NonNull
    private final LocationRequest locationRequest;
    @NonNull
    private final InternalCallbacks internalCallbacks;
    @Nullable
    private Location location;

    @NonNull
    public static GPLocationProvider getInstance(@NonNull final Context context) {
        GPLocationProvider locationProvider;

        // Fast path: once the instance is set, callers return without taking the lock.
        locationProvider = GPLocationProvider.instance;
        if (locationProvider == null) {
            synchronized (GPLocationProvider.class) {
                // Checked again under the lock so that two threads racing past the first check
                // build only one provider.
                locationProvider = GPLocationProvider.instance;
                if (locationProvider == null) {
                    final FusedLocationProviderClient fusedLocationClient;
                    // Built from the application context, not the caller's context
                    fusedLocationClient = LocationServices.getFusedLocationProviderClient(context.getApplicationContext());

                    locationProvider = new GPLocationProvider(fusedLocationClient);
                    // initialize runs before the instance is published, so a caller that was
                    // waiting on the lock finds updates already requested.
                    locationProvider.initialize();

                    GPLocationProvider.instance = locationProvider;
                }
            }
        }

        return locationProvider;
    }

    private GPLocationProvider(@NonNull final FusedLocationProviderClient fusedLocationClient) {
        this.fusedLocationClient = fusedLocationClient;

        final LocationRequest.Builder builder;
        // Balanced-power accuracy with a 60000 ms update interval; the minimum interval below lets
        // updates arrive no faster than every 30000 ms.
        builder = new LocationRequest.Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, TimeUnit.SECONDS.toMillis(60));
        builder.setMinUpdateIntervalMillis(TimeUnit.SECONDS.toMillis(30));
        this.locationRequest = builder.build();

        this.internalCallbacks = new InternalCallbacks();
    }

    @Nullable
    public synchronized Location getLocation() {
        // A copy is returned, so callers cannot change the cached Location.
        return this.location != null ? new Location(this.location) : null;
    }

    /**
     * Synchronized with getLocation so a callback write and a caller read cannot interleave.
     */
    synchronized void setLocation(@Nullable final Location location) {
        this.location = location;
    }

    @SuppressLint("MissingPermission")
    private void initialize() {
        // Failures such as a SecurityException when location permission is missing are swallowed
        // here.
        try {
            fusedLocationClient.getLastLocation().addOnSuccessListener(internalCallbacks);
            fusedLocationClient.requestLocationUpdates(locationRequest, internalCallbacks, null);
        } catch (Error | Exception ignore) {
            // Location stays unavailable if updates can't be requested
        }
    }

    /**
     * One object serves as both the last-location success listener and the update callback, so
     * both paths write through setLocation.
     */
    private class InternalCallbacks extends LocationCallback implements OnSuccessListener<Location> {

        @Override
        public void onSuccess(@Nullable final Location location) {
            setLocation(location);
        }

        @Override
        public void onLocationResult(@Nullable LocationResult locationResult) {
            final Location location;
            // A null result or null last location clears the cached value rather than keeping the
            // old one.
            location = locationResult != null ? locationResult.getLastLocation() : null;

            setLocation(location);
        }

    }

}
