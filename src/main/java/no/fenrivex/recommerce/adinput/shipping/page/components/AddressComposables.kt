/*
 * Defines composable lambdas for small address-field adornments: two lock icons drawn with the
 * theme's disabled icon tint, and a detail-style label that shows the mobile number prefix string.
 */
package no.fenrivex.recommerce.adinput.shipping.page.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.adinput.R

internal val lockIconAt58 = @Composable {
    Icon(
        painter = painterResource(R.drawable.ic_lock_outline_secondary_22dp),
        contentDescription = "",
        tint = WarpTheme.colors.icon.disabled,
    )
}

/**
 * Uses the same drawable and tint as lockIconAt58, so the two values render identically.
 */
internal val lockIconAt73 = @Composable {
    Icon(
        painter = painterResource(R.drawable.ic_lock_outline_secondary_22dp),
        contentDescription = "",
        tint = WarpTheme.colors.icon.disabled,
    )
}

/**
 * Reads its text from the transactiontorget module's string resources, not from this module's R.
 */
internal val mobileNumberPrefixLabel = @Composable {
    WarpText(
        text = stringResource(no.fenrivex.transactiontorget.R.string.mobile_number_prefix),
        style = WarpTextStyle.Detail,
    )
}
