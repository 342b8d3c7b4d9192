package com.oblera.nmp.recommerce.shopprofile.koin

import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageService
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfilePageTracking
import com.oblera.nmp.recommerce.shopprofile.viewmodel.RecommerceShopProfilePageViewModel
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The business shop profile page: its gateway service, its tracking and its view model for one organisation. */
val recommerceShopProfilePageModule = module {
    gwRetrofitService<RecommerceShopProfilePageService>()
    factory { RecommerceShopProfilePageTracking(get()) }
    viewModel { (organisationId: Long) -> RecommerceShopProfilePageViewModel(organisationId, get(), get()) }
}
