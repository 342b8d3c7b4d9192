/*
 * Routes pointer input for the emoji: a tap calls the supplied click callback, and a long press
 * sets the shared state flag to true so composables reading that state can show the cat easter
 * egg.
 */
package no.fenrivex.android.candidateprofile.jobprofile

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class EmojiTapHandler(
    private val showCatEasterEgg: MutableState<Boolean>,
    private val onEmojiClick: () -> Unit
) : PointerInputEventHandler {
    override suspend fun invoke(
        scope: PointerInputScope
    ) {
        // The flag is only ever set to true here, so resetting it is left to whoever owns the
        // state.
        scope.detectTapGestures(
            onLongPress = {
                showCatEasterEgg.value = true
            },
            onTap = { onEmojiClick.invoke() }
        )
    }
}
