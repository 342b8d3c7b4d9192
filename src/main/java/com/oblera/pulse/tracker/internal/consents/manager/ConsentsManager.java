/*
 * Holds the most recently set Consents in a single mutable field; the setter replaces it and the
 * getter returns it, null until the first set.
 */
package com.oblera.pulse.tracker.internal.consents.manager;

import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.consents.Consents;

public class ConsentsManager {

    /**
     * Plain field with no synchronization or volatile, so visibility across threads depends on the
     * callers.
     */
    @Nullable
    private Consents consents;

    public void setConsents(@Nullable Consents consents) {
        this.consents = consents;
    }

    @Nullable
    public Consents getConsents() {
        return consents;
    }
}
