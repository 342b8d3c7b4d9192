package com.talvimex.communication.convopicker.domain

import java.io.Serializable

/** Why the seller picks a buyer: to rate the sale, or to invite the buyer to a car contract. */
sealed class Mode : Serializable {
    data class PickBuyer(val adTitle: String?, val adIconUrl: String?) : Mode()

    data class InviteToContractMotor(val sessionId: String) : Mode()
}
