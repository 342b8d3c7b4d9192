package com.oblera.nmp.mobility.adinput.managead

import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementState
import com.oblera.nmp.foundation.adinput.entrypoints.managead.net.AdManagementService
import com.oblera.nmp.foundation.adinput.managead.AdSummaryService
import com.oblera.nmp.foundation.adinput.managead.net.domain.GetAdStatisticsUseCase
import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import com.oblera.nmp.mobility.adinput.eid.domain.UseCase
import com.oblera.nmp.mobility.adinput.navigation.MobilityAdManagementNavigator
import com.oblera.nmp.mobility.tjm.shared.repository.salesprocess.SalesProcessService
import com.oblera.nmp.reviewmanager.NmpReviewManager
import no.fenrivex.android.auth.Auth
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.trust.core.repository.TradeReviewActionRepository

/**
 * The presenter of a vehicle ad's management page, in the page fragment's scope, as mobilityAdInputModule builds it:
 * the ad (the page's state, from its arguments) with its services, the sales process and the eID check. The page
 * (AdManagementView) stays out of the build, so nothing calls a member yet.
 */
internal class AdManagementPresenter(
    val state: AdManagementState,
    private val auth: Auth,
    private val managementService: AdManagementService,
    private val adSummaryService: AdSummaryService,
    private val getAdStatisticsUseCase: GetAdStatisticsUseCase,
    private val tradeReviewActionRepository: TradeReviewActionRepository,
    private val salesProcessService: SalesProcessService,
    val pulseTrackerHelper: PulseTrackerHelper,
    private val upsaleRepository: UpsaleRepositoryImpl,
    private val adManagementNavigator: MobilityAdManagementNavigator,
    private val reviewManager: NmpReviewManager,
    private val checkEidUseCase: UseCase<Unit, Boolean>,
)
