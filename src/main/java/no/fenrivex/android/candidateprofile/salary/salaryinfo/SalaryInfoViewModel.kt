package no.fenrivex.android.candidateprofile.salary.salaryinfo

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.common.tracking.trackStepClick
import no.fenrivex.android.candidateprofile.salary.data.SalaryInput
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.candidateprofile.salary.jobtype.JobType
import no.fenrivex.android.track.PulseTrackerHelper

/** The salary info form: the amounts as typed, and whether each is wrong. */
data class SalaryInfoState(
    val baseSalary: String = "",
    val bonus: String = "",
    val experienceInYears: Int = 0,
    val leadershipResponsibility: Boolean = false,
    val baseSalaryError: Boolean = false,
    val bonusError: Boolean = false,
) {
    /** The yearly total of what is typed: base salary and bonus, a missing or wrong amount counted as none. */
    val total: Int get() = (baseSalary.toIntOrNull() ?: 0) + (bonus.toIntOrNull() ?: 0)
}

/**
 * The salary flow's salary info page for the employment [id]: its yearly base salary (needed), bonus, years of
 * experience and extra responsibility, saved through the salary service before the flow goes on to the result.
 */
class SalaryInfoViewModel(
    private val salaryRepository: SalaryRepository,
    private val pulseTrackerHelper: PulseTrackerHelper,
    private val id: Long,
) : ViewModel() {
    val state = mutableStateOf(SalaryInfoState())

    private val _navigationEvent = MutableSharedFlow<Long>(extraBufferCapacity = 1)
    /** The employment whose salary was saved, for its result. */
    val navigationEvent: SharedFlow<Long> = _navigationEvent

    fun update(change: (SalaryInfoState) -> SalaryInfoState) {
        state.value = change(state.value).copy(baseSalaryError = false, bonusError = false)
    }

    fun save(jobType: JobType) {
        val current = state.value
        val base = current.baseSalary.toIntOrNull()?.takeIf { it > 0 }
        val bonus = if (current.bonus.isBlank()) 0 else current.bonus.toIntOrNull()?.takeIf { it >= 0 }
        if (base == null || bonus == null) {
            state.value = current.copy(baseSalaryError = base == null, bonusError = bonus == null)
            return
        }
        viewModelScope.launch {
            salaryRepository.saveSalary(id, SalaryInput(base, bonus, current.experienceInYears, current.leadershipResponsibility, jobType)).fold(
                ifLeft = { NmpLog.e(this, it) },
                ifRight = {
                    pulseTrackerHelper.trackStepClick("Salary info", "Save salary")
                    _navigationEvent.emit(id)
                },
            )
        }
    }
}
