package com.oblera.nmp.mobility.itempage.motor

import androidx.lifecycle.ViewModel
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.legacy.LegacySalesProcessService
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.authdata.LoginState

/** The view model of a vehicle ad's entry to the motor sales process, over the hub's sale process entries. */
class MotorSalesProcessEntryViewModel(
    private val legacySalesProcessService: LegacySalesProcessService,
    private val authDataService: Auth,
    private val loginStateService: LoginState,
    private val trackerHelper: PulseTrackerHelper,
) : ViewModel()
