/*
 * Decides how a newly queued Identity combines with the stored identity before it, chosen by the
 * current identity's change type. It also shows how a CIS result can be folded into a pending
 * identity. Every merge builds a new Identity instead of changing either input. Fields tied to
 * what changed come from the current identity, and the rest carry over from the previous one. The
 * ready flag of the result tells the processor whether to store it at once or first start a CIS
 * sync.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

class MergeHelper {

    // Values of Identity.changeType
    private static final int IDENTITY_CHANGE_BOOTSTRAP = 0;
    /**
     * These codes must match the changeType stored on each Identity. Any unlisted code falls to
     * the default branch and is handled like bootstrap.
     */
    private static final int IDENTITY_CHANGE_ENVIRONMENT_ID = 1;
    private static final int IDENTITY_CHANGE_USER_ID = 2;
    private static final int IDENTITY_CHANGE_TRACKING_CONSENT = 3;
    private static final int IDENTITY_CHANGE_AA_CONSENT = 4;
    private static final int IDENTITY_CHANGE_PULL = 5;

    @NonNull
    public Identity mergeWithPreviousReadyIdentity(@Nullable Identity previousIdentity, @NonNull Identity currentIdentity) {
        // With no predecessor (the first identity, id 0) or an explicit bootstrap there is nothing
        // to carry over. The current values are kept, but the copy is marked not ready, so the
        // processor starts a sync for it.
        if ((previousIdentity == null) || (currentIdentity.changeType == IDENTITY_CHANGE_BOOTSTRAP)) {
            return makeNotReadyCopy(currentIdentity);
        } else {
            // Every other branch copies fields from the previous identity, so that identity is
            // expected to be complete. The message embeds it for diagnosis.
            AssertionUtils.assertTrue("Identities cannot be merged because the previous one is not ready: " + previousIdentity, previousIdentity.isReady());
            switch (currentIdentity.changeType) {
                case IDENTITY_CHANGE_ENVIRONMENT_ID:
                    return mergeForNewEnvironmentId(previousIdentity, currentIdentity);
                case IDENTITY_CHANGE_USER_ID:
                    return mergeForNewUserId(previousIdentity, currentIdentity);
                case IDENTITY_CHANGE_TRACKING_CONSENT:
                    return mergeForNewTracking(previousIdentity, currentIdentity);
                case IDENTITY_CHANGE_AA_CONSENT:
                    return mergeForAdvertisementConsentChange(previousIdentity, currentIdentity);
                case IDENTITY_CHANGE_PULL:
                    return mergeForIdentityRefreshRequested(previousIdentity, currentIdentity);
                case IDENTITY_CHANGE_BOOTSTRAP:
                default:
                    return makeNotReadyCopy(currentIdentity);
            }
        }
    }

    @NonNull
    private Identity makeNotReadyCopy(@NonNull Identity identity) {
        return new Identity(
                identity.id,
                identity.changeType,
                identity.environmentId,
                identity.userId,
                identity.adId,
                identity.jweToken,
                identity.doTrackingApp,
                identity.doTrackingCis,
                false,
                identity.ppId,
                identity.refreshAfter);
    }

    @NonNull
    private Identity mergeForNewEnvironmentId(
            @NonNull Identity previousIdentity,
            @NonNull Identity currentIdentity) {
        // Environment id and JWE token are set to null, while user, advertising and tracking data
        // carry over. Ready is false, so the processor sends this identity to CIS.
        return new Identity(
                currentIdentity.id,
                IDENTITY_CHANGE_ENVIRONMENT_ID,
                null,
                previousIdentity.userId,
                previousIdentity.adId,
                null,
                previousIdentity.doTrackingApp,
                previousIdentity.doTrackingCis,
                false,
                previousIdentity.ppId,
                previousIdentity.refreshAfter);
    }

    @NonNull
    private Identity mergeForNewUserId(
            @NonNull Identity previousIdentity,
            @NonNull Identity currentIdentity) {
        // Example: a previous userId "u1" with a current "u1" gives ready true, so the identity is
        // stored without a sync. A current "u2" gives false, and a sync starts.
        final boolean newIdentityIsReady = ObjectUtils.equals(currentIdentity.userId, previousIdentity.userId);
        return new Identity(
                currentIdentity.id,
                IDENTITY_CHANGE_USER_ID,
                previousIdentity.environmentId,
                currentIdentity.userId,
                previousIdentity.adId,
                previousIdentity.jweToken,
                previousIdentity.doTrackingApp,
                previousIdentity.doTrackingCis,
                newIdentityIsReady,
                previousIdentity.ppId,
                previousIdentity.refreshAfter);
    }

    @NonNull
    private Identity mergeForNewTracking(
            @NonNull Identity previousIdentity,
            @NonNull Identity currentIdentity) {
        // Only the app's tracking choice is taken from the current identity. CIS tracking and
        // readiness are kept from the previous identity, so a consent change alone skips the sync
        // whenever the previous identity was ready.
        return new Identity(
                currentIdentity.id,
                IDENTITY_CHANGE_TRACKING_CONSENT,
                previousIdentity.environmentId,
                previousIdentity.userId,
                previousIdentity.adId,
                previousIdentity.jweToken,
                currentIdentity.doTrackingApp,
                previousIdentity.doTrackingCis,
                previousIdentity.isReady(),
                previousIdentity.ppId,
                previousIdentity.refreshAfter);
    }

    @NonNull
    public Identity mergeWithCisResponse(
            @NonNull Identity previousIdentity,
            @NonNull Identity cisIdentity) {
        // Keeps the pending identity's id, change type, user id and app tracking choice.
        // Everything else, including readiness, comes from the CIS identity.
        return new Identity(
                previousIdentity.id,
                previousIdentity.changeType,
                cisIdentity.environmentId,
                previousIdentity.userId,
                cisIdentity.adId,
                cisIdentity.jweToken,
                previousIdentity.doTrackingApp,
                cisIdentity.doTrackingCis,
                cisIdentity.isReady(),
                cisIdentity.ppId,
                cisIdentity.refreshAfter);
    }

    @NonNull
    public Identity mergeForAdvertisementConsentChange(
            @NonNull Identity previousIdentity,
            @NonNull Identity currentIdentity) {
        // Every value is copied from the previous identity, but ready is false, so the identity
        // still goes through a CIS sync under the new advertising consent.
        return new Identity(
                currentIdentity.id,
                IDENTITY_CHANGE_AA_CONSENT,
                previousIdentity.environmentId,
                previousIdentity.userId,
                previousIdentity.adId,
                previousIdentity.jweToken,
                previousIdentity.doTrackingApp,
                previousIdentity.doTrackingCis,
                false,
                previousIdentity.ppId,
                previousIdentity.refreshAfter);
    }

    @NonNull
    public Identity mergeForIdentityRefreshRequested(
            @NonNull Identity previousIdentity,
            @NonNull Identity currentIdentity) {
        // Keeps the current identity's own values and reuses only the previous JWE token. Ready is
        // false, so a sync runs.
        return new Identity(
                currentIdentity.id,
                IDENTITY_CHANGE_PULL,
                currentIdentity.environmentId,
                currentIdentity.userId,
                currentIdentity.adId,
                previousIdentity.jweToken,
                currentIdentity.doTrackingApp,
                currentIdentity.doTrackingCis,
                false,
                currentIdentity.ppId,
                currentIdentity.refreshAfter);
    }
}
