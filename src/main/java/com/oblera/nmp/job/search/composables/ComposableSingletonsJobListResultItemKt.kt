/*
 * Holds one composable lambda that renders JobInfoFlowRow with three fixed strings.
 */
package com.oblera.nmp.job.search.composables

import androidx.compose.runtime.Composable

internal object ComposableSingletonsJobListResultItemKt {

    internal val lambda300298593: @Composable () -> Unit =
        @Composable {
            JobInfoFlowRow(listOf("2013", "95200 km", "114 034 kr"))
        }
}
