/*
 * A bottom sheet dialog that adds one item to, or removes it from, a favorites folder the user
 * picks. When the dialog is attached to a window, folder clicks are wired to toggleFavorite, and
 * the item's folder list is streamed into the recycler view's adapter from a view model shared
 * with the hosting activity. A click checks whether the item is already in that folder, adds or
 * removes it, reports the outcome through the snackbar handler, and then dismisses the dialog.
 */
package no.fenrivex.android.togglefavorites.bottomsheet

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.android.log.NmpLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle
import no.fenrivex.android.favorites.R
import no.fenrivex.android.favorites.view.ItemNoteBottomSheet
import no.fenrivex.android.ui.snackbar.FinnSnackbarType
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.favorites.ui.FavoriteSnackbar
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.recyclerview.LegacyRecyclerView
import org.koin.android.ext.android.getKoinScope
import org.koin.viewmodel.resolveViewModel

class AddToFavoritesBottomSheet(
    private val favoriteSnackbarHandler: FavoriteSnackbarHandler,
    context: Context,
    private val itemId: Long,
    private val itemType: String,
    private val trackingData: FavoritesTrackingParams,
) : BottomSheetDialog(context, no.fenrivex.dna.R.style.BottomSheetDialog) {

    // The view model is shared with the hosting activity's view model store
    private val favoriteBottomSheetViewModel: FavoriteBottomSheetViewModel =
        (ActivityUtils.getActivity(context) as FragmentActivity).let { activity ->
            resolveViewModel(
                FavoriteBottomSheetViewModel::class,
                activity.viewModelStore,
                extras = activity.defaultViewModelCreationExtras,
                scope = activity.getKoinScope(),
            )
        }

    /**
     * Holds the folder-list subscription made in onAttachedToWindow. clear() disposes it but
     * leaves the container usable, so a later re-attach can add a new one.
     */
    val disposables = CompositeDisposable()

    /**
     * The adapter is looked up on every access rather than cached. It is null until a view with
     * folder_recyclerview exists, or when the adapter has another type, and every caller then
     * silently skips its work.
     */
    private val adapter: AddToFavoritesFolderAdapter?
        get() = findViewById<LegacyRecyclerView>(R.id.folder_recyclerview)?.adapter as? AddToFavoritesFolderAdapter

    fun toggleFavorite(folderId: Long) {
        // Unconfined starts the coroutine on the subscribing thread, which subscribeOn makes the
        // main thread. After a suspension, the coroutine continues on whichever thread resumed it.
        rxSingle(Dispatchers.Unconfined) {
            // Membership picks the direction. For example, if the item is already in folder 7, it
            // calls removeFavorite(7); otherwise it calls addFavorite(7).
            val exists = favoriteBottomSheetViewModel.isFavorite(itemId, folderId)

            if (!exists) {
                addFavorite(folderId)
            } else {
                removeFavorite(folderId)
            }
            // The add and remove paths report their own Result failures, so dismissal also follows
            // a failed add or remove. Only an exception thrown by the view model skips it and
            // reaches the error logger.
            dismiss()
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({}) { NmpLog.e(this, "Error toggling favorite $it") }
    }

    private suspend fun removeFavorite(folderId: Long) {
        // On success the folder name may be null, and it is replaced through orEmpty before it is
        // formatted into the message.
        favoriteBottomSheetViewModel.removeFavorite(
            itemId = itemId,
            itemType = itemType,
            folderId = folderId,
            trackingData = trackingData,
        ).onSuccess { folderName ->
            val message = context.getString(R.string.favorites_removed_from_list, folderName.orEmpty())
            favoriteSnackbarHandler.show(
                FavoriteSnackbar.Default(message, FinnSnackbarType.Confirmation, SnackbarDuration.Long),
            )
        }.onFailure {
            val message = context.getString(R.string.favorites_unable_to_delete_favourite)
            favoriteSnackbarHandler.show(
                FavoriteSnackbar.Default(message, FinnSnackbarType.Error, SnackbarDuration.Long),
            )
        }
    }

    private suspend fun addFavorite(folderId: Long) {
        favoriteBottomSheetViewModel.addFavorite(itemId, itemType, folderId, trackingData).onSuccess {
            showAddFavoriteSuccess(it)
        }.onFailure {
            showAddFavoriteError()
        }
    }

    /**
     * The snackbar's action opens a note sheet for the same item and focuses its input. Dismissing
     * the snackbar asks the view model to show its tooltip.
     */
    fun showAddFavoriteSuccess(folderName: String) {
        favoriteSnackbarHandler.show(
            FavoriteSnackbar.WithAction(
                message = context.getString(R.string.favorites_added_to_list, folderName),
                type = FinnSnackbarType.Confirmation,
                duration = SnackbarDuration.Long,
                actionMessage = context.getString(R.string.favorites_create_note),
                action = {
                    ItemNoteBottomSheet(favoriteSnackbarHandler, context, itemId, itemType, null).also {
                        it.show()
                        it.focusEditTextAndShowKeyboard()
                    }
                },
                dismissed = {
                    favoriteBottomSheetViewModel.showTooltip()
                },
            ),
        )
    }

    private fun showAddFavoriteError() {
        favoriteSnackbarHandler.show(
            FavoriteSnackbar.Default(
                context.getString(R.string.favorites_unable_to_save_favourite),
                FinnSnackbarType.Error,
                SnackbarDuration.Long,
            ),
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is set on the adapter present at attach time. If none exists yet, clicks
        // never reach toggleFavorite.
        adapter?.setFolderClickedListenerListener(::toggleFavorite)

        // Each emission of the flow replaces the adapter's contents on the main thread. An error
        // is only logged, so the last list shown stays in place.
        favoriteBottomSheetViewModel.getFolders(itemId)
            .asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                adapter?.update(it)
            }) { NmpLog.e(this, "Error getting folders $it") }
            .also { disposables.add(it) }
    }

    override fun onDetachedFromWindow() {
        // Stops folder updates from reaching the adapter once the dialog leaves the window.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
