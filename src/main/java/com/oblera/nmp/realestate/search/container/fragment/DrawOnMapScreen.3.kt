package com.oblera.nmp.realestate.search.container.fragment

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import com.oblera.nmp.realestate.search.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import kotlinx.coroutines.launch

// Info card that fades in and slides down from above when it first appears.
@Composable
private fun DrawInfoCard(
    modifier: Modifier,
    type: InfoCardType,
    title: String? = null,
    text: String
) {
    val infoCardAlpha = remember { Animatable(0f) }
    // translationY is in pixels, so the card starts 100 px above its place.
    val infoCardY = remember { Animatable(-100f) }

    // Keyed on Unit, so the entrance runs once when the card enters composition and does not
    // replay when type, title or text change.
    LaunchedEffect(Unit) {
        // Each animateTo suspends until it finishes, so the two are launched separately to run the
        // fade and the slide at the same time.
        launch { infoCardAlpha.animateTo(1f) }
        launch { infoCardY.animateTo(0f) }
    }

    // Modifier order matters here. graphicsLayer comes first so the slide and fade apply to the
    // shadow, background, border and content together. The padding before shadow is an outer
    // margin, and the padding after border is inner spacing.
    val background = modifier
        .graphicsLayer {
            // Reading the values inside the layer block updates only the drawing on each frame,
            // without recomposing.
            translationY = infoCardY.value
            alpha = infoCardAlpha.value
        }
        .padding(top = WarpTheme.dimensions.space2)
        .padding(horizontal = WarpTheme.dimensions.space2)
        .shadow(
            elevation = WarpTheme.dimensions.shadowLarge,
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
        )
        .background(
            when(type) {
                // The fill uses the subtle shade, and the border below uses the stronger shade of
                // the same colour family.
                InfoCardType.PRIMARY -> WarpTheme.colors.background.infoSubtle
                InfoCardType.HINT -> WarpTheme.colors.background.warningSubtle
                InfoCardType.ERROR -> WarpTheme.colors.background.negativeSubtle
            },
            RoundedCornerShape(WarpTheme.dimensions.borderRadius3)
        )
        .border(
            width = WarpTheme.dimensions.borderWidth2,
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            color = when(type) {
                InfoCardType.PRIMARY -> WarpTheme.colors.background.primary
                InfoCardType.HINT -> WarpTheme.colors.background.warning
                InfoCardType.ERROR -> WarpTheme.colors.background.negative
            }
        )
        .padding(
            horizontal = WarpTheme.dimensions.space2,
            vertical = WarpTheme.dimensions.space25
        )

    Row(
        modifier = background,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        when(type) {
            InfoCardType.PRIMARY -> Icon(
                painter = painterResource(id = R.drawable.ic_draw_finger),
                contentDescription = null,
                modifier = Modifier.size(WarpTheme.dimensions.icon.small),
                tint = WarpTheme.colors.icon.primary
            )
            InfoCardType.HINT -> WarpIcon(
                modifier = Modifier,
                icon = WarpIconResources.warning,
                size = WarpTheme.dimensions.icon.small,
                color = WarpTheme.colors.icon.warning
            )
            InfoCardType.ERROR -> WarpIcon(
                modifier = Modifier,
                icon = WarpIconResources.error,
                size = WarpTheme.dimensions.icon.small,
                color = WarpTheme.colors.icon.negative
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // With a null title only the single caption line is shown.
            title?.let {
                WarpText(
                    text = title,
                    modifier = Modifier
                        .padding(start = WarpTheme.dimensions.space1)
                        .padding(bottom = WarpTheme.dimensions.space025),
                    style = WarpTextStyle.CaptionStrong
                )
            }

            WarpText(
                text = text,
                modifier = Modifier.padding(start = WarpTheme.dimensions.space1),
                style = WarpTextStyle.Caption
            )
        }
    }
}
