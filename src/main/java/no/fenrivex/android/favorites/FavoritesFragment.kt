package no.fenrivex.android.favorites

import android.net.Uri
import androidx.fragment.app.Fragment
import no.fenrivex.android.navigation.buildDeeplink

/**
 * The destination favorites of the favorites_graph nav graph, opened by its deeplink
 * app://favorites. Only its navigation entry is here; its part adds the screen.
 */
class FavoritesFragment : Fragment() {
    companion object {
        fun createFavoriteDeeplink(
            folderId: Long,
            folderName: String?,
            sharedHash: String?,
            expandAppBar: Boolean,
            isDefaultFolder: Boolean,
        ): Uri =
            buildDeeplink(
                "app://favorites",
                "folderId" to folderId.toString(),
                "folderName" to folderName,
                "sharedHash" to sharedHash,
                "expandAppBar" to expandAppBar.toString(),
                "isDefaultFolder" to isDefaultFolder.toString(),
            )
        fun createShareFavoriteDeeplink(
            sharedHash: String,
            expandAppBar: Boolean,
        ): Uri =
            buildDeeplink(
                "app://favorites",
                "sharedHash" to sharedHash,
                "expandAppBar" to expandAppBar.toString(),
            )
    }
}
