/*
 * Keeps two composable lambdas as fixed object values so they are created once and reused: a
 * left-arrow icon and a link-colored skip label.
 */
package no.fenrivex.recommerce.photoupload

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.R

object ComposableSingletonsUploadPhotosFragment {
    internal val `lambda-1662482859`: @Composable () -> Unit = @Composable {
        WarpIcon(imageReference = WarpIconResources.arrowLeft)
    }

    /**
     * The RowScope receiver lets this label fill a row-shaped content slot.
     */
    internal val `lambda-592893772`: @Composable RowScope.() -> Unit = {
        WarpText(stringResource(R.string.upload_photo_skip), color = WarpTheme.colors.text.link)
    }
}
