package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.dealer.DealerBrandingViewModel
import com.oblera.nmp.mobility.itempage.models.MobilityAdViewService
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The vehicle item page as far as it is joined: the ad view service (through its first-commit
 * definition, on the gw gateway) and the dealer branding page's view model. The page itself
 * (MobilityItemPageView and its presenter's module) stays out until its pieces are in.
 */
val mobilityItemPageJoinedModule = module {
    single<MobilityAdViewService> { MobilityAdViewServiceDefinition(named("gw")).invoke(this, it) }
    viewModelOf(::DealerBrandingViewModel)
}
