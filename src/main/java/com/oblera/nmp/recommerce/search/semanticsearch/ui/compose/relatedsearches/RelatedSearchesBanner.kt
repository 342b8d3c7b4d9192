/*
 * Renders a card that promotes semantic search: a pill styled like a search field, a title with a
 * beta badge, a centered subtitle and a primary button. The public composable builds two click
 * handlers and gives the pill's handler to the private BannerHeader. Each handler passes a fixed
 * source label to onSearch and then opens semantic search from the current context. BannerHeader
 * stacks a gradient-bordered pill with a sparkles icon pinned over its top-right corner. The
 * preview renders the banner at three font scales, each in light and dark mode.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.oblera.nmp.recommerce.search.R
import com.oblera.nmp.recommerce.search.semanticsearch.ui.openSemanticSearch
import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.TitleRowWithBadge
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

@Composable
fun RelatedSearchesBanner(modifier: Modifier = Modifier, onSearch: (String) -> Unit = {}) {
    NMPTheme {
        val context = LocalContext.current
        Card(
            modifier = modifier.padding(WarpTheme.dimensions.space2),
            shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
            colors =
                CardDefaults.cardColors()
                    .copy(containerColor = WarpTheme.colors.background.infoSubtle),
        ) {
            // Handlers are remembered with onSearch and context as keys, so recomposition reuses
            // the same lambda until either changes. Each one calls onSearch before navigating.
            // This path reports "Button" and calls openSemanticSearch with its default arguments.
            val onButtonClick =
                remember(onSearch, context) {
                    {
                        onSearch("Button")
                        context.openSemanticSearch()
                    }
                }
            // This path reports "Search bar" and passes openSearchBar = true, which is the only
            // difference in navigation from the button path.
            val onBannerClick =
                remember(onSearch, context) {
                    {
                        onSearch("Search bar")
                        context.openSemanticSearch(openSearchBar = true)
                    }
                }

            Column(
                modifier =
                    Modifier.padding(
                            horizontal = WarpTheme.dimensions.space3,
                            vertical = WarpTheme.dimensions.space4,
                        )
                        .align(Alignment.CenterHorizontally),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Only the header pill gets onBannerClick. The title, subtitle and card surface
                // have no click handler, and the button has its own.
                BannerHeader(Modifier.clickable(onClick = onBannerClick))

                TitleRowWithBadge(
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
                    style = WarpTextStyle.Title2,
                    title = stringResource(R.string.recommerce_semantic_search_banner_title),
                    badgeLabel = stringResource(R.string.recommerce_semantic_search_badge_beta),
                )

                // This subtitle string is read from a different R class than the other strings in
                // this file.
                WarpText(
                    text = stringResource(no.fenrivex.dna.R.string.branded_recommerce_semantic_search_banner_subtitle),
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space1),
                    style = WarpTextStyle.Body,
                    textAlign = TextAlign.Center,
                )

                WarpButton(
                    text = stringResource(R.string.recommerce_semantic_search_banner_button),
                    onClick = onButtonClick,
                    modifier = Modifier.padding(top = WarpTheme.dimensions.space4),
                    style = WarpButtonStyle.Primary,
                )
            }
        }
    }
}

@Composable
private fun BannerHeader(modifier: Modifier = Modifier) {
    // wrapContentWidth sizes this Box to its children. Box draws children in order, so the
    // sparkles box declared after the pill is drawn on top of it.
    Box(modifier = modifier.wrapContentWidth()) {
        // The top padding of space2 moves the pill down, which leaves room for the sparkles icon
        // at TopEnd to sit across the pill's top border. RoundedCornerShape(50) means 50 percent
        // corners, so the pill has fully round ends. The 1dp border is a linear gradient from the
        // primary to the secondary background color.
        Box(
            modifier =
                Modifier.padding(top = WarpTheme.dimensions.space2)
                    .border(
                        shape = RoundedCornerShape(50),
                        brush =
                            Brush.linearGradient(
                                listOf(
                                    WarpTheme.colors.background.primary,
                                    WarpTheme.colors.background.secondary,
                                )
                            ),
                        width = 1.dp,
                    ),
        ) {
            Row(
                modifier =
                    Modifier.padding(
                        horizontal = WarpTheme.dimensions.space3,
                        vertical = WarpTheme.dimensions.space2,
                    ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                WarpIcon(
                    icon = WarpIconResources.search,
                    size = WarpTheme.dimensions.icon.small,
                    tint = WarpTheme.colors.icon.default,
                )
                // Header text ignores the user's font scale
                CompositionLocalProvider(
                    LocalDensity provides Density(LocalDensity.current.density, 1f)
                ) {
                    // The replacement Density keeps the screen density and fixes fontScale at 1f.
                    // In the 2f preview, for example, this placeholder keeps its size while the
                    // title and subtitle render at double size.
                    WarpText(
                        text = stringResource(R.string.recommerce_semantic_search_banner_search_placeholder),
                        style = WarpTextStyle.Body,
                    )
                }
            }
        }
        // This background uses infoSubtle, the same color as the card container. Because it is
        // drawn after the pill, it covers the part of the gradient border behind the icon, so the
        // border looks interrupted around the sparkles.
        Box(modifier = Modifier.background(WarpTheme.colors.background.infoSubtle).align(Alignment.TopEnd)) {
            // Padding on the start, top and bottom only gives the icon space inside the covering
            // background. With no end padding, the icon sits flush with the pill's right edge.
            Box(
                modifier =
                    Modifier.padding(
                        start = WarpTheme.dimensions.space1,
                        top = WarpTheme.dimensions.space05,
                        bottom = WarpTheme.dimensions.space1,
                    )
            ) {
                WarpIcon(
                    modifier = Modifier.wrapContentWidth(),
                    icon = WarpIconResources.sparkles,
                    tint = WarpTheme.colors.icon.primary,
                )
            }
        }
    }
}

/**
 * The six annotations cover each pairing of fontScale 1, 1.5 and 2 with day and night mode. They
 * show how the scaled text reflows while the header text stays fixed.
 */
@Preview(showBackground = true, fontScale = 1f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, fontScale = 1f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(showBackground = true, fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(showBackground = true, fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(showBackground = true, fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewSemanticSearchBanner() {
    // The preview uses the default Modifier and the no-op onSearch, so clicks report nothing to a
    // caller.
    RelatedSearchesBanner()
}
