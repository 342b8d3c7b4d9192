/*
 * Holds stored composable lambdas that supply a drag handle, icons, an empty column body and
 * search placeholder text. Each is created once with the object, so every read returns the same
 * instance.
 */
package no.fenrivex.recommerce.attribute.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object `ComposableSingletons$OptionsBottomSheetKt` {
    /**
     * Renders nothing, so a slot that requires ColumnScope content gets a no-op body.
     */
    internal val `lambda$1614535239`: @Composable ColumnScope.() -> Unit = {

        // Left empty intentionally

    }

    /**
     * Uses the Material 3 default drag handle, recoloured with the disabled icon colour.
     */
    internal val `lambda$-612788197`: @Composable () -> Unit = {
        BottomSheetDefaults.DragHandle(color = WarpTheme.colors.icon.disabled)
    }

    internal val `lambda$-688386568`: @Composable () -> Unit = {
        WarpIcon(
            resource = WarpIconResources.arrowLeft,
        )
    }

    /**
     * A maxLines of 1 keeps the localised placeholder text on a single line.
     */
    internal val `lambda$-1617804391`: @Composable () -> Unit = {
        WarpText(
            text = stringResource(R.string.search),
            color = WarpTheme.colors.text.placeholder,
            style = WarpTextStyle.Body,
            maxLines = 1,
        )
    }

    internal val `lambda$176380954`: @Composable () -> Unit = {
        WarpIcon(
            resource = WarpIconResources.search,
            size = WarpTheme.dimensions.icon.small,
        )
    }

    /**
     * Uses the same small icon size as the search icon above, so the two match.
     */
    internal val `lambda$924643987`: @Composable () -> Unit = {
        WarpIcon(
            resource = WarpIconResources.close,
            size = WarpTheme.dimensions.icon.small,
        )
    }
}
