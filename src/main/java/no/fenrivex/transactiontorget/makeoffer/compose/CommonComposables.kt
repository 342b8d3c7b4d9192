package no.fenrivex.transactiontorget.makeoffer.compose

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.transactiontorget.ErrorResponse
import no.fenrivex.transactiontorget.R
import no.fenrivex.transactiontorget.compose.TextWithHtmlTags
import no.fenrivex.transactiontorget.makeoffer.api.Ad
import no.fenrivex.transactiontorget.makeoffer.data.TextData

/** What an error screen of the transaction flow shows: its image, title, text and button label. */
data class ErrorCodeData(
    @DrawableRes val image: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
    @StringRes val buttonText: Int,
)

/** The error screen for an error code of the transaction API; codes without a screen of their own get the generic one. */
fun getErrorData(errorCode: String?): ErrorCodeData = when (errorCode) {
    ErrorResponse.ErrorCode.OWN_AD.value ->
        ErrorCodeData(R.drawable.ic_own_ad_error, R.string.generic_error_title, R.string.own_add_error_message, R.string.try_again)
    else ->
        ErrorCodeData(R.drawable.ic_generic_error, R.string.generic_error_title, R.string.generic_error_description, R.string.try_again)
}

/** An error screen: image, title, text and one button. */
@Composable
fun ErrorLayout(
    modifier: Modifier = Modifier,
    errorData: ErrorCodeData,
    onButtonClick: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxSize().padding(WarpTheme.dimensions.space3),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painter = painterResource(errorData.image), contentDescription = null, modifier = Modifier.size(96.dp))
        Spacer(Modifier.height(WarpTheme.dimensions.space3))
        WarpText(text = stringResource(errorData.title), style = WarpTextStyle.Title3, modifier = Modifier.semantics { heading() })
        Spacer(Modifier.height(WarpTheme.dimensions.space1))
        WarpText(text = stringResource(errorData.description), style = WarpTextStyle.Body)
        Spacer(Modifier.height(WarpTheme.dimensions.space3))
        WarpButton(text = stringResource(errorData.buttonText), onClick = onButtonClick, modifier = Modifier.fillMaxWidth())
    }
}

/** A step's heading: its title and the text under it. */
@Composable
fun Header(title: String, text: String) {
    Column(modifier = Modifier.fillMaxWidth()) {
        WarpText(text = title, style = WarpTextStyle.Title2, modifier = Modifier.semantics { heading() })
        if (text.isNotEmpty()) {
            Spacer(Modifier.height(WarpTheme.dimensions.space1))
            WarpText(text = text, style = WarpTextStyle.Body)
        }
    }
}

/** The ad the offer is about: its title, price and text. */
@Composable
fun BidInfo(ad: Ad?) {
    if (ad == null) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(WarpTheme.colors.surface.sunken, WarpTheme.shapes.roundedMedium)
            .padding(WarpTheme.dimensions.space2),
    ) {
        WarpText(text = ad.title.orEmpty(), style = WarpTextStyle.BodyStrong)
        ad.priceString?.let { WarpText(text = it, style = WarpTextStyle.Body) }
        ad.text?.let { WarpText(text = it, style = WarpTextStyle.Caption) }
    }
}

/** A progress indicator over a dimmed screen while the flow waits for the API. */
@Composable
fun LoadingLayout(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f)),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}

/** The estimated total of the offer as chosen so far; a tap opens its breakdown. */
@Composable
fun TotalPriceEstimate(
    priceEstimateData: TextData,
    modifier: Modifier = Modifier,
    totalPriceClicked: () -> Unit,
) {
    TextWithHtmlTags(
        text = priceEstimateData.text,
        modifier = modifier.fillMaxWidth().clickable(onClick = totalPriceClicked),
        contentDescription = priceEstimateData.altText,
    )
}
