package no.fenrivex.recommerce.adinput.statistics

import no.fenrivex.android.networking.gwRetrofitService
import no.fenrivex.recommerce.adinput.statistics.api.StatisticsService
import no.fenrivex.recommerce.adinput.statistics.repositories.StatisticsRepository
import no.fenrivex.recommerce.adinput.statistics.repositories.StatisticsRepositoryImpl
import no.fenrivex.recommerce.adinput.statistics.statisticsdetails.StatisticsDetailsViewModel
import no.fenrivex.recommerce.adinput.statistics.usecases.statisticsdetails.GetStatisticsDetailsUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The recommerce listing statistics page: its service, repository and use case, and its view model, which takes the page's link. */
val recommerceStatisticsModule = module {
    gwRetrofitService<StatisticsService>()
    factory<StatisticsRepository> { StatisticsRepositoryImpl(get()) }
    factory { GetStatisticsDetailsUseCase(get(), get(), get()) }
    viewModel { (targetUrl: String) -> StatisticsDetailsViewModel(targetUrl, get(), get()) }
}
