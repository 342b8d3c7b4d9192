/*
 * Holds composable lambdas as single shared instances in an object. One draws the retry label from
 * the try_again string in link colour and strong body style. Another shows ErrorComponent with an
 * empty retry callback, and a third places that component on a Surface with the theme's default
 * background.
 */
package com.oblera.nmp.frontpage.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R

@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$ErrorComponentKt` {
    // Label of the retry button
    val `lambda-1`: @Composable RowScope.() -> Unit = @Composable {
        WarpText(
            text = stringResource(R.string.try_again),
            color = WarpTheme.colors.text.link,
            textStyle = WarpTextStyle.BodyStrong,
        )
    }

    /**
     * Retry callback is empty, so tapping the retry button here has no effect.
     */
    val `lambda-2`: @Composable () -> Unit = @Composable {
        ErrorComponent(
            onRetry = {

            },
        )
    }
    val `lambda-3`: @Composable () -> Unit = @Composable {
        // lambda-2 is passed as the Surface content, so it must already be set when this property
        // is initialised. Declaring it above this one in the object gives that order.
        Surface(
            color = WarpTheme.colors.background.default,
            content = `lambda-2`,
        )
    }
}
