/*
 * Declares the Koin definitions of the recommerce object page: gateway services, use cases built
 * from them by type, and one view model for each of two fragment scopes, the normal page over the
 * default RecommerceUseCase and the seller's preview over the one qualified "preview".
 */
package no.fenrivex.bap.koin

import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfileService
import com.oblera.nmp.recommerce.shopprofile.RecommerceShopProfileUseCase
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.bap.RecommerceObjectPageFragment
import no.fenrivex.bap.RecommerceObjectPagePreviewFragment
import no.fenrivex.bap.repository.AdPreviewService
import no.fenrivex.bap.repository.BreadcrumbsService
import no.fenrivex.bap.repository.BuyersTipsService
import no.fenrivex.bap.usecase.UserVisibilityUseCase
import no.fenrivex.bap.usecase.recommerce.RecommercePreviewUseCaseImpl
import no.fenrivex.bap.usecase.recommerce.RecommerceUseCase
import no.fenrivex.bap.usecase.recommerce.RecommerceUseCaseImpl
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.finance.FinanceService
import no.fenrivex.nam2data.Nam2Service
import no.fenrivex.transactiontorget.UIService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** The recommerce object page's services and use cases: the ad (or its preview) with its extras. */
val bapModule = module {
    gwRetrofitService<Nam2Service>()
    gwRetrofitService<FinanceService>()
    gwRetrofitService<BreadcrumbsService>()
    gwRetrofitService<BuyersTipsService>()
    gwRetrofitService<AdPreviewService>()
    gwRetrofitService<UIService>()
    gwRetrofitService<RecommerceShopProfileService>()
    // A factory builds a new instance on every resolution; get() resolves the constructor argument
    // by its type.
    factory { RecommerceShopProfileUseCase(get()) }
    factory<UserVisibilityUseCase>(definition = UserVisibilityUseCaseFactory())
    // Unqualified, so a plain get() for RecommerceUseCase resolves this definition, not the
    // preview one.
    factory<RecommerceUseCase> {
        RecommerceUseCaseImpl(
            context = androidContext(),
            nam2Service = get(),
            shippingService = get(),
            spidInfo = get(),
            userVisibilityUseCase = get(),
            shopProfileUseCase = get(),
            suggestionsUseCase = get(),
            breadcrumbsService = get(),
            companyProfileUseCase = get(),
            buyersTipsService = get(),
            financeLinksService = get(),
        )
    }
    // the page's ObjectPageArgs are declared in the Koin scope of the fragment that shows it
    scope<RecommerceObjectPageFragment> {
        // Created in the fragment's scope, so each page fragment gets its own view model and its
        // get() calls can also resolve what that scope declares.
        viewModel { RecommerceViewModel(get(), get(), get(), get(), get()) }
    }
    factory<RecommerceUseCase>(named("preview")) { RecommercePreviewUseCaseImpl(androidContext(), get(), get()) }
    // the seller's preview shows the page over the preview use case
    scope<RecommerceObjectPagePreviewFragment> {
        // The same view model, except that the use case comes from the "preview" qualifier and
        // isPreview is true.
        viewModel { RecommerceViewModel(get(), get(named("preview")), get(), get(), get(), isPreview = true) }
    }
}
