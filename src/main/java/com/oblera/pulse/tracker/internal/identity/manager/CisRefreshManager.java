/*
 * Decides whether the last ready identity in the database is due for a refresh and, if so, asks
 * the identity client to request one from CIS. The check runs once when the manager is built and
 * again each time the event client reports a new event. A refresh fires only when the stored
 * refreshAfter string parses and the current time is past it.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.event.client.EventClient;
import com.oblera.pulse.tracker.internal.identity.client.IdentityClient;
import com.oblera.pulse.tracker.internal.repository.Identity;
import com.oblera.pulse.tracker.internal.repository.IdentityDao;
import com.oblera.pulse.tracker.internal.utils.AssertionUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CisRefreshManager {

    @NonNull
    final IdentityClient identityClient;
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    @NonNull
    private final IdentityDao identityDao;

    public CisRefreshManager(@NonNull IdentityDao identityDao, @NonNull IdentityClient identityClient,
                             @NonNull EventClient eventClient) {
        this.identityDao = identityDao;
        this.identityClient = identityClient;
        // Runs before the listener is added, so a due refresh is requested at construction even if
        // no event ever arrives.
        fetchIdentityAndDecideToRefreshIt();
        eventClient.addListener(new EventClient.Listener() {
            @Override
            public void onNewEvent() {
                fetchIdentityAndDecideToRefreshIt();
            }
        });
    }

    void fetchIdentityAndDecideToRefreshIt() {
        Identity identity = retrieveFromDatabase();
        if (identity != null) {
            Date refreshAfterDate = getDate(identity.refreshAfter);
            // A missing or unparsable refreshAfter leaves the identity alone, and the same check
            // repeats on the next event.
            if (refreshAfterDate != null && shouldRefreshCISIdentity(refreshAfterDate)) {
                refreshCISIdentity();
            }
        }
    }

    private boolean shouldRefreshCISIdentity(Date refreshAfterDate) {
        Date currentDate = new Date();
        // The comparison is strict, so a current time equal to refreshAfter does not trigger a
        // refresh.
        return currentDate.after(refreshAfterDate);
    }

    private void refreshCISIdentity() {
        identityClient.requestCISIdentityRefresh();
    }

    @Nullable
    private Date getDate(@Nullable String dateString) {
        if (dateString != null) {
            // A new formatter is made per call and pinned to UTC, so the literal Z in the pattern
            // is read as UTC time rather than the device zone.
            DateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date refreshAfterDate = null;
            try {
                refreshAfterDate = df.parse(dateString);
            } catch (ParseException e) {
                Log.w("PULSE",
                        "Error while parsing refreshAfter date - skipping refresh attempt.");
            }
            return refreshAfterDate;
        }
        return null;
    }


    @Nullable
    private Identity retrieveFromDatabase() {
        Identity identity = identityDao.getLastReady();

        if (identity != null) {
            AssertionUtils.assertTrue("Queried for a ready identity but got a not ready one.", identity.isReady());
        }

        return identity;
    }

}
