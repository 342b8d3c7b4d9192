/*
 * Holds a single composable lambda whose body is empty, so invoking it emits no UI.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ExploreCarouselKt` {
    internal val `lambda$_387876410`: @Composable () -> Unit = {}
}
