/*
 * Sends one batch to the data collector through a Retrofit call and reduces the outcome to an int:
 * the HTTP status code when a response arrives, or NO_INTERNET when executing the call throws. The
 * target URL is rebuilt from the current configuration on every dispatch, so a changed collector
 * address applies to the next batch.
 */
package com.oblera.pulse.tracker.internal.event.dispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.oblera.pulse.tracker.environment.PulseEnvironment;
import com.oblera.pulse.tracker.internal.config.ConfigurationProvider;
import com.oblera.pulse.tracker.internal.repository.ConfigurationDao;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

// A wrapper for DataCollectorService that safely dispatches the batches
class DataCollectorServiceWrapper {

	/**
	 * Negative, so it cannot clash with an HTTP status. Callers treat SUCCESS and BAD_REQUEST
	 * specially, and any other code is passed through unchanged.
	 */
	public static final int NO_INTERNET = -1;
	public static final int SUCCESS = 200;
	public static final int BAD_REQUEST = 400;

	@NonNull
	private final DataCollectorService service;

	@NonNull
	private final ConfigurationDao configurationDao;

	@NonNull
	private final PulseEnvironment pulseEnvironment;

	DataCollectorServiceWrapper(
		@NonNull DataCollectorService service,
		@NonNull ConfigurationDao configurationDao,
		@NonNull PulseEnvironment pulseEnvironment
	) {
		this.service = service;
		this.configurationDao = configurationDao;
		this.pulseEnvironment = pulseEnvironment;
	}

	// Returns the HTTP status code of the response, or NO_INTERNET if the request could not be executed
	public int dispatchEvents(@NonNull Batch events) {
		Call<ResponseBody> call = prepareCall(createDataCollectorUrl(), events);
		Response<ResponseBody> response = obtainResponse(call);
		int statusCode = (response != null) ? response.code() : NO_INTERNET;
		return statusCode;
	}

	@NonNull
	private Call<ResponseBody> prepareCall(@NonNull String url, @NonNull Batch events) {
		return service.dispatch(url, events);
	}

	@Nullable
	private Response<ResponseBody> obtainResponse(@NonNull Call<ResponseBody> call) {
		Response<ResponseBody> response;

		try {
			// Blocks the calling thread until a response arrives or the call fails.
			response = call.execute();
		} catch (Exception e) {
			response = null;
		}

		return response;
	}

	@NonNull
	private String getDataCollectorUrl() {
		return ConfigurationProvider.INSTANCE.getSafeDataCollectorUrl(configurationDao, pulseEnvironment);
	}

	@NonNull
	private String createDataCollectorUrl() {
		String configDataCollectorUrl = getDataCollectorUrl();
		// The path is appended without a separator, so the configured base must already end with
		// "/".
		String dataCollectorUrl = configDataCollectorUrl + "api/v1/track";
		return dataCollectorUrl;
	}

}
