/*
 * Shows a Compose dialog that asks for a folder name, creates a favorites folder with that name,
 * then saves the given item into the new folder and sends tracking events. The companion factory
 * packs the item id, item type, vertical and optional initial name into fragment arguments and
 * attaches the success callback. onCreateView reads those arguments back and runs the confirm
 * action in a coroutine tied to the view lifecycle. If the folder cannot be created or the item
 * cannot be saved, an error text appears in the dialog through a shared Compose state; on success
 * the dialog is dismissed and the callback receives the folder name.
 */
package no.fenrivex.android.togglefavorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import no.fenrivex.android.favorites.FavoritesTracking
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.view.FavoriteCreateFolderDialog
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.favorites.data.FavoritesQueryHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import theme.FinnTheme

class FavoritesCreateFolderDialog : DialogFragment(), KoinComponent {

    /**
     * Set only by createDialog and not kept in the arguments, so a fragment recreated by the
     * system has this as null and no callback runs.
     */
    internal var onSuccess: ((folderName: String) -> Unit)? = null

    internal val favoritesQueryHandler: FavoritesQueryHandler by inject()

    private val favoriteTracker: FavoriteTracker by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        favoritesQueryHandler.refresh()
    }

    private val pulseTrackerHelper: PulseTrackerHelper by inject()

    companion object {
        private const val INITIAL_FOLDER_NAME = "INITIAL_FOLDER_NAME"
        private const val ITEM_ID = "ITEM_ID"
        private const val ITEM_TYPE = "ITEM_TYPE"
        private const val VERTICAL = "VERTICAL"

        fun createDialog(
            initialFolderName: String?,
            itemId: Long,
            itemType: String,
            vertical: PulseVertical,
            onSuccess: (String) -> Unit,
        ) = FavoritesCreateFolderDialog().apply {
            arguments = Bundle().apply {
                putString(INITIAL_FOLDER_NAME, initialFolderName)
                putLong(ITEM_ID, itemId)
                putString(ITEM_TYPE, itemType)
                putSerializable(VERTICAL, vertical)
            }
            // The label is required because the lambda parameter has the same name; an unqualified
            // assignment would target the parameter, which cannot be reassigned.
            this@apply.onSuccess = onSuccess
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val onDismiss: () -> Unit = { dismiss() }

        // Error text passed to the dialog as errorResource; null means no error. The confirm
        // coroutine writes to it, which triggers recomposition and shows the message.
        val initialisingFolderName = mutableStateOf<String?>(null)
        val initialFolderName: String? = arguments?.getString(INITIAL_FOLDER_NAME)
        // Bundle.getLong returns 0 for a missing key, so this throws only when arguments itself is
        // null.
        val itemId: Long = arguments?.getLong(ITEM_ID) ?: throw IllegalArgumentException("Item id is required")
        val itemType: String = arguments?.getString(ITEM_TYPE) ?: throw IllegalArgumentException("Item type is required")
        // A missing value, or one that is not a PulseVertical, makes the safe cast yield null and
        // throws.
        val vertical: PulseVertical = arguments?.getSerializable(VERTICAL) as? PulseVertical ?: throw IllegalArgumentException("Vertical is required")
        return ComposeView(requireContext()).apply {
            setContent {
                FinnTheme {
                    FavoriteCreateFolderDialog(
                        errorResource = initialisingFolderName.value,
                        onConfirm = { folderName ->
                            viewLifecycleOwner.lifecycleScope.launch {
                                // Left means creation failed and shows an error naming the folder.
                                // Right carries the new folder's id as text.
                                favoritesQueryHandler.createFavoriteFolder(folderName)
                                    .fold(
                                        ifLeft = {
                                            initialisingFolderName.value =
                                                context.getString(
                                                    R.string.favorites_folder_create_error,
                                                    folderName
                                                )
                                        },
                                        ifRight = {
                                            try {
                                                // A non-numeric id throws here, and so does any
                                                // failure inside addToFavoriteAndTrack. The catch
                                                // below turns both into the save error, and the
                                                // dialog stays open.
                                                val folderId = it.toLong()
                                                addToFavoriteAndTrack(
                                                    folderId = folderId,
                                                    itemId = itemId,
                                                    itemType = itemType,
                                                    trackingData = FavoritesTrackingParams(
                                                        vertical = vertical
                                                    )
                                                )
                                                // The dialog is dismissed before the callback runs,
                                                // and only after the item has been saved.
                                                dismiss()
                                                onSuccess?.invoke(folderName)
                                            } catch (e: Exception) {
                                                initialisingFolderName.value =
                                                    context.getString(
                                                        R.string.favorites_unable_to_save_favourite
                                                    )
                                            }
                                        }
                                    )
                            }
                        },
                        onDismiss = onDismiss,
                        name = initialFolderName
                    )
                }
            }
        }
    }

    /**
     * Runs in a fixed order: the Pulse create-list event, then storing the favorite, then the add
     * tracking. If addFavorite throws, the list event has already been sent but the add events are
     * skipped.
     */
    internal suspend fun addToFavoriteAndTrack(
        folderId: Long,
        itemId: Long,
        itemType: String,
        trackingData: FavoritesTrackingParams,
    ) {
        pulseTrackerHelper.track(
            pulseEvent = FavoritesTracking.trackCreateNewFavoriteList(
                folderId = folderId,
                pageType = trackingData.pageType
            )
        )
        favoritesQueryHandler.addFavorite(
            itemId = itemId,
            itemType = itemType,
            folderId = folderId
        )
        favoriteTracker.trackAddFavorite(
            itemId = itemId,
            folderId = folderId,
            data = trackingData
        )
    }
}
