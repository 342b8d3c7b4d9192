/*
 * Builds the advertising identifiers handed to vendors from a stored identity, pairing its adId
 * with its ppId. A null identity yields null rather than an object holding two null values.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.advertising.vendoridentifiers.AdvertisingIdentifiers;
import com.oblera.pulse.tracker.internal.repository.Identity;

public class AdvertisingIdentifiersManager {

    public AdvertisingIdentifiersManager() {
    }

    public AdvertisingIdentifiers getAdvertisingIdentifiersForVendors(@Nullable Identity identity) {
        if (identity != null) {
            return new AdvertisingIdentifiers(getAdId(identity), identity.ppId);
        }
        return null;
    }


    String getAdId(@Nullable Identity identity) {
        if (identity != null) {
            return identity.adId;
        }
        return null;
    }

}
