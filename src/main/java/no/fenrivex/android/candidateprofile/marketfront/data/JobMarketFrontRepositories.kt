package no.fenrivex.android.candidateprofile.marketfront.data

import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.userdata.UserProfileRepository

/** The repositories the job market front reads and changes, handed on as one. */
class JobMarketFrontRepositories(
    val userProfileRepository: UserProfileRepository,
    val onboardingRepository: OnboardingRepository,
    val jobAdsRepository: JobAdsRepository,
    val aisummaryRepository: AISummaryRepository,
)
