/*
 * Compose building blocks for the dealer branding page and the item page's gallery.
 * DealerImageGallery reports a tapped picture only by its index, and a caller such as
 * VehicleGallery keeps that index as state, passes it to FullscreenImageGallery as the first page
 * and clears it when the dialog is dismissed. OtherLocationItem draws one other department by
 * building DealerBrandingItemContent and calling it in its own lazy item scope.
 * DealerLocationSelectAction loads the view model's branding again for the chosen department's
 * organisation, which puts the page back into Loading until that answer arrives.
 */
package com.oblera.nmp.mobility.itempage.dealer

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.oblera.nmp.mobility.itempage.R
import com.oblera.nmp.mobility.itempage.Resource
import com.oblera.nmp.mobility.itempage.organisation.CompanyBranding
import com.oblera.nmp.mobility.itempage.organisation.OtherLocation
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import com.skydoves.landscapist.glide.GlideImage
import no.fenrivex.android.track.pulse.event.PulseVertical

/**
 * One ad of the dealer's in the branding page's rows: its image, price, title and details; a tap
 * opens it.
 */
@Composable
fun CarAdCard(
    imageUrl: Any?,
    price: Int?,
    title: String?,
    subTitle: String?,
    adId: Long?,
    vertical: PulseVertical?,
    onClick: () -> Unit,
) {
    // A fixed 200dp width keeps every card the same size, whatever its text, and the whole column
    // is one tap target.
    Column(
        modifier = Modifier
            .width(200.dp)
            .clickable(onClick = onClick),
    ) {
        // imageUrl is typed Any? and goes to Glide unchanged as its model. A failed or missing
        // load shows the ad placeholder, and Compose previews show the same drawable.
        GlideImage(
            imageModel = imageUrl,
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .clip(RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop,
            error = R.drawable.ad_placeholder,
            previewPlaceholder = R.drawable.ad_placeholder,
        )
        // Price, title and subtitle are each skipped when null, so a card may show only its image.
        price?.let {
            // The spacer sits inside the price block, so a card without a price leaves no gap.
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
            // The price is shown as the plain integer with a kr suffix, so 249000 reads as "249000
            // kr".
            WarpText(text = "$it kr", style = WarpTextStyle.Title4)
        }
        // The title gets at most two lines and the subtitle one, each ended with an ellipsis,
        // which keeps the card's height bounded.
        title?.let { WarpText(text = it, style = WarpTextStyle.Body, maxLines = 2, overflow = TextOverflow.Ellipsis) }
        subTitle?.let { WarpText(text = it, style = WarpTextStyle.Caption, maxLines = 1, overflow = TextOverflow.Ellipsis) }
    }
}

/** The dealer's pictures in a row; a tap gives the picture's position. */
@Composable
fun DealerImageGallery(images: List<String>, onImageClick: (Int) -> Unit) {
    // A lazy row composes only the pictures in view. It has start and top padding but no end
    // padding, because each picture carries its own end gap.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = WarpTheme.dimensions.space2, top = WarpTheme.dimensions.space2),
    ) {
        // The index given to onImageClick is the picture's position in images. With three
        // pictures, tapping the second gives 1, which FullscreenImageGallery then takes as its
        // initial page.
        itemsIndexed(images) { index, image ->
            GlideImage(
                imageModel = image,
                modifier = Modifier
                    .padding(end = WarpTheme.dimensions.space1)
                    .size(width = 240.dp, height = 160.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .clickable { onImageClick(index) },
                contentScale = ContentScale.Crop,
                error = R.drawable.ad_placeholder,
            )
        }
    }
}

/** The dealer's pictures over the whole screen, from the one tapped; its close button dismisses it. */
@Composable
fun FullscreenImageGallery(images: List<String>, initialPage: Int, onDismiss: () -> Unit) {
    // With usePlatformDefaultWidth off, the dialog can fill the whole screen width instead of the
    // platform's narrower dialog width. Back presses also call onDismiss.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black),
        ) {
            // The pager reads its page count from images.size through a lambda. Its state is
            // remembered, so the page the user swiped to survives recomposition, and initialPage
            // only sets where it starts.
            val pagerState = rememberPagerState(initialPage = initialPage) { images.size }
            // Each page scales its picture to fit, so the whole image shows on the black
            // background.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                GlideImage(
                    imageModel = images[page],
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
            }
            // The close box is declared after the pager, so it is drawn above it, pinned to the
            // top end corner, and calls the same onDismiss as the dialog.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(WarpTheme.dimensions.space2)
                    .clickable(onClick = onDismiss),
            ) {
                // A white tint keeps the icon visible on the black background.
                WarpIcon(icon = WarpResources.icons.close, tint = Color.White)
            }
        }
    }
}

/** One of the dealer's other departments in the branding page's row (see [DealerBrandingItemContent]). */
@Composable
fun LazyItemScope.OtherLocationItem(
    listOfOtherLocations: List<OtherLocation>,
    index: Int,
    resource: Resource<CompanyBranding>,
    viewModel: DealerBrandingViewModel,
    context: Context,
    itemId: Long,
    vertical: PulseVertical,
    adType: String,
) {
    // The value built from these arguments is called with this lazy item scope and index, so it
    // draws the location at that index of listOfOtherLocations. itemId and adType are passed on
    // under the names adId and categoryTracking.
    DealerBrandingItemContent(
        items = listOfOtherLocations,
        resultState = resource,
        viewModel = viewModel,
        context = context,
        adId = itemId,
        pulseVertical = vertical,
        categoryTracking = adType,
    ).invoke(this, index)
}

/** Choosing another department shows that department's branding. */
class DealerLocationSelectAction(
    private val otherLocation: OtherLocation,
    private val viewModel: DealerBrandingViewModel,
) : () -> Unit {
    /**
     * As a () -> Unit, an instance can be passed wherever a plain click handler is expected.
     */
    override fun invoke() {
        // A null organisationId does nothing, so the current branding stays on screen. Otherwise
        // the id is converted to Long and fetched, and that call first sets the view model's state
        // to Loading.
        otherLocation.organisationId?.let { viewModel.getDealersBrandingInfo(it.toLong()) }
    }
}

/** What the dealership card's image shows while it loads or when it can't: a plain grey area. */
@Composable
fun ImageLoadingEffect() {
    // fillMaxSize makes the grey area take all the space its parent gives the image.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(WarpTheme.colors.background.subtle),
    )
}
