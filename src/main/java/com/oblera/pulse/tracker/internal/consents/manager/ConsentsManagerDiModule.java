/*
 * Exposes one lazily created ConsentsManager per module instance, so every consumer asking this
 * module gets the same manager and therefore sees the same stored consents.
 */
package com.oblera.pulse.tracker.internal.consents.manager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblera.pulse.tracker.internal.di.Provider;
import com.oblera.pulse.tracker.internal.di.SingletonProvider;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ConsentsManagerDiModule {

    /**
     * The manager is created on the first get and cached by SingletonProvider for all later calls.
     */
    final Provider<ConsentsManager> consentsManagerProvider = new SingletonProvider<ConsentsManager>() {
        @NonNull
        @Override
        protected ConsentsManager create() {
            return new ConsentsManager();
        }
    };

    @NonNull
    public ConsentsManager provideConsentsManager() {
        return consentsManagerProvider.get();
    }
}
