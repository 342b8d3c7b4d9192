package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.oblera.nmp.realestate.itempage.screens.model.ViewingActionsUI
import kotlinx.collections.immutable.ImmutableList
import no.fenrivex.android.track.pulse.event.PulseVertical
import no.fenrivex.realestate.usefulLinks.LinkButton
import no.fenrivex.realestate.usefulLinks.UsefulLinkUI
import no.fenrivex.realestate.viewings.ViewingItemData
import no.fenrivex.realestate.viewings.Viewings
import no.fenrivex.realestate.viewings.ViewingsViewModel
import theme.FinnTheme

/**
 * The viewings of the Compose object pages' ad [adId]: each viewing with its add-to-calendar button
 * ([ViewingActionsUI.onAddToCalendar]), then the ad's useful links (such as a viewing's registration), which
 * [ViewingActionsUI.onRegisterForViewing] opens.
 */
@Composable
fun RealEstateViewings(
    modifier: Modifier = Modifier,
    adId: Long,
    pulseVertical: PulseVertical,
    hasExtendedProfile: Boolean,
    viewings: ImmutableList<ViewingItemData>,
    usefulLinks: ImmutableList<UsefulLinkUI>?,
    actions: ViewingActionsUI,
) {
    val model = remember(viewings, actions) {
        ViewingsViewModel(
            viewings = viewings,
            title = null,
            registerMoreInfo = null,
            onItemClick = actions.onRegisterForViewing,
            addToCalendar = actions.onAddToCalendar,
            finnkode = adId,
            finnkodeClickable = false,
            marketSection = pulseVertical,
        )
    }
    // The viewing cards read the Finn theme's typography, which the page does not provide around them.
    FinnTheme {
        Column(modifier = modifier) {
            Viewings(viewingData = model)
            usefulLinks?.forEach { link ->
                LinkButton(Modifier, link.text, true) { actions.onRegisterForViewing(link.url) }
            }
        }
    }
}
