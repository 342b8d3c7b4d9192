/*
 * Draws one shop item as a grid cell. A full-width image carries a favorite button pinned to its
 * top-end corner and a price label at its bottom-start corner. Below the image sit an optional
 * location line and then the header text. The whole cell is clickable and passes the current
 * Context to the model's click callback. A preview renders a sample item inside the app theme.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.oblera.nmp.recommerce.search.compose.PriceLabelOverlay
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopItemModel
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.favorites.ui.FavoriteButton
import no.fenrivex.favorites.ui.FavoritesTrackingParams
import no.fenrivex.android.track.pulse.event.PulseVertical

@Composable
fun RecommerceShopGridItemView(model: RecommerceShopItemModel) {
    // Read during composition because composition locals cannot be read inside the non-composable
    // click lambda below.
    val context = LocalContext.current
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                model.clickItem(context)
            }
    ) {

        // locationRef stays unattached when location is null, which is why the header's constraint
        // checks location again.
        val (imageRef, favoriteRef, priceRef, locationRef, headerRef) = createRefs()
        // The same drawable serves as the loading placeholder, the error image and the preview
        // placeholder.
        val noImage = no.fenrivex.dna.R.drawable.ic_no_image_background
        // The image has no links, so it keeps the layout's default top-start position. The 200dp
        // minimum height stops the cell from collapsing while the image loads.
        GlideImage(
            model.imageUrl,
            modifier = Modifier
                .constrainAs(imageRef) {}
                .defaultMinSize(minHeight = 200.dp),
            contentScale = ContentScale.FillWidth,
            placeHolder = painterResource(noImage),
            error = painterResource(no.fenrivex.dna.R.drawable.ic_no_image_background),
            previewPlaceholder = noImage,
        )


        // The favorite button is left out of tooling previews
        if (!LocalInspectionMode.current) {
            // Overlays the image's top-end corner and is tied to the ad through adId.
            FavoriteButton(
                modifier = Modifier
                    .constrainAs(favoriteRef) {
                        top.linkTo(imageRef.top)
                        end.linkTo(imageRef.end)
                    },
                id = model.adId,
                trackingData = FavoritesTrackingParams(vertical = model.pulseVertical)
            )
        }

        // Overlays the image's bottom-start corner. wrapContentSize keeps the label only as wide
        // as its text.
        PriceLabelOverlay(
            model.formattedPrice,
            modifier = Modifier
                .wrapContentSize()
                .constrainAs(priceRef) {
                    start.linkTo(imageRef.start)
                    bottom.linkTo(imageRef.bottom)
                }
        )
        // Read once here so the same gap applies to whichever text ends up directly under the
        // image.
        val space1 = WarpTheme.dimensions.space1
        model.location?.let {
            WarpText(
                it, modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(locationRef) {
                        top.linkTo(imageRef.bottom, margin = space1)
                    },
                style = WarpTextStyle.Detail,
                textAlign = TextAlign.Start
            )
        }
        WarpText(
            model.header, modifier = Modifier
                .fillMaxWidth()
                .constrainAs(headerRef) {
                    // With location "Bergen", the header sits right under the location line with
                    // no extra gap. With a null location, the header takes the space1 gap under
                    // the image itself.
                    if (model.location != null) {
                        top.linkTo(locationRef.bottom)
                    } else {
                        top.linkTo(imageRef.bottom, margin = space1)
                    }
                },
            style = WarpTextStyle.Caption,
            textAlign = TextAlign.Start
        )
    }
}

@Preview
@Composable
fun PreviewRecommerceShopGridItemView() {
    // Uses sample data and a no-op click. The inspection-mode check keeps the favorite button out
    // of this preview.
    NMPTheme {
        RecommerceShopGridItemView(
            RecommerceShopItemModel(
                imageUrl = "https://images.example/dynamic/default/item.jpg",
                header = "Macbook pro M1 max",
                location = "Location Bergen",
                adId = 3L,
                formattedPrice = "1244 kr",
                pulseVertical = PulseVertical("recommerce"),
                clickItem = {}
            )
        )
    }
}
