/*
 * Holds one shared composable lambda, kept in a static field, that draws nothing when called.
 */
package com.oblera.nmp.foundation.search.map

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
class ComposableSingletonsSQResultMapComposables {
    companion object {
        @JvmField
        val lambda1: @Composable () -> Unit = @Composable { }
    }
}
