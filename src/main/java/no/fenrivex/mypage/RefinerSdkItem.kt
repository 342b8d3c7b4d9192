/*
 * Supplies a lazy-list item that renders RefinerSDKSection with onOpenSurvey as its only input.
 * The LazyItemScope receiver is not used.
 */
package no.fenrivex.mypage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@PublishedApi
internal class RefinerSdkItem(
    private val onOpenSurvey: () -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        RefinerSDKSection(onOpenSurvey = onOpenSurvey)
    }
}
