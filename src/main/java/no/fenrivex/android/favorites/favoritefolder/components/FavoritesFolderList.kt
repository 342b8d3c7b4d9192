/*
 * Shows the favorite folders as a scrollable list that opens with a "create folder" row, with
 * swipe-to-delete behind a confirmation dialog and a create-folder dialog driven by the view
 * model. Two effects watch the list state and report to the caller whether the first item has left
 * the screen and whether a scroll is in progress. Each folder row reads edit mode from the view
 * model state to decide whether the default folder is disabled. Click, long-press and delete
 * handling are passed on to helper functions. Whether the create dialog shows comes from view
 * model state, while each row's delete confirmation is local remembered state.
 */
package no.fenrivex.android.favorites.favoritefolder.components

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import no.fenrivex.android.favorites.EditModeState
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.favoritefolder.FavoritesFolderViewModel
import no.fenrivex.android.favorites.view.FavoriteCreateFolderDialog
import no.fenrivex.android.favorites.view.FavoriteShowConfirmDelete
import no.fenrivex.favorites.data.FavoritesFolderData
import no.fenrivex.ui.components.compose.SwipeToDelete
import no.fenrivex.ui.components.compose.util.isFirstItemVisible

@Composable
internal fun FavoritesFolderList(
    folders: List<FavoritesFolderData>,
    viewModel: FavoritesFolderViewModel,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    onPacmanVisibilityChanged: (Boolean) -> Unit,
    onScrollInProgress: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val folderState = viewModel.state.collectAsState()
    val haptics = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the effect starts once and keeps collecting for as long as the list is
    // composed. snapshotFlow emits only when the value changes, so the callback gets true when the
    // first item scrolls out of view and false when it returns.
    LaunchedEffect(key1 = Unit) {
        snapshotFlow { listState.isFirstItemVisible().not() }
            .collect { onPacmanVisibilityChanged.invoke(it) }
    }

    LaunchedEffect(key1 = Unit) {
        snapshotFlow { listState.isScrollInProgress }
            .collect { onScrollInProgress.invoke(it) }
    }

    LazyColumn(
        modifier = modifier,
        state = listState
    ) {
        // The create row always sits ahead of every folder, so it is the list's first item.
        item {
            CreateItem(
                stringResource(R.string.favorites_create_new_folder_text),
                onClick = { viewModel.showCreateNewFolderDialog() })
        }

        // Keying by folderid keeps each row's remembered swipe state and confirmation flag with
        // its folder when rows move. LazyColumn requires these keys to be unique.
        items(
            folders.size,
            key = { index ->
                folders[index].folderid
            }
        ) { index ->
            val folder = folders[index]
            // Only the folder item gets this modifier, so position changes animate over 1000 ms
            // while the divider moves without animation.
            val itemModifier = Modifier.animateItem(
                placementSpec = tween(durationMillis = 1_000, easing = LinearOutSlowInEasing)
            )
            val dismissState = rememberSwipeToDismissBoxState()
            // Set to true by a completed swipe. While it is true, the confirmation dialog below
            // stays on screen.
            val showConfirmDelete = remember { mutableStateOf(false) }
            // The default folder is shown disabled while edit mode is active.
            val isActiveAndDefault =
                folder.defaultFolder && folderState.value.editModeState is EditModeState.Active

            if (showConfirmDelete.value) {
                FavoriteShowConfirmDelete(
                    onConfirmDelete = folderDeleteAction(
                        viewModel,
                        folder
                    ),
                    onCancelDelete = {
                        // Hide the dialog and swipe the item back into place
                        scope.launch {
                            showConfirmDelete.value = false
                            // reset() suspends, which is why it runs in the coroutine scope.
                            // Without it, the row would stay swiped off after a cancel.
                            dismissState.reset()
                        }
                    }
                )
            }

            HorizontalDivider(
                modifier = Modifier.padding(start = 72.dp),
                thickness = 0.5f.dp
            )
            // Swiping from end to start is turned off for the default folder, so that folder can't
            // be deleted by a swipe.
            SwipeToDelete(dismissState,
                onDismiss = { showConfirmDelete.value = true },
                enableDismissFromEndToStart = folder.defaultFolder.not(),
                content = {
                    FavoritesFolderItem(
                        folder = folder,
                        disabled = isActiveAndDefault,
                        onClick = folderClickAction(
                            scope,
                            isActiveAndDefault,
                            context,
                            viewModel,
                            folder
                        ),
                        onLongPress = folderLongClickAction(
                            scope,
                            haptics,
                            viewModel,
                            folder
                        ),
                        modifier = itemModifier,
                        viewModel = viewModel
                    )
                })

        }
    }

    // The error from view model state is passed into the dialog. Confirming hands the typed name
    // to createFolderApi, and cancelling hides the dialog from within a coroutine.
    if (folderState.value.createFolderDialogState.showDialog) {
        val error = folderState.value.createFolderDialogState.error
        FavoriteCreateFolderDialog(error,
            onConfirm = { folderName ->
                viewModel.createFolderApi(context, folderName)
            }, onCancel = {
                scope.launch {
                    hideCreateFolderDialog(viewModel)
                }
            })

    }
}
