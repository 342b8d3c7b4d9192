package com.oblera.pulse.tracker.internal.identity.manager;

import com.oblera.pulse.tracker.internal.repository.Identity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The identity server (CIS); the full URL of the identify endpoint is given per call.
 */
interface CisService {

    @POST
    Call<Identity> identify(@Url String url, @Body Identity identity);
}
