/*
 * Renders the body of an exposed dropdown menu box: a single-line labeled text field showing
 * selectedValue, anchored to the menu and ending in an arrow icon, followed by the menu listing
 * the given entries. All parts share one expanded MutableState. The icon reads it, the dismiss
 * callback sets it to false, and each item click sets it to false after sending that item's event
 * through onEvent. Typing has no effect because the field's change handler does nothing.
 */
package no.fenrivex.mypage.contentcardpreview.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.mypage.contentcardpreview.ContentCardEvent
import no.fenrivex.ui.components.compose.LabeledOutlinedTextField

class EnumDropdownMenuBoxContent4(
    private val selectedValue: String,
    private val label: String,
    private val expanded: MutableState<Boolean>,
    private val entries: Map<String, Enum<*>>,
    private val onEvent: (ContentCardEvent) -> Unit,
) : Function3<ExposedDropdownMenuBoxScope, Composer?, Int, Unit> {
    @Composable
    override operator fun invoke(scope: ExposedDropdownMenuBoxScope, composer: Composer?, changed: Int) {
        var dirty: Int = changed
        // Record whether the scope changed since the last composition
        if ((dirty and 6) == 0) {
            // When bits 6 are zero the caller said nothing about scope, so it is compared here, by
            // instance when bit 8 is set, recording 4 for changed and 2 for unchanged.
            dirty =
                dirty or if (if ((dirty and 8) == 0) composer!!.changed(scope) else composer!!.changedInstance(scope)) 4 else 2
        }
        // Only a masked value of 18 allows a skip. For example, changed = 16 with the same scope
        // gives dirty = 18, so the composer may skip. A new scope gives 20, and 20 and 19 is 16,
        // so the body runs.
        if (composer!!.shouldExecute((dirty and 19) != 18, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1660458306,
                    dirty,
                    -1,
                    "no.fenrivex.mypage.contentcardpreview.ui.EnumDropdownMenu.<anonymous> (ContentCardEditor.kt:402)",
                )
            }
            // menuAnchor marks the field as the element the dropdown attaches to, and fillMaxWidth
            // stretches it across the box.
            val menuAnchor: Modifier = with(scope) { Modifier.menuAnchor() }.fillMaxWidth()
            val value = selectedValue
            val label = label
            // The text field is only a display; its value change handler does nothing
            val rememberedValueChange: Any? = composer.rememberedValue()
            // rememberedValue yields Composer.Empty only on first composition, so the no-op
            // handler is built once and reused, keeping the argument identical across passes.
            val onValueChange: Any?
            if (rememberedValueChange !== Composer.Empty) {
                onValueChange = rememberedValueChange
            } else {
                val newValueChange: Any = { _: String -> }
                composer.updateRememberedValue(newValueChange)
                onValueChange = newValueChange
            }
            LabeledOutlinedTextField(
                modifier = menuAnchor,
                value = value,
                onValueChange = onValueChange as Function1<String, Unit>,
                label = label,
                singleLine = true,
                trailingIcon = rememberComposableLambda(
                    -856572004,
                    true,
                    TrailingIconContent4(expanded),
                ),
                )
            // Reading the state during composition subscribes this body to it, so flipping
            // expanded recomposes and shows or hides the menu.
            val expanded2: Boolean = expanded.value
            // Remembered slots are read in call order, so this second read returns the dismiss
            // handler. Reordering the two reads would swap the stored objects and break the casts.
            val rememberedDismiss: Any? = composer.rememberedValue()
            val onDismissRequest: Any?
            if (rememberedDismiss !== Composer.Empty) {
                onDismissRequest = rememberedDismiss
            } else {
                // Built on first composition and reused. Dismissing the menu, for example by
                // tapping outside it, calls this to set expanded to false.
                val newDismiss: Any = CollapseMenu4(expanded)
                composer.updateRememberedValue(newDismiss)
                onDismissRequest = newDismiss
            }
            // exposedDropdownSize(true) matches the menu width to the anchor field, over the
            // theme's default background color.
            scope.ExposedDropdownMenu(
                expanded = expanded2,
                onDismissRequest = onDismissRequest as Function0<Unit>,
                modifier = with(scope) { Modifier.exposedDropdownSize(true) }.background(
                    color = WarpTheme.colors.background.default
                ),
                content = rememberComposableLambda(
                    1460221760,
                    true,
                    DropdownItemsContent4(
                        entries = entries,
                        expanded = expanded,
                        onEvent = onEvent,
                    ),
                ),
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
