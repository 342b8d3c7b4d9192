/*
 * Supplies a PulseTrackerHelper by resolving it from the given Koin scope, with no qualifier or
 * parameters, on every invocation.
 */
package no.fenrivex.android.candidateprofile.profile

import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.core.scope.Scope

class PulseTrackerHelperProvider(private val scope: Scope) : () -> PulseTrackerHelper {
    override fun invoke(): PulseTrackerHelper {
        return scope.get(PulseTrackerHelper::class, null, null)
    }
}
