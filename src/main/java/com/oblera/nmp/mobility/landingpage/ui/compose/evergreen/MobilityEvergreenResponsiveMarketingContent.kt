/*
 * Renders a marketing section of up to three image placements (primary, secondary and tertiary)
 * under a section header, and picks a side-by-side grid or a vertical stack based on the space
 * available. The public composable reads the tablet-or-landscape flag inside a constraints scope
 * and passes the measured width to the grid layout, which derives every height from that width.
 * The stacked layout sizes each card by a 16:9 aspect ratio instead. Both layouts draw each
 * placement with the same structure: a clipped, clickable box that layers a Glide-loaded image, a
 * bottom gradient, an optional title and an optional badge. Clicks report the placement to the
 * caller, and a missing placement still shows a card but reports nothing.
 */
package com.oblera.nmp.mobility.landingpage.ui.compose.evergreen

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.mobility.landingpage.domain.models.MobilityEvergreenModel
import com.oblera.nmp.mobility.landingpage.ui.compose.SectionHeader
import com.oblera.nmp.mobility.landingpage.ui.compose.isTabletOrLandscape
import com.oblera.nmp.warp.components.WarpBadge
import com.oblera.nmp.warp.components.WarpBadgeStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.dna.R

/**
 * trailingContent is handed straight to SectionHeader's trailing slot, including when it is null.
 * onItemClick defaults to a no-op, so the cards keep their ripple and button role even when the
 * caller supplies no handler.
 */
@Composable
fun MobilityEvergreenResponsiveMarketingContent(
    modifier: Modifier =
        Modifier,
    marketingSection: MobilityEvergreenModel.MarketingContent,
    onItemClick: (MobilityEvergreenModel.SectionItem) -> Unit = {},
    trailingContent: (
            @Composable
            () -> Unit
    )? =
        null
) {
    // The caller's modifier is applied only to this outer column. Any padding or width set here
    // therefore limits the width that BoxWithConstraints measures below.
    Column(
        modifier =
            modifier,
        verticalArrangement =
            Arrangement
                .spacedBy(
                    space =
                        WarpTheme
                            .dimensions
                            .space2
                ),
        horizontalAlignment =
            Alignment
                .Start,
    ) {
        SectionHeader(
            header = marketingSection.header,
            trailing = trailingContent
        )

        // BoxWithConstraints exposes maxWidth, the width this column passes down, and the grid
        // layout turns it into a fixed height. Its content is re-run when the incoming constraints
        // change.
        BoxWithConstraints {
            val isTabletLayout =
                isTabletOrLandscape

            // When true, all three placements share one row; when false, they are stacked.
            when (isTabletLayout) {
                true -> {
                    MarketingSectionHeroGridLayout(
                        marketingSection =
                            marketingSection,
                        width =
                            maxWidth,
                        onItemClick =
                            onItemClick
                    )
                }

                false -> {
                    MarketingSectionColumnLayout(
                        marketingSection =
                            marketingSection,
                        onItemClick =
                            onItemClick
                    )
                }
            }
        }
    }
}

/**
 * Puts the hero in the left two thirds of a row and stacks the secondary and tertiary cards in the
 * right third. The row height is fixed from the width rather than measured from the content.
 */
@Composable
private fun MarketingSectionHeroGridLayout(
    marketingSection: MobilityEvergreenModel.MarketingContent,
    width: Dp,
    onItemClick: (MobilityEvergreenModel.SectionItem) -> Unit = {}
) {
    // The row height is that of a 16:9 image two thirds as wide as the row. For a width of 900dp:
    // 900 × 2/3 = 600dp, then 600 × 9/16 = 337.5dp. The gap between hero and right column is not
    // subtracted here, so the hero's actual width at this height is (900 − gap) × 2/3.
    val height =
        width *
                (2f / 3f) *
                (9f / 16f)

    val space =
        WarpTheme
            .dimensions
            .space2

    // Each right-hand card gets half of the height left after one gap. Two cards plus the single
    // spacedBy gap therefore fill the row exactly. If space2 were 8dp, each card would be (337.5 −
    // 8) / 2 = 164.75dp.
    val itemHeight =
        (
                height -
                        space) /
                2

    // Weights 2f and 1f split the width that remains after one gap in a 2:1 ratio. The fixed
    // height plus top alignment keeps both sides flush.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(
                    height =
                    height
                ),
        horizontalArrangement =
            Arrangement
                .spacedBy(
                    space =
                        space
                ),
        verticalAlignment =
            Alignment.Top
    ) {
        // Every field is read with ?. here. A null primary placement therefore yields a card with
        // no title, no badge and the fallback image, and its click lambda calls nothing.
        HeroContent(
            modifier =
                Modifier
                    .weight(
                        weight =
                        2f
                    )
                    .fillMaxHeight(),
            title =
                marketingSection
                    .primaryPlacement
                    ?.title,
            imageUrl =
                marketingSection
                    .primaryPlacement
                    ?.imageUrl,
            badge =
                marketingSection
                    .primaryPlacement
                    ?.badge,
            onClick = {
                marketingSection
                    .primaryPlacement
                    ?.let { onItemClick(it) }
            }
        )

        // fillMaxHeight gives this column the full row height, which its two fixed-height cards
        // and one gap add up to exactly.
        Column(
            modifier =
                Modifier
                    .weight(
                        weight =
                        1f
                    )
                    .fillMaxHeight(),
            verticalArrangement =
                Arrangement
                    .spacedBy(
                    space =
                            space
                    ),
            horizontalAlignment =
                Alignment
                    .Start
        ) {
            // Secondary placement, with the same null handling as the hero.
            PlacementImageCard(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(
                            height =
                            itemHeight
                        ),
                title =
                    marketingSection
                        .secondaryPlacement
                        ?.title,
                imageUrl =
                    marketingSection
                        .secondaryPlacement
                        ?.imageUrl,
                badge =
                    marketingSection
                        .secondaryPlacement
                        ?.badge,
                onClick = {
                    marketingSection
                        .secondaryPlacement
                        ?.let {
                            onItemClick(
                                it
                            )
                        }
                }
            )

            PlacementImageCard(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(
                            height =
                            itemHeight
                        ),
                title =
                    marketingSection
                        .tertiaryPlacement
                        ?.title,
                imageUrl =
                    marketingSection
                        .tertiaryPlacement
                        ?.imageUrl,
                badge =
                    marketingSection
                        .tertiaryPlacement
                        ?.badge,
                onClick = {
                    marketingSection
                        .tertiaryPlacement
                        ?.let {
                            onItemClick(
                                it
                            )
                        }
                }
            )
        }
    }
}

/**
 * Stacks the hero and the two other placements vertically, each at 16:9. The total height grows
 * with the width instead of being fixed in advance.
 */
@Composable
private fun MarketingSectionColumnLayout(
    marketingSection: MobilityEvergreenModel.MarketingContent,
    onItemClick: (MobilityEvergreenModel.SectionItem) -> Unit = {}
) {
    Column(
        verticalArrangement =
            Arrangement
                .spacedBy(
                    space =
                        WarpTheme
                            .dimensions
                            .space2
                ),
        horizontalAlignment =
            Alignment
                .Start,
    ) {
        // The height follows from the width at 16:9; for example, 360dp wide gives 202.5dp tall.
        HeroContent(
            modifier =
                Modifier.aspectRatio(
                    ratio =
                        16f /
                                9f
                ),
            title =
                marketingSection
                    .primaryPlacement
                    ?.title,
            imageUrl =
                marketingSection
                    .primaryPlacement
                    ?.imageUrl,
            badge =
                marketingSection
                    .primaryPlacement
                    ?.badge,
            onClick = {
                marketingSection
                    .primaryPlacement
                    ?.let {
                        onItemClick(
                            it
                        )
                    }
            }
        )

        // The nested column repeats the space2 gap. As a result, the spacing between hero and
        // secondary matches the spacing between secondary and tertiary.
        Column(
            verticalArrangement =
                Arrangement
                    .spacedBy(
                    space =
                            WarpTheme
                                .dimensions
                                .space2
                    ),
            horizontalAlignment =
                Alignment
                    .Start,
        ) {
            // fillMaxWidth comes before aspectRatio, so the width is the fixed side and the height
            // becomes width × 9/16.
            PlacementImageCard(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(
                            ratio =
                            16f /
                                    9f
                        ),
                title =
                    marketingSection
                        .secondaryPlacement
                        ?.title,
                imageUrl =
                    marketingSection
                        .secondaryPlacement
                        ?.imageUrl,
                badge =
                    marketingSection
                        .secondaryPlacement
                        ?.badge,
                onClick = {
                    marketingSection
                        .secondaryPlacement
                        ?.let {
                            onItemClick(
                                it
                            )
                        }
                }
            )

            PlacementImageCard(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(
                            ratio =
                            16f /
                                    9f
                        ),
                title =
                    marketingSection
                        .tertiaryPlacement
                        ?.title,
                imageUrl =
                    marketingSection
                        .tertiaryPlacement
                        ?.imageUrl,
                badge =
                    marketingSection
                        .tertiaryPlacement
                        ?.badge,
                onClick = {
                    marketingSection
                        .tertiaryPlacement
                        ?.let {
                            onItemClick(
                                it
                            )
                        }
                }
            )
        }
    }
}

/**
 * The body of this composable matches PlacementImageCard; the only difference is that modifier has
 * no default here. A change to the card's look needs to be made in both.
 */
@Composable
private fun HeroContent(
    modifier: Modifier,
    title: String?,
    imageUrl: String?,
    badge: String?,
    onClick: () -> Unit = {}
) {
    // clip is applied before clickable so the ripple is drawn inside the rounded corners; in the
    // reverse order the ripple would cover the unclipped rectangle.
    Box(
        modifier =
            modifier
                .clip(
                    shape =
                        RoundedCornerShape(
                            size =
                                WarpTheme
                                    .dimensions
                                    .borderRadius3
                        )
                    )
            .clickable(
                indication =
                    ripple(),
                interactionSource =
                    remember {
                        // The interaction source is remembered so that press state survives
                        // recomposition of the card.
                        MutableInteractionSource()
                    },
                role =
                    Role.Button,
                onClick =
                    onClick,
            ),
        contentAlignment =
            Alignment
                .TopStart
    ) {
        // Box draws its children in declaration order: the image at the bottom, then the gradient,
        // then the title and badge on top.
        EvergreenImage(
            imageUrl =
                imageUrl,
            modifier =
                Modifier.fillMaxSize()
        )
        // The gradient darkens the lower part of the image where the title is drawn in the
        // inverted text colour.
        ImageGradient()
        // Without a title no text is drawn, but the gradient is still shown.
        title?.let { title ->
            ImageTextTitle(
                title =
                    title
            )
        }
        // The badge is aligned to the top-start corner, opposite the bottom-start title.
        badge?.let {
            WarpBadge(
                modifier =
                    Modifier
                        .align(
                            alignment =
                                Alignment
                                    .TopStart
                        ),
                style =
                    WarpBadgeStyle.Info,
                text =
                    it
            )
        }
    }
}

/**
 * Card for the secondary and tertiary placements. The caller's modifier supplies all sizing,
 * because the image and gradient only fill whatever size they are given.
 */
@Composable
private fun PlacementImageCard(
    modifier: Modifier =
        Modifier,
    title: String?,
    imageUrl: String?,
    badge: String?,
    onClick: () -> Unit = {}
) {
    Box(
        modifier =
            modifier
                .clip(
                    shape =
                        RoundedCornerShape(
                            size =
                                WarpTheme
                                    .dimensions
                                    .borderRadius3
                        )
                    )
            .clickable(
                indication =
                    ripple(),
                interactionSource =
                    remember {
                        MutableInteractionSource()
                    },
                role =
                    Role.Button,
                onClick =
                    onClick,
            ),
        contentAlignment =
            Alignment
                .TopStart
    ) {
        EvergreenImage(
            imageUrl =
                imageUrl,
            modifier =
                Modifier.fillMaxSize()
        )
        ImageGradient()
        title?.let { title ->
            ImageTextTitle(
                title =
                    title
            )
        }
        badge?.let {
            WarpBadge(
                modifier =
                    Modifier
                        .align(
                            Alignment
                                .TopStart
                        ),
                style =
                    WarpBadgeStyle.Info,
                text =
                    it
            )
        }
    }
}

/**
 * BoxWithConstraintsScope is required to calculate the resolution param for the Glide Request
 *
 */
@SuppressLint(
    "UnusedBoxWithConstraintsScope"
)
/**
 * The image is requested from Glide at the slot's pixel size, so the decoded bitmap is no larger
 * than the slot needs.
 */
@Composable
private fun EvergreenImage(
    imageUrl: String?,
    modifier: Modifier =
        Modifier
) {
    BoxWithConstraints(
        modifier =
            modifier,
    ) {
        // Converts Dp to px with the current density, then truncates with toInt. For example,
        // 164.75dp at density 2.75 gives 453.06, which becomes 453.
        val maxWidthInPx =
            with(
                LocalDensity.current
            ) {
                maxWidth
                    .toPx()
                    .toInt()
            }

        // Both sizes rely on bounded constraints, which the parents here provide through fixed
        // heights or aspect ratios. An unbounded side would be Dp.Infinity, and converting it
        // would yield Int.MAX_VALUE.
        val maxHeightInPx =
            with(
                LocalDensity.current
            ) {
                maxHeight
                    .toPx()
                    .toInt()
            }

        // override sets a target of maxWidthInPx × maxHeightInPx. CENTER_INSIDE downsampling keeps
        // the whole source within that box, and ContentScale.Crop then scales the result to cover
        // the slot, cutting off the overflow. DiskCacheStrategy.ALL caches both the original and
        // the resized data. A single drawable serves as placeholder, error image and preview
        // image.
        GlideImage(
            imageModel =
                imageUrl,
            requestOptions = {
                RequestOptions()
                    .override(
                        maxWidthInPx,
                        maxHeightInPx
                    ).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    ).downsample(
                        DownsampleStrategy.CENTER_INSIDE
                    )
            },
            contentScale =
                ContentScale.Crop,
            modifier =
                Modifier.fillMaxSize(),
            placeHolder =
                painterResource(
                    R.drawable.ic_no_image_background
                ),
            error =
                painterResource(
                    R.drawable.ic_no_image_background
                ),
            previewPlaceholder =
                R.drawable.ic_no_image_background
        )
    }
}

/**
 * The BoxScope receiver is what makes align available. align is applied before padding, so the
 * text keeps a space3 inset from the card's bottom-start corner.
 */
@Composable
private fun BoxScope.ImageTextTitle(
    modifier: Modifier = Modifier,
    title: String
) {
    WarpText(
        text = title,
        modifier =
            modifier
                .align(
                    alignment =
                        Alignment
                            .BottomStart
                ).padding(
                    all =
                        WarpTheme
                            .dimensions
                            .space3
                ),
        color =
            WarpTheme
                .colors
                .text
                .invertedStatic,
        style =
            WarpTextStyle.Title4
    )
}

/**
 * Draws a vertical gradient band over the bottom 60% of the enclosing box. The BoxScope receiver
 * lets the band be pinned with align.
 */
@Composable
private fun BoxScope.ImageGradient(
    modifier: Modifier =
        Modifier
) {
    // remember builds the Brush once on first composition. Its stops are constants, so it never
    // needs rebuilding.
    val brush =
        remember {
            // Stop positions are fractions of the band's height, and the band starts 40% from the
            // card's top. Stop 0.51 therefore lands at 40 + 0.51 × 60 ≈ 70.6% of the card's
            // height, and stop 0.80 at 88%. The last two stops share one colour, so the bottom 12%
            // of the card has a flat tint.
            Brush.verticalGradient(
                colorStops =
                    *arrayOf(
                        0.00f to
                                Color(
                                    color =
                                        0x00C4C4C4
                                ),
                        0.51f to
                                Color(
                                    color =
                                        0x835F5F5F
                                ),
                        0.80f to
                                Color(
                                    color =
                                        0xCE000000
                                ),
                        1.00f to
                                Color(
                                    color =
                                        0xCE000000
                                ),
                    )
            )
        }

    // fillMaxHeight(.60f) takes 60% of the box height, and align(BottomCenter) pins the band to
    // the bottom edge. For a 164.75dp card, the band is 98.85dp tall.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .fillMaxHeight(
                    fraction =
                        .60f
                ).background(
                    brush =
                        brush
                ).align(
                    Alignment
                        .BottomCenter
                )
    )
}
