/*
 * Draws the camera screen's pill-shaped proceed button, whose background colour, label, check icon
 * and rotation all follow the given ButtonState and RotationState. The state picks a target colour
 * and a label string, the colour animates toward its target, and the whole button is rotated by
 * the animated value from animateRotation. Three previews render it in portrait for the
 * HighlightDone, Skip and Done states.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpIconDimensions
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.models.ButtonState

@Composable
fun ProceedButton(
    modifier: Modifier = Modifier,
    buttonState: ButtonState,
    rotationState: RotationState,
    onProceedClick: () -> Unit,
) {
    // Both when expressions have no else branch, so each ButtonState value must be listed and any
    // new state needs a branch here and in the label mapping. Every state except the two highlight
    // ones shares the same translucent black.
    val warpColor = when (buttonState) {
        ButtonState.Skip, ButtonState.UploadPhotoSkip -> colorResource(id = R.color.black_transparent_60)
        ButtonState.Done, ButtonState.UploadPhotoDone -> colorResource(id = R.color.black_transparent_60)
        ButtonState.ReturnToEditor -> colorResource(id = R.color.black_transparent_60)
        ButtonState.HighlightDone, ButtonState.UploadPhotoHighlightDone -> WarpTheme.colors.background.primary
    }
    // Animates from the previous target colour to the new one when the state changes, for example
    // fading from translucent black to the theme's primary background when the state moves from
    // Done to HighlightDone.
    val color by animateColorAsState(targetValue = warpColor, label = "color animation")
    // The animated rotation value is applied to the whole Button, so the icon, text and background
    // turn together with the device orientation.
    val rotation = animateRotation(rotationState = rotationState)

    // A corner radius of 50 percent of the height turns the button into a pill. The animated
    // colour is passed as the outlined button's container colour.
    Button(
        modifier = modifier.rotate(rotation.value),
        contentPadding =
        PaddingValues(
            horizontal = WarpDimensions.space2,
            vertical = WarpDimensions.space1,
        ),
        shape = RoundedCornerShape(percent = 50),
        colors =
        ButtonDefaults.outlinedButtonColors(
            containerColor = color,
        ),
        onClick = onProceedClick,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The check icon animates in and out only when the state is exactly HighlightDone.
            AnimatedVisibility(
                visible = buttonState == ButtonState.HighlightDone,
            ) {
                // The end padding is half of space1, which keeps the icon close to the label.
                WarpIcon(
                    modifier = Modifier.padding(end = WarpDimensions.space1 / 2),
                    icon = WarpIconResources.check,
                    tint = Color.White,
                    contentDescription = stringResource(id = R.string.recommerce_camera_done),
                    size = WarpIconDimensions.smaller,
                )
            }
            // Skip and UploadPhotoSkip get their own strings. Every other state shows the done
            // label.
            val text = when (buttonState) {
                ButtonState.Skip -> stringResource(id = R.string.upload_photo_skip)
                ButtonState.Done, ButtonState.UploadPhotoDone -> stringResource(id = R.string.recommerce_camera_done)
                ButtonState.HighlightDone, ButtonState.UploadPhotoHighlightDone -> stringResource(id = R.string.recommerce_camera_done)
                ButtonState.UploadPhotoSkip -> stringResource(id = R.string.recommerce_camera_upload_photos)
                ButtonState.ReturnToEditor -> stringResource(id = R.string.recommerce_camera_done)
            }
            // animateContentSize lets the button's width ease to the new size when the label text
            // changes between states.
            WarpText(
                text = text,
                modifier = Modifier.animateContentSize(),
                color = Color.White,
                style = WarpTextStyle.BodyStrong,
            )
        }
    }
}

/**
 * Preview of the highlighted done state in portrait, with a click handler that does nothing.
 */
@Composable
@Preview
private fun HighlightDonePreview() {
    NMPTheme {
        ProceedButton(
            buttonState = ButtonState.HighlightDone,
            rotationState = RotationState.Portrait,
            onProceedClick = {},
        )
    }
}

/**
 * Preview of the Skip state in portrait.
 */
@Composable
@Preview
private fun SkipPreview() {
    NMPTheme {
        ProceedButton(
            buttonState = ButtonState.Skip,
            rotationState = RotationState.Portrait,
            onProceedClick = {},
        )
    }
}

/**
 * Preview of the Done state in portrait.
 */
@Composable
@Preview
private fun DonePreview() {
    NMPTheme {
        ProceedButton(
            buttonState = ButtonState.Done,
            rotationState = RotationState.Portrait,
            onProceedClick = {},
        )
    }
}
