/*
 * Builds the Compose screen where a candidate enters employment details (job title, employer,
 * location, sector and gender) before moving on in the salary flow. SalaryEmploymentView connects
 * a SalaryEmploymentViewModel and a Koin-provided AutoCompleteViewModel to the stateless
 * SalaryEmployment layout. It turns each UI callback into an EmploymentEvent and each
 * NavigationEvent from the view model into a navigator call. The three text sections share one
 * AutocompleteData result, and each search is told apart only by the ViewType passed to
 * getAutocompleteData. That shared result is cleared whenever one of those three field values
 * changes. The section composables only read SalaryEmploymentState and report changes upward
 * through callbacks, so all form state stays in the view model.
 */
package no.fenrivex.android.candidateprofile.salary.employment

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.BorderStroke
import com.google.accompanist.flowlayout.FlowRow
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.common.JobProfileDropdown
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.EmploymentSector
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.data.ViewType
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.candidateprofile.salary.data.Gender
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import org.koin.androidx.compose.koinViewModel

@Composable
fun SalaryEmploymentView(viewModel: SalaryEmploymentViewModel, initialState: LastEmployment?) {
    // A single snapshot of the form state taken during composition; every section below reads from
    // this value rather than from the view model directly.
    val employmentState = viewModel.employmentState.value
    val context = LocalContext.current
    // koinViewModel resolves the AutoCompleteViewModel from the current ViewModelStoreOwner, so
    // the suggestion state outlives recomposition of this function.
    val autoCompleteViewModel = koinViewModel<AutoCompleteViewModel>()
    val uiState = autoCompleteViewModel.autocompleteState.value

    // When the user types in the employment fields, we clear the previous
    // autocomplete search results
    LaunchedEffect(
        employmentState.title.title,
        employmentState.company.company,
        employmentState.location.location,
    ) {
        // LaunchedEffect also runs once when it first enters composition, so any suggestions
        // already held by the shared view model are dropped before the form is shown.
        autoCompleteViewModel.clearAutocompleteState()
    }

    // Keyed on Unit, so this block starts once when the view enters composition and is cancelled
    // when it leaves, which also ends the event collection below.
    LaunchedEffect(Unit) {
        // The initial state is applied only while the title is still empty, so restarting this
        // effect does not overwrite a title the view model already holds.
        if (employmentState.title.title.isEmpty()) {
            viewModel.updateInitialState(initialState)
        }
        // collect suspends for as long as the effect is active; navigation events are therefore
        // handled only while this screen is in composition.
        viewModel.navigationEvents.collect { event ->
            when (event) {
                is NavigationEvent.ProceedToTitleCheck -> proceedToTitleCheck(context, event.title, event.id)
                is NavigationEvent.ProceedToSalary -> proceedToSalary(event.id, context)
            }
        }
    }
    // Box stacks its children in order, so the loading overlay is drawn over the form and the
    // snackbar host is drawn over both.
    Box {
        // The title, company and location callbacks also clear the autocomplete state directly, in
        // addition to the keyed LaunchedEffect above, so stale suggestions disappear as soon as a
        // value is committed. The trailing lambda is the onClickBack handler.
        SalaryEmployment(
            employmentState,
            uiState,
            autoCompleteViewModel::getAutocompleteData,
            onTitleChanged = { newValue ->
                viewModel.onEvent(EmploymentEvent.TitleChanged(newValue))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onCompanyChanged = { newValue ->
                viewModel.onEvent(EmploymentEvent.CompanyChanged(newValue))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onLocationChanged = { newValue ->
                viewModel.onEvent(EmploymentEvent.LocationChange(newValue))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onSectorChanged = { newValue -> viewModel.onEvent(EmploymentEvent.SectorChanged(newValue)) },
            onGenderChanged = { newValue -> viewModel.onEvent(EmploymentEvent.GenderChanged(newValue)) },
            onClickNext = {
                viewModel.onEvent(EmploymentEvent.Submit)
            },
        ) { goBack(context) }
        // While isLoading is true, a full-size loading state covers the form.
        if (viewModel.isLoading) {
            WarpState(Modifier.fillMaxSize(), WarpStateType.Loading)
        }
        // Aligned to the bottom centre of the Box; navigationBarsPadding keeps messages clear of
        // the system navigation bar.
        FinnSnackbarHost(
            hostState = viewModel.snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
        )
    }
}

/**
 * Stateless layout: it receives the current state and callbacks only, so it can be driven from
 * previews or tests without the view models.
 */
@Composable
fun SalaryEmployment(
    employmentState: SalaryEmploymentState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onTitleChanged: (String) -> Unit,
    onCompanyChanged: (String) -> Unit,
    onLocationChanged: (String) -> Unit,
    onSectorChanged: (EmploymentSector) -> Unit,
    onGenderChanged: (Gender) -> Unit,
    onClickNext: () -> Unit,
    onClickBack: () -> Unit,
) {
    // Remembered so the scroll position survives recomposition of the form.
    val mainScrollState = rememberScrollState()
    // The inner column takes weight 1f of the outer column's height and scrolls. This keeps the
    // Next button pinned under it at the bottom of the screen, however long the form gets.
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(id = R.string.employment_toolbar_title),
                modifier = Modifier.shadow(WarpTheme.dimensions.shadowSmall),
                navigationIcon = {
                    IconButton(onClick = onClickBack) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize()
                    .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Main content
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(mainScrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The three autocomplete sections are all given the same autoCompleteState;
                    // only the ViewType each one sends with its query decides what the shared list
                    // holds.
                    EmploymentTitleSection(
                        employmentState,
                        autoCompleteState,
                        getAutocompleteData,
                        onTitleChanged,
                    )
                    EmployerSection(
                        employmentState,
                        autoCompleteState,
                        getAutocompleteData,
                        onCompanyChanged,
                    )
                    LocationSection(
                        employmentState,
                        autoCompleteState,
                        getAutocompleteData,
                        onLocationChanged,
                    )
                    // Sector and gender use fixed enum choices, so they do not take part in
                    // autocomplete.
                    SectorSection(
                        employmentState = employmentState,
                        onSectorChanged = onSectorChanged,
                    )
                    GenderSection(
                        employmentState = employmentState,
                        onGenderChanged = onGenderChanged,
                    )
                }
                // Button
                NextButton(
                    buttonText = R.string.next_button_text,
                    onClick = onClickNext,
                )
            }
        },
    )
}

/**
 * The when has no else branch and is used as a value, so adding an EmploymentSector constant will
 * not compile until a label is mapped here.
 */
@Composable
private fun getSectorText(sector: EmploymentSector): String = when (sector) {
    EmploymentSector.PRIVATE -> stringResource(id = R.string.employment_sector_private)
    EmploymentSector.LOCAL_GOVERNMENT -> stringResource(id = R.string.employment_sector_municipal)
    EmploymentSector.CENTRAL_GOVERNMENT -> stringResource(id = R.string.employment_sector_government)
}

/**
 * The field's query is bound to the stored title. Typing only triggers a JOB_TITLE search through
 * onQueryChanged, and the stored title changes only when a suggestion is selected and its name is
 * passed to onTitleChanged.
 */
@Composable
fun EmploymentTitleSection(
    employmentState: SalaryEmploymentState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onTitleChanged: (String) -> Unit,
) {
    WarpText(
        text = stringResource(id = R.string.employment_title_text),
        style = WarpTextStyle.BodyStrong,
        color = WarpTheme.colors.text.default,
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space2,
        ),
        textAlign = TextAlign.Start,
    )
    // Each raw autocomplete item is wrapped in an AutocompleteItem, and the selected item's name
    // is what flows back into the view model.
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                WarpTheme.dimensions.space2,
                WarpTheme.dimensions.space1,
                WarpTheme.dimensions.space2,
                WarpTheme.dimensions.space2,
            ),
        dataList = autoCompleteState.items.map { AutocompleteItem(it) },
        query = employmentState.title.title,
        placeHolder = stringResource(id = R.string.employment_title_hint),
        onQueryChanged = { getAutocompleteData(ViewType.JOB_TITLE, it) },
        onSuggestionSelect = { onTitleChanged(it.name) },
    )
}

/**
 * Follows the same pattern as the title section. Searches are sent with ViewType.COMPANY, and the
 * stored company changes only on suggestion selection.
 */
@Composable
fun EmployerSection(
    employmentState: SalaryEmploymentState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onCompanyChanged: (String) -> Unit,
) {
    WarpText(
        text = stringResource(id = R.string.employer_title_text),
        style = WarpTextStyle.BodyStrong,
        color = WarpTheme.colors.text.default,
        modifier = Modifier.padding(
            horizontal = WarpTheme.dimensions.space2,
        ),
        textAlign = TextAlign.Start,
    )

    // The padding order is start, top, end, bottom, which gives a smaller gap above the field than
    // below it, matching the other text sections.
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                WarpTheme.dimensions.space2,
                WarpTheme.dimensions.space1,
                WarpTheme.dimensions.space2,
                WarpTheme.dimensions.space2,
            ),
        dataList = autoCompleteState.items.map { AutocompleteItem(it) },
        query = employmentState.company.company,
        placeHolder = stringResource(id = R.string.employer_name_hint),
        onQueryChanged = { getAutocompleteData(ViewType.COMPANY, it) },
        onSuggestionSelect = { onCompanyChanged(it.name) },
    )
}

/**
 * Follows the same pattern as the title section. Searches use ViewType.EMPLOYMENT_LOCATION, and
 * only a selected suggestion's name updates the stored location.
 */
@Composable
fun LocationSection(
    employmentState: SalaryEmploymentState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onLocationChanged: (String) -> Unit,
) {
    WarpText(
        text = stringResource(id = R.string.location_title_text),
        style = WarpTextStyle.BodyStrong,
        color = WarpTheme.colors.text.default,
        modifier = Modifier.padding(
            horizontal = WarpTheme.dimensions.space2,
        ),
        textAlign = TextAlign.Start,
    )
    // Uses the same shared suggestion list as the other two fields, filled by the most recent
    // search of any ViewType.
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                WarpTheme.dimensions.space2,
                WarpTheme.dimensions.space1,
                WarpTheme.dimensions.space2,
                WarpTheme.dimensions.space2,
            ),
        dataList = autoCompleteState.items.map { AutocompleteItem(it) },
        query = employmentState.location.location,
        placeHolder = stringResource(id = R.string.location_title_hint),
        onQueryChanged = { getAutocompleteData(ViewType.EMPLOYMENT_LOCATION, it) },
        onSuggestionSelect = { onLocationChanged(it.name) },
    )
}

/**
 * Renders one radio card per EmploymentSector in enum declaration order; the current choice comes
 * only from employmentState.sector.
 */
@Composable
fun SectorSection(
    employmentState: SalaryEmploymentState,
    onSectorChanged: (EmploymentSector) -> Unit,
) {
    WarpText(
        text = stringResource(id = R.string.employment_sector_title_text),
        style = WarpTextStyle.BodyStrong,
        color = WarpTheme.colors.text.default,
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
        ),
        textAlign = TextAlign.Start,
    )
    // FlowRow wraps the cards onto a new line when the row runs out of width, so long labels do
    // not get squeezed.
    FlowRow(
        modifier = Modifier
            .wrapContentWidth()
            .padding(start = WarpTheme.dimensions.space2),
    ) {
        // The entries are iterated on every recomposition, so the card list always matches the
        // enum.
        EmploymentSector.entries.forEach { sector ->
            Card(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(top = WarpTheme.dimensions.space1, end = WarpTheme.dimensions.space1),
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                border = BorderStroke(0.5.dp, WarpTheme.colors.border.default),
                elevation = 0.dp,
            ) {
                // Both the selectable row and the RadioButton call onSectorChanged with the same
                // sector, so tapping the label or the button has the same effect. A card is marked
                // selected only when its sector equals employmentState.sector, so at most one is
                // marked, and none if the state holds no matching sector.
                Row(
                    modifier = Modifier.wrapContentSize().selectable(
                        selected = (sector == employmentState.sector),
                        onClick = { onSectorChanged(sector) },
                    ),
                    verticalAlignment = Alignment.Top,
                ) {
                    RadioButton(
                        selected = (sector == employmentState.sector),
                        onClick = {
                            onSectorChanged(sector)
                        },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = WarpTheme.colors.background.primary,
                            unselectedColor = WarpTheme.colors.background.disabled,
                        ),
                    )
                    // getSectorText is composable because it reads string resources, so it must be
                    // called from inside composition like this.
                    WarpText(
                        text = getSectorText(sector),
                        style = WarpTextStyle.BodyStrong,
                        color = WarpTheme.colors.text.default,
                        modifier = Modifier.padding(
                            top = WarpTheme.dimensions.space2,
                            end = WarpTheme.dimensions.space2,
                            bottom = WarpTheme.dimensions.space2,
                        ),
                        textAlign = TextAlign.Start,
                    )
                }
            }
        }
    }
}

/**
 * Shows a heading, a caption and a dropdown. The dropdown works with each Gender entry's value
 * string, and the chosen string is converted back with Gender.from before it reaches
 * onGenderChanged.
 */
@Composable
fun GenderSection(
    employmentState: SalaryEmploymentState,
    onGenderChanged: (Gender) -> Unit,
) {
    WarpText(
        text = stringResource(id = R.string.gender_title_text),
        style = WarpTextStyle.BodyStrong,
        color = WarpTheme.colors.text.default,
        modifier = Modifier
            .padding(
                WarpTheme.dimensions.space2,
                WarpTheme.dimensions.space2,
                WarpTheme.dimensions.space2,
                WarpTheme.dimensions.space1,
            )
            .fillMaxWidth(),
        textAlign = TextAlign.Start,
    )
    WarpText(
        text = stringResource(id = R.string.gender_desc_text),
        style = WarpTextStyle.Caption,
        color = WarpTheme.colors.text.default,
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space2),
        textAlign = TextAlign.Start,
    )
    // selectedItem is the current gender's value string, which matches the items in
    // suggestionList, so the dropdown can show which one is chosen.
    JobProfileDropdown(
        modifier = Modifier.padding(WarpTheme.dimensions.space2),
        selectedItem = employmentState.gender.value,
        hint = stringResource(id = R.string.gender_dropdown_text),
        suggestionList = Gender.entries.map { it.value },
        onSuggestionSelected = { onGenderChanged(Gender.from(it)) },
    )
}

/**
 * Each navigation helper looks up the navigator from the context at call time. This one passes the
 * submitted title and id to the JobTitleCheck screen.
 */
private fun proceedToTitleCheck(context: Context, title: String, id: Long) {
    getNavigator(context).set(context, JobScreens.JobTitleCheck(title, id))
}

/**
 * Passes only the id on to the JobType screen.
 */
private fun proceedToSalary(id: Long, context: Context) {
    getNavigator(context).set(context, JobScreens.JobType(id))
}

/**
 * Used as the top bar's back-arrow handler; the navigator decides where back leads.
 */
private fun goBack(context: Context) {
    getNavigator(context).goBack(context)
}

@Preview
@Composable
fun SalaryEmploymentPreview() {
    NMPTheme {
    }
}
