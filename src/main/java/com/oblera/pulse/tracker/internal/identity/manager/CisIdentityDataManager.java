package com.oblera.pulse.tracker.internal.identity.manager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.advertising.vendors.AdvertisingVendors;
import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;
import com.oblera.pulse.tracker.internal.repository.Identity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Internal class that provides core functionality using other managers
 */
public class CisIdentityDataManager {

    private static final String XANDR_VENDOR = "xandr";
    @NonNull
    PulseEnvironment pulseEnvironment;
    @NonNull
    ConsentsManager consentsManager;

    /**
     * @param pulseEnvironment PulseEnvironment object
     * @param consentsManager  ConsentManager object
     */
    public CisIdentityDataManager(@NonNull PulseEnvironment pulseEnvironment,
                                  @NonNull ConsentsManager consentsManager) {
        this.pulseEnvironment = pulseEnvironment;
        this.consentsManager = consentsManager;
    }

    /**
     * Method to process Identify request
     *
     * @param identity {@link Identity}
     * @return {@link IdentityRequest}
     */
    @NonNull
    protected IdentityRequest process(@NonNull Identity identity) {
        return createCisIdentifyRequest(identity);
    }

    /**
     * Method to create the Identify Request object
     *
     * @return IdentityRequest object
     */
    @NonNull
    private IdentityRequest createCisIdentifyRequest(@NonNull Identity identity) {
        // Built anew for every request, so the advertising ID, consents and vendor list are read
        // from the environment when the body is serialized, not when the identity was stored.
        return new IdentityRequest(identity.jweToken,
                identity.userId,
                getAndroidAdId(),
                pulseEnvironment.getTrackerProperties().getType(),
                pulseEnvironment.getTrackerProperties().getVersionName(),
                pulseEnvironment.getAppClientId(),
                getIncludeAdvertisingValue(consentsManager.getConsents(),
                        pulseEnvironment.getRequireAdvertisingOptIn()),
                getAdvertisingVendors()
        );
    }

    /**
     * Method to return advertising ID
     *
     * @return advertising ID
     */
    private String getAndroidAdId() {
        return pulseEnvironment.getAdvertisingId();
    }

    /**
     * Method to return value of includeAdvertising boolean
     *
     * @param consents           - user consents for tracking advertising
     * @param requireAdvertising - true if app requires advertising consent opt in
     * @return boolean value whether the advertisement id needs to be included or not
     */
    private boolean getIncludeAdvertisingValue(@Nullable Consents consents, Boolean requireAdvertising) {

        // requireAdvertising must not be null, because unboxing it throws. When opt-in is not
        // required, advertising data is always included whatever the consents say.
        if (!requireAdvertising) {
            return true;
        }

        // When opt-in is required, a missing Consents object counts as no consent, so advertising
        // data is excluded.
        if (consents != null) {
            return consents.isAdvertisingConsentAccepted();
        } else {
            Log.w("PULSE",
                    "requireAdvertisingOptIn() is ENABLED, but getConsents() is returning NULL Consent object. FIX IT.");
            return false;
        }
    }

    /**
     * Names are lower-cased with Locale.ROOT so the result does not depend on the device language.
     * The returned list always contains XANDR_VENDOR, which is appended last if absent, so an
     * empty configuration yields a one-element list.
     */
    private List<String> getAdvertisingVendors() {
        List<String> vendors = new ArrayList<>();
        for (AdvertisingVendors vendor : pulseEnvironment.getAdvertisingVendors()) {
            vendors.add(vendor.name().toLowerCase(Locale.ROOT));
        }

        if (vendors.isEmpty()) {
            Log.w("PULSE", "pulseEnvironment.advertisingVendors() is NOT SET!");
        }

        // contains() compares against the lower-case constant, so this check depends on the
        // Locale.ROOT lower-casing above.
        if (!vendors.contains(XANDR_VENDOR)) {
            Log.w("PULSE",
                    "pulseEnvironment.advertisingVendors does NOT contain Xandr Vendor! Adding Xandr as default value. FIX IT. ");
            vendors.add(XANDR_VENDOR);
        }

        return vendors;
    }
}
