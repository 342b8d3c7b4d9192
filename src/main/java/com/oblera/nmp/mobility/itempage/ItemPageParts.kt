package com.oblera.nmp.mobility.itempage

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.mobility.itempage.models.MobilityLink
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmActions
import com.oblera.nmp.mobility.itempage.motor.tjm.TjmBanner
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmBannerData
import com.oblera.nmp.mobility.itempage.motor.tjm.ui.TjmPublicProfile
import com.oblera.nmp.warp.components.WarpLink
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.androidutils.ActivityUtils
import no.fenrivex.nam2data.AdMetaData

/** A section of the older page layouts (e.g. the old basic profile) that newer sections replace. */
class LayoutSegment(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)

/** Whether the ad belongs to the dealers' guarantee scheme (Valere), whose safety elements the page shows. */
fun isAdPartOfValere(adMetaData: AdMetaData?): Boolean = adMetaData?.partOfValere == true

/** Whether the dealer's features include the additional safety elements. */
fun isAdditionalSafetyElementsEnabled(availability: MobilityFeaturesAvailability): Boolean =
    availability.featureUsageEnabled

/** The warning that a loan is a commitment, with its link to read more. */
@Composable
fun LoanWarningComponent(link: MobilityLink) {
    val context = androidx.compose.ui.platform.LocalContext.current
    Column(modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2)) {
        WarpText(text = stringResource(R.string.loan_warning_title), style = WarpTextStyle.Title4)
        WarpText(text = stringResource(R.string.loan_warning_description), style = WarpTextStyle.Body)
        link.uri?.let { uri -> WarpLink(text = link.title ?: uri, onClick = { ActivityUtils.openBrowser(context, uri) }) }
    }
}

/**
 * The transaction journey's banner (TjmBanner) with the page's padding; its buttons and its showing
 * go to [actions]. [isLoggedIn] follows the user's login.
 */
@Composable
fun TjmBannerContent(
    data: TjmBannerData,
    actions: TjmActions,
    view: MobilityItemPageView,
    isLoggedIn: MutableState<Boolean>,
) {
    Column {
        TjmBanner(
            modifier = Modifier.fillMaxWidth().padding(WarpTheme.dimensions.space2),
            data = data,
            onButtonClicked = actions.onButtonClicked,
            trackTjmBannerShown = actions.onBannerShown,
        )
        // The seller's public profile, in place of the profile card the banner hides.
        val presenter = view.presenter
        presenter.adLoginId?.toLongOrNull()?.let { sellerId ->
            Column(Modifier.padding(WarpTheme.dimensions.space2)) {
                TjmPublicProfile(
                    adUserId = sellerId.toString(),
                    isLoggedIn = isLoggedIn.value,
                    sellerId = sellerId,
                    itemId = presenter.adId,
                    onSendMessageClick = { presenter.openContact(0) },
                    onProfileClick = { presenter.state.mobilityAdResponse?.meta?.ownerUrn?.let(presenter::showProfile) },
                )
            }
        }
    }
}
