/*
 * Describes one step of a transaction's status timeline as Jackson reads it. Only title, text and
 * state are required, and the rest default to null when absent. Unknown fields are skipped
 * wherever @JsonIgnoreProperties is set.
 */
package no.fenrivex.transactiontorget

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import no.fenrivex.transactiontorget.acceptoffer.ServicePoint

/** A step of a transaction's timeline: its texts, where it stands, and what the user can do in it. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class TransactionStep(
    val title: String,
    val text: String,
    val state: TransactionStepState,
    val actions: StepActions? = null,
    val infoBox: InfoBox? = null,
    val parcelCode: String? = null,
    val qrCode: String? = null,
    val dropOff: DropOff? = null,
) {
    enum class TransactionStepState {
        COMPLETED,
        CURRENT,
        FUTURE,
        STOPPED,
        CANCELED,
        WITHDRAWN,

        @JsonEnumDefaultValue
        UNKNOWN
    }

    /**
     * Each action field stays null unless the response includes it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class StepActions(
        val trackParcel: Action? = null,
        val readMore: Action? = null,
        val contactCustomerSupport: Action? = null,
        val goToQRCode: Action? = null,
        val changePickupDate: Action? = null,
    )

    data class InfoBox(val text: String)

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class DropOff(val title: String, val servicePoints: List<ServicePoint>? = null)
}
