package com.oblera.nmp.mobility.itempage

import com.oblera.nmp.mobility.itempage.dealer.DealerBrandingViewModel
import com.oblera.nmp.mobility.itempage.digitalreservation.entrypoint.domain.DigitalReservationRepository
import com.oblera.nmp.mobility.itempage.models.MobilityAdViewService
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerService
import org.koin.core.module.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import no.fenrivex.breadcrumbs.BreadcrumbsService

/**
 * The vehicle item page as far as it is joined: the ad view service (through its
 * definition, on the gw gateway), the ad's breadcrumbs service and the transaction journey's banner service (likewise), the item page's view model (its snackbar host), the digital
 * reservation's status use case (through its definitions) and the dealer branding page's view
 * model. The page itself (MobilityItemPageView) makes its presenter from its context.
 */
val mobilityItemPageJoinedModule = module {
    single<MobilityAdViewService> { MobilityAdViewServiceDefinition(named("gw")).invoke(this, it) }
    single<BreadcrumbsService> { BreadcrumbsServiceDefinition(named("gw")).invoke(this, it) }
    single<TjmBannerService> { TjmBannerServiceDefinition(named("gw")).invoke(this, it) }
    viewModelOf(::DealerBrandingViewModel)
    viewModelOf(::MobilityItemPageViewModel)
    factory { DigitalReservationRepositoryDefinition().invoke(this, it) } bind DigitalReservationRepository::class
    factory { DigitalReservationGetStatusUseCaseDefinition().invoke(this, it) }
}
