package com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.domain

/** Gets a vehicle ad's digital reservation status for the object page's entry. */
class DigitalReservationGetStatusUseCase(
    private val digitalReservationRepository: DigitalReservationRepository,
)
