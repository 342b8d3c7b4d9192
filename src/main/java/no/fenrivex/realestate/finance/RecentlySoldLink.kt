package no.fenrivex.realestate.finance

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import no.fenrivex.realestate.R
import theme.FinnTheme

/** A sold ad's link to the price statistics of homes sold nearby; shown when the ad's finance links offer them. */
@Composable
fun RecentlySoldLink(modifier: Modifier = Modifier, financeLinks: FinanceLinksModel?, adId: Long) {
    if (financeLinks?.showPriceStatistics != true) return
    TextButton(modifier = modifier, onClick = { financeLinks.openPriceStatistics(adId.toString()) }) {
        Text(text = stringResource(R.string.real_estate_recently_sold_link), style = FinnTheme.typography.body)
    }
}
