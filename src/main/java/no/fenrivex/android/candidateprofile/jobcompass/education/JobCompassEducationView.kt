/*
 * Renders the education step of the job compass flow. It reads the profile from the shared view
 * model, lists its educations as animated cards, and lets the user add an entry through a bottom
 * sheet or delete one through an overflow menu and a confirmation dialog. JobCompassEducationView
 * owns the state and callbacks and passes plain data and lambdas down through
 * EducationScreenContent, EducationEntriesSection and ReadOnlyEducationItem to the overflow menu.
 * Two nullable remembered values, the entry being edited and the entry pending deletion, decide
 * whether the sheet or the dialog is shown. Saving or confirming calls the view model, and the
 * list redraws when its state flow emits a new profile.
 */
package no.fenrivex.android.candidateprofile.jobcompass.education

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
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
import no.fenrivex.android.candidateprofile.autocomplete.AutoCompleteViewModel
import no.fenrivex.android.candidateprofile.autocomplete.AutocompleteItem
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.data.AutocompleteData
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.Profile
import no.fenrivex.android.candidateprofile.data.ViewType
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassAddEntryCard
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassAnimatedItem
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassCloseAction
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassProgress
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStep
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassStepHeader
import no.fenrivex.android.candidateprofile.jobcompass.common.JobCompassTracking
import no.fenrivex.android.candidateprofile.jobcompass.common.exitJobCompass
import no.fenrivex.android.candidateprofile.jobcompass.common.rememberJobCompassEntryVisible
import no.fenrivex.android.candidateprofile.profile.common.DeleteConfirmationDialog
import no.fenrivex.android.candidateprofile.jobprofile.cv.JobProfileComponentsViewModel
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EMPTY_EDUCATION
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.androidx.compose.koinViewModel
import org.koin.core.context.GlobalContext

/**
 * Entry point for the step. It collects profile state, tracks the page view, shows a loading state
 * while the view model loads, and otherwise draws the screen plus whichever overlay (delete dialog
 * or edit sheet) its remembered selection asks for.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JobCompassEducationView(viewModel: JobProfileComponentsViewModel) {
    val context = LocalContext.current
    // The tracker is fetched from the global Koin container inside remember, so the lookup happens
    // once per composition rather than on every recomposition.
    val pulseHelper = remember { GlobalContext.get().get<PulseTrackerHelper>() }
    val autoCompleteViewModel = koinViewModel<AutoCompleteViewModel>()
    val profileState by viewModel.state.collectAsState()
    // The safe cast yields null for any state other than Success, for example while loading or
    // after an error, so the screen then falls back to an empty list instead of failing.
    val profile = (profileState as? State.Success<Profile?>)?.data
    // A missing profile and a profile whose educations are null both end up as an empty list,
    // which shows the add card and disables the next button.
    val educations = profile?.educations ?: emptyList()
    val isEducationsEmpty = educations.isEmpty()
    val scrollState = rememberScrollState()
    val visibleItemsList = rememberJobCompassEntryVisible()

    // Non-null means the edit bottom sheet is open for this entry; setting it back to null closes
    // the sheet.
    var selected by remember { mutableStateOf<Education?>(null) }
    // Non-null means the delete confirmation dialog is open for this entry; both confirm and
    // dismiss reset it to null.
    var selectedForDelete by remember { mutableStateOf<Education?>(null) }
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keyed on Unit, so the page view is tracked once when the screen enters composition, not
    // again on each recomposition.
    LaunchedEffect(Unit) {
        pulseHelper.track(JobCompassTracking.trackPageView(JobCompassTracking.PageView.EDUCATION))
    }

    // This early return sits after every remember call above it, so those slots keep the same
    // order whether the screen is loading or not. While loading, neither the dialog nor the sheet
    // is drawn.
    if (viewModel.isLoading.value) {
        WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.Loading)
        return
    }

    EducationScreenContent(
        educations = educations,
        empty = isEducationsEmpty,
        entryVisible = visibleItemsList,
        scrollState = scrollState,
        onBackClick = { goBack(context) },
        onCloseClick = { context.exitJobCompass() },
        onAddClick = { selected = EMPTY_EDUCATION.copy(id = null) },
        onEducationClick = { education ->
            pulseHelper.track(JobCompassTracking.trackDeleteEducationClick())
            selectedForDelete = education
        },
        onNextClick = { getNavigator(context).set(context, JobScreens.JobCompassEmployment) },
    )

    selectedForDelete?.let { education ->
        DeleteConfirmationDialog(
            onConfirm = {
                viewModel.deleteEducation(education.id ?: 0)
                selectedForDelete = null
            },
            onDismiss = { selectedForDelete = null },
            messageId = R.string.job_profile_education_delete_confirmation_desc,
        )
    }

    selected?.let { eduction ->
        ModalBottomSheet(
            onDismissRequest = { selected = null },
            sheetState = sheetState,
            containerColor = WarpTheme.colors.background.default,
            tonalElevation = 0.dp,
        ) {
            JobCompassEducationEditBottomSheet(
                educations = eduction,
                educationLevels = viewModel.educationLevels,
                onSaveClick = { education: Education ->
                    if (education.id == null) {
                        viewModel.addEducation(education)
                    } else {
                        viewModel.updateEducationDetails(education)
                    }
                    pulseHelper.track(
                        JobCompassTracking.trackSaveEducationClick()
                    )
                    selected = null
                },
                searchText = { viewType: ViewType, text: String ->
                    autoCompleteViewModel.getAutocompleteData(
                        viewType,
                        text,
                    )
                },
                autoCompleteList = (autoCompleteViewModel.autocompleteState.value as AutocompleteData)
                    .items.map { AutocompleteItem(it) },
            )
        }
    }
}

/**
 * Stateless layout for the step. The top bar holds back and close actions, a progress indicator
 * marks this step, the scrollable body holds the header and entries, and the next button sits
 * below the body.
 */
@Composable
private fun EducationScreenContent(
    educations: List<Education>,
    empty: Boolean,
    entryVisible: Boolean,
    scrollState: ScrollState,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onAddClick: () -> Unit,
    onEducationClick: (Education) -> Unit,
    onNextClick: () -> Unit,
) {
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.job_compass_title),
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        // The icon has no content description, so screen readers get no label for
                        // this button.
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = null
                        )
                    }
                },
                actions = {
                    JobCompassCloseAction(LocalContext.current)
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(WarpTheme.colors.background.default),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            JobCompassProgress(currentStep = JobCompassStep.EDUCATION)
            // The weight lets this column take only the height left over after the progress bar
            // and next button, so the next button stays pinned at the bottom while the entries
            // scroll.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .padding(horizontal = WarpTheme.dimensions.space2)
            ) {
                JobCompassStepHeader(
                    iconRes = no.fenrivex.android.candidateprofile.R.drawable.jc_education,
                    titleRes = R.string.job_compass_education_title,
                    descriptionRes = R.string.job_compass_education_subtitle,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
                EducationEntriesSection(
                    educationEntries = educations,
                    isEmpty = empty,
                    entryVisible = entryVisible,
                    onAddClick = onAddClick,
                    onDeleteClick = onEducationClick,
                )
            }
            // Moving on requires at least one education. With an empty list the button is
            // disabled.
            NextButton(R.string.job_compass_next_step, enabled = educations.isNotEmpty(), onClick = onNextClick)
        }
    }
}

/**
 * Back navigation goes through the app navigator rather than a local back stack, using the same
 * context the screen was given.
 */
private fun goBack(context: Context) = getNavigator(context).goBack(context)

/**
 * Chooses between two layouts. An empty list shows one large add card, and a non-empty list shows
 * a compact add button above the animated entry cards.
 */
@Composable
private fun EducationEntriesSection(
    educationEntries: List<Education>,
    isEmpty: Boolean,
    entryVisible: Boolean,
    onAddClick: () -> Unit,
    onDeleteClick: (Education) -> Unit,
) {
    // The caller passes this flag, computed from the same list, so it and educationEntries always
    // agree in JobCompassEducationView.
    if (isEmpty) {
        JobCompassAddEntryCard(
            label = stringResource(R.string.job_compass_add_education),
            onClick = onAddClick,
            modifier = Modifier.padding(
                top = WarpTheme.dimensions.space4,
            )
        )
    } else {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = WarpTheme.dimensions.space4,
                    bottom = WarpTheme.dimensions.space1,
                ),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            WarpButton(
                text = stringResource(R.string.add_button),
                onClick = onAddClick,
                style = WarpButtonStyle.Secondary,
                leadingIcon = {
                    Icon(
                        modifier = Modifier.size(WarpTheme.dimensions.icon.default),
                        imageVector = Icons.Default.AddCircle,
                        contentDescription = null,
                        tint = WarpTheme.colors.icon.primary,
                    )
                },
                fullWidth = true,
            )
        }
        // Every card gets the same visibility flag and only its position differs. For three
        // entries the positions are 1, 2 and 3.
        educationEntries.forEachIndexed { index, education ->
            // Items are numbered from 1 for the staggered entry animation
            JobCompassAnimatedItem(entryVisible, index + 1, animateEntry = true) {
                ReadOnlyEducationItem(education) { onDeleteClick(education) }
            }
        }
    }
}

/**
 * One card per education: an icon, text that takes the free width, and an overflow menu. Each card
 * keeps its own menu-open flag, so opening one card's menu leaves the others closed.
 */
@Composable
private fun ReadOnlyEducationItem(
    education: Education,
    onDelete: () -> Unit,
) {
    var showMenu by remember { mutableStateOf(false) }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = WarpTheme.dimensions.space1),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4),
        colors = CardDefaults.cardColors(containerColor = WarpTheme.colors.background.default),
        border = BorderStroke(width = 0.5.dp, color = WarpTheme.colors.icon.invertedHover)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = WarpTheme.dimensions.space2,
                    end = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space2,
                    bottom = WarpTheme.dimensions.space3,
                ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            EducationItemIcon()
            EducationItemContent(
                education = education,
                modifier = Modifier.weight(1f),
            )
            ItemOverflowMenu(
                expanded = showMenu,
                onMoreClick = { showMenu = true },
                onDismiss = { showMenu = false },
                onDeleteClick = {
                    showMenu = false
                    onDelete()
                },
                labelRes = R.string.job_compass_delete_education,
            )
        }
    }
}

/**
 * Overflow button with a one-item dropdown. The Box shrinks to its content and aligns to the top
 * end, which gives the dropdown an anchor at the card's corner.
 */
@Composable
private fun ItemOverflowMenu(
    expanded: Boolean,
    onMoreClick: () -> Unit,
    onDismiss: () -> Unit,
    onDeleteClick: () -> Unit,
    labelRes: Int,
) {
    Box(modifier = Modifier.wrapContentSize(Alignment.TopEnd)) {
        // Turning off minimum touch-target enforcement lets the icon button skip the extra padding
        // Material adds to reach the minimum interactive size, so it lines up with the card text.
        // The override covers only the button, not the dropdown.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            IconButton(onClick = onMoreClick) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = null,
                )
            }
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier.background(WarpTheme.colors.background.default),
        ) {
            // The one action is drawn in the negative text color to mark it as destructive. Its
            // label comes from the caller's resource id.
            DropdownMenuItem(onClick = onDeleteClick) {
                WarpText(
                    text = stringResource(labelRes),
                    color = WarpTheme.colors.text.negative,
                    style = WarpTextStyle.Body,
                )
            }
        }
    }
}

/**
 * Decorative badge. The clip, border and background all use the same rounded shape so the fill,
 * the outline and the corners line up.
 */
@Composable
private fun EducationItemIcon() {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
            .border(
                width = 0.5.dp,
                color = WarpTheme.colors.border.positiveSubtle,
                shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            )
            .background(color = WarpTheme.colors.background.positiveSubtle),
        contentAlignment = Alignment.Center,
    ) {
        // The 40 dp icon plus space1 padding on each side sets the badge size, since the Box
        // itself has no size.
        WarpIcon(
            icon = WarpIconResources.taskList,
            modifier = Modifier
                .padding(WarpTheme.dimensions.space1)
                .wrapContentSize(Alignment.Center),
            size = 40.dp,
            tint = WarpTheme.colors.icon.primary,
        )
    }
}

/**
 * Stacks degree, school and level. The modifier from the caller carries the weight, so long text
 * wraps inside the space left by the icon and menu.
 */
@Composable
private fun EducationItemContent(
    education: Education,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space1,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A missing degree or school is drawn as an empty line, which keeps the layout of the card
        // the same.
        WarpText(
            text = education.degree ?: "",
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong,
        )
        WarpText(
            text = education.school ?: "",
            modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.CaptionStrong,
        )
        // The level line is dropped when its name is null, empty or whitespace only. For example,
        // a name of "  " is blank, so no row is added and no extra top padding appears.
        if (education.level?.name.isNullOrBlank().not()) {
            WarpText(
                text = education.level?.name ?: "",
                modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
                color = WarpTheme.colors.text.default,
                style = WarpTextStyle.Caption,
            )
        }
    }
}
