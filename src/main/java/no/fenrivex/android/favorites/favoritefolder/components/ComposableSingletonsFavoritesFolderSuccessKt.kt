/*
 * Holds composable lambdas for the folder UI that are each created once and then shared. Three
 * draw a Warp icon: a left arrow, a close cross and a bin. Two draw a folder-selection title as
 * WarpText.
 */
package no.fenrivex.android.favorites.favoritefolder.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpResources
import no.fenrivex.android.favorites.R

object `ComposableSingletons$FavoritesFolderSuccessKt` {
    internal val `lambda$_713803939`: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.arrowLeft)
    }

    internal val `lambda$634363540`: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.close)
    }

    internal val `lambda$983821817`: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.bin)
    }

    /**
     * With maxLines set to 1, a long or translated title stays on a single line.
     */
    internal val `lambda$_1247833536`: @Composable () -> Unit = {
        WarpText(
            text = stringResource(R.string.favorites_folder_select_title),
            maxLines = 1
        )
    }

    internal val `lambda$_1357452503`: @Composable () -> Unit = {
        WarpText(
            text = stringResource(R.string.favorites_folder_select_all_title),
            maxLines = 1
        )
    }
}
