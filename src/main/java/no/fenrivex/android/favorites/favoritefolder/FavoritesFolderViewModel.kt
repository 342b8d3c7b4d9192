/*
 * Keeps the folders page's state in one StateFlow and changes it only by copying the current
 * FavoritesFolderState, so the page redraws from each new value. load fetches the folders from the
 * API, keeps the full list in allFolders and writes it to the local database, then filter derives
 * the shown list from that copy and the search term; a 401 becomes LoggedOut and any other outcome
 * an error. Edit mode holds the selected folder ids, which toggling, select-all and deletion read
 * back from the state. A deletion, a successful create and a successful rename each end by calling
 * load, so the list follows the server.
 */
package no.fenrivex.android.favorites.favoritefolder

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.fenrivex.android.favorites.EditModeState
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.editModeOf
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.favorites.data.FavoriteService
import no.fenrivex.favorites.data.FavoritesFolderData
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.ui.components.compose.result.State

/** The create-folder dialog: shown or not, and the error it shows. */
data class CreateFolderDialogState(val showDialog: Boolean = false, val error: String? = null)

/** The folders page: the user's folders (filtered by the search term), edit mode and the create dialog. */
data class FavoritesFolderState(
    val folders: State<List<FavoritesFolderData>> = State.Loading,
    val searchTerm: String? = null,
    val editModeState: EditModeState = EditModeState.Inactive,
    val createFolderDialogState: CreateFolderDialogState = CreateFolderDialogState(),
)

/** The favourite folders page: lists, filters, creates, renames and deletes the user's folders. */
class FavoritesFolderViewModel(
    private val favoritesQueryHandler: FavoritesQueryHandler,
    private val favoriteService: FavoriteService,
) : ViewModel() {
    /**
     * The unfiltered server list: filter, selectAll and handleItemDeletion read it, so select-all
     * also picks folders the search hides.
     */
    private var allFolders: List<FavoritesFolderData> = emptyList()
    private val _state = MutableStateFlow(FavoritesFolderState())
    val state: StateFlow<FavoritesFolderState> = _state

    val editModeState: EditModeState get() = _state.value.editModeState

    /**
     * Loads at construction, so the page starts in Loading.
     */
    init {
        load()
    }

    fun load() {
        // Loading is set first so a retry from the error or login state shows progress again.
        _state.update { it.copy(folders = State.Loading) }
        viewModelScope.launch {
            // A thrown exception becomes a null response, which is not a 401 and so ends as an
            // Error with a null message.
            val response = runCatching { favoritesQueryHandler.getFavoriteFoldersFromApi() }.getOrNull()
            val body = response?.body()
            // Both a success code and a body are needed; a success with no body falls through to
            // the Error branch.
            if (response?.isSuccessful == true && body != null) {
                allFolders = body
                favoritesQueryHandler.updateDBNonSuspending(body)
                // Filtering with the stored term keeps the current search across reloads.
                filter()
            } else if (response?.code() == 401) {
                _state.update { it.copy(folders = State.LoggedOut) }
            } else {
                _state.update { it.copy(folders = State.Error(Throwable(response?.message()))) }
            }
        }
    }

    fun onSearchTermChanged(term: String) {
        // Only stores the term; the shown list changes when filter is next called.
        if (term != _state.value.searchTerm) _state.update { it.copy(searchTerm = term) }
    }

    /** Shows the folders whose name holds the search term, ignoring case. */
    fun filter() {
        val term = _state.value.searchTerm.orEmpty()
        // A blank term shows every folder; otherwise the trimmed term is matched, so " Car "
        // matches "My cars".
        val shown = allFolders.filter { term.isBlank() || it.name.contains(term.trim(), ignoreCase = true) }
        _state.update { it.copy(folders = State.Success(shown)) }
    }

    /**
     * False whenever edit mode is not active.
     */
    fun isSelected(folderId: Long) = (editModeState as? EditModeState.Active)?.selected?.contains(folderId) == true

    fun toggleSelection(folderId: Long) {
        // From Inactive the start is empty, so a toggle selects the folder and enters edit mode
        // through editModeOf.
        val selected = (editModeState as? EditModeState.Active)?.selected.orEmpty()
        val next = if (folderId in selected) selected - folderId else selected + folderId
        _state.update { it.copy(editModeState = editModeOf(next)) }
    }

    fun selectAll() = _state.update { it.copy(editModeState = editModeOf(allFolders.map { folder -> folder.folderid })) }

    fun goToEditView() = _state.update { it.copy(editModeState = EditModeState.NoSelection) }

    fun goToDeleteView() = goToEditView()

    fun clearSelection() = _state.update { it.copy(editModeState = EditModeState.Inactive) }

    /** Deletes the selected folders; the default folder is never deleted. */
    fun handleItemDeletion() {
        val selected = (editModeState as? EditModeState.Active)?.selected.orEmpty()
        // Ids not in allFolders and the default folder are dropped: a selection of 1 and 2, where
        // 2 is the default folder, deletes only 1.
        val deletable = allFolders.filter { it.folderid in selected && !it.defaultFolder }.map { it.folderid }
        // The selection is cleared before the request, so edit mode closes even when nothing can
        // be deleted.
        clearSelection()
        if (deletable.isEmpty()) return
        viewModelScope.launch {
            // A failure is ignored; the reload then shows whatever the server holds.
            runCatching { favoritesQueryHandler.deleteFolders(deletable) }
            load()
        }
    }

    fun showCreateNewFolderDialog() = _state.update { it.copy(createFolderDialogState = CreateFolderDialogState(showDialog = true)) }

    fun hideCreateFolderDialog() = _state.update { it.copy(createFolderDialogState = CreateFolderDialogState()) }

    /** Creates a folder; a refused or failed name keeps the dialog open with its error. */
    fun createFolderApi(context: Context, folderName: String) {
        viewModelScope.launch {
            // ifLeft keeps the dialog open with an error naming the folder; ifRight closes it and
            // reloads.
            favoritesQueryHandler.createFavoriteFolder(folderName).fold(
                ifLeft = {
                    val error = context.getString(R.string.favorites_folder_create_error, folderName)
                    _state.update { it.copy(createFolderDialogState = CreateFolderDialogState(showDialog = true, error = error)) }
                },
                ifRight = {
                    hideCreateFolderDialog()
                    load()
                },
            )
        }
    }

    /** Renames a folder; an empty name is refused. Returns whether the service took the new name. */
    suspend fun renameFolder(folderId: Long, name: String): Boolean {
        // A blank name returns false without a request.
        if (name.isBlank()) return false
        val renamed = withContext(Dispatchers.IO) {
            // blockingGet runs on the IO dispatcher; a thrown exception or non-success response
            // gives false.
            runCatching { favoriteService.updateFavoriteFolder(folderId.toString(), mapOf("name" to name)).blockingGet().isSuccessful }.getOrDefault(false)
        }
        // Reloads only when the rename was taken.
        if (renamed) load()
        return renamed
    }

    fun goBack(context: Context) = getNavigator(context).goBack(context)
}
