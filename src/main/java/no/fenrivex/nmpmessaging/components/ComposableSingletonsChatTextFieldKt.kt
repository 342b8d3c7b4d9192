/*
 * Shows the send-message string resource as placeholder-coloured text, for use as a chat input
 * hint.
 */
package no.fenrivex.nmpmessaging.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.nmpmessaging.R

internal object ComposableSingletonsChatTextFieldKt {
    /**
     * Held in an object, so every caller reuses the same lambda instance.
     */
    val `lambda$-143867170`: @Composable (() -> Unit) = {
        WarpText(
            text = stringResource(R.string.send_message_text),
            color = WarpTheme.colors.text.placeholder,
        )
    }
}
