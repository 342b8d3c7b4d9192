package no.fenrivex.ui.components.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A header above tabs that stay put, with the content filling the rest below them. */
@Composable
fun StickyContentScaffold(
    modifier: Modifier = Modifier,
    aboveTabs: @Composable () -> Unit,
    tabs: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier) {
        aboveTabs()
        tabs()
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) { content() }
    }
}
