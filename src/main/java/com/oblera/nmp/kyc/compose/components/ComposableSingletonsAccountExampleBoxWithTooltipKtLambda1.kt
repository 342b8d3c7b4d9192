/*
 * Shows AccountExampleBoxContent with a change mask of 0, or skips to the group end when the
 * caller's bits allow it.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal object ComposableSingletonsAccountExampleBoxWithTooltipKtLambda1 :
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
