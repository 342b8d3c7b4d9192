/*
 * Fills an open dropdown menu with one item per map entry, in the map's iteration order. Each item
 * shows the entry's key as its title. Clicking an item sends the entry's enum value through
 * onEvent and collapses the shared expanded state. An empty map produces an empty menu.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent

class DropdownItemsContent4(
    private val entries: Map<String, Enum<*>>,
    private val expanded: MutableState<Boolean>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : Function3<ColumnScope, Composer?, Int, Unit> {
    @Composable
    override operator fun invoke(scope: ColumnScope, composer: Composer?, changed: Int) {
        // The body may be skipped only when the masked bits equal 16 with force bit 1 clear; for
        // example changed = 17 always runs it.
        if (composer!!.shouldExecute((changed and 17) != 16, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1460221760,
                    changed,
                    -1,
                    "no.fenrivex.mypage.contentcardpreview.ui.EnumDropdownMenu.<anonymous>.<anonymous> (ContentCardEditor.kt:421)",
                )
            }
            val items = entries
            val expandedState = expanded
            // Map keys are unique, so no two items share a title.
            val iterator = items.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                val title: String = entry.key
                val value: Enum<*> = entry.value
                // Each item gets its own click handler bound to that entry's value, and a
                // remembered title lambda so the text is not rebuilt on every pass.
                DropdownMenuItem(
                    onClick = DropdownItemSelect4(value = value, expanded = expandedState, onEvent = onEvent),
                    text = rememberComposableLambda(1626979509, true, DropdownItemTitle4(title = title)),
                    )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing relevant changed, so the items drawn last time are kept.
            composer.skipToGroupEnd()
        }
    }
}
