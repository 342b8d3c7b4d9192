/*
 * Implements the favourites module's dialog factory for this app. showFavoriteDialog does nothing
 * without a context and sends a logged-out user to the login dialog. Otherwise it builds an
 * add-to-favourites bottom sheet from favorite_folder_bottomsheet, with a vertical folder list.
 * The sheet's create-folder button opens a create-folder dialog in the hosting FragmentActivity,
 * and that dialog's callback reports success through the sheet.
 */
package no.fenrivex.android.favorites

import android.content.Context
import androidx.fragment.app.FragmentActivity
import no.fenrivex.android.togglefavorites.FavoritesCreateFolderDialog
import no.fenrivex.android.togglefavorites.bottomsheet.AddToFavoritesBottomSheet
import no.fenrivex.android.togglefavorites.bottomsheet.AddToFavoritesFolderAdapter
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.authdata.LoginState
import no.fenrivex.favorites.ui.FavoriteSnackbarHandler
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.loginui.SessionHelper
import no.fenrivex.recyclerview.LegacyRecyclerView

/**
 * What a heart opens: the add-to-favourites sheet with the user's folders, or the login dialog
 * for a logged-out user. The sheet's create button opens the create-folder dialog, which saves
 * the item into the new folder.
 */
class FavoriteDialogFactory(private val loginState: LoginState) : no.fenrivex.favorites.ui.FavoriteDialogFactory {
    override fun showFavoriteDialog(
        favoriteSnackbarHandler: FavoriteSnackbarHandler,
        context: Context?,
        itemId: Long,
        itemType: String,
        trackingParams: FavoritesTrackingParams,
    ) {
        context ?: return
        // The login check comes before any sheet is built, so a logged-out user never sees the
        // folder list.
        if (!loginState.isLoggedIn()) {
            SessionHelper.showLoginDialog(context, null)
            return
        }
        val sheet = AddToFavoritesBottomSheet(favoriteSnackbarHandler, context, itemId, itemType, trackingParams)
        sheet.setContentView(R.layout.favorite_folder_bottomsheet)
        sheet.findViewById<LegacyRecyclerView>(R.id.folder_recyclerview)?.apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            adapter = AddToFavoritesFolderAdapter()
        }
        sheet.findViewById<android.view.View>(R.id.create_new_folder_button)?.setOnClickListener {
            // Precondition: the context must lead to a FragmentActivity, since the dialog is shown
            // through its supportFragmentManager.
            val activity = ActivityUtils.getActivity(context) as FragmentActivity
            FavoritesCreateFolderDialog.createDialog(null, itemId, itemType, trackingParams.vertical) { folderName ->
                sheet.showAddFavoriteSuccess(folderName)
            }.show(activity.supportFragmentManager, FavoritesCreateFolderDialog::class.java.simpleName)
            // Closes the sheet so that only the create-folder dialog stays on screen; the dialog's
            // callback still holds this sheet for its success message.
            sheet.dismiss()
        }
        sheet.show()
    }
}
