/*
 * Declares one Koin module that wires the candidate profile feature: repositories and helpers as
 * shared singletons, a set of service types registered through gwRetrofitService, and the
 * feature's view models. Definitions are resolved lazily by type, so their order inside the block
 * does not matter. A dependency only has to be bound somewhere in the started Koin graph by the
 * time it is first requested. Apart from the eagerly created story plugin entry, a missing binding
 * shows up as a resolution failure when a screen or repository is first created, not when Koin
 * starts.
 */
package no.fenrivex.android.candidateprofile

import no.fenrivex.android.candidateprofile.applicationhistory.ApplicationHistoryViewModel
import no.fenrivex.android.candidateprofile.applicationhistory.data.ApplicationHistoryApiRepository
import no.fenrivex.android.candidateprofile.applicationhistory.data.ApplicationHistoryApiService
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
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
import no.fenrivex.android.candidateprofile.jobcompass.results.JobCompassResultsViewModel
import no.fenrivex.android.candidateprofile.jobcompass.skills.JobCompassSkillsViewModel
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
import no.fenrivex.android.candidateprofile.onboarding.education.EducationViewModel
import no.fenrivex.android.candidateprofile.onboarding.employment.EmploymentViewModel
import no.fenrivex.android.candidateprofile.onboarding.location.LocationViewModel
import no.fenrivex.android.candidateprofile.onboarding.nextrole.NextRoleViewModel
import no.fenrivex.android.candidateprofile.onboarding.skills.SkillsViewModel
import no.fenrivex.android.candidateprofile.onboarding.worksituation.WorkSituationViewModel
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.candidateprofile.salary.data.SalaryService
import no.fenrivex.android.candidateprofile.salary.employment.SalaryEmploymentViewModel
import no.fenrivex.android.candidateprofile.salary.jobprofilecheck.JobProfileCheckViewModel
import no.fenrivex.android.candidateprofile.salary.jobtitlecheck.JobTitleCheckViewModel
import no.fenrivex.android.candidateprofile.salary.jobtype.JobTypeViewModel
import no.fenrivex.android.candidateprofile.salary.landing.SalaryLandingViewModel
import no.fenrivex.android.candidateprofile.salary.result.SalaryResultViewModel
import no.fenrivex.android.candidateprofile.salary.salaryinfo.SalaryInfoViewModel
import no.fenrivex.android.candidateprofile.stories.plugin.JobStoryPlugin
import no.fenrivex.stories.api.plugin.registerStoryPlugin
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import org.koin.core.module.dsl.viewModelOf

/**
 * Each single definition below yields one instance per Koin container, built on first request and
 * then reused by every consumer.
 */
val candidateProfileModule = module {
    single { SalaryRepository(get()) }
    single { AutoCompleteRepository(get()) }
    single { OnboardingRepository(get()) }
    // The three get() calls are resolved by the types of the constructor's parameters, so each of
    // those types must have its own binding in this or another loaded module.
    single { JobCompassRepository(get(), get(), get()) }
    // As a single with no dependencies, every consumer receives the same store instance, so any
    // state it keeps lives as long as the Koin container rather than one screen.
    single { JobCompassSessionStore() }
    single { JobAdsRepository(get()) }
    single { AISummaryRepository(get()) }
    single { ApplicationHistoryApiRepository(get()) }
    single { JobProfileRepository(get()) }
    // androidContext() only works if Koin was started with an Android context; otherwise creating
    // this repository throws on first request.
    single { CVParsingRepository(get(), androidContext()) }
    single { GetJobStoriesUseCase(get(), get()) }
    single { JobMarketFrontRepositories(get(), get(), get(), get()) }
    single { JobMarketFrontTracker(get()) }

    // Registers the job story plugin eagerly when Koin starts
    single(createdAtStart = true) { registerStoryPlugin(JobStoryPlugin(get(), get())) }

    // Each call registers one service type, keyed by its type parameter; a repository whose
    // constructor takes one of these types fails to resolve if the matching line is removed.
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

    // viewModelOf builds each view model from its constructor reference and resolves every
    // parameter with get(), so adding a constructor parameter needs a matching binding but no edit
    // here.
    viewModelOf(::JobMarketFrontViewModel)
    viewModelOf(::WorkSituationViewModel)
    viewModelOf(::EmploymentViewModel)
    viewModelOf(::EducationViewModel)
    viewModelOf(::NextRoleViewModel)
    viewModelOf(::CVParsingViewModel)
    viewModelOf(::JobProfileComponentsViewModel)
    viewModelOf(::JobProfileSalaryViewModel)
    viewModelOf(::LocationViewModel)
    viewModelOf(::SkillsViewModel)
    viewModelOf(::JobCompassLandingViewModel)
    viewModelOf(::JobCompassOpennessViewModel)
    viewModelOf(::JobCompassAspirationsViewModel)
    viewModelOf(::JobCompassSkillsViewModel)
    viewModelOf(::JobCompassPreferencesViewModel)
    viewModelOf(::JobCompassResultsViewModel)
    viewModelOf(::AutoCompleteViewModel)
    viewModelOf(::JobProfileCheckViewModel)
    viewModelOf(::ApplicationHistoryViewModel)

    viewModelOf(::JobProfileViewModel)
    // Written out instead of viewModelOf because the third argument comes from the caller rather
    // than the graph: the requesting screen must pass a Long, for example parametersOf(42L), which
    // params.get<Long>() then reads; without it, creating this view model fails.
    viewModel { params -> SalaryInfoViewModel(get(), get(), params.get<Long>()) }
    viewModelOf(::JobTitleCheckViewModel)
    viewModelOf(::SalaryEmploymentViewModel)
    viewModelOf(::SalaryResultViewModel)
    viewModelOf(::SalaryLandingViewModel)
    viewModelOf(::JobTypeViewModel)
}
