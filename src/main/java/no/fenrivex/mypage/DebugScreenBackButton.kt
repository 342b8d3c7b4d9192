/*
 * Supplies a composable icon button whose clicks go straight to onNavigateBack. Its content is a
 * lambda taken from a shared object, not one built on each call.
 */
package no.fenrivex.mypage

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@PublishedApi
internal class DebugScreenBackButton(
    private val onNavigateBack: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(
            onClick = onNavigateBack,
            content = `ComposableSingletons$DebugScreenKt`.lambda_1
        )
    }
}
