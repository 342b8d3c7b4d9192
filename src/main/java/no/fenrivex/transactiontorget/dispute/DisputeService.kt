package no.fenrivex.transactiontorget.dispute

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The transaction API's dispute: the sheet's view of a transaction, and what a party sends from it. */
interface DisputeService {
    @GET("/ui/dispute/{transactionId}")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun getDisputePage(@Path("transactionId") transactionId: String, @Query("view") view: String): DisputePage

    @POST("/transactions/{transactionId}/dispute")
    @Headers("FINN-GW-SERVICE: TJT-API")
    suspend fun sendDispute(@Path("transactionId") transactionId: String, @Body request: DisputeRequest): DisputeResult
}

/** A view of the dispute sheet: its texts, the field's label and the send button. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DisputePage(
    @JsonProperty("title") val title: String,
    @JsonProperty("text") val text: String = "",
    @JsonProperty("inputLabel") val inputLabel: String = "",
    @JsonProperty("submit") val submit: String = "",
)

/** What follows what was sent: whether to write to the other party, and a page to open. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DisputeResult(@JsonProperty("sendMessage") val sendMessage: Boolean = false, @JsonProperty("openUrl") val openUrl: String? = null)

/** What the party sends from a view: the view and the field's text (the reason, or the new price of a settlement). */
data class DisputeRequest(@JsonProperty("view") val view: String, @JsonProperty("text") val text: String)
