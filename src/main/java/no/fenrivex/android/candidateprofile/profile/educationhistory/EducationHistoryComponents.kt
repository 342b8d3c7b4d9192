/*
 * Renders an education history screen: a toolbar titled from resources, a lazily built list of
 * education entries each wrapped in swipe-to-delete, thin dividers between rows, and a floating
 * add button pinned to the bottom end. JobHistorySuccess owns each row's dismiss state and its
 * confirmation-dialog flag. A swipe only opens the dialog; onDelete is called only after the user
 * confirms, and the swipe is reset whether the user confirms or cancels. EducationListItem draws
 * one entry's level, degree, school and an optional date range, and both the row and its icon
 * button hand that entry to onClickEdit.
 */
package no.fenrivex.android.candidateprofile.profile.educationhistory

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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import no.fenrivex.android.candidateprofile.R
import no.fenrivex.android.candidateprofile.data.Education
import no.fenrivex.android.candidateprofile.data.EducationLevels
import no.fenrivex.android.candidateprofile.profile.common.DeleteConfirmationDialog
import no.fenrivex.android.candidateprofile.profile.common.FloatingAddButton
import no.fenrivex.android.candidateprofile.profile.common.JobProfileToolbar
import no.fenrivex.android.candidateprofile.profile.common.getFromDateString
import no.fenrivex.android.candidateprofile.profile.common.getToDateString
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.ui.components.compose.SwipeToDelete
import theme.FinnTheme

/**
 * Design-time preview that feeds one sample entry through JobHistorySuccess with no-op callbacks;
 * the sample sets from, so the date-range line of EducationListItem is part of what gets
 * previewed.
 */
@Preview
@Composable
fun EducationHistoryComposePreview() {
    // The theme wrapper is needed because every composable below reads colours, dimensions and
    // typography through FinnTheme.
    FinnTheme(content = {
        JobHistorySuccess(
            list =
                listOf(
                    Education(
                        school = "university of oslo",
                        isCurrent = false,
                        degree = "computer science",
                        from = "df",
                        id = 123456,
                        level =
                            EducationLevels(
                                name = "Master",
                                description = "",
                                categoryId = "1",
                                levelId = "1",
                            ),
                    ),
                ),
            onBackClick = {},
            onDelete = {},
            onClickEdit = {},
            onClickAdd = {},
        )
    })
}

/**
 * A null list is shown like an empty one: the toolbar and add button still appear, with no rows
 * and no dividers. onDelete receives the entry id as an Int, and onClickEdit receives the whole
 * Education entry.
 */
@Composable
fun JobHistorySuccess(
    list: List<Education>?,
    onBackClick: () -> Unit,
    onClickEdit: (education: Education) -> Unit,
    onClickAdd: () -> Unit,
    onDelete: (
        id: Int,
    ) -> Unit,
) {
    // Read once here and passed down, so each row can resolve its formatted date-range string from
    // resources without looking up the context itself.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .background(FinnTheme.warpColors.background.default)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = {
            JobProfileToolbar(
                onBackClick = onBackClick,
                title = stringResource(id = R.string.education_history_title),
            )
            Box(
                modifier = Modifier.fillMaxSize().padding(start = FinnTheme.dimensions.paddingMedium, top = FinnTheme.dimensions.paddingMedium, end = FinnTheme.dimensions.paddingMedium),
                content = {
                    LazyColumn(modifier = Modifier.fillMaxWidth(), content = {
                        itemsIndexed(list ?: emptyList()) { index, item ->
                            val state = rememberDismissState()
                            // The dismiss state, coroutine scope and dialog flag are remembered
                            // inside the item block, so each row keeps its own swipe position and
                            // dialog visibility across recompositions.
                            val coroutineScope = rememberCoroutineScope()

                            // True only between a finished swipe and the user's choice in the
                            // dialog; while it is true the confirmation dialog is composed above
                            // this row.
                            var showConfirmDelete by remember {
                                mutableStateOf(false)
                            }

                            if (showConfirmDelete) {
                                // On confirm, the dialog is hidden and the swipe is reset so the
                                // row slides back, then onDelete is called with the id narrowed to
                                // Int. An entry whose id is null is never reported. The actual
                                // removal is left to whoever owns the list.
                                DeleteConfirmationDialog(
                                    onClickDelete = {
                                        showConfirmDelete = false
                                        coroutineScope.launch { state.reset() }
                                        item.id?.let { id -> onDelete(id.toInt()) }
                                    },
                                    onCancelDelete = {
                                        coroutineScope.launch {
                                            // Clearing the flag inside the launched block keeps it
                                            // alongside reset(), which is a suspend call on the
                                            // dismiss state and therefore needs the remembered
                                            // scope.
                                            showConfirmDelete = false
                                            state.reset()
                                        }
                                    },
                                    desc = R.string.job_profile_education_delete_confirmation_desc,
                                )
                            }

                            // The row's dismiss state is shared with the dialog callbacks above,
                            // so they can undo the swipe. A completed swipe only sets the flag
                            // instead of deleting, which makes deletion a two-step action.
                            SwipeToDelete(
                                dissmisState = state,
                                onSwipeToDelete = { showConfirmDelete = true },
                                content = {
                                    EducationListItem(item, onClickEdit, context)
                                },
                            )

                            // Draws a divider only between rows, never after the last one. With
                            // three entries, indices 0 and 1 each get a divider below them, and
                            // index 2 does not, because 2 is not less than 3 - 1.
                            if (index < ((list ?: emptyList()).size - 1)) {
                                Divider(modifier = Modifier.padding(start = FinnTheme.dimensions.paddingMedium), color = FinnTheme.warpColors.border.default, thickness = 0.5.dp)
                            }
                        }
                    })

                    FloatingAddButton(
                        modifier = Modifier.align(alignment = Alignment.BottomEnd).padding(bottom = FinnTheme.dimensions.paddingMedium),
                        onClickAdd = onClickAdd,
                    )
                },
            )
        },
    )
}

@Composable
fun EducationListItem(
    education: Education,
    onClickEdit: (education: Education) -> Unit,
    context: Context,
) {
    // The background is applied before the padding, so the padded area is coloured too. clickable
    // comes after the padding, so only the area inside it reacts to taps. A missing level, degree
    // or school still produces its padded Text with empty content, so every row keeps the same
    // three lines.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(FinnTheme.warpColors.surface.elevated200)
            .padding(FinnTheme.dimensions.paddingMedium, FinnTheme.dimensions.paddingSmall, FinnTheme.dimensions.paddingMedium, FinnTheme.dimensions.paddingSmall)
            .clickable {
                onClickEdit(education)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        content = {
            Column(
                modifier = Modifier
                    .wrapContentSize(alignment = Alignment.CenterStart)
                    .weight(1.0f)
                    .padding(horizontal = FinnTheme.dimensions.paddingSmall),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    Text(
                        text = education?.level?.name ?: "",
                        modifier = Modifier.padding(
                            top = FinnTheme.dimensions.paddingSmall,
                            bottom = FinnTheme.dimensions.paddingSmall,
                        ),
                        style = FinnTheme.typography.bodyStrong,
                    )

                    Text(
                        text = education?.degree ?: "",
                        modifier = Modifier
                            .padding(bottom = FinnTheme.dimensions.paddingSmall),
                        style = FinnTheme.typography.body,
                    )

                    Text(
                        text = education?.school ?: "",
                        modifier = Modifier
                            .padding(bottom = FinnTheme.dimensions.paddingSmall),
                        style = FinnTheme.typography.body,
                    )

                    if (education?.from.isNotNullOrEmpty()) {
                        // Shown only when from has a value. The format resource takes the
                        // formatted start date, and getToDateString builds the end part from to,
                        // isCurrent and the context, so how an ongoing entry is worded is decided
                        // there and not in this file.
                        Text(
                            text = context.resources.getString(
                                R.string.job_profile_from_and_to_date,
                                education?.from.getFromDateString(),
                                getToDateString(
                                    toDate = education?.to,
                                    isCurrent = education?.isCurrent,
                                    context = context,
                                ),
                            ),
                            modifier = Modifier
                                .padding(bottom = FinnTheme.dimensions.paddingSmall),
                            style = FinnTheme.typography.detail,
                        )
                    }
                },
            )

            IconButton(
                onClick = { onClickEdit(education) },
                content = {
                    Icon(
                        painterResource(R.drawable.compose_ic_add),
                        contentDescription = null,
                        tint = FinnTheme.warpColors.icon.information,
                    )
                },
            )
        },
    )
}
