/*
 * Holds a reusable composable lambda that draws the content of a menu row. The row shows a "remove
 * from list" label in the negative text color, followed by a small bin icon, with both centred
 * vertically. It can be used in any slot that expects RowScope content.
 */
package no.fenrivex.android.candidateprofile.applicationhistory.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.android.candidateprofile.R

/**
 * Declared as a RowScope extension so it can be passed where row content is expected. The inner
 * Row still lays out its two children from the start.
 */
val removeFromListMenuItemContent: @Composable RowScope.() -> Unit = {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // End padding of space2 separates the label from the icon that follows it.
        WarpText(
            text = stringResource(id = R.string.application_history_remove_from_list),
            style = WarpTextStyle.Body,
            modifier = Modifier.padding(end = WarpTheme.dimensions.space2),
            color = WarpTheme.colors.text.negative
        )
        // The negative icon tint matches the label's negative text color. Align applies within the
        // inner Row's scope.
        WarpIcon(
            icon = WarpIconResources.bin,
            tint = WarpTheme.colors.icon.negative,
            modifier = Modifier.align(Alignment.CenterVertically),
            size = WarpTheme.dimensions.icon.small
        )
    }
}
