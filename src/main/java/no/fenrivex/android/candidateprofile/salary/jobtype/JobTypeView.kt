/*
 * Lets the user pick full-time or part-time work for the profile entry `id` and then routes
 * onward. `JobTypeView` links a Koin-provided view model to a modal bottom sheet in both
 * directions. One effect shows or hides the sheet when the view model's sheet state changes, and
 * another reports the sheet reaching Hidden back to the view model. `JobTypeViewContent` keeps the
 * chosen type in local state. Its Next button navigates straight to salary info for full time, or
 * asks the view model to open the sheet for part time, and the sheet's callbacks then track events
 * and navigate.
 */
package no.fenrivex.android.candidateprofile.salary.jobtype

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.common.NextButton
import no.fenrivex.android.candidateprofile.navigation.JobScreens
import no.fenrivex.android.navigation.getNavigator
import org.koin.androidx.compose.koinViewModel

/**
 * Owns the sheet and its view-model wiring, and passes only `id` and an open-sheet callback down
 * to the content, so the content never touches the view model directly.
 */
@Composable
fun JobTypeView(id: Long) {
    // Captured here so the sheet callbacks, which run outside composition, can navigate with it.
    val context = LocalContext.current
    // Holds the sheet state that drives the first effect, plus the tracking calls used by the
    // sheet callbacks.
    val viewModel: JobTypeViewModel = koinViewModel()

    // Because the sheet starts Hidden, the second effect below sees Hidden on first composition
    // and calls `onBottomSheetClosed` once before any sheet has been opened.
    val state = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
    )

    // Keeps the sheet in sync with the view model's sheet state
    LaunchedEffect(viewModel.bottomSheetState.value) {
        // `show()` and `hide()` suspend while they animate. Since the effect is keyed on the state
        // value, a new value cancels any animation still running and starts the opposite one.
        when (viewModel.bottomSheetState.value) {
            is BottomSheetState.Open -> state.show()
            is BottomSheetState.Closed -> state.hide()
        }
    }

    // Reports a sheet hidden by the user back to the view model
    LaunchedEffect(state.currentValue) {
        // Hidden is also reached after a `hide()` started by the first effect, so
        // `onBottomSheetClosed` can arrive when the view model has already moved to Closed, not
        // only after a swipe or scrim tap.
        if (state.currentValue == ModalBottomSheetValue.Hidden) {
            viewModel.onBottomSheetClosed()
        }
    }

    // Only the top corners are rounded, because the sheet rises from the bottom edge.
    val sheetShape =
        RoundedCornerShape(
            topStart = WarpTheme.dimensions.borderRadius3,
            topEnd = WarpTheme.dimensions.borderRadius3,
        )

    // Of the three sheet callbacks, part-time next records tracking and then goes to salary info
    // with `PART_TIME`. Hourly pay only records tracking and navigates nowhere. Empty-state next
    // goes to the result screen without tracking.
    ModalBottomSheetLayout(
        sheetContent = {
            PartTimeTypeContent(
                onClickPartTimeNext = {
                    viewModel.trackPartTimeSelection()
                    context.goToSalaryInfo(id, JobType.PART_TIME)
                },
                onClickHourlyPay = { viewModel.trackHourlyPayStopScreen() },
                onClickEmptyStateNext = { context.goToResultScreen() },
            )
        },
        modifier =
            Modifier.background(
                WarpTheme.colors.background.default,
            ),
        sheetState = state,
        sheetShape = sheetShape,
        sheetElevation = WarpTheme.dimensions.shadowSmall,
        content = {
            JobTypeViewContent(id = id, openBottomSheet = viewModel::openBottomSheet)
        },
    )
}

/**
 * Renders the toolbar, the job type options and the Next button. The selection stays in this
 * composable and is never reported to the view model, so only the Next branch decides what happens
 * with it.
 */
@Composable
private fun JobTypeViewContent(
    id: Long,
    openBottomSheet: () -> Unit,
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()

    // Defaults to `FULL_TIME`, so pressing Next without touching any option goes straight to
    // salary info. The value is held with `remember` only.
    var type by remember { mutableStateOf(JobType.FULL_TIME) }

    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(id = R.string.salary_job_type_toolbar_title),
                modifier =
                    Modifier
                        .shadow(
                            elevation = WarpTheme.dimensions.shadowSmall,
                        ),
                navigationIcon = {
                    IconButton(
                        onClick = { context.goBack() },
                        content = {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = stringResource(id = no.fenrivex.dna.R.string.back),
                                tint = WarpTheme.colors.text.default,
                            )
                        },
                    )
                },
            )
        },
        content = { paddingValues ->
            Column(
                modifier =
                    Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .background(WarpTheme.colors.background.default),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Groups the title and option cards above the Next button.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    WarpText(
                        text = stringResource(id = R.string.salary_job_type_title),
                        modifier =
                            Modifier.padding(
                                start = WarpTheme.dimensions.space2,
                                top = WarpTheme.dimensions.space4,
                                end = WarpTheme.dimensions.space2,
                            ),
                        color = WarpTheme.colors.text.default,
                        style = WarpTextStyle.BodyStrong,
                        textAlign = TextAlign.Start,
                    )
                    // Adds one card per enum entry, in declaration order. A new `JobType` value
                    // would also need branches in `getJobTypeText`, whose `when` is an expression
                    // and must cover every entry, and in the Next button's `when`.
                    JobType.entries.forEach {
                        val borderStroke = BorderStroke(0.5.dp, WarpTheme.colors.border.default)
                        val shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
                        Card(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .padding(
                                        vertical = WarpTheme.dimensions.space1,
                                        horizontal = WarpTheme.dimensions.space2,
                                    ),
                            shape = shape,
                            border = borderStroke,
                        ) {
                            // The whole row is selectable, so tapping the title or description
                            // selects the entry as well as tapping the radio button. Both handlers
                            // write the same `type`.
                            Row(
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight()
                                        .selectable(
                                            selected = (it == type),
                                            onClick = { type = it },
                                        ),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // `selected` compares each entry with `type`, so exactly one
                                // button is checked at a time.
                                RadioButton(
                                    selected = (it == type),
                                    onClick = { type = it },
                                    modifier =
                                        Modifier
                                            .padding(
                                                vertical = WarpTheme.dimensions.space2,
                                            ),
                                    colors =
                                        RadioButtonDefaults.colors(
                                            selectedColor = WarpTheme.colors.background.primary,
                                            unselectedColor = WarpTheme.colors.background.disabled,
                                        ),
                                )
                                Column(horizontalAlignment = Alignment.Start) {
                                    // `getJobTypeText` is called once per line. `first` is the
                                    // title and `second` is the description.
                                    WarpText(
                                        text = getJobTypeText(it).first,
                                        modifier =
                                            Modifier.padding(
                                                top = WarpTheme.dimensions.space2,
                                                end = WarpTheme.dimensions.space2,
                                            ),
                                        color = WarpTheme.colors.text.default,
                                        style = WarpTextStyle.BodyStrong,
                                        textAlign = TextAlign.Start,
                                    )
                                    WarpText(
                                        text = getJobTypeText(it).second,
                                        modifier =
                                            Modifier.padding(
                                                end = WarpTheme.dimensions.space2,
                                                bottom = WarpTheme.dimensions.space2,
                                            ),
                                        color = WarpTheme.colors.text.default,
                                        style = WarpTextStyle.Body,
                                        textAlign = TextAlign.Start,
                                    )
                                }
                            }
                        }
                    }
                }

                // Reads `type` at click time, so it always acts on the latest selection.
                NextButton(
                    buttonText = R.string.next_button_text,
                    onClick = {
                        when (type) {
                            // Full time needs no sheet and navigates directly with the chosen
                            // type.
                            JobType.FULL_TIME -> context.goToSalaryInfo(id, JobType.FULL_TIME)
                            // Part time only requests the sheet. Navigation for this case happens
                            // later, from the sheet's callbacks in `JobTypeView`.
                            JobType.PART_TIME -> openBottomSheet()
                        }
                    },
                )
            }
        },
    )
}

/**
 * Marked composable because `stringResource` can only be read during composition. It returns a
 * title and description pair for the given type.
 */
@Composable
private fun getJobTypeText(type: JobType): Pair<String, String> {
    return when (type) {
        JobType.FULL_TIME ->
            Pair(
                stringResource(id = R.string.salary_job_type_full_time),
                stringResource(id = R.string.salary_job_type_full_time_desc),
            )

        JobType.PART_TIME ->
            Pair(
                stringResource(id = R.string.salary_job_type_part_time),
                stringResource(id = R.string.salary_job_type_part_time_desc),
            )
    }
}

/**
 * Delegates back navigation to the navigator obtained from this context.
 */
private fun Context.goBack() {
    getNavigator().goBack(this)
}

/**
 * Passes both the profile entry `id` and the chosen type to the salary info route, which is the
 * only way the selection leaves this screen.
 */
private fun Context.goToSalaryInfo(
    id: Long,
    jobType: JobType,
) {
    getNavigator().set(this, JobScreens.SalaryInfo(id, jobType))
}

/**
 * Builds the result route with no arguments, so neither `id` nor the job type reaches that screen.
 */
private fun Context.goToResultScreen() {
    getNavigator().set(this, JobScreens.SalaryResult())
}

/**
 * Renders the full view, including the view model lookup and the sheet, inside the app theme with
 * a sample `id`.
 */
@Composable
@Preview
fun JobTypeViewPreview() {
    NMPTheme {
        JobTypeView(id = 123)
    }
}
