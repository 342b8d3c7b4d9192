/*
 * Lays out a titled section between two dividers: a header with title, badge and subtitle, then
 * caller-supplied content, then a secondary footer button that calls onFooterClick. The compact
 * flag decides where that button goes: beside the header in one row, or full width under the
 * content. Both branches draw the same title, badge and subtitle with the same styles, so a style
 * change in one branch must be copied to the other to keep the layouts alike.
 */
package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.TitleRowWithBadge
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpDivider
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * The caller's modifier reaches only the outer column; all inner spacing comes from fixed
 * WarpTheme dimensions. content is called once in either layout, after the header.
 */
@Composable
fun ExploreCarousel(
    modifier: Modifier = Modifier,
    title: String,
    badgeLabel: String,
    subtitle: String,
    footerText: String,
    onFooterClick: () -> Unit,
    compact: Boolean,
    content: @Composable () -> Unit
) {
    NMPTheme {
        Column(
            modifier = modifier.wrapContentHeight(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            WarpDivider()

            // Only start padding is set here, so the children that need a right margin add end =
            // space2 themselves (header row, wide title, wide footer button), while content() gets
            // no right inset.
            Column(
                modifier = Modifier.padding(
                    start = WarpTheme.dimensions.space2,
                    top = WarpTheme.dimensions.space3,
                    bottom = WarpTheme.dimensions.space4,
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                if (compact) {
                    // Compact layout: footer button sits beside the header instead of below the content
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                end = WarpTheme.dimensions.space2,
                                bottom = WarpTheme.dimensions.space1
                            ),
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f) gives this column the width left after the button is
                        // measured, so a long title or subtitle wraps instead of pushing the
                        // button out of the row.
                        Column(
                            modifier = Modifier.weight(1f),
                            horizontalAlignment = Alignment.Start,
                            verticalArrangement = Arrangement.Top
                        ) {
                            TitleRowWithBadge(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = WarpTheme.dimensions.space1),
                                style = WarpTextStyle.Title3,
                                horizontalArrangement = Arrangement.Start,
                                title = title,
                                badgeLabel = badgeLabel
                            )
                            WarpText(
                                text = subtitle,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = WarpTheme.dimensions.space2),
                                color = WarpTheme.colors.text.subtle,
                                style = WarpTextStyle.Caption
                            )
                        }

                        // With no modifier the button keeps its natural width, and the row's
                        // Alignment.Top keeps it level with the title rather than centred on the
                        // header block.
                        WarpButton(
                            text = footerText,
                            onClick = onFooterClick,
                            style = WarpButtonStyle.Secondary
                        )
                    }
                } else {
                    TitleRowWithBadge(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                end = WarpTheme.dimensions.space2,
                                bottom = WarpTheme.dimensions.space1
                            ),
                        style = WarpTextStyle.Title3,
                        horizontalArrangement = Arrangement.Start,
                        title = title,
                        badgeLabel = badgeLabel
                    )

                    WarpText(
                        text = subtitle,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = WarpTheme.dimensions.space2),
                        color = WarpTheme.colors.text.subtle,
                        style = WarpTextStyle.Caption
                    )
                }

                // content gets no modifier or scope and sits under the header in both layouts, so
                // it sizes itself within the padded column.
                content()

                // In compact mode the footer button was already placed in the header row, so this
                // check keeps it from appearing twice.
                if (!compact) {
                    WarpButton(
                        text = footerText,
                        onClick = onFooterClick,
                        modifier = Modifier
                            .padding(top = WarpTheme.dimensions.space2, end = WarpTheme.dimensions.space2)
                            .fillMaxWidth(),
                        style = WarpButtonStyle.Secondary
                    )
                }
            }

            // Like the top divider, this sits outside the padded column and so gets none of its
            // start padding.
            WarpDivider()
        }
    }
}

/**
 * Six previews cover light and dark mode at font scales 1, 1.5 and 2; only the light ones set
 * showBackground.
 */
@Preview(showBackground = true, fontScale = 1f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(showBackground = true, fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 1.5f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(showBackground = true, fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(fontScale = 2f, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun PreviewExploreCarouselRelatedItems() {
    // Only the non-compact layout is previewed, with empty content, so the compact header row is
    // not shown here.
    ExploreCarousel(
        title = "Explore",
        badgeLabel = "Beta",
        subtitle = "Find more items using AI",
        footerText = "See more items",
        onFooterClick = {},
        compact = false,
        content = { }
    )
}
