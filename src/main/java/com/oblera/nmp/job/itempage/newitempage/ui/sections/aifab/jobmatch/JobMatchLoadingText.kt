package com.oblera.nmp.job.itempage.newitempage.ui.sections.aifab.jobmatch

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Text that shows during loading state.
 */
internal val loadingTextContent: @Composable AnimatedContentScope.(String) -> Unit = { text ->
    Text(
        text = text,
        style = WarpTheme.typography.body,
        textAlign = TextAlign.Center,
        color = WarpTheme.colors.text.subtle
    )
}
