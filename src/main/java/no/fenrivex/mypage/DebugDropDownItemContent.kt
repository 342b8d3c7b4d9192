/*
 * Wraps one item with its layout as a no-argument composable, so invoking it renders itemLayout
 * for that stored item.
 */
package no.fenrivex.mypage

import androidx.compose.runtime.Composable

@PublishedApi
internal class DebugDropDownItemContent(
    private val itemLayout: @Composable (item: Any?) -> Unit,
    private val item: Any?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        itemLayout.invoke(item)
    }
}
