package com.oblera.nmp.foundation.adinput.managead.myads

import arrow.core.Either
import com.fasterxml.jackson.annotation.JsonProperty
import retrofit2.http.GET
import retrofit2.http.Headers

/** The info box texts that tell a user about the move of their ads, with its link. */
data class BapMigrationStatusResponse(
    @JsonProperty("title") val title: String = "",
    @JsonProperty("mainText") val mainText: String? = null,
    @JsonProperty("linkText") val linkText: String? = null,
    @JsonProperty("actionLinkAbsolute") val actionLinkAbsolute: String? = null,
)

/** Asked by My ads only while Feature.SET_BAP_MIGRATION_INFO_BOX is on. */
interface BapMigrationService {
    @Headers("FINN-GW-SERVICE: AD-SUMMARIES")
    @GET("bap-migration-status")
    suspend fun getBapMigrationStatus(): Either<Throwable, BapMigrationStatusResponse>
}
