/*
 * Builds the next-role screen, where the candidate picks a job title from autocomplete suggestions
 * and an employment type from radio cards, and, outside onboarding, a location and an e-mail
 * notification toggle. NextRoleView connects a NextRoleViewModel and a Koin-provided
 * AutoCompleteViewModel to the stateless NextRole, which lays out the title, location and type
 * sections. User choices go to the view model as NextRoleEvent values, and each accepted choice
 * also clears the autocomplete state, because the title and location fields read the same
 * suggestion list. Each emission on the view model's navigationEvent moves on to the location step
 * during onboarding, or otherwise rebuilds the home tab history ending at the salary result. A
 * loading overlay and a snackbar host sit above the form in one Box.
 */
package no.fenrivex.android.candidateprofile.onboarding.nextrole

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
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
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteTextField
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.EmploymentType
import no.fenrivex.android.candidateprofile.data.ViewType
import no.fenrivex.android.candidateprofile.marketfront.components.NotificationToggleCard
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.navigation.finnflow.TabKey
import no.fenrivex.android.ui.snackbar.FinnSnackbarHost
import org.koin.androidx.compose.koinViewModel

/**
 * Stateful entry point: it owns both view models and hands NextRole plain values plus lambdas, so
 * NextRole itself holds no view model and can be previewed with fixed data.
 */
@Composable
fun NextRoleView(
    viewModel: NextRoleViewModel,
    isOnboarding: Boolean
) {
    val nextRoleState = viewModel.nextRoleState.value
    val context = LocalContext.current
    // koinViewModel resolves the instance against the current ViewModelStoreOwner, so
    // recomposition gets back the same AutoCompleteViewModel instead of a fresh one with empty
    // suggestions.
    val autoCompleteViewModel: AutoCompleteViewModel = koinViewModel()
    val autoCompleteState = autoCompleteViewModel.autocompleteState.value
    val currentTitle = nextRoleState.title.title
    // Keyed on the title text, this effect runs on first composition and again each time the title
    // changes, including a change written by getExistingProfileData, so suggestions from an
    // earlier query never stay visible under the new title.
    LaunchedEffect(key1 = currentTitle) {
        autoCompleteViewModel.clearAutocompleteState()
    }
    // Keyed on Unit, so profile loading and navigation collection start once per entry into
    // composition. collect suspends until the flow completes or the effect is cancelled, so it has
    // to be the last step of this block.
    LaunchedEffect(key1 = Unit) {
        viewModel.getExistingProfileData(isOnboarding)
        viewModel.navigationEvent.collect {
            // isOnboarding is captured when the effect starts; because the key is Unit, a later
            // change of this parameter does not change where navigation goes.
            if (isOnboarding) proceedToLocation(context) else proceedToResult(context)
        }
    }
    // Children are drawn in order, so the loading state covers the form and the snackbar is drawn
    // above both.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        NextRole(
            nextRoleState = nextRoleState,
            autoCompleteState = autoCompleteState,
            getAutocompleteData = { viewType, value ->
                autoCompleteViewModel.getAutocompleteData(viewType, value)
            },
            onTitleChanged = { title ->
                viewModel.onEvent(NextRoleEvent.TitleChanged(title))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onTypeChanged = { type ->
                viewModel.onEvent(NextRoleEvent.TypeChanged(type))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onLocationChanged = { location ->
                viewModel.onEvent(NextRoleEvent.LocationChange(location))
                autoCompleteViewModel.clearAutocompleteState()
            },
            onEmailToggleChange = { isChecked -> viewModel.updateEmailToggle(isChecked) },
            onClickNext = { viewModel.onEvent(NextRoleEvent.Submit) },
            onClickBack = { goBack(context) }
        )
        // Read during composition, so the overlay appears or disappears on whatever recomposition
        // happens after isLoading() changes its answer.
        if (viewModel.isLoading()) {
            WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.Loading)
        }
        // navigationBarsPadding lifts the snackbar clear of the system navigation bar at the
        // bottom edge.
        FinnSnackbarHost(
            hostState = viewModel.snackbarHostState,
            modifier = Modifier
                .align(alignment = Alignment.BottomCenter)
                .navigationBarsPadding()
        )
    }
}

/**
 * Everything shown comes from nextRoleState and autoCompleteState, and every change leaves through
 * a callback. The onboarding flag is taken from the state, not passed in separately.
 */
@Composable
fun NextRole(
    nextRoleState: NextRoleState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onTitleChanged: (String) -> Unit,
    onTypeChanged: (EmploymentType) -> Unit,
    onLocationChanged: (String) -> Unit,
    onEmailToggleChange: (Boolean) -> Unit,
    onClickNext: () -> Unit,
    onClickBack: () -> Unit
) {
    val isOnboarding = nextRoleState.isOnboarding
    val scrollState = rememberScrollState()
    val showIllustration = remember { mutableStateOf(true) }
    // The top bar gets a small shadow and a back arrow that calls onClickBack. The arrow has no
    // content description.
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(id = R.string.next_role_item_title_text),
                modifier = Modifier.shadow(
                    elevation = WarpTheme.dimensions.shadowSmall
                ),
                navigationIcon = {
                    IconButton(onClick = onClickBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null
                        )
                    }
                }
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .animateContentSize()
                    .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // weight(1f) gives this scrolling column all the height left over after
                // NextButton, so the button stays pinned at the bottom while the form scrolls
                // above it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .animateContentSize()
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The illustration is shown only during onboarding, and only while
                    // showIllustration holds true.
                    if (showIllustration.value && isOnboarding) {
                        Image(
                            painter = painterResource(id = R.drawable.next_role_illustration),
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                    // The title section comes first in both modes. Location and the notification
                    // card are added only outside onboarding.
                    NextRoleTitleSection(nextRoleState, autoCompleteState, getAutocompleteData, onTitleChanged)
                    // During onboarding the location section is left out and proceedToLocation
                    // opens JobScreens.Location next. Outside onboarding the section also needs
                    // showLocation set in the state.
                    if (!isOnboarding && nextRoleState.showLocation) {
                        NextRoleLocationSection(nextRoleState, autoCompleteState, getAutocompleteData, onLocationChanged)
                    }
                    // Type selection shows in both modes, between the location section and the
                    // notification card.
                    TypeSection(nextRoleState, onTypeChanged)
                    // The default is applied once per screen, not on every recomposition.
                    if (!isOnboarding) {
                        // The toggle card starts switched on, so e-mail notifications are enabled right away
                        val emailDefaultApplied = rememberSaveable { mutableStateOf(false) }
                        // The flag lives in rememberSaveable, so it survives rotation and
                        // recreation of saved state. A restarted effect then finds it already true
                        // and does not send the default again.
                        LaunchedEffect(Unit) {
                            if (!emailDefaultApplied.value) {
                                emailDefaultApplied.value = true
                                onEmailToggleChange(true)
                            }
                        }
                        // checked is fixed at true, the default applied above. Only
                        // onCheckedChange carries the user's later choice back.
                        NotificationToggleCard(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(WarpTheme.dimensions.space2),
                            checked = true,
                            onCheckedChange = onEmailToggleChange
                        )
                    }
                }
                // Sits outside the scrolling column, so it is always visible. It sends
                // NextRoleEvent.Submit through onClickNext.
                NextButton(onClick = onClickNext)
            }
        }
    )
}

/**
 * The field's query is taken from nextRoleState.title. Typing only asks for JOB_TITLE suggestions,
 * and the title in state changes through onTitleChanged once a suggestion is picked.
 */
@Composable
fun NextRoleTitleSection(
    nextRoleState: NextRoleState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onTitleChanged: (String) -> Unit
) {
    WarpText(
        text = stringResource(id = R.string.next_role_employment_question),
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space2
        ),
        style = WarpTextStyle.Title2,
        color = WarpTheme.colors.text.default,
        textAlign = TextAlign.Start
    )
    WarpText(
        text = stringResource(id = R.string.next_role_employment_title_subtext),
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space2
        ),
        style = WarpTextStyle.BodyStrong,
        color = WarpTheme.colors.text.default,
        textAlign = TextAlign.Start
    )
    // Suggestions come from the shared autoCompleteState, which is why every accepted choice in
    // NextRoleView clears it before another field is used.
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1,
                bottom = WarpTheme.dimensions.space2
            ),
        dataList = autoCompleteState.items.map {
            // Each suggestion string is wrapped as an AutocompleteItem. Its name is what
            // onSuggestionSelect passes on.
            AutocompleteItem(it)
        },
        query = nextRoleState.title.title,
        placeHolder = stringResource(id = R.string.employment_title_hint),
        onQueryChanged = { value -> getAutocompleteData(ViewType.JOB_TITLE, value) },
        onSuggestionSelect = {
            onTitleChanged(it.name)
        }
    )
}

/**
 * Works like the title section, but asks for PREFERRED_LOCATIONS suggestions and shows
 * nextRoleState.location as the query. It is composed only when not onboarding and showLocation is
 * set.
 */
@Composable
fun NextRoleLocationSection(
    nextRoleState: NextRoleState,
    autoCompleteState: AutocompleteData,
    getAutocompleteData: (ViewType, String) -> Unit,
    onLocationChanged: (String) -> Unit
) {
    WarpText(
        text = stringResource(id = R.string.next_role_location_question),
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2
        ),
        style = WarpTextStyle.BodyStrong,
        color = WarpTheme.colors.text.default,
        textAlign = TextAlign.Start
    )
    AutoCompleteTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space1,
                bottom = WarpTheme.dimensions.space2
            ),
        dataList = autoCompleteState.items.map {
            AutocompleteItem(it)
        },
        query = nextRoleState.location.location,
        placeHolder = stringResource(id = R.string.location_title_hint),
        onQueryChanged = { value -> getAutocompleteData(ViewType.PREFERRED_LOCATIONS, value) },
        onSuggestionSelect = {
            onLocationChanged(it.name)
        }
    )
}

/**
 * Shows one card per type from EmploymentType.nextRoleSubset(), in that order. At most one card is
 * marked, the one equal to nextRoleState.type; if the state holds a type outside the subset, no
 * card is marked.
 */
@Composable
fun TypeSection(nextRoleState: NextRoleState, onTypeChanged: (EmploymentType) -> (Unit)) {
    WarpText(
        text = stringResource(id = R.string.next_role_employment_type_subtext),
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2
        ),
        style = WarpTextStyle.BodyStrong,
        color = WarpTheme.colors.text.default,
        textAlign = TextAlign.Start
    )
    // FlowRow wraps cards onto new lines when they don't fit the width, so longer type labels push
    // later cards down instead of clipping them.
    FlowRow(
        modifier = Modifier
            .wrapContentWidth()
            .padding(start = WarpTheme.dimensions.space2),
    ) {
        // For example, with nextRoleState.type set to FullTime, only the FullTime card's radio is
        // selected; tapping another card sends that type to onTypeChanged, and the mark moves once
        // the new state comes back.
        EmploymentType.nextRoleSubset().forEach { type ->
            Card(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(
                        end = WarpTheme.dimensions.space1,
                        top = WarpTheme.dimensions.space1
                    ),
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                border = BorderStroke(0.5.dp, WarpTheme.colors.border.default),
                elevation = 0.dp,
                content = {
                    Row(
                        modifier = Modifier
                            .wrapContentSize()
                            .selectable(
                                selected = (type == nextRoleState.type),
                                onClick = { onTypeChanged(type) }
                            ),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        RadioButton(
                            selected = (type == nextRoleState.type),
                            onClick = { onTypeChanged(type) },
                            colors = RadioButtonDefaults.colors(
                                selectedColor = WarpTheme.colors.background.primary,
                                unselectedColor = WarpTheme.colors.background.disabled
                            )
                        )
                        // The label shows type.value directly and does not go through string
                        // resources.
                        WarpText(
                            text = type.value,
                            modifier = Modifier.padding(
                                end = WarpTheme.dimensions.space2,
                                top = WarpTheme.dimensions.space2,
                                bottom = WarpTheme.dimensions.space2
                            ),
                            style = WarpTextStyle.BodyStrong,
                            color = WarpTheme.colors.text.default,
                            textAlign = TextAlign.Start
                        )
                    }
                }
            )
        }
    }
    // A detail-style description is placed after all cards, below the wrapped rows.
    WarpText(
        text = stringResource(id = R.string.next_role_employment_type_desc),
        modifier = Modifier.padding(
            horizontal = WarpTheme.dimensions.space2,
            vertical = WarpTheme.dimensions.space1
        ),
        style = WarpTextStyle.Detail,
        color = WarpTheme.colors.text.default,
        textAlign = TextAlign.Start
    )
}

/**
 * Used only on the onboarding path; it asks the navigator found from the context to show
 * JobScreens.Location.
 */
private fun proceedToLocation(context: Context) {
    val navigator = getNavigator(context)
    navigator.set(context, JobScreens.Location)
}

/**
 * Replaces the home tab's history with the listed screens, the salary result last, so going back
 * from the result leads to the job market front and then the default front page instead of this
 * screen. It is internal, so it is visible to the whole module.
 */
internal fun proceedToResult(context: Context) {
    val navigator = getNavigator(context)
    navigator.setHistory(
        context,
        TabKey.HOME,
        listOf(
            GlobalScreens.FrontpageDefault,
            GlobalScreens.JobMarketFront,
            JobScreens.SalaryResult()
        )
    )
}

/**
 * Runs when the top bar arrow is tapped; the navigator found from the context decides which screen
 * comes back.
 */
private fun goBack(context: Context) {
    val navigator = getNavigator(context)
    navigator.goBack(context)
}

/**
 * Preview of NextRole with fixed data and no-op callbacks; it needs no view model or Koin setup.
 */
@Preview
@Composable
fun NextRolePreview() {
    NMPTheme {
        // isOnboarding is false, so the preview hides the illustration and shows the notification
        // card. The location section shows only if the state's default for showLocation is true.
        val nextRoleState = NextRoleState(
            topTitle = "top title",
            isOnboarding = false,
            title = FormValidationState(
                requiresValidation = true,
                errorMessage = null,
                title = "Software Developer"
            ),
            type = EmploymentType.FullTime,
            location = FormValidationState(
                requiresValidation = true,
                errorMessage = null,
                location = "Oslo, Oslo"
            )
        )
        // Two fixed suggestions stand in for server results, so both autocomplete fields have a
        // list to show.
        val autocompleteData = AutocompleteData(
            items = listOf("result 1", "result 2")
        )
        // The e-mail default effect still runs here, but it only calls the empty
        // onEmailToggleChange lambda.
        NextRole(
            nextRoleState = nextRoleState,
            autoCompleteState = autocompleteData,
            getAutocompleteData = {_, _ -> },
            onTitleChanged = {},
            onTypeChanged = {},
            onLocationChanged = {},
            onEmailToggleChange = {},
            onClickNext = {},
            onClickBack = {}
        )
    }
}
