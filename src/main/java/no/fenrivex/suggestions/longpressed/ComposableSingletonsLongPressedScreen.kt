/*
 * Keeps one shared composable lambda that renders the Material 3 default bottom-sheet drag handle.
 */
package no.fenrivex.suggestions.longpressed

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

internal object ComposableSingletonsLongPressedScreen {

    val dragHandle: (@Composable () -> Unit) = {
        BottomSheetDefaults.DragHandle()
    }
}
