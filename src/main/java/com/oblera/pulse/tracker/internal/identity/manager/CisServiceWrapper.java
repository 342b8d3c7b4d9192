/*
 * Performs one blocking CIS identify call for an identity and turns every failure into null. The
 * URL is the configured CIS base plus api/v2/identify/ and an actor type: user when the identity
 * has a userId, guest otherwise. The call goes through the Retrofit service and is executed
 * synchronously. Only a successful response with a parsed body is returned.
 */
package com.oblera.pulse.tracker.internal.identity.manager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.config.ConfigurationProvider;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;
import com.oblera.pulse.tracker.internal.repository.Identity;

import retrofit2.Call;
import retrofit2.Response;

class CisServiceWrapper {

    @NonNull
    private final CisService service;
    @NonNull
    private final ConfigurationDao configurationDao;
    @NonNull
    private final PulseEnvironment pulseEnvironment;

    CisServiceWrapper(@NonNull CisService service, @NonNull ConfigurationDao configurationDao,
                      @NonNull PulseEnvironment pulseEnvironment) {
        this.service = service;
        this.configurationDao = configurationDao;
        this.pulseEnvironment = pulseEnvironment;
    }

    @Nullable
    public Identity fetchIdentity(@NonNull Identity identity) {
        Call<Identity> call = prepareCall(createCisUrl(identity), identity);
        Response<Identity> response = obtainResponse(call);
        return parseResponse(response);
    }

    @NonNull
    public Call<Identity> prepareCall(@NonNull String cisUrl, @NonNull Identity identity) {
        return service.identify(cisUrl, identity);
    }

    @Nullable
    private Response<Identity> obtainResponse(@NonNull Call<Identity> call) {
        try {
            // execute blocks the calling thread. Any exception, including network IO failures, is
            // logged and mapped to null, so these failures reach the caller as a null result.
            return call.execute();
        } catch (Exception e) {
            Log.w("PULSE", "Error obtaining response", e);
            return null;
        }
    }

    @Nullable
    private Identity parseResponse(@Nullable Response<Identity> response) {
        // A non-2xx response is treated the same as no response at all.
        if (response == null || !response.isSuccessful()) {
            return null;
        }

        Identity identity = response.body();
        // A null body after a successful status means the response converter returned null, for
        // example for a reply missing environmentId, jwe or doTracking.
        if (identity == null) {
            try {
                Log.w("PULSE",
                        "Got response from CIS server but can't parse it. Either server is broken, or Proguard is misconfigured.");
            } catch (Exception e) {
            }
        }
        return identity;
    }

    @NonNull
    private String getActorType(@NonNull Identity identity) {
        return identity != null && identity.userId != null ? "user" : "guest";
    }

    @NonNull
    private String getCisUrlFromConfiguration() {
        return ConfigurationProvider.INSTANCE.getSafeCisUrl(configurationDao, pulseEnvironment);
    }

    @NonNull
    public String createCisUrl(@NonNull Identity identity) {
        String cisUrl = getCisUrlFromConfiguration();
        String actorType = getActorType(identity);
        // The path is concatenated directly, so the base URL has to supply any trailing slash; an
        // identity with a userId produces the identify/user endpoint.
        return cisUrl + "api/v2/identify/" + actorType;
    }
}
