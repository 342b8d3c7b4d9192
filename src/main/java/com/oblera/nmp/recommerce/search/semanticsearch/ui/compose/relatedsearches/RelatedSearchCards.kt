package com.oblera.nmp.recommerce.search.semanticsearch.ui.compose.relatedsearches

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpButtonStyle
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

/**
 * A suggested search's card in a related-searches carousel (written from RelatedSearchesRow and its preview): the first
 * image of the listings it finds, on a plain ground when there is none, over its words; a tap opens the search.
 */
@Composable
fun RelatedSearchItem(
    modifier: Modifier = Modifier,
    title: String,
    imageUrls: List<String>,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius2))
            .background(WarpTheme.colors.background.subtle)
            .clickable(onClick = onClick),
    ) {
        Box(modifier = Modifier.fillMaxWidth().aspectRatio(1f).background(WarpTheme.colors.background.infoSubtle)) {
            imageUrls.firstOrNull()?.let { url -> GlideImage(imageModel = { url }, modifier = Modifier.fillMaxWidth().aspectRatio(1f)) }
        }
        WarpText(text = title, modifier = Modifier.padding(WarpTheme.dimensions.space1), style = WarpTextStyle.BodyStrong, maxLines = 3)
    }
}

/**
 * The carousel's trailing card (written from its preview's call): a title, a line under it and a button, which like a
 * tap on the card opens the AI search with the query the suggestions came from.
 */
@Composable
fun RelatedSearchGenericEntryItem(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    ctaText: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius2))
            .background(WarpTheme.colors.background.infoSubtle)
            .clickable(onClick = onClick)
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1, androidx.compose.ui.Alignment.CenterVertically),
    ) {
        WarpText(text = title, style = WarpTextStyle.Title4)
        WarpText(text = description, style = WarpTextStyle.Body, color = WarpTheme.colors.text.subtle)
        WarpButton(text = ctaText, onClick = onClick, style = WarpButtonStyle.Secondary, small = true)
    }
}
