/*
 * Turns each identity-changing call into an Identity from IdentityFactory and passes it across two
 * threads. The calling thread adds it to an in-memory queue and posts saveIdentityRunnable to the
 * client thread. There saveIdentity pops the oldest entry, writes it through IdentityDao and posts
 * notifyListenersRunnable to the business thread, where every registered Listener gets
 * onNewIdentity. The queue is the only state shared across threads and is guarded by this object's
 * monitor. Each enqueue posts exactly one save, so queued entries and saves stay one to one.
 */
package com.oblera.pulse.tracker.internal.identity.client;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;
import com.oblera.pulse.tracker.internal.utils.SafeList;

import java.util.LinkedList;
import java.util.List;

/**
 * Creates {@link Identity} instances and adds them to the database
 * in response to user operations like resetEnvironmentId or setUserId.
 */
@WorkerThread
public class IdentityClient {
    @NonNull
    private final HandlerWrapper businessThreadHandler;
    @NonNull
    private final HandlerWrapper clientThreadHandler;
    @NonNull
    private final IdentityFactory identityFactory;
    @NonNull
    private final IdentityDao identityDao;
    /**
     * Identities waiting to be written: filled by addToDbAndNotify on any thread and drained from
     * the front by saveIdentity on the client thread, so both sides lock on this.
     */
    @NonNull
    private final List<Identity> identities;
    @NonNull
    private final SafeList<Listener> listeners;
    /**
     * Built once in the constructor and posted again for every new identity, instead of allocating
     * a runnable per call.
     */
    @NonNull
    private final Runnable saveIdentityRunnable;
    @NonNull
    private final Runnable notifyListenersRunnable;

    IdentityClient(@NonNull HandlerWrapper businessThreadHandler,
                    @NonNull HandlerWrapper clientThreadHandler,
                    @NonNull IdentityFactory identityFactory,
                    @NonNull IdentityDao identityDao) {
        this.businessThreadHandler = businessThreadHandler;
        this.clientThreadHandler = clientThreadHandler;
        this.identityFactory = identityFactory;
        this.identityDao = identityDao;
        identities = new LinkedList<>();
        listeners = new SafeList<>();
        saveIdentityRunnable = new Runnable() {
            @Override
            public void run() {
                saveIdentity();
            }
        };
        notifyListenersRunnable = new Runnable() {
            @Override
            public void run() {
                notifyListeners();
            }
        };
    }

    public void addListener(@NonNull Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull Listener listener) {
        listeners.remove(listener);
    }

    @AnyThread
    public void resetEnvironmentId() {
        addToDbAndNotify(identityFactory.createForEnvironmentId());
    }

    @Deprecated
    @AnyThread
    public void advertisementConsentChanged() {
        advertisementConsentChanged(null, null);
    }

    @AnyThread
    public void advertisementConsentChanged(@Nullable String adConsentUserId, @Nullable String adConsentValue) {
        addToDbAndNotify(identityFactory.createForAdvertisementConsent(adConsentUserId,adConsentValue));
    }

    @AnyThread
    public void setUserId(@Nullable String userId) {
        addToDbAndNotify(identityFactory.createForUserId(userId));
    }

    /**
     * Reads the DAO directly, so an identity still waiting in the queue is not visible here yet.
     */
    @Nullable
    public Identity getLastIdentity() {
        return identityDao.getLastReady();
    }

    @AnyThread
    public void setTracking(int doTracking) {
        addToDbAndNotify(identityFactory.createForTracking(doTracking));
    }

    @AnyThread
    public void requestCISIdentityRefresh() {
        addToDbAndNotify(identityFactory.createForIdentityRefresh());
    }

    @AnyThread
    private void addToDbAndNotify(@NonNull Identity identity) {
        synchronized (this) {
            identities.add(identity);
        }
        // Posted after the add, so by the time saveIdentity runs the queue already holds the entry
        // it removes.
        clientThreadHandler.post(saveIdentityRunnable);
    }

    // Runs on clientThreadHandler
    void saveIdentity() {
        Identity identity;
        synchronized (this) {
            // Removes the oldest entry: two quick setUserId calls queue A then B, and the two
            // posted saves write A then B if the client handler runs posts in order.
            identity = identities.remove(0);
        }
        // The write happens outside the lock, so other threads can keep queuing while the DAO
        // works.
        identityDao.add(identity);
        // Listeners are told only after the row has been added, so a listener that reads the DAO
        // runs after the write.
        businessThreadHandler.post(notifyListenersRunnable);
    }

    // Runs on businessThreadHandler
    void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onNewIdentity();
        }
    }

    public interface Listener {
        // Runs on businessThreadHandler
        void onNewIdentity();
    }
}
