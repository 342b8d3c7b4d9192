/*
 * Holds two reusable composable icon lambdas: a back arrow and a refresh icon.
 */
package com.oblera.nmp.mobility.tjm.shared.webview

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

/**
 * The back arrow has a null content description, so accessibility services skip it. The refresh
 * icon takes its size from the theme's space3 dimension and gets a localized label from the shared
 * module's strings.
 */
object `ComposableSingletons$WebViewFragmentKt` {
    // Back navigation icon
    internal val `lambda$474796481`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back_primary_24dp),
            contentDescription = null
        )
    }

    // Refresh icon
    internal val `lambda$347660304`: @Composable () -> Unit = {
        Icon(
            modifier = Modifier.size(WarpTheme.dimensions.space3),
            painter = painterResource(R.drawable.ic_refresh_24dp),
            contentDescription = stringResource(com.oblera.nmp.mobility.tjm.shared.R.string.accessibility_refresh)
        )
    }
}
