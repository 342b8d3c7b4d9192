/*
 * Describes one sale-process entry as Jackson reads it from JSON. The top-level constructor binds
 * each key named in its @JsonProperty, and the nested types hold the ad, each step and the
 * contract access action. Step style, step state and contract details reuse types from
 * SaleProcessResponse.
 */
package no.fenrivex.transactionmotor.salesprocess

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

data class SaleProcessEntriesResponse @JsonCreator constructor(
    @JsonProperty("classifiedAdOwner") val classifiedAdOwner: Boolean,
    @JsonProperty("classifiedAd") val classifiedAd: ClassifiedAd,
    @JsonProperty("steps") val steps: List<EntryStep>,
    @JsonProperty("contract") val contract: SaleProcessResponse.ContractDetails?,
    @JsonProperty("contractAccessAction") val contractAccessAction: ContractAccessAction,
    @JsonProperty("redirectTo") val redirectTo: String,
    @JsonProperty("title") val title: String?
) {

    data class ClassifiedAd(
        @JsonProperty("adId") val adId: Long,
        @JsonProperty("title") val title: String?,
        @JsonProperty("imageUrl") val imageUrl: String?,
        @JsonProperty("type") val type: String
    )

    data class EntryStep(
        @JsonProperty("title") val title: String?,
        @JsonProperty("text") val text: String?,
        @JsonProperty("style") val style: SaleProcessResponse.Step.Style?,
        @JsonProperty("state") val state: SaleProcessResponse.Step.State
    )

    /**
     * UNKNOWN receives unrecognised values only when the ObjectMapper enables
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE; otherwise an unknown value fails
     * deserialization.
     */
    enum class ContractAccessAction {
        JOIN,
        INVITE_REQUESTED,
        CREATE,
        NONE,

        @JsonEnumDefaultValue
        UNKNOWN
    }
}
