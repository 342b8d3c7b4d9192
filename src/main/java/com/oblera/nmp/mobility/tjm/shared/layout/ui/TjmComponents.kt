/*
 * Compose pieces that draw a journey layout's items with Warp components: buttons, a foldable box,
 * a price breakdown, a bullet list, an image and a text with a trailing link. The pieces that hold
 * paragraphs pass onExternalUrlClick down to TjmParagraph, so a link tap inside them reaches the
 * same callback. TjmColorProvider maps the layout's named colours onto theme colours.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

/** A journey button in its look; a link button is a link, the others are Warp buttons. */
@Composable
fun TjmButton(
    modifier: Modifier = Modifier,
    button: TjmItemModel.Button,
    isExternalUrl: Boolean,
    onClick: () -> Unit,
) {
    // isExternalUrl only sets rightIcon on the Primary and Secondary Warp buttons; a Link shows no
    // icon for it.
    when (button.type) {
        TjmItemModel.Button.Type.Link -> WarpLink(text = button.text, onClick = onClick, modifier = modifier)
        TjmItemModel.Button.Type.Primary -> WarpButton(text = button.text, onClick = onClick, modifier = modifier, style = WarpButtonStyle.Primary, rightIcon = isExternalUrl)
        TjmItemModel.Button.Type.Secondary -> WarpButton(text = button.text, onClick = onClick, modifier = modifier, style = WarpButtonStyle.Secondary, rightIcon = isExternalUrl)
    }
}

/** A bordered box whose title folds its paragraphs out and in. */
@Composable
fun TjmExpandable(model: TjmItemModel.ExpandableBox, onExternalUrlClick: (String) -> Unit) {
    // rememberSaveable keeps the open or closed flag across configuration changes; model.expanded
    // is read only on first composition, so a later model with another expanded value does not
    // reset it.
    val expanded = rememberSaveable { mutableStateOf(model.expanded) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default, WarpTheme.shapes.roundedMedium)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
    ) {
        WarpText(
            text = model.title,
            modifier = Modifier.fillMaxWidth().clickable { expanded.value = !expanded.value },
            style = WarpTextStyle.BodyStrong,
        )
        // While folded, the paragraphs are not composed at all, so their links can't be tapped.
        if (expanded.value) {
            model.paragraphs.forEach { TjmParagraph(paragraph = it, onExternalUrlClick = onExternalUrlClick) }
        }
    }
}

/** A price breakdown: each line's label and value, the total in strong text, then the paragraphs. */
@Composable
fun TjmPricingInfo(pricingInfo: TjmItemModel.PricingInfo, onExternalUrlClick: (String) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1)) {
        pricingInfo.lines.forEach { PriceLine(it, WarpTextStyle.Body) }
        // A null total draws no strong line; the lines and paragraphs still show.
        pricingInfo.total?.let { PriceLine(it, WarpTextStyle.BodyStrong) }
        pricingInfo.paragraphs.forEach { TjmParagraph(paragraph = it, onExternalUrlClick = onExternalUrlClick) }
    }
}

@Composable
private fun PriceLine(line: TjmItemModel.PricingInfo.PriceLine, style: WarpTextStyle) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        WarpText(text = line.label, style = style)
        WarpText(text = line.value, style = style)
    }
}

/** A list of points, each on its own line. */
@Composable
fun TjmList(list: TjmItemModel.TjmList) {
    Column(verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space05)) {
        // Each item gets a bullet and a space in front; an empty list draws an empty column.
        list.items.forEach { WarpText(text = "• $it") }
    }
}

/** An image from its address. */
@Composable
fun TjmImage(modifier: Modifier = Modifier, image: TjmItemModel.Image) {
    // The caller's modifier decides the image's size and position; image.url is what Glide loads.
    GlideImage(imageModel = { image.url }, modifier = modifier)
}

/** A text with its link part after it; a tap on the link part opens [url] outside the app. */
@Composable
fun TjmClickableLinkText(
    bodyString: String,
    clickableTextString: String?,
    url: String?,
    colour: Color,
    style: WarpTextStyle,
    onExternalUrlClick: (String) -> Unit,
) {
    // Without both a link text and a url there is nothing to open, so the body shows alone in the
    // given colour.
    if (clickableTextString == null || url == null) {
        WarpText(text = bodyString, style = style, color = colour)
        return
    }
    // Example: body "Read the terms" and link text "here" give "Read the terms here", with only
    // "here" in the link colour.
    val text = buildAnnotatedString {
        append(bodyString)
        append(" ")
        withStyle(SpanStyle(color = WarpTheme.colors.text.link)) { append(clickableTextString) }
    }
    // The whole text is clickable, not only the link span, so a tap on the body part also opens
    // url.
    WarpText(text = text, modifier = Modifier.clickable { onExternalUrlClick(url) }, style = style, color = colour)
}

/** The colours that a journey layout names. */
object TjmColorProvider {
    /**
     * Only PrimarySubtle has its own border colour; null and every other value fall back to the
     * default border.
     */
    @Composable
    fun provideBorderColor(color: TjmItemModel.BorderColor?): Color = when (color) {
        TjmItemModel.BorderColor.PrimarySubtle -> WarpTheme.colors.border.primarySubtle
        else -> WarpTheme.colors.border.default
    }

    /**
     * Returns null rather than a colour for anything but InfoSubtle, so callers can leave the
     * background unset.
     */
    @Composable
    fun provideBackgroundColor(color: TjmItemModel.BackgroundColor?): Color? = when (color) {
        TjmItemModel.BackgroundColor.InfoSubtle -> WarpTheme.colors.background.infoSubtle
        else -> null
    }
}
