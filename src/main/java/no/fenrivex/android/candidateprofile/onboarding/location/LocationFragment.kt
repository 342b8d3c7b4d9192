/*
 * Shows the location step: an autocomplete field whose picks become chips, plus a row of selected
 * and suggested chips, all held in an AutoCompleteViewModel. Next hands the selected chips to
 * LocationViewModel.save. The navigation event that a successful save emits sends the user on to
 * JobScreens.Skills. The chosen places live only in the autocomplete view model until they are
 * saved.
 */
package no.fenrivex.android.candidateprofile.onboarding.location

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
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.autocomplete.SuggestionChipView
import no.fenrivex.android.candidateprofile.common.StepScaffold
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.ViewType
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination onboarding_location of the jobprofile_onboarding_graph nav graph, opened by its deeplink
 * app://job/onboarding_location (the next role step in the onboarding): where the user wants to work.
 */
class LocationFragment : Fragment() {
    /**
     * Koin's fragment-scoped view model; it holds only the snackbar and the navigation event, not
     * the places.
     */
    private val viewModel: LocationViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { NMPTheme { LocationView(viewModel) } }
        }

    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/onboarding_location")
    }
}

@Composable
fun LocationView(viewModel: LocationViewModel) {
    val context = LocalContext.current
    // Resolved against the surrounding ViewModelStoreOwner; the chips it holds are what Next
    // saves.
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()
    // collect suspends for as long as the effect lives, so each emitted event navigates once to
    // the skills step.
    LaunchedEffect(Unit) { viewModel.navigationEvent.collect { context.getNavigator().set(context, JobScreens.Skills) } }
    // onNext reads selectedChips.value at the moment of the tap, so chips added or removed before
    // then are counted.
    StepScaffold(
        title = stringResource(R.string.location_section),
        onBack = { context.getNavigator().goBack(context) },
        onNext = { viewModel.save(autoCompleteViewModel.selectedChips.value) },
        snackbarHostState = viewModel.snackbarHostState,
    ) {
        WarpText(text = stringResource(R.string.summary_location_item_title), style = WarpTextStyle.Title3)
        // query stays empty, so the field holds no place itself. A pick becomes a chip with a name
        // and no id, and the suggestion list is then cleared.
        AutoCompleteTextField(
            dataList = autoCompleteViewModel.autocompleteState.value.items.map { AutocompleteItem(it) },
            query = "",
            placeHolder = stringResource(R.string.locations_autocomplete_hint),
            onQueryChanged = { autoCompleteViewModel.getAutocompleteData(ViewType.PREFERRED_LOCATIONS, it) },
            onSuggestionSelect = {
                autoCompleteViewModel.handleChipSelection(ChipItem(name = it.name))
                autoCompleteViewModel.clearAutocompleteState()
            },
        )
        // Tapping a selected or a suggested chip goes to the same handleChipSelection that picked
        // suggestions use; toList hands the view lists of the current values.
        SuggestionChipView(
            selectedChips = autoCompleteViewModel.selectedChips.value.toList(),
            suggestionChips = autoCompleteViewModel.suggestionsChips.value.toList(),
            onChipSelected = autoCompleteViewModel::handleChipSelection,
        )
    }
}
