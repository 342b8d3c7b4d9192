/*
 * Draws the fashion screen's top bar: a back button at the start edge, labelled with the branded
 * recommerce market string, and the optional screen title centered in the same row. Both sit
 * inside the app bar's actions slot, with the bar's own title and navigation icon left empty, so
 * one full-width Box controls where they go.
 */
package no.fenrivex.fashion.composables.top.fashion

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.dna.R
import no.fenrivex.suggestions.composables.shared.TitleBackButton

@Composable
fun FashionToolbar(
    modifier: Modifier = Modifier,
    title: String? = null,
    onBack: () -> Unit
) {
    // Pairs the fixed resource label (first, used on the back button) with the caller's optional
    // title (second, shown centered).
    val titles = stringResource(R.string.branded_recommerce_market) to title
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        WarpTopAppBar(
            title = "",
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(),
            navigationIcon = {},
            actions = {
                Box(
                    Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // The positional colors fill Material3's container, content, disabled
                    // container and disabled content slots in that order, so the enabled button
                    // uses the default background with default text.
                    TitleBackButton(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = WarpTheme.dimensions.space1),
                        onBack = onBack,
                        title = titles.first,
                        colors = ButtonDefaults.buttonColors(
                            WarpTheme.colors.background.default,
                            WarpTheme.colors.text.default,
                            WarpTheme.colors.background.disabled,
                            WarpTheme.colors.text.inverted
                        )
                    )

                    // With a null title nothing is drawn in the center and only the back button
                    // shows; a long title is cut to one line with an ellipsis.
                    titles.second?.let {
                        WarpText(
                            text = it,
                            modifier = Modifier.align(Alignment.Center),
                            style = WarpTextStyle.Title3,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        )
    }
}
