/*
 * Draws the dropdown's trailing arrow icon from the shared expanded state, so the icon reflects
 * whether the menu is open.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class TrailingIconContent4(
    private val expanded: MutableState<Boolean>,
) : Function2<Composer?, Int, Unit> {
    @Composable
    override operator fun invoke(composer: Composer?, changed: Int) {
        // A masked value of 2 means nothing changed, so the composer may skip; bit 1 set forces a
        // run.
        if (composer!!.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -856572004,
                    changed,
                    -1,
                    "no.fenrivex.mypage.contentcardpreview.ui.EnumDropdownMenu.<anonymous>.<anonymous> (ContentCardEditor.kt:410)",
                )
            }
            // Reading expanded.value here subscribes the icon to the state, so it redraws whenever
            // the menu opens or closes.
            ExposedDropdownMenuDefaults.TrailingIcon(
                expanded = expanded.value,
                )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Nothing changed, so the icon drawn last time is kept.
            composer.skipToGroupEnd()
        }
    }
}
