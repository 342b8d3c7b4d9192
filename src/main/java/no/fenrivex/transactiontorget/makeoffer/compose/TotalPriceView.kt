/*
 * Draws a price breakdown from a PriceEstimate as a vertical column. The top part is a handle
 * icon, a heading with the service title, and one step row per service detail, joined by a dotted
 * connector. Below a divider, each fee that is present gets a label and amount row, and the total
 * comes last with stronger styling. Amounts are passed as TextData and rendered through
 * TextWithHtmlTags, with their alt text used as the spoken description.
 */
package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.charcoal.R
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.makeoffer.api.Fees
import no.fenrivex.transactiontorget.makeoffer.api.PaymentInfo
import no.fenrivex.transactiontorget.makeoffer.api.PriceEstimate
import no.fenrivex.transactiontorget.makeoffer.api.ServiceInfo
import no.fenrivex.transactiontorget.makeoffer.api.ServiceInfoDetails
import no.fenrivex.transactiontorget.makeoffer.data.TextData

/**
 * Missing parts are skipped rather than shown blank: no serviceInfo gives an empty heading and no
 * steps, and no fees leaves only the divider below the steps.
 */
@Composable
fun TotalPriceContent(
    priceEstimate: PriceEstimate
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // Full-width handle icon at the top of the content, whose content description is the
        // shared close string.
        Icon(
            modifier = Modifier.fillMaxWidth(),
            imageVector = ImageVector.vectorResource(id = R.drawable.handle_new),
            contentDescription = stringResource(id = no.fenrivex.dna.R.string.close),
            tint = WarpTheme.colors.icon.subtle
        )

        PriceTitle(title = priceEstimate.serviceInfo?.title)
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space15))
        // Each detail is marked last only when its index equals size - 1, so for three details
        // just index 2 gets the short indicator. An empty list draws no steps.
        priceEstimate.serviceInfo?.details?.let {
            it.forEachIndexed { index, item ->
                ServiceInfoStepLine(
                    title = item.title,
                    isLast = index == it.size - 1,
                )
            }
        }

        // Always drawn, even when fees is null, so the steps section is always closed off.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = WarpTheme.dimensions.space2),
            thickness = WarpTheme.dimensions.borderWidth1,
            color = WarpTheme.colors.border.default
        )

        // Rows come out in a fixed order (bid, safe payment, shipping, shipping insurance,
        // warranty insurance, accident insurance, then total), whatever order the backend lists
        // them in. A null entry is skipped, and a null label becomes an empty title while the
        // amount still shows.
        priceEstimate.fees?.let {

            it.bid?.let { priceItem ->
                PriceItem(title = priceItem.text ?: "", value = priceItem.amountTextData)
            }
            it.safePayment?.let { priceItem ->
                PriceItem(title = priceItem.text ?: "", value = priceItem.amountTextData)
            }
            it.shipping?.let { priceItem ->
                PriceItem(title = priceItem.text ?: "", value = priceItem.amountTextData)
            }
            it.insuranceShipping?.let { priceItem ->
                PriceItem(title = priceItem.text ?: "", value = priceItem.amountTextData)
            }
            it.insuranceWarranty?.let { priceItem ->
                PriceItem(title = priceItem.text ?: "", value = priceItem.amountTextData)
            }
            it.insuranceAccident?.let { priceItem ->
                PriceItem(title = priceItem.text ?: "", value = priceItem.amountTextData)
            }
            // Total uses TotalPrice rather than PriceItem, which gives a bold label and more
            // vertical padding, so it stands out as the last row.
            it.total?.let { priceItem ->
                TotalPrice(title = priceItem.text ?: "", value = priceItem.amountTextData)
            }
        }
    }
}

/**
 * Preview data fills every optional field, so all seven fee rows and three steps appear. It is
 * wrapped in NMPTheme, which supplies the theme for the WarpTheme values read inside.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
fun TotalPriceContentPreview() {
    val detail1 =
        ServiceInfoDetails("Trygg betaling med Vipps eller kort")
    val detail2 = ServiceInfoDetails("Varen sendes til deg")
    val detail3 =
        ServiceInfoDetails("Du har 24 timer på å sjekke varen før pengene utbetales til selger")
    val list = listOf(detail1, detail2, detail3)
    val serviceInfo = ServiceInfo("Fiks ferdig frakt og betaling", list)

    val bid = PaymentInfo(
        amount = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
        amountSR = null,
        text = "Pris på vare",
        rawValue = null
    )
    val safePayment = PaymentInfo(
        amount = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
        amountSR = null,
        text = "Trygg betaling",
        rawValue = null
    )
    val shipping = PaymentInfo(
        amount = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
        amountSR = null,
        text = "Shipping",
        rawValue = null
    )
    val insuranceShipping = PaymentInfo(
        amount = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
        amountSR = null,
        text = "insuranceShipping",
        rawValue = null
    )
    val insuranceAccident = PaymentInfo(
        amount = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
        amountSR = null,
        text = "Insurance Accident",
        rawValue = null
    )
    val insuranceWarranty = PaymentInfo(
        amount = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
        amountSR = null,
        text = "Insurance Warranty",
        rawValue = null
    )
    // Only the total carries a rawValue, and 238.00 matches the 238 kr in the estimate title.
    val total = PaymentInfo(
        amount = "<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>",
        amountSR = null,
        text = "Estimert totalpris",
        rawValue = 238.00
    )

    val fees = Fees(
        bid = bid,
        safePayment = safePayment,
        shipping = shipping,
        insuranceShipping = insuranceShipping,
        insuranceWarranty = insuranceWarranty,
        insuranceAccident = insuranceAccident,
        total = total
    )

    val item = PriceEstimate(
        title = "Totalt fra 238 kr med Fiks ferdig",
        description = "",
        serviceInfo = serviceInfo,
        fees = fees
    )

    NMPTheme {
        TotalPriceContent(priceEstimate = item)
    }
}

/**
 * One fee row with the label at the start and the HTML-formatted amount at the end.
 */
@Composable
fun PriceItem(
    title: String,
    value: TextData
) {
    // mergeDescendants makes screen readers announce label and amount as a single item. The empty
    // block adds no properties of its own, so the children's text and description are kept.
    Row(
        modifier = Modifier
            .padding(vertical = WarpTheme.dimensions.space05)
            .semantics(mergeDescendants = true) { /*Leave empty to not override children*/ },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        WarpText(
            title,
            style = WarpTextStyle.Body
        )
        // The weighted spacer takes all leftover width, which pushes the amount to the trailing
        // edge.
        Spacer(Modifier.weight(1f))
        TextWithHtmlTags(
            text = value.text,
            contentDescription = value.altText,
        )
    }
}

/**
 * Heading row with a shipping icon before the title. A null title still shows the icon, next to
 * empty text.
 */
@Composable
fun PriceTitle(
    title: String?
) {
    // Marked as a heading so accessibility navigation can jump to it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = WarpTheme.dimensions.space2)
            .semantics { heading() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        WarpIcon(icon = WarpIconResources.shipping)
        WarpText(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space1),
            text = title ?: "",
            style = WarpTextStyle.BodyStrong,
        )
    }
}

/**
 * Single step row: the dot indicator on the left and caption-styled text beside it, with both
 * aligned to the top.
 */
@Composable
fun ServiceInfoStepLine(
    title: String,
    isLast: Boolean = false
) {
    Row(
        modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space05),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        StepIndicator(isLast)
        WarpText(
            modifier = Modifier.padding(horizontal = WarpTheme.dimensions.space15),
            text = title,
            style = WarpTextStyle.Caption
        )
    }
}

/**
 * Draws a large dot followed by three small dots, each after a small gap, forming a vertical
 * dotted line toward the next step. For the last step only the large dot is drawn.
 */
@Composable
fun StepIndicator(
    isLast: Boolean
) {

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        val color = WarpTheme.colors.border.default
        // Index 0 uses borderRadius3 for the step's main dot, and indices 1 to 3 use borderRadius1
        // for the connector dots.
        repeat(4) { index ->
            val w =
                if (index == 0) WarpTheme.dimensions.borderRadius3 else WarpTheme.dimensions.borderRadius1
            // The gap comes before every dot, so the first dot is also offset from the top of the
            // row.
            Spacer(modifier = Modifier.height(WarpTheme.dimensions.space05))
            DrawCircle(w, color)
            // Non-local return out of StepIndicator after the first dot. A last step therefore
            // gets one spacer and one large dot, against four of each for other steps.
            if (isLast && index == 0) {
                return

            }
        }
    }
}


/**
 * Same layout as PriceItem, but with BodyStrong for the label and space15 vertical padding.
 */
@Composable
fun TotalPrice(
    title: String, value: TextData
) {
    Row(
        modifier = Modifier
            .padding(vertical = WarpTheme.dimensions.space15)
            .semantics(mergeDescendants = true) { /*Leave empty to not override children*/ },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        WarpText(
            title,
            style = WarpTextStyle.BodyStrong
        )

        Spacer(Modifier.weight(1f))
        TextWithHtmlTags(
            text = value.text,
            contentDescription = value.altText,
        )
    }
}

/**
 * The canvas is a square whose side is the given value. drawCircle without a radius fills the
 * smaller side, so the dot's diameter equals the passed value.
 */
@Composable
private fun DrawCircle(radius: Dp, color: Color) {
    Canvas(modifier = Modifier.size(radius)) {
        drawCircle(color = color)
    }
}
