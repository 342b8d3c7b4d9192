/*
 * Builds a price-entry screen in Compose that keeps no state of its own: the caller supplies the
 * current price text, the prediction result and the button's enabled flag, and gets edits and
 * clicks back through callbacks. `PriceContent` stacks a numeric input field, the prediction
 * section and a Continue button. The field takes focus once when it enters composition.
 */
package no.fenrivex.recommerce.price.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview

import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpTextField
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

import no.fenrivex.recommerce.price.models.PriceResult

@Composable
fun PriceContent(
    modifier: Modifier = Modifier,
    price: String,
    onPriceChange: (String) -> Unit,
    suggestedPrice: String? = null,
    result: PriceResult?,
    onPriceSuggestionClicked: (String) -> Unit,
    enabled: Boolean,
    proceedInFlowClicked: () -> Unit,

) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This is the only weighted child of the column, so it takes all the height left after the
        // prediction section, spacer and button are measured. That pushes the button to the bottom
        // of the screen.
        PriceInputField(modifier = Modifier.weight(2f), price = price, onPriceChange = onPriceChange)

        PredictionSection(result = result, onPriceSuggestionClicked = onPriceSuggestionClicked)

        Spacer(modifier = Modifier.height(WarpTheme.dimensions.space4))

        // Clicks reach `proceedInFlowClicked` only while `enabled` is true.
        WarpButton(
            text = "Continue",
            onClick = proceedInFlowClicked,
            enabled = enabled,
            modifier = Modifier
                .fillMaxWidth()
                .padding(WarpTheme.dimensions.space2),
        )
    }
}

@Composable
private fun PriceInputField(
    modifier: Modifier,
    price: String,
    onPriceChange: (String) -> Unit,
) {
    // The requester is remembered so that the instance attached by `focusRequester` below is the
    // same one the effect calls. A fresh instance on each recomposition would not be attached to
    // the field.
    val requester: FocusRequester = remember { FocusRequester() }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(WarpTheme.dimensions.space2),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.End
    ) {
        // Each edit is forwarded unchanged to `onPriceChange`, and the field shows only what the
        // caller passes back as `price`. The number keyboard limits which keys are offered, but
        // the text is not filtered here.
        WarpTextField(
            value = price,
            onValueChange = onPriceChange,
            placeholder = "0",
            suffix = " kr",
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            style = WarpTextStyle.Display,
            modifier = Modifier
                .padding()
                .focusRequester(requester),
        )
    }

    // Focus the price field when the screen is first shown
    LaunchedEffect(Unit) {
        // Runs after the first composition, once the modifier has attached the requester to the
        // field.
        requester.requestFocus()
    }
}

@Preview
@Composable
fun PriceContentPreview() {
    NMPTheme {
        // Uses fixed sample values and no-op callbacks, with an empty suggestion list, so only
        // rendering is exercised.
        PriceContent(
            price = "0",
            onPriceChange = {},
            suggestedPrice = "0",
            result = PriceResult(priceSuggestions = emptyList(), predictionId = ""),
            onPriceSuggestionClicked = {},
            enabled = true,
            proceedInFlowClicked = {},
        )
    }
}
