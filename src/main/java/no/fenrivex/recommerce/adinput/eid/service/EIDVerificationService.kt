package no.fenrivex.recommerce.adinput.eid.service

import arrow.core.Either
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

/** The eID precheck of a recommerce ad: whether its owner has to verify with eID before the ad goes on to shipping. */
interface EIDVerificationService {
    @Headers("FINN-GW-Service: RC-ITEM-CREATION-FLOW-API")
    @GET("/items/{adId}/eid-verification")
    suspend fun isVerificationNeeded(@Path("adId") adId: Long): Either<Throwable, EIDVerificationDecision>
}

/** The precheck's answer: a decision of true means the owner has to verify. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EIDVerificationDecision(
    @field:JsonProperty("decision") val decision: Boolean? = null,
)
