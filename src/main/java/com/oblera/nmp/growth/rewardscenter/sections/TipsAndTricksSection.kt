/*
 * Renders the editorial tips block: a heading, then one TipItem per article. Each item shows a
 * cropped image, an optional HTML-formatted title and an optional tappable link line. Items go
 * straight into the caller's layout with no container. Link taps are only forwarded to
 * onExternalUrl, so the caller decides how the URL is opened.
 */
package com.oblera.nmp.growth.rewardscenter.sections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

import com.oblera.nmp.growth.data.Article
import com.oblera.nmp.growth.data.EditorialSection
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage

import no.fenrivex.transactiontorget.compose.TextWithHtmlTags

@Composable
fun TipsAndTricksSection(
  editorialSection: EditorialSection,
  onExternalUrl: (String) -> Unit,
) {
  Spacer(Modifier.height(WarpTheme.dimensions.space3))
  WarpText(
    text = editorialSection.title,
    style = WarpTextStyle.Title3,
    modifier = Modifier.semantics { heading() },
  )

  Spacer(Modifier.height(WarpTheme.dimensions.space2))

  // Nothing separates the items at this level. Each TipItem ends with its own space3 gap, and that
  // gap also sets the spacing before the next article.
  editorialSection.articles.forEach {
    TipItem(it, onExternalUrl)
  }
}

@Composable
fun TipItem(
  item: Article,
  onExternalUrl: (String) -> Unit,
) {
  // Height follows width at a fixed ratio of 115:64, so a 345dp-wide item is 192dp tall. Crop
  // fills that box, and the mountain vector is shown as the placeholder.
  GlideImage(
    imageModel = item.imageUri,
    modifier =
      Modifier
        .fillMaxWidth()
        .aspectRatio(1.796875f)
        .clip(WarpTheme.shapes.roundedMedium),
    contentScale = ContentScale.Crop,
    contentDescription = null,
    placeHolder = rememberVectorPainter(WarpIconResources.mountain.vector),
  )

  // A null title skips both the text and its spacer, so the link line or the trailing gap sits
  // directly under the image.
  when (val title = item.title) {
    null -> { /* no-op */ }
    else -> {
      Spacer(Modifier.height(WarpTheme.dimensions.space2))
      TextWithHtmlTags(
        title,
        modifier = Modifier,
        style = WarpTextStyle.Title4,
        color = WarpTheme.colors.text.subtle,
      )
    }
  }

  when (val actions = item.actions) {
    null -> { /* no-op */ }
    else -> {
      Spacer(Modifier.height(WarpTheme.dimensions.space05))
      // With a null link the tap does nothing. Otherwise the link string is passed unchanged to
      // onExternalUrl.
      TextWithHtmlTags(
        text = actions.details.text,
        modifier =
          Modifier.clickable { actions.details.link?.let(onExternalUrl) }.semantics {
            // The Button role lets accessibility services announce this text line as a button
            // rather than plain text.
            role = Role.Button
          },
        style = WarpTextStyle.Title4,
        color = WarpTheme.colors.text.link,
      )
    }
  }

  // This trailing gap is what separates consecutive tips, and it also closes the section after the
  // last one.
  Spacer(Modifier.height(WarpTheme.dimensions.space3))
}
