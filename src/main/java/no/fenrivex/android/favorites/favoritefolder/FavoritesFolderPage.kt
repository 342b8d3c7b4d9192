package no.fenrivex.android.favorites.favoritefolder

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import no.fenrivex.android.favorites.EditModeState
import com.oblera.nmp.warp.components.WarpState
import com.oblera.nmp.warp.components.WarpStateType
import no.fenrivex.android.favorites.favoritefolder.components.FavoritesFolderActiveToolbar
import no.fenrivex.android.favorites.favoritefolder.components.FavoritesFolderInactiveToolbar
import no.fenrivex.android.favorites.favoritefolder.components.FavoritesFolderItem
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.favorites.ui.navigation.FavoritesScreens
import no.fenrivex.ui.components.compose.result.State
import org.koin.androidx.compose.koinViewModel

/**
 * The folders page: the user's folders; a tap opens a folder's items, a long press selects one, and a tap then toggles it. While
 * folders are selected, the edit-mode toolbar counts them, closes edit mode or deletes them; otherwise the toolbar goes back,
 * starts edit mode or selects all. While the folders load the page shows the loading state, on an error its retry, and signed
 * out the login prompt, after which the folders load.
 */
@Composable
fun FavoritesFolderPage(viewModel: FavoritesFolderViewModel = koinViewModel()) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize()) {
        when (val editMode = state.editModeState) {
            is EditModeState.Active -> FavoritesFolderActiveToolbar(
                count = editMode.selected.size,
                onClose = viewModel::clearSelection,
                onDelete = viewModel::handleItemDeletion,
            )
            EditModeState.Inactive -> FavoritesFolderInactiveToolbar(
                onBack = { viewModel.goBack(context) },
                onEnterSelectionMode = viewModel::goToEditView,
                onSelectAll = viewModel::selectAll,
            )
        }
        when (val folders = state.folders) {
            is State.Success -> LazyColumn {
                items(folders.data, key = { it.folderid }) { folder ->
                    FavoritesFolderItem(
                        folder = folder,
                        disabled = false,
                        onClick = {
                            if (state.editModeState is EditModeState.Active) viewModel.toggleSelection(folder.folderid)
                            else getNavigator(context).set(
                                context,
                                FavoritesScreens.FavoritesScreenWithFolderId(folder.folderid, folder.name, isDefaultFolder = folder.defaultFolder),
                            )
                        },
                        onLongPress = { viewModel.toggleSelection(folder.folderid) },
                        modifier = Modifier,
                        viewModel = viewModel,
                    )
                }
            }
            State.LoggedOut -> WarpState(
                modifier = Modifier.fillMaxSize(),
                type = WarpStateType.Login,
                onRetry = { SessionHelper.showLoginDialog(context) { viewModel.load() } },
                onSecondaryClick = { SessionHelper.showLoginDialog(context) { viewModel.load() } },
            )
            is State.Error -> WarpState(modifier = Modifier.fillMaxSize(), onRetry = viewModel::load)
            else -> WarpState(modifier = Modifier.fillMaxSize(), type = WarpStateType.Loading)
        }
    }
}
