package no.fenrivex.android.candidateprofile.salary.landing

import androidx.lifecycle.ViewModel
import no.fenrivex.android.candidateprofile.common.tracking.trackStepClick
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.track.PulseTrackerHelper

/** The salary comparison's landing page: what it offers, and its start, which goes on to the job profile check. */
class SalaryLandingViewModel(
    private val salaryRepository: SalaryRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    fun onStartClicked() = pulseTrackerHelper.trackStepClick("Salary landing", "Start salary comparison")
}
