package com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.domain

/** Where the object page's digital reservation entry reads a vehicle ad's reservation status. */
interface DigitalReservationRepository
