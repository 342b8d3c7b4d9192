/*
 * Shows WarpToolbar with a fixed title, unless the change bits and composer let it skip to the
 * group end.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composer

internal object ComposableSingletonsWarpToolbarKtLambda1 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            // Passes the literal title "Toolbar", the composer and the integer 6 as written.
            WarpToolbar("Toolbar", composer, 6)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
