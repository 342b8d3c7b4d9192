package com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint

import androidx.compose.runtime.Composable
import com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.domain.DigitalReservationGetStatusUseCase

/**
 * The item page's entry to the digital reservation. Its status has no source yet (the use case's
 * repository holds none), so the entry shows nothing; the page keeps it switched off.
 */
@Composable
fun DigitalReservationContent(viewModel: DigitalReservationGetStatusUseCase) = Unit
