package com.oblera.pulse.tracker.internal.config;

import com.oblera.pulse.tracker.internal.repository.Configuration;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The configuration server, relative to the configuration URL.
 */
interface ConfigurationService {

    @GET("config.json")
    Call<Configuration> configuration();
}
