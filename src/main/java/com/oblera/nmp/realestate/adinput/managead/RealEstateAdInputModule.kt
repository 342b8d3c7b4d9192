package com.oblera.nmp.realestate.adinput.managead

import com.oblera.nmp.foundation.adinput.entrypoints.managead.AdManagementPresenter
import org.koin.dsl.module

/** The real-estate ad input's screens: the ad management page's presenter, the foundation's, in the page's scope. */
val realEstateAdInputModule = module {
    scope<RealEstateAdManagementFragment> {
        scoped {
            AdManagementPresenter(
                state = get(),
                auth = get(),
                userAdService = get(),
                summaryService = get(),
                statisticsService = get(),
                tradeReviewActionRepo = get(),
                saleProcessService = get(),
                pulseTrackerHelper = get(),
                recommerceAdSummaryViewModel = get(),
                upsaleRepository = get(),
                navigation = get(),
                reviewManager = get(),
            )
        }
    }
}
