package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/** The error body of the transaction API: its code, a finer sub-code and the HTTP status. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ErrorResponse(
    @JsonProperty("errorCode") val errorCode: String? = null,
    @JsonProperty("subErrorCode") val subErrorCode: String? = null,
    @JsonProperty("message") val message: String? = null,
    @JsonProperty("httpStatusCode") val httpStatusCode: Int? = null,
) {
    /** The codes the screens handle by themselves. */
    enum class ErrorCode(val value: String) {
        AD_IS_SOLD("AD_IS_SOLD"),
        OWN_AD("OWN_AD"),
        INVALID_PHONE_NUMBER("INVALID_PHONE_NUMBER"),
        ADDRESS_NOT_SUPPORTED_BY_PROVIDER("ADDRESS_NOT_SUPPORTED_BY_PROVIDER"),
    }
}
