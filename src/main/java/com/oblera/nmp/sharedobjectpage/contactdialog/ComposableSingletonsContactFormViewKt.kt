/*
 * Holds one composable lambda that draws the close icon, created once as an object property so
 * every caller shares the same instance.
 */
package com.oblera.nmp.sharedobjectpage.contactdialog

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

/**
 * Close icon shown by [ContactFormView].
 */
object ComposableSingletonsContactFormViewKt {
    /**
     * Size and tint come from the theme's default icon tokens, and the cancel string is used as
     * the accessibility description.
     */
    internal val lambda: @Composable () -> Unit = {
        Icon(
            imageVector = WarpResources.icons.close.vector,
            contentDescription = stringResource(R.string.cancel),
            modifier = Modifier.size(WarpTheme.dimensions.icon.default),
            tint = WarpTheme.colors.icon.default
        )
    }
}
