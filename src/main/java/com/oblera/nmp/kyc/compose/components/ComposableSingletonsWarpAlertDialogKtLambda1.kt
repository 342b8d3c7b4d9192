/*
 * Shows WarpAlertDialog with short literal labels and three callbacks that do nothing, unless the
 * change bits and composer let it skip.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composer

internal object ComposableSingletonsWarpAlertDialogKtLambda1 :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            // Arguments are positional: title, message, confirm label, cancel label, three empty
            // callbacks, the composer, and an integer passed exactly as written.
            WarpAlertDialog(
                "Alert dialog",
                "Preview of alert dialog",
                "Confirm",
                "Cancel",
                {},
                {},
                {},
                composer,
                1797558
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
