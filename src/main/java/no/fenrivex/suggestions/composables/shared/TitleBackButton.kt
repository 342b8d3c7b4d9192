/*
 * Renders a back button with a left chevron and a single-line title, and calls onBack when it is
 * clicked. The button's own interaction source is watched for presses. While it is pressed, the
 * caller's colors are replaced by a set with an opaque container; otherwise they are used
 * unchanged. The title defaults to a string resource and the shape to rounded corners.
 */
package no.fenrivex.suggestions.composables.shared

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource

import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.dna.R

@Composable
fun TitleBackButton(modifier: Modifier = Modifier, onBack: () -> Unit, title: String = stringResource(R.string.branded_recommerce_market), colors: ButtonColors, shape: Shape = RoundedCornerShape(WarpTheme.dimensions.space25)) {
    // The same remembered source is passed to Button below, so the press state read here tracks
    // the button's own touches across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // While pressed, the container is drawn fully opaque
    val currentColors: ButtonColors = if (isPressed) {
        // Only the container alpha is changed: a container at alpha 0.5 becomes 1.0, while the
        // content and disabled colors are carried over as given.
        ButtonDefaults.buttonColors(
            containerColor = colors.containerColor.copy(alpha = 1f),
            contentColor = colors.contentColor,
            disabledContainerColor = colors.disabledContainerColor,
            disabledContentColor = colors.disabledContentColor,
        )
    } else {
        colors
    }

    // The end padding is chained after the caller's modifier, so it is always added on top of
    // whatever padding the caller supplied.
    Button(
        onClick = onBack,
        colors = currentColors,
        interactionSource = interactionSource,
        shape = shape,
        contentPadding = PaddingValues(WarpTheme.dimensions.space1),
        modifier = modifier.padding(end = WarpTheme.dimensions.space2),
        content = {
            WarpIcon(icon = WarpResources.icons.chevronLeft)
            WarpText(text = title, style = WarpTextStyle.Body, maxLines = 1)
        },
    )
}
