/*
 * Supplies a lazy-list item that renders NotificationsTestSection and ignores its LazyItemScope.
 * The four test-send callbacks are forwarded unchanged, each to the parameter of the same name.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@PublishedApi
internal class NotificationsTestItem(
    private val onSendTestPriceChanged: () -> Unit,
    private val onSendTestSavedSearch: () -> Unit,
    private val onSendTestMessage: () -> Unit,
    private val onSendTestGeneric: () -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        NotificationsTestSection(
            onSendTestPriceChanged = onSendTestPriceChanged,
            onSendTestSavedSearch = onSendTestSavedSearch,
            onSendTestMessage = onSendTestMessage,
            onSendTestGeneric = onSendTestGeneric
        )
    }
}
