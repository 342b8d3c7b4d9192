/*
 * Loads a salary comparison for an employment through SalaryRepository and exposes it as State for
 * the result page, along with the refresh flag, similar titles, the open sheet and the chosen
 * filters. Every change of input (the employment id, a picked title, a filter toggle or a reset)
 * goes through load. load cancels any running request and fetches with the current id, title and
 * filters. Opening or closing a sheet never loads. UserPreferences records the first successful
 * comparison with a non-zero id, so the thanks shows only then.
 */
package no.fenrivex.android.candidateprofile.salary.result

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblera.nmp.android.log.NmpLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.salary.data.SalaryDataQuality
import no.fenrivex.android.candidateprofile.salary.data.SalaryRepository
import no.fenrivex.android.candidateprofile.salary.data.SalaryStatistic
import no.fenrivex.android.candidateprofile.salary.data.Styrk08Alternatives
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.PulseVerticalHelper
import no.fenrivex.android.track.pulse.event.PulseEvent
import no.fenrivex.android.track.pulse.event.PulseIntent
import no.fenrivex.storage.UserPreferences
import no.fenrivex.ui.components.compose.result.State

/** The salary comparison as the result page shows it. */
data class SalaryResultState(
    val id: Long = 0,
    val title: String? = null,
    val totalSalary: Int? = null,
    val statistic: SalaryStatistic? = null,
    val dataQuality: SalaryDataQuality? = null,
    val alternativeTitles: List<Styrk08Alternatives>? = null,
    val selectedFilters: List<String>? = null,
    val showThankYou: Boolean = false,
)

/**
 * Passed to openBottomSheet and held by BottomSheetState.Open to choose which sheet's content is
 * shown.
 */
enum class SalaryBottomSheetContentType { SALARY, DATA_QUALITY, BOX_PLOT, FILTER }

/** Whether the result page shows a sheet, and which. */
sealed interface BottomSheetState {
    data class Open(val contentType: SalaryBottomSheetContentType) : BottomSheetState

    data object Closed : BottomSheetState
}

/** What the result page's parts do when they are used. */
data class SalaryActions(
    val onClickOnJobTitle: (String) -> Unit = {},
    val onFilterItem: (String) -> Unit = {},
    val onClickFilter: () -> Unit = {},
    val onclickSalaryItem: () -> Unit = {},
    val onClickDataItem: () -> Unit = {},
    val onClickBoxPlotItem: () -> Unit = {},
    val onClickGoBack: () -> Unit = {},
    val onClickGotoJobProfile: () -> Unit = {},
    val onClickEdit: () -> Unit = {},
)

/**
 * The salary comparison of an employment ([getExistingProfileData]'s id; 0 when no salary was entered) with the
 * salaries of its structured title, or of another title the user picks, narrowed by the chosen filters. The thanks
 * for an entered salary show once.
 */
class SalaryResultViewModel(
    private val salaryRepository: SalaryRepository,
    private val userPreferences: UserPreferences,
    private val pulseTrackerHelper: PulseTrackerHelper,
) : ViewModel() {
    // Stays Loading until the first load ends. Later loads started with showLoading false keep the
    // shown value and raise isRefreshing instead.
    private val _state = MutableStateFlow<State<SalaryResultState>>(State.Loading)
    val state: StateFlow<State<SalaryResultState>> = _state

    // True from a getExistingProfileData call with showLoading false until a load coroutine
    // reaches its end.
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing

    // The similarTitles of the last successful comparison, or empty when it has none.
    val exploreItems = mutableStateOf<List<String>>(emptyList())
    val bottomSheetState = mutableStateOf<BottomSheetState>(BottomSheetState.Closed)
    // The filter names in the order they were toggled on, sent unchanged to the repository on each
    // load.
    val selectedFilters = mutableStateOf<List<String>>(emptyList())

    // Set only by getExistingProfileData, and 0 until then; 0 is also the id the page uses when no
    // salary was entered.
    private var employmentId = 0L
    // Null on the first load. After each success it takes the comparison's returned title, so
    // later filter loads keep comparing the same title.
    private var title: String? = null
    // The running load is kept so the next load can cancel it before its result overwrites a newer
    // one.
    private var loadJob: Job? = null

    // With showLoading true the page drops to Loading. With false it keeps the current result and
    // only sets isRefreshing.
    fun getExistingProfileData(id: Long, showLoading: Boolean) {
        employmentId = id
        if (showLoading) _state.value = State.Loading else _isRefreshing.value = true
        load()
    }

    // The picked title is sent on this load. After a success, title becomes whatever the
    // comparison returns.
    fun updateStructuredTitle(structuredTitle: String) {
        title = structuredTitle
        load()
    }

    fun updateFilterSelection(filter: String) {
        val filters = selectedFilters.value
        // Toggles one name. For example, [] with "LEADERSHIP" gives ["LEADERSHIP"], and a second
        // tap gives [] again.
        selectedFilters.value = if (filter in filters) filters - filter else filters + filter
        load()
    }

    fun resetFilters() {
        selectedFilters.value = emptyList()
        load()
    }

    fun openBottomSheet(contentType: SalaryBottomSheetContentType) {
        bottomSheetState.value = BottomSheetState.Open(contentType)
    }

    fun onBottomSheetClosed() {
        bottomSheetState.value = BottomSheetState.Closed
    }

    fun trackSalaryFilterButtonClick() = pulseTrackerHelper.track(
        PulseEvent.clickObject(
            intent = PulseIntent.Open,
            title = "Salary result",
            eventObject = PulseEvent.EventObject(name = "Filter", elementType = "Button"),
        ).withVertical(PulseVerticalHelper.Job.job),
    )

    private fun load() {
        // A cancelled load never reaches its last line, but the new load clears isRefreshing when
        // it ends.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // The thanks flag is read before it is set, so the load that first sets it still shows
            // the thanks. For example, the first success with id 12 gives showThankYou true and
            // stores the flag, and a refresh afterwards gives false. An id of 0 neither shows nor
            // stores it.
            salaryRepository.getSalaryComparison(employmentId, title, selectedFilters.value).fold(
                ifLeft = {
                    NmpLog.e(this, it)
                    _state.value = State.Error(it)
                },
                ifRight = { comparison ->
                    val thanked = userPreferences.getBoolean(THANK_YOU_SHOWN, false)
                    if (comparison.id != 0L && !thanked) userPreferences.setBoolean(THANK_YOU_SHOWN, true)
                    title = comparison.title
                    exploreItems.value = comparison.similarTitles.orEmpty()
                    _state.value = State.Success(
                        SalaryResultState(
                            id = comparison.id,
                            title = comparison.title,
                            totalSalary = comparison.totalSalary,
                            statistic = comparison.statistic,
                            dataQuality = comparison.dataQuality,
                            alternativeTitles = comparison.alternativeTitles,
                            selectedFilters = selectedFilters.value,
                            showThankYou = comparison.id != 0L && !thanked,
                        ),
                    )
                },
            )
            // Runs after either branch, so the refresh indicator also stops after a failure.
            _isRefreshing.value = false
        }
    }

    private companion object {
        /**
         * A preference key, so the shown-once flag lasts beyond this view model and is shared by
         * every instance.
         */
        const val THANK_YOU_SHOWN = "salary_result_thank_you_shown"
    }
}
