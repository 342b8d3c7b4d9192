/*
 * Draws four UpsaleProgress indicators in a column at 0, 25, 67 and 100 percent, separated by 10dp
 * spacers. Each is 52dp square on the theme's default background. The first two use the bump icon
 * and the last two the top icon, so both ends of the range and two values between them are shown.
 */
package com.oblera.nmp.foundation.adinput.managead.upsale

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

internal val upsaleProgressContent: @Composable () -> Unit = {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // percent 0 is the empty end of the values shown here.
        UpsaleProgress(
            modifier = Modifier.size(52.dp),
            backgroundColor = WarpTheme.colors.background.default,
            percent = 0,
            iconRes = R.drawable.ic_product_bump,
        )

        Spacer(modifier = Modifier.size(10.dp))

        UpsaleProgress(
            modifier = Modifier.size(52.dp),
            backgroundColor = WarpTheme.colors.background.default,
            percent = 25,
            iconRes = R.drawable.ic_product_bump,
        )

        Spacer(modifier = Modifier.size(10.dp))

        UpsaleProgress(
            modifier = Modifier.size(52.dp),
            backgroundColor = WarpTheme.colors.background.default,
            percent = 67,
            iconRes = R.drawable.ic_product_top,
        )


        Spacer(modifier = Modifier.size(10.dp))

        // percent 100 is the full end, and together with the first indicator it marks the bounds
        // of the sample.
        UpsaleProgress(
            modifier = Modifier.size(52.dp),
            backgroundColor = WarpTheme.colors.background.default,
            percent = 100,
            iconRes = R.drawable.ic_product_top,
        )
    }
}
