package com.oblera.nmp.foundation.search.actions.feedback.rating

import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** The gw service that takes a user's written feedback on the search results (created from the "gw" Retrofit). */
interface FeedbackService {
    @Headers("FINN-GW-SERVICE: SEARCH-FEEDBACK")
    @POST("search/feedback")
    fun sendFeedback(@Body feedback: SearchFeedback): Completable
}

/** A comment on the search results, as the rating prompt's comment dialog takes it. */
data class SearchFeedback(val comment: String)
