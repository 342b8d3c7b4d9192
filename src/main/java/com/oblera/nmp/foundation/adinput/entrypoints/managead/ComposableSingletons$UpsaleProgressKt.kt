/*
 * Holds one composable lambda that shows UpsaleProgress four times in a column, at progress values
 * 0, 25, 67 and 100, each 52dp square and separated by 10dp spacers. Progress 0 and 25 use the
 * bump icon and progress 67 and 100 use the top icon. R here comes from the adinput package, not
 * from adinput.entrypoints as in the neighbouring files.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.warp.theme.WarpTheme

object `ComposableSingletons$UpsaleProgressKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // iconBackground is taken from the theme's default background colour, and the same colour
            // is used for all four items.
            UpsaleProgress(
                modifier = Modifier.size(52.dp),
                icon = R.drawable.ic_product_bump,
                iconBackground = WarpTheme.colors.background.default,
                progress = 0,
            )

            Spacer(Modifier.size(10.dp))

            // Same icon as the first item, so only the progress value changes between these two.
            UpsaleProgress(
                modifier = Modifier.size(52.dp),
                icon = R.drawable.ic_product_bump,
                iconBackground = WarpTheme.colors.background.default,
                progress = 25,
            )

            Spacer(Modifier.size(10.dp))

            // The icon switches to the top drawable from this item on.
            UpsaleProgress(
                modifier = Modifier.size(52.dp),
                icon = R.drawable.ic_product_top,
                iconBackground = WarpTheme.colors.background.default,
                progress = 67,
            )

            Spacer(Modifier.size(10.dp))

            // Progress 100 is the largest value shown, following 67 above.
            UpsaleProgress(
                modifier = Modifier.size(52.dp),
                icon = R.drawable.ic_product_top,
                iconBackground = WarpTheme.colors.background.default,
                progress = 100,
            )
        }
    }
}
