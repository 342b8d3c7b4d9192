/*
 * Mirrors the latest ready identity stored by IdentityDao into the LiveData objects that
 * PulseEnvironment exposes. The constructor fetches once right away and then again each time
 * IdentificationManager calls its listener. Each fetch reads getLastReady and posts the
 * environment id, JWE token, user id, tracking flag and advertising identifiers. When no identity
 * is ready, it resets all of them instead.
 */
package com.oblera.pulse.tracker.internal.identity.livedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.oblera.pulse.tracker.advertising.vendoridentifiers.AdvertisingIdentifiers;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.identity.manager.AdvertisingIdentifiersManager;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationManager;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

public class LiveDataManager {
    @NonNull
    private final PulseEnvironment pulseEnvironment;
    @NonNull
    private final IdentityDao identityDao;
    @NonNull
    private final AdvertisingIdentifiersManager advertisingIdentifiersManager;

    private static final String XANDR_VENDOR = "xandr";

    LiveDataManager(@NonNull PulseEnvironment pulseEnvironment,
                    @NonNull IdentityDao identityDao,
                    @NonNull IdentificationManager identificationManager,
                    @NonNull AdvertisingIdentifiersManager advertisingIdentifiersManager) {
        this.pulseEnvironment = pulseEnvironment;
        this.identityDao = identityDao;
        this.advertisingIdentifiersManager = advertisingIdentifiersManager;

        // The first fetch runs before the listener is registered, so observers get values from
        // what is already stored instead of waiting for the next change.
        fetchIdentityAndUpdateLiveData();
        // identificationManager is used only to register here and is not kept; the method
        // reference ties this instance to it for as long as the listener stays registered.
        identificationManager.addListener(this::fetchIdentityAndUpdateLiveData);
    }

    void fetchIdentityAndUpdateLiveData() {
        updateLiveData(retrieveFromDatabase());
    }

    @Nullable
    private Identity retrieveFromDatabase() {
        Identity identity = identityDao.getLastReady();
        if (identity != null) {
            // Checks the DAO's promise that getLastReady returns only ready identities.
            AssertionUtils.assertTrue("Queried for a ready identity but got a not ready one.", identity.isReady());
        }
        return identity;
    }

    private void updateLiveData(@Nullable Identity identity) {
        if (identity == null) {
            // postValue hands the value to the main thread, which lets this code run from the
            // listener's thread. If several posts land before the main thread runs, observers see
            // only the last one.
            getEnvironmentIdLiveData().postValue(null);
            getJweTokenLiveData().postValue(null);
            getUserIdLiveData().postValue(null);
            // With no ready identity, the tracking flag gets false rather than null, unlike the
            // other four values.
            getDoTrackingLiveData().postValue(false);
            getAdvertisingIdentifiersLiveData().postValue(null);
            return;
        }
        getEnvironmentIdLiveData().postValue(identity.environmentId);
        getJweTokenLiveData().postValue(identity.jweToken);
        getUserIdLiveData().postValue(identity.userId);
        getDoTrackingLiveData().postValue(identity.isTrackingAllowed());

        // AdvertisingIdentifiersManager works out the advertising identifiers from the whole
        // identity rather than from a single field.
        getAdvertisingIdentifiersLiveData().postValue(getAdvertisingIdentifiers(identity));
    }

    private AdvertisingIdentifiers getAdvertisingIdentifiers(@Nullable Identity identity) {
        return advertisingIdentifiersManager.getAdvertisingIdentifiersForVendors(identity);
    }

    @NonNull
    private MutableLiveData<String> getEnvironmentIdLiveData() {
        // The cast assumes PulseEnvironment hands out MutableLiveData instances; any other
        // LiveData would fail here with a ClassCastException.
        return (MutableLiveData<String>) pulseEnvironment.getEnvironmentIdLiveData();
    }

    @NonNull
    private MutableLiveData<String> getJweTokenLiveData() {
        return (MutableLiveData<String>) pulseEnvironment.getJweTokenLiveData();
    }

    @NonNull
    private MutableLiveData<String> getUserIdLiveData() {
        return (MutableLiveData<String>) pulseEnvironment.getUserIdLiveData();
    }

    @NonNull
    private MutableLiveData<Boolean> getDoTrackingLiveData() {
        return (MutableLiveData<Boolean>) pulseEnvironment.getDoTrackingLiveData();
    }

    @NonNull
    private MutableLiveData<AdvertisingIdentifiers> getAdvertisingIdentifiersLiveData() {
        return (MutableLiveData<AdvertisingIdentifiers>) pulseEnvironment.getAdvertisingIdentifiersLiveData();
    }

}
