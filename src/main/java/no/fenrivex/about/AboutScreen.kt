/*
 * Builds the about screen: a header from the version name, the device's current year and the web
 * server's terms path, in a scrolling column under a top bar whose back arrow goes back. Below it
 * is one row per Acknowledgements entry, opening either the geocoding licence sheet or the
 * third-party libraries screen. The fragment extension hands the context to the fragment's
 * licenseBottomSheetFactory.
 */
package no.fenrivex.about

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.components.WarpScaffold
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.components.WarpTopAppBar
import com.oblera.nmp.warp.theme.WarpResources
import com.oblera.nmp.warp.theme.WarpTheme
import java.util.Calendar
import no.fenrivex.android.AppEnvironment
import no.fenrivex.android.appversion.AppVersion
import no.fenrivex.android.navigation.GlobalScreens
import no.fenrivex.android.navigation.getNavigator
import no.fenrivex.androidutils.ActivityUtils

/** Makes the licence sheet for the about screen once the fragment's view is shown. */
internal fun AboutFragment.aboutFragmentEffect(context: Context) = licenseBottomSheetFactory.create(context)

/** The about screen: the app's version, copyright and terms, and what it acknowledges. */
@Composable
fun AboutScreen(licenseBottomSheetFactory: LicenseBottomSheetFactory) {
    // This context from the composition is used for navigation, for resources and for starting the
    // terms link.
    val context = LocalContext.current
    // Rebuilt on each recomposition. The year comes from Calendar on the device clock, and
    // termsUrl joins webServer and "terms" with no separator, so webServer needs its trailing
    // slash.
    val aboutHeader = AboutHeader(
        appVersion = AppVersion.getVersionName(),
        currentYear = Calendar.getInstance().get(Calendar.YEAR).toString(),
        termsUrl = "${AppEnvironment.webServer}terms",
    )
    WarpScaffold(
        topBar = {
            WarpTopAppBar(
                title = stringResource(R.string.about_title),
                navigationIcon = {
                    IconButton(onClick = { context.getNavigator().goBack(context) }) {
                        WarpIcon(icon = WarpResources.icons.arrowLeft)
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(WarpTheme.dimensions.space1),
        ) {
            Column(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
                WarpText(text = stringResource(R.string.about_version, aboutHeader.appVersion), style = WarpTextStyle.BodyStrong)
                WarpText(text = stringResource(R.string.about_copyright, aboutHeader.currentYear))
                WarpText(
                    text = stringResource(R.string.about_terms),
                    color = WarpTheme.colors.text.link,
                    modifier = Modifier.clickable {
                        // Opens termsUrl with an ACTION_VIEW intent, which goes to whatever app
                        // handles the link.
                        ActivityUtils.safeStartActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(aboutHeader.termsUrl)))
                    },
                )
            }
            // The rows follow the enum's declaration order.
            Acknowledgements.entries.forEach { acknowledgement ->
                AcknowledgementItem(stringResource(acknowledgement.title)) {
                    // This when must cover every entry, so a new Acknowledgements value won't
                    // compile until it gets a branch here.
                    when (acknowledgement) {
                        Acknowledgements.GEOCODING -> licenseBottomSheetFactory.show(context.resources, License.GEOCODING)
                        Acknowledgements.THIRD_PARTY_LIBRARIES -> context.getNavigator().set(context, GlobalScreens.ThirdPartyLibraries)
                    }
                }
            }
        }
    }
}

/**
 * One full-width acknowledgement row, with the title at the start and a chevron at the end.
 */
@Composable
internal fun AcknowledgementItem(title: String, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area also takes taps and shows the ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(WarpTheme.dimensions.space2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title whatever width the chevron leaves, which pins the chevron to
        // the row's end.
        WarpText(text = title, modifier = Modifier.weight(1f))
        WarpIcon(icon = WarpResources.icons.chevronRight, size = WarpTheme.dimensions.icon.small)
    }
}
