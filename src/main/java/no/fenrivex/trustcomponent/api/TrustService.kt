/*
 * Declares the Retrofit calls for trade feedback: reading a trade's feedback status as a question
 * list, sending answers under a feedback key, and reading a user's public summary and received
 * feedback. Every request names the feedback API in a gateway header and sends a client id header
 * built from the app's package name and version.
 */
package no.fenrivex.trustcomponent.api

import arrow.core.Either
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.trustcomponent.model.Participant
import no.fenrivex.trustcomponent.model.QuestionsList
import no.fenrivex.trustcomponent.ui.feedbackrating.model.AnswersList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.Path

interface TrustService {
    @GET("feedback/api/trades/{tradeId}/status")
    @Headers("FINN-GW-Service: TRUST-AND-REPUTATION-FEEDBACK-API")
    suspend fun getFeedbackStatus(
        @Path("tradeId") tradeId: String,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, QuestionsList>

    @PATCH("feedback/api/feedback/{feedbackKey}")
    @Headers("FINN-GW-Service: TRUST-AND-REPUTATION-FEEDBACK-API")
    suspend fun giveFeedback(
        @Body answers: AnswersList,
        @Path("feedbackKey") feedbackKey: String,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, Unit>

    /**
     * Unlike the other calls, this one returns the raw Retrofit Response, so the caller must check
     * the status code itself; on a non-success status body() is null and the error text is in
     * errorBody().
     */
    @GET("feedback/api/public/users/{sdrn}/summary")
    @Headers("FINN-GW-Service: TRUST-AND-REPUTATION-FEEDBACK-API")
    suspend fun getSummary(
        @Path("sdrn") sdrn: String,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Response<UserSummary>

    /** The reviews [sdrn] received, each with its author. */
    @GET("feedback/api/public/users/{sdrn}/feedback")
    @Headers("FINN-GW-Service: TRUST-AND-REPUTATION-FEEDBACK-API")
    suspend fun getReceivedFeedback(
        @Path("sdrn") sdrn: String,
        @Header("X-Client-ID") clientId: String = clientIdHeader
    ): Either<Throwable, List<Participant>>

    companion object {
        // Evaluated once, when the companion is initialised; for package name a.b and version 1.0
        // the header value is a.b-1.0. A caller can still pass another value through each method's
        // default parameter.
        private val clientIdHeader = "${AppVersion.packageName}-${AppVersion.versionName}"
    }
}
