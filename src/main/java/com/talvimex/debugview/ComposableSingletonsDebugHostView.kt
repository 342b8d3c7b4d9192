/*
 * Holds a shared row renderer for a host that shows its name and gateway, with N/A shown for an
 * empty gateway.
 */
@file:Suppress("unused")

package com.talvimex.debugview

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDebugHostView {
    val lambda: @Composable (AppHost) -> Unit = { item: AppHost ->
        DebugDropdownItem(
            title = item.name,
            subtitle = "Gateway: ${item.gwServer.ifEmpty { "N/A" }}"
        )
    }
}
