/*
 * Shows AccountExampleBoxContent with a change mask of 0, the same content as the first lambda,
 * unless the change bits let it skip.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object ComposableSingletonsAccountExampleBoxWithTooltipKtLambda3 :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            (@Composable { AccountExampleBoxContent() } as Function2<Composer, Int, Unit>)(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
