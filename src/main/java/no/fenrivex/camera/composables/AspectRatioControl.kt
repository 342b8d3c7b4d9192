/*
 * Shows a preview button that reports taps through onAspectRatioToggled, with its icon and spoken
 * label taken from the current aspect ratio and its corner set by screen orientation. Because it
 * is a BoxScope extension, it must be called inside a Box so that Modifier.align can place it.
 */
package no.fenrivex.camera.composables

import android.content.res.Configuration
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CloseFullscreen
import androidx.compose.material.icons.rounded.OpenInFull
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import no.fenrivex.camera.R
import no.fenrivex.camera.model.AspectRatio

@Composable
fun BoxScope.AspectRatioControl(
    aspectRatio: AspectRatio,
    onAspectRatioToggled: () -> Unit
) {
    // Neither when has an else branch, so adding an AspectRatio value needs a new branch in both.
    val icon = when (aspectRatio) {
        AspectRatio.ThreeToFour -> Icons.Rounded.CloseFullscreen
        AspectRatio.OneToOne -> Icons.Rounded.OpenInFull
    }

    val label = when (aspectRatio) {
        AspectRatio.ThreeToFour -> R.string.accessibility_aspect_ratio_3to4
        AspectRatio.OneToOne -> R.string.accessibility_aspect_ratio_1to1
    }

    // Landscape puts the button at the top start. Portrait, or any other orientation value, puts
    // it at the top end.
    val alignment = if (LocalConfiguration.current.orientation ==
        Configuration.ORIENTATION_LANDSCAPE
    ) Alignment.TopStart else Alignment.TopEnd

    PreviewSettingButton(
        imageVector = icon,
        contentDescription = stringResource(label),
        onClick = onAspectRatioToggled,
        modifier = Modifier.align(alignment)
    )
}
