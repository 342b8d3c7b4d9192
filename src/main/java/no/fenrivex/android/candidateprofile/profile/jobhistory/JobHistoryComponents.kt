/*
 * Renders the job history screen: a toolbar, a scrollable list of employments, and a floating
 * button for adding one. JobHistorySuccess keeps swipe and dialog state for each row and hands
 * each employment to EmploymentListItem, which shows it and reports taps through onClickEdit.
 * Swiping a row opens a confirmation dialog. Only confirming calls onDelete, and both confirm and
 * cancel close the dialog and reset the swipe state. The preview at the end sends three sample
 * employments through the same composables.
 */
package no.fenrivex.android.candidateprofile.profile.jobhistory

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.LastEmployment
import no.fenrivex.android.candidateprofile.profile.common.DeleteConfirmationDialog
import no.fenrivex.android.candidateprofile.profile.common.FloatingAddButton
import no.fenrivex.android.candidateprofile.profile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.profile.common.getFromDateString
import no.fenrivex.android.candidateprofile.profile.common.getToDateString
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.SwipeToDelete
import theme.FinnTheme

/**
 * All actions leave through the hoisted callbacks, and this composable keeps no employment data of
 * its own. A null list is drawn like an empty one, so only the toolbar and the add button appear.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun JobHistorySuccess(
    list: List<LastEmployment>?,
    onBackClick: () -> Unit,
    onClickEdit: (LastEmployment) -> Unit,
    onClickAdd: () -> Unit,
    onDelete: (employmentId: Long) -> Unit
) {
    // Read once per composition and passed to every row, which needs it to resolve the date-range
    // string resources.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .background(FinnTheme.warpColors.background.default)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        JobProfileToolbar(onBackClick, stringResource(R.string.job_history_title))
        // A Box stacks its children, so the add button, aligned bottom-end, floats over the list
        // instead of following the last row.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = FinnTheme.dimensions.paddingMedium,
                    end = FinnTheme.dimensions.paddingMedium,
                    top = FinnTheme.dimensions.paddingMedium
                ),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                // orEmpty turns a null list into an empty one, so no items, dialogs or dividers
                // are emitted.
                itemsIndexed(list.orEmpty()) { index: Int, item: LastEmployment ->
                    val dismissState = rememberDismissState()
                    // Needed because DismissState.reset is a suspend function, while the dialog's
                    // button callbacks are plain lambdas.
                    val coroutineScope = rememberCoroutineScope()
                    // Each row has its own flag, so confirming or cancelling affects only the row
                    // that was swiped.
                    var openDialog by remember { mutableStateOf(false) }
                    // The flag is set only by SwipeToDelete's onDismissed, so the dialog appears
                    // after a swipe completes, never on a tap.
                    if (openDialog) {
                        // On confirm, a row whose id is null skips onDelete but still closes the
                        // dialog and resets. A non-null id is widened to Long, the type onDelete
                        // expects.
                        DeleteConfirmationDialog(
                            deleteCta = {
                                item.id?.let { onDelete(it.toLong()) }
                                coroutineScope.launch {
                                    // The flag is cleared before the reset is awaited, so the
                                    // dialog disappears at once while the swipe animates back.
                                    openDialog = false
                                    dismissState.reset()
                                }
                            },
                            cancelCta = {
                                coroutineScope.launch {
                                    // Cancel leaves the list untouched, and the reset returns the
                                    // swiped row to its resting position.
                                    openDialog = false
                                    dismissState.reset()
                                }
                            },
                            titleRes = R.string.job_profile_employer_delete_confirmation_desc
                        )
                    }
                    // The same dismissState is shared with the dialog callbacks above, which is
                    // what lets them undo the swipe.
                    SwipeToDelete(
                        swipableState = dismissState,
                        onDismissed = { openDialog = true }
                    ) {
                        EmploymentListItem(item, onClickEdit, context)
                    }
                    // Adds dividers only between rows. With three items lastIndex is 2, so
                    // dividers follow indexes 0 and 1 but not the last row.
                    if (index < list.orEmpty().lastIndex) {
                        Divider(
                            modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium),
                            thickness = 0.5.dp,
                            color = FinnTheme.warpColors.border.default
                        )
                    }
                }
            }
            // Sits in the Box's bottom-end corner with extra bottom padding and only forwards taps
            // to onClickAdd.
            FloatingAddButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(bottom = FinnTheme.dimensions.paddingMedium),
                onClickAddJobCta = onClickAdd
            )
        }
    }
}

/**
 * Draws one employment as a card row. Tapping anywhere on the row and tapping the edit icon both
 * call onClickEdit with the same employment. A null company or title is shown as empty text
 * instead of failing.
 */
@Composable
fun EmploymentListItem(employment: LastEmployment, onClickEdit: (LastEmployment) -> Unit, context: Context) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(FinnTheme.warpColors.surface.elevated200)
            .padding(
                start = FinnTheme.dimensions.paddingMedium,
                end = FinnTheme.dimensions.paddingMedium,
                top = FinnTheme.dimensions.paddingSmall,
                bottom = FinnTheme.dimensions.paddingSmall
            )
            .clickable {
                onClickEdit(employment)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the icon does not use, which keeps the
        // edit button at the end of the row.
        Column(
            modifier = Modifier
                .wrapContentSize(align = Alignment.CenterStart)
                .weight(1f)
                .padding(
                    start = FinnTheme.dimensions.paddingSmall,
                    end = FinnTheme.dimensions.paddingSmall
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = employment.company.orEmpty(),
                modifier = Modifier
                    .padding(
                        top = FinnTheme.dimensions.paddingSmall,
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                style = FinnTheme.typography.bodyStrong
            )

            Text(
                text = employment.title.orEmpty(),
                modifier = Modifier
                    .padding(
                        bottom = FinnTheme.dimensions.paddingSmall
                    ),
                style = FinnTheme.typography.body
            )

            // The date line is drawn only when from is neither null nor empty. The end of the
            // range comes from getToDateString, which also receives isCurrent and the context.
            if (employment.from.isNotNullOrEmpty()) {
                Text(
                    text = context.resources.getString(
                        R.string.job_profile_from_and_to_date,
                        getFromDateString(employment.from),
                        getToDateString(employment.to, employment.isCurrent, context)
                    ),
                    modifier = Modifier
                        .padding(
                            bottom = FinnTheme.dimensions.paddingSmall
                        ),
                    style = FinnTheme.typography.detail
                )
            }
        }
        // A second way to edit, using the same callback as the row click; the icon has no content
        // description.
        IconButton(onClick = { onClickEdit(employment) }) {
            Icon(Icons.Filled.Edit, contentDescription = null)
        }
    }
}

/**
 * A design-time preview with three sample employments. The last one has a null to and isCurrent
 * set, so it exercises the open-ended date path. The trailing lambda is the empty onDelete.
 */
@Preview
@Composable
fun JobHistoryComposePreview() {
    FinnTheme {
        // The Scaffold's content padding is ignored, so the screen draws edge to edge inside it.
        Scaffold { _ ->
            JobHistorySuccess(
                list = mutableListOf(
                    LastEmployment(
                        id = 1,
                        company = "Company One",
                        title = "Software Engineer",
                        from = "2018-01-01",
                        to = "2019-02-01",
                        isCurrent = false,
                        description = "text description 1"
                    ), LastEmployment(
                        id = 1,
                        company = "Company Two",
                        title = "Senior Software Engineer",
                        from = "2019-02-02",
                        to = "2022-06-01",
                        isCurrent = false,
                        description = "text description 1"
                    ), LastEmployment(
                        id = 1,
                        company = "Company Three",
                        title = "Team Lead",
                        from = "2022-06-02",
                        to = null,
                        isCurrent = true,
                        description = "text description 1"
                    )
                ),
                onBackClick = {},
                onClickEdit = {},
                onClickAdd = {},
            ) {}
        }
    }
}
