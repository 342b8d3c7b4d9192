package no.fenrivex.recommerce.adinput.statistics

import com.oblera.nmp.foundation.adinput.managead.upsale.UpsaleRepositoryImpl
import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.api.StatisticsService
import no.fenrivex.recommerce.adinput.statistics.buyextravisibility.BuyExtraVisibilityViewModel
import no.fenrivex.recommerce.adinput.statistics.repositories.StatisticsRepository
import no.fenrivex.recommerce.adinput.statistics.repositories.StatisticsRepositoryImpl
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.StatisticsDetailsViewModel
import no.fenrivex.recommerce.adinput.statistics.usecases.statisticsdetails.GetStatisticsDetailsUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The recommerce listing statistics page: its service, repository and use case, and its view model, which takes the
 * page's link; the page that buys extra visibility for the listing, over the ad's products and their order.
 */
val recommerceStatisticsModule = module {
    gwRetrofitService<StatisticsService>()
    factory<StatisticsRepository> { StatisticsRepositoryImpl(get()) }
    factory { GetStatisticsDetailsUseCase(get(), get(), get()) }
    viewModel { (targetUrl: String) -> StatisticsDetailsViewModel(targetUrl, get(), get()) }
    viewModel { (targetUrl: String) ->
        BuyExtraVisibilityViewModel(
            targetUrl,
            UpsaleRepositoryImpl(get(), get()),
            get(),
            get(),
            androidContext().getString(R.string.recommerce_statistics_buy_extra_visibility),
        )
    }
}
