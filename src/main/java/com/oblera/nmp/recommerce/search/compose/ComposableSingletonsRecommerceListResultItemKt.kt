/*
 * Holds a single composable lambda whose empty body renders nothing.
 */
package com.oblera.nmp.recommerce.search.compose

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$RecommerceListResultItemKt` {

    internal val `lambda$320531778`: @Composable () -> Unit = {
    }
}
