package no.fenrivex.android.candidateprofile.data

/**
 * The job profile onboarding's Retrofit service on the gateway, as JobProfileOnboardingServiceFactory and
 * candidateProfileModule create it. No code in the tree calls one of its requests, so it declares none.
 */
interface JobProfileOnboardingService
