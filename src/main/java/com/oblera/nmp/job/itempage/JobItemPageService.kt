/*
 * Fetches object page results from a full URL given per call; wrapping them in Response lets HTTP
 * errors emit instead of failing.
 */
package com.oblera.nmp.job.itempage

import com.oblera.nmp.job.itempage.results.ObjectResults
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface JobItemPageService {
    @GET
    fun getObjectResults(@Url url: String): Single<Response<ObjectResults>>
}
