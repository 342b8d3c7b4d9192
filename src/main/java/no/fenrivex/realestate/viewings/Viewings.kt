package no.fenrivex.realestate.viewings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.track.PulseTrackerHelper
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.button.ButtonSize
import no.fenrivex.button.ButtonStyle
import no.fenrivex.button.FinnBorderlessButton
import no.fenrivex.nam2data.AdMoreInfoLink
import no.fenrivex.realestate.R
import no.fenrivex.realestate.usefulLinks.LinkButton
import theme.FinnTheme
import java.util.Date

/**
 * The viewings section of the ad [finnkode]: its [viewings] under [title] (or the plain heading), the registration
 * link ([registerMoreInfo], opened through [onItemClick]) and each viewing's add-to-calendar button ([addToCalendar]
 * with the viewing's text, start, end and date).
 */
class ViewingsViewModel(
    val viewings: List<ViewingItemData>,
    val title: String?,
    val registerMoreInfo: AdMoreInfoLink?,
    val onItemClick: (url: String) -> Unit,
    val addToCalendar: (context: Context, viewing: String, startTime: String?, endTime: String?, date: Date?) -> Unit,
    val finnkode: Long,
    val finnkodeClickable: Boolean,
    val marketSection: PulseVertical?,
    val pulseTrackerHelper: PulseTrackerHelper? = null,
)

/** The viewings section: one line a viewing (day, time and note) with its add-to-calendar button. */
@Composable
fun Viewings(modifier: Modifier = Modifier, viewingData: ViewingsViewModel) {
    val context = LocalContext.current
    // Its texts and buttons read the Finn theme, which its callers on the legacy pages (inside NMPTheme alone) do not give.
    FinnTheme {
        Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(FinnTheme.dimensions.paddingSmall)) {
            Text(text = viewingData.title ?: stringResource(R.string.viewings_heading), style = FinnTheme.typography.title3Strong)
            viewingData.viewings.forEach { viewing ->
                val label = listOfNotNull(viewing.dayAndMonth, viewing.timePeriod).joinToString(" ")
                Column {
                    Text(text = label, style = FinnTheme.typography.bodyStrong)
                    viewing.note?.let { Text(text = it, style = FinnTheme.typography.body) }
                    if (viewing.date != null) {
                        FinnBorderlessButton(
                            text = stringResource(no.fenrivex.dna.R.string.add_to_calendar),
                            style = ButtonStyle.Primary(ButtonSize.Medium),
                            onClick = { viewingData.addToCalendar(context, label, viewing.startTime, viewing.endTime, viewing.date) },
                        )
                    }
                }
            }
            viewingData.registerMoreInfo?.let { info ->
                LinkButton(Modifier, info.text, true) { viewingData.onItemClick(info.link) }
            }
        }
    }
}
