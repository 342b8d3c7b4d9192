/*
 * Shows an estate's price details: an optional headline price suggestion and below it a two-column
 * table of labelled amounts built from the price data and an optional shared cost. Price gathers
 * label and formatted-amount pairs, drops any absent value, and passes the rest to ColumnTable.
 * The suggestion is drawn through PriceWithTitle. Every amount goes through
 * formatPriceWithOptionalCurrency, which adds a currency symbol only when the price carries a
 * currency id.
 */
package no.fenrivex.realestate.price

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import no.fenrivex.formatting.currency.GlobalCurrencyFormatter
import no.fenrivex.formatting.currency.formatCurrencyWithoutSymbol
import no.fenrivex.nam2data.RealestatePrice
import no.fenrivex.nam2data.RealestateSharedCost
import no.fenrivex.realestate.R
import no.fenrivex.realestate.util.ColumnTable
import theme.FinnTheme

@Composable
fun Price(
    modifier: Modifier = Modifier,
    price: RealestatePrice,
    cost: RealestateSharedCost?,
) {
    // A null currency is allowed here: each amount is then formatted as a bare number without a
    // symbol.
    val currencyId = price.currency
    // The list order sets the table's row order. listOfNotNull skips only null fields, so a zero
    // amount still gets its row with a formatted zero. The shared cost is the one amount converted
    // with toInt instead of toLong.
    val numbers = listOfNotNull(
        price.total?.let { stringResource(R.string.price_total) to formatPriceWithOptionalCurrency(it.toLong(), currencyId) },
        price.salesCostSum?.let { stringResource(R.string.costs) to formatPriceWithOptionalCurrency(it.toLong(), currencyId) },
        price.collectiveDebt?.let { stringResource(R.string.collective_debt) to formatPriceWithOptionalCurrency(it.toLong(), currencyId) },
        cost?.amount?.let { stringResource(R.string.shared_cost) to formatPriceWithOptionalCurrency(it.toInt(), currencyId) },
        price.collectiveAssets?.let { stringResource(R.string.collective_assets) to formatPriceWithOptionalCurrency(it.toLong(), currencyId) },
        price.municipalFees?.let { stringResource(R.string.municipal_fees) to formatPriceWithOptionalCurrency(it.toLong(), currencyId) },
        price.estateTax?.let { stringResource(R.string.estate_tax) to formatPriceWithOptionalCurrency(it.toLong(), currencyId) },
        price.taxValue?.let { stringResource(R.string.tax_value) to formatPriceWithOptionalCurrency(it.toLong(), currencyId) },
        price.estimatedValue?.let { stringResource(R.string.estimated_value) to formatPriceWithOptionalCurrency(it.toLong(), currencyId) },
    )

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The suggestion sits apart from the table in the larger title3 style and is left out
        // entirely when null.
        price.suggestion?.let {
            PriceWithTitle(
                title = stringResource(R.string.price_suggestion),
                price = formatPriceWithOptionalCurrency(
                    price = it.toLong(),
                    currencyId = currencyId
                ),
                priceStyle = FinnTheme.typography.title3
            )
        }
        // When every optional amount is null, no table is drawn, not even its top padding.
        if (numbers.isNotEmpty()) {
            // With two columns, the lambda's second argument is the column index. Index 1 is drawn
            // end-aligned in plain body text, and any other index is drawn start-aligned in
            // bodyStrong.
            ColumnTable(
                modifier = Modifier.padding(top = FinnTheme.dimensions.paddingLarge),
                items = numbers,
                columns = 2,
                paddingBetween = FinnTheme.dimensions.paddingSmall,
            ) { item, it ->
                if (it == 1) Text(
                    text = item,
                    textAlign = TextAlign.End,
                    style = FinnTheme.typography.body.copy(textAlign = TextAlign.End)
                ) else Text(
                    text = item,
                    textAlign = TextAlign.Start,
                    style = FinnTheme.typography.bodyStrong
                )
            }
        }
    }
}

/**
 * Stacks the title above a row holding the price text. The optional content follows the price on
 * that row, centred vertically against it.
 */
@Composable
fun PriceWithTitle(
    modifier: Modifier = Modifier,
    title: String,
    titleStyle: TextStyle = FinnTheme.typography.body,
    price: String,
    priceStyle: TextStyle = FinnTheme.typography.bodyStrong,
    content: (@Composable () -> Unit)? = null
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            style = titleStyle,
            modifier = Modifier.padding(bottom = FinnTheme.dimensions.paddingMicro),
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = price, style = priceStyle)
            content?.invoke()
        }
    }
}

/**
 * With a currency id, GlobalCurrencyFormatter formats the number together with that currency.
 * Without one, the number is formatted with no symbol.
 */
private fun formatPriceWithOptionalCurrency(price: Number, currencyId: String?): String =
    if (currencyId != null) {
        GlobalCurrencyFormatter.formatCurrency(
            price = price,
            currencyId = currencyId
        )
    } else {
        price.formatCurrencyWithoutSymbol()
    }

/**
 * The sample data fills every optional field and sets collectiveDebt to 0, so the preview shows
 * the suggestion and all nine table rows, including a zero-debt row.
 */
@Preview(device = Devices.PIXEL_4, showBackground = true)
@Composable
private fun PricePreview() = FinnTheme {
    Price(
        price = RealestatePrice(
            currency = "NOK",
            total = 2599000,
            pricePerUnit = 39940,
            collectiveDebt = 0,
            salesCostSum = 2714000,
            estateTax = 20820,
            taxValue = 5560000,
            municipalFees = 3396,
            suggestion = 3285000,
            estimatedValue = 2951000,
            collectiveAssets = 6300000
        ),
        cost = RealestateSharedCost(amount = 3396),
    )
}
