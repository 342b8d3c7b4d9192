/*
 * Draws one recommendation card as a column: the picture block on top, then a text block whose
 * layout is picked by priceStyle. Only illustration and title are required; every other text field
 * and the badge may be null and are handed to the chosen text composable as they are.
 */
package com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.Badge
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.ItemCardStyle
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.RecommendationIllustration
import com.oblera.nmp.frontpage.domain.models.orchestratedcontents.defaultItemCardStyle
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations.itemcard.CompanyFirstTitleBold
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations.itemcard.ItemCardPictureBlock
import com.oblera.nmp.frontpage.ui.components.orchestratedcontents.recommendations.itemcard.TitleFirstPriceBold

@Composable
fun ItemCard(
    modifier: Modifier = Modifier,
    illustration: RecommendationIllustration,
    title: String,
    price: String? = null,
    extraPrice: String? = null,
    brandName: String? = null,
    location: String? = null,
    badge: Badge? = null,
    adId: Long? = null,
    priceStyle: ItemCardStyle = defaultItemCardStyle
) {
    // The caller's modifier applies to the outer column only; the picture and text blocks get
    // none, and both start at the top-left.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // `adId` may be null (no favourite button) and is passed through as is.
        ItemCardPictureBlock(illustration, adId)
        // Both styles get the same fields, so switching style changes only the text layout.
        when (priceStyle) {
            // Positional mapping: price, extraPrice, brandName and location fill lineOne to
            // lineFour in that order.
            ItemCardStyle.TITLE_FIRST_PRICE_BOLD -> {
                TitleFirstPriceBold(
                    title = title,
                    lineOne = price,
                    lineTwo = extraPrice,
                    lineThree = brandName,
                    lineFour = location,
                    badge = badge
                )
            }
            // The same four fields become subtitle, detail, company and footer, so brandName lands
            // in company rather than in a numbered line.
            ItemCardStyle.COMPANY_FIRST_TITLE_BOLD -> {
                CompanyFirstTitleBold(
                    title = title,
                    subtitle = price,
                    detail = extraPrice,
                    company = brandName,
                    footer = location,
                    badge = badge
                )
            }
        }
    }
}
