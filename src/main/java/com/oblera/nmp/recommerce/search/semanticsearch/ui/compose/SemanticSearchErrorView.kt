package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The frame of the AI search's state in place of results (written from SemanticSearchErrorViewMapper): [content]
 * below the top bar's padding [values], in the middle of the page when [centered], else at its top.
 */
@Composable
fun SemanticSearchErrorView(
    modifier: Modifier = Modifier,
    values: PaddingValues,
    content: @Composable () -> Unit,
    centered: Boolean = true,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(values).padding(WarpTheme.dimensions.space2),
        verticalArrangement = if (centered) Arrangement.Center else Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}
