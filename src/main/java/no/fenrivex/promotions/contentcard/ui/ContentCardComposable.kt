/*
 * Renders a promotional content card as a Material card built from style specs that are derived
 * once per card, with either a top image above the text or a side image beside it, plus an
 * optional dismiss icon. ContentCardComposable builds the specs and wires each callback to the
 * card it was given. It then passes plain lambdas down through the private layout helpers, which
 * only read the specs. Because the card's inner box clears all child semantics, the button and
 * dismiss clicks are offered again to screen readers as custom accessibility actions with the same
 * callbacks.
 */
package no.fenrivex.promotions.contentcard.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.oblera.nmp.android.log.NmpLogWrapper
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.composemodifier.thenIf
import no.fenrivex.dna.R
import no.fenrivex.promotions.R as PromotionsR
import no.fenrivex.kotlinext.isNotNullOrEmpty
import no.fenrivex.promotions.contentcard.BackgroundColor
import no.fenrivex.promotions.contentcard.ButtonOrientation
import no.fenrivex.promotions.contentcard.CardLocation
import no.fenrivex.promotions.contentcard.CardStyle
import no.fenrivex.promotions.contentcard.ContentAlignment
import no.fenrivex.promotions.contentcard.ContentCard
import no.fenrivex.promotions.contentcard.ContentCardButton
import no.fenrivex.promotions.contentcard.Presentation
import org.koin.core.context.GlobalContext

/**
 * Every callback receives the same contentCard that was passed in, so callers can tell cards apart
 * without tracking them. The wrapper default is looked up from the root Koin scope; remember keeps
 * the first instance across recompositions, although the global context is still read on each one.
 * Passing null explicitly skips that lookup and turns off the description log.
 */
@Composable
fun ContentCardComposable(
    modifier: Modifier = Modifier,
    contentCard: ContentCard,
    onCardClicked: (ContentCard) -> Unit,
    onPrimaryClicked: (ContentCard) -> Unit,
    onBorderlessClicked: (ContentCard) -> Unit,
    onDismiss: (ContentCard) -> Unit,
    // Resolved from the root Koin scope
    wrapper: NmpLogWrapper? = GlobalContext.get().scopeRegistry.rootScope.let { rootScope ->
        remember { rootScope.get<NmpLogWrapper>() }
    }
) {
    val context = LocalContext.current
    // The specs are cached per contentCard instance, so a new or unequal card rebuilds them. A
    // change of context alone does not rebuild them.
    val specs = remember(contentCard) { ContentCardStyleSpecs.create(contentCard, context) }

    // The spoken label joins title, message and the image text with ", " and drops empty parts.
    // For example, title "Work work", message "Part time job?" and alt text "image alt text" give
    // "Work work, Part time job?, " followed by the picture prefix string and " image alt text".
    // Without alt text, only the first two parts remain.
    val description = listOf(
        specs.card.title,
        specs.card.message,
        specs.card.imageContentDescription
            .takeIf { it.isNotNullOrEmpty() }
            ?.let { stringResource(R.string.accessibility_prefix_picture_of) + " $it" }
    )
        .filter { it.isNotNullOrEmpty() }
        .joinToString(", ")

    // Log how the card looks like to a screenreader for easier debugging.
    wrapper?.dLocalOnly("ContentCardComposable", description)

    // Each action lambda returns true to report the action as handled. The action label is the
    // button's own text, so a screen reader offers the same wording as the visible button.
    val primaryAction = specs.card.primaryButton?.let { action ->
        CustomAccessibilityAction(action.text) {
            onPrimaryClicked(contentCard)
            true
        }
    }

    val borderlessAction = specs.card.borderlessButton?.let { action ->
        CustomAccessibilityAction(action.text) {
            onBorderlessClicked(contentCard)
            true
        }
    }

    // The dismiss action exists only for dismissible cards and uses the same hide string as the
    // visible icon's content description.
    val dismissAction = if (specs.card.dismissible) {
        CustomAccessibilityAction(stringResource(R.string.hide)) {
            onDismiss(contentCard)
            true
        }
    } else null

    // Null entries are dropped, so a card with no buttons that can't be dismissed exposes an empty
    // action list.
    val actions = listOfNotNull(primaryAction, borderlessAction, dismissAction)

    // The card click is routed through the wrapper, which checks isCardClickable before it calls
    // onCardClicked.
    ContentCardWrapper(modifier, specs, {
        onCardClicked(contentCard)
    }) {
        // clearAndSetSemantics hides the semantics of all children, including the buttons and the
        // dismiss icon, from accessibility services. The whole card is therefore read as one node
        // carrying the description, an optional click and the custom actions.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.clearAndSetSemantics {
                this.contentDescription = description
                if (specs.isCardClickable) onClick { onCardClicked(contentCard); true }
                customActions = actions
            }
        ) {

            if (specs.isTopAlignedGraphic) {
                TopAlignedContent(specs, { onPrimaryClicked(contentCard) }, { onBorderlessClicked(contentCard) })
            } else {
                // Default spec
                LeftOrDefaultStyleContent(
                    specs,
                    { onPrimaryClicked(contentCard) },
                    { onBorderlessClicked(contentCard) }
                )
            }

            // The dismiss button is placed last in the Box, so it is drawn above the image and
            // text at the top end corner.
            DismissButton(this, specs) { onDismiss(contentCard) }
        }
    }
}

@Composable
private fun TopAlignedContent(
    specs: ContentCardStyleSpecs,
    onPrimaryClicked: () -> Unit,
    onBorderlessClicked: () -> Unit
) {

    // A vertical layout with the image above the details. The fixed end padding of space2 leaves
    // no extra room for the dismiss icon, because that icon sits over the image area here.
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.height(IntrinsicSize.Min)
    ) {
        VerticalContentCardImage(
            imageUrl = specs.card.imageUrl,
            contentDescription = specs.card.imageContentDescription
        )
        ContentCardDetails(
            specs = specs,
            onPrimaryClicked = onPrimaryClicked,
            onBorderlessClicked = onBorderlessClicked,
            endPadding = WarpDimensions.space2
        )
    }
}

/**
 * The image goes on the left or the right depending on isLeftAlignedGraphic. Each branch renders
 * nothing when imageUrl is null or empty.
 */
@Composable
private fun LeftOrDefaultStyleContent(
    specs: ContentCardStyleSpecs,
    onPrimaryClicked: () -> Unit,
    onBorderlessClicked: () -> Unit
) {

    // The Row's minimum intrinsic height lets the image box fill the height set by the text
    // column, instead of growing the card.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.height(IntrinsicSize.Min)
    ) {
        if (specs.isLeftAlignedGraphic) {
            HorizontalContentCardImage(
                scope = this,
                imageUrl = specs.card.imageUrl,
                contentDescription = specs.card.imageContentDescription
            )
        }

        // With an image, the weights 7 and 3 split the row width 70/30 between details and image.
        // Without one, the details take the whole row.
        ContentCardDetails(
            modifier = Modifier
                .weight(7f)
                .align(Alignment.CenterVertically),
            specs = specs,
            onPrimaryClicked = onPrimaryClicked,
            onBorderlessClicked = onBorderlessClicked,
            endPadding = if (specs.isLeftAlignedGraphic && specs.card.dismissible) {
                // Using a larger padding to avoid that the text runs into the hide icon.
                48.dp
            } else {
                WarpDimensions.space1
            }
        )

        // A default-style card puts the image on the right, where the dismiss icon is drawn over
        // it (see DismissButton).
        if (!specs.isLeftAlignedGraphic) {
            HorizontalContentCardImage(
                scope = this,
                imageUrl = specs.card.imageUrl,
                contentDescription = specs.card.imageContentDescription
            )
        }
    }
}

@Composable
private fun ContentCardWrapper(
    modifier: Modifier = Modifier,
    specs: ContentCardStyleSpecs,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // cardWidth is used as the width fraction, so the card takes that share of the space the
    // modifier allows.
    val fillModifier = modifier.fillMaxWidth(specs.cardWidth)

    // Material Card is always clickable when it gets onClick, so the isCardClickable check inside
    // the lambda is what turns a tap into a no-op. The intrinsic height is applied to the
    // side-image layouts, where the row needs a bounded height; it is left off when the image is
    // on top.
    Card(
        onClick = { if (specs.isCardClickable) onClick() },
        modifier = fillModifier.thenIf(!specs.isTopAlignedGraphic) { Modifier.height(IntrinsicSize.Min) },
        shape = RoundedCornerShape(WarpTheme.dimensions.borderRadius3),
        backgroundColor = specs.getBackgroundColor(),
        elevation = WarpTheme.dimensions.shadowMedium,
        content = content
    )
}

@Composable
private fun DismissButton(
    scope: BoxScope,
    specs: ContentCardStyleSpecs,
    onDismiss: () -> Unit,
) {
    // Nothing is rendered for a card that can't be dismissed. The matching accessibility action is
    // likewise left out in ContentCardComposable.
    if (specs.card.dismissible) {
        IconButton(
            onClick = onDismiss,
            modifier = with(scope) { Modifier.align(Alignment.TopEnd) }
        ) {
            val iconSize: Dp = 24.dp

            // The icon alignment uses the outer BoxScope passed in, centring the icon within its
            // parent.
            val iconModifier = with(scope) { Modifier.size(iconSize).align(Alignment.Center) }

            // The dark circle and white tint apply when the icon sits over a right-side image,
            // keeping it visible on the picture. Otherwise the icon is drawn directly on the card
            // background in the default text color.
            if (!specs.isLeftAlignedGraphic && specs.card.imageUrl.isNotNullOrEmpty()) {

                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(colorResource(R.color.image_overlay_dark))
                        .size(iconSize)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_dismiss_primary_24dp),
                        contentDescription = stringResource(R.string.hide),
                        modifier = iconModifier,
                        tint = Color.White
                    )
                }
            } else {
                Icon(
                    painter = painterResource(R.drawable.ic_dismiss_primary_24dp),
                    contentDescription = stringResource(R.string.hide),
                    modifier = iconModifier,
                    tint = WarpTheme.colors.text.default
                )
            }
        }
    }
}

/**
 * Takes the RowScope explicitly because weight is only available inside a Row. The box fills the
 * row height and 3 of the row's weight units.
 */
@Composable
private fun HorizontalContentCardImage(
    scope: RowScope,
    modifier: Modifier = Modifier,
    imageUrl: String?,
    contentDescription: String?,
) {
    if (imageUrl.isNotNullOrEmpty()) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = scope.run { modifier.fillMaxSize().weight(3f) }
        ) {
            // matchParentSize makes the image take the Box's size without driving it, so the Row's
            // height stays set by the text. Crop scaling fills that area and cuts off any
            // overflow.
            GlideImage(
                imageModel = imageUrl,
                contentScale = ContentScale.Crop,
                modifier = Modifier.matchParentSize(),
                previewPlaceholder = no.fenrivex.promotions.R.drawable.image_placeholder,
                contentDescription = contentDescription
            )
        }
    }
}

/**
 * The top image spans the full width at a 2:1 ratio, so a 320dp-wide card gets a 160dp-tall image.
 */
@Composable
private fun VerticalContentCardImage(
    modifier: Modifier = Modifier,
    imageUrl: String?,
    contentDescription: String?
) {
    if (imageUrl.isNotNullOrEmpty()) {
        GlideImage(
            imageModel = imageUrl,
            contentScale = ContentScale.Crop,
            modifier = modifier.fillMaxWidth().aspectRatio(2f),
            previewPlaceholder = no.fenrivex.promotions.R.drawable.image_placeholder,
            contentDescription = contentDescription
        )
    }
}

@Composable
private fun ContentCardDetails(
    modifier: Modifier = Modifier,
    specs: ContentCardStyleSpecs,
    onPrimaryClicked: () -> Unit,
    onBorderlessClicked: () -> Unit,
    endPadding: Dp
) {
    // A card without a primary button gets the larger bottom padding. With a primary button, the
    // smaller padding is added to the button group's own vertical padding.
    val bottomPadding = if (specs.card.primaryButton == null) {
        WarpDimensions.space2
    } else {
        WarpDimensions.space1
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = specs.contentAlignment,
        modifier = modifier.fillMaxWidth().padding(
            start = WarpDimensions.space2,
            top = WarpDimensions.space2,
            end = endPadding,
            bottom = bottomPadding
        )
    ) {
        ContentCardText(specs)

        // Both buttons are always passed in, and each one renders nothing when its button model is
        // null.
        ButtonGroupWrapper(specs.card.buttonOrientation, specs.contentAlignment) {
            ContentCardPrimaryButton(specs.card.primaryButton, onPrimaryClicked)
            ContentCardBorderlessButton(specs.card.borderlessButton, onBorderlessClicked)
        }
    }
}

@Composable
private fun ButtonGroupWrapper(
    buttonOrientation: ButtonOrientation,
    alignment: Alignment.Horizontal,
    content: @Composable () -> Unit
) {
    // Vertical orientation stacks the buttons with space1 between them. Any other orientation lays
    // them out in a full-width row, spaced and aligned the same way as the content.
    if (buttonOrientation == ButtonOrientation.VERTICAL) {
        Column(
            verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1),
            horizontalAlignment = alignment,
            modifier = Modifier
                .padding(vertical = WarpDimensions.space1)
        ) {
            content()
        }
    } else {
        Row(
            horizontalArrangement = Arrangement.spacedBy(WarpDimensions.space1, alignment),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = WarpDimensions.space1)
        ) {
            content()
        }
    }
}

@Composable
private fun ContentCardText(
    specs: ContentCardStyleSpecs,
) {
    // The title and message both use the specs' text alignment and ellipsize on overflow. The
    // message is offset by space1 below the title.
    WarpText(
        text = specs.card.title,
        style = WarpTextStyle.CaptionStrong,
        textAlign = specs.textAlign,
        overflow = TextOverflow.Ellipsis,
    )
    WarpText(
        text = specs.card.message,
        style = WarpTextStyle.Detail,
        textAlign = specs.textAlign,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.padding(top = WarpDimensions.space1)
    )
}

@Composable
private fun ContentCardPrimaryButton(
    button: ContentCardButton?,
    onClick: () -> Unit
) {
    // Renders only when the card defines this button; the text comes from the button model.
    button?.let {
        WarpButton(text = button.text, onClick = onClick, fullWidth = true)
    }
}

@Composable
private fun ContentCardBorderlessButton(
    button: ContentCardButton?,
    onClick: () -> Unit
) {
    // Uses the Quiet style, so it sits below the primary button with less visual weight while
    // keeping the same full-width layout.
    button?.let {
        WarpButton(
            text = button.text, onClick = onClick, style = WarpButtonStyle.Quiet,
            fullWidth = true
        )
    }
}

/**
 * The sample card has a long repeated message to exercise ellipsis and wrapping. It also has
 * vertical buttons, centred content and a dismissible flag, so most of the optional layout paths
 * are drawn.
 */
@Composable
@Preview
fun PreviewContentCardComposable(
    card: ContentCard = ContentCard(
        "CardId",
        "ThirdPartyId",
        "Work work",
        "Part time job?" +
            "Part time job?" +
            "Part time job?" +
            "Part time job?" +
            "Part time job?" +
            "Part time job?",
        "test",
        "image alt text",
        CardLocation.FRONTPAGE,
        Presentation.DEFAULT,
        CardStyle.DEFAULT,
        "https://www.marketplace.example",
        true,
        ContentCardButton("Se ledige deltidsjobber(Primary)", "https://www.marketplace.example"),
        ContentCardButton("Se ledige deltidsjobber(Borderless)", "https://www.marketplace.example"),
        ButtonOrientation.VERTICAL,
        BackgroundColor.SUBTLE,
        ContentAlignment.CENTER
    )
) {
    NMPTheme {
        // Inspection mode is forced on, so the image loader shows its preview placeholder instead
        // of fetching the URL.
        CompositionLocalProvider(LocalInspectionMode provides true) {
            // wrapper is passed as null, so the Koin default is never evaluated and the preview
            // needs no dependency graph.
            ContentCardComposable(
                modifier = Modifier
                    .padding(horizontal = WarpDimensions.space2)
                    .background(Color.Red),
                contentCard = card,
                onCardClicked = { },
                onPrimaryClicked = { },
                onBorderlessClicked = { },
                onDismiss = { },
                wrapper = null
            )
        }
    }
}
