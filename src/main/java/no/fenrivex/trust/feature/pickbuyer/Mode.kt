/*
 * Models the two pick-buyer modes as Parcelable values; Jackson writes each with its class name,
 * so deserializing restores the exact subtype.
 */
package no.fenrivex.trust.feature.pickbuyer

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonTypeInfo
import kotlinx.parcelize.Parcelize

@JsonTypeInfo(
    use = JsonTypeInfo.Id.CLASS
)
sealed class Mode : Parcelable {

    @Parcelize
    data class PickBuyer(
        @JsonProperty val adTitle: String?,
        @JsonProperty val adImageUrl: String?
    ) : Mode()

    @Parcelize
    data class InviteToContractMotor(@JsonProperty val sessionId: String) : Mode()
}
