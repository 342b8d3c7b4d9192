/*
 * Builds the Identity value for each user operation that IdentityClient records. Every method
 * calls the same eleven-argument constructor with 0 first and a second value that differs per
 * method (1 to 5). The remaining slots get nulls, zeros or false, except the slots that the
 * operation's own inputs fill.
 */
package com.oblera.pulse.tracker.internal.identity.client;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.repository.Identity;

class IdentityFactory {
    @AnyThread
    @NonNull
    public Identity createForEnvironmentId() {
        return new Identity(
                0,
                1,
                null,
                null,
                null,
                null,
                0,
                0,
                false,
                null,
                null);
    }

    @AnyThread
    @NonNull
    public Identity createForUserId(@Nullable String userId) {
        // Only the fourth slot carries input; with a null userId the result differs from the other
        // methods' defaults only in the second value.
        return new Identity(
                0,
                2,
                null,
                userId,
                null,
                null,
                0,
                0,
                false,
                null,
                null);
    }

    @AnyThread
    @NonNull
    public Identity createForTracking(int tracking) {
        // The caller's int goes into the seventh slot unchanged, with no range check here.
        return new Identity(
                0,
                3,
                null,
                null,
                null,
                null,
                tracking,
                0,
                false,
                null,
                null);
    }

    @Deprecated
    @AnyThread
    @NonNull
    public Identity createForAdvertisementConsent() {
        return createForAdvertisementConsent(null, null);
    }

    @AnyThread
    @NonNull
    public Identity createForAdvertisementConsent(@Nullable String advertisementConsentUserId, @Nullable String optedOutDeviceBrand) {
        // The user id uses the same fourth slot as createForUserId, and the second string goes
        // into the sixth slot; IdentityClient passes its adConsentValue as that second string.
        return new Identity(
                0,
                4,
                null,
                advertisementConsentUserId,
                null,
                optedOutDeviceBrand,
                0,
                0,
                false,
                null,
                null);
    }

    @AnyThread
    @NonNull
    public Identity createForIdentityRefresh() {
        // Carries no input at all; only the second value distinguishes it from the other methods'
        // results.
        return new Identity(
                0,
                5,
                null,
                null,
                null,
                null,
                0,
                0,
                false,
                null,
                null);
    }

}
