package com.oblera.nmp.mobility.itempage.digitalreservation.hybrid.data

import com.oblera.nmp.mobility.itempage.digitalreservation.hybrid.domain.DigitalReservationResponse

/** The digital reservation page's message on its "system/dcb" channel: its status and the reservation's id or the error. */
data class DigitalReservationResponseDto(
    val status: String? = null,
    val reservationId: String? = null,
    val error: String? = null,
) {
    fun toDomain(): DigitalReservationResponse =
        if (status == "success" && reservationId != null) {
            DigitalReservationResponse.Success(reservationId)
        } else {
            DigitalReservationResponse.Failure(error ?: "Unexpected status: $status")
        }
}
