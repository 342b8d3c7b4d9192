/*
 * Builds a JobCompassLandingViewModel for Koin, pulling its onboarding repository, session store
 * and tracking helper from the calling scope.
 */
package no.fenrivex.android.candidateprofile

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.jobcompass.data.JobCompassSessionStore
import no.fenrivex.android.candidateprofile.jobcompass.landing.JobCompassLandingViewModel
import no.fenrivex.android.candidateprofile.onboarding.data.OnboardingRepository
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class JobCompassLandingViewModelFactory : (Scope, ParametersHolder) -> ViewModel {
    /**
     * Dependencies are resolved in argument order from the scope passed in, without qualifiers; if
     * any binding is missing, Koin throws before the ViewModel exists. Because the class is
     * internal, only this module can reference it.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) =
        JobCompassLandingViewModel(
            onboardingRepository = scope.get<OnboardingRepository>(),
            sessionStore = scope.get<JobCompassSessionStore>(),
            pulseTrackerHelper = scope.get<PulseTrackerHelper>(),
        )
}
