/*
 * Models a tracking session and the holder that decides when one ends. SessionHolder keeps the
 * current Session and, for each event time, either starts a new one or moves the current one's
 * last-activity date forward; a gap of thirty minutes or more since that date, or an explicit
 * reset, starts a new session with a random UUID-based id prefixed by the organization. A Session
 * keeps its id and formatted start time fixed while its date field tracks the latest event time
 * seen.
 */
package com.oblera.pulse.tracker.internal.event.client;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.utils.ObleraUtils;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

class Session {

    /**
     * Internal session data holder
     */
    static class SessionHolder {
        /**
         * Inactivity limit measured from the session's last-activity date, not from its start.
         */
        private static final long SESSION_TIMEOUT_MS = TimeUnit.MINUTES.toMillis(30);

        @NonNull
        private final String organization;

        @Nullable
        private Session session;

        SessionHolder(@NonNull String organization) {
            this.organization = organization;
        }

        @NonNull
        public Session retrieveAndProlong(@NonNull final Date time) {
            // Example: current date 10:00, event at 10:20 gives a gap of 20 minutes, so the
            // session is kept and its date moves to 10:20; a later event at 10:50 gives a gap of
            // exactly 30 minutes and starts a new session.
            if (session == null) {
                session = create(time);
            } else if (time.getTime() - session.getDate().getTime() >= SESSION_TIMEOUT_MS) {
                session = create(time);
            } else {
                // Only moves the date forward, so an event stamped earlier than the last activity
                // keeps the session without rolling its date back.
                if (time.after(session.date)) {
                    session.date = time;
                }
            }
            return session;
        }

        /**
         * Drops the current session; a new one will be created lazily on the next request
         */
        public void reset() {
            session = null;
        }

        @NonNull
        private Session create(@NonNull final Date time) {
            // A fresh random UUID makes each new session id distinct, even for sessions started at
            // the same time.
            return new Session(
                    ObleraUtils.formatSessionId(organization, UUID.randomUUID().toString()),
                    time
            );
        }
    }

    @NonNull
    private final String id;

    @NonNull
    private final String startTime;

    /**
     * Mutable last-activity time, updated by the holder on each prolonging event; the timeout
     * check compares against it.
     */
    @NonNull
    private Date date;

    Session(@NonNull final String id, @NonNull final Date date) {
        this.id = id;
        this.date = date;
        // Formatted once from the creation date, so the start time stays fixed while date
        // advances.
        this.startTime = ObleraUtils.formatDate(date);
    }

    @NonNull
    public String getId() {
        return id;
    }

    @NonNull
    public String getStartTime() {
        return startTime;
    }

    @NonNull
    Date getDate() {
        return date;
    }
}
