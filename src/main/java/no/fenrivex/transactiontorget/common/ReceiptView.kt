/*
 * Renders transaction receipts in Compose with the Warp design system. BuyerReceipt draws a
 * divider and a bold title, then one ReceiptItem row for each non-null fee in
 * TransactionCosts.fees, then the total and an optional refund. Receipt follows the same pattern
 * for a Receipt whose items are all required, and adds an HTML-formatted payout date. ReceiptItem
 * is the shared row that both use: the title sits at the start and the value at the end.
 * BuyerReceipt and Receipt emit their pieces as siblings with no container of their own, so the
 * caller's layout stacks them, as the Column in each preview does.
 */
package no.fenrivex.transactiontorget.common

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.transactiontorget.Fee
import no.fenrivex.transactiontorget.Receipt
import no.fenrivex.transactiontorget.buyerbiddetails.Fees
import no.fenrivex.transactiontorget.buyerbiddetails.TransactionCosts
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.selleraddetails.ReceiptItems

@Composable
fun BuyerReceipt(costs: TransactionCosts) {
    // Padding of space2 on every side insets the divider from both edges and separates it from the
    // content above and below.
    HorizontalDivider(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(WarpTheme.dimensions.space2),
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )

    WarpText(
        text = costs.title,
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space1
        ),
        style = WarpTextStyle.BodyStrong,
    )

    // Each fee is nullable and gets a row only when present, so an absent fee leaves no gap. The
    // order of these blocks fixes the order of the rows on screen.
    costs.fees.makeOfferBid?.let {
        ReceiptItem(title = it.text, value = it.amountString)
    }
    costs.fees.safePayment?.let {
        ReceiptItem(title = it.text, value = it.amountString)
    }
    costs.fees.shipping?.let {
        ReceiptItem(title = it.text, value = it.amountString)
    }
    costs.fees.insuranceShipping?.let {
        ReceiptItem(title = it.text, value = it.amountString)
    }
    costs.fees.insuranceWarranty?.let {
        ReceiptItem(title = it.text, value = it.amountString)
    }
    costs.fees.insuranceAccident?.let {
        ReceiptItem(title = it.text, value = it.amountString)
    }

    // This spacer is outside the let, so it is emitted even when total is null.
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
    costs.fees.total?.let {
        ReceiptItem(
            title = it.text,
            style = WarpTextStyle.BodyStrong,
            value = it.amountString,
            valueStyle = WarpTextStyle.BodyStrong,
        )
    }
    // The spacer is inside the let, so the extra gap appears only when a refund row follows. Both
    // sides of the refund row use the negative text color.
    costs.fees.refund?.let {
        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
        ReceiptItem(
            title = it.text,
            color = WarpTheme.colors.text.negative,
            value = it.amountString,
            valueColor = WarpTheme.colors.text.negative,
        )
    }
}

/**
 * style and color apply only to the title, and valueStyle and valueColor only to the value. Each
 * defaults to Body in the default text color, so callers override just what they need.
 */
@Composable
fun ReceiptItem(
    title: String,
    style: WarpTextStyle = WarpTextStyle.Body,
    color: Color = WarpTheme.colors.text.default,
    value: String,
    valueStyle: WarpTextStyle = WarpTextStyle.Body,
    valueColor: Color = WarpTheme.colors.text.default,
) {
    // The semantics modifier with mergeDescendants set merges the title and the value into one
    // accessibility node. Its block is empty, so it adds no other properties.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .padding(
                horizontal = WarpTheme.dimensions.space2,
                vertical = WarpTheme.dimensions.space025
            )
            .semantics(mergeDescendants = true) {
            },
    ) {
        WarpText(
            text = title,
            color = color,
            style = style,
        )
        // A weight of 1f inside the Row takes up all leftover width, which pushes the value to the
        // end edge whatever the title's length.
        Spacer(modifier = Modifier.weight(1f))
        // The value goes through TextWithHtmlTags while the title is plain WarpText. amountString
        // can therefore carry markup, such as the bold, span and del tags in the buyer preview.
        TextWithHtmlTags(
            text = value,
            color = valueColor,
            style = valueStyle,
        )
    }
}

@Composable
fun Receipt(receipt: Receipt) {
    // This divider has no bottom padding because the title below supplies its own top padding.
    HorizontalDivider(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(
                start = WarpTheme.dimensions.space2,
                top = WarpTheme.dimensions.space2,
                end = WarpTheme.dimensions.space2
            ),
        thickness = WarpTheme.dimensions.borderWidth1,
        color = WarpTheme.colors.border.default,
    )
    WarpText(
        text = receipt.title,
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            top = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space1
        ),
        style = WarpTextStyle.BodyStrong,
    )
    // payoutDate is parsed for HTML tags, for example the bold label in the preview.
    TextWithHtmlTags(
        modifier = Modifier.padding(
            start = WarpTheme.dimensions.space2,
            end = WarpTheme.dimensions.space2,
            bottom = WarpTheme.dimensions.space1
        ),
        text = receipt.payoutDate,
    )
    // The items are not nullable, so these four rows always render.
    ReceiptItem(title = receipt.items.bid.text, value = receipt.items.bid.amountString)
    ReceiptItem(title = receipt.items.shipping.text, value = receipt.items.shipping.amountString)
    Spacer(modifier = Modifier.height(WarpTheme.dimensions.space1))
    // The VAT row uses the Detail style and the subtle color on both sides, so it reads as a note
    // under the main rows.
    ReceiptItem(
        title = receipt.items.vat.text,
        style = WarpTextStyle.Detail,
        color = WarpTheme.colors.text.subtle,
        value = receipt.items.vat.amountString,
        valueStyle = WarpTextStyle.Detail,
        valueColor = WarpTheme.colors.text.subtle
    )
    // Only the title is bold here. The value keeps the Body default.
    ReceiptItem(
        title = receipt.items.total.text,
        style = WarpTextStyle.BodyStrong,
        value = receipt.items.total.amountString
    )
}

/**
 * Each preview renders twice: once on a white background and once in night mode without a
 * background.
 */
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ReceiptPreview() {
    // The totals are plain strings and nothing sums them. Each row shows exactly the text it is
    // given.
    val receipt = Receipt(
        title = "Your receipt",
        payoutDate = "<b>Dato:</b> 14.08.2024",
        items = ReceiptItems(
            bid = Fee("999 kr", "Price of item"),
            shipping = Fee("-39 kr", "Shipping with provider"),
            vat = Fee("9,75 kr", "Herav MVA. (25%)"),
            total = Fee("1078 kr", "Total payout")
        )
    )
    NMPTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Receipt(receipt = receipt)
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Preview(showBackground = false, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BuyerReceiptPreview() {
    // All of these fees share one HTML amount: a bold, styled price followed by a struck-through
    // old price. This checks that the markup renders in every row.
    val priceFee = Fee("<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>", "Price of item")
    val safePaymentFee = Fee("<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>", "Safe Payment")
    val shippingFee = Fee("<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>", "Shipping")
    val totalFee = Fee("<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>", "Total")
    val refundFee = Fee("<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>", "Refund")
    val insuranceFee = Fee("<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>", "Insurance")
    val warrantyFee = Fee("<b><span style=\"color:tjt-price-highlight\">19 kr</span></b> <del>79 kr</del>", "Warranty")
    // insuranceAccident is not passed, so whether its row appears depends on the default value in
    // Fees.
    val fees = Fees(
        makeOfferBid = priceFee,
        safePayment = safePaymentFee,
        shipping = shippingFee,
        total = totalFee,
        refund = refundFee,
        insuranceShipping = insuranceFee,
        insuranceWarranty = warrantyFee
    )
    val costs = TransactionCosts(
        title = "Title",
        fees = fees
    )
    NMPTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            BuyerReceipt(costs = costs)
        }
    }
}
