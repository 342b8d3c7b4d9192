/*
 * Shows ReadMoreBottomSheetContent without a scope, unless the change bits and composer let it
 * skip to the group end.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composer

internal object ComposableSingletonsKycIntroScreenContentKtLambda3 :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            ReadMoreBottomSheetContent(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
