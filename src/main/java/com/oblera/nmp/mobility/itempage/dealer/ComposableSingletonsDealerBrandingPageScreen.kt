/*
 * Provides the two icons for the dealer branding page toolbar: a back arrow from the Warp icon set
 * and a share drawable.
 */
package com.oblera.nmp.mobility.itempage.dealer

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpResources

/**
 * Shared composable lambdas for the dealer branding page toolbar icons.
 */
object `ComposableSingletons$DealerBrandingPageScreenKt` {
    internal val `lambda$931611436`: @Composable () -> Unit = {
        WarpIcon(icon = WarpResources.icons.arrowLeft)
    }

    /**
     * The "Share" text is the content description that accessibility services read.
     */
    internal val `lambda$532876411`: @Composable () -> Unit = {
        Image(painterResource(R.drawable.ic_share_primary_32dp), "Share")
    }
}
