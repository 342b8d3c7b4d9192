/*
 * Holds four reusable pieces of Compose content as fields of one object, so each lambda is created
 * once and shared by every caller in the module instead of being rebuilt on recomposition.
 * Colours, sizes and spacing come from the Warp theme and are read when the content is composed.
 */
package no.fenrivex.android.candidateprofile.jobcompass.employment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R

object ComposableSingletonsJobCompassEmploymentViewKt {
    // Dropdown menu item content for deleting an employment
    internal val deleteEmploymentText: @Composable RowScope.() -> Unit = {
        WarpText(
            text = stringResource(R.string.job_compass_delete_employment),
            color = WarpTheme.colors.text.negative,
            style = WarpTextStyle.Body,
        )
    }

    /**
     * Only the small icon dimension sets this icon's size, because no modifier is passed.
     */
    internal val moreOptionsIcon: @Composable () -> Unit = {
        WarpIcon(
            data = WarpIconResources.dotsVertical,
            size = WarpTheme.dimensions.icon.small,
            color = WarpTheme.colors.icon.default,
        )
    }

    /**
     * The end padding leaves a gap between the plus icon and whatever follows it in the same row.
     */
    internal val addIcon: @Composable () -> Unit = {
        WarpIcon(
            modifier = Modifier.padding(end = WarpTheme.dimensions.space025),
            data = WarpIconResources.plus,
            size = WarpTheme.dimensions.icon.small,
            color = WarpTheme.colors.icon.primary,
        )
    }

    /**
     * Only the icon data is passed, so size and colour fall back to the library defaults.
     */
    internal val backIcon: @Composable () -> Unit = {
        WarpIcon(
            data = WarpIconResources.arrowLeft,
        )
    }
}
