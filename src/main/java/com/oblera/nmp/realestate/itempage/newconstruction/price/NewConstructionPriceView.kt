/*
 * Renders the price section of a new-construction item page from a PriceViewModel as up to four
 * label/value text pairs: price, collective debt, sales cost and total price, stacked top to
 * bottom in one column. Each pair is drawn only when its view model field is non-null, so when all
 * four are null no text appears. The values are shown exactly as the view model supplies them,
 * already formatted as strings, and labels come from string resources. A preview composes the view
 * with sample range values.
 */
package com.oblera.nmp.realestate.itempage.newconstruction.price

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.realestate.itempage.R

import theme.FinnTheme

@Composable
fun PriceView(viewModel: PriceViewModel) {
    FinnTheme {
        // Wrapping the whole column lets the user select and copy text across labels and values
        // together, not just within a single Text.
        SelectionContainer {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The inner column carries the medium horizontal padding, so every pair shares the
                // same side inset while the outer column adds none.
                Column(
                    modifier = Modifier.padding(
                        horizontal = FinnTheme.dimensions.paddingMedium
                    ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Price is the headline pair: its value uses the larger title3Strong style,
                    // and its label has no top padding because it is meant to come first.
                    viewModel.price?.let {
                        Text(
                            text = stringResource(
                                id = R.string.realestate_itempage_new_construction_price
                            ),
                            style = FinnTheme.typography.body,
                            color = FinnTheme.warpColors.text.default
                        )
                        Text(
                            text = it,
                            style = FinnTheme.typography.title3Strong,
                            color = FinnTheme.warpColors.text.default
                        )
                    }
                    // The small top padding on this label separates it from the pair above; it is
                    // applied even when price is null, so a section starting with collective debt
                    // begins with that gap.
                    viewModel.collectiveDebt?.let {
                        Text(
                            text = stringResource(
                                id = R.string.realestate_itempage_new_construction_collective_debt
                            ),
                            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                            style = FinnTheme.typography.body,
                            color = FinnTheme.warpColors.text.default
                        )
                        Text(
                            text = it,
                            style = FinnTheme.typography.bodyStrong,
                            color = FinnTheme.warpColors.text.default
                        )
                    }

                    // Same pattern as collective debt: label with small top padding, then the
                    // value in bodyStrong, skipped entirely when salesCost is null.
                    viewModel.salesCost?.let {
                        Text(
                            text = stringResource(
                                id = R.string.realestate_itempage_new_construction_sales_cost
                            ),
                            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                            style = FinnTheme.typography.body,
                            color = FinnTheme.warpColors.text.default
                        )
                        Text(
                            text = it,
                            style = FinnTheme.typography.bodyStrong,
                            color = FinnTheme.warpColors.text.default
                        )
                    }

                    // Total price is styled like the other secondary pairs rather than like the
                    // headline price, and it is always placed last when present.
                    viewModel.totalPrice?.let {
                        Text(
                            text = stringResource(
                                id = R.string.realestate_itempage_new_construction_total_price
                            ),
                            modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall),
                            style = FinnTheme.typography.body,
                            color = FinnTheme.warpColors.text.default
                        )
                        Text(
                            text = it,
                            style = FinnTheme.typography.bodyStrong,
                            color = FinnTheme.warpColors.text.default
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun NewConstructionPricePreview() {
    // Every field is set here, so the preview shows all four pairs; the sample values are price
    // ranges written as plain strings.
    PriceView(
        PriceViewModel(
            price = "5 890 000 - 5 890 000 kr",
            collectiveDebt = "1 050 - 11 900 kr",
            salesCost = "10 000 - 50 000 kr",
            totalPrice = "4 919 495 - 5 919494 kr"
        )
    )
}
