/*
 * Renders a screen where the user confirms a job title. It loads suggested titles for the given
 * title from JobTitleCheckViewModel, shows them as chips beside an autocomplete search field, and
 * sends the chosen text back for validation. JobTitleCheckView wires up the view models and
 * switches between loading, failure and success content based on the collected state.
 * JobTitleCheckSuccess keeps the last chosen or typed value and passes it to onClickNext when Next
 * is pressed, while JobTitleCheckBody lays out the texts, chips and field and reports each change
 * upward. Navigation events from the view model either go back or return the id and structured
 * title to the previous screen.
 */
package no.fenrivex.android.candidateprofile.salary.jobtitlecheck

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.ui.components.compose.result.State
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.ChipItem
import no.fenrivex.android.candidateprofile.data.ViewType
import no.fenrivex.android.candidateprofile.salary.common.ChipGroup
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.compose.koinViewModel

/**
 * The title parameter is the raw title to check and seeds the suggestion request. The id parameter
 * is passed to validateInput and returned in the navigation result alongside the structured title.
 */
@Composable
fun JobTitleCheckView(
    viewModel: JobTitleCheckViewModel,
    title: String,
    id: Long,
) {
    val uiState by viewModel.state.collectAsState()
    val context = LocalContext.current
    val autoCompleteModel: AutoCompleteViewModel = koinViewModel()
    // Autocomplete results come from a separate Koin-provided view model, and its current value is
    // read during composition and handed to the success content.
    val autoCompleteState = autoCompleteModel.autocompleteState.value
    // Runs once when the screen enters composition. It first requests suggestions for title and
    // then stays suspended in collect while the screen is shown, answering each ErrorMessage event
    // by calling sendError on the view model.
    LaunchedEffect(Unit) {
        viewModel.getJobTitleSuggestions(title)
        viewModel.validationEvent.collect { event ->
            when (event) {
                is JobTitleValidationEvent.ErrorMessage -> {
                    viewModel.sendError()
                }
            }
        }
    }

    // Kept in its own effect so that navigation events are collected alongside validation events,
    // rather than only after that other collection ends.
    LaunchedEffect(Unit) {
        viewModel.navigationEvent.collect { event ->
            when (event) {
                is NavigationEvents.BackNavigation -> {
                    goBack(context)
                }
                is NavigationEvents.ApiValidate -> {
                    // Returns to the previous screen with a JSON payload holding id and the
                    // structured title, using an empty string when the event carries no title.
                    context.getNavigator().goBackWithResult(
                        context,
                        ComposableArgs.argsAsJson(
                            ComposableArgs.ID to id,
                            ComposableArgs.RESPONSE_DATA to event.structuredTitle.orEmpty()
                        )
                    )
                }
            }
        }
    }

    // Success shows the form and Error shows a retry state. Any other state, including the initial
    // one, shows a loading indicator.
    when (uiState) {
        is State.Success<*> -> {
            // The cast to List<String> is unchecked, so the success payload has to be the list of
            // suggestion strings.
            val suggestions = (uiState as State.Success<List<String>>).data
            // Each text change starts an autocomplete lookup of type JOB_TITLE. Next hands the
            // current value plus id to validateInput, whose outcome comes back later through the
            // validation or navigation event flows collected above.
            JobTitleCheckSuccess(
                title = title,
                list = suggestions,
                autoCompleteState = autoCompleteState,
                onQueryChange = { searchText ->
                    autoCompleteModel.getAutocompleteData(
                        viewType = ViewType.JOB_TITLE,
                        query = searchText,
                    )
                },
                onClickNext = { structuredTitle ->
                    viewModel.validateInput(structuredTitle, id)
                }
            )
        }

        is State.Error -> {
            // Retry repeats the same suggestion request that the first effect makes.
            WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.LoadFailed,
                onRetry = { viewModel.getJobTitleSuggestions(title) },
            )
        }

        else -> {
            WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.Loading
            )
        }
    }
}

@Composable
fun JobTitleCheckSuccess(
    title: String?,
    list: List<String>?,
    autoCompleteState: AutocompleteData,
    onQueryChange: (String) -> Unit = {},
    onClickNext: (String) -> Unit
) {
    val scrollState = rememberScrollState()
    // Holds the value that Next submits. It starts empty and takes whatever the body last
    // reported, whether a tapped chip, a typed query or a picked suggestion.
    var fieldState by remember { mutableStateOf("") }
    val context = LocalContext.current
    // The toolbar back icon calls goBack directly and does not go through the view model's
    // navigation events.
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.job_title_check_toolbar_heading),
                navigationIcon = {
                    IconButton(onClick = { goBack(context) }) {
                        WarpIcon(
                            icon = WarpIconResources.caretLeft,
                            contentDescription = "Back"
                        )
                    }
                },
                modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall)
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default)
                    .verticalScroll(scrollState),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Every change from the body does two things: it starts an autocomplete lookup
                // through onQueryChange and records the text for Next. So a chip tap also issues a
                // lookup with the chip's text.
                JobTitleCheckBody(
                    modifier = Modifier.weight(weight = 1f),
                    title = title,
                    jobTitleSuggestions = list ?: emptyList(),
                    autoCompleteState = autoCompleteState,
                    onValueChange = {
                        onQueryChange(it)
                        fieldState = it
                    },
                )
                // Submits the last reported value as it stands. For example, tapping a chip and
                // then typing "Nurse" sends "Nurse", because the later report overwrote the chip
                // text.
                NextButton(
                    buttonText = R.string.next_button_text,
                    onClick = { onClickNext(fieldState) }
                )
            }
        }
    )
}

@Composable
fun JobTitleCheckBody(
    modifier: Modifier,
    title: String?,
    jobTitleSuggestions: List<String>,
    autoCompleteState: AutocompleteData,
    onValueChange: (String) -> Unit = {},
) {
    val scrollState = rememberScrollState()
    // This fieldState is separate from the parent's. It changes only when a chip is tapped, and it
    // drives both the selected chip and the query shown in the search field. Typed text and picked
    // suggestions are only reported upward through onValueChange.
    var fieldState by remember { mutableStateOf("") }
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
    ) {
        WarpText(
            text = stringResource(R.string.job_title_check_prefix),
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2
            ),
            color = WarpTheme.colors.text.default,
            textAlign = TextAlign.Start,
            style = WarpTextStyle.Body
        )
        // A null title is shown as empty text instead of hiding the line.
        WarpText(
            text = title ?: "",
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1
            ),
            color = WarpTheme.colors.text.default,
            textAlign = TextAlign.Start,
            style = WarpTextStyle.Title3
        )
        WarpText(
            text = stringResource(R.string.job_title_check_postfix),
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1
            ),
            color = WarpTheme.colors.text.default,
            textAlign = TextAlign.Start,
            style = WarpTextStyle.Body
        )
        WarpText(
            text = stringResource(R.string.job_title_check_suggestion_desc),
            modifier = Modifier.padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space4
            ),
            color = WarpTheme.colors.text.default,
            textAlign = TextAlign.Start,
            style = WarpTextStyle.BodyStrong
        )
        // Each suggestion string becomes a ChipItem. A tap stores the chip's name locally and
        // reports the same name upward.
        ChipGroup(
            modifier = Modifier.padding(WarpTheme.dimensions.space2),
            items = jobTitleSuggestions.map { ChipItem(it) },
            selected = fieldState,
            onChipClick = { item ->
                fieldState = item.name.toString()
                onValueChange(item.name.toString())
            }
        )
        WarpText(
            text = stringResource(R.string.job_title_check_search_title),
            modifier = Modifier.padding(start = WarpTheme.dimensions.space2),
            color = WarpTheme.colors.text.default,
            textAlign = TextAlign.Start,
            style = WarpTextStyle.BodyStrong
        )
        // The listed suggestions come from the autocomplete state's items, each wrapped as an
        // AutocompleteItem. Selecting one reports its name upward, the same way typing does.
        AutoCompleteTextField(
            placeHolder = stringResource(R.string.employment_title_hint),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = WarpTheme.dimensions.space2,
                    vertical = WarpTheme.dimensions.space1
                ),
            query = fieldState,
            dataList = autoCompleteState.items.map { AutocompleteItem(it) },
            onQueryChanged = {
                onValueChange(it)
            },
            onSuggestionSelect = { selectedSuggestion ->
                onValueChange(selectedSuggestion.name)
            }
        )
    }
}

/**
 * Shared by the toolbar icon and the BackNavigation event, so both leave the screen through the
 * app navigator obtained from the context.
 */
private fun goBack(context: Context) {
    context.getNavigator().goBack(context)
}

@Preview
@Composable
fun JobTitleCheckPreview() {
    NMPTheme {
    }
}
