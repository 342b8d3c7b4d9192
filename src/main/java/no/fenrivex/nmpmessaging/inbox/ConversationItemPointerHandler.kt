/*
 * Maps taps and long presses on one conversation row to either a selection toggle or the item's
 * click callbacks, and mirrors press state into the interaction source. The selection-mode flag is
 * captured at construction, so a given handler instance always takes the same branch for every
 * gesture.
 */
package no.fenrivex.nmpmessaging.inbox

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import no.fenrivex.nmpmessaging.data.ConversationItem

class ConversationItemPointerHandler(
    private val isSelectionModeActive: Boolean,
    private val toggleConversationItemSelection: () -> Unit,
    private val hapticFeedback: HapticFeedback,
    private val onConversationItemLongClicked: (ConversationItem) -> Unit,
    private val conversationItem: ConversationItem,
    private val interactionSource: MutableInteractionSource,
    private val onConversationItemClicked: (ConversationItem) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps handling gestures until the pointer coroutine is cancelled;
        // onPress emits Release even when tryAwaitRelease returns false for a cancelled gesture,
        // so a cancelled press still ends the press indication.
        detectTapGestures(
            onLongPress = {
                if (isSelectionModeActive) {
                    toggleConversationItemSelection()
                } else {
                    // Haptic feedback is given only outside selection mode; in selection mode a
                    // long press toggles selection with no feedback.
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    onConversationItemLongClicked(conversationItem)
                }
            },
            onPress = {
                val press = PressInteraction.Press(it)
                interactionSource.emit(press)
                tryAwaitRelease()
                interactionSource.emit(PressInteraction.Release(press))
            },
            onTap = {
                if (isSelectionModeActive) {
                    toggleConversationItemSelection()
                } else {
                    onConversationItemClicked(conversationItem)
                }
            }
        )
    }
}
