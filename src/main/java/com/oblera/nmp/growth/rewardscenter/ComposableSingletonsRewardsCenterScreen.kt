package com.oblera.nmp.growth.rewardscenter

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

/**
 * Shared icon lambdas: a back arrow with a localized description, tinted with the theme's default
 * icon color, and a Warp close icon. (The holder's name is not the one the
 * Compose compiler generates for RewardsCenterScreen.kt.)
 */
@Suppress("ktlint:standard:class-naming")
object ComposableSingletonsRewardsCenterScreenKt {
    // Back navigation icon
    internal val `lambda$373033524`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = stringResource(R.string.back),
            tint = WarpTheme.colors.icon.default,
        )
    }

    // Close icon
    internal val `lambda$381981207`: @Composable () -> Unit = {
        WarpIcon(
            icon = WarpIconResources.close,
        )
    }
}
