/*
 * Shows the employment step: title and employer sections with autocomplete and a sector section,
 * drawn by section composables from the salary employment package. Every edit goes to
 * EmploymentViewModel as an EmploymentEvent, and the Next button sends Submit. The view then waits
 * on the navigation event that a successful submit emits to leave the onboarding. The title and
 * employer sections share one AutoCompleteViewModel, so they see the same suggestion list, which
 * each pick clears.
 */
package no.fenrivex.android.candidateprofile.onboarding.employment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.common.StepScaffold
import no.fenrivex.android.candidateprofile.onboarding.nextrole.proceedToResult
import no.fenrivex.android.candidateprofile.salary.employment.EmployerSection
import no.fenrivex.android.candidateprofile.salary.employment.EmploymentEvent
import no.fenrivex.android.candidateprofile.salary.employment.EmploymentTitleSection
import no.fenrivex.android.candidateprofile.salary.employment.SectorSection
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination onboarding_employment of the jobprofile_onboarding_graph nav graph, opened by its deeplink
 * app://job/onboarding_employment (the work situation step, employed): the user's current job.
 */
class EmploymentFragment : Fragment() {
    /**
     * Koin's fragment-scoped view model, so the entered job outlives recreation of the view.
     */
    private val viewModel: EmploymentViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { NMPTheme { EmploymentView(viewModel) } }
        }

    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/onboarding_employment")
    }
}

@Composable
fun EmploymentView(viewModel: EmploymentViewModel) {
    val context = LocalContext.current
    // Reading .value subscribes the composition, so each new state the view model writes redraws
    // the sections.
    val state = viewModel.employmentState.value
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()
    // Read as one value and passed to both sections, so whichever section last queried decides
    // what both are given.
    val suggestions = autoCompleteViewModel.autocompleteState.value
    // No file names a step after this one, so the onboarding ends here as the next role step ends it.
    LaunchedEffect(Unit) { viewModel.navigationEvent.collect { proceedToResult(context) } }
    StepScaffold(
        title = stringResource(R.string.employment_toolbar_title),
        onBack = { context.getNavigator().goBack(context) },
        onNext = { viewModel.onEvent(EmploymentEvent.Submit) },
        snackbarHostState = viewModel.snackbarHostState,
    ) {
        // The trailing lambda runs when a title is picked: it sends the new title to the view
        // model and then empties the shared suggestion list.
        EmploymentTitleSection(state, suggestions, autoCompleteViewModel::getAutocompleteData) {
            viewModel.onEvent(EmploymentEvent.TitleChanged(it))
            autoCompleteViewModel.clearAutocompleteState()
        }
        // Same flow as the title section, but the pick becomes a CompanyChanged event.
        EmployerSection(state, suggestions, autoCompleteViewModel::getAutocompleteData) {
            viewModel.onEvent(EmploymentEvent.CompanyChanged(it))
            autoCompleteViewModel.clearAutocompleteState()
        }
        // Sector has no autocomplete, so there is no suggestion list to clear.
        SectorSection(state) { viewModel.onEvent(EmploymentEvent.SectorChanged(it)) }
    }
}
