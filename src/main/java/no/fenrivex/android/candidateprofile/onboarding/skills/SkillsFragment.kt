/*
 * Shows the skills step: an autocomplete field fed by the AutoCompleteViewModel's preferred
 * skills, and a row of selected and suggested chips. A picked skill becomes a chip that carries
 * the id of the matching completion. Next hands the selected chips to SkillsViewModel.save, and
 * the navigation event collected on entry ends the onboarding.
 */
package no.fenrivex.android.candidateprofile.onboarding.skills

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
import no.fenrivex.android.candidateprofile.onboarding.nextrole.proceedToResult
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination onboarding_skills of the jobprofile_onboarding_graph nav graph (LocationFragmentDirections.toSkills,
 * JobScreens.Skills): the skills the user has.
 */
class SkillsFragment : Fragment() {
    /**
     * Koin's fragment-scoped view model.
     */
    private val viewModel: SkillsViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { NMPTheme { SkillsView(viewModel) } }
        }
}

@Composable
fun SkillsView(viewModel: SkillsViewModel) {
    val context = LocalContext.current
    // Resolved against the surrounding ViewModelStoreOwner; it holds both the completions and the
    // chosen chips.
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()
    // Completions come from preferredSkillsState, not the autocompleteState the other steps read,
    // and keep both name and id.
    val completions = autoCompleteViewModel.preferredSkillsState.value.items
    // No file names a step after this one, so the onboarding ends here as the next role step ends it.
    LaunchedEffect(Unit) { viewModel.navigationEvent.collect { proceedToResult(context) } }
    // onNext reads selectedChips.value at the moment of the tap.
    StepScaffold(
        title = stringResource(R.string.onboarding_step_skills),
        onBack = { context.getNavigator().goBack(context) },
        onNext = { viewModel.save(autoCompleteViewModel.selectedChips.value) },
    ) {
        WarpText(text = stringResource(R.string.skills_question_subtext), style = WarpTextStyle.Title3)
        // Completions with a null name are left out. The picked name is matched back to the first
        // completion with that name for its id: with completions (7, "Kotlin") and (9, "Kotlin")
        // the chip gets 7, and a name no longer in the list gives a null id. The list is cleared
        // after the chip is added.
        AutoCompleteTextField(
            dataList = completions.mapNotNull { it.name }.map { AutocompleteItem(it) },
            query = "",
            placeHolder = stringResource(R.string.skills_autocomplete_hint),
            onQueryChanged = { autoCompleteViewModel.getPreferredSkills(it) },
            onSuggestionSelect = { picked ->
                autoCompleteViewModel.handleChipSelection(ChipItem(name = picked.name, id = completions.firstOrNull { it.name == picked.name }?.id))
                autoCompleteViewModel.clearAutocompleteState()
            },
        )
        // Tapping a selected or a suggested chip goes to the same handleChipSelection that picked
        // suggestions use.
        SuggestionChipView(
            selectedChips = autoCompleteViewModel.selectedChips.value.toList(),
            suggestionChips = autoCompleteViewModel.suggestionsChips.value.toList(),
            onChipSelected = autoCompleteViewModel::handleChipSelection,
        )
    }
}
