/*
 * Trims stored data by passing caps on events and identities to CleanerDao.clean. The default caps
 * are 5000 events and 1000 identities.
 */
package com.oblera.pulse.tracker.internal.startup;

import androidx.annotation.NonNull;

import com.oblera.pulse.tracker.internal.repository.CleanerDao;

class DatabaseCleaner {
    private final static int MAX_EVENTS = 5000;
    private final static int MAX_IDENTITIES = 1000;

    @NonNull
    private final CleanerDao cleanerDao;
    private final int maxEvents;
    private final int maxIdentities;

    DatabaseCleaner(@NonNull CleanerDao cleanerDao) {
        this(cleanerDao, MAX_EVENTS, MAX_IDENTITIES);
    }

    /**
     * The limits are passed on without validation, and this overload lets callers set caps other
     * than the defaults.
     */
    DatabaseCleaner(@NonNull CleanerDao cleanerDao, int maxEvents, int maxIdentities) {
        this.cleanerDao = cleanerDao;
        this.maxEvents = maxEvents;
        this.maxIdentities = maxIdentities;
    }

    public void clean() {
        this.cleanerDao.clean(maxEvents, maxIdentities);
    }
}
