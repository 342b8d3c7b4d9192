/*
 * Shows the education step as a Compose screen inside a fragment: two autocomplete fields for
 * school and study, and a radio group of levels. All three read EducationViewModel's state and
 * write back into it by copy. Suggestions come from one AutoCompleteViewModel that both fields
 * share, so its list holds whatever the last queried field asked for, and each pick clears it. On
 * entry the view loads the levels and then waits on the view model's navigation event, which save
 * emits after a successful save, to leave the onboarding.
 */
package no.fenrivex.android.candidateprofile.onboarding.education

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpRadioGroup
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.common.StepScaffold
import no.fenrivex.android.candidateprofile.data.ViewType
import no.fenrivex.android.candidateprofile.onboarding.nextrole.proceedToResult
import no.fenrivex.android.navigation.buildDeeplink
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.compose.koinViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The destination onboarding_education of the jobprofile_onboarding_graph nav graph, opened by its deeplink
 * app://job/onboarding_education: the user's last education.
 */
class EducationFragment : Fragment() {
    /**
     * Koin's fragment-scoped view model, so the same instance, and the form in it, outlives
     * recreation of the view.
     */
    private val viewModel: EducationViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // NMPTheme wraps the content so the Warp components below get their theme values.
            setContent { NMPTheme { EducationView(viewModel) } }
        }

    companion object {
        fun createDeeplink(): Uri = buildDeeplink("app://job/onboarding_education")
    }
}

@Composable
fun EducationView(viewModel: EducationViewModel) {
    val context = LocalContext.current
    // Reading .value here subscribes the composition, so each copy written to state redraws the
    // fields.
    val state = viewModel.state.value
    // koinViewModel resolves against the surrounding ViewModelStoreOwner, so both autocomplete
    // fields below get the same AutoCompleteViewModel.
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()
    val completions = autoCompleteViewModel.autocompleteState.value.items.map { AutocompleteItem(it) }
    // No file names a step after this one, so the onboarding ends here as the next role step ends it.
    LaunchedEffect(Unit) {
        // loadLevels has to come before collect, because collect suspends for as long as the
        // effect lives and nothing after it would run.
        viewModel.loadLevels()
        viewModel.navigationEvent.collect { proceedToResult(context) }
    }
    // onNext hands the check and the save to the view model; this view does not validate the form
    // itself.
    StepScaffold(
        title = stringResource(R.string.education_info_title_text),
        onBack = { context.getNavigator().goBack(context) },
        onNext = viewModel::save,
        snackbarHostState = viewModel.snackbarHostState,
    ) {
        WarpText(text = stringResource(R.string.school_question_text), style = WarpTextStyle.Title3)
        // Typing only asks for suggestions; state.school changes only when a suggestion is picked,
        // so save sees a picked name or the empty default.
        AutoCompleteTextField(
            dataList = completions,
            query = state.school,
            placeHolder = stringResource(R.string.school_hint_text),
            onQueryChanged = { autoCompleteViewModel.getAutocompleteData(ViewType.SCHOOL, it) },
            onSuggestionSelect = { picked ->
                viewModel.state.value = viewModel.state.value.copy(school = picked.name)
                autoCompleteViewModel.clearAutocompleteState()
            },
        )
        WarpText(
            text = stringResource(R.string.specialisation_question_text),
            style = WarpTextStyle.Title3,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        )
        // Picks here write degree, which save accepts even when it is empty, unlike school.
        AutoCompleteTextField(
            dataList = completions,
            query = state.degree,
            placeHolder = stringResource(R.string.specialization_hint_text),
            onQueryChanged = { autoCompleteViewModel.getAutocompleteData(ViewType.SPECIALISATION, it) },
            onSuggestionSelect = { picked ->
                viewModel.state.value = viewModel.state.value.copy(degree = picked.name)
                autoCompleteViewModel.clearAutocompleteState()
            },
        )
        WarpText(
            text = stringResource(R.string.education_level_text),
            style = WarpTextStyle.Title3,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space2),
        )
        // Levels with a null name are not offered. The pick is stored as an id: the chosen name is
        // matched back to the first level with that name, so with levels (3, "Master") and (4,
        // "Master") either row stores 3. selectedOption is null until levelId matches a loaded
        // level.
        WarpRadioGroup(
            options = state.levels.mapNotNull { it.name },
            selectedOption = state.levels.firstOrNull { it.id == state.levelId }?.name,
            onOptionSelect = { name -> viewModel.state.value = viewModel.state.value.copy(levelId = state.levels.firstOrNull { it.name == name }?.id) },
        )
    }
}
