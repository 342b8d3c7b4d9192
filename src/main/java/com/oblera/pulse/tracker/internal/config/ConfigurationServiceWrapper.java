/*
 * Runs the configuration call synchronously and turns every failure into null: an exception from
 * execute(), a non-2xx response, or a successful response whose body is null.
 */
package com.oblera.pulse.tracker.internal.config;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.internal.repository.Configuration;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Wrapper around {@link ConfigurationService}'s {@link ConfigurationService#configuration()} call
 * which never throws; failures yield {@code null}.
 */
class ConfigurationServiceWrapper {

    @NonNull
    private final ConfigurationService service;

    ConfigurationServiceWrapper(@NonNull final ConfigurationService service) {
        this.service = service;
    }

    @Nullable
    public Configuration fetchConfiguration() {
        final Response<Configuration> response = obtainResponse(prepareCall());
        return parseResponse(response);
    }

    @NonNull
    private Call<Configuration> prepareCall() {
        return service.configuration();
    }

    @Nullable
    private Response<Configuration> obtainResponse(@NonNull final Call<Configuration> pulseDataEnvelopeCall) {
        try {
            // execute() blocks the calling thread. Any exception, including runtime ones, is
            // swallowed and reported as a null response.
            return pulseDataEnvelopeCall.execute();
        } catch (final Exception ignored) {
        }
        return null;
    }

    @Nullable
    private Configuration parseResponse(@Nullable final Response<Configuration> response) {
        if (response == null || !response.isSuccessful()) {
            return null;
        }
        final Configuration result = response.body();
        if (result == null) {
            // The null body is logged only for a successful response. The log call is itself
            // guarded, so logging cannot throw out of this method.
            try {
                Log.w("PULSE", "Got response from configuration server but can't parse it. Either server is broken, or Proguard is misconfigured.");
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
