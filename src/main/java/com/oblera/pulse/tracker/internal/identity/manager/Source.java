/*
 * Feeds the processor the oldest identity that is not yet ready, read from the DAO. It offers
 * another item each time the identity client reports a new identity.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.components.DataProcessor;
import com.oblera.pulse.tracker.internal.components.DataSource;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

class Source extends DataSource<Identity> {
    @NonNull private final  IdentityDao identityDao;
    @NonNull private final IdentityClient identityClient;

    Source(@NonNull HandlerWrapper handlerWrapper, @NonNull DataProcessor<Identity> processor, @NonNull IdentityDao identityDao, @NonNull IdentityClient identityClient) {
        super(handlerWrapper, processor);
        this.identityDao = identityDao;
        this.identityClient = identityClient;
        // Each report triggers a new offer. The oldest-first query then picks whichever identity
        // is pending, which is not necessarily the one just reported.
        this.identityClient.addListener(new IdentityClient.Listener() {
            @Override
            public void onNewIdentity() {
                offerNext();
            }
        });
    }

    @Override
    @Nullable protected Identity retrieveData() {
        // Returns null when no stored identity is still pending.
        return identityDao.getOldestNotReady();
    }
}
