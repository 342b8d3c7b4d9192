/*
 * Shows ErrorScreen with fixed string resources and callbacks that do nothing, unless the change
 * bits and composer let it skip.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composer
import com.oblera.nmp.kyc.R

internal object ComposableSingletonsErrorScreenKtLambda1 : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            // Arguments are positional: three string resource ids, two empty callbacks, null, the
            // composer, and then two integers passed exactly as written.
            ErrorScreen(
                R.string.error_bank_title,
                R.string.error_generic_description,
                R.string.error_description_report_additional,
                {},
                {},
                null,
                composer,
                27648,
                32
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
