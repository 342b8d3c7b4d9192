/*
 * Renders a fixed-width, tappable card for a suggested ad. The card shows a square cropped image
 * with three optional overlays on top: a status ribbon, a favorite button and a price. Below the
 * image come the title, description and clothing size. SuggestedAdItem supplies the width and
 * click handling, while ResultItem lays out the content and passes the view model only to the
 * favorite button. Any optional field that is null is left out instead of drawing empty text.
 */
package no.fenrivex.bap.composables.suggestions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.bap.composables.favorites.FavoriteButton
import no.fenrivex.bap.model.suggestions.ResultItem
import no.fenrivex.bap.viewmodel.RecommerceViewModel
import no.fenrivex.suggestions.composables.suggestions.metadata.PriceLabel
import no.fenrivex.ui.components.compose.ImageWithNmpColorPlaceholder
import no.fenrivex.ui.components.compose.DefaultBadgeForImages
import no.fenrivex.ui.components.compose.FiksFerdigBadgeForImages
import no.ralrizo.search.quest.resultitem.util.Extra
import no.ralrizo.search.quest.resultitem.util.Label
import no.ralrizo.search.quest.resultitem.util.LabelType

/**
 * Fixed card width; because the image uses a 1:1 aspect ratio, the image area is a square about
 * this wide.
 */
val AD_ITEM_WIDTH = 154.dp

@Composable
fun SuggestedAdItem(
    recommerceViewModel: RecommerceViewModel,
    resultItem: ResultItem,
    onClick: () -> Unit,
) {
    // The whole Column is the click target, so tapping the text below the image also calls
    // onClick.
    Column(
        modifier =
            Modifier
                .width(AD_ITEM_WIDTH)
                .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This call resolves to the composable function below, chosen by its named arguments; the
        // parameter's type shares the same name.
        ResultItem(resultItem = resultItem, recommerceViewModel = recommerceViewModel)
    }
}

/**
 * Emits its children straight into the caller's layout and relies on the caller's Column to stack
 * them vertically.
 */
@Composable
fun ResultItem(
    resultItem: ResultItem,
    recommerceViewModel: RecommerceViewModel,
) {
    ImageContent(sellerAd = resultItem, recommerceViewModel = recommerceViewModel)
    // The title is limited to one line and is skipped entirely when adTitle is null.
    resultItem.adTitle?.let {
        WarpText(
            text = it,
            style = WarpTextStyle.Detail,
            modifier =
                Modifier
                    .padding(
                        vertical = WarpTheme.dimensions.space025,
                    ).focusable(),
            maxLines = 1,
        )
    }
    Description(resultItem.description)
    ClothingSize(resultItem.extras)
}

@Composable
private fun ImageContent(
    sellerAd: ResultItem,
    recommerceViewModel: RecommerceViewModel,
) {
    // Box draws its children in declaration order, so the ribbon, favorite button and price are
    // layered over the image.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        NMPTheme {
            ImageWithNmpColorPlaceholder(
                url = sellerAd.image?.url,
                contentScale = ContentScale.Crop,
                modifier =
                    Modifier
                        .aspectRatio(1f)
                        .padding(bottom = WarpTheme.dimensions.space025)
                        .clip(RoundedCornerShape(WarpTheme.dimensions.borderRadius3)),
            )
        }
        // Full width lets the ribbon align to the image's top-left corner while sharing the Box
        // with the other overlays.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            StatusRibbon(labels = sellerAd.labels)
        }
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        end = WarpTheme.dimensions.space1,
                        top = WarpTheme.dimensions.space1,
                    ),
            contentAlignment = Alignment.TopEnd,
        ) {
            FavoriteButton(
                itemId = sellerAd.id,
                recommerceViewModel = recommerceViewModel,
            )
        }
        // align comes from the Box scope and pins the price to the image's bottom-left corner,
        // inset by the padding.
        sellerAd.price?.let {
            PriceLabel(
                modifier =
                    Modifier
                        .align(alignment = Alignment.BottomStart)
                        .padding(start = WarpTheme.dimensions.space1, bottom = WarpTheme.dimensions.space1),
                formattedPrice = it,
            )
        }
    }
}

@Composable
private fun Description(description: String?) {
    description?.let {
        WarpText(
            text = it,
            style = WarpTextStyle.BodyStrong,
            modifier =
                Modifier
                    .padding(
                        top = WarpTheme.dimensions.space025,
                    ).focusable(),
            maxLines = 2,
        )
    }
}

@Composable
private fun ClothingSize(extras: List<Extra>) {
    // Takes the first extra whose id contains "_size" anywhere; for example, an id such as
    // "shoe_size" matches. Only that extra's first value is shown, and nothing is drawn when no id
    // matches or its values are null or empty.
    val sizeExtra = extras.firstOrNull { it.id.contains("_size") }
    sizeExtra?.values?.firstOrNull()?.let {
        WarpText(
            text = it,
            modifier =
                Modifier
                    .padding(
                        top = WarpTheme.dimensions.space05,
                    ).focusable(),
        )
    }
}

@Composable
private fun StatusRibbon(labels: List<Label>?) {
    // Only the first label of type PRIMARY is shown; a null list or no primary label returns
    // before anything is drawn.
    val label = labels?.firstOrNull { it.type == LabelType.PRIMARY } ?: return

    // The id "fiks_ferdig" selects its dedicated badge; every other primary label uses the default
    // badge with the label's text.
    if (label.id == "fiks_ferdig") {
        FiksFerdigBadgeForImages(text = label.text)
    } else {
        DefaultBadgeForImages(text = label.text)
    }
}
