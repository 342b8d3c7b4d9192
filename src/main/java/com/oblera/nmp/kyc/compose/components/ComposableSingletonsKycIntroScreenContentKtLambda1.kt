/*
 * Shows ReadMoreBottomSheetContent inside a ColumnScope, unless the change bits and composer let
 * it skip.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer

internal object ComposableSingletonsKycIntroScreenContentKtLambda1 :
    Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping
        if (changed and 0b1010001 != 0b10000 || !composer.skipping) {
            ReadMoreBottomSheetContent(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
