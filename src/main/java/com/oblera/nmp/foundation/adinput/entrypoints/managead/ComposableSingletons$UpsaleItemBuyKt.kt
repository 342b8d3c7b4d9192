/*
 * Holds three fixed composable lambdas that lay out sample upsale purchase rows in a full-width,
 * top-aligned column, with hard-coded titles, descriptions, drawables and prices. Every row gets
 * its own UnselectedProductItemUIModel, but each one carries the same PaymentParams shape: ad id
 * 1, ad type BAP, a main checkout wrapping a default BaseProduct, and an empty options list. All
 * buy and details callbacks are empty lambdas, so tapping does nothing. The lambdas share no state
 * and do not call each other, so any of them can be used alone and in any order.
 */
package com.oblera.nmp.foundation.adinput.entrypoints.managead

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblera.nmp.foundation.adinput.entrypoints.R
import com.oblera.nmp.foundation.adinput.entrypoints.managead.upsale.UnselectedProductItemUIModel
import com.oblera.nmp.foundation.adinput.payment.model.PaymentParams
import com.oblera.nmp.foundation.adinput.payment.model.ProductParams
import com.oblera.nmp.foundation.adinput.product.model.BaseProduct
import com.oblera.nmp.foundation.adinput.product.model.CheckoutChoice
import no.fenrivex.android.domain.AdInType

/**
 * Keeping the lambdas as vals on an object means each one is built once, when the object
 * initialises, and the same instance is returned on every reference.
 */
object `ComposableSingletons$UpsaleItemBuyKt` {
    /**
     * Shows a single V1 row; V1 takes only an onBuyClicked callback, while V2 below also takes
     * onDetailsClicked.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The description here is a full sentence rather than the short placeholder used for
            // the V2 rows, so this row shows V1 with longer text; the trailing 0 is passed
            // positionally like the other model fields.
            UpsaleProductItemBuyV1(
                modifier = Modifier.fillMaxWidth(),
                uiModel = UnselectedProductItemUIModel(
                    "Product 1",
                    "Vi løfter annonsen til toppen av lista og tipser relevante kjøpere",
                    R.drawable.ic_product_bump,
                    "250 kr",
                    PaymentParams(
                        selectedAdId = 1L,
                        adType = AdInType.BAP,
                        products = ProductParams(
                            mainCheckout = CheckoutChoice(
                                product = BaseProduct(),
                            ),
                            options = emptyList(),
                        ),
                    ),
                    0,
                ),
                onBuyClicked = {},
            )
        }
    }

    /**
     * Stacks two V2 rows with no spacer between them, so they sit directly against each other in
     * the column.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both callbacks are no-ops; the row still needs both arguments because V2 declares
            // onBuyClicked and onDetailsClicked.
            UpsaleProductItemBuyV2(
                modifier = Modifier.fillMaxWidth(),
                uiModel = UnselectedProductItemUIModel(
                    "Product 1",
                    "Description 1",
                    R.drawable.ic_product_bump,
                    "250 kr",
                    PaymentParams(
                        selectedAdId = 1L,
                        adType = AdInType.BAP,
                        products = ProductParams(
                            mainCheckout = CheckoutChoice(
                                product = BaseProduct(),
                            ),
                            options = emptyList(),
                        ),
                    ),
                    0,
                ),
                onBuyClicked = {},
                onDetailsClicked = {},
            )

            // Same price and PaymentParams as the row above; only the title, description and icon
            // (recommended instead of bump) differ, so the pair contrasts presentation alone.
            UpsaleProductItemBuyV2(
                modifier = Modifier.fillMaxWidth(),
                uiModel = UnselectedProductItemUIModel(
                    "Product 2",
                    "Description 2",
                    R.drawable.ic_product_recommended,
                    "250 kr",
                    PaymentParams(
                        selectedAdId = 1L,
                        adType = AdInType.BAP,
                        products = ProductParams(
                            mainCheckout = CheckoutChoice(
                                product = BaseProduct(),
                            ),
                            options = emptyList(),
                        ),
                    ),
                    0,
                ),
                onBuyClicked = {},
                onDetailsClicked = {},
            )
        }
    }

    /**
     * Puts both variants in one column: two V2 rows separated by 10dp, a 50dp gap, then two V1
     * rows separated by 10dp.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Built from the same values as the first row of lambda-2.
            UpsaleProductItemBuyV2(
                modifier = Modifier.fillMaxWidth(),
                uiModel = UnselectedProductItemUIModel(
                    "Product 1",
                    "Description 1",
                    R.drawable.ic_product_bump,
                    "250 kr",
                    PaymentParams(
                        selectedAdId = 1L,
                        adType = AdInType.BAP,
                        products = ProductParams(
                            mainCheckout = CheckoutChoice(
                                product = BaseProduct(),
                            ),
                            options = emptyList(),
                        ),
                    ),
                    0,
                ),
                onBuyClicked = {},
                onDetailsClicked = {},
            )

            // The 10dp gap separates rows that belong to the same variant.
            Spacer(Modifier.size(10.dp))

            // Built from the same values as the second row of lambda-2.
            UpsaleProductItemBuyV2(
                modifier = Modifier.fillMaxWidth(),
                uiModel = UnselectedProductItemUIModel(
                    "Product 2",
                    "Description 2",
                    R.drawable.ic_product_recommended,
                    "250 kr",
                    PaymentParams(
                        selectedAdId = 1L,
                        adType = AdInType.BAP,
                        products = ProductParams(
                            mainCheckout = CheckoutChoice(
                                product = BaseProduct(),
                            ),
                            options = emptyList(),
                        ),
                    ),
                    0,
                ),
                onBuyClicked = {},
                onDetailsClicked = {},
            )

            // This larger 50dp gap marks the boundary between the V2 group above and the V1 group
            // below.
            Spacer(Modifier.size(50.dp))

            // Built from the same values as the single row in lambda-1.
            UpsaleProductItemBuyV1(
                modifier = Modifier.fillMaxWidth(),
                uiModel = UnselectedProductItemUIModel(
                    "Product 1",
                    "Vi løfter annonsen til toppen av lista og tipser relevante kjøpere",
                    R.drawable.ic_product_bump,
                    "250 kr",
                    PaymentParams(
                        selectedAdId = 1L,
                        adType = AdInType.BAP,
                        products = ProductParams(
                            mainCheckout = CheckoutChoice(
                                product = BaseProduct(),
                            ),
                            options = emptyList(),
                        ),
                    ),
                    0,
                ),
                onBuyClicked = {},
            )

            // Same 10dp in-group gap as between the two V2 rows.
            Spacer(Modifier.size(10.dp))

            // Uses the title Product 2 and the recommended icon, but keeps the same long
            // description as the V1 row above, so the two V1 rows differ only in title and icon.
            UpsaleProductItemBuyV1(
                modifier = Modifier.fillMaxWidth(),
                uiModel = UnselectedProductItemUIModel(
                    "Product 2",
                    "Vi løfter annonsen til toppen av lista og tipser relevante kjøpere",
                    R.drawable.ic_product_recommended,
                    "250 kr",
                    PaymentParams(
                        selectedAdId = 1L,
                        adType = AdInType.BAP,
                        products = ProductParams(
                            mainCheckout = CheckoutChoice(
                                product = BaseProduct(),
                            ),
                            options = emptyList(),
                        ),
                    ),
                    0,
                ),
                onBuyClicked = {},
            )
        }
    }
}
