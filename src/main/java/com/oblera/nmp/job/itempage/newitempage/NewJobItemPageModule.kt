/*
 * Declares the Koin graph for the new job item page: Retrofit services built from the definition
 * qualified "gw" feed their repositories, a tracking helper and a use-case bundle sit beside them,
 * and the view model is constructed from whichever of these its constructor requests.
 */
package com.oblera.nmp.job.itempage.newitempage

import com.oblera.nmp.job.itempage.newitempage.data.JobMatchRepository
import com.oblera.nmp.job.itempage.newitempage.data.JobMatchService
import com.oblera.nmp.job.itempage.newitempage.data.NewJobItemPageRepository
import com.oblera.nmp.job.itempage.newitempage.data.NewJobItemPageService
import com.oblera.nmp.job.itempage.newitempage.tracking.JobItemPageTrackingHelper
import com.oblera.nmp.job.itempage.newitempage.usecase.JobItemPageUseCases
import com.oblera.nmp.job.shared.usecase.GetRecommendationsUseCase
import no.fenrivex.android.track.PulseTrackerHelper
import com.talvimex.job.apply.usecases.GetAllAdInfoUseCase
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val newJobItemPageModule = module {
    viewModelOf(::NewJobItemPageViewModel)
    // data layer
    single { get<Retrofit>(named("gw")).create(NewJobItemPageService::class.java) }
    // Both services come from the Retrofit definition qualified "gw", so resolution fails on first
    // use if no such qualified definition is registered.
    single { get<Retrofit>(named("gw")).create(JobMatchService::class.java) }
    single { NewJobItemPageRepository(get<NewJobItemPageService>()) }
    // Koin builds each single lazily on first request, so declaration order here does not matter
    // and each repository receives the one service instance defined above.
    single { JobMatchRepository(get<JobMatchService>()) }
    // tracking layer
    single { JobItemPageTrackingHelper(get<PulseTrackerHelper>()) }
    // domain layer
    single {
        JobItemPageUseCases(
            get<GetAllAdInfoUseCase>(),
            get<GetRecommendationsUseCase>()
        )
    }
}
