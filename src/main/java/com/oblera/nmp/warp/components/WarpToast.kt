/*
 * Shows a transient message whose text lives in a WarpToastState holder. A caller calls showToast
 * on the holder. The WarpToast composable then renders the message on a background tinted by type
 * and starts a timed effect that clears the holder and calls onDismiss. Because the message is
 * Compose state, setting or clearing it recomposes the toast.
 */
package com.oblera.nmp.warp.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.delay

enum class WarpToastType { Success, Warning, Error }

/** Holds the message a WarpToast shows; null when no toast is up. */
@Stable
class WarpToastState {
    /**
     * The setter is private, so only showToast and dismiss can change the message.
     */
    var message: String? by mutableStateOf(null)
        private set

    /**
     * Calling this while a toast is up replaces the text. Because the message is a key of the
     * effect, a different text restarts the timer, while the same text again leaves the state
     * unchanged and does not restart it.
     */
    fun showToast(message: String) {
        this.message = message
    }

    fun dismiss() {
        message = null
    }
}

/**
 * Shows the message of [state] for [duration] milliseconds, then clears it and calls [onDismiss].
 */
@Composable
fun WarpToast(
    modifier: Modifier = Modifier,
    state: WarpToastState,
    type: WarpToastType = WarpToastType.Success,
    duration: Long = 4000L,
    onDismiss: () -> Unit = {},
) {
    // Nothing is composed when there is no message. If dismiss is called from elsewhere before the
    // delay ends, the effect leaves the composition and is cancelled, so onDismiss is not called.
    val message = state.message ?: return
    // The effect restarts whenever state or message changes. For example, a new message arriving
    // 3000 ms into a 4000 ms toast gets a fresh 4000 ms.
    LaunchedEffect(state, message) {
        delay(duration)
        state.dismiss()
        onDismiss()
    }
    val colors = WarpTheme.colors
    val background = when (type) {
        WarpToastType.Success -> colors.background.positiveSubtle
        WarpToastType.Warning -> colors.background.warningSubtle
        WarpToastType.Error -> colors.background.negativeSubtle
    }
    WarpText(
        text = message,
        modifier = modifier
            .padding(WarpTheme.dimensions.space2)
            .fillMaxWidth()
            .background(background, WarpTheme.shapes.roundedMedium)
            .padding(WarpTheme.dimensions.space2),
        style = WarpTextStyle.Body,
    )
}
