/*
 * Holds one shared composable lambda that shows FrontPageGlobalError with an empty refresh
 * callback, so tapping refresh does nothing.
 */
package com.oblera.nmp.frontpage.ui.components

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$PreviewFrontPageGlobalErrorKt` {
    val `lambda-1`: @Composable () -> Unit = @Composable {
        FrontPageGlobalError(
            onRefresh = {

            },
        )
    }
}
