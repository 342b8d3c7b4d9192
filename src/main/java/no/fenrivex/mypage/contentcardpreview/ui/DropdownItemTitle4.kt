/*
 * Draws the text of one dropdown item from its title string, and can skip redrawing when the
 * composer reports nothing changed.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.oblera.nmp.warp.components.WarpText

class DropdownItemTitle4(
    private val title: String,
) : Function2<Composer?, Int, Unit> {
    @Composable
    override operator fun invoke(composer: Composer?, changed: Int) {
        // A masked value of 2 means no input changed, so shouldExecute may return false and the
        // group is skipped; bit 1 set forces the body to run.
        if (composer!!.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Trace markers are emitted only while a trace is recording, and each start is paired
            // with the end call below.
            if (isTraceInProgress()) {
                traceEventStart(
                    1626979509,
                    changed,
                    -1,
                    "no.fenrivex.mypage.contentcardpreview.ui.EnumDropdownMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ContentCardEditor.kt:423)",
                )
            }
            WarpText(
                text = title,
                )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
