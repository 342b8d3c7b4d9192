/*
 * Shows the top bar, right-aligned. A flash button appears only when canBeShown is true, with its
 * icon and label taken from the current FlashState. The confirm button is always shown. The
 * composable only displays state; changing the flash mode and leaving the camera are done by the
 * lambdas passed in.
 */
package no.fenrivex.camera.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.FlashAuto
import androidx.compose.material.icons.rounded.FlashOff
import androidx.compose.material.icons.rounded.FlashOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnButton
import no.fenrivex.camera.R
import no.fenrivex.camera.model.FlashState
import theme.FinnTheme

/**
 * The bar above the preview: the flash toggle, shown when [canBeShown] (the back lens), and the
 * button that leaves the camera with the photos taken.
 */
@Composable
fun TopControls(
    flashState: FlashState,
    canBeShown: Boolean,
    toggleFlashState: () -> Unit,
    exit: () -> Unit,
) {
    // Arrangement.End packs the children to the right. When the flash button is hidden, the
    // confirm button sits alone at the end.
    Row(
        modifier = Modifier.fillMaxWidth().padding(FinnTheme.dimensions.paddingSmall),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (canBeShown) {
            // The when covers every FlashState, so a new state will not compile until it is given
            // an icon and a label. The pair shows the current mode, not the next one.
            val (icon, label) = when (flashState) {
                FlashState.Off -> Icons.Rounded.FlashOff to R.string.accessibility_flash_off
                FlashState.On -> Icons.Rounded.FlashOn to R.string.accessibility_flash_on
                FlashState.Automatic -> Icons.Rounded.FlashAuto to R.string.accessibility_flash_automatic
            }
            // The caller's toggleFlashState decides which mode comes next.
            IconButton(onClick = toggleFlashState) {
                Icon(imageVector = icon, contentDescription = stringResource(label), tint = Color.White)
            }
        }
        FinnButton(
            text = stringResource(R.string.confirm_button),
            onClick = exit,
            style = ButtonStyle.Primary(ButtonSize.Small),
        )
    }
}
