package com.oblera.pulse.tracker.internal.event.dispatcher;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The data collector; the full URL of the track endpoint is given per call.
 */
interface DataCollectorService {

    @POST
    Call<ResponseBody> dispatch(@Url String url, @Body Batch events);
}
