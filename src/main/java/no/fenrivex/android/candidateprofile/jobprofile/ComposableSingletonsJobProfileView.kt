package no.fenrivex.android.candidateprofile.jobprofile

import androidx.compose.runtime.Composable
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Shared composable lambdas used by the job profile screen.
 */
internal object ComposableSingletonsJobProfileView {

    // Back navigation icon
    val arrowLeftIcon: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.arrowLeft,
        )
    }

    // Settings icon
    val cogIcon: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.cog,
            size = WarpTheme.dimensions.icon.default,
            tint = WarpTheme.colors.icon.default,
        )
    }

    // Preview content
    val jobProfileScreenPreview: @Composable () -> Unit = {
        JobProfileScreen()
    }
}
