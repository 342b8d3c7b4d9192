/*
 * Renders the loaded favorites folder screen: a collapsing app bar with search above the folder
 * list and a floating create-folder button. The view model's edit mode decides three things:
 * whether the app bar shows back or close, whether a delete action appears, and whether the search
 * box is visible. Search text lives in a remembered TextFieldState and is pushed to the view model
 * whenever this function recomposes. Submitting a search clears focus and asks the view model to
 * filter. Delete goes through a confirmation dialog that is controlled by a local flag.
 */
package no.fenrivex.android.favorites.favoritefolder.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvimex.corexp.appbar.AppBar
import com.talvimex.corexp.appbar.appBarCollapsingBehavior
import no.fenrivex.android.favorites.EditModeState
import no.fenrivex.android.favorites.FavoritesTracking
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.favoritefolder.FavoritesFolderViewModel
import no.fenrivex.android.favorites.view.FavoriteShowConfirmDelete
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.favorites.data.FavoritesFolderData
import org.koin.androidx.compose.get
import theme.FinnTheme

/**
 * The folders are passed unchanged to the list. The view model supplies the state and edit mode,
 * and it receives every user action on this screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoritesFolderSuccess(
    favoritesFolders: List<FavoritesFolderData>,
    viewModel: FavoritesFolderViewModel,
    listState: LazyListState,
) {
    val localFocusManager = LocalFocusManager.current
    val context = LocalContext.current
    // Resolved from Koin at composition time and used only for the one-time view tracking event.
    val helper: PulseTrackerHelper = get()
    // Only the search box visibility reads this collected state; the other edit-mode checks read
    // viewModel.editModeState directly.
    val states = viewModel.state.collectAsState()
    // Set from the list's pac-man visibility callback. It drives both the animated bottom padding and
    // the create-folder button.
    val isFocused = remember { mutableStateOf(false) }
    // Leaves room below the list while the create-folder button is expanded
    val bottomPadding = animateDpAsState(
        targetValue = if (isFocused.value) 60.dp else 0.dp,
        label = "",
    )

    // Keyed on Unit, so the view event is tracked once when the screen enters composition and not
    // on every recomposition.
    LaunchedEffect(key1 = Unit) {
        helper.track(FavoritesTracking.trackViewFavoriteList())
    }

    // The initial text comes from the view model's search term only on first composition; a null
    // term starts the field empty.
    val searchTermState = remember { TextFieldState(viewModel.state.value.searchTerm ?: "") }
    // Runs on every recomposition of this function, not only when the text changes, so the view
    // model repeatedly receives the current field text.
    viewModel.onSearchTermChanged(searchTermState.text.toString())

    // While this flag is true, the confirmation dialog is composed; the delete action sets it and
    // the dismiss callback clears it.
    val showConfirmDelete = remember { mutableStateOf(false) }
    if (showConfirmDelete.value) {
        FavoriteShowConfirmDelete(
            {
                // Confirming hands deletion of the current selection to the view model.
                viewModel.handleItemDeletion()
            },
            {
                // Clearing the flag removes the dialog on the next recomposition.
                showConfirmDelete.value = false
            },
        )
    }

    // Its nested scroll connection is attached to the Scaffold, so scrolling the list collapses or
    // expands the app bar.
    val topAppBarScrollBehavior = appBarCollapsingBehavior()
    Scaffold(
        modifier = Modifier.nestedScroll(topAppBarScrollBehavior.nestedScrollConnection),
        topBar = {
            val favoritesHintText = stringResource(R.string.favorites_folder_text_search_hint)

            AppBar(
                scrollBehavior = topAppBarScrollBehavior,
                title = stringResource(R.string.favorites_title),
                navigationIcon = {
                    when (val editModeState = viewModel.editModeState) {
                        is EditModeState.Inactive -> {
                            // Outside edit mode the navigation icon leaves the screen, using the
                            // current context.
                            IconButton(onClick = {
                                viewModel.goBack(context)
                            }) {
                                Icon(
                                    imageVector = Icons.Outlined.ArrowBack,
                                    contentDescription = null,
                                )
                            }
                        }
                        is EditModeState.Active -> IconButton(onClick = {
                            viewModel.clearSelection()
                        }) {
                            // In edit mode the same slot shows a close icon that clears the
                            // selection instead of navigating back.
                            Icon(imageVector = Icons.Outlined.Close, contentDescription = null)
                        }
                    }
                },
                actionIcon = {
                    if (viewModel.editModeState is EditModeState.Active) {
                        // This button only opens the confirmation dialog; nothing is deleted until
                        // the dialog confirms.
                        IconButton(onClick = {
                            showConfirmDelete.value = true
                        }) {
                            Icon(
                                imageVector = Icons.Outlined.Delete,
                                contentDescription = null,
                            )
                        }
                    }
                },
                overflowContent = {
                    DropdownMenuItem(
                        text = { Text(text = "edit") },
                        onClick = viewModel::goToEditView,
                    )
                    DropdownMenuItem(
                        text = { Text(text = "delete") },
                        onClick = viewModel::goToDeleteView,
                    )
                },
                searchTerm = searchTermState,
                searchHintText = favoritesHintText,
                onSearching = {
                    localFocusManager.clearFocus()
                    viewModel.filter()
                },
                isSearchBoxVisible = states.value.editModeState !is EditModeState.Active,
            )
        },
        containerColor = FinnTheme.warpColors.background.default,
        content = { padding ->
            Column(
                modifier = Modifier.padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The Box lets the create-folder button overlay the bottom of the list rather than
                // taking its own row.
                Box(
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // When a scroll starts, the list clears focus, which closes the search field's
                    // keyboard.
                    FavoritesFolderList(
                        folders = favoritesFolders,
                        viewModel = viewModel,
                        modifier = Modifier.padding(bottom = bottomPadding.value),
                        listState = listState,
                        onPacmanVisibilityChanged = { isFocused.value = it },
                        onScrollInProgress = { if (it) localFocusManager.clearFocus() },
                    )
                    // Shown and hidden by the same isFocused flag that animates the list's bottom
                    // padding, so the two stay in step.
                    PacManButton(
                        content = {
                            CreateItem(
                                text = stringResource(R.string.favorites_create_new_folder_text),
                                onClick = {
                                    if (viewModel.editModeState is EditModeState.Active) {
                                        // If edit mode is active, the selection is cleared first
                                        // so the create dialog opens with no items still selected.
                                        viewModel.clearSelection()
                                    }
                                    viewModel.showCreateNewFolderDialog()
                                },
                                verticalMargin = 8.dp,
                            )
                        },
                        visible = isFocused.value,
                        modifier = Modifier.align(Alignment.BottomCenter),
                    )
                }
            }
        },
    )
}
