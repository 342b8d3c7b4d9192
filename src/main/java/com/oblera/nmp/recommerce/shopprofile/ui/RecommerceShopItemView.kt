/*
 * Draws one shop listing as a tile. A full-width image comes first, with a favorite button on its
 * top-end corner and a price label on its bottom-start corner. An optional location line and a
 * header text sit below it. A tap anywhere on the tile calls the model's click callback with the
 * current context. The header's top constraint depends on whether a location exists, so the texts
 * stack with one consistent gap under the image.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.oblera.nmp.recommerce.search.compose.PriceLabelOverlay
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.dna.R
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import theme.FinnTheme

@Composable
fun RecommerceShopItemView(model: RecommerceShopItemModel) {
    // The context is captured during composition because the click lambda runs later, outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    ConstraintLayout(
        Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space1)
            .clickable {
                model.clickItem(context)
            },
    ) {
        // The location reference is created even when the model has no location; it then has no
        // composable attached and is never linked to.
        val (image, favorite, price, location, header) = createRefs()
        // The minimum height of 200 dp keeps the tile tall enough for the overlays while the image
        // loads or after it fails and the placeholder shows.
        GlideImage(
            model.imageUrl,
            modifier = Modifier
                .constrainAs(image) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    width = Dimension.fillToConstraints
                }
                .defaultMinSize(minHeight = 200.dp),
            placeHolder = painterResource(R.drawable.ic_no_image_background),
            previewPlaceholder = R.drawable.ic_no_image_background,
            error = painterResource(id = R.drawable.ic_no_image_background),
            contentScale = ContentScale.FillWidth,
        )

        // In previews and layout inspection the favorite button is not composed at all, so the
        // preview renders without it.
        if (!LocalInspectionMode.current) {
            FavoriteButton(
                modifier = Modifier.constrainAs(favorite) {
                    end.linkTo(image.end)
                    top.linkTo(image.top)
                },
                id = model.adId,
                trackingData = FavoritesTrackingParams(vertical = model.pulseVertical),
            )
        }

        // The price label is declared after the image, so it draws on top of it at the image's
        // bottom-start corner.
        FinnTheme {
            PriceLabelOverlay(
                text = model.formattedPrice,
                modifier = Modifier
                    .wrapContentSize()
                    .constrainAs(price) {
                        start.linkTo(image.start)
                        bottom.linkTo(image.bottom)
                    },
            )
        }

        // The gap is read once here so the location and header constraints both use the same
        // value.
        val spacing = WarpTheme.dimensions.space1

        // Only a null location hides this line; an empty string, as in the preview, still composes
        // an empty text.
        model.location?.let {
            WarpText(
                text = it,
                style = WarpTextStyle.Detail,
                textAlign = TextAlign.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(location) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(image.bottom, margin = spacing)
                    },
            )
        }

        WarpText(
            text = model.header,
            style = WarpTextStyle.Caption,
            textAlign = TextAlign.Start,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(header) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // With no location, the header sits one space1 below the image. Otherwise it
                    // attaches directly under the location with no margin, because the location
                    // already carries that gap.
                    if (model.location == null) {
                        top.linkTo(image.bottom, margin = spacing)
                    } else {
                        top.linkTo(location.bottom)
                    }
                },
        )
    }
}

@Preview
@Composable
fun PreviewRecommerceShopItemView() {
    NMPTheme {
        // The preview uses an empty image URL so the placeholder drawable is shown, and a no-op
        // click handler.
        RecommerceShopItemView(
            model = RecommerceShopItemModel(
                adId = 123L,
                imageUrl = "",
                header = "Find great shops on Example Market and shop safely. Go to market.example",
                formattedPrice = "1000",
                location = "",
                pulseVertical = PulseVertical(""),
                clickItem = {},
            ),
        )
    }
}
