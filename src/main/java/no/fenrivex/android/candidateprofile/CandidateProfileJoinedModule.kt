package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.applicationhistory.ApplicationHistoryViewModel
import no.fenrivex.android.candidateprofile.applicationhistory.data.ApplicationHistoryApiRepository
import no.fenrivex.android.candidateprofile.applicationhistory.data.ApplicationHistoryApiService
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository
import no.fenrivex.android.candidateprofile.data.AutoCompleteService
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.data.JobProfileService
import no.fenrivex.android.candidateprofile.jobprofile.salary.JobProfileSalaryViewModel
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * The definitions of candidateProfileModule whose classes are in the build so far, word for word;
 * candidateProfileModule (left out until its other services and view models are in) replaces it.
 */
val candidateProfileJoinedModule = module {
    single { AutoCompleteRepository(get()) }
    single { ApplicationHistoryApiRepository(get()) }
    single { JobProfileRepository(get()) }
    gwRetrofitService<AutoCompleteService>()
    gwRetrofitService<ApplicationHistoryApiService>()
    gwRetrofitService<JobProfileService>()
    viewModelOf(::JobProfileSalaryViewModel)
    viewModelOf(::ApplicationHistoryViewModel)
}
