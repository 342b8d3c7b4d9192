/*
 * Renders a promotional content card in Jetpack Compose from a ContentCard model. The public
 * composable builds style specs once per card and wraps everything in a Material Card whose
 * colour, width and clickability come from those specs. Inside, it picks one of two layouts: a
 * column with the image above the text, or a row with the image beside it. Both layouts share one
 * details block made of the title, the message and an optional button group that either stacks
 * vertically or sits in a row. A dismiss icon is drawn over the top-end corner when the card is
 * dismissible, and every callback hands the original ContentCard back to the caller.
 */
package no.fenrivex.promotions.contentcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.composemodifier.thenIf
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.dna.R as DnaR
import no.fenrivex.promotions.R

@Composable
fun ContentCardComposable(
    modifier: Modifier = Modifier,
    contentCard: ContentCard,
    onCardClicked: (ContentCard) -> Unit,
    onPrimaryClicked: (ContentCard) -> Unit,
    onBorderlessClicked: (ContentCard) -> Unit,
    onDismiss: (ContentCard) -> Unit,
) {
    val context = LocalContext.current
    // Keyed on contentCard, so the specs are rebuilt only when a different (non-equal) card is
    // passed, not on every recomposition.
    val specs = remember(contentCard) { ContentCardStyleSpecs.create(contentCard, context) }

    // The Box lets DismissButton overlay whichever layout is chosen and position itself through
    // BoxScope alignment.
    ContentCardWrapper(modifier, specs, onCardClicked = { onCardClicked(contentCard) }) {
        Box {
            // The column layout is used for top-aligned graphics; every other style goes to the
            // row layout, which places the image on the left or on the right.
            if (specs.isTopAlignedGraphic) {
                TopAlignedContent(specs, onPrimaryClicked = { onPrimaryClicked(contentCard) }, onBorderlessClicked = { onBorderlessClicked(contentCard) })
            } else {
                LeftOrDefaultStyleContent(specs, onPrimaryClicked = { onPrimaryClicked(contentCard) }, onBorderlessClicked = { onBorderlessClicked(contentCard) })
            }
            // Composed after the content, so it is drawn on top of the image and text.
            DismissButton(specs) { onDismiss(contentCard) }
        }
    }
}

@Composable
private fun ContentCardImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    isTopAligned: Boolean,
) {
    // A null or empty URL composes nothing. In the row layout this removes the weight-3 slot, so
    // the weight-7 details block becomes the only weighted child and takes the full width.
    if (imageUrl.isNotNullOrEmpty()) {
        Box(modifier) {
            val imageModifier = when {
                // Width drives the height here: a 320dp-wide card gets a 160dp-tall image.
                isTopAligned -> Modifier.fillMaxWidth()
                    .aspectRatio(2.0f)

                else -> Modifier.fillMaxSize()
            }

            // Crop fills the bounds without letterboxing. The placeholder drawable is what
            // previews show, because they run with LocalInspectionMode set.
            GlideImage(
                imageModel = imageUrl,
                modifier = imageModifier,
                contentScale = ContentScale.Crop,
                contentDescription = null,
                previewPlaceholder = R.drawable.image_placeholder
            )
        }
    }
}

@Composable
private fun ContentCardDetails(
    modifier: Modifier = Modifier,
    specs: ContentCardStyleSpecs,
    onPrimaryClicked: () -> Unit,
    onBorderlessClicked: () -> Unit,
    endPadding: Dp,
) {

    // The button group adds its own space1 vertical padding, so the bottom padding shrinks to
    // space1 when a primary button exists. Only the primary button is checked here.
    val bottomPadding = if (specs.card.primaryButton == null) WarpDimensions.space2 else WarpDimensions.space1
    Column(
        modifier.padding(start = WarpDimensions.space2, top = WarpDimensions.space2, end = endPadding, bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = specs.contentAlignment
    ) {
        ContentCardText(specs)
        // The group is composed even when both buttons are null, so its vertical padding still
        // adds space above and below.
        ButtonGroupWrapper(specs.card.buttonOrientation, specs.contentAlignment) {
            ContentCardPrimaryButton(specs.card.primaryButton, onPrimaryClicked)
            ContentCardBorderlessButton(specs.card.borderlessButton, onBorderlessClicked)
        }
    }
}

@Composable
private fun TopAlignedContent(specs: ContentCardStyleSpecs, onPrimaryClicked: () -> Unit, onBorderlessClicked: () -> Unit) {
    // Intrinsic min height keeps the column only as tall as its image and details need.
    Column(
        modifier = Modifier.height(IntrinsicSize.Min),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // isTopAlignedGraphic is true on this path, so the image takes the full width at a 2:1
        // aspect ratio.
        ContentCardImage(imageUrl = specs.card.imageUrl, isTopAligned = specs.isTopAlignedGraphic)
        ContentCardDetails(
            specs = specs,
            onPrimaryClicked = onPrimaryClicked,
            onBorderlessClicked = onBorderlessClicked,
            endPadding = WarpDimensions.space2
        )
    }
}

@Composable
private fun ButtonGroupWrapper(orientation: ButtonOrientation, horizontal: Alignment.Horizontal, content: @Composable () -> Unit) {
    // Any orientation other than VERTICAL is laid out as a row.
    when (orientation) {
        ButtonOrientation.VERTICAL -> {
            Column(
                modifier = Modifier.padding(vertical = WarpDimensions.space1),
                verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
                horizontalAlignment = horizontal
            ) {
                content()
            }
        }

        else -> {
            // spacedBy with an alignment keeps the buttons space1 apart and groups them at the
            // start, centre or end to match the card's content alignment.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(vertical = WarpDimensions.space1),
                horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1, horizontal),
                verticalAlignment = Alignment.CenterVertically
            ) {
                content()
            }
        }
    }
}

@Composable
private fun LeftOrDefaultStyleContent(specs: ContentCardStyleSpecs, onPrimaryClicked: () -> Unit, onBorderlessClicked: () -> Unit) {
    // Intrinsic min height bounds the row by its tallest child, so the image's fillMaxSize matches
    // the text height instead of growing without limit.
    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Weights 3 and 7 split the row 30/70: a 300dp row gives a 90dp image and 210dp of
        // details.
        val imageModifier = Modifier
            .weight(3f)
            .fillMaxSize()
            .align(Alignment.CenterVertically)

        // Image - Left aligned
        if (specs.isLeftAlignedGraphic) {
            // Only reached from the non-top branch, so isTopAlignedGraphic is false here and the
            // image uses fillMaxSize.
            ContentCardImage(imageModifier, specs.card.imageUrl, specs.isTopAlignedGraphic)
        }
        // Card details
        ContentCardDetails(
            modifier = Modifier
                .weight(7f)
                .align(Alignment.CenterVertically),
            specs,
            onPrimaryClicked = onPrimaryClicked,
            onBorderlessClicked = onBorderlessClicked,
            endPadding = if (specs.isLeftAlignedGraphic && specs.card.dismissible) 48.dp else WarpDimensions.space1
        )
        // Image - Right aligned
        if (!specs.isLeftAlignedGraphic) {
            // Every non-left style, including the default, puts the image on the right, where the
            // dismiss button overlaps it. That is why the details keep only space1 end padding in
            // this case, while a left image on a dismissible card reserves 48dp for the icon
            // button.
            ContentCardImage(imageModifier, specs.card.imageUrl, specs.isTopAlignedGraphic)
        }
    }
}

@Composable
private fun ContentCardText(specs: ContentCardStyleSpecs) {
    // Title and message both follow the alignment from the specs, so they line up with the
    // buttons' horizontal alignment.
    WarpText(
        specs.card.title,
        style = WarpTextStyle.CaptionStrong,
        textAlign = specs.textAlign,
        overflow = TextOverflow.Ellipsis,
    )
    WarpText(
        specs.card.message,
        modifier = Modifier.padding(top = WarpDimensions.space1),
        style = WarpTextStyle.Detail,
        textAlign = specs.textAlign,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
private fun ContentCardPrimaryButton(
    button: ContentCardButton?,
    onButtonClicked: () -> Unit,
) {
    // A null button composes nothing, so the group can show one button, both, or none.
    button?.let {
        WarpButton(
            text = button.text,
            onClick = onButtonClicked,
            small = true
        )
    }
}

@Composable
private fun ContentCardBorderlessButton(
    button: ContentCardButton?,
    onButtonClicked: () -> Unit,
) {
    button?.let {
        // Same size as the primary button; only the Quiet style tells the two apart.
        WarpButton(
            text = button.text,
            onClick = onButtonClicked,
            style = WarpButtonStyle.Quiet,
            small = true
        )
    }
}

@Composable
private fun BoxScope.DismissButton(
    specs: ContentCardStyleSpecs,
    onDismiss: () -> Unit,
) {
    // Non-dismissible cards compose no button at all.
    if (specs.card.dismissible) {
        // TopEnd alignment comes from the BoxScope receiver, which is why this is an extension on
        // BoxScope.
        IconButton(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = onDismiss
        ) {
            val iconModifier = Modifier.size(24.dp)
                .align(Alignment.Center)
            // With an image on the right (or on top) the icon sits over the picture, so it gets a
            // dark circle and a white tint. Otherwise it sits on the card background and uses the
            // theme text colour.
            if (!specs.isLeftAlignedGraphic && specs.card.imageUrl.isNotNullOrEmpty()) {
                // Dark circular backdrop keeps the icon visible on top of the image
                Box(
                    Modifier.clip(CircleShape)
                        .background(colorResource(DnaR.color.image_overlay_dark))
                        .size(24.dp)
                ) {
                    // White stays readable against the dark overlay whatever the image shows.
                    Icon(
                        painter = painterResource(DnaR.drawable.ic_dismiss_primary_24dp),
                        contentDescription = stringResource(DnaR.string.hide),
                        tint = Color.White,
                        modifier = iconModifier,
                    )
                }
            } else {
                // Same icon and description as the overlay case; only the tint and the missing
                // backdrop differ.
                Icon(
                    painter = painterResource(DnaR.drawable.ic_dismiss_primary_24dp),
                    contentDescription = stringResource(DnaR.string.hide),
                    tint = WarpTheme.colors.text.default,
                    modifier = iconModifier,
                )
            }
        }
    }
}

@Composable
private fun ContentCardWrapper(
    modifier: Modifier = Modifier,
    specs: ContentCardStyleSpecs,
    onCardClicked: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Used as an expression, this when must cover every BackgroundColor value, so adding a new
    // value will not compile until it gets a colour here.
    val cardColor = when (specs.card.backgroundColor) {
        BackgroundColor.ELEVATED -> WarpTheme.colors.surface.elevated200
        BackgroundColor.SUBTLE -> WarpTheme.colors.background.subtle
        BackgroundColor.PRIMARY -> WarpTheme.colors.background.primarySubtleActive
        BackgroundColor.POSITIVE -> WarpTheme.colors.background.positiveSubtleHover
        BackgroundColor.WARNING -> WarpTheme.colors.background.warningSubtleHover
    }

    // cardWidth is a fraction of the available width; 0.9 gives 90%. Intrinsic min height is added
    // only for the row layout, to bound its fill-height image. The Card always receives an
    // onClick, so a non-clickable spec only stops the callback from running.
    Card(
        modifier = modifier
            .fillMaxWidth(specs.cardWidth)
            .thenIf(!specs.isTopAlignedGraphic) { Modifier.height(IntrinsicSize.Min) },
        onClick = { if (specs.isCardClickable) onCardClicked() },
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        backgroundColor = cardColor,
        elevation = WarpTheme.dimensions.shadowMedium
    ) {
        // Content comes from ContentCardComposable: the chosen layout plus the overlaid dismiss
        // button.
        content()
    }
}

/**
 * The default card exercises the trickiest case: a non-left image with dismissible set, so the
 * circular backdrop shows, plus both buttons stacked vertically with centred content.
 */
@Preview
@Composable
internal fun PreviewContentCardComposable(
    card: ContentCard = ContentCard(
        cardId = "CardId",
        thirdPartyId = "ThirdPartyId",
        title = "Work work",
        message = "Part time job?Part time job?Part time job?Part time job?Part time job?Part time job?",
        imageUrl = "test",
        cardLocation = CardLocation.FRONTPAGE,
        presentation = Presentation.DEFAULT,
        cardStyle = CardStyle.DEFAULT,
        cardLink = "https://www.marketplace.example",
        dismissible = true,
        primaryButton = ContentCardButton("Se ledige deltidsjobber(Primary)", "https://www.marketplace.example"),
        borderlessButton = ContentCardButton("Se ledige deltidsjobber(Borderless)", "https://www.marketplace.example"),
        buttonOrientation = ButtonOrientation.VERTICAL,
        backgroundColor = BackgroundColor.SUBTLE,
        contentAlignment = ContentAlignment.CENTER
    )
) {
    NMPTheme {
        // Forcing inspection mode makes GlideImage show its placeholder instead of loading the
        // test URL.
        CompositionLocalProvider(LocalInspectionMode provides true) {
            // The red background on the modifier makes the card's bounds and rounded corners
            // visible in the preview.
            ContentCardComposable(
                modifier = Modifier.padding(horizontal = WarpDimensions.space2)
                    .background(Color.Red),
                contentCard = card,
                onCardClicked = {},
                onPrimaryClicked = {},
                onBorderlessClicked = {},
                onDismiss = {})
        }
    }
}
