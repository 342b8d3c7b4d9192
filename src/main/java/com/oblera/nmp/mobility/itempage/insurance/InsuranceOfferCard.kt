/*
 * Renders an insurance offer as a bordered card whose inner layout depends on the width it is
 * given. InsuranceOfferCard measures the width available to it and hands the same offer and Auth
 * object to either the narrow or the wide view. Both views are built from the same three pieces: a
 * logo panel on a tinted background, a bulleted list of selling points and a pair of link buttons.
 * A button tap launches a coroutine that asks the injected Auth to open the offer's link, so a
 * null Auth leaves the buttons without effect.
 */
package com.oblera.nmp.mobility.itempage.insurance

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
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
import kotlinx.coroutines.launch
import no.fenrivex.android.auth.Auth
import no.fenrivex.dna.R
import no.fenrivex.finance.PipOffer
import no.fenrivex.ui.components.compose.util.toColorOrNull
import org.koin.compose.koinInject

/**
 * Card showing an insurance [PipOffer]; shows nothing when there is no offer.
 */
@Composable
public fun InsuranceOfferCard(
  modifier: Modifier = Modifier,
  pipOffer: PipOffer?,
  auth: Auth? = koinInject(),
) {
  // Returning before NMPTheme and the card are emitted means a null offer leaves no empty border
  // or spacing in the parent layout.
  if (pipOffer == null) {
    return
  }

  NMPTheme {
    BoxWithConstraints {
      // The layout is picked from the available width, not from the device orientation.
      val narrowOffering = maxWidth < 600.dp
      // The caller's modifier lands on the Card, inside BoxWithConstraints, so any padding or
      // width it adds is not counted in the maxWidth test above.
      Card(
        shape = WarpTheme.shapes.roundedMedium,
        colors = CardDefaults.cardColors(containerColor = WarpTheme.colors.background.default),
        border = BorderStroke(WarpTheme.dimensions.borderWidth1, WarpTheme.colors.border.default),
        modifier = modifier
          .fillMaxWidth()
          .wrapContentHeight(),
      ) {
        // For example, 400dp of width selects the narrow view and 700dp the wide one; exactly
        // 600dp counts as wide, because the test is strictly less than.
        if (narrowOffering) {
          NarrowInsuranceOfferCardView(pipOffer, auth)
        } else {
          WideInsuranceOfferCardView(pipOffer, auth)
        }
      }
    }
  }
}

/**
 * @param topStartRadius corner radius for the top left corner
 * @param topEndRadius corner radius for the top right corner
 * @param bottomEndRadius corner radius for the bottom right corner
 * @param bottomStartRadius corner radius for the bottom left corner
 */
@Composable
private fun LogoCornerView(
  modifier: Modifier = Modifier,
  topStartRadius: Dp = 0.dp,
  topEndRadius: Dp = 0.dp,
  bottomEndRadius: Dp = 0.dp,
  bottomStartRadius: Dp = 0.dp,
  logoHref: String,
  logoBgColor: String,
) {
  // Use the logo background color if we have any, else fall back to black.
  val bgColor = remember(logoBgColor) { logoBgColor.toColorOrNull() ?: Color.Black }
  // fillMaxHeight only works here because both callers give their row an intrinsic height. The
  // clip comes before background, so the colour is cut to the per-corner radii rather than painted
  // as a plain rectangle.
  Box(
    contentAlignment = Alignment.TopStart,
    modifier = modifier
      .fillMaxHeight()
      .clip(
        MaterialTheme.shapes.extraSmall
          .copy(
            topStart = CornerSize(topStartRadius),
            topEnd = CornerSize(topEndRadius),
            bottomEnd = CornerSize(bottomEndRadius),
            bottomStart = CornerSize(bottomStartRadius),
          ),
      )
      .background(color = bgColor),
  ) {
    // The same no-image drawable serves as the placeholder while loading, the image on load
    // failure and the preview image. ContentScale.Inside only shrinks a large logo to fit inside
    // the 8dp inset and never enlarges a small one.
    GlideImage(
      imageModel = logoHref,
      contentScale = ContentScale.Inside,
      placeHolder = painterResource(R.drawable.ic_no_image),
      error = painterResource(R.drawable.ic_no_image),
      previewPlaceholder = R.drawable.ic_no_image,
      modifier = Modifier.Companion
        .fillMaxWidth()
        .align(Alignment.Center)
        .padding(8.dp),
    )
  }
}

/**
 * Shows each selling point as its own caption line with a bullet in front. A null list renders an
 * empty full-width column that still takes the caller's padding.
 */
@Composable
private fun UspsView(modifier: Modifier = Modifier, usps: List<String>?) {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    modifier = modifier
      .fillMaxWidth(),
  ) {
    usps?.forEach {
      WarpText(
        text = "\u2022 $it",
        style = WarpTextStyle.Caption,
      )
    }
  }
}

/**
 * Shows the secondary and the primary offer buttons in one row with a fixed 16dp gap between them.
 * buttonModifier is applied to both buttons, and minButtonWidth sets a floor of 150dp on each by
 * default.
 */
@Composable
private fun ButtonsView(
  modifier: Modifier = Modifier,
  buttonModifier: Modifier = Modifier,
  minButtonWidth: Dp = 150.dp,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  offer: PipOffer,
  auth: Auth?,
) {
  // Click handlers launch into this scope, which is tied to this composable, so their coroutines
  // are cancelled when the buttons leave composition.
  val coroutineScope = rememberCoroutineScope()
  // The context is read during composition and captured by the click lambdas, because a
  // CompositionLocal cannot be read inside onClick.
  val context = LocalContext.current
  Row(
    modifier = modifier.fillMaxWidth(),
    verticalAlignment = Alignment.Top,
    horizontalArrangement = horizontalArrangement,
  ) {
    WarpButton(
      modifier = buttonModifier.widthIn(min = minButtonWidth),
      text = offer.moreOffersButton.text,
      onClick = {
        coroutineScope.launch {
          // The safe call skips opening the link when no Auth was injected; the tap still launches
          // a coroutine, which then does nothing.
          auth?.openExternalLink(context, offer.moreOffersButton.href)
        }
      },
      style = WarpButtonStyle.Secondary,
    )
    Spacer(Modifier.width(16.dp))
    WarpButton(
      modifier = buttonModifier.widthIn(min = minButtonWidth),
      text = offer.primaryButton.text,
      onClick = {
        coroutineScope.launch {
          auth?.openExternalLink(context, offer.primaryButton.href)
        }
      },
      style = WarpButtonStyle.Primary,
    )
  }
}

/**
 * Stacks a header row, with the title over a divider and the logo at the right edge, above the
 * selling points and buttons, which span the full card width.
 */
@Composable
private fun NarrowInsuranceOfferCardView(
  offer: PipOffer,
  auth: Auth?,
) {
  // Explicit height needed, as the parts need it to know the size. Use intrinsic from its children.
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    modifier = Modifier,
  ) {
    // Title with divider, and logo.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .height(IntrinsicSize.Max),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.SpaceBetween,
    ) {
      // weight(1f) gives the title all the width left after the 134dp logo, and fillMaxHeight
      // stretches the box to the row height so the divider sits at its bottom.
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .fillMaxHeight()
          .weight(1f),
        contentAlignment = Alignment.TopStart,
      ) {
        WarpText(
          text = offer.title,
          style = WarpTextStyle.Title3,
          modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.Center)
            .padding(16.dp),
        )
        HorizontalDivider(
          modifier = Modifier.align(Alignment.BottomCenter).padding(horizontal = 16.dp),
        )
      }
      // Only the top-end and bottom-start corners are rounded. Top-end sits in the card's
      // top-right corner, and bottom-start curves into the body below the header.
      LogoCornerView(
        Modifier
          .width(134.dp)
          .heightIn(min = 80.dp),
        topStartRadius = 0.dp,
        topEndRadius = WarpDimensions.borderRadius3,
        bottomEndRadius = 0.dp,
        bottomStartRadius = WarpDimensions.borderRadius3,
        logoHref = offer.logoHref,
        logoBgColor = offer.logoBgColor,
      )
    }
    // The 16dp padding is applied here per child, whereas in the wide view the parent column
    // carries the padding.
    UspsView(modifier = Modifier.padding(16.dp), usps = offer.usps)
    ButtonsView(
      modifier = Modifier.padding(16.dp),
      buttonModifier = Modifier.weight(1f),
      horizontalArrangement = Arrangement.SpaceBetween,
      offer = offer,
      auth = auth,
    )
  }
}

/**
 * Places a 128dp logo panel on the left, rounded on its two left corners, with the title, selling
 * points and buttons stacked beside it. The row is at least 177dp tall because of the logo's
 * minimum, and it grows with the text column.
 */
@Composable
private fun WideInsuranceOfferCardView(
  offer: PipOffer,
  auth: Auth?,
) {
  // Explicit height is needed, use the intrinsic from its children.
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .height(IntrinsicSize.Max),
    verticalAlignment = Alignment.Top,
    horizontalArrangement = Arrangement.SpaceBetween,
  ) {
    LogoCornerView(
      Modifier
        .width(128.dp)
        .heightIn(min = 177.dp),
      topStartRadius = WarpDimensions.borderRadius3,
      topEndRadius = 0.dp,
      bottomEndRadius = 0.dp,
      bottomStartRadius = WarpDimensions.borderRadius3,
      logoHref = offer.logoHref,
      logoBgColor = offer.logoBgColor,
    )
    // Title, USPs and buttons on the right.
    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
      modifier = Modifier.padding(16.dp),
    ) {
      WarpText(
        text = offer.title,
        style = WarpTextStyle.Title3,
        modifier = Modifier.fillMaxWidth(),
      )
      Spacer(Modifier.height(16.dp))
      UspsView(usps = offer.usps)
      Spacer(Modifier.height(16.dp))
      ButtonsView(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Absolute.Right,
        offer = offer,
        auth = auth,
      )
    }
  }
}

@Preview(
  heightDp = 300,
  widthDp = 400,
)
@Preview(
  heightDp = 300,
  widthDp = 700,
)
@Preview(
  heightDp = 300,
  widthDp = 400,
  uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Preview(
  heightDp = 300,
  widthDp = 700,
  uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
public fun InsuranceOfferCardPreview() {
  NMPTheme {
  }
}
