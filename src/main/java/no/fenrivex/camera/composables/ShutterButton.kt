/*
 * Draws a circular shutter control: a translucent white frame around a white floating action
 * button that fires the callback on a tap or on a volume-down key press. The button requests focus
 * once, when it first enters composition, so key events reach it. Key presses are replayed as
 * press and release interactions on a shared interaction source, so the ripple shows as if the
 * button were touched. A remembered flag lets a held key fire only once per press and release.
 */
package no.fenrivex.camera.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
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

import no.fenrivex.camera.R
import no.fenrivex.camera.theme.shutterButtonFrameSize
import no.fenrivex.camera.theme.shutterButtonSize
import no.fenrivex.dna.R as DnaR

import theme.FinnTheme

@Composable
fun ShutterButton(
    showIcon: Boolean,
    onShutterButtonClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read here because stringResource is composable and cannot be called inside the semantics
    // block below.
    val takePhotoDescription = stringResource(R.string.accessibility_take_photo)
    Box(
        modifier
            .size(shutterButtonFrameSize)
            .clip(CircleShape)
            .background(color = Color.White.copy(alpha = 0.3f), shape = CircleShape),
        contentAlignment = Alignment.TopStart
    ) {
        // Override ripple used by FAB
        CompositionLocalProvider(
            LocalRippleConfiguration provides RippleConfiguration(
                colorResource(DnaR.color.fabric_gray_900),
                RippleAlpha(0.24f, 0.48f, 0.16f, 0.48f)
            ),
        ) {
            val volumeFocusRequester = remember { FocusRequester() }
            val interactionSource = remember { MutableInteractionSource() }

            val density = LocalDensity.current
            // The press point is the button's centre in pixels, so the ripple grows from the
            // middle; with a 64.dp button at density 2, half is 32.dp and the offset is (64px,
            // 64px).
            val pressInteraction = with(density) {
                val half = (shutterButtonSize / 2)
                remember {
                    mutableStateOf(
                        PressInteraction.Press(
                            Offset(
                                half.toPx(),
                                half.toPx()
                            )
                        )
                    )
                }
            }
            // Android repeats KeyDown while a key is held, so this flag lets only the first
            // KeyDown call onShutterButtonClicked until KeyUp clears it.
            val handled = remember { mutableStateOf(false) }
            val volumeDownModifier = Modifier
                .padding(FinnTheme.dimensions.paddingSmall)
                .semantics { contentDescription = takePhotoDescription }
                .size(shutterButtonSize)
                .focusRequester(volumeFocusRequester)
                .focusable()

            // Every KeyDown re-emits the same remembered Press instance, so the ripple is driven
            // even on repeats while the photo callback stays gated.
            val onDownPress = {
                interactionSource.tryEmit(pressInteraction.value)
                synchronized(handled) {
                    if (handled.value.not()) {
                        handled.value = true
                        onShutterButtonClicked()
                    }
                }
            }
            // The Release wraps that same Press object so the interaction source can pair it with
            // the press and end the ripple; clearing the flag arms the next key press.
            val onDownRelease = {
                interactionSource.tryEmit(PressInteraction.Release(pressInteraction.value))
                handled.value = false
            }
            // A tap calls onShutterButtonClicked directly and does not go through the handled
            // flag, which only gates the volume key.
            FloatingActionButton(
                onClick = onShutterButtonClicked,
                modifier = volumeDownModifier.onVolumeDownEvent(onDownPress, onDownRelease),
                interactionSource = interactionSource,
                backgroundColor = Color.White,
                elevation = FloatingActionButtonDefaults.elevation(0.dp),
            ) {
                // Focus the button so it receives volume key events
                LaunchedEffect(Unit) {
                    // LaunchedEffect(Unit) runs once per entry into composition, so if focus moves
                    // away later it is not requested again here.
                    volumeFocusRequester.requestFocus()
                }
                // The icon has no description because the button's semantics modifier already
                // supplies one.
                if (showIcon) {
                    Icon(
                        imageVector = Icons.Rounded.Add,
                        contentDescription = null,
                        modifier = Modifier.size(FinnTheme.dimensions.iconSizeLarge),
                        tint = Color.Black
                    )
                }
            }
        }
    }
}

/**
 * Routes VolumeDown KeyDown and KeyUp events to the two callbacks. It returns true for every
 * VolumeDown event, whatever its type, so those events stop here and are not handed on.
 */
private fun Modifier.onVolumeDownEvent(
    onVolumeDownPressed: () -> Unit,
    onVolumeDownReleased: () -> Unit,
) = onKeyEvent {
    when {
        // Other keys return false and continue to outer key handlers.
        it.key != Key.VolumeDown -> false
        it.type == KeyEventType.KeyDown -> {
            onVolumeDownPressed()
            true
        }
        it.type == KeyEventType.KeyUp -> {
            onVolumeDownReleased()
            true
        }
        else -> true
    }
}

@Preview
@Composable
private fun ShutterButtonPreview() {
    // The preview passes a no-op click callback and shows the icon.
    ShutterButton(showIcon = true, {})
}
