package no.fenrivex.fashion.composables.sections.style

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.fashion.composables.sections.hero.HeroImageWithPlaceHolder
import no.fenrivex.fashion.model.ui.ToolbarAnimation

/**
 * The top of a style page: its image, title and text. The image fades as the page scrolls
 * (scrollAlpha, 0 to 1), and that fraction is handed on so the styles toolbar fades in as it goes.
 */
@Composable
fun StyleHero(
    title: String?,
    heroText: String,
    heroImageUrl: String?,
    toolbarAnimation: ToolbarAnimation,
    scrollAlpha: Float,
    onGradientHeightMeasured: (Float) -> Unit,
    hasError: Boolean = false,
) {
    LaunchedEffect(scrollAlpha) {
        if (toolbarAnimation.animationEnabled) onGradientHeightMeasured(scrollAlpha)
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        HeroImageWithPlaceHolder(
            imageUrl = heroImageUrl,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(3 / 4f)
                .graphicsLayer { alpha = 1f - scrollAlpha },
            showPlaceholder = !hasError,
        )
        Column(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
            title?.let { WarpText(text = it, style = WarpTextStyle.Title2) }
            WarpText(text = heroText, style = WarpTextStyle.Body)
        }
    }
}
