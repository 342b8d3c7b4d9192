/*
 * Renders a tappable, bordered option row. The row shows either text with a trailing icon or,
 * while loading, a looping Lottie dots animation sized to match the row. OptionBox measures its
 * rendered size on each layout pass through onSizeChanged and keeps it in remembered state. When
 * isLoading turns true, that stored size is applied to the animation, so the box keeps its
 * dimensions instead of shrinking to the animation's own size. The preview shows two idle options
 * and one loading option in dark mode.
 */
package no.fenrivex.recommerce.common.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpBox
import com.oblera.nmp.warp.components.WarpBoxStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.theme.WarpIconResource
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.camera.R

/**
 * Height floor in dp for the loading area; it is applied only when the measured height is smaller.
 */
private const val MIN_LOADING_HEIGHT = 72

@Composable
fun OptionBox(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    icon: WarpIconResource,
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    val density = LocalDensity.current
    // Holds the last measured box size. It starts at DpSize.Zero, so a box that is already loading
    // on its first frame gets a real size only after the first layout reports one and triggers
    // recomposition.
    var loadingSize by remember { mutableStateOf(DpSize.Zero) }
    WarpBox(
        modifier = modifier
            .semantics {
                // Polite live region: when the content swaps between text and animation, screen
                // readers announce the change without cutting off current speech.
                liveRegion = LiveRegionMode.Polite
            }
            .fillMaxWidth()
            .padding(
                bottom = WarpTheme.dimensions.space15,
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(),
                onClick = onClick,
            )
            // Remember the rendered size so the loading animation keeps it, at least MIN_LOADING_HEIGHT tall
            .onSizeChanged { size ->
                val sizeDp = with(density) { size.toSize().toDpSize() }
                // The measured pixels are converted to dp with the current density, for example
                // 960x144 px at density 3 gives 320x48 dp. That height is below the floor, so it
                // becomes 320x72 dp, while 320x90 dp would be kept unchanged.
                loadingSize = if (sizeDp.height < MIN_LOADING_HEIGHT.dp) {
                    DpSize(sizeDp.width, MIN_LOADING_HEIGHT.dp)
                } else {
                    sizeDp
                }
            },
        style = WarpBoxStyle.Bordered,
    ) {
        // While loading, the box keeps measuring the animation, which is sized from loadingSize.
        // Its height is therefore already at least MIN_LOADING_HEIGHT and is reported back
        // unchanged, which keeps the size stable.
        if (!isLoading) {
            DisplayText(text, icon)
        } else {
            LoadingAnimation(modifier = Modifier.size(loadingSize))
        }
    }
}

@Composable
private fun LoadingAnimation(
    modifier: Modifier,
) {
    // The composition is loaded from the raw resource and stays null until it is ready. The
    // progress value then loops without end for as long as this composable stays in the tree.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading_dots))
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )
    Box(
        contentAlignment = Alignment.TopStart,
    ) {
        val description =
            stringResource(R.string.content_description_category_selected_waiting_animation)
        // The caller's modifier carries the size. Appending the semantics to it puts the
        // description on the same sized animation node.
        val targetSize = modifier
            .semantics {
                contentDescription = description
            }
        LottieAnimation(
            composition = composition,
            progress = progress,
            modifier = targetSize,
        )
    }
}

@Composable
private fun DisplayText(text: AnnotatedString, icon: WarpIconResource) {
    Row(
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space3,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space3,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all the width left after the icon. Long labels therefore wrap
        // instead of pushing the icon out of the row.
        WarpText(text, modifier = Modifier.weight(1f))
        WarpIcon(icon = icon, size = WarpTheme.dimensions.icon.small)
    }
}

@Preview
@Composable
private fun OptionBoxPreview() {
    // The third entry sets isLoading to true to preview the animation state next to two idle rows.
    NMPTheme(forceDarkMode = true) {
        Column {
            OptionBox(
                modifier = Modifier.padding(horizontal = 8.dp),
                text = AnnotatedString("Accepter og la AI generere anbud"),
                icon = WarpIconResources.close,
                isLoading = false,
                onClick = {},
            )
            OptionBox(
                modifier = Modifier.padding(horizontal = 8.dp),
                text = AnnotatedString("Nei, jeg vil legge inn selv"),
                icon = WarpIconResources.chevronRight,
                isLoading = false,
                onClick = {},
            )
            OptionBox(
                modifier = Modifier.padding(horizontal = 8.dp),
                text = AnnotatedString("... text"),
                icon = WarpIconResources.image,
                isLoading = true,
                onClick = {},
            )
        }
    }
}
