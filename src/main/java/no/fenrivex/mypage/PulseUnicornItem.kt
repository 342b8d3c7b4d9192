/*
 * Supplies a lazy-list item that renders PulseUnicornSection, passing onOpenPulseUnicorn through
 * unchanged. The LazyItemScope receiver is not used.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@PublishedApi
internal class PulseUnicornItem(
    private val onOpenPulseUnicorn: () -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        PulseUnicornSection(onOpenPulseUnicorn = onOpenPulseUnicorn)
    }
}
