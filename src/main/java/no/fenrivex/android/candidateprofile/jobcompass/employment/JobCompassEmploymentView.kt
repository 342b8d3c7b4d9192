/*
 * Renders the employment step of the job compass flow in Compose: a loading state, then a
 * scrollable list of the profile's employments with add and delete, a delete confirmation dialog
 * and an edit bottom sheet. JobCompassEmploymentView reads the profile from the view model's state
 * and keeps which employment is being edited or deleted. EmploymentScreenContent and the
 * composables below it hold no screen state and report user actions back through callbacks. Saving
 * calls add or update depending on whether the employment's id is null. The Next button, enabled
 * only once an employment exists, navigates to the skills step.
 */
package no.fenrivex.android.candidateprofile.jobcompass.employment

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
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
import no.fenrivex.android.candidateprofile.data.LastEmployment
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
import no.fenrivex.android.candidateprofile.jobprofile.cv.items.EMPTY_EMPLOYMENT
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.android.track.PulseTrackerHelper
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel
import com.oblera.nmp.warp.R as WarpR

/**
 * Entry composable for the step. The nullable editingEmployment and deletingEmployment fields
 * decide whether the bottom sheet or the dialog is drawn. Each callback passed to
 * EmploymentScreenContent only sets one of them, tracks an event or navigates, so all model calls
 * happen here.
 */
@Composable
fun JobCompassEmploymentView(model: JobProfileComponentsViewModel) {
    // The context is captured by the back, exit and next callbacks, which hand it to the
    // navigator.
    val ctx = LocalContext.current
    val tracker: PulseTrackerHelper = koinInject()
    // Scoped explicitly to the current ViewModelStoreOwner. checkNotNull throws
    // IllegalStateException with the given message when no owner is provided, instead of resolving
    // the view model somewhere else.
    val autoCompleteViewModel =
        koinViewModel<AutoCompleteViewModel>(
            viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) { "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner" },
        )
    // collectAsState recomposes this function on every emission of model.state, so the list
    // reflects adds, updates and deletes as soon as the model publishes them.
    val stateHolder = model.state.collectAsState()
    val state = stateHolder.value
    // Any state other than State.Success holding a Profile, such as loading, an error or other
    // data, gives a null profile. The list is then empty, which shows the add card and disables
    // Next.
    val profile = (state as? State.Success)?.data as? Profile
    val employments = profile?.employments ?: emptyList()
    val scrollState = rememberScrollState()
    // Passed down to EmploymentEntriesSection, where each JobCompassAnimatedItem receives it.
    var entryVisible = rememberJobCompassEntryVisible()
    // Non-null means the sheet is open for that employment. A copy of EMPTY_EMPLOYMENT with a null
    // id stands for a new entry.
    var editingEmployment by remember { mutableStateOf<LastEmployment?>(null) }
    // Non-null means the delete confirmation dialog is showing for that employment.
    var deletingEmployment by remember { mutableStateOf<LastEmployment?>(null) }
    // skipPartiallyExpanded = true makes the sheet open fully instead of stopping at a
    // half-expanded position.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Keyed on Unit, so the page view is tracked once when the view enters composition and not on
    // each recomposition.
    LaunchedEffect(Unit) {
        tracker.track(JobCompassTracking.trackPageView(JobCompassTracking.PageView.EMPLOYMENT))
    }

    // While loading, only the loading state is drawn. The early return also skips the dialog and
    // the sheet, but their remembered selections survive and reappear once loading ends.
    if (model.isLoading.value) {
        WarpState(
            modifier = Modifier.fillMaxSize(),
            type = WarpStateType.Loading,
        )
        return
    }

    // The add callback opens the sheet with a blank entry. The delete callback tracks the click
    // and only opens the confirmation dialog; nothing is deleted until it is confirmed.
    EmploymentScreenContent(
        employments = employments,
        entryVisible = entryVisible,
        scrollState = scrollState,
        onBack = { ctx.goBack() },
        onExit = { ctx.exitJobCompass() },
        onAddEmployment = { editingEmployment = EMPTY_EMPLOYMENT.copy(id = null) },
        onDeleteEmployment = {
            tracker.track(JobCompassTracking.trackDeleteEmploymentClick())
            deletingEmployment = it
        },
        onNext = {
            ctx.getNavigator().set(
                ctx,
                JobScreens.JobCompassSkills,
            )
        },
    )

    // Confirming deletes by id, falling back to 0L when the id is null. Confirm and dismiss both
    // clear deletingEmployment, so the dialog closes either way.
    deletingEmployment?.let { employment ->
        DeleteConfirmationDialog(
            onConfirm = {
                model.deleteEmployment(employment.id ?: 0L)
                deletingEmployment = null
            },
            onDismiss = { deletingEmployment = null },
            messageId = R.string.job_profile_employer_delete_confirmation_desc,
        )
    }

    // Dismissing the sheet, by swipe or scrim tap, clears the selection without saving anything.
    editingEmployment?.let { emp ->
        ModalBottomSheet(
            onDismissRequest = { editingEmployment = null },
            sheetState = sheetState,
            containerColor = WarpTheme.colors.background.default,
            tonalElevation = 0.dp,
        ) {
            // Suggestions are rebuilt from the current autocomplete state each time this sheet
            // content recomposes, with every entry wrapped in an AutocompleteItem.
            val autocompleteItems =
                (autoCompleteViewModel.autocompleteState.value as AutocompleteData).items.map {
                    AutocompleteItem(it)
                }
            // On save, a null id picks addEmployment and any other id picks updateEmployment. For
            // example, an entry opened with Add has id null, so it is added. The sheet then
            // closes. Autocomplete queries go to the autocomplete view model with the view type
            // and search term.
            JobCompassEmploymentEditBottomSheet(
                emp = emp,
                onSave = {
                    if (it.id == null) model.addEmployment(it) else model.updateEmployment(it)
                    tracker.track(JobCompassTracking.trackSaveEmploymentClick())
                    editingEmployment = null
                },
                autocomplete = { viewType: ViewType, term: String ->
                    autoCompleteViewModel.getAutocompleteData(viewType, term)
                },
                autocompleteItems = autocompleteItems,
            )
        }
    }
}

/**
 * Shows title and company, with null values shown as empty text. Below them, a "current job" badge
 * appears under the conditions checked next.
 */
@Composable
private fun EmploymentItemContent(
    employment: LastEmployment,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier.padding(
                start = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space1,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        WarpText(
            text = employment.title ?: "",
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.BodyStrong,
        )
        WarpText(
            text = employment.company ?: "",
            modifier = Modifier.padding(top = WarpTheme.dimensions.space025),
            color = WarpTheme.colors.text.default,
            style = WarpTextStyle.Body,
        )
        // isCurrent is a nullable Boolean. Comparing with true hides the badge for both false and
        // null.
        if (employment.isCurrent == true) {
            // The padding before background acts as an outer top margin. The padding after it is
            // inside the tinted badge, around the text.
            Box(
                modifier =
                    Modifier
                        .padding(top = WarpTheme.dimensions.space1)
                        .background(
                            color = WarpTheme.colors.background.infoSubtle,
                            shape = RoundedCornerShape(WarpTheme.dimensions.borderWidth2),
                        ).padding(
                            horizontal = WarpTheme.dimensions.space1,
                            vertical = WarpTheme.dimensions.space05,
                        ),
                contentAlignment = Alignment.TopStart,
            ) {
                WarpText(
                    text = stringResource(R.string.current_job_text),
                    color = WarpTheme.colors.text.subtle,
                    style = WarpTextStyle.Detail,
                )
            }
        }
    }
}

/**
 * Keeps no state of its own. The caller owns expanded and flips it through onOpen and onDismiss,
 * so the menu opens only when the caller sets expanded to true.
 */
@Composable
private fun EmploymentOverflowMenu(
    expanded: Boolean,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
) {
    // The Box wraps just the button and anchors at the top end, so the dropdown opens from the
    // button's position.
    Box(
        modifier = Modifier.wrapContentSize(Alignment.TopEnd),
        contentAlignment = Alignment.TopStart,
    ) {
        // Turning off minimum interactive size enforcement stops the IconButton from growing to
        // the minimum touch target, which keeps the card row compact.
        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
            IconButton(onClick = onOpen) {
                Icon(painterResource(WarpR.drawable.warp_dotsvertical), contentDescription = null)
            }
        }
        // onDismissRequest fires on outside taps or back, and the caller then sets expanded to
        // false.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier =
                Modifier.background(
                    WarpTheme.colors.background.default,
                ),
        ) {
            DropdownMenuItem(onClick = onDelete) {
                WarpText(stringResource(R.string.job_compass_delete_employment))
            }
        }
    }
}

/**
 * Building icon on a rounded tile. The border and background share the same color, so the border
 * only smooths the clipped edge.
 */
@Composable
private fun EmploymentItemIcon() {
    Box(
        modifier =
            Modifier
                .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3))
                .border(
                    width = 0.5.dp,
                    color = WarpTheme.colors.background.primarySubtle,
                    shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
                ).background(WarpTheme.colors.background.primarySubtle),
        contentAlignment = Alignment.Center,
    ) {
        WarpIcon(
            modifier =
                Modifier
                    .padding(WarpTheme.dimensions.space1)
                    .wrapContentSize(Alignment.Center),
            icon = WarpIconResources.building,
            size = 40.dp,
            tint = WarpTheme.colors.icon.primary,
        )
    }
}

/**
 * An empty list shows only the add card and returns early. Otherwise an add button row sits above
 * one animated card per employment.
 */
@Composable
private fun EmploymentEntriesSection(
    employments: List<LastEmployment>,
    entryVisible: Boolean,
    onAddEmployment: () -> Unit,
    onDeleteEmployment: (LastEmployment) -> Unit,
) {
    if (employments.isEmpty()) {
        JobCompassAddEntryCard(
            label = stringResource(R.string.job_compass_add_employment),
            onClick = onAddEmployment,
            modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
        )
        return
    }

    Row(
        modifier =
            Modifier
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
            style = WarpButtonStyle.Secondary,
            leadingIcon = {
                Icon(painterResource(WarpR.drawable.warp_plus), null)
            },
            onClick = onAddEmployment,
            small = true,
        )
    }
    // JobCompassAnimatedItem receives index + 1, so the first employment gets 1, the second 2, and
    // so on.
    employments.forEachIndexed { index, employment ->
        JobCompassAnimatedItem(
            entryVisible = entryVisible,
            index = index + 1,
            staggerDelay = true,
        ) {
            // Each card's delete closure captures its own employment, so the parent learns which
            // entry to remove.
            ReadOnlyEmploymentItem(employment = employment, onDelete = { onDeleteEmployment(employment) })
        }
    }
}

/**
 * One employment card. It owns its overflow menu's expanded flag, so opening one card's menu does
 * not affect the others.
 */
@Composable
private fun ReadOnlyEmploymentItem(
    employment: LastEmployment,
    onDelete: () -> Unit,
) {
    // Remembered per card in composition, starting closed.
    var expanded by remember { mutableStateOf(false) }

    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = WarpTheme.dimensions.space1),
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius4),
        colors = CardDefaults.cardColors(containerColor = WarpTheme.colors.background.default),
        border =
            BorderStroke(
                0.5.dp,
                WarpTheme.colors.icon.invertedHover,
            ),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(WarpTheme.dimensions.space2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            EmploymentItemIcon()
            // weight(1f) gives the text column all width left after the icon and menu, which
            // pushes the menu to the row's end.
            EmploymentItemContent(employment = employment, modifier = Modifier.weight(1f))
            // Deleting closes the menu first, so it is not left open behind the confirmation
            // dialog.
            EmploymentOverflowMenu(
                expanded = expanded,
                onOpen = { expanded = true },
                onDismiss = { expanded = false },
                onDelete = {
                    expanded = false
                    onDelete()
                },
            )
        }
    }
}

/**
 * Screen layout: a top bar with back and close, a fixed progress indicator, a scrolling middle
 * section, and a Next button.
 */
@Composable
private fun EmploymentScreenContent(
    employments: List<LastEmployment>,
    entryVisible: Boolean,
    scrollState: ScrollState,
    onBack: () -> Unit,
    onExit: () -> Unit,
    onAddEmployment: () -> Unit,
    onDeleteEmployment: (LastEmployment) -> Unit,
    onNext: () -> Unit,
) {
    // The scaffold's paddingValues are applied to the outer column so content clears the top bar.
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.job_compass_title),
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            painter = painterResource(WarpR.drawable.warp_arrowleft),
                            contentDescription = null,
                        )
                    }
                },
                actions = {
                    JobCompassCloseAction(context = LocalContext.current)
                },
            )
        },
        content = { paddingValues ->
            Column(
                modifier =
                    Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Placed outside the scrolling column, so the progress indicator stays fixed while
                // entries scroll.
                JobCompassProgress(currentStep = JobCompassStep.EMPLOYMENT)
                // weight(1f) gives this column the height between the progress bar and the Next
                // button, which keeps the button pinned to the bottom. Padding after
                // verticalScroll applies inside the scrolled content.
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .verticalScroll(scrollState)
                            .padding(horizontal = WarpTheme.dimensions.space2),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Centered on its own even though the column aligns children to the start.
                    JobCompassStepHeader(
                        iconRes = R.drawable.jc_job,
                        titleRes = R.string.job_compass_employment_title,
                        descriptionRes = R.string.job_compass_employment_subtitle,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        iconTint = WarpTheme.colors.icon.primary,
                    )
                    EmploymentEntriesSection(
                        employments = employments,
                        entryVisible = entryVisible,
                        onAddEmployment = onAddEmployment,
                        onDeleteEmployment = onDeleteEmployment,
                    )
                }
                // Disabled while the list is empty, so the flow cannot advance to skills until at
                // least one employment exists.
                NextButton(
                    buttonText = R.string.job_compass_next_step,
                    enabled = employments.isNotEmpty(),
                    onClick = onNext,
                )
            }
        },
    )
}

/**
 * Used by the top bar's back arrow. It hands this context to the app navigator's goBack.
 */
private fun Context.goBack() {
    getNavigator().goBack(this)
}
