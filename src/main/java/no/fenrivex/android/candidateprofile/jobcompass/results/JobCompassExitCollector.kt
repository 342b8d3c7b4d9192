package no.fenrivex.android.candidateprofile.jobcompass.results

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import no.fenrivex.android.candidateprofile.jobcompass.common.exitJobCompass

// Leaves the job compass once the exit flow emits true
internal class JobCompassExitCollector(private val context: Context) : FlowCollector<Boolean> {
    /**
     * A false emission is ignored; each true emission calls exit again.
     */
    override suspend fun emit(value: Boolean) {
        if (value) context.exitJobCompass()
    }
}
