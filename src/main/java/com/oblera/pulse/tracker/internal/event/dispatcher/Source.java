/*
 * Feeds identities that have pending events to a DataProcessor on the business thread. New events
 * and finished identifications both call throttle, which posts one delayed offerNextData; that
 * clears the scheduled flag and calls the inherited offerNext. retrieveData picks the identity
 * that owns the oldest stored event, or null when there is no event or its identity is not ready.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.components.DataProcessor;
import com.oblera.pulse.tracker.internal.components.DataSource;
import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.identity.manager.IdentificationManager;
import com.oblera.pulse.tracker.internal.repository.Event;
import com.oblera.pulse.tracker.internal.repository.EventDao;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.threads.HandlerWrapper;

@Deprecated
class Source extends DataSource<Identity> {

    @NonNull
    private final IdentityDao identityDao;
    @NonNull
    private final EventDao eventDao;
    @NonNull
    private final EventClient eventClient;
    @NonNull
    private final IdentificationManager identificationManager;
    private final long delay;

    @NonNull
    private final HandlerWrapper businessThreadHandler;
    @NonNull
    private final Runnable offerNextDataRunnable;
    /**
     * True from the moment throttle posts the runnable until the runnable runs.
     */
    private boolean isScheduled;

    Source(@NonNull HandlerWrapper businessThreadHandler,
           @NonNull DataProcessor<Identity> processor,
           @NonNull EventDao eventDao,
           @NonNull IdentityDao identityDao,
           @NonNull EventClient eventClient,
           @NonNull IdentificationManager identificationManager,
           long delay) {
        super(businessThreadHandler, processor);

        this.businessThreadHandler = businessThreadHandler;
        this.eventDao = eventDao;
        this.identityDao = identityDao;
        this.eventClient = eventClient;
        this.identificationManager = identificationManager;
        this.delay = delay;

        // A single Runnable instance is reused for every delayed post.
        offerNextDataRunnable = new Runnable() {
            @Override
            public void run() {
                offerNextData();
            }
        };

        eventClient.addListener(new EventClient.Listener() {
            @Override
            public void onNewEvent() {
                Source.this.throttle();
            }
        });

        identificationManager.addListener(new IdentificationManager.Listener() {
            @Override
            public void onIdentificationDone() {
                Source.this.throttle();
            }
        });
    }

    @Nullable
    @Override
    protected Identity retrieveData() {
        final Event oldestEvent;
        oldestEvent = eventDao.getOldest();
        if (oldestEvent == null) {
            return null;
        }

        final Identity identity;
        identity = identityDao.get(oldestEvent.identity);
        // A missing or unready identity yields null, so nothing is offered; the event waits until
        // a later trigger, such as onIdentificationDone, calls throttle again.
        if (identity == null || !identity.isReady()) {
            return null;
        }

        return identity;
    }

    void throttle() {
        // Example: with a delay of 2000 and events at 0, 500 and 1500, only the first one posts;
        // at 2000 the flag clears and offerNext runs once, so a later event can schedule again.
        if (isScheduled) return;
        isScheduled = true;
        businessThreadHandler.postDelayed(offerNextDataRunnable, delay);
    }

    void offerNextData() {
        isScheduled = false;
        offerNext();
    }

}
