package com.oblera.nmp.foundation.adinput.ad.service

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/** Takes the feedback that a widget of the ad editor's form collects (gw, APPS-ADINPUT). */
interface AdInputFeedbackService {
    @Headers("FINN-GW-Service: APPS-ADINPUT")
    @POST("/feedback/{containerId}")
    suspend fun postFeedback(@Path("containerId") containerId: String, @Body feedback: EditorFeedback)
}

/** The user's rating of one feedback entry, with the comment written under it, if any. */
data class EditorFeedback(val feedbackId: String, val rating: Int, val comment: String?)
