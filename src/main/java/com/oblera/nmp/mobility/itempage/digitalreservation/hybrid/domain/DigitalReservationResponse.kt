package com.oblera.nmp.mobility.itempage.digitalreservation.hybrid.domain

/** What the digital reservation's web page tells the app: the reservation made, or why it failed. */
sealed interface DigitalReservationResponse {
    data class Success(val reservationId: String) : DigitalReservationResponse

    data class Failure(val message: String) : DigitalReservationResponse
}
