/*
 * Shows WarpAlertDialog with long button labels and three callbacks that do nothing, unless the
 * change bits and composer let it skip.
 */
package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composer

internal object ComposableSingletonsWarpAlertDialogKtLambda2 :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skipped when nothing changed and the composer allows skipping
        if (changed and 0b1011 != 0b0010 || !composer.skipping) {
            // Title, message, callbacks and the trailing integer match the short-label version;
            // only the two button labels differ, so the two can be compared for long button text.
            WarpAlertDialog(
                "Alert dialog",
                "Preview of alert dialog",
                "Confirm Extra Long Text Sample",
                "Cancel Extra Long Text Sample",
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
