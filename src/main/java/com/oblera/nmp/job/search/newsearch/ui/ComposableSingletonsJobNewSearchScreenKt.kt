/*
 * Holds two shared composable lambdas that render SearchInputField with no-op callbacks, one with
 * empty text and one with a sample query.
 */
package com.oblera.nmp.job.search.newsearch.ui

import androidx.compose.runtime.Composable
import com.oblera.nmp.job.search.newsearch.ui.components.SearchInputField

internal object `ComposableSingletons$JobNewSearchScreenKt` {
    internal val `lambda$-1110758247`: @Composable () -> Unit = {
        SearchInputField("", {}, {})
    }

    internal val `lambda$1009473420`: @Composable () -> Unit = {
        SearchInputField("Frontend utvikler Oslo", {}, {})
    }
}
