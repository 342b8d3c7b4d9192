/*
 * Wires the candidate profile features into Koin: repositories, stores and helpers as singles, one
 * gateway service per API interface, and a view model definition per screen. Repositories take
 * their services through get(), and view models take the repositories and stores. Definitions are
 * resolved only when an instance is first requested, so their order here does not matter. A
 * missing binding therefore fails at the first request for the class that needs it, not when the
 * module loads.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.candidateprofile.salary.data.SalaryService
import no.fenrivex.android.candidateprofile.salary.employment.SalaryEmploymentViewModel
import no.fenrivex.android.candidateprofile.salary.jobtitlecheck.JobTitleCheckViewModel
import no.fenrivex.android.candidateprofile.salary.result.SalaryResultViewModel
import no.fenrivex.android.candidateprofile.onboarding.worksituation.WorkSituationViewModel
import no.fenrivex.android.candidateprofile.onboarding.nextrole.NextRoleViewModel
import no.fenrivex.android.candidateprofile.onboarding.education.EducationViewModel
import no.fenrivex.android.candidateprofile.onboarding.employment.EmploymentViewModel
import no.fenrivex.android.candidateprofile.onboarding.location.LocationViewModel
import no.fenrivex.android.candidateprofile.onboarding.skills.SkillsViewModel
import no.fenrivex.android.candidateprofile.salary.landing.SalaryLandingViewModel
import no.fenrivex.android.candidateprofile.salary.salaryinfo.SalaryInfoViewModel
import no.fenrivex.android.util.ContextResourceProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import no.fenrivex.android.candidateprofile.applicationhistory.ApplicationHistoryViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.applicationhistory.data.ApplicationHistoryApiRepository
import no.fenrivex.android.candidateprofile.applicationhistory.data.ApplicationHistoryApiService
import no.fenrivex.android.candidateprofile.data.AutoCompleteRepository
import no.fenrivex.android.candidateprofile.data.AutoCompleteService
import no.fenrivex.android.candidateprofile.data.JobProfileOnboardingService
import no.fenrivex.android.candidateprofile.data.JobProfileRepository
import no.fenrivex.android.candidateprofile.data.JobProfileService
import no.fenrivex.android.candidateprofile.data.cvparsing.CVParsingRepository
import no.fenrivex.android.candidateprofile.data.cvparsing.CVParsingService
import no.fenrivex.android.candidateprofile.jobcompass.aspirations.JobCompassAspirationsViewModel
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassRepository
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassService
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassSessionStore
import no.fenrivex.android.candidateprofile.jobcompass.landing.JobCompassLandingViewModel
import no.fenrivex.android.candidateprofile.jobcompass.openness.JobCompassOpennessViewModel
import no.fenrivex.android.candidateprofile.jobcompass.preferences.JobCompassPreferencesViewModel
import no.fenrivex.android.candidateprofile.jobcompass.skills.JobCompassSkillsViewModel
import no.fenrivex.android.candidateprofile.jobcompass.results.JobCompassResultsViewModel
import no.fenrivex.android.candidateprofile.jobprofile.JobProfileViewModel
import no.fenrivex.android.candidateprofile.jobprofile.cv.CVParsingViewModel
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsViewModel
import no.fenrivex.android.candidateprofile.jobprofile.salary.JobProfileSalaryViewModel
import no.fenrivex.android.candidateprofile.marketfront.JobMarketFrontTracker
import no.fenrivex.android.candidateprofile.marketfront.JobMarketFrontViewModel
import no.fenrivex.android.candidateprofile.marketfront.data.AISummaryRepository
import no.fenrivex.android.candidateprofile.marketfront.data.AISummaryService
import no.fenrivex.android.candidateprofile.marketfront.data.GetJobStoriesUseCase
import no.fenrivex.android.candidateprofile.marketfront.data.JobAdsRepository
import no.fenrivex.android.candidateprofile.marketfront.data.JobAdsService
import no.fenrivex.android.candidateprofile.marketfront.data.JobMarketFrontRepositories
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingService
import no.fenrivex.android.candidateprofile.salary.jobprofilecheck.JobProfileCheckViewModel
import no.fenrivex.android.candidateprofile.salary.jobtype.JobTypeViewModel
import no.fenrivex.android.networking.gwRetrofitService
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

/**
 * The definitions of candidateProfileModule whose classes are in the build so far, word for word;
 * candidateProfileModule (left out until its other services and view models are in) replaces it.
 */
val candidateProfileJoinedModule = module {
    // Each single is created once, on first request, and shared by everything that asks for it;
    // each get() is matched by the parameter's type.
    single { SalaryRepository(get()) }
    single { AutoCompleteRepository(get()) }
    single { OnboardingRepository(get()) }
    // The three get() calls are filled by the constructor's parameter types, so a new constructor
    // parameter needs a binding of that type somewhere in Koin.
    single { JobCompassRepository(get(), get(), get()) }
    // Takes no dependencies; as a single, one instance lives as long as the Koin container and is
    // shared by all that inject it.
    single { JobCompassSessionStore() }
    single { JobAdsRepository(get()) }
    single { AISummaryRepository(get()) }
    single { ApplicationHistoryApiRepository(get()) }
    single { JobProfileRepository(get()) }
    // androidContext() gives the Context registered when Koin was started, and it throws if none
    // was registered.
    single { CVParsingRepository(get(), androidContext()) }
    // Also a single, so every consumer shares the same instance and anything it keeps between
    // calls.
    single { GetJobStoriesUseCase(get(), get()) }
    single { JobMarketFrontRepositories(get(), get(), get(), get()) }
    single { JobMarketFrontTracker(get()) }
    // The repositories above obtain these interfaces through get(), so each service interface a
    // repository takes needs its line here or in another loaded module.
    gwRetrofitService<SalaryService>()
    gwRetrofitService<AutoCompleteService>()
    gwRetrofitService<JobProfileOnboardingService>()
    gwRetrofitService<OnboardingService>()
    gwRetrofitService<JobCompassService>()
    gwRetrofitService<JobAdsService>()
    gwRetrofitService<AISummaryService>()
    gwRetrofitService<ApplicationHistoryApiService>()
    gwRetrofitService<JobProfileService>()
    gwRetrofitService<CVParsingService>()
    // viewModelOf builds the view model from its constructor reference, resolving every parameter
    // with get(); the instance is kept per ViewModelStore owner that asks for it.
    viewModelOf(::JobMarketFrontViewModel)
    viewModelOf(::CVParsingViewModel)
    viewModelOf(::JobProfileComponentsViewModel)
    viewModelOf(::JobProfileSalaryViewModel)
    viewModelOf(::AutoCompleteViewModel)
    viewModelOf(::JobCompassLandingViewModel)
    viewModelOf(::JobCompassOpennessViewModel)
    viewModelOf(::JobCompassAspirationsViewModel)
    viewModelOf(::JobCompassSkillsViewModel)
    viewModelOf(::JobCompassPreferencesViewModel)
    viewModelOf(::JobCompassResultsViewModel)
    viewModelOf(::ApplicationHistoryViewModel)
    viewModelOf(::JobProfileViewModel)
    viewModelOf(::JobTypeViewModel)
    viewModelOf(::JobProfileCheckViewModel)
    viewModelOf(::JobTitleCheckViewModel)
    viewModelOf(::SalaryEmploymentViewModel)
    viewModelOf(::SalaryResultViewModel)
    viewModelOf(::WorkSituationViewModel)
    // NextRoleViewModelFactory's form; the app binds no ResourceProvider of its own.
    viewModel { NextRoleViewModel(get(), ContextResourceProvider(androidContext()), get()) }
    // Employment, education and location build their ContextResourceProvider the same way, a new
    // one each time the view model is created.
    viewModel { EmploymentViewModel(get(), ContextResourceProvider(androidContext()), get()) }
    viewModel { EducationViewModel(get(), ContextResourceProvider(androidContext()), get(), get()) }
    viewModel { LocationViewModel(get(), ContextResourceProvider(androidContext()), get()) }
    // These go back to viewModelOf, so every one of their parameters must be resolvable from the
    // container.
    viewModelOf(::SkillsViewModel)
    viewModelOf(::SalaryLandingViewModel)
    // params.get<Long>() takes the Long passed with the request, for example through parametersOf;
    // without one, creation throws.
    viewModel { params -> SalaryInfoViewModel(get(), get(), params.get<Long>()) }
}
