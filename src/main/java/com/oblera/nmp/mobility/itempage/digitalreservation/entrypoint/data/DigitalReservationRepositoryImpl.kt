/*
 * Gives DigitalReservationRepository an implementation that adds no members of its own.
 */
package com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.data

import com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.domain.DigitalReservationRepository

class DigitalReservationRepositoryImpl : DigitalReservationRepository
