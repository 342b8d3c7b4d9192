/*
 * Draws the ad summary bar at the top of a conversation and decides when that bar is shown.
 * ConversationAdBar takes expandFraction, where 0 is collapsed and 1 is expanded, and blends its
 * paddings, image size and image corners between those two forms. A bid button appears only when
 * shouldShowButton accepts the ad's button for this partner. A tracking callback fires when the
 * button becomes visible. shouldShowAdBar combines a caller flag, the ad loading state,
 * orientation, keyboard state and device type to decide whether the bar is drawn at all.
 */
package no.fenrivex.nmpmessaging.conversation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import com.bumptech.glide.request.RequestOptions
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.nmpmessaging.R
import no.fenrivex.nmpmessaging.conversation.header.ConversationToolbar
import no.fenrivex.nmpmessaging.data.Ad
import no.fenrivex.nmpmessaging.data.Partner
import no.fenrivex.nmpmessaging.data.services.AdsProviderResults.Button
import no.fenrivex.nmpmessaging.data.services.shouldShowButton
import no.fenrivex.nmpmessaging.inbox.SoldRibbon
import no.fenrivex.nmpmessaging.utils.KeyboardState
import no.fenrivex.nmpmessaging.utils.isLandscape
import no.fenrivex.nmpmessaging.utils.isTablet

@Composable
fun ConversationAdBar(
  expandFraction: Float,
  partner: Partner,
  ad: Ad?,
  onClick: () -> Unit,
  onButtonClick: (Button) -> Unit,
  onButtonTracking: (Button) -> Unit
) {
  // False when the ad or its button is null. A partner id that is null or not numeric reaches
  // shouldShowButton as null, because toLongOrNull returns null for it.
  val showBidButton = ad?.button?.let { shouldShowButton(it, partner.id?.toLongOrNull()) } ?: false

  // Keyed on showBidButton, so tracking runs when the button first becomes visible and again only
  // if visibility goes false and then true. Ordinary recompositions do not repeat it, and neither
  // does an ad change while the value stays true.
  LaunchedEffect(showBidButton) {
    if (showBidButton) {
      ad?.button?.let { bid -> onButtonTracking(bid) }
    }
  }

  // Clicks are disabled while there is no ad. Vertical padding shrinks from space15 at fraction 0
  // to nothing at fraction 1, so at 0.5 it is half of space15.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .clickable(enabled = ad != null, onClick = onClick)
      .padding(
        vertical = lerp(
          start = WarpTheme.dimensions.space15,
          stop = 0.dp,
          fraction = expandFraction
        )
      ),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Fraction 0 gives the collapsed image size and fraction 1 gives the expanded size, with a
    // linear blend in between.
    val imageSize = lerp(
      start = ConversationToolbar.collapsedAdImageSize,
      stop = ConversationToolbar.expandedAdImageSize,
      fraction = expandFraction
    )
    // Glide loads the image at the expanded size so it stays sharp while the bar expands
    val imageSizePx = with(LocalDensity.current) { ConversationToolbar.expandedAdImageSize.toPx().toInt() }
    // As the bar expands, the start padding drops to zero and only the end-side corners become
    // square, while the start-side corners stay rounded. The expanded error placeholder is used
    // only at exactly 1f, so any fraction below that, such as 0.99, uses the small placeholder.
    GlideImage(
      modifier = Modifier
        .padding(
          start = lerp(
            start = WarpTheme.dimensions.space2,
            stop = 0.dp,
            fraction = expandFraction
          )
        )
        .size(imageSize)
        .clip(
          RoundedCornerShape(
            topStart = WarpTheme.dimensions.space05,
            topEnd = lerp(
              start = WarpTheme.dimensions.space05,
              stop = 0.dp,
              fraction = expandFraction
            ),
            bottomEnd = lerp(
              start = WarpTheme.dimensions.space05,
              stop = 0.dp,
              fraction = expandFraction
            ),
            bottomStart = WarpTheme.dimensions.space05
          )
        ),
      imageModel = ad?.image.orEmpty(),
      requestOptions = { RequestOptions().override(imageSizePx) },
      contentDescription = stringResource(R.string.content_description_adimage),
      error = painterResource(
        id = if (expandFraction == 1f) R.drawable.conversation_ad_placeholder else R.drawable.ad_placeholder
      ),
      previewPlaceholder = R.drawable.placeholder
    )
    Spacer(modifier = Modifier.width(WarpTheme.dimensions.space15))
    // Without an ad, only the unavailable message is shown beside the image, with no title, price,
    // ribbon or button.
    if (ad == null) {
      WarpText(
        text = stringResource(R.string.inbox_ad_not_available_title),
        style = WarpTextStyle.Detail,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis
      )
    } else {
      // weight(1f) lets the text column take the width left over, which pushes the bid button to
      // the end of the bar.
      Column(
        modifier = Modifier
          .weight(1f)
          .padding(end = WarpTheme.dimensions.space1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        WarpText(
          text = ad.title.orEmpty(),
          style = WarpTextStyle.Caption,
          maxLines = 2,
          overflow = TextOverflow.Ellipsis
        )

        Row(
          modifier = Modifier
            .padding(top = WarpTheme.dimensions.space1),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.CenterVertically
        ) {
          WarpText(
            text = ad.price.orEmpty(),
            style = WarpTextStyle.CaptionStrong,
          )
          // The spacer and ribbon are added only when the ad has a status.
          ad.status?.let { status ->
            Spacer(modifier = Modifier.width(WarpTheme.dimensions.space1))
            SoldRibbon(text = status.text, color = status.ribbonColor)
          }
        }
      }
      if (showBidButton) {
        ad.button?.let { buttonData ->
          val interactionSource = remember { MutableInteractionSource() }
          // The outer row has its own click handler with no ripple, so taps on the leading spacer
          // and end padding also reach onButtonClick with the same button data. The button inside
          // handles its own taps.
          Row(
            modifier = Modifier
              .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { buttonData.let(onButtonClick) }
              )
              .padding(end = WarpTheme.dimensions.space2)
              .requiredHeight(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
          ) {
            Spacer(modifier = Modifier.size(WarpTheme.dimensions.space2))
            // Inside this let block, ad.button is the same non-null value as buttonData.
            ConversationAdButton(
              onClick = { buttonData.let(onButtonClick) },
              button = ad.button
            )
          }
        }
      }
    }
  }
}

/**
 * A null button gives an empty label.
 */
@Composable
private fun ConversationAdButton(onClick: () -> Unit, button: Button?, modifier: Modifier = Modifier) {
  WarpButton(
    text = button?.text.orEmpty(),
    onClick = onClick,
    modifier = modifier,
    small = true
  )
}

/**
 * Draws each provided ad twice, collapsed and then expanded, separated by a divider, so both ends
 * of the blend can be compared.
 */
@Preview
@Composable
private fun ConversationHeaderPreview(
  @PreviewParameter(provider = AdPreviewParameterProvider::class)
  ad: Ad
) {
  NMPTheme {
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Surface {
        Column(
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          ConversationAdBar(
            expandFraction = 0f,
            partner = createPartnerPreview(),
            ad = ad,
            onClick = {},
            onButtonClick = {},
            onButtonTracking = {}
          )
          Divider()
          ConversationAdBar(
            expandFraction = 1f,
            partner = createPartnerPreview(),
            ad = ad,
            onClick = {},
            onButtonClick = {},
            onButtonTracking = {}
          )
        }
      }
    }
  }
}

/**
 * Because && binds tighter than ||, the bar shows when the flag is set and loading has finished,
 * and either the device is a tablet or it is a phone in portrait with the keyboard closed. For
 * example, a phone in landscape gives false even with the keyboard closed, while a tablet with the
 * keyboard open gives true.
 */
@Composable
fun shouldShowAdBar(
  showAdBar: Boolean,
  conversationAdState: ConversationAdState<Ad>,
  keyboardState: KeyboardState
): Boolean {
  val landscape = isLandscape()
  return showAdBar && conversationAdState !is ConversationAdState.Loading &&
    (!landscape && keyboardState == KeyboardState.Closed || isTablet())
}
