/*
 * Holds one composable lambda that draws the search field's placeholder text, reading a localized
 * string resource and the theme's placeholder color each time it composes.
 */
package com.oblera.nmp.job.search.newsearch.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.job.search.R
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme

object SearchInputFieldComposables {
    internal val searchPlaceholder: @Composable () -> Unit = {
        WarpText(
            text = stringResource(R.string.job_new_search_search_placeholder),
            color = WarpTheme.colors.text.placeholder
        )
    }
}
