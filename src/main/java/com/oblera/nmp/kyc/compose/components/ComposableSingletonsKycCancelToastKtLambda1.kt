/*
 * Shows KycCancelToast with fixed text, unless the change bits and composer let it skip to the
 * group end.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composer

internal object ComposableSingletonsKycCancelToastKtLambda1 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            // Passes the literal text "Test tooltip" and null for the next two parameters,
            // followed by the composer and two integers.
            KycCancelToast("Test tooltip", null, null, composer, 6, 6)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
