package no.fenrivex.android.candidateprofile.salary.jobtype

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent

/** Whether the job type page shows its part-time sheet. */
sealed interface BottomSheetState {
    data object Open : BottomSheetState

    data object Closed : BottomSheetState
}

/** The salary flow's job type step: full time goes on to the salary, part time asks how it is paid in a sheet. */
class JobTypeViewModel(
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    private val _bottomSheetState = mutableStateOf<BottomSheetState>(BottomSheetState.Closed)
    val bottomSheetState: State<BottomSheetState> = _bottomSheetState

    fun openBottomSheet() {
        _bottomSheetState.value = BottomSheetState.Open
    }

    fun onBottomSheetClosed() {
        _bottomSheetState.value = BottomSheetState.Closed
    }

    fun trackPartTimeSelection() = pulseTrackerHelper.track(click("Part time annual pay"))

    fun trackHourlyPayStopScreen() = pulseTrackerHelper.track(click("Part time hourly pay"))

    private fun click(name: String) = PulseEvent.clickObject(
        intent = PulseIntent.Open,
        title = "Salary job type",
        eventObject = PulseEvent.EventObject(name = name, elementType = "Button"),
    ).withVertical(PulseVerticalHelper.Job.job)
}
