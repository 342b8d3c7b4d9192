package no.fenrivex.realestate.neighborhoodprofile

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.realestate.R
import no.fenrivex.realestate.usefulLinks.LinkButton
import theme.FinnTheme

/** An ad's neighbourhood profile as the object page shows it: a line on the area and the link to the whole profile. */
@Immutable
data class NeighborhoodProfile(
    val summary: String?,
    val link: String?,
)

/** The neighbourhood profile section of an object page of the [pulseVertical]: heading, summary and the link (opened in the browser). */
@Composable
fun NeighborhoodProfile(
    modifier: Modifier = Modifier,
    profile: NeighborhoodProfile,
    pulseVertical: PulseVertical?,
) {
    val context = LocalContext.current
    Column(modifier = modifier.padding(horizontal = FinnTheme.dimensions.paddingMedium)) {
        Text(text = stringResource(R.string.neighborhood_profile), style = FinnTheme.typography.title3Strong)
        profile.summary?.let {
            Text(modifier = Modifier.padding(top = FinnTheme.dimensions.paddingSmall), text = it, style = FinnTheme.typography.body)
        }
        profile.link?.let { link ->
            LinkButton(Modifier, stringResource(R.string.neighborhood_profile_link), true) {
                ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            }
        }
    }
}
