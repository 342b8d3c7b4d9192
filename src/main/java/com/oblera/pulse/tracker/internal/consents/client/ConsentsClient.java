/*
 * Stores the app's consent choice and, when the advertising consent flips, resets the tracked
 * identity on the client thread. setConsents compares the new consents with the ones held by the
 * shared ConsentsManager, stores the new ones, and on a change posts one of two prebuilt
 * runnables. Both runnables go through resetIdentity: a withdrawn consent first runs the cleaner
 * DAO, and a granted one keeps stored data. Either way the last known identity is handed back to
 * the identity client so it can react to the change.
 */
package com.oblera.pulse.tracker.internal.consents.client;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.consents.Consents;
import com.oblera.pulse.tracker.internal.consents.manager.ConsentsManager;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.repository.CleanerDao;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.utils.ObjectUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ConsentsClient {

    @NonNull
    private final HandlerWrapper clientThreadWrapper;

    @NonNull
    private final ConsentsManager consentsManager;

    @NonNull
    private final CleanerDao cleanerDao;

    @NonNull
    private final IdentityClient identityClient;

    public ConsentsClient(@NonNull final HandlerWrapper clientThreadWrapper,
                          @NonNull final ConsentsManager consentsManager,
                          @NonNull final CleanerDao cleanerDao,
                          @NonNull final IdentityClient identityClient) {
        this.clientThreadWrapper = clientThreadWrapper;
        this.consentsManager = consentsManager;
        this.cleanerDao = cleanerDao;
        this.identityClient = identityClient;
    }

    /**
     * Runs on the caller's thread; only the follow-up work is posted, so a caller returns before
     * any identity reset or cleaning has happened.
     */
    public void setConsents(@NonNull final Consents consents) {
        // A null argument is logged and ignored, so the previously stored consents stay in force
        // and nothing is posted.
        if (consents == null) {
            Log.w("PULSE", "Consents object is null. " +
                    "You should never pass null consents object to setConsents() method.");
            return;
        }
        // The previous value must be read before setConsents below overwrites it, otherwise the
        // change check would compare the new consents with themselves; it may be null on the first
        // call.
        final Consents prevConsents = consentsManager.getConsents();
        final boolean advertisingConsentChanged = consents.isAdvertisingConsentChanged(prevConsents);
        consentsManager.setConsents(consents);
        if (advertisingConsentChanged) {
            final boolean advertisingConsentGranted = consents.isAdvertisingConsentAccepted();
            if (!advertisingConsentGranted) {
                // Withdrawn advertising consent: the posted work runs the cleaner before the
                // identity client is told. Setting the same consents twice posts nothing the
                // second time.
                clientThreadWrapper.post(resetIdentityAndClearDatabaseRunnable);
            } else {
                clientThreadWrapper.post(resetIdentityRunnable);
            }
        }
    }

    /**
     * Built once per client and reused for every post, so repeated consent changes do not allocate
     * new runnables.
     */
    @NonNull
    private final Runnable resetIdentityAndClearDatabaseRunnable = new Runnable() {
        @Override
        public void run() {
            resetIdentityAndClearDatabase();
        }
    };

    @NonNull
    private final Runnable resetIdentityRunnable = new Runnable() {
        @Override
        public void run() {
            resetIdentityAndKeepDatabase();
        }
    };

    private void resetIdentityAndClearDatabase() {
        resetIdentity(Boolean.TRUE);
    }

    private void resetIdentityAndKeepDatabase() {
        resetIdentity(Boolean.FALSE);
    }

    /**
     * Boxed flag is unboxed by the if below, so a null would throw; the two callers only pass TRUE
     * or FALSE.
     */
    private void resetIdentity(@NonNull final Boolean isDataCleansingNeeded) {
        // Read before the cleaner runs, so the identity client is given the values that were saved
        // before any cleaning.
        final Identity savedIdentity = identityClient.getLastIdentity();
        if (isDataCleansingNeeded) {
            ObjectUtils.requireNonNull(cleanerDao).clean(0, 0);
        }
        if (savedIdentity != null) {
            // The saved user id and token are passed back as they are; with no saved identity both
            // arguments are null.
            ObjectUtils.requireNonNull(identityClient).advertisementConsentChanged(savedIdentity.userId, savedIdentity.jweToken);
        } else {
            ObjectUtils.requireNonNull(identityClient).advertisementConsentChanged(null, null);
        }
    }
}
