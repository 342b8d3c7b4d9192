/*
 * Draws a round camera shutter button that fires a capture callback from a tap or from the
 * hardware volume-down key. ShutterButton wraps a FloatingActionButton in a white-ringed circle,
 * fades everything when disabled, and takes focus on first composition so key events reach it. The
 * key path goes through onVolumeDownEvent, which maps key down and up to onPress and onRelease.
 * Those two share the isPressed flag, so a held key fires once, and they emit press and release
 * interactions to the button's interaction source so the ripple shows as if it were touched.
 */
package no.fenrivex.recommerce.camera.ui.composables

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.camera.theme.shutterButtonSize
import no.fenrivex.recommerce.camera.R
import no.fenrivex.recommerce.camera.ui.theme.recommerceCameraShutterButtonSize
import no.fenrivex.camera.R as Rc

@Composable
fun ShutterButton(
    modifier: Modifier = Modifier,
    onShutterButtonClicked: () -> Unit,
    isEnabled: Boolean,
) {
    // The alpha animates between 1 and 0.2. It is applied through graphicsLayer on the outer Box,
    // so the white border and the inner button fade together.
    val shadowAlpha by animateFloatAsState(
        if (isEnabled)
            1f
        else
            0.2f,
        label = "camera access permission shadow"
    )
    val shutterButtonContentDescription = stringResource(Rc.string.accessibility_take_photo)

    Box(
        modifier = modifier
            .graphicsLayer {
                alpha = shadowAlpha
            }
            .size(shutterButtonSize)
            .clip(CircleShape)
            .border(
                width = WarpDimensions.space05,
                color = Color.White,
                shape = CircleShape
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Only this button's ripple is recoloured to the theme background with custom alphas; the
        // provider scope keeps the change from leaking to sibling composables.
        CompositionLocalProvider(LocalRippleConfiguration provides RippleConfiguration(
            color = WarpTheme.colors.background.default,
            rippleAlpha = RippleAlpha(0.24f, 0.48f, 0.16f, 0.48f)
        )) {
            val focusRequester = remember { FocusRequester() }
            val cameraShutterButtonInteractionSource = remember {
                MutableInteractionSource()
            }
            // The key-driven press has no touch point, so it is placed at the circle's centre. For
            // example, a 72 dp size at density 2 gives a 72 px radius and an Offset of (72, 72).
            val shutterButtonRadius = with(LocalDensity.current) {
                (shutterButtonSize / 2).toPx()
            }
            val pressPosition = remember { mutableStateOf(PressInteraction.Press(Offset(shutterButtonRadius, shutterButtonRadius))) }
            // While the key is held, KeyDown repeats and onPress runs each time. Each call
            // re-emits the ripple press, but only the first call after a release reaches the
            // callback.
            val isPressed = remember { mutableStateOf(false) }
            // Holding the volume key must trigger the shutter only once per press
            val onPress = {
                cameraShutterButtonInteractionSource.tryEmit(pressPosition.value)
                synchronized(isPressed) {
                    if(isPressed.value.not()) {
                        isPressed.value = true
                        // isPressed is set even when disabled, so enabling the button during a
                        // hold does not fire until the key is released and pressed again.
                        if (isEnabled) onShutterButtonClicked()
                    }
                }
            }

            // The release wraps the same Press object that was emitted, so the interaction source
            // can match it and end that ripple. Clearing isPressed re-arms the next key press.
            val onRelease = {
                cameraShutterButtonInteractionSource.tryEmit(PressInteraction.Release(pressPosition.value))
                isPressed.value = false
            }
            // Taps go through onClick and bypass isPressed, so every tap fires while enabled.
            FloatingActionButton(
                onClick = { if (isEnabled) onShutterButtonClicked() },
                modifier = Modifier
                    .padding(WarpDimensions.space05)
                    .semantics {
                        this.contentDescription = shutterButtonContentDescription
                    }
                    .size(recommerceCameraShutterButtonSize)
                    .focusRequester(focusRequester)
                    .focusable()
                    .onVolumeDownEvent(
                        onVolumeDownPressed = {
                            onPress()
                        },
                        onVolumeDownReleased =  {
                            onRelease()
                        }
                    ),
                containerColor = colorResource(R.color.black_transparent_18),
                elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 0.dp),
                interactionSource = cameraShutterButtonInteractionSource,
                content = {
                    LaunchedEffect(Unit) {
                        // Focus is requested once after entering composition. Without it,
                        // onKeyEvent would not receive volume-key events until the user focused
                        // the button.
                        focusRequester.requestFocus()
                    }
                }
            )
        }
    }
}

/**
 * Returning true consumes every volume-down event, including types other than down and up, so the
 * system does not also handle the key. Returning false for other keys lets them propagate.
 */
private fun Modifier.onVolumeDownEvent(
    onVolumeDownPressed: () -> Unit,
    onVolumeDownReleased: () -> Unit,
): Modifier = onKeyEvent { keyEvent ->
    fun consume(action: () -> Unit): Boolean {
        action()
        return true
    }
    when (keyEvent.key) {
        Key.VolumeDown -> when (keyEvent.type) {
            KeyEventType.KeyDown -> consume(onVolumeDownPressed)
            KeyEventType.KeyUp -> consume(onVolumeDownReleased)
            else -> true
        }
        else -> false
    }
}

/**
 * The preview renders the disabled, faded state.
 */
@Preview
@Composable
private fun ShutterButtonPreview() {
    ShutterButton(
        onShutterButtonClicked = {},
        isEnabled = false
    )
}
