/*
 * Shows two headed paragraphs from the notification counts. availableCount is passed to the email
 * text and potentialCount to the push text, each as a format argument of its string resource.
 */
package no.fenrivex.recommerce.adinput.statistics.statisticsdetails.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpDimensions
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.R
import no.fenrivex.recommerce.adinput.statistics.data.ListingNotificationResponse

/** How many people saved searches told about the listing, and how many more they could tell. */
@Composable
internal fun ListingNotificationSection(
    modifier: Modifier,
    notifications: ListingNotificationResponse,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(WarpDimensions.space1)) {
        WarpText(text = stringResource(R.string.recommerce_statistics_email_notifications), style = WarpTextStyle.Title4)
        // A field missing from the response shows as 0 through the response's defaults.
        WarpText(text = stringResource(R.string.recommerce_statistics_email_notifications_description, notifications.availableCount))
        WarpText(text = stringResource(R.string.recommerce_statistics_push_notifications), style = WarpTextStyle.Title4)
        // Only this second description uses the subtle text colour, which sets it apart from the
        // email text above.
        WarpText(
            text = stringResource(R.string.recommerce_statistics_push_notifications_description, notifications.potentialCount),
            color = WarpTheme.colors.text.subtle,
        )
    }
}
