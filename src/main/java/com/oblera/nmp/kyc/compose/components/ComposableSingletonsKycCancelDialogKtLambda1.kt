/*
 * Shows KycCancellationDialog, unless the change bits and composer let it skip to the group end.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composer

internal object ComposableSingletonsKycCancelDialogKtLambda1 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            // Both callbacks are empty lambdas, so any action taken in this dialog has no effect.
            KycCancellationDialog({}, {}, composer, 54)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
