/*
 * Shows KycIntroScreenContent with zero padding, fixed resources and callbacks that do nothing,
 * unless the change bits and composer let it skip.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.kyc.R

internal object ComposableSingletonsKycIntroScreenContentKtLambda2 :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            // PaddingValues() is zero on every side; 0 and R.string.verify_id_button follow as
            // positional arguments, then two empty callbacks.
            KycIntroScreenContent(
                PaddingValues(),
                0,
                R.string.verify_id_button,
                {},
                {},
                InfoBoxDetails(
                    stringResource(R.string.bank_intro_infobox_title, composer, 0),
                    stringResource(R.string.bank_intro_infobox_text, composer, 0),
                    stringResource(R.string.read_more, composer, 0)
                ),
                composer,
                27702
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
