/*
 * Renders one dropdown entry per element of items, in list order, each showing itemLayout for that
 * element. Selecting an entry collapses the menu through the shared isExpanded state and then
 * passes the element to onItemSelected.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@PublishedApi
internal class DebugDropDownMenuContent(
    private val items: List<Any?>,
    private val onItemSelected: (item: Any?) -> Unit,
    private val itemLayout: @Composable (item: Any?) -> Unit,
    private val isExpanded: MutableState<Boolean>
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        for (item in items) {
            // Keyed on onItemSelected and item, so the click lambda is rebuilt only when one of
            // them changes. isExpanded is captured but is not a key.
            val onClick = remember<() -> Unit>(onItemSelected, item) {
                {
                    // Collapsing first means the menu is already closed when onItemSelected runs.
                    isExpanded.value = false
                    onItemSelected(item)
                }
            }
            DropdownMenuItem(
                text = {
                    itemLayout.invoke(
                        item
                    )
                },
                onClick = onClick
            )
        }
    }
}
